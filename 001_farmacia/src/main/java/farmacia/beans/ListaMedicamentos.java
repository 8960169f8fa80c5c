/*
 * Holds one medicine line of an authorization: the medicine, the int code of the authorization it
 * belongs to, the authorized, requested and returned quantities, and three float amounts.
 * ListaMedicamentosDAO.cadastrar reads these through the getters and binds them to insert
 * positions one to nine, so that binding, not the field order here, decides which column each
 * value lands in.
 */
package farmacia.beans;

public class ListaMedicamentos {
	
	private int codigo;
	private String medicamento;
	/**
	 * Points to its authorization by int code rather than by holding an Autorizacoes object.
	 */
	private int autorizacao;
	private int qtdAutorizada;
	private int qtdSolicitada;
	private int qtdDevolvida;
	private float vlrMS;    
	private float vlrPaciente;
	private float vlrEstorno;
	
	public int getQtdAutorizada() {
		return qtdAutorizada;
	}

	public void setQtdAutorizada(int qtdAutorizada) {
		this.qtdAutorizada = qtdAutorizada;
	}

	public int getQtdSolicitada() {
		return qtdSolicitada;
	}

	public void setQtdSolicitada(int qtdSolicitada) {
		this.qtdSolicitada = qtdSolicitada;
	}

	public int getQtdDevolvida() {
		return qtdDevolvida;
	}

	public void setQtdDevolvida(int qtdDevolvida) {
		this.qtdDevolvida = qtdDevolvida;
	}

	public float getVlrMS() {
		return vlrMS;
	}

	public void setVlrMS(float vlrMS) {
		this.vlrMS = vlrMS;
	}

	public float getVlrPaciente() {
		return vlrPaciente;
	}

	public void setVlrPaciente(float vlrPaciente) {
		this.vlrPaciente = vlrPaciente;
	}

	public float getVlrEstorno() {
		return vlrEstorno;
	}

	public void setVlrEstorno(float vlrEstorno) {
		this.vlrEstorno = vlrEstorno;
	}
	
	public int getCodigo() {
		return codigo;
	}
	
	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}
	
	public String getMedicamento() {
		return medicamento;
	}
	
	public void setMedicamento(String medicamento) {
		this.medicamento = medicamento;
	}
	
	public int getAutorizacao() {
		return autorizacao;
	}
	
	public void setAutorizacao(int autorizacao) {
		this.autorizacao = autorizacao;
	}
	
}
