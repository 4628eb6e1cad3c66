/*
 * Swing widget that shows a Clock view and keeps it in step with a ClockModel and a time source.
 * initialize builds the view from the model and applies every graphical attribute. It then either
 * binds to the TIME data named by the model's src or, when src is empty, joins the shared
 * ClockUpdater, which pushes system time each second. Timecode arrives through handle, which can
 * fall back to extrapolating from the last timecode second when the feed stops detecting. Both
 * paths end in updateTime, which writes offset-adjusted time into one Calendar shared with the
 * view, while PropertyChangeListenerImpl mirrors later model changes and clean undoes the listener
 * and bindings.
 */
package com.briberia.icontrol.widget.clock;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.util.MBeanConnectors;
import com.briberia.miro.clock.Clock;
import com.briberia.miro.clock.DateFormatEnum;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Timecode;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.icontrol.widget.util.RepaintHandler;
import com.briberia.riverdance.RiverdanceRepaintManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.BasicConfigurator;
import org.mozilla.javascript.Scriptable;

public class ClockUI extends KaleidoWidgetUI implements DataListener {
	private static final long serialVersionUID = 1L;

	private static final Log log = LogFactory.getLog(ClockUI.class);

	/**
	 * Set in initialize; the listener, updateTime and clean all read it, so initialize must run
	 * first.
	 */
	private ClockModel model;

	/**
	 * Current drawing component, rebuilt whenever the model's clock type changes.
	 */
	private Clock view;
	
	/**
	 * Model offset in milliseconds, computed by updateOffset and added to every time shown.
	 */
	private int offset = 0;

	/**
	 * The same Calendar object is handed to the view and then mutated in place by updateTime, so
	 * each new time reaches the view through it.
	 */
	private Calendar calendar = Calendar.getInstance();
	
	/**
	 * A single updater shared by every ClockUI; it stays null inside the Xedit preview, so callers
	 * test it before use.
	 */
	private static ClockUpdater clockUpdater;

    protected PropertyChangeListenerImpl modelEventListener;
	
	/**
	 * Despite the name, holds the whole seconds since the epoch of the last raw time applied;
	 * volatile because the timer thread and the data callback both write it.
	 */
	private volatile long lastRawMillis = 0;
	
	private static ResourceBundle i18n = null;
	
	private static String widgetName = null;
	
	static {
		// In the Xedit preview no timer is started at all.
		if (!MBeanConnectors.XEDIT_IS_RUNNING) {
			clockUpdater = new ClockUpdater();
		} else {
			clockUpdater = null;
		}
		
		// Loads the widget's display name once for all instances; getWidgetName returns it.
		i18n = ResourceBundle.getBundle("ClockUI");
		widgetName = i18n.getString("com.briberia.icontrol.widget.clockUI.widgetName");
	}
	
	public ClockUI() {
		super("KClock");
		modelEventListener = new PropertyChangeListenerImpl();
		initGUI();
	}

	private void initGUI() {
		setLayout(new BorderLayout());
	}

	@Override
	public void initialize(GenericModel aModel, Dimension size, Scriptable jsScope) {
		super.initialize(aModel, size, jsScope);

		log.debug("initialize(ClockModel, Scriptable) - start");

		// The cast means the model passed in must be a ClockModel.
		model = (ClockModel) aModel;
		model.addPropertyChangeListener(modelEventListener);

        // Initialize the view
        try {
			// The model's clock type acts as the factory for the concrete view.
			view = model.getClockType().newClock();
		} catch (Exception e) {
			log.error("Unable to instantiate view for the clock ui", e);
			view = null;
		}
		add((JComponent) view, BorderLayout.CENTER);
		
		// Cache the time offset
        updateOffset(model);
        
        // A fixed zone on the model wins over the feed: the calendar takes it, and
        // useTimeZoneFromData goes false so updateTime stops copying zones from incoming data.
        // AUTODETECT_TIMEZONE is compared by identity, so only that exact constant means
        // autodetect.
        if (model.getTimeZone() != null && model.getTimeZone() != ClockModel.AUTODETECT_TIMEZONE) {
        	calendar.setTimeZone(model.getTimeZone());
        	useTimeZoneFromData = false;
        }

        // Runs after the zone is set, so the view receives the calendar already in the right zone.
        resetGraphicalAttributes();

        // Set the clock's size
        ((JComponent) view).setSize(size);

		// If we're running in the Xedit preview, don't bind to data...
        if (!MBeanConnectors.XEDIT_IS_RUNNING) {
        	// Outside the preview, live time comes either from a data source or from the shared
        	// updater.
        	register(model.getSrc());
    	} else {
    		// In the preview the clock is frozen at midnight of the current day in the default
    		// zone, since nothing will update it.
    		calendar = Calendar.getInstance();
    		calendar.set(Calendar.HOUR_OF_DAY, 0);
    		calendar.set(Calendar.MINUTE, 0);
    		calendar.set(Calendar.SECOND, 0);
    		view.setCalendar(calendar);
    	}
	}

