/*
 * Binds a checkbox to a boolean column of a DataSet's current row. A Vinculo holds the DataSet and
 * column name, shows the row's value, and receives the user's clicks.
 */
package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.ColumnAware;
import com.fendavia.jkx.dataset.DataSet;

import javax.swing.JCheckBox;

/** Caixa de marcar ligada a uma coluna logica da linha corrente de um DataSet. */
public class JdbCheckBox extends JCheckBox implements ColumnAware {
  private static final long serialVersionUID = 1L;
  private final Vinculo vinculo = new Vinculo(this) {
    void mostra() {
      // When temLinha() is false, the box shows unchecked and the boolean getter is not called.
      setSelected(temLinha() && getDataSet().getBoolean(getColumnName()));
    }

    Object valorDigitado() {
      return isSelected();
    }
  };

  public JdbCheckBox() {
    // Each click hands the new selection to the binding.
    addActionListener(e -> vinculo.mudou());
  }

  public void setDataSet(DataSet dataSet) { vinculo.setDataSet(dataSet); }
  public DataSet getDataSet() { return vinculo.getDataSet(); }
  public void setColumnName(String columnName) { vinculo.setColumnName(columnName); }
  public String getColumnName() { return vinculo.getColumnName(); }
}
