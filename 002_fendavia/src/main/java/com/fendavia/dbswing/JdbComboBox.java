package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.Column;
import com.fendavia.jkx.dataset.ColumnAware;
import com.fendavia.jkx.dataset.DataSet;
import com.fendavia.jkx.dataset.PickListDescriptor;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Lista ligada a uma coluna da linha corrente de um DataSet. Se a coluna tem lista de escolha
 * (PickListDescriptor), oferece as linhas dela e escolher uma copia os seus valores para as colunas
 * de destino; senao oferece os itens dados e grava o item escolhido.
 */
public class JdbComboBox extends JComboBox<Object> implements ColumnAware {
  private static final long serialVersionUID = 1L;
  private final Vinculo vinculo = new Vinculo(this) {
    void mostra() {
      PickListDescriptor lista = pickList();
      if (lista != null) {
        carrega(lista);
        setSelectedIndex(temLinha() ? lista.find(getDataSet()) : -1);
      } else {
        Object v = valor();
        setSelectedItem(v == null ? null : v.toString());
      }
    }

    Object valorDigitado() {
      return getSelectedItem();
    }

    void escreve() {
      PickListDescriptor lista = pickList();
      if (lista != null && getSelectedIndex() >= 0) {
        lista.pick(getSelectedIndex(), getDataSet());
      } else {
        super.escreve();
      }
    }
  };

  public JdbComboBox() {
    addActionListener(e -> vinculo.mudou());
  }

  private PickListDescriptor pickList() {
    Column c = vinculo.coluna();
    return c == null ? null : c.getPickList();
  }

  /** Um item por linha da lista de escolha, com as colunas que ela mostra. */
  private void carrega(PickListDescriptor lista) {
    DataSet ds = lista.getPickListDataSet();
    if (!ds.isOpen()) {
      ds.open();
    }
    DefaultComboBoxModel<Object> modelo = new DefaultComboBoxModel<>();
    for (int r = 0; r < ds.getRowCount(); r++) {
      StringBuilder item = new StringBuilder();
      for (String coluna : lista.getPickListDisplayColumns()) {
        Object v = ds.getValueAt(r, ds.ordinal(coluna.trim()));
        item.append(item.length() == 0 ? "" : " - ").append(v == null ? "" : v);
      }
      modelo.addElement(item.toString());
    }
    setModel(modelo);
  }

  public void setItems(String[] items) {
    setModel(new DefaultComboBoxModel<Object>(items));
  }

  public void setDataSet(DataSet dataSet) { vinculo.setDataSet(dataSet); }
  public DataSet getDataSet() { return vinculo.getDataSet(); }
  public void setColumnName(String columnName) { vinculo.setColumnName(columnName); }
  public String getColumnName() { return vinculo.getColumnName(); }
}
