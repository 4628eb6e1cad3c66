/*
 * Shows a two-state switch that mirrors an integer parameter of a remote service, drawing one of
 * two labels on a flat or gradient background. bindTo reads the parameter and its "_INFO"
 * companion, takes the labels and the enabled flag from the choice info, and listens on both names
 * so later service updates call setInfo or setUISelected. Mouse releases and short knob presses
 * call toggle, which only writes the flipped value to the service; the drawn state changes when
 * the service reports the new value back. unbind, which bindTo also calls first, removes those
 * listeners and drops the proxy.
 */
package com.briberia.icontrol.beans.view;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.rcp200.adapter.KnobEventAdapter;
import com.briberia.icontrol.rcp200.event.MTButtonEvent;
import com.briberia.icontrol.rcp200.listener.KnobEventListener;
import com.briberia.icontrol.rcp200.manager.CommManagerFactory;
import com.briberia.icontrol.scripting.js.JiniServiceItem;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * View bean that represents a single-line text toggle (as opposed
 * to {@link ToggleGroup}).
 *
 */
public class ToggleButton extends JComponent {

    private static final long serialVersionUID = -315621416268031376L;

    private static final Logger log = Logger.getLogger(ToggleButton.class);


    private static final Color DEFAULT_COLOR_NOT_SELECTED = new Color(0, 77, 76);
    /**
     * Top and bottom stops of the vertical gradient painted while selected; paintComponent reads
     * the protected copies below, not these constants.
     */
    private static final Color DEFAULT_COLOR_SELECTED_GRAD_1 = new Color(26, 203, 193);
    private static final Color DEFAULT_COLOR_SELECTED_GRAD_2 = new Color(1, 167, 165);

    private static final Color DISABLED_BACKGROUND_COLOR = Color.LIGHT_GRAY;


    // can be overriden in subclasses
    protected Color COLOR_NOT_SELECTED = DEFAULT_COLOR_NOT_SELECTED;
    protected Color COLOR_SELECTED_GRAD_1 = DEFAULT_COLOR_SELECTED_GRAD_1;
    protected Color COLOR_SELECTED_GRAD_2 = DEFAULT_COLOR_SELECTED_GRAD_2;


    /**
     * Index 0 is the label shown when not selected and index 1 the label shown when selected;
     * getText reads only these two entries.
     */
    private String[] values = { "OFF", "ON" };

    /**
     * Kept apart from JComponent's own enabled state: the overrides of setEnabled and isEnabled
     * use only this field, and setProxyValue refuses to write while it is false.
     */
    private boolean isEnabled = true;
    /**
     * Display state only; setUISelected is its only writer, so it follows what the service reports
     * rather than local clicks.
     */
    private boolean isSelected = false;


    protected MTChoiceInfo info;


    protected MTGenericAccess proxy;
    protected MTParameter parameterInfo;
    protected String parameterID;
    protected JiniServiceItem serviceItem;


    private PropertyChangeListener pcl;
    private KnobEventListener knobListener;


    public ToggleButton() {
        setFont(new Font("Arial Narrow", Font.BOLD, 16));
        setForeground(Color.WHITE);
        setBackground(COLOR_NOT_SELECTED);

        // on the rcp200 the knobs do all the talking, so no mouse handling there
        if (! Boolean.getBoolean("rcp200")) {
             addMouseListener(new MouseAdapter() {
                 public void mousePressed(MouseEvent mouseevent) {
                     // Focus is only taken for an active choice; the release still calls toggle,
                     // where setProxyValue decides whether anything is sent.
                     if (info != null && info.isActive) {
                         requestFocus();  // for knobs to change me
                     }
                 }

                 public void mouseReleased(MouseEvent mouseevent) {
                     toggle();
                 }
             });
        }
    }


    public void setValues(String[] values) {
        this.values = values;
        repaint();
    }

    public String[] getValues() {
        return values;
    }


