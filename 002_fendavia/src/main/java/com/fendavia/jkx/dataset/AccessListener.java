package com.fendavia.jkx.dataset;

import java.util.EventListener;

/** Avisado quando o DataSet abre, fecha ou muda de colunas. */
public interface AccessListener extends EventListener {
  void accessChange(AccessEvent event);
}
