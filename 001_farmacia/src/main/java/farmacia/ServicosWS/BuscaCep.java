package farmacia.ServicosWS;

import farmacia.util.Configuracao;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

// Consulta o servico de CEP (cep.url em farmacia.properties, com ?cep=...) e le a resposta XML webservicecep.
public class BuscaCep {

	public static Webservicecep getEndereco(String cep) throws MalformedURLException, JAXBException {
		URL url = new URL(Configuracao.get("cep.url") + "?cep=" + URLEncoder.encode(cep, StandardCharsets.UTF_8));
		return (Webservicecep) JAXBContext.newInstance(Webservicecep.class).createUnmarshaller().unmarshal(url);
	}
}
