package com.fendavia.udf.beans;

import com.fendavia.udf.beans.event.LocaleChangeEvent;
import com.fendavia.udf.beans.event.LocaleChangeListener;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Guarda o Locale escolhido e o repassa aos ouvintes registrados; os ouvintes que sao componentes
 * passam a usar o novo Locale antes de serem avisados.
 */
public class LocaleChangeManager {
  private static LocaleChangeManager localeChangeManager = new LocaleChangeManager();
  private static Locale locale = Locale.getDefault();
  private List<LocaleChangeListener> listeners = new ArrayList<LocaleChangeListener>();

  public static LocaleChangeManager getLocaleChangeManager() {
    return localeChangeManager;
  }

  public static Locale getLocale() {
    return locale;
  }

  public synchronized void addLocaleChangeListener(LocaleChangeListener l) {
    listeners.add(l);
  }

  public void localeChanged(LocaleChangeEvent e) {
    locale = e.getLocale();
    List<LocaleChangeListener> ouvintes;
    synchronized (this) {
      ouvintes = new ArrayList<LocaleChangeListener>(listeners);
    }
    for (LocaleChangeListener l : ouvintes) {
      if (l instanceof Component) {
        ((Component) l).setLocale(locale);
      }
      l.localeChanged(e);
    }
  }
}
