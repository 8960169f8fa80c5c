/*
 * Mutable bean for one medicine line. Solicitacao sends coCodigoBarra together with the
 * qtAutorizada, qtPrescrita, qtSolicitada and vlPrecoVenda values, each written through
 * String.valueOf. The quantities and prices are doubles, so an unset one goes out as 0.0, never as
 * an empty element.
 */
package org.drarirel.service;

// Bean do servico do autorizador (DRARIREL), com as propriedades que o programa usa.
public class MedicamentoDTO {

	private String coCodigoBarra;
	private String dsUnidApresentacao;
	private String inAutorizacaoMedicamento;
	private String statusTransacao;
	/**
	 * Doubles, so a quantity of 2 reaches the service as 2.0.
	 */
	private double qtAutorizada;
	private double qtPrescrita;
	private double qtSolicitada;
	private double qtDevolvida;
	private double vlPrecoSubsidiadoMS;
	private double vlPrecoSubsidiadoPaciente;
	/**
	 * Binary rounding applies to this double, and String.valueOf sends its full text. For example,
	 * 0.1 + 0.2 would go out as 0.30000000000000004.
	 */
	private double vlPrecoVenda;

	public String getCoCodigoBarra() {
		return coCodigoBarra;
	}

	public void setCoCodigoBarra(String coCodigoBarra) {
		this.coCodigoBarra = coCodigoBarra;
	}

	public String getDsUnidApresentacao() {
		return dsUnidApresentacao;
	}

	public void setDsUnidApresentacao(String dsUnidApresentacao) {
		this.dsUnidApresentacao = dsUnidApresentacao;
	}

	public String getInAutorizacaoMedicamento() {
		return inAutorizacaoMedicamento;
	}

	public void setInAutorizacaoMedicamento(String inAutorizacaoMedicamento) {
		this.inAutorizacaoMedicamento = inAutorizacaoMedicamento;
	}

	public void setStatusTransacao(String statusTransacao) {
		this.statusTransacao = statusTransacao;
	}

	public double getQtAutorizada() {
		return qtAutorizada;
	}

	public void setQtAutorizada(double qtAutorizada) {
		this.qtAutorizada = qtAutorizada;
	}

	public double getQtPrescrita() {
		return qtPrescrita;
	}

	public void setQtPrescrita(double qtPrescrita) {
		this.qtPrescrita = qtPrescrita;
	}

	public double getQtSolicitada() {
		return qtSolicitada;
	}

	public void setQtSolicitada(double qtSolicitada) {
		this.qtSolicitada = qtSolicitada;
	}

	public double getQtDevolvida() {
		return qtDevolvida;
	}

	public double getVlPrecoSubsidiadoMS() {
		return vlPrecoSubsidiadoMS;
	}

	public void setVlPrecoSubsidiadoMS(double vlPrecoSubsidiadoMS) {
		this.vlPrecoSubsidiadoMS = vlPrecoSubsidiadoMS;
	}

	public double getVlPrecoSubsidiadoPaciente() {
		return vlPrecoSubsidiadoPaciente;
	}

	public void setVlPrecoSubsidiadoPaciente(double vlPrecoSubsidiadoPaciente) {
		this.vlPrecoSubsidiadoPaciente = vlPrecoSubsidiadoPaciente;
	}

	public double getVlPrecoVenda() {
		return vlPrecoVenda;
	}

	public void setVlPrecoVenda(double vlPrecoVenda) {
		this.vlPrecoVenda = vlPrecoVenda;
	}
}
