package farmacia.ECF.Bematech;

// Forma minima: as funcoes da impressora BEMATECH vem com a issue 3.
public class FuncoesBema {

	public int leituraX() {
		return 0;
	}

	public int programaAliquota(String aliquota) {
		return 0;
	}

	public int programaFormaPagamento(String forma) {
		return 0;
	}
}
