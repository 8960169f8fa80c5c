/*
 * Fills the inherited strings array, when constructed, with four fixed labels, two of them in
 * Portuguese.
 */
package com.fendavia.jkx.swing;

import com.fendavia.jk.util.StringArrayResourceBundle;

public class ResTable extends StringArrayResourceBundle {
    public ResTable() {
      strings = new String[] {
          "Password",
          "OK",
          "Cancela",
          "Usuario",
      };
    }
  }
