/*
 * Splash window with a wait cursor, a logo in the center and a contact line at the bottom, built
 * once in the constructor. setVisible sets the icon, packs and centers the frame before showing
 * it. repaint also forces the logo to paint at once.
 */
package com.fendavia.udf.beans;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class LoadingFrame extends JFrame {
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	BorderLayout borderLayout1 = new BorderLayout();

	public LoadingFrame() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			kwIniciar();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setVisible(boolean visible) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Toolkit kit = Toolkit.getDefaultToolkit();
		// Images load from relative paths, which resolve against the working directory.
		Image icone = kit.getImage("icons/jkawflex.png");
		this.setIconImage(icone);
		this.setResizable(false);
		this.pack();

		Dimension frameSize = this.getPreferredSize();
		// For a 1920x1080 screen and a 400x300 frame, the location is (760, 390).
		this.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
		super.setVisible(visible);
	}

	private void kwIniciar() throws Exception {
		this.getContentPane().setLayout(borderLayout1);
		jLabel1.setIcon(new ImageIcon("icons/JKawFlex.gif"));
		jLabel2
				.setText("www.produtora.example  -  e-mail:contato@produtora.example   -   Fone:(00)0000-0000");
		this.getContentPane().add(jLabel1, BorderLayout.CENTER);
		this.getContentPane().add(jLabel2, BorderLayout.SOUTH);
	}

	public void repaint() {
		super.repaint();
		// paintImmediately draws the logo now instead of queueing a repaint.
		jLabel1.paintImmediately(jLabel1.getBounds());
	}

}
