/*
 * Puts a LocaleChooser tree and an InternationalClock in one frame, with the clock registered as a
 * listener of the shared LocaleChangeManager. Selecting a country node in the tree must change the
 * global locale, the clock's locale and the clock's date format. The BeanInfo's editor for
 * horizontalAlignment must turn "CENTER" into the Swing constant. Every Swing call goes through
 * Telas.noEdt.
 */
package com.fendavia.udf.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.BorderLayout;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.text.DateFormat;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

import com.fendavia.udf.KawLocaleChangeManager;
import com.fendavia.udf.Telas;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(30)
class LocaleChooserTest {

  @Test
  void escolherLocaleAvisaORelogio() throws Exception {
    JFrame frame = Telas.noEdt(() -> {
      LocaleChooser chooser = new LocaleChooser();
      chooser.addLocale(Locale.US);
      chooser.addLocale(Locale.GERMANY);
      chooser.addLocale(new Locale("pt", "BR"));
      InternationalClock relogio = new InternationalClock();
      LocaleChangeManager.getLocaleChangeManager().addLocaleChangeListener(relogio);
      JFrame f = new JFrame("Relogio");
      f.add(chooser, BorderLayout.CENTER);
      f.add(relogio, BorderLayout.SOUTH);
      f.pack();
      f.setVisible(true);
      // JTree.getNextMatch searches only visible rows, which is why the root is expanded here and
      // the language node is expanded later.
      chooser.expandRoot();
      return f;
    });
    JTree arvore = Telas.um(frame, JTree.class, t -> true);
    InternationalClock relogio = Telas.um(frame, InternationalClock.class, c -> true);

    // the user opens "Deutsch" and picks "Deutschland"
    TreePath deutsch = Telas.noEdt(() -> arvore.getNextMatch("Deutsch", 0, javax.swing.text.Position.Bias.Forward));
    assertNotNull(deutsch);
    Telas.noEdt(() -> arvore.expandPath(deutsch));
    // The prefix search starts at row 0. The country row becomes visible only once its language
    // node is expanded.
    TreePath deutschland = Telas.noEdt(() -> arvore.getNextMatch("Deutschland", 0, javax.swing.text.Position.Bias.Forward));
    Telas.noEdt(() -> arvore.setSelectionPath(deutschland));

    // These two checks run right after the selection with no wait, so the locale change must
    // already have taken effect.
    assertEquals(Locale.GERMANY, KawLocaleChangeManager.getLocale());
    assertEquals(Locale.GERMANY, relogio.getLocale());
    // Polls until the clock text parses as a German medium date and time.
    Telas.espera(() -> {
      try {
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.GERMANY).parse(relogio.getText());
        return true;
      } catch (java.text.ParseException e) {
        return false;
      }
    });
    // a ferramenta visual centraliza o relogio pelo editor que o BeanInfo da a horizontalAlignment
    PropertyEditor editor = null;
    for (PropertyDescriptor d : new InternationalClockBeanInfo().getPropertyDescriptors()) {
      if (d.getName().equals("horizontalAlignment")) {
        editor = (PropertyEditor) d.getPropertyEditorClass().getDeclaredConstructor().newInstance();
      }
    }
    // setAsText maps the constant's name to its value, an Integer, which the cast below relies on.
    editor.setAsText("CENTER");
    Object centro = editor.getValue();
    Telas.noEdt(() -> relogio.setHorizontalAlignment((Integer) centro));
    assertEquals(SwingConstants.CENTER, relogio.getHorizontalAlignment());
    Telas.fecha(frame);
  }
}
