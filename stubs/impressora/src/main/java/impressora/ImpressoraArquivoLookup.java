package impressora;

// Stands in for the printers of the machine: javax.print finds this lookup through
// META-INF/services/javax.print.PrintServiceLookup and gets one printer that writes each job to a file.

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

public class ImpressoraArquivoLookup extends PrintServiceLookup {

	private final ImpressoraArquivo impressora = new ImpressoraArquivo();

	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
		if (flavor != null && !impressora.isDocFlavorSupported(flavor)) {
			return new PrintService[0];
		}
		return getPrintServices();
	}

	public PrintService[] getPrintServices() {
		return new PrintService[] { impressora };
	}

	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
		return new MultiDocPrintService[0];
	}

	public PrintService getDefaultPrintService() {
		return impressora;
	}
}
