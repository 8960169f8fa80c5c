/*
 * Swixml converter that returns an attribute's raw value as a String, or an empty string when the
 * attribute or its value is null. It also prints the value to standard output without a newline.
 */
package com.fendavia.udf.tags;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

public class KawDisplayColumnsConverter implements Converter {

    public Object convert(final Class type, final Attribute attr, final Localizer lz) throws Exception {
        String currentDisplayColumns = new String();
        if ((attr != null) && (attr.getValue() != null)){
            currentDisplayColumns = attr.getValue();
            System.out.print(attr.getValue());
        }
        return currentDisplayColumns;
        
    }

    public Class convertsTo() {
        return String.class;
    }
   
}
