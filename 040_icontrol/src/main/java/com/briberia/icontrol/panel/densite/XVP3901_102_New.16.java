package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.plaf.metal.MetalLabelUI;

/**
 * The panel registers itself as the listener for its own buttons and checkboxes, so their events
 * come back through this class's listener methods.
 */
public class XVP3901_102_New extends MultiMenuCollapsablePanel2
implements XVP1801_0073Interface, XVP3901_0102Interface, ActionListener,
OptionPanelListener, AudioScaleControlParent, DoubleRangeControlledListener,
BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionPanelSMPTE.Listener, ItemListener, ChangeListener,
PresetNameDialog.PresetNameDialogParent {
    public static final String[] TH_GRP;
    private JButton btnProfiles; 
    private int activeThCount;
    private int activeThIndex;
    private int[] thChkVal;
    private JLabel lblInFormat_HD;
    private JLabel lblInFormat_SD;
    private JLabel lblCurrentPreset;
    private JLabel[] lblUserPresets;
    private int model;
    private JCheckBox chkFactoryParameters;
    private JCheckBox chkFactoryAlarms;
    private JButton btnFactory;
    private JButton btnLoadUser;
    private JButton btnSaveUser;
    private MTQueue playerStateQueue;
    private boolean running;
    protected String[] presetLabels;
    private int currentPreset;
    private int selectedInputFormat; 
    private String lblInFormat_HD_Val;
    private JButton btnPresetEdit;
    
    /**
     *	PRESETS layout    
     *
     */
    private void setupPresetsPanel() throws Exception {
        AccessButton ab = insertButton(16, "Factory / Presets", null);    
        JPanel presetsPanel = ab.panels[0];
        presetsPanel.setLayout(new MTGridLayout(45,10));
        
        // Grid sizes and positions here are in cells of the 45x10 presets layout: Factory takes
        // rows 1-3, User Presets rows 4-9, and the GPI pane spans rows 18-35.
        JPanel frameFactory = createGroupPane(presetsPanel, "Factory", 3, 10, 1, 0, 9, 4);
        JPanel framePresets = createGroupPane(presetsPanel, "User Presets", 6, 10, 1, 4, 9, 6);
        JPanel frameGPIConfig = createGroupPane(presetsPanel, "GPI", 70, 36, 18, 0, 18, 10);
        // The custom UI draws the separator lines between the GPI header, state, activation and
        // release areas.
        frameGPIConfig.setUI(new GPIPanelUI());

        // factory panel: select components to load
        chkFactoryParameters = new JCheckBox("Card Parameters");
        chkFactoryParameters.setFont(MTBeanConstants.fnt10);
        frameFactory.add(chkFactoryParameters, new MTGridLayoutConstraint(0,0,1,10));
        chkFactoryParameters.addItemListener(this);
        chkFactoryAlarms = new JCheckBox("Card Alarms");
        chkFactoryAlarms.setFont(MTBeanConstants.fnt10);
        frameFactory.add(chkFactoryAlarms, new MTGridLayoutConstraint(1,0,1,10));
        chkFactoryAlarms.addItemListener(this);
        btnFactory = new JButton("Load Factory...");
        btnFactory.setFont(MTBeanConstants.fnt10);
        frameFactory.add(btnFactory, new MTGridLayoutConstraint(2,1,1,8));
        btnFactory.addActionListener(this);

        insertUserDefaults(presetsPanel, 10, 0, 6, 4, "XVP3901_102_2");
        insertItem(presetsPanel, "dGpiConfig", "dGpiConfig_INFO", 10, 4, 6, 6, 4);
        
        // GPI panel: several checkboxes needed along with header labels
        
        // columns for GPI pane headers
        JLabel lbl = new JLabel("# State");
        lbl.setHorizontalAlignment(JLabel.LEFT );
        lbl.setFont(MTBeanConstants.fnt10);
        frameGPIConfig.add(lbl, new MTGridLayoutConstraint(0,0,10,4));
        for(int i=1;i<=6;i++) {
            lbl = new JLabel(String.valueOf(i));
            lbl.setFont(MTBeanConstants.fnt10);
            lbl.setHorizontalAlignment(JLabel.LEFT );
            lbl.setOpaque(false);
            frameGPIConfig.add(lbl, new MTGridLayoutConstraint(i*10,0,10,1));
        }
        
        lbl = new JLabel ("Action on Activation, Load...");
        lbl.setFont(MTBeanConstants.fnt10);
        frameGPIConfig.add (lbl, new MTGridLayoutConstraint(0,4,10,14));
        
        // rows (first one)  for GPI activation pane
        MTCheckBox chk = (MTCheckBox)(Object)insertItem(frameGPIConfig, "dGpiConfigUser1", "dGpiConfigUser1_INFO", 10, 3, 10, 6, 2);
        chk.setFramed(false);
        chk.setCheckOpaque(false);
        chk = (MTCheckBox)(Object)insertItem(frameGPIConfig, "dGpiConfigUser2", "dGpiConfigUser2_INFO", 20, 3, 10, 6, 2);
        chk.setFramed(false);
        chk.setCheckOpaque(false);
        chk = (MTCheckBox)(Object)insertItem(frameGPIConfig, "dGpiConfigUser3", "dGpiConfigUser3_INFO", 30, 3, 10, 6, 2);
        chk.setFramed(false);
        chk.setCheckOpaque(false);
        chk = (MTCheckBox)(Object)insertItem(frameGPIConfig, "dGpiConfigUser4", "dGpiConfigUser4_INFO", 40, 3, 9, 6, 2);
        chk.setFramed(false);
        chk.setCheckOpaque(false);
        chk = (MTCheckBox)(Object)insertItem(frameGPIConfig, "dGpiConfigIn1", "dGpiConfigIn1_INFO", 50, 3, 10, 10, 2);
        chk.setFramed(false);
        chk.setCheckOpaque(false);
        chk = (MTCheckBox)(Object)insertItem(frameGPIConfig, "dGpiConfigIn2", "dGpiConfigIn2_INFO", 60, 3, 10, 10, 2);
        chk.setFramed(false);
        chk.setCheckOpaque(false);
        
        // user presets labels for GPI activations
        lblUserPresets = new JLabel[5];
        // Indices 0-3 sit beside the User1-User4 activation rows (rows 10, 20, 30, 40). Index 4 is
        // created further down for the release column, so the array must hold five entries.
        for(int i=0;i<4;i++) {
            lblUserPresets[i] = new JLabel();
            lblUserPresets[i].setFont(MTBeanConstants.fnt10);
            lblUserPresets[i].setOpaque(false);
            frameGPIConfig.add(lblUserPresets[i], new MTGridLayoutConstraint(10*(i+1),9,10,11));
        }
        
        lbl = new JLabel ("Action on Release, Load...");
        lbl.setFont(MTBeanConstants.fnt10);
        frameGPIConfig.add (lbl, new MTGridLayoutConstraint(0,20,10,14));
        
        // rows (second part) for GPI activation pane
        chk = (MTCheckBox)(Object)insertItem(frameGPIConfig, "dGpiConfigUser5", "dGpiConfigUser5_INFO", 10, 19, 10, 6, 2);
        chk.setFramed(false);
        chk.setCheckOpaque(false);
        lblUserPresets[4] = new JLabel();
        lblUserPresets[4].setFont(MTBeanConstants.fnt10);
        frameGPIConfig.add(lblUserPresets[4], new MTGridLayoutConstraint(10,25,10,11));
        
        chk = (MTCheckBox)(Object)insertItem(frameGPIConfig, "dGpiConfigIn2_2", "dGpiConfigIn2_2_INFO", 50, 19, 10, 10, 2);
        chk.setFramed(false);
        chk.setCheckOpaque(false);
        
        // leds for GPI states
        MTOneImageStatus imItem = (MTOneImageStatus)(Object)insertItem(frameGPIConfig, "dGpiStatusUser1", "dGpiStatusUser1_INFO", 10, 1, 10, 2, 0);
        imItem.setShowImageOnly(true);
        imItem = (MTOneImageStatus)(Object)insertItem(frameGPIConfig, "dGpiStatusUser2", "dGpiStatusUser2_INFO", 20, 1, 10, 2, 0);
        imItem.setShowImageOnly(true);
        imItem = (MTOneImageStatus)(Object)insertItem(frameGPIConfig, "dGpiStatusUser3", "dGpiStatusUser3_INFO", 30, 1, 10, 2, 0);
        imItem.setShowImageOnly(true);
        imItem = (MTOneImageStatus)(Object)insertItem(frameGPIConfig, "dGpiStatusUser4", "dGpiStatusUser4_INFO", 40, 1, 9, 2, 0);
        imItem.setShowImageOnly(true);
        imItem = (MTOneImageStatus)(Object)insertItem(frameGPIConfig, "dGpiStatusIn1", "dGpiStatusIn1_INFO", 50, 1, 10, 2, 0);
        imItem.setShowImageOnly(true);
        imItem = (MTOneImageStatus)(Object)insertItem(frameGPIConfig, "dGpiStatusIn2", "dGpiStatusIn2_INFO", 60, 1, 10, 2, 0);
        imItem.setShowImageOnly(true);
        
        // user panel: save user file
        MTComboBox cmbUserConfig = (MTComboBox)insertItem(framePresets, "dUserMode", "dUserMode_INFO", 1, 0, 2, 10, 7);
        cmbUserConfig.setUseInset(false);
        cmbUserConfig.setFramed(false);
        // Shrinks the combo to its value cell only, so it fits the two-column slot next to the
        // Load/Save buttons.
        cmbUserConfig.setCellsForComponents(0, 1);
        
        btnLoadUser = new JButton("Load...");
        btnLoadUser.setFont(MTBeanConstants.fnt10);
        framePresets.add(btnLoadUser,new MTGridLayoutConstraint(4,0,2,5));
        btnLoadUser.addActionListener(this);
        btnSaveUser = new JButton("Save...");
        btnSaveUser.setFont(MTBeanConstants.fnt10);
        framePresets.add(btnSaveUser,new MTGridLayoutConstraint(4,5,2,5));
        btnSaveUser.addActionListener(this);
        
        btnProfiles = new JButton("Profiles...");
        btnProfiles.setFont(MTBeanConstants.fnt10);
        btnProfiles.addActionListener(this);
        presetsPanel.add(btnProfiles, new MTGridLayoutConstraint(37,3,2,4));
        
        btnPresetEdit = new JButton("Edit Presets Label...");
        btnPresetEdit.setFont(MTBeanConstants.fnt10);
        btnPresetEdit.addActionListener(this);
        presetsPanel.add(btnPresetEdit, new MTGridLayoutConstraint(39,3,2,4));
        
       // This holder goes into tabsPanel, not the presets panel, so the current preset stays
       // visible whichever section is open. Because it is not opaque, the gray background is not
       // painted.
       JPanel x = new JPanel();
       x.setBackground(Color.GRAY);
       x.setOpaque(false);
       x.setLayout(new MTGridLayout(2, 1));
       tabsPanel.add(x, new MTGridLayoutConstraint(21, 0, 2, 1));
       lbl = new JLabel("Current Preset");
       lbl.setHorizontalAlignment(JLabel.CENTER );
       lbl.setFont(MTBeanConstants.fnt12);
       x.add(lbl, new MTGridLayoutConstraint(0,0,1,1));
       lblCurrentPreset = new JLabel();
       lblCurrentPreset.setFont(MTBeanConstants.fnt12);
       lblCurrentPreset.setHorizontalAlignment(JLabel.CENTER );
       lblCurrentPreset.setBorder(BorderFactory.createLoweredBevelBorder());
       x.add(lblCurrentPreset, new MTGridLayoutConstraint(1,0,1,1));
    }

    /**
     * update label for current preset based on labels received from the controller 
     *
     */
    private void updatePresetName() {
        // Until the controller has sent the preset labels, the current-preset label is left
        // unchanged, even for the Custom and Factory cases.
        if(presetLabels!=null) {
            if(currentPreset==0) {
                lblCurrentPreset.setText("Custom");
            } else if(currentPreset==1) {
                lblCurrentPreset.setText("Factory");
            } else {
                // With labels present, currentPreset 2 reads presetLabels[0] and 5 reads
                // presetLabels[3]; values 0 and 1 never index the array.
                lblCurrentPreset.setText(presetLabels[currentPreset-2]); // remapping needed: preset "0" masks "Custom" and "1" masks "Factory"
            }
        }
    }
    
    protected void updateMetadataPresetNames() {
        
    }
    
    protected boolean checkMetadataPresets() {
        return true;
    }
    
    protected void displayInputFormat() {
        // An index inside MSG_FORMATS_OK shows the matching message; any larger value falls back
        // to the raw text in lblInFormat_HD_Val. Both the HD and SD labels always receive the same
        // text.
        if(selectedInputFormat<MSG_FORMATS_OK.length) {
            lblInFormat_HD.setText(MSG_FORMATS_OK[selectedInputFormat]);
            lblInFormat_SD.setText(MSG_FORMATS_OK[selectedInputFormat]);
        } else {
            lblInFormat_HD.setText(lblInFormat_HD_Val);
            lblInFormat_SD.setText(lblInFormat_HD_Val);
        }
    }
    
    protected void showMetadataWarning() {
        
    }
    
    class GPIPanelUI extends BasicPanelUI {
        int w;
        public void paint(Graphics g, JComponent c) {
            // A component that has not been laid out yet has zero width, so nothing is drawn until
            // it has a size.
            if(c.getWidth()>0) {
                w = c.getWidth();
                int h = c.getHeight();
                int y,zH,x,zW;
                // Each separator is a one-pixel pair, brighter then darker just below or beside
                // it, which gives an etched look. zH is one seventh of the height; with a 70-row
                // pane, that is one 10-row block. So the first line falls just under the header
                // band, and 5*zH sits at row 50, where the In1/In2 rows begin. For example, h=140
                // gives zH=20 and lines at y=30/31 and 102/103.
                zH = h / 7;
                y=zH+10;
                g.setColor(getBackground().brighter());
                g.drawLine(5,y,w-7,y);
                y++;
                g.setColor(getBackground().darker());
                g.drawLine(5,y,w-7,y);
                y = 5*zH+2;
                g.setColor(getBackground().brighter());
                g.drawLine(5,y,w-7,y);
                y++;
                g.setColor(getBackground().darker());
                g.drawLine(5,y,w-7,y);
                // sep GPI activation out/in
                zW = w / 36;
                x = zW+2;
                g.setColor(getBackground().brighter());
                g.drawLine(x,15,x,h-5);
                x++;
                g.setColor(getBackground().darker());
                g.drawLine(x,15,x,h-5);
                x = 3*zW+8;
                g.setColor(getBackground().brighter());
                g.drawLine(x,7,x,h-5);
                x++;
                g.setColor(getBackground().darker());
                g.drawLine(x,7,x,h-5);
                x = 19*zW+6;
                g.setColor(getBackground().brighter());
                g.drawLine(x,7,x,h-5);
                x++;
                g.setColor(getBackground().darker());
                g.drawLine(x,7,x,h-5);
            }
        }
    }
    
    // thread monitoring THs status (busy, play, stop, freeze...)
    class PlayerStateUpdaterThread extends Thread {
        public void run() {
            // The running flag is only checked between queue entries. Clearing it stops the loop
            // after the current entry has been handled.
            while(XVP3901_102_New.this.running) {
                try {
                    int[] v = (int[])playerStateQueue.get();
                    processThumbnailBusyState(v);
                    
                } catch(Exception e) {
                    // A failure on one entry is logged and the loop goes on, so a bad state array
                    // does not end the monitoring thread.
                    log.debug("PlayerStateUpdaterThread.run ",e);
                }
            }
        }
    }
    
    class BackgroundPlayerPanelUI extends PanelUI {
        public void paint(Graphics g, JComponent c) {
            super.paint(g, c);
            // -1 and 0 both mean no players exist, so only the base painting is done.
            if(activeThCount==-1 || activeThCount==0) {
                // Show nothing, no players created on the card 
            } else if(activeThCount==1) {
                // Show only the configured player with a title
                if(model==0) {
                    drawPlayerTitle(TH_GRP[activeThIndex], g, 170, 12);
                } else {
                    drawPlayerTitle("Output", g, 170, 12);
                }
            } else {
                // Show the two players configured with titles
                int _w = 200;
                int _h = 160;
                if(thChkVal[0]==1) {
                    drawPlayerTitle(TH_GRP[0], g, _w/2-30, 12);
                }
                if(thChkVal[1]==1) {
                    drawPlayerTitle(TH_GRP[1], g, _w/2-30, _h+12);
                }
            }
        }
        void drawPlayerTitle(String  title, Graphics g, int x, int y) {
            g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            g.drawString(title, x, y);
        }
    }
    
    public class XLabelUI extends MetalLabelUI {
        public void paint(Graphics g, JComponent c) {
            // The background is filled before delegating to the Metal painter, so the text is
            // drawn over the component's background colour.
            g.setColor (c.getBackground());
            g.fillRect(c.getX(),c.getY(),c.getWidth(), c.getHeight());
            super.paint(g,c);
        }
    }
    
}
