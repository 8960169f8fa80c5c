package com.fendavia.jkx.dataset;

import java.util.EventListener;

/** Avisado quando a linha corrente do DataSet muda. */
public interface NavigationListener extends EventListener {
  void navigated(NavigationEvent event);
}
