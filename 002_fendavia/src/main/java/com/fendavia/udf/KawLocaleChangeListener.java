/*
 * Listener contract for objects notified through localeChanged of a KawLocaleChangeEvent.
 */
package com.fendavia.udf;

import java.util.EventListener;

public interface KawLocaleChangeListener extends EventListener{
	void localeChanged(KawLocaleChangeEvent event);

}
