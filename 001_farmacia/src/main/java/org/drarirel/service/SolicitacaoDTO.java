/*
 * Holds the six values Solicitacao.enviaSolicitacao writes, in this same order, into the
 * solicitacao element before dtEmissaoReceita. A null property yields an empty element.
 */
package org.drarirel.service;

// Bean do servico do autorizador (DRARIREL), com as propriedades que o programa usa.
public class SolicitacaoDTO {

	private String coSolicitacaoFarmacia;
	private String nuCnpj;
	/**
	 * Any string is accepted here. validarCpf.validaCPF is a separate check that expects 11 bare
	 * digits.
	 */
	private String nuCpf;
	private String nuCrm;
	private String sgUfCrm;
	private String dnaEstacao;

	public String getCoSolicitacaoFarmacia() {
		return coSolicitacaoFarmacia;
	}

	public void setCoSolicitacaoFarmacia(String coSolicitacaoFarmacia) {
		this.coSolicitacaoFarmacia = coSolicitacaoFarmacia;
	}

	public String getNuCnpj() {
		return nuCnpj;
	}

	public void setNuCnpj(String nuCnpj) {
		this.nuCnpj = nuCnpj;
	}

	public String getNuCpf() {
		return nuCpf;
	}

	public void setNuCpf(String nuCpf) {
		this.nuCpf = nuCpf;
	}

	public String getNuCrm() {
		return nuCrm;
	}

	public void setNuCrm(String nuCrm) {
		this.nuCrm = nuCrm;
	}

	public String getSgUfCrm() {
		return sgUfCrm;
	}

	public void setSgUfCrm(String sgUfCrm) {
		this.sgUfCrm = sgUfCrm;
	}

	public String getDnaEstacao() {
		return dnaEstacao;
	}

	public void setDnaEstacao(String dnaEstacao) {
		this.dnaEstacao = dnaEstacao;
	}
}
