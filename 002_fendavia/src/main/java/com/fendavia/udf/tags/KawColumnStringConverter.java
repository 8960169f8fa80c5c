/*
 * Returns the attribute's text as it is, so swixml can supply it to String-typed setters. When the
 * attribute or its value is missing, the result is an empty string.
 */
package com.fendavia.udf.tags;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

public class KawColumnStringConverter implements Converter {

  public KawColumnStringConverter() {
    super();
  }

  public Object convert(Class type, Attribute attr, Localizer lz) throws Exception {
    String currentStringParametro = new String();
    if (attr != null && attr.getValue()!=null){
      currentStringParametro = attr.getValue();
    }
    return currentStringParametro;
  }

  public Class convertsTo() {
    return java.lang.String.class;
  }

}
