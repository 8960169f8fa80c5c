package com.fendavia.jk.util;

/**
 * Lancada por um ouvinte que recusa o evento que lhe foi entregue.
 */
public class VetoException extends Exception {
  public VetoException() {
  }
}
