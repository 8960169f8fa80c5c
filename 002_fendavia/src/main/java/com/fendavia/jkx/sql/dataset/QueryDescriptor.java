package com.fendavia.jkx.sql.dataset;

import com.fendavia.jkx.dataset.ReadWriteRow;

/**
 * Consulta de um QueryDataSet: banco, texto SQL e a linha de onde vem os parametros. Um parametro
 * ":nome" toma o valor da coluna de mesmo nome; cada "?" toma, pela ordem, a coluna de mesma posicao.
 */
public class QueryDescriptor {
  private final Database database;
  private final String queryString;
  private final ReadWriteRow parameters;

  public QueryDescriptor(Database database, String queryString, ReadWriteRow parameters, boolean executeOnOpen, int loadOption) {
    this.database = database;
    this.queryString = queryString;
    this.parameters = parameters;
  }

  public QueryDescriptor(Database database, String queryString) {
    this(database, queryString, null, true, 0);
  }

  public Database getDatabase() { return database; }
  public String getQueryString() { return queryString; }
  public ReadWriteRow getParameterRow() { return parameters; }
}
