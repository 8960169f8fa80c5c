/*
 * Turns a swixml attribute of the form width,height into a java.awt.Dimension, or returns null
 * when the attribute or its value is absent; the raw value is also printed to standard output.
 */
package com.fendavia.udf.tags;

import com.fendavia.udf.fendavia;

import java.awt.Dimension;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

public class DimensionConverter implements Converter {

  public DimensionConverter() {
    super();
  }

  public Object convert(Class type, Attribute attr, Localizer lz) throws Exception {
    Dimension currentDimension=null;
    if (attr != null && attr.getValue()!=null){
      // The value must contain a comma, because with none indexOf gives -1 and substring(0,-1)
      // throws. For "120,30" the width text is "120" and the height text is "30".
      int width = fendavia.StringtoInteiro(attr.getValue().substring(0,attr.getValue().indexOf(",")));
      int height = fendavia.StringtoInteiro(attr.getValue().substring(attr.getValue().indexOf(",")+1));
      currentDimension = new Dimension(width,height);
      System.out.print(attr.getValue());
    }
    return currentDimension;
  }

  public Class convertsTo() {
    return java.awt.Dimension.class;
  }
}
