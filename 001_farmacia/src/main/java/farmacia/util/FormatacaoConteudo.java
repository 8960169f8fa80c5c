package farmacia.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

// Renderizador de celula: chamado com uma cor como valor, guarda-a como fundo da coluna
// (VerAutorizacaoEstorno destaca assim a coluna editavel "Qtd Devolvida").
public class FormatacaoConteudo extends DefaultTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof Color) {
			setBackground((Color) value);
			return this;
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
