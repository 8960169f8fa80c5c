package com.fendavia.udf.beans;

import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * No da arvore do LocaleChooser: guarda o Locale e mostra seu nome.
 */
public class LocaleChooserNodeData extends DefaultMutableTreeNode {
  private Locale locale;

  public LocaleChooserNodeData(String texto) {
    super(texto);
  }

  public LocaleChooserNodeData(Locale locale) {
    super(locale.getDisplayName(locale));
    this.locale = locale;
  }

  public Locale getLocale() {
    return locale;
  }
}
