/*
 * Lets the user pick a font family, size and bold/italic style in a modal OK/Cancel dialog. It
 * starts from selectedFont, or from the default JLabel font when none is set. One shared listener
 * rebuilds the sample label's font from the four controls whenever any of them changes. On OK, the
 * same fonte() call builds the font that is kept. setFrame must be called before showDialog.
 */
package com.fendavia.dbswing;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialogo de escolha de fonte: nome, tamanho, negrito e italico, com um exemplo do resultado.
 */
public class FontChooser {
  private Frame frame;
  private String title = Res._FontChooserTitle;
  private Font selectedFont;

  public FontChooser() {
  }

  public void setFrame(Frame frame) {
    this.frame = frame;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setSelectedFont(Font selectedFont) {
    this.selectedFont = selectedFont;
  }

  public Font getSelectedFont() {
    return selectedFont;
  }

  // Mostra o dialogo; true se o usuario confirmou, e entao getSelectedFont() traz a fonte escolhida
  public boolean showDialog() {
    if (frame == null) {
      // Without a parent frame, the dialog refuses to open.
      throw new IllegalStateException(Res._DlgNoFrame);
    }
    Font atual = selectedFont != null ? selectedFont : new JLabel().getFont();
    final JComboBox nome = new JComboBox(
        GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    nome.setName("nome");
    nome.setSelectedItem(atual.getFamily());
    // The size list is editable, so any typed text is accepted here. fonte() parses it later, and
    // non-numeric text raises NumberFormatException.
    final JComboBox tamanho = new JComboBox(new Integer[] {8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 36, 48, 72});
    tamanho.setName("tamanho");
    tamanho.setEditable(true);
    // On an editable combo, a size missing from the list, such as 13, still becomes the shown
    // value.
    tamanho.setSelectedItem(atual.getSize());
    final JCheckBox negrito = new JCheckBox(Res._BoldFont, atual.isBold());
    final JCheckBox italico = new JCheckBox(Res._ItalicFont, atual.isItalic());
    final JLabel exemplo = new JLabel(Res._FontSample);

    ActionListener atualiza = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          exemplo.setFont(fonte(nome, tamanho, negrito, italico));
        } catch (NumberFormatException ex) {
          // tamanho invalido: mantem o exemplo anterior
        }
      }
    };
    nome.addActionListener(atualiza);
    tamanho.addActionListener(atualiza);
    negrito.addActionListener(atualiza);
    italico.addActionListener(atualiza);
    // Called once with a null event so the sample shows the starting font immediately. The
    // listener never reads the event.
    atualiza.actionPerformed(null);

    JPanel painel = new JPanel(new GridLayout(0, 2, 5, 5));
    painel.add(new JLabel(Res._FontNameLabel));
    painel.add(nome);
    painel.add(new JLabel(Res._FontSizeLabel));
    painel.add(tamanho);
    painel.add(negrito);
    painel.add(italico);
    painel.add(new JLabel(Res._FontStyle));
    painel.add(exemplo);

    // Cancel or closing the dialog returns false and leaves selectedFont unchanged.
    if (JOptionPane.showConfirmDialog(frame, painel, title, JOptionPane.OK_CANCEL_OPTION,
                                      JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
      return false;
    }
    try {
      // An unparseable size at OK also returns false and keeps the previous font.
      selectedFont = fonte(nome, tamanho, negrito, italico);
    } catch (NumberFormatException ex) {
      return false;
    }
    return true;
  }

  private static Font fonte(JComboBox nome, JComboBox tamanho, JCheckBox negrito, JCheckBox italico) {
    // The style flags are ORed together: bold plus italic gives Font.BOLD | Font.ITALIC.
    int estilo = (negrito.isSelected() ? Font.BOLD : 0) | (italico.isSelected() ? Font.ITALIC : 0);
    // The selected item may be an Integer from the list or typed text. String.valueOf handles
    // both, and trim lets " 14 " parse as 14.
    int pontos = Integer.parseInt(String.valueOf(tamanho.getSelectedItem()).trim());
    return new Font(String.valueOf(nome.getSelectedItem()), estilo, pontos);
  }
}
