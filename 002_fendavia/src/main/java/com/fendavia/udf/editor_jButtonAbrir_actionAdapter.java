/*
 * Passes each action event unchanged to the Editor's jButtonAbrir_actionPerformed; it holds no
 * state beyond that Editor.
 */
package com.fendavia.udf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class editor_jButtonAbrir_actionAdapter implements ActionListener {
  Editor adaptee;

  editor_jButtonAbrir_actionAdapter(Editor adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonAbrir_actionPerformed(e);
  }
}
