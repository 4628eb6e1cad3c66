/*
 * Shows a tally status widget whose color, transparency, latch border and blinking follow a
 * TallyModel. initialize binds the model and attaches one listener to both the model and its color
 * model. It then pushes the current values into the StatusWidget view, and afterwards the listener
 * reapplies only what each event's property name covers. Blinking works by registering this object
 * as a Blinker with BlinkUpdater: updateCurrentState decides registration from the alarm state,
 * updateCurrentLatchState from the latch, and blink swaps the view between two colors. clean
 * removes the listeners and the blink registration, so it must follow initialize.
 */
package com.briberia.icontrol.widget.umd;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.alarm.BlinkMode;
import com.briberia.icontrol.widget.alarm.StatusEnum;
import com.briberia.icontrol.widget.alarm.Unlatchable;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.util.BlinkUpdater;
import com.briberia.icontrol.widget.util.Blinker;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.miro.umd.StatusWidget;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Scriptable;

public class TallyUI extends KaleidoWidgetUI implements Blinker, Unlatchable {
    private static final Log logger = LogFactory.getLog(TallyUI.class);

    private transient TallyModel model;
    /**
     * The single drawing component; the shape, orientation and bevel setters forward to it, and
     * setBounds keeps it sized to this widget.
     */
    private transient StatusWidget view = new StatusWidget();
    private PropertyChangeListener changeListener;
    /**
     * Loaded during class initialization, so a missing bundle or key throws
     * MissingResourceException and the class fails to initialize.
     */
    private static ResourceBundle i18n = ResourceBundle.getBundle("TallyUI");
    private static String widgetName = i18n.getString("com.briberia.icontrol.widget.tallyUI.widgetName");

    public TallyUI() {
        super("KTally");
        setLayout(new BorderLayout());
    }

    /**
     * @see java.awt.Component#setBounds(int, int, int, int)
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // The view is placed at the container's origin with the full new size, so it covers this
        // component after every resize.
        view.setBounds(0, 0, width, height);
    }

    /**
     * @see com.briberia.miro.umd.StatusWidget#setShape(Shape)
     */
    public void setShape(Shape shape) {
        view.setShape(shape);
    }

    /**
     * @see com.briberia.miro.umd.StatusWidget#setOrientation(int)
     */
    public void setOrientation(int orientation){
        view.setOrientation(orientation);
    }

    /**
     * @see com.briberia.miro.umd.StatusWidget#setBevel(int)
     */
    public void setBevel(int bevel) {
        view.setBevel(bevel);
    }

    /**
     * Initializes the model and view of this widget, registers the property
     * change listener and applies the current status, transparency and latch
     * colors to the view.
     *
     * @param aModel   Widget's model.
     * @param bounds   Size of the widget.
     * @param jsScope  Widget's scriptable scope.
     */
    public void initialize(GenericModel aModel, Dimension bounds, Scriptable jsScope) {
        super.initialize(aModel, bounds, jsScope);
        // Any model that is not a TallyModel throws ClassCastException here; model stays null
        // until this runs, and the listener and clean both depend on it.
        model = (TallyModel)aModel;
        add(view);

        // One listener instance serves both sources and is kept in a field, so clean can remove
        // the same instance.
        changeListener = new TallyPropertyChangeListener();
        model.addPropertyChangeListener(changeListener);
        model.getColorModel().addPropertyChangeListener(changeListener);

        // Current values are applied here because the listener reacts only to later changes.
        view.setStatusColor(model.getStatusColor());
        view.setTransparency(model.getStatusTransparency(model.getTransparency().getTransparency()));
        view.setLatchedColor(model.getLatchedColor());
        updateCurrentState();
    }

    public void clean() {
        super.clean();
        model.removePropertyChangeListener(changeListener);
        model.getColorModel().removePropertyChangeListener(changeListener);
        BlinkUpdater.unregisterBlinker(this);
    }

