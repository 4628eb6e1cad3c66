/*
 * Paints a vertical list of text rows as a Swing component and keeps the highlighted row in step
 * with a choice parameter of a remote service. The selection moves by mouse click, wheel or an
 * attached knob, and each move skips rows whose choice is disabled. The new index is sent to the
 * service either at once or after a debouncing pause, and a response timer reverts the display if
 * no matching service event arrives in time. Service events arrive through a property change
 * listener that bindTo registers, and that listener also reloads the row texts when the
 * parameter's info value changes. Rows are held in display order, which is the service order
 * flipped unless reverse order is set, so every index that crosses between the two orders goes
 * through getIndexReversed.
 */
package com.briberia.icontrol.beans.view;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.ColorUtils;
import com.briberia.icontrol.rcp200.adapter.KnobEventAdapter;
import com.briberia.icontrol.rcp200.event.KnobEvent;
import com.briberia.icontrol.rcp200.listener.KnobEventListener;
import com.briberia.icontrol.rcp200.manager.CommManagerFactory;
import com.briberia.icontrol.scripting.js.JiniServiceItem;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.BitSet;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.Timer;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * The selection is held twice: selectedDisplayedIndex drives painting and input, and
 * selectedServiceIndex is the value sent to the service and reported to listeners.
 * updateSelectedDisplayedIndex is the only place that derives the second from the first. Layout
 * values such as visibleRowCount and firstVisibleRow are computed lazily when the component is
 * painted.
 */
public class List extends JComponent {

    private static final long serialVersionUID = 330L;

    private static final Logger log = Logger.getLogger(List.class);

    /** Time to wait before updating the widget state, after a service event */
    private static final int UPDATE_DELAY = 1000;

    /**
     * Pending delayed application of a service value that arrived within UPDATE_DELAY of the last
     * immediate send; used only when debouncing is off, and discarded when a new command is sent
     * or another service value arrives.
     */
    private Timer updateTimer;

    /**
     * Timer for checking the responses of requests sent to services;
     * automatically reverts to the previous state if the service property has
     * not been set in the meanwhile
     */
    private Timer responseTimer;

    /**
     * Milliseconds before the response timer reverts; it is read only when that timer is created,
     * so a change does not affect a timer that already exists.
     */
    private int responseDelay = 2000;

    /**
     * When false, neither send path starts a response timer, so a change shown on screen is never
     * reverted for lack of a reply.
     */
    private boolean isResponseTimerEnabled = true;
    
    /** Text is aligned to the left. Read only. */
    protected static final int LEFT_ALIGNED = 0;

    /** Text is aligned to the right. Read only. */
    protected static final int RIGHT_ALIGNED = 1;

    /** Text is aligned to the middle. Read only. */
    protected static final int CENTER_ALIGNED = 2;

    /** Space to insert between the text and the borders. Read only. */
    private static final int TEXT_GAP = 3;
    
    /**
     * Timer delaying the request sent to the service until the selection has
     * stopped changing
     */
    private Timer debouncingTimer;

    /**
     * Milliseconds that must pass without another selection change before the value is sent; like
     * responseDelay, it is read only when the timer is first created.
     */
    private int debouncingDelay = 1000;

    /**
     * Chooses between the debounced and the immediate path, both when the user changes the
     * selection and when the service listener receives a value; setValues(String) turns it off.
     */
    private boolean isDebouncingTimerEnabled = true;

    /**
     * Display index the response timer reverts to in debouncing mode: either the selection before
     * the current burst of changes or the latest value reported by the service.
     */
    private int firstDebounceDisplayIdx = 0;
    
    /**
     * Display index last sent by the debouncing timer; a service event with this same index counts
     * as confirmation of the send.
     */
    private int lastDebounceDisplayIdx = 0;

    /**
     * True from the first change of a burst until the debouncing timer fires; while it is set, the
     * border is red and service events only update the revert target.
     */
    private boolean debounceStarted = false;

    /** Height of each row */
    private static final int ROW_HEIGHT = 23;

    /** Size of the triangles at the top and the bottom of the list */
    private static final int ARROW_SIZE = 14;

    /** Color of the triangles at the top and the bottom of the list */
    private static final Color ARROW_COLOR = new Color(0, 65, 222);

    /** Color of the triangles at the top and the bottom of the list when they can't be used */
    private static final Color DISABLED_ARROW_COLOR = Color.WHITE;

    /** Background color of the disabled rows */
    private static final Color DISABLED_BACKGROUND_COLOR = Color.LIGHT_GRAY;

    /** Space between the top arrow and the first row */
    private static final int SPACING = 8;

    /**
     * Row texts in display order. This default list is shown until values are set or the component
     * is bound, and its length gives the row count only while info is null.
     */
    private String values[] = new String[] { "MUTE", "-6.0", "-4.5", "-3.0",
            "-1.5", "0", "+1.5", "+3.0", "+4.5", "+6.0" };

    /**
     * Disabled rows by service index, created lazily on the first disable; it is consulted only
     * while no choice info is present.
     */
    private BitSet disabled;

    /**
     * Choice info from the service; once set, it supplies the row count and the enabled state of
     * each row, and while it is inactive it blocks every move.
     */
    private MTChoiceInfo info;

    /** The selected index in the original values array modelled by the service */
    private int selectedServiceIndex = 0;

    /**
     * Holds one of LEFT_ALIGNED, RIGHT_ALIGNED or CENTER_ALIGNED.
     */
    private int textAlignment = CENTER_ALIGNED;

    /**
     * Pixels between the text and the side edge for left or right alignment; centered text ignores
     * it.
     */
    private int textGap = 3;

    /**
     * the selected index as it's shown on the display: it might differ from the
     * selectedServiceIndex depending on the value of the reverseOrder flag
     */
    private int selectedDisplayedIndex = 0;

    /**
     * Set whenever the size, the values or the forced row count change, so that recalculate redoes
     * the layout on the next paint.
     */
    private boolean needToRecalculate = true;

    /**
     * True when arrows are drawn and the rows start below the top arrow; the mouse hit test and
     * pixelsToIndex both depend on it.
     */
    private boolean scrollable = false;

    /**
     * Number of rows actually drawn, computed by recalculate; it is zero until the first paint.
     */
    private int visibleRowCount;

    /**
     * Requested number of visible rows; zero or less lets the component height decide.
     */
    private int forcedVisibleRowCount = 0;

    /**
     * Display index of the topmost drawn row.
     */
    private int firstVisibleRow = 0;

    /**
     * When false, screen row i stands for service index n-1-i and setValues reverses incoming
     * arrays; when true, the display order and the service order match.
     */
    private boolean isReverseOrder = false;

    /**
     * Taken from the stored preference; it is applied to knob events only while
     * isKnobScrollReversedEnabled is also true.
     */
    private boolean isKnobScrollReversed = false;
    
