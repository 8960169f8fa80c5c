/*
 * Binds a data-aware text area to a Column that is built up from string attribute values, one
 * setter per column property. The Column exists from construction and is handed out by
 * getCurrentColumn. setColumnName keeps its name in step with the name the component itself binds
 * to. Flag setters accept only exact "true" or "false", and type setters accept only exact
 * uppercase names; anything else leaves the property unchanged.
 */
package com.fendavia.udf.tags;

import com.fendavia.dbswing.JdbTextArea;
import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.Variant;
import com.fendavia.udf.KawSession;
import com.fendavia.udf.fendavia;

import javax.swing.JOptionPane;

public class KawDbTextArea extends JdbTextArea {
  private static final long serialVersionUID = 1L;
  /**
   * Column described by the setters below; the constructor creates it, so it is never null.
   */
  private Column currentColumn;
  
  public KawDbTextArea() {
    this.currentColumn = new Column();
  }
  
  /**
   * Case-insensitive: only "true" hides the component, and any other value shows it.
   */
  public void setHidden(String hiddenColumn){
    if (hiddenColumn.equalsIgnoreCase("true")) {
      this.setVisible(false);
    }else {
      this.setVisible(true);
    }
  }
  
  /**
   * Same rule for enabling: only "true", in any case, disables the component.
   */
  public void setDisable(String disableColumn){
    if (disableColumn.equalsIgnoreCase("true")) {
      this.setEnabled(false);
    }else{
      this.setEnabled(true);
    }
  }

  public void setColumnCaption(String caption) throws Exception{
    this.currentColumn.setCaption(caption);
  }

  public void setColumnDisplayMask(String displayMask) throws Exception{
    this.currentColumn.setDisplayMask(displayMask);
  }

  public void setColumnEditMask(String editMask) throws Exception{
    this.currentColumn.setEditMask(editMask);
  }

  /**
   * The schema is padrao when fendavia.isEsquemaPadrao accepts the table name, and otherwise the
   * session's selected schema, the same rule KawDbTableAuxiliar uses.
   */
  public void setColumnTableName(String tableName) throws Exception{
    this.currentColumn.setTableName(tableName);
    this.currentColumn.setSchemaName(fendavia.isEsquemaPadrao(tableName)?"padrao":KawSession.getSelectedEsquema());
  }
    
  public void setColumnServerColumnName(String serverColumnName) throws Exception{
    this.currentColumn.setServerColumnName(serverColumnName);
  }

  /**
   * Width, SQL type, position and precision all pass through fendavia.StringtoInteiro before
   * reaching the column.
   */
  public void setColumnWidth(String columnWidth) throws Exception{
    this.currentColumn.setWidth(fendavia.StringtoInteiro(columnWidth));
  }
  
  public void setColumnSqlType(String SqlType) throws Exception{
    this.currentColumn.setSqlType(fendavia.StringtoInteiro(SqlType));
  }
  
  public void setColumnPosicao(String posicaoColumn) throws Exception{
    this.currentColumn.setPreferredOrdinal(fendavia.StringtoInteiro(posicaoColumn));
  }
  
  public void setColumnPrecision(String precisionColumn) throws Exception{
    this.currentColumn.setPrecision(fendavia.StringtoInteiro(precisionColumn));
  }

