/*
 * Closes the open data: when an algorithm interface is set, it logs the relation name, clears all
 * four panels, drops the interface and returns to the file tab.
 */
package galnevo.gui.actions;

import java.awt.event.ActionEvent;

public class ActionDelete extends GalnevoAction {
  public ActionDelete() {
    super("delete");
  }

  public void actionPerformed(ActionEvent event) {
    System.out.println("Action: " + m_name);
    // When no interface is set, the action only prints its name.
    if (m_frame.getAlgoInterface() != null) {
      m_frame.getLogPanel().logMessage(
          "Fermeture base de données : " + m_frame.getTR().getRelationName());

      m_frame.getDataPanel().cleanAll();
      m_frame.getAssociationRulesPanel().cleanAll();
      m_frame.getFileDBPanel().cleanAll();
      m_frame.getItemsetsPanel().cleanAll();

      m_frame.setAlgoInterface(null);
      m_frame.activePanelsAndButtons(true, false, false, false);
      m_frame.setTabPanel(m_frame.getFileDBPanel());
    }

  }
}
