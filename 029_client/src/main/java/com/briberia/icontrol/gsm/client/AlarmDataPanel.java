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

/**
 * Shows one alarm's live status as an icon, with optional text, a details checkbox and a popup
 * menu. It stays subscribed to the GSM server until its window closes.
 */
public class AlarmDataPanel extends JPanel implements AlarmConsumer {

  private static final Logger log = Logger.getLogger(AlarmDataPanel.class);
  private static final long serialVersionUID = 1L;
  /** The highlight color used when an alarm is selected. Uses
   * "TextField.darkShadow" as an RGB template, but with lower alpha.  */
  private static final Color HIGHLIGHT_COLOR;
  static {
    Color ui = UIManager.getColor("TextField.darkShadow");
    HIGHLIGHT_COLOR = new Color(ui.getRed(), ui.getGreen(), ui.getBlue(), 100);
  }

  private boolean isSelected = false;

  private AlarmDescriptor ad;    // Descriptor for the alarm this panel represents
  private AlarmDescriptor[] ads; // Convenience array for use with GSM
  private int status;     //Currently displayed status
  private int latched;           //latched local or server-side (see AlarmColor.ALARM_XXX)
  private JPopupMenu popup = new JPopupMenu();

  private JLabel label;
  private AlarmRenderer.TriStateIcon triStateIcon;
  
  private GSMServer gsm;

 
 /** 
  * 
  * @param alarmDescriptor descriptor for alarm this panel represents
  * @param iLatched client or server latched alarm (normally use 0)
  */

  public AlarmDataPanel(AlarmDescriptor alarmDescriptor, int iLatched) {
    this(alarmDescriptor, false, false, iLatched);
  }
  
  /**
   *  AlarmDataPanel panel showing actual status of an alarm.
   *  
   *  @param alarmDescriptor the alarm attached to this panel
   *  @param iconOnly show the icon only
   *  @param inputDisabled if true, input will be ignored (no popup menu)
   *  @param iLatched  latched irrespective of current alarm state?
   */
  
  public AlarmDataPanel(AlarmDescriptor alarmDescriptor,
                        boolean iconOnly,
                        boolean inputDisabled,
                        int iLatched) {
    this(null, alarmDescriptor, iconOnly, inputDisabled, iLatched);
  }

