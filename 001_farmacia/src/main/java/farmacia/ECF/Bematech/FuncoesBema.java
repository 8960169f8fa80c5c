package farmacia.ECF.Bematech;

import bemajava.Bematech;

// Funcoes da impressora fiscal BEMATECH usadas pelo menu da ECF (botao direito) da tela de autorizacao.
public class FuncoesBema {

	public int leituraX() {
		return Bematech.LeituraX();
	}

	// aliquota de ICMS, por exemplo 17,00
	public int programaAliquota(String aliquota) {
		return Bematech.ProgramaAliquota(aliquota, 0);
	}

	public int programaFormaPagamento(String forma) {
		return Bematech.ProgramaFormaPagamentoMFD(forma, "0");
	}
}
