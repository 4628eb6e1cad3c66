/*
 * Builds the network settings area of a card panel as three group panes: the card's own IP
 * configuration, a streaming destination and FEC modes. Editable address fields are IPTextField
 * instances that flag typed edits, turn magenta and enable their group's Apply and Cancel buttons
 * through processTxtChanged. The process_CARD_* handlers call setText, which clears the flag and
 * remembers the value for Cancel. Apply validates only the edited fields and then sends them with
 * sendIP or setParameter. An address status of 2 shows a red label, paints the destination field
 * orange and keeps the destination Apply enabled, so it can resend the address as it stands.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;

/**
 * Panel for the IRD3811_90_3_2_3 card, adding the streaming, FEC and service-select controls to
 * the inherited layout.
 */
public class IRD3811_90_3_2_3 extends IRD3811_90_3_2 {

    private static final long serialVersionUID = 1L;

    private static Logger log = Logger.getLogger(IRD3811_90_3_2_3.class);

    /**
     * Read-only display of the port speed in use, filled by process_ETH_PORT_SPEED_STATUS.
     */
    private JLabel lblUsedEthSpeed;
    /**
     * Red status text in the streaming pane; its visibility is also read as the "status is 2" flag
     * by actionPerformed and refreshApplyDestIP.
     */
    private JLabel lblEthStatus;

   
    private JButton btnApplyNetworkSettings;
    private JButton btnCancelNetworkSettings;
    /**
     * Editable fields for the card's own address, mask and gateway; each tracks its own unsent
     * edits.
     */
    private IPTextField txtNet_IP;
    private IPTextField txtNet_GW;
    private IPTextField txtNet_MSK;

    /**
     * Destination address and port for streaming; both use IPTextField only for its edit tracking,
     * so the port field accepts any text until Apply parses it.
     */
    private IPTextField txtNet_IPDest;
    private IPTextField txtNet_PortDest;

    private JButton btnApplyNetworkSettingsDest;
    private JButton btnCancelNetworkSettingsDest;
    
    /**
     * Returns the card name used for alarm handling, as a fixed string.
     */
    protected String getAlarmCardName() {
        return "IRD3811_90_3_2_3";
    }
    
    @Override
    protected void initSpecificData() {
        // Headers of the TR290 probing table; the HTML wraps the timeout and status headers onto
        // two lines inside a header cell.
        COLUMN_TR290Probing= new String[] {"Name", "Enable", "<HTML>Timeout<BR>(msec)*</HTML>","Count", "<HTML>Status/<BR>Latch</HTML>"};
        tr290ErrorTimeoutSupported=true;
    }
    
