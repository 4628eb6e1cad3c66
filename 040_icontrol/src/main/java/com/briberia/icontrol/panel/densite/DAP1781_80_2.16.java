package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.LEX;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class DAP1781_80_2 extends MultiMenuCollapsablePanel implements DAP1781_0080Interface, AudioScaleControlParent,
        ActionListener, TextField2.Listener, ChangeListener, OptionPanelListener, CustomizedTextProvider {


    private static String SET_S;

    private JTabbedPane audioProcPane;
    private CustomizedRadio modeRadio;
    private ToggleGroup tglSwitch;
    private Slider3 spin1Interval;
    private int spin1IntrvalValue;

    private int mdConfig_Generator_Value;
    private int mdConfig_Backup_Value;

    JTabbedPane audioOutPane;
    JLabel[] dolbyE_Enc_shufflerLbl, dolbyD_Enc_shufflerLbl;

    private JCheckBox  chkFactoryParameters, chkFactoryAlarms;
    private JButton btnFactory;

    private JTabbedPane metaDataPane;
    private JToggleButton[] btnMD_Gen_Programs;
    private int md_Gen_ProgConfig;
    private int md_Gen_SelectedProgram;
    private ComboBox2 cmbMD_Gen_CodingMode;
    private ComboBox2 cmbMD_Gen_DialogLevel;
    private ComboBox2 cmbMD_Gen_XBSI1E;
    private ComboBox2 cmbMD_Gen_XBSI2E;
    private ComboBox2 cmbMD_Gen_HPFON;
    private ComboBox2 cmbMD_Gen_BWLPFON;
    private ComboBox2 cmbMD_Gen_LFELPFON;
    private ComboBox2 cmbMD_Gen_SUR90ON;
    private ComboBox2 cmbMD_Gen_SURATTON;
    private ComboBox2 cmbMD_Gen_DYNRNG1;
    private ComboBox2 cmbMD_Gen_COMPR1;
    private ComboBox2 cmbMD_Gen_RFPREMHON;
    private ComboBox2 cmbMD_Gen_BSMOD;
    private ComboBox2 cmbMD_Gen_CMIXLEV;
    private ComboBox2 cmbMD_Gen_SURMIXLEV;
    private ComboBox2 cmbMD_Gen_DSURMOD;
    private ComboBox2 cmbMD_Gen_COPYRIGHTB;
    private ComboBox2 cmbMD_Gen_ORIGBS;
    private ComboBox2 cmbMD_Gen_AUDPRODIE;
    private ComboBox2 cmbMD_Gen_MIXLEVEL;
    private ComboBox2 cmbMD_Gen_ROOMTYP;
    private ComboBox2 cmbMD_Gen_DMIXMOD;
    private ComboBox2 cmbMD_Gen_LTRTCMIXLV;
    private ComboBox2 cmbMD_Gen_LTRTSURMIXLEV;
    private ComboBox2 cmbMD_Gen_LOROCMIXLEV;
    private ComboBox2 cmbMD_Gen_LOROSURMIXLEV;
    private ComboBox2 cmbMD_Gen_DSUREXMOD;
    private ComboBox2 cmbMD_Gen_ADCONVTYPE;
    private byte[][] metadataGenSeg3;
    private int backupMetadata;
    private int md_Input_ProgConfig;
    private int md_Input_SelectedProgram;
    private byte[][] metadataSeg3;
    private JToggleButton[] btnMD_Input_Programs;

    private JToggleButton[] btnMD_Loudness_Programs;
    private boolean btnMD_Loudness_Programs_LocalChange;
    private JLabel lblMD_Loudness_Input;
    private JButton btnLoudnessReset;
    private JToggleButton loudnessPauseToggle;
    private int loudnessSelector;
    private int btnMD_Loudness_ProgramsSelected;

    private JToggleButton[] loudnessToggleSelect;

    private JButton loudnessAccept;
    private ComboBox2 cmbMD_Loudness_OutGen;

    private JToggleButton lm100PauseToggle;
    private JButton btnLM100Reset;
    private JTextField txLM100Address;
    private JButton btnLM100Adress;
    private int lm100Address;

    static final int[] DE_ACTIVE_PROGRAMS;


    private void refreshMetadataLoudnessStatus() {
        // DE_ACTIVE_PROGRAMS maps a program configuration to its number of active programs, and at
        // most 8 buttons exist. With loudnessSelector 1 only programs present in both generator
        // and input are enabled; otherwise the generator count alone decides.
        int btnsG = DE_ACTIVE_PROGRAMS[md_Gen_ProgConfig];
        int btnsI = DE_ACTIVE_PROGRAMS[md_Input_ProgConfig];
        int btns;
        if (loudnessSelector ==1) {
            btns= btnsG <= btnsI ? btnsG : btnsI;
        } else btns = btnsG;
        for (int i=0; i<btns; i++) {
            btnMD_Loudness_Programs[i].setEnabled(true);
        }
        for (int i=btns; i<8; i++) {
            btnMD_Loudness_Programs[i].setEnabled(false);
        }

        // A selected program outside the active range keeps its selection, but its reading, accept
        // button and combo are disabled.
        boolean isInRange = btnMD_Loudness_ProgramsSelected < btns;
        lblMD_Loudness_Input.setEnabled(isInRange);
        loudnessAccept.setEnabled(isInRange);
        cmbMD_Loudness_OutGen.updateGui(DIALNORM,null,isInRange);

        byte[] b = metadataSeg3[btnMD_Loudness_ProgramsSelected];
        // Records of 20 bytes or fewer, or missing ones, are skipped and the previous text stays.
        // Byte 8 is shifted down by one, so a stored 5 selects entry 4.
        if ((b!=null)&&(b.length>20)) {
           setCompText(lblMD_Loudness_Input,DIALNORM,b[8]-1);
        }
        b = metadataGenSeg3[btnMD_Loudness_ProgramsSelected];
        if ((b!=null)&&(b.length>20)) {
            setComboText(cmbMD_Loudness_OutGen,DIALNORM,b[8]-1);
        }
    }


    void cleanUpMD() {
         cleanUpCombo(cmbMD_Gen_CodingMode);

        cleanUpCombo( cmbMD_Gen_DialogLevel);
        cleanUpCombo( cmbMD_Gen_XBSI1E);
        cleanUpCombo( cmbMD_Gen_XBSI2E);
        cleanUpCombo( cmbMD_Gen_HPFON);
        cleanUpCombo( cmbMD_Gen_BWLPFON);
        cleanUpCombo( cmbMD_Gen_LFELPFON);
        cleanUpCombo( cmbMD_Gen_SUR90ON);
        cleanUpCombo( cmbMD_Gen_SURATTON);
        cleanUpCombo( cmbMD_Gen_DYNRNG1);
        cleanUpCombo( cmbMD_Gen_COMPR1);
        cleanUpCombo( cmbMD_Gen_RFPREMHON);
        cleanUpCombo( cmbMD_Gen_BSMOD);
        cleanUpCombo( cmbMD_Gen_CMIXLEV);
        cleanUpCombo( cmbMD_Gen_SURMIXLEV);
        cleanUpCombo( cmbMD_Gen_DSURMOD);
        cleanUpCombo( cmbMD_Gen_COPYRIGHTB);
        cleanUpCombo( cmbMD_Gen_ORIGBS);
        cleanUpCombo( cmbMD_Gen_AUDPRODIE);
        cleanUpCombo( cmbMD_Gen_MIXLEVEL);
        cleanUpCombo( cmbMD_Gen_ROOMTYP);
        cleanUpCombo( cmbMD_Gen_DMIXMOD);
        cleanUpCombo( cmbMD_Gen_LTRTCMIXLV);
        cleanUpCombo( cmbMD_Gen_LTRTSURMIXLEV);
        cleanUpCombo( cmbMD_Gen_LOROCMIXLEV);
        cleanUpCombo( cmbMD_Gen_LOROSURMIXLEV);
        cleanUpCombo( cmbMD_Gen_DSUREXMOD);
        cleanUpCombo( cmbMD_Gen_ADCONVTYPE);


       if (btnLoudnessReset !=null) btnLoudnessReset.removeActionListener(this);
        cleanUpCombo( cmbMD_Loudness_OutGen);
        if (btnLM100Reset !=null) btnLM100Reset.removeActionListener(this);
        if (btnLM100Adress !=null) btnLM100Adress.removeActionListener(this);


    }

    void cleanUpCombo(ComboBox2 c) {
        if (c!=null) {
            c.killIt();
            c = null;
        }
    }


    /**
     * Shows the address as "0x" plus exactly four lowercase hex digits: 0x1A gives "0x001a" and 0
     * gives "0x0000". A value longer than four digits keeps its leading four, so 0x12345 gives
     * "0x1234" and -1 gives "0xffff".
     */
    private void updateLM100Address() {
        String x = Integer.toHexString(lm100Address);
        if (x.length()==1) {
            x = "0x000"+x;
        } else if (x.length()==2) {
            x = "0x00"+x;
        } else if (x.length()==3) {
            x = "0x0"+x;
        } else if (x.length()>4) {
            x = x.substring(0,4);
            x = "0x"+x;
        } else x = "0x"+x;

        txLM100Address.setText(x);

    }

    /**
     * Each assignment row needs at least six entries; a "None" entry, in any case, greys out its
     * label.
     */
    private void processDolbyAC3EncShuffler(int program) {
        for (int i=0; i<6; i++) {
            String txt = LEX.DOLBY_AC3_ASSIGNMENTS[program][i];
            boolean enabled = !txt.equalsIgnoreCase("None");
            dolbyD_Enc_shufflerLbl[i].setText(LEX.DOLBY_AC3_ASSIGNMENTS[program][i]);
            dolbyD_Enc_shufflerLbl[i].setEnabled(enabled);
        }
    }

    /**
     * names must hold at least six non-null entries.
     */
    private void updateAC3EncShufflerNames(String[] names) {
        for (int i=0; i<6; i++) {
            boolean enabled = !names[i].equalsIgnoreCase("None");
            dolbyD_Enc_shufflerLbl[i].setText(names[i]);
            dolbyD_Enc_shufflerLbl[i].setEnabled(enabled);
        }
    }
    /**
     * names must hold at least eight non-null entries.
     */
    private void updateDolbyEEncShufflerNames(String[] names) {
        for (int i=0; i<8; i++) {
            boolean enabled = !names[i].equalsIgnoreCase("None");
            dolbyE_Enc_shufflerLbl[i].setText(names[i]);
            dolbyE_Enc_shufflerLbl[i].setEnabled(enabled);
        }
    }

    private void processOutFadeMode(int val) {
        modeRadio.updateIndex(val);
    }

    public void selectA(SelectableObject source, int selectedIndex) {
            try {
                if (source==tglSwitch) {
                   proxy.setParameter("aOutFadeInputSel","SET", new Integer(selectedIndex));
                }
            } catch (Exception ex) {log.error("select",ex);}
   }

   /**
    * Only the interval slider gets custom text; any other source gets an empty string.
    */
   public String getCustomizedText(Object source, int valueToCustomize) {
       if (source==spin1Interval) {
           return getDialnormDuration(valueToCustomize);
       } else return "";
   }

   /**
    * Up to 240 each step is one second; above that each step adds five seconds, so 241 shows
    * "245sec" and 252 shows "300sec".
    */
   private String getDialnormDuration(int valueToCustomize) {
       if (valueToCustomize<=240) {
           return new StringBuffer().append(valueToCustomize).append("sec").toString();
       } else return new StringBuffer().append(String.valueOf(
               240+(valueToCustomize-240)*5)).append("sec").toString();
   }

   /**
    * Builds the reset mask: bit 0 is parameters and bit 1 is alarms, so both boxes ticked sends 3.
    * With neither ticked no dialog is shown and nothing is sent.
    */
   private void loadFactory() {
        int val = 0;
        if (chkFactoryAlarms.isSelected()) val |= 2;
        if (chkFactoryParameters.isSelected()) val |= 1;
        if (val!=0) {
            int res = JOptionPane.showConfirmDialog(this,
                    LEX.LOAD_FACTORY_WARNING_MSG_SEL,"Load Factory Settings Confirmation",JOptionPane.OK_CANCEL_OPTION);
            // OK_OPTION and YES_OPTION share the value 0, so pressing OK confirms; Cancel or
            // closing the dialog sends nothing.
            if (res== JOptionPane.YES_OPTION) {
                try {
                    setParameter("dLoadFactory", SET_S, new Integer(val));
                } catch (Exception ex) {log.error("loadFactory", ex);}
            }
        }
   }

    /**
     * Keeps the button in step with loadFactory, which does nothing unless at least one box is
     * ticked.
     */
    private void processFactorySelection() {
        btnFactory.setEnabled(chkFactoryParameters.isSelected()||chkFactoryAlarms.isSelected());
    }

    /**
     * Events from other sources are passed to the parent panel.
     */
    public void itemStateChanged(ItemEvent itemEvent) {
        if (itemEvent.getSource()==chkFactoryParameters) {
                processFactorySelection();
        } else if (itemEvent.getSource()==chkFactoryAlarms) {
                processFactorySelection();
        } else super.itemStateChanged(itemEvent);
    }

    /**
     * Rear types 0, 1, 2, 4 and 6 allow input processing tab 1, and 0, 1, 3, 5 and 6 allow output
     * tabs 1 to 3. When not allowed, tab 0 is selected whatever tab was showing, so a disabled tab
     * never stays selected.
     */
    private void updateRearTypeDependencies(int rearType) {
        boolean inEnable = (rearType==0||rearType==1||rearType==2||
                rearType==4||rearType==6);
        audioProcPane.setEnabledAt(1,inEnable);
        if (!inEnable) {audioProcPane.setSelectedIndex(0);}
        boolean outEnable = (rearType==0||rearType==1||rearType==3||
                rearType==5||rearType==6);
        audioOutPane.setEnabledAt(1,outEnable);
        audioOutPane.setEnabledAt(2,outEnable);
        audioOutPane.setEnabledAt(3,outEnable);
        if (!outEnable) {audioOutPane.setSelectedIndex(0);}
    }

    /**
     * Metadata tab 1 is disabled only when all three values match. Unlike the rear-type case, the
     * selection moves to tab 0 only if tab 1 was showing.
     */
    private void updateMetadataStatusDependencies() {
        boolean b = (mdConfig_Generator_Value ==0)&&(backupMetadata ==1)&&(mdConfig_Backup_Value ==5);
        metaDataPane.setEnabledAt(1,!b);
        if ((b)&&(metaDataPane.getSelectedIndex()==1)) {
            metaDataPane.setSelectedIndex(0);
        }
    }


    class RangeListenerImpl implements RangeControlledListener {
        public void valueSelected(RangeControlledObject source, int value) {
            if (source==spin1Interval) {
                try {
                    setParameter("dMetaDataLoudnessDialnormDuration","SET", new Integer(value));
                } catch (Exception ex) {log.error("valueSelected", ex);}
            }
        }

        /**
         * Returns -1 for any source other than the interval slider.
         */
        public int getLastReceivedValue(RangeControlledObject source) {
            if (source==spin1Interval) {
                return spin1IntrvalValue;
            } else return -1;
        }
    }


    /**
     * Sources are checked in a fixed order: input programs, generator programs, loudness programs,
     * then the two loudness source toggles. The first match wins and returns.
     */
    class ProgrameSelectedItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent evt) {
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                Object x = evt.getSource();
                int idx = -1;
                for  (int i=0; i<8; i++) {
                    if (x == btnMD_Input_Programs[i]) {
                        idx = i;
                        break;
                    }
                }
                if (idx !=-1) {
                    // Input and generator program picks only change what is displayed; nothing is
                    // sent to the device.
                    md_Input_SelectedProgram = idx;
                    refreshMetadataInputStatus();
                    return;
                }
                for  (int i=0; i<8; i++) {
                    if (x == btnMD_Gen_Programs[i]) {
                        idx = i;
                        break;
                    }
                }
                if (idx !=-1) {
                    md_Gen_SelectedProgram = idx;
                    refreshMetadataGenStatus();
                    return;
                }
                for  (int i=0; i<8; i++) {
                    if (x == btnMD_Loudness_Programs[i]) {
                        idx = i;
                        break;
                    }
                }
                if (idx !=-1) {
                    // While btnMD_Loudness_Programs_LocalChange is true, loudness selections
                    // update the buttons without being written to the device.
                    if (!btnMD_Loudness_Programs_LocalChange) {
                        try {
                            setParameter("dMetaDataLoudnessProg","SET", new Integer(idx));
                        } catch (Exception ex) {log.error("itemStateChanged", ex);}
                    }
                    return;
                }
                for  (int i=0; i<2; i++) {
                    if (x == loudnessToggleSelect[i]) {
                        idx = i;
                        break;
                    }
                }
                if (idx !=-1) {
                    if (!btnMD_Loudness_Programs_LocalChange) {
                        try {
                            setParameter("dMetaDataLoudnessACC_SRC","SET", new Integer(idx));
                        } catch (Exception ex) {log.error("itemStateChanged", ex);}
                    }
                    return;
                }

            }
            // Both SELECTED and DESELECTED events reach here. The pause toggles send 1 when
            // selected and 0 when released; deselection of any other button is ignored.
            if (evt.getSource()==loudnessPauseToggle) {
                if (!btnMD_Loudness_Programs_LocalChange) {
                    try {
                        setParameter("dMetaDataLoudnessCfgMeasureState","SET", new Integer(evt.getStateChange() == ItemEvent.SELECTED ? 1 : 0));
                    } catch (Exception ex) { log.error("itemStateChanged", ex);}
                }
                return;
            } else if (evt.getSource()==lm100PauseToggle) {
                if (!btnMD_Loudness_Programs_LocalChange) {
                    try {
                        setParameter("dMetaDataLM100CfgMeasureState","SET", new Integer(evt.getStateChange() == ItemEvent.SELECTED ? 1 : 0));
                    } catch (Exception ex) { log.error("itemStateChanged", ex);}
                }
                return;
            }
        }
    }


    /**
     * Draws on a 20 by 24 grid scaled to the panel: a 200 by 240 panel gives 10-pixel cells, so
     * the measured axis lies at y = 80. The "Measured" label gap from x 15 to 75 is in fixed
     * pixels and does not scale.
     */
    class DialnormPanel extends JPanel {
        public void paint(Graphics g) {
            super.paint(g);
            int w = getWidth();
            int h = getHeight();

            double wS = w/20.0;
            double hS = h/24.0;
            // Draw axis
            int middle = (int)(hS*7);
            int hLine = (int)(hS*8);

            g.setColor(MetalLookAndFeel.getControlTextColor());
            g.drawLine(0,hLine, 15,hLine);
            g.drawString("Measured",17,hLine+4);
            g.drawLine(75,hLine,w,hLine);


        // Each path drawn after this choice is green only for its own selector value. Any value
        // other than 0 or 1 leaves both paths black with no highlight segment.
        if (loudnessSelector == 1) {
            g.setColor(Color.GREEN);
            g.fillRect((int)(wS*12), (int)(hS*6),(int)(wS*2),2);
        } else {g.setColor(Color.BLACK);}
        hLine = (int)(hS*2);
        g.fillRect((int)(wS*6), hLine,(int)wS,2);
        g.fillRect((int)(wS*9), hLine,(int)wS+1,2);
        g.fillRect((int)(wS*10), hLine,2,(int)(hS*3));

        if (loudnessSelector == 0) {
            g.setColor(Color.GREEN);
            g.fillRect((int)(wS*12), (int)(hS*6),(int)(wS*2),2);
        } else {g.setColor(Color.BLACK);}


        hLine = (int)(hS*10);
        g.fillRect((int)(wS*6), hLine,(int)wS,2);
        g.fillRect((int)(wS*9), hLine,(int)wS+2,2);
        g.fillRect((int)(wS*10), (int)(hS*7),2,(int)(hS*3)+2);
      }
   }
}
