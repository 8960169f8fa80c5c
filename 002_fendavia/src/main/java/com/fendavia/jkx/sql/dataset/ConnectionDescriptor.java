/*
 * Immutable holder of the URL, user, password and optional driver class name that Database reads
 * when it opens a JDBC connection.
 */
package com.fendavia.jkx.sql.dataset;

import java.io.Serializable;

/** Dados de conexao JDBC: url, usuario, senha e driver. */
public class ConnectionDescriptor implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String connectionURL;
  private final String userName;
  private final String password;
  private final String driver;

  public ConnectionDescriptor(String connectionURL, String userName, String password, boolean promptPassword, String driver) {
    this.connectionURL = connectionURL;
    this.userName = userName;
    this.password = password;
    this.driver = driver;
  }

  /**
   * The driver is left null, so Database skips loading a driver class and leaves it to
   * DriverManager to find a driver for the URL.
   */
  public ConnectionDescriptor(String connectionURL, String userName, String password) {
    this(connectionURL, userName, password, false, null);
  }

  public String getConnectionURL() { return connectionURL; }
  public String getUserName() { return userName; }
  public String getPassword() { return password; }
  public String getDriver() { return driver; }
}
