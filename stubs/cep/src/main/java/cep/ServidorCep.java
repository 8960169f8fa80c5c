package cep;

// Stands in for the CEP web service (webservicecep XML): GET /cep?cep=NNNNN-NNN answers from the
// CEPs in cep/ceps.txt; an unknown CEP gets resultado 0. Port: first argument, default 18104.

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class ServidorCep {

	private static final String[] CAMPOS = { "uf", "cidade", "bairro", "tipo_logradouro", "logradouro" };

	public static void main(String[] args) throws Exception {
		System.out.println("Servidor de CEP em http://127.0.0.1:" + inicia(args.length > 0 ? Integer.parseInt(args[0]) : 18104).getAddress().getPort() + "/cep");
	}

	/** Abre o servidor (porta 0: uma livre) e devolve-o ja atendendo. */
	public static HttpServer inicia(int porta) throws Exception {
		Map<String, String[]> ceps = new HashMap<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				ServidorCep.class.getResourceAsStream("/cep/ceps.txt"), StandardCharsets.UTF_8))) {
			for (String linha; (linha = in.readLine()) != null;) {
				if (!linha.startsWith("#") && !linha.isBlank()) {
					String[] c = linha.split(";");
					ceps.put(c[0], c);
				}
			}
		}
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		servidor.createContext("/cep", troca -> {
			String consulta = troca.getRequestURI().getRawQuery();
			String cep = "";
			for (String par : consulta == null ? new String[0] : consulta.split("&")) {
				if (par.startsWith("cep=")) {
					cep = URLDecoder.decode(par.substring(4), StandardCharsets.UTF_8).replaceAll("\\D", "");
				}
			}
			String[] achado = ceps.get(cep);
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<webservicecep>");
			if (achado == null) {
				xml.append("<resultado>0</resultado><resultado_txt>cep nao encontrado</resultado_txt>");
			} else {
				xml.append("<resultado>1</resultado><resultado_txt>sucesso - cep completo</resultado_txt>");
				for (int i = 0; i < CAMPOS.length; i++) {
					xml.append('<').append(CAMPOS[i]).append('>').append(achado[i + 1].replace("&", "&amp;").replace("<", "&lt;"))
							.append("</").append(CAMPOS[i]).append('>');
				}
			}
			byte[] resposta = xml.append("</webservicecep>").toString().getBytes(StandardCharsets.UTF_8);
			troca.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			troca.sendResponseHeaders(200, resposta.length);
			try (OutputStream out = troca.getResponseBody()) {
				out.write(resposta);
			}
		});
		servidor.start();
		return servidor;
	}
}
