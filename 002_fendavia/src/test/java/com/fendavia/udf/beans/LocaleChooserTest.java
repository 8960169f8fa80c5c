package com.fendavia.udf.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JTree;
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
      chooser.expandRoot();
      return f;
    });
    JTree arvore = Telas.um(frame, JTree.class, t -> true);
    InternationalClock relogio = Telas.um(frame, InternationalClock.class, c -> true);

    // the user opens "Deutsch" and picks "Deutschland"
    TreePath deutsch = Telas.noEdt(() -> arvore.getNextMatch("Deutsch", 0, javax.swing.text.Position.Bias.Forward));
    assertNotNull(deutsch);
    Telas.noEdt(() -> arvore.expandPath(deutsch));
    TreePath deutschland = Telas.noEdt(() -> arvore.getNextMatch("Deutschland", 0, javax.swing.text.Position.Bias.Forward));
    Telas.noEdt(() -> arvore.setSelectionPath(deutschland));

    assertEquals(Locale.GERMANY, KawLocaleChangeManager.getLocale());
    assertEquals(Locale.GERMANY, relogio.getLocale());
    Telas.espera(() -> {
      try {
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.GERMANY).parse(relogio.getText());
        return true;
      } catch (java.text.ParseException e) {
        return false;
      }
    });
    Telas.fecha(frame);
  }
}
