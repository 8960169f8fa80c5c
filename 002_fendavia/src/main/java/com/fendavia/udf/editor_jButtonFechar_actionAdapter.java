/*
 * Passes each action event unchanged to the Editor's jButtonFechar_actionPerformed; it holds no
 * state beyond that Editor.
 */
package com.fendavia.udf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class editor_jButtonFechar_actionAdapter implements ActionListener {
  Editor adaptee;

  editor_jButtonFechar_actionAdapter(Editor adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonFechar_actionPerformed(e);
  }
}
