package com.fendavia.jk.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Junta as excecoes de uma operacao, na ordem em que ocorreram.
 */
public class ExceptionChain {
  private List<Throwable> excecoes = new ArrayList<Throwable>();

  public ExceptionChain() {
  }

  public void append(Throwable ex) {
    excecoes.add(ex);
  }

  // Mensagem da causa mais interna da excecao
  public static String getOriginalMessage(Throwable ex) {
    Throwable origem = ex;
    while (origem.getCause() != null && origem.getCause() != origem) {
      origem = origem.getCause();
    }
    return origem.getMessage();
  }

  public String toString() {
    StringBuilder texto = new StringBuilder();
    for (Throwable ex : excecoes) {
      texto.append(ex.toString()).append("\n");
    }
    return texto.toString();
  }
}
