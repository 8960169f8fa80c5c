/*
 * A no-argument subclass of Column that adds no behaviour of its own.
 */
package com.fendavia.udf.tags;

import com.fendavia.jkx.dataset.Column;

public class KawColumn extends Column {
  public KawColumn() {
    super();
  }
}
