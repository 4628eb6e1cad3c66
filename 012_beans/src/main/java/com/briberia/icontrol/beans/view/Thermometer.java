/*
 * Draws a vertical thermometer-style Swing gauge for one numeric service parameter: a coloured
 * bar, labelled ticks and an arrow cursor. The value can be edited with the mouse or a rotary
 * knob. bindTo fetches the parameter and its "_INFO" slider description from a remote
 * generic-access proxy, and sliderInfoChanged rebuilds the step, ticks and colour stops from that
 * description. A property-change listener then feeds later service updates back through setValue.
 * setValue snaps and clamps the cursor, sends user changes to the service as an integer step
 * count, and arms a timeout that reverts the value if no acknowledgement arrives; feedback that
 * arrives within DEBOUNCING_TIME of a command is delayed. Painting turns values into pixels
 * through a ratio that recalculate caches, and a nested panel tunes the static knob-ballistics
 * settings live.
 */
package com.briberia.icontrol.beans.view;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.ColorUtils;
import com.briberia.icontrol.gsm.client.AlarmColor;
import com.briberia.icontrol.rcp200.adapter.KnobEventAdapter;
import com.briberia.icontrol.rcp200.device.Knob;
import com.briberia.icontrol.rcp200.event.KnobEvent;
import com.briberia.icontrol.rcp200.event.MTButtonEvent;
import com.briberia.icontrol.rcp200.listener.KnobEventListener;
import com.briberia.icontrol.rcp200.manager.CommManagerFactory;
import com.briberia.icontrol.scripting.js.JiniServiceItem;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * The instance fields hold one binding at a time: bindTo fills the service fields,
 * sliderInfoChanged fills the scale fields, and paintComponent only reads them.
 */
public class Thermometer extends JComponent
{
	private static final long serialVersionUID = 330L;

	private static final Logger log = Logger.getLogger(Thermometer.class);
	
	/**
	 * Returned by getVersion and logged by the constructor at debug level.
	 */
	protected static final String VERSION = "$Revision$";
	
	/**
	 * Delay used to debounce service feedback after a command was sent.
	 */
	public static final int DEBOUNCING_TIME = 1000;
	
	/**
	 * The delay after which a rotating knob assumes it has to reset a parameter to a nominal value on a long press.
	 */
  public static final int RESET_DELAY = 1500;
  
  /**
   * The timeout delay after which we assume that the thermometer has gone out of sync.
   */
  public static final int TIMEOUT_DELAY = 2000;
  
  /**
   * No knob ballistics.
   */
  public static final int BALLISTICS_NONE = 0;
  /**
   * Simple adaptive knob ballistics. 
   */
  public static final int BALLISTICS_ADAPTIVE = 1;
  /**
   * Two instant speeds for knob: slow and FAST. 
   */
  public static final int BALLISTICS_TWO_SPEEDS = 2;
  
  /**
   * Type of knob ballistics.
   */
  public static int BALLISTICS =  Integer.getInteger("rcp200.ballistics", BALLISTICS_ADAPTIVE);

  /**
	 * The "fast" speed ratio that allows to have two instant speeds.
	 */
	public static double BALLISTICS_SECOND_SPEED_FACTOR = Integer.getInteger("rcp200.ballistics.twoSpeedFactor", 8);

	/**
	 * When rotating at fast speed by default.
	 */
	public static boolean BALLISTICS_FAST_BY_DEFAULT = Boolean.getBoolean("rcp200.ballistics.slowByDefault");

	/**
	 * The minimum ticks/sec value at which knob acceleration starts to take effect.
	 */
	public static double BALLISTICS_ACCELERATION_POINT = 20;

	/**
	 * The divisor applied to the modification of speed when user rotates the knob beyond acceleration point.
	 */
	public static double BALLISTICS_DIVISOR = 1.;
	
	/**
	 * The maximum speed, measured in ticks/sec. When user speed equals this value, the acceleration factor (Vourotp/Vinput)
	 * plateaus.
	 */
	public static double BALLISTICS_MAX_TICKS_PER_SEC = 1000;
	
	/**
	 * Receives one readable line per knob rotation from knobRotated; a single static instance is
	 * kept, set by BallisticsConfigurator and cleared when that panel is removed.
	 */
	public interface TraceListener { public void trace(String msg); }
	/**
	 * knobRotated copies this into a local before the null check, so a concurrent reset to null
	 * between the check and the call has no effect.
	 */
	public static TraceListener tracer;
  
  /**
   * 20 ticks on incremental rotary knob generate a full rotation.
   */
  public static final int TICKS_PER_FULL_KNOB_ROTATION = 20;
  /**
   * This many time we want to rotate the knob to get from minimum to maximum value of a parameter.
   */
  public static final int DESIRED_QUICKTURNS_TO_GO_FULL_RANGE = 6;
  /**
   * Minimum range for which acceleration makes sense.
   */
  public static final int MIN_RANGE_FOR_ACCELERATION = 32;

  /**
   * Pixels left free above and below the bar; recalculate uses it for yMin and yMax, and
   * paintComponent uses it for the end caps and the border.
   */
  private static final int BUFFER_AT_ENDS = 4;

  /**
   * Width, and half the height, in pixels of the cursor triangle drawn to the right of the bar.
   */
  private static final int ARROW_SIZE = 9;

  /**
   * Horizontal shift added to both the bar and the arrow, which leaves room for the
   * right-justified tick labels on the left.
   */
  private static final int X_OFFSET = 30;
	
	private static final Color TICK_COLOR = new Color(128, 128, 128);

  private static final Color TEXT_COLOR = Color.BLACK;

  private static final Color ARROW_COLOR = Color.BLACK;

  /**
   * Fill for both colour stops while the slider info reports the parameter as inactive.
   */
  private static final Color DISABLED_BACKGROUND_COLOR = Color.LIGHT_GRAY;

	/**
	 * Used by sliderInfoChanged for a range end that differs from the centre value; an end equal
	 * to the centre gets the green below.
	 */
	private static final Color RCP200_YELLOW = new Color(0xFF, 0xD3, 0x00);

	private static final Color RCP200_GREEN = new Color(140, 235, 0);

	private static final Font DEFAULT_FONT = new Font("Arial Narrow", Font.PLAIN, 15);
	
	/**
	 * Daemon timer shared by all instances; it runs the long-press reset tasks on its own thread,
	 * not on the Swing event thread.
	 */
	private static final Timer utilTimer = new Timer("Thermometer utility timer", true);
	
