package com.fendavia.jkx.dataset;

import java.io.Serializable;

/**
 * Operador de agregado. O DataSet prepara os campos e chama add para cada linha do grupo;
 * o resultado fica na coluna resultColumn de aggDataSet.
 */
public abstract class AggOperator implements Serializable {
  private static final long serialVersionUID = 1L;

  protected Column aggColumn;
  protected ReadWriteRow aggDataSet;
  protected Column resultColumn;
  protected Variant aggValue = new Variant();
  protected Variant resultValue = new Variant();

  public abstract void add(ReadRow row, long internalRow, boolean first);

  public abstract void delete(ReadRow row, long internalRow);

  /** Prepara o operador para um grupo: coluna agregada, linha e coluna do resultado. */
  public void init(Column aggColumn, ReadWriteRow aggDataSet, Column resultColumn) {
    this.aggColumn = aggColumn;
    this.aggDataSet = aggDataSet;
    this.resultColumn = resultColumn;
  }
}
