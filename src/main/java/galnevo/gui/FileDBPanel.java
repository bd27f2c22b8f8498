/*
 * Loads transactions from an ARFF or CSV file or from a database query, then shows the source,
 * summary counts and an attribute or item table. open(type) shows the file chooser or the database
 * dialog, then calls openFile or openBdd on a low-priority background thread; these build
 * m_transactionsReader, fill the labels and table, and record the data type. On success that
 * thread gives the frame a new AlgoInterface, logs the load time, enables panels, clears the other
 * panels and sizes the data panel's row slider. The inherited m_runThread field lets only one load
 * run at a time, and setGalnevoFrame has to be called before open(DB) or cleanAll.
 */
package galnevo.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import galnevo.Galnevo;
import galnevo.Utilities;
import galnevo.associations.AlgoInterface;
import galnevo.associations.Item;
import galnevo.data.ArffLoader;
import galnevo.data.CsvLoader;
import galnevo.data.DBLoader;
import galnevo.data.TransactionsReader;
import galnevo.db.Database;

/**
 * A <code>FileDBPanel</code> is a container of file and db panel witch provide
 * reading of the different transactions file ( arff and csv) and loading of
 * database.
 */
public class FileDBPanel extends GalnevoPanel {

    // .................. member
    public static final int DB = 1;

    /**
     * These are the type codes accepted by open and returned by getDataType; open handles any
     * value other than FILE as DB.
     */
    public static final int FILE = 2;

    private final JTable m_attributesTable = new JTable();

    private final JTextField m_fileText = new JTextField();

    private final JTextField m_dbText = new JTextField();

    /**
     * Replaced by each successful load and set to null by cleanAll.
     */
    private TransactionsReader m_transactionsReader = null;

    private final JLabel m_nbAttributsLbl = new JLabel("Nb attributs : -");

    private final JLabel m_nbTransLbl = new JLabel("Nb transactions : -");

    private final JLabel m_nameLbl = new JLabel("Nom : -");

    private final JLabel m_nbItemsLbl = new JLabel("Nb items : -");

    private final JLabel m_nbItemsDiffLbl = new JLabel("Nb items diff : -");

    private AlgoInterface m_algoInterface;

    /**
     * Kept as a field because the loading thread reads the selected file from it after the dialog
     * closes.
     */
    final JFileChooser m_fileChooser = new JFileChooser(Galnevo.getGalnevoHome());

    /**
     * Created by setGalnevoFrame; open(DB), openBdd, getDB and cleanAll all use it, so that call
     * has to come first.
     */
    DBChooserDialog m_dbChooser;

    // the data type : DB OR FILE
    private int m_typeData = FILE;

