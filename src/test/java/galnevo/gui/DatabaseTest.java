/*
 * Drives the "Ouverture BDD" dialog against a live database. A class-level setup recreates two
 * small tables. Each test then connects, picks a table or a free query, validates, and checks what
 * appears next: file panel counts, the data list, the record windows of itemsets and rules, or the
 * connection error messages. Loading is waited for by watching the main log text change after
 * Valider.
 */
package galnevo.gui;

import static galnevo.gui.GuiHelper.*;
import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import galnevo.db.Database;

/**
 * Ouverture d'une base par la boite "Ouverture BDD", contre le serveur MariaDB que .ci/run
 * demarre (proprietes galnevo.test.url, galnevo.test.user, galnevo.test.password).
 */
public class DatabaseTest {
  /**
   * Each default applies when its system property is not set.
   */
  static final String URL = System.getProperty("galnevo.test.url",
      "jdbc:mysql://localhost:3306/galnevo");
  static final String USER = System.getProperty("galnevo.test.user", "galnevo");
  static final String PASSWORD = System.getProperty("galnevo.test.password", "galnevo");

  /**
   * JUnit 4 creates a new instance for each test method, so each test gets the frame that frame()
   * returns.
   */
  final GalnevoFrame frame = frame();

  @BeforeClass
  public static void createTable() throws Exception {
    // Runs once before all tests; each table is dropped before it is created, so rows left by
    // earlier runs cannot change the counts.
    Database db = new Database("com.mysql.jdbc.Driver");
    db.connect(URL, USER, PASSWORD, Database.JDBC1);
    db.executeSQLUpdate("DROP TABLE IF EXISTS achats");
    db.executeSQLUpdate("CREATE TABLE achats (id INT PRIMARY KEY, produit VARCHAR(20), "
        + "client VARCHAR(20), jour VARCHAR(10))");
    // Rows 1, 2 and 4 are pain on lundi; dupont appears in rows 1, 3 and 4.
    db.executeSQLUpdate("INSERT INTO achats VALUES (1,'pain','dupont','lundi'),"
        + "(2,'pain','durand','lundi'),(3,'lait','dupont','mardi'),(4,'pain','dupont','lundi'),"
        + "(5,'lait','martin','mardi')");
    db.executeSQLUpdate("DROP TABLE IF EXISTS Chemins");
    db.executeSQLUpdate("CREATE TABLE Chemins (id INT PRIMARY KEY, dossier VARCHAR(20), "
        + "jour VARCHAR(10))");
    // The Java text \\\\ becomes the SQL literal \\, which MySQL reads as one backslash, so
    // dossier holds c:\temp\ twice; ids 0, 1, 2, 4, 5 leave 3 free, and rows 2 and 4 have a NULL
    // dossier.
    db.executeSQLUpdate("INSERT INTO Chemins VALUES (0,'c:\\\\temp\\\\','lundi'),"
        + "(1,'c:\\\\temp\\\\','lundi'),(2,NULL,'mardi'),(4,NULL,'mardi'),(5,'d:\\\\','mardi')");
    db.disconnect();
  }

  /** Les champs URL, utilisateur et mot de passe, hors de l'editeur du choix du driver */
  static List<JTextField> fields(Container c) {
    List<JTextField> l = all(c, JTextField.class);
    // The driver combo's editor is a text field inside the combo; dropping it leaves URL, user and
    // password at indices 0 to 2.
    l.removeIf(f -> f.getParent() instanceof JComboBox);
    return l;
  }

  /** Ouvre la boite "Ouverture BDD" et s'y connecte */
  JDialog connect(String driver, String password) throws Exception {
    click(GalnevoToolBar.m_opendbBtn);
    JDialog dialog = dialog("Ouverture BDD");
    onEdt(() -> {
      find(dialog, JComboBox.class).setSelectedItem(driver);
      List<JTextField> f = fields(dialog);
      f.get(0).setText(URL);
      f.get(1).setText(USER);
      f.get(2).setText(password);
      button(dialog, "Connexion").doClick();
      // Tab 0 is selected here; loadQuery switches to tab 1 to type its free query.
      find(dialog, JTabbedPane.class).setSelectedIndex(0);
    });
    return dialog;
  }

  void validate(JDialog dialog) throws Exception {
    FileDBPanel panel = frame.getFileDBPanel();
    // The log text before validating is kept so the wait below ends once loading logs something
    // new.
    String before = find(frame.getLogPanel(), JTextArea.class).getText();
    onEdt(() -> button(dialog, "Valider").doClick());
    waitFor("chargement", () -> !find(frame.getLogPanel(), JTextArea.class).getText()
        .equals(before));
    waitIdle(panel);
  }

