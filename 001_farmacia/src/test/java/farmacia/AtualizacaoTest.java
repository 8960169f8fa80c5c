package farmacia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpServer;

/** Verificacao de versao no inicio; o "Aguarde..." sempre fecha, por mais rapida que ela seja. */
class AtualizacaoTest extends TestesBase {

	private HttpServer servidor;

	@AfterEach
	void fecha() throws Exception {
		fechaJanelas();
		if (servidor != null) servidor.stop(0);
	}

	/** Pasta nova com a empresa e o substituto do servidor de versoes publicando o rotulo dado. */
	private void publica(String rotulo) throws Exception {
		novaPasta();
		empresa("BEMATECH", LocalDate.now().plusYears(1));
		servidor = atualizacao.ServidorVersao.inicia(0, rotulo);
		System.setProperty("atualizacao.url", "http://127.0.0.1:" + servidor.getAddress().getPort() + "/versao");
	}

	@Test
	@Timeout(value = 60, unit = TimeUnit.SECONDS)
	void versaoPublicadaDiferenteAvisaOUsuario() throws Exception {
		publica("Versão 1.6");
		iniciaPrograma();
		assertEquals("Existe uma nova versão do sistema disponível: Versão 1.6 (em uso: Versão 1.5).", responde("nova versão", "OK"));
		espera(() -> !aberta("Aguarde..."));
	}

	@Test
	@Timeout(value = 60, unit = TimeUnit.SECONDS)
	void mesmaVersaoNaoAvisaEOAguardeFecha() throws Exception {
		publica("Versão 1.5");
		abrePrincipal();
		assertFalse(aberta(JOptionPane.class));
	}
}
