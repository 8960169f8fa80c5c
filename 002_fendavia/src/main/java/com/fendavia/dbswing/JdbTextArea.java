package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.ColumnAware;
import com.fendavia.jkx.dataset.DataSet;

import javax.swing.JTextArea;

/** Area de texto ligada a uma coluna da linha corrente de um DataSet (ou solta, sem DataSet). */
public class JdbTextArea extends JTextArea implements ColumnAware {
  private static final long serialVersionUID = 1L;
  private final Vinculo vinculo = new Vinculo.Texto(this) {
    void mostra() {
      if (getDataSet() != null) {
        super.mostra();
      }
    }
  };

  public JdbTextArea() {
    this(0, 0);
  }

  public JdbTextArea(int rows, int columns) {
    super(rows, columns);
  }

  public void setDataSet(DataSet dataSet) { vinculo.setDataSet(dataSet); }
  public DataSet getDataSet() { return vinculo.getDataSet(); }
  public void setColumnName(String columnName) { vinculo.setColumnName(columnName); }
  public String getColumnName() { return vinculo.getColumnName(); }
}
