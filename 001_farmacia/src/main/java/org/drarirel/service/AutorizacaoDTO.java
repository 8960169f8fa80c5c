package org.drarirel.service;

// Bean do servico do autorizador (DRARIREL), com as propriedades que o programa usa.
public class AutorizacaoDTO {

	private String coSolicitacaoFarmacia;

	public String getCoSolicitacaoFarmacia() {
		return coSolicitacaoFarmacia;
	}

	public void setCoSolicitacaoFarmacia(String coSolicitacaoFarmacia) {
		this.coSolicitacaoFarmacia = coSolicitacaoFarmacia;
	}
}
