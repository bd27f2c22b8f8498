/*
 * Builds a modal dialog that takes a JDBC driver, URL, user and password, connects one shared
 * Database, then lets the user either tick columns of a chosen table or load a free SQL script.
 * The Connexion button runs connection(), which fills the table combo and enables the lower part,
 * and each table choice makes updateAttributs() rebuild the attribute table model. showOpenDialog
 * blocks until Ok, Annuler or the window close disposes the dialog, and the caller then reads
 * getDB(), getName(), getAttributsNames() and getSqlQuery(). Those getters use the selected tab
 * and the table state as the user left them.
 */
package galnevo.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultStyledDocument;

import galnevo.Galnevo;
import galnevo.Utilities;
import galnevo.db.Database;

/**
 * Boite de dialogue pour la configuration d'un accès à une BDD.<br>
 */
public final class DBChooserDialog extends JDialog
{
	/**
	 * Editable, so any driver class name can be typed; the listener below leaves the URL alone for
	 * names that match none of the three entries.
	 */
	private final JComboBox m_cmbDriver = new JComboBox(new String[] {"sun.jdbc.odbc.JdbcOdbcDriver",
																	 "com.mysql.jdbc.Driver",
																	 "org.postgresql.Driver"});
	/**
	 * Starts with the ODBC prefix because the ODBC driver is the entry selected first.
	 */
	private final JTextField m_txtURL = new JTextField("jdbc:odbc:");
	private final JTextField m_txtUser = new JTextField();
	private final JTextField m_txtPassword = new JTextField();
	private final JLabel m_lblStatusConnection = new JLabel(" ");

	private final JComboBox m_cmbTables = new JComboBox();
	private final JTable m_tblAttributs = new JTable();
	private final JButton m_cmdOk = new JButton("Valider");
	private final JButton m_cmdCancel = new JButton("Annuler");
	
	/**
	 * One Database for the whole life of the dialog: connection() reconnects this same object, and
	 * getDB hands it to the caller.
	 */
	private final Database m_db = new Database();
	// -1 : aucun choix, 0 : validé, 1 : annulé
	int returnValue = -1;

	/**
	 * Tab 0 is table mode and tab 1 is SQL mode; getName, getSqlQuery and the Ok check branch on
	 * these indexes, so the order in which tabs are added matters.
	 */
	private final JTabbedPane m_tabbedPane = new JTabbedPane();
	private final JEditorPane m_txtSql = new JEditorPane();
	/**
	 * Reusing one chooser keeps the directory of the last opened script between loads.
	 */
	private final JFileChooser m_fc =
								  new JFileChooser(Galnevo.getGalnevoHome());

