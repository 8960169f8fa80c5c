/*
 * Gives typed, read-only access to one row. Subclasses supply only the column array and the raw
 * value at a position. Each name-based accessor resolves the name to a position through ordinal
 * and then uses the position form. Each typed getter converts that raw value and maps null to an
 * empty or zero result.
 */
package com.fendavia.jkx.dataset;

/** Leitura dos valores de uma linha, por posicao ou por nome de coluna. */
public abstract class ReadRow {

  protected abstract Column[] colunas();

  protected abstract Object valor(int ordinal);

  /**
   * The array is copied, so callers cannot swap its entries, but the Column objects themselves are
   * shared with the row.
   */
  public Column[] getColumns() {
    return colunas().clone();
  }

  public int getColumnCount() {
    return colunas().length;
  }

  public boolean hasColumn(String columnName) {
    for (Column c : colunas()) {
      if (c.getColumnName() != null && c.getColumnName().equalsIgnoreCase(columnName)) {
        return true;
      }
    }
    return false;
  }

  public Column getColumn(String columnName) {
    for (Column c : colunas()) {
      if (c.getColumnName() != null && c.getColumnName().equalsIgnoreCase(columnName)) {
        return c;
      }
    }
    throw new DataSetException("Coluna inexistente: " + columnName);
  }

  public Column getColumn(int ordinal) {
    return colunas()[ordinal];
  }

  /**
   * Names match ignoring case, columns with a null name are skipped, and the first match wins; an
   * unknown name throws rather than returning -1.
   */
  public int ordinal(String columnName) {
    Column[] cs = colunas();
    for (int i = 0; i < cs.length; i++) {
      if (cs[i].getColumnName() != null && cs[i].getColumnName().equalsIgnoreCase(columnName)) {
        return i;
      }
    }
    throw new DataSetException("Coluna inexistente: " + columnName);
  }

  public void getVariant(int ordinal, Variant value) {
    value.setAsObject(valor(ordinal));
  }

  public Object getObject(int ordinal) { return valor(ordinal); }
  public Object getObject(String columnName) { return valor(ordinal(columnName)); }

  public String getString(int ordinal) {
    Object v = valor(ordinal);
    return v == null ? "" : v.toString();
  }
  public String getString(String columnName) { return getString(ordinal(columnName)); }

  /**
   * Null gives 0; a Number is narrowed, so 2.9 gives 2; any other value is trimmed and parsed, and
   * text such as "abc" throws NumberFormatException.
   */
  public int getInt(int ordinal) {
    Object v = valor(ordinal);
    return v == null ? 0 : (v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString().trim()));
  }
  public int getInt(String columnName) { return getInt(ordinal(columnName)); }

  public double getDouble(int ordinal) {
    Object v = valor(ordinal);
    return v == null ? 0 : (v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString().trim()));
  }
  public double getDouble(String columnName) { return getDouble(ordinal(columnName)); }

  public boolean getBoolean(int ordinal) {
    Object v = valor(ordinal);
    // Values that are not Boolean go through the conversion of a throwaway BOOLEAN column; null
    // and anything not converting to TRUE give false.
    return v instanceof Boolean ? (Boolean) v : v != null && Boolean.TRUE.equals(new Column("", "", Variant.BOOLEAN).converte(v));
  }
  public boolean getBoolean(String columnName) { return getBoolean(ordinal(columnName)); }
}
