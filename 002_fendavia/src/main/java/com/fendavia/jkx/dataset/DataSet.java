package com.fendavia.jkx.dataset;

import java.util.ArrayList;
import java.util.List;

/**
 * Cursor sobre as linhas de um StorageDataSet: navegacao, leitura e escrita da linha corrente,
 * inclusao, exclusao, gravacao (post) e cancelamento da edicao. Os valores escritos ficam na
 * linha em edicao ate post(); navegar grava a linha em edicao antes de mudar de linha.
 */
public abstract class DataSet extends ReadWriteRow {
  protected int linha = -1;
  private Object[] buffer;
  private boolean inserindo;
  private final List<NavigationListener> navigationListeners = new ArrayList<>();
  private final List<DataChangeListener> dataChangeListeners = new ArrayList<>();
  private final List<AccessListener> accessListeners = new ArrayList<>();

  public abstract StorageDataSet getStorageDataSet();

  // ---------------------------------------------------------------- abrir e fechar

  /** Abre o DataSet; devolve true se ele estava fechado. */
  public boolean open() {
    StorageDataSet s = getStorageDataSet();
    if (s == null) {
      throw new DataSetException("DataSet sem StorageDataSet");
    }
    boolean abriu = s.abre();
    if (linha < 0 || linha >= getRowCount()) {
      linha = getRowCount() > 0 ? 0 : -1;
    }
    fireAccess(AccessEvent.OPEN);
    fireNavigated();
    return abriu;
  }

  /** Fecha o DataSet; devolve true se ele estava aberto. */
  public boolean close() {
    StorageDataSet s = getStorageDataSet();
    boolean fechou = s != null && s.fecha();
    buffer = null;
    inserindo = false;
    linha = -1;
    if (fechou) {
      fireAccess(AccessEvent.CLOSE);
    }
    return fechou;
  }

  public boolean isOpen() {
    return getStorageDataSet() != null && getStorageDataSet().aberto;
  }

  /** Rele os dados da origem, descartando a edicao pendente. */
  public void refresh() {
    getStorageDataSet().refresh();
  }

  public String getTableName() {
    return getStorageDataSet().getTableName();
  }

  // ---------------------------------------------------------------- linhas

  protected Column[] colunas() {
    StorageDataSet s = getStorageDataSet();
    return s == null ? new Column[0] : s.columns;
  }

  protected Object valor(int ordinal) {
    StorageDataSet s = getStorageDataSet();
    Column c = s.columns[ordinal];
    if (c.getCalcType() == Column.AGGREGATE) {
      return s.agregado(c, valoresAtuais());
    }
    Object[] v = valoresAtuais();
    return v == null ? null : v[ordinal];
  }

  /** Valores da linha corrente (da edicao, se houver). */
  protected Object[] valoresAtuais() {
    if (buffer != null) {
      return buffer;
    }
    StorageDataSet.Linha l = linhaAtual();
    return l == null ? null : l.valores;
  }

  StorageDataSet.Linha linhaAtual() {
    List<StorageDataSet.Linha> vs = getStorageDataSet().visiveis;
    if (linha >= vs.size()) {
      linha = vs.size() - 1;
    }
    return linha < 0 ? null : vs.get(linha);
  }

  protected void gravaValor(int ordinal, Object value) {
    StorageDataSet s = verificaAberto();
    Column c = s.columns[ordinal];
    if (s.isReadOnly() || c.isReadOnly()) {
      throw new DataSetException("Coluna somente leitura: " + c.getColumnName());
    }
    if (buffer == null) {
      if (linhaAtual() == null) {
        insertRow(false);
      } else {
        editRow();
      }
    }
    buffer[ordinal] = value;
    fireDataChanged(DataChangeEvent.ROW_CHANGED, linha);
  }

  /** Inicia a edicao da linha corrente. */
  public void editRow() {
    verificaAberto();
    if (buffer != null) {
      return;
    }
    StorageDataSet.Linha l = linhaAtual();
    if (l == null) {
      throw new DataSetException("Nao ha linha para editar");
    }
    buffer = l.valores.clone();
  }

  /** Inclui uma linha nova (antes ou depois da corrente) e a deixa em edicao. */
  public void insertRow(boolean before) {
    StorageDataSet s = verificaAberto();
    post();
    if (s.isReadOnly()) {
      throw new DataSetException("Inclusao nao permitida em " + s.getTableName());
    }
    int pos = linha < 0 ? 0 : (before ? linha : linha + 1);
    StorageDataSet.Linha l = s.novaLinha(pos);
    linha = pos;
    buffer = l.valores.clone();
    inserindo = true;
    fireDataChanged(DataChangeEvent.ROW_ADDED, linha);
    fireNavigated();
  }

  /** Grava na linha os valores em edicao; os listeners podem antes passar o que foi digitado. */
  public void post() {
    if (buffer == null) {
      return;
    }
    for (DataChangeListener l : new ArrayList<>(dataChangeListeners)) {
      try {
        l.postRow(new DataChangeEvent(this, DataChangeEvent.POST_ROW, linha));
      } catch (DataSetException e) {
        throw e;
      } catch (Exception e) {
        throw new DataSetException(e.getMessage(), e);
      }
    }
    StorageDataSet s = getStorageDataSet();
    for (int i = 0; i < s.columns.length; i++) {
      if (s.columns[i].isRequired() && buffer[i] == null && !s.columns[i].isAutoIncrement()) {
        throw new DataSetException("Coluna obrigatoria: " + s.columns[i].getColumnName());
      }
    }
    s.grava(linhaAtual(), buffer);
    buffer = null;
    inserindo = false;
    fireDataChanged(DataChangeEvent.ROW_CHANGED, linha);
  }