  public void setColumnDefault(String defaultColumn) throws Exception{
    this.currentColumn.setDefault(defaultColumn);
  }

/**
 * Case-sensitive: only exact "true" or "false" change the flag, and "TRUE" or any other text
 * leaves it as it was. The flag setters below follow the same rule.
 */
public void setColumnAutoIncrement(String autoIncrementColumn) throws Exception{
if (autoIncrementColumn.equals("true")) {
    this.currentColumn.setAutoIncrement(true);
  }else if (autoIncrementColumn.equals("false")){
    this.currentColumn.setAutoIncrement(false);
  }
}

public void setColumnCurrency(String currencyColumn) throws Exception{
if (currencyColumn.equals("true")) {
    this.currentColumn.setCurrency(true);
  }else if (currencyColumn.equals("false")){
    this.currentColumn.setCurrency(false);
  }
}

public void setColumnEditable(String editableColumn) throws Exception{
if (editableColumn.equals("true")) {
    this.currentColumn.setEditable(true);
  }else if (editableColumn.equals("false")){
    this.currentColumn.setEditable(false);
  }
}
  
public void setColumnReadOnly(String readonlyColumn) throws Exception{
if (readonlyColumn.equals("true")) {
    this.currentColumn.setReadOnly(true);
  }else if (readonlyColumn.equals("false")){
    this.currentColumn.setReadOnly(false);
  } 
}

public void setColumnFixedPrecision(String fixedPrecisionColumn) throws Exception{
if (fixedPrecisionColumn.equals("true")) {
    this.currentColumn.setFixedPrecision(true);
  }else if (fixedPrecisionColumn.equals("false")){
    this.currentColumn.setFixedPrecision(false);
  }
}

public void setColumnHidden(String hiddenColumn) throws Exception{
if (hiddenColumn.equals("true")) {
    this.currentColumn.setHidden(true);
  }else if (hiddenColumn.equals("false")){
    this.currentColumn.setHidden(false);
  }
}

public void setColumnRequired(String requiredColumn) throws Exception{
if (requiredColumn.equals("true")) {
    this.currentColumn.setRequired(true);
  }else if (requiredColumn.equals("false")){
    this.currentColumn.setRequired(false);
  }
}

public void setColumnResolvable(String ResolvableColumn) throws Exception{
if (ResolvableColumn.equals("true")) {
    this.currentColumn.setResolvable(true);
  }else if (ResolvableColumn.equals("false")){
    this.currentColumn.setResolvable(false);
  }
}

public void setColumnRowId(String rowIdColumn) throws Exception{
  if (rowIdColumn.equals("true")) {
    this.currentColumn.setRowId(true);
  }else if (rowIdColumn.equals("false")){
    this.currentColumn.setRowId(false);
  }
}
  
/**
 * Accepts the uppercase constant names only; an unrecognized name keeps the previous calc type.
 */
public void setColumnCalcType(String calcTypeColumn) throws Exception{
  if (calcTypeColumn.equals("CALC")) {
    this.currentColumn.setCalcType(Column.CALC);
  }else if(calcTypeColumn.equals("AGGREGATE")){
    this.currentColumn.setCalcType(Column.AGGREGATE);
  }else if (calcTypeColumn.equals("LOOKUP")){
    this.currentColumn.setCalcType(Column.LOOKUP);
  }else if (calcTypeColumn.equals("NO_CALC")){
    this.currentColumn.setCalcType(Column.NO_CALC);
  }
}

/**
 * Exact, case-sensitive names with no trimming, unlike getVariantDataType in KawDbTableAuxiliar;
 * an unknown name leaves the data type unchanged.
 */
public void setColumnDataType(String dataType){
  if (dataType.equals("DATE")) {
    this.currentColumn.setDataType(Variant.DATE);
  }else if (dataType.equals("BIGDECIMAL")){
    this.currentColumn.setDataType(Variant.BIGDECIMAL);
  }else if (dataType.equals("BOOLEAN")){
    this.currentColumn.setDataType(Variant.BOOLEAN);
  }else if (dataType.equals("BYTE")){
    this.currentColumn.setDataType(Variant.BYTE);
  }else if (dataType.equals("DOUBLE")){
    this.currentColumn.setDataType(Variant.DOUBLE);
  }else if (dataType.equals("FLOAT")){
    this.currentColumn.setDataType(Variant.FLOAT);
  }else if (dataType.equals("INT")){
    this.currentColumn.setDataType(Variant.INT);
  }else if (dataType.equals("INPUTSTREAM")){
    this.currentColumn.setDataType(Variant.INPUTSTREAM);
  }else if (dataType.equals("LONG")){
    this.currentColumn.setDataType(Variant.LONG);
  }else if (dataType.equals("NULL_TYPES")){
    this.currentColumn.setDataType(Variant.NULL_TYPES);
  }else if (dataType.equals("SHORT")){
    this.currentColumn.setDataType(Variant.SHORT);
  }else if (dataType.equals("TIME")){
    this.currentColumn.setDataType(Variant.TIME);
  }else if (dataType.equals("TIMESTAMP")){
    this.currentColumn.setDataType(Variant.TIMESTAMP);
  }else if (dataType.equals("STRING")){
    this.currentColumn.setDataType(Variant.STRING);
  }else if (dataType.equals("OBJECT")){
    this.currentColumn.setDataType(Variant.OBJECT);
  }else if (dataType.equals("UNASSIGNED_NULL")){
    // This name also shows a modal message dialog with its own text before the type is set.
    JOptionPane.showMessageDialog(null, "UNASSIGNED_NULL");
    this.currentColumn.setDataType(Variant.UNASSIGNED_NULL);
  }
}
  
  /**
   * Sets the name on both the component binding and the described Column, so the two match after
   * this call.
   */
  @Override
  public void setColumnName(String columnName){
    super.setColumnName(columnName);
    this.currentColumn.setColumnName(columnName);
  }
  @Override
  public String getColumnName(){
    return super.getColumnName();
  }
  /**
   * Returns the same Column instance for the life of the component, so the setters and callers all
   * change one object.
   */
  public Column getCurrentColumn(){
    return this.currentColumn;
  }
}
