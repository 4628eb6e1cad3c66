package com.briberia.adapters.agent.timer.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.briberia.adapters.agent.timer.core.TimerEventEnum;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Time;
import com.briberia.monako.data.bean.timer.TimerBean;
import com.briberia.monako.data.entity.TimerData;
import com.briberia.monako.data.types.TimerDirectionEnum;
import com.briberia.monako.data.types.TimerModeEnum;
import com.briberia.monako.data.types.TimerModesUtil;
import com.briberia.monako.data.types.TimerStopModeEnum;

/**
 * A timer that runs in this program. Its time follows its mode: up from 0 to the preset, down
 * from the preset to 0, or remaining until the preset (a time of day in milliseconds); at the end
 * it stops there, overruns (goes on, past zero when counting down) or loops. While it runs, its
 * listeners are told each second that changes (timeUpdate), and once when it ends
 * (timerExpired); each command is told as the event of its name, a new preset with its value.
 */
public class TimerDataImpl extends TimerData implements Time {

    private static final long TICK = 100;

    private static final Timer TICKER = new Timer("TimerDataImpl ticker", true);

    /** A TimerData change: the event and its argument (the new preset of presetChange). */
    public static class TimerDataEvent {

        private final TimerEventEnum event;

        private final Object arg;

        public TimerDataEvent(TimerEventEnum event, Object arg) {
            this.event = event;
            this.arg = arg;
        }

        public TimerEventEnum getEvent() {
            return event;
        }

        public Object getArg() {
            return arg;
        }
    }

    private final TimerBean bean;

    private final boolean local;

    private final List<DataListener> listeners = new ArrayList<DataListener>();

    private TimerModeEnum mode = TimerModeEnum.DownStop;

    private long preset;

    private long elapsedBefore;

    /** When it was started, while it runs; -1 while it is paused. */
    private long runningSince = -1;

    private boolean expired;

    /** Whether the listeners were told that it expired. */
    private boolean expiryTold;

    private long lastShownSecond = Long.MIN_VALUE;

    private TimerTask tick;

    public TimerDataImpl(URINode uri, TimerBean bean, boolean local) {
        super(uri, DataClassEnum.TIME, null);
        this.bean = bean;
        this.local = local;
    }

    public TimerBean getBean() {
        return bean;
    }

    public boolean isLocal() {
        return local;
    }

    // ------------------------------------------------------------------ listeners

    @Override
    public void addListener(DataListener listener) {
        super.addListener(listener);
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeListener(DataListener listener) {
        super.removeListener(listener);
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void fire(TimerEventEnum event, Object arg) {
        DataListener[] all;
        synchronized (listeners) {
            all = listeners.toArray(new DataListener[listeners.size()]);
        }
        setChanged();
        TimerDataEvent dataEvent = new TimerDataEvent(event, arg);
        for (DataListener listener : all) {
            listener.handle(this, dataEvent);
        }
        clearChanged();
    }

    // ------------------------------------------------------------------ commands

    @Override
    public synchronized void start() {
        if (runningSince < 0) {
            if (expired) {
                restart();
            }
            runningSince = System.currentTimeMillis();
            startTicking();
        }
        fire(TimerEventEnum.start, null);
    }

    @Override
    public synchronized void pause() {
        if (runningSince >= 0) {
            elapsedBefore += System.currentTimeMillis() - runningSince;
            runningSince = -1;
        }
        fire(TimerEventEnum.pause, null);
    }

    @Override
    public synchronized void reset() {
        restart();
        if (runningSince >= 0) {
            runningSince = System.currentTimeMillis();
        }
        fire(TimerEventEnum.reset, null);
    }

    private void restart() {
        elapsedBefore = 0;
        expired = false;
        expiryTold = false;
        lastShownSecond = Long.MIN_VALUE;
    }

    @Override
    public TimerModeEnum getMode() {
        return mode;
    }

    @Override
    public synchronized void setMode(TimerModeEnum mode) {
        this.mode = mode;
        restart();
        fire(TimerEventEnum.modeChange, mode);
    }

    @Override
    public long getPreset() {
        return preset;
    }

    @Override
    public synchronized void setPresetTime(long presetTime) {
        this.preset = presetTime;
        expired = false;
        expiryTold = false;
        fire(TimerEventEnum.presetChange, Long.valueOf(presetTime));
    }

    /** Stops it for good: no more ticks. */
    @Override
    public synchronized void unregister() {
        if (runningSince >= 0) {
            elapsedBefore += System.currentTimeMillis() - runningSince;
            runningSince = -1;
        }
        if (tick != null) {
            tick.cancel();
            tick = null;
        }
        fire(TimerEventEnum.deactivate, null);
    }

    public synchronized boolean isRunning() {
        return runningSince >= 0;
    }

    public synchronized boolean isExpired() {
        return expired;
    }

    // ------------------------------------------------------------------ time

    private long elapsed(long now) {
        return elapsedBefore + (runningSince >= 0 ? now - runningSince : 0);
    }

    /** The time shown, in milliseconds (negative past the end of an overrunning count down). */
    @Override
    public synchronized long getTime() {
        return value(System.currentTimeMillis());
    }

    private long value(long now) {
        TimerDirectionEnum direction = TimerModesUtil.getDirection(mode);
        TimerStopModeEnum stop = TimerModesUtil.getStopMode(mode);
        long e = elapsed(now);
        long v;
        boolean atEnd;
        if (direction == TimerDirectionEnum.up) {
            atEnd = preset > 0 && e >= preset;
            v = !atEnd || stop == TimerStopModeEnum.overrun ? e : stop == TimerStopModeEnum.loop ? e % preset : preset;
        } else if (direction == TimerDirectionEnum.down) {
            atEnd = e >= preset;
            v = !atEnd || stop == TimerStopModeEnum.overrun ? preset - e
                    : stop == TimerStopModeEnum.loop && preset > 0 ? preset - e % preset : 0;
        } else {
            v = preset - now;
            atEnd = v <= 0;
            if (atEnd && stop != TimerStopModeEnum.overrun) {
                v = 0;
            }
        }
        if (atEnd && stop != TimerStopModeEnum.loop && runningSince >= 0 && !expired) {
            expired = true;
            if (stop == TimerStopModeEnum.stop) {
                elapsedBefore = e;
                runningSince = -1;
            }
        }
        return v;
    }

    private long shown() {
        return Math.abs(getTime()) / 1000;
    }

    public int getHour() {
        return (int) (shown() / 3600);
    }

    public int getMinute() {
        return (int) (shown() / 60 % 60);
    }

    public int getSecond() {
        return (int) (shown() % 60);
    }

    private void startTicking() {
        if (tick == null) {
            tick = new TimerTask() {
                @Override
                public void run() {
                    tick();
                }
            };
            TICKER.schedule(tick, TICK, TICK);
        }
    }

    private void tick() {
        boolean tellExpiry;
        long second;
        synchronized (this) {
            second = Math.abs(value(System.currentTimeMillis())) / 1000;
            tellExpiry = expired && !expiryTold;
            expiryTold |= tellExpiry;
            if (second == lastShownSecond && !tellExpiry) {
                return;
            }
            lastShownSecond = second;
        }
        fire(TimerEventEnum.timeUpdate, null);
        if (tellExpiry) {
            fire(TimerEventEnum.timerExpired, null);
        }
    }
}
