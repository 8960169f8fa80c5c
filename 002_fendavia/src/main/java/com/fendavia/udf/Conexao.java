/*
 * Opens JDBC connections through ConnectionPool, registering the pool first when it is not yet
 * registered, and records failures for callers to query. Each getConexao variant registers the
 * pool (from stored settings, given credentials, a database name or a configuration stream), takes
 * a connection from its data source, keeps it in conexao and sets acessoOK. Failures go to
 * mostraErro, which clears acessoOK, appends details to a file in the user path and to the
 * DriverManager log, and fills mensagemErro and errorcode for getError and getErrorCode. The
 * getConnectionDescriptor variants build descriptors from explicit URLs or from the pool URL with
 * the session credentials.
 */
package com.fendavia.udf;

import com.fendavia.jkx.sql.dataset.ConnectionDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.JOptionPane;

import org.postgresql.util.PSQLException;

public class Conexao {

  /**
   * Static, so setMostraMensErro and every constructor change it for all instances at once.
   */
  private static boolean mostraMensErro;
  private int errorcode =0; //codigo de erro do banco de dados
  private String mensagemErro ="" ;
  private String url; //url de conexão utilizada
  private Connection conexao; //objeto conexão criado na rotina
  private String nomeBD;
  private String sql;
  private String driver;
  private String nomeLog=null;
  private boolean acessoOK = false; //Indica acesso ao banco correto
  private PrintWriter log=null;//--Arquivo para receber mensagens de erro
  private ConnectionDescriptor connectionDescriptor;
  private FileInputStream arqConfig;

  /**
   * On any exception during pool registration or descriptor creation, mostraErro leaves acessoOK
   * false and the cause in mensagemErro.
   */
  public Conexao() {
    //inicializa objetos
    mostraMensErro = true;
    try {
      if (!ConnectionPool.isRegistroOk()) {
        ConnectionPool.registra();
      }
      this.connectionDescriptor = new ConnectionDescriptor(ConnectionPool.getUrl(),
          ConnectionPool.getUser(),
          ConnectionPool.getPassword(), false,
          ConnectionPool.getDrv());
      acessoOK = true; //Acesso a configuração bem sucedido
      nomeBD = fendavia.getNomeBD();

    }
    catch (Exception tExcept) {
      mostraErro("Erro na configuracao", tExcept, false);
    }


  }

  /**
   * Closes a connection supplied by the caller rather than the stored one; errorcode is reset to 0
   * only when the close succeeds, and the log writer is flushed whatever the outcome.
   */
  public void dropConexao(java.sql.Connection pConexao) {
    try {
      log=null;
      log = DriverManager.getLogWriter();
      DriverManager.println("Fechando a conexuo.....");
      if (pConexao != null) {
        pConexao.close();
      }
      errorcode = 0;
    }
    catch (java.sql.SQLException tExcept) {
      JOptionPane.showMessageDialog(null,"erro "+tExcept.getErrorCode());
      mostraErro("Excecao SQL Capturada", tExcept, false);

    }
    finally {
      if (log != null) {
        log.flush();
      }
    }
  }

  /**
   * Closes the connection kept by the most recent getConexao or getConexaoatual call; any
   * exception, including one from a null field, is swallowed.
   */
  public void dropConexao() {
    try {
      conexao.close();
    }
    catch (Exception e) {

    }
  }

  public static void AddLog(String str) {
    java.sql.DriverManager.println(str);
  }

  /**
   * For PostgreSQL only, checks whether a table named pTabela exists by looking it up in pg_class;
   * a missing row sets errorcode to 1146. A found row or another database leaves errorcode as it
   * was, so a value from an earlier failure is returned unchanged.
   */
  public int ErrorCode(String pTabela) {
    if ("PostgreSQL".equalsIgnoreCase(nomeBD)) {
      try {
        // Takes a new connection from the pool and overwrites the stored one before querying.
        this.conexao = this.getConexaoatual();
        sql = "Select * from pg_class where relname=?";
        PreparedStatement comando = this.conexao.prepareStatement(sql);
        comando.setString(1, pTabela);
        ResultSet rs = comando.executeQuery();
        if (! (rs.next())) {
          errorcode = 1146;
          System.out.print("ERRORCODE POSTGRESQL: "+errorcode);
        }
      }
      catch (SQLException e) {
        System.out.print(e.getMessage());
      }

      return errorcode;
    }
    else {
      return errorcode;
    }
  }

  public int getErrorCode() {
    return errorcode;
  }

  public String getNomeBD() {
    return nomeBD;
  }

  public String getDatabase() {
    return nomeBD;
  }

  public boolean getAcessoOK() { //Indica se o acesso ao banco foi bem sucedido
    return acessoOK;
  }

  public String getError() {
    return mensagemErro;
  }

  public String URL() {
    return url;
  }

