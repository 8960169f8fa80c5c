/*
 * Opens the e-mail configuration form on a temporary home with one seeded cfgemail row and drives
 * it as a user would. It adds a row through the fields, then searches, edits the first row and
 * deletes the last, checking the database rows after each save. Gravar posts the edit to the data
 * set and Salvar writes it to the database, so the rows are checked only after Salvar.
 */
package com.fendavia.udf.email;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fendavia.udf.TelasDeTags;
import com.fendavia.udf.Telas;
import com.fendavia.udf.tags.KawDbCheckBox;
import com.fendavia.udf.tags.KawDbComboBox;
import com.fendavia.udf.tags.KawDbNavField;
import com.fendavia.udf.tags.KawDbTable;
import com.fendavia.udf.tags.KawDbTextField;

import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Formulario (/xml/Formulario.xml) edita padrao.cfgemail pelos campos, tabela e navegador. */
@Timeout(90)
class FormEmailTest {

  @AfterAll
  static void apaga() throws Exception {
    TelasDeTags.apaga();
  }

  @Test
  void formularioIncluiAlteraExcluiESalvaNoBanco() throws Exception {
    Telas.homeTemporario();
    TelasDeTags.banco("INSERT INTO padrao.cfgemail (de, assunto) VALUES ('eu@exemplo.com', 'Primeiro')");
    // The form is built on the event thread; Telas.janela then finds its window by the title.
    SwingUtilities.invokeLater(Formulario::new);
    Container c = (Container) Telas.janela("Configura\u00e7\u00e3o de E-mail");
    KawDbTable tabela = TelasDeTags.nome(c, "tableEmail", KawDbTable.class);
    KawDbTextField de = TelasDeTags.nome(c, "de", KawDbTextField.class);
    KawDbTextField assunto = TelasDeTags.nome(c, "assunto", KawDbTextField.class);
    KawDbComboBox para = TelasDeTags.nome(c, "para", KawDbComboBox.class);
    KawDbCheckBox auth = TelasDeTags.nome(c, "smtpAuth", KawDbCheckBox.class);
    // Waits until the data has loaded: one table row, its sender shown, and two items in the para
    // combo.
    Telas.espera(() -> tabela.getRowCount() == 1 && de.getText().equals("eu@exemplo.com") && para.getItemCount() == 2);

    TelasDeTags.clica(c, "Incluir");
    Telas.noEdt(() -> {
      de.setText("novo@exemplo.com");
      assunto.setText("Segundo");
      // Index 1 of para stores the address the assertion below expects, and clicking smtpAuth
      // makes the new row's smtpauth true.
      para.setSelectedIndex(1);
      auth.doClick();
    });
    TelasDeTags.clica(c, "Gravar");
    TelasDeTags.clica(c, "Salvar");
    // The seeded row keeps a null para and false for smtpauth.
    assertEquals(List.of("eu@exemplo.com|Primeiro|null|f", "novo@exemplo.com|Segundo|bia@exemplo.com|t"),
        TelasDeTags.linhas("SELECT de, assunto, para, smtpauth FROM padrao.cfgemail ORDER BY id"));
    assertEquals(2, Telas.noEdt(tabela::getRowCount));
    // Procura: sem DataSet proprio, busca no da tabela
    KawDbNavField procura = TelasDeTags.nome(c, "procura", KawDbNavField.class);
    // Typing in the search field moves the table to the first match, because the field searches
    // the table's data set.
    Telas.noEdt(() -> procura.setText("eu"));
    Telas.espera(() -> de.getText().equals("eu@exemplo.com") && tabela.getSelectedRow() == 0);
    // Moving to the last row first means the following Primeiro click really changes the row.
    TelasDeTags.clica(c, "Ultimo");

    TelasDeTags.clica(c, "Primeiro");
    Telas.espera(() -> de.getText().equals("eu@exemplo.com") && tabela.getSelectedRow() == 0);
    Telas.noEdt(() -> assunto.setText("Alterado"));
    TelasDeTags.clica(c, "Salvar");
    TelasDeTags.clica(c, "Ultimo");
    // The second row shows its stored values again, including para index 1 and the ticked check
    // box.
    Telas.espera(() -> assunto.getText().equals("Segundo") && para.getSelectedIndex() == 1 && auth.isSelected());
    TelasDeTags.clica(c, "Excluir");
    TelasDeTags.clica(c, "Salvar");
    // Only the edited first row remains after the delete is saved.
    assertEquals(List.of("eu@exemplo.com|Alterado"), TelasDeTags.linhas("SELECT de, assunto FROM padrao.cfgemail ORDER BY id"));
    Telas.fecha((Window) c);
  }
}
