package com.briberia.icontrol.beans.view;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.rcp200.adapter.KnobEventAdapter;
import com.briberia.icontrol.rcp200.adapter.MTButtonEventAdapter;
import com.briberia.icontrol.rcp200.device.Knob;
import com.briberia.icontrol.rcp200.event.KnobEvent;
import com.briberia.icontrol.rcp200.event.MTButtonEvent;
import com.briberia.icontrol.scripting.js.JiniServiceItem;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.rcp200.manager.CommManager;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * A visual widget that represents an IP address in four quadrants/segments.
 * Each of the quadrants can be edited individually, by specifying the quadrant you're 
 * editing and the manipulation value.
 * 
 * Usage guidelines
 * - since this is a graphical view, it will "listen" (or ask) for its values itself
 * 	 instead of keeping this logic in the runner. This widget will listen on the high 
 *   level property change object or value and call setAddress internally.
 * - the user will manipulate each quadrant, which will move the value up or down according
 *   to the current knob movement. No other user manipulation is possible.
 * - upon user commit, the whole IP address will be sent to the high level service.
 */
public class IPAddress extends JComponent {

	private static final long serialVersionUID 	= 201008231703001L;

	/** The log. */
	private static final Logger log = Logger.getLogger(IPAddress.class);

	/** The version. */
	public static final String VERSION 			= "0.0.31";
	
	/** The default width. */
	private static final int DEFAULT_WIDTH 		= 200;
	
	/** The default height. */
	private static final int DEFAULT_HEIGHT 	= 145;
	
	/** The default margin. */
	private static final int DEFAULT_MARGIN 	= 10;

	//----------------------------------------
	// Render configuration
	//----------------------------------------
	/** No editing. */
	protected static final int NONE_MODE 		= 0;

	/** A single mode. */
	protected static final int SINGLE_MODE 		= 1;

	/** Dual mode. */
	protected static final int DUAL_MODE 		= 2;
	
	/** Multiple mode. */
	protected static final int MULTI_MODE 		= 3;

	/** The minimum value. */
	protected int MIN_VALUE 					= 0;
	
	/** The maximum value. */
	protected int MAX_VALUE 					= 255;
	
	/** The index of the minimum in a range. */
	private static final int MIN_RANGE 			= 0;
	
	/** The index of the maximum in a range. */
	private static final int MAX_RANGE 			= 1;
	
	/** The inner border. */
	private static final Border INNER_BORDER 	= new EmptyBorder(1, 2, 1, 2);

	/** The QUADS. */
	protected int QUADS = 4;

	/** The IMAGE path. */
	private static final String IMAGE_PATH 				= "/com/briberia/icontrol/images/pbs";

	/** The service item. */
	private JiniServiceItem serviceItem;
	
	/** The mappings. */
	private static Map<String, IPAddress> mappings 	= null;
	
	/** The proxy. */
	private MTGenericAccess proxy;
	
	/** The quads. */
	protected JLabel[] quads;
	
	/** The selected quad index. */
	private int selectedQuad 					= 1;
	
	//------------------
	// State representation
	//------------------
	/** The State representation. */
	private boolean editing 					= false;
	
	/** The is editable. */
	private boolean isEditable 					= true;

	/** The edit mode is dynamic. */
	protected int editMode 						= NONE_MODE;
	
	/** The param key. */
	protected String paramKey					= null;

	//-----------------
	// Rendering state/configuration
	//-----------------
	/** The is horizontal loop. */
	private boolean isHorizontalLoop 			= true;
	
	/** The is vertical loop. */
	private boolean isVerticalLoop 				= true;
	
	/** The is multicast. */
	private boolean isMulticast 				= false;
	
	/** The IDs of the knobs controlling us. */
	protected int[] knobListenerIDs 			= new int[] { 0, 0, 0, 0 };

	//------------------
	// Event listeners for knobs
	//------------------
	/** The knob A listener. */
	protected MTButtonEventAdapter knobAListener = null;
	
	/** The knob B listener. */
	protected MTButtonEventAdapter knobBListener = null;
	
	/** The knob C listener. */
	protected MTButtonEventAdapter knobCListener = null;
	
	/** The knob D listener. */
	protected MTButtonEventAdapter knobDListener = null;

	/** The address listener which listens for external address changes. */
	private PropertyChangeListener addressPCL 	= null;

	//----------------
	// Ranges
	//----------------
	/** range: min and max for each quad */
	private int[][] ranges 						= null; 

	//----------
	// Colors
	//----------
	/** The normal color. */
	private Color normalColor 					= new Color(0, 0, 136);
	
	/** The normal text color. */
	private Color normalTextColor 				= Color.WHITE;
	
	/** The normal border color. */
	private Color normalBorderColor 			= Color.WHITE;
	
	/** The selected color. */
	private Color selectedColor 				= new Color(50, 60, 255);
	
	/** The selected text color. */
	private Color selectedTextColor 			= Color.WHITE;
	
	/** The selected border color. */
	private Color selectedBorderColor 			= Color.WHITE;
	
	/** The edit color. */
	private Color editColor 					= Color.BLACK;
	
	/** The edit text color. */
	private Color editTextColor 				= Color.GREEN;
	
	/** The edit border color. */
	private Color editBorderColor 				= Color.RED;

	/**
	 * The default widget shows a four-part address.
	 */
	public IPAddress() {
		this(4);
	}
	
