package org.drarirel.service;

// Bean do servico do autorizador (DRARIREL), com as propriedades que o programa usa.
public class RecebimentoDTO {

	private String nuAutorizacao;
	private String nuCupomFiscal;

	public String getNuAutorizacao() {
		return nuAutorizacao;
	}

	public void setNuAutorizacao(String nuAutorizacao) {
		this.nuAutorizacao = nuAutorizacao;
	}

	public String getNuCupomFiscal() {
		return nuCupomFiscal;
	}

	public void setNuCupomFiscal(String nuCupomFiscal) {
		this.nuCupomFiscal = nuCupomFiscal;
	}
}
