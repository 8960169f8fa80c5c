package com.fendavia.jkx.dataset;

/** Componente ligado a uma coluna de um DataSet. */
public interface ColumnAware {
  void setDataSet(DataSet dataSet);
  DataSet getDataSet();
  void setColumnName(String columnName);
  String getColumnName();
}
