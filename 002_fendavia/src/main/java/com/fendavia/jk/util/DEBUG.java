package com.fendavia.jk.util;

/**
 * Verificacao de condicoes que o codigo supoe verdadeiras.
 */
public class DEBUG {
  public static void check(boolean condicao) {
    if (!condicao) {
      throw new IllegalStateException("DEBUG.check: condicao falsa");
    }
  }
}
