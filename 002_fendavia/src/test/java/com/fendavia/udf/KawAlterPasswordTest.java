/*
 * Runs the password-change dialog against a local MySQL server, set up through the mysql
 * command-line client. The test creates a user with an old password, points the settings at it,
 * and enters an empty pair, a mismatched pair and a matching pair. It then proves that the new
 * password logs in and the old one fails. The finally block drops the user and database, removes
 * login.info only if the test created it, and clears the pool's driver.
 */
package com.fendavia.udf;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** KawAlterPassword troca a senha do usuario no MySQL; o MariaDB local serve de servidor. */
@Timeout(60)
class KawAlterPasswordTest {

  /**
   * Output is read before waitFor so a full pipe cannot stall the process. stderr is merged in, so
   * a non-zero exit reports the client's message.
   */
  static void mysql(String sql) throws Exception {
    Process p = new ProcessBuilder("mysql", "-e", sql).redirectErrorStream(true).start();
    String saida = new String(p.getInputStream().readAllBytes());
    assertEquals(0, p.waitFor(), saida);
  }

  static void digita(Window w, String a, String b) throws Exception {
    // The first two password fields, in screen order, get the two entries.
    List<JPasswordField> campos = Telas.todos(w, JPasswordField.class);
    SwingUtilities.invokeAndWait(() -> {
      campos.get(0).setText(a);
      campos.get(1).setText(b);
    });
    // OK is queued because it opens a message that the test thread then closes.
    SwingUtilities.invokeLater(() -> Telas.botao(w, "OK").doClick());
  }

  @Test
  void trocaASenhaDoUsuario() throws Exception {
    BancosDeTeste.home();
    mysql("DROP USER IF EXISTS 'fendavia_teste'@'%'; CREATE USER 'fendavia_teste'@'%' IDENTIFIED BY 'velha'; "
        + "GRANT ALL PRIVILEGES ON *.* TO 'fendavia_teste'@'%'; CREATE DATABASE IF NOT EXISTS fendavia_teste");
    File loginInfo = new File("login.info");
    // Records whether login.info already existed, so finally deletes it only when the test created
    // it.
    boolean tinha = loginInfo.exists();
    try {
      // Overwrites the PostgreSQL settings from home() with MySQL ones for the user just created.
      BancosDeTeste.configura("com.mysql.jdbc.Driver", "jdbc:mysql://", "fendavia_teste", "MySQL", "fendavia_teste", "velha");
      KawSession.setUsuario("fendavia_teste");
      KawSession.setSenha("velha");
      KawAlterPassword.AlterarSenha();
      Window w = Telas.janela(j -> j instanceof JDialog && "Alterar Senha".equals(((JDialog) j).getTitle()));
      // An empty pair gets the same message as a mismatched one.
      digita(w, "", "");
      assertEquals("Senhas não conferem. Tente Novamente.", Telas.fechaMensagem());
      digita(w, "nova1", "nova2");
      assertEquals("Senhas não conferem. Tente Novamente.", Telas.fechaMensagem());
      digita(w, "nova1", "nova1");
      assertTrue(Telas.fechaMensagem().startsWith("Sucesso! Senha alterada com sucesso."));
      // Polls for up to 100 × 20 ms = 2 s for the dialog to hide.
      for (int i = 0; i < 100 && w.isVisible(); i++) {
        Thread.sleep(20);
      }
      assertFalse(w.isVisible());
      // Makes the server reload its grant tables before the logins below.
      mysql("FLUSH PRIVILEGES");
      try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost/fendavia_teste", "fendavia_teste", "nova1")) {
        assertTrue(c.isValid(2));
      }
      assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:mysql://localhost/fendavia_teste", "fendavia_teste", "velha"));
      assertTrue(loginInfo.exists());
    } finally {
      mysql("DROP USER IF EXISTS 'fendavia_teste'@'%'; DROP DATABASE IF EXISTS fendavia_teste");
      if (!tinha) {
        loginInfo.delete();
      }
      // Clearing the driver keeps later tests from inheriting the MySQL driver.
      ConnectionPool.setDrv(null);
    }
  }
}
