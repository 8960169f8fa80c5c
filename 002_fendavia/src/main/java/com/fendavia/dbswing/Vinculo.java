package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.AccessEvent;
import com.fendavia.jkx.dataset.AccessListener;
import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.DataChangeEvent;
import com.fendavia.jkx.dataset.DataChangeListener;
import com.fendavia.jkx.dataset.DataSet;
import com.fendavia.jkx.dataset.NavigationEvent;
import com.fendavia.jkx.dataset.NavigationListener;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Liga um componente a uma coluna da linha corrente de um DataSet: mostra o valor quando a linha
 * ou os dados mudam, abre o DataSet quando o componente aparece na tela e grava na linha o que o
 * usuario muda (um valor que ainda nao converte fica pendente ate o post).
 */
abstract class Vinculo implements NavigationListener, DataChangeListener, AccessListener {
  final JComponent componente;
  private DataSet dataSet;
  private String columnName;
  private boolean mostrando;
  private boolean gravando;
  private boolean editado;

  Vinculo(JComponent componente) {
    this.componente = componente;
    if (componente != null) {
      componente.addHierarchyListener(e -> {
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && componente.isShowing()) {
          abre();
        }
      });
    }
  }

  /** Mostra no componente o valor da coluna (valor() e null sem linha corrente). */
  abstract void mostra();

  /** O valor que o usuario deixou no componente. */
  abstract Object valorDigitado();

  void abre() {
    if (dataSet != null && !dataSet.isOpen()) {
      try {
        dataSet.open();
      } catch (RuntimeException e) {
        DBExceptionHandler.handleException(dataSet, componente, e);
      }
    }
  }

  DataSet getDataSet() {
    return dataSet;
  }

  void setDataSet(DataSet novo) {
    if (dataSet != null) {
      dataSet.removeNavigationListener(this);
      dataSet.removeDataChangeListener(this);
      dataSet.removeAccessListener(this);
    }
    dataSet = novo;
    if (novo != null) {
      novo.addNavigationListener(this);
      novo.addDataChangeListener(this);
      novo.addAccessListener(this);
      if (componente != null && componente.isShowing()) {
        abre();
      }
    }
    atualiza();
  }

  String getColumnName() {
    return columnName;
  }

  void setColumnName(String columnName) {
    this.columnName = columnName;
    atualiza();
  }

  boolean temLinha() {
    return dataSet != null && columnName != null && dataSet.isOpen() && dataSet.getRow() >= 0
        && dataSet.hasColumn(columnName);
  }

  Object valor() {
    return temLinha() ? dataSet.getObject(columnName) : null;
  }

  Column coluna() {
    return dataSet != null && columnName != null && dataSet.hasColumn(columnName) ? dataSet.getColumn(columnName) : null;
  }

  boolean isMostrando() {
    return mostrando;
  }

  void atualiza() {
    mostrando = true;
    try {
      mostra();
    } finally {
      mostrando = false;
      editado = false;
    }
  }

  /** O usuario mudou o valor: vai para a linha (que entra em edicao) se ja converte. */
  void mudou() {
    if (mostrando) {
      return;
    }
    editado = true;
    grava(false);
  }

  /** Grava o valor pendente; avisa se nao converte. */
  void grava(boolean avisa) {
    if (!editado || dataSet == null || columnName == null || !dataSet.isOpen()) {
      return;
    }
    gravando = true;
    try {
      escreve();
      editado = false;
    } catch (RuntimeException e) {
      if (avisa) {
        DBExceptionHandler.handleException(dataSet, componente, e);
      }
    } finally {
      gravando = false;
    }
  }

  void escreve() {
    dataSet.setObject(columnName, valorDigitado());
  }

  public void navigated(NavigationEvent event) {
    if (!gravando) {
      atualiza();
    }
  }

  /** Um valor pendente (que nao converteu) so fica enquanto a linha esta em edicao: Cancelar o descarta. */
  public void dataChanged(DataChangeEvent event) {
    if (!gravando && (!editado || !dataSet.isEditing())) {
      atualiza();
    }
  }

  public void postRow(DataChangeEvent event) throws Exception {
    if (editado) {
      gravando = true;
      try {
        escreve();
        editado = false;
      } finally {
        gravando = false;
      }
    }
  }

  public void accessChange(AccessEvent event) {
    atualiza();
  }

  /**
   * Vinculo de um componente de texto: mostra o valor como texto e grava o texto a cada mudanca
   * (avisando, se nao converte, quando o foco sai).
   */
  static class Texto extends Vinculo {
    private final JTextComponent texto;

    Texto(JTextComponent texto) {
      super(texto);
      this.texto = texto;
      texto.getDocument().addDocumentListener(new Mudanca(this::mudou));
      texto.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e) {
          grava(true);
        }
      });
    }

    /** O que o componente mostra da linha corrente. */
    Object exibido() {
      return valor();
    }

    void mostra() {
      Object v = exibido();
      String t = v == null ? "" : v.toString();
      if (!t.equals(texto.getText())) {
        texto.setText(t);
      }
    }

    Object valorDigitado() {
      return texto.getText();
    }
  }

  /** Cada mudanca do texto chama a acao dada. */
  static class Mudanca implements DocumentListener {
    private final Runnable acao;

    Mudanca(Runnable acao) {
      this.acao = acao;
    }

    public void insertUpdate(DocumentEvent e) { acao.run(); }
    public void removeUpdate(DocumentEvent e) { acao.run(); }
    public void changedUpdate(DocumentEvent e) { acao.run(); }
  }
}
