/*
 * With FIELD access, JAXB maps the child elements of webservicecep onto these private fields by
 * name, so each field name, tipo_logradouro included, must match its XML element exactly. The
 * class has no setters, so values come only from unmarshalling.
 */
package farmacia.ServicosWS;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

// Resposta XML do servico de CEP (<webservicecep>), lida por JAXB em BuscaCep.
@XmlRootElement(name = "webservicecep")
@XmlAccessorType(XmlAccessType.FIELD)
public class Webservicecep {

	private String resultado;
	private String tipo_logradouro;
	private String logradouro;
	private String bairro;
	private String cidade;
	private String uf;

	public String getResultado() {
		return resultado;
	}

	public String getTipo_logradouro() {
		return tipo_logradouro;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public String getBairro() {
		return bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public String getUf() {
		return uf;
	}
}
