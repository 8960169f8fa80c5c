/*
 * Checks data-aware fields rendered from FormCampos.xml and bound to the one QueryDataSet of the
 * auxiliary table. The fields must show the current row, pass edits to the data set and, after
 * Gravar and Salvar, to the database. Invalid dates must be refused, and the toolbar must enable
 * buttons according to the data set's state. abre recreates padrao.campos with two rows and builds
 * a new Tela for each test; fecha closes its window.
 */
package com.fendavia.udf.tags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.PickListDescriptor;
import com.fendavia.jkx.sql.dataset.QueryDataSet;
import com.fendavia.jkx.sql.dataset.QueryDescriptor;
import com.fendavia.udf.KawSession;
import com.fendavia.udf.TelasDeTags;
import com.fendavia.udf.Telas;
import com.fendavia.udf.fendavia;

import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.swixml.SwingEngine;

/** As regras dos campos ligados a dados numa tela do XML (edicao na linha, barra, listas). */
@Timeout(90)
class CamposTest {

  @AfterAll
  static void apaga() throws Exception {
    TelasDeTags.apaga();
  }

  private Tela tela;
  /**
   * The same data set that every field in the Tela is bound to.
   */
  private QueryDataSet qds;

  /** A tela: liga cada campo ao DataSet da tabela, como faz o Formulario. */
  static class Tela {
    private KawDbNavToolBar barra;
    private KawDbTextField nome;
    private KawDbSlider qtd;
    private KawDbDateField data;
    private KawDbCheckBox ativo;
    private KawDbComboBox tipo;
    private KawDbComboBoxLookupRow email;
    private KawDbTextFieldLookupRow nomeEmail;
    private KawDbLabel rotulo;
    private KawDbEditorPane obs;
    private KawDbTableAuxiliar tabela;
    private KawDbTree arvore;
    /**
     * The engine's client is this Tela, so rendering fills the private fields from the XML; until
     * then they are null.
     */
    private final SwingEngine swix = new SwingEngine(this);

    Tela() throws Exception {
      fendavia.renderXml(swix, "/xmltags/FormCampos.xml");
      // The auxiliary table's data set is the one all the fields share.
      QueryDataSet qds = tabela.getCurrentQDS();
      QueryDataSet usuarios = new QueryDataSet();
      usuarios.setQuery(new QueryDescriptor(KawSession.getDatabaseLogin(), "SELECT email, nome FROM padrao.usuario", null, true, 0));
      // nomeEmail shows the nome of the user whose key matches the row's email.
      nomeEmail.getCurrentColumn().setPickList(new PickListDescriptor(usuarios, nomeEmail.getColumnNameLookupKey(),
          new String[]{"nome"}, nomeEmail.getColumnNameRelationLookupKey(), "nome", false));
      // Gives the data set the column objects of the email combo and of nomeEmail, the latter
      // carrying the pick list just set.
      qds.setColumns(new Column[]{email.getCurrentColumn(), nomeEmail.getCurrentColumn()});
      for (Object campo : new Object[]{nome, qtd, data, ativo, tipo, email, nomeEmail, rotulo, obs, arvore, tabela}) {
        // Binds each component through its public setDataSet(DataSet) method, found by reflection;
        // a component without that exact method makes getMethod throw.
        campo.getClass().getMethod("setDataSet", com.fendavia.jkx.dataset.DataSet.class).invoke(campo, qds);
      }
      swix.getRootComponent().setVisible(true);
    }
  }

  @BeforeEach
  void abre() throws Exception {
    Telas.homeTemporario();
    // The first row has an email and the second has a null one; the lookup assertions rely on that
    // difference.
    TelasDeTags.banco("CREATE TABLE padrao.campos (id serial PRIMARY KEY, nome varchar(40), qtd int, data date, "
        + "ativo boolean, tipo varchar(1), email varchar(100), obs text)",
        "INSERT INTO padrao.campos (nome, qtd, data, ativo, tipo, email) VALUES "
        + "('Um', 10, '2024-01-05', true, 'A', 'ana@exemplo.com'), ('Dois', 20, '2024-02-10', false, 'B', NULL)");
    tela = Telas.noEdt(Tela::new);
    qds = tela.tabela.getCurrentQDS();
    // Waits until both rows have loaded and the first row is on screen.
    Telas.espera(() -> tela.tabela.getRowCount() == 2 && tela.nome.getText().equals("Um"));
  }

  @AfterEach
  void fecha() throws Exception {
    Telas.fecha((Window) tela.swix.getRootComponent());
  }

  private boolean habilitado(String botao) {
    return TelasDeTags.nome(tela.barra, botao, AbstractButton.class).isEnabled();
  }

