package com.fendavia.jkx.dataset;

/** Outro cursor sobre as linhas de um StorageDataSet, com a sua propria linha corrente. */
public class DataSetView extends DataSet {
  private StorageDataSet storageDataSet;

  public DataSetView() {
  }

  public void setStorageDataSet(StorageDataSet storageDataSet) {
    if (this.storageDataSet != null) {
      this.storageDataSet.vistas.remove(this);
    }
    this.storageDataSet = storageDataSet;
    if (storageDataSet != null) {
      storageDataSet.vistas.add(this);
    }
    linha = -1;
  }

  public StorageDataSet getStorageDataSet() {
    return storageDataSet;
  }

  /** Fechar a vista nao fecha o StorageDataSet. */
  public boolean close() {
    boolean estava = linha >= 0 || isEditing();
    descartaEdicao();
    linha = -1;
    return estava;
  }
}
