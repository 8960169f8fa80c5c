/*
 * Plain mutable bean of three String properties with no logic. codigoRetorno is kept as text, so
 * it has to be compared with equals, not with ==.
 */
package org.drarirel.service;

// Bean do servico do autorizador (DRARIREL), com as propriedades que o programa usa.
public class ConfirmacaoRecebimentoDTO {

	private String cupomVinculado;
	private String codigoRetorno;
	private String statusRecebimento;

	public String getCupomVinculado() {
		return cupomVinculado;
	}

	public void setCupomVinculado(String cupomVinculado) {
		this.cupomVinculado = cupomVinculado;
	}

	public String getCodigoRetorno() {
		return codigoRetorno;
	}

	public void setCodigoRetorno(String codigoRetorno) {
		this.codigoRetorno = codigoRetorno;
	}

	public String getStatusRecebimento() {
		return statusRecebimento;
	}

	public void setStatusRecebimento(String statusRecebimento) {
		this.statusRecebimento = statusRecebimento;
	}
}
