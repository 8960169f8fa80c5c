/*
 * Forwards each action event it receives, unchanged, to the Editor's jMenuItem4_actionPerformed
 * handler.
 */
package com.fendavia.udf;

import java.awt.event.ActionEvent;

class editor_jMenuItem4_actionAdapter  implements java.awt.event.ActionListener{
	Editor adaptee;

	editor_jMenuItem4_actionAdapter(Editor adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItem4_actionPerformed(e);
	}
}
