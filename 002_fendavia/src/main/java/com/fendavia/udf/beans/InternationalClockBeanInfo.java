/*
 * Describes InternationalClock to visual builder tools: seven properties, localized short
 * descriptions for four of them, custom editors for dateStyle and horizontalAlignment, and one
 * icon.
 */
package com.fendavia.udf.beans;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ResourceBundle;

public class InternationalClockBeanInfo extends SimpleBeanInfo {
   Class<InternationalClock> beanClass = InternationalClock.class;

   /**
    * The bundle is loaded when this object is built, so a missing bundle throws
    * MissingResourceException from the constructor.
    */
   ResourceBundle res =
      ResourceBundle.getBundle(
         "com.fendavia.samples.dbswing.multilingual.beans.resources.InternationalClockRes");

   public InternationalClockBeanInfo() {
   }

   public PropertyDescriptor[] getPropertyDescriptors() {
      try {
         // Accessors are found by naming convention, isClockEnabled or getClockEnabled plus
         // setClockEnabled; if they are missing, this throws IntrospectionException.
         PropertyDescriptor _clockEnabled = new PropertyDescriptor ( "clockEnabled", beanClass );
         PropertyDescriptor _dateStyle = new PropertyDescriptor ( "dateStyle", beanClass );
         // A missing key throws MissingResourceException, which the IntrospectionException handler
         // below does not catch.
         _dateStyle.setShortDescription(res.getString("dateStyle"));
         // Tools show this int as a DateFormat style name picked from a list.
         _dateStyle.setPropertyEditorClass(InternationalClockDisplayStyleEditor.class);
         PropertyDescriptor _displayDate = new PropertyDescriptor ( "displayDate", beanClass );
         _displayDate.setShortDescription(res.getString("displayDate"));
         PropertyDescriptor _displayTime = new PropertyDescriptor ( "displayTime", beanClass );
         _displayTime.setShortDescription(res.getString("displayTime"));
         PropertyDescriptor _horizontalAlignment = new PropertyDescriptor ( "horizontalAlignment", beanClass );
         _horizontalAlignment.setPropertyEditorClass(InternationalClockAlignmentEditor.class);
         PropertyDescriptor _locale = new PropertyDescriptor ( "locale", beanClass );
         PropertyDescriptor _timeStyle = new PropertyDescriptor ( "timeStyle", beanClass );
         _timeStyle.setShortDescription(res.getString("timeStyle"));
         PropertyDescriptor[] pds = new PropertyDescriptor[] {
            _clockEnabled,
            _dateStyle,
            _displayDate,
            _displayTime,
            _horizontalAlignment,
            _locale,
            _timeStyle
         };
         return pds;
      }
      catch( IntrospectionException ex ) {
         ex.printStackTrace();
         // Any introspection failure drops all seven descriptors, and null makes the Introspector
         // fall back to reflection.
         return null;  }
   }

   // The methods below tell the tool where to find the artwork for this bean.

   public Image getIcon( int iconKind ) {
      // Only the 32x32 colour kind has artwork, loaded relative to this class; every other kind
      // gives null.
      switch( iconKind ) {
      case BeanInfo.ICON_COLOR_32x32:
         return loadImage( "resources/InternationalClockIconColor32.gif" );
      }

      return null;
   }
}
