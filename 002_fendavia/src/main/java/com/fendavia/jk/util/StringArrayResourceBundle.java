package com.fendavia.jk.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * ResourceBundle de textos guardados num vetor: a chave e o indice do texto.
 */
public class StringArrayResourceBundle extends ResourceBundle {
  protected String[] strings;

  protected Object handleGetObject(String key) {
    return strings[Integer.parseInt(key)];
  }

  public Enumeration<String> getKeys() {
    String[] chaves = new String[strings.length];
    for (int i = 0; i < strings.length; i++) {
      chaves[i] = String.valueOf(i);
    }
    return Collections.enumeration(java.util.Arrays.asList(chaves));
  }
}