	public DBChooserDialog(JFrame fr)
	{
		// Modal, so the show() call in showOpenDialog does not return until dispose() is called.
		super(fr, "Ouverture BDD", true);
		setSize(360, 400);
		setLocation(Utilities.getCenterComponentChild(fr, this));

		Container contentPane = getContentPane();
		
		// Partie des paramètres de connexion
		JPanel panelParams = new JPanel(new GridLayout(5,1,10,3));
		panelParams.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder("Paramètres"),
			BorderFactory.createEmptyBorder(0, 0, 0, 0)));
		// Bloc driver
		JPanel panelDriver = new JPanel(new BorderLayout(5,1));
		m_cmbDriver.setEditable(true);
		JLabel lblDriver = new JLabel("Driver :");
		lblDriver.setPreferredSize(new Dimension(60,10));
		panelDriver.add(lblDriver, BorderLayout.WEST);
		panelDriver.add(m_cmbDriver, BorderLayout.CENTER);
		// Bloc URL
		JPanel panelURL = new JPanel(new BorderLayout(5,1));
		JLabel lblURL = new JLabel("URL :");
		lblURL.setPreferredSize(new Dimension(60,10));
		panelURL.add(lblURL, BorderLayout.WEST);
		panelURL.add(m_txtURL, BorderLayout.CENTER);
		// Bloc User
		JPanel panelUser = new JPanel(new BorderLayout(5,1));
		JLabel lblUser = new JLabel("Utilisateur :");
		lblUser.setPreferredSize(new Dimension(60,10));
		panelUser.add(lblUser, BorderLayout.WEST);
		panelUser.add(m_txtUser, BorderLayout.CENTER);
		// Bloc Password
		JPanel panelPassword = new JPanel(new BorderLayout(5,1));
		JLabel lblPassword = new JLabel("Password :");
		lblPassword.setPreferredSize(new Dimension(60,10));
		panelPassword.add(lblPassword, BorderLayout.WEST);
		panelPassword.add(m_txtPassword, BorderLayout.CENTER);
		// Bloc Connexion
		JPanel panelConnection = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		JButton cmdConnection = new JButton("Connexion");
		cmdConnection.setPreferredSize(new Dimension(90,23));
		panelConnection.add(m_lblStatusConnection);
		panelConnection.add(cmdConnection);
		//
		panelParams.add(panelDriver);
		panelParams.add(panelURL);
		panelParams.add(panelUser);
		panelParams.add(panelPassword);
		panelParams.add(panelConnection);

		// Listener
		cmdConnection.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				System.out.println("Action: connection");
				connection();
			}
		});
		m_cmbDriver.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				// Picking a listed driver overwrites the URL with its scheme prefix, so anything
				// typed there is lost; for example, choosing the MySQL driver sets "jdbc:mysql:".
				if( ((String)m_cmbDriver.getSelectedItem()).equals("sun.jdbc.odbc.JdbcOdbcDriver") )
					m_txtURL.setText("jdbc:odbc:");
				else if( ((String)m_cmbDriver.getSelectedItem()).equals("com.mysql.jdbc.Driver") )
					m_txtURL.setText("jdbc:mysql:");
				else if( ((String)m_cmbDriver.getSelectedItem()).equals("org.postgresql.Driver") )
					m_txtURL.setText("jdbc:postgresql:");
			}
		});
		
		// Partie listes des tables et attributs
		JPanel panelTablesAtt = new JPanel(new BorderLayout(1,5));
		panelTablesAtt.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		// Bloc table
		JPanel panelTables = new JPanel(new BorderLayout(5,1));
		JLabel lblTables = new JLabel("Tables :");
		lblTables.setPreferredSize(new Dimension(60,10));
		panelTables.add(lblTables, BorderLayout.WEST);
		panelTables.add(m_cmbTables, BorderLayout.CENTER);
		// Bloc attribut
		JPanel panelAttributs = new JPanel(new BorderLayout(5,3));
		JLabel lblAttributs = new JLabel("Attributs :");
		panelAttributs.add(lblAttributs, BorderLayout.NORTH);
		panelAttributs.add(new JScrollPane(m_tblAttributs), BorderLayout.CENTER);
		//
		panelTablesAtt.add(panelTables, BorderLayout.NORTH);
		panelTablesAtt.add(panelAttributs, BorderLayout.CENTER);
		// Désactive le panel
		enableTablesAttributsSql(false);
		// Listener
		m_cmbTables.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				updateAttributs();
			}
		});

		// Partie Requête SQL
		JPanel panelSql = new JPanel(new BorderLayout(1,5));
		panelSql.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		// Bloc Charger
		JPanel panelChargerSql = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		JButton cmdChargerSql = new JButton("Charger ...");
		cmdChargerSql.setPreferredSize(new Dimension(90,23));
		panelChargerSql.add(cmdChargerSql);
		// Panel
		panelSql.add(new JScrollPane(m_txtSql), BorderLayout.CENTER);
		panelSql.add(panelChargerSql, BorderLayout.SOUTH);
		// Désactive le panel
		enableTablesAttributsSql(false);
		ExampleFileFilter filter = new ExampleFileFilter();
		filter.addExtension("sql");
		filter.setDescription("SQL script");
		m_fc.setFileFilter(filter);
		cmdChargerSql.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				try {
					if (m_fc.showOpenDialog(fr) == JFileChooser.APPROVE_OPTION)
					{
						// A new empty document drops the previous page reference, so opening the
						// same file again still reads it and replaces the old text.
						m_txtSql.setDocument(new DefaultStyledDocument());
						m_txtSql.setPage(m_fc.getSelectedFile().toURL());
					}
				}
				catch (Exception e) {
					// A load failure is only printed to the console, and the editor keeps whatever
					// text setPage left in it.
					System.out.println("DBChooserDialog::cmdChargerSql.actionPerformed : "+e);
				}
			}
		});
		m_txtSql.setFont(new Font("Monospaced", Font.PLAIN, 12));

		// Gestion des boutons d'ok et cancel
		m_cmdOk.setEnabled(false);
		JPanel panelSouth = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 6));
		panelSouth.add(m_cmdOk);
		panelSouth.add(m_cmdCancel);

		// Affectation
		m_tabbedPane.addTab("Tables et attributs", panelTablesAtt);
		m_tabbedPane.addTab("Requête SQL", panelSql);
		contentPane.add(panelParams, BorderLayout.NORTH);
		contentPane.add(m_tabbedPane, BorderLayout.CENTER);
		contentPane.add(panelSouth, BorderLayout.SOUTH);

		// Listener
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Closing the window counts as a cancel.
				returnValue = 1;
				dispose();
			}
		});
		m_cmdCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				returnValue = 1;
				dispose();
			}
		});
		m_cmdOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				// returnValue is set to 0 before the checks; if a check fails the dialog stays
				// open, and a later cancel or close sets it to 1. The two-attribute minimum only
				// applies on the table tab, while the table-count check applies on both tabs.
				returnValue = 0;
				// Vérifie qu'il y a au minimun 2 attributs sélectionnés
				if( getAttributsNames().size() < 2 && m_tabbedPane.getSelectedIndex() == 0 )
				{
					JOptionPane.showMessageDialog(fr, "Pour effectuer les calculs, il faut au moins 2 attributs sélectionnés !", "Attention", JOptionPane.ERROR_MESSAGE);
					return ;
				}
				// Vérifie qu'il y a au moins une table dans la base de donnée
				if( m_cmbTables.getItemCount() < 1 )
				{
					JOptionPane.showMessageDialog(fr, "Aucune table dans la base de données !", "Attention", JOptionPane.ERROR_MESSAGE);
					return ;
				}
				dispose();
			}
		});
	}

	private void connection()
	{
		// Any earlier connection is closed first, so pressing Connexion again switches to the new
		// parameters.
		if( m_db.isConnect() ) m_db.disconnect();
		try
		{
			// loadDriver can raise ClassNotFoundException and connect can raise SQLException; each
			// one gets its own status text below.
			Database.loadDriver((String)m_cmbDriver.getSelectedItem());
			m_db.connect( m_txtURL.getText().trim(),
							m_txtUser.getText().trim(),
							m_txtPassword.getText().trim(), Database.JDBC1 );
			m_lblStatusConnection.setText("Connexion réussie");
			m_lblStatusConnection.setForeground(new Color(0f, 0f, 1f));
			m_lblStatusConnection.setToolTipText("");
			// The combo lists the tables of the new connection, and updateAttributs is then called
			// directly to fill the table for the selected name.
			m_cmbTables.setModel( new DefaultComboBoxModel( m_db.getTablesNames() ) );
			enableTablesAttributsSql(true);
			updateAttributs();
		}
		catch(ClassNotFoundException e)
		{
			m_lblStatusConnection.setText("Echec de connexion (Driver)");
			m_lblStatusConnection.setForeground(new Color(0.9f, 0, 0));
			m_lblStatusConnection.setToolTipText("Class not found : " + e.getMessage());
			// On failure the combo, the attribute table and Ok are emptied or disabled, so tables
			// from an earlier connection can no longer be validated.
			enableTablesAttributsSql(false);
		}
		catch(SQLException e)
		{
			m_lblStatusConnection.setText("Echec de connexion (Url, user ou pass)");
			m_lblStatusConnection.setForeground(new Color(0.9f, 0, 0));
			m_lblStatusConnection.setToolTipText(e.getMessage());
			enableTablesAttributsSql(false);
		}
	}

	/**
	 * Switches the table combo, the attribute table and Ok together, and the SQL editor stays
	 * editable either way; this is why Ok stays disabled until a connection succeeds. Models are
	 * cleared only when disabling; on enable, the caller fills them.
	 */
	private void enableTablesAttributsSql(boolean b)
	{
		m_tblAttributs.setEnabled( b );
		m_cmbTables.setEnabled(b);
		m_cmdOk.setEnabled(b);
		// Vide les tables et attributs
		if( b == false )
		{
			m_cmbTables.setModel( new DefaultComboBoxModel( ) );
			m_tblAttributs.setModel( new DefaultTableModel( ) );
		}
	}

	private void updateAttributs()
	{
		// Each row from getAttributes is read as name at index 0 and type at index 1; a null
		// result gives an empty table.
		String[][] atts = m_db.getAttributes((String)m_cmbTables.getSelectedItem());
		if( atts != null )
		{
			Object[][] lines = new Object[atts.length][3];
			for(int i=0; i<atts.length; i++)
			{
				// Only varchar columns (compared without regard to case) start ticked; for
				// example, columns nom VARCHAR and age INT give nom ticked and age unticked.
				if( atts[i][1].equalsIgnoreCase("varchar") )
					lines[i][AttributsTableModel.SELECTION] = new Boolean(true);
				else
					lines[i][AttributsTableModel.SELECTION] = new Boolean(false);
				lines[i][AttributsTableModel.ATTRIBUT] = atts[i][0];
				lines[i][AttributsTableModel.TYPE] = atts[i][1];
			}
			// The blank header names the checkbox column, and the width settings below look that
			// column up by this name.
			String[] cols = new String[3];
			cols[0] = " ";
			cols[1] = "Attribut";
			cols[2] = "Type";
			AttributsTableModel model =
				new AttributsTableModel(this, lines, cols);
			m_tblAttributs.setModel(model);
			//
			m_tblAttributs.getColumn(" ").setResizable(false);
			m_tblAttributs.getColumn(" ").setPreferredWidth(25);
			m_tblAttributs.getColumn(" ").setMaxWidth(25);
			m_tblAttributs.getColumn(" ").setMinWidth(25);
			m_tblAttributs.getColumn(" ").setHeaderRenderer(null);
		}
		else
		{
			DefaultTableModel model = new DefaultTableModel( );
			m_tblAttributs.setModel(model);
		}
	}
	
	/**
	 * Holds rows of {Boolean selection, attribute name, type} in the column order set by the three
	 * constants.
	 */
	private static class AttributsTableModel extends DefaultTableModel
	{
		private static final int SELECTION = 0;
		private static final int ATTRIBUT = 1;
		private static final int TYPE = 2;
		private final DBChooserDialog dialog;
		public AttributsTableModel(DBChooserDialog dialog, Object[][] data, Object[] columnNames)
		{
			super(data, columnNames);
			this.dialog = dialog;
		}

		/**
		 * Reporting Boolean for column 0 makes JTable draw and edit that column as a checkbox.
		 */
		public Class getColumnClass(int columnIndex)
		{
			if( columnIndex == SELECTION )
				return Boolean.class;
			else
				return Object.class;
		}

		// Seule la colonne de sélection est éditable
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			if( columnIndex == SELECTION )
				return true;
			else
				return false;
		}
	}


	/**
	 * Centers the dialog again on the given frame before showing it, because the dialog may be
	 * reused with another parent.
	 */
	public int showOpenDialog(JFrame fr)
	{
		setLocation(Utilities.getCenterComponentChild(fr, this));
		show();
		return returnValue;
	}


	public Database getDB() { return m_db; }
	
	/**
	 * Overrides Component.getName: it returns the selected table name in table mode and a fixed
	 * label in SQL mode.
	 */
	public String getName()
	{
		if( m_tabbedPane.getSelectedIndex() == 1 )
			return "Requête SQL";
		else
			return (String) m_cmbTables.getSelectedItem();
	}
	
	/**
	 * Walks the rows of the current model and collects the names whose column 0 is TRUE; an empty
	 * model gives an empty Vector.
	 */
	public Vector getAttributsNames()
	{
		Vector v = new Vector();
		for(int i=0; i<m_tblAttributs.getRowCount(); i++)
		{
			if( ((Boolean)m_tblAttributs.getValueAt(i,AttributsTableModel.SELECTION)).booleanValue() == true )
				v.addElement( m_tblAttributs.getValueAt(i, AttributsTableModel.ATTRIBUT) );
		}
		return v;
	}
	
	/**
	 * In table mode, ticked columns nom and ville in table client give "SELECT `nom`,`ville`,`"
	 * after the loop, and then "SELECT `nom`,`ville` FROM `client` WHERE 1".
	 */
	public String getSqlQuery()
	{
		StringBuffer query;
		if( m_tabbedPane.getSelectedIndex() == 0 )
		{
			// Construit la requête
			query = new StringBuffer("SELECT `");
			for(int i=0; i<m_tblAttributs.getRowCount(); i++)
			{
				if( ((Boolean)m_tblAttributs.getValueAt(i,AttributsTableModel.SELECTION)).booleanValue() == true )
				{
					query.append( m_tblAttributs.getValueAt(i, AttributsTableModel.ATTRIBUT) + "`,`" );
				}
			}
			// Removes the three-character separator "`,`" left after the last ticked name.
			query.delete(query.length()-3, query.length());
			// " WHERE 1" is always appended so that callers can splice extra "cond and " clauses
			// right after the last "where", as DBItemsetFrame does. Names keep their case.
			query.append( "` FROM `" + m_cmbTables.getSelectedItem() + "` WHERE 1" );
			return query.toString();
		}
		else
		{
			// Free SQL text keeps its case; "where" is looked for in any case. When no "where" is
			// present, " where 1" goes before a group by, order by or limit clause or a closing
			// semicolon, else at the end; an existing clause is kept untouched.
			final String text = m_txtSql.getText().trim();
			query = new StringBuffer( text );
			// The index found in the lowercase copy is used on the original text, whose case is
			// kept.
			int i = text.toLowerCase().lastIndexOf("where");
			if( i == -1 )
			{
				// The first match in the text wins; for example, "select a from t order by a;"
				// matches at the space before "order" and becomes "select a from t where 1 order
				// by a;".
				Matcher m = Pattern.compile("\\s(group\\s+by|order\\s+by|limit)\\s|;", Pattern.CASE_INSENSITIVE).matcher(text);
				i = m.find() ? m.start() : text.length();
				query.insert(i, " where 1"); 
			}
			return query.toString();
		}
	}
}
