package com.fendavia.jkx.dataset;

import java.util.EventObject;

public class DataChangeEvent extends EventObject {
  private static final long serialVersionUID = 1L;

  /** toda a lista de linhas mudou (abertura, refresh, filtro do mestre) */
  public static final int DATA_CHANGED = 1;
  public static final int ROW_ADDED = 2;
  public static final int ROW_DELETED = 3;
  /** um valor da linha corrente (ou a linha gravada) mudou */
  public static final int ROW_CHANGED = 4;
  public static final int POST_ROW = 5;

  private final int id;
  private final int rowAffected;

  public DataChangeEvent(DataSet source, int id, int rowAffected) {
    super(source);
    this.id = id;
    this.rowAffected = rowAffected;
  }

  public int getID() {
    return id;
  }

  public int getRowAffected() {
    return rowAffected;
  }

  public DataSet getDataSet() {
    return (DataSet) getSource();
  }
}
