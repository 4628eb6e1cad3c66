/*
 * Always-on-top status window for an update run, anchored to the bottom-left corner of one head's
 * screen area. Callers set a global message and per-slot messages. Those setters only store the
 * text and raise shouldBeVisible; a one-second Swing timer then rebuilds the HTML labels through
 * updateDashboard and shows the window. notifyOfUpdate and waitForReboot block the calling thread
 * on the abort or reboot button's monitor until a click, the end of the abort countdown, or
 * confirmReboot/updateAborted wakes it. The window is sized and placed again on every rebuild.
 */
package com.briberia.monako.update.manager.client;

import com.briberia.commons.scaling.ScalerManager;
import com.briberia.commons.ui.LineBorder;
import com.briberia.commons.ui.TransparencyHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UpdateDashboard extends JWindow implements UpdateDashboardMBean {

    private static final Log log = LogFactory.getLog(UpdateDashboard.class);
    /**
     * A ready-made table cell holding the load.gif classpath image, in the raw cell markup that
     * slot messages are expected to carry.
     */
    public static final String waitImg = "<td><img src=\"" + UpdateDashboard.class.getClassLoader().getResource("load.gif") + "\"></td>";
    public static final int MAX_SLOTS_ID = 29;

    /**
     * Length of the abort countdown: 30000 ms gives an initial button text of 30 sec.
     */
    private static final long ABORT_DELAY_MS = 30000;

    private static ResourceBundle i18n = ResourceBundle.getBundle("UpdateDashboard");

    private final String frameID;
    private final Rectangle headBounds;
    /**
     * The array has MAX_SLOTS_ID + 1 entries, so slot numbers index it directly and slot 29 is the
     * last one.
     */
    private final String[] messages = new String[MAX_SLOTS_ID + 1];

    private String globalMessage = null;
    private String globalDetailedMessage = null;

    private JLabel detailLabel;
    private JLabel globalStatusLabel;
    private AbortButton abortButton;
    private RebootButton rebootButton;

    /**
     * Set by the setters and by setVisible so the next timer tick rebuilds even while the window
     * is hidden; the tick clears it before rebuilding.
     */
    private boolean shouldBeVisible = false;

    @Override
    public void poke() {
        // do nothing
    }

    public UpdateDashboard(GraphicsConfiguration gc, Rectangle headBounds) {
        super(gc);


        this.headBounds = headBounds;
        frameID = System.getProperty("com.briberia.monako.konnector.FrameModelId");
        // Slot labels are looked up by this frame model id, so construction fails outright when
        // the system property is absent.
        if (frameID == null) {
            throw new RuntimeException("Could not get frameID. Is 'com.briberia.monako.konnector.FrameModelId' set?");
        }

        initGUI();

        // javax.swing.Timer fires on the event thread every 1000 ms. A visible window is rebuilt
        // on every tick, and a hidden one only after something requested it, so several setter
        // calls within one second cost a single rebuild.
        Timer timer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (isVisible() || shouldBeVisible) {
                    shouldBeVisible = false;
                    updateDashboard();
                }
            }
        });
        timer.start();

    }

    /**
     * Builds the layout once: the detail table on top, the global status in the centre, the
     * Hide/Details toggle on the right, and the hidden abort and reboot buttons stacked at the
     * bottom.
     */
    protected void initGUI() {
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);

        setAlwaysOnTop(true);

        JPanel dashPanel = new JPanel(new BorderLayout());

        dashPanel.setOpaque(true);
        dashPanel.setBackground(TransparencyHelper.computeTransparency(Color.BLACK, 0));
        dashPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));

        detailLabel = new JLabel();
        detailLabel.setFont(ScalerManager.getProvider().getUIScaledFont(detailLabel.getFont()));
        detailLabel.setVisible(true);
        detailLabel.setOpaque(false);
        detailLabel.setBorder(
            BorderFactory.createCompoundBorder(
                new LineBorder(Color.GRAY,1,2),
                BorderFactory.createEmptyBorder(5,5,5,5)
            )
        );

        globalStatusLabel = new JLabel();
        globalStatusLabel.setFont(ScalerManager.getProvider().getUIScaledFont(globalStatusLabel.getFont()));

        globalStatusLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        final JButton detailsButton = new JButton("Hide");
        detailsButton.setOpaque(false);
        detailsButton.setFont(ScalerManager.getProvider().getUIScaledFont((detailsButton.getFont().deriveFont(12).deriveFont(Font.BOLD))));
        detailsButton.setBorderPainted(true);
        detailsButton.setHorizontalAlignment(SwingConstants.CENTER);

        // Toggles the detail table and rebuilds at once, so pack() shrinks or grows the window to
        // match.
        detailsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                detailLabel.setVisible(!detailLabel.isVisible());
                detailsButton.setText(detailLabel.isVisible() ? "Hide" : "Details");
                updateDashboard();
            }
        });

        JPanel buttonPanel = new JPanel(new BorderLayout());
        // Starts hidden; startFlashing shows it for the countdown. The setBackground call below
        // also records the colour that the flashing returns to.
        abortButton = new AbortButton(ABORT_DELAY_MS);
        abortButton.setBackground(TransparencyHelper.computeTransparency(Color.BLACK, 0));
        abortButton.setFont(ScalerManager.getProvider().getUIScaledFont((abortButton.getFont().deriveFont(12).deriveFont(Font.BOLD))));
        abortButton.setBorderPainted(false);
        abortButton.setHorizontalAlignment(SwingConstants.CENTER);
        abortButton.setVisible(false);
        buttonPanel.add(abortButton, BorderLayout.NORTH);

        rebootButton = new RebootButton();
        buttonPanel.add(rebootButton, BorderLayout.SOUTH);

        dashPanel.add(detailLabel, BorderLayout.NORTH);
        dashPanel.add(globalStatusLabel, BorderLayout.CENTER);
        dashPanel.add(detailsButton, BorderLayout.EAST);
        dashPanel.add(buttonPanel, BorderLayout.SOUTH);

        add(dashPanel);


    }

    @Override
    public boolean notifyOfUpdate() {
        boolean proceedWithUpdate;
        // The caller takes the button's monitor before starting the countdown, so neither the
        // click handler nor the deadline check can notify until wait() has released it. This keeps
        // the wake-up from being missed.
        synchronized (abortButton) {
            try {
                abortButton.startFlashing();
                abortButton.wait();
            } catch (InterruptedException e) {
                log.error("Error in notifyOfUpdate", e);
            }
            // The result is true when the countdown ran out or updateAborted() cancelled it, and
            // false only when the button was clicked. An interrupt is logged and falls through to
            // the same check.
            proceedWithUpdate = !abortButton.isUpdateAborted();
        }
        return proceedWithUpdate;
    }

    @Override
    public void waitForReboot() {
        rebootButton.waitForReboot();
    }

    /**
     * Countdown button. After startFlashing it switches between its base colour and red every 500
     * ms, and once endTime passes it hides itself and wakes the thread waiting on it.
     */
    private class AbortButton extends JButton {
        private final Color OPAQUE_RED = TransparencyHelper.computeTransparency(Color.RED, 0);
        private final long abortDelay;
        private Color originalColor;
        private boolean updateAborted;
        private long endTime;
        private java.util.Timer flashingTimer;

        public AbortButton(long abortDelay) {
            super("UPGRADE starting in " + (abortDelay / 1000) + " sec. Click to ABORT.");
            this.abortDelay = abortDelay;
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    // The flag is set before the notifyAll below, so the woken waiter reads true.
                    updateAborted = true;
                    setVisible(false);
                    updateDashboard();
                    synchronized (AbortButton.this) {
                        updateAborted = true;
                        flashingTimer.cancel();
                        AbortButton.this.notifyAll();
                    }
                }
            });
        }

        /**
         * Records every externally set colour as the base colour. The flashing calls the JButton
         * setter directly, so red never becomes the base.
         */
        public void setBackground(Color bg) {
            super.setBackground(bg);
            originalColor = bg;
        }

        /**
         * Resets the abort flag and the deadline, so the same button serves each new update.
         */
        public void startFlashing() {
            updateAborted = false;
            endTime = System.currentTimeMillis() + abortDelay;

            // Restores the base colour in case an earlier countdown stopped while the button was
            // red.
            super.setBackground(originalColor);
            // Show the button ASAP
            setVisible(true);
            updateDashboard();

            flashingTimer = new java.util.Timer("UpdateDashboardFlashingTimer");
            // The first run is delayed to the next whole second, e.g. 700 ms when the clock reads
            // ...300 ms, and then repeats every 500 ms. Each run is handed to the event thread.
            flashingTimer.schedule(
                new TimerTask() {
                    public void run() {
                        SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                        Color current = getBackground();
                        // Alternates the two colours, so two runs make one red-and-back cycle per
                        // second.
                        if (current.equals(originalColor)) {
                            AbortButton.super.setBackground(OPAQUE_RED);
                        } else {
                            AbortButton.super.setBackground(originalColor);
                        }

                        // Check if deadline have expired
                        if (System.currentTimeMillis() > endTime) {
                            // The deadline passed without a click, so updateAborted stays false
                            // and the waiter proceeds with the update.
                            synchronized (AbortButton.this) {
                                flashingTimer.cancel();
                                setVisible(false);
                                updateDashboard();
                                AbortButton.this.notifyAll();
                            }
                        } else {
                            // Whole seconds left come from integer division: 29400 ms remaining
                            // shows 29 sec.
                            setText("UPGRADE starting in " + ((endTime - System.currentTimeMillis()) / 1000) + " sec. Click to ABORT.");
                            updateDashboard();
                        }
                        }
                        });
                    }
                },
            (1000 - (System.currentTimeMillis() % 1000)),// 1 sec. boundary
            500                                    //flashing period
            );
        }

        /**
         * Stops the countdown early and wakes the waiter without touching updateAborted.
         * notifyOfUpdate therefore returns false only if the button had been clicked.
         */
        public void cancelFlaching() {
            setVisible(false);
            updateDashboard();
            synchronized (AbortButton.this) {
                flashingTimer.cancel();
                AbortButton.this.notifyAll();
            }
        }

        public boolean isUpdateAborted() {
            return updateAborted;
        }
    }

    /**
     * Shown by waitForReboot and hidden again by its own click; the reboot flag records that the
     * click happened.
     */
    private class RebootButton extends JButton {
        private boolean reboot = false;

        public RebootButton() {
            super("Upgrade complete. Click here to restart the system.");
            setBackground(TransparencyHelper.computeTransparency(Color.RED, 0));
            setFont(ScalerManager.getProvider().getUIScaledFont(getFont().deriveFont(12).deriveFont(Font.BOLD)));
            setBorderPainted(false);
            setHorizontalAlignment(SwingConstants.CENTER);
            setVisible(false);
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    setVisible(false);
                    updateDashboard();
                    synchronized (RebootButton.this) {
                        reboot = true;
                        RebootButton.this.notifyAll();
                    }
                }
            });
        }


        /**
         * Blocks the caller until the button is clicked, either by a user or through
         * confirmReboot.
         */
        public void waitForReboot() {
            reboot = false;
            setVisible(true);
            updateDashboard();
            synchronized (RebootButton.this) {
                // Checked under the monitor, so a click that landed between setVisible and
                // entering this block does not leave the caller waiting.
                if (!reboot) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        log.error("waitForReboot - wait interrupted.", e);
                    }
                }
            }
        }
    }

    /**
     * doClick runs the button's action listener as a real click would, which releases a thread
     * held in waitForReboot.
     */
    public void confirmReboot() {
        rebootButton.doClick();
    }

    /**
     * Cancels the running countdown and releases the thread waiting in notifyOfUpdate.
     */
    public void updateAborted() {
        abortButton.cancelFlaching();
    }

    /**
     * Called from the event thread and from callers' threads. It is synchronized on the
     * window so two builds of the text do not interleave.
     */
    protected synchronized void updateDashboard() {
        // The regex replaces only spaces that lie outside a tag. In "<b>Step 2</b>" the space
        // becomes &nbsp;. In "<img src=x>" the lookahead finds a closing > before any <, so that
        // space is kept.
        if (globalMessage != null) {
            // Spaces become &nbsp; so HTML does not break lines at them.
            globalStatusLabel.setText("<HTML>" + globalMessage.replaceAll(" (?![^<]*>)", "&nbsp;") + "</HTML>");
        } else {
            globalStatusLabel.setText("");
        }
        // Detailed view: the optional global detail line, then a table with one row for each slot
        // that has a non-empty message.
        StringBuffer detailedMessage = new StringBuffer("<HTML>");
        // Insert global detailed information
        if (globalDetailedMessage != null) {
            detailedMessage.append(globalDetailedMessage).append("<br>");
        }

        // Insert slot information
        detailedMessage.append("<table>");
        // The loop starts at 1, so a message stored at index 0 is never displayed.
        for (int slot = 1; slot < messages.length; slot++) {
            if (messages[slot] != null && messages[slot].length() != 0) {
                // The message is appended as-is after the slot-name cell, so it supplies its own
                // <td> markup, as waitImg does.
                detailedMessage.append("<tr><td>")
                        .append(getSlotPrefix(frameID, slot)).append("&nbsp;</td>")
                        .append(messages[slot])
                        .append("</tr>");
            }
        }
        detailedMessage.append("</table>");

        detailedMessage.append("</HTML>");

        // Applies the same space-to-&nbsp; rewrite to the whole detail HTML, slot names included.
        detailLabel.setText(detailedMessage.toString().replaceAll(" (?![^<]*>)", "&nbsp;"));
        pack();
        pack();

        // Anchor the window to the bottom-left corner of the head
        Dimension size = getSize();
        int x = headBounds.x;
        // The bottom edge lines up with the head's bottom edge: a window 200 pixels tall on a head
        // at y=0 with height 1080 is placed at y=880.
        int y = headBounds.y + headBounds.height - size.height;
        setLocation(x, y);
        // Calls JWindow.setVisible directly, so showing the window neither changes shouldBeVisible
        // nor goes through invokeLater.
        super.setVisible(true);
    }

    /**
     * Looks up a per-frame slot name, e.g. key "<frameID>.slot.3.name" for slot 3. When the bundle
     * lacks that key, it logs a warning and falls back to "Slot 3".
     */
    public static String getSlotPrefix(String frameID, final int slot) {
        String key = frameID + ".slot." + slot + ".name";
        try {
            return i18n.getString(key);
        } catch (MissingResourceException e) {
            log.warn("Could not find slot name with key '" + key + "'");
            return "Slot " + slot;
        }
    }

    /**
     * Uses the same text for the status line and for the detail header.
     */
    public void setGlobalMessage(String message) {
        setGlobalMessage(message, message);
    }

    public void setGlobalMessage(String message, String detailedMessage) {
        // The comparison is null-safe. An unchanged pair returns early and does not request a
        // rebuild.
        if (StringUtils.equals(message, globalMessage)
                && StringUtils.equals(detailedMessage, globalDetailedMessage)
           ) return;
        globalMessage = message;
        globalDetailedMessage = detailedMessage;
        if (log.isDebugEnabled()) {
            log.debug("Dashboard got " + globalMessage + " (" + globalDetailedMessage + ")");
        }
        // Only flags the change; the next timer tick rebuilds and shows the window.
        shouldBeVisible = true;
    }

    /**
     * Does not raise shouldBeVisible, so the cleared text appears on the next tick only if the
     * window is already visible.
     */
    public void clearGlobalMessage() {
        if (log.isDebugEnabled()) {
            log.debug("Dashboard cleared global message.");
        }
        globalDetailedMessage = null;
        globalMessage = null;
    }

    public void setSlotMessage(int slot, String message) {
        // Slots of 30 or more are dropped silently. Only the upper bound is checked, so the slot
        // must not be negative.
        if (slot < messages.length) {
            // Do not set if message is the same

            if (StringUtils.equals(message, messages[slot])) return;

            if (log.isDebugEnabled()) {
                log.debug("Dashboard set slot "+slot+" message='" + message+"'");
            }
            messages[slot] = message;
            shouldBeVisible = true;
        }
    }

    /**
     * Like clearGlobalMessage, this does not request a rebuild.
     */
    public void clearSlotMessage(int slot) {
        if (slot < messages.length) {
            messages[slot] = null;
            if (log.isDebugEnabled()) {
                log.debug("Dashboard cleared slot "+slot+" message.");
            }
        }
    }

    public void clearAllSlot() {
        if (log.isDebugEnabled()){
            log.debug("Dashboard cleared all slot messages.");
        }
        for (int x=0; x<messages.length; x++) {
            messages[x] = null;
        }
    }

    /**
     * Records the request for the timer and defers the real show or hide to the event thread.
     * After a hide, a later setter call that raises shouldBeVisible shows the window again on the
     * next tick.
     */
    public void setVisible(boolean b) {
        shouldBeVisible = b;

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                UpdateDashboard.super.setVisible(b);
            }
        });
    }


}
