/*
 * Wraps a data-aware JdbTable with its own main, view and index query data sets, a provider, a
 * resolver and a parameter row, so that string-valued attributes can configure a database-backed
 * grid. A Database is attached through setDatabase, setConnection or setDataBase. The query
 * setters then build QueryDescriptors on that database and the shared parameter row, so the
 * database has to be set before them. Parameter columns are created by setParameterQColumns and
 * then refined by position through the caption, type, mask and default setters. A master/detail
 * link is assembled from the link column and flag setters and applied by setMasterLink, and
 * saveTable writes back the main data set.
 */
package com.fendavia.udf.tags;

import com.fendavia.dbswing.DBDisposeMonitor;
import com.fendavia.dbswing.JdbTable;
import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.DataSet;
import com.fendavia.jkx.dataset.DataSetException;
import com.fendavia.jkx.dataset.MasterLinkDescriptor;
import com.fendavia.jkx.dataset.ParameterRow;
import com.fendavia.jkx.dataset.Variant;
import com.fendavia.jkx.sql.dataset.ConnectionDescriptor;
import com.fendavia.jkx.sql.dataset.Database;
import com.fendavia.jkx.sql.dataset.QueryDataSet;
import com.fendavia.jkx.sql.dataset.QueryDescriptor;
import com.fendavia.jkx.sql.dataset.QueryProvider;
import com.fendavia.jkx.sql.dataset.QueryResolver;
import com.fendavia.udf.KawSession;
import com.fendavia.udf.fendavia;

import java.sql.Connection;
import java.util.ArrayList;

import net.sf.nachocalendar.table.JTableCustomizer;

public class KawDbTableAuxiliar extends JdbTable {

  /**
   * Database that every query descriptor is built on. setDatabase, setConnection and setDataBase
   * replace it, and descriptors built earlier keep whatever database they were given.
   */
  private Database currentDatabase;
  /**
   * Main data set, saved by saveTable; it is public, so callers reach it directly as well as
   * through getCurrentQDS.
   */
  public QueryDataSet currentQueryDataSet ;
  /**
   * The view and index data sets only get a query and a schema here; no resolver is attached to
   * them.
   */
  private QueryDataSet currentQueryDataSetView;
  private QueryDataSet currentQueryDataSetIndex;
  private QueryResolver currentQueryResolver;
  private QueryProvider currentQueryProvider;

  private DBDisposeMonitor currentDisposeMonitor;
  private ConnectionDescriptor connectionDescriptor;
  /**
   * Parameter row shared by the main, view and provider queries; its columns come from
   * setParameterQColumns.
   */
  private ParameterRow currentParameterQuery;
  /**
   * Columns last installed into the parameter row. It is null until setParameterQColumns runs, so
   * the per-position parameter setters throw NullPointerException before then.
   */
  private Column[] parameterColumns;

  private DataSet masterDataSet;
  /**
   * Comma-split column names for the master/detail link; both lists must be set before
   * setMasterLink, which passes them side by side to MasterLinkDescriptor.
   */
  private String[] masterLinkColumns;
  private String[] detailLinkColumns;

  /**
   * Link flags are read only when setMasterLink builds its descriptor.
   */
  private boolean fetchAsNeeded = false;
  private boolean cascadeUpdates = false; // Will a change of value in the Master column cascade over to the Detail column?
  private boolean cascadeDeletes = true;  // Will a deletion on the Master table cascade over to the Detail table?

  private String currentStringQueryDataSet;
  private String kawDbTableName;
  private String linkMasterTable;


  /**
   * Creates the data sets, provider, resolver and parameter row up front, so their getters never
   * return null. The Database created here gets no connection until setDatabase supplies the
   * stored descriptor.
   */
  public KawDbTableAuxiliar() {
    this.currentDatabase = new Database();
    this.currentQueryResolver = new QueryResolver();
    this.currentQueryResolver.setDatabase(currentDatabase);
    this.currentQueryDataSet = new QueryDataSet();
    this.currentQueryDataSetView = new QueryDataSet();
    this.currentQueryDataSetIndex = new QueryDataSet();
    this.currentQueryResolver = new QueryResolver();
    this.currentQueryProvider = new QueryProvider();
    this.currentDisposeMonitor = new DBDisposeMonitor();
    this.currentParameterQuery = new ParameterRow();
  }

  public ConnectionDescriptor getConnectionDescriptor() {
    return connectionDescriptor;
  }

  public void setConnectionDescriptor(ConnectionDescriptor connectionDescriptor) {
    this.connectionDescriptor = connectionDescriptor;
  }