    @Override
    protected void addDecoderParameters(JPanel pnl) {
        super.addDecoderParameters(pnl);
        // Adds the service select mode combo to the decoder parameters with no frame and no inset.
        MTComboBox cmb = (MTComboBox)insertItem(pnl,"dServiceSelectMode","dServiceSelectMode_INFO",9,5,2,5,7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(2,1);
    }
    
    @Override
    protected void buildNetworkSettingsPanel() throws Exception {
        
        // Port status and the ETH port direction combo sit at the top of pnlNetwordSettings, above
        // the three group panes.
        insertItem(pnlNetwordSettings, "dEthPortStatus2", "dEthPortStatus2_INFO", 0, 2, 3,4,1);
        
        MTComboBox cmbo = (MTComboBox)insertItem(pnlNetwordSettings, "dEthMode", "dEthMode_INFO", 0, 6, 2,3,7);     //ETH Port Direction
        cmbo.setCellsForComponents(0,1);
        cmbo.setTitle("ETH Port Direction");

        JLabel lbl;
        /*********************************
         *        IP CONFIGURATION
         **********************************/         
        JPanel pnlIPIn = createGroupPane(pnlNetwordSettings,"IP Config",30,12,3,0,9,10);
        

        // The "Current" fields show values reported by the card and are not editable;
        // refreshIPAddress fills them, while the plain fields beside them hold the values the user
        // may change.
        lbl = new JLabel("Current IP Address");  // Used IP
        lbl.setFont(MTBeanConstants.fnt10);
        usedIPAddress = new JTextField();
        usedIPAddress.setFont(MTBeanConstants.fnt10);
        usedIPAddress.setEditable(false);
        pnlIPIn.add(lbl,new MTGridLayoutConstraint(0,6,4,3));        
        pnlIPIn.add(usedIPAddress, new MTGridLayoutConstraint(0,9,4,3));

        lbl = new JLabel("IP Address");
        lbl.setFont(MTBeanConstants.fnt10);
        txtNet_IP = new IPTextField();
        pnlIPIn.add(lbl,new MTGridLayoutConstraint(0,0,4,2));        
        pnlIPIn.add(txtNet_IP, new MTGridLayoutConstraint(0,2,4,3));


        lbl = new JLabel("Mask");    // New Mask
        lbl.setFont(MTBeanConstants.fnt10);
        txtNet_MSK = new IPTextField();
        pnlIPIn.add(lbl,new MTGridLayoutConstraint(5,0,4,2));
        pnlIPIn.add(txtNet_MSK, new MTGridLayoutConstraint(5,2,4,3));

        lbl = new JLabel("Gateway");  // New GW
        lbl.setFont(MTBeanConstants.fnt10);
        txtNet_GW = new IPTextField();
        pnlIPIn.add(lbl,new MTGridLayoutConstraint(10,0,4,2));
        pnlIPIn.add(txtNet_GW, new MTGridLayoutConstraint(10,2,4,3));
        

        lbl = new JLabel("Current Mask");  // Used Mask
        lbl.setFont(MTBeanConstants.fnt10);
        usedIPMask = new JTextField();
        usedIPMask.setFont(MTBeanConstants.fnt10);
        usedIPMask.setEditable(false);
        pnlIPIn.add(lbl,new MTGridLayoutConstraint(5,6,4,3));        
        pnlIPIn.add(usedIPMask, new MTGridLayoutConstraint(5,9,4,3));
        
        lbl = new JLabel("Current Gateway");  // Used Gateway
        lbl.setFont(MTBeanConstants.fnt10);
        usedIPGateway = new JTextField();
        usedIPGateway.setFont(MTBeanConstants.fnt10);
        usedIPGateway.setEditable(false);
        pnlIPIn.add(lbl, new MTGridLayoutConstraint(10,6,4,3));
        pnlIPIn.add(usedIPGateway, new MTGridLayoutConstraint(10,9,4,3));


        // Apply and Cancel for the IP group both route back to actionPerformed on this panel.
        btnApplyNetworkSettings = new JButton("Apply"); 
        btnApplyNetworkSettings.setFont(MTBeanConstants.fnt10);
        pnlIPIn.add(btnApplyNetworkSettings, new MTGridLayoutConstraint(15,1,4,2));
        btnApplyNetworkSettings.addActionListener(this);


        btnCancelNetworkSettings = new JButton("Cancel"); 
        btnCancelNetworkSettings.setMargin(new java.awt.Insets(0,0,0,0));

        btnCancelNetworkSettings.setFont(MTBeanConstants.fnt10);
        pnlIPIn.add(btnCancelNetworkSettings, new MTGridLayoutConstraint(15,3,4,2));
        btnCancelNetworkSettings.addActionListener(this);

        // Requested port speed combo; the speed actually in use appears in lblUsedEthSpeed beside
        // it.
        cmbo=(MTComboBox)insertItem(pnlIPIn,"dEthPortSpeed","dEthPortSpeed_INFO",20,0,4,8,7);
        cmbo.setFramed(false);
        cmbo.setUseInset(false);
        cmbo.setCellsForComponents(3,5);
        
        JLabel lblUsed = new JLabel("Current Speed");
        lblUsed.setFont(MTBeanConstants.fnt10);
        pnlIPIn.add(lblUsed,new MTGridLayoutConstraint(25,0,4,3));
        lblUsedEthSpeed = new JLabel();
        lblUsedEthSpeed.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        lblUsedEthSpeed.setFont(MTBeanConstants.fnt10);
        lblUsedEthSpeed.setHorizontalAlignment(SwingConstants.CENTER);
        pnlIPIn.add(lblUsedEthSpeed,new MTGridLayoutConstraint(25,3,4,5));

        /***********************************
         *    STREAMING IP CONFIGURATION
         ***********************************/
        JPanel pnlIPOut = createGroupPane(pnlNetwordSettings,"Streaming Configuration",15,12,12,0,5,10);
        
        

        lbl = new JLabel("IP Address");
        lbl.setFont(MTBeanConstants.fnt10);
        txtNet_IPDest = new IPTextField();
        pnlIPOut.add(lbl,new MTGridLayoutConstraint(0,0,4,2));
        pnlIPOut.add(txtNet_IPDest, new MTGridLayoutConstraint(0,2,4,3));

        lbl = new JLabel("Port Number");
        lbl.setFont(MTBeanConstants.fnt10);
        txtNet_PortDest = new IPTextField();
        pnlIPOut.add(lbl,  new MTGridLayoutConstraint(5,0,4,2));
        pnlIPOut.add(txtNet_PortDest,  new MTGridLayoutConstraint(5,2,4,3));

        btnApplyNetworkSettingsDest = new JButton("Apply"); 
        btnApplyNetworkSettingsDest.setFont(MTBeanConstants.fnt10);
        pnlIPOut.add(btnApplyNetworkSettingsDest,  new MTGridLayoutConstraint(10,1,4,2));
        btnApplyNetworkSettingsDest.addActionListener(this);

        btnCancelNetworkSettingsDest = new JButton("Cancel");
        btnCancelNetworkSettingsDest.setMargin(new java.awt.Insets(0,0,0,0));
        btnCancelNetworkSettingsDest.setFont(MTBeanConstants.fnt10);
        pnlIPOut.add(btnCancelNetworkSettingsDest,  new MTGridLayoutConstraint(10,3,4,2));
        btnCancelNetworkSettingsDest.addActionListener(this);
        
        // Starts empty and, in practice, hidden until process_ETH_ADDRESS_STATUS sets its text and
        // visibility.
        lblEthStatus = new JLabel();
        lblEthStatus.setFont(MTBeanConstants.fnt14);
        pnlIPOut.add(lblEthStatus,  new MTGridLayoutConstraint(0,5,4,5));
        lblEthStatus.setHorizontalAlignment(SwingConstants.CENTER);
        lblEthStatus.setForeground(MTBeanConstants.ALARM_RED);
                
        cmbo=(MTComboBox)insertItem(pnlIPOut,"dProtocolRTP_UDP", "dProtocolRTP_UDP_INFO",5,6,4,5,7);
        cmbo.setFramed(false);
        cmbo.setUseInset(false);
        cmbo.setCellsForComponents(3,2);
        
        /**************************************
         *    FEC CONFIGURATION 
         **************************************/
            JPanel pnlFEC = createGroupPane(pnlNetwordSettings,"Forward Error Correction (FEC)",10,12,17,0,3,10);
            
            // The two FEC mode combos share the same cell split and differ only in row and
            // parameter.
            cmbo=(MTComboBox)insertItem(pnlFEC,"dFecModeD","dFecModeD_INFO",0,0,4,6,7);
            cmbo.setFramed(false);
            cmbo.setUseInset(false);
            cmbo.setCellsForComponents(5,3);
            
            cmbo=(MTComboBox)insertItem(pnlFEC,"dFecModeL","dFecModeL_INFO",5,0,4,6,7);
            cmbo.setFramed(false);
            cmbo.setUseInset(false);
            cmbo.setCellsForComponents(5,3);
    }
    
    /**
     * Uses the reported integer directly as an index into ETH_SPEED, so a value outside that
     * array's range throws.
     */
    public void process_ETH_PORT_SPEED_STATUS(Object val){
        lblUsedEthSpeed.setText(ETH_SPEED[((Integer) val).intValue()]);
    }
    
    /**
     * Status 2 shows the label, paints the destination field orange and keeps its Apply enabled.
     * Any other value hides the label and restores the look-and-feel background, or the fixed
     * color if the look and feel defines none.
     */
    public void process_ETH_ADDRESS_STATUS(Object val){
        int v = ((Integer) val).intValue();
        lblEthStatus.setText(ETH_STATUS[v]);
        lblEthStatus.setVisible(v==2);
        
        if (v==2) {
            txtNet_IPDest.setBackground(Color.ORANGE);
        } else {
            Color c = UIManager.getColor("TextField.background");
            if (c == null) c = MTBeanConstants.TEXTFIELD_BACKCOLOR;
            txtNet_IPDest.setBackground(c);            
        }
        // Label visibility has just changed, so the destination Apply state must be worked out
        // again.
        refreshApplyDestIP();
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnApplyNetworkSettings) {
            try {
            // Checks run in the order address, gateway, mask and only on edited fields. The first
            // invalid one shows a dialog and returns before anything is sent, so the group is sent
            // whole or not at all.
            if (txtNet_IP.txtChanged &&(verifyIPAddress(txtNet_IP.getText(), false)==null)) {
                JOptionPane.showMessageDialog(this, new StringBuffer().append("The IP address [").append(txtNet_IP.getText()).append("] is not valid ").toString());
                return;
            }
            if (txtNet_GW.txtChanged &&(verifyIPAddress(txtNet_GW.getText(), false)==null)) {
                JOptionPane.showMessageDialog(this, new StringBuffer().append("The Gateway address [").append(txtNet_GW.getText()).append("] is not valid ").toString());
                return;
            }
            if (txtNet_MSK.txtChanged &&(verifyIPAddress(txtNet_MSK.getText(),false)==null)) {
                JOptionPane.showMessageDialog(this, new StringBuffer().append("The Mask address [").append(txtNet_MSK.getText()).append("] is not valid ").toString());
                return;
            } 
            // Only edited fields are sent, each under its own parameter name.
            if (txtNet_IP.txtChanged)
                sendIP(txtNet_IP.getText(), "dIPAddress",false);
            if (txtNet_GW.txtChanged)
                sendIP(txtNet_GW.getText(), "dIPGateway",false);
            if (txtNet_MSK.txtChanged)
                sendIP(txtNet_MSK.getText(), "dIPMask" ,false);
            } catch (Exception ex) {
                log.error("actionPerformed", ex);
            }
            
        } else if (e.getSource() == btnCancelNetworkSettings) {
            // Cancel puts back the last value set from the card; that setText call also clears the
            // flag and updates the buttons.
            txtNet_IP.resetChange();
            txtNet_MSK.resetChange();
            txtNet_GW.resetChange();
       
        }else if (e.getSource() == btnApplyNetworkSettingsDest) {
            try {
            // While the status label shows, Apply resends the destination address as typed,
            // without validation, ignores the port, and returns.
            if (lblEthStatus.isVisible()) {
                sendIP(txtNet_IPDest.getText(), "dIPDestAddress",false);
                return;
            }
            if (txtNet_IPDest.txtChanged &&(verifyIPAddress(txtNet_IPDest.getText(), false)==null)) {
                JOptionPane.showMessageDialog(this, new StringBuffer().append("The IP address [").append(txtNet_IPDest.getText()).append("] is not valid ").toString());
                return;
            }
            
            // -1 marks "no valid port to send". A number outside 1..65535, for example 70000,
            // shows a dialog and returns before even the address is sent. Text that does not
            // parse, for example "abc", is only logged and leaves -1, so a changed address is
            // still sent while the port is skipped.
            int portNumber=-1;
            if (txtNet_PortDest.txtChanged) {
                try {
                    portNumber = Integer.parseInt(txtNet_PortDest.getText());
                    if (portNumber < 1 || portNumber >65535) {
                        JOptionPane.showMessageDialog(this, new StringBuffer().append("The Port Number [").append(txtNet_PortDest.getText()).append("] is not valid ").toString());
                        return;
                    }
                } catch (Exception ex) {
                    log.error("actionPerformed", ex);
                }
            }   
            if (txtNet_IPDest.txtChanged)
                sendIP(txtNet_IPDest.getText(), "dIPDestAddress",false);
            if (txtNet_PortDest.txtChanged && portNumber!=-1)
                setParameter("dIPDestPort", "SET",new Integer(portNumber));
            } catch (Exception ex) {
                log.error("actionPerformed", ex);
            }
            
        } else if (e.getSource() == btnCancelNetworkSettingsDest) {
            txtNet_IPDest.resetChange();
            txtNet_PortDest.resetChange();
       
        }else {
            // Events from any other source go to the superclass handler.
            super.actionPerformed(e);
        }
    }
    
