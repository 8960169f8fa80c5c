/*
 * Accepts print jobs through javax.print, but each job's bytes are only copied into a new file.
 * The request attributes passed to print, such as copies, are ignored. Unlike the JDK's own print
 * services, it never sends events to job listeners.
 */
package impressora;

// Stands in for a printer: a javax.print PrintService whose jobs are written, one file each, to the folder
// named by the system property "impressora.pasta" (default: <java.io.tmpdir>/impressora).

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

public class ImpressoraArquivo implements PrintService {

	private static final DocFlavor[] FORMATOS = { DocFlavor.INPUT_STREAM.JPEG, DocFlavor.INPUT_STREAM.PNG,
			DocFlavor.INPUT_STREAM.GIF, DocFlavor.INPUT_STREAM.AUTOSENSE, DocFlavor.BYTE_ARRAY.JPEG,
			DocFlavor.BYTE_ARRAY.PNG, DocFlavor.BYTE_ARRAY.GIF, DocFlavor.BYTE_ARRAY.AUTOSENSE };

	/** Pasta onde cada trabalho vira um arquivo. */
	public static File pasta() {
		return new File(System.getProperty("impressora.pasta",
				System.getProperty("java.io.tmpdir") + File.separator + "impressora"));
	}

	public String getName() {
		return "Impressora em arquivo";
	}

	public DocPrintJob createPrintJob() {
		final PrintService servico = this;
		return new DocPrintJob() {
			public PrintService getPrintService() {
				return servico;
			}

			public PrintJobAttributeSet getAttributes() {
				return new HashPrintJobAttributeSet();
			}

			public void addPrintJobListener(PrintJobListener listener) {
			}

			public void removePrintJobListener(PrintJobListener listener) {
			}

			public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
			}

			public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
			}

			public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
				if (!isDocFlavorSupported(doc.getDocFlavor())) {
					throw new PrintException("Formato não suportado: " + doc.getDocFlavor());
				}
				try (InputStream in = doc.getStreamForBytes()) {
					Files.createDirectories(pasta().toPath());
					Path arquivo = Files.createTempFile(pasta().toPath(), "trabalho-",
							"." + doc.getDocFlavor().getMediaSubtype());
					Files.copy(in, arquivo, StandardCopyOption.REPLACE_EXISTING);
				} catch (Exception e) {
					throw new PrintException(e);
				}
			}
		};
	}

	public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
	}

	public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
	}

	public PrintServiceAttributeSet getAttributes() {
		return new HashPrintServiceAttributeSet(new PrinterName(getName(), null));
	}

	public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
		return category.cast(getAttributes().get(category));
	}

	public DocFlavor[] getSupportedDocFlavors() {
		return FORMATOS.clone();
	}

	public boolean isDocFlavorSupported(DocFlavor flavor) {
		for (DocFlavor f : FORMATOS) {
			if (f.equals(flavor)) {
				return true;
			}
		}
		return false;
	}

	public Class<?>[] getSupportedAttributeCategories() {
		return new Class<?>[0];
	}

	public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
		return false;
	}

	public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
		return null;
	}

	public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
		return null;
	}

	public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) {
		return false;
	}

	/**
	 * Returns null, which the PrintService contract reads as no requested attribute being
	 * unsupported, while isAttributeValueSupported answers false for every value.
	 */
	public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
		return null;
	}

	public ServiceUIFactory getServiceUIFactory() {
		return null;
	}
}
