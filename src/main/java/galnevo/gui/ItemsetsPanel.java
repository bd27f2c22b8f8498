/*
 * Tab that extracts frequent itemsets on a background thread at minimum priority and lists the
 * resulting ItemSet objects. The slider sets the minimum support in percent; once data is loaded,
 * the label also shows that support as a count of transactions. The inherited run-thread field
 * marks a running task and decides which of start and stop is enabled. It is cleared at the end of
 * a run or by stopThread. Double-clicking an itemset from database data opens a window of its
 * matching records.
 */
package galnevo.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import galnevo.associations.itemFreq.ItemSet;

/**
 * Onglet des itemsets fréquents : le calcul tourne sur son propre thread et la
 * liste montre les ItemSet trouvés pour le support minimum choisi.
 */
public class ItemsetsPanel extends GalnevoPanel
{
	/**
	 * Package-visible; DatabaseTest reads the listed itemsets through it.
	 */
	final JList                m_itemsetsList = new JList();
	/**
	 * Support range 1 to 100 percent, starting at 50, the value cleanAll restores.
	 */
	private final JSlider      m_supportSlider = new JSlider(SwingConstants.HORIZONTAL,1,100,50);
	private final JLabel       m_supportLabel  = new JLabel("50%");
	private final JButton      m_startBtn      = new JButton("Extraire les itemsets");
	private final JButton      m_stopBtn       = new JButton("Stop");
	/**
	 * This tab's own log, handed to AlgoInterface as its logger for the length of a run.
	 */
	final LogTextArea          m_log           = new LogTextArea();

	ItemsetsPanel()
	{
		this.setLayout(new BorderLayout());
		JPanel sidebar = new JPanel(new BorderLayout());
		JPanel results = new JPanel(new BorderLayout());

		// No task runs yet, so only start is usable.
		m_stopBtn.setEnabled(false);

		results.add(new JScrollPane(m_itemsetsList), BorderLayout.CENTER);
		results.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Itemsets fréquents"), BorderFactory.createEmptyBorder()));

		JPanel b = new JPanel(new BorderLayout());
		m_supportSlider.setMinorTickSpacing(5);
		m_supportSlider.setMajorTickSpacing(10);
		m_supportSlider.setPaintTicks(true);
		m_supportSlider.setPreferredSize(new Dimension(110, 30));
		b.add(m_supportSlider, BorderLayout.CENTER);
		b.add(m_supportLabel, BorderLayout.SOUTH);
		b.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Support minimum"), BorderFactory.createEmptyBorder()));

		JPanel buttonBox1 = new JPanel(new GridLayout(2, 1, 4, 2));
		buttonBox1.add(m_startBtn);
		buttonBox1.add(m_stopBtn);
		buttonBox1.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 1));

		sidebar.add(b, BorderLayout.NORTH);
		sidebar.add(m_log, BorderLayout.CENTER);
		sidebar.add(buttonBox1, BorderLayout.SOUTH);

		add(sidebar, BorderLayout.WEST);
		add(results, BorderLayout.CENTER);

		m_supportSlider.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				setSupportLabel();
			}
		});

		m_startBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				calcItemsFreq();
			}
		});

		m_stopBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// stopThread clears the thread field, so enableDisableButtons then re-enables
				// start and disables stop.
				stopThread();
				enableDisableButtons();
			}
		});

		// Un double-clic sur un itemset de données d'une base montre ses enregistrements
		m_itemsetsList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int index = m_itemsetsList.locationToIndex(e.getPoint());
				// index is -1 when the click is outside the items; data that did not come from a
				// database never opens a records window.
				if(e.getClickCount()==2 && m_galnevoFrame.getFileDBPanel().getDataType() == FileDBPanel.DB && index != -1)
				{
					Point p = new Point(e.getX(), e.getY());
					// The click point is passed on in screen coordinates rather than list
					// coordinates.
					SwingUtilities.convertPointToScreen(p, e.getComponent());
					ItemSet itemSet = (ItemSet)m_itemsetsList.getModel().getElementAt(index);
					new DBItemsetFrame(m_galnevoFrame, itemSet.getItems(), itemSet.toString(), p).show();
				}
			}
		});
	}

	public void enableDisableButtons()
	{
		m_stopBtn.setEnabled(m_runThread!=null);
		m_startBtn.setEnabled(m_runThread==null);
	}

	public void calcItemsFreq()
	{
		// While a run is in progress the field is set, so a second start does nothing.
		if(m_runThread==null)
		{
			m_runThread = new Thread("<itemsets>")
			{
				public void run()
				{
					// The field was assigned before start(), so on this thread stop is already
					// enabled.
					enableDisableButtons();
					m_log.clean();
					// AlgoInterface was built with the main LogPanel; for this run its messages go
					// to this tab's log instead.
					m_galnevoFrame.getAlgoInterface().setLog(m_log);
					m_logPanel.taskStarted();
					m_logPanel.logMessage("DEBUT : Calcul des itemsets fréquents");
					// Emptied first so itemsets from an earlier support are not shown during the
					// run.
					m_itemsetsList.setListData(new Vector());
					m_galnevoFrame.getChrono().start();
					// The support is read from the slider now; e.g. 50 % of 5 transactions gives
					// max(1, (250 + 99) / 100) = 3.
					m_galnevoFrame.getAlgoInterface().geneItems(m_supportSlider.getValue());
					m_galnevoFrame.getChrono().stop();
					Vector itemsets = m_galnevoFrame.getAlgoInterface().getItemsSetFrequents();
					m_itemsetsList.setListData(itemsets);
					m_log.logMessage("Nb d'itemsets : " + itemsets.size());
					m_logPanel.logMessage("FIN : Calcul des itemsets fréquents (" + m_galnevoFrame.getChrono().timeElapsed() + "ms) : support = " + m_supportLabel.getText());
					m_logPanel.taskFinished();
					// Les règles peuvent maintenant être extraites
					m_galnevoFrame.activePanelsAndButtons(true, true, true, true);
					// Cleared before enableDisableButtons, so start becomes enabled again and stop
					// disabled.
					m_runThread = null;
					enableDisableButtons();
				}
			};
			m_runThread.setPriority(Thread.MIN_PRIORITY);
			m_runThread.start();
		}
	}

	/** Le support en pourcentage et le nombre de transactions qu'il représente */
	public void setSupportLabel()
	{
		String s = m_supportSlider.getValue() + "%";
		// Without a frame or loaded data there is no AlgoInterface, so only the percent is shown;
		// e.g. 40 % of 5 transactions reads "40% = 2 transactions", since (200 + 99) / 100 = 2.
		if(m_galnevoFrame != null && m_galnevoFrame.getAlgoInterface() != null)
			s += " = " + m_galnevoFrame.getAlgoInterface().getSupportMin(m_supportSlider.getValue()) + " transactions";
		m_supportLabel.setText(s);
	}

	public void cleanAll()
	{
		m_itemsetsList.setListData(new Vector());
		// setValue fires no change event when the slider is already at 50, so the label is
		// refreshed explicitly as well.
		m_supportSlider.setValue(50);
		setSupportLabel();
		m_log.clean();
	}
}
