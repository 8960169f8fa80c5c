/*
 * Unit tests for fendavia's static helpers. They cover the round trip of password encryption, the
 * settings paths under a temporary home, reading settings and the database values from the
 * properties file, and keeping default values. They also cover the string, number, date and e-mail
 * conversions and the schema check. Only the second test needs a home folder; the other two use no
 * files.
 */
package com.fendavia.udf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.GregorianCalendar;
import java.util.Properties;

import javax.crypto.BadPaddingException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(30)
class FendaviaTest {

  @Test
  void senhaCriptografadaVoltaAoOriginal() throws Exception {
    // The space and accented letters check that non-ASCII text survives the round trip.
    String cifrada = fendavia.Criptografar("s3nh@ çá");
    assertNotEquals("s3nh@ çá", cifrada);
    assertFalse(cifrada.contains("s3nh"));
    assertEquals("s3nh@ çá", fendavia.Descriptografar(cifrada));
    // An empty string encrypts and decrypts back to empty.
    assertEquals("", fendavia.Descriptografar(fendavia.Criptografar("")));
    // a value that was not written by Criptografar does not decrypt
    assertThrows(BadPaddingException.class, () -> fendavia.Descriptografar("AAAAAAAAAAAAAAAAAAAAAA=="));
  }

  @Test
  void configuracaoGravadaEhLidaDeVolta() throws Exception {
    File home = Telas.homeTemporario();
    // The user path ends with a separator, so file names are appended directly, as the
    // default-values file name is below.
    assertEquals(home.getAbsolutePath() + File.separator, fendavia.getUserPath());
    assertEquals(new File(home, ".JKawFlex.properties").getAbsolutePath(), fendavia.getFileNamePropertiesJKawFlex());
    // a missing settings file is created empty, so the settings screen can open
    assertTrue(fendavia.getPropertiesJKawFlex().isEmpty());

    Properties p = new Properties();
    p.setProperty("Caminho", "localhost");
    p.setProperty("BD", "postgreSQL");
    p.setProperty("senha", fendavia.Criptografar("postgres"));
    p.store(new FileOutputStream(fendavia.getFileNamePropertiesJKawFlex()), null);
    // caminhoBD reads the Caminho key and getNomeBD reads the BD key.
    assertEquals("localhost", fendavia.caminhoBD());
    assertEquals("postgreSQL", fendavia.getNomeBD());
    assertEquals("postgres", fendavia.Descriptografar(fendavia.getPropertiesJKawFlex().getProperty("senha")));

    // default values are kept between calls, as Login sets then stores them
    fendavia.getDefaultValue().setProperty("Login.usuario", "maria");
    fendavia.getDefaultValue().store(new FileOutputStream(fendavia.getUserPath() + ".JKawDefaulValue.properties"), null);
    Properties lido = new Properties();
    lido.load(new java.io.FileInputStream(new File(home, ".JKawDefaulValue.properties")));
    assertEquals("maria", lido.getProperty("Login.usuario"));
  }

  @Test
  void conversoes() {
    // Surrounding spaces are trimmed; empty or non-numeric text gives 0.
    assertEquals(42, fendavia.StringtoInteiro(" 42 "));
    assertEquals(0, fendavia.StringtoInteiro(""));
    assertEquals(0, fendavia.StringtoInteiro("x"));
    assertEquals("7", fendavia.InteirotoString(7));
    // Calendar months count from zero, so month 2 is March and prints as "03".
    assertEquals("05/03/2024", fendavia.DatetoString(new GregorianCalendar(2024, 2, 5).getTime(), "dd/MM/yyyy"));
    assertTrue(fendavia.validaEmail("ana.silva@empresa.com.br"));
    // Rejected for having no domain; the next address is rejected for its space.
    assertFalse(fendavia.validaEmail("ana@"));
    assertFalse(fendavia.validaEmail("ana silva@empresa.com"));
    // The first two names count as standard schemas, while "produto" does not.
    assertTrue(fendavia.isEsquemaPadrao("padrao.empresa"));
    assertTrue(fendavia.isEsquemaPadrao("usuario"));
    assertFalse(fendavia.isEsquemaPadrao("produto"));
  }
}
