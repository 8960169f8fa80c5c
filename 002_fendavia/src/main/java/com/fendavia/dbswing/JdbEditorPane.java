package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.ColumnAware;
import com.fendavia.jkx.dataset.DataSet;

import javax.swing.JEditorPane;

/** Editor de texto ligado a uma coluna da linha corrente de um DataSet. */
public class JdbEditorPane extends JEditorPane implements ColumnAware {
  private static final long serialVersionUID = 1L;
  private final Vinculo vinculo = new Vinculo.Texto(this);

  public void setDataSet(DataSet dataSet) { vinculo.setDataSet(dataSet); }
  public DataSet getDataSet() { return vinculo.getDataSet(); }
  public void setColumnName(String columnName) { vinculo.setColumnName(columnName); }
  public String getColumnName() { return vinculo.getColumnName(); }
}
