/*
 * A check box and text label bound to a remote integer parameter, where 1 means checked and
 * anything else means unchecked. A user click goes to itemStateChanged, which reverts the box to
 * the last known value, optionally asks for confirmation, sends 1 or 0 with "SET", turns the label
 * red and starts a 2000 count. Either processUpdate or timeout then calls updateValue, which stops
 * the count, sets the box from the server value and restores the text color. The manualChange flag
 * separates user changes from the box changes that the code makes itself. processAllData reads a
 * type 22 info parameter for the name and enabled state. The layout can be framed with a titled
 * border or unframed, and setFramed rebuilds it.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

public class MTCheckBox
extends LockableProxyProcessorImplPanel
implements ItemListener, ValueGetSupported, MillisCountTimerClient {
  private static final Logger log = Logger.getLogger(MTCheckBox.class);

  /**
   * When null, initComponents uses default insets: (15,5,5,5) when framed and (0,5,0,0) when
   * unframed.
   */
  private Insets insets = null;

  /**
   * Returns the last value read by updateValue, not the box's current state; it is 0 before the
   * first read.
   */
  public int getIntValue() {
    return lastVal.intValue();
  }


  /**
   * Always null; this bean only has an integer value.
   */
  public String getStringValue() {
    return null;
  }

  /**
   * The listener is called from processUpdate only when an update actually flips the box.
   */
  public void setBeanValueChangeListener(BeanValueChangeListener _l) {
    changeListener = _l;
  }
  public JCheckBox getCheckBox() {
      return check;
  }

    public MTCheckBox() {
        super();
        setInitialParamID("CHECKVAL");
        check = new MyJCheckBox();
        txt = new JLabel("Name");
        txt.setFont(MTBeanConstants.fnt10);

        check.setPreferredSize(new Dimension(20, 32));
        check.setMaximumSize(new Dimension(20, 32));
        check.setMinimumSize(new Dimension(20, 32));
        check.addItemListener(this);
        // Clicks on the label are forwarded to txtClick, which toggles only when the click falls
        // on the text.
        txt.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                txtClick(me.getPoint());
            }
        });


        // killIt undoes this registration.
        MillisCountTimer.register(this, 1);
        // check and txt must exist first, because initComponents adds them to the layout.
        initComponents();
    }


    /**
     * This needs the panels built by initComponents; the label's opacity is left unchanged.
     */
    public void setCheckOpaque(boolean b) {

        super.setOpaque(b);
        check.setOpaque(b);
        outInsetPanel.setOpaque(b);
        contents.setOpaque(b);

    }
  public void setBeanConfirmationListener(BeanConfirmationListener confirmListener) {
    this.confirmListener = confirmListener;
  }

  private void initComponents() {
    // Clearing the panel lets setFramed call this again, building new inner panels around the same
    // check box and label.
    removeAll();
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    // Insets passed to setFramed replace the defaults in both framed and unframed mode.
    if (isFramed) {
      if (insets != null) {
        outInsetPanel = new InsetPanel(insets);
      }
      else {
        outInsetPanel = new InsetPanel(15, 5, 5, 5);
      }
    }
    else {
      if (insets != null) {
        outInsetPanel = new InsetPanel(insets);
      }
      else {
        outInsetPanel = new InsetPanel(0, 5, 0, 0);
      }
    }

    outInsetPanel.setLayout(new BoxLayout(outInsetPanel, BoxLayout.X_AXIS));

    add(outInsetPanel);

    contents = new JPanel();
    outInsetPanel.add(contents);
    contents.setLayout(new BorderLayout());
    contents.setMaximumSize(new Dimension(1000, 32));
    contents.add(check, BorderLayout.WEST);
    contents.add(txt, BorderLayout.CENTER);


    updateTitle();

    checkPermissionAndLock();
  }

    public void setTextVisible(boolean b) {
        txt.setVisible(b);
    }

    private void updateTitle() {
        // Unframed layouts get no titled border from this method.
        if (!isFramed) {
            return;
        }

        String t = "";
        // A null or blank title gives an empty caption; otherwise it is trimmed and padded, so "
        // Pump " becomes " Pump ".
        if ((title != null) && (title.trim().length() != 0)) {
            t = " " + title.trim() + " ";
        }
        outInsetPanel.setBorder(BorderFactory.createTitledBorder(
                                        BorderFactory.createEtchedBorder(), t,
                                        TitledBorder.LEADING,
                                        TitledBorder.TOP, MTBeanConstants.fnt10,
                                        null));
    }


  public void itemStateChanged(ItemEvent evt) {

    try {
      // manualChange is false while code changes the box, so those events are not sent. It starts
      // false, so clicks before the first updateValue are not sent.
      if (!manualChange) {
          return;
      }
      // Captures the state the user asked for before it is reverted below; the box keeps the old
      // state until the server value comes back through updateValue.
      boolean b = isSelected();


      // temporary lock the event for the setSelected
      manualChange = false;
      // reset old value
      setSelected(lastVal.intValue() == 1);

      if (confirmListener != null) {
        String[] msg =
            confirmListener.getConfirmationMessage(this, ( (b) ? ONE : ZERO));
        if ( (msg != null) && (msg.length == 2)) {
          if (JOptionPane.showConfirmDialog(this, msg[1], msg[0],
                                            JOptionPane.OK_CANCEL_OPTION) !=
              JOptionPane.OK_OPTION) {
            // updateValue also sets manualChange back to true, which would otherwise stay false
            // after cancelling.
            updateValue();
            return;
          }
        }
      }

      // temporary release the event for the setSelected
      manualChange = true;
      // The red text marks a pending set until updateValue restores the normal control text color.
      txt.setForeground(Color.RED);
      setParameter(getParamID(), "SET", (b) ? ONE : ZERO);

      synchronized (this) {
        // updateValue stops this same count 0; otherwise timeout rereads the value.
        MillisCountTimer.startCount(this, 0, 2000);
      }
    }
    catch (Exception ex) {
      // If the exception comes before manualChange is set back to true, clicks are not sent until
      // the next updateValue.
      log.error("itemStateChanged", ex);
      processProxySetException(ex);
    }
  }


  public boolean isSelected() {
    return check.isSelected();
  }


  /**
   * JCheckBox fires an item event when the state changes, so calling this while manualChange is
   * true sends a SET like a user click.
   */
  public void setSelected(boolean selected) {
    check.setSelected(selected);
  }

  public String getText() {
      return txt.getText();
  }


  public String getDescription() {
    return description;
  }


  /**
   * While fromInside is true, updateAllData later replaces both the description and the label text
   * with the info name.
   */
  public void setDescription(String description) throws PropertyVetoException {
    String oldDescription = this.description;
    fireVetoableChange("description", oldDescription, description);

    this.description = description;
    firePropertyChange("description", oldDescription, description);

    txt.setText(description);
  }


  public String getParamIDInfo() {
    return paramIDInfo;
  }


  public void setParamIDInfo(String paramIDInfo) throws PropertyVetoException {
    String oldParamIDInfo = this.paramIDInfo;
    fireVetoableChange("paramIDInfo", oldParamIDInfo, paramIDInfo);

    this.paramIDInfo = paramIDInfo;
    firePropertyChange("paramIDInfo", oldParamIDInfo, paramIDInfo);

  }


  public String getTitle() {
    return title;
  }


  /**
   * The border is redrawn at once, before listeners hear of the change.
   */
  public void setTitle(String title) throws PropertyVetoException {
    String oldTitle = this.title;
    fireVetoableChange("title", oldTitle, title);

    this.title = title;
    updateTitle();
    firePropertyChange("title", oldTitle, title);
  }


  public boolean isFramed() {
    return isFramed;
  }


  /**
   * Rebuilds the layout using whatever insets are already stored.
   */
  public void setFramed(boolean isFramed) throws PropertyVetoException {
    boolean oldIsFramed = this.isFramed;
    fireVetoableChange("isFramed", oldIsFramed, isFramed);

    this.isFramed = isFramed;
    firePropertyChange("isFramed", Boolean.valueOf(oldIsFramed), Boolean.valueOf(isFramed));
    initComponents();
  }


  /**
   * These overloads always pass false, so they give unframed layouts; for example, size 4 gives
   * Insets(4,4,4,4).
   */
  public void setFramed(Insets insets) throws PropertyVetoException {
    setFramed(false, insets);
  }


  public void setFramed(boolean isFramed, int size) throws PropertyVetoException {
    setFramed(false, new Insets(size, size, size, size));
  }


  /**
   * horiz sets left and right and vert sets top and bottom; for example, 5 and 2 give
   * Insets(2,5,2,5).
   */
  public void setFramed(Insets insets, int horiz, int vert) throws PropertyVetoException {
    setFramed(false, new Insets(vert, horiz, vert, horiz));
  }


  /**
   * Unlike setFramed(boolean), this fires no veto or property events.
   */
  public void setFramed(boolean isFramed, Insets insets) throws PropertyVetoException {
    this.isFramed = isFramed;
    this.insets = insets;
    initComponents();
  }


   private void updateValue() {
       synchronized (this) {
           // Stopping the count first means a timeout from an earlier set does not read again
           // after this read.
           MillisCountTimer.stopCount(this, 0);
       }
       // This returns before manualChange is touched, so the flag keeps its old value.
       if (getProxy() == null) {
           return;
       }
       // Clearing manualChange keeps check.setSelected below from sending a SET.
       manualChange = false;
       try {
           MTParameter param = (MTParameter) getProxy().getParameter(getParamID());
           // A missing value or one that is not type 1 leaves lastVal and the box unchanged, but
           // the text color is still restored.
           if ( (param != null) && (param.getType() == 1)) {
               lastVal = (Integer) param.getValue();
               check.setSelected(lastVal.intValue() == 1);
           }
           txt.setForeground(MetalLookAndFeel.getControlTextColor());
       } catch (RemoteException ex) {
       }
       // This runs after the catch, so the flag is restored even when the read fails.
       manualChange = true;
   }


  private void updateAllData() {
      if (getProxy() == null) {
          return;
      }
      try {

          MTParameter param = (MTParameter) getProxy().getParameter(paramIDInfo);
          if ( (param != null) && (param.getType() == 22)) {
              MTParamInfo info = (MTParamInfo) param.getValue();
              description = info.name;

              // fromInside is false after setLabel, which keeps the custom text.
              if (fromInside) {
                  txt.setText(description);
              }

              // Controls are enabled only when the parameter is enabled, the bean is enabled and
              // the bean is not locked.
              check.setEnabled(param.isEnabled() && beanEnabled && !isLocked());
              txt.setEnabled(param.isEnabled() && beanEnabled && !isLocked());
          }
          // The value is reread even when the info is missing or is not type 22.
          updateValue();
      } catch (RemoteException ex) {
          System.err.println(ex);
      }
  }


  public void processAllData() {
    updateAllData();
  }


  /**
   * Comparing the selection before and after the read means the listener only hears about real
   * flips, always with index 0.
   */
  public void processUpdate(String id) {
      boolean b1 = check.isSelected();
    updateValue();
      boolean b2 = check.isSelected();
      if (changeListener != null && b1 != b2) {
          changeListener.valueChanged(this, 0);
      }

  }


  /**
   * killIt sets this to false and isActive reports it.
   */
  boolean activated = true;
  private MyJCheckBox check;
  private JLabel txt;
  private InsetPanel outInsetPanel;
  private JPanel contents;
  private String description;

  /**
   * After removing the item listener, clicks no longer reach itemStateChanged, so nothing is sent.
   */
  public void killIt() {
      MillisCountTimer.unregister(this);
    check.removeItemListener(this);

    activated = false;
    changeListener = null;
    confirmListener = null;
  }


  public void getInitialVal() {
    updateValue();
  }


  public boolean isActive() {
    return activated;
  }


    /**
     * Clearing fromInside stops updateAllData from overwriting this text.
     */
    public void setLabel(String s) {
        fromInside = false;
        txt.setText(s);
    }

  private String paramIDInfo = "CHECKINFO";
  /**
   * Defaults to false until the first updateValue.
   */
  private boolean manualChange;
  /**
   * Holds 0 until a type 1 value is read.
   */
  private Integer lastVal = ZERO;
  private String title = null;
  private boolean isFramed = true;
  private final static Integer ONE = new Integer(1);
  private final static Integer ZERO = new Integer(0);
  private boolean fromInside = true;
  private boolean beanEnabled = true;

  private BeanValueChangeListener changeListener;

  private BeanConfirmationListener confirmListener;


    /**
     * The index is ignored; any timeout rereads the value.
     */
    public void timeout(int idx) {
        synchronized (this) {
            getInitialVal();
        }
    }


/**
 * Re-enabling rereads all data, so the lock and parameter state apply again; disabling greys out
 * both controls.
 */
public void setBeanEnabled(boolean t) {
    beanEnabled = t;
    if (beanEnabled) {
        processAllData();
    }
    else {
        check.setEnabled(false);
        txt.setEnabled(false);
    }

  }

  /**
   * Measures the label text with the panel's graphics and toggles only when the click x is within
   * the text width plus 3 pixels. For example, with text 40 pixels wide, x=42 toggles and x=44
   * does not.
   */
  private void txtClick(Point p) {
      String str = txt.getText();
      Graphics2D g =(Graphics2D) getGraphics();
      FontRenderContext frc = g.getFontRenderContext();
      TextLayout layout = new TextLayout(str, txt.getFont(), frc);
      if (layout.getBounds().getWidth() + 3 >= p.x) {
          // doClick produces the same item event as a real click, so confirmation and sending
          // apply.
          check.doCheckBoxClick();
      }
  }

  /**
   * Lets txtClick trigger a full click on the box from inside this class.
   */
  class MyJCheckBox extends JCheckBox {

      void doCheckBoxClick() {
          doClick();
      }
  }

}
