/*
 * Keeps one process-wide JDBC connection pool, built with Apache Commons DBCP and Pool, together
 * with the settings used to build it, all in static fields. The no-argument registra reads driver,
 * user, encrypted password, base url and database name from a properties file in the user's path,
 * builds the url and the pool, and on any checked failure opens a configuration form and ends the
 * process. The other registra variants rebuild the pool from the stored driver and url or from a
 * given stream. trocaPool closes the pool being replaced, and callers take connections through
 * getDataSource.
 */
package com.fendavia.udf;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.swing.JOptionPane;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * <p>Title: ConnectionPool </p>
 * <p>Description: Uma vez em execucao, registra, obtenha uma conexao do Pool de Conexoes
 *                 para que as proximas conexoes sejam buscadas no Pool de Conexoes sem
 *                 ter de acessar diretamente o Driver de Acesso as Tabelas.
 * </p>
 * <p>e faz a conexao com o servidor.</p>
 */
public class ConnectionPool
{
  /**
   * Driver class name from the driver key; it is loaded before any pool is built so the driver is
   * registered with DriverManager when connections are requested.
   */
  private static String drv;
  private static String nomeBancoDados;
  /**
   * Full JDBC url built by registra() or the stream variant; the credential-only variants reuse it
   * unchanged.
   */
  private static String url;
  private static String user;
  /**
   * Plain-text password: registra() stores the decrypted senha value, not the text written in the
   * file.
   */
  private static String password;
  private static String passwordDefault;

  /**
   * dataSource wraps the current pool, and both are replaced together so getDataSource hands out
   * the data source of the latest pool.
   */
  private static PoolingDataSource dataSource;
  private static ObjectPool pool;
  /**
   * Starts false; registra(), the three-argument variant and the stream variant set it only after
   * their pool is in place.
   */
  private static boolean registroOk = false;

