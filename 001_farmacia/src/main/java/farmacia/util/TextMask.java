/*
 * Builds a MaskFormatter from a pattern. An invalid pattern is only printed, and null is returned.
 */
package farmacia.util;

import java.text.ParseException;

import javax.swing.text.MaskFormatter;

public class TextMask {

	// Mascara de campo (# = digito), para JFormattedTextField
	public MaskFormatter Mascara(String mascara) {
		MaskFormatter mask = null;
		try {
			mask = new MaskFormatter(mascara);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return mask;
	}
}
