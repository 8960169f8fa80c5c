/*
 * Holds, unchanged after construction, how a detail StorageDataSet follows a master DataSet.
 * StorageDataSet uses it to fill link columns in new rows, to filter visible rows to the master's
 * current row, to choose between reloading and refiltering when the master moves, and to cascade
 * master edits and deletions.
 */
package com.fendavia.jkx.dataset;

/** Liga um DataSet detalhe as linhas do mestre pelas colunas de ligacao. */
public class MasterLinkDescriptor {
  private final DataSet masterDataSet;
  /**
   * The arrays are kept as passed and returned by the same reference. They pair by index, and
   * names are trimmed where used; the detail array needs at least as many entries as the master
   * array.
   */
  private final String[] masterLinkColumns;
  private final String[] detailLinkColumns;
  private final boolean fetchAsNeeded;
  private final boolean cascadeUpdates;
  private final boolean cascadeDeletes;

  public MasterLinkDescriptor(DataSet masterDataSet, String[] masterLinkColumns, String[] detailLinkColumns,
                              boolean fetchAsNeeded, boolean cascadeUpdates, boolean cascadeDeletes) {
    this.masterDataSet = masterDataSet;
    this.masterLinkColumns = masterLinkColumns;
    this.detailLinkColumns = detailLinkColumns;
    this.fetchAsNeeded = fetchAsNeeded;
    this.cascadeUpdates = cascadeUpdates;
    this.cascadeDeletes = cascadeDeletes;
  }

  public DataSet getMasterDataSet() { return masterDataSet; }
  public String[] getMasterLinkColumns() { return masterLinkColumns; }
  public String[] getDetailLinkColumns() { return detailLinkColumns; }
  public boolean isFetchAsNeeded() { return fetchAsNeeded; }
  public boolean isCascadeUpdates() { return cascadeUpdates; }
  public boolean isCascadeDeletes() { return cascadeDeletes; }
}
