package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.DataSet;

/** Liga um JdbSlider a uma coluna numerica: a posicao mostra o valor da linha e o grava ao mover. */
public class DBSliderDataBinder implements DBDataBinder {
  /** o que o slider mostra quando a coluna e nula: o valor que ja estava ou o minimo */
  public static final int DEFAULT = 0;
  public static final int MINIMUM = 1;

  private final JdbSlider slider;
  private int unknownDataValueMode = DEFAULT;
  private final Vinculo vinculo;

  public DBSliderDataBinder(JdbSlider jdbSlider) {
    slider = jdbSlider;
    vinculo = new Vinculo(jdbSlider) {
      void mostra() {
        Object v = valor();
        if (v instanceof Number) {
          slider.setValue(((Number) v).intValue());
        } else if (unknownDataValueMode == MINIMUM) {
          slider.setValue(slider.getMinimum());
        }
      }

      Object valorDigitado() {
        return slider.getValue();
      }
    };
    slider.addChangeListener(e -> {
      if (!slider.getValueIsAdjusting()) {
        vinculo.mudou();
      }
    });
  }

  public void setDataSet(DataSet dataSet) { vinculo.setDataSet(dataSet); }
  public DataSet getDataSet() { return vinculo.getDataSet(); }
  public void setColumnName(String columnName) { vinculo.setColumnName(columnName); }
  public String getColumnName() { return vinculo.getColumnName(); }
  public void setUnknownDataValueMode(int mode) { unknownDataValueMode = mode; }
  public int getUnknownDataValueMode() { return unknownDataValueMode; }
}
