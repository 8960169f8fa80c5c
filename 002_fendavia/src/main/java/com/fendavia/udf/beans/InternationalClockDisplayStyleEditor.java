/*
 * A property editor that maps DateFormat style ints to the names a builder tool lists and to Java
 * source for generated code.
 */
package com.fendavia.udf.beans;

import java.beans.PropertyEditorSupport;
import java.text.DateFormat;

public class InternationalClockDisplayStyleEditor extends PropertyEditorSupport {

   int style;

   public InternationalClockDisplayStyleEditor() {
   }

   public String[] getTags() {
      String[] result = { "DEFAULT","SHORT","MEDIUM","LONG","FULL" };
      return result;
   }
   public String getJavaInitializationString() {
      switch (style) {
      case DateFormat.FULL:
         return "java.text.DateFormat.FULL";

      case DateFormat.LONG:
         return "java.text.DateFormat.LONG";

      case DateFormat.MEDIUM:
         return "java.text.DateFormat.MEDIUM";

      case DateFormat.SHORT:
         return "java.text.DateFormat.SHORT";

      default:
         return "java.text.DateFormat.DEFAULT";
      }
   }

   /**
    * DEFAULT and unknown names both store MEDIUM. DateFormat.DEFAULT and MEDIUM are both 2, so
    * choosing DEFAULT reads back as MEDIUM and generates java.text.DateFormat.MEDIUM.
    */
   public void setAsText(String name) {
      if (name.equals("SHORT"))
         style = DateFormat.SHORT;
      else if (name.equals("MEDIUM"))
         style = DateFormat.MEDIUM;
      else if (name.equals("LONG"))
         style = DateFormat.LONG;
      else if (name.equals("FULL"))
         style = DateFormat.FULL;
      else
         style = DateFormat.MEDIUM;
   }
   public String getAsText() {
      switch(style) {
      case DateFormat.FULL:
         return "FULL";

      case DateFormat.LONG:
         return "LONG";

      case DateFormat.MEDIUM:
         return "MEDIUM";

      case DateFormat.SHORT:
         return "SHORT";
      }
      // Reached only by values outside 0 to 3, so DEFAULT is shown just for out-of-range styles.
      return "DEFAULT";
   }

   public void setValue(Object o) {
      // Expects an Integer, and fires a change on every call.
      style = ((Integer)o).intValue();
      firePropertyChange();
   }

   public Object getValue() {
      return new Integer(style);
   }
}
