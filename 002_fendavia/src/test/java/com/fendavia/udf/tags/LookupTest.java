/*
 * Renders FormLookup.xml and binds its table, text field and lookup name field to the cfgemail
 * data set. It then opens the lookup dialog from the lookup button and tests each way of choosing
 * a row: filter and OK, Enter in the search field, and a double click in the result table. Each
 * choice must put the user's email into para and the user's name into fromnamemail, both in the
 * data set and in the visible fields. abre seeds one cfgemail row and builds a new Tela, and fecha
 * closes it.
 */
package com.fendavia.udf.tags;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.PickListDescriptor;
import com.fendavia.jkx.sql.dataset.QueryDataSet;
import com.fendavia.jkx.sql.dataset.QueryDescriptor;
import com.fendavia.udf.KawSession;
import com.fendavia.udf.TelasDeTags;
import com.fendavia.udf.Telas;
import com.fendavia.udf.fendavia;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.swixml.SwingEngine;

/** O KawLookupButton abre o KawLookup, que filtra com LIKE e copia a linha escolhida. */
@Timeout(90)
class LookupTest {

  @AfterAll
  static void apaga() throws Exception {
    TelasDeTags.apaga();
  }

  private Tela tela;

  /** Uma tela como as do programa: o XML e a ligacao dos campos a tabela, como faz o Formulario. */
  static class Tela {
    private KawDbTable origem;
    private KawDbTextField para;
    private KawDbTextFieldLookup nomePara;
    private KawLookupButton busca;
    private final SwingEngine swix = new SwingEngine(this);

    Tela() throws Exception {
      fendavia.renderXml(swix, "/xmltags/FormLookup.xml");
      QueryDataSet qds = origem.getCurrentQDS();
      QueryDataSet usuarios = new QueryDataSet();
      usuarios.setQuery(new QueryDescriptor(KawSession.getDatabaseLogin(), "SELECT email, nome FROM padrao.usuario", null, true, 0));
      // A pick list over the user query keyed on email, with its column names taken from
      // nomePara's own settings.
      nomePara.getCurrentColumn().setPickList(new PickListDescriptor(usuarios, new String[]{"email"},
          new String[]{nomePara.getColumnNameLookupRow()}, new String[]{nomePara.getColumnOriginNameLookupRow()},
          nomePara.getColumnNameLookupRow(), false));
      // nomePara's column, which carries this pick list, is added to the data set before anything
      // is bound.
      qds.setColumns(new Column[]{nomePara.getCurrentColumn()});
      origem.setDataSet(qds);
      para.setDataSet(qds);
      nomePara.setDataSet(qds);
      // The button copies the chosen row into this data set.
      busca.setCurrentDataSetOrigem(qds);
      swix.getRootComponent().setVisible(true);
    }
  }

  @BeforeEach
  void abre() throws Exception {
    Telas.homeTemporario();
    TelasDeTags.banco("INSERT INTO padrao.cfgemail (de) VALUES ('eu@exemplo.com')");
    tela = Telas.noEdt(Tela::new);
    // Waits until the seeded row is listed.
    Telas.espera(() -> tela.origem.getRowCount() == 1);
  }

  @AfterEach
  void fecha() throws Exception {
    Telas.fecha((Window) tela.swix.getRootComponent());
  }

  private Container consulta() throws Exception {
    // The click is made without waiting because it opens the Consulta dialog. The dialog is found
    // by its title, and the method waits until both users are listed.
    Telas.clicaDepois(tela.busca);
    Container d = (Container) Telas.janela("Consulta");
    KawDbTable t = TelasDeTags.nome(d, "TableLookup", KawDbTable.class);
    Telas.espera(() -> t.getRowCount() == 2);
    return d;
  }

  @Test
  void filtroLikeEOkCopiamAsColunasDaLinhaEscolhida() throws Exception {
    Container d = consulta();
    KawDbTable t = TelasDeTags.nome(d, "TableLookup", KawDbTable.class);
    KawDbTextField selecao = TelasDeTags.nome(d, "Selecao", KawDbTextField.class);
    // Focus is put on Selecao and confirmed before the text is set. The filtered result is checked
    // only after focus moves to the table.
    Telas.noEdt(() -> selecao.requestFocusInWindow());
    Telas.espera(selecao::isFocusOwner);
    Telas.noEdt(() -> {
      selecao.setText("bi");
      t.requestFocusInWindow();
    });
    // The LIKE filter on "bi" leaves one row, whose first column is "bia".
    Telas.espera(() -> t.getRowCount() == 1 && "bia".equals(t.getValueAt(0, 0)));
    Telas.noEdt(() -> t.setRowSelectionInterval(0, 0));
    // OK copies the selected row and closes the dialog.
    Telas.noEdt(() -> Telas.um(d, JButton.class, b -> "OK".equals(b.getText())).doClick());
    Telas.espera(() -> !d.isShowing());
    QueryDataSet qds = tela.origem.getCurrentQDS();
    assertEquals("bia@exemplo.com", qds.getString("para"));
    assertEquals("Bia", qds.getString("fromnamemail"));
    Telas.espera(() -> tela.para.getText().equals("bia@exemplo.com") && tela.nomePara.getText().equals("Bia"));
  }

  @Test
  void enterNaBuscaEDuploCliqueNaTabelaTambemCopiam() throws Exception {
    Container d = consulta();
    KawDbNavField procura = TelasDeTags.nome(d, "NavFieldLookup", KawDbNavField.class);
    KawDbTable t = TelasDeTags.nome(d, "TableLookup", KawDbTable.class);
    // Typing in the search field selects the matching row, index 1, and does not filter the table.
    Telas.noEdt(() -> procura.setText("bi"));
    Telas.espera(() -> t.getSelectedRow() == 1);
    // Pressing Enter in the search field accepts the selected row, closes the dialog and fills
    // para.
    Telas.noEdt(() -> procura.dispatchEvent(new KeyEvent(procura, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
    Telas.espera(() -> !d.isShowing() && tela.para.getText().equals("bia@exemplo.com"));

    Container d2 = consulta();
    KawDbTable t2 = TelasDeTags.nome(d2, "TableLookup", KawDbTable.class);
    Telas.noEdt(() -> {
      t2.setRowSelectionInterval(0, 0);
      // A MOUSE_CLICKED event with a click count of 2 at (5,5) accepts row 0, the first user.
      t2.dispatchEvent(new MouseEvent(t2, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
    });
    Telas.espera(() -> !d2.isShowing() && tela.para.getText().equals("ana@exemplo.com") && tela.nomePara.getText().equals("Ana"));
  }
}
