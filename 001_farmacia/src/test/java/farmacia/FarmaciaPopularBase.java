package farmacia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import com.sun.net.httpserver.HttpServer;

import autorizador.ServidorAutorizador;
import farmacia.telas.CadastrarAutorizacao;
import farmacia.telas.LoginConfirmacaoEstorno;
import farmacia.telas.PesquisaMedicamento;
import farmacia.telas.PesquisaMedico;

/**
 * Base dos testes das autorizacoes do Farmacia Popular: o substituto do autorizador (stubs/autorizador)
 * sobe nesta JVM numa porta livre, para a qual aponta a propriedade autorizador.homologacao; a pasta temporaria
 * recebe a empresa em periodo de teste e os cadastros de TestesBase; o programa e aberto pela TelaSplash.
 */
abstract class FarmaciaPopularBase extends TestesBase {

	static HttpServer servidor;

	@BeforeAll
	static void sobeAutorizador() throws Exception {
		servidor = ServidorAutorizador.inicia(0, MODULO.resolve("../stubs/autorizador/autorizador.properties").toString());
		System.setProperty("autorizador.homologacao", "http://127.0.0.1:" + servidor.getAddress().getPort()
				+ "/farmaciahomologa/services/ServicoSolicitacaoWS");
	}

	@AfterAll
	static void paraAutorizador() {
		servidor.stop(0);
	}

	/** Pasta nova com a empresa na impressora dada e os cadastros; abre a Principal e fecha o aviso do periodo de teste. */
	static void abrePrograma(String impressora) throws Exception {
		empresaEmTeste(impressora);
		abrePrincipal("expirar");
	}

	/**
	 * F5 ate a pre-autorizacao: paciente pelo CPF (Enter), medico pela pesquisa, data de hoje, os tres medicamentos
	 * pela pesquisa (preco, qtd solicitada, qtd prescrita), vendedor pelo codigo (Enter) e a senha dada.
	 */
	static CadastrarAutorizacao preAutoriza(String senhaVendedor) throws Exception {
		clica(acha(JMenuItem.class, "Fazer  Autorização"));
		CadastrarAutorizacao tela = janela(CadastrarAutorizacao.class);
		JTextField cpf = campo(tela, "textCpfPaciente1");
		naEdt(() -> {
			cpf.setText(CPF_PACIENTE);
			cpf.postActionEvent();
		});
		clica(campo(tela, "btnCrm"));
		PesquisaMedico medicos = janela(PesquisaMedico.class);
		escolheLinha(dentro(medicos, JTable.class), 0);
		clica(acha(JButton.class, "Selecionar"));
		espera(() -> !medicos.isShowing());
		naEdt(() -> {
			((JTextField) campo(tela, "textUf")).setText("SP");
			((JTextField) campo(tela, "textData")).setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
		});
		clica(campo(tela, "btnPesqMed"));
		PesquisaMedicamento pesquisa = janela(PesquisaMedicamento.class);
		// catalogo por nome: LOSARTANA, METFORMINA, SINVASTATINA
		String[][] itens = { { "18,00", "30", "30" }, { "15,00", "60", "30" }, { "10,00", "10", "0" } };
		for (int i = 0; i < itens.length; i++) {
			final String[] it = itens[i];
			final int linha = i;
			naEdt(() -> {
				((JTable) campo(pesquisa, "table")).setRowSelectionInterval(linha, linha);
				((JTextField) campo(pesquisa, "textVlrAp")).setText(it[0]);
				((JTextField) campo(pesquisa, "textQtdSolic")).setText(it[1]);
				((JTextField) campo(pesquisa, "textQtdPreesc")).setText(it[2]);
				((JButton) campo(pesquisa, "btnAdd")).doClick();
			});
		}
		clica(campo(pesquisa, "btnSelecionar"));
		espera(() -> !pesquisa.isShowing());
		JTextField vendedor = campo(tela, "textCodVend");
		naEdt(() -> {
			vendedor.setText("7");
			vendedor.postActionEvent();
			((JTextField) campo(tela, "textSenhaVend")).setText(senhaVendedor);
		});
		clica(acha(JButton.class, "Processar Pré-Autorização"));
		espera(() -> !texto(tela, "textStatus1").isEmpty() && !aberta("Aguarde..."));
		return tela;
	}

	/** Ok, Sim: confirma com o autorizador, imprime e grava; devolve as mensagens lidas ate "Autorização concluída!". */
	static List<String> confirmaVenda(CadastrarAutorizacao tela) throws Exception {
		List<String> msgs = new ArrayList<String>();
		clica(campo(tela, "btnOk"));
		responde("Deseja confirmar", "Sim");
		msgs.add(responde("Recebimento confirmado", "OK"));
		msgs.add(responde("Autorização concluída!", "OK"));
		return msgs;
	}

