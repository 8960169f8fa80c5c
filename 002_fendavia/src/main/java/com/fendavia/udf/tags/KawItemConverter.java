/*
 * Swixml converter that yields an attribute's raw text as a String, or an empty string when the
 * attribute or its value is null. The target type and the Localizer are ignored.
 */
package com.fendavia.udf.tags;

import javax.swing.JOptionPane;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

public class KawItemConverter implements Converter {

    public Object convert(final Class type, final Attribute attr, final Localizer lz) throws Exception {
        String currentItens = new String();
        if ((attr != null) && (attr.getValue() != null)) {
            currentItens = attr.getValue();
        }
        return currentItens;
    }

    public Class convertsTo() {
        return String.class;
    }
    
}
