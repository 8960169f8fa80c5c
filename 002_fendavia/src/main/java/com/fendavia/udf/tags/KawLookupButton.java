/*
 * Swing button that holds the setup for one lookup query and, when clicked, opens a KawLookup
 * window for the configured XML screen. Its setters take attribute strings, mostly comma-separated
 * lists, and use them to build a parameter row, table and schema names, the query dataset and the
 * destination, origin and LIKE column lists. The lookup gets the button itself, and all of that
 * state can be reached through its getters. Order matters: setConnection must run before
 * setQueryDataSet so the query has a database, and setParameterQColumns must run before the
 * caption, type, mask and default setters, which index into the array it creates.
 */
package com.fendavia.udf.tags;

import com.fendavia.dbswing.DBDisposeMonitor;
import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.DataSetView;
import com.fendavia.jkx.dataset.ParameterRow;
import com.fendavia.jkx.dataset.Variant;
import com.fendavia.jkx.sql.dataset.Database;
import com.fendavia.jkx.sql.dataset.QueryDataSet;
import com.fendavia.jkx.sql.dataset.QueryDescriptor;
import com.fendavia.udf.KawSession;
import com.fendavia.udf.fendavia;
import com.fendavia.udf.beans.KawLookup;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class KawLookupButton extends JButton {

  private static final long serialVersionUID = 1L;
  /**
   * Always filled by setConnection from the session login, and passed to the QueryDescriptor in
   * setQueryDataSet; it stays null until setConnection runs.
   */
  private Database currentDatabase;
  // Query Lookup
  private QueryDataSet currentQueryDataSet; // Lookup
  private QueryDataSet currentQueryDataSetOrigem; // Origem
  private QueryDataSet QueryDataSetEntidadeForte; // Relacionamento
  private QueryDataSet QueryDataSetEntidadeFraca; // Lookup com relacionamento
  /**
   * Campo que deve receber o valor quando o usuario selecionar na tela o lookup
   */
  private String ColunaDestino = new String();
  private String ColunaOrigem = new String();
  private String ColunaLIKE = new String();
  // Xml Lookup
  private String xmlLookupView;
  private String kawTableNameRelation;
  /**
   * Holds every name from the comma list, while ColunaDestino holds only the first; the origin,
   * LIKE and initial-key pairs follow the same scheme.
   */
  private String[] ColunasDestino;
  private String[] ColunasOrigem;
  private String[] ColunasLIKE;
  /**
   * Its columns come from setParameterQColumns, and it is handed to the QueryDescriptor as the
   * query's parameter source.
   */
  private ParameterRow currentParameterQuery;
  /**
   * Stays null until setParameterQColumns runs, so the caption, type, mask and default setters
   * throw a NullPointerException if called earlier.
   */
  private Column[] parameterColumns;
  private DBDisposeMonitor currentDisposeMonitor;
  private DataSetView currentDataSetView;
  /**
   * Only set and read through its accessors here; nothing in this class changes it on a click.
   */
  private boolean lookupSelected;
  private String[] columnsNameInitialKey;
  private String columnNameInitialKey;

  public KawLookupButton() {
    currentQueryDataSet = new QueryDataSet();
    currentQueryDataSetOrigem = new QueryDataSet();
    QueryDataSetEntidadeForte = new QueryDataSet();
    QueryDataSetEntidadeFraca = new QueryDataSet();
    currentDisposeMonitor = new DBDisposeMonitor();
    currentDataSetView = new DataSetView();
    lookupSelected = false;
    // Starts as a one-element array whose only entry is null, until setColumnsNameInitialKey
    // replaces it.
    columnsNameInitialKey = new String[1];
    columnNameInitialKey = new String();
    currentParameterQuery = new ParameterRow();
    setToolTipText("Clique aqui para consulta");
    setFocusable(false);
    // A click opens the lookup; the constructor's tooltip is replaced by "Consultar" once
    // setColumnOrigem runs.
    addActionListener(e -> abreLookup());
  }

  // abre a consulta (KawLookup) da tela xmlLookupView; a linha escolhida vai para o DataSet de origem
  private void abreLookup() {
    // With no screen configured, a click does nothing.
    if (xmlLookupView == null) {
      return;
    }
    try {
      KawLookup lookup = new KawLookup();
      // The lookup receives this button, so the datasets and column lists held here can be reached
      // through its getters.
      lookup.setLookupButton(this);
      lookup.setTelaXML(xmlLookupView);
      lookup.setVisible();
    } catch (Exception e) {
      // Any failure while building or showing the lookup is reported to the user through
      // mensException and is not passed back to the event thread.
      fendavia.mensException(e, "KawLookupButton: Erro na consulta");
    }
  }

  public void setConnection(String currentStringSetConnection) throws Exception {
    // The connection string argument is ignored; the database always comes from the session login.
    currentDatabase = KawSession.getDatabaseLogin();
    currentDisposeMonitor.setDataAwareComponentContainer(this);
  }

  public QueryDataSet getCurrentQDS() {
    return currentQueryDataSet;
  }

  public void setCurrentQDS(QueryDataSet currentQueryDataSet) {
    this.currentQueryDataSet = currentQueryDataSet;
  }

  public QueryDataSet getQDSEntidadeForte() {
    return QueryDataSetEntidadeForte;
  }

  public QueryDataSet getQDSEntidadeFraca() {
    return QueryDataSetEntidadeFraca;
  }

  public DataSetView getCurrentDataSetView() {
    return currentDataSetView;
  }

  public void setCurrentDataSetView(DataSetView dataset) {
    this.currentDataSetView = dataset;
  }

  public void setDataSetEntidadeForte(QueryDataSet dataset) {
    QueryDataSetEntidadeForte = dataset;
  }

  public void setDataSetEntidadeFraca(QueryDataSet dataset) {
    QueryDataSetEntidadeFraca = dataset;
  }

  public void setCurrentDataSetOrigem(QueryDataSet dataset) {
    currentQueryDataSetOrigem = dataset;
  }

  public QueryDataSet getCurrentQDSOrigem() {
    return currentQueryDataSetOrigem;
  }

  public void setLookupSelected(boolean selected) {
    lookupSelected = selected;
  }

  public boolean isLookupSelected() {
    return lookupSelected;
  }

  public ParameterRow getCurrentParameterQuery() {
    return currentParameterQuery;
  }

  public Column[] getParameterColumns() {
    return parameterColumns;
  }

  /**
   * Cria o ParameterQuery que sera utilizado na clausula WHERE do SQL.
   *
   * @param currentStringParametro String
   * @throws Exception
   */
  public void setParameterQColumns(String currentStringParametro) throws Exception {
    // The text is split on commas without trimming, and each entry becomes a NULL_TYPES column
    // labelled "Parametro" plus its index. For example, "CODIGO,NOME" yields two columns labelled
    // Parametro0 and Parametro1.
    String[] columnsString = currentStringParametro.split(",");
    ArrayList<Column> columns = new ArrayList<>();

    for (int i = 0; i < columnsString.length; i++) {
      columns.add(new Column(columnsString[i], "Parametro" + i, Variant.NULL_TYPES));
    }
    // Two separate arrays are built from the same list: one is kept for the per-attribute setters
    // and one is given to the parameter row.
    parameterColumns = columns.toArray(new Column[columns.size()]);
    currentParameterQuery.setColumns(columns.toArray(new Column[columns.size()]));
  }

  /**
   * Define o Caption dos parametros de query do KawLookupButton.
   *
   * @param currentStringParametro String
   * @throws Exception
   */
  public void setParameterQColumnsCaption(String currentStringParametro) throws Exception {
    // Entries are matched to parameter columns by position. Extra entries throw
    // ArrayIndexOutOfBoundsException, and fewer entries leave the remaining columns unchanged; the
    // type, mask and default setters follow the same rule.
    String[] stringCaption = currentStringParametro.split(",");
    for (int i = 0; i < stringCaption.length; i++) {
      getParameterColumns()[i].setCaption(stringCaption[i]);
    }
  }

  // Converte o nome do tipo de dado no codigo numerico do Variant
  private int getVariantDataType(String stringDataType) {
    // Each name is trimmed and compared case-insensitively, so " int " maps to Variant.INT.
    if (stringDataType.trim().equalsIgnoreCase("DATE")) {
      return Variant.DATE;
    } else if (stringDataType.trim().equalsIgnoreCase("BIGDECIMAL")) {
      return Variant.BIGDECIMAL;
    } else if (stringDataType.trim().equalsIgnoreCase("BOOLEAN")) {
      return Variant.BOOLEAN;
    } else if (stringDataType.trim().equalsIgnoreCase("BYTE")) {
      return Variant.BYTE;
    } else if (stringDataType.trim().equalsIgnoreCase("DOUBLE")) {
      return Variant.DOUBLE;
    } else if (stringDataType.trim().equalsIgnoreCase("FLOAT")) {
      return Variant.FLOAT;
    } else if (stringDataType.trim().equalsIgnoreCase("INT")) {
      return Variant.INT;
    } else if (stringDataType.trim().equalsIgnoreCase("LONG")) {
      return Variant.LONG;
    } else if (stringDataType.trim().equalsIgnoreCase("NULL_TYPES")) {
      return Variant.NULL_TYPES;
    } else if (stringDataType.trim().equalsIgnoreCase("SHORT")) {
      return Variant.SHORT;
    } else if (stringDataType.trim().equalsIgnoreCase("INPUTSTREAM")) {
      return Variant.INPUTSTREAM;
    } else if (stringDataType.trim().equalsIgnoreCase("TIME")) {
      return Variant.TIME;
    } else if (stringDataType.trim().equalsIgnoreCase("TIMESTAMP")) {
      return Variant.TIMESTAMP;
    } else if (stringDataType.trim().equalsIgnoreCase("STRING")) {
      return Variant.STRING;
    } else if (stringDataType.trim().equalsIgnoreCase("OBJECT")) {
      return Variant.OBJECT;
    } else {
      // An unrecognised name returns 0 instead of failing.
      return 0;
    }
  }

  /**
   * Define o Tipo de dado dos parametros de query do KawLookupButton
   * O Tipo de Dado deve ser definido dentro somente de valores dentro da faixa das constantes do Variant;
   *
   * @param currentStringParametro String
   * @throws Exception
   */
  public void setParameterQColumnsDataType(String currentStringParametro) throws Exception {
    String[] stringDataType = currentStringParametro.split(",");
    for (int i = 0; i < stringDataType.length; i++) {
      // Each entry goes through getVariantDataType, so a misspelt type name silently becomes 0.
      getParameterColumns()[i].setDataType(getVariantDataType(stringDataType[i]));
    }
  }

  /**
   * Define a DisplayMask dos parametros de query do KawLookupButton.
   *
   * @param currentStringParametro String
   */
  public void setParameterQDisplayMask(String currentStringParametro) {
    String[] stringDisplayMask = currentStringParametro.split(",");
    for (int i = 0; i < stringDisplayMask.length; i++) {
      getParameterColumns()[i].setDisplayMask(stringDisplayMask[i]);
    }
  }

  /**
   * Define a EditMask dos parametros de query do KawLookupButton.
   *
   * @param currentStringParametro String
   */
  public void setParameterQEditMask(String currentStringParametro) {
    String[] stringEditMask = currentStringParametro.split(",");
    for (int i = 0; i < stringEditMask.length; i++) {
      getParameterColumns()[i].setEditMask(stringEditMask[i]);
    }
  }

  /**
   * Define o Default dos parametros de query do KawLookupButton.
   *
   * @param currentStringParametro String
   */
  public void setParameterQDefault(String currentStringParametro) {
    String[] stringDefault = currentStringParametro.split(",");
    for (int i = 0; i < stringDefault.length; i++) {
      getParameterColumns()[i].setDefault(stringDefault[i]);
    }
  }

  public void setKawTableName(String currentStringParametro) throws Exception {
    // The value 28 is set here, and setQueryDataSet later sets it back to 0.
    currentQueryDataSet.setMetaDataUpdate(28);
    if (fendavia.getNomeBD().equalsIgnoreCase("DBF")) {
      // For DBF databases, dots in the table name become slashes, so "dados.clientes" becomes
      // "dados/clientes".
      currentStringParametro = currentStringParametro.replace(".", "/");
    }
    currentQueryDataSet.setTableName(currentStringParametro);
    // Uses the "padrao" schema when isEsquemaPadrao accepts the (possibly rewritten) table name,
    // and otherwise the schema selected in the session.
    currentQueryDataSet.setSchemaName( fendavia.isEsquemaPadrao(currentStringParametro)?"padrao" :  KawSession.getSelectedEsquema());
  }

  /**
   * Instancia o DataSet apontado para o Lookup de acordo com os parametros informados
   *
   * @param currentStringQueryDataSet
   *            String
   * @throws Exception
   */
  public void setQueryDataSet(String currentStringQueryDataSet) throws Exception {

    try {
      // Uses the database from setConnection and the parameter row built by setParameterQColumns,
      // so both should be configured before this call.
      currentQueryDataSet.setQuery(new QueryDescriptor(currentDatabase,
              currentStringQueryDataSet,
              currentParameterQuery,
              true,
              0));
      setDebugGraphicsOptions(0);
      currentQueryDataSet.setReadOnly(true);
      currentQueryDataSet.setResolveOrder(null);
      currentQueryDataSet.setEnableDelete(true);
      currentQueryDataSet.setMetaDataUpdate(0);
    } catch (Exception e)  {
      e.printStackTrace();
      fendavia.mensException(e, "KawDbTable: Erro no QueryDataSetIndex");

    }
    // The view always wraps this button's own QueryDataSet, even after setCurrentQDS has swapped
    // it.
    currentDataSetView.setStorageDataSet(currentQueryDataSet);
  }

  /**
   * Alias for setColumnDestino; getKawDestinationColumn reads the same field.
   */
  public void setKawDestinationColumn(String currentColumnName) {
    setColumnDestino(currentColumnName);
  }

  public void setColumnDestino(String currentColumnName) {
    ColunasDestino = currentColumnName.split(",");

    // Only a comma after position 0 splits the name. For "COD,NOME", ColunaDestino is "COD" and
    // ColunasDestino is {"COD","NOME"}; for ",COD" the whole string is kept as ColunaDestino.
    if (currentColumnName.indexOf(",") > 0) {
      ColunaDestino = currentColumnName.substring(0, currentColumnName.indexOf(","));
    } else {
      ColunaDestino = currentColumnName;
    }
  }

  // LIKE
  public void setColumnLike(String currentColumnName) {
    ColunasLIKE = currentColumnName.split(",");

    if (currentColumnName.indexOf(",") > 0) {
      ColunaLIKE = currentColumnName.substring(0, currentColumnName.indexOf(","));
    } else {
      ColunaLIKE = currentColumnName;
    }
  }

  /**
   * Indica a Coluna da Tabela Origem que sera utilizada como Chave de Relacionamento
   * e configura a aparencia do botao de consulta.
   *
   * @param currentColumnName
   *            String
   */
  public void setColumnOrigem(String currentColumnName) {
    // Same first-name and list split as setColumnDestino.
    ColunasOrigem = currentColumnName.split(",");

    if (currentColumnName.indexOf(",") > 0) {
      ColunaOrigem = currentColumnName.substring(0, currentColumnName.indexOf(","));
    } else {
      ColunaOrigem = currentColumnName;
    }
    // Setting the origin column also gives the button a 30x20 size and a search icon loaded from a
    // resource relative to the fendavia class.
    setPreferredSize(new Dimension(30, 20));
    setToolTipText("Consultar");
    setIcon(new ImageIcon(fendavia.class.getResource("image/search.png")));
    setFocusable(false);
  }

  public String getColumnOrigem() {
    return ColunaOrigem;
  }

  public String[] getColumnsOrigem() {
    return ColunasOrigem;
  }

  public String getColumnLIKE() {
    return ColunaLIKE;
  }

  public String[] getColumnsLIKE() {
    return ColunasLIKE;
  }

  public String getColumnDestino() {
    return ColunaDestino;
  }

  public String[] getColumnsDestino() {
    return ColunasDestino;
  }

  public String getKawDestinationColumn() {
    return ColunaDestino;
  }

  public void setHidden(String currentStringParametro) {
    // Only "true", in any case, hides the button; any other value shows it.
    if (currentStringParametro.equalsIgnoreCase("true")) {
      setVisible(false);
    } else {
      setVisible(true);
    }
  }

  public void setDisable(String currentStringParametro) {
    // Only "true", in any case, disables the button; any other value enables it.
    if (currentStringParametro.equalsIgnoreCase("true")) {
      setEnabled(false);
    } else {
      setEnabled(true);
    }
  }

  public void setXmlLookupView(String xmlLookupView) {
    this.xmlLookupView = xmlLookupView;
  }

  public String getXmlLookupView() {
    return this.xmlLookupView;
  }

  public void setKawTableNameRelation(String kawTableNameRelation) {
    this.kawTableNameRelation = kawTableNameRelation;
  }

  public String getKawTableNameRelation() {
    return this.kawTableNameRelation;
  }

  public void setColumnsNameInitialKey(String columnsNameInitiatKey) {
    // The list is split from the trimmed text, but the single key is cut from the untrimmed text.
    // For example, "A,B" gives {"A","B"} and "A".
    this.columnsNameInitialKey = columnsNameInitiatKey.trim().split(",");
    if (columnsNameInitiatKey.indexOf(",") > 0) {
      this.columnNameInitialKey = columnsNameInitiatKey.substring(0,
              columnsNameInitiatKey.indexOf(","));
    } else {
      this.columnNameInitialKey = columnsNameInitiatKey;
    }
  }

  public String[] getColumnsNameInitialKey() {
    return this.columnsNameInitialKey;
  }
}
