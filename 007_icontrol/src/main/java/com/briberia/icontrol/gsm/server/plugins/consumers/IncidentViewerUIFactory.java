/*
 * Builds the Swing incident viewer offered through the Jini UI factory interfaces. It has a search
 * panel whose inclusion and exclusion criteria become IncidentQuery objects, a sortable results
 * table filled page by page from the plugin, and a detail pane or separate windows for a single
 * incident. GeneralView owns the table model, runs queries through QueryAction and registers
 * IncidentUpdateListener for dynamic updates. Those updates patch table rows and refresh open
 * DetailViews through a shared DetailController. Rows are IncidentUI wrappers that cache derived
 * dates, durations and status bits, and ViewerFrame adds a menu that includes TemplateManager.
 */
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
import com.briberia.common.util.Util;
import com.briberia.icontrol.common.gui.CollectionTransferHandler;
import com.briberia.icontrol.gsm.client.AlarmDataPanel;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.data.IncidentHistory;
import com.briberia.icontrol.gsm.data.IncidentQuery;
import com.briberia.icontrol.gsm.data.IncidentUpdate;
import com.briberia.icontrol.gsm.data.QueryResult;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.net.URI;
import java.text.DateFormat;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;
import org.apache.commons.lang.ObjectUtils;
import com.briberia.icontrol.gsm.client.ResultTableCellRenderer;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import com.briberia.icontrol.gsm.server.ui.swing.SortedJTable;
import java.awt.Font;
import java.util.LinkedHashMap;
import java.util.Vector;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import com.briberia.common.util.TimeUnit;
import com.briberia.icontrol.browser.MTImageJScrollPane;
import com.briberia.icontrol.common.gui.NumericField;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.UpdateListener;
import javax.swing.JComboBox;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.scripting.js.JSUtils;
import java.awt.Container;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import org.apache.commons.lang.BooleanUtils;
import org.mozilla.javascript.Scriptable;
import java.net.InetAddress;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import javax.swing.ImageIcon;
import com.briberia.icontrol.gsm.common.GSMDatabaseException;
import com.briberia.icontrol.gsm.data.BaseQuery;
import java.util.List;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.Comparator;
import javax.swing.JMenu;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPluginUIFactory;
import com.briberia.icontrol.gsm.server.ui.swing.VirtualAlarmBuilderPanel;
import foxtrot.Task;
import foxtrot.Worker;
import java.util.TreeMap;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import org.apache.commons.lang.StringUtils;


/**
 * UI for viewing/managing incidents
 */
/**
 * Incident viewer UI.
 * 
 */
