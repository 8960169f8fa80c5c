/*
 * Builds a panel with a progress bar on top, a read-only text area in a scroll pane, and a
 * "Fechar" button that disposes whatever window holds the panel. setDialog and setFrame wrap a
 * given panel in a new JDialog or JFrame titled with the stored title. Start steps the bar from
 * the stored minimum to the stored maximum, posting each value to the Swing event thread and
 * pausing 100 ms between steps.
 */
package com.fendavia.udf;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class KawProgress extends JPanel {

	private static final long serialVersionUID = -3510692886926771783L;
JProgressBar pbar;
	private JTextArea taskOutput;
  /**
   * These mirror the bar's bounds and are the range Start walks through, so change them only
   * through set_MINIMUM and set_MAXIMUM to keep both in step.
   */
  private int _MINIMUM = 0;
  private int _MAXIMUM = 100;
  private String title;
  private JFrame frame;
  private JDialog dialog;
  private JButton btnFechar;
  
  public KawProgress() {
	    // Only the maximum is set here; the minimum stays at JProgressBar's default of 0, which
	    // matches _MINIMUM.
	    pbar = new JProgressBar();
	    pbar.setMaximum(_MAXIMUM);
      pbar.setStringPainted(true);
	    
	    setLayout(new BorderLayout());

	    taskOutput = new JTextArea(5, 40);
	    taskOutput.setMargin(new Insets(5,5,5,5));
	    taskOutput.setEditable(false);
	    
	    btnFechar = new JButton("Fechar");
	    btnFechar.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	        // Works whether the panel sits in the dialog from setDialog or the frame from
	        // setFrame, because it looks up the enclosing window at click time.
	        SwingUtilities.getWindowAncestor(btnFechar).dispose();
	      }
	    });
	    
	    JPanel panel = new JPanel();
	    panel.setLayout(new BorderLayout());
	    panel.add(pbar, BorderLayout.CENTER);
	    
	    JPanel panelButton = new JPanel();
	    panelButton.setLayout(new BorderLayout());
	    panelButton.add(btnFechar, BorderLayout.EAST);
	    
	    add(panel, BorderLayout.NORTH);
	    add(new JScrollPane(taskOutput), BorderLayout.CENTER);
	    add(panelButton, BorderLayout.SOUTH);

	    setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
	  }

  private ActionListener actionFechar() {
	  closeDialog();
	  closeFrame();
	  return null;
  }
  
  public void set_MINIMUM(int minimum) {
	  _MINIMUM = minimum;
	  pbar.setMinimum(_MINIMUM);
  }
  
  public void set_MAXIMUM(int maximum) {
	  _MAXIMUM = maximum;
	  pbar.setMaximum(_MAXIMUM);
  }
  
  public void atualizaBarra(int valor) {
    pbar.setValue(valor); 
  }
 
  private void atualizaTaskOutPut(String texto) {
    taskOutput.append(texto);
  }
  
  /**
   * The title is only read when setDialog or setFrame builds a window, so it must be set before
   * those calls.
   */
  public void setTitle(String title) {
	 this.title = title; 
  }
  
  public JDialog getDialog() {
	  return dialog;
  }
  
  /**
   * The dialog is built and packed but not shown; the caller must make it visible through
   * getDialog.
   */
  public void setDialog(KawProgress progress) {
	  dialog = new JDialog();
	  dialog.setTitle(this.title);
	  dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	  dialog.setContentPane(progress);
	  dialog.pack();
  }
  
  public JFrame getFrame() {
	  return frame;
  }
  
  /**
   * Unlike setDialog, this shows the frame at once and then moves it to (400, 300).
   */
  public void setFrame(KawProgress progress) {
	  frame = new JFrame(title);
	  frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	  frame.setContentPane(progress);
	  frame.pack();
    frame.setVisible(true);
    frame.setLocation(400, 300);
  }
  
  /**
   * Requires setDialog to have run first, otherwise dialog is null; closeFrame likewise needs
   * setFrame.
   */
  public void closeDialog() {
	  dialog.dispose();
  }

  public void closeFrame() {
	  frame.dispose();
  }
  
  /**
   * Blocks the calling thread for (max - min + 1) x 100 ms; with the defaults 0..100 that is 101
   * steps, about 10.1 s. If this runs on the event thread, the queued updates cannot paint until
   * the loop ends. An interrupt is ignored and the loop goes on.
   */
  public void Start(final KawProgress barra) {
	for(int i = _MINIMUM; i <= _MAXIMUM; i++) {
	  // A final copy per step, so each queued Runnable keeps its own value and not the loop
	  // variable.
	  final int percent = i;
	  try {
	    SwingUtilities.invokeLater(new Runnable() {
		  public void run() {
		    barra.atualizaBarra(percent);
		  }
		});
		Thread.sleep(100);
	  }
	  catch (InterruptedException e) {
	    ;
	  }
	}
  }
  
  public JTextArea getTaskOutput() {
	  return taskOutput;
  }
  
  public JProgressBar getPbar() {
	  return pbar;
  }
  
  }
