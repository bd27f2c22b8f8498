/*
 * Builds the main window from a toolbar on the left, the tabbed pane of step panels in the centre
 * and the shared log panel below. It gives the rest of the GUI access to those panels, to a shared
 * chrono, and to the reader and AlgoInterface, both of which are held by the file panel.
 * activePanelsAndButtons enables each tab together with its matching toolbar buttons, so the tab
 * order and the button flags must stay in step.
 */
package galnevo.gui;

import java.awt.BorderLayout;

import javax.swing.JFrame;

import galnevo.Galnevo;
import galnevo.Utilities;
import galnevo.associations.AlgoInterface;
import galnevo.data.TransactionsReader;
import galnevo.images.Icons;

/** Fenetre principale de Galnevo : barre d'outils, onglets et log */
public class GalnevoFrame extends JFrame {
  /** Chronometre des taches, en millisecondes */
  public static class Chrono {
    private long m_start;

    private long m_stop;

    public void start() {
      m_start = System.currentTimeMillis();
    }

    public void stop() {
      m_stop = System.currentTimeMillis();
    }

    /**
     * The gap between the last start and the last stop, so it must be read after stop; read before
     * stop, it still uses the previous run's stop time.
     */
    public long timeElapsed() {
      return m_stop - m_start;
    }
  }

  private final LogPanel m_logPanel = new LogPanel();

  private final GalnevoTabbedPane m_tabbedPane;

  private final Chrono m_chrono = new Chrono();

  public GalnevoFrame() {
    super("Galnevo");
    setIconImage(Utilities.getImage(Icons.ICON_GALNEVO, Galnevo.class));
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // The log panel is a field initialised before this body runs, so it already exists when the
    // tabbed pane receives it.
    m_tabbedPane = new GalnevoTabbedPane(m_logPanel, this);
    getContentPane().add(new GalnevoToolBar(), BorderLayout.WEST);
    getContentPane().add(m_tabbedPane, BorderLayout.CENTER);
    getContentPane().add(m_logPanel, BorderLayout.SOUTH);
    setSize(750, 550);
  }

  public FileDBPanel getFileDBPanel() {
    return m_tabbedPane.m_fileDBPanel;
  }

  public DataPanel getDataPanel() {
    return m_tabbedPane.m_dataPanel;
  }

  public ItemsetsPanel getItemsetsPanel() {
    return m_tabbedPane.m_itemsetsPanel;
  }

  public AssociationRulesPanel getAssociationRulesPanel() {
    return m_tabbedPane.m_associationRulesPanel;
  }

  public LogPanel getLogPanel() {
    return m_logPanel;
  }

  public GalnevoPanel getCurrentPanel() {
    return (GalnevoPanel) m_tabbedPane.getSelectedComponent();
  }

  public void setTabPanel(GalnevoPanel panel) {
    m_tabbedPane.setSelectedComponent(panel);
  }

  /**
   * The reader and AlgoInterface are held by the file panel, not by the frame; setSupportLabel
   * allows getAlgoInterface to return null.
   */
  public TransactionsReader getTR() {
    return getFileDBPanel().getTR();
  }

  public AlgoInterface getAlgoInterface() {
    return getFileDBPanel().getAlgoInterface();
  }

  public void setAlgoInterface(AlgoInterface algoInterface) {
    getFileDBPanel().setAlgoInterface(algoInterface);
  }

  public Chrono getChrono() {
    return m_chrono;
  }

  /** Active les onglets et les boutons de la barre d'outils qui leur correspondent */
  public void activePanelsAndButtons(boolean file, boolean data, boolean itemsets, boolean rules) {
    // Indices 0 to 3 take the file, data, itemsets and rules flags, in that tab order.
    m_tabbedPane.setEnabledAt(0, file);
    m_tabbedPane.setEnabledAt(1, data);
    m_tabbedPane.setEnabledAt(2, itemsets);
    m_tabbedPane.setEnabledAt(3, rules);
    // The toolbar buttons are static fields, so they are reached without a reference to the
    // toolbar instance.
    GalnevoToolBar.m_openBtn.setEnabled(file);
    GalnevoToolBar.m_opendbBtn.setEnabled(file);
    GalnevoToolBar.m_deleteBtn.setEnabled(data);
    GalnevoToolBar.m_itemsetsBtn.setEnabled(itemsets);
    GalnevoToolBar.m_assocRulesBtn.setEnabled(rules);
  }
}
