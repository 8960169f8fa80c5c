/*
 * Date input field that keeps a Column, currentColumn, which its string setters fill in one
 * property at a time. The mask setters also keep their own copies. setColumnDateFormat picks a
 * DateFormat that getColumnDateFormat returns. setColumnName updates both the superclass binding
 * and currentColumn, and getColumnName reads the name back from currentColumn. The listener
 * callbacks declared here have empty bodies, so those events change nothing in this class.
 */
package com.fendavia.udf.tags;

import com.fendavia.dbswing.JdbDateField;
import com.fendavia.jkx.dataset.AccessEvent;
import com.fendavia.jkx.dataset.AccessListener;
import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.ColumnAware;
import com.fendavia.jkx.dataset.DataChangeEvent;
import com.fendavia.jkx.dataset.DataChangeListener;
import com.fendavia.jkx.dataset.DataSet;
import com.fendavia.jkx.dataset.NavigationEvent;
import com.fendavia.jkx.dataset.NavigationListener;
import com.fendavia.jkx.dataset.Variant;
import com.fendavia.udf.fendavia;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.text.DateFormat;

import javax.swing.JOptionPane;
import javax.swing.plaf.DimensionUIResource;

public class KawDbDateField
    extends JdbDateField implements NavigationListener, AccessListener,
        ItemListener,
        PropertyChangeListener, DataChangeListener, ColumnAware,
        Serializable, FocusListener {

  private static final long serialVersionUID = 1L;
  /**
   * Public and returned by getCurrentColumn, so changes made through the field or the getter
   * affect the same object.
   */
  public Column currentColumn = new Column();
  /**
   * Trimmed copy of the last display mask; the column itself receives the untrimmed text.
   */
  public String currentDisplayMask = new String();
  public String currentEditMask = new String();
  /**
   * Null until setColumnDateFormat runs.
   */
  public DateFormat df;

  public KawDbDateField() {
    super();
    this.setPreferredSize(new DimensionUIResource(75, 21));
  }

  public void setColumnCaption(String currentStringParametro) throws
      Exception {
    currentColumn.setCaption(currentStringParametro);
  }

  public void setColumnDisplayMask(String currentStringParametro) throws
      Exception {
    // Only this stored copy is trimmed: " dd/MM/yyyy " keeps its spaces in the column but not in
    // getCurrentDisplayMask.
    currentDisplayMask = currentStringParametro.trim();
    currentColumn.setDisplayMask(currentStringParametro);
  }

  public void setColumnEditMask(String currentStringParametro) throws
      Exception {
    // Stored as given, without the trimming the display mask gets.
    currentEditMask = currentStringParametro;
    currentColumn.setEditMask(currentStringParametro);
  }

  public void setColumnDateFormat(String currentStringParametro) {
    // Forces the column type to DATE before choosing a style, overriding any earlier
    // setColumnDataType.
    currentColumn.setDataType(Variant.DATE);
    // Style names match case-sensitively; any other value, such as "medium" or "FULL", gets the
    // MEDIUM style. The formats use the JVM's default locale.
    if (currentStringParametro.equals("MEDIUM"))
      df = DateFormat.getDateInstance(DateFormat.MEDIUM);
    else if (currentStringParametro.equals("LONG"))
      df = DateFormat.getDateInstance(DateFormat.LONG);
    else if (currentStringParametro.equals("SHORT"))
      df = DateFormat.getDateInstance(DateFormat.SHORT);
    else
      df = DateFormat.getDateInstance(DateFormat.MEDIUM);
  }

  public void setHidden(String currentStringParametro) {
    // Case-insensitive; any value other than "true" makes the field visible.
    if (currentStringParametro.equalsIgnoreCase("true"))
      this.setVisible(false);
    else
      this.setVisible(true);
  }

  public void setDisable(String currentStringParametro) {
    // Case-insensitive; anything but "true" enables the field.
    if (currentStringParametro.equalsIgnoreCase("true"))
      this.setEnabled(false);
    else
      this.setEnabled(true);
  }

  public DateFormat getColumnDateFormat() {
    return df;
  }

  public void setColumnTableName(String currentStringParametro) throws
      Exception {
    // Sets only the table name; no schema name is set here.
    currentColumn.setTableName(currentStringParametro);
  }

  public void setColumnServerColumnName(String currentStringParametro) throws
      Exception {
    currentColumn.setServerColumnName(currentStringParametro);
  }

  public void setColumnWidth(String currentStringParametro) throws
      Exception {
    // The text is converted by fendavia.StringtoInteiro, as in the SQL type, position and
    // precision setters.
    currentColumn.setWidth(fendavia.StringtoInteiro(currentStringParametro));
  }

  public void setColumnSqlType(String currentStringParametro) throws
      Exception {
    currentColumn.setSqlType(fendavia.StringtoInteiro(currentStringParametro));
  }

  public void setColumnPosicao(String currentStringParametro) throws
      Exception {
    currentColumn.setPreferredOrdinal(fendavia.StringtoInteiro(
        currentStringParametro));
  }

  public void setColumnPrecision(String currentStringParametro) throws
      Exception {
    currentColumn.setPrecision(fendavia.StringtoInteiro(currentStringParametro));
  }

  public void setColumnCurrency(String currentStringParametro) throws
      Exception {
    // Only the exact "true" and "false" change the flag; other text leaves it unchanged, as in
    // each boolean setter below.
    if (currentStringParametro.equals("true"))
      currentColumn.setCurrency(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setCurrency(false);
  }

  public void setColumnEditable(String currentStringParametro) throws
      Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setEditable(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setEditable(false);
  }

  public void setColumnRowId(String currentStringParametro) throws
      Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setRowId(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setRowId(false);
  }

  public void setColumnAutoIncrement(String currentStringParametro) throws
      Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setAutoIncrement(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setAutoIncrement(false);
  }

  public void setColumnReadOnly(String currentStringParametro) throws
      Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setReadOnly(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setReadOnly(false);
  }

  public void setColumnFixedPrecision(String currentStringParametro) throws
      Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setFixedPrecision(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setFixedPrecision(false);
  }

  public void setColumnHidden(String currentStringParametro) throws
      Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setHidden(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setHidden(false);
  }

  public void setColumnRequired(String currentStringParametro) throws
      Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setRequired(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setRequired(false);
  }

  public void setColumnResolvable(String currentStringParametro) throws
      Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setResolvable(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setResolvable(false);
  }

  public void setColumnCalcType(String currentStringParametro) throws
      Exception {
    // Case-sensitive; an unrecognized name leaves the calc type unchanged.
    if (currentStringParametro.equals("CALC"))
      currentColumn.setCalcType(Column.CALC);
    else if (currentStringParametro.equals("AGGREGATE"))
      currentColumn.setCalcType(Column.AGGREGATE);
    else if (currentStringParametro.equals("LOOKUP"))
      currentColumn.setCalcType(Column.LOOKUP);
    else if (currentStringParametro.equals("NO_CALC"))
      currentColumn.setCalcType(Column.NO_CALC);
  }

  // Maps a type name to its numeric Variant data type code
  public void setColumnDataType(String currentStringParametro) {
    // Names match case-sensitively and untrimmed, and an unrecognized name leaves the type
    // unchanged rather than setting a default.
    if (currentStringParametro.equals("DATE"))
      currentColumn.setDataType(Variant.DATE);
    else if (currentStringParametro.equals("BIGDECIMAL"))
      currentColumn.setDataType(Variant.BIGDECIMAL);
    else if (currentStringParametro.equals("BOOLEAN"))
      currentColumn.setDataType(Variant.BOOLEAN);
    else if (currentStringParametro.equals("BYTE"))
      currentColumn.setDataType(Variant.BYTE);
    else if (currentStringParametro.equals("DOUBLE"))
      currentColumn.setDataType(Variant.DOUBLE);
    else if (currentStringParametro.equals("FLOAT"))
      currentColumn.setDataType(Variant.FLOAT);
    else if (currentStringParametro.equals("INT"))
      currentColumn.setDataType(Variant.INT);
    else if (currentStringParametro.equals("INPUTSTREAM"))
      currentColumn.setDataType(Variant.INPUTSTREAM);
    else if (currentStringParametro.equals("LONG"))
      currentColumn.setDataType(Variant.LONG);
    else if (currentStringParametro.equals("NULL_TYPES"))
      currentColumn.setDataType(Variant.NULL_TYPES);
    else if (currentStringParametro.equals("SHORT"))
      currentColumn.setDataType(Variant.SHORT);
    else if (currentStringParametro.equals("TIME"))
      currentColumn.setDataType(Variant.TIME);
    else if (currentStringParametro.equals("TIMESTAMP"))
      currentColumn.setDataType(Variant.TIMESTAMP);
    else if (currentStringParametro.equals("STRING"))
      currentColumn.setDataType(Variant.STRING);
    else if (currentStringParametro.equals("OBJECT"))
      currentColumn.setDataType(Variant.OBJECT);
    else if (currentStringParametro.equals("UNASSIGNED_NULL")) {
      // Shows a modal dialog with the type name before setting it, so this call blocks until the
      // dialog is dismissed.
      JOptionPane.showMessageDialog(null, "UNASSIGNED_NULL");
      currentColumn.setDataType(Variant.UNASSIGNED_NULL);
    }
  }

  public Column getCurrentColumn() {
    return currentColumn;
  }

  public String getCurrentDisplayMask() {
    return currentDisplayMask;
  }

  public String getCurrentEditMask() {
    return currentEditMask;
  }

  public String getColumnName() {
    // Reads the name from currentColumn rather than the superclass; setColumnName keeps the two
    // equal.
    return currentColumn.getColumnName();
  }


  // Implementação da interface ColumnAware

  public DataSet getDataSet() {
    // Both dataset accessors only delegate to JdbDateField.
    return super.getDataSet();
  }

  public void setDataSet(DataSet dataSet) {
    super.setDataSet(dataSet);
  }

  // Implementação da interface NavigationListener
  public void navigated(NavigationEvent navigationEvent) {
  }

  // Implementação da interface AccessListener
  public void accessChange(AccessEvent accessEvent) {
  }

  // Implementação da interface ItemListener
  @Override
  public void itemStateChanged(ItemEvent itemEvent) {
  }

  // Implementação da interface DataChangeListener
  public void dataChanged(DataChangeEvent dataChangeEvent) {
  }

  // Implementação da interface DataChangeListener
  public void postRow(DataChangeEvent dataChangeEvent) throws
      Exception {
  }


  @Override
  public void focusGained(FocusEvent focusEvent) {
  }

  @Override
  public void focusLost(FocusEvent focusEvent) {
  }

  @Override
  public void setColumnName(String columnName) {
    // Updating both keeps getColumnName, which reads currentColumn, consistent with the superclass
    // binding.
    super.setColumnName(columnName);
    currentColumn.setColumnName(columnName);
  }
}
