/*
 * Describes one DataSet column: its name, data type, display and edit properties, server mapping
 * and calculation kind. converte turns user or JDBC input into the Java type that matches
 * dataType. tipoDe maps a java.sql.Types code to one of those data types. Several getters derive
 * their answer from more than one field, such as caption from the name, editability from two
 * flags, and resolvability from the calc type.
 */
package com.fendavia.jkx.dataset;

import java.io.Serializable;
import java.math.BigDecimal;

/** Coluna de um DataSet: nome, tipo e as propriedades que as telas e o resolvedor leem. */
public class Column implements Serializable, Cloneable {
  private static final long serialVersionUID = 1L;

  /**
   * Values for calcType; NO_CALC (0) is also the default of the field, so a new column is a plain
   * column.
   */
  public static final int NO_CALC = 0;
  public static final int CALC = 1;
  public static final int AGGREGATE = 2;
  public static final int LOOKUP = 3;

  /** posicao da coluna no DataSet aberto */
  public int ordinal = -1;

  private String columnName;
  private String caption;
  private int dataType;
  private String displayMask;
  private String editMask;
  private String tableName;
  private String schemaName;
  /**
   * Defaults to -1, like precision and scale below, until a setter gives a value.
   */
  private int preferredOrdinal = -1;
  private String serverColumnName;
  private int width;
  private int sqlType;
  private boolean currency;
  private boolean editable = true;
  private boolean rowId;
  private boolean readOnly;
  private boolean fixedPrecision;
  private boolean hidden;
  private boolean required;
  private boolean resolvable = true;
  private boolean autoIncrement;
  private int calcType;
  private AggDescriptor agg;
  private String defaultValue;
  private int precision = -1;
  private int scale = -1;
  private PickListDescriptor pickList;

  public Column() {
  }

  public Column(String columnName, String caption, int dataType) {
    this.columnName = columnName;
    this.caption = caption;
    this.dataType = dataType;
  }

  /**
   * The clone is shallow, so the AggDescriptor and PickListDescriptor are shared with the source;
   * ordinal is reset because the copy does not yet belong to an open DataSet.
   */
  public Column cloneColumn() {
    try {
      Column c = (Column) super.clone();
      c.ordinal = -1;
      return c;
    } catch (CloneNotSupportedException e) {
      throw new DataSetException(e.getMessage());
    }
  }

  /** Converte um valor para o tipo de dado da coluna. */
  public Object converte(Object valor) {
    // Null becomes null, and so does an empty string for every type except STRING, where the empty
    // text is kept.
    if (valor == null || (valor instanceof String && ((String) valor).isEmpty() && dataType != Variant.STRING)) {
      return null;
    }
    // Text is trimmed before parsing, so " 42 " converts to 42 for an INT column.
    String s = valor.toString().trim();
    try {
      switch (dataType) {
        case Variant.BYTE: return valor instanceof Number ? ((Number) valor).byteValue() : Byte.valueOf(s);
        case Variant.SHORT: return valor instanceof Number ? ((Number) valor).shortValue() : Short.valueOf(s);
        // A Number is narrowed directly; for example, 3.9 becomes 3 for INT. Any other input is
        // parsed from its trimmed text.
        case Variant.INT: return valor instanceof Number ? ((Number) valor).intValue() : Integer.valueOf(s);
        case Variant.LONG: return valor instanceof Number ? ((Number) valor).longValue() : Long.valueOf(s);
        // A comma is accepted as the decimal separator, so "3,5" becomes 3.5.
        case Variant.FLOAT: return valor instanceof Number ? ((Number) valor).floatValue() : Float.valueOf(s.replace(',', '.'));
        case Variant.DOUBLE: return valor instanceof Number ? ((Number) valor).doubleValue() : Double.valueOf(s.replace(',', '.'));
        case Variant.BIGDECIMAL: return valor instanceof BigDecimal ? valor : new BigDecimal(s.replace(',', '.'));
        // Only "1", "true", "t" and "s" (case ignored) give true; any other text, "0" included,
        // gives false rather than an error.
        case Variant.BOOLEAN: return valor instanceof Boolean ? valor : Boolean.valueOf(s.equals("1") || s.equalsIgnoreCase("true") || s.equalsIgnoreCase("t") || s.equalsIgnoreCase("s"));
        // A java.util.Date is rewrapped by its milliseconds; text must follow the format that
        // java.sql.Date.valueOf accepts.
        case Variant.DATE: return valor instanceof java.util.Date ? new java.sql.Date(((java.util.Date) valor).getTime()) : java.sql.Date.valueOf(s);
        case Variant.TIME: return valor instanceof java.util.Date ? new java.sql.Time(((java.util.Date) valor).getTime()) : java.sql.Time.valueOf(s);
        // A Timestamp passes through unchanged, any other Date is rewrapped, and text is parsed by
        // Timestamp.valueOf.
        case Variant.TIMESTAMP: return valor instanceof java.sql.Timestamp ? valor : valor instanceof java.util.Date ? new java.sql.Timestamp(((java.util.Date) valor).getTime()) : java.sql.Timestamp.valueOf(s);
        case Variant.STRING: return valor.toString();
        default: return valor;
      }
    } catch (IllegalArgumentException e) {
      throw new DataSetException("Valor invalido para a coluna " + columnName + ": " + valor);
    }
  }

