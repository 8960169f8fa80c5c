package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.DataSet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.text.DateFormatter;

/** Campo de data (dd/MM/yyyy) ligado a uma coluna da linha corrente de um DataSet. */
public class JdbDateField extends JFormattedTextField implements PropertyChangeListener {
  private static final long serialVersionUID = 1L;
  private final Vinculo vinculo = new Vinculo(this) {
    void mostra() {
      Object v = valor();
      setValue(v instanceof Date ? v : null);
    }

    Object valorDigitado() {
      return getValue();
    }
  };

  public JdbDateField() {
    super(new DateFormatter(new SimpleDateFormat("dd/MM/yyyy")));
    addPropertyChangeListener("value", this);
  }

  /** O valor confirmado no campo vai para a linha. */
  public void propertyChange(PropertyChangeEvent event) {
    vinculo.mudou();
  }

  public void setDataSet(DataSet dataSet) { vinculo.setDataSet(dataSet); }
  public DataSet getDataSet() { return vinculo.getDataSet(); }
  public void setColumnName(String columnName) { vinculo.setColumnName(columnName); }
  public String getColumnName() { return vinculo.getColumnName(); }
}
