/*
 * Describes the KawMensagem bean to visual builder tools by publishing two properties and
 * answering icon requests from four optional filename fields.
 */
package com.fendavia.udf;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 *  BeanInfo de KawMensagem: expoe as propriedades message e source.
 */

public class mensagemBeanInfo extends SimpleBeanInfo {
    Class<KawMensagem> beanClass = KawMensagem.class;
    String iconColor16x16Filename;
    String iconColor32x32Filename;
    String iconMono16x16Filename;
    String iconMono32x32Filename;

    public mensagemBeanInfo() {
    }

    /**
     * message is read-write, while source has no getter, so tools can set source but cannot show
     * its current value.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
    try {
        PropertyDescriptor _message = new PropertyDescriptor ( "message", beanClass, "getMessage", "setMessage" );
        PropertyDescriptor _source = new PropertyDescriptor ( "source", beanClass, null, "setSource" );
        PropertyDescriptor[] pds = new PropertyDescriptor[] {
            _message,
            _source
        };
        return pds;
    }
    catch( IntrospectionException ex ) {
        ex.printStackTrace();
        // A null array makes the Introspector fall back to reflective discovery of the bean's
        // getters and setters.
        return null;  }
    }

    // The methods below tell the tool where to find the artwork for this bean.

    public Image getIcon( int iconKind ) {
        // Each icon kind loads its file relative to this class only when the matching filename
        // field is set. Unset fields and unknown kinds give null, so no icon is shown.
        switch( iconKind ) {
        case BeanInfo.ICON_COLOR_16x16:
            return iconColor16x16Filename != null ? loadImage( iconColor16x16Filename ) : null;

        case BeanInfo.ICON_COLOR_32x32:
            return iconColor32x32Filename != null ? loadImage( iconColor32x32Filename ) : null;

        case BeanInfo.ICON_MONO_16x16:
            return iconMono16x16Filename != null ? loadImage( iconMono16x16Filename ) : null;

        case BeanInfo.ICON_MONO_32x32:
            return iconMono32x32Filename != null ? loadImage( iconMono32x32Filename ) : null;
        }

        return null;
    }
}
