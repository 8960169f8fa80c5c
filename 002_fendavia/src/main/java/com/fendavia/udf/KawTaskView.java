/*
 * Builds a progress dialog from an XML layout through SwingEngine and exposes its dialog, progress
 * bar and info label through getters. The close button disposes the dialog, and callers show it
 * with setVisible.
 */
package com.fendavia.udf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.swixml.SwingEngine;

public class KawTaskView {
  private SwingEngine swix;
  private JDialog     taskView;
  private JProgressBar progressBar;
  private JLabel      lblInfo;

  /**
   * The dialog is made modal before it is shown, so showing it blocks the caller until the close
   * button disposes it. getRootComponent is the same dialog held in taskView.
   */
  public void setVisible() {
    taskView.setModal(true);
    taskView.setAlwaysOnTop(true);
    swix.getRootComponent().setVisible(true);
  }

  public KawTaskView() {
    // If rendering or a lookup fails, the exception is only printed, and every field after the
    // failing step stays null.
    try {
      swix = new SwingEngine(this);
      fendavia.renderXml(swix, "xml/KawTaskView.xml");
      taskView = (JDialog) swix.getRootComponent();
      progressBar = (JProgressBar)swix.find("progressBar");
      lblInfo     = (JLabel)swix.find("lblInfo");

      JButton btnFechar       = ((JButton) swix.find("btnFechar"));
      btnFechar.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          taskView.dispose();
        }
      });

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * @return SwingEngine
   */
  public SwingEngine getSwix() {
    return swix;
  }

  /**
   * @return JDialog
   */
  public JDialog getTaskView() {
    return taskView;
  }

  /**
   * @return JProgressBar
   */
  public JProgressBar getProgressBar() {
    return progressBar;
  }

  /**
   * @return JLabel
   */
  public JLabel getLblInfo() {
    return lblInfo;
  }

}
