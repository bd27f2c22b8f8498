/*
 * Builds a floatable toolbar whose seven icon buttons are created once, in a static initializer,
 * and shared by every instance. Icons are loaded relative to the galnevo.Galnevo class, which is
 * looked up by name on first use and cached in galnevoClass. The constructor hooks each button to
 * the listener Galnevo.getAction returns for a name. Those names match the ones given to the
 * GalnevoAction subclasses. The buttons are then added in order.
 */
package galnevo.gui;

import javax.swing.JToolBar;

import galnevo.Galnevo;
import galnevo.Utilities;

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
    // The first icon call finds galnevoClass null, loads galnevo.Galnevo and stores it; the six later
    // calls reuse the stored class.
    m_openBtn = new RolloverButton(Utilities.getIcon("images/icon_open.gif",
        GalnevoToolBar.galnevoClass == null ? GalnevoToolBar.galnevoClass = GalnevoToolBar
            .loadClass("galnevo.Galnevo") : GalnevoToolBar.galnevoClass), "Ouvrir un fichier");
    m_opendbBtn = new RolloverButton(Utilities.getIcon("images/icon_opendb.gif",
        GalnevoToolBar.galnevoClass == null ? GalnevoToolBar.galnevoClass = GalnevoToolBar
            .loadClass("galnevo.Galnevo") : GalnevoToolBar.galnevoClass), "Ouvrir BDD");
    m_itemsetsBtn = new RolloverButton(Utilities.getIcon("images/icon_itemsets.gif",
        GalnevoToolBar.galnevoClass == null ? GalnevoToolBar.galnevoClass = GalnevoToolBar
            .loadClass("galnevo.Galnevo") : GalnevoToolBar.galnevoClass), "Itemsets fréquents");
    m_assocRulesBtn = new RolloverButton(Utilities.getIcon("images/icon_ar.gif",
        GalnevoToolBar.galnevoClass == null ? GalnevoToolBar.galnevoClass = GalnevoToolBar
            .loadClass("galnevo.Galnevo") : GalnevoToolBar.galnevoClass), "Règles d'association");
    m_deleteBtn = new RolloverButton(Utilities.getIcon("images/icon_del.gif",
        GalnevoToolBar.galnevoClass == null ? GalnevoToolBar.galnevoClass = GalnevoToolBar
            .loadClass("galnevo.Galnevo") : GalnevoToolBar.galnevoClass), "Fermer le fichier/BDD courant");
    m_stopBtn = new RolloverButton(Utilities.getIcon("images/icon_stop.gif",
        GalnevoToolBar.galnevoClass == null ? GalnevoToolBar.galnevoClass = GalnevoToolBar
            .loadClass("galnevo.Galnevo") : GalnevoToolBar.galnevoClass), "Stoppe le traitement courant");
    m_aboutBtn = new RolloverButton(Utilities.getIcon("images/icon_about.gif",
        GalnevoToolBar.galnevoClass == null ? GalnevoToolBar.galnevoClass = GalnevoToolBar
            .loadClass("galnevo.Galnevo") : GalnevoToolBar.galnevoClass), "A propos de Galnevo");
  }

  public GalnevoToolBar() {
    super();
    setFloatable(true);
    // 1 is SwingConstants.VERTICAL, so the bar starts vertical.
    setOrientation(1);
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

  /**
   * Has no initializer, so the value stored by the static block above survives; static
   * initializers run in text order, and an initializer here would run after that block and
   * overwrite it.
   */
  static Class galnevoClass;

  static Class loadClass(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException classNotFoundException) {
      // Turns a missing class into an unchecked error so the static block can call this without a
      // try; a failure then stops GalnevoToolBar from initializing.
      throw new NoClassDefFoundError(classNotFoundException.getMessage());
    }
  }
}
