/*
 * Toolbar whose buttons navigate and edit a DataSet. The DataSet is either set explicitly or, when
 * none is set, taken from the data-aware component that gains permanent focus in the same window.
 * If neither applies, it falls back to the first JdbTable in the window once the toolbar is shown.
 * liga moves the navigation, data-change and access listeners to the current DataSet. Every event
 * and button click reruns estados, which enables only the buttons whose action applies.
 */
package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.AccessEvent;
import com.fendavia.jkx.dataset.AccessListener;
import com.fendavia.jkx.dataset.DataChangeEvent;
import com.fendavia.jkx.dataset.DataChangeListener;
import com.fendavia.jkx.dataset.DataSet;
import com.fendavia.jkx.dataset.NavigationEvent;
import com.fendavia.jkx.dataset.NavigationListener;
import com.fendavia.jkx.sql.dataset.QueryDataSet;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Barra de navegacao de um DataSet: primeiro, anterior, proximo, ultimo, incluir, excluir, gravar a
 * linha (post), cancelar, repetir a linha anterior (ditto), atualizar e salvar no banco. Cada botao
 * so fica habilitado quando a acao cabe; sem DataSet dado, segue o do componente com o foco na
 * mesma janela (ou o da primeira JdbTable dela).
 */
public class JdbNavToolBar extends JToolBar implements NavigationListener, DataChangeListener, AccessListener {
  private static final long serialVersionUID = 1L;
  /** estado de botao: escondido */
  public static final int HIDDEN = 4;

  private DataSet dataSet;
  /**
   * True once setDataSet received a non-null DataSet, which stops focus tracking from replacing
   * it. Passing null clears the flag and resumes tracking.
   */
  private boolean dataSetDado;
  /**
   * Each action lambda reads the dataSet field at click time, not when the button is built.
   * Buttons are added to the toolbar in declaration order.
   */
  private final JButton first = botao("|<", "Primeiro", () -> dataSet.first());
  private final JButton prior = botao("<", "Anterior", () -> dataSet.prior());
  private final JButton next = botao(">", "Proximo", () -> dataSet.next());
  private final JButton last = botao(">|", "Ultimo", () -> dataSet.last());
  private final JButton insert = botao("+", "Incluir", () -> dataSet.insertRow(false));
  private final JButton delete = botao("-", "Excluir", () -> dataSet.deleteRow());
  private final JButton post = botao("\u2713", "Gravar", () -> dataSet.post());
  private final JButton cancel = botao("x", "Cancelar", () -> dataSet.cancel());
  private final JButton ditto = botao("\"", "Repetir", this::repete);
  private final JButton refresh = botao("\u21bb", "Atualizar", () -> dataSet.refresh());
  private final JButton save = botao("S", "Salvar", this::salva);
  /**
   * The new focus owner is used only if it is in this window and yields a DataSet. Focusing a
   * component without one keeps the current binding.
   */
  private final PropertyChangeListener foco = e -> {
    DataSet ds = dataSetDado ? null : dataSetDoFoco(this, e.getNewValue());
    if (ds != null) {
      liga(ds);
    }
  };

  public JdbNavToolBar() {
    setFloatable(false);
    estados();
  }

  private JButton botao(String texto, String nome, Runnable acao) {
    JButton b = new JButton(texto);
    b.setName(nome);
    b.setToolTipText(nome);
    // Buttons are not focusable, so a click leaves focus on the edited component and does not
    // trigger a rebind.
    b.setFocusable(false);
    b.addActionListener(e -> {
      // Failures are reported instead of propagating. Button states are refreshed either way,
      // since the action may already have moved or changed the DataSet.
      try {
        acao.run();
      } catch (RuntimeException ex) {
        DBExceptionHandler.handleException(dataSet, this, ex);
      }
      estados();
    });
    add(b);
    return b;
  }

  /** Copia para a linha em edicao os valores da linha anterior. */
  private void repete() {
    int r = dataSet.getRow();
    // At row 0 there is no previous row, so the loop does nothing. Row ids, auto-increment columns
    // and non-resolvable columns are skipped. For example, at row 3 every other column receives
    // row 2's value.
    for (int c = 0; r > 0 && c < dataSet.getColumnCount(); c++) {
      if (!dataSet.getColumn(c).isRowId() && !dataSet.getColumn(c).isAutoIncrement() && dataSet.getColumn(c).isResolvable()) {
        dataSet.setObject(c, dataSet.getValueAt(r - 1, c));
      }
    }
  }

