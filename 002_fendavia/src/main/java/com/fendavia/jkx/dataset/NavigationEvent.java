/*
 * Event carrying only its source DataSet, sent to navigation listeners after the current row
 * moves.
 */
package com.fendavia.jkx.dataset;

import java.util.EventObject;

public class NavigationEvent extends EventObject {
  private static final long serialVersionUID = 1L;

  public NavigationEvent(DataSet source) {
    super(source);
  }

  public DataSet getDataSet() {
    return (DataSet) getSource();
  }
}
