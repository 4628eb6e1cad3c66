package com.briberia.adapters.agent.timer.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;

import com.briberia.adapters.agent.timer.core.TimerEventEnum;
import com.briberia.adapters.agent.timer.service.TimerURIGenerator;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.bean.timer.TimerBean;
import com.briberia.monako.data.types.TimerModeEnum;

/** The local timer of the timecode widget, created as the widget creates it. */
public class TimerDataImplTest {

    private final List<TimerEventEnum> events = new CopyOnWriteArrayList<TimerEventEnum>();

    private TimerDataImpl timer;

    @After
    public void stop() {
        if (timer != null) {
            timer.unregister();
        }
    }

    private TimerDataImpl create() throws Exception {
        String uri = TimerURIGenerator.getInstance().getURI("abc123", "state");
        TimerBean bean = new TimerBean();
        bean.setUUID(TimerURIGenerator.getInstance().getTimerId(uri));
        timer = new TimerDataImpl(URITreeNode.create(uri), bean, true);
        timer.addListener(new DataListener() {
            public void handle(Data data, Object argument) {
                if (argument != null) {
                    events.add(((TimerDataImpl.TimerDataEvent) argument).getEvent());
                }
            }

            public void handleDataLoss(URINode uri) {
            }
        });
        return timer;
    }

    @Test
    public void countDownStopsAtZeroAndExpires() throws Exception {
        TimerDataImpl t = create();
        t.setMode(TimerModeEnum.DownStop);
        t.setPresetTime(1200);
        assertEquals(1, t.getSecond());
        t.start();
        for (int i = 0; i < 100 && !events.contains(TimerEventEnum.timerExpired); i++) {
            Thread.sleep(20);
        }
        assertTrue(events.contains(TimerEventEnum.timerExpired));
        assertEquals(0, t.getTime());
        assertFalse("a stopping timer stops", t.isRunning());
    }

    @Test
    public void countUpOverrunGoesOnPastThePreset() throws Exception {
        TimerDataImpl t = create();
        t.setMode(TimerModeEnum.UpOverrun);
        t.setPresetTime(100);
        t.start();
        Thread.sleep(300);
        assertTrue(t.getTime() >= 300);
        assertTrue(t.isRunning());
        t.pause();
        long paused = t.getTime();
        Thread.sleep(50);
        assertEquals(paused, t.getTime());
        t.reset();
        assertEquals(0, t.getTime());
    }
}