  // O novo pool passa a servir as conexoes; o anterior e fechado
  private static void trocaPool(ObjectPool connectionPool)
  {
    // The old pool is closed before the swap; an error while closing is only printed, so the new
    // pool is still installed.
    if (pool != null)
    {
      try
      {
        pool.close();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    dataSource = new PoolingDataSource(connectionPool);
    pool = connectionPool;
  }

  /**
   * Reads the user's .JKawFlex.properties file, builds the url and the pool, and marks
   * registration as done. Each checked exception caught below takes the same path: a warning
   * dialog, the ConfiguraBD form, a wait until the form reports its data as ok, and
   * System.exit(0), so a failed call does not return to its caller.
   */
  public static void registra()
  {
    try
    {
      //Carrega, do arquivo de configuracao do usuario, os dados de acesso ao Banco de dados
      FileInputStream arqConfig   = new FileInputStream(fendavia.getUserPath()+ ".JKawFlex.properties");

      Properties properties = new Properties();
      // The finally closes the file even when load fails, and the IOException from load still
      // reaches the catch blocks below.
      try
      {
        properties.load(arqConfig);
      }
      finally
      {
        arqConfig.close();
      }

      drv            = properties.getProperty("driver");
      user           = properties.getProperty("usuario");
      // The senha key is decrypted here; the cipher exceptions caught below are expected from this
      // call.
      password       = fendavia.Descriptografar(properties.getProperty("senha"));
      nomeBancoDados = properties.getProperty("nomeBancoDados");

      // BD selects the url form: for DBF in any case the database name is left off, otherwise
      // nomeBancoDados is appended. Example: url "A:", caminhoBD "/d" and nomeBancoDados "loja"
      // give "A:/d/loja", while BD "dbf" gives "A:/d/". If the BD key is missing, nomeBD is null
      // and this call throws NullPointerException, which none of these catch blocks handle.
      String nomeBD = properties.getProperty("BD");
      url = properties.getProperty("url") + fendavia.caminhoBD() + "/"
                                          + (nomeBD.equalsIgnoreCase("DBF") ? "" : nomeBancoDados);

      // Loading the class lets the driver register itself with DriverManager. newInstance also
      // creates an instance and is the source of InstantiationException and
      // IllegalAccessException.
      Class.forName(drv).newInstance();

      // The pool is created with no factory; the PoolableConnectionFactory constructor below
      // attaches itself to it.
      ObjectPool connectionPool = new GenericObjectPool(null);
      ConnectionFactory connectionFactory = new DriverManagerConnectionFactory(url,user,password);

      // Building this object lets the pool create connections, because DBCP installs it as
      // connectionPool's factory. The arguments give no statement pooling, no validation query,
      // read-only false and auto-commit true.
      PoolableConnectionFactory poolableConnectionFactory =
         new PoolableConnectionFactory(connectionFactory, connectionPool, null, null, false, true);

      // The data source is built before registroOk is set, so a caller that sees true already
      // finds a pool.
      dataSource = new PoolingDataSource(connectionPool);
      pool = connectionPool;

      registroOk = true;

      // Only url and user are printed; the password is left out.
      System.out.println("ConnectionPool url :"+url + "\n"
                       + "ConnectionPool user:"+user);
    }
    catch (ClassNotFoundException e)
    {
      // Reached when the class named by the driver key cannot be loaded.
      JOptionPane.showMessageDialog(null,
                "Aten\ufffd\ufffdo!\n" +
                "Problema com a  configuracao de acesso ao Banco de dados\n" +
                "A seguir o Sistema ir\ufffd abrir um formulario para configura\ufffd\ufffdo\n" +
                "Em seguida, ap\ufffds a configura\ufffd\ufffdo tente novamente novo acesso. !",
                "Aten\ufffd\ufffdo",
                JOptionPane.WARNING_MESSAGE);

      ConfiguraBD configbd = new ConfiguraBD();
      configbd.setAtencao(false);
      configbd.setVisible();
      // The empty loop keeps this thread here until the form's isOkDados turns true; after that
      // the process ends instead of retrying.
      while(!configbd.isOkDados())
      {
        //trava o sistema se o usuario nao informou o dados do Banco.
      }
      System.exit(0);
    }
    catch (FileNotFoundException e)
    {
      // Reached when the properties file is absent from the user path. This catch must stay before
      // the IOException catch because it is a subclass of IOException.
      JOptionPane.showMessageDialog(null,
                "Aten\ufffd\ufffdo!\n" +
                "Problema com a  configuracao de acesso ao Banco de dados\n" +
                "A seguir o Sistema ir\ufffd abrir um formulario para configura\ufffd\ufffdo\n" +
                "Em seguida, ap\ufffds a configura\ufffd\ufffdo tente novamente novo acesso.\n" +
                e.getMessage(),
                "Aten\ufffd\ufffdo",
                JOptionPane.WARNING_MESSAGE);
      ConfiguraBD configbd = new ConfiguraBD();
      configbd.setAtencao(false);
      configbd.setVisible();
      while(!configbd.isOkDados())
      {
        //trava o sistema se o usuario nao informou o dados do Banco.
      }
      System.exit(0);
    }
    catch (MalformedURLException e)
    {
      // MalformedURLException is also an IOException subclass, so it too has to come before the
      // IOException catch to compile.
      JOptionPane.showMessageDialog(null,
                "Aten\ufffd\ufffdo!\n" +
                "Problema com a  configuracao de acesso ao Banco de dados\n" +
                "A seguir o Sistema ir\ufffd abrir um formulario para configura\ufffd\ufffdo\n" +
                "Em seguida, ap\ufffds a configura\ufffd\ufffdo tente novamente novo acesso.\n" +
                e.getMessage(),
                "Aten\ufffd\ufffdo",
                JOptionPane.WARNING_MESSAGE);
      ConfiguraBD configbd = new ConfiguraBD();
      configbd.setAtencao(false);
      configbd.setVisible();
      while(!configbd.isOkDados())
      {
        //trava o sistema se o usuario nao informou o dados do Banco.
      }
      System.exit(0);
    }
    catch (IOException e)
    {
      // Covers read errors from load and from closing the file.
      JOptionPane.showMessageDialog(null,
                "Aten\ufffd\ufffdo!\n" +
                "Problema com a  configuracao de acesso ao Banco de dados\n" +
                "A seguir o Sistema ir\ufffd abrir um formulario para configura\ufffd\ufffdo\n" +
                "Em seguida, ap\ufffds a configura\ufffd\ufffdo tente novamente novo acesso.\n" +
                e.getMessage(),
                "Aten\ufffd\ufffdo",
                JOptionPane.WARNING_MESSAGE);
      ConfiguraBD configbd = new ConfiguraBD();
      configbd.setAtencao(false);
      configbd.setVisible();
      while(!configbd.isOkDados())
      {
        //trava o sistema se o usuario nao informou o dados do Banco.
      }
      System.exit(0);
    }
    catch (InvalidKeyException e)
    {
      // This handler and the five after it cover the checked cipher exceptions expected from
      // decrypting the senha value.
      JOptionPane.showMessageDialog(null,
                "Aten\ufffd\ufffdo!\n" +
                "Problema com a  configuracao de acesso ao Banco de dados\n" +
                "A seguir o Sistema ir\ufffd abrir um formulario para configura\ufffd\ufffdo\n" +
                "Em seguida, ap\ufffds a configura\ufffd\ufffdo tente novamente novo acesso.\n" +
                e.getMessage(),
                "Aten\ufffd\ufffdo",
                JOptionPane.WARNING_MESSAGE);
      ConfiguraBD configbd = new ConfiguraBD();
      configbd.setAtencao(false);
      configbd.setVisible();
      while(!configbd.isOkDados())
      {
        //trava o sistema se o usuario nao informou o dados do Banco.
      }
      System.exit(0);
    }
    catch (BadPaddingException e)
    {
      JOptionPane.showMessageDialog(null,
                "Aten\ufffd\ufffdo!\n" +
                "Problema com a  configuracao de acesso ao Banco de dados\n" +
                "A seguir o Sistema ir\ufffd abrir um formulario para configura\ufffd\ufffdo\n" +
                "Em seguida, ap\ufffds a configura\ufffd\ufffdo tente novamente novo acesso.\n" +
                e.getMessage(),
                "Aten\ufffd\ufffdo",
                JOptionPane.WARNING_MESSAGE);
      ConfiguraBD configbd = new ConfiguraBD();
      configbd.setAtencao(false);
      configbd.setVisible();
      while(!configbd.isOkDados())
      {
        //trava o sistema se o usuario nao informou o dados do Banco.
      }
      System.exit(0);
    }
    catch (NoSuchPaddingException e)
    {
      JOptionPane.showMessageDialog(null,
                "Aten\ufffd\ufffdo!\n" +
                "Problema com a  configuracao de acesso ao Banco de dados\n" +
                "A seguir o Sistema ir\ufffd abrir um formulario para configura\ufffd\ufffdo\n" +
                "Em seguida, ap\ufffds a configura\ufffd\ufffdo tente novamente novo acesso.\n" +
                e.getMessage(),
                "Aten\ufffd\ufffdo",
                JOptionPane.WARNING_MESSAGE);
      ConfiguraBD configbd = new ConfiguraBD();
      configbd.setAtencao(false);
      configbd.setVisible();
      while(!configbd.isOkDados())
      {
        //trava o sistema se o usuario nao informou o dados do Banco.
      }
      System.exit(0);
    }
    catch (IllegalBlockSizeException e)
    {
      JOptionPane.showMessageDialog(null,
                "Aten\ufffd\ufffdo!\n" +
                "Problema com a  configuracao de acesso ao Banco de dados\n" +
                "A seguir o Sistema ir\ufffd abrir um formulario para configura\ufffd\ufffdo\n" +
                "Em seguida, ap\ufffds a configura\ufffd\ufffdo tente novamente novo acesso.\n" +
                e.getMessage(),
                "Aten\ufffd\ufffdo",
                JOptionPane.WARNING_MESSAGE);
      ConfiguraBD configbd = new ConfiguraBD();
      configbd.setAtencao(false);
      configbd.setVisible();
      while(!configbd.isOkDados())
      {
        //trava o sistema se o usuario nao informou o dados do Banco.
      }
      System.exit(0);
    }
    catch (NoSuchAlgorithmException e)
    {
      JOptionPane.showMessageDialog(null,
                "Aten\ufffd\ufffdo!\n" +
                "Problema com a  configuracao de acesso ao Banco de dados\n" +
                "A seguir o Sistema ir\ufffd abrir um formulario para configura\ufffd\ufffdo\n" +
                "Em seguida, ap\ufffds a configura\ufffd\ufffdo tente novamente novo acesso.\n" +
                e.getMessage(),
                "Aten\ufffd\ufffdo",
                JOptionPane.WARNING_MESSAGE);
      ConfiguraBD configbd = new ConfiguraBD();
      configbd.setAtencao(false);
      configbd.setVisible();
      while(!configbd.isOkDados())
      {
        //trava o sistema se o usuario nao informou o dados do Banco.
      }
      System.exit(0);
    }
    catch (InvalidAlgorithmParameterException e)
    {
      JOptionPane.showMessageDialog(null,
                "Aten\ufffd\ufffdo!\n" +
                "Problema com a  configuracao de acesso ao Banco de dados\n" +
                "A seguir o Sistema ir\ufffd abrir um formulario para configura\ufffd\ufffdo\n" +
                "Em seguida, ap\ufffds a configura\ufffd\ufffdo tente novamente novo acesso.\n" +
                e.getMessage(),
                "Aten\ufffd\ufffdo",
                JOptionPane.WARNING_MESSAGE);
      ConfiguraBD configbd = new ConfiguraBD();
      configbd.setAtencao(false);
      configbd.setVisible();
      while(!configbd.isOkDados())
      {
        //trava o sistema se o usuario nao informou o dados do Banco.
      }
      System.exit(0);
    }
    catch (InstantiationException e)
    {
      // From newInstance when the driver class cannot be instantiated, for example an abstract
      // class or one without a no-argument constructor.
      JOptionPane.showMessageDialog(null,
                "Aten\ufffd\ufffdo!\n" +
                "Problema com a  configuracao de acesso ao Banco de dados\n" +
                "A seguir o Sistema ir\ufffd abrir um formulario para configura\ufffd\ufffdo\n" +
                "Em seguida, ap\ufffds a configura\ufffd\ufffdo tente novamente novo acesso.\n" +
                e.getMessage(),
                "Aten\ufffd\ufffdo",
                JOptionPane.WARNING_MESSAGE);
      ConfiguraBD configbd = new ConfiguraBD();
      configbd.setAtencao(false);
      configbd.setVisible();
      while(!configbd.isOkDados())
      {
        //trava o sistema se o usuario nao informou o dados do Banco.
      }
      System.exit(0);
    }
    catch (IllegalAccessException e)
    {
      // From newInstance when the driver class or its no-argument constructor is not accessible.
      JOptionPane.showMessageDialog(null,
                "Aten\ufffd\ufffdo!\n" +
                "Problema com a  configuracao de acesso ao Banco de dados\n" +
                "A seguir o Sistema ir\ufffd abrir um formulario para configura\ufffd\ufffdo\n" +
                "Em seguida, ap\ufffds a configura\ufffd\ufffdo tente novamente novo acesso.\n" +
                e.getMessage(),
                "Aten\ufffd\ufffdo",
                JOptionPane.WARNING_MESSAGE);
      ConfiguraBD configbd = new ConfiguraBD();
      configbd.setAtencao(false);
      configbd.setVisible();
      while(!configbd.isOkDados())
      {
        //trava o sistema se o usuario nao informou o dados do Banco.
      }
      System.exit(0);
    }
  }

  /**
   * Rebuilds the pool with the given credentials against the stored driver and url. If nothing is
   * registered yet, registra() runs first to fill drv and url from the file, and its pool is then
   * closed and replaced by trocaPool. This variant does not set registroOk itself.
   */
  public static void registra(String user , String password)
  {
    if(!isRegistroOk())
      registra();

    // Stored before the pool is built, so getUser and getPassword report these values even if
    // loading the driver fails below.
    ConnectionPool.user = user;
    ConnectionPool.password = password;

    try
    {
      // Only loads the class without creating an instance, so ClassNotFoundException is the only
      // checked exception to handle.
      Class.forName(drv);

      ObjectPool connectionPool = new GenericObjectPool(null);
      ConnectionFactory connectionFactory = new DriverManagerConnectionFactory(url, user, password);

      PoolableConnectionFactory poolableConnectionFactory =
         new PoolableConnectionFactory(connectionFactory, connectionPool, null, null, false, true);

      trocaPool(connectionPool);
      System.out.println("ConnectionPool url :"+url + "\n"
                       + "ConnectionPool user:"+user);
    }
    catch (ClassNotFoundException e)
    {
      // The failure is reported and the previous pool stays in use, whereas registra() ends the
      // process.
      fendavia.mensException(e,e.getMessage());
      e.printStackTrace();
    }
  }

  // Recria o pool com o usuario e a senha informados e guarda o nomeBancoDados.
  // A url ja montada nao e alterada.
  public static void registra(String user , String password , String nomeBancoDados)
  {
    // Same bootstrap as the two-argument variant: if the file cannot be used, registra() ends the
    // process instead of returning.
    if(!isRegistroOk())
      registra();

    ConnectionPool.user = user;
    ConnectionPool.password = password;
    ConnectionPool.nomeBancoDados = nomeBancoDados;

    try
    {
      Class.forName(drv);

      ObjectPool connectionPool = new GenericObjectPool(null);
      ConnectionFactory connectionFactory = new DriverManagerConnectionFactory(url, user, password);

      PoolableConnectionFactory poolableConnectionFactory =
         new PoolableConnectionFactory(connectionFactory, connectionPool, null, null, false, true);

      trocaPool(connectionPool);

      // Set after trocaPool, so true here means the new pool is installed.
      registroOk = true;

      System.out.println("ConnectionPool url :"+url + "\n"
                       + "ConnectionPool user:"+user);
    }
    catch (ClassNotFoundException e)
    {
      // When the driver class is missing, the stored user, password and nomeBancoDados keep the
      // new values while the old pool stays in use.
      fendavia.mensException(e,e.getMessage());
      e.printStackTrace();
    }
  }

  // Registra o pool a partir do arquivo de configuracao informado.
  // O nomeBancoDados vem da chave "nomeBancoDados" do arquivo; a senha nao e lida dele.
  public static void registra(FileInputStream arqConfig) throws InstantiationException ,IllegalAccessException
  {
    // The stream is read but not closed here, so the caller keeps ownership of it.
    // InstantiationException and IllegalAccessException from newInstance pass to the caller
    // instead of being handled.
    try
    {
      Properties properties = new Properties();
      properties.load(arqConfig);

      drv            = properties.getProperty("driver");
      user           = properties.getProperty("usuario");
      nomeBancoDados = properties.getProperty("nomeBancoDados");

      String nomeBD = properties.getProperty("BD");
      url = properties.getProperty("url") + fendavia.caminhoBD() + "/"
                                          + (nomeBD.equalsIgnoreCase("DBF") ? "" : nomeBancoDados);

      Class.forName(drv).newInstance();

      ObjectPool connectionPool = new GenericObjectPool(null);
      // password is whatever the field already holds from an earlier registra or setPassword call,
      // or null if none set it.
      ConnectionFactory connectionFactory = new DriverManagerConnectionFactory(url, user, password);

      PoolableConnectionFactory poolableConnectionFactory =
         new PoolableConnectionFactory(connectionFactory, connectionPool, null, null, false, true);

      dataSource = new PoolingDataSource(connectionPool);
      pool = connectionPool;
      registroOk = true;

      System.out.println("ConnectionPool url :"+url + "\n"
                       + "ConnectionPool user:"+user);
    }
    catch (ClassNotFoundException e)
    {
      // Each handler reports the error through mensException and prints it. The method then
      // returns with the earlier pool and registroOk unchanged, though fields assigned before the
      // failure keep their new values.
      fendavia.mensException(e,e.getMessage());
      e.printStackTrace();
    }
    catch (FileNotFoundException e)
    {
      fendavia.mensException(e,e.getMessage());
      e.printStackTrace();
    }
    catch (MalformedURLException e)
    {
      fendavia.mensException(e,e.getMessage());
      e.printStackTrace();
    }
    catch (IOException e)
    {
      fendavia.mensException(e,e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Returns null until some registra call has built a pool.
   */
  public static PoolingDataSource getDataSource()
  {
    return dataSource;
  }

  /**
   * Changing drv, url, user or password through these setters leaves the current pool as it is.
   * The two- and three-argument registra calls read drv and url when they rebuild the pool, but
   * only if registration is already done, since otherwise registra() overwrites them from the
   * file.
   */
  public static void setDrv(String drv)
  {
    ConnectionPool.drv = drv;
  }

  public static String getDrv()
  {
    return drv;
  }

  public static void setPassword(String password)
  {
    ConnectionPool.password = password;
  }

  /**
   * Returns the decrypted text when the password came from registra().
   */
  public static String getPassword()
  {
    return password;
  }

  public static void setUrl(String url)
  {
    ConnectionPool.url = url;
  }

  public static String getUrl()
  {
    return url;
  }

  public static void setUser(String user)
  {
    ConnectionPool.user = user;
  }

  public static String getUser()
  {
    return user;
  }

  /**
   * True once registra(), the three-argument variant or the stream variant has built a pool;
   * nothing here resets it to false.
   */
  public static boolean isRegistroOk()
  {
    return registroOk;
  }
}
