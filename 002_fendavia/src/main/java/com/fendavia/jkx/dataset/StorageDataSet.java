/*
 * Stores the rows for itself and for every view registered on it, and tracks each row's state
 * against what was read. Opening takes a snapshot of the current rows and reloads them through
 * carrega, remapping them by column name. With a master link, only rows matching the master's
 * current row are visible. Writes, inserts and removals from any DataSet reach it through grava,
 * novaLinha and remove, which cascade to linked detail sets. aceitaAlteracoes turns the pending
 * changes into the loaded state.
 */
package com.fendavia.jkx.dataset;

import java.util.ArrayList;
import java.util.List;

/**
 * Guarda as linhas de um DataSet e o que mudou nelas desde a leitura (inclusoes, alteracoes com os
 * valores originais, exclusoes) ate o resolvedor grava-las. Sem origem de dados, guarda so o que o
 * programa inclui; o QueryDataSet le as linhas de uma consulta.
 */
public class StorageDataSet extends DataSet {
  /**
   * A row read from the origin starts CARREGADA and becomes ALTERADA on its first grava. An
   * inserted row stays INCLUIDA until aceitaAlteracoes resets every row to CARREGADA.
   */
  public static final int CARREGADA = 0;
  public static final int INCLUIDA = 1;
  public static final int ALTERADA = 2;

  /** Uma linha: valores atuais, valores lidos da origem e situacao. */
  public static class Linha extends ReadRow {
    /**
     * The row keeps the column array it was built with, so after the columns are redefined, older
     * rows must be remapped by name.
     */
    final Column[] cols;
    public Object[] valores;
    public Object[] originais;
    public int status;

    Linha(Column[] cols, Object[] valores, int status) {
      this.cols = cols;
      this.valores = valores;
      this.originais = valores.clone();
      this.status = status;
    }

    protected Column[] colunas() { return cols; }
    protected Object valor(int ordinal) { return valores[ordinal]; }

    public Object getOriginal(int ordinal) { return originais[ordinal]; }
    public Object getOriginal(String columnName) { return originais[ordinal(columnName)]; }
  }

  /**
   * Column ordinals are renumbered on the Column objects themselves by defineColunas.
   */
  Column[] columns = new Column[0];
  private Column[] persistentes;
  final List<Linha> linhas = new ArrayList<>();
  /**
   * This is the same list as linhas when there is no master link, and a filtered copy otherwise;
   * code compares the references to decide whether both lists need updating.
   */
  List<Linha> visiveis = linhas;
  /**
   * Holds only removed rows that were not INCLUIDA and were removed with registra set.
   */
  final List<Linha> excluidas = new ArrayList<>();
  boolean aberto;
  /**
   * Snapshot of the rows taken before a reload, so that carrega can carry them into the new column
   * layout.
   */
  private List<Linha> anteriores = new ArrayList<>();
  /**
   * The storage lists itself as a view, so events and edit resets reach its own listeners too.
   */
  final List<DataSet> vistas = new ArrayList<>();
  private final List<StorageDataSet> detalhes = new ArrayList<>();

  private String tableName;
  private String schemaName;
  private Resolver resolver;
  private int metaDataUpdate;
  private boolean readOnly;
  private boolean enableDelete = true;
  private String[] resolveOrder;
  private MasterLinkDescriptor masterLink;

  public StorageDataSet() {
    vistas.add(this);
  }

  public StorageDataSet getStorageDataSet() {
    return this;
  }

  /** Colunas persistentes: suas propriedades valem sobre as lidas da origem; as que a origem nao tem
   *  (calculadas, agregadas) sao acrescentadas. */
  public void setColumns(Column[] columns) {
    // Closing and reopening makes the new persistent columns take effect. Closing keeps the rows,
    // so reopening carries them over by name.
    boolean reabre = aberto;
    if (reabre) {
      close();
    }
    persistentes = columns == null ? null : columns.clone();
    if (reabre) {
      open();
    }
  }

  /** Le as colunas e linhas da origem; aqui so as colunas persistentes e as linhas ja incluidas. */
  protected void carrega() {
    // With no source columns, the layout is just the persistent columns; earlier rows keep their
    // status and their originals, remapped.
    defineColunas(new Column[0]);
    for (Linha a : anteriores) {
      Linha l = new Linha(columns, mapeia(a.cols, a.valores), a.status);
      l.originais = mapeia(a.cols, a.originais);
      linhas.add(l);
    }
  }

