/*
 * Describes GlobeLabel to visual builder tools by publishing only animationEnabled and answering
 * icon requests from four optional filename fields.
 */
package com.fendavia.udf.beans;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class GlobeLabelBeanInfo extends SimpleBeanInfo {
   Class<GlobeLabel> beanClass = GlobeLabel.class;
   String iconColor16x16Filename;
   String iconColor32x32Filename;
   String iconMono16x16Filename;
   String iconMono32x32Filename;

   public GlobeLabelBeanInfo() {
   }

   public PropertyDescriptor[] getPropertyDescriptors() {
      try {
         // Accessors are bound by method name, so renaming either one makes this throw
         // IntrospectionException. Tools label the property Global Image instead of its name.
         PropertyDescriptor _animationEnabled = new PropertyDescriptor ( "animationEnabled", beanClass, "getAnimationEnabled", "setAnimationEnabled" );
         _animationEnabled.setDisplayName("Global Image");
         PropertyDescriptor[] pds = new PropertyDescriptor[] {
            _animationEnabled
         };
         return pds;
      }
      catch( IntrospectionException ex ) {
         ex.printStackTrace();
         // Null makes the Introspector fall back to reflective discovery of all of the bean's
         // properties.
         return null;  }
   }

   // The methods below tell the tool where to find the artwork for this bean.

   public Image getIcon( int iconKind ) {
      // Files load relative to this class; unset filename fields and unknown kinds give null, so
      // no icon is shown.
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