	/**
	 * Resets the timecode state, then binds this widget to the TIME data at source. A bind failure
	 * is logged by both catches and leaves the widget unbound. With no source the shared updater
	 * drives the clock instead, except while released, when the widget is taken off the updater.
	 */
	private void register(String source) {
		timecodeSeen = false;
		timecodeLost = false;

	    if (StringUtils.isNotEmpty(source)) {
	        try {
	            DataListener listener = this;
	            URINode uri = URITreeNode.create(source);
	    
	            try {
	    			DSIManager.getDSIFactory().getDataService().bindListener(uri, listener, DataClassEnum.TIME);
	            } catch (DataServiceException e) {
	    			log.error("Unable to bind this clock to " + uri, e);
	                throw e;
	    		}        
	                
	        }
	        catch (Exception e) {
	            log.error("Unable to initialize clock", e);
	        }
	    } else {
	    	if (releasing) {
				if (clockUpdater != null) clockUpdater.deregisterClock(this);
	    	} else {
				if (clockUpdater != null) clockUpdater.registerClock(this);
	    	}
	    }
	}

	/**
	 * Pushes every model attribute to the current view; null colours and a null logo are skipped,
	 * so the view keeps its own value. Used at start and after the view is replaced.
	 */
	private void resetGraphicalAttributes() {
        view.setBevel(model.getBevel().getValue());
        view.set12HourFormat(model.is12HourFormat());
        if (model.getBackgroundColor() != null) view.setBackground(model.getBackgroundColor());
        if (model.getBorderColor() != null) view.setBorderColor(model.getBorderColor());
        view.setBorderAntiAliased(model.isBorderAntiAliased());
        if (model.getMinuteHourColor() != null) view.setMinuteHourColor(model.getMinuteHourColor());
        if (model.getSecondColor() != null) view.setSecondColor(model.getSecondColor());
        if (model.getScaleColor() != null) view.setScaleColor(model.getScaleColor());
        view.setShowDate(model.isShowDate());
        view.setDateFormat(model.getDateFormat());
        if (model.getLogo() != null) view.setLogo(model.getLogo());
        view.setTransparency(model.getTransparency().getTransparency());
        // Hands over the shared calendar so a freshly built view shows the current time at once.
        view.setCalendar(calendar);
        view.setDisplayLeadingZero(model.isDisplayLeadingZero());

	}

	@Override
	public void clean() {
		super.clean();
		model.removePropertyChangeListener(modelEventListener);
		unRegister(model.getSrc());
	}

	/**
	 * Unbinds from the data source if there is one, and always removes this widget from the
	 * updater, which covers both the empty-source case and a fallback still running.
	 */
	private void unRegister(String source) {
	    if (StringUtils.isNotEmpty(source)) {
			try {
				DSIManager.getDSIFactory().getDataService().unBindListener(
						URITreeNode.create(source), this);
			} catch (DataServiceException e) {
				log.error("Unable to clean clock UI", e);
			}
	    }
		if (clockUpdater != null) clockUpdater.deregisterClock(this);
	}

	
	/**
	 * Timecode second recorded when the feed was lost; the base for extrapolated time.
	 */
	private volatile long lastTimecodeValue = 0;
	/**
	 * System time, in seconds, at the moment of loss.
	 */
	private volatile long timecodeLossSystemTime = 0;
	/**
	 * Becomes true at the first detected timecode. Loss is only recognised after that, so a feed
	 * that was never detected shows nothing.
	 */
	private boolean timecodeSeen = false;
	
