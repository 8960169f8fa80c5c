/*
 * A Swing text field bound to a dataset column that also builds a Column descriptor from text
 * values. Every setColumn* method parses one string and writes the result onto the same
 * currentColumn instance, which callers read back through getCurrentColumn. The aggregate setters
 * read aggColumnName when they run, so setColumnAggName must come first. setHidden, setDisable and
 * setFieldNotEdit change only the component's own look and state. None of them touch the
 * descriptor.
 */
package com.fendavia.udf.tags;

import com.fendavia.dbswing.JdbTextField;
import com.fendavia.jkx.dataset.AggDescriptor;
import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.CountAggOperator;
import com.fendavia.jkx.dataset.MaxAggOperator;
import com.fendavia.jkx.dataset.MinAggOperator;
import com.fendavia.jkx.dataset.SumAggOperator;
import com.fendavia.jkx.dataset.Variant;
import com.fendavia.udf.KawSession;
import com.fendavia.udf.fendavia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JOptionPane;

public class KawDbTextField extends JdbTextField {

	private static final long serialVersionUID = 1L;
	/**
	 * Colour that setDisable applies to the text when the field is switched off.
	 */
	private Color desableColor = Color.BLUE;

	/**
	 * The one Column descriptor that every setColumn* method changes in place. It starts empty, so
	 * any property never set keeps the Column default.
	 */
	private Column currentColumn = new Column();
	/**
	 * Holds the trimmed display mask for getCurrentDisplayMask, separate from the untrimmed copy
	 * given to currentColumn.
	 */
	private String currentDisplayMask = new String();
	private String currentEditMask = new String();
	/**
	 * The last group-by list split by one of the setColumns*Agg methods. Each such call replaces
	 * it.
	 */
	private String[] groupColumnNames;
	/**
	 * Name read by the sum, count, min and max aggregate setters at the moment they run. If it is
	 * unset by then, they pass null.
	 */
	private String aggColumnName;
	private boolean collumnAutoIncrement;

	public KawDbTextField() {
		// Starts the field at 85 by 21 pixels so layouts have a default size before any text is
		// set.
		setPreferredSize(new Dimension(85, 21));
	}

	/**
	 * Matches "true" in any letter case and hides the field. Every other string, including "yes",
	 * makes it visible. A null value throws NullPointerException.
	 */
	public void setHidden(String value) {

		if (value.equalsIgnoreCase("true")) {
			this.setVisible(false);
		} else {
			this.setVisible(true);
		}

	}

	/**
	 * Only "true" (any case) has an effect. It switches to a read-only, unfocusable, transparent
	 * label look. Any other value leaves the current style as it is and does not restore
	 * editability.
	 */
	public void setFieldNotEdit(String value) {

		if (value.equalsIgnoreCase("true")) {
			this.setEditable(false);
			this.setForeground(Color.BLUE);
			this.setFont(new Font("Courier", Font.BOLD, 12));
			// With the border removed and opacity off, the field blends into its parent and the
			// Courier text is all that shows.
			this.setBorder(null);
				this.setFocusable(false);
				this.setOpaque(false);
		}

	}

	/**
	 * Uses the same case-insensitive test as setHidden. Disabling also sets desableColor, so
	 * disabled text shows in blue rather than the look-and-feel grey.
	 */
	public void setDisable(String value) {

		if (value.equalsIgnoreCase("true")) {
			this.setEnabled(false);
			this.setDisabledTextColor(desableColor);
		} else {
			this.setEnabled(true);
		}

	}

	public void setColumnCaption(String value) throws Exception {
		currentColumn.setCaption(value);
	}

