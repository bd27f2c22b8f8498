/*
 * Starts the application. main first registers one instance of each toolbar action in a static
 * table keyed by its name. It then builds the main frame, hands the frame to the actions, and
 * shows it with only the file tab and the two open buttons enabled. getAction reads that table, so
 * it returns null for an unknown name or before main has filled it.
 */
package galnevo;

import java.awt.event.ActionListener;
import java.util.Hashtable;

import galnevo.gui.GalnevoFrame;
import galnevo.gui.actions.ActionAbout;
import galnevo.gui.actions.ActionAssociation;
import galnevo.gui.actions.ActionDelete;
import galnevo.gui.actions.ActionItemsets;
import galnevo.gui.actions.ActionOpen;
import galnevo.gui.actions.ActionOpenDB;
import galnevo.gui.actions.ActionStop;
import galnevo.gui.actions.GalnevoAction;

/** Classe principale de Galnevo */
public class Galnevo {
  /** Les actions, par nom */
  private static final Hashtable m_actions = new Hashtable();

  /** Le dossier de depart des selecteurs de fichiers */
  public static String getGalnevoHome() {
    return System.getProperty("user.dir");
  }

  public static ActionListener getAction(String name) {
    return (ActionListener) m_actions.get(name);
  }

  public static void main(String[] args) {
    GalnevoAction[] actions = { new ActionOpen(), new ActionOpenDB(), new ActionItemsets(),
        new ActionAssociation(), new ActionDelete(), new ActionStop(), new ActionAbout() };
    // If two actions share a name, the later one replaces the earlier one in the table.
    for (int i = 0; i < actions.length; i++)
      m_actions.put(actions[i].getName(), actions[i]);

    GalnevoFrame frame = new GalnevoFrame();
    GalnevoAction.setFrame(frame);
    frame.activePanelsAndButtons(true, false, false, false);
    frame.setVisible(true);
  }
}