	/**
	 * Also the diameter of the rounded end caps, and its half insets yMin and yMax.
	 */
	private int BAR_WIDTH = 12;
	// TODO make these configurable through constructors, attach knobs
	private double[] ticks = {-48,  -46,  -45,    0,   10,  12,  13,  92,  94,  96 };
	/**
	 * ticks, declared just above, holds the labelled values, and its first and last entries bound
	 * every value through clamping and the pixel ratio. colorValues are the gradient stops:
	 * colors[i] is painted at colorValues[i], so both arrays need equal length, and getValueColor
	 * needs colorValues ascending.
	 */
	private double[] colorValues = {-48, -12, -1, 0,   12,  13,  24, 96 };
	/**
	 * Replaced as a whole by sliderInfoChanged, together with colorValues, whenever new slider
	 * info arrives.
	 */
	private Color[] colors = { Color.BLUE, AlarmColor.getColorForStatus((byte) 25), Color.YELLOW, 
                             RCP200_GREEN, RCP200_GREEN, Color.YELLOW, AlarmColor.getColorForStatus((byte) 25), Color.RED };
	
	/**
	 * NaN until the first setValue; the property-change step substitutes a defined old value for
	 * NaN.
	 */
	private double cursorValue = Double.NaN;
	
	/**
	 * When true the minimum is at the top; valueToPixels, pixelsToValue, the end-cap colours and
	 * the label-spacing direction all swap.
	 */
	private boolean inverted;
	
	/**
	 * True when the slider step is a whole number; values are then not snapped to the step grid,
	 * and labels and events use ints.
	 */
	private boolean isStepInteger = false;
	/**
	 * Value units per service unit: the service stores (value - min) / sliderStep as an integer.
	 */
	private double sliderStep = 1.0;
  /**
   * A power of ten that keeps one significant digit of a fractional step; for step 0.25 the loop
   * in sliderInfoChanged yields 10, so 3.14159 is shown and reported as 3.1.
   */
  private double roundingFactor = 1.0;
	
	/**
	 * Set by setValues and reshape; recalculate refreshes yMin, yMax and ratio only while this
	 * flag is set.
	 */
	private boolean needToRecalculate = true;
	
	// Top Y (in pixels) of the scale.
  private int yMin;
  // Bottom Y (in pixels) of the scale.
  private int yMax;
  
  // Ratio for value-to-pixels conversion and vice versa.
	double ratio;

	/**
	 * Source of the service-state events; kept so unbind can remove the listener added through it.
	 */
	private JiniServiceItem serviceItem;

	/**
	 * While null, setValue neither sends commands nor ignores user input for an inactive slider.
	 */
	private MTGenericAccess proxy;
	
	/**
	 * Latest fetched copy of the bound parameter; its value is the step count that
	 * sliderInfoChanged uses to place the cursor.
	 */
	private MTParameter parameter;
	
	/**
	 * Read without null checks by isActive and by findClosestValue for fractional steps, so those
	 * need sliderInfoChanged to have run first.
	 */
	private MTSliderInfo sliderInfo;
	
	/**
	 * Name of the bound parameter; the same name with "_INFO" appended carries the slider
	 * description.
	 */
	private String parameterID;
	/**
	 * Registered under both parameter names; unbind does its work only while this is non-null.
	 */
	private PropertyChangeListener pcl;
	/**
	 * One-shot timer that delays service feedback arriving within DEBOUNCING_TIME of
	 * lastCommandSent; a new user command stops it, so the delayed update is dropped.
	 */
	private javax.swing.Timer timer;
	/**
	 * Wall-clock milliseconds of the last user command sent to the service.
	 */
	private long lastCommandSent;
	
	/**
	 * One-shot acknowledgement timeout; non-null while a command waits for feedback, and cleared
	 * when feedback arrives or timeouts are disabled.
	 */
	private javax.swing.Timer timerTimeout;
	private boolean isTimeoutEnabled = true;
	
	/**
	 * Built by attachKnob and needed again by detachKnob to unregister; a second attachKnob
	 * replaces it.
	 */
	private KnobEventListener knobListener;
	
	/**
	 * volatile so a change is seen by whatever thread delivers knob button events.
	 */
	private volatile boolean disableKnobPress;

	public Thermometer()
	{
		if (log.isDebugEnabled())
			log.debug("<init> - Creating a Thermometer object v" + VERSION);

    setFont(DEFAULT_FONT);
    setForeground(TEXT_COLOR);
    // Without the boolean system property "rcp200", mouse drag, release and wheel edit the value;
    // with it, a press only takes focus for an active slider.
    if (!Boolean.getBoolean("rcp200")) {
      addMouseMotionListener(new MouseMotionAdapter() {
        public void mouseDragged(MouseEvent e) {
          // The pointer's y goes through pixelsToValue; setValue then snaps it and clamps it.
          setValue(pixelsToValue(e.getY()), false);
        }
      });
      addMouseListener(new MouseAdapter() {
        public void mouseReleased(MouseEvent e) {
          setValue(pixelsToValue(e.getY()), false);
        }
      });
      addMouseWheelListener(new MouseWheelListener() {
        long lastEvent = 0;
        public void mouseWheelMoved(MouseWheelEvent e) {
          long time = e.getWhen();
          // Wheel events less than 100 ms apart move by sliderInfo.fstep steps, slower ones by the
          // step rounded up: step 0.5 gives factor 1 and a move of 0.5 per notch, step 2 a move of
          // 4. Positive scroll units raise the value.
          int factor = (time - lastEvent < 100) ? sliderInfo.fstep : (int)Math.ceil(sliderStep);
          setValue(getValue() + factor * (e.getUnitsToScroll() > 0 ? sliderStep : -sliderStep), false);
          lastEvent = time;
        }
      });
		} else {
	    addMouseListener(new MouseAdapter() {
	      public void mousePressed(MouseEvent e) {
	        if (isActive())
	          requestFocus();
        }
      });
		}
	}
	
	public static String getVersion()
	{
		return VERSION;
	}
	
	public double getValue() {
		return cursorValue;
	}
	