  /** Tipo de dado a partir do tipo JDBC. */
  public static int tipoDe(int sqlType) {
    // SQL FLOAT and DOUBLE both map to DOUBLE while REAL maps to FLOAT; binary and BLOB types map
    // to INPUTSTREAM; unlisted codes map to OBJECT.
    switch (sqlType) {
      case java.sql.Types.TINYINT: return Variant.BYTE;
      case java.sql.Types.SMALLINT: return Variant.SHORT;
      case java.sql.Types.INTEGER: return Variant.INT;
      case java.sql.Types.BIGINT: return Variant.LONG;
      case java.sql.Types.REAL: return Variant.FLOAT;
      case java.sql.Types.FLOAT: case java.sql.Types.DOUBLE: return Variant.DOUBLE;
      case java.sql.Types.NUMERIC: case java.sql.Types.DECIMAL: return Variant.BIGDECIMAL;
      case java.sql.Types.BIT: case java.sql.Types.BOOLEAN: return Variant.BOOLEAN;
      case java.sql.Types.DATE: return Variant.DATE;
      case java.sql.Types.TIME: return Variant.TIME;
      case java.sql.Types.TIMESTAMP: return Variant.TIMESTAMP;
      case java.sql.Types.CHAR: case java.sql.Types.VARCHAR: case java.sql.Types.LONGVARCHAR:
      case java.sql.Types.NCHAR: case java.sql.Types.NVARCHAR: case java.sql.Types.CLOB: return Variant.STRING;
      case java.sql.Types.BINARY: case java.sql.Types.VARBINARY: case java.sql.Types.LONGVARBINARY: case java.sql.Types.BLOB: return Variant.INPUTSTREAM;
      default: return Variant.OBJECT;
    }
  }

  public String getColumnName() { return columnName; }
  public void setColumnName(String columnName) { this.columnName = columnName; }
  /**
   * A null or empty caption falls back to the column name.
   */
  public String getCaption() { return caption == null || caption.isEmpty() ? columnName : caption; }
  public void setCaption(String caption) { this.caption = caption; }
  public int getDataType() { return dataType; }
  public void setDataType(int dataType) { this.dataType = dataType; }
  public void setDisplayMask(String displayMask) { this.displayMask = displayMask; }
  public void setEditMask(String editMask) { this.editMask = editMask; }
  public String getTableName() { return tableName; }
  public void setTableName(String tableName) { this.tableName = tableName; }
  public String getSchemaName() { return schemaName; }
  public void setSchemaName(String schemaName) { this.schemaName = schemaName; }
  public void setPreferredOrdinal(int preferredOrdinal) { this.preferredOrdinal = preferredOrdinal; }
  /**
   * Without a server name, the column's own name is used.
   */
  public String getServerColumnName() { return serverColumnName == null ? columnName : serverColumnName; }
  public void setServerColumnName(String serverColumnName) { this.serverColumnName = serverColumnName; }
  public int getWidth() { return width; }
  public void setWidth(int width) { this.width = width; }
  public int getSqlType() { return sqlType; }
  public void setSqlType(int sqlType) { this.sqlType = sqlType; }
  public void setCurrency(boolean currency) { this.currency = currency; }
  /**
   * A column is editable only if editable is set and readOnly is not.
   */
  public boolean isEditable() { return editable && !readOnly; }
  public void setEditable(boolean editable) { this.editable = editable; }
  public boolean isRowId() { return rowId; }
  public void setRowId(boolean rowId) { this.rowId = rowId; }
  public boolean isReadOnly() { return readOnly; }
  public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
  public void setFixedPrecision(boolean fixedPrecision) { this.fixedPrecision = fixedPrecision; }
  public boolean isHidden() { return hidden; }
  public void setHidden(boolean hidden) { this.hidden = hidden; }
  public boolean isRequired() { return required; }
  public void setRequired(boolean required) { this.required = required; }
  /**
   * Calculated, aggregate and lookup columns are never resolvable, whatever the flag says.
   */
  public boolean isResolvable() { return resolvable && calcType == NO_CALC; }
  public void setResolvable(boolean resolvable) { this.resolvable = resolvable; }
  public boolean isAutoIncrement() { return autoIncrement; }
  public void setAutoIncrement(boolean autoIncrement) { this.autoIncrement = autoIncrement; }
  public int getCalcType() { return calcType; }
  public void setCalcType(int calcType) { this.calcType = calcType; }
  public AggDescriptor getAgg() { return agg; }
  /**
   * A non-null descriptor forces calcType to AGGREGATE; passing null leaves calcType as it was.
   */
  public void setAgg(AggDescriptor agg) { this.agg = agg; if (agg != null) calcType = AGGREGATE; }
  public String getDefault() { return defaultValue; }
  public void setDefault(String defaultValue) { this.defaultValue = defaultValue; }
  public int getPrecision() { return precision; }
  public void setPrecision(int precision) { this.precision = precision; }
  public int getScale() { return scale; }
  public void setScale(int scale) { this.scale = scale; }
  public PickListDescriptor getPickList() { return pickList; }
  public void setPickList(PickListDescriptor pickList) { this.pickList = pickList; }

  public String toString() {
    return columnName;
  }
}
