/*
 * Helpers that prepare PostgreSQL on localhost for the tests. admin and valor run SQL as postgres.
 * home and configura write the JKawFlex properties file with an encrypted password and then
 * re-register the connection pool. limpa and apaga reset the server, and jkawflex builds the
 * jkawflex database through BDsTask. The static jkawflexPronto flag records whether that database
 * is built: jkawflex sets it, and limpa and apaga clear it so the next call rebuilds.
 */
package com.fendavia.udf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

/** Bancos dos testes: PostgreSQL em localhost (postgres/postgres administra). */
public final class BancosDeTeste {
  /**
   * The same name and password are given to the superuser role that limpa creates.
   */
  public static final String USUARIO = "fendavia_teste", SENHA = "fendavia_teste";
  private static boolean jkawflexPronto;

  private BancosDeTeste() {
  }

  public static Connection conecta(String banco, String usuario, String senha) throws Exception {
    // The URL names no port, so the driver's default port is used.
    return DriverManager.getConnection("jdbc:postgresql://localhost/" + banco, usuario, senha);
  }

  /** Executa comandos como postgres no banco dado. */
  public static void admin(String banco, String... sqls) throws Exception {
    // One statement runs the commands in order; the first failure stops the rest and propagates.
    try (Connection c = conecta(banco, "postgres", "postgres"); Statement st = c.createStatement()) {
      for (String sql : sqls) {
        st.execute(sql);
      }
    }
  }

  public static String valor(String banco, String sql) throws Exception {
    // Returns the first column of the first row, or null when there are no rows, which lets
    // callers use it as an existence check.
    try (Connection c = conecta(banco, "postgres", "postgres"); ResultSet rs = c.createStatement().executeQuery(sql)) {
      return rs.next() ? rs.getString(1) : null;
    }
  }

  /** Um home temporario com a configuracao do banco jkawflex no PostgreSQL local, usuario fendavia_teste. */
  public static File home() throws Exception {
    File home = Telas.homeTemporario();
    // configura must run after homeTemporario, since it writes to the properties path fendavia
    // derives from the current home.
    configura("org.postgresql.Driver", "jdbc:postgresql://", "jkawflex", "PostgreSQL", USUARIO, SENHA);
    return home;
  }

  public static void configura(String driver, String url, String banco, String bd, String usuario, String senha) throws Exception {
    Properties p = new Properties();
    p.setProperty("driver", driver);
    p.setProperty("url", url);
    p.setProperty("Caminho", "localhost");
    p.setProperty("nomeBancoDados", banco);
    p.setProperty("BD", bd);
    p.setProperty("usuario", usuario);
    // The password is stored encrypted, as ConfiguraBD stores it, so the pool can decrypt it the
    // same way.
    p.setProperty("senha", fendavia.Criptografar(senha));
    try (FileOutputStream out = new FileOutputStream(fendavia.getFileNamePropertiesJKawFlex())) {
      p.store(out, null);
    }
    // Re-registering makes the pool pick up the settings just written.
    ConnectionPool.registra();
  }

  /** O superusuario de configuracao fendavia_teste (com um banco de mesmo nome) e nenhum jkawflex nem root. */
  public static void limpa() throws Exception {
    // FORCE ends open sessions so the drop cannot fail on a busy database. CREATE ROLE has no IF
    // NOT EXISTS, hence the DO block.
    admin("postgres", "DROP DATABASE IF EXISTS jkawflex WITH (FORCE)", "DROP ROLE IF EXISTS root",
        "DO $$ BEGIN IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'fendavia_teste') THEN "
            + "CREATE ROLE fendavia_teste LOGIN SUPERUSER PASSWORD 'fendavia_teste'; END IF; END $$");
    // CREATE DATABASE cannot run inside a transaction block such as DO, so existence is checked
    // separately with valor.
    if (valor("postgres", "SELECT 1 FROM pg_database WHERE datname = 'fendavia_teste'") == null) {
      admin("postgres", "CREATE DATABASE fendavia_teste OWNER fendavia_teste");
    }
    jkawflexPronto = false;
  }

  /** Apaga o que os testes criaram no servidor. */
  public static void apaga() throws Exception {
    // Databases are dropped before the roles that own them, because a role that still owns a
    // database cannot be dropped.
    admin("postgres", "DROP DATABASE IF EXISTS jkawflex WITH (FORCE)", "DROP ROLE IF EXISTS root",
        "DROP ROLE IF EXISTS fendavia_teste_usr", "DROP DATABASE IF EXISTS fendavia_teste WITH (FORCE)", "DROP ROLE IF EXISTS fendavia_teste");
    jkawflexPronto = false;
  }

  /** Cria o banco jkawflex como o BDsTask o cria (uma vez por JVM) e aplica os scripts da biblioteca. */
  public static void jkawflex() throws Exception {
    // Already built: only the pool is re-registered, since an earlier test may have switched the
    // configuration.
    if (jkawflexPronto) {
      ConnectionPool.registra();
      return;
    }
    // limpa removes any leftover jkawflex database so that BDsTask creates it fresh.
    limpa();
    BDsTask task = new BDsTask();
    // A false result becomes an AssertionError carrying the SQL error BDsTask recorded.
    if (!task.criaDatabase("jkawflex", null)) {
      throw new AssertionError(task.getErrorSQL());
    }
    // procs.sql runs before GravaLogin.sql; each whole script goes as one statement through admin
    // as postgres.
    for (String script : new String[]{"/sql/proc/procs.sql", "/sql/proc/GravaLogin.sql"}) {
      admin("jkawflex", recurso(script));
    }
    jkawflexPronto = true;
  }

  public static String recurso(String nome) throws Exception {
    // A missing resource makes getResourceAsStream return null, which fails here with a
    // NullPointerException.
    try (InputStream in = BancosDeTeste.class.getResourceAsStream(nome)) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
