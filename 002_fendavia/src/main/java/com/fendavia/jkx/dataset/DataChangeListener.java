package com.fendavia.jkx.dataset;

import java.util.EventListener;

/** Avisado quando os dados mudam; postRow e chamado antes de gravar a linha em edicao,
 *  para o componente passar a ela o que o usuario digitou (uma excecao impede a gravacao). */
public interface DataChangeListener extends EventListener {
  void dataChanged(DataChangeEvent event);

  void postRow(DataChangeEvent event) throws Exception;
}
