/*
 * Brings the file tab forward and calls its open with argument 1, where ActionOpen passes 2.
 */
package galnevo.gui.actions;

import java.awt.event.ActionEvent;

public class ActionOpenDB extends GalnevoAction {
  public ActionOpenDB() {
    super("opendb");
  }

  public void actionPerformed(ActionEvent event) {
    System.out.println(new StringBuffer().append("Action: ").append(m_name).toString());
    m_frame.setTabPanel(m_frame.getFileDBPanel());
    m_frame.getFileDBPanel().open(1);
  }
}
