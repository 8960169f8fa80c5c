/*
 * Declares the native functions that JNA binds by method name when the library is loaded, and each
 * returns an int status code. SwdECF opens the serial port before every printer command and closes
 * it afterwards. For the byte[] parameters, JNA passes a native buffer and copies its contents
 * back after the call, so the answer is read from the array, not from the return value.
 */
package farmacia.ECF.Sweda;

import com.sun.jna.Library;

// Biblioteca nativa da impressora fiscal SWEDA (<instalacao>comp/CONVECF), carregada com JNA.
public interface CONVECF extends Library {

	int ECF_AbrePortaSerial();

	int ECF_FechaPortaSerial();

	int ECF_ContadorCupomFiscalMFD(byte[] contador);

	int ECF_AbreCupom(String cpf);

	int ECF_VendeItem(String codigo, String descricao, String aliquota, String tipoQuantidade, String quantidade,
			int casasDecimais, String valorUnitario, String tipoDesconto, String desconto);

	int ECF_FechaCupom(String formaPagamento, String acrescimoDesconto, String tipoAcrescimoDesconto,
			String valorAcrescimoDesconto, String valorPago, String mensagem);

	int ECF_AbreComprovanteNaoFiscalVinculado(String formaPagamento, String valor, String numeroCupom);

	int ECF_UsaComprovanteNaoFiscalVinculado(String texto);

	int ECF_FechaComprovanteNaoFiscalVinculado();

	int ECF_CancelaCupom();

	int ECF_VerificaImpressoraLigada();

	int ECF_VerificaZPendente(byte[] pendente);

	int ECF_ReducaoZ(String data, String hora);

	int ECF_LeituraX();

	int ECF_ProgramaAliquota(String aliquota, int vinculo);

	int ECF_ProgramaFormaPagamentoMFD(String formaPagamento, String operacaoTef);
}