  /**
   * AlarmDataPanel panel showing actual status of an alarm.
   * 
   * @param gsm the gsm server attached to this alarm
   * @param alarmDescriptor the alarm attached to this panel
   * @param iLatched  latched irrespective of current alarm state?
   * 
   */
  public AlarmDataPanel(GSMServer gsm, AlarmDescriptor alarmDescriptor, int iLatched) {
    this(gsm, alarmDescriptor, false, false, iLatched);
  }

  
  /**
   * @param gsm the gsm server attached to this panel
   * @param alarmDescriptor the alarm attached to this panel
   * @param iconOnly show the icon only
   * @param inputDisabled if true, input will be ignored (no popup menu)
   * @param iLatched  latched irrespective of current alarm state?
   */
  public AlarmDataPanel(GSMServer gsm,
                        AlarmDescriptor alarmDescriptor,
                        boolean iconOnly,
                        boolean inputDisabled,
                        int iLatched) {
    super();
    // With no server given, the panel subscribes through the aggregator.
    if (gsm==null) {
      gsm = GSMAggregator.getInstance();
    }
    this.gsm = gsm;
    ad = alarmDescriptor;
    // activateAlarms() and deactivateAlarms() take arrays, and dispatchAlarms() expects one alarm
    // per call, so this array must hold exactly this alarm.
    ads = new AlarmDescriptor[]{ad};
    latched = iLatched;

    setLayout(new BorderLayout());
    label = new JLabel();
    triStateIcon = AlarmRenderer.getInstance().new TriStateIcon();
    initStatus();
    add(label);
    if (!iconOnly) {
      JCheckBox showAcksAndLatchesCB = new JCheckBox("Show status details");
      showAcksAndLatchesCB.setSelected(AlarmRenderer.getInstance().isShowAcksAndLatches());
      showAcksAndLatchesCB.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          AlarmRenderer.getInstance().
                        showAcksAndLatches(((JCheckBox)e.getSource()).isSelected());
          AlarmDataPanel.this.repaint();
        }
      });
      add(showAcksAndLatchesCB, BorderLayout.EAST);
    }
    if (!inputDisabled) {
      initListeners();
    }
  }

  private void initStatus() {
    // All three parts start as -4 and stay that way until the first dispatchAlarms() call.
    // "Refresh" comes back here, which resets the display and activates the subscription again.
    status = AlarmImpl.buildStatus((byte) -4,
                                   (byte) -4,
                                   (byte) -4);
    triStateIcon.setStates(status);
    label.setIcon(triStateIcon);
    // alarms of this type show their text next to the icon
    if ((ad.getType() & 4) != 0) {
      label.setText("Pending...");
    }
    label.repaint();
    try {
      gsm.activateAlarms(this, ads, null);
    } catch (RemoteException e) {
      log.error("<init>", e);
    }
  }

  private void initListeners() {
    MouseAdapter mouse = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        isSelected = true;
        requestFocus();
        repaint();
        // This equality test accepts only a plain right-click. Any held modifier key means no
        // popup appears.
        if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
          showPopup(e);
        }
      }
      public void mouseReleased(MouseEvent e) {
        repaint();
      }
    };
    addMouseListener(mouse);
    // The label covers most of the panel, so it needs the same listener for clicks on it to select
    // the panel.
    label.addMouseListener(mouse);
    FocusAdapter focus = new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        isSelected = false;
        repaint();
      }
    };
    addFocusListener(focus);
    KeyAdapter key = new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_C &&
            (ad != null)) {
          StringBuffer text = new StringBuffer();
          text.append("alarm: ").append(ad.toString()).append("; status: ").
              append(AlarmRenderer.getNameForStatus((byte)status));
          ClipboardManager.get().setContent(text.toString());
        }
      }
    };
    addKeyListener(key);
  }

  private WindowListener wl = new WindowAdapter() {
    public void windowClosing(WindowEvent evt) {
      cleanup();
    }
  };

  public void addNotify() {
    super.addNotify();
    // Closing the window removes this panel's server subscription through cleanup().
    SwingUtilities.windowForComponent(this).addWindowListener(wl);
  }

  protected void cleanup() {
    try {
      gsm.deactivateAlarms(this, ads);
    } catch (RemoteException e) {
      log.error("removeNotify", e);
    }

  }

  
  public void dispatchAlarms(Alarm[] signal) {
    assert signal.length == 1;
    if (signal[0] != null) {
      // The field is written on the calling thread, while the icon and label update later on the
      // event dispatch thread.
      status = signal[0].getCurrentStates();
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          triStateIcon.setStates(status);
          if ((signal[0].getDescriptor().getType() &
               4) != 0) {
            label.setText(signal[0].getText());
          }
          label.repaint();
        }
      });
    }
  }

  public boolean isLatchedByServer() {
    // A server latch is the latch part differing from the current-status part.
    return (AlarmImpl.latchPart(status) != AlarmImpl.statusPart(status));
  }

  public boolean requiresAcknowledgement() {
    byte ack = AlarmImpl.ackPart(status);
    // These are the statuses that getColorForStatus() shows as red, orange and yellow.
    return (ack == 30 ||
            ack == 25 ||
            ack == 20);
  }

  private void showPopup(MouseEvent e) {
    // The menu is rebuilt for every click so its items match the status at that moment.
    popup.removeAll();
    JMenuItem menuItem = new JMenuItem();
    if ((latched == AlarmColor.ALARM_CLIENT_LATCH) || (isLatchedByServer())) {
      menuItem = new JMenuItem("Reset latch");
      menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (ad != null) {
            // A client-latched panel resets the client latch. Only other panels reset the server
            // latch.
            if (latched == AlarmColor.ALARM_CLIENT_LATCH)
              AlarmHelper.resetLatch(ad);
            else if (isLatchedByServer()) {
              long timestamp = System.currentTimeMillis();
              AlarmHelper.resetServerLatch(ad, timestamp,
                                           "Latch reset from a property dialog");
            }
          }
        }
      });
      popup.add(menuItem);
    }
    if (requiresAcknowledgement()) {
      menuItem = new JMenuItem("Acknowledge");
      menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (ad != null) {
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
    if (e.getModifiers()==InputEvent.BUTTON3_MASK) {
      popup.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  public void paint(Graphics g) {
    // The highlight is painted after the children, so the translucent fill (alpha 100 of 255)
    // covers the icon and the label too.
    super.paint(g);
    if (isSelected) {
      g.setColor(HIGHLIGHT_COLOR);
      g.fillRect(0, 0, getWidth(), getHeight());
    }
  }

}
