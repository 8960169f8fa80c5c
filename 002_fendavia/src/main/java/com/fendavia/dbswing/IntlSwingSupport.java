package com.fendavia.dbswing;

import javax.swing.UIManager;

/**
 * Poe em portugues os textos dos dialogos padrao do Swing (cores, arquivos, confirmacoes) para as
 * telas que o criam.
 */
public class IntlSwingSupport {

  public IntlSwingSupport() {
    UIManager.put("OptionPane.yesButtonText", "Sim");
    UIManager.put("OptionPane.noButtonText", "Não");
    UIManager.put("OptionPane.cancelButtonText", "Cancelar");
    UIManager.put("ColorChooser.okText", "OK");
    UIManager.put("ColorChooser.cancelText", "Cancelar");
    UIManager.put("ColorChooser.resetText", "Restaurar");
    UIManager.put("FileChooser.openButtonText", "Abrir");
    UIManager.put("FileChooser.saveButtonText", "Salvar");
    UIManager.put("FileChooser.cancelButtonText", "Cancelar");
  }
}
