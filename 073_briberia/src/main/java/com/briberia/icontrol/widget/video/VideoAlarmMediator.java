/*
 * Pushes the alarm model's state onto a video widget: the current color, thickness and
 * transparency, the latched-corner color and thickness, and whether the widget blinks. Updates
 * come from the inherited alarm handling and from property changes on the color and thickness
 * models. Blinking is turned on or off by registering this object with BlinkUpdater, which then
 * calls blink. init must run before changes are seen, and clean detaches the listeners and the
 * blinker. A null view turns every update into a no-op.
 */
package com.briberia.icontrol.widget.video;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.widget.alarm.AlarmMediator;
import com.briberia.icontrol.widget.alarm.BlinkMode;
import com.briberia.icontrol.widget.util.BlinkUpdater;
import com.briberia.icontrol.widget.util.Blinker;
import com.briberia.miro.video.VideoWidget;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * @see AlarmMediator
 * @see VideoWidget
 */
public class VideoAlarmMediator extends AlarmMediator implements Blinker {
    /**
     * May be null; every method that touches the view checks for it first.
     */
    private final VideoWidget view;
    
    /**
     * One listener instance, so clean can remove exactly what init added.
     */
    private PropertyChangeListenerImpl propertyChangeListener = new PropertyChangeListenerImpl();
    
    /**
     * Constructor
     * 
     * @param model the model
     * @param view the view
     */
    public VideoAlarmMediator(VideoAlarmModel model, VideoWidget view) {
        super(model);
        this.view = view;
    }

    protected void updateCurrentState() {
        if (view != null) {
            VideoAlarmModel videoModel = (VideoAlarmModel)getAlarmModel();
            
            // update the view
            view.setCurrentState(videoModel.getColor(), videoModel.getThickness(), videoModel.getTransparency());

            Alarm alarm = videoModel.getStatus();
            // The cases fall through on purpose. In MINOR_OR_HIGHER mode a state of 20, 25 or 30
            // registers the blinker, and any other state reaches the CRITICAL_OR_HIGHER else
            // branch and unregisters it. For example, MINOR_OR_HIGHER with state 25 fails the
            // first check, passes the second and registers. In CRITICAL_OR_HIGHER mode only 30
            // registers.
            switch (videoModel.getBlinkMode()) {

            // OFF does not unregister here; that happens when the blinkMode property changes.
            case OFF: // fall thru
            case FOLLOW_LATCH:
                // we not care about alarm status
                updateCurrentLatchState();
                return;

            case MINOR_OR_HIGHER:
                if (alarm.getState() == 20) {
                    // register the blink
                    BlinkUpdater.registerBlinker(this);

                    updateCurrentLatchState();
                    return;
                }
            case MAJOR_OR_HIGHER:
                if (alarm.getState() == 25) {
                    // register the blink
                    BlinkUpdater.registerBlinker(this);

                    updateCurrentLatchState();
                    return;
                }

                
            case CRITICAL_OR_HIGHER:

                // default case: we not care about latch status
                if (alarm.getState() == 30) {
                    // register the blink
                    BlinkUpdater.registerBlinker(this);
                }
                else {
                    BlinkUpdater.unregisterBlinker(this);
                }

                // The break leads to the latch update at the end of the method, so every path
                // updates the latch state once.
                break;

            default:
                assert false : "Unsupported blink mode: " + videoModel.getBlinkMode();

            }
        }

        // does not matter the view.
        updateCurrentLatchState();
    }

    protected void updateCurrentLatchState() {
        if (view != null) {
            VideoAlarmModel videoModel = (VideoAlarmModel)getAlarmModel();
            
            // update the view
            view.setCurrentLatchState(videoModel.getLatchedColor(), videoModel.getLatchedThickness());

            // Only FOLLOW_LATCH ties blinking to the latch; other modes keep the registration set
            // by updateCurrentState.
            if(videoModel.getBlinkMode() == BlinkMode.FOLLOW_LATCH) {
                // we are in the mode when the blinking follows
                // the latch status
                if(videoModel.isLatched()) {
                    // register the blink
                    BlinkUpdater.registerBlinker(this);
                }
                else {
                    BlinkUpdater.unregisterBlinker(this);
                }
            }
        }
    }
    
    
    public void init() {
        // The parent is initialised before the listeners are added to the color and thickness
        // models.
        super.init();
        
        // listen to color and thickness changes
        ((VideoAlarmModel)getAlarmModel()).getColorModel().addPropertyChangeListener(propertyChangeListener);
        ((VideoAlarmModel)getAlarmModel()).getThicknessModel().addPropertyChangeListener(propertyChangeListener);
    }

    public void clean() {
        // Unregistering the blinker means the shared updater stops calling blink on a mediator
        // that has been cleaned up.
        super.clean();

        ((VideoAlarmModel)getAlarmModel()).getColorModel().removePropertyChangeListener(propertyChangeListener);
        ((VideoAlarmModel)getAlarmModel()).getThicknessModel().removePropertyChangeListener(propertyChangeListener);
        
        // unregister the blinker
        BlinkUpdater.unregisterBlinker(this);
    }
    
    private final class PropertyChangeListenerImpl implements PropertyChangeListener {


        /**
         * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
         */
        public void propertyChange(PropertyChangeEvent evt) {
            // Color and thickness changes redraw the full state, while a change to
            // displayLatchCorner only needs the corner redrawn.
            if (evt.getPropertyName().equals("colors")) {
                updateCurrentState();
            }
            else if (evt.getPropertyName().equals("thicknesses")) {
                updateCurrentState();
            }
            else if (evt.getPropertyName().equals("displayLatchCorner")) {
                updateCurrentLatchState();
            }
            else if (evt.getPropertyName().equals("blinkMode")) {
                
                // triggers the other methods
                VideoAlarmModel videoModel = (VideoAlarmModel)getAlarmModel();
                // Reacts to the new mode right away instead of waiting for the next alarm change.
                switch (videoModel.getBlinkMode()) {
                case OFF:
                    BlinkUpdater.unregisterBlinker(VideoAlarmMediator.this);
                    break;
                case FOLLOW_LATCH:
                    updateCurrentLatchState();
                    break;
                case MINOR_OR_HIGHER: // fall thru
                case MAJOR_OR_HIGHER: // fall thru
                case CRITICAL_OR_HIGHER:
                    updateCurrentState();
                    break;
                default:
                    assert false : "Unsupported blink mode." + videoModel.getBlinkMode();
                }
            }
        }
            
    }

    /**
     * @see com.briberia.icontrol.widget.util.Blinker#blink(boolean)
     */
    public void blink(boolean state) {
        if (view == null) {
            return;
        }
        // Sets the blink phase given by the updater and repaints so it shows at once.
        view.setBlinkState(state);
        view.repaint();
    }
}
