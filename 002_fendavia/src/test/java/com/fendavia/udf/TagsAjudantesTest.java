/*
 * Checks AreaTextoRolagem, which returns what was typed into its dialog, and the `mensagem`
 * helper, which labels a search field with the caption of a table column and binds the field to
 * that column. It also checks that a StatusLabelEvent reaches its listener.
 */
package com.fendavia.udf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fendavia.dbswing.JdbNavField;
import com.fendavia.dbswing.JdbTable;
import com.fendavia.dbswing.JdbTextArea;
import com.fendavia.dbswing.StatusLabelEvent;
import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.StorageDataSet;
import com.fendavia.jkx.dataset.Variant;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** AreaTextoRolagem, o ajudante mensagem e o StatusLabelEvent. */
@Timeout(60)
class TagsAjudantesTest {

  @Test
  void areaTextoRolagemDevolveOTextoDigitado() throws Exception {
    // Built on the EDT and read from the test thread. It is filled only once the constructor
    // returns, which the test waits for after clicking Ok.
    AtomicReference<AreaTextoRolagem> area = new AtomicReference<AreaTextoRolagem>();
    SwingUtilities.invokeLater(() -> area.set(new AreaTextoRolagem("Observacao", 5, 20)));
    Container d = (Container) Telas.janela("Observacao");
    // The only JdbTextArea in the dialog, so the predicate accepts any.
    Telas.noEdt(() -> Telas.um(d, JdbTextArea.class, t -> true).setText("linha 1\nlinha 2"));
    Telas.noEdt(() -> Telas.botao(d, "Ok").doClick());
    Telas.espera(() -> area.get() != null);
    assertEquals("linha 1\nlinha 2", area.get().getAreaTexto());
  }

  @Test
  void mensagemPoeABuscaNaColunaDaTabelaEStatusLabelEventChegaAoOuvinte() throws Exception {
    StorageDataSet ds = new StorageDataSet();
    // Column 0 is "codigo" and column 1 is "descricao", whose caption is "Descrição".
    ds.setColumns(new Column[]{new Column("codigo", "C\u00f3digo", Variant.INT), new Column("descricao", "Descri\u00e7\u00e3o", Variant.STRING)});
    ds.open();
    JdbTable tabela = new JdbTable();
    tabela.setDataSet(ds);
    JdbNavField procura = new JdbNavField();
    mensagem m = new mensagem();
    // Index 1 picks "descricao": the label reads "Procura por " plus the caption plus ":", and the
    // search field gets the column name.
    m.mensagem(1, tabela, procura);
    assertEquals("Procura por Descri\u00e7\u00e3o:", m.Labelprocura.getText());
    assertEquals("descricao", procura.getColumnName());

    List<StatusLabelEvent> recebidos = new ArrayList<StatusLabelEvent>();
    StatusLabelEvent e = new StatusLabelEvent(tabela, StatusLabelEvent.DATASET_NAVIGATED, "linha 1");
    // The listener adds whatever it receives to the list, so `assertSame` proves the very same
    // event object was delivered.
    e.vetoableDispatch((com.fendavia.dbswing.StatusLabelListener) recebidos::add);
    assertSame(e, recebidos.get(0));
  }
}
