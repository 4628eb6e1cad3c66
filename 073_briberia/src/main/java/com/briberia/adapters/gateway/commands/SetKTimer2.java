/*
 * Reconfigures a named timer from a count mode, an end mode, a start time and a preset.
 * processInput checks the mode pair against a table of eight allowed modes. It resolves the start
 * time as now, wait or a clock time, and converts the preset with parseTime, which accepts an
 * optional frame field. execute then applies mode, preset and start time between deactivating and
 * reactivating the timer. Results sit in instance fields, so processInput must precede the manager
 * calls, and errors surface as GatewayException.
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
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.TimeZone;

public class SetKTimer2 extends AbstractTimerCommand {

    /**
     * Empty defaults let processInput lowercase unset values; an unset mode pair builds the key
     * "," and is rejected.
     */
    private String id = "";
    private String startTime = "";
    private String presetTime = "";
    private String timerMode = "";
    private String endMode = "";

    private TimerModeEnum mode;
    /**
     * Holds the current time for "now", Long.MAX_VALUE for "wait", or otherwise a parsed clock
     * time in milliseconds.
     */
    private long startTimeNum;
    private long presetTimeNum;

    /**
     * Names are matched after lowercasing the start time; any other text is parsed as a time.
     */
    private enum StartTimeEnum {
        now,
        wait
    };

    private enum KTimerModeEnum {
        up,
        down,
        remaining
    };

    private enum KTimerEndModeEnum {
        loop,
        stop,
        overrun
    };

    /**
     * Keyed by "timerMode,endMode"; "remaining" has no loop entry, so "remaining,loop" is
     * rejected.
     */
    private static final Map<String, TimerModeEnum> modes = new Hashtable<String, TimerModeEnum>();
    /**
     * The fourth field is parsed as milliseconds, which parseTime then reinterprets as a frame
     * number.
     */
    private final static DateFormat dateFormatWithFrame = new SimpleDateFormat("HH:mm:ss:SSS");
    private final static DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

    static {
        modes.put(KTimerModeEnum.up + "," + KTimerEndModeEnum.loop, TimerModeEnum.UpLoop);
        modes.put(KTimerModeEnum.up + "," + KTimerEndModeEnum.stop, TimerModeEnum.Up);
        modes.put(KTimerModeEnum.up + "," + KTimerEndModeEnum.overrun, TimerModeEnum.UpOverrun);
        modes.put(KTimerModeEnum.down + "," + KTimerEndModeEnum.loop, TimerModeEnum.DownLoop);
        modes.put(KTimerModeEnum.down + "," + KTimerEndModeEnum.stop, TimerModeEnum.DownStop);
        modes.put(KTimerModeEnum.down + "," + KTimerEndModeEnum.overrun, TimerModeEnum.DownOverrun);
        modes.put(KTimerModeEnum.remaining + "," + KTimerEndModeEnum.stop, TimerModeEnum.RemainingStop);
        modes.put(KTimerModeEnum.remaining + "," + KTimerEndModeEnum.overrun, TimerModeEnum.RemainingOverrun);

        // GMT keeps parsed times free of a local offset, so "00:00:10" yields 10000 ms.
        dateFormatWithFrame.setTimeZone(TimeZone.getTimeZone("GMT"));
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String execute(final Gateway gw, final GatewaySession session, final VroomConnector vroomConnector) throws GatewayException {
        try {
            TimerManagerMBean timerManager = getTimerManager();
            processInput();
            String uuid = timerManager.getTimerUUIDByName(id);
            timerManager.setActivate(-1L, uuid, false);
            // Unlike SetKTimer, no max count is set here; mode, preset and start time are applied
            // while the timer is inactive.
            timerManager.setMode(-1L, uuid, mode);
            timerManager.setPreset(-1L, uuid, presetTimeNum);
            timerManager.setStartTime(-1L, uuid, startTimeNum);
            timerManager.setActivate(-1L, uuid, true);
            return "<ack/>";
        } catch (Exception e) {
            throw new GatewayException(e);
        }
    }

    private void processInput() throws GatewayException {
        try {
            // The catch covers exceptions raised while building the key. An unknown pair
            // returns null from the map and is rejected here.
            mode = modes.get(timerMode.toLowerCase() + ',' + endMode.toLowerCase());
            if (mode == null) {
                throw new GatewayException("timerMode and endMode combination is invalid");
            }
        } catch (Exception e) {
            // Replaces any exception, including the GatewayException just above, with the same
            // message and no cause.
            throw new GatewayException("timerMode and endMode combination is invalid");
        }
        // start Time parsing
        try {
            // valueOf throws IllegalArgumentException for any other name, including an empty
            // string, which sends control to the catch.
            switch (StartTimeEnum.valueOf(startTime.toLowerCase())) {
            case now:
                startTimeNum = System.currentTimeMillis();
                break;
            case wait:
                startTimeNum = Long.MAX_VALUE;
                break;
            default:
                break;
            }
        } catch (Exception e) {
            // Text that is neither keyword nor a valid time makes parseTime throw, and that
            // exception leaves processInput.
            startTimeNum = parseTime(startTime);
        }
        // preset time parsing
        presetTimeNum = parseTime(presetTime);
    }

    /**
     * Parses a time as HH:mm:ss:FF (FF being a frame number, 30 frames per second) or as HH:mm:ss.
     *
     * @param time the time to parse
     * @return the time in milliseconds
     * @throws GatewayException if the time has an invalid format
     */
    public static synchronized long parseTime(final String time) throws GatewayException {
        // Being static synchronized locks on the class, which serializes use of the two shared
        // formats across all instances.
        long result;
        try {
            Date date = dateFormatWithFrame.parse(time);
            result = date.getTime();
            // Example: "00:00:10:15" parses to 10015 ms. Frame 15 is removed, giving 10000, then
            // (long)(15 * 33.33) = 500 is added, for 10500 ms.
            long frame = result % 1000;
            result = result - frame;
            // Frames 0 to 30 pass; frame 30 adds a full 1000 ms.
            if (frame > 30) {
                throw new GatewayException("startTime or presetTime has invalid format");
            }
            long ms = (long) (frame * (1000.0 / 30));
            result = result + ms;
            return result;
        } catch (ParseException e) {
        }

        try {
            // Example: "00:01:00" gives 60000 ms.
            Date date = dateFormat.parse(time);
            result = date.getTime();
        } catch (ParseException e) {
            throw new GatewayException("startTime or presetTime has invalid format");
        }

        return result;
    }

    public String getEndMode() {
        return endMode;
    }

    public void setEndMode(final String endMode) {
        this.endMode = endMode;
    }

    public String getPresetTime() {
        return presetTime;
    }

    public void setPresetTime(final String presetTime) {
        this.presetTime = presetTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(final String startTime) {
        this.startTime = startTime;
    }

    public String getTimerMode() {
        return timerMode;
    }

    public void setTimerMode(final String timerMode) {
        this.timerMode = timerMode;
    }

    public String getTimerName() {
        return id;
    }

    /**
     * Stores into id, which execute passes to getTimerUUIDByName.
     */
    public void setTimerName(final String timerName) {
        this.id = timerName;
    }
}
