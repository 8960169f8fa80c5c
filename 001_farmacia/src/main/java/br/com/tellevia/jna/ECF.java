/*
 * Each method forwards its arguments unchanged and in the same order to the matching native
 * function and returns that function's int status without checking it.
 */
package br.com.tellevia.jna;

// Chamadas estaticas a impressora fiscal Tellevia, por TelleviaFrameworkNative.INSTANCE.
public class ECF {

	public static int iCFAbrir(String texto, String cnpjCpf, String endereco) {
		return TelleviaFrameworkNative.INSTANCE.iCFAbrir_ECF_Tellevia(texto, cnpjCpf, endereco);
	}

	public static int iCFVender(String aliquota, String quantidade, String preco, String tipoDesc, String vlrDesc,
			String codigo, String tipoQtd, String descricao) {
		return TelleviaFrameworkNative.INSTANCE.iCFVender_ECF_Tellevia(aliquota, quantidade, preco, tipoDesc, vlrDesc,
				codigo, tipoQtd, descricao);
	}
}