  @Test
  public void tableLoadsItsCheckedColumnsAndRows() throws Exception {
    JDialog dialog = connect("com.mysql.jdbc.Driver", PASSWORD);
    assertTrue(texts(dialog).contains("Connexion réussie"));
    JTable attributes = find(dialog, JTable.class);
    // Combo index 1 is the table chooser; index 0 is the driver.
    onEdt(() -> find(dialog, JComboBox.class, 1).setSelectedItem("achats"));
    // Row 0 is id, left unchecked, while the next column is checked by default.
    assertEquals("id", attributes.getValueAt(0, 1));
    assertEquals(Boolean.FALSE, attributes.getValueAt(0, 0));
    assertEquals(Boolean.TRUE, attributes.getValueAt(1, 0));
    validate(dialog);

    String labels = texts(frame.getFileDBPanel());
    // Three checked columns over five rows give 15 items; the distinct values are pain, lait,
    // dupont, durand, martin, lundi and mardi, which makes 7.
    assertTrue(labels, labels.contains("Nom : achats\nNb transactions : 5\nNb items : 15\n"
        + "Nb items diff : 7\nNb attributs : 3"));
    JTable items = find(frame.getFileDBPanel(), JTable.class);
    // Item classes read "column<table", and each distinct value of the column is listed followed
    // by two spaces.
    assertEquals("client<achats", items.getValueAt(1, 0));
    assertEquals("dupont  durand  martin  ", items.getValueAt(1, 1));

    DataPanel data = frame.getDataPanel();
    onEdt(() -> button(data, "Afficher les données").doClick());
    waitFor("donnees", () -> data.m_dataList.getModel().getSize() == 5);
    // Element 2 is record 3: lait, dupont, mardi.
    assertEquals("L3:  lait ; dupont ; mardi ; ", data.m_dataList.getModel().getElementAt(2).toString());
  }

  /** Charge la requete libre par l'onglet "Requête SQL" */
  void loadQuery(String sql) throws Exception {
    JDialog dialog = connect("com.mysql.jdbc.Driver", PASSWORD);
    onEdt(() -> {
      find(dialog, JTabbedPane.class).setSelectedIndex(1);
      find(dialog, JEditorPane.class).setText(sql);
    });
    validate(dialog);
  }

  @Test
  public void freeQueryLoadsItsRows() throws Exception {
    // dupont has rows 1, 3 and 4, giving 3 transactions of 2 items; the distinct values are pain,
    // lait, lundi and mardi.
    loadQuery("SELECT produit, jour FROM achats WHERE client = 'dupont'");
    String labels = texts(frame.getFileDBPanel());
    assertTrue(labels, labels.contains("Nom : Requête SQL\nNb transactions : 3\nNb items : 6\n"
        + "Nb items diff : 4\nNb attributs : 2"));
  }

  @Test
  public void doubleClickOnARuleListsItsRecords() throws Exception {
    JDialog dialog = connect("com.mysql.jdbc.Driver", PASSWORD);
    onEdt(() -> find(dialog, JComboBox.class, 1).setSelectedItem("achats"));
    validate(dialog);
    // At the default 50 % the minimum is 3 of 5; pain, dupont and lundi reach it, but of their
    // pairs only pain with lundi does (rows 1, 2, 4).
    onEdt(GalnevoToolBar.m_itemsetsBtn::doClick);
    waitIdle(frame.getItemsetsPanel());
    onEdt(GalnevoToolBar.m_assocRulesBtn::doClick);
    waitIdle(frame.getAssociationRulesPanel());
    AssociationRulesPanel rules = frame.getAssociationRulesPanel();
    // That single pair gives the two rules pain => lundi and lundi => pain.
    assertEquals(2, rules.m_rulesList.getModel().getSize());

    // Rows 1, 2 and 4 match the first rule, so there are three records and each has lundi in the
    // third column.
    DBItemsetFrame records = records(rules.m_rulesList, 0);
    assertEquals(" 3 enregistrements", find(records, JLabel.class).getText());
    JTable table = find(records, JTable.class);
    for (int i = 0; i < 3; i++)
      assertEquals("lundi", table.getValueAt(i, 2));
    onEdt(records::dispose);
  }

