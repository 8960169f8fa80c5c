/*
 * Counts rows: each added row raises the running result held by the aggregate's result row by one,
 * and each deleted row lowers it by one.
 */
package com.fendavia.jkx.dataset;

public class CountAggOperator extends AggOperator {
  private static final long serialVersionUID = 1L;

  public CountAggOperator() {
  }

  public void add(ReadRow row, long internalRow, boolean first) {
    // The first argument is ignored, so the result row's starting value is the base the count
    // grows from.
    aggDataSet.getVariant(resultColumn.ordinal, resultValue);
    new Variant(1).add(resultValue, resultValue);
    aggDataSet.setVariant(resultColumn.ordinal, resultValue);
  }

  public void delete(ReadRow row, long internalRow) {
    aggDataSet.getVariant(resultColumn.ordinal, resultValue);
    resultValue.subtract(new Variant(1), resultValue);
    aggDataSet.setVariant(resultColumn.ordinal, resultValue);
  }
}
