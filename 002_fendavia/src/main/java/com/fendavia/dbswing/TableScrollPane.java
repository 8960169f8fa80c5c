package com.fendavia.dbswing;

import javax.swing.JScrollPane;

/** Painel de rolagem para uma JdbTable. */
public class TableScrollPane extends JScrollPane {
  private static final long serialVersionUID = 1L;

  public TableScrollPane() {
  }
}
