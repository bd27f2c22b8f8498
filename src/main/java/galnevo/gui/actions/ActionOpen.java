/*
 * Brings the file tab forward and calls its open with argument 2, where ActionOpenDB passes 1.
 */
package galnevo.gui.actions;

import java.awt.event.ActionEvent;

public class ActionOpen extends GalnevoAction {
  public ActionOpen() {
    super("open");
  }

  public void actionPerformed(ActionEvent event) {
    System.out.println(new StringBuffer().append("Action: ").append(m_name).toString());

    m_frame.setTabPanel(m_frame.getFileDBPanel());
    m_frame.getFileDBPanel().open(2);

  }
}