	/**
	 * Creates the widget with the given number of quads.
	 */
	public IPAddress(int quads) {
		log.debug("Creating a IPAddress (v" + VERSION + ")");

		// Must be set before initWidget, which sizes the label and range arrays from it.
		// knobListenerIDs always has four slots, whatever the count.
		QUADS = quads;

		// Set the margin first
		setPanelMargin(DEFAULT_MARGIN);

		// Do the rest (the text fields)
		if (!Boolean.getBoolean("rcp200")) {
			log.debug("Using desktop!");
			// Set the size
			Dimension d = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
			setMinimumSize(d);
			setMaximumSize(d);
			setPreferredSize(d);	
		} else {
			log.debug("Using RCP-200!");			
		}
		
		initWidget();
	}

	/**
	 * Adds the widget instance to a static reference.
	 * 
	 * @param jsi
	 * @param key
	 * @param instance
	 */
	private static synchronized void addReference(JiniServiceItem jsi, String key, IPAddress instance) {
		// Keys are prefixed with the service item's long ID, so the same param key on two services
		// maps to separate widgets. A second put with the same key replaces the earlier widget.
		key = jsi.getLongID() + ":" + key;
		if (mappings == null) {
			mappings = new HashMap<String, IPAddress>();
		}
		mappings.put(key, instance);
	}

	/**
	 * Removes the widget instance from the static references.
	 * 
	 * @param jsi
	 * @param key
	 */
	private static synchronized void removeReference(JiniServiceItem jsi, String key) {
		key = jsi.getLongID() + ":" + key;
		if (mappings != null) {
			mappings.remove(key);
		}
	}

	/***
	 * Returns the widget instance for a given javascript service item and key.
	 */
	public static synchronized IPAddress getReference(JiniServiceItem jsi, String key) {
		key = jsi.getLongID() + ":" + key;
		IPAddress addr = null;
		if (mappings != null) {
			addr = mappings.get(key);
		}
		return addr;
	}

	/**
	 * grammar: "ParamKey" -> "GS/MVCTL/YGlobal/ifce/host/1sub1/mip_dest"
	 * 			"IsEditable" = "true" | "false"
	 * 			"EditMode" = one, two or four comma separated knob numbers
	 * 			"RangeValues" = "0-255,*,*,0-247"
	 * 			"PanelMargin" = "0", "5", "20"
	 * 			"SelectedColor" = "#ffffff" | "255,255,255" ...
	 */
	public void bindTo(Object obj, String name, String value) throws RemoteException, InterruptedException {
		log.debug("Binding to name '" + name + "', value '" + value + "'");

		// Sets the service item and proxy on the first binding that provides one
		if (obj != null && serviceItem == null) {

			// Only the first non-null obj is kept. It must be a JiniServiceItem whose service is
			// an MTGenericAccess, or the casts throw.
			serviceItem = (JiniServiceItem) obj;
			proxy = (MTGenericAccess) serviceItem.getService();

			log.debug(">>>> LONG ID: " + serviceItem.getLongID());
		}

		//--------------
		// The following properties are from the template
		//--------------
		// Set the widget's editable capability.  If not editable, kill the selection.
		if ("IsEditable".equals(name)) {
			boolean editable = Boolean.parseBoolean(value);
			log.debug("Setting editable = " + editable );
			isEditable = editable;

			// Making the widget non-editable clears the selection. Making it editable again
			// selects the second quad (index 1) if none is selected.
			if (!isEditable) {
				selectedQuad = -1;
			}
			else if (!isAnyQuadSelected()) {
				selectedQuad = 1;
			}

			selectQuad(selectedQuad);
		}
		// 2. Bind to the single, dual or multi knob edit mode
		else if ("EditMode".equals(name)) {
			setEditMode(value);
		}
		// 3. Get param key, register a listener on it and load its current value
		else if ("ParamKey".equals(name)) {
			// Needs serviceItem from this or an earlier binding, since both the reference key and
			// the listener go through it. paramKey must be set before getAddressFromService, which
			// reads the field.
			setParamKey(value);
			registerAddressListener(paramKey);			
			getAddressFromService();
		} 

		//---------------
		// The following properties are the user's mod to the template's properties
		//---------------
		// 4. Panel margin: "0" .. "30"
		else if ("PanelMargin".equals(name)){
			// A margin that cannot be parsed falls back to DEFAULT_MARGIN, which is 10.
			int width = toInt(value, DEFAULT_MARGIN);
			setPanelMargin(width);
		}
		// 5. Set various colors
		else if ("NormalColor".equals(name)) {
			normalColor = parseColor(value, normalColor); 
			updateComponents();
		}
		else if ("NormalTextColor".equals(name)) {
			normalTextColor = parseColor(value, normalTextColor); 
			updateComponents();
		}
		else if ("NormalBorderColor".equals(name)) {
			normalBorderColor = parseColor(value, normalBorderColor);  
			updateComponents();
		}
		else if ("SelectedColor".equals(name)) {
			selectedColor = parseColor(value, selectedColor); 
			updateComponents();
		}
		else if ("SelectedTextColor".equals(name)) {
			selectedTextColor = parseColor(value, selectedTextColor); 
			updateComponents();
		}
		else if ("SelectedBorderColor".equals(name)) {
			selectedBorderColor = parseColor(value, selectedBorderColor); 
			updateComponents();
		}

		else if ("EditColor".equals(name)) {
			editColor = parseColor(value, editColor); 
			updateComponents();
		}
		else if ("EditTextColor".equals(name)) {
			editTextColor = parseColor(value, editTextColor); 
			updateComponents();
		}
		else if ("EditBorderColor".equals(name)) {
			editBorderColor = parseColor(value, editBorderColor); 
			updateComponents();
		}
		// 6. Looping behaviour at the range ends and quad ends
		else if ("VerticalLoop".equals(name)) {
			isVerticalLoop = Boolean.parseBoolean(value);

		} else if ("HorizontalLoop".equals(name)) {
			isHorizontalLoop = Boolean.parseBoolean(value);

		} else if ("RangeValues".equals(name)) {
			setRangeValues(value);
		}

		else if ("IsMulticast".equals(name)) {

			isMulticast = Boolean.parseBoolean(value);
			// Restrict the first segment to the multicast range
			if (isMulticast) {
				setRangeValues("224-239");
			}
		}		
		else {
			log.warn("Key '" + name + "', value '" + value + "' is unknown!");
		}

		repaint();
	}