    private boolean isKnobScrollReversedEnabled = true;

    /**
     * Text colour for disabled rows. It starts equal to the initial foreground, so disabled rows
     * differ only by their background until it is set.
     */
    private Color disabledTextColor;

    /**
     * Remote service access obtained in bindTo; while it is null, selection changes are only fired
     * as local property changes.
     */
    private MTGenericAccess proxy;

    private MTParameter parameter;

    /**
     * The parameter's info entry, whose value is the MTChoiceInfo holding the choices.
     */
    private MTParameter parameterInfo;

    private String parameterID;

    private JiniServiceItem serviceItem;

    /**
     * Listener registered for both the parameter and its info entry; a non-null value means the
     * component is bound, which is what unbind checks.
     */
    private PropertyChangeListener pcl;

    /**
     * Time of the last immediate send; the service listener compares it with UPDATE_DELAY when a
     * value arrives.
     */
    private long lastCommandSent;

    /**
     * Listener created by the most recent attachKnob call; detachKnob unregisters this same
     * instance.
     */
    private KnobEventListener knobListener;
    
    /**
     * Width reserved left of each row's text for the prefix; it counts only while prefix painting
     * is switched on.
     */
    private int prefixWidth = 0;
    
    private boolean isPrefixPainted = false;

    /**
     * Uses the default isReverseOrder of false, so the display order is the service order flipped.
     */
    public List() {
        init(isReverseOrder);
    }

    public List(boolean reverseListOrder) {
        init(reverseListOrder);
    }

    public boolean isKnobScrollReversed() {
        return isKnobScrollReversed;
    }

    public void setKnobScrollReversedEnabled(boolean enabled) {
        this.isKnobScrollReversedEnabled = enabled;
    }

    public boolean isKnobScrollReversedEnabled() {
        return isKnobScrollReversedEnabled;
    }
    
    /**
     * Only the exact stored value DOWNWARD reverses knob scrolling; any other value, including the
     * default UPWARD, leaves scrolling normal.
     */
    protected synchronized void initKnobScrollDirection() {
        String strPref = PreferencesFacade.getInstance().get(
                "miranda/icontrol/web/site/rcp200", "knobsScrollDirection",
                "UPWARD");
        if (strPref.equals("DOWNWARD")) {
            isKnobScrollReversed = true;
        } else {
            isKnobScrollReversed = false;
        }
    }