    /**
     * Builds the knob listener once and reuses it, so repeated calls and detachKnob all refer to
     * the same instance. Registration is handed to a pool thread, so it may finish after this
     * method returns. Knob numbers are 1-based: knob 1 maps to handler id 64, knob 3 to 66.
     */
    public void attachKnob(int knobIndex)  {
        log.info("attachKnob - " + knobIndex);
        if (knobListener == null) {
             knobListener = new KnobEventAdapter() {
                 private long pressed;

                 public void buttonPressed(MTButtonEvent event) {
                     pressed = System.currentTimeMillis();
                 }

                 public void buttonReleased(MTButtonEvent event) {
                     long released = System.currentTimeMillis();
                     // only short presses toggle
                     if (released - pressed < 1500L) {
                         // Focus and toggle are posted to the AWT event queue so Swing state is
                         // only touched on the event dispatch thread. Example: a press at 1000 and
                         // a release at 2400 give 1400 and toggle; a release at 2600 gives 1600
                         // and is ignored.
                         EventQueue.invokeLater(new Runnable() {
                             public void run() {
                                 if (info != null && info.isActive) {
                                     requestFocus(); // for knobs to change me
                                 }
                                 toggle();
                             }
                         });
                     }
                 }
             };
        }

        // attach knob to me
        ThreadPool.start(new Runnable() {
            public void run() {
                int idx = knobIndex - 1;
                CommManagerFactory.getCommManagerInstance().registerEventHandler(64 + idx, knobListener);
            }
        }, "Attaching list (" + parameterID + ") to knob #" + knobIndex);
    }

    public void detachKnob(int knobIndex) {
        log.info("detachKnob - " + knobIndex);
        int idx = knobIndex - 1;
        CommManagerFactory.getCommManagerInstance().unregisterEventHandler(64 + idx, knobListener);
    }


    public void unbind() throws RemoteException, InterruptedException {
        log.debug("unbind - " + parameterID);
        removeServiceStateListener();
        proxy = null;
    }


    /**
     * Turns each choice into its display label and takes the enabled flag from isActive. Runs from
     * bindTo at bind time and from the listener whenever the "_INFO" parameter changes.
     */
    protected void setInfo(MTChoiceInfo info) {
        this.info = info;

        String[] values = new String[info.choices.length];
        for (int i = 0; i < values.length; ++i)
            values[i] = info.choices[i].getRCP200String();

        setEnabled(this.info.isActive);
        setValues(values);
    }


    /**
     * The object must be a JiniServiceItem; any other type raises ClassCastException, which is
     * logged and rethrown by the RuntimeException branch.
     */
    public void bindTo(Object jsi, String param) throws RemoteException, InterruptedException {
        try {
            // Read once; the listener created below keeps this value, so later log level changes
            // don't affect its debug output.
            final boolean DEBUG = log.isDebugEnabled();

            JiniServiceItem si = (JiniServiceItem) jsi;
            // Removes the listeners of the previous binding while serviceItem and parameterID
            // still name it; after the assignments below it would target the new parameter
            // instead.
            unbind();
            serviceItem = si;
            parameterID = param;

            proxy = (MTGenericAccess) si.getService();
            parameterInfo = (MTParameter) proxy.getParameter(param + "_INFO");
            MTParameter initialParam = (MTParameter) proxy.getParameter(param);

            // Without choice info the button shows placeholder labels and is disabled, which also
            // stops toggle from writing.
            if (parameterInfo == null) {
                log.warn("bindTo - parameter '" + param + "' has no INFO data");
                setValues(new String[] { "DISABLED", "DISABLED" });
                setEnabled(false);
            } else {
                setInfo((MTChoiceInfo)parameterInfo.getValue());
            }

            int currentSelection = 0;
            // A missing value counts as 0; any non-zero value counts as selected, so 2 shows
            // values[1] just like 1.
            if (initialParam != null) {
                currentSelection = ((Integer)initialParam.getValue()).intValue();
                if (DEBUG)
                    log.debug("bindTo - param value at startup is : " + currentSelection);
            }

            if (DEBUG && initialParam == null)
                log.debug("bindTo - param at startup is null, defaulting to 0");

            setUISelected(currentSelection != 0);


            pcl = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent pce) {
                    // One listener serves both names; an MTChoiceInfo value comes from the "_INFO"
                    // parameter, anything else is taken as the Integer value.
                    if (pce.getNewValue() instanceof MTChoiceInfo) {
                        setInfo((MTChoiceInfo)pce.getNewValue());
                    } else {
                        int newValue = ((Integer)pce.getNewValue()).intValue();
                        if (DEBUG)
                            log.debug("PropertyChangeListener.propertyChange - newValue: " + newValue);

                        setUISelected(newValue != 0);
                    }
                }
            };

