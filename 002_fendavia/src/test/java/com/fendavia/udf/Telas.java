package com.fendavia.udf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Helpers for driving the screens from the tests, as a user would. */
public final class Telas {
  private Telas() {
  }

  /** Points user.home at a new temporary folder, so the settings files go there. */
  public static File homeTemporario() throws Exception {
    File home = Files.createTempDirectory("fendavia-home").toFile();
    System.setProperty("user.home", home.getAbsolutePath());
    return home;
  }

  /**
   * Runs the callable on the EDT and waits, then rethrows any Exception on the calling thread. The
   * arrays carry the result and the exception out of the lambda. Errors such as AssertionError are
   * not caught here and reach the caller wrapped by `invokeAndWait`.
   */
  public static <T> T noEdt(Callable<T> c) throws Exception {
    Object[] r = new Object[1];
    Exception[] erro = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        r[0] = c.call();
      } catch (Exception e) {
        erro[0] = e;
      }
    });
    if (erro[0] != null) {
      throw erro[0];
    }
    @SuppressWarnings("unchecked")
    T t = (T) r[0];
    return t;
  }

  public static void noEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** Waits for a showing window that matches. */
  public static Window janela(Predicate<Window> p) throws Exception {
    // 300 rounds of 50 ms, about 15 s. Hidden or disposed windows are skipped, and the first match
    // in `getWindows` order wins.
    for (int i = 0; i < 300; i++) {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && p.test(w)) {
          return w;
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("janela nao apareceu");
  }

  public static Window janela(String titulo) throws Exception {
    return janela(w -> titulo.equals(titulo(w)));
  }

  /**
   * Returns null for windows that are neither a Dialog nor a Frame, so `janela(String)` never
   * matches them.
   */
  public static String titulo(Window w) {
    return w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
  }

  /** Waits until the condition holds. */
  public static void espera(Callable<Boolean> c) throws Exception {
    // 400 rounds of 50 ms, about 20 s. A null result counts as not yet.
    for (int i = 0; i < 400; i++) {
      if (Boolean.TRUE.equals(noEdt(c))) {
        return;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("condicao nao ocorreu");
  }

  /**
   * Depth-first: each direct child is checked and then searched in turn; `c` itself is never
   * included.
   */
  public static <T extends Component> List<T> todos(Container c, Class<T> tipo) {
    List<T> lista = new ArrayList<T>();
    for (Component filho : c.getComponents()) {
      if (tipo.isInstance(filho)) {
        lista.add(tipo.cast(filho));
      }
      if (filho instanceof Container) {
        lista.addAll(todos((Container) filho, tipo));
      }
    }
    // A JMenu's items sit in its popup, not among its components, so they are searched separately.
    if (c instanceof javax.swing.JMenu) {
      for (Component item : ((javax.swing.JMenu) c).getMenuComponents()) {
        if (tipo.isInstance(item)) {
          lista.add(tipo.cast(item));
        }
        if (item instanceof Container) {
          lista.addAll(todos((Container) item, tipo));
        }
      }
    }
    return lista;
  }

  public static <T extends Component> T um(Container c, Class<T> tipo, Predicate<T> p) {
    for (T t : todos(c, tipo)) {
      if (p.test(t)) {
        return t;
      }
    }
    throw new AssertionError("componente nao encontrado: " + tipo.getSimpleName());
  }

  /**
   * Matches the button text exactly, including case.
   */
  public static AbstractButton botao(Container c, String texto) {
    return um(c, AbstractButton.class, b -> texto.equals(b.getText()));
  }

  /** Clicks a button later on the EDT (it may open a modal dialog). */
  public static void clicaDepois(AbstractButton b) {
    SwingUtilities.invokeLater(b::doClick);
  }

  /** Waits for a JOptionPane, returns its message and closes it with its first button. */
  public static String fechaMensagem() throws Exception {
    // The first showing dialog that holds a JOptionPane. Its message is read before the first
    // JButton is clicked on the EDT, which closes the pane before this method returns.
    Window w = janela(j -> j instanceof Dialog && !todos((Container) j, JOptionPane.class).isEmpty());
    JOptionPane op = todos((Container) w, JOptionPane.class).get(0);
    String texto = String.valueOf(op.getMessage());
    AbstractButton ok = todos(op, javax.swing.JButton.class).get(0);
    SwingUtilities.invokeAndWait(ok::doClick);
    return texto;
  }

  /** Closes the JOptionPanes that are open. */
  public static void fechaMensagens() throws Exception {
    // Disposes the window without pressing any of its buttons.
    for (Window w : Window.getWindows()) {
      if (w.isShowing() && !todos(w, JOptionPane.class).isEmpty()) {
        SwingUtilities.invokeAndWait(w::dispose);
      }
    }
  }

  public static void fecha(Window w) throws Exception {
    noEdt(w::dispose);
  }

  /** Runs the class's main in a child JVM, in the folder given and with the home given. */
  public static Process filho(Class<?> principal, File dir, File home, String... args) throws Exception {
    // Uses the same java executable and classpath as this JVM; the home is passed with -Duser.home
    // and `dir` becomes the working folder.
    List<String> comando = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java",
        "-Duser.home=" + home.getAbsolutePath(), "-cp", System.getProperty("java.class.path"), principal.getName()));
    comando.addAll(List.of(args));
    // stderr is merged into stdout, so everything the child prints is read from `getInputStream`.
    return new ProcessBuilder(comando).directory(dir).redirectErrorStream(true).start();
  }
}
