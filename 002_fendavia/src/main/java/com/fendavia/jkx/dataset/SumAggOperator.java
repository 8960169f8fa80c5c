/*
 * Keeps a running sum in a result column as rows are added or removed. Each call reads the
 * aggregated column from the row and the current total from aggDataSet, combines them, and writes
 * the total back.
 */
package com.fendavia.jkx.dataset;

import com.fendavia.jk.util.DEBUG;

public class SumAggOperator extends AggOperator {
  private static final long serialVersionUID = 1L;


    public SumAggOperator() {
  }

  public void add(ReadRow row, long ds_row, boolean op) {
    DEBUG.check(row != null);
    DEBUG.check(aggColumn != null);
    row.getVariant(aggColumn.ordinal, aggValue);
    aggDataSet.getVariant(resultColumn.ordinal,resultValue);

    // Adds the row's value to the current total before storing it back.
    aggValue.add(resultValue, resultValue);
    aggDataSet.setVariant(resultColumn.ordinal,resultValue);
  }

  public void delete(ReadRow row, long table_row) {
      row.getVariant(aggColumn.ordinal, aggValue);
      aggDataSet.getVariant(resultColumn.ordinal,resultValue);

      // Removes the row's value from the total, the reverse of add.
      resultValue.subtract(aggValue, resultValue);
      aggDataSet.setVariant(resultColumn.ordinal,resultValue);
  }

}
