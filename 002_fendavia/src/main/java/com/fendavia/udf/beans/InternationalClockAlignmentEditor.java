/*
 * A property editor that lets builder tools pick the clock's alignment from three names and emit
 * matching source code. The value is an Integer style kept in one field.
 */
package com.fendavia.udf.beans;

import java.beans.PropertyEditorSupport;

import javax.swing.SwingConstants;

public class InternationalClockAlignmentEditor extends PropertyEditorSupport {

   int style;

   public InternationalClockAlignmentEditor() {
   }

   public String[] getTags() {
      String[] result = { "LEFT","CENTER","RIGHT" };
      return result;
   }
   public String getJavaInitializationString() {
      switch (style) {
      case SwingConstants.CENTER:
         return "javax.swing.SwingConstants.CENTER";

      case SwingConstants.RIGHT:
         return "javax.swing.SwingConstants.RIGHT";

      default:
         return "javax.swing.SwingConstants.LEFT";
      }
   }

   /**
    * Any name other than CENTER or RIGHT, including lowercase names, becomes LEFT.
    */
   public void setAsText(String name) {
      if (name.equals("CENTER"))
         style = SwingConstants.CENTER;
      else if (name.equals("RIGHT"))
         style = SwingConstants.RIGHT;
      else
         style = SwingConstants.LEFT;
   }
   public String getAsText() {
      switch(style) {
      case SwingConstants.CENTER:
         return "CENTER";

      case SwingConstants.RIGHT:
         return "RIGHT";
      }
      return "LEFT";
   }

   public void setValue(Object o) {
      // Expects an Integer, and notifies listeners after every call even when the value is
      // unchanged.
      style = ((Integer)o).intValue();
      firePropertyChange();
   }

   public Object getValue() {
      return new Integer(style);
   }
}
