/*
 * Passes each action event unchanged to the Editor's jButtonSalvar_actionPerformed; it holds no
 * state beyond that Editor.
 */
package com.fendavia.udf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class editor_jButtonSalvar_actionAdapter implements ActionListener {
  Editor adaptee;

  editor_jButtonSalvar_actionAdapter(Editor adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonSalvar_actionPerformed(e);
  }
}