public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {

	/**
	 * Keeps track of all open detail views so that they can be refreshed
	 * when an incident changes.
	 */
	private static class DetailController {
		/**
		 * Every DetailView adds itself here in its constructor and leaves only through cleanup, so
		 * a view that is never cleaned up keeps receiving updates. Views with no incident loaded
		 * stay registered, but updateAll never matches them.
		 */
		private Set allViews = Collections.synchronizedSet(new HashSet<>());

  public void addView(DetailView view)
  {
			allViews.add(view);
		}

  public void removeView(DetailView view)
  {
			allViews.remove(view);
		}

		/**
		 * Pushes an updated incident to each registered view whose loaded id equals updateId. When
		 * entry is null, as IncidentUpdateListener passes after removing a row, the first matching
		 * view re-queries the incident through loadIncident and that result becomes entry. Later
		 * matching views then receive it through setIncident instead of querying again. If that
		 * load returns null, the next matching view queries once more.
		 */
		public void updateAll(Integer updateId, IncidentUI entry) {
			Iterator iter = allViews.iterator();
			while (iter.hasNext()) {
				DetailView view = (DetailView) iter.next();
				Integer id = view.getIncidentId();
				// A blank view reports a null id, so it is never matched.
				if (id != null && id.equals(updateId)) {
					if (entry == null) {
						// the view loads the incident itself; the result is reused for the other views
						entry = view.loadIncident(id);
						// The view that loaded the incident has already displayed it, so
						// setIncident is not called on it a second time.
						continue;
					}
					view.setIncident(entry);
				}
			}
		}
	}

	
	private static final long serialVersionUID = 8731345421404297335L;

	/**
	 * Shared by nested classes that declare no logger of their own, such as IncidentUI and
	 * TemplateManager.
	 */
	private static final Logger log = Logger.getLogger(IncidentViewerUIFactory.class);

    
    /** The window's title */
    public static final String TITLE = "Incident Viewer";

    
	//
	// GUI STRINGS //
	//
	
	private static final String STATE_ANY = "";

	private static final String STATE_YES = "Yes";

	private static final String STATE_NO = "No";

	/**
	 * Choices for every tri-state combo in the search panels: the empty label means no filter,
	 * while "Yes" and "No" filter on the state. SearchAction.getSelectedStateValue turns them into
	 * null, TRUE and FALSE. StateSelectionHandler enables the between/and range fields only while
	 * "Yes" is selected.
	 */
	private static final String[] STATE_LABELS = {
		STATE_ANY,
		STATE_YES,
		STATE_NO,
	};

	private static final String STATE_DEFAULT = STATE_ANY;

	/**
	 * Prompt shown above the comment area of ConsolidationConfirmPanel.
	 */
	private static final String UPDATE_COMMENT_LABEL = "Please enter a comment.";

	
	//
	// instance vars //
	//
	
	private PluginHandle pluginHandle;

	
	/**
	 * Name of the system property that GeneralView reads through Boolean.getBoolean. When it is
	 * "true", the inclusion and exclusion criteria panels are shown as two tabs; otherwise only
	 * the inclusion panel is added.
	 */
	public static final String INCLUSION_EXCLUSION_PROPERTY = "icontrol.logviewer.useInclusionExclusionTabbed";

	
	/**
	 * Passed unchanged to every GeneralView. A non-null value makes the view contextual: combo
	 * presets are not loaded, the toolbar gets a different flag, and a search starts automatically
	 * once construction ends.
	 */
	private String longID;

	
	//
	// CONSTRUCTORS //
	//

	IncidentViewerUIFactory(PluginHandle pluginHandle) {
		// Delegates with a null longID, so views built by this factory are not contextual.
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
		// The role object must be a PluginUIRoleObject or the cast throws ClassCastException.
		// Every call builds a new view and a new frame.
		return createViewerWindow((PluginUIRoleObject) roleObject);
	}

	
	//
	// INTERFACE - JComponentFactory //
	//
	
	public JComponent getJComponent(Object roleObject) {
		// Returns a bare, non-compact GeneralView without the menu bar that ViewerFrame adds.
		PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;
		return createViewerComponent(uiObject);
	}

	
	//
	// viewer window //
	//
	
	private GeneralView createViewerComponent(PluginUIRoleObject uiObject) {
		// Reads the service item from the role object and always builds the full, non-compact
		// view.
		return createViewerComponent(uiObject.serviceItem, false);
	}

	
	/**
	 * The GSM server is the service object of the Jini item. The life monitor is created after the
	 * view because createLogMonitor receives the view itself. setGsmMonitor then hands the monitor
	 * to the view and to its split-pane DetailView, both built while the monitor field was still
	 * null.
	 */
	private GeneralView createViewerComponent(ServiceItem serviceItem, boolean compact) {
		GeneralView view = new GeneralView((GSMServer) serviceItem.service, pluginHandle, longID, compact);
		LogViewerUtil.GSMLifeMonitor monitor = LogViewerUtil.GSMLifeMonitor.createLogMonitor(serviceItem, pluginHandle,
				view);
		view.setGsmMonitor(monitor);
		return view;
	}

	
	/**
	 * Public entry point that wraps a new view in a ViewerFrame carrying the File menu; the frame
	 * is returned without being shown.
	 */
	public ViewerFrame createViewerWindow(PluginUIRoleObject uiObject) {
		GeneralView view = createViewerComponent(uiObject);
		return new ViewerFrame(uiObject, view);
	}

	
	//
	// helpers //
	//
	
	private static Collection asIncidentUIs(GSMServer gsm, Collection incs) {
		// A null collection gives an empty list rather than null, and null elements are dropped,
		// so callers can iterate the result directly. Output order follows the input, and every
		// wrapper shares the same gsm for trigger alarm lookups.
		if (incs == null) {
			return new ArrayList<>(1);
		}
		ArrayList results = new ArrayList<>(incs.size());
		Iterator iter = incs.iterator();
		while (iter.hasNext()) {
			Incident peer = (Incident) iter.next();
			if (peer != null) {
				results.add(asIncidentUI(gsm, peer));
			}
		}
		return results;
	}

	
	private static IncidentUI asIncidentUI(GSMServer gsm, Incident inc) {
		// Null passes through, so fetchIncidentUI reports a query with no unique result as a null
		// incident.
		if (inc == null) {
			return null;
		}
		return new IncidentUI(inc, gsm);
	}

	
	/**
	 * Unwraps each IncidentUI back to its Incident for the consolidation calls. Every element must
	 * be an IncidentUI: another type throws ClassCastException and a null element throws
	 * NullPointerException.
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

	
	/**
	 * Builds a new renderer on every call, so each column, export and filter that asks for one
	 * gets its own instance.
	 */
	private static DurationRenderer getDurationRenderer() {
		return new DurationRenderer();
	}


    /**
     * Adapter that lets the LogViewerUtil column-settings code see the table's column model and
     * the timezone columns kept in MainTableModel. Model indices below staticColumnCount are fixed
     * columns; any index at or above it names a dynamic column stored in the model's map.
     */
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
            // With the 11 fixed columns, index 10 (ID) is static and index 11, the first timezone
            // column, is dynamic.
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
            // Registers the column in the model map without firing a structure change, so saved
            // timezone columns can be restored before the table shows them.
            tableModel.loadDynamicColumn(timeZone, baseColumnIndex, timeZoneFormat, headerLabel);
        }

    	/**
    	 * The map is keyed by the Integer model index; an index with no timezone column gives
    	 * null.
    	 */
    	public LogViewerUtil.DynamicColumn getDynamicColumn(int modelIndex) {
    		Map mapOfDynamicColumn = tableModel.getMapOfDynamicColumn();
            return (LogViewerUtil.DynamicColumn)mapOfDynamicColumn.get(new Integer(modelIndex));
        }

    	/*
    	 * @see LogViewerUtil.ColumnPropertiesHandler#getDynamicColumnCount()
    	 */
    	public int getDynamicColumnCount() {
            return staticColumnCount;
        }

    	/**
    	 * Every column present in the column model is drawn. Hiding is done by removing columns,
    	 * not through this flag.
    	 */
    	public boolean isInvisibleColumn(int col) {
    		// all columns are visible
    		return false;
    	}
    } // end of inner class

    /** 
     * Incident data wrapped for display
     */
    static class IncidentUI implements Serializable {
		
    	/**
    	 * Display wrapper around one Incident. The date, duration, escalation and status getters
    	 * read the peer once and cache the result in fields, so a wrapper shows the peer as it was
    	 * on first access. Dynamic updates replace the wrapper with a new one instead of changing
    	 * it. Equality and hashing follow the peer, which lets table rows be matched to incoming
    	 * records.
    	 */
    	private static final long serialVersionUID = -760579229767263428L;
    	
    	/**
    	 * Bit flags combined by getStatus: no bits means new, bit 1 means acknowledged and bit 2
    	 * means cleared. An incident that is both acknowledged and cleared has status 3.
    	 */
    	public static final int STATUS_NEW = 0;
    	public static final int STATUS_ACKED = 1;
    	public static final int STATUS_CLEARED = 1 << 1;
    	
		/**
		 * Server used for live trigger alarm lookups; setGsm swaps it without rebuilding the
		 * wrapper.
		 */
		private GSMServer gsm;
		
		private Incident peer;
		private Date startTime;
		private Date ackTime;
		private Date clearTime;
		private Long duration;
		private Long durationCleared;
		private Integer escalations;
		private Integer status;
		
		/**
		 * Stays null when the source string does not parse as a URI. The failure is only logged,
		 * and later lookups then pass a null descriptor to AlarmRenderer.
		 */
		private AlarmDescriptor trigger;
		
    	public IncidentUI(Incident peer, GSMServer gsm) {
    		this.gsm = gsm;
    		this.peer = peer;
    		
    		try {
        		// The peer's source must be non-null, because its string form is parsed into the
        		// descriptor.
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
			// True only for a trigger state of exactly 10; isResolved applies this test to the
			// live trigger alarm.
			return state == 10;
    	}
		private Alarm getTriggerAlarm() { 
			// The alarm value is fetched from the AlarmRenderer singleton on every call and never
			// cached, so isResolved and isClearable always see the current alarm.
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
			// Timestamps of zero or less count as unset and give null. A null result is not
			// cached, so the peer is read again on the next call. The acknowledge and clear
			// getters below follow the same pattern.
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
			// Here only an exact zero means not resolved; any other value, including a negative
			// one, becomes a Date.
			long endTime = getEndTimestamp(); 
        	return endTime == 0 ? null : new Date(endTime);
		}
		public long getEndTimestamp() {
			return peer.getResolvedTime();
		}
		public boolean isResolved() {
			Alarm alarm = getTriggerAlarm();
			// An alarm that cannot be found counts as not resolved.
			return alarm == null ? false : checkResolved(alarm.getState());
		}
		public Long getDuration() {
			// Computed once from the resolved flag, the start time and the resolved time, then
			// cached. An open incident's value is therefore frozen at the moment of the first
			// call.
			if (duration == null) {
				long value = IncidentHelper.computeDuration(isResolved(), peer.getStartTime(), getEndTimestamp());
				duration = new Long(value);
			}
			return duration;
		}
		public Long getDurationCleared() {
			// Cached copy of getDurationClearedRealTime, used by the table column. The real-time
			// variant recomputes on every call, which is what DurationUpdater needs for its
			// one-second ticks.
			if (durationCleared == null) {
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
			// The bits are set independently: acknowledged only gives 1, cleared only gives 2,
			// both give 3, and neither stays at STATUS_NEW.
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
			// An incident whose trigger alarm cannot be found is passed to checkAlarmClearable as
			// null.
			return IncidentHelper.checkAlarmClearable(alarm);
		}
		
		public Integer getTriggerState() {
			// Looked up live on every call and never cached; the hidden COLMETA_STATE column and
			// the CSV export read it.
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
    		// IncidentUI does not declare Comparable, so these delegates serve only callers that
    		// invoke them directly.
    		return peer.compareTo(other);
    	}
    	public int compareTo(Object o) {
    		return peer.compareTo(o);
    	}
    	public boolean equals(Object other) {
    		// Another wrapper is first unwrapped to its peer, so two wrappers of the same incident
    		// are equal, and hashCode, which also uses the peer, stays consistent with this.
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
    		// status must be non-null. For status 3 and bit 2, 3 & 2 = 2, so the cleared bit is
    		// reported as set.
    		return (status.intValue() & bit) != 0;
    	}
    } // end of inner class

    
    /**
     * Confirmation body for linking or unlinking sub-incidents. It shows a message naming the
     * target incident above a comment area; the comment text ends up in the consolidation history
     * entry.
     */
    private static class ConsolidationConfirmPanel extends JPanel {
		
		private static final long serialVersionUID = -7898698885287502952L;

        
        private JLabel msgLabel = new JLabel();

        private UpdateConfirmPanel basePanel = new UpdateConfirmPanel("Please enter a comment.");

        
        private ConsolidationConfirmPanel() {
            msgLabel = new JLabel();
            basePanel = new UpdateConfirmPanel(UPDATE_COMMENT_LABEL);
            
            // The 15-pixel vertical gap separates the message from the comment prompt.
            setLayout(new BorderLayout(0, 15));
            add(msgLabel, BorderLayout.NORTH);
            add(basePanel, BorderLayout.CENTER);
        }

        
        /** Sets the confirm data for this dialog. */
        public void setConfirmInfo(String msg) {
            msgLabel.setText(msg);
        }

        
        /** Retrieves the entered comment on this dialog. */
        public String getComment() {
            return basePanel.getTextAreaContent();
        }

        
        /** Retrieves the component to be focused on. */
        public Component getInitialComponent() {
            return basePanel.getInitialComponent();
        }
    } // end of inner class

    /**
     * A label over a word-wrapping 4 by 30 text area. UpdateIncidentAction keeps one instance per
     * action and reuses it for every dialog.
     */
    private static class UpdateConfirmPanel extends JPanel {

		private static final long serialVersionUID = 2953426808826872431L;


        private JTextArea textArea = new JTextArea(4, 30);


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
            // null is shown as empty text.
            if (text == null) {
                text = "";
            }
            textArea.setText(text);
        }
    } // end of inner class


	/*
	 * View of single incident.
	 */
	/**
	 * A panel view for details of a specific incident.
	 */
	private static class DetailView extends JPanel {
		
    	/**
    	 * Shows one incident as an attribute grid above the Events, Decomposition, Consolidation,
    	 * History and Resolution tabs. The tabbed panel is built on the first load that has an
    	 * incident and reused after that. Every load removes all children and adds either a blank
    	 * label or that panel, then fills the fields and tabs. The view registers with its
    	 * DetailController on construction; cleanup unregisters it, stops the duration timer and
    	 * releases the child table's status updates.
    	 */
    	private static final long serialVersionUID = 4264079107152373445L;


    	private static final Logger log = Logger.getLogger(DetailView.class);

		
		/**
		 * Shared insets for the attribute grid cells.
		 */
		private static final Insets INSETS = new Insets(2, 2, 2, 2);

		/**
		 * A zero minimum lets the split pane collapse the detail area completely. The blank
		 * preferred size reuses it, so an empty view asks for no space.
		 */
		private static final Dimension MIN_SIZE = new Dimension(0, 0);

		private static final Dimension PREF_SIZE_LOADED = new Dimension(600, 450);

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

		
		/**
		 * Replaced directly by GeneralView.setGsmMonitor and cleared by cleanup; every plugin
		 * query this view makes uses it.
		 */
		private LogViewerUtil.GSMLifeMonitor gsmMonitor;


		/** Overall panel */
		// main subpanels
		private JPanel mainPanel;


		/** General properties group : text fields */
		// attribute fields
		private JTextField summaryField = createReadOnlyTextField();

		private JTextField triggerField = createReadOnlyTextField();

		private JTextField escalationsField = createReadOnlyTextField();

		private JTextField durationField = createReadOnlyTextField();

		// attribute fields
		private JTextField idField = createReadOnlyTextField();

		private JTextField startField = createReadOnlyTextField();

		private JTextField ackField = createReadOnlyTextField();

		private JTextField endField = createReadOnlyTextField();

		private JTextField clearField = createReadOnlyTextField();

		/**
		 * Holder whose content loadTriggerData swaps between a live alarm panel and a placeholder
		 * label.
		 */
		private JPanel statePanel;

		
		/** Updates the duration field periodically */
		// timers
		private DurationUpdater durationUpdater;

		
		/** Parent panel group */
		// parent view
		private JPanel parentPanel;

		private JTextField parent = createReadOnlyTextField();

		private JButton parentGoButton = new JButton("Go");

		
		/** Children panel group */
		// child view
        private UnlinkAction childUnlinkAction;

        private MainTableModel childModel;

		private MainTable childTable;


		/** Activity pane group */
		// event view
		private JPanel eventTimePanel;

		private JCheckBox eventRootCheck = new JCheckBox("Root causes only");

		private JCheckBox eventTimeCheck = new JCheckBox("Based on time before incident's start");

		/**
		 * Lookback spinners: days run 0 to 999, hours 0 to 23, minutes and seconds 0 to 59.
		 * loadEvents combines them through Util.computeTimeTotal and subtracts the total from the
		 * incident start time.
		 */
		private SpinnerNumberModel eventDaySpin = new SpinnerNumberModel(0, 0, 999, 1);

		private SpinnerNumberModel eventHourSpin = new SpinnerNumberModel(0, 0, 23, 1);

		private SpinnerNumberModel eventMinSpin = new SpinnerNumberModel(0, 0, 59, 1);

		private SpinnerNumberModel eventSecSpin = new SpinnerNumberModel(0, 0, 59, 1);

		private EventRefreshAction eventRefreshAction = new EventRefreshAction();

		private LogViewerUIFactory.LogViewerComponent eventLogViewer;

		
		/** History pane group */
		// history
		private JEditorPane historyArea = new JEditorPane("text/html", "");

		
		/** Resolution pane group */
		// resolution
		private JTextArea resolutionArea = new JTextArea(10, 20);

		
		/** Decomposition pane groups */
		// decomposition
		private VirtualAlarmDecomposition decomp;


		/** Layout building widgets */
		// tabs
		private JTabbedPane tabPane;


		/**
		 * Main constructor
		 */
		public DetailView(GSMServer gsm, PluginHandle plugin, LogViewerUtil.GSMLifeMonitor gsmMonitor,  DetailController controller) {
			
			// store elements
			
			this.gsm = gsm;
			// The constructor only stores collaborators and registers with the controller. No
			// widgets are built until the first loadValues call that has an incident. The
			// BorderLayout is needed because that call adds its content to the center.
			this.plugin = plugin;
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
		 * Unregistering comes first, so controller updates stop reaching a view that is being torn
		 * down. The duration timer thread is then cancelled and the child table stops
		 * AlarmRenderer status updates. Called by the window listener in showInWindow and by
		 * GeneralView.cleanup.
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
			// The incident is loaded before the frame exists, so the title can carry its summary
			// and pack sees the loaded preferred size of 600 by 450, or zero for a blank view.
			loadIncident(id);
			String title = "Incident details";
			IncidentUI inc = incident;
			if (inc != null) {
				title = title + " - " + inc.getSummary();
			}
			JFrame frame = new JFrame(title);
			frame.setContentPane(this);
			frame.pack();
			frame.setLocationRelativeTo(parentComp);
			// DISPOSE_ON_CLOSE is what produces the windowClosed event handled below; with
			// HIDE_ON_CLOSE the frame would never be closed and cleanup would not run.
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					DetailView.this.cleanup();
				}
			});
			frame.setVisible(true);
			return frame;
		}


		/**
		 * Builds the attribute grid and the five tabs in one pass. Tab order matters:
		 * putDecomposition replaces the component at index 1 on every load, so Decomposition must
		 * stay second. The titles and mnemonics arrays must stay parallel to the tabs array.
		 */
		private synchronized void setupMainPanel() {
			JPanel atPanel = setupAttribPanel();
			// setupDecompositionPanel reads the loaded incident's source, so this method may run
			// only while an incident is loaded, which loadValues guarantees.
			Component[] tabs = { setupEventPanel(), setupDecompositionPanel(), setupLinkPanel(), setupHistoryPanel(),
					setupResolutionPanel() };
			String[] titles = { "Events", "Decomposition", "Consolidation", "History", "Resolution" };
			int[] mnemonics = { KeyEvent.VK_E, KeyEvent.VK_D, KeyEvent.VK_L, KeyEvent.VK_H, KeyEvent.VK_R };

			tabPane = new JTabbedPane(SwingConstants.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
			for (int i = 0; i < tabs.length; i++) {
				tabPane.addTab(titles[i], tabs[i]);
				tabPane.setMnemonicAt(i, mnemonics[i]);
			}

			mainPanel = new JPanel(new BorderLayout());
			mainPanel.add(atPanel, BorderLayout.NORTH);
			mainPanel.add(tabPane, BorderLayout.CENTER);
		}


		/**
		 * Five rows of label and field pairs; the left fields stretch (weightx 1) and the right
		 * ones keep their width. gridx stays at its RELATIVE default, so each add lands in the
		 * next cell of the row chosen by gridy.
		 */
		private JPanel setupAttribPanel() {
			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(BorderFactory.createTitledBorder("Attributes"));
			GridBagConstraints c = new GridBagConstraints();
			c.insets = IncidentViewerUIFactory.DetailView.INSETS;
			c.fill = GridBagConstraints.HORIZONTAL;

			// first line
			c.gridy = 0;
			c.weightx = 0.0;
			panel.add(new JLabel("Name: "), c);
			c.weightx = 1.0;
			c.gridwidth = 1;
			panel.add(summaryField, c);
			c.weightx = 0.0;
			c.gridwidth = 1;
			panel.add(new JLabel("ID: "), c);
			panel.add(idField, c);

			// second line
			c.gridy++;
			c.weightx = 0.0;
			panel.add(new JLabel("Trigger: "), c);
			c.weightx = 1.0;
			c.gridwidth = 1;
			panel.add(triggerField, c);
			c.gridwidth = 1;
			c.weightx = 0.0;
			panel.add(new JLabel("Started: "), c);
			panel.add(startField, c);

			// third line
			c.gridy++;
			c.weightx = 0.0;
			panel.add(new JLabel("State: "), c);
			c.weightx = 1.0;
			c.gridwidth = 1;
			panel.add(setupStatePanel(), c);
			c.gridwidth = 1;
			c.weightx = 0.0;
			panel.add(new JLabel("Acknowledged: "), c);
			panel.add(ackField, c);

			// fourth line
			c.gridy++;
			c.weightx = 0.0;
			panel.add(new JLabel("Escalations: "), c);
			c.weightx = 1.0;
			c.gridwidth = 1;
			panel.add(escalationsField, c);
			c.gridwidth = 1;
			c.weightx = 0.0;
			panel.add(new JLabel("Resolved: "), c);
			panel.add(endField, c);

			// fifth line
			c.gridy++;
			c.weightx = 0.0;
			panel.add(new JLabel("Duration: "), c);
			c.weightx = 1.0;
			c.gridwidth = 1;
			panel.add(durationField, c);
			c.gridwidth = 1;
			c.weightx = 0.0;
			panel.add(new JLabel("Cleared: "), c);
			panel.add(clearField, c);

			// Created here, so a duration timer exists only once the main panel has been built;
			// setIncident therefore checks it for null.
			durationUpdater = new DurationUpdater(durationField);

			return panel;
		}


		private JPanel setupStatePanel() {
			// Returned empty; loadTriggerData fills it on every load.
			statePanel = new JPanel(new BorderLayout());
			return statePanel;
		}


		private JPanel setupLinkPanel() {
			// Kept in a field because putChildren hides it when the incident has no parent.
			parentPanel = setupParentPanel();

			JPanel panel = new JPanel(new BorderLayout());
			panel.add(parentPanel, BorderLayout.NORTH);
			panel.add(setupChildPanel(), BorderLayout.CENTER);
			return panel;
		}


		private JPanel setupParentPanel() {
			JPanel panel = new JPanel(new BorderLayout());
			panel.add(new JLabel("Parent incident: "), BorderLayout.WEST);
			panel.add(parent, BorderLayout.CENTER);
			panel.add(parentGoButton, BorderLayout.EAST);
			return panel;
		}


		private JPanel setupChildPanel() {
			// Child rows use the same table and model classes as the main results, so they get the
			// same renderers, sorting and row styling.
			childModel = new MainTableModel();
			childTable = MainTable.create(childModel, gsm);
			childTable.setPreferredScrollableViewportSize(PREF_SIZE_TABLE);

			JScrollPane scroll = new JScrollPane(childTable);

			// The exporter argument is null, so only drops are handled here; IncidentDropHandler
			// turns dropped incidents into sub-incidents of the shown one.
			CollectionTransferHandler transferHandler = new CollectionTransferHandler(null, new IncidentDropHandler());
			childTable.setTransferHandler(transferHandler);
			// The scroll pane gets the same handler, so drops over the scroll area, not only over
			// existing rows, reach it.
			scroll.setTransferHandler(transferHandler);

			childUnlinkAction = new UnlinkAction();

			Object[] popupItems = { childUnlinkAction };

			// Uses the top-level static RowPopupHandler with no default action. Double-clicking a
			// child row does nothing, and the only popup entry is Unlink.
			RowPopupHandler rowPopupHandler = new RowPopupHandler(childTable, null, popupItems);
			childTable.addMouseListener(rowPopupHandler);

			// create main panel
			JPanel panel = new JPanel(new BorderLayout());
			panel.setBorder(BorderFactory.createTitledBorder("Sub-incidents"));
			panel.add(scroll, BorderLayout.CENTER);

			return panel;
		}


		private JPanel setupEventPanel() {
			// The handler only shows or hides the spinner row; re-querying is left to the Refresh
			// button.
			eventTimeCheck.addItemListener(new EventTimeCheckHandler());

			// create panel for time chooser
			eventTimePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
			eventTimePanel.add(Box.createHorizontalStrut(10));
			eventTimePanel.add(new JLabel("Go back "));
			eventTimePanel.add(new JSpinner(eventDaySpin));
			eventTimePanel.add(new JLabel("days"));
			eventTimePanel.add(new JSpinner(eventHourSpin));
			eventTimePanel.add(new JLabel("hours"));
			eventTimePanel.add(new JSpinner(eventMinSpin));
			eventTimePanel.add(new JLabel("minutes"));
			eventTimePanel.add(new JSpinner(eventSecSpin));
			eventTimePanel.add(new JLabel("seconds"));
			eventTimePanel.add(Box.createHorizontalGlue());

			JPanel timePanel = new JPanel(new BorderLayout(0, 0));
			timePanel.add(eventTimeCheck, BorderLayout.NORTH);
			timePanel.add(eventTimePanel, BorderLayout.SOUTH);
			JPanel checkPanel = new JPanel(new BorderLayout(0, 0));
			checkPanel.add(eventRootCheck, BorderLayout.WEST);
			checkPanel.add(timePanel, BorderLayout.EAST);
			JPanel refreshPanel = new JPanel(new BorderLayout(0, 0));
			refreshPanel.add(new JButton(eventRefreshAction), BorderLayout.NORTH);
			JPanel filterPanel = new JPanel(new BorderLayout());
			filterPanel.add(checkPanel, BorderLayout.WEST);
			filterPanel.add(refreshPanel, BorderLayout.EAST);

			// A compact event viewer from a new LogViewerUIFactory bound to the same plugin. Its
			// data operations are hidden, so it only displays what loadEvents puts into it.
			eventLogViewer = getCompactEventViewer(gsm, plugin);
			eventLogViewer.setTablePreferredSize(PREF_SIZE_TABLE);
			eventLogViewer.setDataOperationsHidden(true);

			// create panel for events
			JPanel panel = new JPanel(new BorderLayout(0, 5));
			panel.setBorder(BorderFactory.createTitledBorder("Events"));
			panel.add(filterPanel, BorderLayout.NORTH);
			panel.add(eventLogViewer, BorderLayout.CENTER);

			// The checkbox starts unchecked here; putEvents clears it again and hides the spinner
			// row on every load.
			eventTimeCheck.setSelected(false);

			return panel;
		}


		private JComponent setupDecompositionPanel() {
			// Builds an initial decomposition for the first incident; putDecomposition replaces it
			// on every later load.
			log.info("setupDecompositionPanel - " + incident.getSource().toString() + " "
					+ incident.getSource().getClass());
			decomp = new VirtualAlarmDecomposition(gsm, URI.create(incident.getSource().toString()));
			return decomp;
		}


		private JPanel setupHistoryPanel() {
			// A fresh StyleSheet replaces the kit's rules. Text is forced to white when the pane's
			// background is not white, so the history stays readable on darker look-and-feels.
			EditorKit e = historyArea.getEditorKit();
			if (e instanceof HTMLEditorKit) {
				StyleSheet ss = new StyleSheet();
				if (!historyArea.getBackground().equals(Color.WHITE)) {
					ss.addRule("body { color: white }"); // custom CSS for the HTMLEditorKit
				}
				HTMLEditorKit hek = (HTMLEditorKit) e;
				hek.setStyleSheet(ss);
				historyArea.setEditorKit(hek);
			}
			historyArea.setEditable(false);
			historyArea.setPreferredSize(new Dimension(500, 300));

			JPanel panel = new JPanel(new BorderLayout(0, 5));
			panel.add(new JScrollPane(historyArea), BorderLayout.CENTER);

			return panel;
		}


		private JPanel setupResolutionPanel() {
			// Read-only: resolution text is changed through EditResolutionAction in GeneralView,
			// not here.
			resolutionArea.setEditable(false);
			resolutionArea.setTabSize(4);
			resolutionArea.setLineWrap(true);
			resolutionArea.setWrapStyleWord(true);

			JPanel panel = new JPanel(new BorderLayout(0, 5));
			panel.setBorder(BorderFactory.createTitledBorder("Resolution notes"));
			panel.add(new JScrollPane(resolutionArea), BorderLayout.CENTER);

			return panel;
		}


		private LogViewerUIFactory.LogViewerComponent getCompactEventViewer(GSMServer gsm, PluginHandle plugin) {
			// A new factory for each detail panel, bound to the same plugin handle.
			LogViewerUIFactory fac = new LogViewerUIFactory(plugin);
			return fac.createCompactViewerComponent(gsm);
		}


		private Incident fetchIncident(GSMServer gsm, PluginHandle plugin, Integer id) throws Exception {
			// Fetches one incident by id through the plugin, passing this view as the owner
			// component for LogViewerUtil. A null id is rejected immediately, and getUniqueResult
			// supplies the single match.
			if (id == null)
				throw new IllegalArgumentException("null incident ID");

			IncidentQuery query = new IncidentQuery(id);

			QueryResult result = (QueryResult) LogViewerUtil.getPluginValue(gsm, plugin, query, gsmMonitor, this);
			if (log.isInfoEnabled())
				log.info("fetchIncident - result: " + result);

			return (Incident) result.getUniqueResult();
		}


		private IncidentUI fetchIncidentUI(GSMServer gsm, PluginHandle plugin, Integer id) throws Exception {
			// Wraps the fetched incident with this view's gsm; a missing incident becomes null.
			return IncidentViewerUIFactory.asIncidentUI(gsm, fetchIncident(gsm, plugin, id));
		}


		public synchronized Integer getIncidentId() {
			if (incident == null)
				return null;
			else
				return incident.getId();
		}


		public synchronized boolean isIncidentLoaded() {
			return (incident != null);
		}


		/*
		 * Re-queries the currently shown incident.
		 */
		public synchronized void reload() {
			// Re-queries the currently shown incident by id; a blank view does nothing.
			if (isIncidentLoaded()) {
				loadIncident(incident.getId());
			}
		}


		/**
		 * Displays an already built wrapper without querying, which is how the controller pushes
		 * updates; null shows the blank label. The duration timer is pointed at the new entry
		 * after the fields are filled.
		 */
		public synchronized void setIncident(IncidentUI entry) {
			incident = entry;
			loadValues();
			if (durationUpdater != null)
				durationUpdater.setEntry(incident);
		}


		public synchronized IncidentUI loadIncident(Integer id) {
			// A null id blanks the view. A failed fetch is only logged: the previous incident
			// stays loaded, nothing is redrawn, and that previous incident is returned.
			try {
				if (id != null)
					incident = fetchIncidentUI(gsm, plugin, id);
				else
					incident = null;
				setIncident(incident);
			} catch (Exception x) {
				log.error("loadIncident - failed", x);
			}

			return incident;
		}


		private void loadBlank() {
			// Called after loadValues has removed all children. The preferred size of zero lets
			// the split pane stay collapsed.
			JLabel label = new JLabel("Details not available.");
			label.setHorizontalAlignment(JLabel.CENTER);
			add(label, BorderLayout.CENTER);
			setPreferredSize(PREF_SIZE_BLANK);
			validate();
			repaint();
		}


		/**
		 * Rebuilds the whole display from the current incident. The main panel is created once, on
		 * the first load with an incident, and re-added on each later load, so its widgets and
		 * listeners persist across loads.
		 */
		private synchronized void loadValues() {
			if (log.isInfoEnabled())
				log.info("loadValues - " + incident);

			removeAll();
			if (!isIncidentLoaded()) {
				loadBlank();
				return;
			} else {
				if (mainPanel == null)
					setupMainPanel();
				add(mainPanel, BorderLayout.CENTER);
			}

			// The preferred timestamp format is read on every load, so a changed preference takes
			// effect on the next load. Unset times are shown as empty text.
			DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
			idField.setText(incident.getId().toString());
			summaryField.setText(incident.getSummary());
			escalationsField.setText(String.valueOf(incident.getEscalations()));

			Date start = incident.getStartTime();
			Date ack = incident.getAckTime();
			Date end = incident.getEndTime();
			Date clear = incident.getClearTime();

			startField.setText(start == null ? "" : formatter.format(start));
			ackField.setText(ack == null ? "" : formatter.format(ack));
			endField.setText(end == null ? "" : formatter.format(end));
			clearField.setText(clear == null ? "" : formatter.format(clear));

			// The sub-panels are filled in a fixed order; putDecomposition depends on tabPane,
			// which setupMainPanel has just created on a first load.
			loadTriggerData();

			putEvents();
			putDecomposition();
			putChildren();
			putHistory();
			putResolution();

			setPreferredSize(PREF_SIZE_LOADED);
			validate();
			repaint();
		}


		private void loadTriggerData() {
			JComponent stateLabel;

			// A cleared incident's trigger state no longer matters here, so a placeholder replaces
			// the live alarm panel.
			if (incident.isCleared()) {
				// label that says irrelevant
				stateLabel = new JLabel("(irrelevant)");
			} else {
				stateLabel = new AlarmDataPanel(incident.getTrigger(), true, false, 0);
			}
			triggerField.setText(ObjectUtils.toString(incident.getSource()));

			statePanel.removeAll();
			statePanel.add(stateLabel);
			statePanel.validate();
			statePanel.repaint();
		}


		private void putEvents() {
			// Each newly loaded incident starts with the default event filter: lookback off, all
			// spinners at zero and the spinner row hidden.
			if (eventLogViewer == null)
				return;

			// hide time-based panel
			eventTimeCheck.setSelected(false);
			Integer value = new Integer(0);
			eventDaySpin.setValue(value);
			eventHourSpin.setValue(value);
			eventMinSpin.setValue(value);
			eventSecSpin.setValue(value);
			loadEvents();
			refreshEventTimePanel();
		}


		private void putDecomposition() {
			// A new decomposition is built for each incident and replaces the Decomposition tab at
			// index 1.
			decomp = new VirtualAlarmDecomposition(gsm, URI.create(incident.getSource().toString()));
			tabPane.setComponentAt(1, decomp);
		}


		private void loadEvents() {
			// Events are limited to the trigger alarm as parent and to timestamps up to the start
			// time, moved earlier by the lookback when the box is checked. With the box checked
			// and every spinner at 0, the bound stays at the start time.
			EventQuery query = new EventQuery();
			long maxTime = incident.getStartTime().getTime();

			if (eventTimeCheck.isSelected()) {
				// additional time needed
				int d = eventDaySpin.getNumber().intValue();
				int h = eventHourSpin.getNumber().intValue();
				int m = eventMinSpin.getNumber().intValue();
				int s = eventSecSpin.getNumber().intValue();

				maxTime -= Util.computeTimeTotal(d, h, m, s);
			}

			query.parentAlarm = incident.getSource().toString();
			query.maxTimestamp = new Long(maxTime);

			Collection events = queryEventsForIncident(query);

			// The root-cause filter is applied on the client after the query returns.
			if (eventRootCheck.isSelected())
				events = IncidentHelper.extractFaultRootCauses(events);

			eventLogViewer.setEventsInTable(events);
		}


		private Collection queryEventsForIncident(EventQuery query) {
			// Any query failure is logged and gives an empty list, so the event table is cleared
			// instead of showing stale rows.
			Collection events;
			try {
				QueryResult result = (QueryResult) LogViewerUtil.getPluginValue(gsm, plugin, query, gsmMonitor, this);
				events = result.getResultList();
			} catch (Exception x) {
				log.error("queryEventsForIncident - failed: " + query, x);
				events = new ArrayList();
			}

			return events;
		}


		private void putChildren() {
			// Shows the parent's summary, or hides the parent row when there is none, then
			// replaces the child table contents. A null children set gives an empty table.
			if (childModel == null)
				return;

			// attach parent
			Incident p = incident.getParent();

			if (p != null) {
				parent.setText(p.getSummary());
				parentPanel.setVisible(true);
			} else {
				// hide parent panel
				parentPanel.setVisible(false);
			}

			Set incs = incident.getChildren();
			Collection entries = IncidentViewerUIFactory.asIncidentUIs(gsm, incs);

			childModel.setData(entries);
		}


		private void putHistory() {
			// The HTML history is regenerated on every load.
			if (historyArea == null)
				return;

			String text = buildHistoryText(incident);
			if (log.isDebugEnabled())
				log.debug("putHistory - new history text:\n" + text);

			historyArea.setText(text);
		}


		private void putResolution() {
			// A null resolution is shown as empty text.
			if (resolutionArea == null)
				return;

			String text = incident.getPeer().getResolution();
			if (text == null)
				text = "";

			resolutionArea.setText(text);
		}


		private static String buildHistoryText(IncidentUI inc) {
			/*
			 * One block per history entry, separated by <hr>: bold action, user,
			 * timestamp, then the comment if there is one.
			 */
			boolean first = true;
			DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
			Collection list = inc.getHistories();

			StringBuffer buf = new StringBuffer("<html><body>");

			for (Iterator iter = list.iterator(); iter.hasNext();) {
				IncidentHistory h = (IncidentHistory) iter.next();

				if (!first)
					buf.append("<hr>");
				else
					first = false;

				// The switch below labels the numeric history actions. Code 40, which
				// GeneralView's Add comment action writes, gets no bold label, so only user, time
				// and comment appear. Any unlisted code shows "?".
				String strAction;

				// get operation
				switch (h.getAction()) {
				case 1:
					strAction = "Created";
					break;
				case 10:
					strAction = "Acknowledged";
					break;
				case 11:
					strAction = "Unacknowledged";
					break;
				case 20:
					strAction = "Cleared";
					break;
				case 21:
					strAction = "Reopened";
					break;
				case 22:
					strAction = "Cleared automatically";
					break;
				case 30:
					strAction = "Escalated";
					break;
				case 31:
					strAction = "De-escalated";
					break;
				case 40:
					strAction = null;
					break;
				case 41:
					strAction = "Edited resolution";
					break;
				case 50:
					strAction = "Linked sub-incidents";
					break;
				case 51:
					strAction = "Unlinked sub-incidents";
					break;
				case 60:
					strAction = "Linked to parent";
					break;
				case 61:
					strAction = "Unlinked from parent";
					break;
				case 90:
					strAction = "Archived";
					break;
				case 91:
					strAction = "Restored";
					break;
				default:
					strAction = "?";
				}
				if (strAction != null)
					buf.append("<b>").append(strAction).append("</b>").append(" -- ");

				// get timestamp
				String strTime = formatter.format(new Date(h.getTimestamp()));

				String user = h.getUser();
				String comment = h.getComment();

				if (user == null)
					user = "(Unknown)";

				// User and timestamp are HTML-escaped because the history pane renders its text as
				// HTML.
				buf.append(Util.escapeHTML(user)).append(" -- ").append(Util.escapeHTML(strTime)).append("<br>");

				// Comments that are blank after trimming add no line.
				if (comment != null) {
					comment = comment.trim();

					if (comment.length() > 0) {
						buf.append(Util.escapeHTML(comment));
						buf.append("<br>");
					}
				}
			}

			buf.append("</body></html>");

			return buf.toString();
		}


		private void refreshEventTimePanel() {
			eventTimePanel.setVisible(eventTimeCheck.isSelected());
		}


		private void processConsolidation(Integer id, Collection children, IncidentHistory his) throws Exception {
			// Sends one IncidentUpdate carrying the history entry, stamped with the current
			// principal and the target id, and the child ids as customData, then reloads this
			// view. Linking passes the shown incident as the target; unlinking passes the parent
			// of the first selected child.
			his.setUser(LogViewerUtil.getPrincipalID());
			his.setIncidentId(id);

			ArrayList subIds = new ArrayList();

			// expect "orig" to be Incident objects
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				Incident orig = (Incident) iter.next();
				subIds.add(orig.getId());
			}

			IncidentUpdate key = new IncidentUpdate();
			key.history = his;
			key.customData = subIds;
			LogViewerUtil.getPluginValue(gsm, plugin, key, gsmMonitor, this);

			// refresh main panel
			loadIncident(id);
		}

        
        /**
         * 
         * @param entries incidents
         * @param his history
         * @return <tt>true</tt> if consolidation OK; <tt>false</tt> otherwise.
         */
        private boolean confirmConsolidation(IncidentUI[] entries, IncidentHistory his) {
            // Builds the link or unlink message from the history action (50 links, anything else
            // unlinks) and the shown incident's summary. The typed comment is copied into the
            // history entry whatever the answer, and only the first option, OK, returns true.
            String title = "Consolidation";
            String msg; // message
            if (his.getAction() == 50) {
                msg = "The selected incidents will be linked to \"";
            } else {
                msg = "The selected incidents will be unlinked from \"";
            }
            msg = new StringBuffer().append(msg).append(incident.getSummary())
                .append("\".").toString();
            ConsolidationConfirmPanel confPanel = new ConsolidationConfirmPanel();
            confPanel.setConfirmInfo(msg);
            Object[] options = new Object[] {"OK", "Cancel"};
            int option = DialogUtils.showDialog(this, confPanel, title, JOptionPane.DEFAULT_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null, options, confPanel.getInitialComponent());
            his.setComment(confPanel.getComment());
            return option == 0;
        }

        
        /**
         * Helper method that creates a <code>JTextField</code> that simulates a label.
         */
        private static JTextField createReadOnlyTextField() {
            // Non-editable and borderless, with the label colour and font, so it looks like a
            // label while its text can still be selected and copied.
            JTextField f = new JTextField();
            f.setEditable(false);
            f.setBorder(null);
            // make it look like JLabel
            f.setForeground(UIManager.getColor("Label.foreground"));
            f.setFont(UIManager.getFont("Label.font"));
            return f;
        }

        
        /**
         * Timer that updates the duration field to current real time of specified
         * incident. Will cease operation when the field is no longer displayed, or
         * when the incident is cleared.
         */
        private static class DurationUpdater {
            
            /**
             * Tick period in milliseconds: one second.
             */
            private static final int DEFAULT_INTERVAL = 1 * 1000;
            
            /**
             * Creates a timer that fires off every second.
             * It is imperative that <code>isAlive</code> must correctly identify
             * whether the field is correctly visible and should continue running.
             * 
             * @param field pointer to duration field
             */
            public DurationUpdater(JTextField field) {
                // One updater per detail view, tied to its duration field for its whole life.
                assert field != null;
                this.field = field;
            }
            
            /**
             * Terminates this timer.
             */
            public void terminate() {
                // Cancels the whole timer thread, not just the current task. The updater cannot
                // schedule again afterwards, so only DetailView.cleanup calls this.
                log.debug("terminate");
                timer.cancel();
                timer = null;
            }
            
            /**
             * Gets the entry displayed on this duration field.
             * 
             * @return entry reference
             */
            public IncidentUI getEntry() {
                return entry;
            }
            
            /**
             * Sets the entry display on this duration field.
             * This action terminate the previous entry's task if any.
             * It then starts a new task if the <tt>entry</tt> <code>isCleared</code>
             * is <tt>false</tt>; otherwise the duration field is updated once.
             * 
             * @param newEntry entry reference
             */
            public synchronized void setEntry(IncidentUI newEntry) {
                // The old task is stopped before the entry changes, so it never paints the field
                // from the previous incident. A null or cleared entry is painted once; an open one
                // gets a repeating task whose first run is immediate. A null entry paints nothing,
                // leaving the field's old text.
                stopTask();
                entry = newEntry;
                
                if (entry == null || entry.isCleared()) {
                    updateField();
                } else {
                    startTask();
                }
            }
            
            private synchronized void startTask() {
                // A new task is created each time because a cancelled TimerTask cannot be
                // scheduled again.
                task = new Task();
                timer.schedule(task, 0L, interval);
            }
            
            private synchronized void stopTask() {
                if (task != null) {
                    if (log.isDebugEnabled()) {
                        log.debug(new StringBuffer().append("stopTask - ").append(task)
                                .toString());
                    }
                    task.cancel();
                    task = null;
                }
            }
            
            private synchronized void updateField() {
                // Swing text must be set on the event dispatch thread; timer ticks arrive on the
                // timer thread and are posted through invokeLater.
                if (SwingUtilities.isEventDispatchThread()) {
                    doUpdateField();
                } else {
                    SwingUtilities.invokeLater(new Runnable() { // notify EDT
                        public void run() {
                            doUpdateField();
                        }
                    });
                }
            }
            
            private synchronized void doUpdateField() {
                // Uses the cleared duration recomputed on every tick, so an open incident's field
                // counts up each second.
                if (entry != null) {
                    long value = entry.getDurationClearedRealTime();
                    field.setText(getDurationRenderer().toString(value));
                    log.debug(new StringBuffer().append("doUpdateField - value: ")
                            .append(value).toString());
                }
            }
            
            /**
             * Returns the attached field's status.
             * The field is considered as alive if it has acquired an entry and still
             * being displayed on its container's hierarchy.
             * 
             * @return <tt>true</tt> if the field is alive; otherwise <tt>false</tt>
             */
            private synchronized boolean isAlive() {
                // Alive means an entry is set and the field is currently showing on screen.
                return entry != null && field.isShowing();
            }
            
            /**
             * The task cancels itself only after it has seen the field alive and then finds it not
             * alive; started remembers the previous tick's result, so a field not yet on screen
             * keeps the task running. For example, a hidden first tick leaves started false, a
             * showing second tick sets it true, and a later hidden tick cancels the task.
             */
            private class Task extends TimerTask {
                
                boolean started = false;
                
                public void run() {
                    if (started && !isAlive()) {
                        super.cancel();
                        log.debug("Task.run - stopped");
                    }
                    started = isAlive();
                    // The field is updated even on the tick that cancels the task.
                    updateField();
                }
                
                public String toString() {
                    return String.valueOf(entry);
                }
            }
            
            /**
             * A daemon timer, so its thread does not keep the application alive.
             */
            private Timer timer = new Timer(true);
            
            private Task task;
            
            private long interval = DEFAULT_INTERVAL;
            
            private IncidentUI entry;
            
            private final JTextField field;
        }

        
        /**
         * Only shows or hides the spinner row when the checkbox changes; the event list is
         * reloaded by Refresh.
         */
        private class EventTimeCheckHandler implements ItemListener {
            
            private final Logger log = Logger.getLogger(EventTimeCheckHandler.class);
            
            public void itemStateChanged(ItemEvent e) {
                try {
                    refreshEventTimePanel();
                } catch (RuntimeException x) {
                    log.error("itemStateChanged - failed", x);
                }
            }
        }

        
        /**
         * Refreshes the event table content.
         */
        private class EventRefreshAction extends AbstractAction {
            
            /**
             * Re-runs loadEvents with the current checkbox and spinner values; runtime failures
             * are logged, not shown.
             */
            private static final long serialVersionUID = 8350884360162456553L;
            
            private final Logger log = Logger.getLogger(EventRefreshAction.class);
            
            /**
             * Creates a new refresh action.
             */
            public EventRefreshAction() {
                super("Refresh");
            }
            public void actionPerformed(ActionEvent e) {
                try {
                    loadEvents();
                } catch (RuntimeException x) {
                    log.error("actionPerformed - failed", x);
                }
            }
        }

        
        /**
         * Accepts incidents dropped on the child table and links them as sub-incidents of the
         * shown incident.
         */
        private class IncidentDropHandler implements CollectionTransferHandler.Importer {
            
            private final Logger log = Logger.getLogger(IncidentDropHandler.class);
            
            public IncidentDropHandler() {}
            
            /**
             * Dropped entries are interpreted as children of the displayed incident.
             */
            public synchronized boolean handleDrop(JComponent c, Collection data) {
                // Returns true only when the adoption passed validation, was confirmed and was
                // sent. Null or empty data does nothing, and any exception is logged and reported
                // as false.
                boolean result = false;
                if (log.isInfoEnabled()) {
                    log.info(new StringBuffer().append("handleDrop - ").append(data)
                            .toString());
                }
                try {
                    if (data != null && !data.isEmpty()) {
                        result = processAdoption(data);
                    }
                } catch (Exception x) { // denote failure
                    log.error("handleDrop - adoption failed", x);
                }
                return result;
            }
            
            /**
             * Dropped data must hold IncidentUI objects, because both asIncidents and the toArray
             * into IncidentUI[] rely on it. IncidentHelper first validates the proposed
             * parent-child relation; a rejected drop shows an error and sends nothing.
             */
            private boolean processAdoption(Collection data) throws Exception {
                boolean result = false;
                Incident inc = incident.getPeer(); // parent
                Collection children = asIncidents(data);
                // perform adoption checks
                if (IncidentHelper.validateAdoption(inc, children)) {
                    IncidentHistory his = new IncidentHistory();
                    his.setAction(50);
                    IncidentUI[] entries = new IncidentUI[data.size()];
                    entries = (IncidentUI[]) data.toArray(entries);
                    
                    if ( confirmConsolidation(entries, his) ) {
                        processConsolidation(inc.getId(), children, his);
                        result = true;
                    }
                } else {
                    log.warn(new StringBuffer().append(
                                "processAdoption - invalid adoption: ").append(data)
                            .toString());
                    
                    String msg = "Consolidation constraints not satisfied.";
                    DialogUtils.showError(DetailView.this, msg);
                }
                return result;
            }
        }

        /**
         * Detaches the selected child rows from their parent. The parent of the first selected
         * entry is used as the target for the whole selection.
         */
        private class UnlinkAction extends AbstractAction {
            
            private static final long serialVersionUID = 3208398080730628864L;
            
            private final Logger log = Logger.getLogger(UnlinkAction.class);
            
            public UnlinkAction() {
                super("Unlink...");
            }
            
            public void actionPerformed(ActionEvent e) {
                try {
                    doUnlink();
                } catch (Exception x) {
                    log.error("actionPerformed - failed", x);
                }
            }
            
            private boolean doUnlink() throws Exception {
                boolean result = false;
                IncidentUI[] entries = childTable.getSelectedModelEntries();
                // An empty selection does nothing and reports false.
                if (entries.length > 0) {
                    IncidentHistory his = new IncidentHistory();
                    his.setAction(51);
                    Incident parent = entries[0].getParent();
                    Collection orphans = asIncidents(Arrays.asList(entries));
                    
                    if ( confirmConsolidation(entries, his) ) {
                        processConsolidation(parent.getId(), orphans, his);
                        result = true;
                    }
                }
                return result;
            }
        }
	}

    /**
     * Used by setupStateFields so that a state combo enables its between/and range fields only
     * while "Yes" is selected.
     */
    private static class StateSelectionHandler implements ItemListener {
        
        private Component[] dependents;
        
        /**
         * Creates a new handler that will manipulate the specified components,
         * whether to enable or disable the component.
         */
        public StateSelectionHandler(Component[] components) {
            dependents = components;
        }
        
        /**
         * Enables the dependent components if "Yes" was selected; disables
         * them otherwise.
         */
        public void itemStateChanged(ItemEvent e) {
            // A deselection event disables the dependents, and so does selecting any item other
            // than "Yes".
			// Any selection other than "Yes" disables the dependents, and so does a DESELECTED
			// event. When the selection changes, the DESELECTED event for the old item arrives
			// before the SELECTED event for the new one, so the final state follows the new item.
            boolean selected = e.getStateChange() == ItemEvent.SELECTED
                 && "Yes".equals(e.getItem());
            for (int i = 0; i < dependents.length; i++) {
                dependents[i].setEnabled(selected);
            }
        }
    }

    
    /**
     * Row popup for the detail view's child table. Inside GeneralView the inner class of the same
     * name shadows this one, so the main results table uses that richer version.
     */
    private static class RowPopupHandler extends MouseAdapter
        implements LogViewerUtil.PopupHandler {
        public RowPopupHandler(MainTable table, Action defaultAction, Object[] items) {
            this.table = table;
            this.defaultAction = defaultAction;
            popupItems = items;
        }
        
        /**
         * While the GSM is lost every click is ignored, including the double-click default action.
         */
        public void mouseClicked(MouseEvent e) {
            // refuse mouse clicks when disconnected from GSM
            if (gsmLost) {
                return;
            }
            
            // check if right mouse popup
            LogViewerUtil.handleSelectionClick(table, this, e);
            // perform default action
            if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() >= 2
                && defaultAction != null) {
                defaultAction.actionPerformed(null);
            }
        }
        
        /**
         * Retrieves the popup menu.
         */
        private JPopupMenu getPopup() {
            // A new popup is built on each show, so item enablement follows the current selection
            // and connection state. Actions become menu items; any other item, such as a
            // separator, is added as a component.
            JPopupMenu popup = new JPopupMenu();
            if (popupItems != null && popupItems.length > 0) {
                for (int i = 0; i < popupItems.length; i++) {
                    Object item = popupItems[i];
                    
                    if (item instanceof Action) {
                        JMenuItem newItem = popup.add((Action)item);
                        
                        // enable/disable update action based on status of selected
                        // incidents
                        boolean applicable = !gsmLost;
                        // An update action is enabled when it applies to at least one selected
                        // incident; every action is disabled while the GSM is lost.
                        if (applicable
                            && item instanceof GeneralView.UpdateIncidentAction) {
                            GeneralView.UpdateIncidentAction updateAction = 
                                (GeneralView.UpdateIncidentAction)item;
                            IncidentUI[] incs = table.getSelectedModelEntries();
                            applicable = updateAction.checkApplicable(incs);
                        }
                        newItem.setEnabled(applicable);
                    } else { // should be component
                        popup.add((Component)item);
                    }
                }
            }
            return popup;
        }
        
        /**
         * Fires a popup if there is a selection.
         */
        public void showPopup(MouseEvent e) {
            // No popup appears without a selected row.
            if (table.getSelectedRowCount() > 0) {
                getPopup().show(e.getComponent(), e.getX(), e.getY());
            }
        }
        
        /**
         * Invoked when GSM communication has been lost or regained.
         * 
         * @param lost <tt>true</tt> if GSM communication lost; otherwise,
         *             <tt>false</tt>
         */
        public void setGSMLost(boolean lost) {
            // Set from handleConnection in the owning view.
            this.gsmLost = lost;
        }
        
        private MainTable table;
        private Action defaultAction;
        private Object[] popupItems;
        private boolean gsmLost;
    }

    
    /**
     * Renders the incident status as New, Acknowledged or Cleared.
     */
    private static class StatusRenderer extends ResultTableCellRenderer {
        
        /**
         * Renders the status bits from getStatus as text, with cleared taking precedence over
         * acknowledged.
         */
        private static final long serialVersionUID = 5378923126225149734L;
        
        private static final Logger log = Logger.getLogger(StatusRenderer.class);
        
        public static final String TEXT_NEW = "New";
        public static final String TEXT_ACKED = "Acknowledged";
        public static final String TEXT_CLEARED = "Cleared";
        public static final String TEXT_INVALID = "?";
        
        public StatusRenderer() {
            super.setHorizontalAlignment(SwingConstants.CENTER);
        }
        
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int col) {
            super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, col);
            
            setText(getStringValue(value));
            return this;
        }
        
        /**
         * Returns textual rendering of status.
         * 
         * @param value the status value
         * @return text
         */
        public static String getStringValue(Object value) {
            // Examples: 0 gives "New", 1 gives "Acknowledged", and 2 or 3 give "Cleared". A null
            // or non-Integer value throws inside the try, which is logged and rendered as "?".
            String result;
            try {
                Integer status = (Integer)value;
                boolean acked = IncidentUI.checkStatusBit(status, 1);
                boolean cleared = IncidentUI.checkStatusBit(status, 2);
                
                if (cleared) {
                    result = TEXT_CLEARED;
                } else {
                    result = acked ? TEXT_ACKED : TEXT_NEW;
                }
            } catch (RuntimeException x) {
                log.error("getTableCellRendererComponent - failed", x);
                result = TEXT_INVALID;
            }
            return result;
        }
    }


	/**
	 * Sorted table over a MainTableModel that registers for live alarm status updates through
	 * AlarmRenderer; cleanup must be called to release that registration. Rows are styled by
	 * state: cleared rows use a muted colour, unacknowledged rows are bold, and sub-incidents use
	 * a font one point smaller.
	 */
	private static class MainTable extends SortedJTable {

		private static final long serialVersionUID = -4278419321724914043L;
		private final static Logger log = Logger.getLogger(MainTable.class);

		private GSMServer gsm;
		private MainTableModel baseModel;
		private Font baseFont;
		private Color baseColor, clearedColor;
		private LogViewerUtil.TimestampRenderer timeRenderer = new LogViewerUtil.TimestampRenderer();
		private StatusRenderer statusRenderer = new StatusRenderer();

		/**
		 * Set-up order: model, sorting, selection and drag, default renderer, column visibility
		 * from saved settings, per-column renderers, then colours.
		 */
		MainTable(MainTableModel tableModel) {
			super(tableModel);
			if (log.isInfoEnabled()) {
				log.info("<init>");
			}
			baseModel = tableModel;
			resetSorting();

			setRowSelectionAllowed(true);
			setDragEnabled(true);
			setDefaultRenderer(Object.class, new ResultTableCellRenderer());

			// configure default column visibility
			// do before column configuration so we can do it via the menu
			LogViewerUtil.ColumnPropertiesHandler columnProperties = new ColumnProperties(getColumnModel(), MainTableModel.TOTAL_COLUMNS, tableModel);
			// Uses the 11 fixed columns as the static count and hides Cleared, Status and Trigger
			// unless saved settings say otherwise.
			LogViewerUtil.setupColumnVisibility(columnProperties, getDefaultHiddenColumns(), "miranda/icontrol/incidentviewer/column", false);

			// configure each column
			int n = getColumnModel().getColumnCount();
			// Only columns present after the visibility setup are configured here; columns added
			// later go through createColumn, which configures them too.
			for (int i = 0; i < n; i++) {
				configureColumn(i);
			}

			setupColors();
		}

		static MainTable create(MainTableModel tableModel, GSMServer gsm) {
			// Construction and registration are separate steps, so status updates are activated
			// only after the table is fully built.
			MainTable table = new MainTable(tableModel);
			table.registerGsm(gsm);
			return table;
		}

		protected synchronized void registerGsm(GSMServer gsm) {
			// Any earlier registration is released first, so a reconnect never leaves the table
			// registered twice.
			if (this.gsm != null) { // deactivate first
				AlarmRenderer.getInstance().disableStatusUpdates(this);
			}
			this.gsm = gsm;
			AlarmRenderer.getInstance().activateStatusUpdates(this, gsm);
		}

		public void cleanup() {
			AlarmRenderer.getInstance().disableStatusUpdates(this);
		}

		public void updateUI() {
			// Recomputes the row colours whenever the look-and-feel changes.
			super.updateUI();
			setupColors();
		}

		private ArrayList getDefaultHiddenColumns() {
			// Columns hidden by default: Cleared, Status and Trigger.
			ArrayList list = new ArrayList(MainTableModel.TOTAL_COLUMNS);

			TableColumnModel colModel = getColumnModel();
			list.add(colModel.getColumn(MainTableModel.COLUMN_CLEAR));
			list.add(colModel.getColumn(MainTableModel.COLUMN_STATUS));
			list.add(colModel.getColumn(MainTableModel.COLUMN_TRIGGER));
			return list;
		}

		private void setupColors() {
			// A light foreground (green above gray's 128) is darkened; a dark one is brightened
			// twelve times. Tracing pure black through Color.brighter gives 3, 4, 5, 7, 10, 14,
			// 20, 28, 40, 57, 81 and 115, so cleared rows end up mid-gray.
			baseColor = UIManager.getColor("Table.foreground");
			clearedColor = baseColor;
			if (clearedColor.getGreen() > Color.gray.getGreen()) {
				clearedColor = clearedColor.darker();
			}
			else {
				for (int i = 0; i < 12; i++) {
					clearedColor = clearedColor.brighter();
				}
			}
		}

		public MainTableModel getBaseModel() {
			return baseModel;
		}

		public void resetSorting() {
			// sort cleared incidents to the bottom,
			// sub sort by started column
			setSortingStatus(MainTableModel.COLUMN_CLEAR, 1);
			setSortingStatus(MainTableModel.COLUMN_ACK, 1);
			setSortingStatus(MainTableModel.COLUMN_START, -1);
		}

		private void configureColumn(int col) {
			if (log.isInfoEnabled()) {
				log.info("configureColumn - " + col);
			}
			configureColumn(getColumnModel().getColumn(col));
		}

		/**
		 * Overridden so columns created later, from the header menu or addRemainingColumns, get
		 * the same renderers as the initial ones.
		 */
		public TableColumn createColumn(int modelIndex) {
			return configureColumn(new TableColumn(modelIndex));
		}

		/**
		 * A null column passes through. The time columns share one timestamp renderer, Duration
		 * gets its own DurationRenderer, State uses the AlarmRenderer singleton and Status uses
		 * the status text. Every other column keeps the table's class-based default renderer.
		 */
		private TableColumn configureColumn(TableColumn col) {
			if (log.isInfoEnabled()) {
				log.info("configureColumn(TableColumn) - " + col);
			}
			if (col == null) {
				return null;
			}
			switch (col.getModelIndex()) {
				case MainTableModel.COLUMN_START:
				case MainTableModel.COLUMN_ACK:
				case MainTableModel.COLUMN_END:
				case MainTableModel.COLUMN_CLEAR:
					col.setCellRenderer(timeRenderer);
					break;
				case MainTableModel.COLUMN_DURATION:
					col.setCellRenderer(IncidentViewerUIFactory.getDurationRenderer());
					break;
				case MainTableModel.COLUMN_STATE:
					col.setCellRenderer(AlarmRenderer.getInstance());
					break;
				case MainTableModel.COLUMN_STATUS:
					col.setCellRenderer(statusRenderer);
					break;
			}
			return col;
		}

		/**
		 * Model indices of the columns currently in the column model, in view order; the header
		 * menu uses them to list the missing ones.
		 */
		public Collection getVisibleColumnIndices() {
			ArrayList indices = new ArrayList();
			TableColumnModel colModel = getColumnModel();
			int n = colModel.getColumnCount();
			for (int i = 0; i < n; i++) {
				indices.add(new Integer(colModel.getColumn(i).getModelIndex()));
			}
			return indices;
		}

		public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
			// The view row is mapped to a model row because the table is sorted. The base font is
			// captured once, from the first renderer component, and every row derives its font
			// from it, so sizes never shrink cumulatively.
			Component c = super.prepareRenderer(renderer, row, col);
			int baseRow = super.getModelRow(row);
			IncidentUI ui = baseModel.getEntry(baseRow);
			if (ui != null) {
				if (baseFont == null) {
					baseFont = c.getFont();
					if (baseFont == null) {
						baseFont = getFont();
					}
				}
				// Sub-incidents, meaning rows with a parent, are drawn one point smaller.
				Font newFont = ui.getParent() == null ? baseFont : baseFont.deriveFont(baseFont.getSize() - 1f);
				if (ui.isCleared()) {
					c.setFont(newFont);
					c.setForeground(clearedColor);
				}
				else {
					if (ui.isAcked()) {
						c.setFont(newFont);
					}
					else { // not acked - emphasize
						c.setFont(newFont.deriveFont(Font.BOLD));
					}
					c.setForeground(baseColor);
				}
			}
			return c;
		}

		/**
		 * Selected rows are translated to model rows before lookup; an invalid row gives a null
		 * element.
		 */
		public IncidentUI[] getSelectedModelEntries() {
			return getBaseModel().getSelectedEntries(getSelectedModelRows());
		}

		/**
		 * The lookup holds the model lock so the row cannot change between mapping and reading; a
		 * negative mapped index gives null.
		 */
		public IncidentUI getSortedEntryAt(int rowModelIndex) {
			IncidentUI ui = null;
			synchronized (baseModel) {
				int baseIndex = super.getModelRow(rowModelIndex);
				ui = baseIndex < 0 ? null : baseModel.getEntry(baseIndex);
			}
			return ui;
		}

	}


	/**
	 * Rows of IncidentUI kept in a Vector, with a parallel set of ids that rejects duplicates. The
	 * 11 fixed columns are followed by optional timezone copies of the four time columns, keyed by
	 * model index from 11 upward. Bulk setters move to the event dispatch thread when called from
	 * another thread.
	 */
	private static class MainTableModel extends AbstractTableModel {

		private final static Logger log = Logger.getLogger(MainTableModel.class);

		private static final long serialVersionUID = 1887132328856019187L;

		public final static int COLUMN_SUMMARY = 0;
		public final static int COLUMN_START = 1;
		public final static int COLUMN_ACK = 2;
		public final static int COLUMN_END = 3;
		public final static int COLUMN_CLEAR = 4;
		public final static int COLUMN_DURATION = 5;
		public final static int COLUMN_ESCALATIONS = 6;
		public final static int COLUMN_STATE = 7;
		public final static int COLUMN_STATUS = 8;
		public final static int COLUMN_TRIGGER = 9;
		public final static int COLUMN_ID = 10;
		// Virtual column of trigger state to get the color rendering from the trigger state
		private final static int COLMETA_STATE = 1007;

		/**
		 * Time columns a timezone copy may be based on. TimeZoneColumnImpl maps the chooser's
		 * position through this array, so position 2 means COLUMN_END.
		 */
		public final static int[] BASE_COLUMN = {COLUMN_START, COLUMN_ACK, COLUMN_END, COLUMN_CLEAR};
		public final static int LAST_COLUMN = COLUMN_ID;
		/**
		 * 11: the fixed columns, indices 0 to 10.
		 */
		public final static int TOTAL_COLUMNS = LAST_COLUMN + 1;
		public final static int RANGE_COL_TIME_A = COLUMN_START;
		public final static int RANGE_COL_TIME_Z = COLUMN_CLEAR;

		public final static String[] ALL_COLUMN_NAMES = {"Name", "Started", "Acknowledged", "Resolved", "Cleared", "Duration", "Escalations", "State", "Status", "Trigger", "ID"};

		/**
		 * Names of the BASE_COLUMN columns in the same order (Started, Acknowledged, Resolved,
		 * Cleared), offered by the Custom Timestamp chooser.
		 */
		public String[] getBaseColumnName() {

			String[] baseColumnName = new String[BASE_COLUMN.length];

			for (int t = 0; t < BASE_COLUMN.length; t++) {
				baseColumnName[t] = getColumnName(BASE_COLUMN[t]);
			}

			return baseColumnName;
		}

		/**
		 * Row order is insertion order; sorting happens in MainTable.
		 */
		private Vector entries = new Vector();
		/**
		 * Insertion-ordered timezone columns keyed by Integer model index.
		 */
		private Map mapOfDynamicColumn = new LinkedHashMap();
		/**
		 * Ids of the rows in entries, kept in step by add and remove and sent as the id subset
		 * when registering for dynamic updates.
		 */
		private final Set keys = new HashSet();

		/**
		 * Replaces all rows; when called off the event dispatch thread, the work is posted there.
		 */
		public void setData(final Collection data) {
			if (SwingUtilities.isEventDispatchThread()) {
				doSetData(data);
			}
			else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						doSetData(data);
					}
				});
			}
		}

		private void doSetData(Collection data) {
			// The clear and refill happen under the model lock, and the full change event is fired
			// after the lock is released.
			synchronized (this) {
				if (log.isDebugEnabled()) {
					log.debug("setData - new=" + data + " old=" + entries);
				}
				entries.clear();
				keys.clear();
				if (data != null) {
					addData(data);
				}
			}
			fireTableDataChanged();
		}

		/**
		 * Appends rows, skipping any with a null or duplicate id. On the event dispatch thread
		 * each row is added at once. From another thread every addEntry is posted separately, so
		 * those rows appear after this method's own change event and after it returns.
		 */
		public void addData(Collection data) {
			if (data != null) {
				synchronized (this) {
					Iterator iter = data.iterator();
					while (iter.hasNext()) {
						IncidentUI inc = (IncidentUI) iter.next();
						addEntry(inc, false);
					}
				}
				fireTableDataChanged();
			}
		}

		/**
		 * Clearing is just replacing with no data.
		 */
		public void clearData() {
			setData(null);
		}


		private void addEntry(final IncidentUI inc, final boolean refresh) {
			if (SwingUtilities.isEventDispatchThread()) {
				doAddEntry(inc, refresh);
			}
			else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						doAddEntry(inc, refresh);
					}
				});
			}
		}

		/**
		 * A null id or an id already present is skipped and only logged; adding id 7 twice leaves
		 * one row. refresh chooses a full data-change event over a single-row insert event.
		 */
		private void doAddEntry(IncidentUI inc, boolean refresh) {
			Integer id = inc.getId();
			synchronized (this) {
				boolean valid = id != null && !keys.contains(id);
				if (log.isDebugEnabled()) {
					log.debug("addEntry - " + id + " to " + keys);
				}
				if (valid) {
					int row = entries.size();
					entries.add(inc);
					keys.add(id);
					if (refresh) {
						fireTableDataChanged();
					}
					else {
						fireTableRowsInserted(row, row);
					}
				}
				else if (log.isDebugEnabled()) {
					log.debug("addEntry - " + id + " is a duplicate - " + keys);
				}
			}
		}

		/**
		 * An out-of-range row is ignored. The removed row's id leaves the key set, so the incident
		 * can be added again later.
		 */
		private void removeEntry(int row, boolean refresh) {
			synchronized (this) {
				boolean valid = row >= 0 && row < entries.size();
				if (valid) {
					IncidentUI inc = (IncidentUI) entries.remove(row);
					if (log.isDebugEnabled()) {
						log.debug("removeEntry - " + row + " : " + inc);
					}
					if (inc != null) { // sanity check
						keys.remove(inc.getId());
						if (refresh) {
							fireTableDataChanged();
						}
						else {
							fireTableRowsDeleted(row, row);
						}
					}
				}
			}
		}

		public void setEntry(int row, IncidentUI value) {
			setEntry(row, value, true);
		}

		/**
		 * Replaces a row in place. The key set is not touched, so the new value must carry the
		 * same id as the row it replaces.
		 */
		public void setEntry(int row, IncidentUI value, boolean refresh) {
			synchronized (this) {
				boolean valid = row >= 0 && row < entries.size();
				if (valid) {
					entries.set(row, value);
					if (refresh) {
						fireTableDataChanged();
					}
					else {
						fireTableRowsUpdated(row, row);
					}
				}
			}
		}

		/**
		 * Vector.get throws ArrayIndexOutOfBoundsException for a row outside the list, negative
		 * rows included; this is logged and null is returned, which getValueAt turns into an empty
		 * cell.
		 */
		private IncidentUI getEntry(int row) {
			IncidentUI ui = null;
			try {
				ui = (IncidentUI) entries.get(row);
				if (ui == null) {
					log.error("getEntry - row " + row + " not ready");
				}
			}
			catch (ArrayIndexOutOfBoundsException x) {
				log.error("getEntry - out of bounds: " + row + ">" + (entries.size() - 1), x);
			}
			return ui;
		}

		/**
		 * A snapshot copy, so callers can iterate while updates continue.
		 */
		public ArrayList getAllEntries() {
			ArrayList list;
			synchronized (this) {
				list = new ArrayList(entries);
			}
			return list;
		}

		/**
		 * rows must be model indices; an index that fails getEntry leaves a null element.
		 */
		public IncidentUI[] getSelectedEntries(int[] rows) {
			IncidentUI[] incs = new IncidentUI[rows.length];
			for (int i = 0; i < rows.length; i++) {
				// default since need model not view
				incs[i] = getEntry(rows[i]);
			}
			return incs;
		}

		/**
		 * Snapshot copy of the ids.
		 */
		public Set getKeys() {
			HashSet set;
			synchronized (this) {
				set = new HashSet(keys);
			}
			return set;
		}

		public int getRowCount() {
			int size;
			synchronized (this) {
				size = entries.size();
			}
			return size;
		}

		/**
		 * The 11 fixed columns plus the timezone ones, for example 13 with two of them.
		 */
		public int getColumnCount() {
			return MainTableModel.TOTAL_COLUMNS + mapOfDynamicColumn.size();
		}

		/**
		 * Timezone columns fall into the default case; their visible header comes from the
		 * TableColumn set up in TimeZoneColumnImpl.
		 */
		public String getColumnName(int columnIndex) {
			switch (columnIndex) {
				case COLUMN_SUMMARY:
					return "Name";
				case COLUMN_START:
					return "Started";
				case COLUMN_ACK:
					return "Acknowledged";
				case COLUMN_END:
					return "Resolved";
				case COLUMN_CLEAR:
					return "Cleared";
				case COLUMN_DURATION:
					return "Duration";
				case COLUMN_ESCALATIONS:
					return "Escalations";
				case COLUMN_STATE:
					return "State";
				case COLUMN_STATUS:
					return "Status";
				case COLUMN_TRIGGER:
					return "Trigger";
				case COLUMN_ID:
					return "ID";
				default:
					return "Fix column name!";
			}
		}

		/**
		 * The declared class lets the sorter and the class-based default renderers handle dates,
		 * durations and numbers; State declares AlarmDescriptor for the AlarmRenderer.
		 */
		public Class getColumnClass(int col) {
			switch (col) {
				case COLUMN_START:
				case COLUMN_ACK:
				case COLUMN_END:
				case COLUMN_CLEAR:
					return Date.class;
				case COLUMN_DURATION:
					return Long.class;
				case COLUMN_SUMMARY:
					return String.class;
				case COLUMN_ESCALATIONS:
					// test with plain integer - should be int counter
				case COLUMN_STATUS:
				case COLUMN_ID:
					return Integer.class;
				case COLUMN_STATE:
					return AlarmDescriptor.class;
				default:
					return Object.class;
			}
		}

		public Object getValueAt(int row, int col) {
			IncidentUI ui = getEntry(row);
			if (ui == null) {
				return null;
			}
			switch (col) {
				case COLUMN_SUMMARY:
					return ui.getSummary();
				case COLUMN_START:
					return ui.getStartTime();
				case COLUMN_ACK:
					return ui.getAckTime();
				case COLUMN_END:
					return ui.getEndTime();
				case COLUMN_CLEAR:
					return ui.getClearTime();
				case COLUMN_DURATION:
					// The table shows the cached cleared duration, fixed at the wrapper's first
					// read, not a live value.
					return ui.getDurationCleared(); // TODO: live ?
				case COLUMN_ESCALATIONS:
					return ui.getEscalations();
				// Cleared incidents give null, so their State cell is empty.
				case COLUMN_STATE: {
					// return descriptor,
					// so its status and string can be rendered
					return ui.isCleared() ? null : ui.getTrigger();
				}
				case COLUMN_STATUS:
					return ui.getStatus();
				case COLUMN_TRIGGER:
					return ui.getSource();
				case COLUMN_ID:
					return ui.getId();
				// 1007 is never a real column index; only direct getValueAt calls reach it, such
				// as the CSV export of the State column.
				case COLMETA_STATE:
					return ui.getTriggerState();
				default:
					// A timezone column reads the date of its base column and converts it to its
					// zone. A null base date, such as the Cleared time of an incident not yet
					// cleared, is logged and returns null.
					if (mapOfDynamicColumn.get(new Integer(col)) != null) {
						LogViewerUtil.DynamicColumn dynamicColumn = (LogViewerUtil.DynamicColumn) mapOfDynamicColumn.get(new Integer(col));
						int baseColumnModelIndex = dynamicColumn.getBaseColumnModelIndex();
						TimeZone timeZone = dynamicColumn.getTimeZone();
						Date date = null;
						switch (baseColumnModelIndex) {
							case MainTableModel.COLUMN_START:
								date = ui.getStartTime();
								break;
							case MainTableModel.COLUMN_ACK:
								date = ui.getAckTime();
								break;
							case MainTableModel.COLUMN_END:
								date = ui.getEndTime();
								break;
							case MainTableModel.COLUMN_CLEAR:
								date = ui.getClearTime();
								break;
						}
						if (date != null && date instanceof Date) {
							return LogViewerUtil.TimezoneUtil.getDateInTimeZone(date, timeZone);
						}
						else {
							log.error("getValueAt - invalid column index: " + col);
							return null;
						}
					}
					else {
						return null;
					}
			}
		}

		public Map getMapOfDynamicColumn() {
			return mapOfDynamicColumn;
		}

		/**
		 * This will add a dynamic column (i.e. adding a column to table is a side
		 * effect)
		 * <p/>
		 * This instance will be used as a container for column attributes of table
		 * model
		 */
		public int addDynamicColumn(TimeZone timeZone, int baseColumnIndex, String timeFormat, String headerLabel) {
			// Registers the column, then fires a structure change. The table does not create
			// columns from the model, so the caller adds the TableColumn itself.
			final int newModelIndex = loadDynamicColumn(timeZone, baseColumnIndex, timeFormat, headerLabel);
			fireTableStructureChanged();
			return newModelIndex;
		}

		/**
		 * This will add new entries of the column on the map without adding a
		 * column on the TableView
		 * <p/>
		 * Useful if you have to configure first all columns before loading
		 */
		public int loadDynamicColumn(TimeZone timeZone, int baseColumnModelIndex, String timeFormat, String headerLabel) {
			// The new index is the current column count, so with no timezone columns the first one
			// gets 11 and the next 12.
			int newModelIndex = getColumnCount();
			LogViewerUtil.DynamicColumn dynamicColumn = new LogViewerUtil.DynamicColumn();
			dynamicColumn.setTimeZone(timeZone);
			dynamicColumn.setBaseColumnModelIndex(baseColumnModelIndex);
			dynamicColumn.setTimeFormat(timeFormat);
			dynamicColumn.setHeaderLabel(headerLabel);
			mapOfDynamicColumn.put(new Integer(newModelIndex), dynamicColumn);
			return newModelIndex;
		}

		/**
		 * Fires a structure change after dropping the map entry.
		 */
		public void removeDynamicColumn(int modelIndex) {
			mapOfDynamicColumn.remove(new Integer(modelIndex));
			fireTableStructureChanged();
		}
	}


