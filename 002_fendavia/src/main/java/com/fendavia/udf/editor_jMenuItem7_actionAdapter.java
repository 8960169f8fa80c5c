/*
 * Forwards each action event it receives, unchanged, to the Editor's jMenuItem7_actionPerformed
 * handler.
 */
package com.fendavia.udf;

import java.awt.event.ActionEvent;

class editor_jMenuItem7_actionAdapter  implements java.awt.event.ActionListener{
	Editor adaptee;

	editor_jMenuItem7_actionAdapter(Editor adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItem7_actionPerformed(e);
	}
}
