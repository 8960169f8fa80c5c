/*
 * Opens the Principal once for the class, with a company valid for a year and System.exit blocked.
 * It then checks that each screen opens from its menu item, its toolbar button and its function
 * key, where those exist. It also checks that the Sair menu and closing the window both ask about
 * backup before exiting. Each row of casos names the routes to try and the window class to expect.
 * fecha waits for that class and disposes every instance of it, so each route starts from a closed
 * screen.
 */
package farmacia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import farmacia.telas.*;

/** Menus, botoes e F-keys da Principal abrem suas telas; Sair e fechar perguntam do backup. */
class PrincipalTest extends TestesBase {

	/**
	 * Shared by both tests; the window is opened only once, in abre.
	 */
	private static JFrame principal;

	@BeforeAll
	static void abre() throws Exception {
		novaPasta();
		// A trial ending a year ahead keeps the program unrestricted, so the F5 and F6 screens can
		// open.
		empresa("BEMATECH", LocalDate.now().plusYears(1));
		bloqueiaSaida();
		principal = abrePrincipal();
	}

	@Test
	@Timeout(value = 120, unit = TimeUnit.SECONDS)
	void menusBotoesETeclasAbremAsTelas() throws Exception {
		// Columns: menu, item, button label or null, key code or null, expected window class.
		// Cadastrar Estação is reached only through the menu.
		Object[][] casos = {
				{ "Cadastros", "Pacientes", "Pacientes - F1", KeyEvent.VK_F1, CadastrarPacientes.class },
				{ "Cadastros", "Médicos", "Médicos - F2", KeyEvent.VK_F2, CadastrarMedicos.class },
				{ "Cadastros", "Funcionários", "Funcionários - F3", KeyEvent.VK_F3, CadastrarFuncionario.class },
				{ "Cadastros", "Medicamentos", "Medicamentos - F4", KeyEvent.VK_F4, CadastrarMedicamentos.class },
				{ "Autorizações", "Fazer  Autorização Farmácia Popular", "Autorizações - F5", KeyEvent.VK_F5, CadastrarAutorizacao.class },
				{ "Relatórios", "Autorizações", "Relatórios - F6", KeyEvent.VK_F6, DataAutorizacao.class },
				{ "Autorizações", "Consultar Autorizações", null, KeyEvent.VK_F7, ConsultarAutorizacoes.class },
				{ "Autorizações", "Estornar Autorizações", null, KeyEvent.VK_F8, EstornarAutorizacao.class },
				{ "Relatórios", "Autorizações (Resumido)", null, KeyEvent.VK_F9, DataAutorizacao.class },
				{ "Configurações", "Configurar Empresa", null, KeyEvent.VK_F10, CadastraEmpresa.class },
				{ "Configurações", "Cadastrar Estação", null, null, CadastrarEstacao.class } };
		for (Object[] c : casos) {
			@SuppressWarnings("unchecked")
			Class<? extends Window> tela = (Class<? extends Window>) c[4];
			clica(itemDoMenu(principal, (String) c[0], (String) c[1]));
			// Closing the screen after each route keeps a window left over from the previous route
			// from satisfying aberta.
			fecha(tela, c[1]);
			if (c[2] != null) {
				clica(acha(AbstractButton.class, (String) c[2]));
				fecha(tela, c[2]);
			}
			if (c[3] != null) {
				tecla(principal, (Integer) c[3]);
				fecha(tela, c[3]);
			}
		}
	}

	@Test
	@Timeout(value = 60, unit = TimeUnit.SECONDS)
	void sairEFecharPerguntamDoBackupENaoEncerra() throws Exception {
		clica(itemDoMenu(principal, "Sair", "Sair"));
		responde("Deseja realizar backup do banco de dados?", "Não");
		espera(() -> Integer.valueOf(0).equals(saida));

		saida = null;
		// Dispatched on the EDT like a user closing the frame; invokeLater keeps the modal backup
		// question from blocking the test.
		SwingUtilities.invokeLater(() -> principal.dispatchEvent(new WindowEvent(principal, WindowEvent.WINDOW_CLOSING)));
		responde("Deseja realizar backup do banco de dados?", "Não");
		espera(() -> Integer.valueOf(0).equals(saida));
		assertEquals(true, principal.isShowing()); // a saida foi barrada pelo teste, nao pelo programa

		saida = null;
		clica(itemDoMenu(principal, "Configurações", "Realizar Backup"));
		responde("Deseja realizar backup do banco de dados?", "Não");
		// An empty EDT task waits for the queued click on Não to be handled, and only then checks
		// that Realizar Backup did not exit.
		naEdt(() -> {});
		assertEquals(null, saida);
	}

	/** Espera a tela abrir pelo meio dado e a fecha. */
	private static void fecha(Class<? extends Window> tela, Object meio) throws Exception {
		// Polls every 100 ms for up to 15 s; on failure the message names the route (item, button
		// or key code) that did not open the screen.
		long fim = System.currentTimeMillis() + 15000;
		while (!aberta(tela)) {
			if (System.currentTimeMillis() > fim) fail(tela.getSimpleName() + " não abriu por " + meio);
			Thread.sleep(100);
		}
		// Disposes every instance on the EDT and waits. DataAutorizacao is opened by two different
		// items, so no instance may linger.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) if (tela.isInstance(w)) w.dispose();
		});
	}
}
