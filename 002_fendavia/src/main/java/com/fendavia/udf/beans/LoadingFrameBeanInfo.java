/*
 * Describes LoadingFrame to bean tools: one write-only visible property mapped to setVisible, plus
 * icons looked up through four filename fields.
 */
package com.fendavia.udf.beans;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class LoadingFrameBeanInfo extends SimpleBeanInfo {
    Class beanClass = LoadingFrame.class;
    /**
     * None of the four filenames is assigned in this class, so getIcon returns null for every kind
     * until they are set.
     */
    String iconColor16x16Filename;
    String iconColor32x32Filename;
    String iconMono16x16Filename;
    String iconMono32x32Filename;

    public LoadingFrameBeanInfo() {
    }
    public PropertyDescriptor[] getPropertyDescriptors(){
    try{
       // A null read method makes the property write-only. If no matching setVisible is found, the
       // IntrospectionException is printed and null is returned.
       PropertyDescriptor _visible = new PropertyDescriptor ( "visible", beanClass, null, "setVisible" );
        PropertyDescriptor pds[] = {
                 _visible };
        return pds;
        }
        catch (IntrospectionException ex) {
            ex.printStackTrace();
        }return null;
    }

    public Image getIcon(int iconKind) {
        switch (iconKind) {
        case BeanInfo.ICON_COLOR_16x16:
            return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
        case BeanInfo.ICON_COLOR_32x32:
            return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
        case BeanInfo.ICON_MONO_16x16:
            return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
        case BeanInfo.ICON_MONO_32x32:
            return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
        // Any icon kind outside the four BeanInfo constants gets null.
        default: return null;
        }
    }
}
