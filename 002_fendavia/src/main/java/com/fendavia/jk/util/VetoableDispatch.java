package com.fendavia.jk.util;

import java.util.EventListener;

/**
 * Evento que sabe se entregar ao seu ouvinte; o ouvinte pode recusa-lo.
 */
public interface VetoableDispatch {
  void vetoableDispatch(EventListener listener) throws VetoException;
}
