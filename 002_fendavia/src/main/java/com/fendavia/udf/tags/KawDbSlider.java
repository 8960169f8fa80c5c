/*
 * Extends the database slider with a Column that is filled in one property at a time from string
 * parameters. Numbers go through fendavia.StringtoInteiro, column flags must be exactly "true" or
 * "false", and type names map to Variant or Column constants. setColumnName keeps the slider's
 * binding and the Column's name in step, and getCurrentColumn returns the object the setters
 * changed. Setting the name before the data type lets the UNASSIGNED_NULL message show it.
 */
package com.fendavia.udf.tags;

import com.fendavia.dbswing.JdbSlider;
import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.Variant;
import com.fendavia.udf.KawSession;
import com.fendavia.udf.fendavia;

import javax.swing.JOptionPane;

public class KawDbSlider extends JdbSlider {
  private static final long serialVersionUID = 1L;
  /**
   * Created once per slider and changed in place by every setColumn method. Because it is public,
   * callers can also reach it without the getter.
   */
  public Column currentColumn = new Column();

  public String currentDisplayMask = new String();
  public String currentEditMask = new String();

  public KawDbSlider() {
  }

  public void setColumnCaption(String currentStringParametro) throws Exception{
      currentColumn.setCaption(currentStringParametro);
  }

  public void setColumnTableName(String currentStringParametro) throws Exception{
    // The schema is derived from the table name. It is the literal "padrao" when
    // fendavia.isEsquemaPadrao accepts that name; otherwise it is KawSession.getSelectedEsquema as
    // read at the moment of this call.
    currentColumn.setTableName(currentStringParametro);
    currentColumn.setSchemaName(
      fendavia.isEsquemaPadrao(currentStringParametro)?"padrao"
      :KawSession.getSelectedEsquema()
    );
  }

  public void setColumnServerColumnName(String currentStringParametro) throws Exception{
      currentColumn.setServerColumnName(currentStringParametro);
  }

  public void setColumnWidth(String currentStringParametro) throws Exception{
      // The width, SQL type, ordinal and precision setters all pass their text through
      // fendavia.StringtoInteiro, so they share its handling of malformed numbers.
      currentColumn.setWidth(fendavia.StringtoInteiro(currentStringParametro));
  }

  public void setColumnSqlType(String currentStringParametro) throws Exception{
      currentColumn.setSqlType(fendavia.StringtoInteiro(currentStringParametro));
  }

  public void setColumnPosicao(String currentStringParametro) throws Exception{
      currentColumn.setPreferredOrdinal(fendavia.StringtoInteiro(currentStringParametro));
  }

  public void setColumnPrecision(String currentStringParametro) throws Exception{
      currentColumn.setPrecision(fendavia.StringtoInteiro(currentStringParametro));
  }

  public void setColumnCurrency(String currentStringParametro) throws Exception{
    // The check is case-sensitive. Text other than exactly "true" or "false", such as "TRUE" or
    // "1", leaves the flag unchanged, and null throws NullPointerException. The flag setters below
    // follow the same rule.
    if ( currentStringParametro.equals("true") ) {
      currentColumn.setCurrency(true);
    }
    else if ( currentStringParametro.equals("false") ) {
      currentColumn.setCurrency(false);
    }
  }

  public void setColumnEditable(String currentStringParametro) throws Exception{
    if ( currentStringParametro.equals("true") ) {
      currentColumn.setEditable(true);
    }
    else if ( currentStringParametro.equals("false") ) {
      currentColumn.setEditable(false);
    }
  }

  public void setColumnRowId(String currentStringParametro) throws Exception{
    if ( currentStringParametro.equals("true") ) {
      currentColumn.setRowId(true);
    }
    else if ( currentStringParametro.equals("false") ) {
      currentColumn.setRowId(false);
    }
  }

  public void setColumnAutoIncrement(String currentStringParametro) throws Exception{
    if ( currentStringParametro.equals("true") ) {
      currentColumn.setAutoIncrement(true);
    }
    else if ( currentStringParametro.equals("false") ) {
      currentColumn.setAutoIncrement(false);
    }
  }

  public void setHidden(String currentStringParametro) {
    // This switches the slider's own visibility, not the Column's. Unlike the column flags, it
    // accepts "true" in any case and treats every other string as visible instead of ignoring it.
    if ( currentStringParametro.equalsIgnoreCase("true") ) {
      setVisible(false);
    }
    else{
      setVisible(true);
    }
  }

  public void setColumnReadOnly(String currentStringParametro) throws Exception{
    if ( currentStringParametro.equals("true") ) {
      currentColumn.setReadOnly(true);
    }
    else if ( currentStringParametro.equals("false") ) {
      currentColumn.setReadOnly(false);
    }
  }

  public void setColumnFixedPrecision(String currentStringParametro) throws Exception{
    if ( currentStringParametro.equals("true") ) {
      currentColumn.setFixedPrecision(true);
    }
    else if ( currentStringParametro.equals("false") ) {
      currentColumn.setFixedPrecision(false);
    }
  }