    /**
     * Sets the default font and colours and reads the knob preference before any input can arrive.
     */
    private void init(boolean reverseListOrder) {
        isReverseOrder = reverseListOrder;
        setFont(new Font("Arial Narrow", Font.BOLD, 16));
        setForeground(Color.WHITE);
        setBackground(new Color(0, 32, 115));
        disabledTextColor = getForeground();
        initKnobScrollDirection();
        // Mouse and wheel listeners are added only when the boolean system property named in the
        // call is not true; otherwise the component does not react to mouse input.
        if (!Boolean.getBoolean("rcp200")) {
            addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent mouseevent) {
                    // Focus is requested only while the choices are active; with no info, a press
                    // does not take focus.
                    if ((info != null) && info.isActive) {
                        requestFocus();
                    }
                }

                public void mouseReleased(MouseEvent mouseevent) {
                    // In scrollable mode the top arrow spans pixels 0 to 14 and the rows start at
                    // 22, so a click at or above 18 counts as the arrow. The bottom arrow band
                    // runs from 26 to 44 pixels past the rows, which is 164 to 182 with 6 visible
                    // rows, and clicks below that band are ignored.
                    if (scrollable) {
                        int y = mouseevent.getY();
                        // Click on the top arrow
                        if (y <= 18) {
                            // The left button selects the next row; any other button only scrolls
                            // the view and leaves the selection alone.
                            moveUp(1, mouseevent.getButton() == MouseEvent.BUTTON1);
                            return;
                        }
                        // Click on the bottom arrow
                        if (y >= 26
                                + (visibleRowCount * ROW_HEIGHT)
                                && y <= 44
                                        + (visibleRowCount * ROW_HEIGHT)) {
                                    moveDown(1, mouseevent.getButton() == MouseEvent.BUTTON1);
                            return;
                        }
                        if (y > 44
                                + (visibleRowCount * ROW_HEIGHT)) {
                            return;
                        }
                    }
                    // A click selects a row only when its choice is enabled; the display index is
                    // mapped to service order for that check.
                    int nextIndex = pixelsToIndex(mouseevent.getY());

                    if (isEnabled(getIndexReversed(nextIndex))) {
                        setSelectedDisplayedIndex(nextIndex, true);
                    }

                    // A double click also reports the display index under the pointer, whether or
                    // not that row could be selected, with -1 as the old value.
                    if (mouseevent.getClickCount() == 2) {
                        callFirePropertyChange("selectedIndexDoubleClick",
                                -1, nextIndex);
                    }
                }
            });

            addMouseWheelListener(new MouseWheelListener() {
                public void mouseWheelMoved(MouseWheelEvent mwe) {
                    if ((info != null) && info.isActive) {
                        requestFocus();
                    }
                    // Positive units mean scrolling down; each wheel event moves exactly one
                    // enabled row, whatever the number of units.
                    if (mwe.getUnitsToScroll() > 0) {
                        moveDown(1, true);
                    } else {
                        moveUp(1, true);
                    }
                }
            });
        }
    }

    /**
     * Moves the selection toward display index 0 by amount rows. Each disabled target raises
     * amount by one until an enabled row is found or index 0 would be passed, in which case
     * nothing changes. With normalBehavior false, the selection stays put and only the view
     * scrolls up one row.
     */
    private void moveUp(int amount, boolean normalBehavior) {
        if (((info != null) && !info.isActive)
                || ((getSelectedDisplayedIndex() - amount) < 0)) {
            return;
        }
        int next = getIndexReversed(getSelectedDisplayedIndex() - amount);
        if (!isEnabled(next)) {
            moveUp(amount + 1, normalBehavior);
            return;
        }

      // False when the view already shows the last rows and the selection sits in their lower
      // part. With 10 values and 5 visible rows, first row 5 and selection 8 or 9 give false, so
      // the view stays while the selection climbs back toward the middle.
      boolean notOneOfTheLastItemsSelected = 
        (firstVisibleRow<getNumberOfValues()-visibleRowCount) ||
        (getSelectedDisplayedIndex()<getNumberOfValues()-((visibleRowCount-1)/2));

      if(notOneOfTheLastItemsSelected) {
        firstVisibleRow--;
        if (firstVisibleRow <= 0) {
          firstVisibleRow = 0;
        }
      }

      // setSelectedDisplayedIndex also pulls firstVisibleRow back whenever the new selection has
      // left the view.
      if(normalBehavior) {
        setSelectedDisplayedIndex(getSelectedDisplayedIndex() - amount, true);
      } else {
        // In scroll-only mode the view moves exactly one row in either branch, clamped at 0.
        if(!notOneOfTheLastItemsSelected) {
          firstVisibleRow--;
          if (firstVisibleRow <= 0) {
            firstVisibleRow = 0;
          }
        }
      }
      repaint();        
    }

    /**
     * Mirror of moveUp toward the last display index. It skips disabled targets by raising amount
     * and does nothing when the end would be passed or the choices are inactive.
     */
    private void moveDown(int amount, boolean normalBehavior) {
        if (((info != null) && !info.isActive)
                || ((getSelectedDisplayedIndex() + amount) >= getNumberOfValues())) {
            return;
        }

        int next = getIndexReversed(getSelectedDisplayedIndex() + amount);
        if (!isEnabled(next)) {
            moveDown(amount + 1, normalBehavior);
            return;
        }
      // False while the view is at the top and the selection lies above its middle; with 5 visible
      // rows, that is display rows 0 and 1, so the view stays until the selection passes the
      // middle.
      boolean notOneOfTheFirstItemsSelected = 
        (firstVisibleRow>0) ||
         ((getSelectedDisplayedIndex())>=((visibleRowCount-1)/2));

      if(notOneOfTheFirstItemsSelected) {
        firstVisibleRow++;
        // Clamped so that the last row stays at the bottom of the view; for example, 10 values and
        // 6 visible rows allow a first row of at most 4.
        if (firstVisibleRow > (getNumberOfValues() - visibleRowCount)) {
          firstVisibleRow = getNumberOfValues() - visibleRowCount;
        }
      }
      
      if(normalBehavior) {
        setSelectedDisplayedIndex(getSelectedDisplayedIndex() + amount, true);
      } else {
        if(!notOneOfTheFirstItemsSelected) {
          firstVisibleRow++;
          if (firstVisibleRow > (getNumberOfValues() - visibleRowCount)) {
            firstVisibleRow = getNumberOfValues() - visibleRowCount;
          }
        }
      }
      repaint();        
    }

    /**
     * Maps in both directions between display and service index, because the mapping is its own
     * inverse. With reverse order off and 10 values, 0 and 9 map to each other, as do 3 and 6.
     */
    public int getIndexReversed(int value) {
        if (!isReverseOrder) {
            return getNumberOfValues() - 1 - value;
        } else {
            return value;
        }
    }

    public int getSelectedDisplayedIndex() {
        return selectedDisplayedIndex;
    }

    public int getSelectedServiceIndex() {
        return selectedServiceIndex;
    }

    private void setSelectedServiceIndex(int value) {
        selectedServiceIndex = value;
    }

    /**
     * Always asks for a service update, going through debouncing when it is enabled.
     */
    public void setSelectedDisplayedIndex(int value) {
        setSelectedDisplayedIndex(value, true);
    }

    /**
     * Another method to update the state of this class, but leaves outside the
     * work related to the operation request and to the timers and leaves the
     * behavior related to the paint.
     * 
     * @param value
     *            the index of the state in the collection
     * @param firePropertyName
     *            the type of "generated" event, it could be "debouncingIndex"
     *            in case of debouncing or "selectedIndex" otherwise
     */
    public void updateSelectedDisplayedIndex(int value, String firePropertyName) {
        // The old value is a service index, so listeners receive service indices for both the old
        // and the new value.
        int oldValue = selectedServiceIndex;
        if (value < 0) {
            value = 0;
        }
        // An unchanged index returns before any event, repaint or scroll adjustment, so setting
        // the current value again is silent.
        if (value == selectedDisplayedIndex) {
            return;
        }

        selectedDisplayedIndex = value;
        if (selectedDisplayedIndex < 0) {
            selectedDisplayedIndex = 0;
        }
        if (selectedDisplayedIndex > (getNumberOfValues() - 1)) {
            selectedDisplayedIndex = getNumberOfValues() - 1;
        }

        // Scrolls the view just enough to keep the selection visible: up to the selection, or down
        // until it becomes the bottom row.
        if (selectedDisplayedIndex < firstVisibleRow) {
            firstVisibleRow = selectedDisplayedIndex;
        }

        if (selectedDisplayedIndex > ((firstVisibleRow + visibleRowCount) - 1)) {
            firstVisibleRow = (selectedDisplayedIndex - visibleRowCount) + 1;
        }

        setSelectedServiceIndex(getIndexReversed(selectedDisplayedIndex));
        repaint();
        
        // NOTE:must be called even if there is no remote proxy to manage
        callFirePropertyChange(firePropertyName, oldValue,
                getSelectedServiceIndex());
    }

    /**
     * Routes by isDebouncingTimerEnabled. In the debounced path, updateProxy false still starts
     * the debouncing timer but fires debouncingIndex instead of selectedIndex.
     */
    public void setSelectedDisplayedIndex(int value, boolean updateProxy) {

        if (this.isDebouncingTimerEnabled) {
            setSelectedDisplayedIndexDebounced(value, updateProxy);
        } else {
            setSelectedDisplayedIndexNotDebounced(value, updateProxy);
        }
    }

    /**
     * Applies the change and, when a proxy exists and updateProxy is set, sends it straight away
     * and arms the response timer.
     */
    public void setSelectedDisplayedIndexNotDebounced(int value,
            boolean updateProxy) {

        log.isDebugEnabled();
        final int oldValue = selectedServiceIndex;
        updateSelectedDisplayedIndex(value, "selectedIndex");

        if (updateProxy && proxy != null) {
            try {

                // A pending delayed service value would overwrite the new choice, so it is
                // discarded.
                if (updateTimer != null) {
                    updateTimer.stop();
                    updateTimer = null;
                }

                lastCommandSent = System.currentTimeMillis();

                if (isResponseTimerEnabled) {
                    if (responseTimer == null) {
                        // The revert action keeps the oldValue captured when the timer is first
                        // created, and restart reuses it. So a series of unconfirmed changes
                        // reverts to the value before the first of them, until a service event
                        // drops the timer.
                        ActionListener action = new ActionListener() {
                            public void actionPerformed(ActionEvent actionevent) {
                                // oldValue is a service index and is mapped to display order. The
                                // revert goes through updateSelectedDisplayedIndex, so nothing is
                                // sent back to the service.
                                int revertedValue = getIndexReversed(oldValue);
                                log
                                        .warn("timerTimeout.actionPerformed - Timeout :reverting to old value "
                                                + revertedValue + " for parameter " + parameterID);
                                updateSelectedDisplayedIndex(revertedValue,
                                        "selectedIndex");
                            }
                        };
                        responseTimer = new Timer(responseDelay, action);
                        responseTimer.setRepeats(false);
                        responseTimer.start();
                    } else {
                        responseTimer.restart();
                    }
                }
                // The service receives the service-order index, and callSetParameter keeps the
                // remote call off the event dispatch thread.
                Integer setValue = new Integer(getSelectedServiceIndex());
                callSetParameter(parameterID, setValue);
            } catch (Exception e) {
                log.error("setSelectedDisplayedIndex - could not "
                        + "set service parameter", e);
            }
        }
    }

    public int getForcedVisibleRowCount() {
        return forcedVisibleRowCount;
    }

    /**
     * Zero returns to height-driven layout; the new count takes effect at the next paint.
     */
    public void setForcedVisibleRowCount(int forcedVisibleRowCount) {
        needToRecalculate = true;
        this.forcedVisibleRowCount = forcedVisibleRowCount;
        repaint();
    }

    /**
     * If ColorUtils cannot convert the string, the previous colour stays and the error is logged.
     */
    public void setDisabledTextColor(String s) {
        try {
            disabledTextColor = ColorUtils.textToColor(s);
            repaint();
        } catch (Exception e) {
            log.error(
                    "setDisabledTextColor - Unable to convert color string:"
                            + s, e);
        }
    }

    /**
     * The array reference is swapped only on the event dispatch thread, and other threads wait for
     * that swap, so it never happens in the middle of a paint.
     */
    protected void internalSetValue(final String[] values) {
        if (EventQueue.isDispatchThread()) {
            this.values = values;
        } else {
            try {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        List.this.values = values;
                    }
                });
            } catch (Exception e) {
                // If the wait fails, the error is logged and the previous rows may remain.
                log.error("internalSetValue", e);
            }
        }
    }

    /**
     * When reverse order is off, the caller's array is reversed in place and is left in display
     * order after the call.
     */
    public void setValues(final String values[]) {
        if(!isReverseOrder) {
            ArrayUtils.reverse(values);
        }
        internalSetValue(values);
        needToRecalculate = true;
        repaint();
        // The service index is kept and its display position is recomputed for the new rows, so
        // the same service choice stays selected; an event fires only if that display position
        // changed.
        updateSelectedDisplayedIndex(
                getIndexReversed(getSelectedServiceIndex()), "selectedIndex");
    }
    
    /**
     * Splits a comma-separated list without trimming, so "A,B,C" gives three rows in that order;
     * null reuses the current rows. The call also makes the two orders match and turns debouncing
     * off permanently.
     */
    public void setValues(String values) {
      String v[] = ((values != null) ? values.split(",") : this.values);
      // no debouncing and no inversion
        setDebouncingTimerEnabled(false);
        isReverseOrder = true;
        setValues(v);
    }    

    public String[] getValues() {
        return values;
    }
    
    /**
     * Registration runs on a pool thread, and rotation events are posted to the event dispatch
     * thread so the moves run there. Each rotation step moves one enabled row: negative steps move
     * down and positive steps move up.
     */
    public void attachKnob(final int knobIndex) {

        knobListener = new KnobEventAdapter() {
            public void knobRotated(final KnobEvent event) {
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        // Rotations are ignored while the component itself is disabled.
                        if (!isEnabled()) {
                            return;
                        }
                        log.debug("attachKnob.<KnobEventAdapter>.knobRotated - "
                                + event);

                        if ((info != null) && info.isActive) {
                            requestFocus();
                        }

                        // The reversal flag is set on the event before the steps are read from it.
                        event.setReversedScroll(isKnobScrollReversed
                                && isKnobScrollReversedEnabled);

                        int steps = event.getRotationSteps();

                        if (steps < 0) {

                            while (steps++ < 0) {
                                moveDown(1, true);
                            }
                        } else {
                            while (steps-- > 0) {
                                moveUp(1, true);
                            }
                        }
                    }
                });
            }
        };
        ThreadPool.start(new Runnable() {
            public void run() {
                // Knobs are numbered from 1, and the handler id is 64 plus the zero-based index,
                // so knob 1 registers under 64.
                int idx = knobIndex - 1;
                CommManagerFactory.getCommManagerInstance()
                        .registerEventHandler(64 + idx,
                                knobListener);
            }
        }, "Attaching list (" + parameterID + ") to knob #" +
        knobIndex);
    }

    /**
     * Uses the same id formula as attachKnob and the listener from the latest attach.
     */
    public void detachKnob(int knobIndex) {
        int idx = knobIndex - 1;
        CommManagerFactory.getCommManagerInstance().unregisterEventHandler(
                64 + idx, knobListener);
    }

    /**
     * Does nothing when not bound. Otherwise it removes the listener from both entries and stops
     * and drops all three timers, so none of them fires against the old binding.
     */
    public void unbind() throws RemoteException, InterruptedException {
        
        if(pcl!=null){
        
            serviceItem.jsFunction_removeServiceStateListener(pcl,
            parameterID);
            serviceItem.jsFunction_removeServiceStateListener(pcl,
                    parameterID + "_INFO");
            pcl = null;
            if (updateTimer != null) {
                updateTimer.stop();
                updateTimer = null;
            }
            if (responseTimer != null) {
                responseTimer.stop();
                responseTimer = null;
            }
            if (debouncingTimer != null) {
                debouncingTimer.stop();
                debouncingTimer = null;
            }            
        }
    }
    
    public void bindTo(Object jsi, String param) throws RemoteException,
    InterruptedException {
        bindTo(jsi, param, false);
    }
    
    /**
     * getNumberOfValues already returns info.choices.length because info is set first, so the loop
     * fills every slot. The array is then passed to setValues, which may reverse it into display
     * order.
     */
    protected void setInfo(MTChoiceInfo info) { 
        this.info = info;

        String[] values = new String[info.choices.length];

        for (int i = getNumberOfValues() - 1; i >= 0; i--) {
            values[i] = info.choices[i].getRCP200String();
        }
        setValues(values);
    }

    /**
     * Unbinds first, then reads the parameter's info entry and current value and registers the
     * listener for changes to both. Without an info entry, it shows one disabled row and returns
     * with no listener registered. Remote, interrupt and runtime failures are logged and rethrown.
     */
    public void bindTo(Object jsi, final String param, boolean reverseOrder)
            throws RemoteException, InterruptedException {
        try {
            JiniServiceItem si = (JiniServiceItem) jsi;

            unbind();
            isReverseOrder = reverseOrder;
            serviceItem = si;
            parameterID = param;

            proxy = (MTGenericAccess) (si.getService());

            parameter = (MTParameter) proxy.getParameter(param);
            parameterInfo = (MTParameter) proxy.getParameter(param + "_INFO");

            if (parameterInfo == null) {
                log.error("bindTo - parameter " + param
                        + "' has no INFO data");

                // Shows a single row and marks it disabled through the bit set.
                setValues(new String[] { "DISABLED" });
                setEnabled(0, false);
                return;
            }

            setInfo((MTChoiceInfo) parameterInfo.getValue());

            if (parameter != null) {
                // The parameter value is a service index; it is converted to display order and,
                // after clamping, also becomes the initial revert target for debouncing.
                int index = ((Integer) parameter.getValue()).intValue();
                final int displayIndex = getIndexReversed(index);
                updateSelectedDisplayedIndex(displayIndex, "selectedIndex");
                int newDisplayIdx = getDisplayIndex(displayIndex);
                firstDebounceDisplayIdx = newDisplayIdx;                

                if (log.isDebugEnabled()) {
                    log.debug("bindTo - parameter " + param
                            + " is at index " + index);
                }
            } else {
                updateSelectedDisplayedIndex(0, "selectedIndex");
                firstDebounceDisplayIdx = 0;
                log.info("bindTo - parameter " + param
                        + " returned null, initialize to index 0");
            }

            pcl = new PropertyChangeListener() {
                // Info events replace the rows; all other events carry the new service index as an
                // Integer.
                public void propertyChange(final PropertyChangeEvent pce) {

                    if (pce.getNewValue() instanceof MTChoiceInfo) {
                        setInfo((MTChoiceInfo) pce.getNewValue());
                    } else {
                        if (!isDebouncingTimerEnabled) {
                            // The behavior with timers and simple action in event
                            // dispatcher thread
                            if (updateTimer != null) {
                                // A newer service value replaces any pending delayed one.
                                updateTimer.stop();
                            }
                            // Any service value counts as a response, so the revert timer is
                            // stopped and dropped whatever value arrived.
                            if (responseTimer != null) {
                                if(responseTimer.isRunning()){
                                  if (log.isDebugEnabled()) {
                                    log
                                        .debug("PropertyChangeListener.propertyChange - "
                                        + "Received a service feedback, canceling the timeout timer");
                                  }
                                }
                                responseTimer.stop();
                                responseTimer = null;
                            }
                            ActionListener action = new ActionListener() {
                                public void actionPerformed(ActionEvent actionevent) {
                                    Integer newValue = (Integer) pce.getNewValue();
                                    int displayValue = getIndexReversed(newValue.intValue());
                                    updateSelectedDisplayedIndex(displayValue,
                                            "selectedIndex");
                                }
                            };
                            // A value arriving soon after a send is held back by UPDATE_DELAY:
                            // feedback that arrives 300 ms after a command appears 1300 ms after
                            // it, while later feedback is shown at once.
                            if ((System.currentTimeMillis() - lastCommandSent) > List.UPDATE_DELAY) {
                                // Update immediately
                                action.actionPerformed(null);
                            } else {
                                // Update with a delay
                                updateTimer = new Timer(List.UPDATE_DELAY,
                                        action);
                                updateTimer.setRepeats(false);
                                updateTimer.start();
                            }
                        } else { // Debouncing behavior
                            // The debouncing path works in display indices, and getDisplayIndex
                            // clamps the incoming index into the row range.
                            Integer newValue = (Integer) pce.getNewValue();
                            int displayValue = getIndexReversed(newValue);
                            int newDisplayIdx = getDisplayIndex(displayValue);
                            // While the user is still changing the selection, the service value
                            // only becomes the new revert target and the display is left alone.
                            if (debounceStarted) {
                                firstDebounceDisplayIdx = newDisplayIdx;
                            } else if(responseTimer != null && responseTimer.isRunning()){                                 
                                // While a response is awaited, a value equal to the last one sent
                                // confirms it, stops the revert timer and is shown. Any other
                                // value only replaces the revert target, so the pending timeout
                                // will show that value.
                                if(newDisplayIdx == lastDebounceDisplayIdx) {
                                    responseTimer.stop();
                                    firstDebounceDisplayIdx = newDisplayIdx;
                                    updateSelectedDisplayedIndex(displayValue,
                                            "selectedIndex");
                                } else {
                                    firstDebounceDisplayIdx = newDisplayIdx;
                                }
                            } else {
                                // When no change or send is in progress, the service value is
                                // shown directly.
                                firstDebounceDisplayIdx = newDisplayIdx;
                                updateSelectedDisplayedIndex(displayValue,
                                        "selectedIndex");                                
                            }

                        }
                    }
                }
            };

            si.jsFunction_addServiceStateListener(pcl, param);
            si.jsFunction_addServiceStateListener(pcl, param + "_INFO");
        } catch (InterruptedException e) {
            log.error("bindTo - "
                            + "Error occurred while binding to the service", e);
            throw e;
        } catch (RemoteException e) {
            log.error("bindTo - "
                            + "Error occurred while binding to the service", e);
            throw e;
        } catch (RuntimeException e) {
            log.error("bindTo - "
                            + "Error occurred while binding to the service", e);
            throw e;
        }
        log.info("bindTo - done");
    }

    /**
     * The bit set is created on the first disable; enabling a row before any disable is a no-op,
     * since all rows start enabled.
     */
    public void setEnabled(int index, boolean enabled) {
        if (disabled == null) {
            if (!enabled) {
                disabled = new BitSet();
                disabled.set(index);
            }
            return;
        }
        disabled.set(index, !enabled);
    }

    /**
     * Takes a service index. When info is present, the bit set is ignored and any index outside
     * the choices counts as disabled; without info, only the bit set is checked.
     */
    public boolean isEnabled(int index) {
        if (info != null) {
            return info.isActive && (index >= 0)
                    && (index < info.choices.length)
                    && info.choices[index].active;
        }
        return ((disabled == null) || !disabled.get(index));
    }

    public void setTimeoutEnabled(boolean enabled) {
        if (log.isDebugEnabled()) {
            log.debug("setTimeoutEnabled - enabled:" + enabled);
        }
        isResponseTimerEnabled = enabled;
        // Switching the timer off also cancels a running response timer, so no revert follows.
        if (!isResponseTimerEnabled) {
            if (responseTimer != null) {
                responseTimer.stop();
                responseTimer = null;
            }
        }
    }

    public void setTimeoutDelay(int delay) {
        // Negative delays are ignored and zero is accepted; the new delay applies only to a timer
        // created afterwards.
        if (delay >= 0) {
            responseDelay = delay;
        } else {
            log.warn("setTimeoutDelay - Invalid delay: " + delay
                    + ", it will be ignored");
        }
    }

    public void setDebouncingTimerEnabled(boolean enabled) {
        this.isDebouncingTimerEnabled = enabled;
    }

    public void setDebouncingTimerDelay(int delay) {
        // Negative delays are ignored; a debouncing timer that already exists keeps the delay it
        // was created with.
        if (delay >= 0) {
            debouncingDelay = delay;
        } else {
            log.warn("setDebouncingTimerDelay - Invalid delay: " + delay
                    + ", it will be ignored, using default delay value");
        }
    }

    protected void setNeedToRecalculate(boolean b) {
        this.needToRecalculate = b;
    }

    /**
     * Once info is set, its choices take precedence over the values array.
     */
    protected int getNumberOfValues() {
        return (info != null) ? info.choices.length : values.length;
    }

    /**
     * Runs only when flagged, and clears the flag at the end. A forced row count is clamped to the
     * number of values and to the available height. Otherwise the height alone decides whether
     * arrows are needed and how many rows fit.
     */
    private void recalculate() {
        if (needToRecalculate) {
            if (forcedVisibleRowCount > 0) {
                if (forcedVisibleRowCount > getNumberOfValues()) {
                    // The clamp rewrites the field itself, so the requested count does not survive
                    // if the number of values later grows.
                    forcedVisibleRowCount = getNumberOfValues();
                    log
                            .warn("recalculate - forcedVisibleRowCount ("
                                    + forcedVisibleRowCount
                                    + ") is higher than the number of values, setting to "
                                    + getNumberOfValues());
                }
                // The 44 pixels left out in scrollable mode match the space that the arrows and
                // their gaps take in paintComponent and in the mouse hit test.
                int maximumRows = (int) Math.floor(getHeight() / ROW_HEIGHT);
                int maximumRowsScrollable = (int) Math
                        .floor((getHeight() - 44)
                                / ROW_HEIGHT);

                if (log.isDebugEnabled()) {
                    log.debug("recalculate - maximumRows = " + maximumRows
                            + " ,maximumRowsScrollable = "
                            + maximumRowsScrollable);
                }

                // Fewer forced rows than values means the list scrolls, and the count is cut to
                // what fits between the arrows.
                if (forcedVisibleRowCount < getNumberOfValues()) {
                    // Need to be scrollable
                    scrollable = true;
                    if (forcedVisibleRowCount > maximumRowsScrollable) {
                        // ...but the paint area is too small: correcting the
                        // value.
                        visibleRowCount = maximumRowsScrollable;
                        log
                                .warn("recalculate - The forcedVisibleRowCount attribute ("
                                        + forcedVisibleRowCount
                                        + ") cannot fit the height of the widget, overwriting to "
                                        + visibleRowCount);
                    } else {
                        // Ok to use the forcedVisibleRowCount value.
                        visibleRowCount = forcedVisibleRowCount;
                    }
                } else {
                    // When the forced count equals the number of values, all rows are shown
                    // without arrows if they fit; otherwise the list falls back to scrolling with
                    // as many rows as fit.
                    if (forcedVisibleRowCount > maximumRows) {
                        // ...but the paint area is too small: correcting the
                        // value.
                        scrollable = true;
                        visibleRowCount = maximumRowsScrollable;
                        log
                                .warn("recalculate - The forcedVisibleRowCount attribute ("
                                        + forcedVisibleRowCount
                                        + ") cannot fit the height of the widget, overwriting to "
                                        + visibleRowCount);
                    } else {
                        // Ok to use the forcedVisibleRowCount value.
                        scrollable = false;
                        visibleRowCount = forcedVisibleRowCount;
                    }
                }
            } else {
                // In auto mode the list scrolls only when all rows plus the 1-pixel bottom border
                // do not fit. Ten rows need 231 pixels, so a 300-pixel component shows all ten,
                // while a 200-pixel one scrolls with (200-44)/23 = 6 rows.
                scrollable = (getHeight() < ((getNumberOfValues() * ROW_HEIGHT) + 1));
                visibleRowCount = scrollable ? (getHeight() - 44)
                        / ROW_HEIGHT
                        : getNumberOfValues();
            }

            // After the row count changes, firstVisibleRow is kept in range and the selection is
            // kept inside the view.
            if (!scrollable) {
                firstVisibleRow = 0;
            } else {
                if (firstVisibleRow > (getNumberOfValues() - visibleRowCount)) {
                    firstVisibleRow = getNumberOfValues() - visibleRowCount;
                }

                if (selectedDisplayedIndex < firstVisibleRow) {
                    firstVisibleRow = selectedDisplayedIndex;
                }

                if (selectedDisplayedIndex > ((firstVisibleRow + visibleRowCount) - 1)) {
                    firstVisibleRow = (selectedDisplayedIndex - visibleRowCount) + 1;
                }
            }
            needToRecalculate = false;
        }
    }

    /**
     * Inverse of the row positions used when painting, where scrollable rows start at ARROW_SIZE +
     * 8 = 22 pixels. Integer division truncates toward zero, so y from 19 to 21 still maps to the
     * first visible row. With first row 3, y = 60 gives (60-22)/23 + 3 = 4.
     */
    private int pixelsToIndex(int pixels) {
        if (scrollable) {
            return ((pixels - ARROW_SIZE - 8) / ROW_HEIGHT) + firstVisibleRow;
        }
        return (pixels / ROW_HEIGHT) + firstVisibleRow;
    }

    @Override
    public void paintComponent(Graphics g1) {
        // The layout is settled here, before any drawing, because the final size is known at paint
        // time.
        recalculate();
        Graphics2D g = (Graphics2D) g1;
        Rectangle2D rect;
        g.setFont(getFont());
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        FontMetrics metrics = g.getFontMetrics();

        int width = getWidth();
        int halfWidth = width >> 1;

        if (scrollable) {
            // The top arrow is drawn white when nothing can move up, meaning the view is at the
            // top with row 0 selected, or when the choices are inactive.
            g
                    .setColor((((firstVisibleRow == 0) && (selectedDisplayedIndex == 0)) || (((info != null) && !info.isActive)))
                            ? DISABLED_ARROW_COLOR
                            : ARROW_COLOR);
            g.fillPolygon(new int[] { halfWidth, halfWidth + ARROW_SIZE,
                    halfWidth - ARROW_SIZE }, new int[] { 0, ARROW_SIZE,
                    ARROW_SIZE }, 3);
            // The bottom arrow's base sits 8 pixels below the row area and its tip 14 pixels
            // lower; with 6 rows, that is 169 and 183.
            int y = ((visibleRowCount * ROW_HEIGHT) + 1 + ARROW_SIZE)
                    + (ROW_HEIGHT - 7);
            g
                    .setColor((((firstVisibleRow >= (getNumberOfValues() - visibleRowCount)) && (selectedDisplayedIndex == (getNumberOfValues() - 1))) || (((info != null) && !info.isActive)))
                            ? DISABLED_ARROW_COLOR
                            : ARROW_COLOR);
            g.fillPolygon(new int[] { halfWidth, halfWidth + ARROW_SIZE,
                    halfWidth - ARROW_SIZE },
                    new int[] { y + ARROW_SIZE, y, y }, 3);
        }

        // One background rectangle covers all visible rows and is 1 pixel taller, leaving room for
        // the bottom border.
        g.setColor(getBackground());
        int offset = scrollable ? ARROW_SIZE + SPACING : 0;
        g.fillRect(0, offset, width, (visibleRowCount * ROW_HEIGHT) + 1);
        g.setColor(getForeground());

        Color gradientColor1 = new Color(57, 117, 255);
        Color gradientColor2 = new Color(41, 0, 255);

        for (int i = 0; i < visibleRowCount; i++) {
            int tmpRow = i + firstVisibleRow;
            // The enabled state is checked by service index.
            boolean isRowDisabled = !isEnabled(getIndexReversed(tmpRow));
            if (isRowDisabled) {
                // Disabled rows are gray, and a selected disabled row gets a gray gradient;
                // enabled rows keep the background unless selected.
                if (selectedDisplayedIndex != tmpRow) {
                    g.setColor(DISABLED_BACKGROUND_COLOR);
                    g.fillRect(0, offset, width, ROW_HEIGHT);
                } else {
                    g.setPaint(new GradientPaint(0, offset, Color.LIGHT_GRAY,
                            0, offset + ROW_HEIGHT + 1, Color.DARK_GRAY));
                    g.fillRect(0, offset, width, ROW_HEIGHT);
                }
            } else if (selectedDisplayedIndex == tmpRow) {
                g.setPaint(new GradientPaint(0, offset, gradientColor1, 0,
                        offset + ROW_HEIGHT + 1, gradientColor2));
                g.fillRect(0, offset, width, ROW_HEIGHT);
            }

            // The border colour shows the send state: red while debouncing, amber while a response
            // is awaited.
            g.setColor(getBorderColor());
            g.setStroke(new BasicStroke(2f));
            g.drawRect(0, offset, width -1, ROW_HEIGHT);
            g.setColor(getForeground());
            g.setStroke(new BasicStroke(1f));
            if (isRowDisabled) {
                g.setColor(disabledTextColor);
            }

            // Rows are read from firstVisibleRow onward, so values must hold at least
            // firstVisibleRow + visibleRowCount entries.
            String text = values[tmpRow];
            rect = metrics.getStringBounds(text, g);
            int textWidth = (int) rect.getWidth();
            int textHeight = (int) rect.getHeight();
            // Text starts after the prefix width, and the alignment offset is added to it.
            // Centered text 40 pixels wide in a 100-pixel row with a 10-pixel prefix starts at 10
            // + 30 = 40.
            int xPos =  getPrefixWidth();

            if (textAlignment == LEFT_ALIGNED) {
                xPos += textGap;
            } else if (textAlignment == RIGHT_ALIGNED) {
                xPos += (width - textWidth) - textGap;

            } else if (textAlignment == CENTER_ALIGNED) {
                xPos += (width - textWidth) >> 1;
            }

            // The baseline is placed at the top of the row plus the full height of the string
            // bounds.
            g.drawString(text, xPos, offset + textHeight);
            if (isPrefixPainted()) {
                // The prefix hook receives the x where alignment alone would have put the text, so
                // the prefix sits just left of the text.
                paintPrefix(g, tmpRow, xPos - getPrefixWidth(), offset,
                        getPrefixWidth(), ROW_HEIGHT);
            }
            offset += ROW_HEIGHT;
        }
    }

    private int getPrefixWidth() {
        return this.isPrefixPainted ? prefixWidth : 0;
    }
        
    protected void setPrefixWidth(int width) {
        if (log.isDebugEnabled()) {
            log.debug("Set prefix width: " + width);
        }
        // A negative width is stored as zero.
        prefixWidth = (width >= 0) ? width  : 0;
    }    
    
    /**
     * Prefix painting needs both the flag and a positive width.
     */
    protected boolean isPrefixPainted() {
        return isPrefixPainted && (prefixWidth>0);
    }

    protected void setPrefixPainted(boolean b) {
        if (log.isDebugEnabled()) {
            log.debug("Paint prefix: " + b);
        }
       this.isPrefixPainted = b;
    }
    
    /**
     * Empty hook. A subclass can draw a prefix for display row index inside the box it is given,
     * which lies left of the text.
     */
    protected void paintPrefix(Graphics2D g, int index, int x, int y,
            int width, int height ) {      
    }

    /**
     * The value is trimmed and compared case-insensitively, and "middle" is a synonym for center.
     * Null, empty or unknown text leaves the alignment unchanged.
     */
    public void setTextAlignment(String alignment) {
        String a = null;
        if (alignment != null) {
            a = alignment.trim();
        }
        if (a != null && a.length() > 0) {
            if (a.compareToIgnoreCase("left") == 0) {
                setTextAlignment(LEFT_ALIGNED);
            } else if (a.compareToIgnoreCase("right") == 0) {
                setTextAlignment(RIGHT_ALIGNED);
            } else if (a.compareToIgnoreCase("center") == 0) {
                setTextAlignment(CENTER_ALIGNED);
            } else if (a.compareToIgnoreCase("middle") == 0) {
                setTextAlignment(CENTER_ALIGNED);
            }
        }
    }

    /**
     * Only the three alignment constants are accepted and any other value is ignored; the new
     * alignment shows at the next paint.
     */
    public void setTextAlignment(int alignment) {
        if (log.isDebugEnabled()) {
            log.debug("Setting alignment: " + alignment);
        }
        switch (alignment) {
            case LEFT_ALIGNED:
                textAlignment = alignment;
                break;
            case RIGHT_ALIGNED:
                textAlignment = alignment;
                break;
            case CENTER_ALIGNED:
                textAlignment = alignment;
                break;
            default:
                // Do nothing
        }
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public int getTextGap() {
        return textGap;
    }

    public void setTextGap(int gap) {
        if (log.isDebugEnabled()) {
            log.debug("Setting gap: " + gap);
        }
        // A negative gap is ignored.
        if (gap >= 0) {
            textGap = gap;
        }
    }

    public boolean isLeftAligned() {
        return textAlignment == LEFT_ALIGNED;
    }

    public boolean isRightAligned() {
        return textAlignment == RIGHT_ALIGNED;
    }

    public boolean isCenterAligned() {
        return textAlignment == CENTER_ALIGNED;
    }

    @Override
    public void reshape(int x, int y, int w, int h) {
        // Any change of bounds marks the layout stale, because the row count depends on the
        // height.
        needToRecalculate = true;
        super.reshape(x, y, w, h);
    }

    /**
     * Demo that shows the default rows in a 100 by 300 frame, with a checkbox switching between
     * one forced row and height-driven layout.
     */
    public static void main(String[] args) {
        BasicConfigurator.configure();
        JFrame f = new JFrame();

        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.getContentPane().setLayout(new BorderLayout());
        final List list = new List();
        f.getContentPane().add(list);
        final JCheckBox cb = new JCheckBox("Show only 1 row");
        cb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                list.setForcedVisibleRowCount(cb.isSelected() ? 1 : 0);
            }
        });
        f.getContentPane().add(cb, BorderLayout.SOUTH);
        f.setSize(100, 300);
        f.setVisible(true);
    }

    /**
     * Clamps into 0..n-1; unlike updateSelectedDisplayedIndex, it changes no state.
     */
    private int getDisplayIndex(int value) {
        int idx = value;
        if (idx < 0) {
            idx = 0;
        }
        if (idx > (getNumberOfValues() - 1)) {
            idx = getNumberOfValues() - 1;
        }
        return idx;
    }

    /**
     * Updates the display at once and starts or restarts the debouncing timer, and only the
     * timer's expiry sends the value. The first change of a burst records the previous selection
     * as the revert target. If a response is still pending at that point, its timer is stopped
     * instead and the earlier target is kept.
     */
    public void setSelectedDisplayedIndexDebounced(int value,
            boolean updateProxy) {

        log.isDebugEnabled();

        int oldValue = getSelectedDisplayedIndex();

        if (isDebouncingTimerEnabled) {
            // The behavior with debouncing timer.
            if (updateProxy && proxy != null) {
                // With a service to update, each step fires selectedIndex immediately, while the
                // send waits for the timer.
                updateSelectedDisplayedIndex(value, "selectedIndex");
                if (!debounceStarted) {
                    if (responseTimer != null && responseTimer.isRunning()){
                        responseTimer.stop();
                    }else {
                        firstDebounceDisplayIdx = oldValue;
                    }                    
                }
                debounceStarted = true;
                startDebouncingTimer();
            } else {
                // Otherwise each step fires debouncingIndex; the final send or local event comes
                // from the timer.
                updateSelectedDisplayedIndex(value, "debouncingIndex");
                if (!debounceStarted) {
                    firstDebounceDisplayIdx = oldValue;
                }
                debounceStarted = true;
                startDebouncingTimer();
            }
        }
    }

    /**
     * Creates the timer once, and later calls restart it, pushing the revert another responseDelay
     * ahead. The revert reads firstDebounceDisplayIdx when it fires, so service events that arrive
     * meanwhile change what it reverts to.
     */
    private void startResponseTimer() {
        if (isResponseTimerEnabled) {
            if (responseTimer == null) {
                ActionListener action = new ActionListener() {
                    public void actionPerformed(ActionEvent actionevent) {
                        if (log.isDebugEnabled()) {
                            log
                                .debug("timerTimeout.actionPerformed - Timeout :reverting to old value "
                                        + firstDebounceDisplayIdx + " for parameter " + parameterID);
                        }
                        updateSelectedDisplayedIndex(
                                firstDebounceDisplayIdx, "selectedIndex");
                    }
                };
                responseTimer = new Timer(responseDelay, action);
                responseTimer.setRepeats(false);
                responseTimer.start();

            } else {
                responseTimer.restart();
            }
        }
    }

    /**
     * The timer is created once and kept until unbind; each restart delays firing until
     * debouncingDelay passes without another change.
     */
    private void startDebouncingTimer() {
        if (debouncingTimer == null) {
            if (log.isDebugEnabled()) {
                log.debug("setSelectedDisplayedIndexDebounced - "
                        + "startDebouncingTimer - new Timer");
            }
            ActionListener action = new ActionListener() {

                public void actionPerformed(final ActionEvent actionevent) {
                    try {
                        if (proxy != null) {
                            // Remembered so the service listener can recognise the service
                            // reporting back this same value.
                            lastDebounceDisplayIdx = getSelectedDisplayedIndex();
                            // The response timer is armed before the send, so a reply that arrives
                            // right after the send finds it running and is treated as a response.
                            startResponseTimer();
                            // Here we set the real parameter only when the last
                            // value revealed by the debouncing timer is
                            // expired.
                            Integer setValue = new Integer(
                                    getSelectedServiceIndex());
                            
                            log.warn("calling thread is the Event Dispatching Thread? " + EventQueue.isDispatchThread());
                            callSetParameter(parameterID, setValue);
                            // Clearing the flag lets later service events count as responses; the
                            // repaint switches the border from red to amber.
                            debounceStarted = false;
                            repaint();
                            if (log.isDebugEnabled()) {
                                log
                                    .debug("setSelectedDisplayedIndexDebounced - "
                                    + "called proxy.setParameter("
                                    + parameterID + ", \"SET\", " + setValue + ")");
                            }
                        } else {
                            debounceStarted = false;
                            repaint();
                            // Without a service, the final result is fired locally as display
                            // indices: the one before the burst and the current one.
                            callFirePropertyChange("selectedIndex",
                                firstDebounceDisplayIdx,
                                getSelectedDisplayedIndex());
                        }
                    } catch (Exception e) {
                        log
                            .error("setSelectedDisplayedIndexDebounced - could not "
                            + "set service parameter", e);
                    }
                }
            };
            debouncingTimer = new Timer(debouncingDelay, action);
            debouncingTimer.setRepeats(false);
            debouncingTimer.start();

        } else {
            if (log.isDebugEnabled()) {
                log.debug("setSelectedDisplayedIndexDebounced - "
                        + "startDebouncingTimer - restart");
            }
            debouncingTimer.restart();
        }
    }

    /**
     * Fires directly on the event dispatch thread; from any other thread it posts the event there,
     * so listeners always run on that thread.
     */
    private void callFirePropertyChange(final String _propertyName,
            final int _oldValue, final int _newValue) {
        if (EventQueue.isDispatchThread()) {
            firePropertyChange(_propertyName, _oldValue, _newValue);
        } else {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    List.this.firePropertyChange(_propertyName, _oldValue,
                            _newValue);
                }
            });
        }
    }

    /**
     * On the event dispatch thread the remote call is handed to a pool thread; from any other
     * thread it runs synchronously. A RemoteException is only logged and is not reported to the
     * caller.
     */
    private void callSetParameter(final Object _key, final Object value) {
        if (EventQueue.isDispatchThread()) {
          ThreadPool.start(new Runnable() {
            public void run() {
              try {
                proxy.setParameter(_key, "SET", value);                                    
              }catch (RemoteException e) {
                log.error("callSetParameter - could not "
                + "set service parameter", e);
              }
            }
          }, "List.callSetParameter");
        } else {
            try {
                proxy.setParameter(_key, "SET", value);
            } catch (RemoteException e) {
                log.error("callSetParameter - could not "
                        + "set service parameter", e);
            }
        }
    }

    /**
     * Red for a pending debounce takes priority over amber for an awaited response.
     */
    private Color getBorderColor() {
        Color borderColor = getForeground();
        if (debounceStarted) {
            borderColor = Color.RED;
        } else if (responseTimer != null && responseTimer.isRunning()) {
            borderColor = new Color(240, 186, 0);
        }
        return borderColor;
    }

    public boolean isReverseOrder() {
        return isReverseOrder;
    }
}
