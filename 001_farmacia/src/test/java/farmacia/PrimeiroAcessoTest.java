/*
 * Drives the first start against an empty company table. The program asks for the company
 * registration, and the test fills Configurar Empresa and saves. The saved row must hold a
 * one-month trial from today in HOMOLOGAÇÃO with EXPIROU false. A second start then shows the
 * days-left warning, the razão social is edited, and the trial dates must stay the same.
 * bloqueiaSaida turns the System.exit that follows each save into a code stored in saida.
 */
package farmacia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Banco vazio, primeiro acesso, teste de um mes, proximo inicio, alteracao da empresa. */
class PrimeiroAcessoTest extends TestesBase {

	private static final String EMPRESA = "SELECT CNPJ, RAZAO_SOCIAL, AMBIENTE, DT_INICIO, DT_FINAL, EXPIROU FROM EMPRESAS";

	@Test
	@Timeout(value = 90, unit = TimeUnit.SECONDS)
	void primeiroAcessoCadastraEmpresaComUmMesDeTesteEAlterarMantemAsDatas() throws Exception {
		novaPasta();
		bloqueiaSaida();
		JFrame principal = iniciaPrograma();
		String msg = responde("cadastro da empresa", "OK");
		assertTrue(msg.contains("Configurações - Configurar Empresa"), msg);
		assertTrue(principal.isShowing());

		clica(acha(JMenuItem.class, "Configurar Empresa"));
		JDialog tela = acha(JDialog.class, "Configurações da empresa");
		escreve(campoDoRotulo(tela, "CNPJ:"), "12.345.678/0001-90");
		escreve(campoDoRotulo(tela, "Razão Social:"), "Farmácia Central");
		escreve(campoDoRotulo(tela, "Responsável"), "Ana");
		escreve(campoDoRotulo(tela, "Usuario Farmacia"), "usu");
		escreve(campoDoRotulo(tela, "Senha:"), "123");
		escreve(campoDoRotulo(tela, "Forma de Pagamento"), "DINHEIRO");
		clica(acha(javax.swing.JButton.class, "OK"));
		responde("Cadastro concluído", "OK");
		// Saving ends in System.exit(0); saida becoming 0 shows the exit was reached while the JVM
		// keeps running.
		espera(() -> Integer.valueOf(0).equals(saida));

		LocalDate hoje = LocalDate.now();
		assertEquals(List.of("12.345.678/0001-90 | Farmácia Central | HOMOLOGAÇÃO | " + hoje + " | " + hoje.plusMonths(1) + " | FALSE"), linhas(EMPRESA));

		// proximo inicio: abre a Principal da empresa e avisa os dias que faltam
		fechaJanelas();
		// Cleared so the next wait only succeeds on a new exit.
		saida = null;
		principal = iniciaPrograma();
		// Whole days from now to midnight of DT_FINAL, truncated by integer division. For example,
		// at 10:00 with DT_FINAL 31 days ahead this is 30 days 14 h, which gives 30.
		long dias = (java.sql.Date.valueOf(hoje.plusMonths(1)).getTime() - System.currentTimeMillis()) / 86400000;
		assertEquals("Seu sistema irá expirar em " + dias + " dias!", responde("irá expirar", "OK"));

		clica(acha(JMenuItem.class, "Configurar Empresa"));
		tela = acha(JDialog.class, "Configurações da empresa");
		assertEquals("12.345.678/0001-90", campoDoRotulo(tela, "CNPJ:").getText());
		escreve(campoDoRotulo(tela, "Razão Social:"), "Farmácia Nova");
		clica(acha(javax.swing.JButton.class, "OK"));
		responde("Cadastro alterado", "OK");
		espera(() -> Integer.valueOf(0).equals(saida));
		assertEquals(List.of("12.345.678/0001-90 | Farmácia Nova | HOMOLOGAÇÃO | " + hoje + " | " + hoje.plusMonths(1) + " | FALSE"), linhas(EMPRESA));
	}
}
