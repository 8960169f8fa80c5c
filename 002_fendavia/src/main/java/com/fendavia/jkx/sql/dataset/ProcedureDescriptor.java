package com.fendavia.jkx.sql.dataset;

import com.fendavia.jkx.dataset.ReadWriteRow;

/** Chamada de procedimento (ex.: "CALL P(:COL, :ORIGINAL.COL)"), com a linha de parametros extra. */
public class ProcedureDescriptor extends QueryDescriptor {

  public ProcedureDescriptor(Database database, String procedureString, ReadWriteRow parameters, boolean executeOnOpen, int loadOption) {
    super(database, procedureString, parameters, executeOnOpen, loadOption);
  }

  public String getProcedureString() {
    return getQueryString();
  }
}
