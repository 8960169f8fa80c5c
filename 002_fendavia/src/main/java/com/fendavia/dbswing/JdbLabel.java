/*
 * Shows one column of a DataSet's current row as label text. The constructors mirror JLabel's, and
 * the DataSet and column name live in the Vinculo.
 */
package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.ColumnAware;
import com.fendavia.jkx.dataset.DataSet;

import javax.swing.Icon;
import javax.swing.JLabel;

/** Rotulo que mostra o valor de uma coluna da linha corrente de um DataSet. */
public class JdbLabel extends JLabel implements ColumnAware {
  private static final long serialVersionUID = 1L;
  private final Vinculo vinculo = new Vinculo(this) {
    void mostra() {
      // Until both a DataSet and a column name are set, the label keeps whatever text it was
      // constructed with.
      if (getDataSet() != null && getColumnName() != null) {
        Object v = valor();
        // A null value shows as an empty string. Any other value uses toString, so 42 shows as
        // "42".
        setText(v == null ? "" : v.toString());
      }
    }

    Object valorDigitado() {
      // The displayed text is what the binding reads back as the label's value.
      return getText();
    }
  };

  public JdbLabel() {
  }

  public JdbLabel(Icon image, int horizontalAlignment) {
    super(image, horizontalAlignment);
  }

  public JdbLabel(Icon image) {
    super(image);
  }

  public JdbLabel(String text, Icon icon, int horizontalAlignment) {
    super(text, icon, horizontalAlignment);
  }

  public JdbLabel(String text, int horizontalAlignment) {
    super(text, horizontalAlignment);
  }

  public JdbLabel(String text) {
    super(text);
  }

  public void setDataSet(DataSet dataSet) { vinculo.setDataSet(dataSet); }
  public DataSet getDataSet() { return vinculo.getDataSet(); }
  public void setColumnName(String columnName) { vinculo.setColumnName(columnName); }
  public String getColumnName() { return vinculo.getColumnName(); }
}