	/**
	 * Must be called before setColumnsSumAgg, CountAgg, MinAgg or MaxAgg. Those copy this value
	 * into the AggDescriptor when they run, and a later change does not reach a descriptor already
	 * built.
	 */
	public void setColumnAggName(String aggColumnName) {
		this.aggColumnName = aggColumnName;
	}
	/**
	 * Gives the descriptor grouping columns but no aggregate column and no operator.
	 * setColumnsCustomAgg below builds exactly the same descriptor.
	 */
	public void setColumnsNullAgg(String value) throws Exception {
		// Splits on bare commas without trimming. For example, "a, b," yields {"a", " b"}: the
		// space is kept and the trailing empty entry is dropped by String.split.
		groupColumnNames = value.split(",");
		currentColumn.setAgg(new AggDescriptor(groupColumnNames, null, null));
	}
	public void setColumnsCustomAgg(String value) throws Exception {
		groupColumnNames = value.split(",");
		currentColumn.setAgg(new AggDescriptor(groupColumnNames, null, null));
	}
	/**
	 * Pairs the group list with aggColumnName and a new SumAggOperator. The count, min and max
	 * variants below differ only in the operator they create.
	 */
	public void setColumnsSumAgg(String value) throws Exception {
		groupColumnNames = value.split(",");
		currentColumn.setAgg(new AggDescriptor(groupColumnNames, aggColumnName, new SumAggOperator()));
	}
	public void setColumnsCountAgg(String value) throws Exception {
		groupColumnNames = value.split(",");
		currentColumn.setAgg(new AggDescriptor(groupColumnNames, aggColumnName, new CountAggOperator()));
	}
	public void setColumnsMinAgg(String value) throws Exception {
		groupColumnNames = value.split(",");
		currentColumn.setAgg(new AggDescriptor(groupColumnNames, aggColumnName, new MinAggOperator()));
	}
	public void setColumnsMaxAgg(String value) throws Exception {
		groupColumnNames = value.split(",");
		currentColumn.setAgg(new AggDescriptor(groupColumnNames, aggColumnName, new MaxAggOperator()));
	}
	
	public void setColumnDisplayMask(String value) throws Exception {
		// The getter returns the trimmed mask, while currentColumn receives the value exactly as
		// passed. " #0.00 " is therefore stored twice, as "#0.00" and as " #0.00 ".
		currentDisplayMask = value.trim();
		currentColumn.setDisplayMask(value);
	}

	public void setColumnEditMask(String value) throws Exception {
		currentEditMask = value;
		currentColumn.setEditMask(value);
	}

	/**
	 * Sets the table and then the schema. The schema is the fixed "padrao" when
	 * fendavia.isEsquemaPadrao accepts the table name. Otherwise it is whatever schema KawSession
	 * reports as selected at the time of this call.
	 */
	public void setColumnTableName(String value) throws Exception {
		currentColumn.setTableName(value);
		currentColumn.setSchemaName(
				fendavia.isEsquemaPadrao(value) ? "padrao" : KawSession
						.getSelectedEsquema());
	}

	public void setColumnServerColumnName(String value) throws Exception {
		currentColumn.setServerColumnName(value);
	}

	/**
	 * The width text is turned into a number by fendavia.StringtoInteiro. The sql type, position,
	 * precision and scale setters below convert their text the same way.
	 */
	public void setColumnWidth(String value) throws Exception {
		currentColumn.setWidth(fendavia.StringtoInteiro(value));
	}

	public void setColumnDefault(String value) throws Exception {
		currentColumn.setDefault(value);
	}

	public void setColumnSqlType(String value) throws Exception {
		currentColumn.setSqlType(fendavia.StringtoInteiro(value));
	}

	public void setColumnPosicao(String value) throws Exception {
		currentColumn.setPreferredOrdinal(fendavia.StringtoInteiro(value));
	}

	public void setColumnPrecision(String value) throws Exception {
		currentColumn.setPrecision(fendavia.StringtoInteiro(value));
	}

	public void setColumnScale(String value) throws Exception {
		currentColumn.setScale(fendavia.StringtoInteiro(value));
	}

	/**
	 * Matches only the exact lowercase "true" or "false". "TRUE", "" or any other text leaves the
	 * column's currency flag unchanged. The other boolean setColumn* methods below follow the same
	 * rule.
	 */
	public void setColumnCurrency(String value) throws Exception {
		if (value.equals("true")) {
			currentColumn.setCurrency(true);
		} else if (value.equals("false")) {
			currentColumn.setCurrency(false);
		}
	}

	public void setColumnEditable(String value) throws Exception {
		if (value.equals("true")) {
			currentColumn.setEditable(true);
		} else if (value.equals("false")) {
			currentColumn.setEditable(false);
		}
	}

	public void setColumnRowId(String value) throws Exception {
		if (value.equals("true")) {
			currentColumn.setRowId(true);
		} else if (value.equals("false")) {
			currentColumn.setRowId(false);
		}
	}

	public void setColumnAutoIncrement(String value) throws Exception {
		if (value.equals("true")) {
			currentColumn.setAutoIncrement(true);
		} else if (value.equals("false")) {
			currentColumn.setAutoIncrement(false);
		}
	}

	public void setColumnReadOnly(String value) throws Exception {
		if (value.equals("true")) {
			currentColumn.setReadOnly(true);
		} else if (value.equals("false")) {
			currentColumn.setReadOnly(false);
		}
	}

	public void setColumnFixedPrecision(String value) throws Exception {
		if (value.equals("true")) {
			currentColumn.setFixedPrecision(true);
		} else if (value.equals("false")) {
			currentColumn.setFixedPrecision(false);
		}
	}

