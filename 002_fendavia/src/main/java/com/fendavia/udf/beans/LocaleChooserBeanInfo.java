/*
 * Exposes LocaleChooser's locale and selectedLocale properties to bean tools through their get and
 * set methods. It also supplies a 32x32 color icon; every other icon kind gets null.
 */
package com.fendavia.udf.beans;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class LocaleChooserBeanInfo extends SimpleBeanInfo {
    Class beanClass = LocaleChooser.class;

    public LocaleChooserBeanInfo() {
    }
   public PropertyDescriptor[] getPropertyDescriptors(){
    try{
       // If any accessor is not found, the exception is printed and null is returned, so neither
       // property is reported.
       PropertyDescriptor _locale = new PropertyDescriptor ( "locale", beanClass, "getLocale", "setLocale" );
       PropertyDescriptor _selectedLocale = new PropertyDescriptor ( "selectedLocale", beanClass, "getSelectedLocale", "setSelectedLocale" );
        PropertyDescriptor pds[] = {
                               _locale,
                               _selectedLocale };
        return pds;
        }
        catch (IntrospectionException ex) {
            ex.printStackTrace();
        }return null;
    }
   public java.awt.Image getIcon(int iconKind) {
   if (iconKind == BeanInfo.ICON_COLOR_32x32) {
      // SimpleBeanInfo.loadImage resolves this path relative to this class as a resource.
      return loadImage("resources/LocaleChooserIconColor32.gif");
   }
   return null;
}
}
