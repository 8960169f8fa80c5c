package net.sf.nachocalendar.components;

// Stands in for NachoCalendar's DateField: a date typed as dd/MM/yyyy in a plain Swing formatted field,
// whose value is the java.util.Date (or null).

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.text.DateFormatter;

public class DateField extends JPanel {
  private static final long serialVersionUID = 1L;
  private final JFormattedTextField campo;

  public DateField() {
    super(new BorderLayout());
    SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
    formato.setLenient(false);
    campo = new JFormattedTextField(new DateFormatter(formato));
    add(campo, BorderLayout.CENTER);
  }

  public JFormattedTextField getFormattedTextField() {
    return campo;
  }
}
