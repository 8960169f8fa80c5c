/*
 * Tree bound to a data column that keeps its own Column, whose name setColumnName keeps equal to
 * the binding's. setCurrentColumn swaps in another object without copying a name set earlier.
 */
package com.fendavia.udf.tags;

import com.fendavia.dbswing.JdbTree;
import com.fendavia.jkx.dataset.Column;

public class KawDbTree extends JdbTree {
	
	private static final long serialVersionUID = 1L;
	private Column currentColumn = new Column();
	
	public Column getCurrentColumn() {
		return currentColumn;
	}

	public void setCurrentColumn(Column currentColumn) {
		this.currentColumn = currentColumn;
	}

	public void setColumnName(final String columnName) {
		super.setColumnName(columnName);
		currentColumn.setColumnName(columnName);
	}
	
	public String getColumnName() {
		return super.getColumnName();
	}

}