    @Override
    protected void refreshIPAddress() {
        // Skipped while allDataInProgress is set.
        if (allDataInProgress) return;
         if (portStatus==0) {
            usedIPAddress.setText("0.0.0.0");
            usedIPMask.setText("0.0.0.0");
            usedIPGateway.setText("0.0.0.0");
        } else {
            // Resetting the address field from the cached txtIP also clears its change flag, so an
            // unapplied edit to the address is dropped on refresh.
            txtNet_IP.setText(txtIP);
            usedIPAddress.setText(txtIPStatus);
            usedIPMask.setText(txtIPMaskStatus);
            usedIPGateway.setText(txtIPGatewayStatus);
            
            
        }
        
    }
    
    public void process_CARD_IP_ADDR(Object val) {
        // Caches the address so that refreshIPAddress can put it back later.
        txtIP = val.toString();
        txtNet_IP.setText(txtIP);
    }
    
    public void process_CARD_IP_MASK(Object val) {
        txtNet_MSK.setText(val.toString());
    }
    
    public void process_CARD_IP_GATEWAY(Object val) {
        txtNet_GW.setText(val.toString());
    }
    
    public void process_CARD_IP_DEST_ADDR(Object val) {
        txtNet_IPDest.setText(val.toString());
    }
    
    public void process_CARD_IP_DEST_PORT(Object val) {
        txtNet_PortDest.setText(val.toString());
    }
    
    
    /**
     * Called from IPTextField on each typed key and each setText. The field is matched by identity
     * to find its group, and the group's buttons are enabled while any field in it holds an edit.
     */
    private void processTxtChanged(IPTextField txt) {
        if (txt == txtNet_IP || txt == txtNet_MSK || txt == txtNet_GW) {
            boolean en = txtNet_IP.txtChanged || txtNet_MSK.txtChanged || txtNet_GW.txtChanged;
            btnApplyNetworkSettings.setEnabled(en);
            btnCancelNetworkSettings.setEnabled(en);            
        } else if (txt == txtNet_IPDest || txt == txtNet_PortDest) {
            boolean en = txtNet_IPDest.txtChanged || txtNet_PortDest.txtChanged;
            // Destination Cancel depends only on edits, but Apply also stays enabled while the
            // status label shows, so that logic is shared with process_ETH_ADDRESS_STATUS.
            btnCancelNetworkSettingsDest.setEnabled(en);
            refreshApplyDestIP();
        }
    }
    
