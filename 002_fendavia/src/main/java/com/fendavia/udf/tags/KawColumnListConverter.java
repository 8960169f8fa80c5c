/*
 * Passes a swixml attribute's text through unchanged as a String. A missing attribute or value
 * yields an empty string rather than null.
 */
package com.fendavia.udf.tags;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

public class KawColumnListConverter implements Converter {

  public KawColumnListConverter() {
    super();
  }

  public Object convert(Class type, Attribute attr, Localizer lz) throws Exception {
    String currentColumnName = new String();
    if (attr != null && attr.getValue()!=null){
      currentColumnName = attr.getValue();
    }
    return currentColumnName;
  }

  public Class convertsTo() {
    return String.class;
  }
}
