/*
 * Shows a ServiceAlarmGroup as an editable tree table and sends edited alarm commands to a service
 * proxy, tracking each one until the service echoes it back. Edits go to a deep copy of the group.
 * saveChanges compares the copy with the original, then sends each changed command through
 * MTGenericAccess on a pool thread, waiting on a shared lock between sends. Replies arrive through
 * ProxyProcessorListenerImpl, which updates both groups, removes confirmed entries from callBack,
 * advances the progress dialog and wakes the waiting thread. Two Swing timers and the dialog's
 * Cancel end a batch through taskCompleted, which reports to the AlarmConfigCaller at most once
 * per batch.
 */
package com.briberia.icontrol.panel.tools.alarm;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.beans.ObjectProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.panel.ExtendedPanelInterface;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.ServiceAlarmCommand;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedCommand;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedCommand;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedCommand;
import com.briberia.icontrol.service.alarm.StatusLogCommand;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;
import org.jdesktop.swing.JXTreeTable;
import org.jdesktop.swing.decorator.AlternateRowHighlighter;
import org.jdesktop.swing.decorator.Highlighter;
import org.jdesktop.swing.decorator.HighlighterPipeline;

/**
 * The run flag, callBack table, counters and timers are shared by the save thread, the Swing timer
 * actions and the proxy listener. The timer actions, the listener and taskCompleted all take lock
 * before touching them.
 */
public class AlarmConfigManager extends JPanel {
	
	private static final long serialVersionUID = -4908128134582850271L;
    private static final Logger log = Logger.getLogger(AlarmConfigManager.class);
	/**
	 * These are column sizing bounds for adjustColumnWidths. Each column gets at least 50 px and
	 * at most 450 px, and every measured width gets TEXT_MARGIN plus the header's column margin
	 * added.
	 */
	private static final int TEXT_MARGIN = 10;
	private static final int MINIMUM_COLUMN_WIDTH = 50;
	private static final int MAXIMUM_COLUMN_WIDTH = 450;
    /**
     * This is fixed at true, so adjustColumnWidths also measures each cell's editor component.
     */
    private static final boolean COMPUTE_EDITOR_WIDTH = true;

	/**
	 * The original group is what saveChanges compares against and what proxy replies update, so it
	 * tracks the values the service last reported.
	 */
	protected ServiceAlarmGroup alarmGroup;
	/**
	 * The table edits this deep copy. During a save, its changed alarms are set back to the
	 * original commands until replies arrive.
	 */
	protected ServiceAlarmGroup alarmGroupCopy;
	protected AlarmConfigModel model;
    protected JXTreeTable treeTable;
	protected ExtendedPanelInterface parent;
	protected JCheckBox check;
	/**
	 * This is true from the start of a save batch until taskCompleted. The send loop stops once it
	 * is cleared, and the timers and listener only complete a batch while it is set.
	 */
	private boolean run = false;
	
	/**
	 * This is the monitor shared by the save thread, the timer actions and the listener.
	 * notifyCalled records that the waiter was signalled, so the wait loop in setParameter can
	 * tell a real notify from a timed or spurious wakeup.
	 */
	final Object lock = new Object() ;
	private volatile boolean notifyCalled;
	
	private JScrollPane sp;

	/**
	 * Pending commands are keyed by alarm key, and each entry is removed once the proxy echoes a
	 * matching reply. During an LED-level set it also holds a padding key mapped to dummy.
	 */
	private Hashtable callBack = new Hashtable();
	/**
	 * This counts confirmed replies and drives the progress bar. The LED-level path decrements it
	 * once, so its two sends advance the bar by one.
	 */
	private int callBackAmount = 0;
	MyProgressMonitor callBackDialog;
	/**
	 * timeOutThread covers an ordinary send and ends the whole batch when it fires.
	 * hardwareTimeOutThread covers only the first send of an LED-level change and skips just that
	 * alarm.
	 */
	private Timer timeOutThread;
	private Timer hardwareTimeOutThread;
	/**
	 * This holds the key of the LED-level set in flight, so the hardware timer knows which
	 * callBack entry to drop. It is null otherwise.
	 */
	String hardwareSetKey;
	/**
	 * The hardware timer clears this flag. It is read after the first LED-level send to decide
	 * whether the second send follows.
	 */
	boolean setPassed = true;
	/**
	 * When true, taskCompleted reports -1 whatever code it is given.
	 */
	private boolean overallProgressFailed = false;
	
	private AlarmConfigCaller caller;
	/**
	 * When set, setParameter feeds each sent command straight into ppListener and returns without
	 * waiting for an echo.
	 */
	private boolean immediateUpdateMode; 
	private final ProxyProcessorListenerImpl ppListener = new ProxyProcessorListenerImpl();
	private ObjectProxyProcessor currentPP;
	private static final int DARKER_DELTA = 15;
	
	/**
	 * This is the value stored under the padding key; only the key's presence in callBack matters.
	 */
	private Object dummy = new Object();
	
	
	/**
	 * Copies the object by serializing it to a byte array and reading it back, so the whole object
	 * graph must be Serializable. A read failure is logged and yields null. The copy shares no
	 * objects with the input, which keeps table edits away from the original group.
	 */
	private static Object deepCopy(Object o) {
		ObjectOutputStream oos;
		ObjectInputStream ois = null;
		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(o);
			
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			
			ois = new ObjectInputStream(bais);
		} catch (Exception e) { log.error("deepCopy", e); }
		
