/*
 * Forwards each of the three document events unchanged to the matching document1 handler on the
 * Editor, letting that Editor's methods receive DocumentListener callbacks.
 */
package com.fendavia.udf;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class editor_document1_documentAdapter implements DocumentListener {
  Editor adaptee;

  editor_document1_documentAdapter(Editor adaptee) {
    this.adaptee = adaptee;
  }
  public void changedUpdate(DocumentEvent e) {
    adaptee.document1_changedUpdate(e);
  }
  public void insertUpdate(DocumentEvent e) {
    adaptee.document1_insertUpdate(e);
  }
  public void removeUpdate(DocumentEvent e) {
    adaptee.document1_removeUpdate(e);
  }
}
