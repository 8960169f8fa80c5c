package farmacia.telas;

import javax.swing.JDialog;

// Forma minima: o cadastro da estacao (gbasmsb) vem com a issue 3.
public class CadastrarEstacao extends JDialog {

	private String gbas;

	public void setGbas(String gbas) {
		this.gbas = gbas;
	}
}
