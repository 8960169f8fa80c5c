package farmacia.ECF.Sweda;

// Funcoes da impressora fiscal SWEDA usadas pelo menu da ECF (botao direito) da tela de autorizacao.
public class SwdECF {

	public static int emitirLeituraX(CONVECF dll) {
		dll.ECF_AbrePortaSerial();
		int retorno = dll.ECF_LeituraX();
		dll.ECF_FechaPortaSerial();
		return retorno;
	}

	// aliquota de ICMS, por exemplo 17,00
	public static int programarAliquota(CONVECF dll, String aliquota) {
		dll.ECF_AbrePortaSerial();
		int retorno = dll.ECF_ProgramaAliquota(aliquota, 0);
		dll.ECF_FechaPortaSerial();
		return retorno;
	}

	public static int programarFormasPagamento(CONVECF dll, String forma) {
		dll.ECF_AbrePortaSerial();
		int retorno = dll.ECF_ProgramaFormaPagamentoMFD(forma, "0");
		dll.ECF_FechaPortaSerial();
		return retorno;
	}
}