	/**
	 * A autorizacao ate o fim, na impressora da empresa: pre-autorizacao (LOSARTANA inteira, METFORMINA reduzida a
	 * quantidade prescrita, SINVASTATINA sem prescricao recusada), confirmacao, cupom fiscal com o vinculado e
	 * gravacao. Devolve o numero da autorizacao.
	 */
	static String vendaCompleta(String arquivoFita, String contador) throws Exception {
		CadastrarAutorizacao tela = preAutoriza("1234");
		assertEquals("01S", texto(tela, "textStatus1"));
		assertEquals("MARIA DA SILVA", texto(tela, "textNomePaciente2"));
		String nu = texto(tela, "textCodSolicitacao");
		assertTrue(nu.matches("\\d{3}(\\.\\d{3}){4}"), nu);
		List<String> msgs = confirmaVenda(tela);
		assertTrue(msgs.get(0).contains(nu), msgs.toString());
		// medico pela pesquisa: CRM no campo, codigo gravado
		assertEquals(Arrays.asList("1 | " + nu + " | AUTORIZAÇÃO | 1 | " + CPF_VENDEDOR + " | " + CPF_PACIENTE
				+ " | 1001 | Aberta | 33.00 | 29.70 | 3.30"), linhas("SELECT CODIGO, CODIGO_DRARIREL, TIPO, "
				+ "CUPOM_FISCAL, CPF_VENDEDOR, PACIENTE, MEDICO, SITUACAO, CAST(VALOR_TOTAL AS DECIMAL(8,2)), "
				+ "CAST(VALOR_MINIS AS DECIMAL(8,2)), CAST(VALOR_PAC AS DECIMAL(8,2)) FROM AUTORIZACOES"));
		assertEquals(Arrays.asList("11 | 1 | 30 | 30 | 0 | 16.20 | 1.80", "12 | 1 | 30 | 60 | 0 | 13.50 | 1.50"),
				linhas("SELECT MEDICAMENTO, AUTORIZACAO, QTD_AUTORIZADA, QTD_SOLICITADA, QTD_DEVOLVIDA, "
						+ "CAST(VLR_MS AS DECIMAL(8,2)), CAST(VLR_PACIENTE AS DECIMAL(8,2)) FROM LISTA_MEDICAMENTOS ORDER BY CODIGO"));
		// cupom: caixas = autorizada / cartela, a (MS + paciente) / caixas cada (o preco de uma caixa); pago pelo MS; depois o vinculado
		String n = System.lineSeparator();
		String cupom = fita(arquivoFita);
		assertTrue(cupom.contains("CUPOM FISCAL " + contador + " 000001" + n + "CPF/CNPJ CONSUMIDOR: " + CPF_PACIENTE + n
				+ "ITEM 001 7891000100103 LOSARTANA 50MG 17,00 1.000 x 18.00 = 18.00" + n
				+ "ITEM 002 7891000100110 METFORMINA 850MG 17,00 1.000 x 15.00 = 15.00" + n + "TOTAL R$ 33.00" + n
				+ "DINHEIRO R$ 29.70" + n + "OBRIGADO PELA PREFERENCIA" + n + "FIM CUPOM 000001" + n
				+ "COMPROVANTE NAO FISCAL VINCULADO " + contador + " 000001 DINHEIRO" + n), cupom);
		assertTrue(cupom.contains("AUTORIZACAO: " + nu + "\n\nCUPOM FISCAL: ") && cupom.contains("00001\n\nCPF BENEFICIARIO: 39053344705"), cupom);
		assertTrue(cupom.contains("7891000100110 QTD 30.0 MS R$ 13.50 PACIENTE R$ 1.50\n\nTOTAL MS R$ 29.70"), cupom);
		assertTrue(!cupom.contains("7891000100127") && cupom.endsWith("FIM COMPROVANTE VINCULADO" + n), cupom);
		return nu;
	}

	/** O menu do botao direito da tela de autorizacao, na impressora da empresa. */
	static void menuDaImpressora(Component painel, String arquivoFita, String contador) throws Exception {
		botaoDireito(painel);
		clica(acha(JMenuItem.class, "Programar Aliquota"));
		digita("Digite a Aliquota", "17,00");
		responde("Operação Executada!", "OK");
		botaoDireito(painel);
		clica(acha(JMenuItem.class, "Programar Aliquota"));
		digita("Digite a Aliquota", "170,00");
		responde("Ocorreu um erro com a impressora!", "OK");
		botaoDireito(painel);
		clica(acha(JMenuItem.class, "Programar Formas de Pagamento"));
		digita("Digite a Forma de Pagamento", "CARTAO");
		responde("Operação Executada!", "OK");
		botaoDireito(painel);
		clica(acha(JMenuItem.class, "Emitir Leitura X"));
		responde("Operação Executada!", "OK");
		String n = System.lineSeparator();
		assertTrue(fita(arquivoFita).endsWith("ALIQUOTA PROGRAMADA 17.00 ICMS" + n + "FORMA DE PAGAMENTO PROGRAMADA CARTAO"
				+ n + "LEITURA X - " + contador + " 000001" + n + "ALIQUOTAS: 17.00T" + n + "FORMAS DE PAGAMENTO: CARTAO" + n),
				fita(arquivoFita));
	}

	/** Usuario (CPF) e senha do vendedor em LoginConfirmacaoEstorno. */
	static void login(String cpf) throws Exception {
		LoginConfirmacaoEstorno login = janela(LoginConfirmacaoEstorno.class);
		naEdt(() -> {
			((JFormattedTextField) campo(login, "campoCpf")).setText(cpf);
			((JPasswordField) campo(login, "campoSenha")).setText("1234");
		});
		clica(campo(login, "btnOk"));
	}

	static String texto(Object tela, String campo) throws Exception {
		return ((JTextField) campo(tela, campo)).getText();
	}

	/** Clique com o botao direito (gatilho de menu popup) no componente. */
	static void botaoDireito(Component c) throws Exception {
		naEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				MouseEvent.BUTTON3_DOWN_MASK, 20, 20, 1, true, MouseEvent.BUTTON3)));
	}

	/** Responde uma caixa de entrada (JOptionPane.showInputDialog) que contem o texto. */
	static void digita(String contem, String valor) throws Exception {
		JOptionPane op = acha(JOptionPane.class, contem);
		naEdt(() -> dentro(op, JTextField.class).setText(valor));
		responde(contem, "OK");
	}

	static String fita(String arquivo) throws Exception {
		return new String(Files.readAllBytes(pasta.resolve(arquivo)), "UTF-8");
	}
}
