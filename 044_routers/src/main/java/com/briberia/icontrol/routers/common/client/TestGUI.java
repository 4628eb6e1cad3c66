/*
 * Swing test window that drives a LogicalRouter through a RouterClient. main creates the client
 * from the router name given as an argument and builds the window, which registers for the
 * client's property events, and then calls init. The init event delivers the router. handleInit
 * then fills the source combo, destination list and level list, and it can pick up a monitoring
 * output named by system properties. Crosspoint and lock events are written to the text area. Each
 * button turns the selected indices into a router call, with getLevels mapping selected level rows
 * to level IDs.
 */
package com.briberia.icontrol.routers.common.client;

import com.briberia.icontrol.routers.common.Lock;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.exceptions.LockException;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class TestGUI extends JFrame implements PropertyChangeListener 
{
	private static final long serialVersionUID = 8142064857501914001L;

	private static final Logger log = Logger.getLogger(TestGUI.class);

    LogicalRouter m_router = null;
    String m_routerName = null;
    JPanel jPanel1 = new JPanel();
    JComboBox sourceCombo = new JComboBox();
    JButton takeButton = new JButton();
    JScrollPane scroller = new JScrollPane();
    JTextArea logPanel = new JTextArea();
    JScrollPane jScrollPane1 = new JScrollPane();
    JList destList = new JList();
    JScrollPane jScrollPane2 = new JScrollPane();
    JList levelsList = new JList();
    JButton lockButton = new JButton();
    JButton unlock = new JButton();
    /**
     * Level ID whose labels name the sources and destinations; set in handleInit from the first
     * entry of getLevelIds.
     */
    int m_firstLevelId = 0;
    JButton monitorDest = new JButton();
    JButton monitorSource = new JButton();
    /**
     * Monitoring output chosen by setupMonitor; monitor buttons do nothing while it is null.
     */
    MonitoringOutput m_mon = null;
    /**
     * Value returned by setMonitorState, passed back on every later monitor call.
     */
    int m_lockId = 0;
    /**
     * Destination and level read from router.monitor.dest and router.monitor.level; the -1
     * defaults match only a monitor reporting -1.
     */
    int m_monDest = -1;
    int m_monLevel = -1;
    JButton readLocks = new JButton();

    public TestGUI(RouterClient routerClient)
    {
        m_routerName = routerClient.getRouterName();
        // A non-numeric property value makes parseInt throw NumberFormatException, so construction
        // fails.
        m_monDest = Integer.parseInt(System.getProperty("router.monitor.dest", "-1"));
        m_monLevel = Integer.parseInt(System.getProperty("router.monitor.level", "-1"));

    	jbInit();

        // add this as property listener
    	routerClient.getPropertyHandler().addPropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent event) {
        // Event names are the router name followed by a suffix; for router "R1" the init event is
        // "R1ROUTER_CLIENT_INIT_EVENT". Names matching none of the three are only logged.
        if (event.getPropertyName().equals(m_routerName + "ROUTER_CLIENT_INIT_EVENT")) {
            // A null router here makes handleInit clear and disable the window.
            setRouter((LogicalRouter)event.getNewValue());
            handleInit();
        } else
        if (event.getPropertyName().equals(m_routerName + "ROUTER_CLIENT_CROSSPOINT_EVENT")) {
            handleCrosspoint((CrosspointCommand)event.getNewValue());
        } else
        if (event.getPropertyName().equals(m_routerName + "ROUTER_CLIENT_LOCK_EVENT")) {
            handleLock((LockCommand)event.getNewValue());
        } else {
            log.info(Thread.currentThread().getName() + " Unknown command " + event.getPropertyName());
        }
    }

    public void setRouter(LogicalRouter router)
	{
		m_router = router;
	}

    protected void setupMonitor() throws LockException {
        // Takes the first monitor matching both dest and level; if none matches, m_mon and
        // m_lockId keep their previous values.
        for (Iterator iter = m_router.getMonitors(); iter.hasNext();)
        {
            MonitoringOutput mo = (MonitoringOutput) iter.next();
            if (mo.getDest() == m_monDest && mo.getLevel() == m_monLevel)
            {
                m_mon = mo;
                m_lockId = m_router.setMonitorState(m_mon, 0, true);
                break;
            }
        }
    }

	/**
	 * Queries the router on every call, so sizes and labels always reflect its current state;
	 * element 3 labelled "VTR" shows as "[3] VTR".
	 */
	class DestListModel extends AbstractListModel {
		private static final long serialVersionUID = 7064098060034862618L;

		public int getSize() {
			return m_router.getNumberOfDestinations();
		}
		public Object getElementAt(int index) {
			return "[" + index + "] " + m_router.getDestLabel(m_firstLevelId, index);
		}
	}

	class LevelListModel extends AbstractListModel {
		private static final long serialVersionUID = -1793045545445914441L;

		/**
		 * Level labels are cached on first use; handleInit creates a new model each time, so each
		 * init reloads them.
		 */
		private String data[] = null;

		public int getSize() {
			if (data == null)
			{
				data = m_router.getLevelLabels();
			}
			return data.length;
		}
		public Object getElementAt(int index) {
			if (data == null)
			{
				data = m_router.getLevelLabels();
			}
			// Label i is paired with ID i, so getLevelLabels and getLevelIds must list levels in
			// the same order; example "Video" with ID 1 shows as "Video [1]".
			return data[index] + " [" + m_router.getLevelIds()[index] + "]";
		}
	}


    public void handleInit()
    {
    	// Stays false if the router is null or any step below throws, which triggers the reset
    	// after the try.
    	boolean complete = false;

    	try
    	{
	        if (m_router != null)
	        {
	            log.info(Thread.currentThread().getName() + " router not null");
	            setTitle("Logical Router " + m_router.getRouterName());

	            // Runs before the lists are filled; a LockException here aborts init and leaves
	            // the window cleared and disabled.
	            setupMonitor();

	            sourceCombo.removeAllItems();
	            // Throws ArrayIndexOutOfBoundsException when the router has no levels; the catch
	            // then leads to the reset below.
	            m_firstLevelId = m_router.getLevelIds()[0];
	            for (int i = 0; i < m_router.getNumberOfSources(); ++i)
	            {
	                sourceCombo.addItem("[" + i + "] " + m_router.getSourceLabel(m_firstLevelId, i));
	            }

	            destList.setModel(new DestListModel());
	            levelsList.setModel(new LevelListModel());

	            setEnabled(true);
	            complete = true;
	        }
	        else
	        {
	            log.info(Thread.currentThread().getName() + " Router null");
	            m_mon = null;
	        }
		} catch (Exception e) {
            log.error("handleInit", e);
		}

		// Leaves empty lists and a disabled frame, so no button can act on a missing or half-set
		// router.
		if (!complete)
		{
			sourceCombo.removeAllItems();
			destList.setModel(new DefaultListModel());
			levelsList.setModel(new DefaultListModel());
			setEnabled(false);
		}
	}

    private void jbInit() {
        // A null layout means every component is placed by the fixed pixel bounds set here.
        jPanel1.setLayout(null);
        sourceCombo.setBounds(new Rectangle(26, 235, 125, 21));
        takeButton.setText("Take");
        takeButton.setBounds(new Rectangle(31, 280, 79, 27));
        takeButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    takeButton_actionPerformed(e);
                }
            });
        scroller.setBounds(new Rectangle(28, 16, 580, 187));
        logPanel.setText("");
        jScrollPane1.setBounds(new Rectangle(164, 224, 176, 172));
        jScrollPane2.setBounds(new Rectangle(374, 227, 192, 167));
        lockButton.setText("Lock");
        lockButton.setBounds(new Rectangle(31, 330, 79, 27));
        lockButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    lockButton_actionPerformed(e);
                }
            });
        unlock.setText("Unlock");
        unlock.setBounds(new Rectangle(30, 377, 79, 27));
        unlock.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    unlock_actionPerformed(e);
                }
            });
        monitorDest.setText("Monitor Dest");
        monitorDest.setBounds(new Rectangle(30, 427, 119, 27));
        monitorDest.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    monitorDest_actionPerformed(e);
                }
            });
        monitorSource.setText("Monitor Source");
        monitorSource.setBounds(new Rectangle(174, 428, 121, 27));
        monitorSource.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    monitorSource_actionPerformed(e);
                }
            });
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        readLocks.setText("Read Locks");
        readLocks.setBounds(new Rectangle(324, 428, 125, 27));
        readLocks.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    readLocks_actionPerformed(e);
                }
            });
        this.getContentPane().add(jPanel1, "Center");
        jPanel1.setPreferredSize(new Dimension(600, 400));
        jPanel1.add(scroller, null);
        jPanel1.add(sourceCombo, null);
        jPanel1.add(jScrollPane1, null);
        jPanel1.add(jScrollPane2, null);
        jPanel1.add(takeButton, null);
        jPanel1.add(lockButton, null);
        jPanel1.add(unlock, null);
        jPanel1.add(monitorDest, null);
        jPanel1.add(monitorSource, null);
        jPanel1.add(readLocks, null);
        jScrollPane2.getViewport().add(levelsList, null);
        jScrollPane1.getViewport().add(destList, null);
        scroller.getViewport().add(logPanel, null);
        this.getContentPane().add(jPanel1, null);
        this.setBounds(0,0,700,500);
    }

    public void handleCrosspoint(CrosspointCommand cmd)
    {
        // Only type 0 is written, as an added crosspoint; other types only move the caret.
        if (cmd.getType() == 0)
        {
            logPanel.append("Crosspoint level=" + cmd.getLevel() + " source=" + cmd.getSource() + " dest=" + cmd.getDest() + " added\n");
        }
        // Moving the caret to the end scrolls the text area to the newest line.
        logPanel.setCaretPosition(logPanel.getText().length());
    }

    public void handleLock(LockCommand cmd)
    {
        Lock lock = cmd.getLock();
        // Type 0 is reported as Lock, every other type as Unlock.
        String msg = ((cmd.getType() == 0) ? "Lock" : "Unlock") + " level=" + lock.getLevel() + " dest=" + lock.getDestId() + "\n";
        Iterator locks = m_router.getDestLocks(lock.getDestId()).iterator();
        StringBuffer buf = new StringBuffer("Current locks for dest " + lock.getDestId() + ": ");
        int i=0;
        // Lists the levels of all locks now held on the destination; locks on levels 1 and 3 of
        // dest 5 give "Current locks for dest 5: 1, 3".
        while (locks.hasNext())
        {
            Lock alock = (Lock) locks.next();
            if (i++ != 0) buf.append(", ");
            buf.append(alock.getLevel());
        }
        buf.append('\n');
        msg += buf.toString();
        logPanel.append(msg);
        logPanel.setCaretPosition(logPanel.getText().length());
    }

    int[] getLevels()
    {
        // Row indices are replaced in place by level IDs; IDs {10, 20, 30} with rows {0, 2}
        // selected give {10, 30}. No selection gives an empty array.
        int[] levels = levelsList.getSelectedIndices();
        int[] levelIds = m_router.getLevelIds();
        for (int i=0; i<levels.length; ++i)
            levels[i] = levelIds[levels[i]];
        return levels;
    }

    void takeButton_actionPerformed(ActionEvent e) {
        int sourceIndex = sourceCombo.getSelectedIndex();
        int[] dests = destList.getSelectedIndices();

        // Nothing is sent unless a source and at least one destination are selected.
        if (sourceIndex == -1)
            return;
        if (dests.length == 0)
            return;

        int[] setLevels = getLevels();
        try
        {
            // Source and destination indices are positions in the combo and list, which follow the
            // router's own numbering.
            m_router.setCrosspoints(sourceIndex, dests, setLevels);
        }
        catch (Exception ex)
        {
            log.error("handleLock", ex);
        }
    }

    void lockButton_actionPerformed(ActionEvent e)
    {
        int[] dests = destList.getSelectedIndices();
        if (dests.length == 0)
            return;
        int[] setLevels = getLevels();
        if (setLevels == null)
            return;

        // The lock is requested with an expiry ten seconds after now.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.SECOND, 10);
        try {
            m_router.lockCrosspoints(dests, setLevels, "vot tak lock", cal);
        } catch (Exception ex) {
            log.error("lockButton_actionPerformed", ex);
        }
    }

    void unlock_actionPerformed(ActionEvent e)
    {
        int[] dests = destList.getSelectedIndices();
        if (dests.length == 0)
            return;
        int[] setLevels = getLevels();
        if (setLevels == null)
            return;
        try {
            m_router.unlockCrosspoints(dests, setLevels);
        } catch (Exception ex) {
            log.error("unlock_actionPerformed", ex);
        }
    }

    void monitorDest_actionPerformed(ActionEvent e)
    {
        if (m_mon != null)
        {
            // With no selection getSelectedIndex returns -1, which is passed on unchecked.
            int dest = destList.getSelectedIndex();
            try {
                m_router.setMonitorCurrentDest(m_mon, dest, m_lockId);
            } catch (Exception ex) {
                log.error("monitorDest_actionPerformed", ex);
            }
        }
    }

    void monitorSource_actionPerformed(ActionEvent e)
    {
        if (m_mon != null)
        {
            int source = sourceCombo.getSelectedIndex();
            try {
                // The source index is the combo position, passed with the lock ID obtained in
                // setupMonitor.
                m_router.setMonitorSource(m_mon, source, m_lockId);
            } catch (Exception ex) {
                log.error("monitorSource_actionPerformed", ex);
            }
        }
    }

    void readLocks_actionPerformed(ActionEvent e) {
        // A -1 from an empty selection goes to getDestLocks as is; the locks found are logged, not
        // shown in the window.
        int dest = destList.getSelectedIndex();
        Iterator iter = m_router.getDestLocks(dest).iterator();
        while (iter.hasNext()) {
            Lock lock = (Lock) iter.next();
            log.info("Current lock for destination " + lock.getDestId() + " level=" + lock.getLevel() + " comment=" + lock.getComment());
        }
    }

    public static void main(String[] argc) {
        // The first argument is the router name; any further arguments are ignored.
        if (argc.length < 1)
        {
            log.info("Parameter is router name");
            return;
        }
        try
        {
        	// No address is given, so each discovery implementation applies its own default.
        	RouterClient rc = RouterClientFactory.getInstance().createRouterClient(argc[0], null);
        	TestGUI gui = new TestGUI(rc);
            gui.setVisible(true);
            // init runs only after the window has registered as listener, so events raised during
            // it reach handleInit.
            rc.init();
        }
        catch (Exception e)
        {
            // Any failure while creating the client or window is logged as fatal and main returns.
            log.fatal("Cannot create router client", e);
        }
    }
}