    private void refreshApplyDestIP() {
        boolean en = txtNet_IPDest.txtChanged || txtNet_PortDest.txtChanged ||lblEthStatus.isVisible();
        btnApplyNetworkSettingsDest.setEnabled(en);            

    }
    
   /**
    * Fixed version string reported for this panel.
    */
   public String getPanelVersion() {
        return "3.23";
    }
   
   /**
    * Text field that records whether the user typed since the last programmatic setText, and which
    * value that was, so Cancel can restore it.
    */
   private class IPTextField extends JTextField {
       private static final long serialVersionUID = 1L;

       /**
        * True after any key-typed event, even one that leaves the text unchanged. Cleared only by
        * setText.
        */
       boolean txtChanged;
       String lastVal;
       IPTextField() {
           super();
           this.setFont(MTBeanConstants.fnt10);
           // Typing marks the field as edited and colors it magenta, then asks the outer panel to
           // update the buttons of its group.
           this.addKeyListener(new KeyAdapter() {
               @Override
               public void keyTyped(KeyEvent ke) {
                   txtChanged = true;
                   setForeground(Color.magenta);
                   processTxtChanged(IPTextField.this);
               }
           });      
       }
       @Override
       public void setText(String txt) {
           // Programmatic updates treat the new text as the baseline: the flag and color are
           // cleared and the buttons refreshed before lastVal is stored for resetChange.
           super.setText(txt);
           txtChanged = false;
           setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
           processTxtChanged(this);
           lastVal = txt;
       }
           
       /**
        * Restores the last programmatic value through setText, which also clears the edit state.
        * If setText has never run, lastVal is still null.
        */
       void resetChange() {
           setText(lastVal);
       }
   }
}
