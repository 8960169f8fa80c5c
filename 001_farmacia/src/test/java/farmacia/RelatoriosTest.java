/*
 * Checks the authorization reports for a period. Four rows are inserted: three AUTORIZAÇÃO rows,
 * two in March and one in April, and one ESTORNO in March. For March only codes 1 and 2 may
 * appear, with a total of 150. One test opens each report from the Relatórios menu and reads the
 * text elements of the JasperPrint held by the viewer. The other test calls
 * AutorizacoesDao.consultaData directly and fills the detailed template for an empty January.
 */
package farmacia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import farmacia.dao.AutorizacoesDao;
import farmacia.telas.DataAutorizacao;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;

class RelatoriosTest extends TestesBase {

	@BeforeAll
	static void dados() throws Exception {
		// A new folder with the company, patient, seller and medication 11 that the autorizacao
		// rows refer to.
		empresaEmTeste("BEMATECH");
		// Each total is pac + ms: 10+90 = 100 and 5+45 = 50, so March adds up to 150. Code 3 is in
		// April and code 4 is an estorno, so neither counts.
		autorizacao(1, "2026-03-05", "AUTORIZAÇÃO", 10.0, 90.0);
		autorizacao(2, "2026-03-20", "AUTORIZAÇÃO", 5.0, 45.0);
		autorizacao(3, "2026-04-02", "AUTORIZAÇÃO", 7.0, 63.0);
		autorizacao(4, "2026-03-10", "ESTORNO", 1.0, 9.0);
	}

	@Test
	@Timeout(value = 120, unit = TimeUnit.SECONDS)
	void relatoriosDoPeriodoNoVisualizador() throws Exception {
		// The trial ends in 20 days, so startup shows the "expirar" warning, which must be
		// answered before the Principal is free.
		JFrame principal = abrePrincipal("expirar");
		// Uses the default locale's grouping and decimal separators, the same form the report
		// total is compared against.
		String total = new DecimalFormat("#,##0.00").format(150.0);

		List<String> detalhado = relatorio(principal, "Autorizações");
		// numeros da autorizacao inteiros, como impressos
		assertTrue(detalhado.containsAll(List.of("001.797.598.330.021", "001.797.598.330.022", "Total (2 autorizações)", total)), detalhado.toString());
		// Each number ends with its code (…021 for code 1), so the absence of …023 and …024 shows
		// that April and the estorno were left out.
		assertFalse(detalhado.contains("001.797.598.330.023") || detalhado.contains("001.797.598.330.024"), detalhado.toString());

		List<String> resumido = relatorio(principal, "Autorizações (Resumido)");
		// "2" is the count of authorizations in the summary layout.
		assertTrue(resumido.containsAll(List.of("Valor total (R$):", "2", total)), resumido.toString());
		assertFalse(resumido.contains("001.797.598.330.021"), resumido.toString());
	}

	/** Relatorios › item, periodo de marco/2026, Enter na data final: textos da unica pagina do relatorio no visualizador. */
	private static List<String> relatorio(JFrame principal, String item) throws Exception {
		clica(itemDoMenu(principal, "Relatórios", item));
		DataAutorizacao tela = janela(DataAutorizacao.class);
		JTextField inicio = campo(tela, "textInicio");
		JTextField fim = campo(tela, "textFim");
		naEdt(() -> {
			inicio.setText("01/03/2026");
			fim.setText("31/03/2026");
		});
		// postActionEvent fires the field's action as Enter would; invokeLater keeps the viewer
		// dialog from blocking the test.
		javax.swing.SwingUtilities.invokeLater(fim::postActionEvent);
		JDialog visualizador = acha(JDialog.class, "Visualização do Relatório");
		// The viewer keeps its JasperPrint in the private viewerContext field, which is read by
		// reflection.
		Field f = JRViewer.class.getDeclaredField("viewerContext");
		f.setAccessible(true);
		JasperPrint jp = ((JRViewerController) f.get(dentro(visualizador.getContentPane(), JRViewer.class))).getJasperPrint();
		assertEquals(1, jp.getPages().size());
		naEdt(visualizador::dispose);
		return textos(jp.getPages().get(0));
	}

	private static List<String> textos(JRPrintPage pagina) {
		List<String> t = new ArrayList<>();
		for (JRPrintElement e : pagina.getElements()) {
			if (e instanceof JRPrintText) t.add(((JRPrintText) e).getFullText());
		}
		return t;
	}

	@Test
	@Timeout(value = 60, unit = TimeUnit.SECONDS)
	void periodoIncluiAsDatasDosExtremosESoAutorizacoes() throws Exception {
		// Both end dates are inclusive: codes 1 (05/03) and 2 (20/03) come back, while code 4 on
		// 10/03 is left out because it is an estorno.
		ResultSet rs = new AutorizacoesDao().consultaData("05/03/2026", "20/03/2026");
		List<Integer> codigos = new ArrayList<>();
		while (rs.next()) {
			codigos.add(rs.getInt("CODIGO"));
		}
		assertEquals(List.of(1, 2), codigos);

		// A HashMap copy, because Map.of is immutable and the fill may write into the parameter
		// map.
		Map<String, Object> periodo = new HashMap<>(Map.of("dataInicio", "01/01/2026", "dataFim", "31/01/2026"));
		JasperPrint vazio = JasperFillManager.fillReport(JasperCompileManager.compileReport(pasta + "/rel/relAutorizacao.jrxml"),
				periodo, new JRResultSetDataSource(new AutorizacoesDao().consultaData("01/01/2026", "31/01/2026")));
		// An empty result still fills one page whose footer reads Total (0 autorizações).
		assertEquals(1, vazio.getPages().size());
		assertTrue(textos(vazio.getPages().get(0)).contains("Total (0 autorizações)"));
	}
}
