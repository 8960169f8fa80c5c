/*
 * Mutable bean for one product line. valor and desc are float, so amounts like 0.1 are not stored
 * exactly, and qtd is a whole count that defaults to 0. Nothing here links desc to valor.
 */
package farmacia.beans;

public class Medicamentos {
	
	private String codigo;
	private String codBar;
	private String nome;
	private float valor;
	private float desc;
	private int qtd;
	
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodBar() {
		return codBar;
	}

	public void setCodBar(String codBar) {
		this.codBar = codBar;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public float getValor() {
		return valor;
	}

	public void setValor(float valor) {
		this.valor = valor;
	}

	public float getDesc() {
		return desc;
	}

	public void setDesc(float desc) {
		this.desc = desc;
	}

	public int getQtd() {
		return qtd;
	}

	public void setQtd(int qtd) {
		this.qtd = qtd;
	}
}
