package com.fendavia.udf.tags;

import com.fendavia.dbswing.JdbEditorPane;
import com.fendavia.jkx.dataset.Column;

import javax.swing.JOptionPane;

public class KawDbEditorPane extends JdbEditorPane {
  private static final long serialVersionUID = 1L;
  private Column currentColumn = new Column();

  public Column getCurrentColumn(){
    return currentColumn;
  }

  // The given column is switched to the STRING data type (16) before it is kept
  public void setCurrentColumn(Column currentColumn){
    currentColumn.setDataType(16);
    this.currentColumn = currentColumn;
  }

  //Valores possiveis validos para 'currentStringDataType' => STRING, BIGDECIMAL, BOOLEAN, BYTE,
  //DOUBLE, FLOAT, INPUTSTREAM, INT, LONG, NULL_TYPES, OBJECT, SHORT, TIME, TIMESTAMP, UNASSIGNED_NULL
  //Valores de tipo do DataSet: "DATE";
  public void setColumnDataType(String columnDataType){
    if ( columnDataType.equals("DATE") )
      currentColumn.setDataType(13);
    else if ( columnDataType.equals("BIGDECIMAL") )
      currentColumn.setDataType(10);
    else if ( columnDataType.equals("BOOLEAN") )
      currentColumn.setDataType(11);
    else if ( columnDataType.equals("BYTE") )
      currentColumn.setDataType(2);
    else if ( columnDataType.equals("DOUBLE") )
      currentColumn.setDataType(7);
    else if ( columnDataType.equals("FLOAT") )
      currentColumn.setDataType(6);
    else if ( columnDataType.equals("INT") )
      currentColumn.setDataType(4);
    else if ( columnDataType.equals("INPUTSTREAM") )
      currentColumn.setDataType(12);
    else if ( columnDataType.equals("LONG") )
      currentColumn.setDataType(5);
    else if ( columnDataType.equals("NULL_TYPES") )
      currentColumn.setDataType(1);
    else if ( columnDataType.equals("SHORT") )
      currentColumn.setDataType(3);
    else if ( columnDataType.equals("TIME") )
      currentColumn.setDataType(14);
    else if ( columnDataType.equals("TIMESTAMP") )
      currentColumn.setDataType(15);
    else if ( columnDataType.equals("STRING") )
      currentColumn.setDataType(16);
    else if ( columnDataType.equals("OBJECT") )
      currentColumn.setDataType(17);
    else if ( columnDataType.equals("UNASSIGNED_NULL") ){
      JOptionPane.showMessageDialog(null,"UNASSIGNED_NULL");
      currentColumn.setDataType(0);
    }
  }
}
