/*
 * Drives the ConfiguraBD settings screen against PostgreSQL on localhost. It checks the default
 * field values, then tests the connection with an empty, a wrong and the right password, and
 * confirms. It then checks the saved properties file and that a second screen reads those settings
 * back. Finally it checks that ConnectionPool connects with them through both registra overloads.
 * Screen changes run on the event thread, and dialogs are opened with queued calls, so the test
 * thread stays free to find and close them.
 */
package com.fendavia.udf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** ConfiguraBD against the PostgreSQL server on localhost (user postgres, password postgres). */
@Timeout(60)
class ConfiguraBDTest {

  // text fields in screen order: host, database name, user
  private static JTextField campo(Window tela, int i) {
    // JPasswordField extends JTextField, so it is filtered out to keep the indexes to host,
    // database name and user.
    return Telas.todos(tela, JTextField.class).stream().filter(t -> !(t instanceof JPasswordField))
        .toList().get(i);
  }

  private static void preenche(Window tela, String senha) throws Exception {
    // All fields are filled in one event-thread task, so the screen never sees half the values.
    Telas.noEdt(() -> {
      campo(tela, 0).setText("localhost");
      campo(tela, 1).setText("postgres");
      campo(tela, 2).setText("postgres");
      Telas.um(tela, JPasswordField.class, t -> true).setText(senha);
      Telas.um(tela, JComboBox.class, c -> true).setSelectedItem("postgreSQL");
    });
  }

  @Test
  void configuraTestaGravaEAbrePoolDeConexoes() throws Exception {
    Telas.homeTemporario();
    ConfiguraBD config = Telas.noEdt(ConfiguraBD::new);
    config.setAtencao(false);
    // setVisible is queued rather than called, so the test thread keeps control and finds the
    // window by its title.
    SwingUtilities.invokeLater(config::setVisible);
    Window tela = Telas.janela("Configuração do Banco de Dados");
    // Before any input, the screen shows database jkawflex and user postgres.
    assertEquals("jkawflex", campo(tela, 1).getText());
    assertEquals("postgres", campo(tela, 2).getText());

    preenche(tela, "");
    Telas.clicaDepois(Telas.botao(tela, "Testar"));
    // An empty password is rejected with its own message, not with a failed connection test.
    assertTrue(Telas.fechaMensagem().contains("Nao foi informado a senha"));

    preenche(tela, "errada");
    Telas.clicaDepois(Telas.botao(tela, "Testar"));
    assertTrue(Telas.fechaMensagem().contains("Teste Falhou"));

    preenche(tela, "postgres");
    Telas.clicaDepois(Telas.botao(tela, "Testar"));
    assertTrue(Telas.fechaMensagem().contains("Teste OK"));

    Telas.clicaDepois(Telas.botao(tela, "Confirmar"));
    // Waits for Confirmar to hide the window before reading the file it writes.
    Telas.espera(() -> !tela.isShowing());
    assertTrue(config.isOkDados());

    Properties p = fendavia.getPropertiesJKawFlex();
    assertEquals("postgres", p.getProperty("usuario"));
    assertEquals("postgres", p.getProperty("nomeBancoDados"));
    assertEquals("org.postgresql.Driver", p.getProperty("driver"));
    // The stored password differs from the typed one but decrypts back to it.
    assertNotEquals("postgres", p.getProperty("senha"));
    assertEquals("postgres", fendavia.Descriptografar(p.getProperty("senha")));

    // the settings screen reads the saved settings back
    ConfiguraBD outra = Telas.noEdt(ConfiguraBD::new);
    SwingUtilities.invokeLater(outra::setVisible);
    // The first window is excluded, because it can still be listed among windows after it is
    // hidden.
    Window segunda = Telas.janela(w -> w != tela && "Configuração do Banco de Dados".equals(Telas.titulo(w)));
    assertEquals("postgres", campo(segunda, 1).getText());
    assertEquals("postgres", campo(segunda, 2).getText());
    Telas.fecha(segunda);
    // Closing without confirming leaves isOkDados false.
    assertFalse(outra.isOkDados());

    ConnectionPool.registra();
    assertEquals("jdbc:postgresql://localhost/postgres", ConnectionPool.getUrl());
    try (Connection c = ConnectionPool.getDataSource().getConnection();
         ResultSet rs = c.createStatement().executeQuery("select current_user")) {
      rs.next();
      assertEquals("postgres", rs.getString(1));
    }

    // registra(FileInputStream) reads the user under the key ConfiguraBD writes
    ConnectionPool.setUser(null);
    ConnectionPool.registra(new FileInputStream(fendavia.getFileNamePropertiesJKawFlex()));
    assertEquals("postgres", ConnectionPool.getUser());
    try (Connection c = ConnectionPool.getDataSource().getConnection()) {
      assertTrue(c.isValid(2));
    }
  }
}