  public void setColumnHidden(String currentStringParametro) throws Exception{
    // This sets only the Column's hidden property; setHidden is what changes the slider's
    // visibility.
    if ( currentStringParametro.equals("true") ) {
      currentColumn.setHidden(true);
    }
    else if ( currentStringParametro.equals("false") ) {
      currentColumn.setHidden(false);
    }
  }

  public void setColumnRequired(String currentStringParametro) throws Exception{
    if ( currentStringParametro.equals("true") ) {
      currentColumn.setRequired(true);
    }
    else if ( currentStringParametro.equals("false") ) {
      currentColumn.setRequired(false);
    }
  }

  public void setColumnResolvable(String currentStringParametro) throws Exception{
    if ( currentStringParametro.equals("true") ) {
      currentColumn.setResolvable(true);
    }
    else if ( currentStringParametro.equals("false") ) {
      currentColumn.setResolvable(false);
    }
  }

  //Valores validos para 'currentStringParametro' => CALC, AGGREGATE, LOOKUP, NO_CALC
  public void setColumnCalcType(String currentStringParametro) throws Exception{
    // These are separate ifs, but the four names are distinct, so at most one matches; unknown
    // text leaves the calc type unchanged.
    if ( currentStringParametro.equals("CALC") ) {
      currentColumn.setCalcType(Column.CALC);
    }
    if ( currentStringParametro.equals("AGGREGATE") ) {
      currentColumn.setCalcType(Column.AGGREGATE);
    }
    if ( currentStringParametro.equals("LOOKUP") ) {
      currentColumn.setCalcType(Column.LOOKUP);
    }
    if ( currentStringParametro.equals("NO_CALC") ) {
      currentColumn.setCalcType(Column.NO_CALC);
    }
  }

  //Valores possiveis validos para 'currentStringParametro' => STRING, BIGDECIMAL, BOOLEAN, BYTE,
  //DOUBLE, FLOAT, INPUTSTREAM, INT, LONG, NULL_TYPES, OBJECT, SHORT, TIME, TIMESTAMP, UNASSIGNED_NULL
  //Valores de tipo do DataSet: "DATE";
  public void setColumnDataType(String currentStringParametro){
    // The mapping is the same as the editor pane's: exact case-sensitive names, no change for
    // unknown text, and NullPointerException for null.
    if ( currentStringParametro.equals("DATE") )
      currentColumn.setDataType(Variant.DATE);
    else if ( currentStringParametro.equals("BIGDECIMAL") )
      currentColumn.setDataType(Variant.BIGDECIMAL);
    else if ( currentStringParametro.equals("BOOLEAN") )
      currentColumn.setDataType(Variant.BOOLEAN);
    else if ( currentStringParametro.equals("BYTE") )
      currentColumn.setDataType(Variant.BYTE);
    else if ( currentStringParametro.equals("DOUBLE") )
      currentColumn.setDataType(Variant.DOUBLE);
    else if ( currentStringParametro.equals("FLOAT") )
      currentColumn.setDataType(Variant.FLOAT);
    else if ( currentStringParametro.equals("INT") )
      currentColumn.setDataType(Variant.INT);
    else if ( currentStringParametro.equals("INPUTSTREAM") )
      currentColumn.setDataType(Variant.INPUTSTREAM);
    else if ( currentStringParametro.equals("LONG") )
      currentColumn.setDataType(Variant.LONG);
    else if ( currentStringParametro.equals("NULL_TYPES") )
      currentColumn.setDataType(Variant.NULL_TYPES);
    else if ( currentStringParametro.equals("SHORT") )
      currentColumn.setDataType(Variant.SHORT);
    else if ( currentStringParametro.equals("TIME") )
      currentColumn.setDataType(Variant.TIME);
    else if ( currentStringParametro.equals("TIMESTAMP") )
      currentColumn.setDataType(Variant.TIMESTAMP);
    else if ( currentStringParametro.equals("STRING") )
      currentColumn.setDataType(Variant.STRING);
    else if ( currentStringParametro.equals("OBJECT") )
      currentColumn.setDataType(Variant.OBJECT);
    else if ( currentStringParametro.equals("UNASSIGNED_NULL") ){
      // The modal dialog blocks until it is closed, and it names the Column, so calling
      // setColumnName first makes the message identify it.
      JOptionPane.showMessageDialog(null,"UNASSIGNED_NULL para "+currentColumn.getColumnName());
      currentColumn.setDataType(Variant.UNASSIGNED_NULL);
    }
  }

  @Override
  public void setColumnName(String columnName) {
    super.setColumnName(columnName);
    currentColumn.setColumnName(columnName);
  }

  @Override
  public String getColumnName() {
    return super.getColumnName();
  }

  public Column getCurrentColumn(){
    // Returns the same object the setters change, so edits made through it affect this slider's
    // column.
    return currentColumn;
  }

}
