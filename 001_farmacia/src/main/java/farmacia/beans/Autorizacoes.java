/*
 * Plain data holder for one authorization record: when it was granted, its request code and type,
 * the fiscal coupon and seller CPF, the patient and doctor, two binary attachments, a reversal
 * code, three amounts, a status and a store number. Each accessor only reads or assigns its field,
 * with no checks or conversions, so any validation has to happen in the code that fills the
 * object.
 */
package farmacia.beans;

import java.sql.Date;

public class Autorizacoes {
	
	private int codigo;
	private Date dataAutorizacao;
	private String codSolicitDrarirel;
	private String tipo;
	private int cupomFiscal;
	private String cpfVendedor;
	/**
	 * Both byte arrays are stored and returned by reference, so a caller that changes an array
	 * after setting it also changes what this object holds.
	 */
	private byte[] nota;
	private byte[] receita;
	private String paciente;
	private String medico;
	private String codigoEstorno;
	/**
	 * The three amounts are separate floats; nothing here derives one from the others or checks
	 * how they relate.
	 */
	private float valorTotal;    
	private float valorMins;
	private float valorPac;
	private String situacao;
	private int numLoja;

	/**
	 * This getter and setter, like those for receita and situacao, are final, so subclasses cannot
	 * override them while the other accessors can be overridden.
	 */
	public final int getNumLoja() {
		return this.numLoja;
	}

	public final void setNumLoja(int numLoja) {
		this.numLoja = numLoja;
	}

	

	public final byte[] getReceita() {
		return this.receita;
	}

	public final void setReceita(byte[] receita) {
		this.receita = receita;
	}

	public final String getSituacao() {
		return this.situacao;
	}

	public final void setSituacao(String situacao) {
		this.situacao = situacao;
	}

	public float getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(float valorTotal) {
		this.valorTotal = valorTotal;
	}

	public float getValorMins() {
		return valorMins;
	}

	public void setValorMins(float valorMins) {
		this.valorMins = valorMins;
	}

	public float getValorPac() {
		return valorPac;
	}

	public void setValorPac(float valorPac) {
		this.valorPac = valorPac;
	}

	public String getCodigoEstorno() {
		return codigoEstorno;
	}

	public void setCodigoEstorno(String codigoEstorno) {
		this.codigoEstorno = codigoEstorno;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}


	public int getCupomFiscal() {
		return cupomFiscal;
	}

	public void setCupomFiscal(int cupomFiscal) {
		this.cupomFiscal = cupomFiscal;
	}

	public String getPaciente() {
		return paciente;
	}

	public void setPaciente(String paciente) {
		this.paciente = paciente;
	}

	public String getMedico() {
		return medico;
	}

	public void setMedico(String medico) {
		this.medico = medico;
	}

	public int getCodigo() {
		return codigo;
	}
	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getCpfVendedor() {
		return cpfVendedor;
	}

	public void setCpfVendedor(String cpfVendedor) {
		this.cpfVendedor = cpfVendedor;
	}

	public String getCodSolicitDrarirel() {
		return codSolicitDrarirel;
	}

	public void setCodSolicitDrarirel(String codSolicitDrarirel) {
		this.codSolicitDrarirel = codSolicitDrarirel;
	}

	public Date getDataAutorizacao() {
		return dataAutorizacao;
	}

	public void setDataAutorizacao(Date dataAutorizacao) {
		this.dataAutorizacao = dataAutorizacao;
	}
	
	public byte[] getNota() {
		return nota;
	}
	public void setNota(byte[] nota) {
		this.nota = nota;
	}
}
