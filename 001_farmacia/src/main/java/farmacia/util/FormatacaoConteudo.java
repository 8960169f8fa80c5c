package farmacia.util;

import javax.swing.table.DefaultTableCellRenderer;

// Forma minima: a formatacao da celula vem com a issue 4.
public class FormatacaoConteudo extends DefaultTableCellRenderer {
}
