/*
 * Checks that KawSendEmail reads its SMTP settings from a serialized MailJava in the home folder
 * and delivers through a GreenMail server that requires login. Before each test, configura writes
 * that file using the port the running server really listens on. The first test calls send on the
 * test thread and inspects the two received copies. The second test queues send on the event
 * thread, because send shows a success message that the test thread must close before send can
 * return, and then checks the attachment in the raw message.
 */
package com.fendavia.jkx.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;
import javax.swing.SwingUtilities;

import com.fendavia.udf.Telas;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.RegisterExtension;

/** KawSendEmail sends through the SMTP server named in ~/cfgemail.dat: GreenMail on localhost. */
@Timeout(60)
public class KawSendEmailTest {

  /**
   * The user and password registered here match those written into cfgemail.dat, so the
   * authenticated send (smtpAuth "true") is accepted.
   */
  @RegisterExtension
  static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP)
      .withConfiguration(GreenMailConfiguration.aConfig().withUser("suporte@loja.example", "segredo"));

  /** Writes ~/cfgemail.dat as the program keeps it: a serialized MailJava. */
  public static void cfgEmail(File home, int porta) throws Exception {
    // Every MailJava setting is a string, including the port and the flags.
    MailJava cfg = new MailJava();
    cfg.setUserMail("suporte@loja.example");
    cfg.setPassMail("segredo");
    cfg.setSmtpHostMail("localhost");
    cfg.setSmtpPortMail(String.valueOf(porta));
    cfg.setFromNameMail("Loja Exemplo");
    // STARTTLS is off because the test server speaks plain SMTP.
    cfg.setSmtpStarttls("false");
    cfg.setSmtpAuth("true");
    // Try-with-resources closes the stream, so the file is complete before send reads it.
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(home, "cfgemail.dat")))) {
      out.writeObject(cfg);
    }
  }

  @BeforeEach
  void configura() throws Exception {
    // The port is taken from the running server rather than a constant, so the file always points
    // at it.
    cfgEmail(Telas.homeTemporario(), smtp.getSmtp().getPort());
  }

  @Test
  void enviaParaODestinoComCopia() throws Exception {
    KawSendEmail email = new KawSendEmail("cliente@empresa.example");
    email.setAssunto("Falha no fechamento");
    email.setCorpo("java.lang.NullPointerException");
    assertTrue(email.send());

    MimeMessage[] recebidas = smtp.getReceivedMessages();
    // GreenMail stores one copy per recipient, so one message with a TO and a CC address shows up
    // as 2.
    assertEquals(2, recebidas.length);
    MimeMessage m = recebidas[0];
    assertEquals("Falha no fechamento", m.getSubject());
    assertEquals("suporte@loja.example", m.getFrom()[0].toString().replaceAll(".*<|>", ""));
    assertEquals(1, m.getRecipients(Message.RecipientType.TO).length);
    assertTrue(m.getRecipients(Message.RecipientType.CC)[0].toString().contains("@vendor.example")
        || m.getRecipients(Message.RecipientType.TO)[0].toString().contains("@vendor.example"));
    assertTrue(GreenMailUtil.getBody(m).contains("java.lang.NullPointerException"));
  }

  @Test
  void enviaComAnexoEAvisaSucesso() throws Exception {
    File anexo = Files.createTempFile("log", ".txt").toFile();
    Files.writeString(anexo.toPath(), "linha do log");
    KawSendEmail email = new KawSendEmail("cliente@empresa.example");
    email.setAssunto("Erro com log");
    email.setCorpo("segue o log");
    email.setAnexo(anexo.getPath());
    boolean[] enviado = new boolean[1];
    // The one-element array lets the lambda hand send's result back to the test thread.
    SwingUtilities.invokeLater(() -> enviado[0] = email.send());
    // The test thread closes the success message; until then send cannot return.
    assertTrue(Telas.fechaMensagem().contains("sucesso"));

    // Waits up to 5000 ms for both copies to arrive.
    assertTrue(smtp.waitForIncomingEmail(5000, 2));
    String bruta = GreenMailUtil.getWholeMessage(smtp.getReceivedMessages()[0]);
    assertTrue(bruta.contains("multipart/mixed"));
    assertTrue(bruta.contains("filename=" + anexo.getName()));
    assertTrue(bruta.contains("linha do log"));
    // Waits until send has returned true on the event thread.
    Telas.espera(() -> enviado[0]);
  }
}
