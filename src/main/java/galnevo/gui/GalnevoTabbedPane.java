/*
 * Builds the main tab set: four panels created along with the pane, each handed the shared log
 * panel and main frame, then added as tabs in a fixed order.
 */
package galnevo.gui;

import javax.swing.JTabbedPane;

/**
 * Panneau d'onglets pour regrouper les differents panels et gérer la navigation
 * entre eux.
 */
public class GalnevoTabbedPane extends JTabbedPane {
  // Panels de Galnevo
  public final FileDBPanel m_fileDBPanel = new FileDBPanel();

  public final DataPanel m_dataPanel = new DataPanel();

  public final ItemsetsPanel m_itemsetsPanel = new ItemsetsPanel();

  public final AssociationRulesPanel m_associationRulesPanel = new AssociationRulesPanel();

  /** Constructeur de la classe */
  GalnevoTabbedPane(LogPanel logPanel, GalnevoFrame frame) {
    // On met un pointeur vers le LogPanel et la fenetre principale
    m_fileDBPanel.setLogPanel(logPanel);
    m_dataPanel.setLogPanel(logPanel);
    m_itemsetsPanel.setLogPanel(logPanel);
    m_associationRulesPanel.setLogPanel(logPanel);
    m_fileDBPanel.setGalnevoFrame(frame);
    m_dataPanel.setGalnevoFrame(frame);
    m_itemsetsPanel.setGalnevoFrame(frame);
    m_associationRulesPanel.setGalnevoFrame(frame);

    // Tabs are added only after the wiring above, so every panel already has its log panel and
    // frame when shown; the add order fixes tab indexes 0 to 3.
    addTab("Fichier/BDD", m_fileDBPanel);
    addTab("Données", m_dataPanel);
    addTab("Itemsets fréquents", m_itemsetsPanel);
    addTab("Règles d'association", m_associationRulesPanel);
  }
}
