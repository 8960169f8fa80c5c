/*
 * Captures System.out while DrivesListingExample.main runs, restoring it in finally even if main
 * throws. It then checks that the output names the first file-system root with its total space and
 * prints a free-space line.
 */
package com.fendavia.udf;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(30)
class DrivesListingExampleTest {

  @Test
  void listaOsDiscosComEspaco() {
    ByteArrayOutputStream saida = new ByteArrayOutputStream();
    PrintStream antes = System.out;
    // Autoflush pushes each println into the buffer before it is read.
    System.setOut(new PrintStream(saida, true));
    try {
      DrivesListingExample.main(new String[0]);
    } finally {
      System.setOut(antes);
    }
    String texto = saida.toString();
    assertTrue(texto.contains("Drive Letter: " + File.listRoots()[0]), texto);
    assertTrue(texto.contains("\tTotal space: " + File.listRoots()[0].getTotalSpace()), texto);
    assertTrue(texto.contains("\tFree space: "), texto);
  }
}