  /** Passa os valores de uma linha para as colunas atuais, pelo nome. */
  private Object[] mapeia(Column[] de, Object[] valores) {
    // For each target column, the last source column with the same name (ignoring case) wins, and
    // unmatched columns stay null. Example: from [ID, NOME] = [7, "A"] into [NOME, ID, TOTAL]
    // gives ["A", 7, null].
    Object[] v = new Object[columns.length];
    for (int i = 0; i < columns.length; i++) {
      for (int j = 0; j < de.length && j < valores.length; j++) {
        if (columns[i].getColumnName() != null && columns[i].getColumnName().equalsIgnoreCase(de[j].getColumnName())) {
          v[i] = valores[j];
        }
      }
    }
    return v;
  }

  /** Junta as colunas da origem com as persistentes e numera as posicoes. */
  protected void defineColunas(Column[] daOrigem) {
    // Source columns keep their order, and each is replaced by a same-named persistent column if
    // one exists. That column takes the source's type when its own is at or below NULL_TYPES, its
    // table name when null, its SQL type when 0, and auto-increment. Unmatched persistent columns
    // are appended, then all ordinals are renumbered.
    List<Column> cs = new ArrayList<>();
    List<Column> ps = new ArrayList<>(persistentes == null ? List.of() : List.of(persistentes));
    for (Column o : daOrigem) {
      Column p = null;
      for (Column c : ps) {
        if (c.getColumnName() != null && c.getColumnName().equalsIgnoreCase(o.getColumnName())) {
          p = c;
        }
      }
      if (p == null) {
        cs.add(o);
      } else {
        ps.remove(p);
        if (p.getDataType() <= Variant.NULL_TYPES) {
          p.setDataType(o.getDataType());
        }
        if (p.getTableName() == null) {
          p.setTableName(o.getTableName());
        }
        if (p.getSqlType() == 0) {
          p.setSqlType(o.getSqlType());
        }
        if (o.isAutoIncrement()) {
          p.setAutoIncrement(true);
        }
        cs.add(p);
      }
    }
    cs.addAll(ps);
    columns = cs.toArray(new Column[0]);
    for (int i = 0; i < columns.length; i++) {
      columns[i].ordinal = i;
    }
  }

  /** Acrescenta uma linha lida da origem. */
  protected void adicionaLinha(Object[] valores) {
    // Extra source values beyond the column count are dropped, and missing trailing ones stay
    // null.
    Object[] v = new Object[columns.length];
    for (int i = 0; i < valores.length && i < v.length; i++) {
      v[i] = columns[i].converte(valores[i]);
    }
    linhas.add(new Linha(columns, v, CARREGADA));
  }

  boolean abre() {
    if (aberto) {
      return false;
    }
    // The rows are snapshotted before clearing, so a reopen keeps rows the program inserted;
    // pending deletions are dropped.
    anteriores = new ArrayList<>(linhas);
    linhas.clear();
    excluidas.clear();
    carrega();
    aberto = true;
    filtraMestre();
    return true;
  }

  boolean fecha() {
    if (!aberto) {
      return false;
    }
    // The rows are not cleared here; each view only loses its edit and its position.
    aberto = false;
    for (DataSet d : vistas) {
      d.descartaEdicao();
      d.linha = -1;
    }
    return true;
  }

  /** Rele a origem e leva as vistas para a linha em que estavam (ou a ultima). */
  public void refresh() {
    // A closed storage is opened instead of reloaded.
    if (!aberto) {
      open();
      return;
    }
    // Every view's edit is discarded before the reload, because the old buffers would not match
    // the remapped rows.
    for (DataSet d : vistas) {
      d.descartaEdicao();
    }
    anteriores = new ArrayList<>(linhas);
    linhas.clear();
    excluidas.clear();
    carrega();
    filtraMestre();
    avisaVistas();
  }

  /** Avisa todas as vistas de que as linhas mudaram. */
  void avisaVistas() {
    for (DataSet d : new ArrayList<>(vistas)) {
      // Clamps each position into range, and an empty list gives -1. Example: row 5 with 3 visible
      // rows becomes 2; row -1 with rows becomes 0.
      d.linha = Math.min(Math.max(d.linha, 0), visiveis.size() - 1);
      d.fireDataChanged(DataChangeEvent.DATA_CHANGED, -1);
      d.fireNavigated();
    }
  }

