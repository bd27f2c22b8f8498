/*
 * Helpers that start the application once and act on its Swing components like a user. Clicks and
 * changes go through the event thread, and waits poll a condition until it holds or a 20-second
 * limit fails the test. Component lookups walk the whole tree depth-first, so find and button
 * return the first match in that order. load chains these steps: open button, file chooser,
 * approval, then waiting for the load thread to finish.
 */
package galnevo.gui;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import galnevo.Galnevo;

/** Demarre Galnevo une fois (ses boutons d'outils sont statiques) et le pilote comme un utilisateur */
class GuiHelper {
  private static GalnevoFrame frame;

  /**
   * Synchronized so concurrent callers cannot run main twice; if no GalnevoFrame is found, the
   * field stays null and the next call runs main again.
   */
  static synchronized GalnevoFrame frame() {
    if (frame == null) {
      Galnevo.main(new String[0]);
      for (Frame f : Frame.getFrames())
        if (f instanceof GalnevoFrame)
          frame = (GalnevoFrame) f;
    }
    return frame;
  }

  /**
   * Polls every 20 ms; once 20 seconds pass with the condition still false, the assertion fails
   * with the given label. An interrupt is rethrown unchecked.
   */
  static void waitFor(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      assertTrue("attente depassee : " + what, System.currentTimeMillis() < end);
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * A panel counts as idle once its m_runThread field is null.
   */
  static void waitIdle(GalnevoPanel panel) {
    waitFor("fin de la tache", () -> panel.m_runThread == null);
  }

  /** Clique sur le bouton sans attendre, car il peut ouvrir une boite modale ; vrai quand le clic a rendu la main */
  static AtomicBoolean click(AbstractButton button) {
    // Posted with invokeLater, so the caller goes on while a modal box opened by the click blocks
    // the event thread; done turns true only after doClick returns.
    AtomicBoolean done = new AtomicBoolean();
    SwingUtilities.invokeLater(() -> {
      button.doClick();
      done.set(true);
    });
    return done;
  }

  static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  static JDialog dialog(String title) {
    // A one-element array lets the lambda hand back the dialog; if several showing dialogs have
    // this exact title, the last one found wins.
    JDialog[] found = new JDialog[1];
    waitFor("boite " + title, () -> {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
          found[0] = (JDialog) w;
      return found[0] != null;
    });
    return found[0];
  }

  /** Les textes des labels et boutons du conteneur */
  static String texts(Container c) {
    StringBuilder s = new StringBuilder();
    // Each label and button text goes on its own line in tree order, so tests can search for
    // multiline fragments.
    for (Component child : all(c, Component.class)) {
      if (child instanceof JLabel)
        s.append(((JLabel) child).getText()).append('\n');
      if (child instanceof AbstractButton)
        s.append(((AbstractButton) child).getText()).append('\n');
    }
    return s.toString();
  }

  static <T> List<T> all(Container c, Class<T> type) {
    List<T> l = new ArrayList<>();
    // Each child is checked before its own children are searched, giving parent-before-descendant
    // order; a match that is also a container is searched too.
    for (Component child : c.getComponents()) {
      if (type.isInstance(child))
        l.add(type.cast(child));
      if (child instanceof Container)
        l.addAll(all((Container) child, type));
    }
    return l;
  }

  static <T> T find(Container c, Class<T> type, int index) {
    // Throws IndexOutOfBoundsException when there are fewer than index+1 matches.
    return all(c, type).get(index);
  }

  static <T> T find(Container c, Class<T> type) {
    return find(c, type, 0);
  }

  static AbstractButton button(Container c, String text) {
    for (AbstractButton b : all(c, AbstractButton.class))
      if (text.equals(b.getText()))
        return b;
    // Reached only when no button has exactly this text.
    return null;
  }

  static File file(String name, String content) throws IOException {
    // Files go into a galnevo-test folder under the temp directory, and the same name is
    // overwritten on each call.
    File dir = new File(System.getProperty("java.io.tmpdir"), "galnevo-test");
    dir.mkdirs();
    File f = new File(dir, name);
    try (FileWriter w = new FileWriter(f)) {
      w.write(content);
    }
    return f;
  }

  /** Ouvre le fichier par le bouton d'outils et le selecteur de fichiers */
  static void load(File f) throws Exception {
    FileDBPanel panel = frame().getFileDBPanel();
    // The open click is not awaited because the file chooser is modal; done shows when the click
    // handler has returned after approval.
    AtomicBoolean done = click(GalnevoToolBar.m_openBtn);
    waitFor("selecteur de fichiers", panel.m_fileChooser::isShowing);
    onEdt(() -> {
      panel.m_fileChooser.setSelectedFile(f);
      panel.m_fileChooser.approveSelection();
    });
    // Once the handler has returned, waitIdle waits for the file panel's task thread to clear.
    waitFor("chargement lance", done::get);
    waitIdle(panel);
  }
}
