/*
 * Binds a JTable to a DataSet so that the selected table row and the DataSet's current row follow
 * each other. When the user selects a row, the table moves the DataSet to it. The inner listener
 * reacts to the DataSet's navigation, data and access events by refreshing the model and
 * reselecting the current row. The sincronizando flag breaks the loop between the two directions.
 * The DataSet is opened when the table becomes visible or when it is attached while already
 * showing.
 */
package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.AccessEvent;
import com.fendavia.jkx.dataset.AccessListener;
import com.fendavia.jkx.dataset.DataChangeEvent;
import com.fendavia.jkx.dataset.DataChangeListener;
import com.fendavia.jkx.dataset.DataSet;
import com.fendavia.jkx.dataset.NavigationEvent;
import com.fendavia.jkx.dataset.NavigationListener;

import java.awt.event.HierarchyEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Tabela que mostra as linhas de um DataSet: a linha selecionada e a linha corrente do DataSet (nos
 * dois sentidos) e editar uma celula grava o valor na linha. Abre o DataSet quando aparece.
 */
public class JdbTable extends JTable {
  private static final long serialVersionUID = 1L;
  private DataSet dataSet;
  private boolean editable = true;
  /**
   * True only while seleciona is changing the selection, so the selection listener ignores those
   * changes; without it, every programmatic selection would call goToRow back on the DataSet.
   */
  private boolean sincronizando;
  private final Ouvinte ouvinte = new Ouvinte();

  public JdbTable() {
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    getSelectionModel().addListSelectionListener(e -> {
      // Intermediate events of a drag arrive with getValueIsAdjusting true, so only the final
      // selection moves the DataSet.
      if (!e.getValueIsAdjusting() && !sincronizando) {
        vaiParaSelecionada();
      }
    });
    addHierarchyListener(e -> {
      // Reacts only when visibility changed and the table is now showing, and only if the DataSet
      // is still closed; an open failure goes to DBExceptionHandler instead of escaping the event.
      if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing() && dataSet != null
          && !dataSet.isOpen()) {
        try {
          dataSet.open();
        } catch (RuntimeException ex) {
          DBExceptionHandler.handleException(dataSet, this, ex);
        }
      }
    });
  }

  public void setDataSet(DataSet novo) {
    // Detaches the listener from the old DataSet first, so a replaced DataSet no longer drives
    // this table.
    if (dataSet != null) {
      dataSet.removeNavigationListener(ouvinte);
      dataSet.removeDataChangeListener(ouvinte);
      dataSet.removeAccessListener(ouvinte);
    }
    dataSet = novo;
    if (novo != null) {
      novo.addNavigationListener(ouvinte);
      novo.addDataChangeListener(ouvinte);
      novo.addAccessListener(ouvinte);
    }
    // The model is replaced even when novo is null, which leaves the table bound to a DBTableModel
    // of null.
    setModel(new DBTableModel(novo));
    // The hierarchy listener fires only on a later visibility change, so a table that is already
    // showing must open the DataSet here.
    if (novo != null && isShowing() && !novo.isOpen()) {
      try {
        novo.open();
      } catch (RuntimeException ex) {
        DBExceptionHandler.handleException(novo, this, ex);
      }
    }
    seleciona();
  }

  public DataSet getDataSet() {
    return dataSet;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public boolean isCellEditable(int row, int column) {
    // A cell is editable only if this table allows editing and the model also allows that cell.
    return editable && super.isCellEditable(row, column);
  }

  /** Seleciona a linha corrente do DataSet. */
  private void seleciona() {
    sincronizando = true;
    try {
      // The row becomes -1 with no DataSet or a closed one; a row outside the table, such as row 5
      // of 3 rows, also clears the selection.
      int r = dataSet == null || !dataSet.isOpen() ? -1 : dataSet.getRow();
      if (r >= 0 && r < getRowCount()) {
        setRowSelectionInterval(r, r);
        scrollRectToVisible(getCellRect(r, 0, true));
      } else {
        clearSelection();
      }
    } finally {
      // Reset in finally so that an exception while selecting cannot leave the selection listener
      // muted.
      sincronizando = false;
    }
  }

  private void vaiParaSelecionada() {
    int r = getSelectedRow();
    // Skips a cleared selection (r is -1) and a row the DataSet is already on, which avoids a
    // redundant goToRow.
    if (dataSet != null && dataSet.isOpen() && r >= 0 && r != dataSet.getRow()) {
      try {
        dataSet.goToRow(r);
      } catch (RuntimeException e) {
        DBExceptionHandler.handleException(dataSet, this, e);
      }
      // Reselects the DataSet's actual row, so that after a failed goToRow the table does not keep
      // highlighting a row the DataSet never reached.
      seleciona();
    }
  }

  private class Ouvinte implements NavigationListener, DataChangeListener, AccessListener {
    public void navigated(NavigationEvent event) {
      seleciona();
    }

    public void dataChanged(DataChangeEvent event) {
      DBTableModel modelo = (DBTableModel) getModel();
      // If colunas() returns true the whole structure is refired; a ROW_CHANGED for row 2 of 10
      // refreshes only row 2; any other event refreshes all data.
      if (modelo.colunas()) {
        modelo.fireTableStructureChanged();
      } else if (event.getID() == DataChangeEvent.ROW_CHANGED && event.getRowAffected() >= 0
          && event.getRowAffected() < getRowCount()) {
        modelo.fireTableRowsUpdated(event.getRowAffected(), event.getRowAffected());
      } else {
        modelo.fireTableDataChanged();
      }
      seleciona();
    }

    public void postRow(DataChangeEvent event) {
      // Stops the cell editor so that its value reaches the row before the row is posted.
      if (isEditing()) {
        getCellEditor().stopCellEditing();
      }
    }

    public void accessChange(AccessEvent event) {
      DBTableModel modelo = (DBTableModel) getModel();
      // The result of colunas() is ignored here, and the structure is refired on every access
      // change.
      modelo.colunas();
      modelo.fireTableStructureChanged();
      seleciona();
    }
  }
}