  /** Double-clique la ligne de la liste et attend la fenetre de ses enregistrements */
  static DBItemsetFrame records(JList list, int index) throws Exception {
    onEdt(() -> {
      Rectangle cell = list.getCellBounds(index, index);
      // A synthetic click with a click count of 2, five pixels inside the cell, which the list's
      // mouse listener takes as a double-click.
      list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED,
          System.currentTimeMillis(), 0, cell.x + 5, cell.y + 5, 2, false));
    });
    DBItemsetFrame[] records = new DBItemsetFrame[1];
    // Scans every window for a showing DBItemsetFrame whose label ends with "enregistrements".
    waitFor("enregistrements", () -> {
      for (Window w : Window.getWindows())
        if (w instanceof DBItemsetFrame && w.isShowing()
            && find((Container) w, JLabel.class).getText().endsWith("enregistrements"))
          records[0] = (DBItemsetFrame) w;
      return records[0] != null;
    });
    return records[0];
  }

  /** Les itemsets a 40 % (2 transactions sur 5), puis les enregistrements de celui qui commence par start */
  String itemsetRecords(String start) throws Exception {
    // 40 % of 5 transactions gives (200 + 99) / 100 = 2, low enough for pairs seen twice.
    onEdt(() -> find(frame.getItemsetsPanel(), JSlider.class).setValue(40));
    onEdt(GalnevoToolBar.m_itemsetsBtn::doClick);
    waitIdle(frame.getItemsetsPanel());
    JList list = frame.getItemsetsPanel().m_itemsetsList;
    int index = 0;
    while (!list.getModel().getElementAt(index).toString().startsWith(start))
      index++;
    DBItemsetFrame records = records(list, index);
    String label = find(records, JLabel.class).getText();
    onEdt(records::dispose);
    return label;
  }

  @Test
  public void freeQueryKeepsItsCaseAndClosingClauses() throws Exception {
    // The table name keeps its capital, and the query ends with a semicolon after ORDER BY; both
    // rows with c:\temp\ are on lundi.
    loadQuery("SELECT dossier, jour FROM Chemins ORDER BY jour;");
    assertTrue(texts(frame.getFileDBPanel()).contains("Nb transactions : 5"));
    // une valeur qui finit par une barre oblique inverse
    assertEquals(" 2 enregistrements", itemsetRecords("dossier<Chemins=c:\\temp\\ | jour"));
  }

  @Test
  public void tableWithCapitalsShowsTheRecordsOfANullValue() throws Exception {
    JDialog dialog = connect("com.mysql.jdbc.Driver", PASSWORD);
    onEdt(() -> find(dialog, JComboBox.class, 1).setSelectedItem("Chemins"));
    validate(dialog);
    assertTrue(texts(frame.getFileDBPanel()).contains("Nb transactions : 5"));
    // Rows 2 and 4 have a NULL dossier, and their itemset matches exactly those two records.
    assertEquals(" 2 enregistrements", itemsetRecords("dossier<Chemins=null | "));
  }

  @Test
  public void uniqueIntIsTheFirstGapOfTheColumn() throws Exception {
    Database db = new Database("com.mysql.jdbc.Driver");
    db.connect(URL, USER, PASSWORD, Database.JDBC1);
    // Column 1 is id, holding 0, 1, 2, 4 and 5, so the first free value is 3.
    assertEquals(3, db.getUniqueInt("Chemins", 1));
    db.disconnect();
  }

  @Test
  public void connectionMistakesAreReported() throws Exception {
    // A wrong password gives the URL, user or password error.
    JDialog dialog = connect("com.mysql.jdbc.Driver", "faux");
    assertTrue(texts(dialog).contains("Echec de connexion (Url, user ou pass)"));
    onEdt(() -> {
      // This class is the JDBC-ODBC bridge, which recent JDKs no longer include, so the driver
      // error is reported.
      find(dialog, JComboBox.class).setSelectedItem("sun.jdbc.odbc.JdbcOdbcDriver");
      button(dialog, "Connexion").doClick();
    });
    assertTrue(texts(dialog).contains("Echec de connexion (Driver)"));
    // After a failed connection, Valider stays disabled.
    assertFalse(button(dialog, "Valider").isEnabled());

    onEdt(() -> {
      find(dialog, JComboBox.class).setSelectedItem("com.mysql.jdbc.Driver");
      // Only the URL and password fields are filled in again; the user field is left as it is.
      fields(dialog).get(0).setText(URL);
      fields(dialog).get(2).setText(PASSWORD);
      button(dialog, "Connexion").doClick();
      find(dialog, JComboBox.class, 1).setSelectedItem("achats");
      JTable attributes = find(dialog, JTable.class);
      for (int i = 0; i < attributes.getRowCount(); i++)
        attributes.setValueAt(i == 1, i, 0);
    });
    click(button(dialog, "Valider"));
    JDialog warning = dialog("Attention");
    assertTrue(texts(warning).contains("au moins 2 attributs"));
    onEdt(() -> {
      warning.dispose();
      button(dialog, "Annuler").doClick();
    });
  }
}
