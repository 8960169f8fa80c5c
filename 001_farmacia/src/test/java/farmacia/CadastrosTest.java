/*
 * Drives the four registration screens from one Principal window, opened once in abre. The company
 * folder is new, and the CEP address points at a closed port. Each screen test opens its list with
 * a function key, adds a record through the include dialog, refreshes, filters, edits the one row
 * and deletes it, then counts the table's rows in the database. The helpers altera, exclui and
 * filtra work on the first JTable, JTextField and JComboBox found in the list dialog, so they
 * expect one search field and one table per list. A last test calls validarCpf directly.
 */
package farmacia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import farmacia.util.validarCpf;

/** Os quatro cadastros abertos pela Principal (F1 a F4): lista, filtros, Incluir, Alterar, Excluir. */
@Timeout(value = 60, unit = TimeUnit.SECONDS)
class CadastrosTest extends TestesBase {

	/**
	 * Icon file names handed to botao to pick the toolbar buttons of a list.
	 */
	private static final String INCLUIR = "6098_32x32.png", ALTERAR = "6059_32x32.png", EXCLUIR = "6067_32x32.png", ATUALIZAR = "refresh.png";
	private static JFrame principal;

	@BeforeAll
	static void abre() throws Exception {
		novaPasta();
		empresa("BEMATECH", LocalDate.now().plusYears(1));
		System.setProperty("cep.url", "http://127.0.0.1:1/cep"); // servico de CEP fora do ar
		principal = abrePrincipal();
	}

	@Test
	void pacientes() throws Exception {
		tecla(principal, KeyEvent.VK_F1);
		JDialog lista = acha(JDialog.class, "Cadastro de Pacientes");
		clica(botao(lista, INCLUIR));
		JDialog inclui = acha(JDialog.class, "Cadastrar Pacientes");
		// This CPF fails the check digits, so the first Incluir must answer "CPF inválido!".
		// Changing the last digit from 6 to 5 makes it valid.
		escreve(campoDoRotulo(inclui, "CPF Paciente:"), "111.444.777-36");
		escreve(campoDoRotulo(inclui, "Nome:"), "Maria da Silva");
		JTextComponent cep = campoDoRotulo(inclui, "CEP:");
		escreve(cep, "01310-100");
		SwingUtilities.invokeAndWait(() -> { // sai do campo CEP: a consulta do CEP falha (sem servico) e o cadastro segue
			for (FocusListener l : cep.getFocusListeners()) l.focusLost(new FocusEvent(cep, FocusEvent.FOCUS_LOST));
		});
		escreve(campoDoRotulo(inclui, "Endereço:"), "Rua A");
		escreve(campoDoRotulo(inclui, "Numero:"), "10");
		escreve(campoDoRotulo(inclui, "Bairro:"), "Centro");
		escreve(campoDoRotulo(inclui, "Cidade:"), "São Paulo");
		clica(botao(inclui, "Incluir"));
		responde("CPF inválido!", "OK");
		escreve(campoDoRotulo(inclui, "CPF Paciente:"), "111.444.777-35");
		clica(botao(inclui, "Incluir"));
		responde("Cadastro concluido!", "OK");
		fecha(inclui, botao(inclui, "Fechar"));

		clica(botao(lista, ATUALIZAR));
		// Text is stored in upper case, address and number are joined as "RUA A, 10", and the
		// state column shows AC although no state was picked.
		espera(() -> linhas(lista).equals(List.of("111.444.777-35 | MARIA DA SILVA | RUA A, 10 | CENTRO | SÃO PAULO | AC | 01310-100 |  | ")));
		// Filters match part of a word, whatever the case: "rio" finds no city, while "silva"
		// finds the name.
		filtra(lista, "Cidade", "rio");
		espera(() -> linhas(lista).isEmpty());
		filtra(lista, "Nome", "silva");
		espera(() -> linhas(lista).size() == 1);

		// altera needs the patient as the first listed row, which the Nome filter above leaves.
		altera(lista, "Alterar Pacientes", "Nome:", "Maria Souza");
		clica(botao(lista, ATUALIZAR));
		espera(() -> linhas(lista).get(0).startsWith("111.444.777-35 | MARIA SOUZA |"));
		exclui(lista, "Confirma a exclusão do paciente?");
		assertEquals(List.of("0"), linhas("SELECT COUNT(*) FROM PACIENTES"));
		fecha(lista, botao(lista, "Fechar"));
	}

