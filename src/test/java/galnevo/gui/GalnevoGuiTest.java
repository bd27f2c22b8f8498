/*
 * Drives the running Galnevo window through a sequence of user actions and checks toolbar buttons,
 * tabs, panel texts and the log after each one. All tests share one frame from frame(), so state
 * carries over: name-ascending order makes t1 see the untouched start, and later tests load their
 * own file before checking. Files are written to a temp folder and opened through the toolbar's
 * file chooser. Work started by buttons runs on a panel thread, so tests wait until that thread is
 * cleared before reading results.
 */
package galnevo.gui;

import static galnevo.associations.MiningTest.describe;
import static galnevo.gui.GuiHelper.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Les travaux de la fenetre, dans l'ordre d'un utilisateur : le premier voit l'etat de depart */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GalnevoGuiTest {
  /**
   * Six data rows with three attributes each give 18 items and a 50% support of 3 transactions;
   * the comment line and blank line are not data rows, which t5 relies on when it counts rows.
   */
  static final String ARFF = "@relation meteo\n\n@attribute ciel {soleil,couvert,pluie}\n"
      + "@attribute vent {fort,faible}\n@attribute jouer {oui,non}\n\n@data\n% commentaire\n"
      + "soleil,faible,non\nsoleil,fort,non\n\ncouvert,faible,oui\npluie,faible,oui\n"
      + "pluie,fort,non\ncouvert,fort,oui\n";

  /**
   * Semicolon-separated baskets after a header line; the items after each id give 2+3+2+3 = 10
   * items over 4 distinct ones, with oeufs in only one basket.
   */
  static final String CSV = "id;items\nt1;pain;lait\nt2;pain;beurre;lait\nt3;lait;beurre\n"
      + "t4;pain;lait;oeufs\n";

  /**
   * Every test instance gets the same frame, because frame() starts the application only once.
   */
  final GalnevoFrame frame = frame();

  /**
   * The cast holds only while the file panel sits directly inside the tabbed pane.
   */
  JTabbedPane tabs() {
    return (JTabbedPane) frame.getFileDBPanel().getParent();
  }

  String log() {
    return find(frame.getLogPanel(), JTextArea.class).getText();
  }

  /**
   * Copies the model entries in index order and hands them to describe, so the test compares a set
   * and ignores list order.
   */
  static Set<String> contents(JList list) {
    List<Object> l = new ArrayList<>();
    for (int i = 0; i < list.getModel().getSize(); i++)
      l.add(list.getModel().getElementAt(i));
    return describe(l);
  }

  /**
   * Must run first because it expects no file loaded: only tab 0 and the two open buttons are
   * enabled, and the toolbar has 7 children.
   */
  @Test
  public void t1_startShowsToolbarTabsAndOnlyTheFileTab() {
    assertTrue(frame.isShowing());
    assertEquals(7, GalnevoToolBar.m_openBtn.getParent().getComponentCount());
    assertEquals(4, tabs().getTabCount());
    assertEquals("Règles d'association", tabs().getTitleAt(3));
    assertTrue(tabs().isEnabledAt(0));
    assertFalse(tabs().isEnabledAt(1) || tabs().isEnabledAt(2) || tabs().isEnabledAt(3));
    assertTrue(GalnevoToolBar.m_openBtn.isEnabled() && GalnevoToolBar.m_opendbBtn.isEnabled());
    assertFalse(GalnevoToolBar.m_itemsetsBtn.isEnabled() || GalnevoToolBar.m_assocRulesBtn.isEnabled()
        || GalnevoToolBar.m_deleteBtn.isEnabled());
  }

  /**
   * After loading, tabs 1 and 2 and the itemsets button open up, while rules stay locked until
   * itemsets exist; the itemsets panel's first text shows the default 50% of 6 transactions as 3.
   */
  @Test
  public void t2_openArffShowsStatisticsAndAttributes() throws Exception {
    File f = file("meteo.arff", ARFF);
    load(f);
    String labels = texts(frame.getFileDBPanel());
    assertTrue(labels, labels.contains("Nom : meteo\nNb transactions : 6\nNb items : 18\n"
        + "Nb items diff : 10\nNb attributs : 3"));
    JTable table = find(frame.getFileDBPanel(), JTable.class);
    assertEquals(3, table.getRowCount());
    assertEquals("vent", table.getValueAt(1, 0));
    assertEquals("fort  faible  ?  ", table.getValueAt(1, 1));
    assertTrue(log().contains("Base de données chargée : meteo"));
    assertTrue(tabs().isEnabledAt(1) && tabs().isEnabledAt(2) && !tabs().isEnabledAt(3));
    assertTrue(GalnevoToolBar.m_itemsetsBtn.isEnabled() && !GalnevoToolBar.m_assocRulesBtn.isEnabled());
    assertEquals("50% = 3 transactions", texts(frame.getItemsetsPanel()).split("\n")[0]);
  }

  @Test
  public void t3_openCsvListsItsDistinctItems() throws Exception {
    load(file("panier.csv", CSV));
    String labels = texts(frame.getFileDBPanel());
    assertTrue(labels, labels.contains("Nom : panier.csv\nNb transactions : 4\nNb items : 10\n"
        + "Nb items diff : 4\nNb attributs : -"));
    // A CSV base has no attributes, so the table lists distinct items instead, one per row in
    // column 0.
    JTable table = find(frame.getFileDBPanel(), JTable.class);
    assertEquals("items différents", table.getColumnName(0));
    Set<Object> items = new HashSet<>();
    for (int i = 0; i < table.getRowCount(); i++)
      items.add(table.getValueAt(i, 0));
    assertEquals(new HashSet<>(Arrays.asList("pain", "lait", "beurre", "oeufs")), items);
  }

  @Test
  public void t4_openInvalidFilesReportsErrors() throws Exception {
    load(file("notes.txt", "rien"));
    assertTrue(log().contains("notes.txt> : extension invalide"));
    load(file("vide.arff", "@relation vide\n@attribute a {x}\n"));
    assertTrue(log().contains("Erreur : Arff format invalide"));
    assertTrue(texts(frame.getLogPanel()).contains("Erreur"));
  }

  @Test
  public void t5_dataViewListsTheChosenRows() throws Exception {
    load(file("meteo.arff", ARFF));
    DataPanel data = frame.getDataPanel();
    // Sliders and the button are touched on the event thread; the list fills afterwards, so the
    // test polls its size.
    onEdt(() -> {
      data.m_startRowSlider.setValue(2);
      data.m_countRowSlider.setValue(2);
      button(data, "Afficher les données").doClick();
    });
    waitFor("donnees", () -> data.m_dataList.getModel().getSize() == 2);
    // Start 2 and count 2 give rows L2 and L3, the second and third data rows once the comment and
    // blank line are skipped.
    assertEquals("L2:  soleil ; fort ; non ; ", data.m_dataList.getModel().getElementAt(0).toString());
    assertEquals("L3:  couvert ; faible ; oui ; ", data.m_dataList.getModel().getElementAt(1).toString());
  }

  @Test
  public void t6_itemsetsThenRules() throws Exception {
    load(file("panier.csv", CSV));
    // onEdt returns once the click has started the work; waitIdle then waits for the panel's
    // thread to clear.
    onEdt(GalnevoToolBar.m_itemsetsBtn::doClick);
    waitIdle(frame.getItemsetsPanel());
    assertSame(frame.getItemsetsPanel(), frame.getCurrentPanel());
    // With 4 baskets, oeufs (1 basket) is absent, while pain 3, lait 4, beurre 2 and the two pairs
    // appear with their counts.
    assertEquals(new HashSet<>(Arrays.asList("pain 3", "lait 4", "beurre 2", "lait,pain 3",
        "beurre,lait 2")), contents(frame.getItemsetsPanel().m_itemsetsList));
    assertTrue(log().contains("FIN : Calcul des itemsets fréquents"));
    assertTrue(tabs().isEnabledAt(3) && GalnevoToolBar.m_assocRulesBtn.isEnabled());

    onEdt(GalnevoToolBar.m_assocRulesBtn::doClick);
    waitIdle(frame.getAssociationRulesPanel());
    // Confidence is pair count over antecedent count: pain => lait is 3/3 = 1.0, lait => pain 3/4
    // = 0.75, lait => beurre 2/4 = 0.5, beurre => lait 2/2 = 1.0.
    assertEquals(new HashSet<>(Arrays.asList("pain => lait 1.0", "lait => pain 0.75",
        "lait => beurre 0.5", "beurre => lait 1.0")),
        contents(frame.getAssociationRulesPanel().m_rulesList));
    assertTrue(log().contains("FIN : Calcul des règles d'association"));
  }

  @Test
  public void t7_closeEmptiesThePanelsAndTabs() throws Exception {
    load(file("panier.csv", CSV));
    // Closing resets the base labels to -, drops the algorithm object and returns to the file tab.
    onEdt(GalnevoToolBar.m_deleteBtn::doClick);
    assertTrue(log().contains("Fermeture base de données : panier.csv"));
    assertTrue(texts(frame.getFileDBPanel()).contains("Nom : -\nNb transactions : -"));
    assertNull(frame.getAlgoInterface());
    assertFalse(tabs().isEnabledAt(1) || GalnevoToolBar.m_deleteBtn.isEnabled());
    assertSame(frame.getFileDBPanel(), frame.getCurrentPanel());
  }

  @Test
  public void t8_stopEndsTheCurrentTask() throws Exception {
    ItemsetsPanel panel = frame.getItemsetsPanel();
    // A busy thread that never returns on its own is installed as the panel's task, so only the
    // stop action can end it.
    Thread task = new Thread(() -> {
      while (true)
        Thread.onSpinWait();
    });
    task.start();
    panel.m_runThread = task;
    onEdt(() -> {
      // Tab 2 is enabled by hand and the panel made current, so the toolbar stop acts on it
      // without any file loaded.
      tabs().setEnabledAt(2, true);
      frame.setTabPanel(panel);
      panel.enableDisableButtons();
      GalnevoToolBar.m_stopBtn.doClick();
    });
    // The bounded join keeps the test from hanging if stop does not end the thread; the assertions
    // then check that it died and that the buttons were reset.
    task.join(5000);
    assertFalse(task.isAlive());
    assertNull(panel.m_runThread);
    assertTrue(button(panel, "Extraire les itemsets").isEnabled());
    assertFalse(button(panel, "Stop").isEnabled());
  }

  @Test
  public void t9_aboutOpensItsDialog() throws Exception {
    // Uses click rather than onEdt because the about box is modal, and invokeAndWait would block
    // until it closes.
    click(GalnevoToolBar.m_aboutBtn);
    JDialog about = dialog("A Propos de Galnevo");
    JTabbedPane tp = find(about, JTabbedPane.class);
    assertEquals("System", tp.getTitleAt(1));
    // Disposing the dialog lets the pending click return and leaves no modal window open for later
    // tests.
    onEdt(about::dispose);
  }
}
