/*
 * Shows a modal dialog with a labelled text area that always shows both scroll bars and an Ok
 * button, then lets the caller read what was typed. The constructor blocks until the dialog goes
 * away, so getAreaTexto is meant to be called after construction returns.
 */
package com.fendavia.udf;

import com.fendavia.dbswing.JdbTextArea;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AreaTextoRolagem {
  /**
   * Static, so all instances share one dialog: each construction replaces it, and actionOk
   * disposes whichever dialog was created last.
   */
  private static JDialog dialogo = null;
  private JdbTextArea areaTexto;
  private String titulo;
  private int row;
  private int col;

  public AreaTextoRolagem(String titulo, int row, int col) {
    this.titulo = titulo;
    this.row = row;
    this.col= col;
    dialogo = new JDialog();
    dialogo.setTitle(this.titulo);
    Container tela = dialogo.getContentPane();
    BorderLayout layout = new BorderLayout();
    tela.setLayout(layout);

    JLabel rotulo = new JLabel("Texto:");
    JButton btn = new JButton("Ok");
    // actionOk is a field initializer, and those run before the constructor body, so it is already
    // set when it is attached here.
    btn.addActionListener(actionOk);

    areaTexto = new JdbTextArea(this.row, this.col);
    JScrollPane painelRolagem = new JScrollPane(areaTexto);
    painelRolagem.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    painelRolagem.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

    JPanel pSuperior = new JPanel();
    pSuperior.setLayout(new FlowLayout(FlowLayout.LEFT));
    pSuperior.add(rotulo);

    JPanel pCentro = new JPanel();
    pCentro.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
    pCentro.add(painelRolagem);

    JPanel pInferior = new JPanel();
    pInferior.setLayout(new FlowLayout(FlowLayout.RIGHT));
    pInferior.add(btn);

    tela.add("North", pSuperior);
    tela.add("Center", pCentro);
    tela.add("South", pInferior);
    // Because the dialog is modal, setVisible(true) below does not return until the dialog is
    // hidden or disposed, which holds the constructor open until then.
    dialogo.setModal(true);
    dialogo.pack();
    dialogo.setVisible(true);
  }

  public Action actionOk = new AbstractAction() {
    public void actionPerformed(ActionEvent e) {
      dialogo.dispose();
    }
  };

  public String getAreaTexto() {
    return areaTexto.getText();
  }
}
