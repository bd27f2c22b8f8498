/*
 * Stops the thread of whichever panel is current, then refreshes buttons on both the rules and
 * itemsets panels, whichever of them was running.
 */
package galnevo.gui.actions;

import java.awt.event.ActionEvent;

public class ActionStop extends GalnevoAction {
  public ActionStop() {
    super("stop");
  }

  public void actionPerformed(ActionEvent event) {
    System.out.println("Action: " + m_name);

    /* on stoppe le thread */
    m_frame.getCurrentPanel().stopThread();

    /* on remet le bouton lancer */
    m_frame.getAssociationRulesPanel().enableDisableButtons();
    m_frame.getItemsetsPanel().enableDisableButtons();

  }
}
