package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.DataSet;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Mostra ao usuario um erro do banco ou de um DataSet, sem parar quem o chamou. */
public class DBExceptionHandler {

  public static void handleException(DataSet dataSet, Component component, Throwable ex) {
    ex.printStackTrace();
    if (GraphicsEnvironment.isHeadless()) {
      return;
    }
    String mensagem = ex.getMessage() == null ? ex.toString() : ex.getMessage();
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        JOptionPane.showMessageDialog(component, mensagem, "Erro", JOptionPane.ERROR_MESSAGE);
      }
    });
  }
}
