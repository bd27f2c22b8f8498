/*
 * Switches to the frequent itemsets tab, then starts the itemset calculation on that panel,
 * printing the action name first.
 */
package galnevo.gui.actions;

import java.awt.event.ActionEvent;

public class ActionItemsets extends GalnevoAction {
  public ActionItemsets() {
    super("itemsets");
  }

  public void actionPerformed(ActionEvent event) {
    System.out.println("Action: " + m_name);

    m_frame.setTabPanel(m_frame.getItemsetsPanel());
    m_frame.getItemsetsPanel().calcItemsFreq();

  }
}
