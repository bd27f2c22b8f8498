/*
 * Shows a chosen window of transactions as text lines: one slider picks the first row, another
 * picks the number of rows, and a button lists those rows from the frame's transactions reader in
 * a scrolling list. Change listeners keep each slider's value/maximum label current. After a load,
 * setRowSlider opens the start range to 1..number of transactions, and cleanAll resets it to 0..0
 * with a count of 100. Listing runs on a low-priority background thread held in the inherited
 * m_runThread field, and clicks do nothing while that field is set.
 */
package galnevo.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import galnevo.associations.Item;
import galnevo.data.TransactionsReader;

/**
 * A <code>DataPanel</code> is a container of data panel which gives a complete
 * overview of a transactions file ( database ).
 * 
 */
public class DataPanel extends GalnevoPanel {

	// ................... member
	final JSlider m_startRowSlider = new JSlider(JSlider.HORIZONTAL, 0,
			0, 0);
	/**
	 * The row count runs from 0 to 300 and starts at 100, matching the initial count label.
	 */
	final JSlider m_countRowSlider = new JSlider(JSlider.HORIZONTAL, 0,
			300, 100);
	final JList m_dataList = new JList();

	// ................ function
	DataPanel() {
		super();
		setLayout(new BorderLayout());

		// The initial texts mirror the sliders' starting values, because the listeners below only
		// update the labels after a change.
		final JLabel startLabel = new JLabel("0/0");
		final JLabel countLabel = new JLabel("100/300");
		final JButton affButton = new JButton("Afficher les données");

		JPanel slidersPanel = new JPanel(new BorderLayout(5, 5));

		JPanel dataTitlePanel = new JPanel(new BorderLayout());
		JPanel allDataPanel = new JPanel(new BorderLayout(5, 5));

		m_startRowSlider.setPaintTicks(true);
		m_startRowSlider.setPaintTrack(true);
		JPanel rowStartPanel = new JPanel(new BorderLayout(5, 5));
		rowStartPanel.add(new JLabel("Première ligne :"), BorderLayout.WEST);
		rowStartPanel.add(m_startRowSlider, BorderLayout.CENTER);
		rowStartPanel.add(startLabel, BorderLayout.EAST);
		JPanel rowCountPanel = new JPanel(new BorderLayout(5, 5));

		m_countRowSlider.setMinorTickSpacing(50);
		m_countRowSlider.setPaintTicks(true);
		m_countRowSlider.setPaintTrack(true);
		rowCountPanel.add(new JLabel("Nombre de lignes :"), BorderLayout.WEST);
		rowCountPanel.add(m_countRowSlider, BorderLayout.CENTER);
		rowCountPanel.add(countLabel, BorderLayout.EAST);

		JPanel rowSlidersPanel = new JPanel();
		rowSlidersPanel.setLayout(new BoxLayout(rowSlidersPanel,
				BoxLayout.Y_AXIS));
		// BoxLayout stacks both rows vertically and ignores the BorderLayout constraint passed
		// here.
		rowSlidersPanel.add(rowStartPanel, BorderLayout.WEST);
		rowSlidersPanel.add(rowCountPanel, BorderLayout.WEST);
		rowSlidersPanel.setPreferredSize(new Dimension(400, 80));

		slidersPanel.add(rowSlidersPanel, BorderLayout.WEST);

		rowSlidersPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Réglages"), BorderFactory.createEmptyBorder(0,
				5, 5, 5)));
		// ..................button
		JPanel affButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
		affButtonPanel.add(affButton, BorderLayout.WEST);

		// border on data
		dataTitlePanel.add(affButtonPanel, BorderLayout.NORTH);

		JPanel panelData = new JPanel(new BorderLayout());
		JScrollPane scrollDataPanel = new JScrollPane(m_dataList);

		panelData.add(scrollDataPanel, BorderLayout.CENTER);

		dataTitlePanel.add(panelData, BorderLayout.CENTER);
		panelData.setBorder(BorderFactory
				.createCompoundBorder(BorderFactory
						.createTitledBorder("Données"), BorderFactory
						.createEmptyBorder(0, 0, 0, 0)));

		add(slidersPanel, BorderLayout.NORTH);
		add(dataTitlePanel, BorderLayout.CENTER);

		m_startRowSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				startLabel.setText(m_startRowSlider.getValue() + "/"
						+ m_startRowSlider.getMaximum());
			}
		});

		m_countRowSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				countLabel.setText(m_countRowSlider.getValue() + "/"
						+ m_countRowSlider.getMaximum());
			}
		});

		affButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				affData();
			}
		});

	}

	/**
	 * Row numbers are 1-based: for 500 transactions the start slider spans 1..500 and is put back
	 * on the first row.
	 */
	public void setRowSlider(int max) {
		m_startRowSlider.setMinimum(1);
		m_startRowSlider.setMaximum(max);
		m_startRowSlider.setValue(1);
	}

	private void affData() {
		// Only one listing runs at a time; the thread clears m_runThread when it is done, so later
		// clicks take effect again.
		if (m_runThread == null) {
			m_runThread = new Thread("<data>") {
				public void run() {
					// ...............reset
					m_dataList.setListData(new Vector());
					// put file cursor at beggining
					TransactionsReader tr = m_galnevoFrame.getTR();
					// Rewinding first makes each listing independent of where earlier reads left
					// the reader.
					tr.goToFirstTransaction();

					// Skips start-1 transactions, so a start of 5 discards four and reads the
					// fifth next.
					for (int i = 1; i < m_startRowSlider.getValue(); i++)
						tr.nextTransaction();
					Vector vect = new Vector();
					for (int i = 0; i < m_countRowSlider.getValue(); i++) {
						Item[] items = tr.nextTransaction();
						StringBuffer buff = new StringBuffer();
						// A null transaction marks the end of the data, so fewer than the
						// requested rows may be listed.
						if (items == null)
							break;

						// Labels count from the start value, so a start of 5 gives L5, L6 and so
						// on.
						buff.append("L" + (m_startRowSlider.getValue() + i)
								+ ":  ");
						for (int j = 0; j < items.length; j++) {
							buff.append(items[j].getValue() + " ; ");
						}
						vect.add(buff);

					}
					m_dataList.setListData(vect);
					m_runThread = null;
				}
			};
			m_runThread.setPriority(Thread.MIN_PRIORITY);
			m_runThread.start();
		}

	}

	/**
	 * Called when new data is loaded; the row count goes back to its default of 100.
	 */
	public void cleanAll() {
		m_dataList.setListData(new Vector());
		m_startRowSlider.setMinimum(0);
		m_startRowSlider.setMaximum(0);
		m_startRowSlider.setValue(0);
		m_countRowSlider.setValue(100);

	}
}
