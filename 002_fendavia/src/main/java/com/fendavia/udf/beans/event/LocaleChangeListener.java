/*
 * Called by LocaleChangeManager on each registered listener after the Locale changes.
 */
package com.fendavia.udf.beans.event;

import java.util.EventListener;

public interface LocaleChangeListener extends EventListener {
  void localeChanged(LocaleChangeEvent e);
}
