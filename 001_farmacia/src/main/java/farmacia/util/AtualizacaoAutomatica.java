/*
 * Reads only the first line from atualizacao.url, trims it and compares it exactly with the
 * version passed in. Any difference, whether the published version is older or newer, shows the
 * dialog. An empty reply with no line shows nothing.
 */
package farmacia.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JOptionPane;

// Compara a versao em uso com a publicada em atualizacao.url (farmacia.properties) e avisa quando difere.
public class AtualizacaoAutomatica {

	public void verificaAtualizacao(String versao) throws Exception {
		URLConnection c = new URL(Configuracao.get("atualizacao.url")).openConnection();
		// With both timeouts at 5000 ms, an unreachable server throws within seconds instead of
		// hanging, and the exception goes to the caller.
		c.setConnectTimeout(5000);
		c.setReadTimeout(5000);
		String publicada;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"))) {
			publicada = in.readLine();
		}
		if (publicada != null && !publicada.trim().equals(versao)) {
			JOptionPane.showMessageDialog(null, "Existe uma nova versão do sistema disponível: " + publicada.trim()
					+ " (em uso: " + versao + ").", "Atualização", JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
}
