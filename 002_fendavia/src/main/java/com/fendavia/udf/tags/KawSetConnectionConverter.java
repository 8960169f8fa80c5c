/*
 * Returns a swixml attribute's value as a String, or an empty string when the attribute or its
 * value is missing, and prints any value it finds to standard output; it declares String as the
 * result type.
 */
package com.fendavia.udf.tags;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

public class KawSetConnectionConverter implements Converter {

  public KawSetConnectionConverter() {

  }

  public Object convert(Class type, Attribute attr, Localizer lz) throws Exception {
    String currentStringSetConnection = new String();

    if (attr != null && attr.getValue() != null) {

      currentStringSetConnection = attr.getValue();
      System.out.print("Connnection:" + attr.getValue());
    }

    return currentStringSetConnection;
  }

  public Class convertsTo() {
    return String.class;
  }
}
