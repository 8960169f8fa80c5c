package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.DataSet;

/** Componente cujo valor vem de uma coluna de um DataSet (por um DBSliderDataBinder, por exemplo). */
public interface DBDataBinder {
  void setDataSet(DataSet dataSet);
  DataSet getDataSet();
  void setColumnName(String columnName);
  String getColumnName();
  void setUnknownDataValueMode(int mode);
  int getUnknownDataValueMode();
}
