/*
 * Checks the CEP lookup against ServidorCep, which is started on a free port with cep.url pointing
 * at it. The screen test types a CEP for a new patient, moves focus away, then waits for the
 * address fields to fill. The other test calls BuscaCep directly, once for an unknown CEP and once
 * against a closed port.
 */
package farmacia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.xml.bind.JAXBException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import cep.ServidorCep;
import farmacia.ServicosWS.BuscaCep;
import farmacia.ServicosWS.Webservicecep;
import farmacia.telas.CadastrarPacientes;
import farmacia.telas.IncluirPaciente;

class CepTest extends TestesBase {

	@BeforeAll
	static void servico() throws Exception {
		empresaEmTeste("BEMATECH");
		// Port 0 lets the system choose a free port. The URL uses the port actually bound.
		System.setProperty("cep.url", "http://127.0.0.1:" + ServidorCep.inicia(0).getAddress().getPort() + "/cep");
	}

	@Test
	@Timeout(value = 90, unit = TimeUnit.SECONDS)
	void sairDoCepPreencheOEndereco() throws Exception {
		abrePrincipal("expirar");
		clica(acha(JButton.class, "Pacientes - F1"));
		clica(campo(janela(CadastrarPacientes.class), "btnIncluir"));
		IncluirPaciente tela = janela(IncluirPaciente.class);
		JTextField cep = campo(tela, "textCep");
		naEdt(() -> {
			cep.setText("01310-100");
			cep.requestFocusInWindow();
		});
		// Focus must reach the CEP field first, or transferFocus would not make it lose focus and
		// start the lookup.
		espera(() -> cep.isFocusOwner());
		naEdt(cep::transferFocus);
		JTextField endereco = campo(tela, "textEndereco");
		// The fields fill only after the lookup returns, so the test waits instead of reading them
		// at once.
		espera(() -> !endereco.getText().isEmpty());
		assertEquals("Avenida Paulista", endereco.getText());
		assertEquals("Bela Vista", ((JTextField) campo(tela, "textBairro")).getText());
		assertEquals("São Paulo", ((JTextField) campo(tela, "textCidade")).getText());
		assertEquals("SP", ((JComboBox<?>) campo(tela, "comboUf")).getSelectedItem());
		naEdt(tela::dispose);
	}

	@Test
	@Timeout(value = 30, unit = TimeUnit.SECONDS)
	void cepDesconhecidoVoltaSemEnderecoEServicoForaDaErro() throws Exception {
		Webservicecep nada = BuscaCep.getEndereco("99999-999");
		assertEquals("0", nada.getResultado());
		assertNull(nada.getLogradouro());
		// setProperty returns the previous URL, which is put back in finally so later tests still
		// reach the stub.
		String url = System.setProperty("cep.url", "http://127.0.0.1:1/cep");
		try {
			assertThrows(JAXBException.class, () -> BuscaCep.getEndereco("01310-100"));
		} finally {
			System.setProperty("cep.url", url);
		}
	}
}
