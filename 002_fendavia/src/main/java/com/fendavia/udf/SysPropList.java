/*
 * Opens a fixed-size, non-resizable, application-modal dialog as soon as the object is
 * constructed, with a SysPropListGUI panel as its content and centred on the screen.
 */
package com.fendavia.udf;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;

public class SysPropList {
	
	public SysPropList(){
		
		 JDialog ventina;
		 ventina = new JDialog();
	
		 ventina.setTitle("Propriedades do Sistema");
		 ventina.setSize(600, 350);
		
		 JDialog.setDefaultLookAndFeelDecorated(true);
		 Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		 
	        Toolkit tk = Toolkit.getDefaultToolkit();
	        tk.getImage("icons/login.gif");
	        
	        ventina.setResizable(false);
	        
			ventina.getModalityType();
			ventina.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			ventina.setModal(true);
			ventina.setContentPane(new SysPropListGUI());
			
			Dimension frameSize = ventina.getSize();
			ventina.setLocation((screenSize.width-frameSize.width)/2,(screenSize.height-frameSize.height)/2);
	        
			// Because the dialog is modal, this call blocks until the dialog is closed, so pack()
			// runs only after that.
			ventina.setVisible(true);
			ventina.pack();
			ventina.dispose();
			
			}


}