	/**
	 * Without fallback every update goes straight to updateTime. With fallback, a small state
	 * machine runs: seen and now undetected marks the feed lost and hands the clock to
	 * ClockUpdater; lost and detected again takes it back; detected while not lost just updates.
	 * Undetected data before the first detection, or while already lost, is ignored.
	 */
	public void handle(Data theData, Object theArgument) {
		Timecode data = (Timecode) theData;
		
		// Dump out early if we just don't care
		if (!model.isInternalClockFallback()) {
			updateTime(data.getCalendar());
			return;
		}
		
		// Timecode has been seen and is not currently lost.  Has it been lost?
		if (timecodeSeen && !timecodeLost && !data.isDetected()) {
			// Let's switch to internal clock and register with the clock updater to track time
			timecodeLost = true;
			// lastRawMillis still holds the second of the last timecode shown, because fallback
			// updates have not started yet.
			lastTimecodeValue = lastRawMillis;
			timecodeLossSystemTime = (Calendar.getInstance().getTimeInMillis()) / 1000;
			if (log.isDebugEnabled()) log.debug("Timecode has been lost.  lastTimeCodeValue: " + lastTimecodeValue + " timecodeLossSystemTime: " + timecodeLossSystemTime);
			// registerClock at once calls updateTime with system time; timecodeLost is already
			// true, so that first call already shows the extrapolated value.
			clockUpdater.registerClock(this);
		}  else if (timecodeLost && data.isDetected()) {
			// Timecode has come back!  Unregister from clock updater and resume watching timecode
			clockUpdater.deregisterClock(this);
			timecodeLost = false;
			timecodeSeen = true;
			if (log.isDebugEnabled()) log.debug("Timecode has come back.");
			updateTime(data.getCalendar());
		} else if (!timecodeLost && data.isDetected()) {			
			// Timecode is still running.  Keep on updating time.
			timecodeSeen = true;
			if (log.isDebugEnabled()) log.debug("Timecode present and detected.");
			updateTime(data.getCalendar());
		}
	}

	/**
	 * Loss is detected from isDetected in handle instead, so this callback has no work.
	 */
	public void handleDataLoss(URINode theLostData) {
		// Do nothing here
	}
	
	/**
	 * Cleared only when initialize finds a fixed zone on the model.
	 */
	private boolean useTimeZoneFromData = true;		// Do we auto-adjust for time zone updates on the clock feed?
	private volatile boolean timecodeLost = false;
	/**
	 * Set by release and cleared by restore; register reads it to decide whether an empty source
	 * means joining or leaving the updater.
	 */
	private volatile boolean releasing = false;
	
	/**
	 * Updates the time of the clock. While registered with ClockUpdater this
	 * runs once per second; it also runs when a timecode update is received.
	 */
	public void updateTime(Calendar cal) {
		long millis = cal.getTimeInMillis();

		// Compares whole seconds, so only the first call in each new second is applied; later
		// calls in the same second return without touching the view.
		if ((millis / 1000) != lastRawMillis) {
			lastRawMillis = millis / 1000;

			if (timecodeLost && model.isInternalClockFallback()) {
				// Extrapolates in seconds: last timecode 1000, loss at system second 5000, now
				// 5003 gives 1003, then 1003000 ms. The incoming calendar here carries the
				// updater's system time.
				millis = lastTimecodeValue + (lastRawMillis - timecodeLossSystemTime);
				millis *= 1000;
				if (log.isDebugEnabled()) log.debug("Timecode is lost with fallback.  last: " + lastTimecodeValue + " lastRaw: " + lastRawMillis + " timecodeLoss: " + timecodeLossSystemTime);
			}

	        // The offset is applied after fallback, so it shifts extrapolated time too.
	        millis += offset;
			if (log.isDebugEnabled()) log.debug("Setting calendar time to: " + millis);
	        calendar.setTimeInMillis(millis);

	        // Fix time zone if necessary
	        TimeZone newTimeZone = cal.getTimeZone();

	        // Zones are compared by ID, so only a real change resets the calendar's zone.
	        if (useTimeZoneFromData && !calendar.getTimeZone().getID().equals(newTimeZone.getID())) {
	        	calendar.setTimeZone(newTimeZone);
	         }

	        if (log.isDebugEnabled()) log.debug("Setting view with: " + calendar.getTime().toString());
	        view.setCalendar(calendar);
		}
    }
	
