/*
 * Shows a vertical stack of five transport buttons and turns each press into a parameter write on
 * the service proxy set by bindTo; until bindTo has run, presses do nothing. If a ClipIDKeypad
 * already exists and is active, this panel becomes the keypad's listener. It then keeps both cue
 * buttons disabled until the keypad reports a positive clip id. Cue commands first send that id
 * minus one as the clip-list index, then the cue command itself.
 */
package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.scripting.js.JiniServiceItem;
import com.briberia.icontrol.service.MTGenericAccess;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class ClipControl extends JComponent {
  private static final long serialVersionUID = 201008231703001L;
  private static final Logger log = Logger.getLogger(ClipControl.class);

  public static final String VERSION = "0.1.4";

  private static final int DEFAULT_WIDTH = 100;
  private static final int DEFAULT_HEIGHT = 306;
  
  private static final String IMAGE_PATH = "/com/briberia/icontrol/images";

  private JiniServiceItem serviceItem;
  private MTGenericAccess proxy;

  /**
   * Listener for each parameter name; unbind removes each one from the service item.
   */
  private Map bindings;
  /**
   * Last id from the keypad listener, where 0 means no match; setClipListIndex sends it minus one,
   * so id 3 is written as 2.
   */
  private int clipListIndex = 0;
  private JButton cueButton;
  private JButton cueAndPlayButton;
  private JButton playButton;
  private JButton pauseButton;
  private JButton stopButton;

  public ClipControl() {
    log.debug("Creating a ClipControlPanel (v" + VERSION + ")");
    this.bindings = new HashMap();
    
    // Boolean.getBoolean reads the rcp200 system property; unless it is true, the panel is fixed
    // at 100 by 306 with a red border. Five 55-pixel buttons plus struts of 3, 16, 3 and 3 take
    // 300 pixels, which leaves room for the 1-pixel border.
    if ( !Boolean.getBoolean("rcp200") ) {
      log.debug("Using desktop!");
      Dimension d = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
      setBorder(BorderFactory.createLineBorder(Color.RED, 1));
      setMinimumSize(d);
      setMaximumSize(d);
      setPreferredSize(d);
    } else {
      log.debug("Using RCP-200!");
    }
    
    initClipControlPanel();
    initEventListeners();
    
    // isActive is true only after a keypad has been constructed, so the keypad must exist before
    // this panel for cue gating to apply. Without it, the cue buttons stay enabled and cue sends
    // no index. The keypad keeps one static listener, so a later ClipControl replaces this
    // registration.
    if (ClipIDKeypad.isActive()) {
      clearButton(cueButton);
      clearButton(cueAndPlayButton);
      ClipIDKeypad.registerKeypadListener(new ClipIDKeypad.ClipIDKeypadListener() {
  
        public void onSelectedClipID(int id, boolean active) {
          log.debug("Received an index ID update: " + id + " (active="+active+")");
          ClipControl.this.clipListIndex = id;
          // The keypad sends 0 for an empty field or a failed search, so both cue buttons are
          // disabled then.
          if (id > 0) {
            log.debug("Enabling our buttons...");
            setButton(cueButton);
            setButton(cueAndPlayButton);
          } else {
            log.debug("Disabling our buttons...");
            clearButton(cueButton);
            clearButton(cueAndPlayButton);
          }
        }
        
      });
    }
  }
  
  /**
   * The label is HTML: the symbol in bold at the given font-size percentage and color, then a line
   * break (or two non-breaking spaces when br is false), then the caption.
   */
  private JButton getButton(String symbol, boolean br, String color, int size, String text) {
    return getButton("<html><center><b style='font-size:"+size+"%; color:"+color+";'>"+symbol+"</b>"+(br? "<br>" : "&nbsp;&nbsp;")+text+"</center></html>");
  }
  
  private JButton getButton(String text) {
    JButton b = new JButton(text) {
      // When the model is disabled, gray, light gray and white lines are drawn one to three pixels
      // inside the normal border, adding an inner frame.
      protected void paintBorder(Graphics g) {
        super.paintBorder(g);
        
        if (!getModel().isEnabled()) {
          g.setColor(Color.GRAY);
          g.drawRect(1, 1, getWidth() - 1, getHeight() - 1);
          g.setColor(Color.LIGHT_GRAY);
          g.drawRect(2, 2, getWidth() - 2, getHeight() - 2);
          g.setColor(Color.WHITE);
          g.drawLine(1, getHeight()-2, getWidth() - 2, getHeight() - 2);
          g.drawLine(getWidth()-2, 1, getWidth() - 2, getHeight() - 2);
          g.setColor(Color.LIGHT_GRAY);
          g.drawLine(2, getHeight()-3, getWidth() - 3, getHeight() - 3);
          g.drawLine(getWidth()-3, 2, getWidth() - 3, getHeight() - 3);
        }
      }
    };
    // All three size hints are pinned to 94 by 55 so BoxLayout cannot stretch the button, and
    // focus is turned off.
    Dimension d = new Dimension(94, 55);
    b.setSize(d);
    b.setPreferredSize(d);
    b.setMinimumSize(d);
    b.setMaximumSize(d);
    b.setFocusable(false);
    b.setAlignmentX(Component.CENTER_ALIGNMENT);
    b.setAlignmentY(Component.CENTER_ALIGNMENT);
    return b;
  }
  
  protected void initClipControlPanel() {
    final int gap = 3, separator = 16;
    
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    
    cueButton = getButton("\u27a5", true, "#3366dd", 160, "Cue");
    cueAndPlayButton = getButton("\u27a5\u25ba", true, "#cc00cc", 100, "Cue/Play");
    playButton = getButton("\u25ba", true, "green", 130, "Play");
    pauseButton = getButton("ll", true, "black", 130, "Pause");
    stopButton = getButton("\u25a0", true, "red", 130, "Stop");
    
    // Glue at both ends centers the stack; the 16-pixel strut sets the cue pair apart from play,
    // pause and stop.
    add(Box.createVerticalGlue());
    
    add(cueButton);
    add(Box.createVerticalStrut(gap));
    add(cueAndPlayButton);
    add(Box.createVerticalStrut(separator));
    add(playButton);
    add(Box.createVerticalStrut(gap));
    add(pauseButton);
    add(Box.createVerticalStrut(gap));
    add(stopButton);
    
    add(Box.createVerticalGlue());
  }

  protected void initEventListeners() {
    // Each button calls its method on mouse release; cue and cueAndplay check the enabled state
    // themselves.
    cueButton.addMouseListener(new MouseAdapter() {

      public void mouseReleased(MouseEvent event) {
        cue();
      }
    });
    
    cueAndPlayButton.addMouseListener(new MouseAdapter() {

      public void mouseReleased(MouseEvent event) {
        cueAndplay();
      }
    });
    
    playButton.addMouseListener(new MouseAdapter() {

      public void mouseReleased(MouseEvent event) {
        play();
      }
    });
    
    pauseButton.addMouseListener(new MouseAdapter() {

      public void mouseReleased(MouseEvent event) {
        pause();
      }
    });
    
    stopButton.addMouseListener(new MouseAdapter() {

      public void mouseReleased(MouseEvent event) {
        stop();
      }
    });
  }
  
  /**
   * These report only whether the matching button is enabled, not any state read from the service.
   */
  public boolean isPlaying() {
    return playButton.isEnabled();
  }
  
  public boolean isPaused() {
    return pauseButton.isEnabled();
  }
  
  public boolean isStopped() {
    return stopButton.isEnabled();
  }
  
  // MACRO CONTROLS
  public void play() {
    sendParameter("vdcpCmdPlay");
  }
  
  /**
   * Returns at once while the keypad keeps the button disabled. The index write is attempted
   * first, but its result is ignored, so the cue command is sent even if no index was written.
   */
  public void cue() {
    if (!cueButton.isEnabled()) {
      return;
    }
    
    setClipListIndex();
    sendParameter("vdcpCmdCueRcp200");
  }
  
  public void cueAndplay() {
    if (!cueAndPlayButton.isEnabled()) {
      return;
    }
    
    setClipListIndex();
    sendParameter("vdcpCmdCueAndPlayRcp200");
  }
  
  /**
   * Writes dClipList only when the keypad is active, a proxy is bound and the stored id is at
   * least 1; proxy exceptions are logged and swallowed.
   */
  private boolean setClipListIndex() {
    final String key = "dClipList";
    boolean sent = false;
    
    log.debug("Setting clip-list index?");
    if (ClipIDKeypad.isActive()) {
      try {
        int idx = getClipListIndex() - 1;
        if (proxy != null && idx >= 0) {
          log.debug("Sending parameter key '" +key+ "' with value " +idx);
          proxy.setParameter(key, "SET", new Integer(idx));
          sent = true;
        }
      } catch (Exception e) {
        log.error("Error: ", e);
      }
    }

    return sent;
  }
  
  private int getClipListIndex() {
    return clipListIndex;
  }
  
  public void pause() {
    sendParameter("vdcpCmdPause");
  }
  
  public void stop() {
    sendParameter("vdcpCmdStop");
  }
  
  /**
   * Every command is written as the value 1 with the SET action. Nothing is sent while proxy is
   * null, and remote failures are only logged, so callers never see them.
   */
  private void sendParameter(String key) {
    try {
  		if (proxy != null) {
  		  log.debug("Sending parameter key '" +key+ "'");
  		  proxy.setParameter(key, "SET", new Integer(1));
  		}
  	} catch (Exception e) {
      log.error("Error: ", e);
  	}
  }
  
  private void setButton(JButton b) {
    set(b, true);
  }
  
  private void clearButton(JButton b) {
    set(b, false);
  }
  
  /**
   * The enabled state set here is also what isPlaying, isPaused and isStopped report, and it
   * decides whether cue and cueAndplay act.
   */
  private void set(JButton b, boolean state) {
    b.setEnabled(state);
  }
  
  private void clearPlayButton() {
    clearButton(playButton);
  }

  private void clearPauseButton() {
    clearButton(pauseButton);
  }

  private void clearStopButton() {
    clearButton(stopButton);
  }
  
  /**
   * The proxy taken from the service item is used by every command; key and value are only logged.
   * A runtime failure, such as a bad cast, is logged and rethrown.
   */
  public void bindTo(Object jsi, String key, String value) throws RemoteException, InterruptedException {
    try {
      this.serviceItem = (JiniServiceItem)jsi;
      this.proxy = (MTGenericAccess)serviceItem.getService();
      
      log.debug("Received key '" + key + "', value '" + value + "'");
      repaint();
    } catch(RuntimeException e) {
      log.error("bindTo - Error occurred while binding to the service", e);
      throw e;
    }
  }

  public void unbind() throws RemoteException, InterruptedException {
    PropertyChangeListener pcl = null;
    String param = null;
    Iterator it = null;
    Set set = null;
    
    log.debug("Cleaning up...");
    // Entries are removed through the iterator so the map can change during the loop. An entry
    // whose listener is null, or whose removal throws, stays in the map, and the loop goes on.
    if (!this.bindings.isEmpty()) {
      set = bindings.keySet();
      it = set.iterator();
      
      log.debug("Have " +set.size()+ " listeners to clean");
      while(it.hasNext()) {
        param = (String)it.next();

        if (param == null) {
          continue;
        }

        pcl = (PropertyChangeListener)bindings.get(param);
        
        try {
        	if (pcl != null) {
        	  log.debug("Removing listener for param: " + param);
        	  serviceItem.jsFunction_removeServiceStateListener(pcl, param);
        	  it.remove();
        	}
        } catch (Exception e) {
          log.error("Error: ", e);
        }
      }
    }
    
    log.debug("Completed cleanup!");
  }
  
  public void paintComponent(Graphics g) {
    Graphics2D gx = (Graphics2D)g;
    
    super.paintComponent(g);    

    gx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
  }
  
  /**
   * Loads a log4j configuration from a fixed path and shows the panel alone in a frame.
   */
  public static void main(String[] args) {
    PropertyConfigurator.configure("c:\\appvendor\\resources\\config\\log4j.conf");
    ClipControl pbs = new ClipControl();

    JFrame frame = new JFrame("Playback Status");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    frame.setLayout(new FlowLayout());
    frame.add(pbs);

    frame.setSize(800, 400);
    frame.setVisible(true);
  }
}
