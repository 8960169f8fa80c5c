/*
 * A slider whose data-binding getters and setters all forward to a DBSliderDataBinder that is
 * built with the slider itself as argument. The constructors only pass their values on to JSlider,
 * defaulting to horizontal orientation, a range of 0 to 100 and a value of 50.
 */
package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.ColumnAware;
import com.fendavia.jkx.dataset.DataSet;

import java.io.Serializable;

import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;

public class JdbSlider extends JSlider implements DBDataBinder, ColumnAware, Serializable {

  
  /**
   * Field initializers run after super(...) returns, so the binder is created only once the
   * JSlider constructor has finished.
   */
  protected DBSliderDataBinder dataBinder= new DBSliderDataBinder(this);
  
  
  public JdbSlider() {
    this(JdbSlider.HORIZONTAL, 0, 100, 50);
  }
  public JdbSlider(int orientation) {
    this(orientation, 0, 100, 50);
  }
  public JdbSlider(int min, int max) {
    // The start value is the integer midpoint, truncated toward zero: min 1 and max 4 give 2.
    this(JdbSlider.HORIZONTAL, min, max, (min + max) / 2);
  }
  public JdbSlider(int min, int max, int value) {
    this(JdbSlider.HORIZONTAL, min, max, value);
  }
  public JdbSlider(int orientation, int min, int max, int value) {
    super(orientation,min,max,value);
  }
  public JdbSlider(BoundedRangeModel brm) {
    super(brm);
  }
  
  
  //Implementácia interfacu DBDataBinder
  public void setDataSet(DataSet dataSet) {
    dataBinder.setDataSet(dataSet);
  }
  public DataSet getDataSet() {
    return dataBinder.getDataSet();
  }
  public void setColumnName(String columnName) {
    dataBinder.setColumnName(columnName);
  }
  public String getColumnName() {
    return dataBinder.getColumnName();
  }
  public void setUnknownDataValueMode(int mode) {
    dataBinder.setUnknownDataValueMode(mode);
  }
  public int getUnknownDataValueMode() {
    return dataBinder.getUnknownDataValueMode();
  }
  
  
  //Package Method
  DBSliderDataBinder getDataBinder() {
    return dataBinder;
  }
  
  
  
}
