/*
 * Mutable bean for one company record: identification, credentials, environment, fiscal printer
 * choice, folders, a start and end date with an expirou flag, and the printer rate and payment
 * form. Every setter stores its value as given, without validation or conversion.
 */
package farmacia.beans;

import java.util.Date;

public class Empresas {
	
	private String cnpj;
	private String razaoSocial;
	private String responsavelLegal;
	private String usuario;
	private String senha;
	/**
	 * Solicitacao.envia treats only the exact text PRODUÇÃO as production, so any value passed
	 * there must match it character for character.
	 */
	private String ambiente;
	private String impressoraFiscal;
	private String rodape;
	/**
	 * CadastrarEstacao.setGbas expects the folder that holds gbasmsb.exe.
	 */
	private String gbas;
	private String instalacao;
	/**
	 * The getters return the stored Date itself, not a copy, so changing the returned object
	 * changes the bean.
	 */
	private Date dtInicio;
	private Date dtFinal;
	/**
	 * Nothing here derives expirou from dtInicio and dtFinal, so whoever fills the bean must keep
	 * the three consistent.
	 */
	private boolean expirou;
	/**
	 * The printer helpers take rate text with a comma, such as 17,00.
	 */
	private String aliquota;
	private String formaPagamento;
	
	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getRazaoSocial() {
		return razaoSocial;
	}

	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}

	public String getResponsavelLegal() {
		return responsavelLegal;
	}

	public void setResponsavelLegal(String responsavelLegal) {
		this.responsavelLegal = responsavelLegal;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(String ambiente) {
		this.ambiente = ambiente;
	}

	public String getImpressoraFiscal() {
		return impressoraFiscal;
	}

	public void setImpressoraFiscal(String impressoraFiscal) {
		this.impressoraFiscal = impressoraFiscal;
	}

	public String getRodape() {
		return rodape;
	}

	public void setRodape(String rodape) {
		this.rodape = rodape;
	}

	public String getGbas() {
		return gbas;
	}

	public void setGbas(String gbas) {
		this.gbas = gbas;
	}

	public String getInstalacao() {
		return instalacao;
	}

	public void setInstalacao(String instalacao) {
		this.instalacao = instalacao;
	}

	public Date getDtInicio() {
		return dtInicio;
	}

	public void setDtInicio(Date dtInicio) {
		this.dtInicio = dtInicio;
	}

	public Date getDtFinal() {
		return dtFinal;
	}

	public void setDtFinal(Date dtFinal) {
		this.dtFinal = dtFinal;
	}

	public boolean isExpirou() {
		return expirou;
	}

	public void setExpirou(boolean expirou) {
		this.expirou = expirou;
	}

	public String getAliquota() {
		return aliquota;
	}

	public void setAliquota(String aliquota) {
		this.aliquota = aliquota;
	}

	public String getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(String formaPagamento) {
		this.formaPagamento = formaPagamento;
	}
}
