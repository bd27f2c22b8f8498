/*
 * Read-only text area in a scroll pane; each message is appended on its own line, and clean
 * empties the area.
 */
package galnevo.gui;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Zone de log d'un panel */
public class LogTextArea extends JScrollPane implements Logger {
  private final JTextArea m_text = new JTextArea();

  public LogTextArea() {
    m_text.setEditable(false);
    setViewportView(m_text);
    setPreferredSize(new Dimension(150, 100));
  }

  public void logMessage(String message) {
    m_text.append(message + "\n");
  }

  public void clean() {
    m_text.setText("");
  }
}
