// Stands in for the update server of the pharmacy program (farmacia.util.AtualizacaoAutomatica):
// publishes the latest version label, as plain UTF-8 text, at http://127.0.0.1:<porta>/versao.
package atualizacao;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public class ServidorVersao {

	/** Uso: ServidorVersao "Versão 1.6" [porta=18102] */
	public static void main(String[] args) throws Exception {
		inicia(args.length > 1 ? Integer.parseInt(args[1]) : 18102, args[0]);
	}

	public static HttpServer inicia(int porta, String rotulo) throws Exception {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		s.createContext("/versao", troca -> {
			byte[] corpo = rotulo.getBytes(StandardCharsets.UTF_8);
			troca.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			troca.sendResponseHeaders(200, corpo.length);
			try (OutputStream out = troca.getResponseBody()) {
				out.write(corpo);
			}
		});
		s.start();
		return s;
	}
}