/**
 * Receives dynamic update pushes for the view's query and applies them to the table on the event
 * dispatch thread.
 */
private static class IncidentUpdateListener implements UpdateListener
{
  private static final Logger log = Logger.getLogger(IncidentUpdateListener.class);

  private GeneralView view;

  public IncidentUpdateListener(GeneralView view)
  {
    assert view != null;
    this.view = view;
  }

  public void handleUpdate(Object obj) throws Exception
  {
    if(log.isDebugEnabled())
      log.debug("handleUpdate - " + obj + ", " + view);
    // A view without a GSM drops updates.
    if(!view.isGsmConnected()) return; //skip undead consumers
    if(obj instanceof Collection)
    {
      final Collection col = (Collection)obj;

      // Collections are processed later on the event dispatch thread because they change the table
      // model; any other payload is only logged.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run() { processUpdateData(col); }
      });
    }
    else
    {
      if(log.isDebugEnabled())
        log.debug("handleUpdate - unexpected data: " + obj);
    }
  }

  /**
   * Applies each IncidentUpdate in turn. A query update marked forDelete forces a full refresh and
   * a detail reload, and ends processing at once. An update carrying an incident is merged into
   * its row. The last change found is reported to content listeners, after one full redraw and a
   * re-registration so the id subset includes any added rows.
   */
  protected void processUpdateData(Collection events)
  {
    if(events.isEmpty()) return;
    Incident[] finalChange = null;
    Iterator iter = events.iterator();
    while(iter.hasNext())
    {
      Object obj = iter.next();
      if(obj instanceof IncidentUpdate)
      {
        IncidentUpdate udata = (IncidentUpdate)obj;
        if(udata.customData instanceof IncidentQuery) //not a change in the table but change in query
        {
          IncidentQuery subquery = (IncidentQuery)udata.customData;
          if(subquery.forDelete)
          {
            // doClick(0) fires the refresh button without the pressed delay, re-running the
            // current query.
            view.refreshButton.doClick(0); //force table to be updated to reflect changes
            if(view.detailView != null) view.detailView.reload();
            return;
          }
        }
        else if(udata.incident != null && udata.history != null)
        {
          Incident[] change = updateView(udata);
          if(change != null)
          {
            finalChange = change;
            // resultCount follows the row count once rows change dynamically.
            view.resultCount = view.getEntryCount();
          }
        }
        else if(udata.incident != null)
        {
          Incident[] change = updateView(udata);
          if(change != null)
          {
            finalChange = change;
            view.resultCount = view.getEntryCount();
          }
        }
      }
    }
    if(finalChange != null)
    {
      view.tableModel.fireTableDataChanged();
      view.updateRowsFoundStatus();
      //start listening to changes in this model
      view.registerEventConsumer();
      view.notifyContentListeners(finalChange); //inform logviewer bean
    }
  }

  /**
   * Scans the model for the row whose peer equals the record. An existing row is removed when
   * customData is "OUT_OF_CRITERIA", reporting {record, null}; otherwise it is replaced, reporting
   * {old, new}. A record not in the table is appended, reporting {null, record}. Existing rows
   * also refresh matching detail views, where null tells them to re-query after a removal.
   */
  private Incident[] updateView(IncidentUpdate udata)
  {
    Incident record = udata.incident;
    if(record == null)
    {
      log.error("updateTable - record is null in " + udata);
      return null;
    }
    Incident[] change = null;
    IncidentUI current = null;
    boolean discarding = "OUT_OF_CRITERIA".equals(udata.customData);
    int row = -1;
    int count = view.getEntryCount();
    for(int i=0; i<count; i++)
    {
      current = view.tableModel.getEntry(i);
      if(current == null) continue;
      if(record.equals(current.getPeer()))
      {
        // The loop breaks on a match, so current still holds the matched wrapper for the update
        // branch.
        row = i;
        break;
      }
    }
    try
    {
      IncidentUI newEntry = null;
      if(row >= 0) //already exists; update it
      {
        if(discarding) //not meant for this view anymore
        {
          // Fine-grained events are enough here because processUpdateData fires a full change
          // afterwards.
          view.tableModel.removeEntry(row, false);
          change = new Incident[] { record, null }; //deletion
        }
        else
        {
          newEntry = asIncidentUI(view.gsm, record);
          view.tableModel.setEntry(row, newEntry, false);
          change = new Incident[] { current.getPeer(), record }; //update
        }
        view.detailController.updateAll(record.getId(), newEntry);
      }
      else
      {
        newEntry = asIncidentUI(view.gsm, record);
        // This runs on the event dispatch thread, so the row is added at once; an id already
        // present is skipped.
        view.tableModel.addEntry(newEntry, false);
        change = new Incident[] { null, record }; //new incident
      }
    }
    catch(Exception x)
    {
      // Only the message is logged, without the exception, and change keeps whatever value it had
      // when the failure occurred.
      log.error("processUpdateData - failed: " + row + " : " + record);
    }
    return change;
  }
} //class IncidentUpdateListener

    /**
     * Main search panel: toolbar, criteria panels, results table and an optional detail pane.
     * Queries run through QueryAction, which pages results into tableModel; after each successful
     * query the view registers IncidentUpdateListener for dynamic updates. handleConnection
     * switches the whole view between connected and disconnected states. The
     * LogViewerComponentBridge methods expose the query, the selection and content changes to
     * scripts and other components as maps with "id" and "uri".
     */
    private static class GeneralView extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler
{
  private static final long serialVersionUID = -725126974000881405L;

