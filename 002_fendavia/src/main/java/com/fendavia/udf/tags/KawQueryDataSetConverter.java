/*
 * Returns a swixml XML attribute's value unchanged as a String, or an empty string when the
 * attribute or its value is null; convertsTo declares String as the result type.
 */
package com.fendavia.udf.tags;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

public class KawQueryDataSetConverter implements Converter {

  public KawQueryDataSetConverter() {

  }

  public Object convert(Class type, Attribute attr, Localizer lz) throws Exception {
    String currentStringQueryDataSet = new String();

    if (attr != null && attr.getValue() != null) {
      currentStringQueryDataSet = attr.getValue();
    }

    return currentStringQueryDataSet;
  }

  public Class convertsTo() {
    return String.class;
  }
}
