package com.fendavia.dbswing;

/**
 * Liga um componente de texto a um arquivo; o Editor o usa com a carga e a gravacao desligadas,
 * pois abre e salva os arquivos ele mesmo.
 */
public class DBTextDataBinder {
  private boolean enableFileLoading = true;
  private boolean enableFileSaving = true;

  public DBTextDataBinder() {
  }

  public void setEnableFileLoading(boolean enableFileLoading) {
    this.enableFileLoading = enableFileLoading;
  }

  public void setEnableFileSaving(boolean enableFileSaving) {
    this.enableFileSaving = enableFileSaving;
  }
}
