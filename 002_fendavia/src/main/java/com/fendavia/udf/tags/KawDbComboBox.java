/*
 * A Swing combo box bound to a database column, configured entirely through string setters that
 * are each split on commas or matched against fixed keywords. One group of setters fills a
 * parameter row for the query, another fills a standalone Column, and another describes a pick
 * list that takes its choices from the same query data set. setQueryDataSet ties these together by
 * building the query from the session database and the parameter row, binding the data set to the
 * box and attaching the pick list to the column. Setup order therefore matters: the connection,
 * parameter columns and pick-list description must be in place before the query is set.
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
import java.util.List;

public class KawDbComboBox extends JdbComboBox {

	/**
	 * Column that receives the caption, mask, type and flag setters below; the pick list is
	 * attached to it in setQueryDataSet.
	 */
	private Column currentColumn = new Column();
	private Database currentDatabase;
	private QueryDataSet currentQueryDataSet = new QueryDataSet();
	/**
	 * Built by setDisplayColumns and stays null until that method runs.
	 */
	private PickListDescriptor PickListDescriptorComboBox;
	private DBDisposeMonitor currentDisposeMonitor = new DBDisposeMonitor();
	private QueryResolver currentQueryResolver = new QueryResolver();
	private ParameterRow currentParameterQuery = new ParameterRow();

	private String[] colunasDisplay;
	private String[] colunaspickList;
	private String[] ColunasDestino;
	private String[] itens;
	private String lookupDisplayColumn;

	/**
	 * Filled only by setParameterQColumns; until then the indexed parameter setters have no array
	 * to work on.
	 */
	private Column[] parameterColumns;

	public KawDbComboBox() {
		setToolTipText("Selecionar");
	}

	public void setConnection(String connection) throws Exception {
		// The database comes from the session login, not from the connection argument;
		// setQueryDataSet needs this value.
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

	/**
	 * Names are split on commas and not trimmed, so "a,b" yields Column("a", "Parametro0", 1) and
	 * Column("b", "Parametro1", 1).
	 */
	public void setParameterQColumns(String value) throws Exception {
		String[] columnsString = value.split(",");
		List<Column> columns = new ArrayList<Column>();
		for (int i = 0; i < columnsString.length; i++) {
			columns.add(new Column(columnsString[i], "Parametro" + i,
					1));

		}
		parameterColumns = columns.toArray(new Column[columns.size()]);

		// The same Column instances stored in parameterColumns are handed to the parameter row, so
		// the later caption, type and mask setters act on these objects.
		currentParameterQuery.setColumns(columns.toArray(new Column[columns
				.size()]));
	}

	/**
	 * Value i goes to parameter column i. There must be no more values than parameter columns, and
	 * setParameterQColumns must already have run, or the array access fails.
	 */
	public void setParameterQColumnsCaption(String value) throws Exception {
		String[] stringCaption = value.split(",");
		for (int i = 0; i < stringCaption.length; i++) {
			getParameterColumns()[i].setCaption(stringCaption[i]);

		}
	}

	/**
	 * Each type name is mapped through getVariantDataType, so an unrecognised name sets type 0.
	 */
	public void setParameterQColumnsDataType(String value) throws Exception {
		String[] stringDataType = value.split(",");
		for (int i = 0; i < stringDataType.length; i++) {
			getParameterColumns()[i]
					.setDataType(getVariantDataType(stringDataType[i]));

		}
	}

	public void setParameterQDisplayMask(String value) {
		String[] stringDisplayMask = value.split(",");
		for (int i = 0; i < stringDisplayMask.length; i++) {
			getParameterColumns()[i].setDisplayMask(stringDisplayMask[i]);

		}
	}

	public void setParameterQEditMask(String value) {
		String[] stringEditMask = value.split(",");
		for (int i = 0; i < stringEditMask.length; i++) {
			getParameterColumns()[i].setEditMask(stringEditMask[i]);

		}
	}

	public void setParameterQDefault(String value) {
		String[] stringDefault = value.split(",");
		for (int i = 0; i < stringDefault.length; i++) {
			getParameterColumns()[i].setDefault(stringDefault[i]);

		}
	}

	public void setKawTableName(String value) throws Exception {
		currentQueryDataSet
				.setMetaDataUpdate(28);

		// For a DBF database, dots become slashes, so "esq.tab" is stored as "esq/tab". The schema
		// check below then sees the converted name.
		if (fendavia.getNomeBD().equalsIgnoreCase("DBF"))
			value = value.replace(".", "/");

		currentQueryDataSet.setTableName(value);

		// Uses the fixed schema "padrao" when fendavia.isEsquemaPadrao accepts the table name,
		// otherwise the schema selected in the session.
		currentQueryDataSet
				.setSchemaName(fendavia.isEsquemaPadrao(value) ? "padrao"
						: KawSession.getSelectedEsquema());

	}

	// Maps a type name to its Variant data type code; unknown names give 0
	private int getVariantDataType(String stringDataType) {
		// Each comparison trims and ignores case, so " date " matches DATE.
		if (stringDataType.trim().equalsIgnoreCase("DATE"))
			return Variant.DATE;
		if (stringDataType.trim().equalsIgnoreCase("BIGDECIMAL"))
			return Variant.BIGDECIMAL;
		if (stringDataType.trim().equalsIgnoreCase("BOOLEAN"))
			return Variant.BOOLEAN;
		if (stringDataType.trim().equalsIgnoreCase("BYTE"))
			return Variant.BYTE;
		if (stringDataType.trim().equalsIgnoreCase("DOUBLE"))
			return Variant.DOUBLE;
		if (stringDataType.trim().equalsIgnoreCase("FLOAT"))
			return Variant.FLOAT;
		if (stringDataType.trim().equalsIgnoreCase("INT"))
			return Variant.INT;
		if (stringDataType.trim().equalsIgnoreCase("LONG"))
			return Variant.LONG;
		if (stringDataType.trim().equalsIgnoreCase("NULL_TYPES"))
			return Variant.NULL_TYPES;
		if (stringDataType.trim().equalsIgnoreCase("SHORT"))
			return Variant.SHORT;
		if (stringDataType.trim().equalsIgnoreCase("INPUTSTREAM"))
			return Variant.INPUTSTREAM;
		if (stringDataType.trim().equalsIgnoreCase("TIME"))
			return Variant.TIME;
		if (stringDataType.trim().equalsIgnoreCase("TIMESTAMP"))
			return Variant.TIMESTAMP;
		if (stringDataType.trim().equalsIgnoreCase("STRING"))
			return Variant.STRING;
		if (stringDataType.trim().equalsIgnoreCase("OBJECT"))
			return Variant.OBJECT;
		return 0;

	}

	public void setQueryDataSet(String query) throws Exception {

		// Needs currentDatabase from setConnection and the parameter columns already defined,
		// since both are read when the descriptor is built.
		try {
			currentQueryDataSet.setQuery(new QueryDescriptor(
					currentDatabase, query, currentParameterQuery, true,
					0));

			currentQueryDataSet
					.setMetaDataUpdate(29);
			currentQueryDataSet.setResolver(currentQueryResolver);
			// The resolver writes back only the columns that were changed.
			currentQueryResolver.setUpdateMode(QueryResolver.CHANGED_COLUMNS);

			setDataSet(currentQueryDataSet);
			// Attaches whatever descriptor setDisplayColumns last built, null if it has not run. A
			// later setDisplayColumns call does not reach this column.
			currentColumn.setPickList(getPickListDescriptorComboBox());

		} catch (Exception e) {
			e.printStackTrace();
			fendavia
					.mensException(e, "KawDbComboBox: " + "Erro no queryDataSet");

		}
	}

	/**
	 * Trims only the whole string before splitting, so spaces after commas stay in the names.
	 * setColumnDestino writes the same field, and the last call wins.
	 */
	public void setKawDestinationColumn(String columnName) {
		ColunasDestino = columnName.trim().split(",");
	}

	public void setColumnPickList(String columnName) {
		colunaspickList = columnName.split(",");
	}

	public void setColumnLookupDisplay(String columnName) {
		lookupDisplayColumn = columnName;
	}

	public void setColumnDestino(String columnName) {
		ColunasDestino = columnName.split(",");
	}

	/**
	 * Only "true", in any case, hides the box; any other text shows it.
	 */
	public void setHidden(String value) {
		if (value.equalsIgnoreCase("true"))
			setVisible(false);
		else
			setVisible(true);
	}

	public String[] getColumnDestino() {
		return ColunasDestino;
	}

	/**
	 * Must follow the pick-list, lookup and destination setters for their values to be used.
	 * Without them the pick-list column defaults to the trimmed first display column and the
	 * lookup column to the untrimmed first display column.
	 */
	public void setDisplayColumns(String displayColumns) {
		colunasDisplay = displayColumns.split(",");

		if (colunaspickList == null)
			colunaspickList = new String[] { colunasDisplay[0].trim() };

		if (lookupDisplayColumn == null)
			lookupDisplayColumn = colunasDisplay[0];

		// Rebuilt on each call from the current field values, bound to the same query data set.
		PickListDescriptorComboBox = new PickListDescriptor(
				currentQueryDataSet, colunaspickList, colunasDisplay,
				ColunasDestino, lookupDisplayColumn, false);

	}

	public PickListDescriptor getPickListDescriptorComboBox() {
		return PickListDescriptorComboBox;
	}

	/**
	 * After loading the fixed list, the box is made non-editable and the first entry is selected.
	 * An empty string still splits into one empty item, so index 0 exists.
	 */
	public void setItens(String items) {
		itens = items.split(",");
		setItems(itens);
		setDebugGraphicsOptions(0);
		setEditable(false);
		setSelectedIndex(0);
	}

	public void setColumnCaption(String value) throws Exception {
		currentColumn.setCaption(value);
	}

	public void setColumnDisplayMask(String value) throws Exception {
		currentColumn.setDisplayMask(value);
	}

	public void setColumnDefault(String value) throws Exception {
		currentColumn.setDefault(value);
	}

	public void setColumnEditMask(String value) throws Exception {
		currentColumn.setEditMask(value);
	}

	public void setColumnTableName(String value) throws Exception {
		currentColumn.setTableName(value);
		currentColumn
				.setSchemaName(fendavia.isEsquemaPadrao(value) ? "padrao"
						: KawSession.getSelectedEsquema());
	}

	public void setColumnPosicao(String value) throws Exception {
		currentColumn.setPreferredOrdinal(fendavia.StringtoInteiro(value));
	}

	public void setColumnPrecision(String value) throws Exception {
		currentColumn.setPrecision(fendavia.StringtoInteiro(value));
	}

	public void setColumnServerColumnName(String value) throws Exception {
		currentColumn.setServerColumnName(value);

	}

	public void setColumnWidth(String value) throws Exception {
		currentColumn.setWidth(fendavia.StringtoInteiro(value));
	}

	public void setColumnSqlType(String value) throws Exception {
		currentColumn.setSqlType(fendavia.StringtoInteiro(value));
	}

	public void setColumnCurrency(String value) throws Exception {
		// Matching is case-sensitive; any value other than exactly "true" or "false" leaves the
		// flag as it was. The boolean setters below follow the same rule.
		if (value.equals("true"))
			currentColumn.setCurrency(true);
		else if (value.equals("false"))
			currentColumn.setCurrency(false);

	}

	public void setColumnAutoIncrement(String value) throws Exception {
		if (value.equals("true"))
			currentColumn.setAutoIncrement(true);
		else if (value.equals("false"))
			currentColumn.setAutoIncrement(false);

	}

	public void setColumnRowId(String value) throws Exception {
		if (value.equals("true"))
			currentColumn.setRowId(true);
		else if (value.equals("false"))
			currentColumn.setRowId(false);

	}

	public void setColumnEditable(String value) throws Exception {
		if (value.equals("true"))
			currentColumn.setEditable(true);
		else if (value.equals("false"))
			currentColumn.setEditable(false);
	}

	public void setColumnReadOnly(String value) throws Exception {
		if (value.equals("true"))
			currentColumn.setReadOnly(true);
		else if (value.equals("false"))
			currentColumn.setReadOnly(false);
	}

	public void setColumnFixedPrecision(String value) throws Exception {
		if (value.equals("true"))
			currentColumn.setFixedPrecision(true);
		else if (value.equals("false"))
			currentColumn.setFixedPrecision(false);
	}

	public void setColumnHidden(String value) throws Exception {
		if (value.equals("true"))
			currentColumn.setHidden(true);
		else if (value.equals("false"))
			currentColumn.setHidden(false);
	}

	public void setColumnRequired(String value) throws Exception {
		if (value.equals("true"))
			currentColumn.setRequired(true);
		else if (value.equals("false"))
			currentColumn.setRequired(false);
	}

	public void setColumnResolvable(String value) throws Exception {
		if (value.equals("true"))
			currentColumn.setResolvable(true);
		else if (value.equals("false"))
			currentColumn.setResolvable(false);
	}

	public void setColumnCalcType(String value) throws Exception {
		// Only these four exact keywords change the calc type; any other text is ignored.
		if (value.equals("CALC"))
			currentColumn.setCalcType(Column.CALC);
		else if (value.equals("AGGREGATE"))
			currentColumn.setCalcType(Column.AGGREGATE);
		else if (value.equals("LOOKUP"))
			currentColumn.setCalcType(Column.LOOKUP);
		else if (value.equals("NO_CALC"))
			currentColumn.setCalcType(Column.NO_CALC);

	}

	public void setColumnDataType(String value) {
		currentColumn.setDataType(getVariantDataType(value));

	}

	/**
	 * Only "true", in any case, disables the box; anything else enables it.
	 */
	public void setDisable(String value) {
		if (value.equalsIgnoreCase("true"))
			setEnabled(false);
		else
			setEnabled(true);
	}

	@Override
	public void setColumnName(String columnName) {
		// Keeps the name bound by the superclass and the name on currentColumn in step.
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
}
