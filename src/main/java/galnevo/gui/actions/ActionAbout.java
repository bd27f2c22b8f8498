/*
 * Opens an about dialog owned by the shared frame, after printing the action name to standard
 * output.
 */
package galnevo.gui.actions;

import java.awt.event.ActionEvent;

import galnevo.gui.AboutDialog;

public class ActionAbout extends GalnevoAction {
  public ActionAbout() {
    super("about");
  }

  public void actionPerformed(ActionEvent event) {
    System.out.println("Action: " + m_name);
    new AboutDialog(m_frame).show();
  }
}