  private static final Logger log = Logger.getLogger(GeneralView.class);

  /**
   * Key accepted by getValue; setValue checks the same text as a literal.
   */
  private static final String KEY_DYNAMIC_UPDATE = "dynamicUpdateEnabled";

  private static final boolean SHOW_STOP_BUTTON = true;

  private static final double SPLIT_WEIGHT_DEFAULT = 0.6;

  private static final double SPLIT_WEIGHT_CLOSED = 1.0;

  /**
   * Far beyond any real size; JSplitPane limits it to the maximum, so the detail pane starts
   * collapsed at the bottom.
   */
  private static final int SPLIT_POINT_CLOSED = 999999;


        /* The server connection - remote service. */
  private GSMServer gsm;

  private PluginHandle pluginHandle;

  private String longID;

  private boolean compact;

  /**
   * Set by stopLoading, cleared at the start of each query and checked before each page is
   * fetched.
   */
  private boolean shouldStop;

  private LogViewerUtil.GSMLifeMonitor gsmMonitor;

  /**
   * Created on first use by getTemplateMgr and terminated on disconnect.
   */
  private TemplateManager templateMgr;

  /**
   * Shared by the split detail pane and any separate detail windows, so every open view of an
   * incident follows dynamic updates.
   */
  private final DetailController detailController = new DetailController();

  private final IncidentUpdateListener dynamicUpdateListener;

  /**
   * The current dynamic-update registration; it is read and replaced under eventConsumerMutex.
   */
  private LogViewerUtil.LogListener eventConsumer;

  private final Object eventConsumerMutex = new Object();

  private boolean dynamicUpdateEnabled;

  /**
   * Total from the last counting query. It can exceed the rows shown because of the result cap;
   * doUpdateRowsFound compares the two for the status line.
   */
  private int resultCount;


  private SearchAction searchAction = new SearchAction();

  private QueryAction queryAction = new QueryAction();

  /**
   * Refresh re-runs the query stored in queryAction.
   */
  private Action refreshAction = new LogViewerUtil.RefreshAction(queryAction);

  private FileSaveAsAction fileSaveAsAction = new FileSaveAsAction();


        /**
         * Restores every criteria widget to its default through clearAllComponents, without
         * searching.
         */
        class ResetAllAction extends AbstractAction {
            private static final long serialVersionUID = 1L;

            public ResetAllAction() {
                super("Reset all");
            }

            public void actionPerformed(ActionEvent e) {
                GeneralView.this.clearAllComponents();
            }
        }

  private ResetAllAction resetAllAction = new ResetAllAction();
  /**
   * Each numeric code is written as the history action of the update and also selects the
   * applicability rule in checkApplicable.
   */
  private UpdateIncidentAction ackAction = new UpdateIncidentAction(
    10, "Acknowledge...", "Acknowledge");
  private UpdateIncidentAction unackAction = new UpdateIncidentAction(
    11, "Unacknowledge...", "Unacknowledge");
  private UpdateIncidentAction clearAction = new UpdateIncidentAction(
    20, "Clear...", "Clear");
  private UpdateIncidentAction reopenAction = new UpdateIncidentAction(
    21, "Reopen...", "Reopen");
  /**
   * These alarm actions use their code only to pick an AlarmHelper menu item; nothing is written
   * to the incident history.
   */
  private IncidentAlarmAction snoozeAction = new IncidentAlarmAction(
    23, "Snooze...", "Snooze");
  private IncidentAlarmAction deSnoozeAction = new IncidentAlarmAction(
    24, "Desnooze", "Desnooze");
  private IncidentAlarmAction scheduleAction = new IncidentAlarmAction(
    25, "Create schedule...", "Create schedule...");
  private UpdateIncidentAction escalateAction = new UpdateIncidentAction(
    30, "Escalate...", "Escalate");
  private UpdateIncidentAction commentAction = new UpdateIncidentAction(
    40, "Add comment...", "Add Comment");

  private EditResolutionAction resolutionAction = new EditResolutionAction();

  private DetailAction detailAction = new DetailAction();


  private MainTable table;

  private MainTableModel tableModel;

  private RowPopupHandler rowPopupHandler;

  private LogViewerUtil.ContentChangeSupport tableChangeSupport;

  private LogViewerUtil.ColumnSettingsHandler colSettingsHandler;

  private final JComponent mainPanel;

  private final JComponent toolbar;

  private final JComponent fieldPanel;

  private final JComponent fieldPanelExcl;

  /**
   * Present only in split-view mode.
   */
  private DetailView detailView;

  private JSplitPane splitArea;

  /**
   * Frames opened in separate-window mode; the list is created on first use and emptied when the
   * GSM is lost.
   */
  private ArrayList detailWindows;

  /**
   * Fixed at construction: split view unless a system property disables it.
   */
  private boolean splitViewMode = !Boolean.getBoolean("icontrol.gsm.incidentviewer.splitViewDisabled");


  private final JLabel statusLabel = new JLabel("Ready");

  private final JProgressBar progressBar = new JProgressBar(0, 100);

  private JButton searchGoButton = new JButton(searchAction);

  /**
   * Enabled only while a query runs.
   */
  private final JButton searchStopButton = new JButton(new StopAction());

  private final JButton refreshButton = new JButton(refreshAction);

  /**
   * Given a new action on reconnect, since DeleteAction keeps the gsm it was built with.
   */
  private final JButton deleteButton;

 
  private final JButton exportButton = new JButton(fileSaveAsAction);

  private final JButton resetAllButton = new JButton(resetAllAction);


  /**
   * Exists only when the tabbed inclusion/exclusion property is set.
   */
  private JTabbedPane tabbedInclusionExclusionCriteriaPane;

  
    //  inclusive search criteria
  private JTextField idField = new JTextField(7);

  /**
   * Editable combo whose drop-down choices loadComboPresets fills from values in the table.
   */
  private JComboBox summaryField = LogViewerUtil.createComboField();

  private JComboBox triggerField = LogViewerUtil.createComboField();

  private NumericField escField = new NumericField(2);

  private JCheckBox subCheck = new JCheckBox("Include sub-incidents in the search");

  private JComboBox startMinField = LogViewerUtil.createComboField();

  private JComboBox startMaxField = LogViewerUtil.createComboField();

        /**
         * Tri-state filter; its between/and fields are enabled only for "Yes".
         */
        private JComboBox ackCombo = new JComboBox<>(IncidentViewerUIFactory.STATE_LABELS);

  private JComboBox ackMinField = LogViewerUtil.createComboField();

  private JComboBox ackMaxField = LogViewerUtil.createComboField();

        private JComboBox clearCombo = new JComboBox<>(IncidentViewerUIFactory.STATE_LABELS);

  private JComboBox clearMinField = LogViewerUtil.createComboField();

  private JComboBox clearMaxField = LogViewerUtil.createComboField();

        private JComboBox resolvedTimeCombo = new JComboBox<>(IncidentViewerUIFactory.STATE_LABELS);

  private JComboBox resolvedTimeMinField = LogViewerUtil.createComboField();

  private JComboBox resolvedTimeMaxField = LogViewerUtil.createComboField();

  private NumericField durationField = new NumericField(3); //min time period

        /**
         * Unit for the minimum duration; its millisecond multiple scales the number typed into
         * durationField.
         */
        private JComboBox timeUnitCombo = new JComboBox<>(TimeUnit.ALL_UNITS);

 //time period unit

		//Exclusion Fields
    //  exclusion search criteria
  private JTextField idFieldExcl = new JTextField(7);

  private JComboBox summaryFieldExcl = LogViewerUtil.createComboField();

  private JComboBox triggerFieldExcl = LogViewerUtil.createComboField();

  private NumericField escFieldExcl = new NumericField(2);

  private JCheckBox subCheckExcl = new JCheckBox("Include sub-incidents in the search");

  private JComboBox startMinFieldExcl = LogViewerUtil.createComboField();

  private JComboBox startMaxFieldExcl = LogViewerUtil.createComboField();

        private JComboBox ackComboExcl = new JComboBox<>(IncidentViewerUIFactory.STATE_LABELS);

  private JComboBox ackMinFieldExcl = LogViewerUtil.createComboField();

  private JComboBox ackMaxFieldExcl = LogViewerUtil.createComboField();

        private JComboBox clearComboExcl = new JComboBox<>(IncidentViewerUIFactory.STATE_LABELS);

  private JComboBox clearMinFieldExcl = LogViewerUtil.createComboField();

  private JComboBox clearMaxFieldExcl = LogViewerUtil.createComboField();

        private JComboBox resolvedTimeComboExcl = new JComboBox<>(IncidentViewerUIFactory.STATE_LABELS);

  private JComboBox resolvedTimeMinFieldExcl = LogViewerUtil.createComboField();

  private JComboBox resolvedTimeMaxFieldExcl = LogViewerUtil.createComboField();
  private NumericField durationFieldExcl = new NumericField(3); //min time period

        private JComboBox timeUnitComboExcl = new JComboBox<>(TimeUnit.ALL_UNITS);

 //time period unit

  private final JComboBox [] editableCombos = new JComboBox [] {
    summaryField, triggerField, startMinField, startMaxField,
    ackMinField, ackMaxField, clearMinField, clearMaxField
  };

  // table columns whose existing values preset the matching combos above
  private final int [] editableComboColumns = new int [] {
    0, 9, 1,
    1, 2, 2,
    4, 4
  };


  /**
   * Tab index of the inclusion criteria; getRelatedComboBox compares against the literal 0.
   */
  private static final int INCLUSION_TABBED = 0;

  
  public GeneralView(GSMServer gsm, PluginHandle plugin, String longID)
  {
    // Builds a non-compact view.
    this(gsm, plugin, longID, false);
  }


  /**
   * Construction order matters. deleteButton is final and set first. The table must exist before
   * the result pane and the combo presets. The toolbar and field panel must exist before
   * setCompact hides them. A contextual search is posted so that it runs only after construction
   * ends.
   */
  public GeneralView(GSMServer gsm, PluginHandle plugin, String longID, boolean compact)
  {
    if(log.isInfoEnabled()) log.info("<init> - " + plugin + " - " + longID);
    this.gsm = gsm;
    pluginHandle = plugin;
    this.longID = longID;
    // The action captures gsm and gsmMonitor as they are now; the monitor is still null at this
    // point.
    this.deleteButton = new JButton(getDeleteAction()); 
    // Dynamic updates are on unless a system property disables them.
    boolean disabled = Boolean.getBoolean("icontrol.gsm.incidentviewer.dynamicUpdateDisabled");
    this.setDynamicUpdateEnabled(!disabled); //default mode is enabled
    dynamicUpdateListener = new IncidentUpdateListener(this);
    setupTable();
    Component statusbar = setupStatusBar();
    MTImageJScrollPane resultPane = new MTImageJScrollPane(table);
    resultPane.setBackgroundImage();
    fieldPanel = setupFieldPanel();
    fieldPanelExcl = setupFieldPanelExcl();
    if(Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed")){
      tabbedInclusionExclusionCriteriaPane = new JTabbedPane();
      tabbedInclusionExclusionCriteriaPane.add("Inclusion criteria",fieldPanel);
      tabbedInclusionExclusionCriteriaPane.add("Exclusion criteria",fieldPanelExcl);
    }
    JPanel searchPanel = new JPanel(new BorderLayout());
    if(Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed")){
      searchPanel.add(tabbedInclusionExclusionCriteriaPane, BorderLayout.NORTH);
    }else{
      searchPanel.add(fieldPanel, BorderLayout.NORTH);
    }
    searchPanel.add(resultPane, BorderLayout.CENTER);
    searchPanel.add(statusbar, BorderLayout.SOUTH);

    // Split mode stacks the search panel over a detail view that starts blank and collapsed.
    if(isSplitViewMode())
    {
      // The monitor is null here; setGsmMonitor later gives this detail view the real one.
      detailView = new DetailView(this.gsm, pluginHandle, gsmMonitor, detailController);
      detailView.loadIncident(null); //display blank doc
      detailView.setMinimumSize(DetailView.MIN_SIZE);
      // A 400 by 10 minimum keeps the search side from collapsing as far as the detail side can.
      searchPanel.setMinimumSize(new Dimension(400, 10));
      splitArea = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      splitArea.setOneTouchExpandable(true);
      splitArea.setResizeWeight(SPLIT_WEIGHT_DEFAULT);
      splitArea.setTopComponent(searchPanel);
      splitArea.setBottomComponent(detailView);
      splitArea.setDividerLocation(SPLIT_POINT_CLOSED);
      mainPanel = splitArea;
    }
    else
    {
      mainPanel = searchPanel;
    }
    // The flag given to the toolbar is true for a normal view and false for a contextual one.
    toolbar = LogViewerUtil.createToolBar(!isContextual(), this.searchGoButton, refreshButton, 
    		searchStopButton, deleteButton, exportButton, resetAllButton);
    this.setLayout(new BorderLayout());
    this.add(toolbar, BorderLayout.NORTH);
    this.add(mainPanel, BorderLayout.CENTER);
    // Needs tableModel, which setupTable created.
    loadComboPresets();
    setCompact(compact);
    if(isContextual()) doClickSearch();
  }


  protected void setGsmMonitor(LogViewerUtil.GSMLifeMonitor monitor)
  {
    // The previous monitor is destroyed before being replaced; passing null, as cleanup does, just
    // destroys the current one.
    if(gsmMonitor != null) gsmMonitor.destroy();
    gsmMonitor = monitor;
    if(detailView != null) detailView.gsmMonitor = monitor;
  }


  /**
   * A new DeleteAction bound to the current gsm and monitor; handleConnection calls this again
   * after a reconnect.
   */
  protected DeleteAction getDeleteAction()
  {
    return new DeleteAction(searchAction, gsm, pluginHandle, queryAction, gsmMonitor, this, statusLabel);
  }


  /**
   * Fills the editable combos' choices from the table rows, pairing each combo with the column at
   * the same position in editableComboColumns. For example, summaryField pairs with column 0
   * (Name) and triggerField with column 9 (Trigger). Compact and contextual views skip this.
   */
  private void loadComboPresets()
  {
    if(!isCompact() && !isContextual()) //set values that are already in the db
    {
      synchronized(tableModel)
      {
        LogViewerUtil.presetComboValues(editableCombos, editableComboColumns, tableModel);
      }
    }
  }


  private void showDetails()
  {
    // Only a single selected row supplies an id; with none or several selected, the detail shows
    // blank.
    Integer id = null;
    int [] rows = table.getSelectedModelRows();
    if(rows.length == 1)
    {
      IncidentUI entry = tableModel.getEntry(rows[0]);
      if(entry != null) id = entry.getId();
    }
    if(isSplitViewMode())
    {
      detailView.loadIncident(id);
      // A collapsed detail pane is reopened to its preferred size so the loaded incident becomes
      // visible.
      if(!isDetailViewExpanded()) splitArea.resetToPreferredSizes();
    }
    else //multiple separate windows
    {
      // In window mode each call opens a new frame; the list keeps them so a disconnect can
      // dispose them all.
      if(detailWindows == null) detailWindows = new ArrayList();
      DetailView newView = new DetailView(gsm, pluginHandle, gsmMonitor, detailController);
      detailWindows.add(newView.showInWindow(null, id));
    }
  }


  private boolean isSplitViewMode()
  {
    return splitViewMode;
  }


  private boolean isDetailViewExpanded()
  {
    // Valid only in split mode. Expanded means the detail side is larger than its zero minimum
    // along the split direction.
    assert isSplitViewMode(); //precondition
    boolean result;
    int mode = splitArea.getOrientation();
    switch(mode)
    {
      case JSplitPane.VERTICAL_SPLIT:
        result = detailView.getHeight() > DetailView.MIN_SIZE.getHeight();
        break;
      case JSplitPane.HORIZONTAL_SPLIT:
        result = detailView.getWidth() > DetailView.MIN_SIZE.getWidth();
        break;
      default: //defensive
        result = false;
    }
    return result;
  }


  public boolean isContextual()
  {
    // A view is contextual exactly when it was built with a longID.
    return longID != null;
  }


  public boolean isGsmConnected()
  {
    // gsm becomes null when handleConnection reports a lost connection.
    return gsm != null;
  }


  public boolean isCompact() {
     return compact;
  }


  public void setCompact(boolean value)
  {
    // Hides or shows the toolbar and the inclusion criteria panel; the results and detail areas
    // stay visible.
    compact = value;
    toolbar.setVisible(!isCompact());
    fieldPanel.setVisible(!isCompact());
    mainPanel.invalidate();
 }


  public boolean isDynamicUpdateEnabled()
  {
    return dynamicUpdateEnabled;
  }


  public synchronized void setDynamicUpdateEnabled(boolean enabled)
  {
    // registerEventConsumer reads this flag and deregisters instead when it is false.
    dynamicUpdateEnabled = enabled;
    if(!enabled) log.info("setDynamicUpdateEnabled - updates are DISABLED");
  }


  public Object getValue(Object key)
  {
    if(log.isDebugEnabled()) log.debug("getValue - " + key);
    // "query" returns a copy of the current query (null if cloning fails). "dynamicUpdateEnabled"
    // and "compactMode" return Booleans. "selectedEntry" returns the id/uri map of the selected
    // row. Any other key gives null.
    if("query".equals(key))
    {
      Object value = null;
      try { value = queryAction.getQueryClone(); }
      catch(CloneNotSupportedException x)
      {
        log.error("getValue - failed for " + key, x);
      }
      return value;
    }
    else if(KEY_DYNAMIC_UPDATE.equals(key))
    {
      return new Boolean(this.isDynamicUpdateEnabled());
    }
    else if("compactMode".equals(key))
    {
      return new Boolean(this.isCompact());
    }
    else if("selectedEntry".equals(key))
    {
      Map map;
      synchronized(tableModel)
      {
        // getSelectedRow returns a view row; adaptValueObjectAt maps it through the sort, and no
        // selection (-1) gives null.
        map = adaptValueObjectAt(table.getSelectedRow());
      }
      return map;
    }
    return null;
  }


        /**
         * A Scriptable value under "executeQuery" is read into a new IncidentQuery and run,
         * returning whether it succeeded. Any other non-null value is parsed by BooleanUtils
         * ("true", "yes" or "on" count as true, anything else as false) and applied to compactMode
         * or dynamicUpdateEnabled. The value is returned even for an unknown key, while a null
         * value is logged and gives null.
         */
        public Object setValue(Object key, Object value)
        {
            if (log.isDebugEnabled())
            {
                log.debug(new StringBuffer().append("setValue - ").append(key).append(" = ").append(value).toString());
            }

            // scripted query: the value holds the query fields by name
            if ("executeQuery".equals(key) && value instanceof Scriptable)
            {
                Scriptable data = (Scriptable)value;
                IncidentQuery q = new IncidentQuery();
                q.id = JSUtils.getInteger(data, "id");
                q.summary = JSUtils.getString(data, "name");
                q.triggerURI = JSUtils.getString(data, "trigger");
                q.startTimeMin = JSUtils.getElapsedTime(data, "startTimeMin");
                q.startTimeMax = JSUtils.getElapsedTime(data, "startTimeMax");
                q.acked = JSUtils.getBoolean(data, "acknowledged");
                q.ackTimeMin = JSUtils.getElapsedTime(data, "ackTimeMin");
                q.ackTimeMax = JSUtils.getElapsedTime(data, "ackTimeMax");
                q.cleared = JSUtils.getBoolean(data, "cleared");
                q.clearTimeMin = JSUtils.getElapsedTime(data, "clearTimeMin");
                q.clearTimeMax = JSUtils.getElapsedTime(data, "clearTimeMax");
                q.escalations = JSUtils.getInteger(data, "escalations");
                // subsIncluded is read as a plain boolean, while acknowledged and cleared stay
                // nullable so that a missing field means no filter.
                q.subsIncluded = JSUtils.getBooleanValue(data, "subsIncluded");
                boolean success = searchAction.executeQuery(q);
                return new Boolean(success);
            }

            if (value != null)
            {
                Boolean bool = BooleanUtils.toBooleanObject(ObjectUtils.toString(value));
                boolean isTrue = BooleanUtils.isTrue(bool);
                if ("compactMode".equals(key))
                {
                    setCompact(isTrue);
                }
                else if ("dynamicUpdateEnabled".equals(key))
                {
                    setDynamicUpdateEnabled(isTrue);
                }
                return value;
            }

            log.warn(new StringBuffer().append("setValue - unknown key/value: ").append(key).append("/").append(value)
                .toString());
            return null;
        }


