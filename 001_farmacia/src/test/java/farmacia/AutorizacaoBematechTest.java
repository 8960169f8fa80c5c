/*
 * Runs one Farmacia Popular flow, step by step, for a company whose fiscal printer is BEMATECH,
 * with its tape in BEMATECH.txt and COO as the counter label. The Order annotations matter because
 * the tests share state. Test 1 leaves the CadastrarAutorizacao window open, and test 2 picks it
 * up and closes it. Tests 3 and 4 count on the single authorization recorded by test 1. Test 3
 * tries to reverse it with an empty seller CPF, and test 4 starts a second sale that must fail.
 */
package farmacia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import farmacia.telas.CadastrarAutorizacao;
import farmacia.telas.EstornarAutorizacao;
import farmacia.telas.VerAutorizacaoEstorno;

/**
 * Autorizacao e menu da tela numa empresa com impressora BEMATECH (bemajava), o estorno com CPF vazio e a venda
 * de um medicamento sem quantidade por caixa.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(value = 120, unit = TimeUnit.SECONDS)
class AutorizacaoBematechTest extends FarmaciaPopularBase {

	@Test
	@Order(1)
	void fazerAutorizacao() throws Exception {
		abrePrograma("BEMATECH");
		vendaCompleta("BEMATECH.txt", "COO");
	}

	@Test
	@Order(2)
	void menuDaImpressoraBematech() throws Exception {
		CadastrarAutorizacao tela = janela(CadastrarAutorizacao.class);
		// On this screen the popup is raised on the parent of btnOk, not on contentPanel as in the
		// SWEDA test.
		menuDaImpressora(((JButton) campo(tela, "btnOk")).getParent(), "BEMATECH.txt", "COO");
		fecha(tela, campo(tela, "btnCancelar"));
	}

	@Test
	@Order(3)
	void estornoSemCpfNaoGravaNada() throws Exception {
		EstornarAutorizacao tela = estornaPrimeira();
		VerAutorizacaoEstorno itens = janela(VerAutorizacaoEstorno.class);
		clica(acha(JButton.class, "Confirmar Estorno"));
		login("");
		responde("CPF do vendedor não informado.", "OK");
		espera(() -> !itens.isShowing());
		// TIPO is still AUTORIZAÇÃO, there is no CODIGO_ESTORNO and the returned total is 0, so
		// the refused login left the row and its items untouched.
		assertEquals(Arrays.asList("AUTORIZAÇÃO | null | 0"), linhas("SELECT MAX(TIPO), MAX(CODIGO_ESTORNO), "
				+ "(SELECT SUM(QTD_DEVOLVIDA) FROM LISTA_MEDICAMENTOS) FROM AUTORIZACOES"));
		fecha(tela, campo(tela, "button"));
	}

	@Test
	@Order(4)
	void semQtdPorCaixaCancelaOCupomEAvisa() throws Exception {
		// With zero units per box, the coupon cannot turn the authorized quantity into boxes, so
		// the sale must cancel the coupon and record nothing new.
		sql("UPDATE MEDICAMENTOS SET QTD_CARTELA = 0");
		CadastrarAutorizacao tela = preAutoriza("1234");
		clica(campo(tela, "btnOk"));
		responde("Deseja confirmar", "Sim");
		responde("Recebimento confirmado", "OK");
		responde("Não foi possivel completar a venda!", "OK");
		String fita = fita("BEMATECH.txt");
		// The tape must end with the cancellation, and the count stays at the one authorization
		// from test 1.
		assertTrue(fita.endsWith("CUPOM CANCELADO" + System.lineSeparator()), fita);
		assertEquals(Arrays.asList("1"), linhas("SELECT COUNT(*) FROM AUTORIZACOES"));
		fecha(tela, campo(tela, "btnCancelar"));
	}
}