    // ................... function
    FileDBPanel() {
        super();
        setLayout(new BorderLayout());

        final JButton openButton = new JButton("Ouvrir fichier");
        final JButton opendbButton = new JButton("Ouvrir BDD");

        opendbButton.setPreferredSize(new Dimension(100, 25));
        openButton.setPreferredSize(new Dimension(100, 25));
        m_attributesTable.setColumnSelectionAllowed(false);

        // ......................panels
        JPanel north_panel = new JPanel();
        JPanel center_panel = new JPanel();
        JPanel east_panel = new JPanel();

        north_panel.setLayout(new BorderLayout(5, 5));
        center_panel.setLayout(new BorderLayout());
        east_panel.setLayout(new BoxLayout(east_panel, BoxLayout.Y_AXIS));

        JPanel file_panel = new JPanel(new BorderLayout(5, 5));
        JPanel db_panel = new JPanel(new BorderLayout(5, 5));

        m_fileText.setEditable(false);
        m_fileText.setBackground(center_panel.getBackground());
        m_fileText.setSize(20, 400);

        m_dbText.setEditable(false);
        m_dbText.setBackground(center_panel.getBackground());
        m_dbText.setSize(20, 400);

        db_panel.add(opendbButton, BorderLayout.WEST);
        db_panel.add(m_dbText, BorderLayout.CENTER);
        file_panel.add(openButton, BorderLayout.WEST);
        file_panel.add(m_fileText, BorderLayout.CENTER);

        north_panel.add(file_panel, BorderLayout.NORTH);
        north_panel.add(db_panel, BorderLayout.CENTER);

        center_panel.add(new JScrollPane(m_attributesTable),
                BorderLayout.CENTER);
        center_panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createTitledBorder("Attributs et items"), BorderFactory
                .createEmptyBorder(0, 0, 0, 0)));

        // ........................stats panel
        JPanel statsPanel = new JPanel();
        statsPanel.setPreferredSize(new Dimension(150, 30));
        statsPanel.setLayout(new BoxLayout(statsPanel, BoxLayout.Y_AXIS));

        statsPanel.add(m_nameLbl);
        statsPanel.add(m_nbTransLbl);
        statsPanel.add(m_nbItemsLbl);
        statsPanel.add(m_nbItemsDiffLbl);
        statsPanel.add(m_nbAttributsLbl);

        east_panel.add(statsPanel);
        east_panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createTitledBorder("Statistiques"), BorderFactory
                .createEmptyBorder(0, 5, 5, 5)));
        north_panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 2));
        add(center_panel, BorderLayout.CENTER);
        add(north_panel, BorderLayout.NORTH);
        add(east_panel, BorderLayout.EAST);

        // The file button goes through the shared "open" action from Galnevo, while the database
        // button calls open(DB) directly.
        openButton.addActionListener(Galnevo.getAction("open"));
        opendbButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println("Action: opendb");
                open(DB);
            }
        });

    }

    // when GalnevoFrame is set we can contruct the chooser dialog
    public void setGalnevoFrame(GalnevoFrame galnevoFrame) {
        // The database dialog needs the frame, so it is built here; an earlier open(DB) or
        // cleanAll would find m_dbChooser null.
        this.m_galnevoFrame = galnevoFrame;
        m_dbChooser = new DBChooserDialog(m_galnevoFrame);
    }

    // ..............function
    public void open(int type) {
        // Clearing the filters first keeps repeated opens from piling up file filters on the
        // shared chooser.
        m_fileChooser.resetChoosableFileFilters();
        boolean bOpened = false;
        // ..............open a file
        if (type == FILE) {

            ExampleFileFilter filter = new ExampleFileFilter();
            filter.addExtension("arff");
            filter.addExtension("csv");

            filter.setDescription("WEKA & CVS fichiers");
            m_fileChooser.setFileFilter(filter);
            int returnVal = m_fileChooser.showOpenDialog(m_galnevoFrame);
            if (returnVal == JFileChooser.APPROVE_OPTION)
                bOpened = true;
        }
        // ..................open db
        else if (m_dbChooser.showOpenDialog(m_galnevoFrame) == JFileChooser.APPROVE_OPTION) {
            bOpened = true;
        }

        // Loading starts only if the user approved and no task of this panel is running; otherwise
        // the choice is dropped.
        if (bOpened == true && m_runThread == null) {
            m_runThread = new Thread("<chargement>") {
                public void run() {
                    boolean bResult = false;
                    m_logPanel.taskStarted();
                    m_galnevoFrame.getChrono().start();
                    // ......................file
                    if (type == FILE)
                        bResult = openFile(m_fileChooser.getSelectedFile().getPath());
                    // .......................database
                    else
                        bResult = openBdd(m_dbChooser.getDB(), m_dbChooser.getSqlQuery());
                    if (bResult == true) {
                        // A fresh AlgoInterface is bound to the newly loaded reader, replacing any
                        // built for earlier data.
                        m_galnevoFrame.setAlgoInterface(new AlgoInterface(
                                m_galnevoFrame.getTR(), m_logPanel));
                        // On success the chrono is stopped before logging, so the message reports
                        // only the load time; the later stop covers the failure path.
                        m_galnevoFrame.getChrono().stop();
                        m_logPanel.logMessage("Base de données chargée : "
                                + m_galnevoFrame.getTR().getRelationName() + " ("
                                + m_galnevoFrame.getChrono().timeElapsed() + "ms)");
                        m_logPanel.statusMessage("OK");
                        m_galnevoFrame.activePanelsAndButtons(true, true, true, false);

                        // ............clean all panels
                        m_galnevoFrame.getDataPanel().cleanAll();
                        m_galnevoFrame.getAssociationRulesPanel().cleanAll();
                        m_galnevoFrame.getItemsetsPanel().cleanAll();
                        m_galnevoFrame.getItemsetsPanel().setSupportLabel();

                        m_galnevoFrame.getDataPanel().setRowSlider(
                                m_galnevoFrame.getTR().getNbTransactions());
                    }
                    m_galnevoFrame.getChrono().stop();
                    // These lines run whether or not the load worked, so a failed load still frees
                    // m_runThread for the next open.
                    m_logPanel.taskFinished();
                    m_runThread = null;
                }
            };
            m_runThread.setPriority(Thread.MIN_PRIORITY);
            m_runThread.start();
        }

    }

    /**
     * Picks the loader from the file extension, compared case-insensitively, so "DATA.CSV" goes to
     * CsvLoader. Any other extension, or an exception from a loader, is logged and returns false,
     * leaving m_transactionsReader and the labels unchanged.
     */
    final boolean openFile(String pathFile) {
        m_logPanel.statusMessage("Chargement base de données ...");
        // ..........get extension
        String ext = Utilities.getFileExtension(pathFile);

        try {
            if (ext.equalsIgnoreCase(".arff")) {
                m_transactionsReader = new ArffLoader(pathFile);
            } else if (ext.equalsIgnoreCase(".csv")) {
                m_transactionsReader = new CsvLoader(pathFile);
            } else {
                m_logPanel.logMessage("Echec chargement <" + pathFile
                        + "> : extension invalide");
                m_logPanel.statusMessage("Erreur");
                return false;
            }

        } catch (Exception e) {
            System.out.println("FileDBPanel::openFile : " + e);
            m_logPanel.logMessage("Echec chargement <" + pathFile + ">");
            m_logPanel.logMessage("Erreur : " + e.getMessage());
            m_logPanel.statusMessage("Erreur");
            return false;
        }

        // ...................... labels and stats
        m_dbText.setText("");
        m_fileText.setText(pathFile);
        m_nameLbl.setText("Nom : " + m_transactionsReader.getRelationName());
        m_nbItemsDiffLbl.setText("Nb items diff : "
                + m_transactionsReader.getNbItemsDiff());
        m_nbTransLbl.setText("Nb transactions : "
                + m_transactionsReader.getNbTransactions());
        m_nbItemsLbl.setText("Nb items : " + m_transactionsReader.getNbItems());

        // ARFF data is shown grouped by attribute, and CSV data as a flat list of the reader's
        // items.
        if (ext.equalsIgnoreCase(".arff"))
            initTableWithAttributs();
        else if (ext.equalsIgnoreCase(".csv"))
            initTableWithItems();

        m_typeData = FILE;

        return true;
    }

    /**
     * Fills the table with one row per attribute: consecutive items that share a classe are merged
     * into one row, whose second cell lists their values.
     */
    private void initTableWithAttributs() {
        m_nbAttributsLbl.setText("Nb attributs : "
                + m_transactionsReader.getNbAttributes());

        // put attributs into table
        String colName[] = { "classe", "valeurs" };
        Item[] items = m_transactionsReader.getAttributes();

        // ...........init data matrix
        StringBuffer data[][] = new StringBuffer[m_transactionsReader
                .getNbAttributes()][2];

        String prevAttribut = null;
        int maxLenClasse = 0;
        // indTable is the current row; it starts at -1 so that the first item opens row 0.
        int indTable = -1;

        for (int i = 0; i < items.length; i++) {
            // change classe
            if (prevAttribut == null
                    || !prevAttribut.equals(items[i].getClasse())) {
                indTable++;
                // Stops once more groups appear than the getNbAttributes rows that were allocated.
                if (indTable == data.length)
                    break;

                data[indTable][0] = new StringBuffer(items[i].getClasse());
                data[indTable][1] = new StringBuffer("");
                if (data[indTable][0].length() > maxLenClasse)
                    maxLenClasse = data[indTable][0].length();
            }

            data[indTable][1].append(items[i].getValue() + "  ");
            prevAttribut = items[i].getClasse();

        }

        m_attributesTable.setModel(new ItemsTableModel(data, colName));
        // The width is about 7 pixels per character: a longest classe of 5 characters gives a
        // 35-pixel column, set as both the preferred and the maximum width.
        m_attributesTable.getColumn("classe")
                .setPreferredWidth(maxLenClasse * 7);
        m_attributesTable.getColumn("classe").setMaxWidth(maxLenClasse * 7);
    }

    /**
     * Builds one single-column row per entry of getAttributes, holding its value; no attribute
     * count applies here.
     */
    private void initTableWithItems() {
        m_nbAttributsLbl.setText("Nb attributs : -");
        String colName[] = { "items différents" };
        Item[] items = m_transactionsReader.getAttributes();
        StringBuffer dataItems[][] = new StringBuffer[items.length][1];

        for (int i = 0; i < items.length; i++)
            dataItems[i][0] = new StringBuffer(items[i].getValue());
        ItemsTableModel itemsModel = new ItemsTableModel(dataItems, colName);

        m_attributesTable.setModel(itemsModel);
    }

    /**
     * Wraps the query result in a DBLoader named after the dialog's name. On failure the frame's
     * data, rules, file and itemsets panels are cleared, the AlgoInterface is removed, the
     * controls are reset and this tab is shown before the method returns false.
     */
    final boolean openBdd(Database db, String sqlQuery) {
        try {
            m_transactionsReader = new DBLoader(db, sqlQuery, m_dbChooser
                    .getName());
        } catch (Exception e) {
            // ............clean all panels
            m_galnevoFrame.getDataPanel().cleanAll();
            m_galnevoFrame.getAssociationRulesPanel().cleanAll();
            m_galnevoFrame.getFileDBPanel().cleanAll();
            m_galnevoFrame.getItemsetsPanel().cleanAll();

            m_galnevoFrame.setAlgoInterface(null);
            m_galnevoFrame.activePanelsAndButtons(true, false, false, false);
            m_galnevoFrame.setTabPanel(m_galnevoFrame.getFileDBPanel());

            System.out.println("FileDBPanel::openBdd : " + e);
            m_logPanel.logMessage("Echec chargement <" + db.getURL() + ">");
            m_logPanel.logMessage("Erreur : " + e.getMessage());
            m_logPanel.statusMessage("Erreur");
            return false;
        }
        m_fileText.setText("");
        m_dbText.setText(db.getURL() + " : " + sqlQuery);
        m_nameLbl.setText("Nom : " + m_transactionsReader.getRelationName());
        m_nbItemsDiffLbl.setText("Nb items diff : "
                + m_transactionsReader.getNbItemsDiff());
        m_nbTransLbl.setText("Nb transactions : "
                + m_transactionsReader.getNbTransactions());
        m_nbItemsLbl.setText("Nb items : " + m_transactionsReader.getNbItems());

        // Database results always get the grouped attribute table, as ARFF files do.
        initTableWithAttributs();

        m_typeData = DB;

        return true;
    }

    public TransactionsReader getTR() {
        return m_transactionsReader;
    }

    public AlgoInterface getAlgoInterface() {
        return m_algoInterface;
    }

    public void setAlgoInterface(AlgoInterface algoInterface) {
        this.m_algoInterface = algoInterface;
    }

    /**
     * Returns the chooser's database only when the latest successful load came from it; after a
     * file load the result is null.
     */
    public Database getDB() {
        if (m_typeData == DB)
            return m_dbChooser.getDB();
        else
            return null;
    }

    /**
     * Resets the table, texts, labels, reader and AlgoInterface, and closes the result set of the
     * chooser's database if one was chosen. m_typeData keeps its last value, so getDataType still
     * reports the previous source.
     */
    public void cleanAll() {
        m_attributesTable.setModel(new DefaultTableModel());
        m_fileText.setText("");
        m_dbText.setText("");
        m_transactionsReader = null;

        m_nbAttributsLbl.setText("Nb attributs : -");
        m_nbTransLbl.setText("Nb transactions : -");
        m_nameLbl.setText("Nom : -");
        m_nbItemsLbl.setText("Nb items : -");
        m_nbItemsDiffLbl.setText("Nb items diff : -");
        m_algoInterface = null;
        if (m_dbChooser.getDB() != null)
            m_dbChooser.getDB().closeRs();
    }

    public int getDataType() {
        return m_typeData;
    }
}
