/*
 * Extends Database and adds a lookup that maps a name (case-insensitive) to one of five Database
 * fields. Any name not listed falls back to databaseCad.
 */
package com.fendavia.udf;

import com.fendavia.jkx.sql.dataset.Database;

public class KawSetBD extends Database{
  Database databaseFaturamento;
  Database databaseCad;
  Database databaseFinanceiro;
  Database databasePostgreSQL;
  Database databaseMysql;

  public KawSetBD() {
  }
  /**
   * Has a return type, so it is an ordinary method and not a constructor. A null Bco throws
   * NullPointerException at the first comparison.
   */
  public Database KawSetBD(String Bco) throws Exception {
    if (Bco.equalsIgnoreCase("Cad")) {
      return databaseCad;
    }
    if (Bco.equalsIgnoreCase("Faturamento")) {
      return databaseFaturamento;
    }
    if (Bco.equalsIgnoreCase("Financeiro")) {
      return databaseFinanceiro;
    }
    if (Bco.equalsIgnoreCase("mysql")) {
        return databaseMysql;
    }
    if (Bco.equalsIgnoreCase("postgresql")) {
        return databasePostgreSQL;
    }

    return databaseCad;
  }

}
