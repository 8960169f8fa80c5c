// Stands in for the BEMATECH fiscal printer's Java driver (bemajava). Smallest compiling form: the
// printer's behaviour is added with the fiscal-coupon work (issue 3).
package bemajava;

public class Bematech {

	public static int AbrePortaSerial() { return 0; }

	public static int FechaPortaSerial() { return 0; }

	public static int NumeroCupom(BemaString numero) { return 0; }

	public static int VerificaImpressoraLigada() { return 0; }

	public static int AbreCupom(String cpf) { return 0; }

	public static int VendeItem(String codigo, String descricao, String aliquota, String tipoQuantidade,
			String quantidade, int casasDecimais, String valorUnitario, String tipoDesconto, String desconto) {
		return 0;
	}

	public static int FechaCupom(String formaPagamento, String acrescimoDesconto, String tipoAcrescimoDesconto,
			String valorAcrescimoDesconto, String valorPago, String mensagem) {
		return 0;
	}

	public static int CancelaCupom() { return 0; }

	public static int AbreComprovanteNaoFiscalVinculado(String formaPagamento, String valor, String numeroCupom) {
		return 0;
	}

	public static int UsaComprovanteNaoFiscalVinculado(String texto) { return 0; }

	public static int FechaComprovanteNaoFiscalVinculado() { return 0; }
}
