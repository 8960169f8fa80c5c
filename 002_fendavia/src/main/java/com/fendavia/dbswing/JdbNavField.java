package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.ColumnAware;
import com.fendavia.jkx.dataset.DataSet;
import com.fendavia.jkx.dataset.Variant;

import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Busca incremental: a cada letra digitada o DataSet vai para a primeira linha cuja coluna comeca
 * com o texto (sem coluna dada, a primeira coluna de texto). Sem DataSet dado, busca no que o
 * JdbNavToolBar usaria: o do ultimo componente ligado a dados com o foco na mesma janela (ou o da
 * primeira JdbTable dela).
 */
public class JdbNavField extends JTextField implements ColumnAware {
  private static final long serialVersionUID = 1L;
  private final Vinculo vinculo = new Vinculo(this) {
    void mostra() {
    }

    Object valorDigitado() {
      return null;
    }
  };
  private DataSet doFoco;
  private final PropertyChangeListener foco = e -> {
    DataSet ds = JdbNavToolBar.dataSetDoFoco(this, e.getNewValue());
    if (ds != null) {
      doFoco = ds;
    }
  };

  public JdbNavField() {
    getDocument().addDocumentListener(new Vinculo.Mudanca(this::procura));
  }

  void procura() {
    DataSet ds = getDataSet() != null ? getDataSet()
        : doFoco != null ? doFoco : JdbNavToolBar.primeiraTabela(SwingUtilities.getWindowAncestor(this));
    if (ds == null || !ds.isOpen() || getText().isEmpty()) {
      return;
    }
    String coluna = getColumnName();
    for (int i = 0; coluna == null && i < ds.getColumnCount(); i++) {
      Column c = ds.getColumn(i);
      if (c.getDataType() == Variant.STRING && !c.isHidden()) {
        coluna = c.getColumnName();
      }
    }
    try {
      if (coluna != null) {
        ds.locate(coluna, getText(), true);
      }
    } catch (RuntimeException e) {
      DBExceptionHandler.handleException(ds, this, e);
    }
  }

  public void addNotify() {
    super.addNotify();
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", foco);
  }

  public void removeNotify() {
    KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", foco);
    super.removeNotify();
  }

  public void setDataSet(DataSet dataSet) { vinculo.setDataSet(dataSet); }
  public DataSet getDataSet() { return vinculo.getDataSet(); }
  public void setColumnName(String columnName) { vinculo.setColumnName(columnName); }
  public String getColumnName() { return vinculo.getColumnName(); }
}
