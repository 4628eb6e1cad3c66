package com.briberia.icontrol.widget.alarm;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.briberia.adapters.gsm.client.spi.AlarmServiceInterfaceFactory;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.Alarm;

/**
 * Carries the state of an alarm model to a view: once started (init), each new status of the
 * model gives updateCurrentState, each new latch updateCurrentLatchState, until clean.
 */
public abstract class AlarmMediator {

    private static final Log log = LogFactory.getLog(AlarmMediator.class);

    private AlarmModel alarmModel;

    private final PropertyChangeListener listener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            if ("status".equals(evt.getPropertyName())) {
                updateCurrentState();
            } else if ("latched".equals(evt.getPropertyName())) {
                updateCurrentLatchState();
            }
        }
    };

    protected AlarmMediator(AlarmModel alarmModel) {
        this.alarmModel = alarmModel;
    }

    public AlarmModel getAlarmModel() {
        return alarmModel;
    }

    /** Follows another model: call clean before and init after. */
    public void setAlarmModel(AlarmModel alarmModel) {
        this.alarmModel = alarmModel;
    }

    /** Starts following the model, and shows its state now. */
    public void init() {
        alarmModel.addPropertyChangeListener(listener);
        if (alarmModel.getStatus() != null) {
            updateCurrentState();
        }
    }

    public void clean() {
        alarmModel.removePropertyChangeListener(listener);
    }

    /** Shows the current status of the model. */
    protected abstract void updateCurrentState();

    /** Shows the latch of the model. */
    protected abstract void updateCurrentLatchState();

    /**
     * Resets the latch of the alarms of that URI: each is acknowledged at the alarm server, which
     * tells every widget bound to it. Nothing for a blank URI.
     */
    public static void unlatch(String src) {
        if (StringUtils.isBlank(src)) {
            return;
        }
        try {
            for (Alarm alarm : AlarmServiceInterfaceFactory.getService().getCurrentState(src)) {
                AlarmHelper.acknowledge(alarm.getDescriptor(), System.currentTimeMillis());
            }
        } catch (Exception e) {
            log.warn("unlatch - cannot unlatch " + src + ": " + e);
        }
    }
}
