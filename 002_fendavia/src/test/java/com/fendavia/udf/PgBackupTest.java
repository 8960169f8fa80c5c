/*
 * Runs PgBackup against the PostgreSQL server on localhost with a correct and with a wrong
 * password. `configura` points user.home at a new temporary folder and writes the connection
 * properties there; `backup` opens the screen and clicks Confirma; each test then polls the
 * screen's labels for the final status text.
 */
package com.fendavia.udf;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** PgBackup runs pg_dump against the PostgreSQL server on localhost. */
@Timeout(90)
class PgBackupTest {

  private static File configura(String senha) throws Exception {
    File home = Telas.homeTemporario();
    Properties p = new Properties();
    p.setProperty("Caminho", "localhost");
    p.setProperty("usuario", "postgres");
    // The password is stored as returned by `fendavia.Criptografar`, not as typed.
    p.setProperty("senha", fendavia.Criptografar(senha));
    p.setProperty("nomeBancoDados", "postgres");
    // Written after `homeTemporario`, so the properties file is created while user.home points at
    // the new folder.
    p.store(new FileOutputStream(fendavia.getFileNamePropertiesJKawFlex()), null);
    return home;
  }

  private static Window backup() throws Exception {
    // `invokeLater` keeps the test thread free; `janela` waits up to about 15 s for the titled
    // window.
    SwingUtilities.invokeLater(PgBackup::new);
    Window tela = Telas.janela("Backup - Cópia de Segurança");
    // The click and the enabled check run in one EDT task, so the button state is read right after
    // the click.
    Telas.noEdt(() -> {
      AbstractButton confirma = Telas.botao(tela, "Confirma");
      confirma.doClick();
      assertFalse(confirma.isEnabled()); // um segundo clique nao comeca outro backup
    });
    return tela;
  }

  /**
   * True when any label on the screen has exactly this text.
   */
  private static boolean status(Window tela, String texto) {
    return !Telas.todos(tela, JLabel.class).stream().filter(l -> texto.equals(l.getText())).toList().isEmpty();
  }

  @Test
  void fazBackupNoArquivoDoDia() throws Exception {
    File home = configura("postgres");
    Window tela = backup();
    Telas.espera(() -> status(tela, "EFETUADO COM SUCESSO"));
    // The file name carries the short weekday name in the default locale, for example
    // "jkaw-backup-Mon.backup", so backups on the same weekday share one file.
    File arquivo = new File(home, "jkaw-backup-" + new SimpleDateFormat("EEE").format(new Date()) + ".backup");
    assertTrue(arquivo.length() > 0);
    Telas.noEdt(() -> Telas.botao(tela, "Fechar").doClick());
    Telas.espera(() -> !tela.isShowing());
  }

  @Test
  void senhaErradaDizQueFalhou() throws Exception {
    configura("errada");
    Window tela = backup();
    // With a wrong password an error message dialog opens first, and it must be closed before the
    // status label is checked.
    assertTrue(Telas.fechaMensagem().contains("ERRO FAZENDO BACKUP"));
    Telas.espera(() -> status(tela, "ERRO FAZENDO BACKUP"));
    Telas.noEdt(() -> Telas.botao(tela, "Fechar").doClick());
  }
}