	/**
	 * Maps each model property name to the matching view setter; unknown names are ignored. Colour
	 * and logo events with a null new value leave the view as it was.
	 */
	private class PropertyChangeListenerImpl implements
			PropertyChangeListener, Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Method called when a property of the model changed
		 */
		public void propertyChange(PropertyChangeEvent event) {
			String propertyName = event.getPropertyName();

			if (log.isDebugEnabled())
				log.debug("propertyChange - " + propertyName + '='
						+ event.getNewValue());

			if (propertyName.equals("backgroundColor")) {
				Color newColor = (Color) event.getNewValue();
				if (newColor != null) view.setBackground(newColor);
			} else if (propertyName.equals("borderColor")) {
				Color newColor = (Color) event.getNewValue();
				if (newColor != null) view.setBorderColor(newColor);
			} else if (propertyName.equals("borderAntiAliased")) {
		        view.setBorderAntiAliased(model.isBorderAntiAliased());
			} else if (propertyName.equals("clockType")) {
				// If a previous clock exists, remove it
				if (view != null) {
					// The old view is removed before a new one is made, so only one clock sits in
					// the centre of the layout.
					remove((JComponent) view);
				}

				// Initialize the view
				try {
					view = model.getClockType().newClock();
				} catch (Exception e) {
					log.error("Unable to instantiate view for clockUI", e);
					view = null;
				}
				// A new view starts from its own defaults, so every attribute and the shared
				// calendar are re-applied before it is added.
				resetGraphicalAttributes();
				add((JComponent) view, BorderLayout.CENTER);

			} else if (propertyName.equals("logo")) {
				String newValue = (String) event.getNewValue();
				if (newValue != null) view.setLogo(newValue);
			} else if (propertyName.equals("minuteHourColor")) {
				Color newColor = (Color) event.getNewValue();
				if (newColor != null) view.setMinuteHourColor(newColor);
			} else if (propertyName.equals("offset")) {
		        // Recomputes the cached milliseconds; the next updateTime picks them up.
		        updateOffset(model); 
			} else if (propertyName.equals("scaleColor")) {
				Color newColor = (Color) event.getNewValue();
				if (newColor != null) view.setScaleColor(newColor);
			} else if (propertyName.equals("secondColor")) {
				Color newColor = (Color) event.getNewValue();
				if (newColor != null) view.setSecondColor(newColor);
			} else if (propertyName.equals("bevel")) {
		        view.setBevel(model.getBevel().getValue());
		    } else if (propertyName.equals("hourFormat")) {
		        view.set12HourFormat(model.is12HourFormat());
		    } else if (propertyName.equals("showDate")) {
		        view.setShowDate(model.isShowDate());
		    } else if (propertyName.equals("dateFormat")) {
		        view.setDateFormat(model.getDateFormat());
		    } else if (propertyName.equals("src")) {
		    	// Unbinds the old source first so the widget never listens to two sources at once;
		    	// register also resets the timecode state.
		    	String oldSource = (String) event.getOldValue();
		    	unRegister(oldSource);
				register((String) event.getNewValue());
			} else if (propertyName.equals("timeZone")) {
				// Only the calendar's zone changes here; useTimeZoneFromData keeps its value, so
				// while it is true the next update carrying a different zone replaces this one.
				if (model.getTimeZone() != null) calendar.setTimeZone(model.getTimeZone());
     		} else if (propertyName.equals("transparency")) {
		        view.setTransparency(model.getTransparency().getTransparency());
     		} else if (propertyName.equals("displayLeadingZero")) {
     			view.setDisplayLeadingZero(model.isDisplayLeadingZero());
 			}
    	}
	}

	/**
	 * Standalone test harness: a GMT+10 clock with an offset, shown in a frame under
	 * RiverdanceRepaintManager, with mouse clicks that exercise view settings.
	 */
	public static void main(String[] args) {
		BasicConfigurator.configure();
		Locale.setDefault(Locale.US);
		final RiverdanceRepaintManager riverdance = new RiverdanceRepaintManager();
		
		RepaintManager.setCurrentManager(riverdance);
		RepaintManager.currentManager(null).setDoubleBufferingEnabled(false);
		JFrame frame = new JFrame("ClockUI test");
		Container pane = frame.getContentPane();

		//Create and set up the content pane.
		final ClockModel model = new ClockModel();
		model.setTimeZone(TimeZone.getTimeZone("GMT+1000"));
		model.setOffset(-3600.0);
		final ClockUI ui = new ClockUI();
		try {
			// initialize touches Swing components, so it runs on the event dispatch thread and
			// main waits for it to finish.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					ui.initialize(model, new Dimension(300, 300), null);
				}
			});
		} catch (InterruptedException ex) {
			log.error(ex);
		} catch (InvocationTargetException ex) {
			log.error(ex);
		}
		ui.setBounds(50, 50, 300, 300);
		
		MouseAdapter adapt = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					// Ctrl plus left click steps to the next date format, matched by value and
					// wrapping from the last to the first; a plain left click toggles the date.
					if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK) {
						ClockUI clock = (ClockUI) e.getComponent();						
						
						DateFormatEnum format = clock.view.getDateFormat();
						
						// Cycle
						Iterator<DateFormatEnum> iter = DateFormatEnum.iterator();
						DateFormatEnum first = iter.next();
						DateFormatEnum current = first; 
						while (true) {
							if (format.getValue() == current.getValue()) {
								if (iter.hasNext()) {
									clock.view.setDateFormat(iter.next());
								} else {
									clock.view.setDateFormat(first);
								}
								break;
							}
							current = iter.next();
						}
					} else {
						ClockUI clock = (ClockUI) e.getComponent();
						clock.view.setShowDate(!clock.view.isShowDate());
					}
				} else if (e.getButton() == MouseEvent.BUTTON2) {
					ClockUI clock = (ClockUI) e.getComponent();
					// Masking with 0x00FFFFFF keeps a random 24-bit RGB value; the Color(int)
					// constructor makes it opaque.
					clock.view.setBackground(new Color((int) (Integer.MAX_VALUE * Math.random()) & 0x00FFFFFF));
					clock.view.setMinuteHourColor(new Color((int) (Integer.MAX_VALUE * Math.random()) & 0x00FFFFFF));
					clock.view.setSecondColor(new Color((int) (Integer.MAX_VALUE * Math.random()) & 0x00FFFFFF));
					clock.view.setScaleColor(new Color((int) (Integer.MAX_VALUE * Math.random()) & 0x00FFFFFF));
				} else {
					// Cycle through hour modes
					ClockUI clock = (ClockUI) e.getComponent();
					// Any other button toggles between 12- and 24-hour display.
					clock.view.set12HourFormat(!clock.view.is12HourFormat());
				}
			}
		};
		
		ui.addMouseListener(adapt);
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// With null layouts, the bounds set on the widget and panel are used as given.
		pane.setLayout(null);
		pane.setBackground(Color.DARK_GRAY);

		JPanel panel = new JPanel(null);
		panel.setOpaque(false);
		panel.add(ui, 0);
		panel.setBounds(0, 0, 640, 480);
		panel.setBackground(Color.lightGray);

		pane.add(panel);
		
		frame.setSize(new Dimension(640, 480));
		
		riverdance.createComponentRegionStack(pane);
		new RepaintHandler(riverdance);
		
		frame.setVisible(true);
	}

	@Override
	public String getWidgetName() {
		return widgetName;
	}

	/**
	 * Treats the model offset as minutes with a fraction: the whole part becomes minutes and the
	 * fraction is rounded to seconds. For 90.5 that is 90 × 60000 + 30 × 1000 = 5430000 ms. For
	 * -1.5 both parts are negative, giving -90000 ms, because BigDecimal truncation toward zero
	 * keeps the signs matched.
	 */
	private void updateOffset(ClockModel aMod) {
        BigDecimal d1 = new BigDecimal(aMod.getOffset());
        d1 = d1.subtract(new BigDecimal(d1.toBigInteger()));
        int secs = (int) Math.round(d1.doubleValue() * 60);
        offset = ((int) model.getOffset() * 60 * 1000) + (secs * 1000);
	}
	
	@Override
	public void release() {
		releasing = true;
		super.release();
	}

	@Override
	public void restore() {
		// Lets a later register with an empty source put the widget back on the updater.
		releasing = false;
		super.restore();
	}
}
