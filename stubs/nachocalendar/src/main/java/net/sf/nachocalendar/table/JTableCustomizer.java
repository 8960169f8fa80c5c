package net.sf.nachocalendar.table;

// Stands in for NachoCalendar's JTableCustomizer: puts a DateField editor (dd/MM/yyyy) on the date
// columns of a JTable (setDefaultEditor) or on one column (setEditorForRow).

import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import net.sf.nachocalendar.components.DateField;

public class JTableCustomizer {

  private JTableCustomizer() {
  }

  private static TableCellEditor editor() {
    final JFormattedTextField campo = new DateField().getFormattedTextField();
    return new DefaultCellEditor(campo) {
      private static final long serialVersionUID = 1L;

      public Object getCellEditorValue() {
        try {
          campo.commitEdit();
        } catch (java.text.ParseException e) {
          // fica o ultimo valor valido
        }
        return campo.getValue();
      }

      public java.awt.Component getTableCellEditorComponent(JTable t, Object v, boolean s, int r, int c) {
        super.getTableCellEditorComponent(t, v, s, r, c);
        campo.setValue(v instanceof Date ? v : null);
        return campo;
      }
    };
  }

  public static void setDefaultEditor(JTable table) {
    table.setDefaultEditor(Date.class, editor());
    table.setDefaultEditor(java.sql.Date.class, editor());
  }

  public static void setEditorForRow(JTable table, int column) {
    table.getColumnModel().getColumn(column).setCellEditor(editor());
  }
}