    private class TallyPropertyChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getPropertyName().equals("status")) {
                if (logger.isDebugEnabled()) {
                    logger.debug("TallyModel " + model + " propertyChange event...");
                }
                // A status change can affect color, transparency, blink registration and latch
                // border, so all four are refreshed.
                view.setStatusColor(model.getStatusColor());
                view.setTransparency(model.getStatusTransparency(model.getTransparency().getTransparency()));

                updateCurrentState();
                view.setLatchedColor(model.getLatchedColor());
            } else if (evt.getPropertyName().equals("latched")) {
                if (logger.isDebugEnabled()) {
                    logger.debug("TallyModel " + model + " propertyChange event...");
                }
                // Only FOLLOW_LATCH mode acts on this inside updateCurrentLatchState; other modes
                // keep their current registration.
                updateCurrentLatchState();
                view.setLatchedColor(model.getLatchedColor());
            } else if (evt.getPropertyName().equals("transparency")) {
                view.setTransparency(model.getStatusTransparency(model.getTransparency().getTransparency()));
            } else if (evt.getPropertyName().equals("colors")) {
                view.setStatusColor(model.getStatusColor());
            } else if (evt.getPropertyName().equals("blinkMode")) {
                // Each mode change re-evaluates registration under the new mode. For example,
                // switching to MAJOR_OR_HIGHER with alarm state 10 falls through to the
                // CRITICAL_OR_HIGHER branch and unregisters.
                switch (model.getBlinkMode()) {
                    case OFF:
                        BlinkUpdater.unregisterBlinker(TallyUI.this);
                        break;

                    case FOLLOW_LATCH:
                        updateCurrentLatchState();
                        break;

                    case MINOR_OR_HIGHER:
                    case MAJOR_OR_HIGHER:
                    case CRITICAL_OR_HIGHER:
                        updateCurrentState();
                        break;

                    default:
                        // Assertions run only with -ea; otherwise an unrecognized mode is silently
                        // ignored.
                        assert false : "Unsupported blink mode." + model.getBlinkMode();
                        break;
                }
            } else if (evt.getPropertyName().equals("displayLatchBorder")) {
                view.setLatchedColor(model.getLatchedColor());
            }
        }
    }

    public String getWidgetName() {
        return widgetName;
    }
    /**
     * Blinker callback: true shows the color model's PENDING color and false restores the current
     * status color, then the whole view is repainted.
     */
    public void blink(boolean state) {
        if(state) {
            view.setStatusColor(model.getColorModel().getColor(StatusEnum.PENDING));
        } else {
            view.setStatusColor(model.getStatusColor());
        }
        view.fullRepaint();
    }

    /**
     * This method is called when the widget alarm state changes so that
     * blinking can be registered / unregistered with the blink updater.
     * It then calls {@link #updateCurrentLatchState()}.
     */
    protected void updateCurrentState() {
        Alarm alarm = model.getStatus();

        switch (model.getBlinkMode()) {
            case OFF:
            case FOLLOW_LATCH:
                // cannot do anything for 'off' and 'follow' remains unchanged when
                // alarm state changes
                break;

            // each mode falls through to the next higher one when the state does not match
            case MINOR_OR_HIGHER:
                // Trace: in MAJOR_OR_HIGHER with state 30, the 25 check fails and control falls
                // into the next case, which registers. With state 20 it falls through and
                // unregisters, so state 20 blinks only in MINOR_OR_HIGHER.
                if (alarm.getState() == 20) {
                    BlinkUpdater.registerBlinker(this);
                    break;
                }
            case MAJOR_OR_HIGHER:
                if (alarm.getState() == 25) {
                    BlinkUpdater.registerBlinker(this);
                    break;
                }
            case CRITICAL_OR_HIGHER:
                if (alarm.getState() == 30) {
                    BlinkUpdater.registerBlinker(this);
                } else {
                    BlinkUpdater.unregisterBlinker(this);
                }
                break;

            default:
                assert false : "Unsupported blink mode: " + model.getBlinkMode();
                break;
        }

        // In FOLLOW_LATCH mode this call is what sets registration, since the switch above leaves
        // that mode untouched.
        updateCurrentLatchState();
    }

    /**
     * When {@link BlinkMode#FOLLOW_LATCH} is enabled, registers blinking with
     * the blink updater while the widget is latched and unregisters it otherwise.
     */
    protected void updateCurrentLatchState() {
        if (model.getBlinkMode() == BlinkMode.FOLLOW_LATCH) {
            if (model.isLatched()) {
                BlinkUpdater.registerBlinker(this);
            } else {
                BlinkUpdater.unregisterBlinker(this);
            }
        }
    }

    protected JPopupMenu getPopupMenu() {
        JPopupMenu popup = super.getPopupMenu();
        // A new item is built on each call, so its enabled state reflects the latch at the moment
        // the menu is requested.
        JMenuItem acknowledge = new JMenuItem(i18n.getString("com.briberia.icontrol.widget.TallyUI.popupmenu.unlatch"));

        acknowledge.setIcon(UNLATCH_ENABLED_ICON);
        acknowledge.setDisabledIcon(UNLATCH_DISABLED_ICON);
        acknowledge.setEnabled(model.isLatched());
        UIUtils.adjustFontSize(acknowledge);
        popup.add(acknowledge);

        acknowledge.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Delegates to the model; any latched change the model then fires comes back
                // through the listener.
                unlatch();
            }
        });

        return popup;
    }

    /**
     * Unlatchable entry point, also reached from the popup item.
     */
    public void unlatch() {
        model.unlatch();
    }

}
