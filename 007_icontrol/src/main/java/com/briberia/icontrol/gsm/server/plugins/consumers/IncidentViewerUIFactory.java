package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.client.VirtualAlarmDecomposition;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.Incident;
import com.briberia.icontrol.gsm.data.IncidentHelper;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.ui.swing.DurationRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableColumnModel;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

/**
 * UI for viewing/managing incidents
 */
public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {

	/**
	 * Keeps track of all open detail views so that they can be refreshed
	 * when an incident changes.
	 */
	private static class DetailController {
		private Set allViews = Collections.synchronizedSet(new HashSet<>());

		public void addView(DetailView view) {
			allViews.add(view);
		}

		public void removeView(DetailView view) {
			allViews.remove(view);
		}

		/**
		 * Pushes a changed incident to every open view showing updateId. When entry is null, the
		 * first matching view loads the incident and its result is reused for the remaining
		 * matching views, so the incident is loaded at most once per call.
		 */
		public void updateAll(Integer updateId, IncidentUI entry) {
			Iterator iter = allViews.iterator();
			while (iter.hasNext()) {
				DetailView view = (DetailView) iter.next();
				Integer id = view.getIncidentId();
				if (id != null && id.equals(updateId)) {
					if (entry == null) {
						// the view loads the incident itself; the result is reused for the other views
						entry = view.loadIncident(id);
						// The view that just loaded the incident already shows it, so it is not
						// given the same entry again.
						continue;
					}
					view.setIncident(entry);
				}
			}
		}
	}
	
	private static final long serialVersionUID = 8731345421404297335L;
	private static final Logger log = Logger.getLogger(IncidentViewerUIFactory.class);
    
    /** The window's title */
    public static final String TITLE = "Incident Viewer";
    
	//
	// GUI STRINGS //
	//
	
	private static final String STATE_ANY = "";
	private static final String STATE_YES = "Yes";
	private static final String STATE_NO = "No";
	private static final String[] STATE_LABELS = {
		STATE_ANY,
		STATE_YES,
		STATE_NO,
	};
	private static final String STATE_DEFAULT = STATE_ANY;
	private static final String UPDATE_COMMENT_LABEL = "Please enter a comment.";
	
	//
	// instance vars //
	//
	
	private PluginHandle pluginHandle;
	
	public static final String INCLUSION_EXCLUSION_PROPERTY = "icontrol.logviewer.useInclusionExclusionTabbed";
	
	private String longID;
	
	//
	// CONSTRUCTORS //
	//

	IncidentViewerUIFactory(PluginHandle pluginHandle) {
		this(pluginHandle, null);
	}
	
	IncidentViewerUIFactory(PluginHandle pluginHandle, String longID) {
		if (log.isInfoEnabled()) {
			log.info("<init> - " + pluginHandle + " - " + longID);
		}
		
		this.pluginHandle = pluginHandle;
		
		this.longID = longID;
	}
	
	//
	// INTERFACE - JFrameFactory //
	//
	
	public JFrame getJFrame(Object roleObject) {
		// roleObject must be a PluginUIRoleObject, otherwise a ClassCastException is thrown.
		return createViewerWindow((PluginUIRoleObject) roleObject);
	}
	
	//
	// INTERFACE - JComponentFactory //
	//
	
	public JComponent getJComponent(Object roleObject) {
		PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;
		return createViewerComponent(uiObject);
	}
	
	//
	// viewer window //
	//
	
	private GeneralView createViewerComponent(PluginUIRoleObject uiObject) {
		// A view created through a role object is always the non-compact form.
		return createViewerComponent(uiObject.serviceItem, false);
	}
	
	private GeneralView createViewerComponent(ServiceItem serviceItem, boolean compact) {
		GeneralView view = new GeneralView((GSMServer) serviceItem.service, pluginHandle, longID, compact);
		// The monitor is created with the finished view and then handed back to it, so the view
		// must exist first.
		LogViewerUtil.GSMLifeMonitor monitor = LogViewerUtil.GSMLifeMonitor.createLogMonitor(serviceItem, pluginHandle,
				view);
		view.setGsmMonitor(monitor);
		return view;
	}
	
	public ViewerFrame createViewerWindow(PluginUIRoleObject uiObject) {
		GeneralView view = createViewerComponent(uiObject);
		return new ViewerFrame(uiObject, view);
	}
	
	//
	// helpers //
	//
	
	private static Collection asIncidentUIs(GSMServer gsm, Collection incs) {
		// A null collection gives an empty list rather than null, so callers can always iterate.
		if (incs == null) {
			return new ArrayList<>(1);
		}
		ArrayList results = new ArrayList<>(incs.size());
		Iterator iter = incs.iterator();
		while (iter.hasNext()) {
			Incident peer = (Incident) iter.next();
			// Null entries are dropped, so the result can be shorter than the input.
			if (peer != null) {
				results.add(asIncidentUI(gsm, peer));
			}
		}
		return results;
	}
	
	private static IncidentUI asIncidentUI(GSMServer gsm, Incident inc) {
		if (inc == null) {
			return null;
		}
		return new IncidentUI(inc, gsm);
	}
	
	/**
	 * uis must not be null and must hold no null entries, or a NullPointerException is thrown.
	 */
	private static Collection asIncidents(Collection uis) {
		ArrayList newChildren = new ArrayList<>();
		Iterator iter = uis.iterator();
		while (iter.hasNext()) {
			IncidentUI ui = (IncidentUI) iter.next();
			newChildren.add(ui.getPeer());
		}
		return newChildren;
	}
	
	private static DurationRenderer getDurationRenderer() {
		return new DurationRenderer();
	}

    public static class ColumnProperties implements LogViewerUtil.ColumnPropertiesHandler {
            private TableColumnModel colModel;
    		private int staticColumnCount;
    		private MainTableModel tableModel;

        public ColumnProperties(TableColumnModel colModel, int staticColumnCount, MainTableModel tableModel) {
            this.colModel = colModel;
    		this.staticColumnCount = staticColumnCount;
    		this.tableModel = tableModel;
        }

    	/*
         * @see LogViewerUtil.ColumnPropertiesHandler#isDynamicColumn(int)
         */
        public boolean isDynamicColumn(int modelIndex) {
            // Model indexes at or past staticColumnCount are dynamic. With staticColumnCount 5,
            // index 4 is static and index 5 is the first dynamic column.
            if (modelIndex > staticColumnCount - 1) {
                return true;
            } else {
                return false;
            }
        }

        public TableColumnModel getColModel() {
            return colModel;
        }

    	/*
    	 * @see LogViewerUtil.ColumnPropertiesHandler#loadDynamicColumn(java.util.TimeZone, int, java.lang.String, java.lang.String)
    	 */
        public void loadDynamicColumn(TimeZone timeZone, int baseColumnIndex, String timeZoneFormat, String headerLabel) {
            tableModel.loadDynamicColumn(timeZone, baseColumnIndex, timeZoneFormat, headerLabel);
        }

    	public LogViewerUtil.DynamicColumn getDynamicColumn(int modelIndex) {
    		Map mapOfDynamicColumn = tableModel.getMapOfDynamicColumn();
            // Dynamic columns are keyed by their boxed model index, so the lookup key must be
            // built the same way.
            return (LogViewerUtil.DynamicColumn)mapOfDynamicColumn.get(new Integer(modelIndex));
        }

    	/*
    	 * @see LogViewerUtil.ColumnPropertiesHandler#getDynamicColumnCount()
    	 */
    	public int getDynamicColumnCount() {
            return staticColumnCount;
        }

    	public boolean isInvisibleColumn(int col) {
    		// all columns are visible
    		return false;
    	}
    } // end of inner class

    /** 
     * Incident data wrapped for display
     */
    static class IncidentUI implements Serializable {
		
    	private static final long serialVersionUID = -760579229767263428L;
    	
    	/**
    	 * These are bit flags, and STATUS_NEW is the absence of both other bits.
    	 */
    	public static final int STATUS_NEW = 0;
    	public static final int STATUS_ACKED = 1;
    	public static final int STATUS_CLEARED = 1 << 1;
    	
		private GSMServer gsm;
		
		private Incident peer;
		private Date startTime;
		private Date ackTime;
		private Date clearTime;
		private Long duration;
		private Long durationCleared;
		private Integer escalations;
		private Integer status;
		
		private AlarmDescriptor trigger;
		
    	public IncidentUI(Incident peer, GSMServer gsm) {
    		this.gsm = gsm;
    		this.peer = peer;
    		
    		try {
        		// The trigger descriptor is built from the source's string form. If that string is
        		// not a valid URI, the trigger stays null and only a warning is logged.
        		this.trigger = new AlarmDescriptorImpl(peer.getSource().toString());		
    		} catch (URISyntaxException x) {
    			log.warn("<init> - failed : " + x);
    		}
    	}
    	public GSMServer getGsm() {
			return gsm;
		}
		public void setGsm(GSMServer gsm) {
			this.gsm = gsm;
		}
		public static boolean checkResolved(int state) {
			// Only an alarm state of exactly 10 counts as resolved.
			return state == 10;
    	}
		private Alarm getTriggerAlarm() { 
			AlarmDescriptor desc = getTrigger();
			Alarm alarm = AlarmRenderer.getInstance().getAlarmValue(desc, gsm);
			if (log.isDebugEnabled()) {
				log.debug("getTriggerAlarm " + "- alarm: " + alarm);
			}
			return alarm;
		}
		public Incident getPeer() {
			return peer;
		}
		public Integer getId() {
			return peer.getId();
		}
		public String getSummary() {
			return peer.getSummary();
		}
		public Object getSource() {
			return peer.getSource();
		}
		public Date getStartTime() {
			// The date is cached only when the peer's timestamp is positive. A zero or negative
			// timestamp yields null and is read again on the next call.
			if (startTime == null) {
				long time = peer.getStartTime();
				if (time > 0) {
					startTime = new Date(peer.getStartTime());
				}
			}
			return startTime; 
		}
		public Date getAckTime() {
			if (ackTime == null) {
				long time = peer.getAckTime();
				if (time > 0) {
					ackTime = new Date(peer.getAckTime());
				}
			}
			return ackTime; 
		}
		public Date getClearTime() {
			if (clearTime == null) {
				long time = peer.getClearTime();
				if (time > 0) {
					clearTime = new Date(peer.getClearTime());
				}
			}
			return clearTime; 
		}
		public Date getEndTime() {
			long endTime = getEndTimestamp(); 
        	// An end timestamp of 0 means no end time, so null is returned.
        	return endTime == 0 ? null : new Date(endTime);
		}
		public long getEndTimestamp() {
			return peer.getResolvedTime();
		}
		public boolean isResolved() {
			Alarm alarm = getTriggerAlarm();
			// An incident whose trigger alarm cannot be found is reported as unresolved.
			return alarm == null ? false : checkResolved(alarm.getState());
		}
		public Long getDuration() {
			// The duration is computed once and then cached for the life of this wrapper. For an
			// unresolved incident, the value stays at what it was on the first call.
			if (duration == null) {
				long value = IncidentHelper.computeDuration(isResolved(), peer.getStartTime(), getEndTimestamp());
				duration = new Long(value);
			}
			return duration;
		}
		public Long getDurationCleared() {
			if (durationCleared == null) {
				// This value is cached, while getDurationClearedRealTime recomputes on every call.
				durationCleared = new Long(getDurationClearedRealTime());
			}
			return durationCleared;
		}
		public long getDurationClearedRealTime() {
			return IncidentHelper.computeDuration(peer.isCleared(), peer.getStartTime(), peer.getClearTime());
		}
		public Integer getEscalations() {
			if (escalations == null) {
				escalations = new Integer(peer.getEscalations());
			}
			return escalations;
		}
		public Integer getStatus() {
			// Status is a bit set built once from the peer's flags: 0 for new, 1 for acked, 2 for
			// cleared, 3 for both. Later changes to the peer are not reflected here, but isAcked
			// and isCleared read the peer live.
			if (status == null) {
				int value = STATUS_NEW;
				if (peer.isAcked()) {
					value |= STATUS_ACKED;
				}
				if (peer.isCleared()) {
					value |= STATUS_CLEARED;
				}
				status = new Integer(value);
			}
			return status;
		}
		public boolean isAcked() {
			return peer.isAcked();
		}
		
		public boolean isCleared() {
			return peer.isCleared();
		}
		
		/**
		 * Evaluates the trigger alarm to determine if this incident can be manually cleared
		 * @return <code>false</code> if this incident is already cleared, otherwise
		 * whether its trigger alarm is clearable.
		 */
		public boolean isClearable() {
			
			// we shortcut if already cleared
			if (isCleared()) {
				return false;
			}
			
			// okay, see what we can find out about the trigger's data
			Alarm alarm = getTriggerAlarm();
			return IncidentHelper.checkAlarmClearable(alarm);
		}
		
		public Integer getTriggerState() {
			// Unlike the cached getters, the trigger state is looked up again on every call.
			int state = AlarmRenderer.getInstance().getCurrentStatus(getTrigger(), gsm);
			return new Integer(state);
		}
		public AlarmDescriptor getTrigger() {
			return trigger;
		}
		public Set getDescriptors() {
			return peer.getDescriptors();
		}
		public Set getHistories() {
			return peer.getHistories();
		}
		public Set getChildren() {
			return peer.getChildren();
		}
		public Incident getParent() {
			return peer.getParent();
		}
		
		// delegates
    	public int compareTo(Incident other) {
    		return peer.compareTo(other);
    	}
    	public int compareTo(Object o) {
    		return peer.compareTo(o);
    	}
    	public boolean equals(Object other) {
    		// Another wrapper is unwrapped so that two wrappers of the same incident compare
    		// equal, matching hashCode, which also uses the peer.
    		if (other instanceof IncidentUI) {
    			IncidentUI entry = (IncidentUI) other;
    			other = entry.getPeer();
    		}
    		return peer.equals(other);
    	}
    	public int hashCode() {
    		return peer.hashCode();
    	}
    	public String toString() {
    		return peer.toString();
    	}
    	
    	// helpers
    	
    	public static boolean checkStatusBit(Integer status, int bit) {
    		// With bit 0, as in STATUS_NEW, this is always false. Test newness by checking that
    		// neither STATUS_ACKED nor STATUS_CLEARED is set. A null status throws
    		// NullPointerException.
    		return (status.intValue() & bit) != 0;
    	}
    } // end of inner class

    private static class ConsolidationConfirmPanel extends JPanel {
		
		private static final long serialVersionUID = -7898698885287502952L;
		
		private JLabel msgLabel;
        private UpdateConfirmPanel basePanel;
        
        private ConsolidationConfirmPanel() {
            msgLabel = new JLabel();
            basePanel = new UpdateConfirmPanel(UPDATE_COMMENT_LABEL);
            
            setLayout(new BorderLayout(0, 15));
            add(msgLabel, BorderLayout.NORTH);
            add(basePanel, BorderLayout.CENTER);
        }
        
        public void setConfirmInfo(String msg) {
            msgLabel.setText(msg);
        }
        
        public String getComment() {
            return basePanel.getTextAreaContent();
        }
        
        public Component getInitialComponent() {
            return basePanel.getInitialComponent();
        }
    } // end of inner class

    private static class UpdateConfirmPanel extends JPanel {

		private static final long serialVersionUID = 2953426808826872431L;
		
		private JTextArea textArea;

        public UpdateConfirmPanel(String textLabel) {
            JLabel label = new JLabel(textLabel);
            textArea = new JTextArea(4, 30);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            
            setLayout(new BorderLayout(0, 5));
            add(label, BorderLayout.NORTH);
            add(new JScrollPane(textArea), BorderLayout.CENTER);
        }
        
        public Component getInitialComponent() {
            return textArea;
        }

        public String getTextAreaContent() {
            return textArea.getText();
        }
        
        public void setTextAreaContent(String text) {
            // A null text clears the area instead of being passed on.
            if (text == null) {
                text = "";
            }
            textArea.setText(text);
        }
    } // end of inner class
    
	/**
	 * A panel view for details of a specific incident.
	 */
	private static class DetailView extends JPanel {
		
    	private static final long serialVersionUID = 4264079107152373445L;

    	private static final Logger log = Logger.getLogger(DetailView.class);
		
		private static final Insets INSETS = new Insets(2, 2, 2, 2);
		private static final Dimension MIN_SIZE = new Dimension(0, 0);
		private static final Dimension PREF_SIZE_LOADED = new Dimension(600, 450);
		/**
		 * A blank view asks for no space, while a loaded view asks for 600 by 450.
		 */
		private static final Dimension PREF_SIZE_BLANK = MIN_SIZE;
		private static final Dimension PREF_SIZE_TABLE = new Dimension(600, 80);

		//
		// instance vars
		//
		
		/** Our connected backend */
		private GSMServer gsm;

		/** The handle of our plugin */
		private PluginHandle plugin;
		
		/** Our managing controller */
		private DetailController controller;
		
		/** Our loaded incident */
		private IncidentUI incident;
		
		private LogViewerUtil.GSMLifeMonitor gsmMonitor;

		/** Overall panel */
		private JPanel mainPanel;

		/** General properties group : text fields */
		private JTextField summaryField = createReadOnlyTextField();
		private JTextField triggerField = createReadOnlyTextField();
		private JTextField escalationsField = createReadOnlyTextField();
		private JTextField durationField = createReadOnlyTextField();
		private JTextField idField = createReadOnlyTextField();
		private JTextField startField = createReadOnlyTextField();
		private JTextField ackField = createReadOnlyTextField();
		private JTextField endField = createReadOnlyTextField();
		private JTextField clearField = createReadOnlyTextField();
		private JPanel statePanel;
		
		/** Updates the duration field periodically */
		private DurationUpdater durationUpdater;
		
		/** Parent panel group */
		private JPanel parentPanel;
		private JTextField parent = createReadOnlyTextField();
		private JButton parentGoButton = new JButton("Go");
		
		/** Children panel group */
        private UnlinkAction childUnlinkAction;
        private MainTableModel childModel;
		private MainTable childTable;

		/** Activity pane group */
		private JPanel eventTimePanel;
		private JCheckBox eventRootCheck = new JCheckBox("Root causes only");
		private JCheckBox eventTimeCheck = new JCheckBox("Based on time before incident's start");
		/**
		 * The lookback spinners all start at 0 and range over 0 to 999 days, 0 to 23 hours, and 0
		 * to 59 minutes and seconds.
		 */
		private SpinnerNumberModel eventDaySpin = new SpinnerNumberModel(0, 0, 999, 1);
		private SpinnerNumberModel eventHourSpin = new SpinnerNumberModel(0, 0, 23, 1);
		private SpinnerNumberModel eventMinSpin = new SpinnerNumberModel(0, 0, 59, 1);
		private SpinnerNumberModel eventSecSpin = new SpinnerNumberModel(0, 0, 59, 1);
		private EventRefreshAction eventRefreshAction = new EventRefreshAction();
		private LogViewerUIFactory.LogViewerComponent eventLogViewer;
		
		/** History pane group */
		private JEditorPane historyArea = new JEditorPane("text/html", "");
		
		/** Resolution pane group */
		private JTextArea resolutionArea = new JTextArea(10, 20);
		
		/** Decomposition pane groups */
		private VirtualAlarmDecomposition decomp;

		/** Layout building widgets */
		private JTabbedPane tabPane;

		/**
		 * Main constructor
		 */
		public DetailView(GSMServer gsm, PluginHandle plugin, LogViewerUtil.GSMLifeMonitor gsmMonitor,  DetailController controller) {
			
			// store elements
			
			this.gsm = gsm;
			this.plugin = plugin;
			// The controller must not be null, because the constructor registers this view with it
			// right away.
			this.controller = controller;
			this.gsmMonitor = gsmMonitor;
			
			// configure various gui settings 
			
			setLayout(new BorderLayout());

			// register us
			
			controller.addView(this);
		}
		public GSMServer getGsm() {
			return gsm;
		}
		public void setGsm(GSMServer gsm) {
			this.gsm = gsm;
		}
		/**
		 * Unregistering keeps the controller from pushing updates to a closed view. Stopping the
		 * duration updater ends its periodic refresh.
		 */
		private void cleanup() {
			
			// unregister
			
	        if (controller != null) {
				controller.removeView(this);
	        }
	        
	        if (durationUpdater != null) {
	        	durationUpdater.terminate();
	        	durationUpdater = null;
	        }
			
	        if (childTable != null) {
	        	childTable.cleanup();
	        }
	        
			gsmMonitor = null;
			
		}
		
		/**
		 * Loads the given incident and shows this view in its own frame;
		 * the view is cleaned up when the frame is closed.
		 */
		public synchronized JFrame showInWindow(Component parentComp, Integer id) {
			loadIncident(id);
			// The plain title is kept when loading leaves no incident.
			String title = "Incident details";
			IncidentUI inc = incident;
			if (inc != null) {
				title = title + " - " + inc.getSummary();
			}
			JFrame frame = new JFrame(title);
			frame.setContentPane(this);
			frame.pack();
			frame.setLocationRelativeTo(parentComp);
			// Disposing the frame on close is what fires windowClosed. Without it, cleanup would
			// never run and the view would stay registered with the controller.
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					DetailView.this.cleanup();
				}
			});
			frame.setVisible(true);
			return frame;
		}
	}
}
