/*
 * Extends the database label with a Column that mirrors the label's column name, so
 * getCurrentColumn reports the same name the label binds to.
 */
package com.fendavia.udf.tags;

import com.fendavia.dbswing.JdbLabel;
import com.fendavia.jkx.dataset.Column;

import javax.swing.Icon;

public class KawDbLabel extends JdbLabel {
  private Column currentColumn;

  public KawDbLabel() {
    // Every constructor creates its own Column, so the field is set from construction on.
    currentColumn = new Column();
  }

  public KawDbLabel(Icon image, int horizontalAlignment) {
    super(image, horizontalAlignment);
    currentColumn = new Column();
  }

  public KawDbLabel(Icon image) {
    super(image);
    currentColumn = new Column();
  }

  public KawDbLabel(String text, Icon icon, int horizontalAlignment) {
    super(text, icon, horizontalAlignment);
    currentColumn = new Column();
  }

  public KawDbLabel(String text, int horizontalAlignment) {
    super(text, horizontalAlignment);
    currentColumn = new Column();
  }

  public KawDbLabel(String text) {
    super(text);
    currentColumn = new Column();
  }

  @Override
  public void setColumnName(String columnName) {
    // The superclass binding is updated first and the mirrored Column second, both with the same
    // string.
    super.setColumnName(columnName);
    currentColumn.setColumnName(columnName);
  }

  @Override
  public String getColumnName() {
    return super.getColumnName();
  }

  public Column getCurrentColumn(){
    return currentColumn;
  }

}
