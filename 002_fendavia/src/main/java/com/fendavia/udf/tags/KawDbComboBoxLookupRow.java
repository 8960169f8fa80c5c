/*
 * Combo box whose choices come from a database query, with the query, its parameter row and a
 * pick-list descriptor assembled from string setters that split comma lists. The setters only
 * store values, and later setters combine them. setConnection stores the session database.
 * setParameterQColumns builds the parameter row. setColumnPickList, setColumnLookupDisplay and
 * setColumnDestino feed setDisplayColumns, which builds the descriptor. setQueryDataSet then joins
 * database, SQL text, parameters and descriptor, so it must come last or it picks up null fields.
 * The setColumn* setters describe a separate Column, currentColumn, which setQueryDataSet gives
 * the pick list.
 */
package com.fendavia.udf.tags;

import com.fendavia.dbswing.DBDisposeMonitor;
import com.fendavia.dbswing.JdbComboBox;
import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.ParameterRow;
import com.fendavia.jkx.dataset.PickListDescriptor;
import com.fendavia.jkx.dataset.Variant;
import com.fendavia.jkx.sql.dataset.Database;
import com.fendavia.jkx.sql.dataset.QueryDataSet;
import com.fendavia.jkx.sql.dataset.QueryDescriptor;
import com.fendavia.jkx.sql.dataset.QueryResolver;
import com.fendavia.udf.KawSession;
import com.fendavia.udf.fendavia;

import java.util.ArrayList;