  Linha novaLinha(int pos) {
    Object[] v = new Object[columns.length];
    for (int i = 0; i < columns.length; i++) {
      if (columns[i].getDefault() != null) {
        v[i] = columns[i].converte(columns[i].getDefault());
      }
    }
    // Link columns are filled from the master's current row, so the new row matches the detail
    // filter.
    if (masterLink != null && masterLink.getMasterDataSet().getRowCount() > 0) {
      String[] m = masterLink.getMasterLinkColumns(), d = masterLink.getDetailLinkColumns();
      for (int i = 0; i < m.length; i++) {
        v[ordinal(d[i].trim())] = masterLink.getMasterDataSet().getObject(m[i].trim());
      }
    }
    Linha l = new Linha(columns, v, INCLUIDA);
    // The position is clamped to the visible count. In linhas, the row goes before the row now at
    // that visible position, or at the end. Example: linhas [A,B,C,D], visible [B,D], pos 1 puts
    // it before D, giving [A,B,C,new,D] and visible [B,new,D].
    int noVisiveis = Math.min(pos, visiveis.size());
    int emLinhas = noVisiveis < visiveis.size() ? linhas.indexOf(visiveis.get(noVisiveis)) : linhas.size();
    linhas.add(emLinhas, l);
    if (visiveis != linhas) {
      visiveis.add(noVisiveis, l);
    }
    return l;
  }

  void grava(Linha l, Object[] valores) {
    // Details are cascaded before l.valores is replaced, because ligadaA matches them against the
    // master's old values.
    for (StorageDataSet d : detalhes) {
      d.cascataAlteracao(l, valores);
    }
    l.valores = valores;
    if (l.status == CARREGADA) {
      l.status = ALTERADA;
    }
  }

  void remove(Linha l, boolean registra) {
    linhas.remove(l);
    if (visiveis != linhas) {
      visiveis.remove(l);
    }
    // Inserted rows are not recorded, so a removed insert leaves nothing for the resolver to
    // delete.
    if (registra && l.status != INCLUIDA) {
      excluidas.add(l);
    }
    for (StorageDataSet d : detalhes) {
      d.cascataExclusao(l);
    }
  }

  boolean temAlteracoes() {
    if (!excluidas.isEmpty()) {
      return true;
    }
    for (Linha l : linhas) {
      if (l.status != CARREGADA) {
        return true;
      }
    }
    return false;
  }

  /** Linhas com a situacao dada (INCLUIDA, ALTERADA), ou as excluidas. */
  public List<Linha> getLinhas(int status) {
    // This scans all rows, not just the visible ones; passing CARREGADA returns the unchanged
    // rows.
    List<Linha> r = new ArrayList<>();
    for (Linha l : linhas) {
      if (l.status == status) {
        r.add(l);
      }
    }
    return r;
  }

  public List<Linha> getLinhasExcluidas() {
    return new ArrayList<>(excluidas);
  }

  /** Depois de gravadas no banco, as mudancas passam a ser o estado lido. */
  public void aceitaAlteracoes() {
    excluidas.clear();
    for (Linha l : linhas) {
      l.status = CARREGADA;
      // The originals are copied, so later edits to valores do not alter them.
      l.originais = l.valores.clone();
    }
    avisaVistas();
  }

  // ---------------------------------------------------------------- mestre-detalhe

  public void setMasterLink(MasterLinkDescriptor masterLink) {
    this.masterLink = masterLink;
    // Registers with the master's storage for cascades and listens to the given master DataSet
    // itself for moves. Each call adds another listener.
    StorageDataSet mestre = masterLink.getMasterDataSet().getStorageDataSet();
    mestre.detalhes.add(this);
    masterLink.getMasterDataSet().addNavigationListener(new NavigationListener() {
      public void navigated(NavigationEvent event) {
        if (aberto) {
          mestreMudou();
        }
      }
    });
  }

  public MasterLinkDescriptor getMasterLink() {
    return masterLink;
  }

  /** A linha do mestre mudou: rele (fetchAsNeeded) ou so refiltra as linhas do detalhe. */
  protected void mestreMudou() {
    // Posting first saves a pending detail edit while it is still linked to the old master row.
    post();
    // A refresh clears excluidas, so reloading is skipped while changes are pending, and the rows
    // are only refiltered.
    if (masterLink.isFetchAsNeeded() && !temAlteracoes()) {
      refresh();
    } else {
      filtraMestre();
      avisaVistas();
    }
  }

  void filtraMestre() {
    if (masterLink == null) {
      visiveis = linhas;
      return;
    }
    // A new list is built each time, so visiveis stops being linhas once a link exists.
    visiveis = new ArrayList<>();
    for (Linha l : linhas) {
      if (ligadaAoMestre(l.valores)) {
        visiveis.add(l);
      }
    }
  }

