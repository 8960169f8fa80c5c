package com.fendavia.udf.email;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fendavia.udf.Tags8;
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

/** Issue 8, job 1: Formulario (/xml/Formulario.xml) edita padrao.cfgemail pelos campos, tabela e navegador. */
@Timeout(90)
class FormEmailTest {

  @AfterAll
  static void apaga() throws Exception {
    Tags8.apaga();
  }

  @Test
  void formularioIncluiAlteraExcluiESalvaNoBanco() throws Exception {
    Telas.homeTemporario();
    Tags8.banco("INSERT INTO padrao.cfgemail (de, assunto) VALUES ('eu@exemplo.com', 'Primeiro')");
    SwingUtilities.invokeLater(Formulario::new);
    Container c = (Container) Telas.janela("Configura\u00e7\u00e3o de E-mail");
    KawDbTable tabela = Tags8.nome(c, "tableEmail", KawDbTable.class);
    KawDbTextField de = Tags8.nome(c, "de", KawDbTextField.class);
    KawDbTextField assunto = Tags8.nome(c, "assunto", KawDbTextField.class);
    KawDbComboBox para = Tags8.nome(c, "para", KawDbComboBox.class);
    KawDbCheckBox auth = Tags8.nome(c, "smtpAuth", KawDbCheckBox.class);
    Telas.espera(() -> tabela.getRowCount() == 1 && de.getText().equals("eu@exemplo.com") && para.getItemCount() == 2);

    Tags8.clica(c, "Incluir");
    Telas.noEdt(() -> {
      de.setText("novo@exemplo.com");
      assunto.setText("Segundo");
      para.setSelectedIndex(1);
      auth.doClick();
    });
    Tags8.clica(c, "Gravar");
    Tags8.clica(c, "Salvar");
    assertEquals(List.of("eu@exemplo.com|Primeiro|null|f", "novo@exemplo.com|Segundo|bia@exemplo.com|t"),
        Tags8.linhas("SELECT de, assunto, para, smtpauth FROM padrao.cfgemail ORDER BY id"));
    assertEquals(2, Telas.noEdt(tabela::getRowCount));
    // Procura: sem DataSet proprio, busca no da tabela
    KawDbNavField procura = Tags8.nome(c, "procura", KawDbNavField.class);
    Telas.noEdt(() -> procura.setText("eu"));
    Telas.espera(() -> de.getText().equals("eu@exemplo.com") && tabela.getSelectedRow() == 0);
    Tags8.clica(c, "Ultimo");

    Tags8.clica(c, "Primeiro");
    Telas.espera(() -> de.getText().equals("eu@exemplo.com") && tabela.getSelectedRow() == 0);
    Telas.noEdt(() -> assunto.setText("Alterado"));
    Tags8.clica(c, "Salvar");
    Tags8.clica(c, "Ultimo");
    Telas.espera(() -> assunto.getText().equals("Segundo") && para.getSelectedIndex() == 1 && auth.isSelected());
    Tags8.clica(c, "Excluir");
    Tags8.clica(c, "Salvar");
    assertEquals(List.of("eu@exemplo.com|Alterado"), Tags8.linhas("SELECT de, assunto FROM padrao.cfgemail ORDER BY id"));
    Telas.fecha((Window) c);
  }
}