  @Test
  void camposMostramALinhaEAsEdicoesVaoParaELaEParaOBanco() throws Exception {
    // The first row in every field: the combo and the lookup field show a user's name rather than
    // the stored address, the date is shown as day/month/year, and the tree selects row 1 for data
    // row 0.
    Telas.espera(() -> tela.qtd.getValue() == 10 && tela.ativo.isSelected() && "A".equals(tela.tipo.getSelectedItem())
        && "Ana".equals(tela.email.getSelectedItem()) && tela.nomeEmail.getText().equals("Ana")
        && tela.rotulo.getText().equals("Um") && tela.data.getText().equals("05/01/2024")
        && tela.arvore.getSelectionRows()[0] == 1);
    assertEquals("data", tela.data.getCurrentColumn().getColumnName());

    // Typing starts editing the row at once, and the label bound to nome follows the value before
    // it is posted.
    Telas.noEdt(() -> tela.nome.setText("Um!"));
    assertTrue(qds.isEditing());
    assertEquals("Um!", qds.getString("nome"));
    assertEquals("Um!", Telas.noEdt(() -> tela.rotulo.getText()));
    TelasDeTags.clica(tela.barra, "Cancelar");
    assertFalse(qds.isEditing());
    assertEquals("Um", Telas.noEdt(() -> tela.nome.getText()));
    // data impossivel ou com sobra: recusada com o aviso da coluna; Cancelar mostra de novo a da linha
    for (String invalida : new String[]{"31/02/2020", "01/02/20xx"}) {
      Telas.noEdt(() -> tela.data.setText(invalida));
      // clicaDepois is used because this click opens a message, which fechaMensagem then closes
      // and returns.
      Telas.clicaDepois(TelasDeTags.nome(tela.barra, "Gravar", AbstractButton.class));
      assertTrue(Telas.fechaMensagem().contains("Valor invalido para a coluna data: " + invalida));
      TelasDeTags.clica(tela.barra, "Cancelar");
      assertEquals("05/01/2024", Telas.noEdt(() -> tela.data.getText()));
    }

    Telas.noEdt(() -> {
      tela.nome.setText("Uno");
      tela.qtd.setValue(42);
      tela.data.setText("20/03/2024");
      tela.ativo.doClick();
      tela.tipo.setSelectedItem("C");
      // Choosing a user name in the combo stores that user's address in email, and nomeEmail
      // follows after a moment.
      tela.email.setSelectedItem("Bia");
      tela.obs.setText("nota");
      return null;
    });
    assertEquals("bia@exemplo.com", qds.getString("email"));
    Telas.espera(() -> tela.nomeEmail.getText().equals("Bia"));
    TelasDeTags.clica(tela.barra, "Gravar");
    TelasDeTags.clica(tela.barra, "Salvar");
    // ativo becomes false because the click flipped the stored true. The second row is untouched.
    assertEquals(List.of("Uno|42|2024-03-20|f|C|bia@exemplo.com|nota", "Dois|20|2024-02-10|f|B|null|null"),
        TelasDeTags.linhas("SELECT nome, qtd, data, ativo, tipo, email, obs FROM padrao.campos ORDER BY id"));

    // Tree row 2 is data row 1, one more than the data row, as at the start. That row's null email
    // leaves the combo unselected and the lookup field empty.
    Telas.noEdt(() -> tela.arvore.setSelectionRow(2));
    Telas.espera(() -> qds.getRow() == 1 && tela.nome.getText().equals("Dois") && tela.email.getSelectedIndex() == -1
        && tela.nomeEmail.getText().isEmpty());
  }

  @Test
  void botoesDaBarraSeguemOEstadoDoDataSet() throws Exception {
    // On the first of two rows only forward moves and Excluir are enabled; there is nothing yet to
    // post or save.
    Telas.espera(() -> habilitado("Proximo"));
    assertFalse(habilitado("Primeiro"));
    assertFalse(habilitado("Anterior"));
    assertTrue(habilitado("Ultimo"));
    assertFalse(habilitado("Gravar"));
    assertFalse(habilitado("Cancelar"));
    assertFalse(habilitado("Salvar"));
    assertTrue(habilitado("Excluir"));

    // On the last row the forward moves turn off.
    TelasDeTags.clica(tela.barra, "Proximo");
    assertEquals(1, Telas.noEdt(tela.tabela::getSelectedRow));
    assertTrue(habilitado("Primeiro"));
    assertFalse(habilitado("Proximo"));
    assertFalse(habilitado("Ultimo"));

    // Incluir appends a third row and enables Repetir along with posting and saving.
    TelasDeTags.clica(tela.barra, "Incluir");
    assertEquals(3, Telas.noEdt(tela.tabela::getRowCount));
    assertTrue(habilitado("Gravar") && habilitado("Cancelar") && habilitado("Salvar") && habilitado("Repetir"));
    // Repetir fills the new row with the values of Dois, the row the cursor was on before Incluir.
    TelasDeTags.clica(tela.barra, "Repetir");
    assertEquals("Dois", Telas.noEdt(() -> tela.nome.getText()));
    TelasDeTags.clica(tela.barra, "Gravar");
    // Gravar posts the row but leaves Salvar on until the database is written.
    assertFalse(habilitado("Gravar"));
    assertTrue(habilitado("Salvar"));
    TelasDeTags.clica(tela.barra, "Salvar");
    assertFalse(habilitado("Salvar"));
    assertEquals(List.of("Um", "Dois", "Dois"), TelasDeTags.linhas("SELECT nome FROM padrao.campos ORDER BY id"));
  }
}
