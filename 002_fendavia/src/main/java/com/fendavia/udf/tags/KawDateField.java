/*
 * A DateField whose constructor fixes the preferred size at 60 by 20 pixels.
 */
package com.fendavia.udf.tags;

import java.awt.Dimension;

import net.sf.nachocalendar.components.DateField;

public class KawDateField extends DateField {

  public  KawDateField() {
    super();
    setPreferredSize(new Dimension(60, 20));
  }

}
