package com.fendavia.udf.beans;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Desenha os nos do LocaleChooser; cada no ja traz o nome do seu Locale escrito nesse Locale.
 */
public class LocaleChooserCellRenderer extends DefaultTreeCellRenderer {

  public LocaleChooserCellRenderer() {
  }
}
