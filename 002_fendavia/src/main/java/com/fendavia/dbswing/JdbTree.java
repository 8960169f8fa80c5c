/*
 * Shows the DataSet as a tree in which the root carries the table name and each child holds one
 * row's value of the bound column. The child's index is the row number. The Vinculo rebuilds the
 * whole model on every navigation or data change and selects the child of the current row.
 * Selecting a child moves the DataSet to that child's index. The isMostrando guard keeps the
 * rebuild's own selection from calling goToRow.
 */
package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.ColumnAware;
import com.fendavia.jkx.dataset.DataSet;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/** Arvore com um no por linha do DataSet (o valor da coluna); escolher um no vai para a linha. */
public class JdbTree extends JTree implements ColumnAware {
  private static final long serialVersionUID = 1L;
  private final Vinculo vinculo = new Vinculo(this) {
    void mostra() {
      DataSet ds = getDataSet();
      // With no DataSet the root label is an empty string.
      DefaultMutableTreeNode raiz = new DefaultMutableTreeNode(ds == null ? "" : ds.getTableName());
      if (temLinha()) {
        // The column ordinal is looked up once and reused for every row.
        int o = ds.ordinal(getColumnName());
        for (int r = 0; r < ds.getRowCount(); r++) {
          raiz.add(new DefaultMutableTreeNode(ds.getValueAt(r, o)));
        }
      }
      setModel(new DefaultTreeModel(raiz));
      // Children are added in row order, so the current row 3 maps to the fourth child.
      if (temLinha()) {
        setSelectionPath(new TreePath(new Object[]{raiz, raiz.getChildAt(ds.getRow())}));
      }
    }

    Object valorDigitado() {
      // The tree writes nothing back, so it offers no typed value.
      return null;
    }
  };

  public JdbTree() {
    addTreeSelectionListener(e -> {
      TreePath p = e.getNewLeadSelectionPath();
      // A path count of 2 means a child node; selecting the root (count 1) or clearing the
      // selection (null) does not navigate.
      if (!vinculo.isMostrando() && p != null && p.getPathCount() == 2 && vinculo.temLinha()) {
        DefaultMutableTreeNode no = (DefaultMutableTreeNode) p.getLastPathComponent();
        try {
          // The node's index under the root is its row number, because mostra adds one child per
          // row in order.
          getDataSet().goToRow(no.getParent().getIndex(no));
        } catch (RuntimeException ex) {
          DBExceptionHandler.handleException(getDataSet(), this, ex);
        }
      }
    });
  }

  public void setDataSet(DataSet dataSet) { vinculo.setDataSet(dataSet); }
  public DataSet getDataSet() { return vinculo.getDataSet(); }
  public void setColumnName(String columnName) { vinculo.setColumnName(columnName); }
  public String getColumnName() { return vinculo.getColumnName(); }
}
