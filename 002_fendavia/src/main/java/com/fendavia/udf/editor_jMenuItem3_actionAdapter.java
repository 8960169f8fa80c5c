/*
 * Forwards each action event it receives, unchanged, to the Editor's jMenuItem3_actionPerformed
 * handler.
 */
package com.fendavia.udf;

import java.awt.event.ActionEvent;

class editor_jMenuItem3_actionAdapter  implements java.awt.event.ActionListener{
	Editor adaptee;

	editor_jMenuItem3_actionAdapter(Editor adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItem3_actionPerformed(e);
	}
}
