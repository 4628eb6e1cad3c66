/*
 * Applies a start, pause or reset to a named timer. execute resolves the name to a UUID through
 * the timer manager, then calls the manager method chosen by the trigger word, wrapping any
 * failure in a GatewayException.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.agent.timer.service.TimerManagerMBean;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;

/**
 * Starts, stops or resets a timer.
 */
public final class SetKTimerTrigger extends AbstractTimerCommand {

    /**
     *
     * @param id The timerID (name)
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * @param trigger The trigger (start, stop or reset)
     *
     */
    public void setTrigger(final String trigger) {
        this.trigger = trigger;
    }

    /**
     * Both must be set; a null trigger raises NullPointerException, which execute wraps.
     */
    private String id = null;
    private String trigger = null;

    private enum TriggerEnum {
        start,
        stop,
        reset,
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String execute(final Gateway gw, final GatewaySession session, final VroomConnector vroomConnector) throws GatewayException {
        try {
            TimerManagerMBean timerManager = getTimerManager();
            String uuid = timerManager.getTimerUUIDByName(id);
            // Case-insensitive; any other word makes valueOf throw, so the command fails instead
            // of acknowledging.
            switch (TriggerEnum.valueOf(trigger.toLowerCase())) {
            case start:
                timerManager.start(-1L, uuid, System.currentTimeMillis());
                break;
            case stop:
                // "stop" pauses the timer at the current time rather than resetting it.
                timerManager.pause(-1L, uuid, System.currentTimeMillis());
                break;
            case reset:
                // Reset takes no timestamp, unlike start and pause.
                timerManager.reset(-1L, uuid);
                break;
            default:
                break;
            }
            return "<ack/>";
        } catch (Exception e) {
            throw new GatewayException(e);
        }
    }
}
