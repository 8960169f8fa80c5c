// Stands in for the BEMATECH fiscal printer's Java driver (bemajava). Instead of printing, it writes the printer's
// tape (each fiscal coupon, linked non-fiscal receipt and Leitura X) to BEMATECH.txt in the working directory and
// keeps the coupon counter (COO) in BEMATECH.coo there. Every method returns 1 on success, 0 on a refused command.
package bemajava;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

public class Bematech {

	private static boolean cupomAberto, vinculadoAberto;
	private static int itens;
	private static double total;
	private static String aliquotas = "", formas = "";

	private static Path arquivo(String ext) {
		return Paths.get(System.getProperty("user.dir"), "BEMATECH." + ext);
	}

	private static int coo() {
		try {
			return Integer.parseInt(new String(Files.readAllBytes(arquivo("coo"))).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static void fita(String texto) {
		try (Writer w = new FileWriter(arquivo("txt").toFile(), true)) {
			w.write(texto);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** "1.234,56", "5,00", "5.00" or "3,333": the last '.' or ',' is the decimal point. */
	private static double valor(String s) {
		int dec = Math.max(s.lastIndexOf(','), s.lastIndexOf('.'));
		String inteiro = (dec < 0 ? s : s.substring(0, dec)).replaceAll("[^0-9-]", "");
		String fracao = dec < 0 ? "" : s.substring(dec + 1).replaceAll("[^0-9]", "");
		return Double.parseDouble((inteiro.isEmpty() ? "0" : inteiro) + "." + (fracao.isEmpty() ? "0" : fracao));
	}

	private static double centavos(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String fmt(String formato, Object... args) {
		return String.format(Locale.ROOT, formato, args);
	}

	/**
	 * Always returns 1 without opening any port, so it cannot fail here the way the real driver's
	 * call can when the printer's serial port is missing or busy.
	 */
	public static int AbrePortaSerial() { return 1; }

	public static int FechaPortaSerial() { return 1; }

	/**
	 * Always 1 here, whereas the real driver asks the printer, so a switched-off printer is never
	 * reported.
	 */
	public static int VerificaImpressoraLigada() { return 1; }

	/** Number the next fiscal coupon will carry, 6 digits. */
	public static int NumeroCupom(BemaString numero) {
		numero.buffer = fmt("%06d", coo() + 1);
		return 1;
	}

	public static int AbreCupom(String cpf) {
		if (cupomAberto || vinculadoAberto) return 0;
		cupomAberto = true;
		itens = 0;
		total = 0;
		fita(fmt("CUPOM FISCAL COO %06d%nCPF/CNPJ CONSUMIDOR: %s%n", coo() + 1, cpf));
		return 1;
	}

	public static int VendeItem(String codigo, String descricao, String aliquota, String tipoQuantidade,
			String quantidade, int casasDecimais, String valorUnitario, String tipoDesconto, String desconto) {
		if (!cupomAberto) return 0;
		double qtd = valor(quantidade), unit = centavos(valor(valorUnitario));
		double item = centavos(qtd * unit), desc = desconto.isEmpty() ? 0 : valor(desconto);
		item = centavos("%".equals(tipoDesconto) ? item * (1 - desc / 100) : item - desc);
		total += item;
		fita(fmt("ITEM %03d %s %s %s %.3f x %.2f = %.2f%n", ++itens, codigo, descricao, aliquota, qtd, unit, item));
		return 1;
	}

	public static int FechaCupom(String formaPagamento, String acrescimoDesconto, String tipoAcrescimoDesconto,
			String valorAcrescimoDesconto, String valorPago, String mensagem) {
		if (!cupomAberto) return 0;
		double v = valor(valorAcrescimoDesconto);
		if ("%".equals(tipoAcrescimoDesconto)) v = v / 100 * total / 100; // "0000" = 00,00%
		total = centavos(total + ("D".equals(acrescimoDesconto) ? -v : v));
		int n = coo() + 1;
		fita(fmt("TOTAL R$ %.2f%n%s R$ %.2f%n%s%nFIM CUPOM %06d%n", total, formaPagamento, valor(valorPago),
				mensagem, n));
		try {
			Files.write(arquivo("coo"), String.valueOf(n).getBytes());
		} catch (IOException e) {
			return 0;
		}
		cupomAberto = false;
		return 1;
	}

	public static int CancelaCupom() {
		if (!cupomAberto) return 0;
		fita(fmt("CUPOM CANCELADO%n"));
		cupomAberto = false;
		return 1;
	}

	public static int AbreComprovanteNaoFiscalVinculado(String formaPagamento, String valor, String numeroCupom) {
		if (cupomAberto || vinculadoAberto || coo() == 0) return 0;
		vinculadoAberto = true;
		fita(fmt("COMPROVANTE NAO FISCAL VINCULADO COO %06d %s%n", coo(), formaPagamento));
		return 1;
	}

	public static int UsaComprovanteNaoFiscalVinculado(String texto) {
		if (!vinculadoAberto) return 0;
		fita(texto + System.lineSeparator());
		return 1;
	}

	public static int FechaComprovanteNaoFiscalVinculado() {
		if (!vinculadoAberto) return 0;
		fita(fmt("FIM COMPROVANTE VINCULADO%n"));
		vinculadoAberto = false;
		return 1;
	}

	public static int LeituraX() {
		if (cupomAberto || vinculadoAberto) return 0;
		fita(fmt("LEITURA X - COO %06d%nALIQUOTAS:%s%nFORMAS DE PAGAMENTO:%s%n", coo(), aliquotas, formas));
		return 1;
	}

	/** "17,00": a rate between 0 and 100; vinculo 0 = ICMS, 1 = ISS. */
	public static int ProgramaAliquota(String aliquota, int vinculo) {
		double v;
		try {
			v = valor(aliquota);
		} catch (NumberFormatException e) {
			return 0;
		}
		if (v <= 0 || v >= 100) return 0;
		aliquotas += fmt(" %05.2f%s", v, vinculo == 1 ? "S" : "T");
		fita(fmt("ALIQUOTA PROGRAMADA %05.2f %s%n", v, vinculo == 1 ? "ISS" : "ICMS"));
		return 1;
	}

	public static int ProgramaFormaPagamentoMFD(String forma, String operacaoTef) {
		if (forma.isEmpty() || forma.length() > 16) return 0;
		formas += " " + forma;
		fita(fmt("FORMA DE PAGAMENTO PROGRAMADA %s%n", forma));
		return 1;
	}
}
