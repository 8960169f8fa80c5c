/*
 * Plain mutable bean for one employee. codigo is an int, so an unset bean reads 0, while the
 * String fields start as null.
 */
package farmacia.beans;

public class Funcionarios {
	
	private int codigo;
	private String cpf;
	private String nome;
	private String senha;
	
	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}
}
