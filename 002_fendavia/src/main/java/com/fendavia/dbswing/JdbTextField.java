package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.ColumnAware;
import com.fendavia.jkx.dataset.DataSet;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Campo de texto ligado a uma coluna da linha corrente de um DataSet. */
public class JdbTextField extends JTextField implements ColumnAware {
  private static final long serialVersionUID = 1L;
  final Vinculo vinculo = new Vinculo(this) {
    void mostra() {
      // coluna calculada com lista de escolha (lookup): mostra o valor da linha relacionada
      Column c = coluna();
      Object v = c != null && c.getCalcType() != Column.NO_CALC && c.getPickList() != null && temLinha()
          ? c.getPickList().lookupDisplay(getDataSet()) : valor();
      String texto = v == null ? "" : v.toString();
      if (!texto.equals(getText())) {
        setText(texto);
      }
    }

    Object valorDigitado() {
      return getText();
    }
  };

  public JdbTextField() {
    getDocument().addDocumentListener(new Mudanca(vinculo::mudou));
    addActionListener(e -> vinculo.grava(true));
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

  /** Cada mudanca do texto chama a acao dada. */
  static class Mudanca implements DocumentListener {
    private final Runnable acao;

    Mudanca(Runnable acao) {
      this.acao = acao;
    }

    public void insertUpdate(DocumentEvent e) { acao.run(); }
    public void removeUpdate(DocumentEvent e) { acao.run(); }
    public void changedUpdate(DocumentEvent e) { acao.run(); }
  }
}
