/*
 * Checks that Impressora captures a shown frame into img_tmp.jpg in the home folder and sends one
 * print job into the folder named by the system property impressora.pasta. The job must start with
 * 0xFF 0xD8, the marker every JPEG file opens with.
 */
package com.fendavia.udf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Impressora prints a screen capture on the stand-in printer of stubs/impressora (a folder). */
@Timeout(30)
class ImpressoraTest {

  @Test
  void imprimeACapturaDaTela() throws Exception {
    File home = Telas.homeTemporario();
    File pasta = Files.createTempDirectory("impressora").toFile();
    // The property points at a new empty folder, so exactly one file there means exactly one job.
    System.setProperty("impressora.pasta", pasta.getAbsolutePath());
    JFrame tela = Telas.noEdt(() -> {
      JFrame f = new JFrame("Relatorio");
      f.add(new JLabel("Total: 10"));
      f.setBounds(50, 50, 300, 200);
      f.setVisible(true);
      return f;
    });

    // The frame's own position is passed as the capture origin.
    new Impressora().impressaoDaTela(tela, tela.getX(), tela.getY());

    assertTrue(new File(home, "img_tmp.jpg").length() > 0);
    File[] trabalhos = pasta.listFiles();
    assertEquals(1, trabalhos.length);
    byte[] impresso = Files.readAllBytes(trabalhos[0].toPath());
    assertEquals((byte) 0xFF, impresso[0]);
    assertEquals((byte) 0xD8, impresso[1]);
    Telas.fecha(tela);
  }
}