            si.jsFunction_addServiceStateListener(pcl, param);
            si.jsFunction_addServiceStateListener(pcl, param + "_INFO");
        } catch (InterruptedException e) {
            log.error("bindTo - Error occurred while binding to the service", e);
            throw e;
        } catch (RemoteException e) {
            log.error("bindTo - Error occurred while binding to the service", e);
            throw e;
        } catch (RuntimeException e) {
            log.error("bindTo - Error occurred while binding to the service", e);
            throw e;
        }
        log.info("bindTo - done " + param);
    }


    protected void removeServiceStateListener() throws RemoteException, InterruptedException {
        if (pcl != null) {
            serviceItem.jsFunction_removeServiceStateListener(pcl, parameterID);
            serviceItem.jsFunction_removeServiceStateListener(pcl, parameterID + "_INFO");
            pcl = null;
        }
    }


    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
        repaint();
    }


    /**
     * Leaves isSelected untouched and sends 1 or 0 to the service; the button redraws only when
     * the service reports back through the listener. Example: a button showing values[1] sends 0.
     */
    public void toggle() {
        boolean newSelection = !isSelected();
        Integer value = new Integer(newSelection ? 1 : 0);
        setProxyValue(value);
    }


    public boolean isEnabled() {
        return isEnabled;
    }

    public void setUISelected(boolean selected) {
        if (log.isDebugEnabled())
            log.debug("setUISelected - selected = " + selected);

        isSelected = selected;
        repaint();
    }


    /**
     * Skipped without notice while disabled or unbound; a RemoteException is logged and swallowed,
     * so callers never see a failed write.
     */
    public void setProxyValue(Object value) {
        if (isEnabled() && proxy != null) {
            try {
                if (log.isDebugEnabled())
                    log.debug("setProxyValue - parameter: " + parameterID + " newValue: " + value);

                proxy.setParameter(parameterID, "SET", value);
            } catch (RemoteException rx) {
                log.error("setProxySelected - could not set service parameter", rx);
            }
        }
    }


    public boolean isSelected() {
        return isSelected;
    }


    public String getText() {
        return values[this.isSelected() ? 1 : 0];
    }

    public void paintComponent(Graphics g1) {
        Graphics2D g = (Graphics2D) g1;
        g.setFont(getFont());
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

        FontMetrics metrics = g.getFontMetrics();

        int width = getWidth();
        int height = getHeight();

        // let's start by painting the button's background and frame
        if (! isEnabled()) {
            // Disabled wins over selection, so a disabled button is grey whatever isSelected says.
            g.setColor(DISABLED_BACKGROUND_COLOR);
        } else if(isSelected()){
            g.setPaint(new GradientPaint(0, 0, COLOR_SELECTED_GRAD_1, 0, height, COLOR_SELECTED_GRAD_2));
        } else {
            g.setColor(getBackground());
        }
        g.fillRect(0, 0, width, height);
        g.setColor(getForeground());
        g.drawRect(0, 0, width-1, height-1);

        // now we draw the text and center it
        String text = getText();
        Rectangle2D rect  = metrics.getStringBounds(text, g);
        int textWidth = (int) rect.getWidth();
        int textHeight = (int) rect.getHeight();
        // Text is centred horizontally and its bounds height is used as the baseline: width 100
        // and text width 40 give x = 30.
        g.drawString(text, (width - textWidth) >> 1, textHeight);
    }


    public static void main(String[] args) {
        BasicConfigurator.configure();

        JFrame f = new JFrame();
        f.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        f.getContentPane().setLayout(new BorderLayout());
        ToggleButton list = new ToggleButton();
        f.getContentPane().add(list);
        f.setSize(100, 300);
        f.setVisible(true);
    }
}
