package com.fendavia.udf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Bancos e telas dos testes do issue 7: PostgreSQL em localhost (postgres/postgres administra). */
public final class Dataset7 {
  public static final String USUARIO = "fendavia7", SENHA = "fendavia7";
  private static boolean jkawflexPronto;

  private Dataset7() {
  }

  public static Connection conecta(String banco, String usuario, String senha) throws Exception {
    return DriverManager.getConnection("jdbc:postgresql://localhost/" + banco, usuario, senha);
  }

  /** Executa comandos como postgres no banco dado. */
  public static void admin(String banco, String... sqls) throws Exception {
    try (Connection c = conecta(banco, "postgres", "postgres"); Statement st = c.createStatement()) {
      for (String sql : sqls) {
        st.execute(sql);
      }
    }
  }

  public static String valor(String banco, String sql) throws Exception {
    try (Connection c = conecta(banco, "postgres", "postgres"); ResultSet rs = c.createStatement().executeQuery(sql)) {
      return rs.next() ? rs.getString(1) : null;
    }
  }

  /** Um home temporario com a configuracao do banco jkawflex no PostgreSQL local, usuario fendavia7. */
  public static File home() throws Exception {
    File home = Files.createTempDirectory("fendavia7-home").toFile();
    System.setProperty("user.home", home.getAbsolutePath());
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
    p.setProperty("senha", fendavia.Criptografar(senha));
    try (FileOutputStream out = new FileOutputStream(fendavia.getFileNamePropertiesJKawFlex())) {
      p.store(out, null);
    }
    ConnectionPool.registra();
  }

  /** O superusuario de configuracao fendavia7 (com um banco de mesmo nome) e nenhum jkawflex nem root. */
  public static void limpa() throws Exception {
    admin("postgres", "DROP DATABASE IF EXISTS jkawflex WITH (FORCE)", "DROP ROLE IF EXISTS root",
        "DO $$ BEGIN IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'fendavia7') THEN "
            + "CREATE ROLE fendavia7 LOGIN SUPERUSER PASSWORD 'fendavia7'; END IF; END $$");
    if (valor("postgres", "SELECT 1 FROM pg_database WHERE datname = 'fendavia7'") == null) {
      admin("postgres", "CREATE DATABASE fendavia7 OWNER fendavia7");
    }
    jkawflexPronto = false;
  }

  /** Apaga o que os testes criaram no servidor. */
  public static void apaga() throws Exception {
    admin("postgres", "DROP DATABASE IF EXISTS jkawflex WITH (FORCE)", "DROP ROLE IF EXISTS root",
        "DROP ROLE IF EXISTS fendavia7_usr", "DROP DATABASE IF EXISTS fendavia7 WITH (FORCE)", "DROP ROLE IF EXISTS fendavia7");
    jkawflexPronto = false;
  }

  /** Cria o banco jkawflex como o BDsTask o cria (uma vez por JVM) e aplica os scripts da biblioteca. */
  public static void jkawflex() throws Exception {
    if (jkawflexPronto) {
      ConnectionPool.registra();
      return;
    }
    limpa();
    BDsTask task = new BDsTask();
    if (!task.criaDatabase("jkawflex", null)) {
      throw new AssertionError(task.getErrorSQL());
    }
    for (String script : new String[]{"/sql/proc/procs.sql", "/sql/proc/GravaLogin.sql"}) {
      admin("jkawflex", recurso(script));
    }
    jkawflexPronto = true;
  }

  public static String recurso(String nome) throws Exception {
    try (InputStream in = Dataset7.class.getResourceAsStream(nome)) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  // ---------------------------------------------------------------- telas

  public static Window janela(Predicate<Window> p) throws Exception {
    for (int i = 0; i < 300; i++) {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && p.test(w)) {
          return w;
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("janela nao apareceu");
  }

  /** Espera um JOptionPane, devolve a sua mensagem e o fecha pelo botao. */
  public static String fechaMensagem() throws Exception {
    Window w = janela(j -> j instanceof JDialog && !componentes(j, JOptionPane.class).isEmpty());
    JOptionPane op = componentes(w, JOptionPane.class).get(0);
    String texto = String.valueOf(op.getMessage());
    AbstractButton b = componentes(w, AbstractButton.class).get(0);
    SwingUtilities.invokeAndWait(b::doClick);
    return texto;
  }

  /** Fecha os JOptionPane que estiverem abertos. */
  public static void fechaMensagens() throws Exception {
    for (Window w : Window.getWindows()) {
      if (w.isShowing() && !componentes(w, JOptionPane.class).isEmpty()) {
        SwingUtilities.invokeAndWait(w::dispose);
      }
    }
  }

  public static <T> List<T> componentes(Component c, Class<T> tipo) {
    List<T> r = new ArrayList<>();
    if (tipo.isInstance(c)) {
      r.add(tipo.cast(c));
    }
    if (c instanceof Container) {
      for (Component f : ((Container) c).getComponents()) {
        r.addAll(componentes(f, tipo));
      }
    }
    return r;
  }

  public static <T extends AbstractButton> T botao(Component c, String texto) {
    for (AbstractButton b : componentes(c, AbstractButton.class)) {
      if (texto.equals(b.getText())) {
        @SuppressWarnings("unchecked")
        T t = (T) b;
        return t;
      }
    }
    throw new AssertionError("botao " + texto);
  }

  /** Roda a classe numa JVM filha, no diretorio dado, com o home dado; devolve a saida. */
  public static Process filho(Class<?> principal, File dir, File home) throws Exception {
    ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
        "-Duser.home=" + home.getAbsolutePath(), "-cp", System.getProperty("java.class.path"), principal.getName());
    pb.directory(dir);
    pb.redirectErrorStream(true);
    return pb.start();
  }
}
