/*
 * Takes the Editor through opening a file, editing and saving it, then font, text color,
 * background and exit, reaching each action through its menu item's text. Each dialog opened with
 * clicaDepois is found as a new window, set on the event thread and confirmed, and espera waits
 * for the effect on the text area. The window title carries the file path and, while changes are
 * unsaved, an asterisk.
 */
package com.fendavia.udf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(60)
class EditorTest {

  private static JMenuItem item(Editor editor, String texto) {
    // Looks up the menu item with exactly this text in the editor's menu bar.
    return Telas.um(editor.getJMenuBar(), JMenuItem.class, i -> texto.equals(i.getText()));
  }

  @Test
  void abreEditaSalvaEEscolheFonteECores() throws Exception {
    File arquivo = Files.createTempFile("nota", ".txt").toFile();
    Files.writeString(arquivo.toPath(), "linha um");
    Editor editor = Telas.noEdt(Editor::new);
    Telas.noEdt(() -> editor.setVisible(true));
    JTextArea texto = Telas.um(editor, JTextArea.class, t -> true);

    Telas.clicaDepois(item(editor, "Abrir..."));
    // The open dialog is recognized by containing a JFileChooser rather than by its title.
    Window abrir = Telas.janela(w -> w != editor && !Telas.todos((Container) w, JFileChooser.class).isEmpty());
    JFileChooser chooser = Telas.todos((Container) abrir, JFileChooser.class).get(0);
    Telas.noEdt(() -> {
      chooser.setSelectedFile(arquivo);
      // approveSelection makes the chooser return as if its open button had been pressed.
      chooser.approveSelection();
    });
    Telas.espera(() -> texto.getText().equals("linha um"));
    assertEquals("Bloco de notas - " + arquivo.getPath(), editor.getTitle());

    Telas.noEdt(() -> texto.append("\nlinha dois"));
    // Appending marks the text as changed, so the title becomes "Bloco de notas - * " plus the
    // path.
    assertTrue(editor.getTitle().startsWith("Bloco de notas - * "));
    // Save runs inside noEdt, and the next line reads the file right after it returns.
    Telas.noEdt(() -> item(editor, "Salvar").doClick());
    assertEquals("linha um\nlinha dois", Files.readString(arquivo.toPath()));
    assertFalse(editor.getTitle().contains("*"));

    Telas.clicaDepois(item(editor, "Fonte"));
    Window fonte = Telas.janela("Bloco de notas");
    // The font dialog carries the editor's title; ticking BOLD and pressing OK should make the
    // text bold.
    Telas.noEdt(() -> Telas.um(fonte, JCheckBox.class, c -> c.getText().equals("BOLD")).doClick());
    Telas.noEdt(() -> Telas.botao(fonte, "OK").doClick());
    Telas.espera(() -> texto.getFont().isBold());

    Telas.clicaDepois(item(editor, "Cor da Fonte"));
    Window cor = Telas.janela("Foreground Color");
    Telas.noEdt(() -> Telas.um(cor, JColorChooser.class, c -> true).setColor(Color.RED));
    Telas.noEdt(() -> Telas.botao(cor, "OK").doClick());
    Telas.espera(() -> Color.RED.equals(texto.getForeground()));

    Telas.clicaDepois(item(editor, "Cor do Fundo"));
    Window fundo = Telas.janela("Background Color");
    Telas.noEdt(() -> Telas.um(fundo, JColorChooser.class, c -> true).setColor(Color.YELLOW));
    Telas.noEdt(() -> Telas.botao(fundo, "OK").doClick());
    Telas.espera(() -> Color.YELLOW.equals(texto.getBackground()));

    // invokeAndWait lets Sair finish before the window is checked; a disposed window is no longer
    // displayable.
    SwingUtilities.invokeAndWait(() -> item(editor, "Sair").doClick());
    assertFalse(editor.isDisplayable());
  }
}
