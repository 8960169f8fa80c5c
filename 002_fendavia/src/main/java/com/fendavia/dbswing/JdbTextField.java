package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.ColumnAware;
import com.fendavia.jkx.dataset.DataSet;

import javax.swing.JTextField;

/** Campo de texto ligado a uma coluna da linha corrente de um DataSet. */
public class JdbTextField extends JTextField implements ColumnAware {
  private static final long serialVersionUID = 1L;
  private final Vinculo vinculo = new Vinculo.Texto(this) {
    // coluna calculada com lista de escolha (lookup): mostra o valor da linha relacionada
    Object exibido() {
      Column c = coluna();
      return c != null && c.getCalcType() != Column.NO_CALC && c.getPickList() != null && temLinha()
          ? c.getPickList().lookupDisplay(getDataSet()) : valor();
    }
  };

  public JdbTextField() {
    addActionListener(e -> vinculo.grava(true));
  }

  public void setDataSet(DataSet dataSet) { vinculo.setDataSet(dataSet); }
  public DataSet getDataSet() { return vinculo.getDataSet(); }
  public void setColumnName(String columnName) { vinculo.setColumnName(columnName); }
  public String getColumnName() { return vinculo.getColumnName(); }
}
