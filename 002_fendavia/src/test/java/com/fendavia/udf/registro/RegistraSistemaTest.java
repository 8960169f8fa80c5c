/*
 * Runs the system registration window in a child JVM twice. The first run fills in the
 * registration, saves it and requests it by e-mail; the second reads it back. The test checks the
 * child's output, the saved file and the mail that GreenMail received. Both runs share the working
 * folder pasta, where registro/registro.dat is written, and the home folder, whose e-mail
 * configuration points at GreenMail's port. Usuario is the child's main class: it starts
 * RegistraSistema, operates the window according to the step argument and prints what the parent
 * checks.
 */
package com.fendavia.udf.registro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;

import com.fendavia.jkx.util.KawSendEmailTest;
import com.fendavia.udf.Telas;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * RegistraSistema's main runs in a child JVM (it works in the working directory and ends with
 * System.exit), driven by the Usuario class below; its e-mail goes to GreenMail here.
 */
@Timeout(120)
class RegistraSistemaTest {

  /**
   * The test SMTP server with one account; cfgEmail writes its port into the configuration under
   * home.
   */
  @RegisterExtension
  static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP)
      .withConfiguration(GreenMailConfiguration.aConfig().withUser("suporte@loja.example", "segredo"));

  private static String roda(File pasta, File home, String passo) throws Exception {
    Process p = Telas.filho(Usuario.class, pasta, home, passo);
    // The output is read to the end before waiting. The child must then exit within 60 seconds
    // with status 0, and its output is shown if it does not.
    String saida = new String(p.getInputStream().readAllBytes());
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, p.exitValue(), saida);
    return saida;
  }

  @Test
  void preencheGravaLeDeVoltaERequisitaPorEmail() throws Exception {
    File pasta = Files.createTempDirectory("registro-trabalho").toFile();
    File home = Files.createTempDirectory("registro-home").toFile();
    KawSendEmailTest.cfgEmail(home, smtp.getSmtp().getPort());

    // The output must contain the texts of the two messages closed after confirming and after
    // sending.
    String saida = roda(pasta, home, "grava");
    assertTrue(saida.contains("Gerar Registro"), saida);
    assertTrue(saida.contains("E-mail enviado com sucesso"), saida);
    assertTrue(new File(pasta, "registro/registro.dat").length() > 0);

    // Exactly one mail arrives, addressed to support, with the registration data in the body and
    // registro.dat attached.
    assertEquals(1, smtp.getReceivedMessages().length);
    String email = GreenMailUtil.getWholeMessage(smtp.getReceivedMessages()[0]);
    assertTrue(email.contains("To: Suporte JKawFlex <suporte@sistema.example>"), email);
    assertTrue(email.contains("compras@farmacia.example"));
    assertTrue(email.contains("Nome da Empresa...: Farmacia Central"));
    assertTrue(email.contains("filename=registro.dat"));

    // A fresh JVM reads the saved registration. The repository is the working folder chosen in the
    // chooser during the grava step.
    String lido = roda(pasta, home, "le");
    assertTrue(lido.contains("empresa=Farmacia Central"), lido);
    assertTrue(lido.contains("email=compras@farmacia.example"), lido);
    assertTrue(lido.contains("empresas=3"), lido);
    assertTrue(lido.contains("repositorio=" + pasta.getAbsolutePath()), lido);
  }

  /** The user in the child JVM. */
  public static class Usuario {

    // the field on the same row as the label
    static JFormattedTextField campo(Window tela, String rotulo) {
      // Finds the label by its exact text, then the formatted field whose on-screen y is within 12
      // pixels of the label's. This only works once the window is shown and laid out.
      JLabel label = Telas.um(tela, JLabel.class, l -> rotulo.equals(l.getText()));
      return Telas.um(tela, JFormattedTextField.class,
          c -> Math.abs(c.getLocationOnScreen().y - label.getLocationOnScreen().y) < 12);
    }

    /**
     * args[0] is the step: "grava" fills and sends, and any other value only prints the fields.
     * The window is located by its title once RegistraSistema.main has returned.
     */
    public static void main(String[] args) throws Exception {
      RegistraSistema.main(args);
      Window tela = Telas.janela("Registro do sistema");
      if (args[0].equals("grava")) {
        Telas.noEdt(() -> {
          campo(tela, "Empresa:").setText("Farmacia Central");
          // setValue is used so that the count field holds a number, which the le step prints back
          // through getValue.
          campo(tela, "No. Empresas:").setValue(3);
          campo(tela, "E-Mail:").setText("compras@farmacia.example");
        });
        // the folder is chosen in the file chooser; the release key comes with it
        Telas.clicaDepois(Telas.um(tela, javax.swing.JButton.class,
            b -> "...".equals(b.getText()) && Math.abs(b.getLocationOnScreen().y
                - campo(tela, "Pasta/Repositorio:").getLocationOnScreen().y) < 12));
        // The chooser dialog is the window that contains a JFileChooser.
        Window escolha = Telas.janela(w -> !Telas.todos((Container) w, JFileChooser.class).isEmpty());
        JFileChooser chooser = Telas.todos((Container) escolha, JFileChooser.class).get(0);
        Telas.noEdt(() -> {
          // user.dir is pasta, the child's working directory, so the printed repositorio equals
          // pasta's absolute path.
          chooser.setSelectedFile(new File(System.getProperty("user.dir")));
          chooser.approveSelection();
        });
        // The confirm click is held back until the key field has text.
        Telas.espera(() -> campo(tela, "Chave de Liberacao:").getText().length() > 0);

        // clicaDepois clicks without waiting, so the message this opens can appear. fechaMensagem
        // closes it, and its result is printed for the parent to check.
        Telas.clicaDepois(Telas.botao(tela, "Confirmar registro"));
        System.out.println(Telas.fechaMensagem());
        Telas.clicaDepois(Telas.botao(tela, "Requisitar por e-mail"));
        System.out.println(Telas.fechaMensagem());
      } else {
        // Prints key=value lines, taking the company count and the repository from the fields'
        // values.
        System.out.println(Telas.noEdt(() -> "empresa=" + campo(tela, "Empresa:").getText()
            + "\nemail=" + campo(tela, "E-Mail:").getText()
            + "\nempresas=" + campo(tela, "No. Empresas:").getValue()
            + "\nrepositorio=" + campo(tela, "Pasta/Repositorio:").getValue()));
      }
      // Flushed before Cancelar, since the JVM can end from that click on.
      System.out.flush();
      Telas.clicaDepois(Telas.botao(tela, "Cancelar"));
      // The parent demands exit status 0, so a run passes only if Cancelar ends the JVM before
      // this sleep runs out; reaching exit(3) makes roda fail.
      Thread.sleep(10000);
      System.exit(3);
    }
  }
}
