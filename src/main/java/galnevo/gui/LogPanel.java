/*
 * The main window's log: a scrolling message area above a status bar with a text label and a task
 * icon. It serves as both Logger and TaskLogger. taskStarted swaps in the animated icon and
 * taskFinished restores the still one, so each start should be paired with a finish.
 */
package galnevo.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import galnevo.Galnevo;
import galnevo.Utilities;
import galnevo.images.Icons;

/** Log de la fenetre principale, avec une barre d'etat */
public class LogPanel extends JPanel implements Logger, TaskLogger {
  private final LogTextArea m_log = new LogTextArea();

  /**
   * A single space instead of empty text keeps the label's height in the status bar.
   */
  private final JLabel m_status = new JLabel(" ");

  private final Icon m_taskIcon = Utilities.getIcon(Icons.ICON_TASK, Galnevo.class);

  private final Icon m_taskAnimIcon = Utilities.getIcon(Icons.ICON_TASK_ANIM, Galnevo.class);

  private final JLabel m_task = new JLabel(m_taskIcon);

  LogPanel() {
    super(new BorderLayout());
    m_log.setPreferredSize(new Dimension(100, 80));
    JPanel statusBar = new JPanel(new BorderLayout());
    statusBar.add(m_status, BorderLayout.CENTER);
    statusBar.add(m_task, BorderLayout.EAST);
    add(m_log, BorderLayout.CENTER);
    add(statusBar, BorderLayout.SOUTH);
  }

  public void logMessage(String message) {
    m_log.logMessage(message);
  }

  public void statusMessage(String message) {
    m_status.setText(message);
  }

  public void taskStarted() {
    m_task.setIcon(m_taskAnimIcon);
  }

  public void taskFinished() {
    m_task.setIcon(m_taskIcon);
  }
}
