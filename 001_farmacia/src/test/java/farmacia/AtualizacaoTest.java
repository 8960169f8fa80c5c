package farmacia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpServer;

/** Issue 2, job 5: verificacao de versao no inicio; o "Aguarde..." sempre fecha, por mais rapida que ela seja. */
class AtualizacaoTest extends TestesBase {

	private HttpServer servidor;

	@AfterEach
	void fecha() throws Exception {
		fechaJanelas();
		if (servidor != null) servidor.stop(0);
	}

	private void publica(String rotulo) throws Exception {
		int porta;
		try (ServerSocket s = new ServerSocket(0)) {
			porta = s.getLocalPort();
		}
		servidor = atualizacao.ServidorVersao.inicia(porta, rotulo);
		System.setProperty("atualizacao.url", "http://127.0.0.1:" + porta + "/versao");
	}

	@Test
	@Timeout(value = 60, unit = TimeUnit.SECONDS)
	void versaoPublicadaDiferenteAvisaOUsuario() throws Exception {
		novaPasta();
		empresa(LocalDate.now().plusYears(1), false);
		publica("Versão 1.6");
		iniciaPrograma();
		assertEquals("Existe uma nova versão do sistema disponível: Versão 1.6 (em uso: Versão 1.5).", responde("nova versão", "OK"));
		esperaAte(() -> !aguarde());
	}

	@Test
	@Timeout(value = 60, unit = TimeUnit.SECONDS)
	void mesmaVersaoNaoAvisaEOAguardeFecha() throws Exception {
		novaPasta();
		empresa(LocalDate.now().plusYears(1), false);
		publica("Versão 1.5");
		iniciaPrograma();
		Thread.sleep(1500);
		esperaAte(() -> !aguarde());
		assertFalse(aberta(javax.swing.JOptionPane.class));
	}

	private static boolean aguarde() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && "Aguarde...".equals(texto(w))) return true;
		}
		return false;
	}

	private static boolean aberta(Class<? extends java.awt.Component> tipo) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && !todos(w, tipo).isEmpty()) return true;
		}
		return false;
	}
}
