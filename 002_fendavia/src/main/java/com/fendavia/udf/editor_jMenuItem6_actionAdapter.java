/*
 * Forwards each action event it receives, unchanged, to the Editor's jMenuItem6_actionPerformed
 * handler.
 */
package com.fendavia.udf;

import java.awt.event.ActionEvent;

class editor_jMenuItem6_actionAdapter  implements java.awt.event.ActionListener{
	Editor adaptee;

	editor_jMenuItem6_actionAdapter(Editor adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItem6_actionPerformed(e);
	}
}
