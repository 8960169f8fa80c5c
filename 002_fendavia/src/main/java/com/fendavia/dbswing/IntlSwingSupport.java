package com.fendavia.dbswing;

import com.fendavia.udf.fendavia;

import javax.swing.UIManager;

/**
 * Poe em portugues os textos dos dialogos padrao do Swing (cores, arquivos, confirmacoes) para as
 * telas que o criam.
 */
public class IntlSwingSupport {

  public IntlSwingSupport() {
    fendavia.traduzirUI();
    UIManager.put("ColorChooser.okText", "OK");
    UIManager.put("ColorChooser.cancelText", "Cancelar");
    UIManager.put("ColorChooser.resetText", "Restaurar");
  }
}