  /**
   * Unlike getConexao, a failure here is reported through fendavia.mensException rather than
   * mostraErro, so acessoOK, mensagemErro and errorcode are left untouched. The field then keeps
   * its previous value, which is what gets returned.
   */
  public Connection getConexaoatual() {
    if (!ConnectionPool.isRegistroOk()) {
      ConnectionPool.registra();
    }
    try {
      conexao = ConnectionPool.getDataSource().getConnection();
      acessoOK = true;
    }
    catch (SQLException e) {
        fendavia.mensException(e, e.getMessage());
        e.printStackTrace();
    }
    return conexao;
  }

  public Connection getConexao() {
    if (!ConnectionPool.isRegistroOk()) {
      ConnectionPool.registra();
    }
    try {
      conexao = ConnectionPool.getDataSource().getConnection();
      acessoOK = true;
    }
    catch (SQLException e) {
      e.printStackTrace();
      mostraErro(e.getMessage(), e, false);
    }
    return conexao;
  }

  public Connection getConexao(String pUser, String pSenha) {
    // Re-registers the pool with these credentials on every call, even if it was already
    // registered.
    ConnectionPool.registra(pUser, pSenha);
    try {
      conexao = ConnectionPool.getDataSource().getConnection();
      DriverManager.println("Conexao estabelecida.....");
      connectionDescriptor = new ConnectionDescriptor(ConnectionPool.
          getUrl(), pUser, pSenha);
      acessoOK = true;
    }
    catch (SQLException e) {
      e.printStackTrace();
      mostraErro(e.getMessage(), e, false);
    }
    return conexao;
  }

  public Connection getConexao(String pUser, String pSenha, String pBD) {
    DriverManager.println("Realizando a conexao.....");
    ConnectionPool.registra(pUser, pSenha, pBD);
    try {
      conexao = ConnectionPool.getDataSource().getConnection();
      DriverManager.println("Conexao estabelecida.....");
      connectionDescriptor = new ConnectionDescriptor(ConnectionPool.
          getUrl(), pUser, pSenha);
      acessoOK = true;
      DriverManager.println("Conexao estabelecida.....");
    }
    catch (SQLException e) {
      e.printStackTrace();
      mostraErro(e.getMessage(), e, false);
    }
    return conexao;
  }

  /**
   * Registration from the stream can also fail with InstantiationException or
   * IllegalAccessException; all three failure paths go through mostraErro and return the previous
   * value of conexao.
   */
  public Connection getConexao(FileInputStream config) {
    DriverManager.println("Realizando a conexao.....");
    try {
      ConnectionPool.registra(config);
      conexao = ConnectionPool.getDataSource().getConnection();
      DriverManager.println("Conexao estabelecida.....");
      acessoOK = true;
    }
    catch (SQLException e) {
      e.printStackTrace();
      mostraErro(e.getMessage(), e, false);

    }
    catch (InstantiationException e) {
      mostraErro(e.getMessage(), e, false);
      e.printStackTrace();
    }
    catch (IllegalAccessException e) {
      mostraErro(e.getMessage(), e, false);
      e.printStackTrace();
    }
    return conexao;
  }

  public ConnectionDescriptor getConnectionDescriptor(String pURL, String pDriver) {
    ConnectionDescriptor tConexaoDescriptor = null;
    try {
      tConexaoDescriptor = new ConnectionDescriptor(pURL,
          null, null, false, pDriver);
    }
    catch (Exception tExcept) {
      mostraErro("Erro na configuracao", tExcept, false);
    }

    return tConexaoDescriptor;

  }

  public ConnectionDescriptor getConnectionDescriptor(String pURL, String pDriver, String pBD) {
    ConnectionDescriptor tConexaoDescriptor = null;
    try {
      tConexaoDescriptor = new ConnectionDescriptor(pURL+pBD,
          KawSession.getUsuario(), KawSession.getSenha(), false, pDriver);
    }
    catch (Exception tExcept) {
      mostraErro("Erro na configuracao", tExcept, false);
    }

    return tConexaoDescriptor;

  }

  public ConnectionDescriptor getConnectionDescriptor(String pBD) {
    ConnectionDescriptor tConexaoDescriptor = null;
    errorcode=0;
    mensagemErro="";     
    try {
      String url = ConnectionPool.getUrl();
      tConexaoDescriptor = new ConnectionDescriptor(url.substring(0, url.lastIndexOf('/') + 1) + pBD,
          KawSession.getUsuario(), KawSession.getSenha(), false, ConnectionPool.getDrv());
    }
    catch (Exception tExcept) {
      mostraErro("Erro na configuracao", tExcept, false);
    }

    return tConexaoDescriptor;

  }

