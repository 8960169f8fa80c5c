package farmacia;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import farmacia.telas.TelaSplash;

class PrimeiroAcessoTest extends TestesBase {

	@Test
	@Timeout(value = 60, unit = TimeUnit.SECONDS)
	void semEmpresaPrincipalPedeOCadastro() throws Exception {
		novaPasta();
		TelaSplash.main(new String[0]);
		JFrame principal = acha(JFrame.class, "Principal");
		String msg = responde("cadastro da empresa", "OK");
		assertTrue(msg.contains("Configurações - Configurar Empresa"), msg);
		assertTrue(principal.isShowing());
		principal.dispose();
	}
}
