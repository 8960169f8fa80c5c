/*
 * Opens each small window or component, changes something on it, and checks that it shows, updates
 * and closes. Construction and every change run on the EDT through `Telas.noEdt`. A window whose
 * `setVisible` may block is shown with `invokeLater` and then found with `Telas.janela`.
 */
package com.fendavia.udf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import com.fendavia.udf.beans.GlobeLabel;
import com.fendavia.udf.beans.LoadingFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** KawMensagem, GlobeLabel, LoadingFrame, splashScreen, KawProgress and KawTaskView open and work. */
@Timeout(30)
class TelasPequenasTest {

  @Test
  void kawMensagemMostraEFechaNoOk() throws Exception {
    JFrame dono = Telas.noEdt(() -> new JFrame("dono"));
    KawMensagem msg = Telas.noEdt(() -> new KawMensagem(dono));
    // Before `setMessage` the dialog holds the default text "Informe a senha".
    assertEquals("Informe a senha", msg.getMessage());
    Telas.noEdt(() -> msg.setMessage("Registro gravado"));
    // Shown with `invokeLater` because `setVisible` may block until OK is clicked.
    SwingUtilities.invokeLater(() -> msg.setVisible(true));
    Window w = Telas.janela(j -> j == msg);
    // The count is 1 while the message is showing and back to 0 after OK.
    assertEquals(1, KawMensagem.getShowCount());
    Telas.noEdt(() -> Telas.botao(w, "OK").doClick());
    assertFalse(msg.isShowing());
    assertEquals(0, KawMensagem.getShowCount());
    Telas.fecha(dono);
  }

  @Test
  void globoGira() throws Exception {
    GlobeLabel globo = Telas.noEdt(GlobeLabel::new);
    assertTrue(globo.getAnimationEnabled());
    Icon icone = globo.getIcon();
    assertNotNull(icone);
    // The globe icon is 50 pixels wide. Animation is turned off at the end.
    assertEquals(50, icone.getIconWidth());
    globo.setAnimationEnabled(false);
  }

  @Test
  void loadingFrameESplashAbrem() throws Exception {
    LoadingFrame loading = Telas.noEdt(LoadingFrame::new);
    Telas.noEdt(() -> loading.setVisible(true));
    assertTrue(loading.isShowing());
    assertTrue(Telas.um(loading, JLabel.class, l -> l.getText() != null && l.getText().contains("www.")).isShowing());
    Telas.fecha(loading);

    splashScreen splash = Telas.noEdt(splashScreen::new);
    assertFalse(splash.isShowing());
    Telas.noEdt(() -> splash.setVisible(true));
    assertTrue(splash.isShowing());
    // The splash is 408 pixels wide once visible.
    assertEquals(408, splash.getWidth());
    Telas.fecha(splash);
  }

  @Test
  void kawProgressAvancaEFecha() throws Exception {
    KawProgress progresso = Telas.noEdt(KawProgress::new);
    Telas.noEdt(() -> {
      progresso.setTitle("Copiando");
      progresso.set_MAXIMUM(5);
      // The progress window is given itself as the frame that `getFrame` returns.
      progresso.setFrame(progresso);
    });
    // Started from the test thread; the wait succeeds when the bar reaches the maximum of 5 that
    // was set.
    progresso.Start(progresso);
    Telas.espera(() -> progresso.getPbar().getValue() == 5);
    assertEquals("Copiando", progresso.getFrame().getTitle());
    Telas.noEdt(() -> Telas.botao(progresso, "Fechar").doClick());
    // Fechar disposes the frame, not only hides it.
    assertFalse(progresso.getFrame().isDisplayable());
  }

  @Test
  void kawTaskViewMostraAndamentoEFecha() throws Exception {
    KawTaskView tarefa = Telas.noEdt(KawTaskView::new);
    assertNotNull(tarefa.getTaskView());
    Telas.noEdt(() -> {
      tarefa.getLblInfo().setText("Atualizando tabelas");
      tarefa.getProgressBar().setValue(40);
    });
    // The no-argument `setVisible` shows the task view window, which is then found by identity.
    SwingUtilities.invokeLater(tarefa::setVisible);
    Window w = Telas.janela(j -> j == tarefa.getTaskView());
    // `um` already fails when no bar has value 40; the assertion only restates that one was found.
    assertNotSame(null, Telas.um(w, JProgressBar.class, p -> p.getValue() == 40));
    assertTrue(Telas.um(w, JLabel.class, l -> "Atualizando tabelas".equals(l.getText())).isShowing());
    Telas.noEdt(() -> Telas.botao(w, "Fechar").doClick());
    assertFalse(w.isShowing());
  }
}