  private void salva() {
    // The current row is posted first so that pending edits are included. Save is enabled only
    // when the storage is a QueryDataSet, matching the cast on the next line.
    dataSet.post();
    ((QueryDataSet) dataSet.getStorageDataSet()).saveChanges();
  }

  public void setDataSet(DataSet dataSet) {
    dataSetDado = dataSet != null;
    liga(dataSet);
  }

  public DataSet getDataSet() {
    return dataSet;
  }

  private void liga(DataSet ds) {
    // Listeners are removed from the old DataSet so it no longer drives this toolbar. Binding null
    // disables every button.
    if (dataSet != null) {
      dataSet.removeNavigationListener(this);
      dataSet.removeDataChangeListener(this);
      dataSet.removeAccessListener(this);
    }
    dataSet = ds;
    if (ds != null) {
      ds.addNavigationListener(this);
      ds.addDataChangeListener(this);
      ds.addAccessListener(this);
    }
    estados();
  }

  public void addNotify() {
    super.addNotify();
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", foco);
    // Deferred so the window ancestor and its components are in place before the search. It binds
    // only when no DataSet was set and focus has not already supplied one.
    SwingUtilities.invokeLater(() -> {
      Window w = SwingUtilities.getWindowAncestor(this);
      if (!dataSetDado && dataSet == null && w != null) {
        liga(primeiraTabela(w));
      }
    });
  }

  public void removeNotify() {
    KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", foco);
    super.removeNotify();
  }

  /** O DataSet do componente ligado a dados que ganhou o foco na janela do dono, ou null. */
  static DataSet dataSetDoFoco(Component dono, Object focado) {
    // The focused component must share the owner's window, so focus changes in other windows are
    // ignored.
    return focado instanceof Component
        && SwingUtilities.getWindowAncestor((Component) focado) == SwingUtilities.getWindowAncestor(dono)
        ? DBDisposeMonitor.dataSetDe((Component) focado) : null;
  }

  static DataSet primeiraTabela(Component c) {
    if (c instanceof JdbTable) {
      return ((JdbTable) c).getDataSet();
    }
    if (c instanceof java.awt.Container) {
      for (Component filho : ((java.awt.Container) c).getComponents()) {
        // Depth-first search. A JdbTable with a null DataSet does not stop the search, and later
        // components are still tried.
        DataSet ds = primeiraTabela(filho);
        if (ds != null) {
          return ds;
        }
      }
    }
    return null;
  }

  /** Habilita cada botao conforme o estado do DataSet. */
  private void estados() {
    // aberto guards every other call, so a null or closed DataSet disables all buttons.
    boolean aberto = dataSet != null && dataSet.isOpen();
    boolean editando = aberto && dataSet.isEditing();
    first.setEnabled(aberto && !dataSet.atFirst());
    prior.setEnabled(aberto && !dataSet.atFirst());
    next.setEnabled(aberto && !dataSet.atLast());
    last.setEnabled(aberto && !dataSet.atLast());
    insert.setEnabled(aberto);
    delete.setEnabled(aberto && dataSet.getRowCount() > 0);
    post.setEnabled(editando);
    cancel.setEnabled(editando);
    // Ditto needs a previous row, matching the r > 0 check in repete.
    ditto.setEnabled(editando && dataSet.getRow() > 0);
    refresh.setEnabled(aberto);
    // Save requires unsaved changes and QueryDataSet storage, the type salva casts to.
    save.setEnabled(aberto && dataSet.isModified() && dataSet.getStorageDataSet() instanceof QueryDataSet);
  }

  public void setShowTooltips(boolean show) {
    // Tooltip text comes from each button's name, so turning tooltips back on restores them.
    for (Component c : getComponents()) {
      if (c instanceof JButton) {
        ((JButton) c).setToolTipText(show ? c.getName() : null);
      }
    }
  }

  public void setButtonStateInsert(int state) { insert.setVisible(state != HIDDEN); }
  public void setButtonStateDelete(int state) { delete.setVisible(state != HIDDEN); }
  public void setButtonStatePost(int state) { post.setVisible(state != HIDDEN); }
  public void setButtonStateCancel(int state) { cancel.setVisible(state != HIDDEN); }
  public void setButtonStateDitto(int state) { ditto.setVisible(state != HIDDEN); }
  public void setButtonStateRefresh(int state) { refresh.setVisible(state != HIDDEN); }
  public void setButtonStateSave(int state) { save.setVisible(state != HIDDEN); }

  public void navigated(NavigationEvent event) { estados(); }
  public void dataChanged(DataChangeEvent event) { estados(); }
  public void postRow(DataChangeEvent event) { }
  public void accessChange(AccessEvent event) { estados(); }
}
