/*
 * Writes a dataset's pending changes with generated DELETE, UPDATE and INSERT statements on its
 * table, in that order, all on the database's current connection. The columns used in WHERE
 * clauses are chosen by updateMode. Every DELETE and UPDATE must affect at least one row. Keys
 * generated by an INSERT are copied back into the row.
 */
package com.fendavia.jkx.sql.dataset;

import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.DataSetException;
import com.fendavia.jkx.dataset.Resolver;
import com.fendavia.jkx.dataset.StorageDataSet;
import com.fendavia.jkx.dataset.Variant;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Grava as mudancas de um DataSet com INSERT, UPDATE e DELETE na sua tabela. A linha e achada
 * pelas colunas rowId (a chave primaria) ou, sem elas, por todos os valores originais.
 */
public class QueryResolver implements Resolver {
  /**
   * ALL_COLUMNS filters by every writable column, KEY_COLUMNS by the rowId columns, and
   * CHANGED_COLUMNS by the rowId columns plus those changed.
   */
  public static final int ALL_COLUMNS = 0;
  public static final int KEY_COLUMNS = 1;
  public static final int CHANGED_COLUMNS = 2;

  private Database database;
  private int updateMode = KEY_COLUMNS;

  public QueryResolver() {
  }

  public void setDatabase(Database database) { this.database = database; }
  public Database getDatabase() { return database; }
  public void setUpdateMode(int updateMode) { this.updateMode = updateMode; }
  public int getUpdateMode() { return updateMode; }

  public void resolveData(StorageDataSet ds) {
    // Without its own database, the resolver takes it from the dataset's query, which works only
    // when the dataset is a QueryDataSet.
    Database db = database != null ? database : ((QueryDataSet) ds).getQuery().getDatabase();
    String tabela = ds.getTableName();
    if (tabela == null) {
      throw new DataSetException("DataSet sem tabela para gravar");
    }
    // A schema is prefixed only when the table name has none of its own.
    if (!tabela.contains(".") && ds.getSchemaName() != null && !ds.getSchemaName().isEmpty()) {
      tabela = ds.getSchemaName() + "." + tabela;
    }
    List<Column> colunas = new ArrayList<>(), chaves = new ArrayList<>();
    for (Column c : ds.getColumns()) {
      if (c.isResolvable()) {
        colunas.add(c);
        if (c.isRowId()) {
          chaves.add(c);
        }
      }
    }
    // With no rowId column, every writable column filters, whatever the mode.
    if (chaves.isEmpty() || updateMode == ALL_COLUMNS) {
      chaves = colunas;
    }
    try {
      Connection con = db.getJdbcConnection();
      for (StorageDataSet.Linha l : ds.getLinhasExcluidas()) {
        List<Object> vs = new ArrayList<>();
        executa(con, "DELETE FROM " + tabela + onde(chaves, l, vs), vs, true);
      }
      for (StorageDataSet.Linha l : ds.getLinhas(StorageDataSet.ALTERADA)) {
        List<Object> vs = new ArrayList<>();
        StringBuilder set = new StringBuilder();
        // A copy is made so that adding changed columns does not grow the list shared by later
        // rows.
        List<Column> filtro = updateMode == CHANGED_COLUMNS ? new ArrayList<>(chaves) : chaves;
        for (Column c : colunas) {
          // Values are compared with Variant.compara, so Integer 5 against Long 5 is not a change.
          if (Variant.compara(l.valores[c.ordinal], l.originais[c.ordinal]) != 0) {
            set.append(set.length() == 0 ? "" : ", ").append(c.getServerColumnName()).append(" = ?");
            // The SET values are added before onde appends the WHERE values, matching the order of
            // the placeholders.
            vs.add(l.valores[c.ordinal]);
            if (updateMode == CHANGED_COLUMNS && !filtro.contains(c)) {
              filtro.add(c);
            }
          }
        }
        // A changed row whose values all compare equal to the originals sends no statement.
        if (set.length() > 0) {
          executa(con, "UPDATE " + tabela + " SET " + set + onde(filtro, l, vs), vs, true);
        }
      }
      for (StorageDataSet.Linha l : ds.getLinhas(StorageDataSet.INCLUIDA)) {
        List<Object> vs = new ArrayList<>();
        StringBuilder nomes = new StringBuilder(), marcas = new StringBuilder();
        for (Column c : colunas) {
          // Null values are left out, so the table's defaults apply to those columns.
          if (l.valores[c.ordinal] != null) {
            nomes.append(nomes.length() == 0 ? "" : ", ").append(c.getServerColumnName());
            marcas.append(marcas.length() == 0 ? "?" : ", ?");
            vs.add(l.valores[c.ordinal]);
          }
        }
        String sql = "INSERT INTO " + tabela + " (" + nomes + ") VALUES (" + marcas + ")";
        try (PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
          for (int i = 0; i < vs.size(); i++) {
            ps.setObject(i + 1, vs.get(i));
          }
          ps.executeUpdate();
          copiaGerados(ps, ds, l);
        }
      }
    } catch (SQLException e) {
      throw new DataSetException(e.getMessage(), e);
    }
  }

  private static String onde(List<Column> chaves, StorageDataSet.Linha l, List<Object> vs) {
    StringBuilder sb = new StringBuilder();
    for (Column c : chaves) {
      sb.append(sb.length() == 0 ? " WHERE " : " AND ").append(c.getServerColumnName());
      Object o = l.originais[c.ordinal];
      // A null original becomes "IS NULL", because "= NULL" matches no row in SQL. Keys ID=7 and
      // COD=null give " WHERE ID = ? AND COD IS NULL" with values [7].
      if (o == null) {
        sb.append(" IS NULL");
      } else {
        sb.append(" = ?");
        vs.add(o);
      }
    }
    return sb.toString();
  }

  private static void executa(Connection con, String sql, List<Object> vs, boolean umaLinha) throws SQLException {
    try (PreparedStatement ps = con.prepareStatement(sql)) {
      for (int i = 0; i < vs.size(); i++) {
        ps.setObject(i + 1, vs.get(i));
      }
      // Zero affected rows means the filter found nothing. The save then fails and Database rolls
      // the transaction back.
      if (ps.executeUpdate() == 0 && umaLinha) {
        throw new DataSetException("Linha nao encontrada no banco (alterada ou excluida por outro usuario): " + sql);
      }
    }
  }

  /** Valores gerados pelo banco (serial, auto_increment) voltam para a linha incluida. */
  private static void copiaGerados(PreparedStatement ps, StorageDataSet ds, StorageDataSet.Linha l) throws SQLException {
    try (ResultSet rs = ps.getGeneratedKeys()) {
      // Drivers may return null or an empty result here, and in that case the row is left as it
      // is.
      if (rs == null || !rs.next()) {
        return;
      }
      ResultSetMetaData md = rs.getMetaData();
      for (int i = 1; i <= md.getColumnCount(); i++) {
        String nome = md.getColumnLabel(i);
        Column alvo = null;
        // A generated column is matched to a dataset column by its label.
        if (ds.hasColumn(nome)) {
          alvo = ds.getColumn(nome);
        } else if (md.getColumnCount() == 1) {
          for (Column c : ds.getColumns()) {
            if (c.isAutoIncrement() && l.valores[c.ordinal] == null) {
              alvo = c;
            }
          }
        }
        if (alvo != null) {
          // The value is converted to the column's type before it is stored in the row.
          l.valores[alvo.ordinal] = alvo.converte(rs.getObject(i));
        }
      }
    }
  }
}
