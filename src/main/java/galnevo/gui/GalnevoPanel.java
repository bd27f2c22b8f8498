package galnevo.gui;

import javax.swing.JPanel;

/** Base des panels des onglets de Galnevo */
public abstract class GalnevoPanel extends JPanel {
  protected GalnevoFrame m_galnevoFrame;

  protected LogPanel m_logPanel;

  /** Le thread de la tache en cours, null sinon */
  protected Thread m_runThread;

  public void setLogPanel(LogPanel logPanel) {
    m_logPanel = logPanel;
  }

  public void setGalnevoFrame(GalnevoFrame galnevoFrame) {
    m_galnevoFrame = galnevoFrame;
  }

  /** Arrete la tache en cours */
  public void stopThread() {
    if (m_runThread != null) {
      m_runThread.stop();
      m_runThread = null;
      m_logPanel.taskFinished();
    }
  }
}
