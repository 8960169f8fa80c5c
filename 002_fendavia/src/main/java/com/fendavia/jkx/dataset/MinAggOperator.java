/*
 * Keeps the smallest non-null value of the aggregated column in the one-row result, skipping null
 * values.
 */
package com.fendavia.jkx.dataset;

public class MinAggOperator extends AggOperator {
  private static final long serialVersionUID = 1L;

  public MinAggOperator() {
  }

  public void add(ReadRow row, long internalRow, boolean first) {
    row.getVariant(aggColumn.ordinal, aggValue);
    aggDataSet.getVariant(resultColumn.ordinal, resultValue);
    // The first non-null value is taken when the result is still null; otherwise only a strictly
    // smaller value replaces it.
    if (!aggValue.isNull() && (resultValue.isNull() || aggValue.compareTo(resultValue) < 0)) {
      aggDataSet.setVariant(resultColumn.ordinal, aggValue);
    }
  }

  public void delete(ReadRow row, long internalRow) {
    // o DataSet recalcula o grupo inteiro quando uma linha sai dele
  }
}