public class KawDbComboBoxLookupRow
    extends JdbComboBox {
  /**
   * Configured by the setColumn* setters and by setColumnName; setQueryDataSet attaches the
   * pick-list descriptor to it.
   */
  private Column currentColumn = new Column();
  /**
   * Null until setConnection runs; setQueryDataSet passes it to the QueryDescriptor as it is.
   */
  private Database currentDatabase;
  private QueryDataSet currentQueryDataSet = new QueryDataSet();
  /**
   * Built by setDisplayColumns and null until that call.
   */
  private PickListDescriptor PickListDescriptorComboBox;
  private DBDisposeMonitor currentDisposeMonitor = new DBDisposeMonitor();
  private QueryResolver currentQueryResolver = new QueryResolver();
  /**
   * Parameter row for the query; setParameterQColumns gives it its columns and setQueryDataSet
   * passes it to the QueryDescriptor.
   */
  private ParameterRow currentParameterQuery = new ParameterRow();
  private String[] colunasDisplay;
  private String[] colunaspickList;
  /**
   * Written by both setKawDestinationColumn and setColumnDestino, so the later call wins; it
   * reaches the descriptor only if set before setDisplayColumns.
   */
  private String[] ColunasDestino;
  private String[] itens;
  private String lookupDisplayColumn;
  /**
   * Holds the Column objects built in setParameterQColumns; the setParameterQ* setters edit these
   * objects by position.
   */
  private Column[] parameterColumns;
  private String[] columnNameLookupKey;
  private String[] columnNameRelationLookupKey;

  public KawDbComboBoxLookupRow() {
    super();
    this.setToolTipText("Selecionar");
  }

  /**
   * Stores the session's login database and registers this component with the dispose monitor;
   * must precede setQueryDataSet.
   */
  public void setConnection(String currentStringSetConnection)
      throws Exception {
    currentDatabase = KawSession.getDatabaseLogin();
    currentDisposeMonitor.setDataAwareComponentContainer(this);
  }

  public QueryDataSet getCurrentQDS() {
    return currentQueryDataSet;
  }

  public ParameterRow getCurrentParameterQuery() {
    return currentParameterQuery;
  }

  public Column[] getParameterColumns() {
    return parameterColumns;
  }

  public void setParameterQColumns(String
                                      currentStringParametro) throws
      Exception {

    // Each comma entry becomes one Column of NULL_TYPES named by the entry, with "Parametro" plus
    // its index as second argument: "ID,NOME" gives ID with Parametro0 and NOME with Parametro1.
    // Entries are not trimmed, so "ID, NOME" keeps the leading space.
    String [] columnsString = currentStringParametro.split(",");
    ArrayList<Column> columns = new ArrayList<>();
    for (int i = 0; i < columnsString.length; i++)
      columns.add(new Column(columnsString[i], "Parametro"+i, Variant.NULL_TYPES));
    // Replaces any earlier parameter columns, so the caption, type, mask and default setters must
    // run after this one.
    parameterColumns = columns.toArray(new Column[columns.size()]);
    currentParameterQuery.setColumns(columns.toArray(new Column[columns.size()]));
  }

  public void setParameterQColumnsCaption(String currentStringParametro) throws
      Exception {
    // Entries map by position to parameter columns. More entries than columns throws
    // ArrayIndexOutOfBoundsException, and fewer leave the rest unchanged. Calling this before
    // setParameterQColumns throws NullPointerException.
    String []stringCaption =currentStringParametro.split(",");
    for (int i = 0; i < stringCaption.length; i++) {
      getParameterColumns()[i].setCaption(stringCaption[i]);
    }
  }

  public void setParameterQColumnsDataType(String currentStringParametro) throws
      Exception {
    // Each entry goes through getVariantDataType, so spacing and case don't matter, and an unknown
    // name sets type 0.
    String []stringDataType =currentStringParametro.split(",");
    for (int i = 0; i < stringDataType.length; i++) {
      getParameterColumns()[i].setDataType(getVariantDataType(stringDataType[i]));
    }
  }

  public void setParameterQDisplayMask(String currentStringParametro) {
    // Same positional rule as the caption setter: one entry per parameter column, in order.
    String []stringDisplayMask =currentStringParametro.split(",");
    for (int i = 0; i < stringDisplayMask.length; i++) {
      getParameterColumns()[i].setDisplayMask(stringDisplayMask[i]);
    }
  }

  public void setParameterQEditMask(String currentStringParametro) {
    // Same positional rule; the masks are stored without trimming.
    String []stringEditMask =currentStringParametro.split(",");
    for (int i = 0; i < stringEditMask.length; i++) {
      getParameterColumns()[i].setEditMask(stringEditMask[i]);
    }
  }

  public void setParameterQDefault(String currentStringParametro) {
    // Same positional rule; defaults are passed as text.
    String []stringDefault =currentStringParametro.split(",");
    for (int i = 0; i < stringDefault.length; i++) {
      getParameterColumns()[i].setDefault(stringDefault[i]);
    }
  }

  // Maps a type name to its numeric Variant data type code
  private int getVariantDataType(String stringDataType){

    // Trims and ignores case, so " date " yields Variant.DATE; any name not listed falls through
    // to 0.
    if (stringDataType.trim().equalsIgnoreCase("DATE"))
      return Variant.DATE;
    else if (stringDataType.trim().equalsIgnoreCase("BIGDECIMAL"))
      return Variant.BIGDECIMAL;
    else if (stringDataType.trim().equalsIgnoreCase("BOOLEAN"))
      return Variant.BOOLEAN;
    else if (stringDataType.trim().equalsIgnoreCase("BYTE"))
      return Variant.BYTE;
    else if (stringDataType.trim().equalsIgnoreCase("DOUBLE"))
      return Variant.DOUBLE;
    else if (stringDataType.trim().equalsIgnoreCase("FLOAT"))
      return Variant.FLOAT;
    else if (stringDataType.trim().equalsIgnoreCase("INT"))
      return Variant.INT;
    else if (stringDataType.trim().equalsIgnoreCase("LONG"))
      return Variant.LONG;
    else if (stringDataType.trim().equalsIgnoreCase("NULL_TYPES"))
      return Variant.NULL_TYPES;
    else if (stringDataType.trim().equalsIgnoreCase("SHORT"))
      return Variant.SHORT;
    else if (stringDataType.trim().equalsIgnoreCase("INPUTSTREAM"))
      return Variant.INPUTSTREAM;
    else if (stringDataType.trim().equalsIgnoreCase("TIME"))
      return Variant.TIME;
    else if (stringDataType.trim().equalsIgnoreCase("TIMESTAMP"))
      return Variant.TIMESTAMP;
    else if (stringDataType.trim().equalsIgnoreCase("STRING"))
      return Variant.STRING;
    else if (stringDataType.trim().equalsIgnoreCase("OBJECT"))
      return Variant.OBJECT;
    else
      return 0;

  }

  public void setKawTableName(String currentStringParametro) throws Exception {
    currentQueryDataSet.setMetaDataUpdate(28);
    // For a DBF database each dot becomes a slash, e.g. "vendas.cliente" becomes "vendas/cliente";
    // the schema test below then sees the converted name.
    if (fendavia.getNomeBD().equalsIgnoreCase("DBF")) {
      currentStringParametro = currentStringParametro.replace(".", "/");
    }
    currentQueryDataSet.setTableName(currentStringParametro);
    // The schema is the literal "padrao" when fendavia.isEsquemaPadrao accepts the table name,
    // otherwise the schema selected in the session.
    currentQueryDataSet.setSchemaName(fendavia.isEsquemaPadrao(
        currentStringParametro) ? "padrao" : KawSession.getSelectedEsquema());
  }

  public void setQueryDataSet(String currentStringQueryDataSet) throws
      Exception {

      try {
        // Reads currentDatabase and currentParameterQuery at this moment, so setConnection and
        // setParameterQColumns must already have run.
        currentQueryDataSet.
            setQuery(new QueryDescriptor(currentDatabase,
                                         currentStringQueryDataSet,
                                         currentParameterQuery,
                                         true,
                                         0));
        currentQueryDataSet.setMetaDataUpdate(29);
        currentQueryDataSet.setResolver(currentQueryResolver);
        currentQueryResolver.setUpdateMode(QueryResolver.CHANGED_COLUMNS);
        setDataSet(currentQueryDataSet);
        // Attaches whatever setDisplayColumns last built, which is null if it has not run yet.
        currentColumn.setPickList(this.getPickListDescriptorComboBox());
      }
      catch (Exception e) {
        // Failures are printed and reported through fendavia.mensException and are not rethrown,
        // so callers get no exception from the query setup.
        e.printStackTrace();
        fendavia.mensException(e, "KawDbComboBox: Erro no queryDataSet");
      }

  }

  public void setKawDestinationColumn(String currentColumnName) {
    // Trims only the whole string before splitting, unlike setColumnDestino: " A, B " gives "A"
    // and " B".
    ColunasDestino = currentColumnName.trim().split(",");
  }

  public void setColumnPickList(String currentColumnName) {
    // Read by setDisplayColumns, so set it first; otherwise that method falls back to the first
    // display column.
    colunaspickList = currentColumnName.split(",");
  }

  public void setColumnLookupDisplay(String currentColumnName) {
    // Read by setDisplayColumns; left null, it is replaced there by the first display column.
    lookupDisplayColumn = currentColumnName;
  }

  public void setColumnDestino(String currentColumnName) {
    ColunasDestino = currentColumnName.split(",");
  }

  public void setHidden(String currentStringParametro) {
    // Case-insensitive; any value other than "true" makes the component visible.
    if (currentStringParametro.equalsIgnoreCase("true"))
      this.setVisible(false);
    else
      this.setVisible(true);
  }

  public String[] getColumnDestino() {
    return ColunasDestino;
  }

  public void setDisplayColumns(String currentDisplayColumns) {
    // Without a pick list, the first display column, trimmed, becomes the only pick-list column.
    // Without a lookup display column, the first display column, untrimmed, is used. With "NOME,
    // COD" both become "NOME". The descriptor is rebuilt from the current fields on each call, so
    // later changes to them need another call.
    colunasDisplay = currentDisplayColumns.split(",");
    if (colunaspickList == null)
      colunaspickList = new String[] {colunasDisplay[0].trim()};
    if (lookupDisplayColumn == null)
      lookupDisplayColumn = colunasDisplay[0];
    PickListDescriptorComboBox = new PickListDescriptor(this.
        currentQueryDataSet,
        colunaspickList,
        colunasDisplay,
        ColunasDestino,
        lookupDisplayColumn,
        false);

  }

  public PickListDescriptor getPickListDescriptorComboBox() {
    return PickListDescriptorComboBox;
  }

  public void setItens(String currentItens) {
    // Replaces the choices with the fixed comma list and selects index 0, which needs at least one
    // item after splitting.
    itens = currentItens.split(",");
    this.setItems(itens);
    this.setDebugGraphicsOptions(0);
    this.setEditable(false);
    this.setSelectedIndex(0);
  }

  public void setColumnCaption(String currentStringParametro) throws
      Exception {
    currentColumn.setCaption(currentStringParametro);
  }

  public void setColumnDisplayMask(String currentStringParametro) throws
      Exception {
    currentColumn.setDisplayMask(currentStringParametro);
  }

  public void setColumnDefault(String currentStringParametro) throws
      Exception {
    currentColumn.setDefault(currentStringParametro);
  }

  public void setColumnEditMask(String currentStringParametro) throws
      Exception {
    currentColumn.setEditMask(currentStringParametro);
  }

  public void setColumnTableName(String currentStringParametro) throws
      Exception {
    currentColumn.setTableName(currentStringParametro);
    // Same schema rule as setKawTableName, without the DBF slash conversion.
    currentColumn.setSchemaName(fendavia.isEsquemaPadrao(
        currentStringParametro) ? "padrao" : KawSession.getSelectedEsquema());
  }

  public void setColumnPosicao(String currentStringParametro) throws
      Exception {
    // The text is converted by fendavia.StringtoInteiro, as in the precision, width and SQL type
    // setters.
    currentColumn.setPreferredOrdinal(fendavia.StringtoInteiro(
        currentStringParametro));
  }

  public void setColumnPrecision(String currentStringParametro) throws
      Exception {
    currentColumn.setPrecision(fendavia.StringtoInteiro(currentStringParametro));
  }

  public void setColumnServerColumnName(String currentStringParametro) throws
      Exception {
    currentColumn.setServerColumnName(currentStringParametro);
  }

  public void setColumnWidth(String currentStringParametro) throws
      Exception {
    currentColumn.setWidth(fendavia.StringtoInteiro(currentStringParametro));
  }

  public void setColumnSqlType(String currentStringParametro) throws
      Exception {
    currentColumn.setSqlType(fendavia.StringtoInteiro(currentStringParametro));
  }

  public void setColumnCurrency(String currentStringParametro) throws
      Exception {
    // Only the exact lowercase "true" and "false" change the flag; other text leaves it as it was.
    // The same holds for each boolean column setter below.
    if (currentStringParametro.equals("true"))
      currentColumn.setCurrency(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setCurrency(false);
  }

  public void setColumnAutoIncrement(String currentStringParametro) throws
      Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setAutoIncrement(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setAutoIncrement(false);
  }

  public void setColumnRowId(String currentStringParametro) throws
      Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setRowId(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setRowId(false);
  }

  public void setColumnEditable(String currentStringParametro) throws
      Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setEditable(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setEditable(false);
  }

  public void setColumnReadOnly(String currentStringParametro) throws
      Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setReadOnly(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setReadOnly(false);
  }

  public void setColumnFixedPrecision(String currentStringParametro) throws
      Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setFixedPrecision(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setFixedPrecision(false);
  }

  public void setColumnHidden(String currentStringParametro) throws
      Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setHidden(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setHidden(false);
  }

  public void setColumnRequired(String currentStringParametro) throws
      Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setRequired(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setRequired(false);
  }

  public void setColumnResolvable(String currentStringParametro) throws
      Exception {
    if (currentStringParametro.equals("true"))
      currentColumn.setResolvable(true);
    else if (currentStringParametro.equals("false"))
      currentColumn.setResolvable(false);
  }

  public void setColumnCalcType(String currentStringParametro) throws
      Exception {
    // Case-sensitive; an unrecognized name leaves the calc type unchanged.
    if (currentStringParametro.equals("CALC"))
      currentColumn.setCalcType(Column.CALC);
    else if (currentStringParametro.equals("AGGREGATE"))
      currentColumn.setCalcType(Column.AGGREGATE);
    else if (currentStringParametro.equals("LOOKUP"))
      currentColumn.setCalcType(Column.LOOKUP);
    else if (currentStringParametro.equals("NO_CALC"))
      currentColumn.setCalcType(Column.NO_CALC);
  }

  public void setColumnDataType(String currentStringParametro) {
    // Unlike the flag setters, an unknown name here still changes the type, to 0.
    currentColumn.setDataType(getVariantDataType(currentStringParametro));
  }

  public void setDisable(String currentStringParametro) {
    // Case-insensitive; anything but "true" enables the component.
    if (currentStringParametro.equalsIgnoreCase("true"))
      this.setEnabled(false);
    else
      this.setEnabled(true);
  }

  @Override
  public void setColumnName(String columnName) {
    // Keeps the combo box's bound column name and currentColumn's name equal.
    super.setColumnName(columnName);
    currentColumn.setColumnName(columnName);
  }

  @Override
  public String getColumnName() {
    return super.getColumnName();
  }

  public Column getCurrentColumn() {
    return currentColumn;
  }

  public void setColumnNameLookupKey(String columnNameLookupRow) {
    // Split on commas without trimming; callers read the parts through the matching getter.
    columnNameLookupKey = columnNameLookupRow.split(",");
  }

  public String[] getColumnNameLookupKey() {
    return columnNameLookupKey;
  }

  public void setColumnNameRelationLookupKey(String columnNameRelationLookupRow) {
    // Split on commas without trimming, like the lookup key names.
    columnNameRelationLookupKey = columnNameRelationLookupRow.split(",");
  }

  public String[] getColumnNameRelationLookupKey() {
    return columnNameRelationLookupKey;
  }

}