		try { return ois.readObject(); }
		catch (IOException e) { log.error("deepCopy", e); }
		catch (ClassNotFoundException e) { log.error("deepCopy", e); }
		
		return null;
	}
	
	/**
	 * Subtracts DARKER_DELTA from each channel, clamped at 0. White (255,255,255) gives
	 * (240,240,240), and (10,200,5) gives (0,185,0).
	 */
	private Color darkerColor(final Color color) {
        int red = Math.max(0, color.getRed() - DARKER_DELTA);
        int green = Math.max(0, color.getGreen() - DARKER_DELTA); 
        int blue = Math.max(0, color.getBlue() - DARKER_DELTA);
        return new Color(red, green, blue);
    }
	
	/**
	 * Builds the table over a deep copy of ag, then sets up striped rows, the tree column renderer
	 * and the south button bar. It registers a proxy processor when parent is given and sizes the
	 * columns. tableChangeHandler is attached last, so none of these setup steps reach it.
	 */
	public AlarmConfigManager(ExtendedPanelInterface parent, ServiceAlarmGroup ag, boolean showLedConfig, AlarmConfigCaller callerDiag, TableModelListener tableChangeHandler) {
        alarmGroup = ag;
        caller = callerDiag;
        
        alarmGroupCopy = (ServiceAlarmGroup)deepCopy(ag);
        model = new AlarmConfigModel(alarmGroupCopy);
        
        treeTable = new JXTreeTable(model);
        
        final Color background = treeTable.getBackground();
        final Color darkBackground = darkerColor(background);
        
        // Rows alternate between the table's own background and a shade 15 darker per channel.
        final AlternateRowHighlighter rowHighlighter = new AlternateRowHighlighter(background, darkBackground, null);
        treeTable.setHighlighters(new HighlighterPipeline(new Highlighter[] {rowHighlighter}));
        
        treeTable.setCellSelectionEnabled(false);
        treeTable.setRootVisible(true);
        
        model.setJTable(treeTable);
        
        treeTable.setRowHeight(20);
        
        model.setupCellRenderers();
        
        // Column 0 of the JXTreeTable renders through a JTree. Its UI is adjusted to a 10 px right
        // child indent, and it gets an alarm-specific node renderer built on the copy.
        JTree tree = (JTree)treeTable.getCellRenderer(0, 0);
        BasicTreeUI btui = (BasicTreeUI)tree.getUI();
        btui.setRightChildIndent(10);
        AlarmTreeRenderer renderer = new AlarmTreeRenderer(alarmGroupCopy);
        tree.setCellRenderer(renderer);
        tree.setShowsRootHandles(true);
        
        // getRowCount grows as rows expand and is re-read on each pass, so the loop reaches every
        // newly shown child and ends with all nodes expanded.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        
        setLayout(new BorderLayout());
        
        treeTable.getTableHeader().setReorderingAllowed(false);
        
        sp = new JScrollPane(treeTable);
        add(sp, BorderLayout.CENTER);
		
        JPanel subPan = new JPanel();
        subPan.setBorder(BorderFactory.createEtchedBorder());
        subPan.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        int x = 0;
        
        // The check box exists only when the group reports that the LED-overall link is
        // controllable. Otherwise check stays null and saveChanges skips the follow setting.
        if (alarmGroup.isLedOverallEqualsControlled()) {
            check = new JCheckBox("Overall alarm and GSM contribution follow card LED");
            check.setSelected(alarmGroup.isLedOverallEquals());

            check.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Ticking the box asks for confirmation, and on Cancel the box is unticked
                    // again with the model left as it was. Unticking applies to the model at once.
                    if (check.isSelected()) {
                        int ans = JOptionPane.showConfirmDialog(AlarmConfigManager.this, "Selecting this option will force the Overall Alarm and\n" + "GSM Contribution values, in the Alarm Configuration window,\n" +
                                "to follow those in the Card LED column. Changes to the\n" + "current settings will be visible when you click OK here,\n" +
                                "but do not take effect until you click OK or Apply in the\n"
                                + "Alarm Configuration window. To leave all settings unchanged,\n" + "close the Alarm Configuration window, or click Cancel, and\n" + "choose not to save changes.\n\n" +
                                "Click OK to continue, or click Cancel to return to the Alarm\n"
                                + "Configuration window without selecting this option.", "Warning", JOptionPane.OK_CANCEL_OPTION);

                        if (ans == JOptionPane.OK_OPTION) {
                            model.setLedFollowOverall(check.isSelected());
                        } else {
                            check.setSelected(false);
                        }
                    } else {
                        model.setLedFollowOverall(check.isSelected());
                    }
                    // Refreshes every row so the cells reflect the model's new follow state.
                    AbstractTableModel mdl = (AbstractTableModel)treeTable.getModel();
                    mdl.fireTableDataChanged();
                }
            });
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = .01;
            gc.anchor = GridBagConstraints.WEST;
            subPan.add(check, gc);
            
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 0;
            
            // Moves the next component one grid column to the right, so the extra action button
            // sits after the check box.
            x++;
            gc.gridx = x;
            
        } 
        
        
        //add the extra action if supplied
        Action extraAction = callerDiag.getExtraAction();
        // The button is anchored east. It goes in the column after the check box when that exists,
        // and in the first column otherwise.
        if (extraAction != null) {
            JButton copy = new JButton(extraAction);
            gc.anchor = GridBagConstraints.EAST;
            subPan.add(copy,gc);
        }
        
        add(subPan, BorderLayout.SOUTH);
        
        // Without a parent, no processor is registered and this.parent stays null, so cleanUp has
        // nothing to remove. The processor watches rAlarmCmdsKey; it overrides processAllData to
        // do nothing and routes each processUpdate to the base processAllData.
        if (parent != null) {
            currentPP = new ObjectProxyProcessor("rAlarmCmdsKey", ppListener){
                public void processAllData() {}
                public void processUpdate(String key){
                    super.processAllData();
                }
            };
            this.parent = parent;
            this.parent.addParameterListener(currentPP);
        }
        
        adjustColumnWidths();
        
        treeTable.getModel().addTableModelListener(tableChangeHandler);
    }
	
	/**
	 * Unregisters the proxy processor and drops parent and caller. After this, taskCompleted no
	 * longer reports to any caller.
	 */
	public void cleanUp() {
		if (parent != null) 
			parent.removeParameterListener(currentPP);
		parent = null;
		caller = null;
	}

	/**
	 * The work runs on a pool thread, so the waits below do not block the event thread. It
	 * collects the alarms whose copy differs from the original per alarmsEqual and shows a modal
	 * progress dialog. It then sends the pending commands one at a time, waiting for an echo or a
	 * timeout before the next. Finally it writes the LED-follow setting when the check box exists.
	 */
	public void saveChanges(final MTGenericAccess proxy) {
        ThreadPool.start(new Runnable() {
            public void run() {
                Iterator it = model.getDataList().iterator();

                // Clears entries left from an earlier batch. reset will hold the original command
                // for each changed alarm, looked up later by the edited command's key.
                callBack.clear();

                Hashtable reset = new Hashtable();
                while (it.hasNext()) {
                    Object fromCopiedCommand = it.next();

                    // Only ServiceAlarm2 rows carry commands. A row whose key is missing from the
                    // original group is skipped through the labelled break.
                    if (fromCopiedCommand instanceof ServiceAlarm2) ObjLoop: {
                        ServiceAlarmCommand key = ((ServiceAlarm2)fromCopiedCommand).getServiceAlarmCommand(true);
                        ServiceAlarm2 anAlarm = alarmGroup.getServiceAlarm(key.getKey());

                        if (anAlarm == null) {
                            break ObjLoop;
                        } else {
                            ServiceAlarmCommand aComm = anAlarm.getServiceAlarmCommand(true);
                            
                            if (!alarmsEqual(aComm, key)) {
                                // callBack gets the edited command to send, and reset keeps the
                                // original for rolling back the copy.
                                callBack.put(key.getKey(), key);
                                reset.put(aComm.getKey(), aComm);
                            }
                        }
                    }
                }

                // run is set before any send, so the timers, listener and taskCompleted treat the
                // batch as live. It is also set when nothing changed, so the taskCompleted(0)
                // below still reports.
                run = true;
                overallProgressFailed = false;

                if (callBack.size() > 0) {
                    // The selection is saved so updateTableReselectRows can restore it after the
                    // data-changed event clears it.
                    final int[] rows = treeTable.getSelectedRows();

                    callBackAmount = 0;

                    // The dialog is owned by the caller's window; any window that is not a Frame
                    // is cast to Dialog.
                    Window win = SwingUtilities.windowForComponent(caller.getParentComponent());

                    if (win instanceof Frame) {
                        callBackDialog = new MyProgressMonitor((Frame)win);
                    } else callBackDialog = new MyProgressMonitor((Dialog)win);

                    // The bar runs from 0 to the number of changed alarms. For example, three
                    // changes give a 0..3 bar that fills after three confirmations.
                    callBackDialog.init(callBackAmount, callBack.size());
                    callBackDialog.setProgress(callBackAmount);
                    callBackDialog.setModal(true);
                    callBackDialog.pack();
                    callBackDialog.setLocationRelativeTo(AlarmConfigManager.this);

                    // setVisible on a modal dialog blocks until it closes, so it is shown later on
                    // the event thread while this thread keeps sending.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            final Window win = callBackDialog;
                            if (win != null) callBackDialog.setVisible(true);
                        }
                    });

                    // Rolls each changed alarm in the copy back to its original command. The table
                    // then shows the service's values until echoes overwrite both groups.
                    Iterator callIt = callBack.values().iterator();
                    while (callIt.hasNext()) {
                        ServiceAlarmCommand key = (ServiceAlarmCommand)callIt.next();
                        String key2 = key.getKey();
                        ServiceAlarm2 anAlarm = alarmGroupCopy.getServiceAlarm(key2);

                        anAlarm.setServiceAlarmCommand((ServiceAlarmCommand)reset.get(key2));
                    }

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            treeTable.repaint();
                        }
                    });

                    // This timer fires 5 s after its last restart unless it is stopped at the top
                    // of the next loop pass or by taskCompleted. It then shows an error and ends
                    // the batch with -1, which clears run and stops the loop.
                    ActionListener action = new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            synchronized (lock) {
                                JOptionPane.showMessageDialog(callBackDialog, 
                                                              "The service has not responded to a request, cancelling\n" + 
                                                              " all pending requests. All previous requests have been\n" +
                                                              " honored. Please wait a few minutes and try again.", 
                                                              "Service Not Responding", JOptionPane.ERROR_MESSAGE);
                                taskCompleted(-1);
                            }
                        }
                    };

                    timeOutThread = new Timer(5000, action);

                    // This action runs if the first LED-level send gets no reply in 5 s. It counts
                    // that alarm as done, drops its callBack entry, completes only if nothing is
                    // pending, and wakes the save thread, which then skips the second send.
                    action = new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            synchronized (lock) {
                                JOptionPane.showMessageDialog(callBackDialog, 
                                                              "The service has not responded to a hardware set\n" + 
                                                              " request, cancelling this request. All previous\n" +
                                                              "requests have been honored.\n" +
                                                              "Continuing with the remaining requests.", 
                                                              "Service Not Responding", JOptionPane.ERROR_MESSAGE);
                                setPassed = false;
                                overallProgressFailed = false;
                                ++callBackAmount;
                                callBack.remove(hardwareSetKey);
                                if (callBackDialog != null) {
                                    callBackDialog.setProgress(callBackAmount);
                                }
                                if (callBack.size() == 0 && run) {
                                    taskCompleted(0);
                                }
                                notifyCalled = true;
                                lock.notifyAll();
                            }
                        }
                    };

                    hardwareTimeOutThread = new Timer(5000, action);

            
                    // special marks an alarm whose LED level changed, which needs two sends.
                    boolean special = false;
                    callIt = new Vector(callBack.values()).iterator();//need new collection, modifications follow
                    // The loop ends early once taskCompleted clears run, for example after a
                    // timeout or Cancel.
                    while (callIt.hasNext() && run) {
                        special = false;
                        ServiceAlarmCommand newConfig = (ServiceAlarmCommand)callIt.next();

                        // Stops the previous alarm's overall timer; only ordinary sends restart
                        // it.
                        timeOutThread.stop();

                        if (newConfig instanceof LEDConfigSupportedCommand) {
                            LEDConfigSupportedAlarm oldAlarm = (LEDConfigSupportedAlarm)alarmGroup.getServiceAlarm(newConfig.getKey());
                            // This path applies only when the original alarm supports LED control,
                            // its level is not locked, and the edited level differs. For example,
                            // level 2 edited to 3 on an unlocked alarm takes it.
                            if ((oldAlarm.isLEDControlSupported()) && (!oldAlarm.isLEDLevelLocked()) && (((LEDConfigSupportedCommand)newConfig).getLEDLevel() != oldAlarm.getLEDLevel())) {
                                special = true;//LED level was changed
                            }
                        }

                        if (special) {//run two commands
                            LEDConfigSupportedCommand newCom = (LEDConfigSupportedCommand)newConfig;

                            ServiceAlarm2 anAlarm = alarmGroupCopy.getServiceAlarm(newConfig.getKey());
                            // The first command is the copy's command, already rolled back to the
                            // original, with only the LED fields taken from the edit. Only the LED
                            // settings therefore differ from what the service holds.
                            LEDConfigSupportedCommand old = (LEDConfigSupportedCommand)anAlarm.getServiceAlarmCommand(true);
                            old.setLEDEnabled(newCom.isLEDEnabled());
                            old.setLEDLevel(newCom.getLEDLevel());
                            old.setLEDLevelLocked(newCom.isLEDLevelLocked());
                            // The first command replaces the edit in callBack under the same key,
                            // and the hardware timer uses hardwareSetKey to drop it.
                            hardwareSetKey = newConfig.getKey();
                            callBack.put(hardwareSetKey, old);

                            // The padding entry keeps callBack non-empty while the first echo is
                            // confirmed, so the listener cannot end the batch between the two
                            // sends.
                            String paddingKey = "~$" + newConfig.getKey() + "~$";
                            callBack.put(paddingKey, dummy);

                            // This offsets the increment the first confirmation makes, so the
                            // alarm advances the bar once in total. For example, at 1 of 3 the
                            // count drops to 0 and returns to 1 after the first echo.
                            --callBackAmount;
                            setPassed = true;

                            // The hardware timer guards this send, and restart=false leaves
                            // timeOutThread stopped. The wait loop keeps waiting past 3 s while
                            // the hardware timer runs, until the listener or the timer's own
                            // action notifies.
                            hardwareTimeOutThread.restart();
                            setParameter(old, false);
                            hardwareTimeOutThread.stop();

                            // The in-flight markers are cleared whether the first send was
                            // confirmed or timed out.
                            hardwareSetKey = null;
                            callBack.remove(paddingKey);

                            // The second send goes only if the first was confirmed and the batch
                            // is still live. It puts the edit back in callBack and arms the
                            // overall timer.
                            if (setPassed) {
                                if(run){
                                    callBack.put(newConfig.getKey(), newCom);
                                    setParameter(newConfig, true);
                                }else{
                                    // run is already false here, so taskCompleted(0) only wakes
                                    // waiters.
                                    if(callBack.size()==0){
                                        taskCompleted(0);
                                    }
                                }
                            } else {
                                // The hardware timer could not complete the batch itself because
                                // the padding entry was still present. Now that entry is gone, so
                                // an empty callBack ends the batch with -1.
                                if(callBack.size() ==0 ){
                                    taskCompleted(-1);
                                }
                            }
                        } else {
                            // An ordinary send waits for its echo with the overall timer armed.
                            setParameter(newConfig, true);
                        }
                    }

                    // Refreshes the table and restores the selection saved before the sends.
                    updateTableReselectRows(rows);
                } else {
                    // Nothing changed, so the batch completes at once with 0 and the caller still
                    // gets a result.
                    taskCompleted(0);
                }

                if (check!=null) {
                    Boolean state = null;
                    if (check.isSelected()) {
                        // A ticked box is kept only if the model says the follow values are
                        // consistent. Otherwise it is unticked and following is turned off before
                        // FALSE is saved.
                        if (model.isFollowsConsistent()) {
                            state = Boolean.TRUE;
                        } else {
                            check.setSelected(false);
                            state = Boolean.FALSE;
                            model.setLedFollowOverall(false);
                        }
                    } else state = Boolean.FALSE;
                    
                    alarmGroup.setLedOverallEquals(state);
                    
                    try {
                        // This goes straight to the proxy rather than through setParameter, so no
                        // wait or timeout applies and a failure is only logged.
                        proxy.setParameter("rAlarmLedEqOverall", null, state);
                    }
                    catch (Exception e) {
                        log.error("saveChanges - failed set check box value", e);
                    }
                    if ( isImmediateUpdateMode() ){
                        ppListener.newVal("rAlarmLedEqOverall", state);
                    }
                    
                }
            }
            
            // Sends one command under lock, then waits for a matching echo. lock.wait releases the
            // monitor, letting the listener and timer actions run and notify while this thread
            // waits.
            public void setParameter(ServiceAlarmCommand cmd, boolean restart)
            {
                synchronized (lock)
                {
                    try {
                        String key = "rAlarmCmdsKey";
                        proxy.setParameter(key, null, cmd);
                    } catch (Exception eX) {
                        log.error("saveChanges - failed set parameter", eX);
                    }
                    
                    // In immediate mode the command is handed to the listener as if echoed. The
                    // listener confirms it and notifies right away, so no wait follows.
                    if ( isImmediateUpdateMode() ){
                        ppListener.newVal("rAlarmCmdsKey", cmd);
                        return;
                    } 

                    // Only ordinary sends arm the overall timer; the LED-level first send relies
                    // on the hardware timer.
                    if (restart) timeOutThread.restart();
                    
                    try {
                        int counter = 0;
                        notifyCalled = false;
                        // Re-waits after wakeups that did not set notifyCalled. At most three
                        // 1-second waits (counter 0, 1, 2), so a silent proxy holds this thread
                        // about 3 s per set, or until the hardware timer fires while it runs.
                        do{
                            lock.wait(1000);
                        }while ((counter++ < 2 || hardwareTimeOutThread.isRunning()) && !notifyCalled);
                    } catch (Exception e) {
                        log.error("saveChanges - exception while waiting", e);
                    }
                }        
            }
        }, "Alarm configuration changes");
    }
	
	/**
	 * Only the first call after run is set reports to the caller, closes the dialog and stops the
	 * overall timer. Every call wakes the save thread so it stops waiting. Disposing the dialog
	 * fires its windowClosed, which calls here again with -1, but run is already false by then.
	 */
	final void taskCompleted(int ans) {
		synchronized (lock) {
			if (run) {
				run = false;
				if (caller != null) {
					caller.taskCompleted(overallProgressFailed ? -1 : ans);
				}
				if (callBackDialog != null) {
					final MyProgressMonitor oldCallBackDialog = callBackDialog;
					// Disposal is queued on the event thread. The field is nulled at once, so
					// later progress updates skip the dialog.
					SwingUtilities.invokeLater(new DisposeMonitorTask(this, oldCallBackDialog));
					callBackDialog = null;
				}
				if (timeOutThread != null) {
					timeOutThread.stop();
					timeOutThread = null;
				}
			}
			notifyCalled = true;
			lock.notifyAll();
		}
	}
	
	/**
	 * fireTableDataChanged clears the selection, so each previously selected row index is added
	 * back. The indices refer to the row layout saved before the refresh.
	 */
	private void updateTableReselectRows(int[] rowsToSelect) {
		AbstractTableModel mdl = (AbstractTableModel)treeTable.getModel();
		mdl.fireTableDataChanged();
		
		if (rowsToSelect != null) {
			for (int i = 0; i < rowsToSelect.length; i++) {
				treeTable.addRowSelectionInterval(rowsToSelect[i], rowsToSelect[i]);
			}
		}
	}
	
	/**
	 * Compares only configuration fields and ignores status. This lets the listener tell a status
	 * update from a config change, and lets saveChanges find edits. Both arguments are cast to
	 * StatusLogCommand; the subtype checks below test newComm and cast oldComm the same way.
	 */
	private boolean alarmsEqual(ServiceAlarmCommand treeComm, ServiceAlarmCommand proxReply) {
        StatusLogCommand newComm = (StatusLogCommand)proxReply;
        StatusLogCommand oldComm = (StatusLogCommand)treeComm;

        if (!oldComm.getKey().equals(newComm.getKey())) return false;

        if (oldComm.isLogEnabled() != newComm.isLogEnabled()) return false;

        // When both logs are enabled and their levels differ, the inner condition holds for every
        // pair, so the result is false unless one level is exactly 40. For example, 30 vs 35
        // returns false, while 30 vs 40 falls through to the later checks. With logging off on
        // both sides, levels are not compared.
        if ((oldComm.isLogEnabled() == newComm.isLogEnabled())
                && (oldComm.isLogEnabled())
                && (oldComm.getLogLevel() != newComm.getLogLevel())
                && (oldComm.getLogLevel() != 40)
                && (newComm.getLogLevel() != 40)) {
            
                if ((oldComm.getLogLevel() >= 40) //must be equal if both >disable
                || (newComm.getLogLevel() >= 40)
                || !newComm.isLogEnabled() //or log not enabled, at which point values are insignificant for service
                || (!oldComm.isLogEnabled() && newComm.isLogEnabled())
                || (oldComm.getLogLevel() <  40) //must be equal to within certain tolerances if both < disable
                && (newComm.getLogLevel() < 40)){
                    if ((Math.abs(oldComm.getLogLevel() - newComm.getLogLevel()) > 0)) {
                        return false;
                    }
                }
        }

        // GSM database logging must match in every case.
        if (oldComm.isGSMDatabaseLogEnabled() != newComm.isGSMDatabaseLogEnabled()) return false;

        // The overall level counts only when overall status is enabled on both sides.
        if (newComm instanceof OverallStatusSupportedCommand) {
            OverallStatusSupportedCommand oldOver = (OverallStatusSupportedCommand)oldComm,
                newOver = (OverallStatusSupportedCommand)newComm;
            
            if (oldOver.isOverallStatusEnabled() != newOver.isOverallStatusEnabled())
                return false;
            if (oldOver.isOverallStatusEnabled() && newOver.isOverallStatusEnabled() 
                    &&  oldOver.getOverallStatusLevel() != newOver.getOverallStatusLevel()) return false; 
        }

        // The LED level counts only when neither side has it locked.
        if (newComm instanceof LEDConfigSupportedCommand) {
            LEDConfigSupportedCommand oldLed = (LEDConfigSupportedCommand)oldComm, newLed = (LEDConfigSupportedCommand)newComm;

            if (oldLed.isLEDEnabled() != newLed.isLEDEnabled()) return false;
            
            if (oldLed.isLEDLevelLocked() != newLed.isLEDLevelLocked()) return false;
            
            if (!oldLed.isLEDLevelLocked() && !newLed.isLEDLevelLocked() &&
                    oldLed.getLEDLevel() != newLed.getLEDLevel()) 
                return false;
        }

        // For GPI support, only the enabled flag is compared.
        if (newComm instanceof DensiteGPISupportedCommand) {
            DensiteGPISupportedCommand oldGPI = (DensiteGPISupportedCommand)oldComm, newGPI = (DensiteGPISupportedCommand)newComm;

            if (oldGPI.isGPIEnabled() != newGPI.isGPIEnabled()) return false;
        }

        return true;
    }
	
	/**
	 * This is the modal progress window. init must run before setProgress or getPercentComplete,
	 * because it creates the bar. Cancel and the title bar close both dispose the window, and its
	 * windowClosed handler ends the batch with -1.
	 */
	class MyProgressMonitor extends JDialog {
	    
        private static final long serialVersionUID = 400L;
        private static final String TITLE = "Task progress";

		JProgressBar prog;
        JButton cancel;
        
        public MyProgressMonitor(Frame parent) {
            super(parent, TITLE);
        }
        
        public MyProgressMonitor(Dialog parent) {
            super(parent, TITLE);
        }
        
        public void init(int start, int max) {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            
            addWindowListener(new WindowAdapter() {
                    public void windowClosed(WindowEvent e){
                        //handles the case if it is disposed via pressing the X, so 
                        //dialog reference moved to null.
                        taskCompleted(-1);
                    }
                });
            
            // For example, init(0, 4) followed by setProgress(3) shows 75%.
            prog = new JProgressBar(start, max);
            prog.setValue(start);
            prog.setStringPainted(true);
            
            cancel = new JButton("Cancel");            
            cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
            
            JPanel pane = (JPanel)getContentPane();
            pane.setLayout(new FlowLayout());
            
            pane.add(prog);
            pane.add(cancel);
        }
        
        public void setProgress(int progress) {
            prog.setValue(progress);
        }
        
        /**
         * This is the bar's value over its range, so 3 on 0..4 gives 0.75. The listener treats 1
         * or more as all confirmed.
         */
        public double getPercentComplete() {
            return prog.getPercentComplete();
        }
    }
	
	public boolean isImmediateUpdateMode(){ return immediateUpdateMode; }
    public void setImmediateUpdateMode(boolean value){ immediateUpdateMode = value; }
    
    /**
     * Implementation of ProxyProcessorListener interface.
     */
    class ProxyProcessorListenerImpl implements ProxyProcessorListener{
        public void newInfo(String id, Object val) {
        // do nothing
    
        }
        
        /**
         * This is the entry point for proxy updates and immediate-mode sends. Holding lock keeps
         * it from interleaving with the timer actions or taskCompleted. The lock is reentrant, so
         * setParameter can call it while already holding lock.
         */
        public void newVal(String key, Object val){
            synchronized (lock){
                doNewVal(key, val);
            }
        }
        
        /**
         * Accepts one command or an array and ignores any other value, such as the Boolean follow
         * flag. Every command whose key exists in the original group updates both groups and
         * triggers a table refresh with the selection restored.
         */
        private void doNewVal(String key, Object val){
            ServiceAlarmCommand[] commands;
            if (val instanceof ServiceAlarmCommand){
                commands = new ServiceAlarmCommand[]{(ServiceAlarmCommand)val};
            }else if (val instanceof ServiceAlarmCommand[]){
                commands = (ServiceAlarmCommand[])val;
            }else{
                return;
            }
            boolean changed = false;
            final int[] rows = treeTable.getSelectedRows();
            for (int i = 0;i <  commands.length;i++){
                ServiceAlarm2 alarm = alarmGroup.getServiceAlarm(commands[i].getKey());
                if (alarm != null) {
                    changed = true;
                    ServiceAlarmCommand al = alarm.getServiceAlarmCommand(true);
                    final ServiceAlarmCommand proxyComm = commands[i];
                    
                    // A different object with the same configuration means only status changed.
                    // Current and GSM status are copied into both groups, plus the text value when
                    // the copy's alarm type has bit 4 set.
                    if (!al.equals(proxyComm) && alarmsEqual(al, proxyComm)) {
                        //just a status change.  models do not have to be changed,
                        StatusLogCommand slg = (StatusLogCommand)commands[i];
                        alarm.setCurrentStatus(slg.getCurrentStatus());
                        alarm.setGSMStatus(slg.getGSMStatus());
                        alarm = alarmGroupCopy.getServiceAlarm(commands[i].getKey());
                        alarm.setCurrentStatus(slg.getCurrentStatus());
                        alarm.setGSMStatus(slg.getGSMStatus());
                        if ((alarm.getAlarmType() & 4) == 4){
                            alarm.setTextValue(slg.getTextValue());
                        }
                    } else {
                        //configuration changed, rebuild and update the tree
                        if (!callBack.containsKey(proxyComm.getKey())){
                            
                            //model values are already ok, got an update from proxy without being prompted.
                            alarm.setServiceAlarmCommand(proxyComm);
                            // Both groups take the reported command; no progress update or wakeup
                            // is involved.
                            alarm = alarmGroupCopy.getServiceAlarm(commands[i].getKey());
                            alarm.setServiceAlarmCommand(proxyComm);
                            
                        } else {
                            // For a pending key, an overall-capable reply may have its log fields
                            // aligned by pushOverall before it is stored. This is skipped for the
                            // Card LED and Overall rows when follow mode is on.
                            if (!model.isLedFollowOverall() || (!alarm.getName().equals("Card LED") && !alarm.getName().equals("Overall"))) {
                                if (proxyComm instanceof OverallStatusSupportedCommand) {
                            //carry forward other overall values for GSM, if Overall didn't change
                                    
                                    if (callBack.containsKey(proxyComm.getKey())) {
                                        OverallStatusSupportedCommand call = (OverallStatusSupportedCommand)callBack.get(proxyComm.getKey());
                                        OverallStatusSupportedCommand prox = (OverallStatusSupportedCommand)proxyComm;
                                        
                                        pushOverall(call, prox,alarm.isOverallStatusControlSupported());
                                    }
                                }
                            }
                            alarm.setServiceAlarmCommand(proxyComm);
                            
                            alarm = alarmGroupCopy.getServiceAlarm(proxyComm.getKey());
                            alarm.setServiceAlarmCommand(proxyComm);
                            
                            // A reply confirms the request only if its configuration equals what
                            // was sent. A mismatched reply leaves the entry pending, so the save
                            // thread waits until its wait loop or a timer gives up.
                            ServiceAlarmCommand call = (ServiceAlarmCommand)callBack.get(proxyComm.getKey());
                                    
                            if (call != null) {//may be already processed
                                if (callBack.containsKey(proxyComm.getKey())) {
                                    if (alarmsEqual(call, proxyComm)) {
                                        ++callBackAmount;
                                        callBack.remove(proxyComm.getKey());
                                        
                                        if (callBackDialog != null) {
                                            callBackDialog.setProgress(callBackAmount);
                                        }
                                        
                                        // The batch completes when nothing is pending or the bar
                                        // is full; for example, 3 of 3 gives 1.0. OK_OPTION is 0,
                                        // the same success code saveChanges uses.
                                        if ( ( (callBack.size() == 0) || 
                                                ((callBackDialog != null) && (callBackDialog.getPercentComplete() >= 1)) ) && run) {
                                            taskCompleted(JOptionPane.OK_OPTION);
                                        }
                                        
                                        // Wakes setParameter's wait so the next command can go
                                        // out.
                                        notifyCalled = true;
                                        lock.notifyAll();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (changed)
                updateTableReselectRows(rows);
        }
        
        /**
         * Acts only when overall control is supported and both request and reply have overall
         * enabled at the same level. The reply's log settings are then set to match; for example,
         * overall level 20 on both makes the reply's log enabled at level 20. prox is changed
         * before both groups store it.
         */
        private void pushOverall(final OverallStatusSupportedCommand call, final OverallStatusSupportedCommand prox, boolean isOverallStatusControlSupported) {
            if (isOverallStatusControlSupported) {
                if (prox.isOverallStatusEnabled()) {
                    if ((call.isOverallStatusEnabled()) && (prox.getOverallStatusLevel() == call.getOverallStatusLevel())) {
                        prox.setLogEnabled(prox.isOverallStatusEnabled());
                        prox.setLogLevel(prox.getOverallStatusLevel());
                    }
                }
            }
        }
    }
    
    /**
     * Each column gets the widest of its header, cell renderers and cell editors, each plus the
     * margin, kept between 50 and 450. For example, with a header column margin of 1 the margin is
     * 11, so a 120 px header and 60 px cells give 131. The viewport is then asked for the table's
     * full preferred size.
     */
    private void adjustColumnWidths() {
        // Reserve extra width (called the column margin) to leave a little 
        // room between adjacent columns. It's a good practice to involve 
        // UI defaults when calculating GUI dimensions.
        int columnMargin = TEXT_MARGIN 
            + treeTable.getTableHeader().getColumnModel().getColumnMargin();
        
        for (int columnIndex=0; columnIndex < treeTable.getColumnCount(); columnIndex++) {
            // Start with the minimum column width.
            int maxColumnWidth = MINIMUM_COLUMN_WIDTH;
            
            // Get the header text and compute the preferred width that will accomodate the longest category
            // The JTableHeader's default renderer is set up to compute a prefferred  
            // width in this case.
            
            TableCellRenderer headerRenderer = treeTable.getTableHeader().getDefaultRenderer();
            String columnName = treeTable.getModel().getColumnName(columnIndex);
            // The header renderer's "cell" row and column indexes are ignored, so 
            // any legal value will do. 
            Component headerComponent = headerRenderer.getTableCellRendererComponent(
                treeTable,
                columnName,
                false, 
                false,  		// Since no table data is present, hasFocus should be false.
                -1, 			// indicates we're computing a "row" value for the header cell.
                columnIndex);   // Since the header name string we just got is the one at 
                                // index columnIndex in the model, it has the same column 
                                // index as the table column whose width we're computing.
            // Get the header width and update the maximum width.
            int headerWidth = headerComponent.getPreferredSize().width;
            headerWidth += columnMargin;
            if (headerWidth > maxColumnWidth) {
                maxColumnWidth = headerWidth;
            }
                        
            // The field "treeTable" is the JTable for which we're computing column widths.
            for (int rowIndex = 0; rowIndex < treeTable.getRowCount(); rowIndex++) {
                // First get this cell's preferred width using its renderer
                TableCellRenderer renderer = treeTable.getCellRenderer(rowIndex, columnIndex);
                // The renderer's "hasFocus" and "isSelected" values are ignored, so
                // any legal value will do. 
                // The renderer's "row" value - for zebra stripes - is ignored here.
                // 
                // The "column" value is used to render "null" values the way the other cells
                // in the current column are rendered.
                Object value = treeTable.getValueAt(rowIndex, columnIndex);
                Component component = renderer.getTableCellRendererComponent(
                    treeTable, 
                    value, 
                    false,      // this value is ignored 
                    false,      // this value is ignored
                    rowIndex,   // just a cosmetic change, ignored here
                    columnIndex);
                // Update the maximum width
                int columnWidth = component.getPreferredSize().width;
                columnWidth += columnMargin;
                if (columnWidth > maxColumnWidth) {
                    maxColumnWidth = columnWidth;
                }
                
                if (COMPUTE_EDITOR_WIDTH) {
                    
                    // Similarly, the editor component may be wider than the cell value 
                    // width. This method is similar to the one above for renderer components. 
                    TableCellEditor editor = treeTable.getCellEditor(rowIndex, columnIndex);
                    Component editorComponent = editor.getTableCellEditorComponent(
                        treeTable, 
                        value, 
                        false, // isSelected ignored
                        rowIndex, 
                        columnIndex);
                    int editorColumnWidth = editorComponent.getPreferredSize().width;
                    editorColumnWidth += columnMargin;
                    if (editorColumnWidth > maxColumnWidth) {
                        maxColumnWidth = editorColumnWidth;
                    }
                }
            }
            
            // Apply a reasonable maximum limit. If a cell's value is too wide, it 
            // will be clipped. This avoids making one column too wide.
            if (maxColumnWidth > MAXIMUM_COLUMN_WIDTH) {
                // Anything wider than 450 px is cut to 450, so a long value is clipped rather than
                // widening its column.
                maxColumnWidth = MAXIMUM_COLUMN_WIDTH;
            }
            
            TableColumn column = treeTable.getColumnModel().getColumn(columnIndex);
            column.setPreferredWidth(maxColumnWidth);
            
        }
        sp.getViewport().setPreferredSize(treeTable.getPreferredSize());
    }


}
