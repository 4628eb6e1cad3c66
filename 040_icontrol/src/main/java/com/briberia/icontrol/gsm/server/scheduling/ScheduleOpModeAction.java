package com.briberia.icontrol.gsm.server.scheduling;

import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMServer;

import java.rmi.RemoteException;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * Radiates an alarm representing an operational mode change .
 *
 */
public class ScheduleOpModeAction extends AlarmScheduleAction {
	private static final long serialVersionUID = 320L;
	private static final Logger log = Logger.getLogger(ScheduleOpModeAction.class);

	/**
	 * prefix added to {@link #getType()} return
	 */
	public static final String TYPE_PREFIX = "mode.";

	/**
	 * Only modes 1, 2 and 4 have a description label. Other values still execute and dispatch
	 * alarms.
	 */
	private byte mode;
	private boolean selected;

	/**
	 * Instantiates a new schedule op mode action.
	 */
	public ScheduleOpModeAction() {
		// no-arg constructor
	}

	/**
	 * Instantiates a new schedule op mode action.
	 *
	 * @param gsm the gsm
	 * @param descs the descs
	 * @param mode the mode
	 * @param selected the selected
	 */
	public ScheduleOpModeAction(GSMServer gsm,AlarmDescriptor[] descs,byte mode,boolean selected) {
		super(gsm,descs);
		this.mode = mode;
		this.selected = selected;
	}

	/**
	 * Builds one alarm per descriptor, all with the same encoded action. An empty descriptor array
	 * dispatches an empty array.
	 */
	protected synchronized void doExecute() throws RemoteException  {
		int action = AlarmHelper.encodeModeChange(mode, selected);
		GSMServer gsm = getGsm();

		// fetch descriptors
		AlarmDescriptor[] descs = getAlarmDescriptors();

		// create alarms
		Alarm[] alarms = new Alarm[descs.length];

		if (log.isDebugEnabled()) {
			// A cleared mode is logged negated, e.g. clearing mode 2 logs -2.
			log.debug("doExecute: " + (selected ? mode : -mode) + " : " + ArrayUtils.toString(descs));
		}
		for (int i=0;i<descs.length;++i) {
			// The principal and the timestamp are taken for each alarm, so timestamps within one
			// run can differ slightly.
			alarms[i] = new AlarmImpl(descs[i],0,action,this.getPrincipal(),System.currentTimeMillis());
		}

		// execute
		gsm.dispatchAlarms(alarms);
	}


	public String getType() {
		// Mode 4 gives "mode.4".
		return TYPE_PREFIX + mode;
	}

	public String getDescription() {
		String label;
		switch (mode) {
		case 2:		label = "Maintenance";		break;
		case 4:		label = "Snooze";		break;
		case 1:		label = "Offline";		break;
		default:	label = "an unsupported operational mode (" + mode + ")";
		}

		// Selected mode 2 gives "Set Maintenance"; clearing mode 7 gives "Clear an unsupported
		// operational mode (7)".
		return (selected ? "Set" : "Clear") + " " + label;
	}

	/**
	 * Gets the mode.
	 *
	 * @return the mode
	 */
	public byte getMode() {
		return mode;
	}
	/**
	 * Sets the mode.
	 *
	 * @param mode the new mode
	 */
	public void setMode(byte mode) {
		this.mode = mode;
	}

	/**
	 * Checks if is selected.
	 *
	 * @return true, if is selected
	 */
	public boolean isSelected() {
		return selected;
	}
	/**
	 * Sets the selected.
	 *
	 * @param selected the new selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
