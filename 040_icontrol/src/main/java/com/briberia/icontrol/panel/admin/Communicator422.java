/*
 * A Swing admin panel that switches a remote service between online and standby and edits its
 * redundancy setup: server type, primary IP and primary serial port. A JVM system property read
 * once at class load picks one of two layouts: the full one, with server-type radios, an IP field,
 * a fixed port list and a JVM memory tab, or a solo one that lists COM ports found through
 * javax.comm. init must run first, because it stores the proxy every handler writes through and
 * registers a listener that reads parameters back. User actions go out as proxy.setParameter
 * calls, and incoming values come back through updateMode and updateRedundancyConfig, which parse
 * the same tagged string the apply methods build.
 */
package com.briberia.icontrol.panel.admin;

import com.briberia.icontrol.panel.PanelInterface;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MirandaProxy_I;
import com.briberia.icontrol.service.ServiceStateListener;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class Communicator422 extends javax.swing.JPanel implements PanelInterface {

  /**
   * Set only by init and shared by every button handler and the state listener; until init runs it
   * is null, so each setParameter call throws and the exception is caught and logged.
   */
  MTGenericAccess proxy;
  private static final Insets insets10 = new Insets(10, 10, 10, 10);
  private static final Logger log = Logger.getLogger(Communicator422.class);
  /**
   * In the solo layout this field, primaryIP, principalButton and standaloneButton are never
   * created and stay null, which is why updateMode and updateRedundancyConfig test them before
   * use.
   */
  private JRadioButton backupButton = null;
  private JRadioButton principalButton = null;
  private JTextField primaryIP = null;
  private javax.swing.JPanel graphical;
  private javax.swing.JComboBox primaryComPort;
  private javax.swing.JToggleButton online;
  /**
   * Groups the Online and Standby toggles so that selecting one deselects the other.
   */
  private javax.swing.ButtonGroup mode;
  private javax.swing.JPanel jvm_monitor;
  private javax.swing.JButton applyButton;
  private javax.swing.JLabel comments_lab;
  private javax.swing.JPanel jPanel5;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JLabel totalMemory;
  private javax.swing.JPanel configurationPanel;
  /**
   * Groups the three server-type radios; exists only in the full layout.
   */
  private javax.swing.ButtonGroup master_slave;
  private javax.swing.JPanel infoPanel;
  private javax.swing.JTabbedPane tabPane1;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel5;
  private JRadioButton standaloneButton = null;
  private javax.swing.JToggleButton standby;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel freeMemory;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JPanel cmds;
  /**
   * Static, so the choice is made once per class load and every instance built afterwards uses the
   * same layout.
   */
  private static boolean isSolo = false;

  static {
    // Boolean.getBoolean is true only when the system property exists and equals "true", ignoring
    // case; an absent or other value keeps the full layout.
    if (Boolean.getBoolean("icontrol.solo")) {
      isSolo = true;
    }
  }

  /**
   * Constructor
   */
  public Communicator422() {
    // Each layout creates only the widgets it shows, so code that runs in both modes must cope
    // with the fields the solo layout leaves null.
    if (!isSolo) {
      initComponents();
    } else {
      initSoloComponents();
    }
  }

  /**
   * Builds the full layout with three tabs: Configuration (server type, IP, port, Apply,
   * Online/Standby), JVM monitor and Info.
   */
  private void initComponents() {
    mode = new javax.swing.ButtonGroup();
    master_slave = new javax.swing.ButtonGroup();
    tabPane1 = new javax.swing.JTabbedPane();
    configurationPanel = new javax.swing.JPanel();
    graphical = new javax.swing.JPanel();
    jPanel1 = new javax.swing.JPanel();
    jPanel2 = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    primaryIP = new JTextField();
    jLabel3 = new javax.swing.JLabel();
    primaryComPort = new javax.swing.JComboBox();
    jPanel3 = new javax.swing.JPanel();
    principalButton = new javax.swing.JRadioButton();
    backupButton = new javax.swing.JRadioButton();
    standaloneButton = new JRadioButton();
    applyButton = new javax.swing.JButton();
    cmds = new javax.swing.JPanel();
    jPanel4 = new javax.swing.JPanel();
    online = new javax.swing.JToggleButton();
    standby = new javax.swing.JToggleButton();
    jPanel5 = new javax.swing.JPanel();
    jLabel5 = new javax.swing.JLabel();
    jLabel6 = new javax.swing.JLabel();
    jvm_monitor = new javax.swing.JPanel();
    freeMemory = new javax.swing.JLabel();
    totalMemory = new javax.swing.JLabel();
    comments_lab = new javax.swing.JLabel();
    infoPanel = new javax.swing.JPanel();

    setLayout(new java.awt.BorderLayout());

    configurationPanel.setLayout(new javax.swing.BoxLayout(configurationPanel, javax.swing.BoxLayout.X_AXIS));

    graphical.setLayout(new java.awt.BorderLayout(5, 5));

    graphical.setBorder(new javax.swing.border.TitledBorder("Redundancy configuration"));
    graphical.setPreferredSize(new java.awt.Dimension(240, 300));
    jPanel1.setLayout(new java.awt.BorderLayout(5, 5));

    jPanel2.setLayout(new java.awt.GridLayout(4, 2));

    jPanel2.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
    jLabel1.setText("Primary IP address: ");
    jPanel2.add(jLabel1);

    jPanel2.add(primaryIP);

    jLabel3.setText("Primary com port:");
    jPanel2.add(jLabel3);

    // The port list is fixed, and the combo is not editable, so a stored port value that is not
    // one of these strings leaves the selection unchanged when updateRedundancyConfig applies it.
    primaryComPort.addItem("???");
    primaryComPort.addItem("/dev/ttyR0");
    primaryComPort.addItem("/dev/ttyR1");
    primaryComPort.addItem("/dev/ttyR2");
    primaryComPort.addItem("/dev/ttyR3");
    primaryComPort.addItem("/dev/ttyR4");
    primaryComPort.addItem("/dev/ttyR5");
    primaryComPort.addItem("/dev/ttyR6");
    primaryComPort.addItem("/dev/ttyR7");
    primaryComPort.addItem("/dev/ttyS0");
    primaryComPort.addItem("/dev/ttyS1");
    jPanel2.add(primaryComPort);

    jPanel1.add(jPanel2, java.awt.BorderLayout.SOUTH);

    jPanel3.setLayout(new java.awt.GridLayout(3, 1, 5, 5));

    jPanel3.setBorder(new javax.swing.border.TitledBorder("Server type"));
    principalButton.setText("Primary");
    master_slave.add(principalButton);
    jPanel3.add(principalButton);
    // Choosing Primary disables the IP and port fields, matching applyAction, which sends them
    // empty for a primary server.
    principalButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        principalButtonActionPerformed(evt);
      }
    });

    backupButton.setText("Secondary");
    master_slave.add(backupButton);
    jPanel3.add(backupButton);
    backupButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        backupButtonActionPerformed(evt);
      }
    });

    // Standalone disables the target fields just as Primary does, but applyAction still sends
    // whatever they contain.
    standaloneButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent me) {
        enableTargetConfig(false);
      }
    });
    standaloneButton.setText("Standalone");
    master_slave.add(standaloneButton);
    jPanel3.add(standaloneButton);
    jPanel1.add(jPanel3, java.awt.BorderLayout.NORTH);

    graphical.add(jPanel1, java.awt.BorderLayout.CENTER);

    applyButton.setText("Apply");
    // Apply only sends the configuration string; it does not change run_mode.
    applyButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        applyAction(evt);
      }
    });

    graphical.add(applyButton, java.awt.BorderLayout.SOUTH);

    configurationPanel.add(graphical);

    cmds.setLayout(new java.awt.BorderLayout(5, 5));

    cmds.setPreferredSize(new java.awt.Dimension(220, 100));
    jPanel4.setLayout(new java.awt.GridLayout(2, 1, 0, 5));

    jPanel4.setBorder(new javax.swing.border.EmptyBorder(insets10));
    online.setText("Online");
    mode.add(online);
    online.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        onlineActionPerformed(evt);
      }
    });

    jPanel4.add(online);

    standby.setText("Standby");
    mode.add(standby);
    standby.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        standbyActionPerformed(evt);
      }
    });

    jPanel4.add(standby);

    cmds.add(jPanel4, java.awt.BorderLayout.NORTH);

    jPanel5.setPreferredSize(new java.awt.Dimension(250, 60));
    // The note is split over two labels because the panel wraps whole components, not text.
    jLabel5.setText("Note: The redundancy configuration is");
    jLabel5.setFont(new java.awt.Font("Dialog", 0, 10));
    jPanel5.add(jLabel5);

    jLabel6.setText(" only available in standby mode.");
    jLabel6.setFont(new java.awt.Font("Dialog", 0, 10));
    jPanel5.add(jLabel6);

    cmds.add(jPanel5, java.awt.BorderLayout.SOUTH);

    configurationPanel.add(cmds);

    tabPane1.addTab("Configuration", configurationPanel);

    // These labels start with placeholder text and are filled by the state listener; comments_lab
    // is set only on a full refresh.
    jvm_monitor.setLayout(new javax.swing.BoxLayout(jvm_monitor, javax.swing.BoxLayout.Y_AXIS));

    jvm_monitor.setBorder(new javax.swing.border.EmptyBorder(insets10));
    freeMemory.setText("Free memory: ");
    freeMemory.setBorder(new javax.swing.border.EmptyBorder(insets10));
    jvm_monitor.add(freeMemory);

    totalMemory.setText("Total memory:");
    totalMemory.setBorder(new javax.swing.border.EmptyBorder(insets10));
    jvm_monitor.add(totalMemory);

    comments_lab.setBorder(new javax.swing.border.EmptyBorder(insets10));
    jvm_monitor.add(comments_lab);

    tabPane1.addTab("JVM monitor", jvm_monitor);

    infoPanel.setLayout(new java.awt.BorderLayout());

    tabPane1.addTab("Info", infoPanel);

    add(tabPane1, java.awt.BorderLayout.NORTH);

  }

  /**
   * Builds the solo layout: no server-type radios, no IP field and no JVM tab. Apply is created
   * but never added, because enableRedundancyConfiguration still toggles it.
   */
  private void initSoloComponents() {
    mode = new javax.swing.ButtonGroup();
    tabPane1 = new javax.swing.JTabbedPane();
    configurationPanel = new javax.swing.JPanel();
    graphical = new javax.swing.JPanel();
    jPanel1 = new javax.swing.JPanel();
    jPanel2 = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    jLabel3 = new javax.swing.JLabel();
    primaryComPort = new javax.swing.JComboBox();
    jPanel3 = new javax.swing.JPanel();
    applyButton = new javax.swing.JButton();
    cmds = new javax.swing.JPanel();
    jPanel4 = new javax.swing.JPanel();
    online = new javax.swing.JToggleButton();
    standby = new javax.swing.JToggleButton();
    jPanel5 = new javax.swing.JPanel();
    jLabel5 = new javax.swing.JLabel();
    jLabel6 = new javax.swing.JLabel();
    jvm_monitor = new javax.swing.JPanel();
    freeMemory = new javax.swing.JLabel();
    totalMemory = new javax.swing.JLabel();
    comments_lab = new javax.swing.JLabel();
    infoPanel = new javax.swing.JPanel();

    setLayout(new java.awt.BorderLayout());

    configurationPanel.setLayout(new javax.swing.BoxLayout(configurationPanel, javax.swing.BoxLayout.X_AXIS));

    graphical.setLayout(new java.awt.BorderLayout(5, 5));

    graphical.setBorder(new javax.swing.border.TitledBorder("Serial config"));
    jPanel1.setLayout(new java.awt.BorderLayout(5, 5));

    jPanel2.setLayout(new java.awt.GridLayout(4, 2));

    jPanel2.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
    jLabel3.setText("COM port");
    jPanel2.add(jLabel3);
    // Lists the ports javax.comm reports and keeps only names starting with "COM"; if none match,
    // the combo stays empty.
    for (Enumeration comX = CommPortIdentifier.getPortIdentifiers(); comX.hasMoreElements(); ) {
      final CommPortIdentifier pident = (CommPortIdentifier) comX.nextElement();
      final String name = pident.getName();
      if (name.startsWith("COM")) {
        primaryComPort.addItem(name);
      }
    }
    // Starts disabled; enableRedundancyConfiguration(true) enables it when the service enters
    // standby.
    primaryComPort.setEnabled(false);
    jPanel2.add(primaryComPort);

    jPanel1.add(jPanel2, java.awt.BorderLayout.SOUTH);

    graphical.add(jPanel1, java.awt.BorderLayout.CENTER);

    configurationPanel.add(graphical);

    cmds.setLayout(new java.awt.BorderLayout(5, 5));

    cmds.setPreferredSize(new java.awt.Dimension(220, 100));
    jPanel4.setLayout(new java.awt.GridLayout(3, 1, 0, 5));

    jPanel4.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));
    online.setText("Online");
    mode.add(online);
    online.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        onlineActionPerformed(evt);
      }
    });

    jPanel4.add(online);

    standby.setText("Standby");
    mode.add(standby);
    standby.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        standbyActionPerformed(evt);
      }
    });

    jPanel4.add(standby);

    cmds.add(jPanel4, java.awt.BorderLayout.NORTH);

    jPanel5.setPreferredSize(new java.awt.Dimension(250, 60));
    jLabel5.setText("Note: The configuration can only be");
    jLabel5.setFont(new java.awt.Font("Dialog", 0, 10));
    jPanel5.add(jLabel5);

    jLabel6.setText(" changed in standby mode.");
    jLabel6.setFont(new java.awt.Font("Dialog", 0, 10));
    jPanel5.add(jLabel6);

    cmds.add(jPanel5, java.awt.BorderLayout.SOUTH);

    configurationPanel.add(cmds);

    tabPane1.addTab("Configuration", configurationPanel);

    infoPanel.setLayout(new java.awt.BorderLayout());

    tabPane1.addTab("Info", infoPanel);

    add(tabPane1, java.awt.BorderLayout.NORTH);

  }


  /**
   * Secondary is the only server type whose IP and port can be edited.
   */
  private void backupButtonActionPerformed(java.awt.event.ActionEvent evt) {

    enableTargetConfig(true);
  }

  private void principalButtonActionPerformed(java.awt.event.ActionEvent evt) {

    enableTargetConfig(false);
  }

  private void applyAction(java.awt.event.ActionEvent evt) {

    final StringBuffer redundancy = new StringBuffer("<redundancyConfig>");


    redundancy.append("<serverType>");
    // Primary sends empty IP and port tags whatever the fields hold.
    if (principalButton.isSelected()) {
      redundancy.append("primary</serverType>");
      redundancy.append("<primaryIP></primaryIP>");
      redundancy.append("<primaryComPort></primaryComPort>");
      redundancy.append("</redundancyConfig>");
    } else {
      if (backupButton.isSelected()) {
        redundancy.append("secondary");
      } else {
        redundancy.append("standalone");
      }
      redundancy.append("</serverType>");

      redundancy.append("<primaryIP>");
      redundancy.append(primaryIP.getText());
      redundancy.append("</primaryIP>");

      redundancy.append("<primaryComPort>");
      redundancy.append(primaryComPort.getSelectedItem());
      redundancy.append("</primaryComPort>");
      redundancy.append("</redundancyConfig>");
    }

    // Catches Throwable, so a null proxy or remote failure is logged and the panel carries on.
    try {
      proxy.setParameter("redundancyConfig", "SET", redundancy.toString());
    } catch (Throwable exc) {
      log.error("applyAction - could not set redundancyConfig", exc);
    }

  }

  /**
   * Solo counterpart of applyAction: always standalone, the loopback address and the selected COM
   * port, built in the same tag format so updateRedundancyConfig can parse it back.
   */
  private void applySoloAction() {

    String redundancy = "<redundancyConfig>";

    redundancy += "<serverType>";
    redundancy += "standalone";
    redundancy += "</serverType>";

    redundancy += "<primaryIP>";
    redundancy += "127.0.0.1";
    redundancy += "</primaryIP>";

    redundancy += "<primaryComPort>";
    redundancy += primaryComPort.getSelectedItem();
    redundancy += "</primaryComPort>";

    redundancy += "</redundancyConfig>";

    // Any failure here is dropped without logging.
    try {
      proxy.setParameter("redundancyConfig", "SET", redundancy);
    } catch (Throwable exc) {
    }
  }

  /**
   * Sets run_mode false, then unlocks the config widgets; the two steps have separate try blocks,
   * so the widgets unlock even if the remote call fails.
   */
  private void standbyActionPerformed(java.awt.event.ActionEvent evt) {

    try {
      proxy.setParameter("run_mode", "SET", false);
    } catch (Throwable exc) {
      log.error("standbyActionPerformed", exc);
    }

    try {
      enableRedundancyConfiguration(true);
    } catch (Exception exc) {
      log.error("standbyActionPerformed", exc);
    }
  }

  private void onlineActionPerformed(java.awt.event.ActionEvent evt) {

    // In solo mode the configuration is pushed before run_mode, so the selected COM port is sent
    // ahead of the switch to online.
    if (isSolo) {
      applySoloAction();
    }

    try {
      proxy.setParameter("run_mode", "SET", true);
    } catch (Throwable exc) {
      log.error("onlineActionPerformed", exc);
    }

    try {
      enableRedundancyConfiguration(false);
    } catch (Exception ex) {
      log.error("onlineActionPerformed - enableRedundancyConfiguration", ex);
    }
  }

  /**
   * Locks or unlocks every editable config widget together. In solo mode it skips the radios and
   * IP field, which are null there, but still touches applyButton and primaryComPort.
   */
  public void enableRedundancyConfiguration(boolean b) {
    applyButton.setEnabled(b);
    if (!isSolo) {
      principalButton.setEnabled(b);
      backupButton.setEnabled(b);
      standaloneButton.setEnabled(b);
      primaryIP.setEnabled(b);
    }

    primaryComPort.setEnabled(b);
  }

  /**
   * Dereferences primaryIP without a null check; every caller is reachable only in the full
   * layout, through the radio handlers or paths guarded by non-null buttons.
   */
  public void enableTargetConfig(boolean b) {
    primaryIP.setEnabled(b);
    primaryComPort.setEnabled(b);
  }

  /* (non-Javadoc)
  * @see com.briberia.icontrol.panel.PanelInterface#getPanelVersion()
  */
  public String getPanelVersion() {
    // Fixed version string reported to the host through PanelInterface.
    return "1.11";
  }

  /* (non-Javadoc)
  * @see com.briberia.icontrol.panel.PanelInterface#removeConfigPanel()
  */
  public void removeConfigPanel() {
    log.debug("removeConfigPanel");
    // Undoes the listener registration made in init; called on teardown so the proxy stops sending
    // notifications to this panel.
    try {
      ((MirandaProxy_I) proxy).removeServiceStateListener();
    } catch (Exception exc) {
      log.error("removeConfigPanel", exc);
    }
  }

  /* (non-Javadoc)
  * @see com.briberia.icontrol.panel.PanelInterface#addInfoTab(javax.swing.JPanel, java.lang.String)
  */
  public void addInfoTab(JPanel panel, String tabName) {
    // tabName is only logged; the panel goes into the single Info tab's center region, so a later
    // call takes that slot in place of the earlier panel.
    log.debug("addInfoTab - " + tabName);

    infoPanel.add(panel);
  }

  /* (non-Javadoc)
  * @see com.briberia.icontrol.panel.PanelInterface#showInfoTab()
  */
  public void showInfoTab() {
    log.debug("showInfoTab");
    // Brings the Info tab to the front; it exists in both layouts.
    tabPane1.setSelectedComponent(infoPanel);
  }

  /* (non-Javadoc)
  * @see com.briberia.icontrol.panel.PanelInterface#init(java.lang.Object)
  */
  public void init(Object _proxy) {
    // The proxy must implement both MTGenericAccess and the listener interface; a failed first
    // cast propagates to the caller, while a failure of the second is caught below.
    log.debug("init");

    proxy = ((MTGenericAccess) _proxy);

    try {
      ((MirandaProxy_I) _proxy).addServiceStateListener(new ServiceStateListener() {
        public void serviceStateChanged(Object[] objects) {
          // Ignores empty or null notifications instead of letting the casts below fail.
          if (objects == null || objects.length == 0 || objects[0] == null) {
            return;
          }

          if (objects[0] instanceof int[]) {
            int state[] = (int[]) objects[0];
            // 1000: all data received
            if (state[0] == 1000) {
              log.info("init - ALL_DATA received");

              // Each group is read in its own try, so a failure reading run_mode still lets the
              // config and memory labels refresh.
              Object parameterValue;
              try {
                parameterValue = proxy.getParameter("run_mode");
                // A null run_mode value throws when unboxed in updateMode and is caught and logged
                // here.
                updateMode((Boolean) parameterValue);
              } catch (Exception exc) {
                log.error("init.<ServiceStateListener>.serviceStateChanged", exc);
              }

              try {
                parameterValue = proxy.getParameter("redundancyConfig");
                updateRedundancyConfig((String) parameterValue);
              } catch (Exception exc) {
                log.error("init.<ServiceStateListener>.serviceStateChanged", exc);
              }

              try {
                // All three values are read before any label changes, so one failed read leaves
                // all three labels as they were.
                String tot_mem = (String) proxy.getParameter("total_memory");
                String free_mem = (String) proxy.getParameter("free_memory");
                String comments = (String) proxy.getParameter("comments");
                freeMemory.setText("Free memory: " + free_mem);
                totalMemory.setText("Total JVM memory: " + tot_mem);
                comments_lab.setText("Type: " + comments);
              } catch (Exception exc) {
                log.error("init.<ServiceStateListener>.serviceStateChanged", exc);
              }

            }
          } else {
            // Each name triggers a fresh read of that one parameter; unrecognised names are
            // skipped, and "comments" is refreshed only by the full-refresh branch.
            for (int j = 0; j < objects.length; j++) {
              String parameterName = (String) objects[j];
              Object parameterValue;

              if (parameterName.equals("run_mode")) {
                try {
                  parameterValue = proxy.getParameter("run_mode");
                  updateMode((Boolean) parameterValue);
                } catch (Exception ex) {
                  log.error("init.<ServiceStateListener>.serviceStateChanged", ex);
                }
              }

              if (parameterName.equals("redundancyConfig")) {
                try {
                  parameterValue = proxy.getParameter("redundancyConfig");
                  updateRedundancyConfig((String) parameterValue);
                } catch (Exception ex) {
                  log.error("init.<ServiceStateListener>.serviceStateChanged", ex);
                }
              }

              if (parameterName.equals("total_memory")) {
                try {
                  String tot_mem = (String) proxy.getParameter("total_memory");
                  totalMemory.setText("Total JVM memory: " + tot_mem);
                } catch (Exception ex) {
                  log.error("init.<ServiceStateListener>.serviceStateChanged", ex);
                }
              }

              if (parameterName.equals("free_memory")) {
                try {
                  String free_mem = (String) proxy.getParameter("free_memory");
                  freeMemory.setText("Free memory: " + free_mem);
                } catch (Exception ex) {
                  log.error("init.<ServiceStateListener>.serviceStateChanged", ex);
                }
              }
            }
          }
        }
      });
    } catch (Exception exc) {
      log.error("init", exc);
    }
  }

  /* (non-Javadoc)
  * @see com.briberia.icontrol.panel.PanelInterface#setPanelActive(boolean)
  */
  public void setPanelActive(boolean active) {
    // Intentionally empty apart from logging; activation does not change this panel.
    log.debug("setPanelActive - (does nothing)");
  }

  /**
   * Mirrors the service's run mode into the toggles. setSelected does not fire action events, so
   * this updates the UI without sending run_mode back to the service.
   */
  protected void updateMode(Boolean onlineStatus) {
    if (onlineStatus) {
      online.setSelected(true);
      enableRedundancyConfiguration(false);
    } else {
      // standby
      enableRedundancyConfiguration(true);
      standby.setSelected(true);
      // Null in the solo layout, where there is no server type to check.
      if (backupButton != null) {
        // if first started as secondary prior to this activation, enable fields
        if (backupButton.isSelected()) {
          enableTargetConfig(true);
        }
      }
    }
  }

  /**
   * Pulls each value from between its first open and close tag. For example, with serverType first
   * after the 18-character <redundancyConfig> tag, beginIndex is 18, the value starts at 18 + 10 +
   * 2 = 30, and "secondary" ends at 39.
   */
  protected void updateRedundancyConfig(String redundancy) {
    String primaryIP_str = "";
    String primaryComPort_str = "";
    String serverType_str = "";

    log.info("updateRedundancyConfig - " + redundancy);

    int beginIndex, endIndex;
    String dataName = "primaryIP";
    // A null string leaves every widget unchanged.
    if (redundancy == null) return;
    beginIndex = redundancy.indexOf("<" + dataName + ">");
    endIndex = redundancy.indexOf("</" + dataName + ">");
    // If either tag is missing, the value stays "" rather than failing.
    if (beginIndex != -1 && endIndex != -1) {
      primaryIP_str = redundancy.substring(beginIndex + dataName.length() + 2, endIndex);
    }

    dataName = "primaryComPort";
    beginIndex = redundancy.indexOf("<" + dataName + ">");
    endIndex = redundancy.indexOf("</" + dataName + ">");
    if (beginIndex != -1 && endIndex != -1) {
      primaryComPort_str = redundancy.substring(beginIndex + dataName.length() + 2, endIndex);
    }

    dataName = "serverType";
    beginIndex = redundancy.indexOf("<" + dataName + ">");
    endIndex = redundancy.indexOf("</" + dataName + ">");
    if (beginIndex != -1 && endIndex != -1) {
      serverType_str = redundancy.substring(beginIndex + dataName.length() + 2, endIndex);
    }

    // An empty or unrecognised type falls through to Standalone in the full layout; in solo mode
    // all three buttons are null, so no branch runs.
    if (principalButton != null && serverType_str.equals("primary")) {
      principalButton.setSelected(true);
      enableTargetConfig(false);
    } else if (backupButton != null && serverType_str.equals("secondary")) {
      backupButton.setSelected(true);
      // only apply parameters in standby
      if (standby.isSelected()) {
        enableTargetConfig(true);
      }
    } else if (standaloneButton != null) {
      standaloneButton.setSelected(true);
      enableTargetConfig(false);
    }

    // Replace "_"s by "/"s for "__dev_ttyRX"
    primaryComPort_str = primaryComPort_str.replace('_', '/');
    // In solo mode the list holds COM names, so only a value equal to one of them changes the
    // selection.
    primaryComPort.setSelectedItem(primaryComPort_str);

    // Null in the solo layout, which has no IP field to update.
    if (primaryIP != null) {
      primaryIP.setText(primaryIP_str);
    }
  }
}
