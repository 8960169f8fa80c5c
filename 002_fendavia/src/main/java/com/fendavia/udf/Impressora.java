/*
 * Takes a screenshot of a screen area the size of a component, starting at the given screen
 * coordinates, saves it as a JPEG in the user path and prints it. Printing sends the file to the
 * first print service that accepts JPEG streams on A4 paper, and returns false if no such service
 * exists.
 */
package com.fendavia.udf;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;

public class Impressora {
    public void impressaoDaTela(Component comp, int x, int y) throws Exception {
        String caminho = fendavia.getUserPath() + "img_tmp.jpg";//caminho do arquivo
        int largura = comp.getWidth();
        int altura = comp.getHeight();
        Rectangle retangulo = new Rectangle(x, y, largura, altura);
        Robot robot = new Robot();
        BufferedImage imagem = robot.createScreenCapture(retangulo);
        // The same file name is reused, so each capture overwrites the previous image.
        ImageIO.write(imagem, "jpg", new File(caminho));
        imprimirArquivo(caminho);
       }

    public boolean imprimirArquivo(String arquivo) throws Exception {

        FileInputStream arq = null;
        arq = new FileInputStream(arquivo);
        if (arq==null) {
            return false;
        }
        try {

// define o tipo do arquivo
        DocFlavor formatoDoc = DocFlavor.INPUT_STREAM.JPEG;
        Doc documento = new SimpleDoc(arq, formatoDoc, null);

// define os atributos do arquivo
        PrintRequestAttributeSet configuracoes = new HashPrintRequestAttributeSet();
        configuracoes.add(MediaSizeName.ISO_A4);

        // Only services that accept both the JPEG flavor and the A4 attribute are returned; of
        // these, only the first is used.
        PrintService[] servicos = PrintServiceLookup.lookupPrintServices(formatoDoc, configuracoes);

        if (servicos.length> 0) {
            DocPrintJob job = servicos[0].createPrintJob();
            job.print(documento, configuracoes);
            return true;}

        return false;
        } finally {
            // The stream is closed on every path, whether or not a service was found or printing
            // threw.
            arq.close();
        }


    }
}
