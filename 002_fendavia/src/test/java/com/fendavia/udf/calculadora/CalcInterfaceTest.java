/*
 * Drives the calculator window by sending ActionEvents to its AWT buttons, located by label, and
 * reading the display text field. abre gives each test a fresh window and fecha closes it. Within
 * one test the calculator keeps its state from one key sequence to the next, which is why later
 * sequences start with AC.
 */
package com.fendavia.udf.calculadora;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Button;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;

import com.fendavia.udf.Telas;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(30)
class CalcInterfaceTest {
  private CalcInterface calc;

  @BeforeEach
  void abre() throws Exception {
    calc = Telas.noEdt(CalcInterface::new);
    Telas.noEdt(() -> calc.setVisible(true));
  }

  @AfterEach
  void fecha() throws Exception {
    Telas.fecha(calc);
  }

  /** Presses the keys (button labels) in order and returns the display. */
  private String teclas(String... labels) throws Exception {
    for (String l : labels) {
      // The button is looked up by its label on each press. The event carries the button's own
      // action command, as a real click would.
      Button b = Telas.um(calc, Button.class, x -> l.equals(x.getLabel()));
      Telas.noEdt(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
    }
    return Telas.noEdt(() -> Telas.um(calc, TextField.class, t -> true).getText());
  }

  @Test
  void operacoes() throws Exception {
    assertEquals(12.0, Double.parseDouble(teclas("7", "+", "5", "=")));
    assertEquals(56.0, Double.parseDouble(teclas("AC", "7", "*", "8", "=")));
    assertEquals(2.5, Double.parseDouble(teclas("AC", "5", "/", "2", "=")));
    // Multi-digit entry: 9 - 12 gives -3.
    assertEquals(-3.0, Double.parseDouble(teclas("AC", "9", "-", "1", "2", "=")));
    assertEquals(8.0, Double.parseDouble(teclas("AC", "2", "x^y", "3", "=")));
    // Unary keys act on the display at once, with no "=": the square root of 9 is 3 and 1/x of 4
    // is 0.25.
    assertEquals(3.0, Double.parseDouble(teclas("AC", "9", "sqrt")));
    assertEquals(0.25, Double.parseDouble(teclas("AC", "4", "1/x")));
    assertEquals(-4.0, Double.parseDouble(teclas("AC", "4", "+/-")));
    assertEquals(1.5, Double.parseDouble(teclas("AC", "1", ".", "5")));
  }

  @Test
  void memoria() throws Exception {
    // Stores 6, after which the memory indicator label shows "M" padded with spaces.
    teclas("AC", "6", "M+");
    assertEquals(" M ", Telas.noEdt(() -> Telas.um(calc, Label.class, l -> l.getText().trim().equals("M")).getText()));
    // Memory becomes 6 + 2 - 1 = 7. The AC keys clear only the display, not the memory.
    teclas("AC", "2", "M+", "AC", "1", "M-", "AC");
    assertEquals(7.0, Double.parseDouble(teclas("Mr/Mc")));
    // a second recall with the memory on display clears it
    teclas("Mr/Mc");
    // Once memory is cleared, a recall after AC shows 0.
    assertEquals(0.0, Double.parseDouble(teclas("AC", "Mr/Mc")));
  }
}
