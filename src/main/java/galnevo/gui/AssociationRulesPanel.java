/*
 * Runs association-rule generation on a background thread and lists the resulting rule sets. The
 * minimum confidence comes from a slider. The start button launches a worker that configures the
 * frame's shared algorithm interface, times the run with the frame's chrono, and writes start and
 * end messages to m_logPanel. It then pushes the rules into the list. m_runThread is the state
 * both buttons depend on: null means idle. enableDisableButtons is called around each run and
 * after a stop, so only the action that makes sense is clickable.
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

import galnevo.associations.Item;
import galnevo.associations.regles.RegleSet;

public class AssociationRulesPanel extends GalnevoPanel
{
	/**
	 * The list's elements are treated as RegleSet objects by the double-click handler.
	 */
	final JList                m_rulesList	= new JList();
	/**
	 * The slider runs from 1 to 100 and starts at 50; its value is read as a percentage by
	 * getConfiance.
	 */
	private final JSlider      m_confianceSlider = new JSlider(SwingConstants.HORIZONTAL,1,100,50);
    private final JButton      m_startBtn    = new JButton("Extraire les règles");
    private final JButton      m_stopBtn     = new JButton("Stop");
    final LogTextArea          m_log         = new LogTextArea();
	
	AssociationRulesPanel()
	{
	    this.setLayout(new BorderLayout());
	    JPanel sidebar = new JPanel(new BorderLayout());
	    JPanel results = new JPanel(new BorderLayout());
	    
	    // Stop starts disabled because no worker thread exists yet.
	    m_stopBtn.setEnabled(false);
	    
	    results.add(new JScrollPane(m_rulesList), BorderLayout.CENTER);
	    results.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Règles sortie"), BorderFactory.createEmptyBorder()));
	    
	    final JLabel confianceLabel = new JLabel("50%");
	    JPanel b = new JPanel(new BorderLayout());
	    
	    m_confianceSlider.setMinorTickSpacing(5);
	    m_confianceSlider.setMajorTickSpacing(10);
	    m_confianceSlider.setPaintTicks(true);
	    m_confianceSlider.setPaintTrack(true);
	    m_confianceSlider.setPreferredSize(new Dimension(110, 30));
	    confianceLabel.setPreferredSize(new Dimension(30, 15));
	    b.add(m_confianceSlider, BorderLayout.CENTER);
	    b.add(confianceLabel, BorderLayout.EAST);
	    b.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Confiance minimum"), BorderFactory.createEmptyBorder()));
	    
	    JPanel buttonBox1 = new JPanel(new GridLayout(2, 1, 4, 2));
	    buttonBox1.add(m_startBtn);
	    buttonBox1.add(m_stopBtn);
	    buttonBox1.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 1));
	    
	    sidebar.add(b, BorderLayout.NORTH);
	    sidebar.add(m_log, BorderLayout.CENTER);
	    sidebar.add(buttonBox1, BorderLayout.SOUTH);
	    
	    add(sidebar, BorderLayout.WEST);
	    add(results, BorderLayout.CENTER);
	    
	    m_confianceSlider.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// Keeps the label in step with the slider, e.g. a value of 75 shows "75%".
				confianceLabel.setText(m_confianceSlider.getValue()+"%");
			}					
		});
		
		m_startBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				calcAssocRules();
			}
		});
		
		m_stopBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The buttons are refreshed after stopThread, so they follow whatever m_runThread
				// holds once it returns.
				stopThread();
				enableDisableButtons();
			}
		});
		
		m_rulesList.addMouseListener(new MouseAdapter()
		{
		    public void mouseClicked(MouseEvent e)
		    {
		    	// A double-click opens the itemset view only when the data come from a database. The
		    	// frame is placed at the click point converted to screen coordinates.
		    	int index = m_rulesList.locationToIndex(e.getPoint());
		    	if(e.getClickCount()==2 && m_galnevoFrame.getFileDBPanel().getDataType() == FileDBPanel.DB && index != -1)
		    	{
		    		Point p = new Point(e.getX(), e.getY());
		    		SwingUtilities.convertPointToScreen(p, e.getComponent());
		    		// This cast requires every element passed to setRules to be a RegleSet; any
		    		// other type throws ClassCastException here.
		    		RegleSet item = (RegleSet)m_rulesList.getModel().getElementAt(index);
		    		Item[] its = item.getAllItems(); 
		    		DBItemsetFrame f = new DBItemsetFrame(m_galnevoFrame, its, item.toString(), p);
		    		f.show();
		    	}
		    }
		});
	}

	/**
	 * Stop is enabled only while a worker exists, and Start only when none does, so the two are
	 * never enabled together.
	 */
	public void enableDisableButtons()
	{
		m_stopBtn.setEnabled(m_runThread!=null);
		m_startBtn.setEnabled(m_runThread==null);
	}
	
	public void calcAssocRules()
	{
		// A press while a run is in progress is ignored, so at most one worker runs at a time.
		if(m_runThread==null)
		{
			m_runThread = new Thread("<association_rules>")
			{
				public void run()
				{
					enableDisableButtons();
					m_log.clean();
					m_galnevoFrame.getAlgoInterface().setLog(m_log);
					m_logPanel.taskStarted();
	    			m_logPanel.logMessage("DEBUT : Calcul des règles d'association");
	    			// The old rules are cleared before computing, so stale results are not shown
	    			// while the new ones are generated.
	    			m_rulesList.setListData(new Vector());
	    			m_galnevoFrame.getChrono().start();
	    			// The confidence threshold must be set on the algorithm interface before
	    			// geneRegle runs, because that call uses it.
	    			m_galnevoFrame.getAlgoInterface().setConfianceMin(getConfiance());
	    			m_galnevoFrame.getAlgoInterface().geneRegle();
	    			m_galnevoFrame.getChrono().stop();
	                m_galnevoFrame.getAssociationRulesPanel().setRules(m_galnevoFrame.getAlgoInterface().getRegleSet());
	    			m_logPanel.logMessage("FIN : Calcul des règles d'association (" + m_galnevoFrame.getChrono().timeElapsed() + "ms) : confiance = " + getConfiance());
	    			m_logPanel.taskFinished();
	    			// m_runThread is cleared before the buttons are refreshed, so Start becomes
	    			// clickable again and a new run can be created.
	    			m_runThread = null;
					enableDisableButtons();
				}
			};
			// The lowest priority lets the interface threads keep getting CPU time during a long
			// computation.
			m_runThread.setPriority(Thread.MIN_PRIORITY);
			m_runThread.start();
		}
	}
	
	final void setRules(Vector rules)
	{
		m_rulesList.setListData(rules);
	}
	
	final double getConfiance()
	{
		// This maps the slider range 1 to 100 onto 0.01 to 1.0, e.g. 50 gives 0.5.
		return m_confianceSlider.getValue() / 100.0;
	}
	
	public void cleanAll()
	{
		m_rulesList.setListData(new Vector());
		// Resetting the slider fires its change listener, which also resets the label to "50%".
		m_confianceSlider.setValue(50);
		m_log.clean();
	}
}