  private boolean ligadaAoMestre(Object[] v) {
    DataSet m = masterLink.getMasterDataSet();
    // If the master is closed or empty, no detail row is visible.
    if (!m.isOpen() || m.getRowCount() == 0) {
      return false;
    }
    String[] mc = masterLink.getMasterLinkColumns(), dc = masterLink.getDetailLinkColumns();
    for (int i = 0; i < mc.length; i++) {
      if (Variant.compara(m.getObject(mc[i].trim()), v[ordinal(dc[i].trim())]) != 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * Matches against a given master row's values instead of the master's current row, for cascades.
   */
  private boolean ligadaA(Linha mestre, Object[] mestreValores, Object[] v) {
    String[] mc = masterLink.getMasterLinkColumns(), dc = masterLink.getDetailLinkColumns();
    for (int i = 0; i < mc.length; i++) {
      if (Variant.compara(mestreValores[mestre.ordinal(mc[i].trim())], v[ordinal(dc[i].trim())]) != 0) {
        return false;
      }
    }
    return true;
  }

  void cascataExclusao(Linha mestre) {
    if (!aberto || !masterLink.isCascadeDeletes()) {
      return;
    }
    // Iterates over a copy because remove changes linhas. Each removal is recorded and cascades
    // further to this set's own details.
    for (Linha l : new ArrayList<>(linhas)) {
      if (ligadaA(mestre, mestre.valores, l.valores)) {
        remove(l, true);
      }
    }
    avisaVistas();
  }

  void cascataAlteracao(Linha mestre, Object[] novos) {
    if (!aberto || !masterLink.isCascadeUpdates()) {
      return;
    }
    String[] mc = masterLink.getMasterLinkColumns(), dc = masterLink.getDetailLinkColumns();
    // Each linked row gets the new master link values through grava, which marks it ALTERADA and
    // cascades deeper.
    for (Linha l : linhas) {
      if (ligadaA(mestre, mestre.valores, l.valores)) {
        Object[] v = l.valores.clone();
        for (int i = 0; i < mc.length; i++) {
          v[ordinal(dc[i].trim())] = novos[mestre.ordinal(mc[i].trim())];
        }
        grava(l, v);
      }
    }
  }

  // ---------------------------------------------------------------- agregados

  /** Valor de uma coluna agregada para o grupo da linha dada (entre as linhas visiveis). */
  Object agregado(Column c, Object[] atual) {
    // Returns null without a descriptor, operator, aggregate column or current row. The value is
    // recomputed on every read by scanning all visible rows.
    AggDescriptor agg = c.getAgg();
    if (agg == null || agg.getAggOperator() == null || agg.getAggColumn() == null || atual == null) {
      return null;
    }
    int[] grupo = new int[agg.getGroupColumns().length];
    for (int i = 0; i < grupo.length; i++) {
      grupo[i] = ordinal(agg.getGroupColumns()[i].trim());
    }
    // A fresh one-row holder receives the result, so no state carries over between reads.
    ParameterRow resultado = new ParameterRow();
    Column rc = new Column(c.getColumnName(), c.getCaption(), c.getDataType());
    resultado.setColumns(new Column[]{rc});
    AggOperator op = agg.getAggOperator();
    op.init(getColumn(agg.getAggColumn().trim()), resultado, rc);
    boolean primeira = true;
    for (int i = 0; i < visiveis.size(); i++) {
      Linha l = visiveis.get(i);
      boolean doGrupo = true;
      // A row belongs to the group when every group column compares equal; with no group columns,
      // every visible row counts. Example: grouping by CLIENTE with current CLIENTE = 3 aggregates
      // only rows whose CLIENTE is 3.
      for (int g : grupo) {
        doGrupo &= Variant.compara(l.valores[g], atual[g]) == 0;
      }
      if (doGrupo) {
        // The visible index is passed as the internal row number.
        op.add(l, i, primeira);
        primeira = false;
      }
    }
    return resultado.getObject(0);
  }

  // ---------------------------------------------------------------- propriedades

  public String getTableName() { return tableName; }
  public void setTableName(String tableName) { this.tableName = tableName; }
  public String getSchemaName() { return schemaName; }
  public void setSchemaName(String schemaName) { this.schemaName = schemaName; }
  public Resolver getResolver() { return resolver; }
  public void setResolver(Resolver resolver) { this.resolver = resolver; }
  public void setMetaDataUpdate(int metaDataUpdate) { this.metaDataUpdate = metaDataUpdate; }
  /**
   * DataSet refuses writes, inserts and deletions when this is set; enableDelete blocks only
   * deletions.
   */
  public boolean isReadOnly() { return readOnly; }
  public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
  public boolean isEnableDelete() { return enableDelete; }
  public void setEnableDelete(boolean enableDelete) { this.enableDelete = enableDelete; }
  public void setResolveOrder(String[] resolveOrder) { this.resolveOrder = resolveOrder; }
}
