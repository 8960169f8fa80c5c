/*
 * Wraps one lazily opened JDBC connection built from a ConnectionDescriptor. Most methods reach it
 * through getJdbcConnection, which opens it on first use, and they turn SQLException into
 * DataSetException. saveChanges runs every given DataSet's resolver inside one transaction and
 * restores the earlier auto-commit setting afterwards. Only then does it let each dataset accept
 * its changes.
 */
package com.fendavia.jkx.sql.dataset;

import com.fendavia.jkx.dataset.DataSet;
import com.fendavia.jkx.dataset.DataSetException;
import com.fendavia.jkx.dataset.Resolver;
import com.fendavia.jkx.dataset.StorageDataSet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Uma conexao JDBC aberta a partir de um ConnectionDescriptor: comandos, transacao e a gravacao
 * das mudancas dos DataSets. Erros do banco saem como DataSetException.
 */
public class Database {
  private ConnectionDescriptor connection;
  private Connection jdbcConnection;
  private boolean useSchemaName;
  private boolean useSpacePadding;
  private boolean useStatementCaching;

  public Database() {
  }

  /** Troca os dados de conexao; uma conexao aberta com os anteriores e fechada. */
  public void setConnection(ConnectionDescriptor connection) {
    // Closing first keeps a connection opened with the old descriptor from staying attached. The
    // next use reopens with the new one.
    closeConnection();
    this.connection = connection;
  }

  public ConnectionDescriptor getConnection() {
    return connection;
  }

  public void openConnection() {
    if (isOpen()) {
      return;
    }
    try {
      abre();
    } catch (SQLException e) {
      throw new DataSetException(e.getMessage(), e);
    }
  }

  private void abre() throws SQLException {
    if (connection == null) {
      throw new SQLException("Database sem ConnectionDescriptor");
    }
    // A null or empty driver name skips the class load.
    if (connection.getDriver() != null && !connection.getDriver().isEmpty()) {
      try {
        Class.forName(connection.getDriver());
      } catch (ClassNotFoundException e) {
        throw new SQLException("Driver nao encontrado: " + connection.getDriver(), e);
      }
    }
    jdbcConnection = DriverManager.getConnection(connection.getConnectionURL(), connection.getUserName(), connection.getPassword());
  }

  public boolean isOpen() {
    try {
      // A failing isClosed counts as closed, so openConnection will try to open a fresh
      // connection.
      return jdbcConnection != null && !jdbcConnection.isClosed();
    } catch (SQLException e) {
      return false;
    }
  }

  public void closeConnection() {
    if (jdbcConnection != null) {
      try {
        jdbcConnection.close();
      } catch (SQLException e) {
        // ja estava perdida
      }
      // The field is cleared even when close fails, so a later open never reuses the old handle.
      jdbcConnection = null;
    }
  }

  /** A conexao JDBC, aberta se ainda nao estiver. */
  public Connection getJdbcConnection() {
    openConnection();
    return jdbcConnection;
  }

  public Statement createStatement() throws SQLException {
    if (!isOpen()) {
      // Unlike the other methods, failures here come out as raw SQLException.
      abre();
    }
    return jdbcConnection.createStatement();
  }

  public void executeStatement(String sql) {
    try (Statement st = getJdbcConnection().createStatement()) {
      st.execute(sql);
    } catch (SQLException e) {
      throw new DataSetException(e.getMessage(), e);
    }
  }

  public void setAutoCommit(boolean autoCommit) {
    try {
      getJdbcConnection().setAutoCommit(autoCommit);
    } catch (SQLException e) {
      throw new DataSetException(e.getMessage(), e);
    }
  }

  public boolean isAutoCommit() {
    try {
      return getJdbcConnection().getAutoCommit();
    } catch (SQLException e) {
      throw new DataSetException(e.getMessage(), e);
    }
  }

  public void commit() {
    try {
      // commit and rollback are skipped in auto-commit mode, where each statement is already
      // committed and JDBC rejects an explicit commit.
      if (!getJdbcConnection().getAutoCommit()) {
        jdbcConnection.commit();
      }
    } catch (SQLException e) {
      throw new DataSetException(e.getMessage(), e);
    }
  }

  public void rollback() {
    try {
      if (!getJdbcConnection().getAutoCommit()) {
        jdbcConnection.rollback();
      }
    } catch (SQLException e) {
      throw new DataSetException(e.getMessage(), e);
    }
  }

  /** Grava as mudancas de cada DataSet numa so transacao; se uma falhar, nada fica gravado. */
  public void saveChanges(DataSet[] dataSets) {
    // This call also opens the connection, so jdbcConnection is non-null below.
    boolean autoCommit = isAutoCommit();
    try {
      jdbcConnection.setAutoCommit(false);
      for (DataSet ds : dataSets) {
        // post flushes any pending edit into the storage before the resolver reads its rows.
        ds.post();
        StorageDataSet s = ds.getStorageDataSet();
        Resolver r = s.getResolver();
        // A dataset without its own resolver is written with a QueryResolver bound to this
        // database, so it joins this transaction.
        if (r == null) {
          QueryResolver q = new QueryResolver();
          q.setDatabase(this);
          r = q;
        }
        r.resolveData(s);
      }
      jdbcConnection.commit();
    } catch (SQLException | RuntimeException e) {
      try {
        jdbcConnection.rollback();
      } catch (SQLException e2) {
        // a conexao caiu; a mensagem original e a que interessa
      }
      // A DataSetException passes through unchanged. Other failures are wrapped, after the
      // rollback has been tried.
      throw e instanceof DataSetException ? (DataSetException) e : new DataSetException(e.getMessage(), e);
    } finally {
      setAutoCommit(autoCommit);
    }
    // Changes are accepted only after the commit succeeds. On failure every dataset keeps its
    // pending changes, so saveChanges can be called again.
    for (DataSet ds : dataSets) {
      ds.getStorageDataSet().aceitaAlteracoes();
    }
  }

  public void saveChanges(DataSet dataSet) {
    saveChanges(new DataSet[]{dataSet});
  }

  public void setUseSchemaName(boolean useSchemaName) { this.useSchemaName = useSchemaName; }
  public void setUseSpacePadding(boolean useSpacePadding) { this.useSpacePadding = useSpacePadding; }
  public void setUseStatementCaching(boolean useStatementCaching) { this.useStatementCaching = useStatementCaching; }
}