	public void setColumnHidden(String value) throws Exception {
		if (value.equals("true")) {
			currentColumn.setHidden(true);
		} else if (value.equals("false")) {
			currentColumn.setHidden(false);
		}
	}

	public void setColumnRequired(String value) throws Exception {
		if (value.equals("true")) {
			currentColumn.setRequired(true);
		} else if (value.equals("false")) {
			currentColumn.setRequired(false);
		}
	}

	public void setColumnResolvable(String value) throws Exception {
		if (value.equals("true")) {
			currentColumn.setResolvable(true);
		} else if (value.equals("false")) {
			currentColumn.setResolvable(false);
		}
	}

	/**
	 * Accepts four exact uppercase names. Any other string leaves the calc type as it was.
	 */
	public void setColumnCalcType(String value) throws Exception {
		if (value.equals("CALC")) {
			currentColumn.setCalcType(Column.CALC);
		} else if (value.equals("AGGREGATE")) {
			currentColumn.setCalcType(Column.AGGREGATE);
		} else if (value.equals("LOOKUP")) {
			currentColumn.setCalcType(Column.LOOKUP);
		} else if (value.equals("NO_CALC")) {
			currentColumn.setCalcType(Column.NO_CALC);
		}
	}

	// maps the type name to the dataset's numeric data type code
	public void setColumnDataType(String value) {

		// Names are matched exactly and case-sensitively. A value not in this chain, such as
		// "date", leaves the data type unchanged without any message.
		if (value.equals("DATE")) {
			currentColumn.setDataType(Variant.DATE);
		} else if (value.equals("BIGDECIMAL")) {
			currentColumn.setDataType(Variant.BIGDECIMAL);
		} else if (value.equals("BOOLEAN")) {
			currentColumn.setDataType(Variant.BOOLEAN);
		} else if (value.equals("BYTE")) {
			currentColumn.setDataType(Variant.BYTE);
		} else if (value.equals("DOUBLE")) {
			currentColumn.setDataType(Variant.DOUBLE);
		} else if (value.equals("FLOAT")) {
			currentColumn.setDataType(Variant.FLOAT);
		} else if (value.equals("INT")) {
			currentColumn.setDataType(Variant.INT);
		} else if (value.equals("INPUTSTREAM")) {
			currentColumn.setDataType(Variant.INPUTSTREAM);
		} else if (value.equals("LONG")) {
			currentColumn.setDataType(Variant.LONG);
		} else if (value.equals("NULL_TYPES")) {
			currentColumn.setDataType(Variant.NULL_TYPES);
		} else if (value.equals("SHORT")) {
			currentColumn.setDataType(Variant.SHORT);
		} else if (value.equals("TIME")) {
			currentColumn.setDataType(Variant.TIME);
		} else if (value.equals("TIMESTAMP")) {
			currentColumn.setDataType(Variant.TIMESTAMP);
		} else if (value.equals("STRING")) {
			currentColumn.setDataType(Variant.STRING);
		} else if (value.equals("OBJECT")) {
			currentColumn.setDataType(Variant.OBJECT);
		} else if (value.equals("UNASSIGNED_NULL")) {
			// Shows a modal dialog with the type name, which blocks the calling thread until the
			// user closes it, then sets the type.
			JOptionPane.showMessageDialog(null, "UNASSIGNED_NULL");
			currentColumn.setDataType(Variant.UNASSIGNED_NULL);
		}
	}

	public String getCurrentDisplayMask() {
		return currentDisplayMask;
	}

	public String getCurrentEditMask() {
		return currentEditMask;
	}

	/**
	 * Keeps the component's own binding name and the descriptor's column name equal. Set the name
	 * only through this method so the two cannot drift apart.
	 */
	@Override
	public void setColumnName(String columnName) {
		super.setColumnName(columnName);
		currentColumn.setColumnName(columnName);
	}

	@Override
	public String getColumnName() {
		return super.getColumnName();
	}

	/**
	 * Returns the field itself, so later setColumn* calls still change the object a caller already
	 * holds.
	 */
	public Column getCurrentColumn() {
		return currentColumn;
	}

	/**
	 * Writes the flag both to this component and to currentColumn, taking a real boolean instead
	 * of the "true"/"false" text used by setColumnAutoIncrement.
	 */
	public void setCollumnAutoIncrement(boolean collumnAutoIncrement) {
		this.collumnAutoIncrement = collumnAutoIncrement;
		currentColumn.setAutoIncrement(collumnAutoIncrement);
	}

}
