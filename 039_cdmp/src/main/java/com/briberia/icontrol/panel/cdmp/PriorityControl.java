package com.briberia.icontrol.panel.cdmp;

import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.asi.State;
import com.briberia.icontrol.asi.client.ProxyConnector;
import com.briberia.icontrol.panel.cdmp.priority.PriorityPanelControlFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base class for priority control. Parses the fields of a priority alarm
 * message and provides a priority control panel when setup is supported.
 */
public class PriorityControl {
	private static final Logger log = Logger.getLogger(PriorityControl.class);
	
	protected ProxyConnector pConnector;

	protected String data;
	protected boolean setupSupported;
	/**
	 * Filled from the parsed message with keys such as id, name, state, active, log and setup.
	 */
	protected HashMap parameterMap = new HashMap();
	protected PriorityControlPanel pnlControl;
	protected String xmlControlData;
	/**
	 * Zero-based. Keys sent to the service use input + 1, e.g. input 0 gives "1:TR101290".
	 */
	protected int input;
	protected PriorityControlPanelHideListener listener;
	
	/**
	 * Parsing happens here, but setProxyConnector must be called before setParameter or
	 * getPriorityConfigForID.
	 */
	public PriorityControl(String data) {
		setData(data);
	}

	/**
	 * Sets the zero-based input index.
	 */
	public void setInput(int input) {
		this.input = input;
	}
	
	/**
	 * Parses the user data field.
	 */
	public void setData(String data) {
		// Cleared first so that fields missing from the new message do not survive from the
		// previous one.
		parameterMap.clear();
		this.data = data;
		ParserTool.parsePriorityAlarmMessage(data,parameterMap);
		setupSupported = isEnabled("setup");
	}

	/**
	 * Returns the user data stored.
	 */
	public String getData() {
		return data;
	}

	/**
	 * Returns true if a setup / configuration panel is available.
	 */
	public boolean isSetupSupported() {
		return setupSupported;
	}

	/**
	 *  This changes the listener used when the
	 *  OK/Cancel buttons are hit by the user in the panel
	 */
	public void setPriorityControlPanelHideListener(PriorityControlPanelHideListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Returns an instance of the priority control panel
	 * The panel is constructed only once, then re-used.
	 * Ensure that if the underlying MP priority definition changes,
	 * the same user data field is used, otherwise old data may
	 * be present in the panel.
	 */
	public PriorityControlPanel getPriorityControlPanel() {
		// Returns null when the message does not set setup to true.
		if (setupSupported) {
			return buildPriorityControl();
		}

		return null;
	}

	/**
	 * Returns a state object. The state contains the alarm's state.
	 */
	public State getState() {
		return new State((String) parameterMap.get("state"));
	}

	/**
	 * Returns the name of the alarm.
	 */
	public String getName() {
		return (String) parameterMap.get("name");
	}

	/**
	 * Returns the ID of the alarm.
	 */
	public String getID() {
		return (String) parameterMap.get("id");
	}


	/**
	 * Returns true if the alarm is active.
	 */
	public boolean isEnabled() {
		return isEnabled("active");
	}
	
	/**
	 * Returns true if logging is enabled for this alarm.
	 */
	public boolean isTSEnabled() {
		return isEnabled("log");
	}
	
	/**
	 * Sends only the active flag. The local map keeps the old value until new data is passed to
	 * setData.
	 */
	public void setEnabled(boolean b) {
		Map map = new HashMap();
		map.put("active",String.valueOf(b));
		setParameter(map);
	}
	
	public void setTSEnabled(boolean b) {
		//Not implemented yet as a modifiable property !
	}
	
	/**
	 * Only "true", in any case, counts. A missing or other value is false.
	 */
	protected boolean isEnabled(String param) {
		String x = (String) parameterMap.get(param);
		if ((x!=null) && (x.equalsIgnoreCase("true"))) 
			return true;
		return false;
	}
	
	protected void processData() {
	}

	/**
	 * Returns null when no XML exists for the ID, when the factory gives no panel, when re-parsing
	 * fails or on any exception. A null panel from the factory is retried on the next call.
	 */
	protected PriorityControlPanel buildPriorityControl() {
		try {
			String id = (String) parameterMap.get("id");
			String xml = getPriorityConfigForID(id);
			if (xml == null)
				return null;
			if (pnlControl == null) {
				pnlControl = PriorityPanelControlFactory.createPriorityControl(xml,id);
				if (pnlControl!=null) {
					pnlControl.setID(id);
					pnlControl.setPriorityControl(this);
				}
			}
			else {
				if (!pnlControl.parseXMLData(xml)) 
					return null;
			}
			return pnlControl;
		}
		catch (Exception eX) {
			log.error("buildPriorityControl",eX);
			return null;
		}
	}
	
	public void setProxyConnector(ProxyConnector pConnector) {
		this.pConnector = pConnector;
	}

	public void cleanUp() {
	}

	/**
	 * Sends the given parameters, tagged with this alarm's ID, to the TR101290
	 * key of the current input. Errors are logged.
	 */

	public void setParameter(Map map) {
		// A null map is ignored. The map passed in is modified: its "id" entry is replaced by this
		// alarm's ID.
		try {
			if (map != null) {
				String id = (String) parameterMap.get("id");
				String key = (input+1) + ":TR101290";
				map.put("id",id);
				pConnector.setParameter(key, map);
			}
		}
		catch (Exception eX) {
			log.error("setParameter",eX);
		}
	}

	public Map getParameterMap() {
		return parameterMap;
	}
	
	public String getPriorityConfigForID(String id) {
		// Key is "<input+1>:TR101290:<id>", e.g. input 0 and id "7" give "1:TR101290:7".
		return (String) pConnector.getParameter((input+1) + ":TR101290:"+id);
	}
	
	public void hidePriorityControlPanel() {
		if (listener != null)
			listener.hidePriorityControlPanel();
	}
	public interface PriorityControlPanelHideListener {
		public void hidePriorityControlPanel();
	}
	
}
