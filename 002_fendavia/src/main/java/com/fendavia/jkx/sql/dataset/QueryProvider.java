package com.fendavia.jkx.sql.dataset;

/** Fornece a um QueryDataSet a consulta de onde ele le as linhas. */
public class QueryProvider {
  private QueryDescriptor query;

  public QueryProvider() {
  }

  public void setQuery(QueryDescriptor query) {
    this.query = query;
  }

  public QueryDescriptor getQuery() {
    return query;
  }
}