	@Test
	void medicos() throws Exception {
		tecla(principal, KeyEvent.VK_F2);
		JDialog lista = acha(JDialog.class, "Cadastro de Médicos");
		clica(botao(lista, INCLUIR));
		JDialog inclui = acha(JDialog.class, "Cadastrar Médicos");
		escreve(campoDoRotulo(inclui, "CRM Médico:"), "123456");
		escreve(campoDoRotulo(inclui, "Nome:"), "José Lima");
		clica(botao(inclui, "Incluir"));
		responde("Cadastro concluído!", "OK");
		fecha(inclui, botao(inclui, "Fechar"));

		clica(botao(lista, ATUALIZAR));
		// endsWith skips the first column, whose value the test does not fix.
		espera(() -> linhas(lista).size() == 1 && linhas(lista).get(0).endsWith(" | 123456 | JOSÉ LIMA | AC"));
		filtra(lista, "CRM", "999");
		espera(() -> linhas(lista).isEmpty());
		// The search for "999" listed nothing, and the full CRM lists the doctor again.
		filtra(lista, "CRM", "123456");
		espera(() -> linhas(lista).size() == 1);

		altera(lista, "Alterar Médicos", "Nome:", "José Lima Neto");
		clica(botao(lista, ATUALIZAR));
		espera(() -> linhas(lista).get(0).endsWith(" | 123456 | JOSÉ LIMA NETO | AC"));
		exclui(lista, "Confirma a exclusão do médico?");
		assertEquals(List.of("0"), linhas("SELECT COUNT(*) FROM MEDICOS"));
		fecha(lista, botao(lista, "Fechar"));
	}

	@Test
	void medicamentos() throws Exception {
		tecla(principal, KeyEvent.VK_F4);
		JDialog lista = acha(JDialog.class, "Cadastro de Medicamentos");
		clica(botao(lista, INCLUIR));
		JDialog inclui = acha(JDialog.class, "Cadastrar Medicamentos");
		escreve(campoDoRotulo(inclui, "Código:"), "10");
		escreve(campoDoRotulo(inclui, "Código EAN:"), "7891000100103");
		escreve(campoDoRotulo(inclui, "Nome:"), "Losartana 50mg");
		escreve(campoDoRotulo(inclui, "Valor:"), "12,50");
		escreve(campoDoRotulo(inclui, "Desconto:"), "10");
		escreve(campoDoRotulo(inclui, "Qtd por Cx:"), "30");
		clica(botao(inclui, "Incluir"));
		responde("Cadastro concluído!", "OK");
		fecha(inclui, botao(inclui, "Fechar"));

		clica(botao(lista, ATUALIZAR));
		// The value may show as 12.5 or 12,5, so the pattern accepts either separator.
		espera(() -> linhas(lista).size() == 1 && linhas(lista).get(0).matches("10 \\| 7891000100103 \\| LOSARTANA 50MG \\| 12[.,]5 \\| 10 \\| 30"));
		// The session count is taken once the list is loaded, for the comparison after the three
		// searches.
		List<String> sessoes = linhas("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS");
		// The value search is typed in Brazilian form, with a comma.
		filtra(lista, "Valor", "12,5");
		espera(() -> linhas(lista).size() == 1);
		filtra(lista, "Nome", "dipirona");
		espera(() -> linhas(lista).isEmpty());
		// A prefix of the EAN is enough to list the medicine.
		filtra(lista, "Código EAN", "78910001");
		espera(() -> linhas(lista).size() == 1);
		// cada busca fecha a conexao que abriu
		assertEquals(sessoes, linhas("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS"));

		altera(lista, "Alterar Medicamentos", "Valor:", "13,00");
		clica(botao(lista, ATUALIZAR));
		espera(() -> linhas(lista).get(0).matches("10 \\| 7891000100103 \\| LOSARTANA 50MG \\| 13 \\| 10 \\| 30"));
		exclui(lista, "Confirma a exclusão do medicamento?");
		assertEquals(List.of("0"), linhas("SELECT COUNT(*) FROM MEDICAMENTOS"));
		fecha(lista, botao(lista, "Fechar"));
	}

