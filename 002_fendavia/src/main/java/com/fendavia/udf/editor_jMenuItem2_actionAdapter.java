/*
 * Passes each action event unchanged to the Editor's jMenuItem2_actionPerformed; it holds no state
 * beyond that Editor.
 */
package com.fendavia.udf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class editor_jMenuItem2_actionAdapter implements ActionListener {
  Editor adaptee;

  editor_jMenuItem2_actionAdapter(Editor adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItem2_actionPerformed(e);
  }
}
