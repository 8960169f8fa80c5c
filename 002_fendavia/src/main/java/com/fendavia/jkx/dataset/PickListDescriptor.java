package com.fendavia.jkx.dataset;

/**
 * Lista de escolha de uma coluna: as linhas de pickListDataSet oferecidas pelo que mostram
 * pickListDisplayColumns; escolher uma copia pickListColumns para destinationColumns.
 */
public class PickListDescriptor {
  private final DataSet pickListDataSet;
  private final String[] pickListColumns;
  private final String[] pickListDisplayColumns;
  private final String[] destinationColumns;
  private final String lookupDisplayColumn;

  public PickListDescriptor(DataSet pickListDataSet, String[] pickListColumns, String[] pickListDisplayColumns,
                            String[] destinationColumns, String lookupDisplayColumn, boolean enforceIntegrity) {
    this.pickListDataSet = pickListDataSet;
    this.pickListColumns = pickListColumns;
    this.pickListDisplayColumns = pickListDisplayColumns;
    this.destinationColumns = destinationColumns == null ? pickListColumns : destinationColumns;
    this.lookupDisplayColumn = lookupDisplayColumn;
  }

  public DataSet getPickListDataSet() { return pickListDataSet; }
  public String[] getPickListDisplayColumns() { return pickListDisplayColumns; }

  /** Copia a linha pickRow da lista para as colunas de destino da linha corrente de destino. */
  public void pick(int pickRow, DataSet destino) {
    if (!pickListDataSet.isOpen()) {
      pickListDataSet.open();
    }
    pickListDataSet.goToRow(pickRow);
    for (int i = 0; i < pickListColumns.length; i++) {
      destino.setObject(destinationColumns[i].trim(), pickListDataSet.getObject(pickListColumns[i].trim()));
    }
  }

  /** Linha da lista que corresponde aos valores de destino da linha dada, ou -1. */
  public int find(ReadRow destino) {
    if (!pickListDataSet.isOpen()) {
      pickListDataSet.open();
    }
    int o[] = new int[pickListColumns.length];
    for (int i = 0; i < o.length; i++) {
      o[i] = pickListDataSet.ordinal(pickListColumns[i].trim());
    }
    for (int r = 0; r < pickListDataSet.getRowCount(); r++) {
      boolean igual = true;
      for (int i = 0; i < o.length; i++) {
        igual &= Variant.compara(pickListDataSet.getValueAt(r, o[i]), destino.getObject(destinationColumns[i].trim())) == 0;
      }
      if (igual) {
        return r;
      }
    }
    return -1;
  }

  /** O que a lista mostra para os valores de destino da linha dada ("" se nenhum). */
  public String lookupDisplay(ReadRow destino) {
    int r = find(destino);
    if (r < 0) {
      return "";
    }
    String coluna = lookupDisplayColumn != null ? lookupDisplayColumn : pickListDisplayColumns[0];
    Object v = pickListDataSet.getValueAt(r, pickListDataSet.ordinal(coluna.trim()));
    return v == null ? "" : v.toString();
  }
}