	@Test
	void funcionariosAlterarMantemASenha() throws Exception {
		tecla(principal, KeyEvent.VK_F3);
		JDialog lista = acha(JDialog.class, "Cadastro de Funcionários");
		clica(botao(lista, INCLUIR));
		JDialog inclui = acha(JDialog.class, "Cadastrar Funcionários");
		escreve(campoDoRotulo(inclui, "Código:"), "7");
		escreve(campoDoRotulo(inclui, "Cpf:"), "222.333.444-05");
		escreve(campoDoRotulo(inclui, "Nome:"), "Carlos");
		escreve(campoDoRotulo(inclui, "Senha:"), "abc1");
		clica(botao(inclui, "Incluir"));
		responde("Cadastro concluído!", "OK");
		fecha(inclui, botao(inclui, "Fechar"));

		clica(botao(lista, ATUALIZAR));
		// The password is not among the listed columns.
		espera(() -> linhas(lista).equals(List.of("7 | 222.333.444-05 | CARLOS")));
		filtra(lista, "Nome", "carl");
		espera(() -> linhas(lista).size() == 1);
		filtra(lista, "Código", "8");
		espera(() -> linhas(lista).isEmpty());
		filtra(lista, "Código", "7");
		espera(() -> linhas(lista).size() == 1);

		altera(lista, "Alterar Funcionários", "Nome:", "Carlos Alberto");
		// Editing only the name must keep the stored password abc1.
		assertEquals(List.of("CARLOS ALBERTO | abc1"), linhas("SELECT NOME, SENHA FROM FUNCIONARIO"));
		exclui(lista, "Confirma a exclusão do funcionário?");
		assertEquals(List.of("0"), linhas("SELECT COUNT(*) FROM FUNCIONARIO"));
		fecha(lista, botao(lista, "Fechar"));
	}

	@Test
	void cpfConfereOsDoisDigitosVerificadores() {
		// Two CPFs whose two check digits are both right.
		assertTrue(validarCpf.validaCPF("11144477735"));
		assertTrue(validarCpf.validaCPF("52998224725"));
		assertFalse(validarCpf.validaCPF("11144477736")); // segundo digito errado
		assertFalse(validarCpf.validaCPF("11144477745")); // primeiro digito errado
		assertFalse(validarCpf.validaCPF("11111111111")); // todos iguais
		assertFalse(validarCpf.validaCPF("1114447773")); // curto
	}

	/** Seleciona a unica linha listada, Alterar, troca um campo e confirma. */
	private static void altera(JDialog lista, String titulo, String rotulo, String valor) throws Exception {
		// Takes row 0 of the first table, which the filter has narrowed to the one record.
		escolheLinha(todos(lista, JTable.class).get(0), 0);
		clica(botao(lista, ALTERAR));
		JDialog tela = acha(JDialog.class, titulo);
		escreve(campoDoRotulo(tela, rotulo), valor);
		clica(botao(tela, "Alterar"));
		responde("Cadastro alterado!", "OK");
		// Waits for the edit dialog to close, so the caller's refresh sees the change.
		espera(() -> !tela.isShowing());
	}

	/** Seleciona a primeira linha, Excluir, Sim: a lista fica vazia. */
	private static void exclui(JDialog lista, String pergunta) throws Exception {
		escolheLinha(todos(lista, JTable.class).get(0), 0);
		clica(botao(lista, EXCLUIR));
		responde(pergunta, "Sim");
		// Waits until the table is empty, which holds only if the deleted row was the only one
		// listed.
		espera(() -> linhas(lista).isEmpty());
	}

	/** Escolhe o filtro, digita a busca e tecla Enter. */
	private static void filtra(JDialog lista, String filtro, String busca) throws Exception {
		JTextField campo = todos(lista, JTextField.class).get(0);
		// The filter choice, the search text and Enter run as one task on the event thread, in
		// that order. Callers still wait for the rows with espera.
		SwingUtilities.invokeAndWait(() -> {
			todos(lista, JComboBox.class).get(0).setSelectedItem(filtro);
			campo.setText(busca);
			campo.postActionEvent();
		});
	}

	private static List<String> linhas(JDialog lista) {
		// Returns the rows of the first table in the dialog, in the form that linhas gives for a
		// table model.
		return linhas(todos(lista, JTable.class).get(0).getModel());
	}
}
