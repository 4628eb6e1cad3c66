/*
 * Shows a numeric keypad that builds a clip id of up to four digits. After every change it
 * searches the registered selection for an entry containing "[" followed by those digits, then
 * reports the match index to the registered listener and moves the selection to that match. The
 * selection, listener and active flag are static, so all keypads and ClipControl panels share
 * them. Constructing a keypad sets the active flag and unbind clears it; ClipControl reads the
 * flag only in its constructor.
 */
package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.scripting.js.JiniServiceItem;
import com.briberia.icontrol.service.MTGenericAccess;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class ClipIDKeypad extends JComponent {
  private static final long serialVersionUID = 201008301126001L;
  private static final Logger log = Logger.getLogger(ClipIDKeypad.class);

  public static final String VERSION = "0.1.1";

  private static final int DEFAULT_WIDTH = 200;
  private static final int DEFAULT_HEIGHT = 290;
  private static final int MAX_CHARS = 4;
  
  private static final String IMAGE_PATH = "/com/briberia/icontrol/images/pbs";

  private JiniServiceItem serviceItem;
  private MTGenericAccess proxy;
  /**
   * A single shared slot: registering replaces any earlier listener, and unregistering clears the
   * slot whatever is passed.
   */
  private static ClipIDKeypadListener listener;

  private Map bindings;

  private JTextField textField;
  
  private JButton b1, b2, b3, b4, b5, b6, b7, b8, b9, b0, bc, bb;
  
  /**
   * Set by setClipIcon; until then updateClipIcon returns at once.
   */
  private static PreloadSelection instance;
  
  /**
   * Digits typed so far, from zero to MAX_CHARS characters, copied into textField after each
   * press.
   */
  private String textID;
  
  private static boolean isActive = false;
  
  public ClipIDKeypad() {
    log.debug("Creating a ClipIDKeypad (v" + VERSION + ")");
    this.bindings = new HashMap();
    
    if ( !Boolean.getBoolean("rcp200") ) {
      log.debug("Using desktop!");
      Dimension d = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
      setMinimumSize(d);
      setMaximumSize(d);
      setPreferredSize(d);
      setBorder(new LineBorder(Color.RED, 1));
    } else {
      log.debug("Using RCP-200!");
    }
    
    log.debug("Constructing instance: " + hashCode());
    
    initClipIDKeypad();
  }
  
  public static void setClipIcon(PreloadSelection selection) {
    log.debug("Setting an icon instance!");
    instance = selection;
  }
  
  /**
   * For text "12" the pattern is ".*\[12.*", which matches entries containing "[12"; empty text
   * skips the search and uses index 0. A negative result becomes 0, which ClipControl treats as no
   * selection. The listener is told before the selection moves, and the class lock serializes
   * calls from all keypads.
   */
  public static synchronized void updateClipIcon(String text) {
    int idx = 0;
    
    log.debug("Update icon request with: " + text);
    if (instance == null) {
      return;
    }
    
    if (text.length() > 0) {
      idx = instance.searchData(".*\\[" +text+".*");
    }
    
    log.debug("Search found at: " + idx);
    if (idx < 0) {
      idx = 0;
    }
    
    if (listener != null) {
      listener.onSelectedClipID(idx, isActive);
    }
    
    instance.setDataIndex(idx);
  }
  
  public static synchronized void registerKeypadListener(ClipIDKeypadListener listener) {
    ClipIDKeypad.listener = listener;
  }
  
  public static synchronized void unregisterKeypadListener(ClipIDKeypadListener listener) {
    ClipIDKeypad.listener = null;
  }
  
  public static boolean isActive() {
    log.debug("ClipIDKeypad is active = " + isActive);
    return isActive;
  }
  
  public interface ClipIDKeypadListener {
    
    void onSelectedClipID(int id, boolean active);
  }
  
  /**
   * The text field spans the top row. The digits fill a three-column grid in rows 1 to 3, and row
   * 4 holds clear, zero and backspace in columns 0, 1 and 2.
   */
  private void initClipIDKeypad() {
    final int SIZE = 22;
    
    setLayout(new GridBagLayout());

    textID = new String("");
    textField = new JTextField(textID, 4);
    textField.setHorizontalAlignment(JTextField.CENTER);
    textField.setFont(new Font("QuickType Mono", Font.BOLD, SIZE));
    add(textField, getTextFieldConstraints());

    add(b1 = getButton("1", SIZE), getButtonConstraints(0, 1));
    add(b2 = getButton("2", SIZE), getButtonConstraints(1, 1));
    add(b3 = getButton("3", SIZE), getButtonConstraints(2, 1));
    
    add(b4 = getButton("4", SIZE), getButtonConstraints(0, 2));
    add(b5 = getButton("5", SIZE), getButtonConstraints(1, 2));
    add(b6 = getButton("6", SIZE), getButtonConstraints(2, 2));
    
    add(b7 = getButton("7", SIZE), getButtonConstraints(0, 3));
    add(b8 = getButton("8", SIZE), getButtonConstraints(1, 3));
    add(b9 = getButton("9", SIZE), getButtonConstraints(2, 3));
    
    add(b0 = getButton("0", SIZE), getButtonConstraints(1, 4));
    add(bc = getButton("\u24e7", 25), getButtonConstraints(0, 4));
    add(bb = getButton("\u2190", 25), getButtonConstraints(2, 4));
    
    // This first update runs before isActive is set, so any listener already registered gets index
    // 0 with active false.
    updateButtonState();

    isActive = true;
  }
  
  private JButton getButton(String text, int size) {
    JButton b = new JButton(text);
    setSize(b, 50, 48);
    b.setFocusable(false);
    b.setFont(new Font("QuickType Mono", Font.BOLD, size));
    b.setName(text);
    // All twelve buttons share this handler, which tells them apart by identity; a digit key
    // appends its name, which is its digit. Disabled buttons are ignored, and digits stop being
    // added at MAX_CHARS.
    b.addMouseListener(new MouseAdapter() {

      public void mouseReleased(MouseEvent event) {
        JButton b = (JButton)event.getSource();

        if (!b.isEnabled()) {
          return;
        }
        
        if (b == bc) {
          textID = "";
        } else if (b == bb) {
          if (textID.length() > 0) {
            textID = textID.substring(0, textID.length()-1);
          }
        } else {
          if (textID.length() < MAX_CHARS) {
            textID = textID + b.getName();
          }
        }
        
        textField.setText(textID);
        updateButtonState();
      }
    });
    
    return b;
  }
  
  /**
   * Clear and backspace need at least one digit, and the digit keys are disabled at four digits,
   * so after "1234" only clear and backspace work. Every call also passes the text to
   * updateClipIcon.
   */
  private void updateButtonState() {
    bc.setEnabled(textID.length() > 0);
    bb.setEnabled(textID.length() > 0);
    setButtonEnabled(textID.length() < MAX_CHARS);
    
    updateClipIcon(textID);
  }
  
  private void setButtonEnabled(boolean b) {
    b1.setEnabled(b);
    b2.setEnabled(b);
    b3.setEnabled(b);
    
    b4.setEnabled(b);
    b5.setEnabled(b);
    b6.setEnabled(b);
    
    b7.setEnabled(b);
    b8.setEnabled(b);
    b9.setEnabled(b);
    
    b0.setEnabled(b);
  }
  
  /**
   * Sets only the minimum and preferred sizes, so GridBagLayout may still grow the button.
   */
  private void setSize(JComponent comp, int w, int h) {
    Dimension d = new Dimension(w, h);
    comp.setMinimumSize(d);
    comp.setPreferredSize(d);
  }
  
  private GridBagConstraints getTextFieldConstraints() {
    return getConstraints(0, 0, GridBagConstraints.REMAINDER);
  }
  
  private GridBagConstraints getButtonConstraints(int x, int y) {
    return getConstraints(x, y, 1);
  }
  
  /**
   * Weights of 1.0 with fill BOTH make all cells share spare space equally; the 1-pixel insets
   * leave a gap between keys.
   */
  private GridBagConstraints getConstraints(int x, int y, int w) {
    GridBagConstraints con = new GridBagConstraints();
    
    con.gridx = x;
    con.gridy = y;
    con.gridwidth = w;
    con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    con.ipadx = 0;
    con.ipady = 0;
    con.insets = new Insets(1, 1, 1, 1);
    con.anchor = GridBagConstraints.CENTER;
    con.weightx = 1.0;
    con.weighty = 1.0;

    return con;
  }

  /**
   * Returns val when value is null or does not parse as an integer; for example, "12x" yields val.
   */
  private int parseInteger(String value, int val) {
    int i = val;
    
    if ( value != null ) {
      try {
        i = Integer.parseInt(value);
      } catch (Exception e) {
  		// nothing
  	  }
    }
    
    log.debug("Parsed integer: " + i);
    return i;
  }
  
  /**
   * After trimming, and ignoring case, true, yes and 1 give true, while false, no and 0 give
   * false; null or any other text returns val.
   */
  private boolean parseBoolean(String value, boolean val) {
    boolean b = val;
    
    if ( value != null ) {
      value = value.trim();
      if ( "true".equalsIgnoreCase(value) ) {
    	  b = true;
      } else if ( "false".equalsIgnoreCase(value) ) {
    	  b = false;
      } else if ( "yes".equalsIgnoreCase(value) ) {
      	b = true;
      } else if ( "no".equalsIgnoreCase(value) ) {
      	b = false;
      } else if ( "1".equalsIgnoreCase(value) ) {
      	b = true;
      } else if ( "0".equalsIgnoreCase(value) ) {
      	b = false;
      }
    }
    
    log.debug("Parsed boolean: " + b);
    return b;
  }

  /**
   * Keeps only the service item and its proxy; name and value are ignored. A runtime failure is
   * logged and rethrown.
   */
  public void bindTo(Object jsi, String name, String value) throws RemoteException, InterruptedException {
    try {
      this.serviceItem = (JiniServiceItem)jsi;
      this.proxy = (MTGenericAccess)serviceItem.getService();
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
    // Cleared before any listener removal, so the flag is off even if a removal fails; ClipControl
    // panels built after this skip keypad gating.
    isActive = false;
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
  }
  
  /**
   * Loads log4j settings from a fixed path and shows a lone keypad in a frame.
   */
  public static void main(String[] args) {
    PropertyConfigurator.configure("c:\\appvendor\\resources\\config\\log4j.conf");
    ClipIDKeypad pbs = new ClipIDKeypad();

    JFrame frame = new JFrame("Playback Status");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    frame.setLayout(new FlowLayout());
    frame.add(pbs);

    frame.setSize(800, 400);
    frame.setVisible(true);
  }
}
