/*
 * Extends the database check box so that string-valued setters can build up a Column description
 * alongside the component. Each column setter writes one property into the single currentColumn
 * field, parsing the text into integers, booleans, calc types, data types or aggregation
 * descriptors. setHidden and setDisable act on the component itself instead. The aggregation name
 * must be set before the sum, count, min or max setters, since they read it when building the
 * descriptor. getCurrentColumn hands the accumulated Column to callers.
 */
package com.fendavia.udf.tags;

import com.fendavia.dbswing.JdbCheckBox;
import com.fendavia.jkx.dataset.AggDescriptor;
import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.CountAggOperator;
import com.fendavia.jkx.dataset.MaxAggOperator;
import com.fendavia.jkx.dataset.MinAggOperator;
import com.fendavia.jkx.dataset.SumAggOperator;
import com.fendavia.jkx.dataset.Variant;
import com.fendavia.udf.KawSession;
import com.fendavia.udf.fendavia;

import javax.swing.JOptionPane;

public class KawDbCheckBox extends JdbCheckBox {

  private static final long serialVersionUID = 1L;
  /**
   * Shared by every column setter below. Each call overwrites one property, so the last call for a
   * property wins, and getCurrentColumn returns this same instance.
   */
  private Column currentColumn = new Column();
  /**
   * Holds the split result of the most recent aggregation setter and is replaced wholesale on each
   * call.
   */
  private String[] groupColumnNames;
  /**
   * Read only at the moment a sum, count, min or max setter runs, so it must be set first;
   * otherwise those descriptors get null.
   */
  private String aggColumnName;

  public KawDbCheckBox() {
    super();
  }

  // Metodo métodos para JdbCheckBox
  public void setColumnCaption(String currentStringParametro) throws Exception {
    currentColumn.setCaption(currentStringParametro);
  }

  public void setColumnDisplayMask(String currentStringParametro) throws Exception {
    currentColumn.setDisplayMask(currentStringParametro);
  }

  public void setColumnEditMask(String currentStringParametro) throws Exception {
    currentColumn.setEditMask(currentStringParametro);
  }

  public void setColumnTableName(String currentStringParametro) throws Exception {
    currentColumn.setTableName(currentStringParametro);
    // The schema is chosen from the table name: "padrao" when fendavia.isEsquemaPadrao accepts it,
    // otherwise the schema currently selected in KawSession, read at the time this setter runs.
    currentColumn.setSchemaName(
     fendavia.isEsquemaPadrao(currentStringParametro) ? "padrao" : KawSession.getSelectedEsquema());
  }

  public void setColumnPosicao(String currentStringParametro) throws Exception {
    // The ordinal text goes through fendavia.StringtoInteiro, as do the values for the width and
    // SQL type setters.
    currentColumn.setPreferredOrdinal(fendavia.StringtoInteiro(currentStringParametro));
  }

  //hidden(false,true)
  public void setHidden(String currentStringParametro){
    // The check is case-insensitive: "TRUE" hides the box, and any other text, including "yes",
    // leaves it visible. This acts on the component, unlike setColumnHidden, which only flags the
    // column.
    if(currentStringParametro.equalsIgnoreCase("true"))
     this.setVisible(false);
    else
     this.setVisible(true);
  }

  //disable(false,true)
  public void setDisable(String currentStringParametro){
    // Follows the same rule as setHidden: only "true", in any case, disables the box, and every
    // other value enables it.
    if(currentStringParametro.equalsIgnoreCase("true"))
      this.setEnabled(false);
    else
      this.setEnabled(true);
  }

  public void setColumnServerColumnName(String currentStringParametro) throws Exception {
    currentColumn.setServerColumnName(currentStringParametro);
  }

  public void setColumnWidth(String currentStringParametro) throws Exception {
    currentColumn.setWidth(fendavia.StringtoInteiro(currentStringParametro));
  }

  public void setColumnSqlType(String currentStringParametro) throws Exception {
    currentColumn.setSqlType(fendavia.StringtoInteiro(currentStringParametro));
  }

