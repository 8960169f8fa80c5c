package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.ColumnAware;
import com.fendavia.jkx.dataset.DataSet;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JEditorPane;

/** Editor de texto ligado a uma coluna da linha corrente de um DataSet. */
public class JdbEditorPane extends JEditorPane implements ColumnAware {
  private static final long serialVersionUID = 1L;
  private final Vinculo vinculo = new Vinculo(this) {
    void mostra() {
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

  public JdbEditorPane() {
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
