/*
 * Drives the Login screen against the jkawflex test database and checks what KawSession holds
 * afterwards. The tests run in a fixed order: the first prepares the database and logs in, the
 * second uses that open session to switch company and schema and to read the system properties
 * dialog, and the third tries a wrong password. The shared `home` tells the third test whether
 * preparation already happened, so it can also run on its own. The nested `Filho` class is started
 * as a separate JVM so that the program can end that process without ending the test run.
 */
package com.fendavia.udf;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

/** Login com KawSession no banco jkawflex, a troca de empresa/esquema e o SysPropList. */
@Timeout(120)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoginSessaoTest {
  /**
   * Set by `prepara`. The third test reads it both as a "prepared" flag and as the working folder
   * and home for the child JVM.
   */
  static File home;

  static void prepara() throws Exception {
    home = BancosDeTeste.home();
    BancosDeTeste.jkawflex();
    // Adds a second company, code 2, with schema empresa2; ON CONFLICT DO NOTHING lets a rerun
    // insert nothing instead of failing. The role is dropped and recreated so that its password is
    // exactly 'segredo'.
    BancosDeTeste.admin("jkawflex", "CREATE SCHEMA IF NOT EXISTS empresa2",
        "INSERT INTO padrao.empresa(codigo, nome) VALUES (2, 'Segunda') ON CONFLICT DO NOTHING",
        "DROP ROLE IF EXISTS fendavia_teste_usr", "CREATE ROLE fendavia_teste_usr LOGIN PASSWORD 'segredo'");
  }

  /**
   * Drops the test database after all three tests, so the shared session state never outlives this
   * class.
   */
  @AfterAll
  static void fim() throws Exception {
    BancosDeTeste.apaga();
  }

  /** Abre o Login, digita usuario e senha, escolhe a empresa e clica Ok (sem esperar). */
  static JFrame entra(String usuario, String senha, int empresa) throws Exception {
    // A one-element array lets the lambda running on the EDT hand the frame back to the calling
    // thread.
    JFrame[] tela = new JFrame[1];
    SwingUtilities.invokeAndWait(() -> {
      tela[0] = new Login();
      tela[0].setVisible(true);
      // `JPasswordField` is a subclass of `JTextField`, so the password field is filtered out to
      // reach the user field.
      Telas.todos(tela[0], JTextField.class).stream().filter(c -> !(c instanceof JPasswordField)).findFirst().get().setText(usuario);
      Telas.todos(tela[0], JPasswordField.class).get(0).setText(senha);
      // `empresa` is a combo index, not a company code. The first test passes 1 and then expects
      // "2-Segunda", the second entry.
      Telas.todos(tela[0], JComboBox.class).get(0).setSelectedIndex(empresa);
    });
    // `invokeLater` rather than `invokeAndWait`, because a failed login opens a modal message that
    // would block the test thread; callers then wait with `fechaMensagem` or by polling.
    SwingUtilities.invokeLater(() -> Telas.botao(tela[0], "Ok").doClick());
    return tela[0];
  }

  /** A JVM filha: senha errada ate o Login encerrar o programa. */
  public static class Filho {
    public static void main(String[] args) throws Exception {
      // The child JVM shares no state with the parent, so it sets the driver, database and admin
      // credentials itself before opening Login.
      BancosDeTeste.configura("org.postgresql.Driver", "jdbc:postgresql://", "jkawflex", "PostgreSQL", BancosDeTeste.USUARIO, BancosDeTeste.SENHA);
      JFrame tela = entra("fendavia_teste_usr", "errada", 0);
      // `entra` already made one attempt, so each pass reads the pending error and clicks Ok again
      // for one more. If Login ends the JVM along the way, "VIVO" is never printed and the exit
      // code is the program's; reaching the end exits with 5, which the parent rejects.
      for (int i = 0; i < 4; i++) {
        System.out.println("MSG " + Telas.fechaMensagem());
        SwingUtilities.invokeLater(() -> Telas.botao(tela, "Ok").doClick());
      }
      System.out.println("VIVO");
      System.exit(5);
    }
  }

  @Test
  @Order(1)
  void loginRegistradoComOEsquemaDaEmpresa() throws Exception {
    prepara();
    // The user name is typed in upper case. The session reports it in lower case, while the saved
    // default property keeps it as typed.
    JFrame tela = entra("FENDAVIA_TESTE_USR", "segredo", 1);
    // Polls up to 200 × 50 ms, about 10 s, for the accepted Login to dispose itself.
    for (int i = 0; i < 200 && tela.isDisplayable(); i++) {
      Thread.sleep(50);
    }
    assertFalse(tela.isDisplayable(), "o Login fecha depois de aceito");
    assertTrue(KawSession.isLogin());
    assertEquals("fendavia_teste_usr", KawSession.getUsuario());
    assertEquals("empresa2", KawSession.getSelectedEsquema());
    assertEquals("2-Segunda", KawSession.getSelectedEmpresa());
    // The newest padrao.login row, by conexaoid, must name the user and the schema of the chosen
    // company.
    assertEquals("fendavia_teste_usr/empresa2", BancosDeTeste.valor("jkawflex", "SELECT usuario || '/' || esquema FROM padrao.login ORDER BY conexaoid DESC LIMIT 1"));
    try (ResultSet rs = KawSession.getDatabaseLogin().createStatement().executeQuery("SELECT current_user, current_setting('search_path')")) {
      rs.next();
      assertEquals("fendavia_teste_usr", rs.getString(1));
      // The search path is padrao, then the company schema, then temp and public.
      assertEquals("padrao, empresa2, temp, public", rs.getString(2));
    }
    assertEquals("2-Segunda", com.fendavia.jkx.util.KawSession.getInstance().getNomeEmpresa());
    assertEquals("FENDAVIA_TESTE_USR", fendavia.getDefaultValue().getProperty("Login.usuario"), "como foi digitado");
    assertTrue(new String(Files.readAllBytes(new File(home, "login.info").toPath()), StandardCharsets.UTF_8).contains(" Login "));
  }

  @Test
  @Order(2)
  void trocaDeEmpresaEEsquemaESysPropList() throws Exception {
    // Depends on the session opened by the first test.
    KawSession sessao = KawSession.getInstance();
    sessao.selecionaEmpresa("1-Empresa Padrao");
    assertEquals("empresa1", KawSession.getSelectedEsquema());
    assertEquals("1", KawSession.getSelectedCodigoEmpresa());
    // Choosing company 1 also stores the search path for schema empresa1 as the role's setting in
    // pg_user.useconfig.
    assertEquals("{\"search_path=padrao, empresa1, temp, public\"}", BancosDeTeste.valor("jkawflex", "SELECT useconfig FROM pg_user WHERE usename = 'fendavia_teste_usr'"));
    // `setEsquema` changes only the schema of the current connection; the selected company stays
    // "1-Empresa Padrao", as checked after the query.
    sessao.setEsquema("empresa2");
    try (ResultSet rs = KawSession.getDatabaseLogin().createStatement().executeQuery("SELECT current_setting('search_path')")) {
      rs.next();
      assertEquals("padrao, empresa2, temp, public", rs.getString(1));
    }
    assertEquals("1-Empresa Padrao", com.fendavia.jkx.util.KawSession.getInstance().getNomeEmpresa());

    // Created with `invokeLater` so a modal dialog cannot block the test thread; `janela` polls
    // until it shows.
    SwingUtilities.invokeLater(SysPropList::new);
    Window w = Telas.janela(j -> j instanceof JDialog && "Propriedades do Sistema".equals(((JDialog) j).getTitle()));
    String texto = Telas.todos(w, JTextArea.class).get(0).getText();
    SwingUtilities.invokeAndWait(w::dispose);
    assertTrue(texto.contains("java.version=" + System.getProperty("java.version")));
    assertTrue(texto.contains("Sistema JKawFlex = fendavia_teste_usr"), texto);
    assertTrue(texto.contains("Empresa Selecionada = 1-Empresa Padrao"), texto);
    assertTrue(texto.contains("Esquema Selecionado = empresa2"), texto);

    // mais de cem empresas: a sessao lista todas
    BancosDeTeste.admin("jkawflex", "INSERT INTO padrao.empresa(codigo, nome) SELECT g, 'E' || g FROM generate_series(3, 102) g");
    // The finally block deletes companies 3 to 102 even when the assertion fails, so later tests
    // and reruns see only the two base companies.
    try {
      // 100 rows from generate_series(3, 102) plus companies 1 and 2 give 102.
      assertEquals(102, new KawSession().getEmpresas().length);
    } finally {
      BancosDeTeste.admin("jkawflex", "DELETE FROM padrao.empresa WHERE codigo > 2");
    }
  }

  @Test
  @Order(3)
  void senhaErradaRecusadaEQuatroFalhasEncerram() throws Exception {
    // Lets this test run alone, without the first one.
    if (home == null) {
      prepara();
    }
    // teclar na senha nao mostra mais janela nenhuma
    JFrame tela = entra("fendavia_teste_usr", "errada", 0);
    assertEquals("Usuario ou Senha invalido", Telas.fechaMensagem());
    assertFalse(KawSession.isLogin());
    JPasswordField senha = Telas.todos(tela, JPasswordField.class).get(0);
    // A key release in the password field after a refused login. The check after the half-second
    // sleep requires that no showing JDialog appears in response.
    SwingUtilities.invokeAndWait(() -> senha.dispatchEvent(new KeyEvent(senha, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a')));
    Thread.sleep(500);
    assertTrue(Window.getWindows().length == 0 || java.util.Arrays.stream(Window.getWindows()).noneMatch(w -> w.isShowing() && w instanceof JDialog));
    SwingUtilities.invokeAndWait(tela::dispose);

    // The temporary home is used both as the working folder and as user.home of the child.
    Process p = Telas.filho(Filho.class, home, home);
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    String saida = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // Exit code 0 instead of the child's own 5 shows that the program ended the JVM itself.
    assertEquals(0, p.exitValue(), saida);
    assertTrue(saida.contains("MSG Usuario ou Senha invalido"), saida);
    assertFalse(saida.contains("VIVO"), saida);
  }
}
