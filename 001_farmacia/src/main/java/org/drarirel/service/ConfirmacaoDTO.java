/*
 * Carries the three values Solicitacao.confirmaSolicitacao writes into the confirmacao element. A
 * property left null is sent as an empty element, not left out.
 */
package org.drarirel.service;

// Bean do servico do autorizador (DRARIREL), com as propriedades que o programa usa.
public class ConfirmacaoDTO {

	private String coSolicitacaoFarmacia;
	private String nuAutorizacao;
	/**
	 * Held as text, so leading zeros are kept as set.
	 */
	private String nuCupomFiscal;

	public String getCoSolicitacaoFarmacia() {
		return coSolicitacaoFarmacia;
	}

	public void setCoSolicitacaoFarmacia(String coSolicitacaoFarmacia) {
		this.coSolicitacaoFarmacia = coSolicitacaoFarmacia;
	}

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