  /**
   * Adopts db, registers this table with the dispose monitor, turns on space padding and statement
   * caching, then connects with the stored descriptor, so setConnectionDescriptor must come first.
   */
  public void setDatabase(Database db) {
    this.currentDatabase = db;
    currentDisposeMonitor.setDataAwareComponentContainer(this);
    currentDatabase.setUseSpacePadding(true);
    currentDatabase.setUseStatementCaching(true);
    this.currentDatabase.setConnection(connectionDescriptor);

  }

  public void setConnection(Connection conn){
    //Does nothing here.
  }

  /**
   * The argument is ignored: the database always comes from KawSession.getDatabaseLogin(), and the
   * table registers with the dispose monitor as setDatabase does.
   */
  public void setConnection(String conn) throws Exception {
    currentDatabase = KawSession.getDatabaseLogin();
    currentDisposeMonitor.setDataAwareComponentContainer(this);
  }

  /**
   * Also ignores its argument and takes the session database, but unlike setConnection it does not
   * register with the dispose monitor.
   */
  public void setDataBase(String dataBase) throws Exception {
    currentDatabase = KawSession.getDatabaseLogin();
  }

  /**
   * No effect; schemas are derived in setKawTableName from fendavia.isEsquemaPadrao and the
   * session's selected schema.
   */
  public void setEsquema(String esquema)
  {
    return;
  }

  public QueryDataSet getCurrentQDS() {
    return currentQueryDataSet;
  }

  public QueryProvider getCurrentQProvider() {
    return currentQueryProvider;
  }

  public QueryDataSet getCurrentQDSView() {
    return currentQueryDataSetView;
  }

  public QueryDataSet getCurrentQDSIndex() {
    return currentQueryDataSetIndex;
  }

  public ParameterRow getCurrentParameterQuery() {
    return currentParameterQuery;
  }

  public QueryResolver getCurrentQResolver() {
    return currentQueryResolver;
  }

  public void setKawTableName(String tableName) throws Exception {

    // Stores the name exactly as given, before the DBF adjustment below changes the local copy.
    this.kawDbTableName = tableName;

    currentQueryDataSet.setMetaDataUpdate(28);
    // For a DBF database dots become slashes, so cad.cli is set on the data set as cad/cli.
    if (fendavia.getNomeBD().equalsIgnoreCase("DBF")) {
      tableName = tableName.replace(".","/");
    }
    currentQueryDataSet.setTableName(tableName);
    // All three data sets get schema padrao when fendavia.isEsquemaPadrao accepts the adjusted
    // name; otherwise they get the session's selected schema.
    currentQueryDataSet.setSchemaName(fendavia.isEsquemaPadrao(tableName)?"padrao":KawSession.getSelectedEsquema());
    currentQueryDataSetIndex.setSchemaName(fendavia.isEsquemaPadrao(tableName)?"padrao":KawSession.getSelectedEsquema());
    currentQueryDataSetView.setSchemaName(fendavia.isEsquemaPadrao(tableName)?"padrao":KawSession.getSelectedEsquema());
  }

  public String getKawDbTableName() {
    return this.kawDbTableName;
  }

  /**
   * Builds the provider's query on the current database and the shared parameter row; exceptions
   * reach the caller, unlike in the string data set setters.
   */
  public void setQueryProvider(String stringQuery) throws Exception {
    currentQueryProvider.setQuery(new QueryDescriptor(currentDatabase, stringQuery, this.currentParameterQuery, true, 0));

  }

  public String getStringQueryDataSet() {
    return currentStringQueryDataSet;
  }

