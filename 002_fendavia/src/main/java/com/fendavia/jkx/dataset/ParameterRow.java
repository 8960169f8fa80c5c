package com.fendavia.jkx.dataset;

/** Linha avulsa com os valores dos parametros de uma consulta. */
public class ParameterRow extends ReadWriteRow {
  private Column[] columns = new Column[0];
  private Object[] values = new Object[0];
  private boolean[] atribuido = new boolean[0];

  public ParameterRow() {
  }

  /** Define as colunas; enquanto nada for atribuido, cada uma vale o seu padrao. */
  public void setColumns(Column[] columns) {
    this.columns = columns.clone();
    values = new Object[columns.length];
    atribuido = new boolean[columns.length];
    for (int i = 0; i < columns.length; i++) {
      columns[i].ordinal = i;
    }
  }

  protected Column[] colunas() {
    return columns;
  }

  protected Object valor(int ordinal) {
    // sem valor atribuido vale o padrao da coluna
    return atribuido[ordinal] ? values[ordinal] : columns[ordinal].converte(columns[ordinal].getDefault());
  }

  protected void gravaValor(int ordinal, Object value) {
    values[ordinal] = value;
    atribuido[ordinal] = true;
  }
}
