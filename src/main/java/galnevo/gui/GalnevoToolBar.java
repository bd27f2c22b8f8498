/*
 * Builds a floatable toolbar whose seven icon buttons are created once, in a static initializer,
 * and shared by every instance. Icons are loaded relative to the galnevo.Galnevo class. The
 * constructor hooks each button to the listener Galnevo.getAction returns for a name. Those names match the ones given to the
 * GalnevoAction subclasses. The buttons are then added in order.
 */
package galnevo.gui;

import javax.swing.JToolBar;

import galnevo.Galnevo;
import galnevo.Utilities;
import galnevo.images.Icons;

public final class GalnevoToolBar extends JToolBar {
  /** Diffrentes bouttons, avec leurs icones associées */
  public static final RolloverButton m_openBtn;
  public static final RolloverButton m_opendbBtn;
  public static final RolloverButton m_itemsetsBtn;
  public static final RolloverButton m_assocRulesBtn;
  public static final RolloverButton m_deleteBtn;
  public static final RolloverButton m_stopBtn;
  public static final RolloverButton m_aboutBtn;

  static {// Chargement des boutons et de leurs icônes
    m_openBtn = new RolloverButton(Utilities.getIcon(Icons.ICON_OPEN, Galnevo.class),
        "Ouvrir un fichier");
    m_opendbBtn = new RolloverButton(Utilities.getIcon(Icons.ICON_OPENDB, Galnevo.class),
        "Ouvrir BDD");
    m_itemsetsBtn = new RolloverButton(Utilities.getIcon(Icons.ICON_ITEMSETS, Galnevo.class),
        "Itemsets fréquents");
    m_assocRulesBtn = new RolloverButton(Utilities.getIcon(Icons.ICON_ASSOC_RULES, Galnevo.class),
        "Règles d'association");
    m_deleteBtn = new RolloverButton(Utilities.getIcon(Icons.ICON_DELETE, Galnevo.class),
        "Fermer le fichier/BDD courant");
    m_stopBtn = new RolloverButton(Utilities.getIcon(Icons.ICON_STOP, Galnevo.class),
        "Stoppe le traitement courant");
    m_aboutBtn = new RolloverButton(Utilities.getIcon(Icons.ICON_ABOUT, Galnevo.class),
        "A propos de Galnevo");
  }

  public GalnevoToolBar() {
    super();
    setFloatable(true);
    setOrientation(VERTICAL);
    m_stopBtn.addActionListener(Galnevo.getAction("stop"));
    m_aboutBtn.addActionListener(Galnevo.getAction("about"));
    m_openBtn.addActionListener(Galnevo.getAction("open"));
    m_opendbBtn.addActionListener(Galnevo.getAction("opendb"));
    m_assocRulesBtn.addActionListener(Galnevo.getAction("association"));
    m_deleteBtn.addActionListener(Galnevo.getAction("delete"));
    m_itemsetsBtn.addActionListener(Galnevo.getAction("itemsets"));
    add(m_openBtn);
    add(m_opendbBtn);
    add(m_itemsetsBtn);
    add(m_assocRulesBtn);
    add(m_deleteBtn);
    add(m_stopBtn);
    add(m_aboutBtn);
  }
}
