package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.DataSet;
import com.fendavia.jkx.dataset.DataSetException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;

/**
 * Campo de data (dd/MM/yyyy) ligado a uma coluna da linha corrente de um DataSet. Como nos outros
 * campos de texto, o que nao e uma data valida e inteira (31/02/2020, 01/02/20xx) fica pendente e e
 * recusado com o aviso de valor invalido da coluna.
 */
public class JdbDateField extends JFormattedTextField implements PropertyChangeListener {
  private static final long serialVersionUID = 1L;
  private final SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
  private final Vinculo vinculo = new Vinculo.Texto(this) {
    Object exibido() {
      Object v = valor();
      return v instanceof Date ? formato.format(v) : null;
    }

    Object valorDigitado() {
      String t = getText().trim();
      if (t.isEmpty()) {
        return null;
      }
      ParsePosition p = new ParsePosition(0);
      Date d = formato.parse(t, p);
      if (d == null || p.getIndex() < t.length()) {
        throw new DataSetException("Valor invalido para a coluna " + getColumnName() + ": " + t);
      }
      return d;
    }
  };

  public JdbDateField() {
    formato.setLenient(false);
  }

  /** O texto vai para a linha pelo vinculo; o valor do campo nao e usado. */
  public void propertyChange(PropertyChangeEvent event) {
  }

  public void setDataSet(DataSet dataSet) { vinculo.setDataSet(dataSet); }
  public DataSet getDataSet() { return vinculo.getDataSet(); }
  public void setColumnName(String columnName) { vinculo.setColumnName(columnName); }
  public String getColumnName() { return vinculo.getColumnName(); }
}
