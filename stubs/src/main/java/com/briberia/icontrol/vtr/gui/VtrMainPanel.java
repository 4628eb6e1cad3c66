/*
 * Stand-in for the VTR control panel: no VTR service is in the code, so there is no deck to
 * command. The panel shows the transport buttons and keeps the state it owns (control taken,
 * standby, cue time, mark); each transport command is logged, as no deck answers it.
 */
package com.briberia.icontrol.vtr.gui;

import com.briberia.icontrol.vtr.TimeCode;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class VtrMainPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final Logger log = Logger.getLogger(VtrMainPanel.class);

    private static final String[] TRANSPORT = { "play", "stop", "rewind", "fastFwd", "record", "eject", "preroll" };

    private static final TimeCode ZERO = new TimeCode("00:00:00:00");

    private final JLabel status = new JLabel();
    private Object proxy;
    private boolean local;
    private boolean standBy;
    private TimeCode currentTime = ZERO;
    private TimeCode currentMark = ZERO;

    public VtrMainPanel() {
        super(new FlowLayout());
        for (int i = 0; i < TRANSPORT.length; i++) {
            final String cmd = TRANSPORT[i];
            JButton button = new JButton(cmd);
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    sendCmd(cmd);
                }
            });
            add(button);
        }
        add(status);
        showStatus();
    }

    /** The VTR service's proxy, or null for a panel not yet connected. */
    public void init(Object proxy) {
        this.proxy = proxy;
        showStatus();
    }

    public void sendCmd(String cmd) {
        if ("takeControl".equals(cmd)) {
            local = true;
        } else if ("giveUpControl".equals(cmd)) {
            local = false;
        } else if ("standby".equals(cmd)) {
            standBy = !standBy;
        } else if ("mark".equals(cmd)) {
            currentMark = currentTime;
        } else {
            log.info("sendCmd - " + cmd + ": no VTR deck to send it to");
        }
        showStatus();
    }

    public void sendCmd(String cmd, TimeCode tc) {
        if ("cue".equals(cmd)) {
            currentTime = tc;
        } else if ("cueToMark".equals(cmd)) {
            currentMark = tc;
            currentTime = tc;
        } else {
            log.info("sendCmd - " + cmd + " " + tc + ": no VTR deck to send it to");
        }
        showStatus();
    }

    /** isConnected, isLocal, isStandBy (Boolean), currentTime, currentMark (TimeCode); else null. */
    public Object getCmd(String cmd) {
        if ("isConnected".equals(cmd)) {
            return Boolean.valueOf(proxy != null);
        } else if ("isLocal".equals(cmd)) {
            return Boolean.valueOf(local);
        } else if ("isStandBy".equals(cmd)) {
            return Boolean.valueOf(standBy);
        } else if ("currentTime".equals(cmd)) {
            return currentTime;
        } else if ("currentMark".equals(cmd)) {
            return currentMark;
        }
        return null;
    }

    public void dispose() {
        proxy = null;
        removeAll();
    }

    private void showStatus() {
        status.setText((proxy == null ? "not connected" : local ? "local" : "remote")
                + (standBy ? ", standby" : "") + "  " + currentTime);
    }
}
