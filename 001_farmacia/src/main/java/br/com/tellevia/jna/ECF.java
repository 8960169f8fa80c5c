package br.com.tellevia.jna;

// Forma minima: o chamador (imprimeCupomFiscalTellevia) nunca e alcancado.
public class ECF {

	public static int iCFAbrir(String texto, String cnpjCpf, String endereco) {
		return 0;
	}

	public static int iCFVender(String aliquota, String quantidade, String preco, String tipoDesc, String vlrDesc,
			String codigo, String tipoQtd, String descricao) {
		return 0;
	}
}
