/*
 * Static and stateless. Strings of eleven equal digits are rejected up front because each of them
 * satisfies the checksum.
 */
package farmacia.util;

public class validarCpf {

	// CPF so com digitos (11): confere os dois digitos verificadores
	public static boolean validaCPF(String cpf) {
		if (cpf == null || !cpf.matches("\\d{11}") || cpf.matches("(\\d)\\1{10}")) {
			return false;
		}
		for (int d = 9; d < 11; d++) {
			int soma = 0;
			for (int i = 0; i < d; i++) {
				soma += (cpf.charAt(i) - '0') * (d + 1 - i);
			}
			// Weights run from d+1 down to 2. For example, soma 100 gives 1000 % 11 = 10, and % 10
			// turns that into digit 0.
			int dv = (soma * 10) % 11 % 10;
			if (dv != cpf.charAt(d) - '0') {
				return false;
			}
		}
		return true;
	}
}
