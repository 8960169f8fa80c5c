/*
 * Builds a borderless splash window with a logo and two text lines. It starts hidden, so the
 * caller must show it and later dispose of it.
 */
package com.fendavia.udf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class splashScreen extends Window {

JLabel Logo = new JLabel();
JLabel Campo1 = new JLabel();
JLabel Campo2 = new JLabel();

  public splashScreen() {
    // A Window needs an owner Frame, and this invisible one exists only to parent the splash.
    super(new Frame());
    try {
      kwIniciar();
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

//=================== inicia o campos  =============================>
  private void kwIniciar() throws Exception{
  setSize(new Dimension(408,329));
  setVisible(false);
  // The path is resolved against the working directory, not the classpath.
  Logo.setIcon(new ImageIcon("clipart\\infokawLogo.jpg"));
  Campo1.setForeground(Color.blue);
  Campo1.setText("Empresa Exemplo Ltda.   Fone:(00) 555-0100");
  Campo2.setForeground(Color.blue);
  Campo2.setText("e-mail: contato@empresa.example");
  add(Logo,"Center");
  add(Campo1,"North");
  add(Campo2,"South");
  }
//===================== fim do campos ======================>
}
