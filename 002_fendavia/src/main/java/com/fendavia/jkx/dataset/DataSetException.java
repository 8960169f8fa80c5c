package com.fendavia.jkx.dataset;

import com.fendavia.jk.util.ExceptionChain;

/** Erro do DataSet ou do banco de dados (nao verificada). */
public class DataSetException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public DataSetException(String message) {
    super(message);
  }

  public DataSetException(String message, Throwable cause) {
    super(message, cause);
  }

  public DataSetException(int errorCode, String message, ExceptionChain chain) {
    super(message);
  }
}