  //(false,true)
  public void setColumnCurrency(String currentStringParametro) throws Exception {
    // Only an exact "true" or "false" changes the flag, so "TRUE" or an empty string leaves the
    // column's current setting untouched. The other boolean column setters below follow the same
    // pattern.
    if (currentStringParametro.equals("true"))
      currentColumn.setCurrency(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setCurrency(false);
  }

  public void setColumnEditable(String currentStringParametro) throws Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setEditable(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setEditable(false);
  }

  //(false,true)
  public void setColumnRowId(String currentStringParametro) throws Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setRowId(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setRowId(false);
  }

  public void setColumnReadOnly(String currentStringParametro) throws Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setReadOnly(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setReadOnly(false);
  }

  public void setColumnFixedPrecision(String currentStringParametro) throws Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setFixedPrecision(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setFixedPrecision(false);
  }

  public void setColumnHidden(String currentStringParametro) throws Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setHidden(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setHidden(false);
  }

  public void setColumnRequired(String currentStringParametro) throws Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setRequired(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setRequired(false);
  }

  public void setColumnResolvable(String currentStringParametro) throws Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setResolvable(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setResolvable(false);
  }

  public void setColumnCalcType(String currentStringParametro) throws Exception {
    // Maps the name to the matching Column constant. Any unrecognised name, such as lowercase
    // "calc", is ignored and the previous calc type stays.
    if (currentStringParametro.equals("CALC"))
      currentColumn.setCalcType(Column.CALC);
    else if(currentStringParametro.equals("AGGREGATE"))
      currentColumn.setCalcType(Column.AGGREGATE);
    else if (currentStringParametro.equals("LOOKUP"))
      currentColumn.setCalcType(Column.LOOKUP);
    else if (currentStringParametro.equals("NO_CALC"))
      currentColumn.setCalcType(Column.NO_CALC);
  }

  public void setColumnDataType(String currentStringParametro) {
    // Matches the exact uppercase name of a Variant type. A name not listed here leaves the data
    // type unchanged.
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
    else if (currentStringParametro.equals("UNASSIGNED_NULL")){
      // Shows a modal message before the type is applied, so the calling thread waits until the
      // dialog is dismissed.
      JOptionPane.showMessageDialog(null,"UNASSIGNED_NULL");
      currentColumn.setDataType(Variant.UNASSIGNED_NULL);
    }
  }

  public void setColumnAggName(String aggColumnName){
    this.aggColumnName = aggColumnName;
  }

  public void setColumnsNullAgg(String currentStringParametro) throws Exception {
    // For "region,year" the group names become ["region", "year"]. Split does not trim, so
    // "region, year" keeps a leading space in " year". The null and custom variants both build a
    // descriptor with no aggregation column and no operator.
    groupColumnNames = currentStringParametro.split(","); //split string into separate elements with comma
    currentColumn.setAgg(new AggDescriptor(groupColumnNames, null, null));
  }

  public void setColumnsCustomAgg(String currentStringParametro) throws Exception {
    groupColumnNames = currentStringParametro.split(","); //split string into separate elements with comma
    currentColumn.setAgg(new AggDescriptor(groupColumnNames, null, null));
  }

  public void setColumnsSumAgg(String currentStringParametro) throws Exception {
    groupColumnNames = currentStringParametro.split(","); //split string into separate elements with comma
    // Uses aggColumnName as it stands at this moment, so calling setColumnAggName afterwards does
    // not update this descriptor. The count, min and max setters behave the same way.
    currentColumn.setAgg(new AggDescriptor(
        groupColumnNames, aggColumnName, new SumAggOperator()));
  }

  public void setColumnsCountAgg(String currentStringParametro) throws Exception {
    groupColumnNames = currentStringParametro.split(","); //split string into separate elements with comma
    currentColumn.setAgg(new AggDescriptor(
        groupColumnNames, aggColumnName, new CountAggOperator()));
  }

  public void setColumnsMinAgg(String currentStringParametro) throws Exception {
    groupColumnNames = currentStringParametro.split(","); //split string into separate elements with comma
    currentColumn.setAgg(new AggDescriptor(
        groupColumnNames, aggColumnName, new MinAggOperator()));
  }

  public void setColumnsMaxAgg(String currentStringParametro) throws Exception {
    groupColumnNames = currentStringParametro.split(","); //split string into separate elements with comma
    currentColumn.setAgg(new AggDescriptor(
        groupColumnNames, aggColumnName, new MaxAggOperator()));
  }

  public void setColumnName(String columnName){
    // Sets the name both on the check box's own binding and on currentColumn, which keeps the two
    // in step.
    super.setColumnName(columnName);
    currentColumn.setColumnName(columnName);
  }

  public String getColumnName(){
    // Reads the name from the check box itself, not from currentColumn, so a name changed directly
    // on currentColumn is not reflected here.
    return super.getColumnName();
  }

  public Column getCurrentColumn(){
    // Returns the field itself, not a copy, so changes the caller makes affect what later setter
    // calls build on, and the reverse.
    return currentColumn;
  }

}
