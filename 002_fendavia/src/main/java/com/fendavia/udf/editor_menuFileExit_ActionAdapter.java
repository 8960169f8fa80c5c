/*
 * Forwards each action event it receives, unchanged, to the Editor's fileExit_actionPerformed
 * handler.
 */
package com.fendavia.udf;

import java.awt.event.ActionEvent;

class editor_menuFileExit_ActionAdapter  implements java.awt.event.ActionListener{
	Editor adaptee;

	editor_menuFileExit_ActionAdapter(Editor adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.fileExit_actionPerformed(e);
	}
}
