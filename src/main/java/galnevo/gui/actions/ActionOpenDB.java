/*
 * Brings the file tab forward and opens a database there.
 */
package galnevo.gui.actions;

import java.awt.event.ActionEvent;

import galnevo.gui.FileDBPanel;

public class ActionOpenDB extends GalnevoAction {
  public ActionOpenDB() {
    super("opendb");
  }

  public void actionPerformed(ActionEvent event) {
    System.out.println("Action: " + m_name);
    m_frame.setTabPanel(m_frame.getFileDBPanel());
    m_frame.getFileDBPanel().open(FileDBPanel.DB);
  }
}
