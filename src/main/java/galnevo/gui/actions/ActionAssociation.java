/*
 * Switches to the association rules tab and then starts the rule calculation there, printing the
 * action name first.
 */
package galnevo.gui.actions;

import java.awt.event.ActionEvent;

public class ActionAssociation extends GalnevoAction {
  public ActionAssociation() {
    super("association");
  }

  public void actionPerformed(ActionEvent event) {
    System.out.println("Action: " + m_name);

    m_frame.setTabPanel(m_frame.getAssociationRulesPanel());
    m_frame.getAssociationRulesPanel().calcAssocRules();

  }
}