  /**
   * Reports a failure in three places (the file, the DriverManager log and mensagemErro) and walks
   * the whole SQLException chain. pTrace adds stack traces, and a null or empty pErro skips the
   * header without resetting the previous message.
   */
  public void mostraErro(String pErro, Exception pExcept, boolean pTrace) {
    acessoOK = false;
    try  {
      File arquivo = new File(fendavia.getUserPath() + ".jkxlogin.jkaw");
      // Opened in append mode, so entries from every call build up in the same file.
      FileWriter gravar = new FileWriter(arquivo, true);
      PrintWriter saida = new PrintWriter(gravar, true);
      int tErrorCode = 0;

      // The casts throw ClassCastException for exceptions that are not SQLExceptions; it is caught
      // here, so tErrorCode stays 0 and the header shows code 0.
      try {
        tErrorCode = ( (java.sql.SQLException) pExcept).getErrorCode();
        String tSQLState = ( (java.sql.SQLException) pExcept).getSQLState();
        if (tErrorCode == 0) {
          tErrorCode = ((PSQLException) pExcept).getErrorCode();
          tSQLState = ((PSQLException) pExcept).getSQLState();
        }
      }
      catch (Exception e) {

        e.printStackTrace();
      }

      if (pErro != null && pErro.equals("") == false) {
        mensagemErro = "* *  ATEN\ufffd\ufffdO * * \n" +
            "ERRO NA CONFIGURA\ufffd\ufffdO DE ACESSO AO BANCO DE DADOS, VERIFIQUE E TENTE NOVO ACESSO:\n";
        DriverManager.println("\n");
        DriverManager.println(pErro);
        saida.println(fendavia.DatetoString(new Date(), "dd/MM/yyyy") + " Alterar Senha " +
                      KawSession.getUsuario() + " " + fendavia.DatetoString(new Date(), "h:mm:ss a")  );
        saida.println(pErro);
        mensagemErro += "Excecao capturada:" + pExcept.getMessage() + "\nClasse:" +
            pExcept.getClass().getName() + "\n";
        mensagemErro += "Error Code:" + tErrorCode + "\n";
      }
      // Follows getNextException so chained SQL errors are all reported; a non-SQL exception ends
      // the loop after one pass.
      while (pExcept != null) {
        DriverManager.println("Excecao capturada");
        DriverManager.println(pExcept.getMessage());
        DriverManager.println("Excecao    : " + pExcept.getClass().getName());
        saida.println(fendavia.DatetoString(new Date(), "dd/MM/yyyy") + " Alterar Senha " +
                      KawSession.getUsuario() + " " + fendavia.DatetoString(new Date(), "h:mm:ss a")  );
        saida.println("Excecao capturada");
        saida.println(pExcept.getMessage());
        saida.println("Excecao    : " + pExcept.getClass().getName());
        if (pExcept instanceof java.sql.SQLException) {
          tErrorCode = ( (java.sql.SQLException) pExcept).getErrorCode();
          String tSQLState = ( (java.sql.SQLException) pExcept).getSQLState();
          mensagemErro += "Error Code:" + tErrorCode + " SQL State:" + tSQLState + "\n";
          DriverManager.println("Error Code : " + tErrorCode);
          DriverManager.println("SQL State  : " + tSQLState);
          saida.println(fendavia.DatetoString(new Date(), "dd/MM/yyyy") + " Alterar Senha " +
                      KawSession.getUsuario() + " " + fendavia.DatetoString(new Date(), "h:mm:ss a")  );
          saida.println("Error Code : " + tErrorCode);
          saida.println("SQL State  : " + tSQLState);
          // errorcode ends as the code of the last SQLException in the chain, set to 1 when that
          // code is 0 but a non-empty SQLState shows a failure.
          this.errorcode = tErrorCode;
          if (tErrorCode == 0 && tSQLState != null && !tSQLState.equals("")) {
            this.errorcode = 1;
          }
        }

        if (pTrace) {
          pExcept.printStackTrace(DriverManager.getLogWriter());
          pExcept.printStackTrace();

        }
        if (pExcept instanceof java.sql.SQLException) {
          pExcept = ( (java.sql.SQLException) pExcept).getNextException();
        }
        else {
          pExcept = null;
        }
      }
      saida.close();

    }
    catch(IOException e) {
      e.printStackTrace();
      // Reached when the log file cannot be opened or written; the user sees a dialog only while
      // mostraMensErro is on.
      if (this.mostraMensErro) {
        fendavia.mensException(e, "Erro lendo arquivo de configuracao banco de dados \n" + this.mensagemErro);
      }
    }
  }

  public String getDriver() {
    return driver;
  }

  public PrintWriter getLog() {
    return log;
  }

  public String getNomeLog() {
    return nomeLog;
  }

  public String getSql() {
    return sql;
  }

  public String getUrl() {
    return url;
  }

  public ConnectionDescriptor getConnectionDescriptor() {
    return connectionDescriptor;
  }

  public boolean isMostraMensErro() {
    return mostraMensErro;
  }

  public void setMostraMensErro(boolean mostraMensErro) {
    this.mostraMensErro = mostraMensErro;
  }
}
