/*
 * Shows a modal message box with a centred label and a single OK button, placed in the middle of
 * the screen when it is first displayed. The label starts with the localized "Enter_Password" text
 * from the TextRes bundle, and setMessage can replace it. The static showCount rises each time a
 * dialog is shown and falls when OK closes one, so getShowCount reports how many of these dialogs
 * are open across all instances. On close, focus goes back to the component given to setSource, if
 * any.
 */
package com.fendavia.udf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class KawMensagem extends JDialog {
  JPanel mainDialogPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  private String password = null;
  ResourceBundle textRes =
      ResourceBundle.getBundle("com.fendavia.udf.resources.TextRes", KawLocaleChangeManager.getLocale());
  Component srcComp = null;
  /**
   * Static, so it is shared by every instance; show raises it and okButton_actionPerformed and
   * this_windowClosing lower it.
   */
  static int showCount = 0;

  GridLayout gridLayout1 = new GridLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  JButton okButton = new JButton();
  JLabel message = new JLabel();


  /**
   * JDialog's no-argument constructor gives an ownerless, non-modal dialog, while the Frame and
   * Dialog variants pass modal true. Any failure in kwIniciar is only printed, and the content
   * panel is still added.
   */
  public KawMensagem() {
    try {
      kwIniciar();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    this.getContentPane().add(mainDialogPanel);


  }
  public KawMensagem(Frame f) {
    super(f, "", true);
    try {
      kwIniciar();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    this.getContentPane().add(mainDialogPanel);

  }
  public KawMensagem(Dialog d) {
    super(d, "", true);
    try {
      kwIniciar();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    this.getContentPane().add(mainDialogPanel);
  }

  public void setSource(Component comp) {
    srcComp = comp;
  }

  /**
   * A missing bundle key makes getString throw MissingResourceException; the constructors catch
   * it, which leaves the dialog partly built.
   */
  public void kwIniciar() throws Exception {
    mainDialogPanel.setLayout(borderLayout1);
    buttonPanel.setLayout(gridLayout1);
    gridLayout1.setHgap(10);
    borderLayout1.setHgap(10);
    okButton.setText(textRes.getString("OK"));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okButton_actionPerformed(e);
      }
    });
    message.setText(textRes.getString("Enter_Password"));

    message.setHorizontalAlignment(SwingConstants.CENTER);
    mainDialogPanel.add(buttonPanel, BorderLayout.SOUTH);
    buttonPanel.add(okButton, null);
    mainDialogPanel.add(message, BorderLayout.CENTER);
  }

  /**
   * Dispose runs before the count is lowered and before focus is requested. Focus only moves when
   * setSource was called with a non-null component.
   */
  void okButton_actionPerformed(ActionEvent e) {
      this.dispose();
      showCount--;
      if(srcComp != null) {
        srcComp.requestFocus();
      }
  }

  void this_windowClosing(WindowEvent e) {
    this.dispose();
    showCount--;
    if(srcComp != null) {
      srcComp.requestFocus();
    }
  }

  public void addNotify() {
    super.addNotify();

    // Once showing, pack so that the preferred size is known
    // and can be used to position the window.
    pack();

    // Center both vertically and horizontally on the screen.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Read after pack so the size is known, then clamped to the screen so the offsets below never
    // go negative.
    Dimension frameSize = getPreferredSize();
    if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
    }

    // Example: on a 1920x1080 screen, a 300x100 dialog lands at ((1920-300)/2, (1080-100)/2) =
    // (810, 490).
    setLocation((screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
  }

  public String getMessage() {
    return message.getText();
  }

  /**
   * Replaces the default "Enter_Password" prompt set in kwIniciar.
   */
  public void setMessage(String m) {
    message.setText(m);
  }


  void jPasswordField1_actionPerformed(ActionEvent e) {
    okButton_actionPerformed(e);
  }

  /**
   * The count is raised before super.show, which blocks for a modal dialog until it is disposed,
   * so the dialog is counted while it is up.
   */
  public void show() {
    showCount++;
    super.show();
  }

  static public int getShowCount() {
    return showCount;
  }
}