        /**
         * Expects the old value at index 0 and the new value at index 1.
         */
        private void notifyContentListeners(Incident[] change)
        {
            // A null array or one shorter than two is logged and ignored.
            if (change != null && change.length >= 2)
            {
                Incident oldValue = change[0];
                Incident newValue = change[1];
                notifyContentListeners(oldValue, newValue);
                return;
            }

            log.error(new StringBuffer().append("notifyContentListeners - illegal change: ").append(change).toString());
        }


        private void notifyContentListeners(Incident oldValue, Incident newValue)
        {
            // A change with neither side set is ignored. Otherwise both sides are turned into
            // id/uri maps, with null staying null, and fired as an "update".
            if (oldValue == null && newValue == null)
            {
                log.warn("notifyContentListeners - invalid notification ignored");
            }
            else
            {
                if (log.isDebugEnabled())
                {
                    log.debug("notifyContentListeners - firing update");
                }
                Object oldEntry = adaptValueObject(oldValue);
                Object newEntry = adaptValueObject(newValue);
                tableChangeSupport.fireContentChange("update", oldEntry, newEntry);
            }
        }


        /**
         * The public shape of an incident for listeners and scripts: only "id" and "uri". Null
         * gives null.
         */
        private Map adaptValueObject(Incident entry)
        {
            if (entry == null)
            {
                return null;
            }

            Map map = new HashMap<>();
            map.put("id", entry.getId());
            map.put("uri", entry.getSource());
            return map;
        }


        private Map adaptValueObjectAt(int row)
        {
            // A negative row, as getSelectedRow gives without a selection, returns null.
            if (row < 0)
            {
                return null;
            }

            Map newValue = null;
            synchronized (tableModel)
            {
                IncidentUI entry = table.getSortedEntryAt(row);
                if (entry != null)
                {
                    newValue = adaptValueObject(entry.getPeer());
                }
            }
            return newValue;
        }


        /**
         * Deregisters dynamic updates first, while gsm is still set. It then releases the table's
         * status updates, hides the view, destroys the monitor and cleans up the split detail
         * pane. ViewerFrame calls this when its window is closing.
         */
        public void cleanup()
        {
            deregisterEventConsumer();
            table.cleanup();
            setVisible(false);
            setGsmMonitor(null);
            if (detailView != null)
            {
                detailView.cleanup();
            }
        }


        /**
         * tableChangeSupport is created in setupTable during construction, so the warning branch
         * only covers calls made before that point.
         */
        public synchronized void addListenerToComponent(PropertyChangeListener lis, Object param)
        {
            if (tableChangeSupport != null)
            {
                tableChangeSupport.addListener(lis, param);
            }
            else
            {
                log.warn("addListenerToComponent - table not initialized");
            }
        }


        public synchronized void removeListenerFromComponent(PropertyChangeListener lis, Object param)
        {
            if (tableChangeSupport != null)
            {
                tableChangeSupport.removeListener(lis, param);
            }
            else
            {
                log.warn("removeListenerFromComponent - table not initialized");
            }
        }


        /**
         * Restores the default criteria: inclusion Clear and Resolved go back to "No", exclusion
         * Clear goes back to empty, units go to seconds and everything else is emptied. Selecting
         * state items fires StateSelectionHandler, which disables the range fields again.
         */
        public void clearAllComponents()
        {
            summaryField.setSelectedItem("");
            startMinField.setSelectedItem("");
            startMaxField.setSelectedItem("");
            ackCombo.setSelectedItem("");
            ackMinField.setSelectedItem("");
            ackMaxField.setSelectedItem("");
            clearCombo.setSelectedItem("No");
            clearMinField.setSelectedItem("");
            clearMaxField.setSelectedItem("");
            resolvedTimeCombo.setSelectedItem("No");
            resolvedTimeMinField.setSelectedItem("");
            resolvedTimeMaxField.setSelectedItem("");
            timeUnitCombo.setSelectedItem(TimeUnit.SECONDS);
            durationField.setText("");
            escField.setText("");
            triggerField.setSelectedItem("");
            idField.setText("");
            summaryFieldExcl.setSelectedItem("");
            startMinFieldExcl.setSelectedItem("");
            startMaxFieldExcl.setSelectedItem("");
            ackComboExcl.setSelectedItem("");
            ackMinFieldExcl.setSelectedItem("");
            ackMaxFieldExcl.setSelectedItem("");
            clearComboExcl.setSelectedItem("");
            clearMinFieldExcl.setSelectedItem("");
            clearMaxFieldExcl.setSelectedItem("");
            timeUnitComboExcl.setSelectedItem(TimeUnit.SECONDS);
            durationFieldExcl.setText("");
            escFieldExcl.setText("");
            triggerFieldExcl.setSelectedItem("");
            idFieldExcl.setText("");
        }


        /**
         * Adapted maps of all rows in model order, not in sorted view order.
         */
        public Collection getEntries()
        {
            Collection incList = tableModel.getAllEntries();
            Collection entries = new ArrayList<>(incList.size());
            Iterator iter = incList.iterator();
            while (iter.hasNext())
            {
                IncidentUI inc = (IncidentUI)iter.next();
                if (inc != null)
                {
                    entries.add(adaptValueObject(inc.getPeer()));
                }
            }
            return entries;
        }


        public int getEntryCount()
        {
            return tableModel.getRowCount();
        }


        /**
         * index is a view row in sorted order; anything outside 0 to count minus one gives null.
         */
        public Object getEntryAt(int index)
        {
            synchronized (tableModel)
            {
                int count = getEntryCount();
                if (index < 0 || index >= count)
                {
                    return null;
                }
                IncidentUI entry = table.getSortedEntryAt(index);
                return entry == null ? null : adaptValueObject(entry.getPeer());
            }
        }


        /**
         * Fills the ID field and clicks Search later; buildQuery ignores every other criterion
         * when an id is present.
         */
        public void searchSpecific(int id)
        {
            idField.setText(String.valueOf(id));
            doClickSearch();
        }


        /**
         * Takes effect before the next page is fetched; the page in progress still completes.
         */
        public void stopLoading()
        {
            shouldStop = true;
        }


        private boolean isStopForced()
        {
            return shouldStop;
        }


        private void setStopEnabled(boolean enabled)
        {
            searchStopButton.setEnabled(enabled);
        }


        public boolean isViewerActive()
        {
            return isVisible();
        }


        /**
         * Synchronized switch between the connected and lost states; a call with the same server
         * returns at once. Otherwise the new server goes to the detail view and a new delete
         * action, and the menus and buttons follow the state; Refresh and Delete stay enabled only
         * when a query has finished. On connect, the table re-registers, the last completed query
         * runs again and updates are re-registered. On loss, the lease stops, detail displays
         * close and the template manager is disposed off the event dispatch thread.
         */
        public synchronized void handleConnection(GSMServer newGsm)
        {
            boolean connected = newGsm != null;
            boolean changed = !ObjectUtils.equals(gsm, newGsm);
            if (log.isInfoEnabled())
            {
                log.info(new StringBuffer().append("handleConnection - ").append(changed).append(": ").append(newGsm)
                    .toString());
            }
            if (!changed)
            {
                return;
            }

            gsm = newGsm;
            if (detailView != null)
            {
                detailView.setGsm(gsm);
            }
            if (deleteButton != null)
            {
                deleteButton.setAction(getDeleteAction());
            }
            // Only a ViewerFrame has GSM-dependent menu items; a bare component has no frame menu
            // to update.
            Container top = getTopLevelAncestor();
            if (top instanceof ViewerFrame)
            {
                ((ViewerFrame)top).handleGSMPresence(connected);
            }

            boolean resultConnected = connected && queryAction.isCompleted();
            searchGoButton.setEnabled(connected);
            refreshButton.setEnabled(resultConnected);
            deleteButton.setEnabled(resultConnected);
            if (!isCompact())
            {
                LogViewerUtil.enableSubComponents(fieldPanel, connected);
            }
            rowPopupHandler.setGSMLost(!connected);
            if (connected)
            {
                if (isSplitViewMode())
                {
                    // Same weight as SPLIT_WEIGHT_DEFAULT, undoing the 1.0 set on disconnect.
                    splitArea.setResizeWeight(0.6);
                }
                table.registerGsm(gsm);
                // A query that was still running is not repeated.
                if (queryAction.isCompleted())
                {
                    queryAction.execute();
                }
                registerEventConsumer();
            }
            else
            {
                if (eventConsumer != null)
                {
                    // Only the lease is stopped; eventConsumer stays set and is passed back to
                    // registerDynamicUpdates on reconnect.
                    LogViewerUtil.leaseManager.stopLease(eventConsumer);
                }
                if (isSplitViewMode())
                {
                    detailView.setIncident(null);
                    // push the divider to the far end to hide the detail pane
                    splitArea.setResizeWeight(1.0);
                    splitArea.setDividerLocation(999999);
                }
                else if (detailWindows != null)
                {
                    synchronized (detailWindows)
                    {
                        Iterator iter = detailWindows.iterator();
                        while (iter.hasNext())
                        {
                            Window win = (Window)iter.next();
                            win.dispose();
                        }
                        detailWindows.clear();
                    }
                }

                // The field is cleared before the asynchronous terminate, so the next
                // getTemplateMgr after reconnecting builds a new manager.
                TemplateManager tm = templateMgr;
                templateMgr = null;
                if (tm != null)
                {
                    ThreadPool.start(new Runnable()
                    {
                        public void run()
                        {
                            GeneralView.log.info("handleGSMChange.run - dispose template manager");
                            tm.terminate();
                        }
                    }, "Dispose incident template manager");
                }
                // Refreshes the status line to the disconnected state.
                updateRowsFoundStatus();
            }
        }


        /**
         * Builds the model, table and change support, then the listeners. The popup items are
         * grouped by separators, and detailAction doubles as the double-click default. Drags
         * export the selected incidents only. Column creation from the model is turned off so that
         * structure changes from timezone columns do not rebuild the column set. The settings
         * handler saves column changes under the given preference path.
         */
        private synchronized void setupTable()
        {
            tableModel = new MainTableModel();
            table = MainTable.create(tableModel, gsm);
            tableChangeSupport = new LogViewerUtil.ContentChangeSupport(table);
            table.addMouseListener(new TableMouseHandler());
            Object[] popupItems = {
                ackAction, unackAction, new JPopupMenu.Separator(), clearAction, reopenAction,
                new JPopupMenu.Separator(), snoozeAction, deSnoozeAction, scheduleAction,
                new JPopupMenu.Separator(), escalateAction, resolutionAction, commentAction,
                new JPopupMenu.Separator(), detailAction
            };
            rowPopupHandler = new RowPopupHandler(table, detailAction, popupItems);
            table.addMouseListener(rowPopupHandler);
            table.getTableHeader().addMouseListener(new ColumnPopupHandler());
            table.setTransferHandler(new CollectionTransferHandler(new IncidentDragHandler(), null));
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.setAutoCreateColumnsFromModel(false);
            TableColumnModel colModel = table.getColumnModel();
            int n = colModel.getColumnCount();
            for (int i = 0; i < n; i++)
            {
                TableColumn column = colModel.getColumn(i);
                // A small minimum width lets the user shrink any column to almost nothing.
                column.setMinWidth(5);
            }
            // The literal 11 matches MainTableModel.TOTAL_COLUMNS.
            LogViewerUtil.ColumnPropertiesHandler columnProperties = new ColumnProperties(colModel, 11, tableModel);
            colSettingsHandler = new LogViewerUtil.ColumnSettingsHandler(columnProperties,
                "miranda/icontrol/incidentviewer/column", false);
            colModel.addColumnModelListener(colSettingsHandler);
            table.addComponentListener(colSettingsHandler);
            table.getTableHeader().addMouseListener(colSettingsHandler);
        }


        /**
         * The duration and escalation row is appended below the state rows of the time panel and
         * spans its full width.
         */
        private JComponent setupFieldPanel()
        {
            JPanel genPanel = getGenPanel(summaryField, triggerField, subCheck, idField);
            JPanel timePanel = getTimePanel(startMinField, startMaxField, ackCombo, ackMinField, ackMaxField,
                clearCombo, clearMinField, clearMaxField, resolvedTimeCombo, resolvedTimeMinField,
                resolvedTimeMaxField);
            JPanel durPanel = getDurPanel(durationField, timeUnitCombo, escField);
            GridBagConstraints c = new GridBagConstraints();
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridx = 0;
            c.gridy = GridBagConstraints.RELATIVE;
            timePanel.add(durPanel, c);
            JPanel fieldPanel = getFieldPanel(genPanel, timePanel);
            return fieldPanel;
        }


        private JComponent setupFieldPanelExcl()
        {
            JPanel genPanelExcl = getGenPanel(summaryFieldExcl, triggerFieldExcl, subCheckExcl, idFieldExcl);
            JPanel timePanelExcl = getTimePanel(startMinFieldExcl, startMaxFieldExcl, ackComboExcl, ackMinFieldExcl,
                ackMaxFieldExcl, clearComboExcl, clearMinFieldExcl, clearMaxFieldExcl, resolvedTimeComboExcl,
                resolvedTimeMinFieldExcl, resolvedTimeMaxFieldExcl);
            JPanel durPanelExcl = getDurPanel(durationFieldExcl, timeUnitComboExcl, escFieldExcl);
            // getTimePanel leaves Clear at "No"; the exclusion tab resets it to empty so it starts
            // without a clear filter, while its Resolved stays at "No".
            clearComboExcl.setSelectedItem("");
            GridBagConstraints c1 = new GridBagConstraints();
            c1.gridwidth = GridBagConstraints.REMAINDER;
            c1.gridx = 0;
            c1.gridy = GridBagConstraints.RELATIVE;
            timePanelExcl.add(durPanelExcl, c1);
            JPanel fieldPanel = getFieldPanel(genPanelExcl, timePanelExcl);
            return fieldPanel;
        }


        /**
         * Rows are numbered from y, so the optional ID row shifts the others down by one.
         */
        private JPanel getGenPanel(JComboBox aSummaryField, JComboBox aTriggerField, JCheckBox aSubCheck,
            JTextField aidField)
        {
            Insets SMALL_INSETS = new Insets(0, 2, 0, 2);
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.insets = SMALL_INSETS;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.gridx = GridBagConstraints.RELATIVE;
            GridBagConstraints genC = (GridBagConstraints)constraints.clone();
            GridBagConstraints genCx = (GridBagConstraints)constraints.clone();
            genCx.weightx = 1.0;
            genCx.gridwidth = GridBagConstraints.REMAINDER;
            genCx.fill = GridBagConstraints.HORIZONTAL;
            JPanel genPanel = new JPanel(new GridBagLayout());
            int y = 0;
            // the ID field is only shown when enabled by system property
            if (Boolean.getBoolean("icontrol.gsm.incidentlog.showIDField"))
            {
                genC.gridy = y++;
                genPanel.add(new JLabel("ID:"), genC);
                genPanel.add(aidField, genCx);
            }
            genC.gridy = y++;
            genPanel.add(new JLabel("Name:"), genC);
            genPanel.add(aSummaryField, genCx);
            genC.gridy = y++;
            genPanel.add(new JLabel("URI:"), genC);
            genPanel.add(aTriggerField, genCx);
            genC.gridwidth = GridBagConstraints.REMAINDER;
            genC.gridy = y++;
            genPanel.add(aSubCheck, genC);
            return genPanel;
        }


        /**
         * Rows: the Start range, then Ack, Clear and Resolved, each as a state combo plus a range.
         * Clear and Resolved end on "No", so a default inclusion search is limited to incidents
         * with cleared and resolved set to false.
         */
        private JPanel getTimePanel(JComboBox aStartMinField, JComboBox aStartMaxField, JComboBox aAckCombo,
            JComboBox aAckMinField, JComboBox aAckMaxField, JComboBox aClearCombo, JComboBox aClearMinField,
            JComboBox aClearMaxField, JComboBox aResoltTimeCombo, JComboBox aResoltTimeMinField,
            JComboBox aResoltTimeMaxField)
        {
            Insets SMALL_INSETS = new Insets(0, 2, 0, 2);
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.insets = SMALL_INSETS;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.gridx = GridBagConstraints.RELATIVE;
            JPanel timePanel = new JPanel(new GridBagLayout());
            JComboBox[] fields = {
                aStartMinField, aStartMaxField, aAckMinField, aAckMaxField, aClearMinField, aClearMaxField
            };
            for (int i = 0; i < fields.length; i++)
            {
                String text = i % 2 == 0 ? "" : "";
                fields[i].setSelectedItem(text);
            }
            int y = 0;
            constraints.gridy = y++;
            constraints.gridwidth = 2;
            timePanel.add(new JLabel("Start:"), constraints);
            constraints.gridwidth = 1;
            timePanel.add(new JLabel("between"), constraints);
            timePanel.add(aStartMinField, constraints);
            timePanel.add(new JLabel("and"), constraints);
            timePanel.add(aStartMaxField, constraints);
            setupStateFields(timePanel, constraints, "Ack:", aAckCombo, aAckMinField, aAckMaxField);
            setupStateFields(timePanel, constraints, "Clear:", aClearCombo, aClearMinField, aClearMaxField);
            // Selecting "No" fires StateSelectionHandler, which keeps the range fields disabled.
            aClearCombo.setSelectedItem("No");
            setupStateFields(timePanel, constraints, "Resolved:", aResoltTimeCombo, aResoltTimeMinField,
                aResoltTimeMaxField);
            aResoltTimeCombo.setSelectedItem("No");
            return timePanel;
        }

		
		private JPanel getDurPanel(NumericField aDurationField, JComboBox aTimeUnitCombo,NumericField aEscField){
			// Caps the minimum duration field at 9999999.
			final int DURATION_MAX = 9999999;
			aDurationField.setMax(DURATION_MAX);
			JPanel durPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			durPanel.add(new JLabel("Duration of at least "));
			durPanel.add(aDurationField);
			durPanel.add(aTimeUnitCombo);
			durPanel.add(Box.createHorizontalStrut(15));
			durPanel.add(new JLabel("Escalated at least "));
			durPanel.add(aEscField);
			durPanel.add(new JLabel(" times"));
			return durPanel;
		}

		
		/**
		 * The General box takes all extra width (weightx 1) and the History box keeps its
		 * preferred width.
		 */
		private JPanel getFieldPanel(JPanel aGenPanel,JPanel aTimePanel){
			final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);
			JPanel genPanelWrap = new JPanel(new BorderLayout());
			genPanelWrap.setBorder(BorderFactory.createTitledBorder("General"));
			genPanelWrap.add(aGenPanel, BorderLayout.NORTH);
			
			JPanel timePanelWrap = new JPanel(new BorderLayout());
			timePanelWrap.setBorder(BorderFactory.createTitledBorder("History"));
			timePanelWrap.add(aTimePanel, BorderLayout.NORTH);
			
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridx = GridBagConstraints.RELATIVE;
			
			JPanel fieldPanel = new JPanel();
			fieldPanel.setLayout(new GridBagLayout());
			
			constraints.insets = ZERO_INSETS;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.gridy = 0;
			constraints.weighty = 0;
			constraints.weightx = 1.0;
			fieldPanel.add(genPanelWrap, constraints);
			
			constraints.weightx = 0;
			fieldPanel.add(timePanelWrap, constraints);
			
