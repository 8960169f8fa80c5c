/*
 * Plain mutable bean of three String properties with no logic. inSituacaoEstorno and nuEstorno are
 * text, so no numeric checks apply. descMensagemErro stays null until set.
 */
package org.drarirel.service;

// Bean do servico do autorizador (DRARIREL), com as propriedades que o programa usa.
public class ConfirmacaoEstornoDTO {

	private String descMensagemErro;
	private String inSituacaoEstorno;
	private String nuEstorno;

	public String getDescMensagemErro() {
		return descMensagemErro;
	}

	public void setDescMensagemErro(String descMensagemErro) {
		this.descMensagemErro = descMensagemErro;
	}

	public String getInSituacaoEstorno() {
		return inSituacaoEstorno;
	}

	public void setInSituacaoEstorno(String inSituacaoEstorno) {
		this.inSituacaoEstorno = inSituacaoEstorno;
	}

	public String getNuEstorno() {
		return nuEstorno;
	}

	public void setNuEstorno(String nuEstorno) {
		this.nuEstorno = nuEstorno;
	}
}