  /**
   * Keeps the SQL even when no database is set, but builds the descriptor only when one is, so a
   * later call is needed once a database is attached. Failures are printed and reported through
   * fendavia.mensException, not rethrown.
   */
  public void setQueryDataSet(String stringQuery) {
    try {
      this.currentStringQueryDataSet  = stringQuery;
      this.currentStringQueryDataSet = stringQuery;
      if (currentDatabase != null) {
        currentQueryDataSet.setQuery(new QueryDescriptor(currentDatabase, currentStringQueryDataSet, currentParameterQuery, true, 0));
        // Attaches the shared resolver and puts it in CHANGED_COLUMNS update mode together with
        // the new query.
        currentQueryDataSet.setResolver(currentQueryResolver);
        currentQueryDataSet.getStorageDataSet().setMetaDataUpdate(0);
        currentQueryResolver.setUpdateMode(QueryResolver.CHANGED_COLUMNS);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      fendavia.mensException(ex, "KawDbTable: Erro no queryDataSet");
    }
  }

  /**
   * Same wiring as the string overload for a ready-made descriptor, but with no null-database
   * check and no catch, so errors reach the caller.
   */
  public void setQueryDataSet(QueryDescriptor queryDescriptor) {
    currentQueryDataSet.setQuery(queryDescriptor);
    currentQueryDataSet.setResolver(currentQueryResolver);
    currentQueryDataSet.getStorageDataSet().setMetaDataUpdate(0);
    currentQueryResolver.setUpdateMode(QueryResolver.CHANGED_COLUMNS);
  }

  /**
   * The view query shares the parameter row with the main query; errors are reported, not
   * rethrown, despite the throws clause.
   */
  public void setQueryDataSetView(String stringQuery) throws Exception {
    try {
      this.currentQueryDataSetView.setQuery(new QueryDescriptor(currentDatabase, stringQuery, currentParameterQuery, true, 0));
    } catch (Exception ex) {
      ex.printStackTrace();
      fendavia.mensException(ex, "KawDbTable: Erro no QueryDataSetView");
    }
  }

  public void setQueryDataSetIndex(String stringQuery) throws Exception {
    try {
      // The index query gets no parameter row, so it cannot use the parameters defined by
      // setParameterQColumns; errors are handled as in setQueryDataSetView.
      this.currentQueryDataSetIndex.setQuery(new QueryDescriptor(currentDatabase, stringQuery, null, true, 0));
    } catch (Exception ex) {
      ex.printStackTrace();
      fendavia.mensException(ex, "KawDbTable: Erro no QueryDataSetIndex");
    }
  }

  public Database getCurrentDatabase() {
    return currentDatabase;
  }

  /**
   * Saves pending changes of the main data set only, leaving out the view and index sets; a
   * DataSetException from the save reaches the caller.
   */
  public void saveTable() throws DataSetException {
    currentDatabase.saveChanges(new DataSet[] { currentQueryDataSet });
  }

  /**
   * Case-insensitive: only "true" hides the table, any other string shows it, and null throws
   * NullPointerException.
   */
  public void setHidden(String hidden){
    if (hidden.equalsIgnoreCase("true")) {
      this.setVisible(false);
    }else {
      this.setVisible(true);
    }
  }

  public void setLinkMasterColumns(String masterLinkColumns) {
    // Splits on commas without trimming, so "id, ano" gives "id" and " ano".
    this.masterLinkColumns = masterLinkColumns.split(",");
  }

  public void setLinkDetailColumns(String detailLinkColumns) {
    this.detailLinkColumns = detailLinkColumns.split(",");
  }

  public void setLinkFetchAsNeeded(boolean fetchAsNeeded) {
    this.fetchAsNeeded = fetchAsNeeded;
  }

  public void setLinkCascadeUpdates(boolean cascadeUpdates) {
    this.cascadeUpdates = cascadeUpdates;
  }

  public void setLinkCascadeDeletes(boolean cascadeDeletes) {
    this.cascadeDeletes = cascadeDeletes;
  }

  /**
   * Builds the descriptor from the link columns and flags as they are now; changing them
   * afterwards has no effect until setMasterLink is called again.
   */
  public void setMasterLink(DataSet masterDataSet) { //Liga o QueryDataSet atual à tabela mestre
    this.masterDataSet = masterDataSet;
    this.getCurrentQDS().setMasterLink(new MasterLinkDescriptor(this.masterDataSet, masterLinkColumns, detailLinkColumns, fetchAsNeeded, cascadeUpdates, cascadeDeletes));
  }

  /**
   * Only "true", in any case, installs the default date editor on the whole table; other values
   * leave the editors as they are.
   */
  public void setColumnAllDateField(String allDateField) throws Exception{
    if (allDateField.equalsIgnoreCase("true")) {
      JTableCustomizer.setDefaultEditor(this);
    }
  }

  public void setColumnDateField(String columnNumber) throws Exception{
    // The number is converted with fendavia.StringtoInteiro before it is handed to
    // JTableCustomizer.setEditorForRow.
    JTableCustomizer.setEditorForRow(this,fendavia.StringtoInteiro(columnNumber));
  }

  public Column[] getParameterColumns() {
    return this.parameterColumns;
  }

  /**
   * Replaces all parameter columns: each comma-separated name becomes one NULL_TYPES Column with
   * Parametro plus its index as the second argument, so "a,b" gives a/Parametro0 and b/Parametro1.
   * It must run before the caption, type, mask and default setters, which address these columns by
   * position.
   */
  public void setParameterQColumns(String columns) throws Exception{
    String[] columnsString = columns.split(",");
    ArrayList<Column> columnsToArray = new ArrayList<Column> ();

    for (int i=0;i<columnsString.length;i++) {
      columnsToArray.add(new Column(columnsString[i], "Parametro" + i, Variant.NULL_TYPES));
    }

    this.parameterColumns = columnsToArray.toArray(new Column[columnsToArray.size()]);
    currentParameterQuery.setColumns(parameterColumns);
  }

  /**
   * Entries map to parameter columns by position, untrimmed. More entries than columns throw
   * ArrayIndexOutOfBoundsException, and fewer entries leave the remaining columns unchanged; the
   * setters below follow the same rule.
   */
  public void setParameterQColumnsCaption(String columnsCaption) throws Exception{
    String[] stringCaption = columnsCaption.split(",");
    for (int i=0;i<stringCaption.length;i++) {
      getParameterColumns()[i].setCaption(stringCaption[i]);
    }
  }

  /**
   * Types go through getVariantDataType, which trims and ignores case, so " int" becomes
   * Variant.INT.
   */
  public void setParameterQColumnsDataType(String columnsDataType) throws Exception{
    String[] stringDataType = columnsDataType.split(",");
    for (int i=0;i<stringDataType.length;i++) {
      getParameterColumns()[i].setDataType(this.getVariantDataType(stringDataType[i]));
    }
  }

  /**
   * Masks are split on commas, so a mask that itself contains a comma is cut into two entries.
   */
  public void setParameterQDisplayMask(String displayMask) {
    String[] stringDisplayMask = displayMask.split(",");
    for (int i=0;i<stringDisplayMask.length;i++) {
      getParameterColumns()[i].setDisplayMask(stringDisplayMask[i]);
    }
  }

  public void setParameterQEditMask(String editMask) {
    String[] stringEditMask = editMask.split(",");
    for (int i=0;i<stringEditMask.length;i++) {
      getParameterColumns()[i].setEditMask(stringEditMask[i]);
    }
  }

  /**
   * Defaults are set as strings, one per column by position.
   */
  public void setParameterQDefault(String deefaultValue) {
    String[] stringDefault = deefaultValue.split(",");
    for (int i=0;i<stringDefault.length;i++) {
      getParameterColumns()[i].setDefault(stringDefault[i]);
    }
  }

  /**
   * Maps a type name, trimmed and case-insensitive, to its Variant constant; any unrecognized name
   * returns 0.
   */
  private int getVariantDataType(String dataType){
    if(dataType.trim().equalsIgnoreCase("DATE")) {
      return Variant.DATE;
    }else if(dataType.trim().equalsIgnoreCase("BIGDECIMAL")) {
      return Variant.BIGDECIMAL;
    }else if(dataType.trim().equalsIgnoreCase("BOOLEAN")) {
      return Variant.BOOLEAN;
    }else if(dataType.trim().equalsIgnoreCase("BYTE")) {
      return Variant.BYTE;
    }else if(dataType.trim().equalsIgnoreCase("DOUBLE")) {
      return Variant.DOUBLE;
    }else if(dataType.trim().equalsIgnoreCase("FLOAT")) {
      return Variant.FLOAT;
    }else if(dataType.trim().equalsIgnoreCase("INT")) {
      return Variant.INT;
    }else if(dataType.trim().equalsIgnoreCase("LONG")) {
      return Variant.LONG;
    }else if(dataType.trim().equalsIgnoreCase("NULL_TYPES")) {
      return Variant.NULL_TYPES;
    }else if(dataType.trim().equalsIgnoreCase("SHORT")) {
      return Variant.SHORT;
    }else if(dataType.trim().equalsIgnoreCase("INPUTSTREAM")) {
      return Variant.INPUTSTREAM;
    }else if(dataType.trim().equalsIgnoreCase("TIME")) {
      return Variant.TIME;
    }else if(dataType.trim().equalsIgnoreCase("TIMESTAMP")) {
      return Variant.TIMESTAMP;
    }else if(dataType.trim().equalsIgnoreCase("STRING")) {
      return Variant.STRING;
    }else if(dataType.trim().equalsIgnoreCase("OBJECT")) {
      return Variant.OBJECT;
    }else{
      return 0;
    }
  }
  /**
   * Only stored and returned by getLinkMasterTable; setMasterLink does not use it.
   */
  public void setLinkMasterTable(String masterName){
    this.linkMasterTable=masterName;
  }

  public String getLinkMasterTable(){
    return this.linkMasterTable;
  }
}
