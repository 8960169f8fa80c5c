/*
 * A no-argument subclass of InternationalClock that adds no behaviour of its own.
 */
package com.fendavia.udf.tags;

import com.fendavia.udf.beans.InternationalClock;

public class KawClock extends InternationalClock {
  public KawClock() {
    super();
  }
}
