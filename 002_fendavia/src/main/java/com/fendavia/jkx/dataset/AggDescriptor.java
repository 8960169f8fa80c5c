/*
 * Immutable description of an aggregate: the columns that form each group, the column being
 * aggregated, and the AggOperator that computes the result.
 */
package com.fendavia.jkx.dataset;

/** Agregado de uma coluna: agrupamento, coluna agregada e operador. */
public class AggDescriptor {
  private final String[] groupColumns;
  private final String aggColumn;
  private final AggOperator aggOperator;

  public AggDescriptor(String[] groupColumns, String aggColumn, AggOperator aggOperator) {
    // A null group list becomes an empty array, so getGroupColumns never returns null.
    this.groupColumns = groupColumns == null ? new String[0] : groupColumns;
    this.aggColumn = aggColumn;
    this.aggOperator = aggOperator;
  }

  public String[] getGroupColumns() { return groupColumns; }
  public String getAggColumn() { return aggColumn; }
  public AggOperator getAggOperator() { return aggOperator; }
}
