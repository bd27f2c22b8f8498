package galnevo.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import galnevo.Galnevo;
import galnevo.Utilities;
import galnevo.associations.Item;
import galnevo.data.DBLoader;
import galnevo.db.Database;
import galnevo.images.Icons;

public class DBItemsetFrame extends JFrame
{
	public DBItemsetFrame(final GalnevoFrame fr, final Item[] items, String title, Point p)
	{
		setTitle(title);
		setSize(400, 260);
		setLocation( p );
		setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
		
		// Image icon de la frame
		setIconImage( Utilities.getImage(Icons.ICON_NEXT, Galnevo.class) );

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		final JLabel lblStatus = new JLabel(" ");
		final JTable table = new JTable();
		
		// The query runs on a low-priority background thread so the frame can open without
		// waiting. The table and status label are then updated on the event thread.
		Thread runThread = new Thread("<itemsets>") {
			public void run()
			{
				// Base query of the loaded data
				String query = ((DBLoader) fr.getTR()).getSQLQuery();
				// Create the clause WHERE
				String where = "";
				String[] tmp;
				// Each item adds "`table`.`column`<=>? and ", its value going in as a parameter;
				// <=> also matches a NULL value.
				String[] values = new String[items.length];
				for(int i=0; i<items.length; i++)
				{
					tmp = DBLoader.getAttributeTable(items[i].getClasse());
					where += "`"+tmp[1]+"`.`" + tmp[0]+"`<=>? and ";
					values[i] = items[i].getValue();
				}
				// Insert in the query
				StringBuffer buf = new StringBuffer(query);
				// The clauses go 6 characters past the last "where", in any case ("where" plus its
				// space). The loaded query holds "where 1", which leaves "where cond and 1".
				int i = query.toLowerCase().lastIndexOf("where");
				buf.insert(i+6, where);
				query = buf.toString();
				
				Database db = fr.getFileDBPanel().getDB();
				db.executeSQLQueryNoEx(query, values);
				final ResultSetTableModel model = new CachingResultSetTableModel(db.getResultSet());
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						table.setModel(model);
						lblStatus.setText(" "+table.getRowCount()+" enregistrements");
					}
				});
			}
		};
		runThread.setPriority( Thread.MIN_PRIORITY );
		runThread.start();
		
		contentPane.add(new JScrollPane(table), BorderLayout.CENTER);
		contentPane.add(lblStatus, BorderLayout.SOUTH);
	}
}
