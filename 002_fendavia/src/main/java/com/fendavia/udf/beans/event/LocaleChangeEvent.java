/*
 * Carries the newly chosen Locale; LocaleChangeManager.localeChanged stores it as the shared
 * Locale before notifying the listeners.
 */
package com.fendavia.udf.beans.event;

import java.util.EventObject;
import java.util.Locale;

/**
 * Avisa que o usuario escolheu outro Locale.
 */
public class LocaleChangeEvent extends EventObject {
  private Locale locale;

  public LocaleChangeEvent(Object source, Locale locale) {
    super(source);
    this.locale = locale;
  }

  public Locale getLocale() {
    return locale;
  }
}
