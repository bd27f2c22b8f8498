package galnevo.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import galnevo.Utilities;
import galnevo.associations.Item;
import galnevo.data.DBLoader;
import galnevo.db.Database;

public class DBItemsetFrame extends JFrame
{
	public DBItemsetFrame(final GalnevoFrame fr, final Item[] items, String title, Point p)
	{
		setTitle(title);
		setSize(400, 260);
		setLocation( p );
		setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
		
		// Image icon de la frame
		setIconImage( Utilities.getImage("images/icon_next.gif", galnevoClass == null ? (galnevoClass = classForName("galnevo.Galnevo")) : galnevoClass) );

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		final JLabel lblStatus = new JLabel(" ");
		final JTable table = new JTable();
		
		// The query runs on a low-priority background thread so the frame can open without
		// waiting. The table and status label are updated from that thread.
		Thread runThread = new Thread("<itemsets>") {
			public void run()
			{
				// Base query of the loaded data
				String query = ((DBLoader) fr.getTR()).getSQLQuery();
				// Create the clause WHERE
				String where = "";
				String[] tmp;
				// Each item adds "`table`.`column`='value' and "; quotes inside the value are
				// doubled. For example, O'Brien becomes 'O''Brien'.
				for(int i=0; i<items.length; i++)
				{
					tmp = DBLoader.getAttributeTable(items[i].getClasse());
					where += "`"+tmp[1]+"`.`" + tmp[0]+"`='"+String.valueOf(items[i].getValue()).replace("'", "''")+"' and ";
				}
				// Insert in the query
				StringBuffer buf = new StringBuffer(query);
				// The clauses go 6 characters past the last "where" ("where" plus its space). This
				// relies on the loaded query ending in "where 1", which leaves "where cond and 1".
				int i = query.lastIndexOf("where");
				buf.insert(i+6, where);
				query = buf.toString();
				
				Database db = fr.getFileDBPanel().getDB();
				db.executeSQLQueryNoEx(query);
				ResultSetTableModel model = new CachingResultSetTableModel(db.getResultSet());
				table.setModel(model);
				lblStatus.setText(" "+table.getRowCount()+" enregistrements");
			}
		};
		runThread.setPriority( Thread.MIN_PRIORITY );
		runThread.start();
		
		contentPane.add(new JScrollPane(table), BorderLayout.CENTER);
		contentPane.add(lblStatus, BorderLayout.SOUTH);
	}

	static Class galnevoClass;
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch ( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
