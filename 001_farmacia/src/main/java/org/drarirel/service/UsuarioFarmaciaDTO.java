/*
 * Carries the two login pairs that Solicitacao.usuario places in a usuario element on every
 * autorizador call, EstornoAut's included. The values travel in the SOAP body as plain text.
 */
package org.drarirel.service;

// Bean do servico do autorizador (DRARIREL), com as propriedades que o programa usa.
public class UsuarioFarmaciaDTO {

	/**
	 * A null field is still sent, as an empty element, by Solicitacao.adiciona.
	 */
	private String usuarioFarmacia;
	private String senhaFarmacia;
	private String usuarioVendedor;
	private String senhaVendedor;

	public String getUsuarioFarmacia() {
		return usuarioFarmacia;
	}

	public void setUsuarioFarmacia(String usuarioFarmacia) {
		this.usuarioFarmacia = usuarioFarmacia;
	}

	public String getSenhaFarmacia() {
		return senhaFarmacia;
	}

	public void setSenhaFarmacia(String senhaFarmacia) {
		this.senhaFarmacia = senhaFarmacia;
	}

	public String getUsuarioVendedor() {
		return usuarioVendedor;
	}

	public void setUsuarioVendedor(String usuarioVendedor) {
		this.usuarioVendedor = usuarioVendedor;
	}

	public String getSenhaVendedor() {
		return senhaVendedor;
	}

	public void setSenhaVendedor(String senhaVendedor) {
		this.senhaVendedor = senhaVendedor;
	}
}
