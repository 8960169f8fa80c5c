/*
 * Extends the database editor pane with a Column whose data type can be set by name.
 * setCurrentColumn stores the caller's column, and setColumnDataType retypes that same stored
 * object. A later setCurrentColumn call therefore discards any type chosen before it.
 */
package com.fendavia.udf.tags;

import com.fendavia.dbswing.JdbEditorPane;
import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.Variant;

import javax.swing.JOptionPane;

public class KawDbEditorPane extends JdbEditorPane {
  private static final long serialVersionUID = 1L;
  /**
   * Starts as an empty Column, so setColumnDataType has an object to retype even if
   * setCurrentColumn is never called.
   */
  private Column currentColumn = new Column();

  public Column getCurrentColumn(){
    return currentColumn;
  }

  // The given column is switched to the STRING data type before it is kept
  public void setCurrentColumn(Column currentColumn){
    // The caller's own object is retyped before it is stored, so the caller's reference sees
    // STRING as well. A null argument throws NullPointerException here, before the field changes.
    currentColumn.setDataType(Variant.STRING);
    this.currentColumn = currentColumn;
  }

  //Valores possiveis validos para 'currentStringDataType' => STRING, BIGDECIMAL, BOOLEAN, BYTE,
  //DOUBLE, FLOAT, INPUTSTREAM, INT, LONG, NULL_TYPES, OBJECT, SHORT, TIME, TIMESTAMP, UNASSIGNED_NULL
  //Valores de tipo do DataSet: "DATE";
  public void setColumnDataType(String columnDataType){
    // Matching is exact and case-sensitive. A name such as "date" or "INTEGER" falls through every
    // branch and leaves the type as it was, and a null name throws NullPointerException.
    if ( columnDataType.equals("DATE") )
      currentColumn.setDataType(Variant.DATE);
    else if ( columnDataType.equals("BIGDECIMAL") )
      currentColumn.setDataType(Variant.BIGDECIMAL);
    else if ( columnDataType.equals("BOOLEAN") )
      currentColumn.setDataType(Variant.BOOLEAN);
    else if ( columnDataType.equals("BYTE") )
      currentColumn.setDataType(Variant.BYTE);
    else if ( columnDataType.equals("DOUBLE") )
      currentColumn.setDataType(Variant.DOUBLE);
    else if ( columnDataType.equals("FLOAT") )
      currentColumn.setDataType(Variant.FLOAT);
    else if ( columnDataType.equals("INT") )
      currentColumn.setDataType(Variant.INT);
    else if ( columnDataType.equals("INPUTSTREAM") )
      currentColumn.setDataType(Variant.INPUTSTREAM);
    else if ( columnDataType.equals("LONG") )
      currentColumn.setDataType(Variant.LONG);
    else if ( columnDataType.equals("NULL_TYPES") )
      currentColumn.setDataType(Variant.NULL_TYPES);
    else if ( columnDataType.equals("SHORT") )
      currentColumn.setDataType(Variant.SHORT);
    else if ( columnDataType.equals("TIME") )
      currentColumn.setDataType(Variant.TIME);
    else if ( columnDataType.equals("TIMESTAMP") )
      currentColumn.setDataType(Variant.TIMESTAMP);
    else if ( columnDataType.equals("STRING") )
      currentColumn.setDataType(Variant.STRING);
    else if ( columnDataType.equals("OBJECT") )
      currentColumn.setDataType(Variant.OBJECT);
    else if ( columnDataType.equals("UNASSIGNED_NULL") ){
      // The dialog has no parent and is modal, so the type is applied only after the user closes
      // it.
      JOptionPane.showMessageDialog(null,"UNASSIGNED_NULL");
      currentColumn.setDataType(Variant.UNASSIGNED_NULL);
    }
  }
}
