/*
 * Plain mutable bean of four String properties with no logic. Unlike ConfirmacaoDTO, it has
 * statusConfirmacao and inAutorizacaoSolicitacao and no coSolicitacaoFarmacia. Values are held as
 * text exactly as set, with no parsing.
 */
package org.drarirel.service;

// Bean do servico do autorizador (DRARIREL), com as propriedades que o programa usa.
public class ConfirmacaoAutorizacaoDTO {

	/**
	 * Text only, and no set of allowed values is enforced here.
	 */
	private String statusConfirmacao;
	private String inAutorizacaoSolicitacao;
	private String nuAutorizacao;
	private String nuCupomFiscal;

	public String getStatusConfirmacao() {
		return statusConfirmacao;
	}

	public void setStatusConfirmacao(String statusConfirmacao) {
		this.statusConfirmacao = statusConfirmacao;
	}

	public String getInAutorizacaoSolicitacao() {
		return inAutorizacaoSolicitacao;
	}

	public void setInAutorizacaoSolicitacao(String inAutorizacaoSolicitacao) {
		this.inAutorizacaoSolicitacao = inAutorizacaoSolicitacao;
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