			return fieldPanel;
		}

		
		/**
		 * Adds one row: section label, state combo and the between/and range fields, which start
		 * disabled. The handler is attached before the combo is set to empty. Since empty is
		 * already the first item, normally no event fires and the fields stay disabled.
		 */
		private void setupStateFields(JPanel timePanel, GridBagConstraints constraints, String section, JComboBox comboBox, Component minField, Component maxField) {
			constraints.gridwidth = 1;
			constraints.gridy++;
			Component[] comps = {new JLabel("between"), minField, new JLabel("and"), maxField};
			timePanel.add(new JLabel(section), constraints);
			timePanel.add(comboBox, constraints);
			for (int i = 0; i < comps.length; i++) {
				timePanel.add(comps[i], constraints);
				comps[i].setEnabled(false);
			}
			comboBox.addItemListener(new StateSelectionHandler(comps));
			comboBox.setSelectedItem("");
		}

		
		private Component setupStatusBar() {
			statusLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			progressBar.setStringPainted(true);
			LogViewerUtil.setProgressValue(progressBar, 0, 0);
			JPanel statusPanel = new JPanel();
			statusPanel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			statusPanel.add(statusLabel, gbc);
			gbc.gridx++;
			gbc.weightx = 0.0;
			statusPanel.add(progressBar, gbc);
			return statusPanel;
		}

		
		/**
		 * Returns combo box associated with field, taken from the inclusion or
		 * the exclusion tab.
		 */
		public JComponent[] getRelatedComboBox(int modelIndex) {
            // In tabbed mode the selected tab decides whether the filter actions fill the
            // inclusion or the exclusion widgets.
            if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed")) {
				int selectedTabbed = tabbedInclusionExclusionCriteriaPane.getSelectedIndex();  
				if(selectedTabbed == 0){
					return getRelatedInclusionComboBox(modelIndex);
				} else {
					return getRelatedExclusionComboBox(modelIndex);
				}
            } else {
                return getRelatedInclusionComboBox(modelIndex);
            }
		}

		
		/**
		 * Returns combo box associated with field.
		 */
		private JComponent[] getRelatedInclusionComboBox(int modelIndex) {
			// Maps a model column to the criteria widgets a filter fills. State and Status (7 and
			// 8) have none, so no filter entries are offered for them. For the state columns and
			// Duration the combo comes first, because FilterOnThisValueAction treats element 0
			// specially.
			switch (modelIndex) {
				case 0:
					return new JComponent[]{summaryField};
				case 1:
					return new JComponent[]{startMinField, startMaxField};
				case 2:
					return new JComponent[]{ackCombo, ackMinField, ackMaxField};
				case 3:
					return new JComponent[]{resolvedTimeCombo, resolvedTimeMinField, resolvedTimeMaxField};
				case 4:
					return new JComponent[]{clearCombo, clearMinField, clearMaxField};
				case 5:
					return new JComponent[]{timeUnitCombo, durationField};
				case 6:
					return new JComponent[]{escField};
				case 7:
					return null;
				case 8:
					return null;
				case 9:
					return new JComponent[]{triggerField};
				case 10:
					return new JComponent[]{idField};
				default:
					return null;
			}
		}

		
		/**
		 * Returns combo box associated with field of the exclusion tab.
		 */
		private JComponent[] getRelatedExclusionComboBox(int modelIndex) {
			switch (modelIndex) {
				case 0:
					return new JComponent[]{summaryFieldExcl};
				case 1:
					return new JComponent[]{startMinFieldExcl, startMaxFieldExcl};
				case 2:
					return new JComponent[]{ackComboExcl, ackMinFieldExcl, ackMaxFieldExcl};
				case 3:
					return new JComponent[]{resolvedTimeComboExcl, resolvedTimeMinFieldExcl, resolvedTimeMaxFieldExcl};
				case 4:
					return new JComponent[]{clearComboExcl, clearMinFieldExcl, clearMaxFieldExcl};
				case 5:
					return new JComponent[]{timeUnitComboExcl, durationFieldExcl};
				case 6:
					return new JComponent[]{escFieldExcl};
				case 7:
					return null;
				case 8:
					return null;
				case 9:
					return new JComponent[]{triggerFieldExcl};
				case 10:
					return new JComponent[]{idFieldExcl};
				default:
					return null;
			}
		}

		
		
		/**
		 * Posted so the click happens after the constructor returns and the component is laid out.
		 */
		private void doClickSearch() {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					searchGoButton.doClick();
				}
			});
		}


		
		/**
		 * Updates the incident.
		 */
		private IncidentUpdate updateIncident(Integer id, int action, Incident newData, String comment) throws Throwable {
			// Sends one history entry (action code, current principal, comment and id) with
			// optional new incident data. A Throwable in the returned update's result is rethrown
			// to the caller; any other reply is only logged. The request object is returned.
			String user = LogViewerUtil.getPrincipalID();
			IncidentUpdate key = new IncidentUpdate();
			key.history = new IncidentHistory(action, user, comment, id);
			key.incident = newData;
			Object result = getPluginValue(key);
			if (result instanceof IncidentUpdate) {
				IncidentUpdate data = (IncidentUpdate) result;
				if (data.result instanceof Throwable) {
					throw (Throwable) data.result;
				}
			} else {
				log.error("GeneralView.updateIncident - unexpected result: " + result);
			}
			return key;
		}

		
		private void registerEventConsumer() {
			// With updates disabled, any existing registration is removed instead.
			if (!isDynamicUpdateEnabled()) {
				deregisterEventConsumer();
				return;
			}
			synchronized(eventConsumerMutex) {
				try {
					IncidentQuery query = queryAction.getQueryClone();
					// The registration query is a copy of the current query carrying the ids
					// currently in the table as its id subset. Each successful query and each
					// applied change re-registers, so the subset follows the rows.
					query.idSubset = tableModel.getKeys();
					// The previous listener is passed in and the returned one replaces it.
					LogViewerUtil.LogListener listener = LogViewerUtil.registerDynamicUpdates(eventConsumer, dynamicUpdateListener, query, gsm, pluginHandle, this);
					eventConsumer = listener;
				} catch (Exception x) {
					log.error("registerEventConsumer - failed", x);
				}
			}
		}

		
		private void deregisterEventConsumer() {
			synchronized(eventConsumerMutex) {
				if (eventConsumer != null) {
					// Uses the current gsm, which is why cleanup deregisters before anything else.
					LogViewerUtil.deregisterDynamicUpdates(eventConsumer, gsm, pluginHandle);
					eventConsumer = null;
				}
			}
		}

			
		/**
		 * Every plugin call of this view goes through here, passing this panel as the owning
		 * component.
		 */
		private Object getPluginValue(Object key) throws Exception {
			return LogViewerUtil.getPluginValue(gsm, pluginHandle, key, gsmMonitor, this);
		}

		
		/**
		 * The status label may only be updated on the event dispatch thread.
		 */
		private void updateRowsFoundStatus() {
			if (SwingUtilities.isEventDispatchThread()) {
				doUpdateRowsFound();
			} else {
				SwingUtilities.invokeLater(new Runnable() { public void run() {
					doUpdateRowsFound();
				}});
			}
		}


		private void doUpdateRowsFound() {
			int rowCount = getEntryCount();
			// The counts differ when the result cap cut the list or dynamic updates changed it;
			// only the log level depends on the comparison.
			if (rowCount != resultCount) {
				if (log.isInfoEnabled()) {
					log.info("doUpdateRowsFound - different counts: " + rowCount + " vs " + resultCount);
				}
			} else {
				if (log.isDebugEnabled()) {
					log.debug("doUpdateRowsFound - rows=" + rowCount + ", results=" + resultCount);
				}
			}
			LogViewerUtil.updateResultStatus(!isGsmConnected(), rowCount, resultCount,
				queryAction.isCompleted(), isStopForced(), statusLabel);
		}

		
		private void updateStatus(String text) {
			LogViewerUtil.updateLabelUI(statusLabel, text);
		}

		
		private void showErrorDialog(String msg) {
			DialogUtils.showError(this, msg);
		}

		
		/**
		 * Text for one export cell: col is a view column mapped to its model index, and row is a
		 * model row. Times 1 to 4 use the formatter and Duration uses the duration renderer. State
		 * reads the trigger state through the hidden 1007 column and turns it into the alarm
		 * status string, and Status uses the status text. Anything else, timezone columns
		 * included, uses toString, and an empty table gives null.
		 */
		private String getStringValueAt(int row , int col, DateFormat formatter) {
			if (getEntryCount() < 1) return null;
			String result = null;
			int index = table.getColumnModel().getColumn(col).getModelIndex();
			Object value = tableModel.getValueAt(row, index);
			if (value != null) {
				if (index >= 1 && index <= 4) {
					// time columns
					result = formatter.format(value);
				} else if (index == 5) {
					result = getDurationRenderer().toString(value);
				} else if (index == 7) {
					value = tableModel.getValueAt(row, 1007);
					if (value != null) {
						byte state = ((Integer) value).byteValue();
						result = LogViewerUtil.getAlarmStatusString(state);
					}
				} else if (index == 8) {
					result = StatusRenderer.getStringValue(value);
				} else {
					result = value.toString();
				}
			}
			return result;
		}

		
		/**
		 * Creates every fixed column (0 to 10) missing from the view and hands them all to
		 * saveColumnsBatch together.
		 */
		private void addRemainingColumns() {
			ArrayList list = new ArrayList();
			Collection visibleCols = table.getVisibleColumnIndices();
			for (int i = 0; i < 11; i++) {
				if (!visibleCols.contains(new Integer(i))) {
					list.add(table.createColumn(i));
				}
			}
			colSettingsHandler.saveColumnsBatch(table, list);
		}

		
		/**
		 * Created on first use and then reused. The GSM host address comes from a plugin query
		 * with no plugin handle; a missing address or a failure gives null. While disconnected,
		 * the field that handleConnection cleared is returned.
		 */
		public TemplateManager getTemplateMgr() {
			try {
				if (isGsmConnected() && templateMgr == null) {
					// GSM host address
					InetAddress address = (InetAddress) LogViewerUtil.getPluginValue(gsm, null, "host", gsmMonitor, this);
					if (address != null) {
						templateMgr = new TemplateManager(gsm, address, pluginHandle);
					}
				}
			} catch (Exception x) {
				log.error("getTemplateManager - failed", x);
				templateMgr = null;
			}
			return templateMgr;
		}



    class TimeZoneColumnImpl implements LogViewerUtil.TimeZoneColumnHandler {
      /**
       * baseColumnIndex is a position in the chooser list from getBaseColumnName, for example 0
       * for Started, and is mapped through BASE_COLUMN to a model index.
       */
      public void addTimeZoneColumn(String headerLabel, 
                                     String timeZoneFormat,
                                     TimeZone timeZone,
                                     int baseColumnIndex) {
        int baseColumnModelIndex = MainTableModel.BASE_COLUMN[baseColumnIndex];
        int modelIndex = 
          tableModel.addDynamicColumn(timeZone, baseColumnModelIndex, 
               timeZoneFormat, headerLabel);
        // The new column formats its zone-converted dates with the chosen pattern.
        DateFormat pattern =  LogViewerUtil.createDateFormatter(timeZoneFormat);
        LogViewerUtil.BasicTimestampRenderer basicTimestampRenderer = new
          LogViewerUtil.BasicTimestampRenderer(pattern);
          TableColumn tableColumn = new TableColumn(modelIndex);
          tableColumn.setCellRenderer(basicTimestampRenderer);
          tableColumn.setHeaderValue(headerLabel);
        // Added explicitly because the table does not create columns from the model.
        table.addColumn(tableColumn);
      }
    }


		private class IncidentDragHandler implements CollectionTransferHandler.Exporter {
			
			private final Logger log = Logger.getLogger(IncidentDragHandler.class);
			
			/**
			 * The dragged data is the selected incident wrappers, which the detail view's drop
			 * handler expects.
			 */
			public Collection getData(JComponent c) {
				MainTable table = (MainTable) c;
				IncidentUI[] incidents = table.getSelectedModelEntries();
				return Arrays.asList(incidents);
			}
			
			public void handlePostDrag(JComponent c, Collection data, int action) {
				if (log.isInfoEnabled()) {
					log.info("handlePostDrag - action=" + action + " - " + data);
				}
				// After a drop that did something (a non-zero action), the query is re-run so the
				// table shows the new parent and child relations.
				if (action != 0) {
					refreshAction.actionPerformed(null);
				}
			}
		}


		private class AddColumnAction extends AbstractAction {
			
			private static final long serialVersionUID = -7156975042666536850L;
			
			private final Logger log = Logger.getLogger(AddColumnAction.class);
			
			/** Model index of the column to add; negative adds all remaining columns. */
			private int activeColumn = -1;
			
			public AddColumnAction(MainTable table, String name, int col) {
				super(name);
				setActiveColumn(col);
			}
			
			public int getActiveColumn() {
				return activeColumn;
			}
			
			public void setActiveColumn(int column) {
				activeColumn = column;
			}
			
			public void actionPerformed(ActionEvent e) {
				try {
					doAddColumn();
				} catch (RuntimeException x) {
					log.error("actionPerformed - failed", x);
				}
			}
			
			/**
			 * A negative column adds every missing fixed column at once; otherwise one new column
			 * for that model index is appended on the right.
			 */
			private void doAddColumn() {
				if (log.isInfoEnabled()) {
					log.info("doAddColumn - " + getActiveColumn());
				}
				int col = getActiveColumn();
				if (col < 0) {
					addRemainingColumns();
				} else {
					table.addColumn(table.createColumn(col));
				}
			}
		}


		private class DetailAction extends AbstractAction {
			
			private static final long serialVersionUID = -4830510799014676413L;
			
			private final Logger log = Logger.getLogger(DetailAction.class);
			
			public DetailAction() {
				super("View details...");
			}
			
			/**
			 * Failures show an error dialog as well as being logged.
			 */
			public void actionPerformed(ActionEvent e) {
				try {
					showDetails();
				} catch (RuntimeException x) {
					log.error("actionPerformed - failed", x);
					showErrorDialog("Failed to show details.");
				}
			}
		}


        /*
         * Encapsulates the action to edit an incident's "resolution" text.
         */
        private class EditResolutionAction extends UpdateIncidentAction {
            /**
             * Edits the resolution text of exactly one incident. The entered text is sent as the
             * comment of a history entry with code 41, and the panel keeps the current resolution
             * instead of being cleared.
             */
            private static final long serialVersionUID = 2662417874052761970L;

            private final Logger log =
                Logger.getLogger(EditResolutionAction.class);

            public EditResolutionAction() {
                super(41, "Edit resolution...",
                    "Edit Resolution");
            }

            /* Edits a single incident, pre-filling the panel with its current resolution. */
            protected void doAction() throws Exception {
                IncidentUI[] incs =
                    ((GeneralView.this).table.getSelectedModelEntries());
                // Any selection other than exactly one incident gets an error and no dialog.
                if (incs.length != 1) {
                    showErrorDialog("You may edit the resolution for only one incident at a time.");
                } else {
                    IncidentUI inc = incs[0];
                    UpdateConfirmPanel panel = getDataPanel();
                    panel.setTextAreaContent(inc.getPeer().getResolution());
                    if (confirm(incs)) {
                        try {
                            updateIncident(inc.getId(), actionType, null,
                                panel.getTextAreaContent());
                        } catch (Throwable x) {
                            log.error("doAction - failed", x);
                            showErrorDialog("Failed to update incident.");
                        }
                    }
                }
            }

            /**
             * Unlike the base version, this does not clear the text, so the pre-filled resolution
             * survives.
             */
            protected UpdateConfirmPanel getDataPanel() {
                if (dataPanel == null) {
                    dataPanel = new UpdateConfirmPanel("Resolution");
                }
                return dataPanel;
            }

        }


        /**
         * Snooze, desnooze and schedule actions on the trigger alarms of the selected incidents.
         * The code picks the AlarmHelper menu item: snooze item 0 for 23, snooze item 1 for 24 and
         * schedule item 0 for 25. No confirm dialog is shown and no incident update is made.
         */
        private class IncidentAlarmAction extends UpdateIncidentAction {
            private static final long serialVersionUID = 1L;

            public IncidentAlarmAction(int actionType, String name,
                String title) {
                super(actionType, name, title);
            }

            public boolean checkApplicable(IncidentUI inc) {
                // With several incidents selected the action is always offered
                if (table.getSelectedModelEntries().length > 1)
                    return true;
                // With one incident selected, the action applies when AlarmHelper would enable the
                // matching item for its trigger.
                AlarmDescriptor desc = inc.getTrigger();
                boolean applicable;
                JMenuItem[] menuItems;
                switch (actionType) {
                case 23:
                    menuItems = AlarmHelper.createSnoozeItems(gsm, mainPanel,
                        Collections.singleton(desc));
                    applicable = menuItems[ 0].isEnabled();
                    break;
                case 24:
                    menuItems = AlarmHelper.createSnoozeItems(gsm, mainPanel,
                        Collections.singleton(desc));
                    applicable = menuItems[ 1].isEnabled();
                    break;
                case 25:
                    menuItems = AlarmHelper.createScheduleItems(null, mainPanel,
                        Collections.singleton(desc));
                    applicable = menuItems[ 0].isEnabled();
                    break;
                default:
                    applicable = true;
                }
                return applicable;
            }

            public void actionPerformed(ActionEvent e) {
                // Collects the triggers of all selected incidents and runs AlarmHelper's own
                // action with the same event; that action does the work.
                IncidentUI[] incs = table.getSelectedModelEntries();
                AlarmDescriptor[] descs = new AlarmDescriptor[incs.length];

                for (int i = 0; i < incs.length; i++)
                    descs[i] = incs[i].trigger;

                JMenuItem[] menuItems;
                switch (actionType) {
                case 23:
                    menuItems = AlarmHelper.createSnoozeItems(gsm, mainPanel,
                        Arrays.asList(descs));
                    menuItems[ 0].getAction().actionPerformed(e);
                    break;
                case 24:
                    menuItems = AlarmHelper.createSnoozeItems(gsm, mainPanel,
                        Arrays.asList(descs));
                    menuItems[ 1].getAction().actionPerformed(e);
                    break;
                case 25:
                    menuItems = AlarmHelper.createScheduleItems(null, mainPanel,
                        Arrays.asList(descs));
                    menuItems[ 0].getAction().actionPerformed(e);
                    break;
                default:

                }
            }
        }


        /**
         * Generic incident update: a comment dialog, then one update per selected incident with
         * this action's code. Subclasses override doAction or getDataPanel to change the flow.
         */
        private class UpdateIncidentAction extends AbstractAction {
            private static final long serialVersionUID = 6629093798181183618L;

            private final Logger log =
                Logger.getLogger(UpdateIncidentAction.class);

            protected int actionType;
            protected String text;
            protected String title;
            /**
             * Created on first use and reused for every dialog of this action.
             */
            protected UpdateConfirmPanel dataPanel;

            public UpdateIncidentAction(int actionType, String name,
                String title) {
                super(name);
                this.actionType = actionType;
                this.text = name;
                this.title = title;
            }

            public String toString() {
                return text;
            }

            public void actionPerformed(ActionEvent e) {
                // Exceptions from the dialog or the update are only logged here; update failures
                // have already shown an error in doAction.
                try {
                    doAction();
                } catch (Exception x) {
                    log.error("actionPerformed - failed " + text + " - "
                        + actionType, x);
                }
            }

            protected void doAction() throws Exception {
                // Nothing is sent unless the dialog returns OK.
                IncidentUI[] incs = (table.getSelectedModelEntries());
                if (confirm(incs)) {
                    try {
                        doUpdate(incs);
                    } catch (Throwable x) {
                        log.error("doAction - failed", x);
                        showErrorDialog("Failed to update incident.");
                    }
                }
            }

            protected UpdateConfirmPanel getDataPanel() {
                // The same panel is reused, so its text is cleared for each new dialog.
                if (dataPanel == null) {
                    dataPanel = new UpdateConfirmPanel("Please enter a comment.");
                }
                dataPanel.setTextAreaContent("");
                return dataPanel;
            }

            protected boolean confirm(IncidentUI[] incs) {
                // The dialog gets -1 for both option type and message type. The first option, OK,
                // is index 0, which equals JOptionPane.OK_OPTION.
                boolean ok = false;
                UpdateConfirmPanel panel = getDataPanel();
                Object[] options = { "OK", "Cancel" };
                int option =
                    DialogUtils.showDialog(GeneralView.this, panel, this.title,
                        -1, -1, null, options, panel.getInitialComponent());
                ok = (option == JOptionPane.OK_OPTION);

                return ok;
            }

            private void doUpdate(IncidentUI[] incs) throws Throwable {
                // One remote update per selected incident, in selection order and all with the
                // same comment. The first failure propagates and the remaining incidents are not
                // updated.
                assert (dataPanel != null);

                for (int i = 0; i < incs.length; i++) {

                    updateIncident(incs[i].getId(), actionType, null,
                        dataPanel.getTextAreaContent());
                }
            }

            public boolean checkApplicable(IncidentUI[] incs) {
                // Applicable when at least one incident qualifies; an empty selection gives false.
                boolean applicable = false;
                for (int i = 0; i < incs.length; i++) {
                    if (checkApplicable(incs[i])) {
                        applicable = true;
                        break;
                    }
                }
                return applicable;
            }

            public boolean checkApplicable(IncidentUI inc) {
                // Acknowledge needs an unacknowledged open incident and unacknowledge an
                // acknowledged open one; clear asks isClearable, reopen needs a cleared incident,
                // and escalate needs a count below Integer.MAX_VALUE. For example, an
                // acknowledged, open incident allows 11 but not 10. Codes without a rule, such as
                // comment and resolution edits, always apply.
                boolean applicable;
                switch (actionType) {

                case 10:
                    applicable = !inc.isAcked() && !inc.isCleared();
                    break;
                case 11:
                    applicable = inc.isAcked() && !inc.isCleared();
                    break;
                case 20:
                    applicable = inc.isClearable();
                    break;
                case 21:
                    applicable = inc.isCleared();
                    break;
                case 30:
                    applicable = inc.getEscalations().intValue() < Integer.MAX_VALUE;
                    break;
                case 31:
                    applicable = inc.getEscalations().intValue() > 0;
                    break;
                case 50:
                    applicable = inc.getParent() == null;
                    break;
                case 51:
                    applicable = inc.getParent() != null;
                    break;
                default:
                    applicable = true;
                }

                return applicable;
            }
        }


        /**
         * Offered in the File menu only for the SQL log plugin. It asks the plugin to repair its
         * tables and reports the outcome in the status line.
         */
        class RepairDatabaseAction extends AbstractAction {
            private static final long serialVersionUID = 5136224469383281111L;

            RepairDatabaseAction() {
                super("Repair database", LogViewerUtil.BLANK_ICON);
            }

            public void actionPerformed(ActionEvent e) {
                // The status changes to "Repairing..." before the call and back to "Ready" on
                // success.
                try {
                    updateStatus("Repairing...");

                    EventQuery query = new EventQuery();
                    query.command = "REPAIR_TABLES";
                    QueryResult result =
                        (QueryResult) getPluginValue(query);

                    if (result.hasException()) {
                        updateStatus("A remote exception has occured: "
                            + result.getException() + "; see log for details.");
                        log.warn("RepairDatabaseAction.actionPerformed", result.getException());
                    } else {
                        updateStatus("Ready");
                    }
                } catch (Exception exception) {
                    updateStatus("An exception has occured: "
                        + exception);
                    log.error("RepairDatabaseAction.actionPerformed", exception);
                }
            }

        }


        /**
         * Exports the table as CSV: a header of column names, then one line per row, with every
         * value in double quotes and separated by commas. Columns follow the current view order;
         * rows follow the model order.
         */
        private class FileSaveAsAction extends AbstractAction {
            private static final long serialVersionUID = 3570683718136875953L;

            private final Logger log =
                Logger.getLogger(FileSaveAsAction.class);

            public static final char CSV_SEPARATOR = ',';
            public static final char CSV_STRING_MARKER = '"';

            FileSaveAsAction() {
                super("Export...", new ImageIcon(FileSaveAsAction.class.getResource("/com/briberia/icontrol/web/images/shortcutIcons/save.gif")));
            }

            public void actionPerformed(ActionEvent e) {
                // A cancelled file choice returns null and nothing is written.
                File file = Util.chooseFile(GeneralView.this, ".csv", true);
                if (file == null)
                    return;

                if(log.isInfoEnabled())
                  log.info("FileSaveAsAction.actionPerformed - acquiring lock: tableModel");
  
            	// The model lock is held for the whole write so dynamic updates cannot change rows
            	// mid-export.
            	synchronized(tableModel) {
            		
                    try {
                    	writeResults(file);
                    } catch(Exception x) {
                        log.error("actionPerformed - failed", x);
                        showErrorDialog("Failed to save to file \""
                            + file.getAbsolutePath() + "\".");
                    }
                }
            }

            private void writeResults(File file) throws IOException {

                TableColumnModel colModel = table.getColumnModel();

                BufferedWriter writer = null;
                // The writer is always closed; a failure to close is only logged.
                try {
                    writer = new BufferedWriter(new FileWriter(file));
                    writer.write(buildHeaderString(colModel));

                    int rowCount = getEntryCount();
                    for (int row = 0; row < rowCount; row++) {
                        writer.write(buildRowString(colModel, row));
                    }
                    writer.flush();
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException x) {
                            log.warn("writeResults - failed to close - ignore", x);
                        }
                    }
                }
            }

            /**
             * Header names come from the model, one for each column in view order.
             */
            private String buildHeaderString(TableColumnModel colModel) {
                StringBuffer buf = new StringBuffer();
                char separator = CSV_SEPARATOR;
                char marker = CSV_STRING_MARKER;
                int colCount = colModel.getColumnCount();

                for (int i = 0; i < colCount; i++) {
                    if (i > 0) {
                        buf.append(separator);
                    }
                    int col = colModel.getColumn(i).getModelIndex();
                    buf.append(marker).append(tableModel.getColumnName(col))
                        .append(marker);
                }
                // The line break is written only when there is at least one column.
                if (buf.length() > 0) {
                    buf.append(Util.getLineSeparator());
                }
                return buf.toString();
            }

            private String buildRowString(TableColumnModel colModel, int row) {
                StringBuffer buf = new StringBuffer();
                int colCount = colModel.getColumnCount();

                for (int i = 0; i < colCount; i++) {
                    if (i > 0) {
                        buf.append(CSV_SEPARATOR);
                    }
                    buf.append(buildCellString(row, i));
                }

                if (log.isDebugEnabled()) {
                    log.debug("actionPerformed - writing: " + buf);
                }
                buf.append(Util.getLineSeparator());

                return buf.toString();
            }

            private String buildCellString(int row, int col) {
                // A null value gives an empty quoted cell. An exception writes a placeholder text
                // instead, so one bad cell does not stop the export.
                DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
                char marker = CSV_STRING_MARKER;
                StringBuffer buf = new StringBuffer();
                buf.append(marker);
                try {
                    String str = getStringValueAt(row, col, formatter);
                    if (str != null) {
                        buf.append(str);
                    }
                } catch (Exception x) {
                    log.error("buildCellString - failed - (" + row + "," + col
                        + ") - " + tableModel, x);
                    buf.append("??? exception ???");
                }
                buf.append(marker);
                return buf.toString();
            }
        }


        /**
         * Row popup of the main table. Besides the action items, it adds Filter on this value and
         * Search this value entries for the clicked column, built on that column's criteria
         * widgets.
         */
        private class RowPopupHandler extends MouseAdapter implements LogViewerUtil.PopupHandler {
            /* The table containing the rows. */
            private MainTable table;
            /* The default action, may be null. */
            private Action defaultAction;
            private Object[] popupItems;
            private boolean gsmLost;
            private FilterOnThisValueAction filterOnThisValueAction;
            private LogViewerUtil.SearchThisValueAction searchThisValueAction;

            public RowPopupHandler(MainTable table, Action defaultAction,
                Object[] items) {
                this.table = table;
                this.defaultAction = defaultAction;
                this.popupItems = items;
            }

            public void mouseClicked(MouseEvent e) {
                // While the GSM is lost every click is ignored.
                if (gsmLost)
                    return;

                LogViewerUtil.handleSelectionClick(table, this, e);

                // Check if the left mouse button had been clicked twice
                // and trigger the default action if one is defined.
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() >= 2
                    && defaultAction != null) {
                    defaultAction.actionPerformed(null);
                }
            }

            /**
             * A new popup is built on each show, so enablement follows the current selection and
             * connection state.
             */
            private JPopupMenu getPopup(MouseEvent e) {

                JPopupMenu popup = new JPopupMenu();

                if (popupItems != null && popupItems.length > 0) {

                    for (int i = 0; i < popupItems.length; i++) {
                        Object item = popupItems[i];
                        if (item instanceof Action) {
                            JMenuItem newItem = popup.add((Action) item);
                            boolean applicable = !gsmLost;
                            if (applicable
                                && item instanceof UpdateIncidentAction) {
                                UpdateIncidentAction updateAction =
                                    (UpdateIncidentAction) item;
                                IncidentUI[] incs =
                                    (table.getSelectedModelEntries());
                                applicable =
                                    updateAction.checkApplicable(incs);
                            }
                            newItem.setEnabled(applicable);
                        } else {
                            popup.add((Component) item);
                        }
                    }

                    // Add filter and search actions for the clicked column
                    if (table.getColumnCount() > 1) {

                        // The view column under the click's x position; its model index chooses
                        // the criteria widgets.
                        int col =
                            table.getColumnModel().getColumnIndexAtX(e.getX());

                        TableColumn tableColumn =
                            table.getColumnModel().getColumn(col);

                        int index = tableColumn.getModelIndex();
                        JComponent[] components = getRelatedComboBox(index);

                        // Columns without criteria widgets, such as State and Status, get no
                        // filter entries.
                        if (components != null) {
                            popup.addSeparator();

                            filterOnThisValueAction =
                                new FilterOnThisValueAction(table,
                                    components, searchAction);
                            filterOnThisValueAction.updatePopupMenu(col, popup);

                            // The search entry reuses the filter action together with Reset all
                            // and Search.
                            searchThisValueAction =
                                new LogViewerUtil.SearchThisValueAction(resetAllAction,
                                    filterOnThisValueAction, searchAction);
                            searchThisValueAction.updatePopupMenu(col, popup);
                        }

                    }

                }

                return popup;
            }

            public void showPopup(MouseEvent e) {
                // No popup appears without a selected row.
                if (table.getSelectedRowCount() > 0) {
                    JPopupMenu popup = getPopup(e);
                    popup.show(e.getComponent(), e.getX(), e.getY());
                }
            }

            /**
             * Sets whether the GSM connection has been lost.
             */
            public void setGSMLost(boolean lost) {
                this.gsmLost = lost;
            }
        }


        private class StopAction extends AbstractAction {
            private static final long serialVersionUID = 7690812514907297438L;

            private final Logger log =
                Logger.getLogger(StopAction.class);

            public StopAction() {
                super("Stop", new ImageIcon(StopAction.class.getResource("/com/briberia/icontrol/gsm/server/ui/images/STOP_up.png")));
            }

            public void actionPerformed(ActionEvent e) {
                // Only raises the stop flag; the query loop notices it before the next page.
                log.warn("actionPerformed - stopping the search");
                stopLoading();
                setStopEnabled(false);
            }
        }


    /**
     * Runs the current IncidentQuery and fills the table page by page, tracking completion to
     * drive the buttons. A successful run re-registers dynamic updates and reports the last record
     * to content listeners.
     */
    private class QueryAction extends AbstractAction
    {

      private static final long serialVersionUID = 2617286042373256225L;

      private final Logger log = Logger.getLogger(QueryAction.class);

      /**
       * Rows per page, read once when the action is created.
       */
      private final int defaultPageSize = LogViewerUtil.getDefaultPageSize();

      /**
       * Set by executeQuery, or created empty on first use. Paging never changes it, because
       * paging works on a copy.
       */
      private IncidentQuery currentQuery;

      /**
       * False after a query could not be built, so execute refuses to run.
       */
      private boolean valid = true;

      private boolean completed;


      public QueryAction()
      {
        super("Query");
      }

      public void actionPerformed(ActionEvent e)
      {
        execute();
      }

      /**
       * Marks the query as running, resets the stop flag and the formatter, pages the results in,
       * and reports errors in the status line. The finally block restores the buttons and progress
       * bar on every path, and combo presets are refreshed afterwards in all cases.
       */
      public boolean execute()
      {
        if(!isValid())
        {
          log.warn("actionPerformed - skipped invalid query");
          return(false);
        }

        boolean success = false;
        QueryResult result = null;

        log.warn("execute - "+currentQuery);

        try
        {
          setCompleted(false);
          setStopEnabled(true);
          shouldStop = false;
          // Reloads the timestamp format so a changed preference applies to the new results.
          table.timeRenderer.reloadFormatter();

          updateStatus("Searching...");

          result = doQuery();

          if(result == null)
          {
            log.error("actionPerformed - result is null");
          }
          else
          {
              //  check for exception
            Throwable x = result.getException();
            if(x != null)
            {
              String msg;
              if(x instanceof GSMDatabaseException)
              {
                  GSMDatabaseException dbx = (GSMDatabaseException)x;
                  msg = dbx.getExtraText();
              }
              else
              {
                  msg = "" + x;
              }
              updateStatus("A remote exception has occurred: " + msg);
              log.error("actionPerformed - remote exception", x);
            }
            else
            {
              success = true;
            }
          }
        }
        catch(Exception x)
        {
          log.error("actionPerformed - failed", x);
          updateStatus("An exception has occurred: " + x);
        }
        finally
        {
          setCompleted(true);
          setStopEnabled(false);
          LogViewerUtil.setProgressValue(progressBar, 0, 0);
          if(success)
          {
            updateRowsFoundStatus();
          }
        }

            //  update any combo box choices loaded from DB server
        loadComboPresets();

            //  register for new incidents and notify listeners of the latest one
        if(success)
        {
          registerEventConsumer();

          // result is the last page doQuery fetched, so the incident reported is the last row of
          // that page.
          List records = result.getResultList();
          if(!records.isEmpty())
          {
            Incident inc = (Incident)records.get(records.size()-1);
            notifyContentListeners(null, inc);
          }
        }

        return(success);
      }

      public boolean isCompleted()
      {
        return completed;
      }

      private void setCompleted(final boolean completed)
      {
        // Moves to the event dispatch thread, since the flag drives button states.
        if(SwingUtilities.isEventDispatchThread())
        {
          doSetCompleted(completed);
        }
        else  //  not EDT...
        {
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              doSetCompleted(completed);
            }
          });
        }
      }

      private void doSetCompleted(final boolean completed)
      {
        this.completed = completed;

        setStopEnabled(!completed);

        // Buttons are touched only while connected, so the disabled state set by handleConnection
        // on a lost connection is left alone.
        if(isGsmConnected())
        {
          searchGoButton.setEnabled(completed);
          refreshButton.setEnabled(completed);
          deleteButton.setEnabled(completed);
          fileSaveAsAction.setEnabled(completed);
          resetAllButton.setEnabled(completed);
        }
      }

      public boolean isValid()
      {
        return valid;
      }

      public void setValid(boolean valid)
      {
        this.valid = valid;
      }

      /**
       * The copy lets paging set row offsets without changing the stored query; getValue("query")
       * and registerEventConsumer also use copies.
       */
      private IncidentQuery getQueryClone() throws CloneNotSupportedException
      {
        return (IncidentQuery)getQuery().clone();
      }

      public IncidentQuery getQuery()
      {
        if(currentQuery == null)
        {
          currentQuery = new IncidentQuery();
        }
        return(currentQuery);
      }

      /**
       * A null query is accepted here; executeQuery marks it invalid.
       */
      public void setQuery(IncidentQuery query)
      {
        currentQuery = query;
      }

      private QueryResult doQuery() throws Exception
      {
               //  processes query in pages...
               //
               //  (1) need to get total row count
               //  (2) execute in pages
               //  (3) need to notify total row count
               //      after performing initial query
        QueryResult result = null;

            //  q is copy, keep current for page data
        IncidentQuery q = getQueryClone();

        if(log.isInfoEnabled())
        {
            log.info("doQuery - q: "+q);
        }

                 //  get total count first
        int total = -1;

        // A search by id skips the counting query, since at most one incident can match.
        if(q.id != null)
        {
                  //  incident ID is unique
            total = 1;
        }
        else
        {
                  //  perform counting query
            q.counting = true;

            // Counting query. total stays -1 when the reply is not a QueryResult or carries an
            // exception, and then no pages are fetched.
            Object value = getPluginValue(q);

            if(value instanceof QueryResult)
            {
                result = (QueryResult)value;

                if(result != null && !result.hasException())
                {
                     total = result.getTotalCount();
                }
            }
            else
            {
                log.warn("doQuery - unexpected result: "+value);
            }
        }

                 //  execute paged queries
        if(total > -1)
        {
                 q.counting = false;
                 q.firstRow = 0;
             tableModel.clearData();
                 // resultCount keeps the uncapped total for the status line, while paging stops at
                 // the cap.
                 resultCount = total;

                total = Math.min(LogViewerUtil.getMaxResults(), total);

                 // Progress runs from 0 to the capped total and advances to the end row of each
                 // page before that page is fetched.
                 LogViewerUtil.setProgressValue(progressBar, 0, total);

                 // Example with a page size of 100 and a total of 250: pages start at rows 0, 100
                 // and 200, with sizes 100, 100 and 50. The stop flag is checked before each page,
                 // and a null or failed page ends the loop, leaving that result for execute to
                 // report.
                 while((q.firstRow < total) &&
                       !isStopForced())
             {
                q.maxRows = getPageSize(q.firstRow, total);
                   if(q.maxRows < 1)
                   {
                      break;
                   }
                    //  next page
                   progressBar.setValue(q.firstRow + q.maxRows);

                   result = (QueryResult)getPluginValue(q);
                   if(result == null ||
                      result.hasException())
                   {
                      break;
                   }
                   // Each page is wrapped and appended; rows whose id is already present are
                   // skipped.
                   Collection data = asIncidentUIs(gsm, result.getResultList());

                   tableModel.addData(data);

                    //  ready for next page...
                    q.firstRow += q.maxRows;

         } //while

        }
            //  check if total changed
        int rowCount = getEntryCount();
        if(log.isDebugEnabled())
        {
           log.debug("doQuery - readjusting result count: "+resultCount+" vs "+rowCount);
        }
            // More rows than counted, for example after dynamic additions, raise resultCount to
            // the row count.
            if(resultCount < rowCount)
            {
               resultCount = rowCount;
            }
        return(result);
      }//doQuery

      /**
       * Rows for the page starting at currentRow: the smaller of the page size and what remains,
       * never negative. Zero ends the paging loop.
       */
      private int getPageSize(int currentRow, int total)
      {
        int remainder = total - currentRow;
        if(remainder < 0)
        {
            remainder = 0;
        }
        return(Math.min(defaultPageSize, remainder));
      }

    }  //QueryAction

  //QueryAction




    private class SearchAction extends AbstractAction
                               implements LogViewerUtil.QueryBuilder
    {

       private static final long serialVersionUID = -2931046502044840627L;

       private final Logger log = Logger.getLogger(SearchAction.class);

       /**
        * Builds the inclusion and exclusion queries from the criteria widgets and runs them
        * through queryAction; it also serves DeleteAction as its QueryBuilder.
        */
       public SearchAction()
       {
          super("Search", new ImageIcon(
                SearchAction.class.getResource("/com/briberia/icontrol/gsm/server/ui/images/GO_up.png")));
       }

       public void actionPerformed(ActionEvent e)
       {
          try
          {
             doSearch(e);
          }
          catch(RuntimeException x)
          {
             log.error("GeneralView.SearchAction.actionPerformed - failed", x);
          }
       }

       /**
        * The exclusion query is nested in the inclusion query's incidentQuery field, so the server
        * receives both sets of criteria in one request.
        */
       private void doSearch(ActionEvent e)
       {
          IncidentQuery q = (IncidentQuery)buildQuery();
          q.incidentQuery = (IncidentQuery)buildQueryExcl();
          executeQuery(q);
       }


       /**
        * Reads the inclusion widgets into a new IncidentQuery. A numeric id disables every other
        * criterion, and time ranges are read only when their state combo says "Yes". Any
        * validation failure writes a status message and returns null, which executeQuery treats as
        * invalid.
        */
       public BaseQuery buildQuery()
       {
           IncidentQuery query = new IncidentQuery();

           try
           {
              String text;

              text = LogViewerUtil.filterSearchField(idField);
              if(text != null)
              {
                  // A non-numeric id throws NumberFormatException, which the catch below reports
                  // as invalid criteria.
                  query.id = Integer.valueOf(text);
              }

                 //  only allow search by incident ID alone to disable other criteria
              if(query.id == null)
              {
                 query.summary = LogViewerUtil.filterSearchField(summaryField);
                 query.triggerURI = LogViewerUtil.filterSearchField(triggerField);

                 // One timestamp is taken per build, so every relative time is resolved against
                 // the same moment.
                 long now = System.currentTimeMillis();

                 query.startTimeMin = LogViewerUtil.filterSearchTime(startMinField, now);
                 query.startTimeMax = LogViewerUtil.filterSearchTime(startMaxField, now);

                 query.acked = getSelectedStateValue(ackCombo);
                 if(query.acked != null && query.acked.booleanValue())
                 {
                    query.ackTimeMin = LogViewerUtil.filterSearchTime(ackMinField, now);
                    query.ackTimeMax = LogViewerUtil.filterSearchTime(ackMaxField, now);
                 }

                 query.cleared = getSelectedStateValue(clearCombo);
                 if(query.cleared != null && query.cleared.booleanValue())
                 {
                    query.clearTimeMin = LogViewerUtil.filterSearchTime(clearMinField, now);
                    query.clearTimeMax = LogViewerUtil.filterSearchTime(clearMaxField, now);
                 }

                 query.resolved = getSelectedStateValue(resolvedTimeCombo);
                 if(query.resolved != null && query.resolved.booleanValue())
                 {
                    query.resolvedTimeMin = LogViewerUtil.filterSearchTime(resolvedTimeMinField, now);
                    query.resolvedTimeMax = LogViewerUtil.filterSearchTime(resolvedTimeMaxField, now);
                 }

                 query.escalations = LogViewerUtil.filterSearchNumber(escField);

                 Integer dur = LogViewerUtil.filterSearchNumber(durationField);
                 if(dur != null)
                 {
                    TimeUnit unit = (TimeUnit)timeUnitCombo.getSelectedItem();
                    // The typed number is scaled by the unit's millisecond multiple: 5 with a unit
                    // whose multiple is 60000 gives 300000.
                    long value = dur.intValue() * unit.getMilliMultiple();
                    query.duration = new Long(value);
                 }

                 query.subsIncluded = subCheck.isSelected();
              }// query.id == null
           }
           catch(Exception x)
           {
              if(x instanceof LogViewerUtil.ValidationException)
              {
                  updateStatus("Invalid search value: \"" + ((LogViewerUtil.ValidationException)x).getErrorValue() + "\"");
              }
              else
              {
                  updateStatus("Invalid search criteria.");
              }
              log.warn("buildQuery - invalid search: "+query, x);

              query = null;
           }
           return(query);
       }


       /**
        * Reads the exclusion widgets the same way buildQuery reads the inclusion ones; the result
        * is attached to the inclusion query.
        */
       public BaseQuery buildQueryExcl()
       {
           IncidentQuery query = new IncidentQuery();

           try
           {
              String text;

              text = LogViewerUtil.filterSearchField(idFieldExcl);
              if(text != null)
              {
                  query.id = Integer.valueOf(text);
              }

                 //  only allow search by incident ID alone to disable other criteria
              if(query.id == null)
              {
                 query.summary = LogViewerUtil.filterSearchField(summaryFieldExcl);
                 query.triggerURI = LogViewerUtil.filterSearchField(triggerFieldExcl);

                 long now = System.currentTimeMillis();

                 query.startTimeMin = LogViewerUtil.filterSearchTime(startMinFieldExcl, now);
                 query.startTimeMax = LogViewerUtil.filterSearchTime(startMaxFieldExcl, now);

                 query.acked = getSelectedStateValue(ackComboExcl);
                 if(query.acked != null && query.acked.booleanValue())
                 {
                    query.ackTimeMin = LogViewerUtil.filterSearchTime(ackMinFieldExcl, now);
                    query.ackTimeMax = LogViewerUtil.filterSearchTime(ackMaxFieldExcl, now);
                 }

                 query.cleared = getSelectedStateValue(clearComboExcl);
                 if(query.cleared != null && query.cleared.booleanValue())
                 {
                    query.clearTimeMin = LogViewerUtil.filterSearchTime(clearMinFieldExcl, now);
                    query.clearTimeMax = LogViewerUtil.filterSearchTime(clearMaxFieldExcl, now);
                 }

                 query.resolved = getSelectedStateValue(resolvedTimeComboExcl);
                 if(query.resolved != null && query.resolved.booleanValue())
                 {
                    query.resolvedTimeMin = LogViewerUtil.filterSearchTime(resolvedTimeMinFieldExcl, now);
                    query.resolvedTimeMax = LogViewerUtil.filterSearchTime(resolvedTimeMaxFieldExcl, now);
                 }

                 query.escalations = LogViewerUtil.filterSearchNumber(escFieldExcl);

                 Integer dur = LogViewerUtil.filterSearchNumber(durationFieldExcl);
                 if(dur != null)
                 {
                    TimeUnit unit = (TimeUnit)timeUnitComboExcl.getSelectedItem();
                    long value = dur.intValue() * unit.getMilliMultiple();
                    query.duration = new Long(value);
                 }

                 query.subsIncluded = subCheckExcl.isSelected();
              }// query.id == null
           }
           catch(Exception x)
           {
              if(x instanceof LogViewerUtil.ValidationException)
              {
                  updateStatus("Invalid search value: \"" + ((LogViewerUtil.ValidationException)x).getErrorValue() + "\"");
              }
              else
              {
                  updateStatus("Invalid search criteria.");
              }
              log.warn("buildQuery - invalid search: "+query, x);

              query = null;
           }
           return(query);
       }


       /**
        * The query is stored even when null, which marks the action invalid so later refreshes
        * skip it; only a valid query runs. Scripts reach this through setValue.
        */
       public boolean executeQuery(IncidentQuery q)
       {
          boolean success = false;
          queryAction.setQuery(q);
          queryAction.setValid(q != null);
          if(queryAction.isValid())
          {
             success = queryAction.execute();
          }
          return(success);
       }


       //  empty selection means no filter on this state
       private Boolean getSelectedStateValue(JComboBox selector)
       {
          Boolean result = null;
          Object item = selector.getSelectedItem();
          // "Yes" gives TRUE and "No" gives FALSE.
          if(! "".equals(item))
          {
              result = "Yes".equals(item);
          }
          return(result);
       }

    } //SearchAction


  
    /**
     * After a Yes/No confirmation, deletes from the database every incident matching the criteria
     * currently entered, rebuilt from the widgets rather than taken from the last query. On
     * success the supplied query action runs again so the table shows what is left.
     */
    public static class DeleteAction extends AbstractAction {
      private static final long serialVersionUID = 7424082125810067919L;
      private static final Logger log =
        Logger.getLogger(DeleteAction.class);

      private LogViewerUtil.QueryBuilder queryBuilder;
      private GSMServer gsm;
      private PluginHandle plugin;
      private ActionListener queryAction;
      private Component owner;
      private JLabel statusLabel;
      private LogViewerUtil.GSMLifeMonitor gsmMonitor;

      public DeleteAction(LogViewerUtil.QueryBuilder queryBuilder, 
                           GSMServer gsm,
                           PluginHandle plugin, 
                           ActionListener queryAction,
                           LogViewerUtil.GSMLifeMonitor gsmMonitor,
                           Component owner,
                           JLabel statusLabel) {
        super("Delete all", new ImageIcon(DeleteAction.class.getResource(
                        "/com/briberia/icontrol/gsm/server/ui/images/DELETE_up.png")));
        this.queryBuilder = queryBuilder;
        this.gsm = gsm;
        this.plugin = plugin;
        this.queryAction = queryAction;
        this.gsmMonitor = gsmMonitor;
        this.owner = owner;
        this.statusLabel = statusLabel;
      }

      public void actionPerformed(ActionEvent e) {
        // Goes ahead only on an explicit Yes. Any other answer returns without deleting.
        if (JOptionPane.YES_OPTION !=
              JOptionPane.showConfirmDialog(
                owner, 
                "Are you sure you want to delete the results of the current query from the database?",
                "Confirmation", JOptionPane.YES_NO_OPTION)) {
          return;
        }
        // A ConnectException is swallowed without any status; other failures are logged and shown
        // in the status line.
        try {
          doDelete(e);
        }
        catch(ConnectException x) {
        }
        catch(Exception x) {
          log.error("actionPerformed", x);
          updateStatus("An exception has occured: " +  x);
        }
      }

      protected void doDelete(ActionEvent e) throws Exception {
        updateStatus("Deleting...");
        // With a SearchAction builder, the exclusion criteria are attached too, as in a normal
        // search.
        BaseQuery query = queryBuilder.buildQuery();
        if (queryBuilder instanceof SearchAction) {
          ((IncidentQuery) query).incidentQuery = (IncidentQuery) ((SearchAction) queryBuilder).buildQueryExcl();
        }
        // The flag turns the query into a delete request.
        query.forDelete = true;
        Object value = LogViewerUtil.getPluginValue(gsm, plugin, query, gsmMonitor, owner);
        if (value instanceof QueryResult) {
          QueryResult result = (QueryResult) value;
          if (result.hasException()) {
            updateStatus(
              "A remote exception has occured: " + 
              result.getException() + "; see log for details.");
            log.warn("actionPerformed", result.getException());
          }
          else {
            log.warn("doDelete - deletions: " + result.getTotalCount());
            // Re-runs the query; with queryAction null, nothing is refreshed.
            if (queryAction != null) queryAction.actionPerformed(e);
          }
        }
      }

      private void updateStatus(final String str) {
        // Always posted to the event dispatch thread, whichever thread calls it.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            statusLabel.setText(str);
          }
        });
      }

    } // END OF DeleteAction

 // END OF DeleteAction


    class CopyToAllColumnAction extends AbstractAction {
      private static final long serialVersionUID = -2099416529167155155L;
      private final Logger log = Logger.getLogger(RemoveColumnAction.class);

      private int activeColumn = -1;
      private final JTable table;
      private List[] listOfComponents;

      public CopyToAllColumnAction(final JTable table, final List[] listOfComponents) {
        super("Copy to all criteria");
        this.table = table;
        this.listOfComponents = listOfComponents;
      }

      public int getActiveColumn() {
        return activeColumn;
      }

      public JMenuItem updatePopupMenu(final int col, final JPopupMenu menu) {
        JMenuItem item = null;
        if (col >= 0) {
          item = menu.add(this);
        }
        return item;
      }
        
      public void actionPerformed(final ActionEvent e) {
        try {
          doCopyToAllColumn(e);
        }
        catch(final RuntimeException x) {
          log.error("actionPerformed - failed", x);
        }
      }
        
      private void doCopyToAllColumn(final ActionEvent e) {
        if (log.isInfoEnabled()) {
          log.info("doCopyToAllColumn - " + getActiveColumn());
        }

        final int colCount = table.getModel().getColumnCount();
        final int rowCount = table.getRowCount();

        final int col = getActiveColumn();
        final int row = table.getSelectedRow();

        if (colCount > 1 && col < colCount && rowCount > 0 && row < rowCount) {
          for (int t = 0; t < colCount; t++) {
            Object value = null;
            value = table.getModel().getValueAt(row, t);

            int index = 0;
            switch(t)  {
              case 1 :
                LogViewerUtil.TimestampRenderer tr = new LogViewerUtil.TimestampRenderer();
                value = tr.getValue(value);
                break;
              case 2:
              case 4:
                tr = new LogViewerUtil.TimestampRenderer();
                value = tr.getValue(value);

                if (value != null && !((String)value).equals("") &&  listOfComponents[t] != null) {
                  ((JComboBox)listOfComponents[t].get(index)).setSelectedItem("Yes");
                }
                else {
                  ((JComboBox)listOfComponents[t].get(index)).setSelectedItem("No");
                }
                index ++;
                break;
              case 5 : 
                if (value != null &&  listOfComponents[t] != null) {
                  ((JComboBox)listOfComponents[t].get(index)).setSelectedItem(TimeUnit.SECONDS);
                }

                DurationRenderer dr = new DurationRenderer();
                value = dr.toSecondes(value);
                index ++;
                break;
              default:
                break;
            }

            if (value != null && listOfComponents[t] != null) {
              int n = listOfComponents[t].size();
              for (int z=index; z < n; z++) {
                if (listOfComponents[t].get(z) instanceof JComboBox)
                  ((JComboBox)listOfComponents[t].get(z)).setSelectedItem(value);

                if (listOfComponents[t].get(z) instanceof NumericField)
                  ((NumericField)listOfComponents[t].get(z)).setVal((Integer)value);
              }
            }
          }
        }
      }
    } // Copy to all criteria

 // Copy to all criteria





    public class FilterOnThisValueAction extends AbstractAction {
      private static final long serialVersionUID = -2099416529167155155L;
      private final Logger log = Logger.getLogger(RemoveColumnAction.class);

      private int activeColumn = -1;
      private final JTable table;
      private final JComponent [] components;

      private final Action searchAction;


      /**
       * components comes from getRelatedComboBox for the clicked column, and searchAction runs
       * right after the widgets are filled.
       */
      public FilterOnThisValueAction(final JTable table, final JComponent[] components, final Action searchAction) {
        super("Filter on this value");
        this.table = table;
        this.components = components;
        this.searchAction = searchAction;
      }

      public int getActiveColumn() {
        return activeColumn;
      }

      public void setActiveColumn(final int col) {
        this.activeColumn = col;
      }

      /**
       * col is a view column; a negative one adds no entry.
       */
      public JMenuItem updatePopupMenu(final int col, final JPopupMenu menu) {
        JMenuItem item = null;
        if (col >= 0) {
          setActiveColumn(col);
          item = menu.add(this);
        }
        return item;
      }
        
      public void actionPerformed(final ActionEvent e) {
        // Fills the criteria from the selected row, then runs Search with the same event.
        try {
          doFilter();
          searchAction.actionPerformed(e);
        }
        catch(final RuntimeException x) {
          log.error("actionPerformed - failed", x);
        }
      }
        
      /**
       * Reads the selected row's value in the active column. Timestamps are turned into text by
       * the column's renderer and durations into seconds.
       */
      private void doFilter() {
        if (log.isInfoEnabled()) {
          log.info("doFilter - " + getActiveColumn());
        }

        TableColumnModel model = table.getColumnModel();
        final int colCount = model.getColumnCount();
        final int rowCount = table.getRowCount();

        final int col = getActiveColumn();
        final int row = table.getSelectedRow();
          
        if (colCount > 1 && col >= 0 && col < colCount && rowCount > 0 && row >= 0 && row < rowCount) {
          TableCellRenderer colRenderer = (TableCellRenderer)table.getColumnModel().getColumn(col).getCellRenderer();
          final int modelColNum = table.getColumnModel().getColumn(col).getModelIndex();
          Object value = table.getModel().getValueAt(row, modelColNum);
          if (colRenderer instanceof LogViewerUtil.TimestampRenderer) {
              value = ((LogViewerUtil.TimestampRenderer)colRenderer).getValue(value);
          }
          else if (colRenderer instanceof DurationRenderer) {
             value = ((DurationRenderer)colRenderer).toSecondes(value);
          }
          
          int index = 0;
          // For Acknowledged, Resolved and Cleared, the first widget is the state combo: "Yes"
          // when the row has a time, "No" otherwise. For Duration the first widget is the unit
          // combo, set to seconds. Every remaining widget then receives the same value, so a time
          // filter's min and max both become the row's time.
          switch (modelColNum) {
            case 2:
            case 4:
            case 3: 
              if (value != null && !((String)value).equals("")) {
                ((JComboBox)components[index]).setSelectedItem("Yes");
              }
              else {
                ((JComboBox)components[index]).setSelectedItem("No");
              }
              index++;
              break;
            case 5:
              if (value != null) {
                ((JComboBox)components[index]).setSelectedItem(TimeUnit.SECONDS);
              }
              index++;
              break;
          }

          // A missing value stops here, leaving the state combo on "No" and its ranges untouched.
          if (value == null) return;

          for (int t=index; t < components.length; t++) {
            if (components[t] instanceof JComboBox)
              ((JComboBox)components[t]).setSelectedItem(value);

            if (components[t] instanceof NumericField)
              ((NumericField)components[t]).setVal((Integer)value);
            else if (components[t] instanceof JTextField)
              ((JTextField)components[t]).setText(String.valueOf(value));
          }
        }
      }
    } // Filter on this value

 // Filter on this value





    class RemoveColumnAction extends AbstractAction {
      private static final long serialVersionUID = -2099416529167155155L;
      private final Logger log = Logger.getLogger(RemoveColumnAction.class);

      private int activeColumn = -1;
      private final JTable table;

      public RemoveColumnAction(final JTable table) {
        super("Remove column from view");
        this.table = table;
      }

      public int getActiveColumn() {
        return activeColumn;
      }

      /**
       * The menu text names the column, for example: Remove "Started" column from view.
       */
      public void setActiveColumn(final int col) {
        activeColumn = col;
        final StringBuffer buf = new StringBuffer("Remove \"");
        buf.append(table.getColumnModel().getColumn(col).getHeaderValue());
        buf.append("\" column from view");
        super.putValue(Action.NAME, buf.toString());
      }

      public JMenuItem updatePopupMenu(final int col, final JPopupMenu menu) {
        JMenuItem item = null;
        if (col >= 0) {
          setActiveColumn(col);
          item = menu.add(this);
        }
        return item;
      }
        
      public void actionPerformed(final ActionEvent e) {
        try {
          doRemoveColumn();
        }
        catch(final RuntimeException x) {
          log.error("actionPerformed - failed", x);
        }
      }
        
      private void doRemoveColumn() {
        if (log.isInfoEnabled()) {
          log.info("doRemoveColumn - " + getActiveColumn());
        }

        final TableColumnModel colModel = table.getColumnModel();
        final int n = colModel.getColumnCount();
          
        final int col = getActiveColumn();
        // The last remaining column is never removed.
        if (n > 1 && col >= 0 && col < n) {
          final TableColumn column = colModel.getColumn(col);
          colModel.removeColumn(column);
        }
      }
    }


    /**
     * Header popup: removes the clicked column (only while more than one is shown) and offers a
     * submenu that adds missing columns or a custom timestamp column.
     */
    private class ColumnPopupHandler extends MouseAdapter {
      private RemoveColumnAction
      removeColumnAction = new RemoveColumnAction(table);

      public void mouseClicked(final MouseEvent e) {
        // Only right-clicks open the menu.
        if (SwingUtilities.isRightMouseButton(e)) showPopup(e);
      }
        
      private void showPopup(final MouseEvent e) {
        final JPopupMenu popup = new JPopupMenu();
        if (table.getColumnCount() > 1) {
          final int col =
            table.getColumnModel().getColumnIndexAtX(e.getX());
          removeColumnAction.updatePopupMenu(col, popup);
        }
        popup.add(createAddColumnMenu());
        popup.show(e.getComponent(), e.getX(), e.getY());
      }

      /**
       * Lists each fixed column not in view; "All" is enabled only when at least one is missing.
       * Custom Timestamp opens the timezone column chooser, which adds columns through
       * TimeZoneColumnImpl.
       */
      private JMenu createAddColumnMenu() {
        final JMenu menu = new JMenu("Add other columns");
        final Collection visibleCols =
          table.getVisibleColumnIndices();
        final AddColumnAction addAll = 
          new AddColumnAction(table, "All", -1);
        addAll.setEnabled(false);
        menu.add(addAll);
        menu.addSeparator();
        for (int i = 0; i < 11; i++) {
          final Integer index = new Integer(i);
          if (!visibleCols.contains(index)) {
            addAll.setEnabled(true);
            final int col = index.intValue();
            final String name = tableModel.getColumnName(col);
            menu.add(new AddColumnAction(table, name, col));
          }
        }
        menu.addSeparator();
        menu.add("Custom Timestamp").addActionListener(
            new LogViewerUtil.CustomTimestampAction
              (tableModel.getBaseColumnName(), GeneralView.this, 
                                               new TimeZoneColumnImpl()));
        return menu;
      }
    }


    private class TableMouseHandler extends MouseAdapter {
      public void mouseClicked(final MouseEvent e) {
        // Only single clicks count. When handleSelectionClick returns true, the clicked row's
        // id/uri map is fired as a "selection" change; a click outside the rows does nothing.
        if (e.getClickCount() != 1) return;
        if (LogViewerUtil.handleSelectionClick(table, rowPopupHandler, e)) {
           final int row = table.rowAtPoint(e.getPoint());
           if (row >= 0) {
             final Object newValue = adaptValueObjectAt(row);
             if (newValue != null) {
               tableChangeSupport.
               fireContentChange
               ("selection", null, newValue);
             }
           }
        }
      }
    }

} //class GeneralView


    /**
     * Window for incident templates. It lists every descriptor in the GSM alarm tree that
     * IncidentHelper recognises as an incident trigger and lets the user add, edit, rename and
     * remove them. Remote calls for edit, rename, remove and refresh go through foxtrot's
     * Worker.post, which runs them off the event dispatch thread while that thread keeps serving
     * events; adding instantiates its plugin directly.
     */
    public static class TemplateManager {

        /**
         * Orders descriptors by their string form, treating null as the empty string. As the
         * TreeMap comparator in getFolderConfig, it lists templates alphabetically and keeps only
         * one entry per distinct string.
         */
        private static class DescriptorComparator implements Comparator {
            private static final String EMPTY = "";

            public int compare(Object o1, Object o2) {
                String s1 = (o1 != null) ? o1.toString() : EMPTY;
                String s2 = (o2 != null) ? o2.toString() : EMPTY;
                int result;
                if (s1 == null) {
                    result = 1;
                } else if (s2 == null) {
                    result = -1;
                } else {
                    result = s1.compareTo(s2);
                }
                return result;
            }
        }




    private final GSMServer gsm;

    /**
     * Host address shown in the window title.
     */
    private InetAddress address;

    /**
     * Log plugin that receives the rename command for incident records.
     */
    private PluginHandle logPlugin;


    private DescriptorComparator comparator;


    private Container content;

    /**
     * Table listing the templates; rebuilt by each createContentPane and reset by refreshTable.
     */
    private VirtualAlarmDecomposition subTable;

    /**
     * Created once, on the first showDialog, and reused; terminate disposes it.
     */
    private JFrame topDialog;


    public TemplateManager(final GSMServer gsm, InetAddress address, 
                           PluginHandle logPlugin) {
      this.gsm = gsm;
      this.address = address;
      this.logPlugin = logPlugin;
    }



    /**
     * Must run on the event dispatch thread. A visible window only gets focus; a hidden one is
     * rebuilt with fresh template data and shown again. Closing hides the window, and terminate
     * disposes it.
     */
    public synchronized void showDialog(
      final Frame owner) throws RemoteException {
      assert EventQueue.isDispatchThread();
      final String title = "Incident Templates - " + address;
      if (topDialog == null) {
        topDialog = new JFrame(title);
        topDialog.setIconImage(owner.getIconImage());
      }
      if (topDialog.isVisible()) topDialog.requestFocus();
      else {
        // The content pane is rebuilt only when the frame is not already showing.
        createContentPane();
        topDialog.setContentPane(content);
        topDialog.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        topDialog.setResizable(true);
        topDialog.pack();
        topDialog.setLocationRelativeTo(owner);
        topDialog.setVisible(true);
      }
    }


    /**
     * Disposes the window so the next showDialog builds a new one.
     */
    public void terminate() {
      if (topDialog != null) {
        topDialog.dispose();
        topDialog = null;
      }
    }


    private void showError(final String msg) {
      DialogUtils.showError(topDialog, msg);
    }


        /**
         * Fetches the template table from the server synchronously, which is why it may throw
         * RemoteException, and lays it out above the five buttons.
         */
        private synchronized void createContentPane() throws RemoteException {
            assert EventQueue.isDispatchThread();
            subTable = createSubTable();
            JPanel tablePanel = new JPanel(new BorderLayout());
            tablePanel.add(new JLabel("Incident templates"), BorderLayout.NORTH);
            tablePanel.add(subTable, BorderLayout.CENTER);
            tablePanel.setBorder(BorderFactory.createEmptyBorder(5, 15, 5, 15));

            JButton addButton = new JButton("Add...");
            addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    processAdd();
                }
            });
            JButton editButton = new JButton("Edit...");
            editButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    processEdit();
                }
            });
            JButton renameButton = new JButton("Rename...");
            renameButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    processRename();
                }
            });
            JButton removeButton = new JButton("Remove");
            removeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    processRemove();
                }
            });
            JButton refreshButton = new JButton("Refresh");
            refreshButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    refreshTable();
                }
            });

            JPanel buttonPanel = new JPanel(new FlowLayout());
            buttonPanel.add(addButton);
            buttonPanel.add(editButton);
            buttonPanel.add(renameButton);
            buttonPanel.add(removeButton);
            buttonPanel.add(refreshButton);

            content = new JPanel(new BorderLayout());
            content.add(tablePanel, BorderLayout.CENTER);
            content.add(buttonPanel, BorderLayout.SOUTH);
        }


        private JDialog createBuilderDialog() {
            String title = "Incident template configuration";
            // Modal, so setVisible in showBuilder blocks until the builder is closed.
            JDialog dialog = new JDialog(topDialog, title, true /*modal*/);
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

            return dialog;
        }


        private void processAdd() {
            // Instantiates a new trigger plugin on the server and opens the builder on it as
            // unsaved.
            try {
                PluginDescriptor desc = IncidentHelper.getTriggerPluginDescriptor();
                PluginHandle handle = gsm.instantiatePlugin(desc);
                showBuilder(handle, false);
            } catch (RemoteException x) {
                log.error("processAdd - failed", x);
                String msg = "Failed to create incident template.";
                showError(msg);
            }
        }


        private void processEdit() {
            // Looks up the provider plugin of the single selected template off the event dispatch
            // thread, then opens the builder as already saved.
            final AlarmDescriptor desc = getOneSelectionValidated();
            if (desc == null) {
                return;
            }
            try {
                Object result = Worker.post(new Task() {
                    public Object run() throws Exception {
                        PluginHandle handle = gsm.getAlarmProviderPlugin(desc);
                        return handle;
                    }
                });
                PluginHandle handle = (PluginHandle) result;
                showBuilder(handle, true);
            } catch (Exception x) {
                log.error("processEdit - failed", x);
                String msg = "Failed to open incident template.";
                showError(msg);
            }
        }


        /**
         * The builder dialog is modal, so the code after setVisible runs only once it is closed;
         * the table is refreshed when the panel reports an applied update.
         */
        private void showBuilder(PluginHandle handle, boolean alreadySaved) throws RemoteException {
            JDialog dialog = createBuilderDialog();
            final VirtualAlarmBuilderPanel panel = //
            new VirtualAlarmBuilderPanel(dialog, gsm, handle, alreadySaved, true);
            dialog.setContentPane(panel);
            dialog.setResizable(true);
            dialog.pack();
            dialog.setLocationRelativeTo(null); // centers dialog on screen
            dialog.setVisible(true);
            dialog.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    panel.clean();
                }
            });
            if (panel.isUpdateApplied()) {
                refreshTable();
            }
        }


        /**
         * Rename flow: one validated selection, a prompt for a valid new name, the existing plugin
         * fetched off the event dispatch thread, then doRename. The table is refreshed after any
         * rename attempt, and errors show the failure's message or a default text.
         */
        protected void processRename() {
            final AlarmDescriptor desc = getOneSelectionValidated();
            if (desc == null) {
                return;
            }
            String oldName = desc.getFriendlyName(null);
            String newName = promptNewName(oldName);
            if (newName == null) {
                return;
            }

            PluginHandle oldPlugin = null;
            Throwable error = null;
            try {
                oldPlugin = (PluginHandle) Worker.post(new Task() {
                    public Object run() throws Exception {
                        return (Object) gsm.getAlarmProviderPlugin(desc);
                    }
                });
            } catch (Exception x) {
                error = x;
                log.warn("processRename - failed to get VirtualAlarmPlugin", x);
            }
            if (oldPlugin != null && error == null) {
                try {
                    doRename(oldPlugin, desc, newName);
                } catch (Exception x) {
                    log.warn("processRename - failed to rename template", x);
                    error = (x.getCause() == null) ? x : x.getCause();
                    String msg = x.getMessage();
                    if (msg == null) {
                        msg = "Failed to rename template.";
                    }
                    showError(msg);
                }
                refreshTable();
            } else {
                showError("Failed to retrieve existing template.");
            }
        }


        /**
         * Renames by copying. The old plugin's configuration is read, given the new name and used
         * to create a new trigger plugin; incident records are then moved to the new template and
         * the old plugin is destroyed. If moving the records fails, the new plugin is destroyed
         * and the failure rethrown, leaving the old template in place. Failures are wrapped in
         * RuntimeException with a message for the dialog.
         */
        private void doRename(PluginHandle oldPlugin, AlarmDescriptor oldDesc, String newName) //
        throws RuntimeException {
            Throwable error;
            final VirtualAlarmPluginUIFactory.Config config;
            try {
                assert oldPlugin != null;
                config = (VirtualAlarmPluginUIFactory.Config) //
                LogViewerUtil.getPluginValue(gsm, oldPlugin, null);
                assert config != null;
            } catch (Throwable x) {
                error = x;
                String msg = "The chosen template does not exist.";
                throw new RuntimeException(msg, error);
            }
            PluginHandle newPlugin;
            try {
                config.name = newName;
                newPlugin = (PluginHandle) Worker.post(new Task() {
                    public Object run() throws Exception {
                        PluginHandle handle = IncidentHelper.createTriggerPlugin(gsm, config);
                        return handle;
                    }
                });
                assert newPlugin != null;
            } catch (Throwable x) {
                error = x;
                String msg = "Failed to create template copy.";
                throw new RuntimeException(msg, error);
            }
            try {
                doRenameDataRecords(newPlugin, oldDesc);
                // doDestroyPlugin never throws, so only a failure in doRenameDataRecords triggers
                // the rollback below.
                doDestroyPlugin(oldPlugin);
            } catch (RuntimeException x) {
                log.warn("doRename - failed - doing rollback", x);
                doDestroyPlugin(newPlugin);
                throw x;
            }
        }


        /**
         * Asks the new plugin for its descriptor URI, then sends a RENAME_TEMPLATE command to the
         * log plugin with the old trigger URI and an example incident whose source is the new URI.
         * Any failure, including an exception carried in the result, becomes a RuntimeException.
         */
        private void doRenameDataRecords(PluginHandle newPlugin, AlarmDescriptor oldDesc) //
        throws RuntimeException {
            Throwable error;
            URI uri;
            try {
                Object obj = LogViewerUtil.getPluginValue(gsm, newPlugin, "descriptor", null, topDialog);
                uri = ((AlarmDescriptor) obj).getURI();
            } catch (Throwable x) {
                error = x;
                String msg = "Failed to determine template's URI.";
                throw new RuntimeException(msg, error);
            }
            IncidentQuery q = new IncidentQuery();
            q.command = "RENAME_TEMPLATE";
            q.triggerURI = oldDesc.getURI().toString();
            q.example = new Incident();
            q.example.setSource(uri.toString().trim());
            final IncidentQuery query = q;

            QueryResult result;
            try {
                result = (QueryResult) LogViewerUtil.getPluginValue( //
                gsm, logPlugin, query, null, topDialog);
                assert result != null;
            } catch (Throwable x) {
                error = x;
                String msg = "Failed to perform template update.";
                throw new RuntimeException(msg, error);
            }
            if (result.hasException()) {
                error = result.getException();
                String msg = "Failed to update related database records.";
                throw new RuntimeException(msg, error);
            }
        }


        /**
         * Destroys the plugin off the event dispatch thread; failures are only logged.
         */
        private void doDestroyPlugin(PluginHandle plugin) {
            try {
                final PluginHandle _plugin = plugin;
                Worker.post(new Task() {
                    public Object run() throws Exception {
                        gsm.destroyPlugin(_plugin);
                        return null;
                    }
                });
            } catch (Exception x) {
                log.warn("doDestroyPlugin - failed to destroy " + plugin, x);
            }
        }


        /**
         * Builds a form with the warning lines, the current name (read-only) and an empty field
         * for the new name.
         */
        private String promptNewName(String oldName) {
            String warning = "Warning: Changing the incident template's name will\n" + //
            "also update all incidents that use the template.\n" + //
            "Note: Archived incidents will not be updated.";

            JTextField newField = new JTextField(15);
            JTextField oldField = new JTextField(15);
            oldField.setEditable(false);
            oldField.setText(oldName);

            JPanel panel = new JPanel(new GridBagLayout());

            GridBagConstraints cons = new GridBagConstraints();

            cons.anchor = GridBagConstraints.CENTER;
            cons.gridwidth = GridBagConstraints.REMAINDER;
            cons.gridy = 0;
            String[] lines = StringUtils.split(warning, '\n');
            for (int i = 0; i < lines.length; i++) {
                JLabel label = new JLabel(lines[i]);
                panel.add(label, cons);
                cons.gridy++;
            }
            panel.add(Box.createVerticalStrut(20));
            cons.anchor = GridBagConstraints.EAST;
            cons.gridy++;
            cons.gridwidth = 1;
            panel.add(new JLabel("Current name: "), cons);
            cons.gridwidth = GridBagConstraints.REMAINDER;
            cons.anchor = GridBagConstraints.WEST;
            panel.add(oldField, cons);
            cons.gridy++;
            panel.add(Box.createVerticalStrut(5));
            cons.anchor = GridBagConstraints.EAST;
            cons.gridy++;
            cons.gridwidth = 1;
            panel.add(new JLabel("New name: "), cons);
            cons.gridwidth = GridBagConstraints.REMAINDER;
            cons.anchor = GridBagConstraints.WEST;
            panel.add(newField, cons);

            return getValidNameWithDialog(panel, newField, oldName);
        }


        /**
         * Repeats the dialog until the user confirms an acceptable name or gives any other answer,
         * which returns null. The trimmed name must be non-empty, must differ from the old name
         * and must parse as a URI; "my template" fails the URI check because of the space.
         */
        private String getValidNameWithDialog(JPanel panel, JTextField newField, String oldName) {
            String newName = null;
            for (String name; true; newName = null) {
                newField.selectAll();
                int choice = DialogUtils.showDialog(topDialog, panel, //
                "Renaming an incident template", JOptionPane.OK_CANCEL_OPTION, //
                JOptionPane.PLAIN_MESSAGE, null, null, null);
                if (choice != JOptionPane.OK_OPTION) {
                    break;
                }
                name = StringUtils.trimToEmpty(newField.getText());
                if (name.length() < 1) {
                    DialogUtils.showError(newField, "The new name is empty.");
                    // The field is refilled with the trimmed text before the dialog is shown
                    // again.
                    newField.setText(name); // trim
                    continue;
                }
                if (StringUtils.equals(oldName, name)) {
                    String msg = "The new name is identical to the current name.";
                    DialogUtils.showError(newField, msg);
                    continue;
                }
                try {
                    new URI(name);
                } catch (URISyntaxException x) {
                    String msg = "The new name contains illegal characters.";
                    DialogUtils.showError(newField, msg);
                    continue;
                }
                if (name != null) {
                    newName = name;
                    break;
                }
                DialogUtils.showError(newField, "Invalid name.");
                // no breakout
            }
            return newName;
        }


        /**
         * Non-template selections are set to null in place and skipped; when none are left a
         * message is shown. After confirmation the removal runs off the event dispatch thread, and
         * zero removed entries produce a warning instead of a refresh.
         */
        private void processRemove() {
            final AlarmDescriptor[] descs;
            synchronized (subTable) {
                descs = subTable.getSelectedDescriptors();
            }
            boolean none = true;
            if (descs != null && descs.length > 0) {
                for (int i = 0; i < descs.length; i++) {
                    if (!IncidentHelper.detectIncidentTrigger(descs[i])) {
                        descs[i] = null;
                    } else {
                        none = false;
                    }
                }
            }
            if (none) {
                showNoSelectionMessage();
                return;
            }
            final String msg = "Remove the selected incident templates?";
            int choice = DialogUtils.showConfirmation(topDialog, msg, JOptionPane.OK_CANCEL_OPTION);
            if (choice == JOptionPane.OK_OPTION) {
                try {
                    Object obj = Worker.post(new Task() {
                        public Object run() throws Exception {
                            int count = doRemove(descs);
                            return new Integer(count);
                        }
                    });
                    int count = ((Integer) obj).intValue();
                    if (count > 0) {
                        refreshTable();
                    } else {
                        String msg2 = "No entry was removed.\n" + //
                        "Make sure you have selected a template.";
                        DialogUtils.showWarning(topDialog, msg2);
                    }
                } catch (Exception x) {
                    log.error("processRemove - failed", x);
                    String msg2 = "Failed to remove incident template.";
                    showError(msg2);
                }
            }
        }


        /**
         * Runs inside Worker.post. Each descriptor is checked again and destroyed only when it has
         * a provider plugin and is still recognised as a template.
         */
        private int doRemove(AlarmDescriptor[] descs) throws RemoteException {
            int count = 0;
            for (int i = 0; i < descs.length; i++) {
                if (descs[i] != null) {
                    PluginHandle handle = gsm.getAlarmProviderPlugin(descs[i]);
                    boolean legit = IncidentHelper.detectIncidentTrigger(descs[i]);
                    if (handle != null && legit) {
                        gsm.destroyPlugin(handle);
                        count++;
                    } else {
                        log.warn("removeTemplate - skipped invalid entry: " + //
                        descs[i] + ", " + handle + ", " + legit);
                    }
                }
            }
            return count;
        }


        /**
         * More than one selection shows an error and gives null; no selection gives null silently.
         */
        private AlarmDescriptor getOneSelection() {
            AlarmDescriptor[] selections = subTable.getSelectedDescriptors();
            if (selections != null && selections.length > 1) {
                String msg = "Multiple entries have been selected.\n" + //
                "Only one entry may be edited or renamed at a time.";
                showError(msg);
                return null;
            }
            AlarmDescriptor desc = null;
            if (selections != null && selections.length > 0) {
                desc = selections[0];
            }
            return desc;
        }


        /**
         * Also rejects a single selection that is not an incident template.
         */
        private AlarmDescriptor getOneSelectionValidated() {
            AlarmDescriptor desc = getOneSelection();
            if (desc == null || !IncidentHelper.detectIncidentTrigger(desc)) {
                showNoSelectionMessage();
                desc = null;
            }
            return desc;
        }


        private void showNoSelectionMessage() {
            showError("No template entry selected.");
        }


        /**
         * Lists the templates from the current alarm tree.
         */
        private VirtualAlarmDecomposition createSubTable() throws RemoteException {
            VirtualAlarmDecomposition subTable //
            = new VirtualAlarmDecomposition(gsm, getFolderConfig());
            setupSubTable(subTable);
            return subTable;
        }


        /**
         * Hides columns 2, 3, 5 and 6 and sets widths; refreshTable calls it again after each
         * reset.
         */
        private static void setupSubTable(VirtualAlarmDecomposition subTable) {
            int[] cols = { 2, 3, 5, 6 };
            subTable.setPreferredSize(new Dimension(500, 200));
            subTable.hideColumns(cols);
            subTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            subTable.setColumnWidth(0, 190);
            subTable.setColumnWidth(1, 10);
            subTable.setColumnWidth(4, 300);
        }


        /**
         * Reads the templates off the event dispatch thread, then resets the table under its lock;
         * a failure shows an error.
         */
        private void refreshTable() {
            try {
                VirtualAlarmPluginUIFactory.Config config = //
                (VirtualAlarmPluginUIFactory.Config) //

                Worker.post(new Task() {
                    public Object run() throws Exception {
                        return getFolderConfig();
                    }
                });
                synchronized (subTable) {
                    subTable.reset(config);
                    setupSubTable(subTable);
                }
            } catch (Exception x) {
                log.error("refreshSubTable - table reset failed", x);
                String msg = "Failed to reload template table.";
                showError(msg);
            }
        }


        /**
         * Walks the whole alarm tree from its root, one remote call per folder, collecting
         * template descriptors into a map sorted by DescriptorComparator.
         */
        private VirtualAlarmPluginUIFactory.Config getFolderConfig() //
        throws RemoteException {
            AlarmFolder folder = gsm.getTreeRoot();
            VirtualAlarmPluginUIFactory.Config config //
            = new VirtualAlarmPluginUIFactory.Config();
            config.subAlarms = new TreeMap(getComparator());
            fetchTemplateEntries(folder, config.subAlarms);
            return config;
        }


        private void fetchTemplateEntries(AlarmFolder folder, Map subs) //
        throws RemoteException {
            // The map values are placeholders; only the keys matter.
            Integer dummy = new Integer(0);
            Object[] children = gsm.getChildrenOf(folder);
            for (int i = 0; i < children.length; i++) {
                AlarmDescriptor desc;
                Object node = children[i];
                if (node instanceof AlarmDescriptor) {
                    desc = (AlarmDescriptor) node;
                    if (IncidentHelper.detectIncidentTrigger(desc)) {
                        subs.put(node, dummy);
                    }
                } else if (node instanceof AlarmFolder) {
                    // Folders are searched depth-first.
                    fetchTemplateEntries((AlarmFolder) node, subs);
                }
            }
        }


        private DescriptorComparator getComparator() {
            if (comparator == null) {
                comparator = new DescriptorComparator();
            }
            return comparator;
        }
    }


    /**
     * Top-level window around a GeneralView. Its title carries the GSM host address, and its File
     * menu holds properties, preferences, templates, export, repair and clear entries; closing it
     * cleans up the view. Menu items that need the GSM are collected so handleGSMPresence can
     * enable or disable them together.
     */
    private class ViewerFrame extends JFrame {

        private static final long serialVersionUID = 8321961008964162188L;
        private final Logger log = Logger.getLogger(ViewerFrame.class);

        public ViewerFrame(final PluginUIRoleObject uiObject, GeneralView view) {
            super("Incident Viewer");
            if (log.isInfoEnabled()) {
                log.info("setup - " + uiObject);
            }
            ServiceItem serviceItem = uiObject.serviceItem;
            final GSMServer gsm = (GSMServer) serviceItem.service;
            address = LogViewerUtil.getServiceHostAddress(serviceItem);
            setTitle("Incident Viewer - " + address);
            viewerComponent = view;

            // Cleanup runs on windowClosing, so it happens whenever the user closes the window.
            this.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    viewerComponent.cleanup();
                }
            });

            JMenuItem propsItem = LogViewerUtil.createLogPropertiesMenuItem( //
            gsm, pluginHandle, uiObject, this);
            JMenuItem prefsItem = LogViewerUtil.createPreferencesMenuItem(this);
            JMenuItem exportItem = LogViewerUtil.createFileSaveMenuItem(viewerComponent.fileSaveAsAction);
            JMenuItem clearDbItem = LogViewerUtil.createClearDataMenuItem( //
            gsm, pluginHandle, this);
            JMenuItem repairItem = null;
            // The repair item exists only for the SQL log plugin; for any other plugin it stays
            // null and addMenuItem skips it.
            if (pluginHandle.isA("com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin")) {
                repairItem = LogViewerUtil.createRepairDatabaseMenuItem(viewerComponent.new RepairDatabaseAction());
            }

            final JMenuBar menuBar = new JMenuBar();
            final JMenu menu = LogViewerUtil.createFileMenu();

            addMenuItem(menu, propsItem, true);
            addMenuItem(menu, prefsItem, false);
            menu.addSeparator();

            JMenuItem templateItem = createTemplateMenuItem(gsm);
            addMenuItem(menu, templateItem, true);

            menu.addSeparator();
            addMenuItem(menu, exportItem, false);
            addMenuItem(menu, repairItem, true);
            addMenuItem(menu, clearDbItem, true);

            menuBar.add(menu);
            this.setJMenuBar(menuBar);
            this.getContentPane().add(viewerComponent);
            this.pack();
        }

        private JMenuItem createTemplateMenuItem(GSMServer gsm) {
            String label = "Incident templates...";
            JMenuItem item = new JMenuItem(label, LogViewerUtil.BLANK_ICON);

            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    // The manager is created on first use; when none is available, the click does
                    // nothing.
                    TemplateManager mgr = viewerComponent.getTemplateMgr();
                    if (mgr == null) {
                        return;
                    }
                    try {
                        mgr.showDialog(ViewerFrame.this);
                    } catch (RemoteException x) {
                        log.error("actionPerformed - ", x);
                        String msg = "Failed to retrieve template data.";
                        DialogUtils.showError(ViewerFrame.this, msg);
                    }
                }
            });
            return item;
        }

        /**
         * Null items are skipped; items marked needsGsm are also tracked for handleGSMPresence.
         */
        private void addMenuItem(JMenu menu, JMenuItem item, boolean needsGsm) {
            if (item != null) {
                menu.add(item);
                if (needsGsm) {
                    gsmDependentItems.add(item);
                }
            }
        }

        /**
         * Called from GeneralView.handleConnection whenever the connection changes.
         */
        public void handleGSMPresence(boolean connected) {
            Iterator iter = gsmDependentItems.iterator();
            while (iter.hasNext()) {
                JMenuItem item = (JMenuItem) iter.next();
                item.setEnabled(connected);
            }
        }

        private final GeneralView viewerComponent;
        private final InetAddress address;
        private final ArrayList gsmDependentItems = new ArrayList();
    } // end class ViewerFrame
}