  /** Descarta a edicao; uma linha incluida e nao gravada sai do DataSet. */
  public void cancel() {
    if (buffer == null) {
      return;
    }
    buffer = null;
    if (inserindo) {
      inserindo = false;
      getStorageDataSet().remove(linhaAtual(), false);
      if (linha >= getRowCount()) {
        linha = getRowCount() - 1;
      }
      fireDataChanged(DataChangeEvent.ROW_DELETED, linha);
      fireNavigated();
    } else {
      fireDataChanged(DataChangeEvent.ROW_CHANGED, linha);
    }
  }

  /** Exclui a linha corrente. */
  public void deleteRow() {
    StorageDataSet s = verificaAberto();
    if (buffer != null && inserindo) {
      cancel();
      return;
    }
    if (s.isReadOnly() || !s.isEnableDelete()) {
      throw new DataSetException("Exclusao nao permitida em " + s.getTableName());
    }
    buffer = null;
    StorageDataSet.Linha l = linhaAtual();
    if (l == null) {
      return;
    }
    s.remove(l, true);
    if (linha >= getRowCount()) {
      linha = getRowCount() - 1;
    }
    fireDataChanged(DataChangeEvent.ROW_DELETED, linha);
    fireNavigated();
  }

  public boolean isEditing() {
    return buffer != null;
  }

  /** Ha inclusoes, alteracoes ou exclusoes ainda nao gravadas no banco. */
  public boolean isModified() {
    return buffer != null || getStorageDataSet().temAlteracoes();
  }

  // ---------------------------------------------------------------- navegacao

  public int getRow() {
    return linha;
  }

  public int getRowCount() {
    StorageDataSet s = getStorageDataSet();
    return s == null || !s.aberto ? 0 : s.visiveis.size();
  }

  public boolean isEmpty() {
    return getRowCount() == 0;
  }

  public boolean goToRow(int row) {
    verificaAberto();
    post();
    if (row < 0 || row >= getRowCount()) {
      return false;
    }
    linha = row;
    fireNavigated();
    return true;
  }

  public void first() { goToRow(0); }
  public void last() { goToRow(getRowCount() - 1); }
  public boolean next() { return goToRow(linha + 1); }
  public boolean prior() { return goToRow(linha - 1); }
  public boolean atFirst() { return linha <= 0; }
  public boolean atLast() { return linha >= getRowCount() - 1; }

  /** Vai para a primeira linha cujo valor da coluna e igual (ou comeca com, se partial) ao dado. */
  public boolean locate(String columnName, String value, boolean partial) {
    int o = ordinal(columnName);
    List<StorageDataSet.Linha> vs = getStorageDataSet().visiveis;
    for (int i = 0; i < vs.size(); i++) {
      Object v = vs.get(i).valores[o];
      String s = v == null ? "" : v.toString();
      if (partial ? s.toLowerCase().startsWith(value.toLowerCase()) : s.equals(value)) {
        return goToRow(i);
      }
    }
    return false;
  }

  /** Valor de uma coluna numa linha qualquer, sem mudar a linha corrente (para tabelas). */
  public Object getValueAt(int row, int ordinal) {
    if (row == linha) {
      return valor(ordinal);
    }
    StorageDataSet s = getStorageDataSet();
    Object[] v = s.visiveis.get(row).valores;
    return s.columns[ordinal].getCalcType() == Column.AGGREGATE ? s.agregado(s.columns[ordinal], v) : v[ordinal];
  }

  protected StorageDataSet verificaAberto() {
    StorageDataSet s = getStorageDataSet();
    if (s == null || !s.aberto) {
      throw new DataSetException("DataSet fechado");
    }
    return s;
  }

  void descartaEdicao() {
    buffer = null;
    inserindo = false;
  }

  // ---------------------------------------------------------------- eventos

  public void addNavigationListener(NavigationListener l) { navigationListeners.add(l); }
  public void removeNavigationListener(NavigationListener l) { navigationListeners.remove(l); }
  public void addDataChangeListener(DataChangeListener l) { dataChangeListeners.add(l); }
  public void removeDataChangeListener(DataChangeListener l) { dataChangeListeners.remove(l); }
  public void addAccessListener(AccessListener l) { accessListeners.add(l); }
  public void removeAccessListener(AccessListener l) { accessListeners.remove(l); }

  protected void fireNavigated() {
    NavigationEvent e = new NavigationEvent(this);
    for (NavigationListener l : new ArrayList<>(navigationListeners)) {
      l.navigated(e);
    }
  }

  /** Avisa os listeners deste DataSet e dos outros sobre o mesmo StorageDataSet. */
  protected void fireDataChanged(int id, int row) {
    StorageDataSet s = getStorageDataSet();
    for (DataSet ds : s == null ? List.of(this) : new ArrayList<>(s.vistas)) {
      DataChangeEvent e = new DataChangeEvent(ds, id, row);
      for (DataChangeListener l : new ArrayList<>(ds.dataChangeListeners)) {
        l.dataChanged(e);
      }
    }
  }

  protected void fireAccess(int id) {
    AccessEvent e = new AccessEvent(this, id, AccessEvent.UNSPECIFIED);
    for (AccessListener l : new ArrayList<>(accessListeners)) {
      l.accessChange(e);
    }
  }
}
