/*
 * Exposes a DataSet's rows as a Swing table model that shows only the non-hidden columns. ordinais
 * maps each table column index to a DataSet column ordinal, and every column lookup, cell read and
 * cell write goes through it.
 */
package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.DataSet;
import com.fendavia.jkx.dataset.Variant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** Modelo de tabela sobre as linhas de um DataSet: uma coluna da tabela por coluna nao oculta. */
public class DBTableModel extends AbstractTableModel {
  private static final long serialVersionUID = 1L;
  private final DataSet dataSet;
  /**
   * Maps table column index to DataSet ordinal. For example, columns A, hidden B, C give {0, 2}.
   */
  private int[] ordinais = new int[0];

  public DBTableModel(DataSet dataSet) {
    this.dataSet = dataSet;
    colunas();
  }

  /** Rele as colunas do DataSet; devolve true se mudaram. */
  boolean colunas() {
    List<Integer> os = new ArrayList<>();
    Column[] cs = dataSet == null ? new Column[0] : dataSet.getColumns();
    for (int i = 0; i < cs.length; i++) {
      if (!cs[i].isHidden()) {
        os.add(i);
      }
    }
    int[] novos = os.stream().mapToInt(Integer::intValue).toArray();
    // Compares against the previous mapping, so a caller can tell whether the table structure
    // changed.
    boolean mudou = !Arrays.equals(novos, ordinais);
    ordinais = novos;
    return mudou;
  }

  public Column getColumn(int column) {
    return dataSet.getColumn(ordinais[column]);
  }

  public int getRowCount() {
    // A null or closed DataSet reports zero rows.
    return dataSet != null && dataSet.isOpen() ? dataSet.getRowCount() : 0;
  }

  public int getColumnCount() {
    return ordinais.length;
  }

  public String getColumnName(int column) {
    return getColumn(column).getCaption();
  }

  public Class<?> getColumnClass(int column) {
    int tipo = getColumn(column).getDataType();
    // Only BOOLEAN and DATE columns get specific classes. Every other type reports Object, so
    // JTable uses its default renderer.
    return tipo == Variant.BOOLEAN ? Boolean.class : tipo == Variant.DATE ? java.util.Date.class : Object.class;
  }

  public boolean isCellEditable(int row, int column) {
    return getColumn(column).isEditable() && !dataSet.getStorageDataSet().isReadOnly();
  }

  public Object getValueAt(int row, int column) {
    // A row at or past the current row count reads as null and does not reach the DataSet.
    return row < getRowCount() ? dataSet.getValueAt(row, ordinais[column]) : null;
  }

  /** Editar uma celula vai para a linha e grava o valor na coluna. */
  public void setValueAt(Object value, int row, int column) {
    try {
      // setObject writes into the current row, so the DataSet must first move to the edited row.
      // Errors go to the dialog handler instead of propagating into JTable.
      if (row != dataSet.getRow()) {
        dataSet.goToRow(row);
      }
      dataSet.setObject(ordinais[column], value);
    } catch (RuntimeException e) {
      DBExceptionHandler.handleException(dataSet, null, e);
    }
  }
}
