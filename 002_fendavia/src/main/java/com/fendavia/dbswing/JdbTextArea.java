package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.ColumnAware;
import com.fendavia.jkx.dataset.DataSet;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextArea;

/** Area de texto ligada a uma coluna da linha corrente de um DataSet (ou solta, sem DataSet). */
public class JdbTextArea extends JTextArea implements ColumnAware {
  private static final long serialVersionUID = 1L;
  private final Vinculo vinculo = new Vinculo(this) {
    void mostra() {
      if (getDataSet() == null) {
        return;
      }
      Object v = valor();
      String texto = v == null ? "" : v.toString();
      if (!texto.equals(getText())) {
        setText(texto);
      }
    }

    Object valorDigitado() {
      return getText();
    }
  };

  public JdbTextArea() {
    this(0, 0);
  }

  public JdbTextArea(int rows, int columns) {
    super(rows, columns);
    getDocument().addDocumentListener(new JdbTextField.Mudanca(vinculo::mudou));
    addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        vinculo.grava(true);
      }
    });
  }

  public void setDataSet(DataSet dataSet) { vinculo.setDataSet(dataSet); }
  public DataSet getDataSet() { return vinculo.getDataSet(); }
  public void setColumnName(String columnName) { vinculo.setColumnName(columnName); }
  public String getColumnName() { return vinculo.getColumnName(); }
}
