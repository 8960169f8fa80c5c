/*
 * Plain mutable bean for one patient. Every field is a String with no validation, so cpf, cep and
 * telefone keep whatever formatting they were given.
 */
package farmacia.beans;

public class Pacientes {
	
	/**
	 * validarCpf.validaCPF accepts only 11 bare digits, so a masked value with dots and a dash
	 * fails unless it is stripped first.
	 */
	private String cpf;
	private String nome;
	private String endereco;
	private String bairro;
	private String cidade;
	private String uf;
	/**
	 * BuscaCep URL-encodes whatever it receives, so a hyphenated cep is sent with its hyphen.
	 */
	private String cep;
	private String telefone;
	private String observacoes;
	
	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getObservacoes() {
		return observacoes;
	}

	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}
}
