package com.fendavia.jkx.dataset;

/** Grava no banco as linhas incluidas, alteradas e excluidas de um DataSet. */
public interface Resolver {
  void resolveData(StorageDataSet dataSet);
}
