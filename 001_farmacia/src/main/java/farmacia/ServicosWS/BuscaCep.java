package farmacia.ServicosWS;

import java.net.MalformedURLException;

import javax.xml.bind.JAXBException;

// Forma minima: a consulta ao servico de CEP vem com a issue 4.
public class BuscaCep {

	public static Webservicecep getEndereco(String cep) throws MalformedURLException, JAXBException {
		throw new JAXBException("Consulta de CEP indisponível");
	}
}
