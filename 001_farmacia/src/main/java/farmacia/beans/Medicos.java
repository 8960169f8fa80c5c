/*
 * Plain mutable bean for one doctor record. crm and uf are separate strings with no format check,
 * and codigo is text, not a number.
 */
package farmacia.beans;

public class Medicos {
	
	private String codigo;
	private String nome;
	private String uf;
	private String crm;
	
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getCrm() {
		return crm;
	}

	public void setCrm(String crm) {
		this.crm = crm;
	}
}
