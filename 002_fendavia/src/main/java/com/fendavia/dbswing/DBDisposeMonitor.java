/*
 * Closes the DataSets of data-aware components when the window holding a given container closes.
 * The hierarchy listener keeps one window listener attached to whichever window currently contains
 * the container. On windowClosed, fecha walks the container tree and closes each DataSet it finds.
 */
package com.fendavia.dbswing;

import com.fendavia.jkx.dataset.DataSet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;

/**
 * Quando a janela do container e fechada, fecha os DataSets dos componentes ligados a dados que
 * ela contem.
 */
public class DBDisposeMonitor {
  private Container container;
  private Window janela;
  /**
   * A single shared instance, so it can be removed from the old window by identity when the
   * container moves.
   */
  private final WindowAdapter fechamento = new WindowAdapter() {
    public void windowClosed(WindowEvent e) {
      fecha(container);
    }
  };

  public DBDisposeMonitor() {
  }

  public void setDataAwareComponentContainer(Container container) {
    this.container = container;
    container.addHierarchyListener(e -> {
      // Only parent changes matter. A null window ancestor leaves no window being listened to.
      if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
        Window w = javax.swing.SwingUtilities.getWindowAncestor(this.container);
        if (w != janela) {
          if (janela != null) {
            janela.removeWindowListener(fechamento);
          }
          janela = w;
          if (w != null) {
            w.addWindowListener(fechamento);
          }
        }
      }
    });
  }

  /**
   * Closes the component's own DataSet before visiting its children. A component without
   * getDataSet is skipped, but its children are still visited.
   */
  static void fecha(Component c) {
    DataSet ds = dataSetDe(c);
    if (ds != null) {
      ds.close();
    }
    if (c instanceof Container) {
      for (Component filho : ((Container) c).getComponents()) {
        fecha(filho);
      }
    }
  }

  /** O DataSet do componente ligado a dados (o que o seu getDataSet() da), ou null. */
  static DataSet dataSetDe(Component c) {
    try {
      // getMethod finds only public methods. A missing method or a getter that throws ends in the
      // catch and yields null.
      Method m = c.getClass().getMethod("getDataSet");
      Object ds = m.invoke(c);
      return ds instanceof DataSet ? (DataSet) ds : null;
    } catch (ReflectiveOperationException e) {
      return null;
    }
  }
}
