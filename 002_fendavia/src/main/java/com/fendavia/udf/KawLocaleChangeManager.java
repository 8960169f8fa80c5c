package com.fendavia.udf;

import com.fendavia.udf.beans.LocaleChangeManager;

/**
 * O mesmo gerente de Locale de beans.LocaleChangeManager: KawLocaleChangeManager.getLocale() e o
 * Locale escolhido por ultimo no LocaleChooser.
 */
public class KawLocaleChangeManager extends LocaleChangeManager {
}