	/**
	 * Handles the cleanup: removes the property change listener at the high
	 * level service and the knob event handlers.
	 */
	public void unbind() throws RemoteException, InterruptedException {
		// Removes the service listener, then each knob handler using the ID it was registered
		// under. Handlers left null by the active edit mode are skipped.
		log.debug("Completed cleanup!");
		
		// For high level service
		if (serviceItem != null && addressPCL != null)
			serviceItem.jsFunction_removeServiceStateListener(addressPCL, paramKey);
		// For low level handler (usually single knob = A)
		if (knobAListener != null)
			CommManager.getInstance().unregisterEventHandler(
					knobListenerIDs[0], knobAListener);
		// Dual/Quad knob editing
		if (knobBListener != null)
			CommManager.getInstance().unregisterEventHandler(
					knobListenerIDs[1], knobBListener);
		if (knobCListener != null)
			CommManager.getInstance().unregisterEventHandler(
					knobListenerIDs[2], knobCListener);
		if (knobDListener != null)
			CommManager.getInstance().unregisterEventHandler(
					knobListenerIDs[3], knobDListener);

		// cleanup map references
		if (serviceItem != null && paramKey != null) {
			// The map entry is removed only when both the service item and the key are known,
			// matching how setParamKey added it.
			removeReference(serviceItem, paramKey);
		}
	}

	/**
	 * Loads (attempts to load) the address from a param key, which is the 
	 * complete key to the param (e.g. "GS/MVCTL/YGlobalAll/dyngen/1/slot/pgm").
	 */
	private void getAddressFromService() {
		String addr = getParamValue(paramKey);

		if (addr != null) {
			setAddress(addr);
		}		
	}

