package farmacia.util;

// Forma minima: a verificacao da versao publicada vem com a issue 2 (item 5).
public class AtualizacaoAutomatica {

	public void verificaAtualizacao(String versao) throws Exception {
	}
}
