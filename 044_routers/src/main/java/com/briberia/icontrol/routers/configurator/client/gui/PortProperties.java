/*
 * Swing panel that shows and edits the serial settings of one physical router: port, speed, data
 * bits, parity, stop bits and flow control. setRouter loads the router's port Properties into six
 * combo boxes while m_doNotify is false, then enables them only if the router's general info is
 * editable. Each user selection runs markChanged, which writes all six values back into that same
 * Properties object, marks the router modified and fires MAIN_FRAME_ROUTER_CHANGED on the shared
 * PropertyChangeSupport. That same event makes the inner port model tell its listeners that the
 * port list changed.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.common.PhysicalRouter;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.SerialPort;
import com.briberia.icontrol.routers.configurator.SerialPortListModel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.commons.lang.StringUtils;

/**
 * Defines the properties related to the serial port of a physical router
 */
public class PortProperties extends JPanel {

  /**
   * Shared change support: this panel fires MAIN_FRAME_ROUTER_CHANGED on it and also listens to it
   * to refresh the port list.
   */
  private final PropertyChangeSupport m_changer;

  private final SerialPortListModel portListModel;

  /**
   * Router being edited; when null, every combo box is disabled and markChanged does nothing.
   */
  private PhysicalRouterData m_router;

  /**
   * The router's own port Properties object, edited in place by readProperties; SerialPortModel
   * reads its "port" key to build its entries.
   */
  private Properties m_properties;

  private static final String[] BAUD_RATES_VALUE = {"110", "300", "1200", "2400",
      "4800", "9600", "19200", "38400", "57600", "115200"};

  private static final String[] DATA_BITS_VALUE = {"5", "6", "7", "8"};

  /**
   * Display labels only: the selected index is used to look up PhysicalRouter.PARITY_NATIVE, so
   * this order must match that array.
   */
  private static final String[] PARITY_VALUE = {"Even", "Odd", "None", "Mark",
      "Space"};

  /**
   * Display labels only: the selected index is used to look up PhysicalRouter.FLOW_CONTROL_NATIVE,
   * so this order must match that array.
   */
  private static final String[] FLOW_CONTROL_VALUE = {"Xon/Xoff", "Hardware",
      "None"};

  /**
   * Indicates whether to notify the router data object of changes
   */
  private boolean m_doNotify = true;

  private final JLabel baudRateLabel = new JLabel();

  private final JComboBox m_baudRate = new JComboBox(BAUD_RATES_VALUE);

  private final JLabel dataBitsLabel = new JLabel();

  private final JComboBox m_dataBits = new JComboBox(DATA_BITS_VALUE);

  private final JComboBox m_parity = new JComboBox(PARITY_VALUE);

  private final JLabel parityLabel = new JLabel();

  private final JLabel stopBitsLabel = new JLabel();

  private final JComboBox m_stopBits = new JComboBox(PhysicalRouter.STOP_BITS_VALUE);

  private final JComboBox m_flowControl = new JComboBox(FLOW_CONTROL_VALUE);

  private final JLabel flowControlLabel = new JLabel();

  private final JLabel portNameLabel = new JLabel();

  private final JComboBox m_portName;

