/*
 * Reconfigures a named timer through the timer manager from three textual settings. processInput
 * turns direction and loop into a timer mode and a repeat count, and turns the preset into
 * milliseconds. It stores them in instance fields, which execute then pushes in order between
 * deactivating and reactivating the timer. Any failure, including a validation error, reaches the
 * caller as a GatewayException.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.agent.timer.service.TimerManagerMBean;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.monako.data.types.TimerModeEnum;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Map;
import java.util.TimeZone;

/**
 * Configures a timer from its direction, loop setting and preset.
 */
public final class SetKTimer extends AbstractTimerCommand {

    /**
     * Raw inputs from the setters; all must be non-null before execute, since processInput calls
     * methods on direction, loop and preset.
     */
    private String id = null;
    private String preset = null;
    private String direction = null;
    private String loop = null;
    // internals
    private long presetNum;
    /**
     * Derived by processInput and read by execute, so processInput must run before the manager
     * calls.
     */
    private TimerModeEnum mode;
    private int maxCount;
    /**
     * The constant names supply the lowercase words used as keys of the mode table.
     */
    private enum DirectionEnum {up, down}
    private enum LoopEnum {on, off}
    /**
     * Keyed by "direction,loop" in lowercase, for example "down,off" maps to DownStop; it holds
     * one entry for each of the four combinations.
     */
    private static final Map<String, TimerModeEnum> modes = new Hashtable<String, TimerModeEnum>();
    /**
     * Shared by all instances, and SimpleDateFormat keeps parse state, so parsing is synchronized
     * on it below.
     */
    private final static DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
    static {
        modes.put(DirectionEnum.up + "," + LoopEnum.on, TimerModeEnum.UpLoop);
        modes.put(DirectionEnum.down + "," + LoopEnum.on, TimerModeEnum.DownLoop);
        modes.put(DirectionEnum.up + "," + LoopEnum.off, TimerModeEnum.Up);
        modes.put(DirectionEnum.down + "," + LoopEnum.off, TimerModeEnum.DownStop);
        // GMT plus the default epoch date makes a parsed clock time equal its length, so
        // "00:01:30" becomes 90000 ms.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     *
     * @param direction the Direction setting
     */
    public void setDirection(final String direction) {
        this.direction = direction;
    }

    /**
     * @param id The timerID (name)
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * @param loop the loop setting
     */
    public void setLoop(final String loop) {
        this.loop = loop;
    }

    /**
     * @param preset The timer duration.
     */
    public void setPreset(final String preset) {
        this.preset = preset;
    }

    /**
     * Entry point.
     * @param gw The gateway instance.
     * @return The ACK.
     * @throws GatewayException .
     */
    @Override
    public String execute(final Gateway gw, final GatewaySession session,
            final VroomConnector vroomConnector) throws GatewayException {
        try {
            TimerManagerMBean timerManager = getTimerManager();
            processInput();
            String uuid = timerManager.getTimerUUIDByName(id);
            // The timer is reactivated only after preset, max count and mode have all been applied
            // while it is inactive.
            timerManager.setActivate(-1L, uuid, false);
            timerManager.setPreset(-1L, uuid, presetNum);
            timerManager.setMaxCount(-1L, uuid, maxCount);
            timerManager.setMode(-1L, uuid, mode);
            timerManager.setActivate(-1L, uuid, true);
            return "<ack/>";
        } catch (Exception e) {
            // Wraps every exception, including a GatewayException from processInput, as the cause
            // of a new GatewayException.
            throw new GatewayException(e);
        }
    }

    /**
     * Parses and verifies the input parameters.
     *
     * @throws GatewayException Thrown if a parameter is wrong.
     *
     */
    private void processInput() throws GatewayException {
        // Lowercasing makes "Up" or "ON" valid; any other word gives a key missing from the table,
        // hence null.
        mode = modes.get(direction.toLowerCase() + ',' + loop.toLowerCase());
        if (mode == null) {
            throw new GatewayException("invalid combination of direction and loop");
        }
        if (mode.equals(TimerModeEnum.UpLoop) || mode.equals(TimerModeEnum.DownLoop)) {
            // Looping modes get an effectively unlimited count, and the other modes run once.
            maxCount = Integer.MAX_VALUE;
        } else {
            maxCount = 1;
        }
        try {
            synchronized (dateFormat) {
                // Default lenient parsing accepts out-of-range fields, so "00:90:00" gives 5400000
                // ms rather than failing.
                presetNum = dateFormat.parse(preset).getTime();
            }
        } catch (ParseException e) {
            throw new GatewayException("invalid preset: " + preset + " You must use HH:MM:SS format ", e);
        }
    }
}
