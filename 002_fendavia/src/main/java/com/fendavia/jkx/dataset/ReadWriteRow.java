package com.fendavia.jkx.dataset;

/** Leitura e escrita dos valores de uma linha; o valor e convertido para o tipo da coluna. */
public abstract class ReadWriteRow extends ReadRow {

  protected abstract void gravaValor(int ordinal, Object value);

  public void setObject(int ordinal, Object value) {
    gravaValor(ordinal, colunas()[ordinal].converte(value));
  }
  public void setObject(String columnName, Object value) { setObject(ordinal(columnName), value); }

  public void setVariant(int ordinal, Variant value) { setObject(ordinal, value.getAsObject()); }
  public void setString(int ordinal, String value) { setObject(ordinal, value); }
  public void setString(String columnName, String value) { setObject(columnName, value); }
  public void setInt(int ordinal, int value) { setObject(ordinal, value); }
  public void setInt(String columnName, int value) { setObject(columnName, value); }
}
