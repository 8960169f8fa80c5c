/*
 * Loads its rows by running the descriptor's SQL through Parametros. It builds one Column per
 * result column from the JDBC metadata, then marks key columns and appends every row. When no
 * table name is set, it takes one from the first FROM clause. The table name and key marks are
 * what QueryResolver later uses to write changes back.
 */
package com.fendavia.jkx.sql.dataset;

import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.DataSet;
import com.fendavia.jkx.dataset.DataSetException;
import com.fendavia.jkx.dataset.MasterLinkDescriptor;
import com.fendavia.jkx.dataset.ReadWriteRow;
import com.fendavia.jkx.dataset.StorageDataSet;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** DataSet cujas linhas vem de uma consulta SQL; as mudancas voltam ao banco por um resolvedor. */
public class QueryDataSet extends StorageDataSet {
  /**
   * Captures the word after the first "from", with dots and double quotes allowed. For 'select *
   * from esq."Cli" c' it yields esq."Cli", and the quotes are stripped later.
   */
  private static final Pattern TABELA = Pattern.compile("(?i)\\bfrom\\s+([\\w.\"]+)");
  private QueryDescriptor query;

  public QueryDataSet() {
  }

  public void setQuery(QueryDescriptor query) {
    // The current rows are closed before the query is replaced.
    close();
    this.query = query;
  }

  public QueryDescriptor getQuery() {
    return query;
  }

  /** Os comandos sao fechados logo apos a leitura; nada fica pendente. */
  public void closeStatement() {
  }

  /** Grava no banco as mudancas deste DataSet. */
  public void saveChanges() {
    query.getDatabase().saveChanges(this);
  }

  protected void carrega() {
    if (query == null) {
      throw new DataSetException("QueryDataSet sem consulta");
    }
    // An explicitly set table name is never overwritten.
    if (getTableName() == null) {
      Matcher m = TABELA.matcher(query.getQueryString());
      if (m.find()) {
        setTableName(m.group(1).replace("\"", ""));
      }
    }
    Parametros p = Parametros.de(query.getQueryString());
    try (PreparedStatement ps = query.getDatabase().getJdbcConnection().prepareStatement(p.sql)) {
      // Both named and positional placeholders are resolved by the parametro overloads below.
      p.liga(ps, this::parametro, this::parametro);
      try (ResultSet rs = ps.executeQuery()) {
        ResultSetMetaData md = rs.getMetaData();
        Column[] cs = new Column[md.getColumnCount()];
        for (int i = 0; i < cs.length; i++) {
          String nome = md.getColumnLabel(i + 1);
          // The column label serves as both the name and the caption. The underlying column name
          // is kept apart for writing back.
          cs[i] = new Column(nome, nome, Column.tipoDe(md.getColumnType(i + 1)));
          cs[i].setServerColumnName(md.getColumnName(i + 1));
          cs[i].setSqlType(md.getColumnType(i + 1));
          cs[i].setPrecision(md.getPrecision(i + 1));
          cs[i].setScale(md.getScale(i + 1));
          cs[i].setAutoIncrement(md.isAutoIncrement(i + 1));
          // Every column is tagged with the dataset's single table, including computed ones.
          cs[i].setTableName(getTableName());
        }
        // Columns must be defined before marcaChaves, which reads them back with getColumns.
        defineColunas(cs);
        marcaChaves(query.getDatabase().getJdbcConnection().getMetaData());
        while (rs.next()) {
          Object[] v = new Object[cs.length];
          for (int i = 0; i < v.length; i++) {
            v[i] = rs.getObject(i + 1);
          }
          adicionaLinha(v);
        }
      }
    } catch (SQLException e) {
      throw new DataSetException(e.getMessage() + "\n" + query.getQueryString(), e);
    }
  }

  /** Sem colunas marcadas como rowId, as da chave primaria da tabela identificam a linha. */
  private void marcaChaves(DatabaseMetaData md) throws SQLException {
    Column[] cs = getColumns();
    for (Column c : cs) {
      // If any column is already marked as rowId, nothing else is marked.
      if (c.isRowId()) {
        return;
      }
    }
    if (getTableName() == null) {
      return;
    }
    String t = getTableName(), esquema = getSchemaName();
    // A dotted table name is split at its first dot, overriding the dataset's schema.
    if (t.contains(".")) {
      esquema = t.substring(0, t.indexOf('.'));
      t = t.substring(t.indexOf('.') + 1);
    }
    boolean maiusculas = md.storesUpperCaseIdentifiers();
    // The first try uses the name as written. The second folds it to the case the database stores,
    // so on an upper-case database "clientes" is tried again as "CLIENTES".
    for (int i = 0; i < 2; i++) {
      String nome = i == 0 ? t : maiusculas ? t.toUpperCase() : t.toLowerCase();
      boolean achou = false;
      try (ResultSet rs = md.getPrimaryKeys(null, esquema == null || esquema.isEmpty() ? null : (i == 0 ? esquema : maiusculas ? esquema.toUpperCase() : esquema.toLowerCase()), nome)) {
        while (rs.next()) {
          for (Column c : cs) {
            // A key column counts only when a result column has the same server column name,
            // ignoring case.
            if (c.getServerColumnName().equalsIgnoreCase(rs.getString("COLUMN_NAME"))) {
              c.setRowId(true);
              achou = true;
            }
          }
        }
      }
      // The second try runs only when the first marked nothing.
      if (achou) {
        return;
      }
    }
  }

  /** Valor do parametro ":nome": da linha de parametros ou, num detalhe, do mestre. */
  private Object parametro(String nome) {
    ReadWriteRow r = linhaDeParametros();
    if (r != null && r.hasColumn(nome)) {
      return r.getObject(nome);
    }
    MasterLinkDescriptor m = getMasterLink();
    if (m != null) {
      // A name matches either the detail or the master column of a link pair. The value comes from
      // the master's current row.
      for (int i = 0; i < m.getDetailLinkColumns().length; i++) {
        if (m.getDetailLinkColumns()[i].trim().equalsIgnoreCase(nome) || m.getMasterLinkColumns()[i].trim().equalsIgnoreCase(nome)) {
          return m.getMasterDataSet().getObject(m.getMasterLinkColumns()[i].trim());
        }
      }
    }
    throw Parametros.semValor(nome);
  }

  /** Valor do n-esimo "?": a coluna de mesma posicao da linha de parametros. */
  private Object parametro(Integer posicao) {
    ReadWriteRow r = linhaDeParametros();
    // posicao counts from zero, but the error reports it from one, so the third "?" is reported as
    // 3.
    if (r == null || posicao >= r.getColumnCount()) {
      throw Parametros.semValor(posicao + 1);
    }
    return r.getObject(posicao);
  }

  private ReadWriteRow linhaDeParametros() {
    ReadWriteRow r = query.getParameterRow();
    // A parameter row that is a closed DataSet is opened first, so its current row can be read.
    if (r instanceof DataSet && !((DataSet) r).isOpen()) {
      ((DataSet) r).open();
    }
    return r;
  }
}
