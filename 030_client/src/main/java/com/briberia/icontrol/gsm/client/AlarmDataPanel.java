/*
 * Swing panel showing one alarm's live status as a tri-state icon in a label, optionally with a
 * "Show status details" checkbox and, unless input is disabled, a selection highlight, Ctrl+C copy
 * and a right-click menu. Construction puts a -4 placeholder in every status part and subscribes
 * the panel to the GSM server (the aggregator when none is given) as consumer of its single
 * descriptor. The server pushes updates through dispatchAlarms, which stores the packed status and
 * redraws the icon on the event thread. The menu logic reads that same status field to decide
 * which items to offer. Closing the enclosing window calls cleanup, which drops the subscription.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.common.gui.ClipboardManager;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.rmi.RemoteException;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class AlarmDataPanel extends JPanel implements AlarmConsumer {

    private static final Logger log = Logger.getLogger(AlarmDataPanel.class);

    private static final long serialVersionUID = 1L;  // serialver

    /**
     * Translucent (alpha 100) copy of the look-and-feel's text field dark shadow, painted over the
     * whole panel while it is selected.
     */
    private static final Color HIGHLIGHT_COLOR;
    static {
    	Color ui = UIManager.getColor("TextField.darkShadow");
    	HIGHLIGHT_COLOR = new Color(ui.getRed(), ui.getGreen(), ui.getBlue(), 100);
    }

    /**
     * Set on mouse press and cleared on focus loss; paint reads it.
     */
    private boolean isSelected = false;


    private AlarmDescriptor ad;
    /**
     * One-element array wrapping ad, passed to both activateAlarms and deactivateAlarms so the
     * same set is subscribed and released.
     */
    private AlarmDescriptor[] ads;
    /**
     * Packed status whose parts are read with AlarmImpl.statusPart, latchPart and ackPart;
     * replaced by initStatus and dispatchAlarms.
     */
    private int status;
    /**
     * Value 1 makes the popup offer Reset latch and sends that reset through
     * AlarmHelper.resetLatch instead of the server reset.
     */
    private int latched;

    private JPopupMenu popup = new JPopupMenu();
    private JLabel label;
    private AlarmRenderer.TriStateIcon triStateIcon;

    private GSMServer gsm;

    /**
     * Constructs an <code>AlarmDataPanel</code> to hold an alarm.
     */
    public AlarmDataPanel(AlarmDescriptor alarmDescriptor, int iLatched) {
        this(alarmDescriptor, false, false, iLatched);
    }
    /**
     * Constructs an <code>AlarmDataPanel</code> to hold an alarm with an <code>iconOnly</code> switch for editing.
     */
    public AlarmDataPanel(AlarmDescriptor alarmDescriptor, boolean iconOnly, boolean inputDisabled, int iLatched) {
        this(null, alarmDescriptor, iconOnly, inputDisabled, iLatched);
    }
    public AlarmDataPanel(GSMServer gsm, AlarmDescriptor alarmDescriptor, int iLatched) {
        this(gsm, alarmDescriptor, false, false, iLatched);
    }
    /**
     * Constructs an <code>AlarmDataPanel</code> to hold an alarm with an <code>iconOnly</code> switch for editing.
     */
    public AlarmDataPanel(GSMServer gsm, AlarmDescriptor alarmDescriptor, boolean iconOnly, boolean inputDisabled, int iLatched) {
        // A null server falls back to the GSMAggregator singleton, so every constructor ends up
        // with a server to subscribe to.
        if(gsm == null) {
            gsm = GSMAggregator.getInstance();
        }
        this.gsm = gsm;
        ad = alarmDescriptor;
        ads = new AlarmDescriptor[] {ad};
        latched = iLatched;

        setLayout(new BorderLayout());
        label = new JLabel();
        // TriStateIcon is an inner class of the AlarmRenderer singleton, so it is created through
        // that instance.
        triStateIcon = AlarmRenderer.getInstance().new TriStateIcon();
        // Must run after label and triStateIcon exist, because it sets the icon and starts the
        // subscription.
        initStatus();
        add(label);

        if(!iconOnly) {
            JCheckBox showAcksAndLatchesCB = new JCheckBox("Show status details");
            showAcksAndLatchesCB.setSelected(AlarmRenderer.getInstance().isShowAcksAndLatches());
            showAcksAndLatchesCB.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The setting is stored on the AlarmRenderer singleton, not on this panel; the
                    // repaint shows the change here at once.
                    AlarmRenderer.getInstance().showAcksAndLatches(((JCheckBox)e.getSource()).isSelected());
                    repaint();
                }
            });
            add(showAcksAndLatchesCB, BorderLayout.EAST);
        }

        if(!inputDisabled) {
            initListeners();
        }
    }

    private void initStatus() {
        // Every part starts at -4 until the first dispatchAlarms call replaces the status; Refresh
        // reuses this reset.
        status = AlarmImpl.buildStatus((byte) -4, (byte) -4, (byte) -4);
        triStateIcon.setStates(this.status);
        this.label.setIcon(triStateIcon);
        // Descriptors with type bit 4 carry text, so the label shows a placeholder until
        // dispatchAlarms supplies the alarm's text.
        if ((ad.getType() & 4) != 0) {
        	this.label.setText("Pending...");
        }
        this.label.repaint();
        try {
            // A RemoteException is only logged, which leaves the placeholder status on screen.
            gsm.activateAlarms(this, ads, null);
        } catch(RemoteException re) {
            log.error("<init>", re);
        }
    }

    private void initListeners() {
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                isSelected = true;
                AlarmDataPanel.this.requestFocus();
                repaint();
                // Exact equality with BUTTON3_MASK means only a right press with no modifier keys
                // held opens the popup.
                if(e.getModifiers() == InputEvent.BUTTON3_MASK) {
                    showPopup(e);
                }
            }
            public void mouseReleased(MouseEvent e) {
                repaint();
            }
        };
        addMouseListener(mouse);
        // The label covers most of the panel, so presses on it need the same listener to select
        // the panel and open the popup.
        label.addMouseListener(mouse); // Without this no pops are shown.

        FocusAdapter focus = new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                isSelected = false;
                repaint();
            }
        };
        addFocusListener(focus);

        KeyAdapter key = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Ctrl+C copies the descriptor text and a status name; the (byte) cast keeps only
                // the lowest 8 bits of the packed status.
                if(e.isControlDown() && e.getKeyCode() == KeyEvent.VK_C) {
                    if (ad != null) {
                        StringBuffer text = new StringBuffer();
                        text.append("alarm: ").append(ad.toString());
                        text.append("; status: ").append(AlarmRenderer.getNameForStatus((byte)status));
                        ClipboardManager.get().setContent(text.toString());
                    }
                }
            }
        };
        addKeyListener(key);
    }

    public void addNotify() {
        super.addNotify();
        // Listening on the enclosing window once the panel is attached lets the window's closing
        // trigger cleanup.
        SwingUtilities.windowForComponent(this).addWindowListener(wl);
    }

    private WindowListener wl = new WindowAdapter() {
        public void windowClosing(WindowEvent evt) {
            cleanup();
        }
    };

    /**
     * Called when the panel is no longer needed.
     */
    protected void cleanup() {
        // release any resources held for this panel here
        try {
            // Releases the subscription taken in initStatus using the same array; failures are
            // only logged.
            gsm.deactivateAlarms(this, ads);
        }
        catch(RemoteException re) {
            log.error("removeNotify", re);
        }
    }

    /**
     * From the <code>AlarmConsumer</code> interface.
     */
    public void dispatchAlarms(final Alarm[] signal) {
        // Only one alarm is expected because ads holds one descriptor; with assertions off, extra
        // entries are ignored.
        assert signal.length == 1;
        if(signal[0] != null) {
            // The field is written on the calling thread, but the invokeLater task reads it only
            // when it runs, so a later dispatch may already have replaced it.
            status = signal[0].getCurrentStates();
            SwingUtilities.invokeLater(new Runnable() { public void run() {
                triStateIcon.setStates(status);
                if ((signal[0].getDescriptor().getType() & 4) != 0) {
                    label.setText(signal[0].getText());
                }
                label.repaint();
            }});
        }
    }

    /**
     * Asks whether the latch on the alarm is set from a server-side source (rather than a client
     * that chose to latch the alarm).
     */
    public boolean isLatchedByServer() {
        // A server latch is inferred when the latch byte differs from the status byte: for example
        // latch 30 with status 10 counts as latched, while equal bytes do not.
        boolean isLatched = AlarmImpl.latchPart(status) != AlarmImpl.statusPart(status);
        return isLatched;
    }

    /**
     * Requests whether the current status demands acknowledgement.
     */
    public boolean requiresAcknowledgement() {
        final byte ack = AlarmImpl.ackPart(status);
        // Only ack values 20, 25 and 30 need acknowledging; any other value, including the -4
        // placeholder, does not.
        final boolean ackalize = ((ack == 30) ||
                                  (ack == 25) ||
                                  (ack == 20));
        return ackalize;
    }

    private void showPopup(MouseEvent e) {
        // The menu is rebuilt on every press so its items follow the latest status and latch
        // values.
        popup.removeAll();
        JMenuItem menuItem = new JMenuItem();

        // Offered when either latch source applies; the handler gives latched == 1 priority over
        // the server-side reset.
        if(latched == 1 || isLatchedByServer()) {
            menuItem = new JMenuItem("Reset latch");
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if(ad != null) {
                        if (latched == 1) {
                            AlarmHelper.resetLatch(ad);
                        } else if (isLatchedByServer()) {
                            // some other client has apparently latched the alarm
                            long timestamp = System.currentTimeMillis();
                            AlarmHelper.resetServerLatch(ad, timestamp, "Latch reset from a property dialog");
                        }
                    }
                }
            });
            popup.add(menuItem);
        }

        if(requiresAcknowledgement()) {
            menuItem = new JMenuItem("Acknowledge");
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if(ad != null) {
                        long timestamp = System.currentTimeMillis();
                        AlarmHelper.acknowledge(ad, timestamp,
                                                "Acknowledged from a property dialog");
                    }
                }
            });
            popup.add(menuItem);
        }

        menuItem = new JMenuItem("Refresh");
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Resets the display to the placeholder and subscribes to the alarm again.
                initStatus();
            }
        });
        popup.add(menuItem);

        menuItem = new JMenuItem("Show multi-GSM status...");
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Window window = SwingUtilities.windowForComponent(AlarmDataPanel.this);
                MultiGSMStatusDialog dialog = new MultiGSMStatusDialog(window, false, ad);
                dialog.showWindow(AlarmDataPanel.this);
            }
        });
        popup.add(menuItem);

        // Same exact-modifier check as mousePressed, so the menu is shown only for a plain right
        // press.
        if(e.getModifiers() == InputEvent.BUTTON3_MASK) {
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    public void paint(Graphics g) {
    	super.paint(g);
    	// Painted after the children, so the translucent fill lies over the label and checkbox.
    	if(isSelected) {
    		g.setColor(HIGHLIGHT_COLOR);
    		g.fillRect(0, 0, getWidth(), getHeight());
    	}
    }
}
