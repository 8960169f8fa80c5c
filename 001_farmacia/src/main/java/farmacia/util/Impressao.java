package farmacia.util;

import javax.print.PrintException;
import javax.swing.JLabel;

// Forma minima: a impressao da imagem (javax.print) vem com a issue 4.
public class Impressao {

	private JLabel label;

	public Impressao(JLabel label) {
		this.label = label;
	}

	public void actionPerformed() throws PrintException {
	}
}