	/**
	 * Snaps the value to the step grid, clamps it to the first and last tick, repaints, and fires
	 * a "value" change on the event thread. A user change with a proxy bound is ignored for an
	 * inactive slider; otherwise it sends the new step count and arms the acknowledgement timeout.
	 * serviceInitiated true only updates the display, so service feedback is never echoed back as
	 * a command.
	 */
	public void setValue(double value, boolean serviceInitiated) {
		if (!serviceInitiated && proxy != null) {
			if (!sliderInfo.isActive)
			  return;
		}
	  final boolean DEBUG = log.isDebugEnabled();
		// Captured before snapping, so the timeout can revert to it and the property event can
		// report it.
		final double oldValue = cursorValue;
		// If slider is round, we just set the value passed, otherwise, we have to round to the slider value
		cursorValue = findClosestValue(value);
	  // Clamping uses the ticks, not sliderInfo min and max; the two agree once sliderInfoChanged
	  // has set the ticks from them.
	  if (cursorValue < ticks[0])
	    cursorValue = ticks[0];
		if (cursorValue > ticks[ticks.length - 1])
			cursorValue = ticks[ticks.length - 1];

		repaint();
		if (!serviceInitiated && proxy != null) {
			try {
        // Converted back to the step count the service stores: min -10, step 0.5 and cursor -7.5
        // give 5. The int cast below truncates toward zero.
        double newValue = (cursorValue - sliderInfo.min) / sliderStep;
        if (log.isDebugEnabled())
        	log.debug("setValue - parameter value: " + newValue);
        // A pending debounced feedback would move the cursor back to a value from before this
        // command, so it is dropped.
        if (timer != null) {
          timer.stop();
          timer = null;
        }
        lastCommandSent = System.currentTimeMillis();          
        if (isTimeoutEnabled) {
          if (timerTimeout == null) { // only if the timer is not yet running, want to wait for service acknowledgement
            ActionListener action =  new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                // Reverts through setValue as a user change, so the old value is sent to the
                // service again.
                double revertedValue = oldValue;
                log.warn("timerTimeout.actionPerformed - Timeout :reverting to old value " + revertedValue + " for parameter " + parameterID);
                setValue(revertedValue, false);
              }
            };
            if (DEBUG) log.debug("setValue - Starting the timeout timer with a delay of " + TIMEOUT_DELAY + " ms");
            timerTimeout = new javax.swing.Timer(TIMEOUT_DELAY, action);
            timerTimeout.setRepeats(false);
            timerTimeout.start();
          }
          else {
            if (DEBUG) log.debug("setValue - Setting new value without any service feedback, restarting the timeout timer");
            // The restart moves the deadline to TIMEOUT_DELAY after this latest command, while the
            // revert target stays the oldValue captured by the first command's listener.
            timerTimeout.restart();
          }
        }
        // Sent after the timeout is armed; a RemoteException is only logged, which leaves the
        // cursor at the new value and, with timeouts enabled, the timer armed above to revert it.
        proxy.setParameter(parameterID, "SET", new Integer((int)newValue));
			} catch (RemoteException rx) {
				log.error("setValue - could not set service parameter", rx);
			}
		}
		
		log.debug("setValue - " + parameterID + " changed from " + oldValue + " to " + cursorValue);
		// Fired on the event thread because setValue also runs on the utility timer thread. A NaN
		// old value is replaced by one less than the new value, so listeners get a defined old
		// value that differs from the new one.
		Runnable r = new Runnable() {
		    public void run() {
		      // Integer steps report ints, so changes smaller than 1 fire no event.
		      if (isStepInteger) {
		        int old;
		        if (Double.isNaN(oldValue))
		          old = ((int)cursorValue) - 1;
		        else
		          old = (int)oldValue;
		        firePropertyChange("value", old, (int)cursorValue);
		      }
		      else {
		        // Rounding values to avoid sending too many property changes, when dragged by mouse
		        double cursorValueRounded = Math.round(cursorValue * roundingFactor) / roundingFactor;
		        double oldValueRounded = Double.isNaN(oldValue) ? cursorValueRounded - 1
		                              : Math.round(oldValue * roundingFactor) / roundingFactor;
		        firePropertyChange("value", oldValueRounded, cursorValueRounded);
		      }
		    }
		};
		if (EventQueue.isDispatchThread())
		  r.run();
		else
		  EventQueue.invokeLater(r);
	}
	
	/**
	 * Disabling also stops and drops a pending timeout, so no revert fires; enabling arms nothing
	 * until the next user command.
	 */
	public void setTimeoutEnabled(boolean enabled)
	{
	  if (log.isDebugEnabled())
	    log.debug("setTimeoutEnabled - enabled:" + enabled);
	  isTimeoutEnabled = enabled;
	  if (!isTimeoutEnabled && timerTimeout != null) {
	    timerTimeout.stop();
      timerTimeout = null;
	  }
	}
	
  /**
   * For a fractional step, rounds to the nearest grid point counted from sliderInfo.min: min 0,
   * step 0.25 and value 0.4 give 1.6 steps, rounded to 2, which returns 0.5. Integer steps return
   * the value unchanged.
   */
  private double findClosestValue(double value) {
		if (!isStepInteger) {
		  double nbStepFromMin = (value - sliderInfo.min) / sliderStep;
		  nbStepFromMin = Math.round(nbStepFromMin);
		  return (sliderInfo.min + (nbStepFromMin * sliderStep));
		}
		else {
			return value;
		}
	}

	/**
	 * Finds the first stop not below the current value. An exact match returns that stop's colour;
	 * a value between two stops is interpolated by ColorUtils; a value below the first stop gets
	 * the first colour. A value above every stop, or NaN, falls through to the last colour.
	 */
	public Color getValueColor() {
		double value = getValue();
		for (int i = 0; i < colorValues.length; i++) {
			if (value == colorValues[i]) {
				return colors[i];
			}
			else if (value < colorValues[i]) {
				if (i == 0)
					return colors[0];
				else 
					return ColorUtils.interpolateColor(colors[i-1], colorValues[i-1], colors[i], colorValues[i], value);
			}
		}
		return colors[colors.length-1];
	}
	
	/**
	 * Registers a listener that turns knob rotation into user setValue calls, and a press held for
	 * RESET_DELAY into a reset to the target or nominal value. Knob numbers are 1-based; the
	 * handler id is 64 plus the zero-based index. paramRange counts the steps between the first
	 * and last tick at attach time, so it does not follow later setValues calls.
	 */
	public void attachKnob(int knobIndex) {
	  final int idx = knobIndex - 1;
    final double paramRange = (ticks[ticks.length - 1] - ticks[0]) / sliderStep; 
		log.debug("attachKnob - " + knobIndex + ": range=" + paramRange);
    knobListener = new KnobEventAdapter() {
    	// The most recent reset task; a release cancels it, so only a press held for RESET_DELAY
    	// reaches the reset.
    	ResetToNominalTask task;
    	
    	class ResetToNominalTask extends TimerTask {
        public void run() {
					// Runs on the utility timer thread; setValue then posts its property event to
					// the event thread.
					double desiredValue = sliderInfo.enableTolerance ? sliderInfo.targetValue : sliderInfo.nominal;
        	setValue(desiredValue, false);
        }
      }
      
      public void buttonPressed(MTButtonEvent event) {
        if (isActive())
          requestFocus();
      	// While disableKnobPress is set no reset is scheduled, but the press still takes focus.
      	if (!disableKnobPress)
      		utilTimer.schedule(task = new ResetToNominalTask(), RESET_DELAY);
      }
      
      public void buttonReleased(MTButtonEvent event) {
      	// Long press that are caught by buttonPressed had their timer set already 
        if (task != null)
        	task.cancel();
      }

      // Computes an increment in steps for the selected ballistics mode, converts it to value
      // units, clamps it to the tick range, traces it and sends it through setValue as a user
      // change.
      public void knobRotated(KnobEvent event) {
        final boolean DEBUG = log.isDebugEnabled();
      	int stepsFromEvent = event.getRotationSteps();
      	double adjustedSteps = stepsFromEvent;
      	String dbgStr = " ";		
        double newValue = getValue();
        switch (BALLISTICS) {
					case BALLISTICS_ADAPTIVE: {
						int delta = (int)event.getDelta();
						delta = delta < 1 ? 1 : delta; // Some rounding to avoid divide-by-zero errors
						int stepSign = stepsFromEvent < 0 ? -1 : 1;
						int steps = stepsFromEvent < 0 ? -stepsFromEvent : stepsFromEvent;
            // For example, 3 ticks in 50 ms give 60 ticks/s.
            double stepsPerSec = 1000. * steps / delta;
            // Acceleration applies only above BALLISTICS_ACCELERATION_POINT and for ranges of more
            // than MIN_RANGE_FOR_ACCELERATION steps; otherwise the raw tick count is used.
            if (paramRange > MIN_RANGE_FOR_ACCELERATION && stepsPerSec > BALLISTICS_ACCELERATION_POINT) { 
              int S0 = (int)BALLISTICS_ACCELERATION_POINT;
              int SM = (int)BALLISTICS_MAX_TICKS_PER_SEC;
              int I0 = steps;
              // The increment grows linearly with speed, from I0 at S0 ticks/s to IM (the range
              // divided by DESIRED_QUICKTURNS_TO_GO_FULL_RANGE) at SM. IM is raised to at least
              // I0, so the gain is never negative. With a 600-step range, 3 ticks at 60 ticks/s
              // and defaults 20, 1000 and 1: IM 100, gain 97/980 ≈ 0.099, increment 3 + 40·0.099 ≈
              // 6.96 steps.
              double IM = paramRange / DESIRED_QUICKTURNS_TO_GO_FULL_RANGE;
              IM = IM < I0 ? I0 : IM;
              double gain = IM - I0;
              gain /= (SM - S0);
              gain *= BALLISTICS_DIVISOR;
              adjustedSteps = I0;
              adjustedSteps += (stepsPerSec - (double)S0) * gain;
              adjustedSteps *= stepSign;
            }
            // Steps times sliderStep give value units; the result is clamped here, and setValue
            // snaps it again.
            newValue += adjustedSteps * sliderStep;
          	newValue = newValue > ticks[ticks.length - 1] ? ticks[ticks.length - 1] : newValue;
          	newValue = newValue < ticks[0] ? ticks[0] : newValue;
						TraceListener myTracer = tracer;
						if (myTracer != null)
							myTracer.trace(steps + " ticks in " + delta + "ms = " + (int)stepsPerSec + " ticks/s" 
							             + " -> incr=" + adjustedSteps + "; newValue=" + newValue);
            if (DEBUG) log.debug("knobRotated - " + steps + " in " + delta + "ms = " + (int)stepsPerSec + " ticks/s -> incr=" + adjustedSteps + "; newValue=" + newValue);
            break; 
					}
					case BALLISTICS_TWO_SPEEDS: {
						// In fast mode each tick moves paramRange / factor steps: a range of 400
						// with factor 8 gives 50 steps per tick. A zero or negative result falls
						// back to 1.
						double factor = paramRange / (int)BALLISTICS_SECOND_SPEED_FACTOR;
						factor = factor > 0 ? factor : 1;
						// XOR: holding the knob pressed switches to the speed opposite to
						// BALLISTICS_FAST_BY_DEFAULT; slow mode keeps the raw tick count.
						if (((Knob)event.getSource()).isPressed() ^ BALLISTICS_FAST_BY_DEFAULT) {
							adjustedSteps = stepsFromEvent * factor;
							dbgStr = "Fast - ";
						}
		         	else {
		         		dbgStr = "Slow - ";
		         	}
	          newValue += adjustedSteps * sliderStep;
						newValue = newValue > ticks[ticks.length - 1] ? ticks[ticks.length - 1] : newValue;
						newValue = newValue < ticks[0] ? ticks[0] : newValue;
						TraceListener tracer2 = tracer;
						if (tracer2 != null)
							tracer2.trace(dbgStr + stepsFromEvent + " => " + adjustedSteps + "; newValue=" + newValue);
						if (DEBUG) log.debug(dbgStr + stepsFromEvent + " => " + adjustedSteps + "; newValue=" + newValue);
            break;
					}
        }
        setValue(newValue, false);
        if (isActive())
          requestFocus();
      }
    };
		CommManagerFactory.getCommManagerInstance().registerEventHandler(64 + idx, knobListener);
	}
	
	/**
	 * Unregisters the listener from the last attachKnob call; knobIndex must match the one used to
	 * attach.
	 */
	public void detachKnob(int knobIndex) {
	  log.info("detachKnob - " + knobIndex);
	  int idx = knobIndex - 1;
		CommManagerFactory.getCommManagerInstance().unregisterEventHandler(64 + idx, knobListener);
	}
	
	/**
	 * Acts only while a listener is registered: it removes the listener from both parameter names
	 * and stops both timers. proxy, parameter and sliderInfo keep their values.
	 */
	public void unbind() throws RemoteException, InterruptedException {
	  if (pcl != null) {
	    serviceItem.jsFunction_removeServiceStateListener(pcl, parameterID);
	    serviceItem.jsFunction_removeServiceStateListener(pcl, parameterID + "_INFO");
	    pcl = null;
	    if (timer != null) {
	    	timer.stop();
	    	timer = null;
	    }
      if (timerTimeout != null) {
        timerTimeout.stop();
        timerTimeout = null;
      }
	  }
	}
	
	private void sliderInfoChanged(MTSliderInfo info, String param) {
	  // With no earlier info the component counts as active, so the "active" event fires only when
	  // the new info is inactive, because equal booleans are not fired.
	  boolean oldInfoActive = sliderInfo != null ? sliderInfo.isActive : true;
		sliderInfo = info;
		sliderStep = info.step;
		// For example, step 2.0 equals Double(2) and counts as an integer step, while 0.5 is
		// compared with 0.0 and does not.
		Double d = new Double(sliderStep);
		Double d2 = new Double(d.intValue());
		isStepInteger = d.equals(d2); // A trick to check if step is integer
    // Only fractional steps change the factor; a step of 1.5 keeps factor 1, so its labels round
    // to whole numbers.
    if (!isStepInteger) {
    	roundingFactor = 1.;
    	double tmpStep = sliderStep;
    	while (tmpStep < 1.) {
    		tmpStep *= 10;
    		roundingFactor *= 10;
    	}
    }
		// The centre is the target when tolerance is enabled, otherwise the nominal value.
		double centerValue = sliderInfo.enableTolerance ? sliderInfo.targetValue : sliderInfo.nominal;
		final Color minColor = sliderInfo.min == centerValue ? RCP200_GREEN : RCP200_YELLOW;
		final Color maxColor = sliderInfo.max == centerValue ? RCP200_GREEN : RCP200_YELLOW;
		if (!info.isActive) {
			colors = new Color[] { DISABLED_BACKGROUND_COLOR, DISABLED_BACKGROUND_COLOR };
			colorValues = new double [] { sliderInfo.min, sliderInfo.max };
		} else {
			// With tolerance, six stops give yellow-to-green ramps one value unit wide just
			// outside centre ± tolerance, each stop clamped to min..max. Min 0, max 100, target 50
			// and tolerance 5 each way give stops 0, 44, 45, 55, 56, 100.
			if (param != null && sliderInfo.enableTolerance) {
				colors = new Color[] { minColor, minColor, RCP200_GREEN, RCP200_GREEN, maxColor, maxColor };
				colorValues = new double [] { sliderInfo.min, Math.max(sliderInfo.min, centerValue - sliderInfo.toleranceDeltaMinus - 1), 
																	Math.max(sliderInfo.min, centerValue - sliderInfo.toleranceDeltaMinus), 
																	Math.min(sliderInfo.max, centerValue + sliderInfo.toleranceDeltaPlus), 
																	Math.min(sliderInfo.max, centerValue + sliderInfo.toleranceDeltaPlus + 1),
																	sliderInfo.max };
			} else {
				colors = new Color[] { RCP200_GREEN, RCP200_GREEN };
				colorValues = new double [] { sliderInfo.min, sliderInfo.max };
			}
		}
    // Ticks are min, centre and max, plus the tolerance bounds when enabled; setValues also forces
    // the pixel ratio to be recomputed.
    double[] values = sliderInfo.enableTolerance ?
                                        new double[] { sliderInfo.min, centerValue - sliderInfo.toleranceDeltaMinus, centerValue,  
                                                       centerValue + sliderInfo.toleranceDeltaPlus, sliderInfo.max }
                                      : new double[] { sliderInfo.min, centerValue, sliderInfo.max };
		setValues(values);
		// The service stores a step count, so the cursor is min plus count times step, cast to
		// int: min -20, step 1 and count 25 give 5. serviceInitiated is true, so nothing is sent
		// back.
		if (parameter == null) {
		  log.warn("sliderInfoChanged - parameter is null, setting to minimum value");
		  setValue((int)sliderInfo.min, true);
		}
		else {
		  setValue((int)(sliderInfo.min + ((Number)parameter.getValue()).doubleValue() * sliderStep), true);
		}
		// Posted to the event thread; by then sliderInfo holds the info just applied.
		EventQueue.invokeLater(new Runnable() {
			public void run()
			{
			  Thermometer.this.firePropertyChange("active", oldInfoActive, sliderInfo.isActive);				
			}
		});

	}

	/**
	 * Binds the component to one parameter: it unbinds first, fetches the proxy, the parameter and
	 * its "_INFO" description (a default MTSliderInfo when that is absent), applies the
	 * description, then listens on both names. jsi must be a JiniServiceItem whose service is an
	 * MTGenericAccess; a failed cast is a RuntimeException and is logged and rethrown.
	 */
	public void bindTo(Object jsi, String param) throws RemoteException, InterruptedException {		
		try {
			final JiniServiceItem si = (JiniServiceItem)jsi;
			unbind();

			serviceItem = si;
			parameterID = param;
			proxy = (MTGenericAccess)serviceItem.getService();
			parameter = (MTParameter)proxy.getParameter(param);
			MTParameter parameterInfo = (MTParameter)proxy.getParameter(param + "_INFO");
			if (parameterInfo == null) {
				log.error("bindTo - no parameter info for " + param);
				sliderInfoChanged(new MTSliderInfo(), param);
			} else {
				sliderInfoChanged((MTSliderInfo)parameterInfo.getValue(), param);
			}
			
			pcl = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent pce) {
					// Slider-info events rebuild the scale; any other new value is taken as a
					// Number step count for the cursor.
					final Object newValue = pce.getNewValue();
					if (newValue instanceof MTSliderInfo)
					{
						sliderInfoChanged((MTSliderInfo)newValue, pce.getPropertyName());
					}
					else
					{
						// A newer feedback replaces one still waiting in the debouncer.
						if (timer != null)
							timer.stop();
						ActionListener action = 
							new ActionListener() {
								public void actionPerformed(ActionEvent actionevent) {
									try {
										// Fetches the parameter again; after a RemoteException the
										// old copy stays, and the cursor still moves to the
										// event's value.
										parameter = (MTParameter)proxy.getParameter(parameterID);
									} catch (RemoteException xcpt) {
									  log.error("bindTo.propertyChange.actionPerformed", xcpt);
									}
									setValue(sliderInfo.min + ((Number)newValue).doubleValue() * sliderStep, true);
								}
							};
						// Feedback more than DEBOUNCING_TIME after the last command applies at
						// once. Sooner feedback waits the full delay: feedback 300 ms after a
						// command is applied 1000 ms after it arrives, unless another command
						// stops the timer.
						if (System.currentTimeMillis() - lastCommandSent > DEBOUNCING_TIME)
							action.actionPerformed(null);
						else {
							timer = new javax.swing.Timer(DEBOUNCING_TIME, action);
	            timer.setRepeats(false);
	            timer.start();
						}
						// Received a service acknowledgement => stop the timeout timer
						if (timerTimeout != null) {
              // Any non-info feedback counts as the acknowledgement, even one that the debouncer
              // is still holding.
              if (timerTimeout.isRunning() && log.isDebugEnabled()) 
                log.debug("PropertyChangeListener.propertyChange - Received a service feedback, canceling the timeout timer");
							timerTimeout.stop();
							timerTimeout = null;
						}
					}
				}
			};
			// Added only after the initial info has been applied, so events never reach an
			// unconfigured scale.
			si.jsFunction_addServiceStateListener(pcl, param);
      si.jsFunction_addServiceStateListener(pcl, param + "_INFO");

		} catch (InterruptedException e) {
			// Each failure is logged and rethrown unchanged; fields assigned before the failure
			// keep their new values.
			log.error("bindTo - Error occurred while binding to the service", e);
			throw e;
		} catch (RemoteException e) {
			log.error("bindTo - Error occurred while binding to the service", e);
			throw e;
		} catch (RuntimeException e) {
			log.error("bindTo - Error occurred while binding to the service", e);
			throw e;
		}
		log.info("bindTo - done");
	}

	public void setDisableKnobPress(boolean disabled)	{
		disableKnobPress = disabled;
	}

	/**
	 * Reads sliderInfo directly, so it needs slider info to have been applied.
	 */
	public boolean isActive() {
	  return sliderInfo.isActive;
	}

	/**
	 * Keeps the array itself rather than a copy; its first and last entries become the range, and
	 * the next paint recomputes the pixel mapping.
	 */
	private void setValues(double[] values) {
    ticks = values;
    needToRecalculate = true;
    repaint();
  }
	
	/**
	 * Maps the range onto the bar between yMin and yMax; ratio is pixels per step. Height 400 with
	 * bar width 12 gives yMin 9 and yMax 389, and 100 steps give 3.8 px per step. An empty range
	 * makes the ratio infinite, which is why both pixel conversions test for it first.
	 */
	private void recalculate() {
		if (needToRecalculate) {
      yMin = BAR_WIDTH / 2 - 1 + BUFFER_AT_ENDS;
      yMax = getHeight() - BAR_WIDTH / 2 - 1 - BUFFER_AT_ENDS;
      ratio = (yMax - yMin) / ((ticks[ticks.length - 1] - ticks[0]) / sliderStep);
      log.info("recalculate - Y: " + yMin + " - " + yMax);
      log.info("recalculate - RATIO: " + ratio);
      needToRecalculate = false;
		}
	}

	/**
	 * Without inversion larger values sit higher, and the first tick lands on yMax. With the
	 * example above, first tick 0 and step 1, value 25 maps to 389 - 3.8·25 = 294.
	 */
	private int valueToPixels(double value) {
		
		if (ticks[0] == ticks[ticks.length - 1])
			return inverted ? yMin : yMax;
		
    if (inverted)
      return (int)(yMin + ratio * (value - ticks[0]) / sliderStep);
    else
      return (int)(yMax - ratio * (value - ticks[0]) / sliderStep);
	}
	
	/**
	 * Inverse of valueToPixels, so y 294 maps back to 25; the result is neither snapped nor
	 * clamped, because setValue does both.
	 */
	private double pixelsToValue(int pixels) {
    if (ticks[0] == ticks[ticks.length - 1])
      return ticks[0];
    if (inverted)
      return (pixels - yMin) / ratio * sliderStep + ticks[0];
    else
      return (pixels - yMax) / (-ratio) * sliderStep + ticks[0];
  }

	/**
	 * Paints, in order: the end caps, the colour segments, the border, the cursor arrow and the
	 * labelled ticks, recalculating the pixel mapping first when needed.
	 */
	public void paintComponent(Graphics graphics) {
		recalculate();
		Graphics2D g = (Graphics2D)graphics;
		g.setFont(getFont());
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		FontMetrics metrics = g.getFontMetrics();
		boolean EMPTY_RANGE = ticks[0] == ticks[ticks.length - 1];
		if (EMPTY_RANGE) // Make disabled thermometer look a little bit faded
		  g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));

		// Do a flourish on the top and bottom (overshoot the giant arcs, re-fill with them using arcs)
		g.setColor(colors[inverted ? 0 : (colors.length - 1)]);
		final int WIDTH = getWidth();
		// Centres the bar in the width and shifts it by X_OFFSET: width 100 gives 30 + 44 = 74.
		final int LEFT = X_OFFSET + (WIDTH - BAR_WIDTH) / 2;
		// The upper half-circle at the top and the lower one at the bottom round off the bar with
		// its end colours.
		g.fillArc(LEFT, BUFFER_AT_ENDS, BAR_WIDTH, BAR_WIDTH, 0, 180);
		
		g.setColor(colors[inverted ? (colors.length - 1) : 0]);
		g.fillArc(LEFT, getHeight() - BUFFER_AT_ENDS - BAR_WIDTH, BAR_WIDTH, BAR_WIDTH, 180, 180);
		
		if (!EMPTY_RANGE) {
			// Fill each color segment with a gradient
			for (int i = 0; i < colors.length - 1; i++) {
				int y1 = valueToPixels(colorValues[i]);
				int y2 = valueToPixels(colorValues[i + 1]);
				g.setPaint(new GradientPaint(0, y1, colors[i], 0, y2, colors[i + 1]));
				// Fills from the smaller y downward; without inversion the higher stop, y2, is the
				// upper edge.
				g.fillRect(LEFT, inverted ? y1 : y2, BAR_WIDTH, inverted ?  y2 - y1 : y1 - y2);
			}
		} else {
		  // An empty range gets one gradient between the end colours across the whole bar.
		  g.setPaint(new GradientPaint(0, yMin, colors[inverted ? 0 : (colors.length - 1)], 0, yMax,
		      colors[inverted ? (colors.length - 1) : 0]));
		  g.fillRect(LEFT, yMin + 1, BAR_WIDTH, yMax - yMin);
		}

		// A nice "glass" spirit border...
		g.setColor(new Color(0, 0, 0, 36));
	  g.drawRoundRect(LEFT, BUFFER_AT_ENDS, BAR_WIDTH - 1, getHeight() - BUFFER_AT_ENDS * 2 - 1, BAR_WIDTH, BAR_WIDTH);
		
		// A really over-snazzed little arrow.
		g.setColor(sliderInfo != null && !sliderInfo.isActive ? Color.WHITE : ARROW_COLOR);
		// The +1 matches the +1 applied to tick y positions, so the arrow tip meets its tick line.
		int y = valueToPixels(cursorValue) + 1;
		final int x = X_OFFSET + (WIDTH + BAR_WIDTH + 2) / 2;
		g.fillPolygon(new int[] {x, x + ARROW_SIZE, x + ARROW_SIZE}, new int[] {y, y - ARROW_SIZE, y + ARROW_SIZE}, 3);
		
		// Some tick marks and numbers...
		int tickCount = ticks.length;
		int[] ticky = new int[tickCount];
		int[] textx = new int[tickCount];
		int[] texty = new int[tickCount];
		String[] tickText= new String[tickCount];
		// Used as the spacing when no tick is measured.
		int textHeight = 12;
		// Compute pixel locations and numbers to show for each of the ticks.
		for (int i = 0; i < tickCount; i++) {
			ticky[i] = valueToPixels(ticks[i]) + 1;
		      //  For non-integer values of step text shown would be incorrect
		      if (isStepInteger)
		        tickText[i] = String.valueOf((int)ticks[i]);
		      else
		      {
  					double roundedTicks = Math.round(ticks[i] * roundingFactor);
  					roundedTicks = roundedTicks / roundingFactor;
  					tickText[i] = String.valueOf(roundedTicks);
		      }
			
			// The first pass pushes each label at least one text height past the previous one in
			// the direction of growing values; equal ticks share a label position. With height 17
			// and ticks 45 and 50 at y 200 and 190, baselines 205 and 195 become 205 and 188.
			Rectangle2D rect = metrics.getStringBounds(tickText[i], g);
			int textWidth = (int)rect.getWidth();
			textHeight = (int)rect.getHeight();
			texty[i] = ticky[i] + (textHeight / 2) - 3; 
			// Don't overlap the text vertically.
			if (i > 0 && i < tickCount - 1)
			  if (ticks[i - 1] == ticks[i])
			    texty[i] = texty[i - 1];
			  else
          if (inverted)
            texty[i] = Math.max(texty[i - 1] + textHeight, texty[i]);
          else
            texty[i] = Math.min(texty[i - 1] - textHeight, texty[i]);
			// Compute position for each string, right-justified.
			textx[i] = X_OFFSET + (WIDTH - 3 * BAR_WIDTH) / 2 - textWidth;
		}

		// Draw actual ticks and numbers, from the last tick to the first one.
		g.setStroke(new BasicStroke(2));
		// The reverse pass pushes labels the other way where needed and skips a tick equal to the
		// next one, so a duplicate value is drawn once.
		for (int i = tickCount - 1; i >= 0; i--) {
			if (i < tickCount - 1)
			  if (ticks[i] == ticks[i + 1])
			    continue;
			  else
		      if (inverted)
		        texty[i] = Math.min(texty[i + 1] - textHeight, texty[i]);
		      else
	          texty[i] = Math.max(texty[i + 1] + textHeight, texty[i]);
			g.setColor(getForeground());
			g.drawString(tickText[i], textx[i], texty[i]);
			g.setColor(TICK_COLOR);
			// Straight tick lines are drawn without antialiasing.
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			// The y that the label line is centred on; it equals ticky when the label stayed in
			// place.
			int textticky = texty[i] - (textHeight/2) + 3;
			// When the text had to be moved away from its tick, draw a slanted connector between them.
			if (ticky[i] == textticky)
			{
				// A single straight line from left of the bar across its width.
				g.drawLine(LEFT - BAR_WIDTH / 2 - 4, textticky, LEFT + BAR_WIDTH - 1, textticky);
        // Restored in every iteration so the next label is drawn antialiased.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			}
			else
			{
			  // 1. Base version w/o antialiasing - try to get the best possible pixel-exact representation.
				g.drawLine(LEFT - BAR_WIDTH / 2 - 4, textticky, LEFT - BAR_WIDTH / 2 - 1, textticky);
				g.drawLine(LEFT, ticky[i], LEFT + BAR_WIDTH - 1, ticky[i]);
				// 2. Antialiased connector between the text level and the tick.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.drawLine(LEFT - BAR_WIDTH / 2 - 1, textticky - (textticky > ticky[i] ? 1 : 0), LEFT - 1, 
																													 ticky[i] - (textticky > ticky[i] ? 0 : 1));
			}
		}
	}

	/**
	 * Component.setBounds goes through reshape, so any size or position change forces recalculate
	 * at the next paint.
	 */
	public void reshape(int x, int y, int w, int h) {
		needToRecalculate = true;
		super.reshape(x, y, w, h);
	}
	
	/**
	 * Demo: shows a thermometer with an orientation toggle, plus a second frame holding a
	 * BallisticsConfigurator without a knob.
	 */
	public static void main(String[] args)
	{
		BasicConfigurator.configure();
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		final Thermometer thermometer = new Thermometer();
		f.getContentPane().setLayout(new BorderLayout());
		f.getContentPane().add(thermometer);
		final JCheckBox cb = new JCheckBox("Invert orientation");
		cb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				thermometer.setInverted(cb.isSelected());
			}
		});
		f.getContentPane().add(cb, BorderLayout.SOUTH);
		f.setSize(100, 400);
		f.setVisible(true);
		
		// Configuration utility
    f = new JFrame();
    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);    
    f.getContentPane().setLayout(new BorderLayout());
    f.getContentPane().add(new BallisticsConfigurator(0));
    f.setSize(800, 305);
    f.setVisible(true);
	}
	
	
	/**
	 * Only a repaint is needed, because ratio is the same in both orientations.
	 */
	public void setInverted(boolean inverted)
	{
		this.inverted = inverted;
		repaint();
	}
	
	public boolean isInverted()
	{
		return inverted;
	}

	
	/**
	 * Panel for tuning the static ballistics settings live: it shows a preview thermometer over
	 * -100..100, attaches it to a knob when knob is greater than 0, becomes the static tracer, and
	 * writes its fields into the static settings on Apply. Since the settings and the tracer are
	 * static, they affect every Thermometer in the process.
	 */
	public static class BallisticsConfigurator extends JPanel implements TraceListener
  {
    private static final long serialVersionUID = 330L;

    private Thermometer thermometer;
    
    private JRadioButton radioNone;
    
	  private JRadioButton radioDualSpeed;
	  private JRadioButton radioAdaptive;
	  
    private ButtonGroup group;
    
    private JCheckBox cbFastByDefault;
    
    private JTextField fieldSpeedFactor;
    
    private JTextField fieldMaxTicksPerSec;
    
    private JTextField fieldDivisor;
    
    private JTextField fieldAccelerationPoint;
    
    private JTextArea traceLog;
    
    private int knobIndex;

    
    public BallisticsConfigurator(int knob)
    {
      super(new BorderLayout());
      
      this.thermometer = new Thermometer();

      this.radioNone = new JRadioButton("None", BALLISTICS == BALLISTICS_NONE);
      this.radioDualSpeed = new JRadioButton("Dual speed (default)", BALLISTICS == BALLISTICS_TWO_SPEEDS);
      this.radioAdaptive = new JRadioButton("Adaptive", BALLISTICS == BALLISTICS_ADAPTIVE);
      this.group  =  new  ButtonGroup();      
      this.cbFastByDefault = new JCheckBox("Fast by default", BALLISTICS_FAST_BY_DEFAULT);
      // The fields show ints, though the settings are doubles; the divisor keeps its fractional
      // form.
      this.fieldSpeedFactor = new JTextField(String.valueOf((int)BALLISTICS_SECOND_SPEED_FACTOR));
      this.fieldMaxTicksPerSec = new JTextField(String.valueOf((int)BALLISTICS_MAX_TICKS_PER_SEC));
      this.fieldDivisor = new JTextField(String.valueOf(BALLISTICS_DIVISOR), 10);
      this.fieldAccelerationPoint = new JTextField(String.valueOf((int)BALLISTICS_ACCELERATION_POINT));
      this.traceLog = new JTextArea(11, 70);
      
      this.knobIndex = knob;
      setFont(new Font("Arial Narrow", Font.PLAIN, 16));
      this.traceLog.setFont(new Font("Monospaced", Font.PLAIN, 10));
      // Replaces any earlier tracer, so the last configurator created receives all traces.
      tracer = this;
      thermometer.setPreferredSize(new Dimension(100, 200));
      // The preview scale runs from -100 through 0 to 100, with purple ends fading to grey at the
      // centre.
      thermometer.setValues(new double[] { -100, 0, 100 });
      Color PURPLE = new Color(128, 0, 172);
      thermometer.colors = new Color[] { PURPLE, Color.LIGHT_GRAY, PURPLE };
      thermometer.colorValues = new double[] { -100, 0, 100 };
      // Knob numbers are 1-based, so 0 means no knob; the attach runs on a pool thread.
      if (knob > 0) {
	      ThreadPool.start(new Runnable() {
	        public void run() {
	          thermometer.attachKnob(knobIndex);
	        }
	      }, "Attaching knob");
      }
      
      // Three-column grid: radio buttons span all columns, and each sub-option sits after a 60 px
      // indent strut, followed by its label and field.
      JPanel settingsPanel = new JPanel(new GridBagLayout());
      GridBagConstraints  gbc  =  new GridBagConstraints();
      
      this.group.add(radioNone);
      this.group.add(radioDualSpeed);
      this.group.add(radioAdaptive);
      
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.gridwidth = 3;
      settingsPanel.add(radioNone, gbc);

      gbc.gridx = 0;
      gbc.gridy++;
      settingsPanel.add(radioDualSpeed, gbc);
      
      gbc.gridx = 0;
      gbc.gridy++;
      gbc.gridwidth = 1;
      settingsPanel.add(Box.createHorizontalStrut(60), gbc);
      gbc.gridx++;
      settingsPanel.add(cbFastByDefault, gbc);
      
      gbc.gridx = 0;
      gbc.gridy++;
      settingsPanel.add(Box.createHorizontalStrut(60), gbc);
      gbc.gridx++;
      settingsPanel.add(new JLabel("Range divider: "), gbc);
      gbc.gridx++;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      settingsPanel.add(this.fieldSpeedFactor, gbc);

      gbc.gridx = 0;
      gbc.gridy++;
      gbc.gridwidth = 3;
      settingsPanel.add(radioAdaptive, gbc);
      gbc.gridwidth = 1;
      gbc.gridx = 0;
      gbc.gridy++;
      settingsPanel.add(Box.createHorizontalStrut(60), gbc);
      gbc.gridx++;
      settingsPanel.add(new JLabel("Max ticks per sec.: "), gbc);
      gbc.gridx++;
      settingsPanel.add(this.fieldMaxTicksPerSec, gbc);
      
      gbc.gridx = 0;
      gbc.gridy++;
      settingsPanel.add(Box.createHorizontalStrut(60), gbc);
      gbc.gridx++;
      settingsPanel.add(new JLabel("Acceleration point (ticks/s): "), gbc);
      gbc.gridx++;
      settingsPanel.add(this.fieldAccelerationPoint, gbc);
      
      gbc.gridx = 0;
      gbc.gridy++;
      settingsPanel.add(Box.createHorizontalStrut(60), gbc);
      gbc.gridx++;
      settingsPanel.add(new JLabel("Tweak ( ]0 .. 1.0] ): "), gbc);
      gbc.gridx++;
      settingsPanel.add(this.fieldDivisor, gbc);
      
      gbc.gridx = 0;
      gbc.gridy++;
      gbc.gridwidth = 3;
      settingsPanel.add(new JScrollPane(this.traceLog), gbc);
      
      JPanel previewPanel = new JPanel(new BorderLayout());
      previewPanel.add(this.thermometer, BorderLayout.CENTER);
      
      JPanel buttonPanel = new JPanel(new FlowLayout());
      
      JButton clearButton = new JButton("Clear log");
      clearButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          traceLog.setText("");          
        }
      });
      
      JButton loadButton = new JButton("Reload defaults");
      
      JButton saveButton = new JButton("Save as defaults");
      
      JButton applyButton = new JButton("Apply");
      applyButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          apply();
        }
      });

      JButton resetButton = new JButton("Reset");
      
      buttonPanel.add(clearButton);
      buttonPanel.add(loadButton);
      buttonPanel.add(saveButton);
      buttonPanel.add(resetButton);
      buttonPanel.add(applyButton);
      
      add(settingsPanel, BorderLayout.CENTER);
      add(previewPanel, BorderLayout.EAST);
      add(buttonPanel, BorderLayout.SOUTH);
    }
    
    /**
     * Copies the form into the static settings, which the next rotation then uses. A field that
     * does not parse throws NumberFormatException; settings assigned before it keep their new
     * values, and later ones are left unchanged.
     */
    public void apply()
    {
      if (radioNone.isSelected())
        BALLISTICS = BALLISTICS_NONE;
      else
      if (radioDualSpeed.isSelected())
        BALLISTICS = BALLISTICS_TWO_SPEEDS;
      else
      if (radioAdaptive.isSelected())
        BALLISTICS = BALLISTICS_ADAPTIVE;
      BALLISTICS_FAST_BY_DEFAULT = cbFastByDefault.isSelected();
      BALLISTICS_ACCELERATION_POINT = Double.parseDouble(fieldAccelerationPoint.getText());
      BALLISTICS_MAX_TICKS_PER_SEC = Double.parseDouble(fieldMaxTicksPerSec.getText());
      BALLISTICS_DIVISOR = Double.parseDouble(fieldDivisor.getText());
      BALLISTICS_SECOND_SPEED_FACTOR = Double.parseDouble(fieldSpeedFactor.getText());
    }

    /**
     * Clears the static tracer and, when a knob was attached, detaches it on a pool thread once
     * the panel leaves its hierarchy.
     */
    public void removeNotify()
    {
      tracer = null;
      super.removeNotify();
      if (knobIndex > 0)
			  ThreadPool.start(new Runnable() {
			    public void run() {
			      thermometer.detachKnob(knobIndex);
			    }
			  }, "Detaching knob");
    }

    /**
     * Puts the newest line on top after cutting the old text to its first 2000 characters, so the
     * log stays near 2000 characters plus the new line.
     */
    public void trace(String msg)
    {
      String text = this.traceLog.getText();
      if (text.length() > 2000)
        text = text.substring(0, 2000);
      this.traceLog.setText(msg + '\n' + text);
    }    
  }
}
