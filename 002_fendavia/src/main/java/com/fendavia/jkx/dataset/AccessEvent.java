/*
 * Event a DataSet sends to its AccessListeners. It carries an id, OPEN or CLOSE, and for CLOSE a
 * reason such as STRUCTURE_CHANGE; both are fixed at construction.
 */
package com.fendavia.jkx.dataset;

import java.util.EventObject;

public class AccessEvent extends EventObject {
  private static final long serialVersionUID = 1L;

  public static final int OPEN = 1;
  public static final int CLOSE = 2;

  /** razoes do CLOSE */
  public static final int UNSPECIFIED = 0;
  public static final int STRUCTURE_CHANGE = 1;

  private final int id;
  private final int reason;

  public AccessEvent(DataSet source, int id, int reason) {
    super(source);
    this.id = id;
    this.reason = reason;
  }

  public int getID() {
    return id;
  }

  public int getReason() {
    return reason;
  }
}
