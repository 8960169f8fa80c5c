/*
 * Checks how the trial period ends. A company whose DT_FINAL is tomorrow leaves the program
 * unrestricted. A company whose DT_FINAL is today gets EXPIROU set on that start, but the
 * ExpirouSistema screen only appears on the next start in the same JVM, and that start refuses an
 * invalid key. Each test builds a fresh working folder, inserts the company straight into the
 * database and starts the program through the TestesBase helpers. A license server, started once
 * for the class, answers the key check.
 */
package farmacia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import farmacia.telas.ExpirouSistema;

/** O periodo de teste vence em DT_FINAL, o inicio seguinte e restrito e a chave e recusada. */
class PeriodoDeTesteTest extends TestesBase {

	private static final String SITUACAO = "SELECT EXPIROU, DT_FINAL FROM EMPRESAS";

	@BeforeAll
	static void bancoDeLicencas() throws Exception {
		int porta;
		// Port 0 makes the OS pick a free port; the socket is closed again so the license server
		// can bind that number.
		try (ServerSocket s = new ServerSocket(0)) {
			porta = s.getLocalPort();
		}
		licenca.ServidorLicencas.inicia(porta);
		// Set before any test starts the program, so the key check goes to the server started
		// above.
		System.setProperty("licenca.url", "jdbc:hsqldb:hsql://127.0.0.1:" + porta + "/licencas");
	}

	@AfterEach
	void fecha() throws Exception {
		fechaJanelas();
	}

	@Test
	@Timeout(value = 60, unit = TimeUnit.SECONDS)
	void vesperaDoFimNaoExpira() throws Exception {
		novaPasta();
		empresa("BEMATECH", LocalDate.now().plusDays(1));
		abrePrincipal();
		// empresa inserts exactly one company with EXPIROU false, so a single row is expected.
		assertEquals(List.of("FALSE | " + LocalDate.now().plusDays(1)), linhas(SITUACAO));
		assertTrue(acha(JMenuItem.class, "Fazer  Autorização").isEnabled());
		assertTrue(acha(JMenu.class, "Relatórios").isEnabled());
		assertFalse(aberta(ExpirouSistema.class));
	}

	@Test
	@Timeout(value = 90, unit = TimeUnit.SECONDS)
	void noDiaFinalExpiraEOProximoInicioERestritoEARecusaAChave() throws Exception {
		novaPasta();
		LocalDate hoje = LocalDate.now();
		empresa("BEMATECH", hoje);
		abrePrincipal();
		assertFalse(aberta(ExpirouSistema.class)); // a marca vale a partir do proximo inicio
		// The flag is already written on this start, even though the restricted screen stays
		// closed.
		assertEquals(List.of("TRUE | " + hoje), linhas(SITUACAO));

		fechaJanelas();
		JFrame principal = iniciaPrograma();
		ExpirouSistema expirou = acha(ExpirouSistema.class, null);
		for (String desligado : new String[] { "Autorizações - F5", "Relatórios - F6" }) {
			assertFalse(acha(AbstractButton.class, desligado).isEnabled(), desligado);
		}
		assertFalse(acha(JMenuItem.class, "Fazer  Autorização").isEnabled());
		assertFalse(acha(JMenu.class, "Relatórios").isEnabled());

		escreve(acha(JTextField.class, null), "ABCD-1234-EFGH-5678");
		List<AbstractButton> botoes = todos(expirou, AbstractButton.class); // OK (validar) e fechar, so com icones
		clica(botoes.get(0));
		// Two consecutive invalid-key messages are expected; each responde waits up to 15 s, so if
		// only one message appeared the second call would fail.
		responde("Chave inválida!", "OK");
		responde("Chave inválida!", "OK");
		// Taken before closing ExpirouSistema, so the wait below can tell that a new version check
		// has finished.
		int verificacoes = fechadas("Aguarde...");
		clica(botoes.get(1));
		// Once the screen is closed, a version check runs; waiting for its count to rise leaves
		// the Principal free before keys are sent.
		espera(() -> !expirou.isShowing() && fechadas("Aguarde...") > verificacoes);
		assertEquals(List.of("TRUE | " + hoje), linhas(SITUACAO));

		// restrito: F5, F6 e F9 nao abrem nada; os cadastros seguem abrindo
		tecla(principal, KeyEvent.VK_F5);
		tecla(principal, KeyEvent.VK_F6);
		tecla(principal, KeyEvent.VK_F9);
		// F1 is sent last; its Cadastro de Pacientes dialog appearing shows the earlier keys were
		// already handled in order on the EDT, so the check below is meaningful.
		tecla(principal, KeyEvent.VK_F1);
		acha(JDialog.class, "Cadastro de Pacientes").dispose();
		assertFalse(aberta(farmacia.telas.CadastrarAutorizacao.class) || aberta(farmacia.telas.DataAutorizacao.class));
	}
}
