package galnevo.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import galnevo.Galnevo;
import galnevo.Utilities;
import galnevo.images.Icons;

/** Log de la fenetre principale, avec une barre d'etat */
public class LogPanel extends JPanel implements Logger, TaskLogger {
  private final JTextArea m_log = new JTextArea();

  private final JLabel m_status = new JLabel(" ");

  private final JLabel m_task = new JLabel(Utilities.getIcon(Icons.ICON_TASK, Galnevo.class));

  LogPanel() {
    super(new BorderLayout());
    m_log.setEditable(false);
    JScrollPane scroll = new JScrollPane(m_log);
    scroll.setPreferredSize(new Dimension(100, 80));
    JPanel statusBar = new JPanel(new BorderLayout());
    statusBar.add(m_status, BorderLayout.CENTER);
    statusBar.add(m_task, BorderLayout.EAST);
    add(scroll, BorderLayout.CENTER);
    add(statusBar, BorderLayout.SOUTH);
  }

  public void logMessage(String message) {
    m_log.append(message + "\n");
  }

  public void statusMessage(String message) {
    m_status.setText(message);
  }

  public void taskStarted() {
    m_task.setIcon(Utilities.getIcon(Icons.ICON_TASK_ANIM, Galnevo.class));
  }

  public void taskFinished() {
    m_task.setIcon(Utilities.getIcon(Icons.ICON_TASK, Galnevo.class));
  }
}
