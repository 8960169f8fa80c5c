/*
 * Passes a swixml attribute's text through unchanged as a String and prints it to standard output
 * without a newline. A missing attribute or value yields an empty string.
 */
package com.fendavia.udf.tags;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

public class KawColumnNameConverter implements Converter {

  public KawColumnNameConverter() {
    super();
  }

  public Object convert(Class type, Attribute attr, Localizer lz) throws Exception {
    String currentColumnName = new String();
    if (attr != null && attr.getValue()!=null){
      currentColumnName = attr.getValue();
      System.out.print(attr.getValue());
    }
    return currentColumnName;
  }

  public Class convertsTo() {
    return String.class;
  }
}
