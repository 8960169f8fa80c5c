package farmacia.ECF.Sweda;

// Forma minima: as funcoes da impressora SWEDA vem com a issue 3.
public class SwdECF {

	public static int emitirLeituraX(CONVECF dll) {
		return 0;
	}

	public static int programarAliquota(CONVECF dll, String aliquota) {
		return 0;
	}

	public static int programarFormasPagamento(CONVECF dll, String forma) {
		return 0;
	}
}
