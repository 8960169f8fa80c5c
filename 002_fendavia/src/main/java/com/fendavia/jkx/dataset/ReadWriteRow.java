package com.fendavia.jkx.dataset;

import java.math.BigDecimal;

/** Leitura e escrita dos valores de uma linha; o valor e convertido para o tipo da coluna. */
public abstract class ReadWriteRow extends ReadRow {

  protected abstract void gravaValor(int ordinal, Object value);

  public void setObject(int ordinal, Object value) {
    gravaValor(ordinal, colunas()[ordinal].converte(value));
  }
  public void setObject(String columnName, Object value) { setObject(ordinal(columnName), value); }

  public void setVariant(int ordinal, Variant value) { setObject(ordinal, value.getAsObject()); }
  public void setVariant(String columnName, Variant value) { setObject(columnName, value.getAsObject()); }
  public void setAssignedNull(int ordinal) { setObject(ordinal, null); }
  public void setAssignedNull(String columnName) { setObject(columnName, null); }
  public void setString(int ordinal, String value) { setObject(ordinal, value); }
  public void setString(String columnName, String value) { setObject(columnName, value); }
  public void setInt(int ordinal, int value) { setObject(ordinal, value); }
  public void setInt(String columnName, int value) { setObject(columnName, value); }
  public void setLong(int ordinal, long value) { setObject(ordinal, value); }
  public void setLong(String columnName, long value) { setObject(columnName, value); }
  public void setDouble(int ordinal, double value) { setObject(ordinal, value); }
  public void setDouble(String columnName, double value) { setObject(columnName, value); }
  public void setBigDecimal(String columnName, BigDecimal value) { setObject(columnName, value); }
  public void setBoolean(int ordinal, boolean value) { setObject(ordinal, value); }
  public void setBoolean(String columnName, boolean value) { setObject(columnName, value); }
  public void setDate(String columnName, java.util.Date value) { setObject(columnName, value); }
  public void setTime(String columnName, java.util.Date value) { setObject(columnName, value); }
  public void setTimestamp(String columnName, java.util.Date value) { setObject(columnName, value); }
}
