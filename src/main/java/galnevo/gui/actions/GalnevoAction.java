/*
 * Base for named toolbar actions; all share one static frame, so setFrame must run before any
 * subclass action fires.
 */
package galnevo.gui.actions;

import java.awt.event.ActionListener;

import galnevo.gui.GalnevoFrame;

public abstract class GalnevoAction implements ActionListener {
  protected static GalnevoFrame m_frame = null;

  protected String m_name;

  public GalnevoAction(String s) {
    m_name = s;
  }

  public String getName() {
    return m_name;
  }

  public static void setFrame(GalnevoFrame frame) {
    m_frame = frame;
  }
}
