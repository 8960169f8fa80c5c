/*
 * Runs the Farmacia Popular flow for a company with a SWEDA printer, whose tape goes to
 * comp/CONVECF.txt with CCF as the counter label. It is split into five ordered tests over one
 * sale. Test 1 records the authorization and keeps its number in nu. Tests 3 and 4 look that
 * number up, list its items and reverse part of it. Test 5 checks that a second reversal and a
 * pre-authorization with a wrong seller password add nothing to the tables.
 */
package farmacia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import farmacia.telas.CadastrarAutorizacao;
import farmacia.telas.ConsultarAutorizacoes;
import farmacia.telas.EstornarAutorizacao;
import farmacia.telas.VerAutorizacao2;
import farmacia.telas.VerAutorizacaoEstorno;

/** Autorizacoes do Farmacia Popular numa empresa com impressora SWEDA (comp/CONVECF), em ordem sobre a mesma venda. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(value = 120, unit = TimeUnit.SECONDS)
class AutorizacaoSwedaTest extends FarmaciaPopularBase {

	/**
	 * Static because JUnit builds a new instance for each test method by default, so an instance
	 * field would not carry the number from test 1 to the later tests.
	 */
	static String nu;

	@Test
	@Order(1)
	void fazerAutorizacao() throws Exception {
		abrePrograma("SWEDA");
		nu = vendaCompleta("comp/CONVECF.txt", "CCF");
	}

	@Test
	@Order(2)
	void menuDaImpressoraSweda() throws Exception {
		CadastrarAutorizacao tela = janela(CadastrarAutorizacao.class);
		menuDaImpressora(campo(tela, "contentPanel"), "comp/CONVECF.txt", "CCF");
		fecha(tela, campo(tela, "btnCancelar"));
	}

	@Test
	@Order(3)
	void consultarAutorizacoes() throws Exception {
		clica(acha(JMenuItem.class, "Consultar Autorizações"));
		ConsultarAutorizacoes tela = janela(ConsultarAutorizacoes.class);
		JTable lista = campo(tela, "table");
		assertTrue(lista.getRowCount() > 0 && nu.equals(lista.getValueAt(0, 1)));
		JComboBox<?> filtro = campo(tela, "comboBox");
		JFormattedTextField busca = campo(tela, "textField");
		String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		// Indexes line up with the entries of the filter combo. Entry 0 is never tried, so the
		// loop starts at 1.
		String[] valores = { null, nu, CPF_PACIENTE, "maria da silva", "123456", "dr jose", CPF_VENDEDOR, "autorização", hoje };
		for (int i = 1; i < valores.length; i++) {
			// Each filter first gets a value that matches nothing and expects 0 rows, then the
			// real value and expects 1. For i = 1 that is "9" and then nu. The date filter at
			// index 8 uses 01/01/2000 instead of "9".
			for (String valor : new String[] { i == 8 ? "01/01/2000" : "9", valores[i] }) {
				final int indice = i;
				naEdt(() -> {
					filtro.setSelectedIndex(indice);
					busca.setText(valor);
					busca.postActionEvent();
				});
				assertEquals(valor.equals(valores[i]) ? 1 : 0, lista.getRowCount(), filtro.getSelectedItem() + " " + valor);
			}
		}
		escolheLinha(lista, 0);
		clica(campo(tela, "btnVer"));
		VerAutorizacao2 ver = janela(VerAutorizacao2.class);
		assertEquals(nu + " 123456 DR JOSE RJ " + CPF_VENDEDOR, texto(ver, "textCodSolict") + " " + texto(ver, "textCrm") + " "
				+ texto(ver, "textNomeMedico") + " " + texto(ver, "textUf") + " " + texto(ver, "textCpfVend"));
		// valores em dinheiro com os centavos
		assertEquals(Arrays.asList("LOSARTANA 50MG | 30 | 30 | 16.2 | 1.8 | 0", "METFORMINA 850MG | 30 | 60 | 13.5 | 1.5 | 0"),
				linhas(((JTable) campo(ver, "table")).getModel()));
		fecha(ver, campo(ver, "button"));
		fecha(tela, campo(tela, "button"));
	}

	@Test
	@Order(4)
	void estornarAutorizacao() throws Exception {
		EstornarAutorizacao tela = estornaPrimeira();
		VerAutorizacaoEstorno itens = janela(VerAutorizacaoEstorno.class);
		JTable tabela = campo(itens, "table");
		assertEquals(Arrays.asList("11 | LOSARTANA 50MG | 30 | 30 | 16.2 | 1.8 | 0", "12 | METFORMINA 850MG | 30 | 60 | 13.5 | 1.5 | 0"),
				linhas(tabela.getModel()));
		assertEquals("RJ", texto(itens, "textUf"));
		// Column 6 is the returned quantity. The value 2 goes on the LOSARTANA row (code 11)
		// wherever that row sits, so only part of the sale is returned.
		naEdt(() -> tabela.setValueAt("2", tabela.getValueAt(0, 0).equals("11") ? 0 : 1, 6));
		clica(acha(JButton.class, "Confirmar Estorno"));
		login(CPF_VENDEDOR);
		String msg = responde("Estorno", "OK");
		// The code is 19 characters of digits and dots, the length of an authorization number like
		// nu (3 + 4 × 4).
		assertTrue(msg.matches("Estorno [\\d.]{19} realizado em parte\\."), msg);
		espera(() -> !itens.isShowing());
		// "Estorno " has 8 characters, so characters 8 to 27 are the 19-character reversal code.
		assertEquals(Arrays.asList("ESTORNO | " + msg.substring(8, 27)),
				linhas("SELECT TIPO, CODIGO_ESTORNO FROM AUTORIZACOES"));
		assertEquals(Arrays.asList("11 | 2", "12 | 0"),
				linhas("SELECT MEDICAMENTO, QTD_DEVOLVIDA FROM LISTA_MEDICAMENTOS ORDER BY CODIGO"));
		fecha(tela, campo(tela, "button"));
	}

	@Test
	@Order(5)
	void errosNaoGravamNada() throws Exception {
		// estorno de um estorno
		EstornarAutorizacao tela = estornaPrimeira();
		responde("Esta autorização já foi estornada!", "OK");
		fecha(tela, campo(tela, "button"));
		// senha do vendedor errada
		CadastrarAutorizacao aut = preAutoriza("9999");
		assertEquals("02S CPF ou senha do vendedor inválidos.", texto(aut, "textStatus1") + " " + texto(aut, "textStatus11"));
		clica(campo(aut, "btnOk"));
		responde("Deseja confirmar", "Sim");
		responde("A solicitação não foi Pré-Autorizada!", "OK");
		// There is still one authorization, now of type ESTORNO, with its two item lines.
		assertEquals(Arrays.asList("1 | ESTORNO | 2"), linhas("SELECT COUNT(*), MAX(TIPO), "
				+ "(SELECT COUNT(*) FROM LISTA_MEDICAMENTOS) FROM AUTORIZACOES"));
		fecha(aut, campo(aut, "btnCancelar"));
	}
}
