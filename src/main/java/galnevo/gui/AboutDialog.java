/*
 * Builds a modal About dialog, centred on the parent frame, with two tabs. The first tab shows
 * fixed project credits in a read-only text area above a version label. The second tab shows a
 * table of runtime system properties, read once when the dialog is constructed. Closing the window
 * or clicking anywhere in the credits text disposes the dialog.
 */
package galnevo.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import galnevo.Utilities;

public final class AboutDialog extends JDialog
{
	public AboutDialog(JFrame parent)
	{
		// Passing true makes the dialog modal, so it blocks input to the parent until it is
		// disposed; the constructor never shows it, so the caller must.
		super(parent, "A Propos de Galnevo", true);
		setSize(370, 245);
		setLocation(Utilities.getCenterComponentChild(parent, this));
		
	    Container contenu = getContentPane();
	    
	    JTextArea infos = new JTextArea();
	    String s = "Java Environment for Mining Association Rules\n";
	    s += "---------------------------------------------\n";
	    s += "Projet réalisé dans le cadre du\n";
	    s += "DESS Ingénieurie Informatique de Strasbourg\n";
	    s += "sous la supervision de Mr Paul Martin\n";
	    s += "(superviseur@university.example)\n\n";
	    s += "Auteurs: Jean Dupont, Marc Durand\n";
	    s += "Emails: auteur1@mail.example, auteur2@mail.example\n";
	    s += "Web: http://www.project.example";
	    
	    JLabel version = new JLabel("version 1.2 (build 040131)", SwingConstants.RIGHT);
	    
	    Font fontC = new Font("Monospaced", Font.PLAIN, 11);
	    Font fontC2 = new Font("Arial", Font.ITALIC, 10);
	    
	    JPanel p1 = new JPanel(new BorderLayout());
	    JPanel p2 = new JPanel(new BorderLayout());
	    
	    JTabbedPane tp = new JTabbedPane();
	    
	    // Each row is a label and a value. The date row reorders the two-character pairs of the
	    // six-digit build string, so a string shaped AABBCC becomes CC/BB/20AA. A property that is
	    // not defined returns null, and its cell is drawn empty.
	    String[][] data = {
            {
                "Product Version :", "Galnevo v1.2 (build 040131)"},
            {
                "Product Date :", "040131".substring(4, 6) + "/" + "040131".substring(2, 4) + "/20" + "040131".substring(0, 2)},
            {
                "OS Name :", System.getProperty("os.name")},
            {
                "OS Version :", System.getProperty("os.version")},
            {
                "Architecture :", System.getProperty("os.arch")},
            {
                "Java :", System.getProperty("java.version")},
            {
                "Vendor :", System.getProperty("java.vendor")},
            {
                "Vendor Web :", System.getProperty("java.vendor.url")},
            {
                "Java Home :", System.getProperty("java.home")},
            {
                "User Name :", System.getProperty("user.name")},
            {
                "Home Dir :", System.getProperty("user.home")},
            {
                "Current Dir :", System.getProperty("user.dir")}
	    };
	    // Both column names are empty, so the table header shows no text.
	    String[] head = {"", ""};
	    JTable javaTable = new JTable(data, head);
	    // Disabling the table stops its cells from being selected or edited while they stay
	    // readable.
	    javaTable.setEnabled(false);
	    javaTable.setShowVerticalLines(false);
	    javaTable.setOpaque(true);
	    
	    tp.addTab("Infos", p1);
	    tp.addTab("System", p2);
	    
	    tp.setFont(fontC2);
	    infos.setFont(fontC);
	    version.setFont(fontC);
		
	    infos.setEditable(false);
	    // Giving the text area the panel's background makes it blend into the tab instead of
	    // looking like an input field.
	    infos.setBackground(p1.getBackground());
	    
	    infos.setText(s);
	    
	    // The bottom inset is zero so that the version label sits flush with the lower edge of the
	    // tab.
	    p1.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
	    p2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	    
	    p1.add(new JScrollPane(infos), BorderLayout.CENTER);
	    p1.add(version, BorderLayout.SOUTH);
	    p2.add(new JScrollPane(javaTable), BorderLayout.CENTER);
	    
	    contenu.add(tp);
	    
		// Disposing on close releases the dialog's native resources, instead of only hiding it.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dispose();				
			}
		});
		
		// A click anywhere in the credits text closes the dialog, as a shortcut for the window's
		// close button.
		infos.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				dispose();				
			}
		});
	}
}