	/**
	 * This method will register a listener on the high level service to listen 
	 * for changes of the given param and show them as an IP address.
	 * 
	 * <b>grammar</b> - "GS/MVCTL/YGlobal/ifce/host/1sub1/mip_dest"
	 */
	protected void registerAddressListener(String key) throws RemoteException, InterruptedException {
		log.debug("Registering listener on param '" + key + "'");

		// New values may arrive as a String, a StringBuffer, or a byte or int array with at least
		// four elements, which is joined with dots. Anything else is converted with toString.
		addressPCL = new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent pce) {

				Object value = pce.getNewValue();
				String addr = null;

				log.debug("Property changed for '" + pce.getPropertyName() + "', value = '" + value + "'");
				
				if (value instanceof String) {
					addr = (String) value;
				} 
				else if (value instanceof StringBuffer) {
					addr = ((StringBuffer) value).toString();					
				}
				else if (value instanceof byte[]) {					
					byte[] bytes = (byte[]) value;
					addr = (bytes[0] & 0xff) + "." + (bytes[1] & 0xff) + "." + (bytes[2] & 0xff) + "." + (bytes[3] & 0xff);
				}
				else if (value instanceof int[]) {					
					int[] ints = (int[]) value;
					addr = ints[0] + "." + ints[1] + "." + ints[2] + "." + ints[3];
				}								
				else {
					addr = value.toString();
				}

				if (addr != null) {
					setAddress(addr);
				}
			}
		};

		serviceItem.jsFunction_addServiceStateListener(addressPCL, key);
	}

	/**
	 * Pulls the state from a service parameter.
	 * 
	 * @param key
	 * @return
	 */
	private String getParamValue(String key) {
		MTParameter param = null;
		String addr = null;
		
		try {
			// Without a bound proxy this call throws; the error is logged and null is returned.
			param = (MTParameter) proxy.getParameter(key);
			log.debug("Param (key) = " + key);
			
			if (param != null) {
				log.debug("Parameter = " + param);
				Object o = param.getValue();
				log.debug("Object = " + o);

				if (o instanceof String) {
					addr = (String) o;
				} 
				else if (o instanceof StringBuffer) {
					addr = ((StringBuffer) o).toString();					
				}
				else if (o instanceof byte[]) {					
					byte[] bytes = (byte[]) o;
					addr = (bytes[0] & 0xff) + "." + (bytes[1] & 0xff) + "." + (bytes[2] & 0xff) + "." + (bytes[3] & 0xff);
				}
				else if (o instanceof int[]) {					
					int[] ints = (int[]) o;
					addr = ints[0] + "." + ints[1] + "." + ints[2] + "." + ints[3];
				}								
				else {
					addr = o.toString();
				}

				if (addr != null) {
					setAddress(addr);
				}
			}
		} 
		catch (Exception e) {
			log.error("Error: ", e);
		}

		return addr;
	}

	/**
	 * Returns an integer.
	 */
	protected int toInt(String value) {
		return toInt(value, 0);
	}

	/**
	 * Returns an int of the specified string, returning the default value if the
	 * value cannot be parsed.  Note we also catch the null condition.
	 * 
	 * @param value
	 * @param defaultValue
	 * @return
	 */
	protected int toInt(String value, int defaultValue) {
		int i = defaultValue;

		try {
			// Integer.valueOf rejects null, blank text and surrounding spaces; all of these return
			// the default.
			i = Integer.valueOf(value);
		} catch (Exception e) {
		}

		return i;
	}

	/**
	 * Returns an integer.
	 */
	private int toHexInt(String value) {
		return toHexInt(value, 0);
	}

	/**
	 * Returns an int of the specified value (hex if prefixed with '#', decimal
	 * otherwise), returning the default value if the value cannot be parsed.
	 * 
	 * @param value
	 * @param defaultValue
	 * @return
	 */
	private int toHexInt(String value, int defaultValue) {
		int i = defaultValue;
		int base = 10;
		
		// A leading '#' switches to base 16, so "#ff" gives 255.
		if (value.trim().startsWith("#")) {
			value = value.substring(1);
			base = 16;
		}
		
		try {
			i = Integer.valueOf(value, base);
		} catch (Exception e) {
		}

		return i;
	}	

	/**
	 * Parses a color, returning the given color if the value cannot be parsed.
	 */
	private Color parseColor(String value, Color c) {
		log.debug("Parsing color: " + value);
	
		// Three comma-separated parts are read as red, green and blue, each in decimal or
		// '#'-prefixed hex. Anything else is read as one packed RGB value, so "#ffffff" gives
		// white. A part that fails to parse counts as 0. A component outside 0-255 makes Color
		// throw, and the previous color is kept.
		if (value != null && value.trim().length() > 0) {		
			try {
				String[] parts = value.split(",");

				if (parts.length == 3) {
					int r = toHexInt(parts[0]);
					int g = toHexInt(parts[1]);
					int b = toHexInt(parts[2]);
					c = new Color(r, g, b);
				} else {
					int v = toHexInt(value);				
					c = new Color(v);
				}

				log.debug("Set color to: " + c);
			} 
			catch (Exception e) {
			}
		}
		
		return c;
	}	

	/**
	 * Sets the range of the numbers that each slot/segment can obtain.
	 * <pre>
	 * For example:
	 * 	 "0-255,*,*,0-247"
	 * </pre>
	 */
	protected void setRangeValues(String value) {
		String[] parts = null;

		if (value != null && value.length() > 0) {
			parts = value.trim().split(",");
		}

		if (parts != null) {
			log.debug("Setting range values: '" + value + "'");

			// Parts beyond QUADS are ignored, and quads with no part keep their current range. "*"
			// means the full MIN_VALUE..MAX_VALUE range.
			for (int i=0; i<parts.length && i<QUADS; i++) {
				this.ranges[i][MIN_RANGE] = getMinRange(parts[i]);
				this.ranges[i][MAX_RANGE] = getMaxRange(parts[i]);
			}
		}		
	}

	/**
	 * Returns the minimum of a range part.
	 */
	private int getMinRange(String part) {
		String[] parts = null;
		int min = MIN_VALUE;

		if (part != null) {

			part = part.trim();

			if (part.equals("*")) {
				min = MIN_VALUE;
			}
			else {
				// A part that does not split into exactly two pieces keeps the full range.
				// Examples are "10" (one piece) and "-5-10" (three pieces).
				parts = part.split("-");

				if (parts != null && parts.length == 2) {
					min = toInt(parts[0], MIN_VALUE);
				}
			}		
		}

		// Both bounds are clamped into MIN_VALUE..MAX_VALUE, so "100-300" gives 100 and 255.
		min = (min < MIN_VALUE) ? MIN_VALUE : min;
		min = (min > MAX_VALUE) ? MAX_VALUE : min;
		log.debug("Setting min to: " + min);
		return min;
	}

	/**
	 * Returns the maximum of a range part.
	 */
	private int getMaxRange(String part) {
		String[] parts = null;
		int max = MAX_VALUE;

		if (part != null) {

			part = part.trim();

			if (part.equals("*")) {
				max = MAX_VALUE;
			}
			else {
				parts = part.split("-");

				if (parts != null && parts.length == 2) {
					max = toInt(parts[1], MAX_VALUE);
				}
			}		
		}
		max = (max < MIN_VALUE) ? MIN_VALUE : max;
		max = (max > MAX_VALUE) ? MAX_VALUE : max;
		log.debug("Setting max to: " + max);
		return max;
	}		

	/**
	 * Sets the margin to be used as a border.
	 * 
	 * @param width
	 */
	private void setPanelMargin(int width) {
		log.debug("Setting margin to: " + width);
		Border inner = new EmptyBorder(width, width, width, width);
		
		// Boolean.getBoolean is true only when the system property "rcp200" is "true". On the
		// desktop the margin sits inside a 1-pixel red line and the size is fixed at 200x145. On
		// the RCP-200 only the margin is applied.
		if (!Boolean.getBoolean("rcp200")) {
			log.debug("Using desktop!");
			// Set the size
			
			Dimension d = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
			Border outer = BorderFactory.createLineBorder(Color.RED, 1);
			setBorder(BorderFactory.createCompoundBorder(outer, inner));
			setMinimumSize(d);
			setMaximumSize(d);
			setPreferredSize(d);
		} else {
			setBorder(inner);		
		}
	}

	/**
	 * Repaints the quads with the current colors and selection state.
	 */
	private void updateComponents() {
		selectQuad(selectedQuad);
	}

	/**
	 * Puts the widget into an edit mode, provided that a quad is 
	 * currently selected.  If none is, we can't put the widget into manipulation mode 
	 * (defined as turning a knob updates the value of the currently quad that's
	 * selected).
	 */
	public void setEditMode(boolean edit) {
		log.debug("Setting edit mode: " + edit);

		if (edit)
			startEditing();
		else
			stopEditing();	
	}

	/**
	 * Puts the panel in edit mode, i.e. use knobs to manipulate the segments.  When
	 * editing, turning the knob in (apapropriate direction) will increase the value
	 * of the segment.
	 */
	public void startEditing() {
		// Editing starts only when the widget is editable, not already editing, and a quad is
		// selected; otherwise the call does nothing.
		if (isEditable && !editing && isAnyQuadSelected()) { 
			editing = true;
			selectQuad(selectedQuad);
		}
	}

	/**
	 * Stops the edit mode, i.e. use knobs to select segments and not to increase/decrease
	 * value of the segment.
	 */
	public void stopEditing() {
		if (editing && isAnyQuadSelected()) {
			editing = false;
			selectQuad(selectedQuad);
		}
	}

	/**
	 * Toggles the edit mode.
	 * 
	 * @see {@link IPAddress#startEditing}
	 * @see {@link IPAddress#stopEditing}
	 */
	public void toggleEditing() {
		setEditMode(!isEditing());
	}

	/**
	 * Indicates whether we're in the edit mode.
	 */
	public boolean isEditing() {
		// Both flags are needed. Clearing IsEditable hides an edit in progress without clearing
		// editing, and setting it true again brings that edit back.
		return (isEditable && editing);
	}	

	/**
	 * Indicates whether a quad is currently selected.
	 */
	public boolean isAnyQuadSelected() {
		return (selectedQuad >= 0 && selectedQuad < QUADS);
	}	

	/**
	 * Sets the widget's value.  Only applied if there are as many
	 * segments as quads, seperated by '.'.
	 * 
	 * @param address
	 */
	public void setAddress(String address) {
		String[] parts = ((address != null) ? address.trim() : "0.0.0.0").split("\\.");
		log.debug("Setting address: " + address);

		if (parts != null && parts.length == QUADS) {
			for (int i=0; i<parts.length; i++) {
				quads[i].setText(parts[i]);
			}
		}
	}	

	/**
	 * Read the widget's value.
	 */
	public String getAddress() {
		StringBuffer buf = new StringBuffer();

		for (int i=0; i<QUADS; i++) {
			buf.append(quads[i].getText());

			if (i < QUADS-1)
				buf.append(".");						
		}

		return buf.toString();
	}

	/**
	 * Bumps (increments) the the currently selected segment with a 
	 * single up (+1) step per method invocation.
	 */
	public void incrementValue() {
		incrementValue(1);
	}

	/**
	 * Bumps (increments) the the currently selected segment with a 
	 * with the specified up (+?) step.
	 */
	public void incrementValue(int inc) {
		log.debug("Request to increment value: ");

		if (isEditing() && isAnyQuadSelected()) {					
			// Text that is not a plain integer counts as 0 before the step is applied.
			int value = toInt(quads[selectedQuad].getText());

			value = (value + inc); 

			// loop if required
			if (value > ranges[selectedQuad][MAX_RANGE]) {
				value = (isVerticalLoop) ? ranges[selectedQuad][MIN_RANGE] : ranges[selectedQuad][MAX_RANGE];
			}

			quads[selectedQuad].setText("" + value);
		}		
	}

	/**
	 * Bumps (decrements) the the currently selected segment with a 
	 * single down (-1) step per method invocation.
	 */
	public void decrementValue() {
		decrementValue(1);
	}

	/**
	 * Bumps (decrements) the the currently selected segment with the
	 * specified down step.
	 */
	public void decrementValue(int dec) {
		log.debug("Request to decrement value: ");

		if (isEditing() && isAnyQuadSelected()) {			
			int value = toInt(quads[selectedQuad].getText());

			value = (value - dec); 

			// loop if required
			if (value < ranges[selectedQuad][MIN_RANGE]) {
				value = (isVerticalLoop) ? ranges[selectedQuad][MAX_RANGE] : ranges[selectedQuad][MIN_RANGE];
			}

			quads[selectedQuad].setText("" + value);
		}		
	}

	/**
	 * Selects the quadrant of the specified index.
	 * 
	 * @param idx
	 */
	public void selectQuad(int idx) {
		// Any index outside 0..QUADS-1 clears the selection and paints every quad normal.
		if (idx < 0 || idx >= QUADS) 
			selectedQuad = -1;
		else
			selectedQuad = idx;

		for (int i=0; i<quads.length; i++) {
			selectQuad(i, (i == selectedQuad));
		}
	}

	/**
	 * Paints a quad as selected (or being edited) if the widget is editable,
	 * otherwise with the normal colors.
	 * 
	 * @param idx
	 * @param selected
	 */
	private void selectQuad(int idx, boolean selected) {
		Border lineBorder = null;

		// A widget that is not editable paints the selected quad the same as the others.
		if (!isEditable || !selected) {
			// deselect everything
			quads[idx].setBackground(normalColor);
			quads[idx].setForeground(normalTextColor);				
			lineBorder = new LineBorder(normalBorderColor, 1);
		}
		else {
			if (editing) {
				quads[idx].setBackground(editColor);
				quads[idx].setForeground(editTextColor);					
				lineBorder = new LineBorder(editBorderColor, 1);
			}
			else {
				quads[idx].setBackground(selectedColor);
				quads[idx].setForeground(selectedTextColor);					
				lineBorder = new LineBorder(selectedBorderColor, 1);
			}			
		}

		quads[idx].setBorder(BorderFactory.createCompoundBorder(lineBorder, INNER_BORDER));
	}

	/**
	 * This selects the next quad in a manner that is logical and easily followed
	 * by the user.
	 */	
	public void selectNextQuad() {
		// Navigation is ignored while editing, so a rotation cannot move an edit to another quad.
		// With no selection (-1), the next quad is quad 0.
		if (!editing) {
			selectedQuad++;

			// Without horizontal looping the selection stays on the last quad instead of wrapping
			// to 0.
			if (selectedQuad >= QUADS) 
				selectedQuad = (isHorizontalLoop) ? 0 : (QUADS-1);

			selectQuad(selectedQuad);
		}
	}

	/**
	 * This selects the previous quad in a manner that is logical and easily followed
	 * by the user.
	 */
	public void selectPreviousQuad() {
		if (!editing) {
			selectedQuad--;

			// Without horizontal looping the selection stays on quad 0.
			if (selectedQuad < 0)
				selectedQuad = (isHorizontalLoop) ? (QUADS-1) : 0;

			selectQuad(selectedQuad);
		}
	}	

	/**
	 * Sets a fixed size on every quad.
	 */
	private void setQuadSize(int x, int y) {
		Dimension d = new Dimension(x, y);

		for (int i=0; i<quads.length; i++) {
			quads[i].setMinimumSize(d);
			quads[i].setMaximumSize(d);
			quads[i].setPreferredSize(d);

			revalidate();
		}
	}	

	/**
	 * Sets up the quad labels, the dots between them and the default ranges.
	 */
	protected void initWidget() {
		int cell = 0;

		setLayout(new GridBagLayout());

		// quads and ranges are sized together from QUADS, which the constructor sets first. Every
		// quad's range starts at MIN_VALUE..MAX_VALUE.
		if (quads == null) {
			quads = new JLabel[QUADS];
			ranges = new int[QUADS][2];
		}

		for (int i=0; i<quads.length; i++) {
			quads[i] = new JLabel("0", SwingConstants.CENTER);
			quads[i].setFont(new Font("Arial Narrow", Font.BOLD, 16));
			quads[i].setOpaque(true);
			// Only quads[i] is touched here, so painting works before the later labels exist.
			// Because selectedQuad starts at 1, the second quad starts highlighted.
			selectQuad(i, (i == selectedQuad));
			// Each quad uses two column slots and each dot one. With four quads, the quads sit in
			// columns 0, 3, 6 and 9 and the dots in 2, 5 and 8. Columns 1, 4 and 7 stay empty and
			// get no width.
			add(quads[i], getQuadConstraint(cell++, 0));

			if (i < quads.length-1) {
				cell++;					
				add(new JLabel(".", SwingConstants.CENTER), getDotConstraint(cell++, 0));
			}

			// Set the default min and max appropriate to that of a reguled IP address
			ranges[i][MIN_RANGE] = MIN_VALUE;				
			ranges[i][MAX_RANGE] = MAX_VALUE;				
		}
	}	

	/**
	 * Sets up the binding name...and registers this widget into a static list
	 * to be loaded if there is an event.
	 * 
	 * @param key
	 */
	private void setParamKey(String key) {
		log.debug("Setting param key: '" + key + "'");

		if (key != null) {
			paramKey = key.trim();
			// Registers this widget under the trimmed key; unbind removes it using the same key.
			addReference(serviceItem, paramKey, this);
		}
	}

	/**
	 * The value holds comma separated knob numbers that dictate the editing mode.
	 * Each knob number is offset by 64 to give the knob ID.
	 *    
	 * 1 knob:  "a"
	 * 2 knobs: "a,b"
	 * 4 knobs: "a,b,c,d"
	 * 
	 * @param bindings
	 */
	private void setEditMode(String bindings) {
		String[] parts = null;

		if (bindings != null && bindings.trim().length() > 0) {
			parts = bindings.split(",");
		}

		if (parts != null) {
			if (parts.length == 1) {
				setSingleEditMode(toInt(parts[0]));
			}
			else if (parts.length == 2) {
				setDualEditMode(toInt(parts[0]), toInt(parts[1]));
			}
			else if (parts.length == 4) {
				setMultiEditMode(toInt(parts[0]), toInt(parts[1]), toInt(parts[2]), toInt(parts[3]));
			}
		}
	}

	/**
	 * Assigns a single knob edit mode to this panel.  We park the listener because 
	 * we will need to remove it when we dispose this component.  Pushing the knob
	 * toggles between navigation and editing; rotating it either moves the
	 * selection or changes the selected value.
	 * 
	 * @param knob
	 */
	protected void setSingleEditMode(int knob) {
		// Knob numbers from the EditMode binding are offset by 64 to form the knob ID, so knob 1
		// becomes ID 65. If Knob.isKnobID rejects the ID, nothing is registered and editMode stays
		// as it was.
		int id = 64 + knob;
		log.debug("Enabling single edit mode (" + knob + ")!");

		if (Knob.isKnobID(id)) {

			log.debug("Registering handler...");
			// Slot 0 of knobListenerIDs goes with knobAListener. unbind unregisters each listener
			// using the ID stored at the same position, so the two must always be set together.
			knobListenerIDs[0] = id;

			knobAListener = new KnobEventAdapter() {							

				/**
				 * When a button is pressed, we toggle the mode to navigation <-> editing.
				 */
				public void buttonPressed(MTButtonEvent evt) {
					// A press switches between navigating and editing. A rotation then either
					// moves the selection or changes the value.
					toggleEditing();
				}

				/**
				 * When a knob is rotated, then we change the value of the currently selected
				 * slot/quad if editing, otherwise we move the selection.
				 */
				public void knobRotated(KnobEvent evt) {

					if (isEditing()) {							
						knobRotation(evt);
					}											
					else {	
						// Switch segments upon rotation and not selection
						// (direction 1 is clockwise)
						if (evt.getDirection() == 1) {
							selectNextQuad();
						}													
						else {
							selectPreviousQuad();
						}
					}
				}
			};

			// Register the event handler for the knob
			CommManager.getInstance().registerEventHandler(id, knobAListener);

			editMode = SINGLE_MODE;
		}			
		
		log.debug("Done registering!");
	}	

	/**
	 * Enables 2 knobs...one for navigation and the other for editing.
	 * 
	 * @param knobA
	 * @param knobB
	 */
	private void setDualEditMode(int knobA, int knobB) {
		int id1 = 64 + knobA;
		int id2 = 64 + knobB;

		log.debug("Enabling dual edit mode (" + knobA + ", " + knobB + ")!");

		if (Knob.isKnobID(id1) && Knob.isKnobID(id2)) {

			// If both are the same, use the single mode
			if (id1 == id2) {
				// The same knob given twice falls back to single mode, since one knob cannot both
				// navigate and edit in this scheme.
				setSingleEditMode(knobA);
			}
			// Both different: first navigates, second edits
			else {
				log.debug("Registering handler...");
				knobListenerIDs[0] = id1;
				knobListenerIDs[1] = id2;

				knobAListener = new KnobEventAdapter() {					
					
					public void buttonPressed(MTButtonEvent evt) { /* nothing to do */ }
					
					public void knobRotated(KnobEvent evt) {

						// Turning the navigation knob leaves editing first, because selectNextQuad
						// and selectPreviousQuad do nothing while editing.
						if (isEditing()) {
							stopEditing();
						}

						if (evt.getDirection() == 1) {
							selectNextQuad();
						}													
						else {
							selectPreviousQuad();
						}
					}
				};				

				log.debug("Registering handler...");
				knobBListener = new KnobEventAdapter() {					
					
					public void buttonPressed(MTButtonEvent evt) { /* nothing to do */ }
					
					public void knobRotated(KnobEvent evt) {

						// The edit knob starts editing by itself. If no quad is selected,
						// startEditing does nothing and the rotation changes no value.
						if (!isEditing()) {
							startEditing();
						}
						knobRotation(evt);
					}
				};
				
				CommManager.getInstance().registerEventHandler(id1, knobAListener);				
				CommManager.getInstance().registerEventHandler(id2, knobBListener);
				editMode = DUAL_MODE;
			}
		}
	}

	/**
	 * Sets up a multiple edit set for this widget, where each knob controls exactly
	 * one segment of the IP address.
	 * 
	 * @param knobA
	 * @param knobB
	 * @param knobC
	 * @param knobD
	 */
	private void setMultiEditMode(int knobA, int knobB, int knobC, int knobD) {
		int id1 = 64 + knobA;
		int id2 = 64 + knobB;
		int id3 = 64 + knobC;
		int id4 = 64 + knobD;
		
		log.debug("Enabling multi edit mode (" + knobA + ", " + knobB + ", " + knobC + ", " + knobD + ")!");

		if (Knob.isKnobID(id1) && Knob.isKnobID(id2) && Knob.isKnobID(id3) && Knob.isKnobID(id4)) {

			log.debug("Registering handler...");

			knobListenerIDs[0] = id1;
			knobListenerIDs[1] = id2;
			knobListenerIDs[2] = id3;
			knobListenerIDs[3] = id4;

			// Each knob selects its own quad and edits it directly on rotation.
			knobAListener = new KnobEventAdapter() {
				
				public void buttonPressed(MTButtonEvent evt) { /* nothing to do */ }							

				public void knobRotated(KnobEvent evt) {
					// Selecting first moves the edit to this knob's quad, even while another quad
					// is being edited, because selectQuad does not check the editing flag. If
					// there are fewer than four quads, an index at or past QUADS clears the
					// selection and the rotation does nothing.
					selectQuad(0);
					startEditing();
					knobRotation(evt);
				}
			};

			log.debug("Registering handler...");

			knobBListener = new KnobEventAdapter() {
				
				public void buttonPressed(MTButtonEvent evt) { /* nothing to do */ }
				
				public void knobRotated(KnobEvent evt) {
					selectQuad(1);
					startEditing();
					knobRotation(evt);
				}
			};

			log.debug("Registering handler...");
			knobCListener = new KnobEventAdapter() {
				
				public void buttonPressed(MTButtonEvent evt) { /* nothing to do */ }								
				
				public void knobRotated(KnobEvent evt) {
					selectQuad(2);
					startEditing();
					knobRotation(evt);
				}
			};

			log.debug("Registering handler...");
			knobDListener = new KnobEventAdapter() {
				
				public void buttonPressed(MTButtonEvent evt) { /* nothing to do */ }								
				
				public void knobRotated(KnobEvent evt) {
					selectQuad(3);
					startEditing();
					knobRotation(evt);
				}
			};

			CommManager.getInstance().registerEventHandler(id1, knobAListener);			
			CommManager.getInstance().registerEventHandler(id2, knobBListener);
			CommManager.getInstance().registerEventHandler(id3, knobCListener);
			CommManager.getInstance().registerEventHandler(id4, knobDListener);			
			editMode = MULTI_MODE;
		}
	}

	/**
	 * The common routine that changes the selected value according to a knob
	 * rotation (direction 1 is clockwise).
	 * 
	 * @param evt
	 */
	protected void knobRotation(KnobEvent evt) {
		int steps = evt.getRotationSteps();

		log.debug("Knob rotated by " + steps + " steps " + ((evt.getDirection() == 1) ? "CW" : "CCW"));
		
		if (evt.getDirection() == 1) {
			incrementValue(steps);
		}													
		else {
			// abs keeps a signed step count from turning the decrement into an increment.
			decrementValue(Math.abs(steps));
		}
	}

	private GridBagConstraints getDotConstraint(int x, int y) {
		GridBagConstraints con = new GridBagConstraints();
		con.gridx = x;
		con.gridy = y;
		con.gridwidth = 1;
		con.gridheight = 1;
		con.fill = GridBagConstraints.NONE;
		con.ipadx = 0;
		con.ipady = 0;
		// A dot keeps its own width, with 4 pixels of space on the left and 2 on the right.
		con.insets = new Insets(0, 4, 0, 2);
		con.anchor = GridBagConstraints.CENTER;
		con.weightx = 0;
		con.weighty = 0;

		return con;
	}

	private GridBagConstraints getQuadConstraint(int x, int y) {
		GridBagConstraints con = new GridBagConstraints();
		con.gridx = x;
		con.gridy = y;
		con.gridwidth = 1;
		con.gridheight = 1;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.ipadx = 0;
		con.ipady = 0;
		con.anchor = GridBagConstraints.CENTER;
		// The quads share all spare width equally, while the dots take none.
		con.weightx = 1.0;
		con.weighty = 1.0;

		return con;
	}

	/**
	 * Editing stops whether or not the address was accepted.
	 */
	public void sendAddress(){
		log.debug("Sending '" + getAddress() + "' to service using key '" + paramKey + "'");
		sendIP(getAddress(),paramKey,isMulticast);	
		stopEditing();
	}
	
	
	/**
	 * Returns false when verification fails or the set throws on the calling thread; nothing is
	 * sent in either case.
	 */
	protected boolean sendIP(String ipAddress,final String key, boolean checkMulticast){
		try{
		//checks if entered number is a valid IP address...if not does nothing	
		final byte[] val = verifyIPAddress(ipAddress,checkMulticast);
		if(val==null){	
			return false;
		}	
		
		//sends to server
		setParameter(key,"SET",val);
			
		}catch(Exception ex){
			log.error("sendIP",ex);
			return false;
		}
		
		return true;
	}
	
	protected void setParameter(final String key,final String type,final Object val) throws Exception {

		// sets the parameter
		// uses foxtrot dispatch thread or threadpool so that it isn't run on the swing dispatch thread
		
		if (EventQueue.isDispatchThread()) {
			// On the Swing dispatch thread, foxtrot's Worker.post runs the call on a worker thread
			// while events keep being dispatched. It returns only when the call ends, so a failure
			// reaches the catch in sendIP. Off the dispatch thread the call goes to the pool and
			// this method returns at once.
			Worker.post(new Task() {
				public Object run() throws Exception {
					proxy.setParameter(key, type, val);
					return null;
				}
			});
		} else {
			// Failures on this path are only logged, and by then sendIP has already returned true.
			ThreadPool.start(new Runnable() {
				public void run() {
					try {
						proxy.setParameter(key, type, val);
					} catch(Exception ex) {
						log.error("setParameter.<Runnable>.run",ex);
					}
				}
			}, "IPButton.setParameter");
		}
	}	
	
	protected byte[] verifyIPAddress(String ipAddress,boolean checkMulticast) throws Exception {
		// CHECKS IF VALID IPAdress
			if (ipAddress
			.matches("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b")) {
		
			// Splits the address into its four segments
			StringTokenizer stToken = new StringTokenizer(ipAddress, ".");
		
			if (stToken.countTokens() == 4) {
				int[] toSend = new int[4];
				int i = 0;
				while (stToken.hasMoreTokens()) {
					toSend[i++] = Integer.parseInt(stToken.nextToken());
				}
				
				if(checkMulticast){
					if (toSend[0] >= 224 && toSend[0] <= 239) {
					}else{
						return null;
					}
				}
				
				byte[] x = new byte[4];
				// The cast keeps only the low eight bits, so a segment above 127 becomes a
				// negative byte; 224 is sent as -32.
				x[0] = (byte) toSend[0];
				x[1] = (byte) toSend[1];
				x[2] = (byte) toSend[2];
				x[3] = (byte) toSend[3];
				return x;								
			} else {
				return null;
			}
		
		} else {
			return null;
		}
	}
	
	
	/**
	 * Test entry point showing the widget in a frame.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		PropertyConfigurator.configure("c:\\miranda\\resources\\config\\log4j.conf");

		final IPAddress pbs = new IPAddress();
		
		JFrame frame = new JFrame("IPAddress Test");
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.setLayout(new FlowLayout());
		frame.add(pbs);
		frame.setSize(800, 400);
		frame.setVisible(true);
	}	
	
}
