/*
 * Rasterises the label's current icon into an RGB image, encodes it as JPEG in memory and sends
 * the bytes as a JPEG document to the default print service. An encoding failure is rewrapped as
 * PrintException, so callers deal with one exception type.
 */
package farmacia.util;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.Icon;
import javax.swing.JLabel;

// Imprime a imagem mostrada no rotulo (nota ou receita) na impressora padrao, por javax.print.
public class Impressao {

	private JLabel label;

	public Impressao(JLabel label) {
		this.label = label;
	}

	public void actionPerformed() throws PrintException {
		Icon icone = label.getIcon();
		PrintService impressora = PrintServiceLookup.lookupDefaultPrintService();
		// Both are checked before drawing. When both are missing, the icon message wins.
		if (icone == null || impressora == null) {
			throw new PrintException(icone == null ? "Nenhuma imagem para imprimir" : "Nenhuma impressora instalada");
		}
		// TYPE_INT_RGB has no alpha and starts black, so transparent parts of the icon print as
		// black. A zero width or height makes this constructor throw.
		BufferedImage img = new BufferedImage(icone.getIconWidth(), icone.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = img.createGraphics();
		icone.paintIcon(label, g, 0, 0);
		g.dispose();
		ByteArrayOutputStream bytesImg = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "jpg", bytesImg);
		} catch (java.io.IOException e) {
			throw new PrintException(e);
		}
		// print throws PrintException if the printer does not accept the JPEG input-stream flavor.
		impressora.createPrintJob().print(new SimpleDoc(new ByteArrayInputStream(bytesImg.toByteArray()),
				DocFlavor.INPUT_STREAM.JPEG, null), new HashPrintRequestAttributeSet());
	}
}
