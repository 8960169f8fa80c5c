/*
 * Checks the paging control against a table of users. A form is rendered from XML and 23 users are
 * added to the database. The test then clicks a page button and changes the page size through the
 * control's own Swing components. It reads the stored size back from a properties file in a
 * temporary home, and a second form opened afterwards must start with that size.
 */
package com.fendavia.udf.tags;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fendavia.udf.TelasDeTags;
import com.fendavia.udf.Telas;
import com.fendavia.udf.fendavia;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.swixml.SwingEngine;

/** KawPagination pagina a tabela pelo parametro da pagina e guarda o tamanho escolhido. */
@Timeout(90)
class PaginationTest {

  @AfterAll
  static void apaga() throws Exception {
    TelasDeTags.apaga();
  }

  /** A tela: o XML, a tabela ligada ao seu DataSet e a paginacao no rodape. */
  static class Tela {
    /**
     * Neither field is assigned here; the SwingEngine fills them when the XML is rendered, which
     * the constructor relies on right after renderXml.
     */
    private KawDbTable tabela;
    private JPanel rodape;
    private final KawPagination paginas = new KawPagination();
    private final SwingEngine swix = new SwingEngine(this);

    Tela() throws Exception {
      fendavia.renderXml(swix, "/xmltags/FormPaginas.xml");
      tabela.setDataSet(tabela.getCurrentQDS());
      rodape.add(paginas);
      paginas.setCurrentKawDbTable(tabela);
      swix.getRootComponent().setVisible(true);
    }
  }

  /**
   * Texts of the pager's toggle buttons, which are its page buttons; the checks compare them as
   * lists such as [1, 2].
   */
  private static List<String> botoes(Tela t) {
    return Telas.todos(t.paginas, JToggleButton.class).stream().map(JToggleButton::getText).collect(Collectors.toList());
  }

  @Test
  void botoesDePaginaETamanhoGuardadoNosValoresPadrao() throws Exception {
    File home = Telas.homeTemporario();
    // Adds users u01 to u23; lpad keeps the ids two digits wide, so string order matches number
    // order. With the rows already there this makes 25 in all, as the single page of 50 later
    // shows.
    TelasDeTags.banco("INSERT INTO padrao.usuario SELECT 'u' || lpad(i::text, 2, '0'), 'Nome ' || i, NULL FROM generate_series(1, 23) i");
    Tela t = Telas.noEdt(Tela::new);
    // Waits instead of asserting at once. At the default 20 rows a page, 25 rows need exactly two
    // page buttons, 1 and 2.
    Telas.espera(() -> t.tabela.getRowCount() == 20 && botoes(t).equals(List.of("1", "2")));
    assertEquals("ana", Telas.noEdt(() -> t.tabela.getValueAt(0, 0)));

    Telas.noEdt(() -> Telas.um(t.paginas, JToggleButton.class, b -> b.getText().equals("2")).doClick());
    // Page two holds the last 5 of the 25 rows. It starts at u19 because two rows, ana first, sort
    // ahead of u01.
    Telas.espera(() -> t.tabela.getRowCount() == 5 && "u19".equals(t.tabela.getValueAt(0, 0)));

    // The page-size selector is taken as the first combo box found inside the pager.
    @SuppressWarnings("unchecked")
    JComboBox<Integer> tamanho = Telas.um(t.paginas, JComboBox.class, c -> true);
    Telas.noEdt(() -> tamanho.setSelectedItem(50));
    // At 50 rows a page all 25 rows fit, so a single page button is left.
    Telas.espera(() -> t.tabela.getRowCount() == 25 && botoes(t).equals(List.of("1")));
    Properties p = new Properties();
    try (FileInputStream in = new FileInputStream(new File(home, ".JKawDefaulValue.properties"))) {
      p.load(in);
    }
    // The size is saved as text under kawpagination followed by the schema and table,
    // padrao.usuario.
    assertEquals("50", p.getProperty("kawpagination.padrao.usuario"));
    Telas.fecha((java.awt.Window) t.swix.getRootComponent());

    // A new form over the same table must start at the saved 50 rather than 20, so all 25 rows
    // show at once.
    Tela outra = Telas.noEdt(Tela::new);
    Telas.espera(() -> outra.tabela.getRowCount() == 25);
    assertEquals(50, outra.paginas.getCurrentPageSize());
    Telas.fecha((java.awt.Window) outra.swix.getRootComponent());
  }
}
