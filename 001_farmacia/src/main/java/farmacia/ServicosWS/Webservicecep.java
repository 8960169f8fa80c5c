package farmacia.ServicosWS;

// Forma minima: a ligacao JAXB com a resposta do servico de CEP vem com a issue 4.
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
