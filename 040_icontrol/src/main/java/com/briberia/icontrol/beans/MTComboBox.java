/*
 * Shows a labeled combo box bound to two proxy parameters. The info parameter (paramIDInfo)
 * supplies an MTChoiceInfo with the label and the choices, and the value parameter (getParamID)
 * holds the current choice as an index or a label. processAllData runs update, which rebuilds the
 * list when the info changed and then calls updateValue; processUpdate and timeout call
 * updateValue alone. A user pick snaps back to the last confirmed index in red, is sent as a SET
 * and starts a timer, and the selection only moves when updateValue reads the service value. The
 * manualChange flag keeps selections made by the code from being sent.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

public class MTComboBox extends LockableProxyProcessorImplPanel
  implements ItemListener, ValueGetSupported, MillisCountTimerClient {
  private static final Logger log = Logger.getLogger(MTComboBox.class);
  private JComboBox combo;
  private JLabel swingLabel;
  private boolean disableTextWithCombo;
  private InsetPanel outInsetPanel;
  private String description = "Name:";
  private String title = null;
  private String paramIDInfo = "COMBOINFO";
  private MTChoiceInfo theInfo;
  /**
   * False while the code changes the selection or the list, and after a SET until updateValue runs
   * again; itemStateChanged drops selections while it is false.
   */
  private boolean manualChange;
  /**
   * Combo index of the last integer value read from the service; user picks are reverted to it
   * until the service reply arrives.
   */
  private int lastIndex;

  int cellsForLabel = 1, cellsForCombo = 1;
  boolean activated = true;
  boolean framed = true;
  boolean useInset = true;
  boolean useInsetVert = false, useInsetHoriz = false;
  private boolean beanEnabled = true;

  /**
   * When true, inactive choices stay listed and are drawn red instead of being left out, so
   * displayed and service indexes are equal.
   */
  private boolean enable_disable_mode = false;

  private BeanValueChangeListener changeListener;
  private BeanConfirmationListener confirmListener;
  boolean mSendString = false;
  /**
   * Wait for a status before timeout re-reads the value; zero or negative falls back to 2000.
   */
  private int timeoutMillis = 2000;
  private boolean sendMappedValueToService = false;
  /**
   * comboToServiceMap maps a displayed combo index to the index of that choice in theInfo.choices,
   * and serviceToComboMap maps the reverse; updateGuiStringList rebuilds both, and they are only
   * read when sendMappedValueToService is set.
   */
  private Map comboToServiceMap = new HashMap();
  private Map serviceToComboMap = new HashMap();

  public void setSendMappedValueToService(boolean state) {
    sendMappedValueToService = state;
  }

  /**
   * Returns the currently selected item of the combo box as a string.
   *
   * @return the string form of the selected item, or <code>null</code> if there is
   *         no combo box or nothing is selected.
   */
  public String getStringValue() {
    if (combo != null && combo.getSelectedItem() != null) {
      return combo.getSelectedItem().toString();
    } else
      return null;
  }

  /**
   * Sets a listener asked for a confirmation message before a user selection is sent.
   *
   * @param _l an object implementing BeanConfirmationListener interface
   */
  public void setBeanConfirmationListener(BeanConfirmationListener _l) {
    confirmListener = _l;
  }


  /**
   * Not used, use {@link #getStringValue}  instead, string is needed here.
   *
   * @return -1
   */
  public int getIntValue() {
    return -1;
  }

  /**
   * Sets a listener to be informed when the current selection changes.
   *
   * @param _l an object implementing BeanValueChangeListener interface
   */
  public void setBeanValueChangeListener(BeanValueChangeListener _l) {
    changeListener = _l;
  }


  /**
   * Constructor
   */
  public MTComboBox() {
    super();
    // The value defaults to COMBOVAL; the choice list comes from paramIDInfo, COMBOINFO by
    // default.
    setInitialParamID("COMBOVAL");
    combo = new JComboBox();
    combo.setFont(MTBeanConstants.fnt10);
    combo.addItemListener(this);
    swingLabel = new JLabel(description);
    swingLabel.setFont(MTBeanConstants.fnt10);
    swingLabel.setHorizontalAlignment(JLabel.LEFT);
    // Registers this bean as a timer client; killIt unregisters it.
    MillisCountTimer.register(this, 1);
    setOpaque(false);
    initComponents();
  }

  public void setDisableTextWithCombo(boolean b) {
    disableTextWithCombo = b;
  }

  public void setFramed(boolean _framed) {
    framed = _framed;
    initComponents();
  }

  public void setUseInset(boolean use) {
    useInset = use;
    initComponents();
  }

  public void setUseInset(boolean vert, boolean horiz) {
    useInsetVert = vert;
    useInsetHoriz = horiz;
    initComponents();
  }

  private void initComponents() {
    removeAll();
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    // Framed wins over the vertical-only and horizontal-only insets, which win over the plain
    // 3-pixel inset; with every flag off the insets are zero.
    if (framed)
      outInsetPanel = new InsetPanel(15, 10, 5, 10);
    else if (useInsetVert)
      outInsetPanel = new InsetPanel(3, 0, 3, 0);
    else if (useInsetHoriz)
      outInsetPanel = new InsetPanel(0, 3, 0, 3);
    else if (useInset)
      outInsetPanel = new InsetPanel(3, 3, 3, 3);
    else
      outInsetPanel = new InsetPanel(0, 0, 0, 0);
    outInsetPanel.setLayout(new BoxLayout(outInsetPanel, BoxLayout.X_AXIS));
    outInsetPanel.setOpaque(false);
    // The combo and label are created once in the constructor, so rebuilding the layout keeps
    // their items and selection.
    add(outInsetPanel);
    JPanel contents = new JPanel();
    contents.setOpaque(false);
    outInsetPanel.add(contents);
    // updateTitle puts the border on outInsetPanel, so it must run after that panel is created.
    updateTitle();
    contents.setLayout(new BoxLayout(contents, BoxLayout.X_AXIS));
    InsetPanel insetPanel = new InsetPanel(0, 1, 0, 1);
    insetPanel.setOpaque(false);
    // One row split into cellsForLabel + cellsForCombo columns; with cellsForLabel 0 the label is
    // left out and the combo starts at column 0.
    insetPanel.setLayout(new MTGridLayout(1, cellsForLabel + cellsForCombo));
    contents.add(insetPanel);
    if (cellsForLabel != 0)
      insetPanel.add(swingLabel, new MTGridLayoutConstraint(0, 0, 1, cellsForLabel));
    insetPanel.add(combo, new MTGridLayoutConstraint(0, cellsForLabel, 1, cellsForCombo));
  }

  /**
   * Method that handles any user changes of the combos (disables responding upon any
   * incoming statuses at the same time).
   *
   * @param e event
   */
  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      try {
        if (!manualChange) {
          return;
        }
        int index = combo.getSelectedIndex();
        String item = (String) combo.getSelectedItem();
        // Clearing the flag first makes the SELECTED event fired by setComboIndex return early. It
        // stays false until updateValue runs, so further picks are dropped while a reply is
        // pending.
        manualChange = false;
        combo.setForeground(Color.red); // expressing expectancy for a status update
        // The combo returns to the last confirmed index; only the service's reply moves it to the
        // new choice.
        setComboIndex(lastIndex);
        if (confirmListener != null) {
          String[] msg = confirmListener.getConfirmationMessage(this, new Integer(index));
          // Only a two-string result asks, with msg[0] as dialog title and msg[1] as text;
          // anything else sends at once. Cancel re-reads the value, which also clears the red.
          if (msg != null && msg.length == 2) {
            if (JOptionPane.showConfirmDialog(this, msg[1], msg[0], JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
              updateValue();
              return;
            }
          }
        }
        // The pick is sent as its label, as the service index from comboToServiceMap, or as the
        // raw combo index. With A, B inactive, C and mapping on, C is combo index 1 and is sent as
        // 2.
        if (mSendString) {
          setParameter(getParamID(), "SET", item);
        } else {
          if (sendMappedValueToService) {
            Integer serviceValue = (Integer) comboToServiceMap.get(new Integer(index));
            setParameter(getParamID(), "SET", serviceValue);
          } else {
            setParameter(getParamID(), "SET", new Integer(index));
          }
        }
        // updateValue stops this count when a status arrives; otherwise timeout re-reads the
        // value.
        startTimer();
      } catch (Exception ex) {
        // The selection and colour are restored from the service before the exception is handed
        // on.
        log.error("itemStateChanged", ex);
        updateValue();
        processProxySetException(ex);
      }
    }
  }

  private void startTimer() {
    synchronized (this) {
      MillisCountTimer.startCount(this, 0,
        timeoutMillis > 0 ? timeoutMillis : 2000);
    }
  }

  public void setTimeoutMillis(int timout) {
    timeoutMillis = timout;
  }

  private synchronized void setComboIndex(int x) {
    // Indexes outside the item list, including -1, leave the selection unchanged.
    if (x < combo.getItemCount() && x >= 0) {
      combo.setSelectedIndex(x);
      combo.repaint();
    }
  }

  private synchronized void setComboIndex(String title) {
    // Selects the first item whose label equals the string; with no match the selection is
    // unchanged.
    for (int i = 0; i < combo.getItemCount(); i++) {
      if (((String) combo.getItemAt(i)).equals(title)) {
        combo.setSelectedIndex(i);
        combo.repaint();
        break;
      }
    }
  }

  private void updateTitle() {
    if (!framed)
      return;
    String t = "";
    // A blank title still installs an etched border, with empty text; other titles are padded with
    // one space on each side.
    if (title == null || title.trim().length() == 0)
      ;
    else
      t = " " + title.trim() + " ";
    outInsetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
      t, TitledBorder.LEADING, TitledBorder.TOP, MTBeanConstants.fnt10, null));
  }

  /**
   * Get description
   *
   * @return description
   */
  public String getDescription() {
    return description;
  }

  public void setElts(String[] x) {
    // Appends to the items already present; the next updateGuiStringList clears them.
    for (int i = 0; i < x.length; i++)
      combo.addItem(x[i]);
  }

  /**
   * Set description
   *
   * @param description description text
   * @throws PropertyVetoException Exception
   */
  public void setDescription(String description) throws PropertyVetoException {
    String oldDescription = this.description;
    fireVetoableChange("description", oldDescription, description);
    this.description = description;
    firePropertyChange("description", oldDescription, description);
    swingLabel.setText(description);
  }


  /**
   * Get title
   *
   * @return title
   */
  public String getTitle() {
    return title;
  }


  /**
   * Set title
   *
   * @param title Title text
   * @throws PropertyVetoException Exception
   */
  public void setTitle(String title) throws PropertyVetoException {
    String oldTitle = this.title;
    fireVetoableChange("title", oldTitle, title);
    this.title = title;
    updateTitle();
    firePropertyChange("title", oldTitle, title);
  }

  /**
   * Get paramIDInfo
   *
   * @return ParamIDInfo
   */
  public String getParamIDInfo() {
    return paramIDInfo;
  }

  /**
   * Set paramIDInfo
   *
   * @param paramIDInfo paramID string
   * @throws PropertyVetoException Exception
   */
  public void setParamIDInfo(String paramIDInfo) throws PropertyVetoException {
    String oldParamIDInfo = this.paramIDInfo;
    fireVetoableChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
    this.paramIDInfo = paramIDInfo;
    firePropertyChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
  }

  private void update() {
    if (getProxy() == null)
      return;
    try {
      // Only a parameter of type 22 is read as choice info; a missing or other parameter leaves
      // list and enablement alone, but the value is still re-read below.
      MTParameter param = (MTParameter) getProxy().getParameter(paramIDInfo);
      if (param == null)
        ;
      else if (param.getType() == 22) {
        // Enabled only if the service enables the parameter, the bean is enabled and the panel is
        // not locked.
        boolean en = param.isEnabled() && beanEnabled && !isLocked();
        combo.setEnabled(en);
        if (disableTextWithCombo)
          swingLabel.setEnabled(en);
        MTChoiceInfo tmp = (MTChoiceInfo) param.getValue();
        // A new info name replaces the label text with that name and rebuilds. With the same name
        // the list is rebuilt only if the choice count, a label or an active flag differs.
        if (theInfo == null || !theInfo.name.equals(tmp.name)) {
          description = tmp.name;
          theInfo = tmp;
          updateGuiStringList();
        } else {
          boolean equals = true;
          if (theInfo.choices.length == tmp.choices.length) {
            for (int i = 0; i < theInfo.choices.length; i++)
              if (!theInfo.choices[i].label.equals(tmp.choices[i].label) ||
                theInfo.choices[i].active != tmp.choices[i].active) {
                equals = false;
                break;
              }
          } else
            equals = false;
          if (!equals) {
            theInfo = tmp;
            updateGuiStringList();
          }
        }
      }
      updateValue();
    } catch (RemoteException ex) {
      log.warn("update - Unable to update GUI from parameter " + paramIDInfo, ex);
    }
  }

  private void updateGuiStringList() {
    // Removing and adding items fires selection events, so manualChange is held false to keep them
    // from being sent.
    manualChange = false;
    swingLabel.setText(description);
    combo.removeAllItems();
    comboToServiceMap.clear();
    serviceToComboMap.clear();
    int serviceIndex = 0, displayedIndex = 0;
    for (serviceIndex = 0; serviceIndex < theInfo.choices.length; serviceIndex++) {
      // With choices A, B inactive, C and this mode off, the combo lists A and C, with
      // comboToServiceMap {0:0, 1:2} and serviceToComboMap {0:0, 2:1}. In this mode all three are
      // listed and both maps are identities.
      if (enable_disable_mode) {
        combo.addItem(theInfo.choices[serviceIndex].label);
        createMapping(displayedIndex++, serviceIndex);
      } else {
        if (theInfo.choices[serviceIndex].active) {
          combo.addItem(theInfo.choices[serviceIndex].label);
          createMapping(displayedIndex++, serviceIndex);
        }
      }
    }
    manualChange = true;
  }

  private void createMapping(int displayedIndex, int serviceIndex) {
    Integer di = new Integer(displayedIndex);
    Integer si = new Integer(serviceIndex);
    comboToServiceMap.put(di, si);
    serviceToComboMap.put(si, di);
  }

  private void updateValue() {
    synchronized (this) {
      // A status has arrived, so the count started by startTimer is stopped.
      MillisCountTimer.stopCount(this, 0);
      // whenever we get a status update, we stop the timer
      // so that next time we click it will start again.
    }
    if (getProxy() == null)
      return;
    manualChange = false;
    try {
      MTParameter param = (MTParameter) getProxy().getParameter(getParamID());
      if (param != null && theInfo != null && theInfo.choices != null) {
        // A String value is matched by label and leaves lastIndex as it was. An Integer is a
        // service index, turned into a combo index when sendMappedValueToService is set and kept
        // as is when it has no mapping.
        if (param.getValue().getClass() == String.class) {
          String title = (String) param.getValue();
          setComboIndex(title);
        } else {
          int index = ((Integer) param.getValue()).intValue();
          if (sendMappedValueToService) {
            Integer mapped = (Integer) serviceToComboMap.get(new Integer(index));
            if (mapped != null)
              index = mapped.intValue();
          }
          // The bound is the full choice count; setComboIndex still skips indexes past the combo's
          // item count.
          if (index < theInfo.choices.length) {
            lastIndex = index;
            setComboIndex(lastIndex);
          }
        }
        // In enable/disable mode an inactive current choice is drawn red; in every other case the
        // normal text colour replaces the red set while waiting.
        if (enable_disable_mode) {
          if (theInfo.choices[lastIndex].active)
            combo.setForeground(MetalLookAndFeel.getControlTextColor());
          else
            combo.setForeground(Color.red);
        } else
          combo.setForeground(MetalLookAndFeel.getControlTextColor());
      }
    } catch (RemoteException ex) {
      log.warn("updateValue - Unable to update GUI from parameter " + getParamID());
    }
    // Set back even after a RemoteException, so user picks are accepted again.
    manualChange = true;
  }

  public void processAllData() {
    update();
  }

  /**
   * The id is not checked: any update re-reads the value and notifies the change listener with 1.
   */
  public void processUpdate(String id) {
    updateValue();
    if (changeListener != null)
      changeListener.valueChanged(this, 1);
  }

  public void setCellsForComponents(int forLabel, int forCombo) {
    cellsForLabel = forLabel;
    cellsForCombo = forCombo;
    initComponents();
  }

  /**
   * Sets maximum rows that a combo can show as items in the drop down list.
   *
   * @param max maximum number of rows
   */
  public void setMaximumRowCount(int max) {
    combo.setMaximumRowCount(max);
  }

  /**
   * Detaches the timer, the item listener and both bean listeners; isActive reports false
   * afterwards.
   */
  public void killIt() {
    MillisCountTimer.unregister(this);
    combo.removeItemListener(this);
    activated = false;
    changeListener = null;
    confirmListener = null;
  }

  public void getInitialVal() {
    updateValue();
  }

  /**
   * Runs when no status came in time; updateValue restores the selection and colour from the
   * service.
   */
  public void timeout(int idx) {
    synchronized (this) {
      getInitialVal();
    }
  }

  public boolean isActive() {
    return activated;
  }

  /**
   * Re-enabling recomputes enablement from the info parameter instead of enabling the combo
   * directly.
   */
  public void setBeanEnabled(boolean t) {
    beanEnabled = t;
    if (beanEnabled)
      processAllData();
    else
      combo.setEnabled(false);
  }

  /**
   * Ignored while the bean is disabled, so only setBeanEnabled(true) brings the combo back.
   */
  public void setEnabled(boolean enabled) {
    if (beanEnabled)
      combo.setEnabled(enabled);
  }

  /**
   * The list changes only on the next updateGuiStringList, which update runs only when the info
   * changes.
   */
  public void setEnableDisableMode() {
    enable_disable_mode = true;
    // we can not distinguish between active/inactive in a clean way,
    // so we will render them as: red foreground = inactive
    // normal control text foreground = active
    combo.setRenderer(new ComboCellRenderer());
  }

  public void setSendString(boolean sendStr) {
    mSendString = sendStr;

  }

  /**
   * Colours each row by the active flag of the choice at the same index, which lines up with the
   * list only when every choice is shown.
   */
  class ComboCellRenderer extends BasicComboBoxRenderer {
    public ComboCellRenderer() {
      super();
      setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      // Index -1, used for the closed combo's display, and indexes past the choices keep the
      // default colour.
      if (index >= 0 && theInfo != null && index < theInfo.choices.length) {
        c.setForeground(theInfo.choices[index].active ? MetalLookAndFeel.getControlTextColor() : Color.red);
      }
      return c;
    }
  }
}
