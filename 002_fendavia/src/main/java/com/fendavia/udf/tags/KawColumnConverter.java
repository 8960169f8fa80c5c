/*
 * Converts a swixml attribute into a fresh Column whose only set property is its name, taken
 * verbatim from the attribute text. With no attribute or no value, convert returns null rather
 * than an empty Column.
 */
package com.fendavia.udf.tags;

import com.fendavia.jkx.dataset.Column;


import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

/**
 * <p>Title: KawColumnConverter</p>
 * <p>Description: swixml Attribute parser for columns atribute. </p>
 *
 */
public class KawColumnConverter implements Converter {

  public KawColumnConverter() {
    super();
  }

  public Object convert(Class type, Attribute attr, Localizer lz) throws Exception {
    Column currentColumn=null;

    if (attr != null && attr.getValue()!=null){
    		currentColumn = new Column();
      	currentColumn.setColumnName(attr.getValue());
    }
    return currentColumn;
  }

  public Class convertsTo() {
    return com.fendavia.jkx.dataset.Column.class;
  }
}
