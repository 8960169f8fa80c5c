package farmacia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import com.sun.net.httpserver.HttpServer;

import autorizador.ServidorAutorizador;
import farmacia.beans.Empresas;
import farmacia.dao.EmpresasDao;
import farmacia.dao.conexao;
import farmacia.telas.CadastrarAutorizacao;
import farmacia.telas.LoginConfirmacaoEstorno;
import farmacia.telas.PesquisaMedicamento;
import farmacia.telas.PesquisaMedico;
import farmacia.telas.TelaSplash;

/**
 * Base dos testes da issue 3 (autorizacoes do Farmacia Popular): o substituto do autorizador (stubs/autorizador)
 * sobe nesta JVM numa porta livre, para a qual aponta a propriedade autorizador.homologacao; a pasta temporaria
 * recebe uma empresa em periodo de teste (gravada pelo EmpresasDao, de hoje a um mes), um paciente, um medico,
 * tres medicamentos e um vendedor com conta no autorizador; o programa e aberto pela TelaSplash.
 */
abstract class FarmaciaPopularBase extends TestesBase {

	static final String CPF_PACIENTE = "390.533.447-05", CPF_VENDEDOR = "529.982.247-25";
	static HttpServer servidor;
	static Path pasta;
	static JFrame principal;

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

	/** Pasta nova com a empresa na impressora dada; abre a Principal e fecha o aviso do periodo de teste. */
	static void abrePrograma(String impressora) throws Exception {
		pasta = novaPasta();
		Files.deleteIfExists(pasta.resolve("comp/CONVECF.txt")); // fita e contador de uma execucao do modulo
		Files.deleteIfExists(pasta.resolve("comp/CONVECF.ccf"));
		Empresas e = new Empresas();
		e.setCnpj("11.222.333/0001-81");
		e.setRazaoSocial("FARMACIA TESTE");
		e.setResponsavelLegal("RESPONSAVEL");
		e.setUsuario("FARMACIA");
		e.setSenha("SENHA123");
		e.setAmbiente("HOMOLOGAÇÃO");
		e.setImpressoraFiscal(impressora);
		e.setRodape("OBRIGADO PELA PREFERENCIA");
		e.setGbas(pasta + "/comp/");
		e.setInstalacao(pasta + "/");
		Calendar fim = Calendar.getInstance();
		fim.add(Calendar.MONTH, 1);
		e.setDtInicio(new Date());
		e.setDtFinal(fim.getTime());
		e.setAliquota("17,00");
		e.setFormaPagamento("DINHEIRO");
		assertTrue(new EmpresasDao().cadastrar(e));
		sql("INSERT INTO PACIENTES VALUES(?,?,?,?,?,?,?,?,?)", CPF_PACIENTE, "MARIA DA SILVA", "RUA A, 1", "CENTRO",
				"SAO PAULO", "SP", "01310-100", "1133334444", "");
		sql("INSERT INTO MEDICOS VALUES(?,?,?,?)", "1001", "DR JOSE", "SP", "123456");
		// codigo, EAN, nome, valor, desconto %, comprimidos por cartela
		sql("INSERT INTO MEDICAMENTOS VALUES(?,?,?,?,?,?)", "11", "7891000100103", "LOSARTANA 50MG", 10.0, 0.0, 1);
		sql("INSERT INTO MEDICAMENTOS VALUES(?,?,?,?,?,?)", "12", "7891000100110", "METFORMINA 850MG", 0.5, 0.0, 30);
		sql("INSERT INTO MEDICAMENTOS VALUES(?,?,?,?,?,?)", "13", "7891000100127", "SINVASTATINA 20MG", 1.0, 0.0, 10);
		sql("INSERT INTO FUNCIONARIO VALUES(?,?,?,?)", 7, CPF_VENDEDOR, "JOAO VENDEDOR", "1234");
		TelaSplash.main(new String[0]);
		principal = acha(JFrame.class, "Principal");
		responde("expirar", "OK");
		espera(() -> !aberta("Aguarde..."));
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
		String[][] itens = { { "10,00", "2", "2" }, { "0,50", "60", "30" }, { "1,00", "10", "0" } };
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
	 * Job 1 ate o fim, na impressora da empresa: pre-autorizacao (LOSARTANA inteira, METFORMINA reduzida a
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
				+ " | 1001 | Aberta | 35.00 | 31.50 | 3.50"), linhas("SELECT CODIGO, CODIGO_DRARIREL, TIPO, "
				+ "CUPOM_FISCAL, CPF_VENDEDOR, PACIENTE, MEDICO, SITUACAO, CAST(VALOR_TOTAL AS DECIMAL(8,2)), "
				+ "CAST(VALOR_MINIS AS DECIMAL(8,2)), CAST(VALOR_PAC AS DECIMAL(8,2)) FROM AUTORIZACOES"));
		assertEquals(Arrays.asList("11 | 1 | 2 | 2 | 0 | 18.00 | 2.00", "12 | 1 | 30 | 60 | 0 | 13.50 | 1.50"),
				linhas("SELECT MEDICAMENTO, AUTORIZACAO, QTD_AUTORIZADA, QTD_SOLICITADA, QTD_DEVOLVIDA, "
						+ "CAST(VLR_MS AS DECIMAL(8,2)), CAST(VLR_PACIENTE AS DECIMAL(8,2)) FROM LISTA_MEDICAMENTOS ORDER BY CODIGO"));
		// cupom: unidades = autorizada / cartela, a (MS + paciente) / unidades cada; pago pelo MS; depois o vinculado
		String n = System.lineSeparator();
		String cupom = fita(arquivoFita);
		assertTrue(cupom.contains("CUPOM FISCAL " + contador + " 000001" + n + "CPF/CNPJ CONSUMIDOR: " + CPF_PACIENTE + n
				+ "ITEM 001 7891000100103 LOSARTANA 50MG 17,00 1.000 x 10.00 = 10.00" + n
				+ "ITEM 002 7891000100103 LOSARTANA 50MG 17,00 1.000 x 10.00 = 10.00" + n
				+ "ITEM 003 7891000100110 METFORMINA 850MG 17,00 1.000 x 15.00 = 15.00" + n + "TOTAL R$ 35.00" + n
				+ "DINHEIRO R$ 31.50" + n + "OBRIGADO PELA PREFERENCIA" + n + "FIM CUPOM 000001" + n
				+ "COMPROVANTE NAO FISCAL VINCULADO " + contador + " 000001 DINHEIRO" + n), cupom);
		assertTrue(cupom.contains("AUTORIZACAO: " + nu + "\n\nCUPOM FISCAL: ") && cupom.contains("00001\n\nCPF BENEFICIARIO: 39053344705"), cupom);
		assertTrue(cupom.contains("7891000100110 QTD 30.0 MS R$ 13.50 PACIENTE R$ 1.50\n\nTOTAL MS R$ 31.50"), cupom);
		assertTrue(!cupom.contains("7891000100127") && cupom.endsWith("FIM COMPROVANTE VINCULADO" + n), cupom);
		return nu;
	}

	/** Job 2: menu do botao direito da tela de autorizacao, na impressora da empresa. */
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

	/** Linhas visiveis da tabela (colunas separadas por espaco), em ordem. */
	static List<String> linhas(TableModel m) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < m.getRowCount(); i++) {
			StringBuilder sb = new StringBuilder();
			for (int j = 0; j < m.getColumnCount(); j++) {
				sb.append(j > 0 ? " " : "").append(m.getValueAt(i, j));
			}
			l.add(sb.toString());
		}
		Collections.sort(l);
		return l;
	}

	static String texto(Object tela, String campo) throws Exception {
		return ((JTextField) campo(tela, campo)).getText();
	}

	static boolean aberta(String titulo) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && titulo.equals(texto(w))) return true;
		}
		return false;
	}

	static <T extends Window> T janela(Class<T> tipo) throws Exception {
		for (long fim = System.currentTimeMillis() + 15000; System.currentTimeMillis() < fim; Thread.sleep(100)) {
			for (Window w : Window.getWindows()) {
				if (tipo.isInstance(w) && w.isShowing()) return tipo.cast(w);
			}
		}
		fail("Não apareceu " + tipo.getSimpleName());
		return null;
	}

	/** Componente sem rotulo proprio, guardado num campo da tela. */
	@SuppressWarnings("unchecked")
	static <T> T campo(Object tela, String nome) throws Exception {
		Field f = tela.getClass().getDeclaredField(nome);
		f.setAccessible(true);
		return (T) f.get(tela);
	}

	static void espera(Callable<Boolean> condicao) throws Exception {
		for (long fim = System.currentTimeMillis() + 20000; !condicao.call(); Thread.sleep(100)) {
			if (System.currentTimeMillis() > fim) {
				StringBuilder abertas = new StringBuilder();
				for (Window w : Window.getWindows()) {
					abertas.append(w.isShowing() ? " [" + texto(w) + "]" : "");
				}
				fail("Condição não atingida; janelas:" + abertas);
			}
		}
	}

	interface Acao {
		void run() throws Exception;
	}

	static void naEdt(Acao a) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				a.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** Clica o botao que fecha a janela e espera ela fechar. */
	static void fecha(Window w, JButton b) throws Exception {
		clica(b);
		espera(() -> !w.isShowing());
	}

	static void escolheLinha(JTable t, int linha) throws Exception {
		naEdt(() -> t.setRowSelectionInterval(linha, linha));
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

	static <T extends Component> T dentro(Container c, Class<T> tipo) {
		for (Component filho : c.getComponents()) {
			if (tipo.isInstance(filho)) return tipo.cast(filho);
			T achado = filho instanceof Container ? dentro((Container) filho, tipo) : null;
			if (achado != null) return achado;
		}
		return null;
	}

	static void sql(String sql, Object... valores) throws Exception {
		try (Connection c = new conexao().conecta(); PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < valores.length; i++) {
				st.setObject(i + 1, valores[i]);
			}
			st.execute();
		}
	}

	/** Linhas da consulta, cada coluna como texto, separadas por " | ". */
	static List<String> linhas(String sql) throws Exception {
		List<String> l = new ArrayList<String>();
		try (Connection c = new conexao().conecta(); ResultSet rs = c.prepareStatement(sql).executeQuery()) {
			while (rs.next()) {
				StringBuilder sb = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					sb.append(i > 1 ? " | " : "").append(rs.getString(i));
				}
				l.add(sb.toString());
			}
		}
		return l;
	}

	static String fita(String arquivo) throws Exception {
		return new String(Files.readAllBytes(pasta.resolve(arquivo)), "UTF-8");
	}
}
