package com.fendavia.udf;

import com.fendavia.udf.beans.event.LocaleChangeEvent;

import java.util.Locale;

/**
 * O mesmo evento de beans.event.LocaleChangeEvent, com o nome usado em udf.
 */
public class KawLocaleChangeEvent extends LocaleChangeEvent {
  public KawLocaleChangeEvent(Object source, Locale locale) {
    super(source, locale);
  }
}