  public PortProperties(PropertyChangeSupport changer,
      SerialPortListModel portListModel) {
    this.m_changer = changer;
    this.portListModel = portListModel;
    // The model reads this panel's m_properties, so its entries follow whichever router setRouter
    // last loaded.
    final SerialPortModel portModel = new SerialPortModel(portListModel);
    m_portName = new JComboBox(portModel);
    // Shows each SerialPort by its friendly name; a null value, as when nothing is selected,
    // renders as empty text.
    m_portName.setRenderer(new DefaultListCellRenderer() {

      public Component getListCellRendererComponent(JList list, Object value,
          int index, boolean isSelected, boolean cellHasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value,
            index, isSelected, cellHasFocus);
        SerialPort port = (SerialPort) value;
        if (port != null) {
          label.setText(port.getFriendlyName());
        } else {
          label.setText("");
        }
        return label;
      }
    });
    // Refreshes the port list on every router change, including those fired by markChanged here,
    // because the extra entry for an unknown port depends on the current "port" property.
    changer.addPropertyChangeListener("MAIN_FRAME_ROUTER_CHANGED",
        new PropertyChangeListener() {

          public void propertyChange(PropertyChangeEvent evt) {
            portModel.notifyContentChanged();
          }
        });
    jbInit();
  }

  /**
   * Sets label texts, attaches markChanged to all six combo boxes and places everything in a
   * four-column grid.
   */
  private void jbInit() {
    baudRateLabel.setText("Bits per second");
    baudRateLabel.setBounds(new Rectangle(22, 72, 96, 17));
    m_baudRate.setBounds(new Rectangle(146, 70, 155, 21));
    m_baudRate.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        markChanged();
      }
    });
    dataBitsLabel.setText("Data bits");
    dataBitsLabel.setBounds(new Rectangle(22, 117, 82, 17));
    m_dataBits.setBounds(new Rectangle(146, 115, 155, 21));
    m_dataBits.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        markChanged();
      }
    });
    m_parity.setBounds(new Rectangle(146, 161, 155, 21));
    m_parity.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        markChanged();
      }
    });
    parityLabel.setText("Parity");
    parityLabel.setBounds(new Rectangle(22, 163, 41, 17));
    stopBitsLabel.setText("Stop bits");
    stopBitsLabel.setBounds(new Rectangle(22, 208, 72, 17));
    m_stopBits.setBounds(new Rectangle(146, 206, 155, 21));
    m_stopBits.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        markChanged();
      }
    });
    m_flowControl.setBounds(new Rectangle(146, 251, 155, 21));
    m_flowControl.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        markChanged();
      }
    });
    flowControlLabel.setText("Flow control");
    flowControlLabel.setBounds(new Rectangle(22, 253, 113, 17));
    portNameLabel.setText("Port name");
    portNameLabel.setBounds(new Rectangle(22, 27, 97, 17));
    m_portName.setBounds(new Rectangle(146, 25, 155, 21));
    m_portName.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        markChanged();
      }
    });
    // Column 0 holds the port, speed and data bits labels, column 1 their combo boxes, column 2
    // the parity, stop bits and flow control labels, column 3 their combo boxes.
    this.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(5, 5, 5, 5);
    c.anchor = GridBagConstraints.LINE_START;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridx = 0;
    c.gridy = 0;
    this.add(portNameLabel, c);
    c.gridy++;
    this.add(baudRateLabel, c);
    c.gridy++;
    this.add(dataBitsLabel, c);
    c.gridx++;
    c.gridy = 0;
    this.add(m_portName, c);
    c.gridy++;
    this.add(m_baudRate, c);
    c.gridy++;
    this.add(m_dataBits, c);
    // The wider left inset separates the second label column from the first pair of columns.
    c.insets = new Insets(5, 30, 5, 5);
    c.gridx++;
    c.gridy = 0;
    this.add(parityLabel, c);
    c.gridy++;
    this.add(stopBitsLabel, c);
    c.gridy++;
    this.add(flowControlLabel, c);
    c.insets = new Insets(5, 5, 5, 5);
    c.gridx++;
    c.gridy = 0;
    this.add(m_parity, c);
    c.gridy++;
    this.add(m_stopBits, c);
    c.gridy++;
    this.add(m_flowControl, c);
  }

  /**
   * Case-insensitive linear search returning the first matching index, or -1 for a null value or
   * no match; for example {"5","6","7","8"} and "7" gives 2.
   */
  private static final int findValue(String[] array, String value) {
    if (value == null) {
      return -1;
    }
    for (int i = 0; i < array.length; i++) {
      if (array[i].equalsIgnoreCase(value)) {
        return i;
      }
    }
    return -1;
  }

  public void setRouter(PhysicalRouterData router) {
    m_router = router;
    boolean enabled;
    if (m_router != null) {
      setProperties(m_router.getPortProperties());
      enabled = m_router.isGeneralInfoEditable();
    } else {
      // With no properties, SerialPortModel reports zero entries, so the port combo box shows an
      // empty list.
      m_properties = null;
      enabled = false;
    }
    m_baudRate.setEnabled(enabled);
    m_dataBits.setEnabled(enabled);
    m_parity.setEnabled(enabled);
    m_flowControl.setEnabled(enabled);
    m_stopBits.setEnabled(enabled);
    m_portName.setEnabled(enabled);
  }

  private void setProperties(Properties props) {
    // Programmatic selections below fire action events; with notification off, markChanged ignores
    // them, so loading never writes back or marks the router modified. The flag is restored at the
    // end.
    m_doNotify = false;
    m_properties = props;
    String value = props.getProperty("speed");
    m_baudRate.setSelectedItem(value);
    value = props.getProperty("data bits");
    m_dataBits.setSelectedItem(value);
    value = props.getProperty("flow control");
    // The stored native value is mapped to its index in the native array, and that index selects
    // the matching display label; on -1 the previous selection stays.
    int i = findValue(PhysicalRouter.FLOW_CONTROL_NATIVE, value);
    if (i >= 0) {
      m_flowControl.setSelectedIndex(i);
    }
    value = props.getProperty("stop bits");
    m_stopBits.setSelectedItem(value);
    value = props.getProperty("parity");
    i = findValue(PhysicalRouter.PARITY_NATIVE, value);
    if (i >= 0) {
      m_parity.setSelectedIndex(i);
    }
    value = props.getProperty("port");
    SerialPort port;
    // A missing or empty port falls back to the list's default port; otherwise the port is looked
    // up by its ID.
    if (StringUtils.isEmpty(value)) {
      port = portListModel.getDefaultPort();
    } else {
      port = portListModel.getPort(value);
    }
    m_portName.setSelectedItem(port);
    m_doNotify = true;
  }

  /**
   * Copies the current selections into props; flow control and parity are converted back to native
   * values through the shared index with the display arrays.
   */
  private void readProperties(Properties props) {
    String value = (String) m_baudRate.getSelectedItem();
    props.setProperty("speed", value);
    value = (String) m_dataBits.getSelectedItem();
    props.setProperty("data bits", value);
    int i = m_flowControl.getSelectedIndex();
    props.setProperty("flow control", PhysicalRouter.FLOW_CONTROL_NATIVE[i]);
    value = (String) m_stopBits.getSelectedItem();
    props.setProperty("stop bits", value);
    i = m_parity.getSelectedIndex();
    props.setProperty("parity", PhysicalRouter.PARITY_NATIVE[i]);
    // With no port selected, any existing "port" entry is left unchanged.
    if (m_portName.getSelectedItem() != null) {
      props.setProperty("port",
          ((SerialPort) m_portName.getSelectedItem()).getID());
    }
  }

  /**
   * Writes back and notifies only for user edits while a router is loaded.
   */
  private void markChanged() {
    if (m_doNotify) {
      if (m_router != null) {
        readProperties(m_properties);
        m_router.setModified(true);
        // The old value is null, so PropertyChangeSupport does not suppress the event as
        // unchanged.
        m_changer.firePropertyChange("MAIN_FRAME_ROUTER_CHANGED", null,
            m_router);
      }
    }
  }

  /**
   * Combo box model over the shared port list that puts the router's stored port first when the
   * list does not contain it, so an unknown port still shows and can stay selected.
   */
  private class SerialPortModel implements ComboBoxModel {

    private final List listeners = new ArrayList();

    private final SerialPortListModel portList;

    private Object selectedItem;

    private SerialPortModel(SerialPortListModel portList) {
      this.portList = portList;
    }

    /**
     * For example, with three known ports and a stored ID not among them, the size is 4; with no
     * properties loaded it is 0.
     */
    public int getSize() {
      if (m_properties == null) {
        return 0;
      }
      String currentPortID = m_properties.getProperty("port");
      if (!StringUtils.isEmpty(currentPortID) && !portList.contains(currentPortID)) {
        return portList.getSize() + 1;
      }
      return portList.getSize();
    }

    /**
     * When the extra entry exists, index 0 is the stored port and later indices shift down by one,
     * so index 2 returns the list's element 1.
     */
    public Object getElementAt(int index) {
      String currentPortID = m_properties.getProperty("port");
      if (!StringUtils.isEmpty(currentPortID) && !portList.contains(currentPortID)) {
        if (index == 0) {
          return portList.getPort(currentPortID);
        }
        index--;
      }
      return portList.getElementAt(index);
    }

    public Object getSelectedItem() {
      return selectedItem;
    }

    /**
     * Only stores the selection; listeners are not notified here.
     */
    public void setSelectedItem(Object anItem) {
      selectedItem = anItem;
    }

    /**
     * The event is created only if at least one listener exists, and that one instance is shared
     * by all listeners.
     */
    private void notifyContentChanged() {
      ListDataEvent e = null;
      for (int x = 0; x < listeners.size(); x++) {
        if (e == null) {
          e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1);
        }
        ListDataListener l = (ListDataListener) listeners.get(x);
        l.contentsChanged(e);
      }
    }

    public void addListDataListener(ListDataListener l) {
      listeners.add(l);
    }

    public void removeListDataListener(ListDataListener l) {
      listeners.remove(l);
    }
  }
}
