/*
 * Passes each action event unchanged to the Editor's jMenuItem1_actionPerformed; it holds no state
 * beyond that Editor.
 */
package com.fendavia.udf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class editor_jMenuItem1_actionAdapter implements ActionListener {
  Editor adaptee;

  editor_jMenuItem1_actionAdapter(Editor adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItem1_actionPerformed(e);
  }
}
