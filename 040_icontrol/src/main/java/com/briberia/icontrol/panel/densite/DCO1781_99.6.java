package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class DCO1781_99 extends MultiMenuCollapsablePanel
                     implements DCO17x1_0099Interface,
                                SelectionListener, ActionListener,
                                CustomizedTextProvider,
                                OptionPanelListener, BeanValueChangeListener,
                                AudioScaleControlParent {

    private boolean allDataInProgress;
    private JPanelSwitch pnlSwitch;

            
    private int inToOut;
    private JButton btnTake;
    private int payLoad;
    private JLabel lblTake;
    
    private SelectionListenerImpl selListener;

    private ProfileTransferPanel profiler;
    /**
     * Links the profile window back to this panel. Closing the window clears profiler, so
     * showProfile can open a new one.
     */
    class ProfileOwner implements ProfileOwnerWindow {
        public void profileWIndowClosed() {
            profiler = null;
        }
        public boolean isEquals(Object outgoingData, Object incomingData){
            // Once the window is closed, contents never compare as equal.
            if (profiler == null) return false;
            return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
        }     
    }

    private CustomizedRadio[] cr_revMode;
    private JLabel[] lblRC_Status;
    private ImageIcon[] SMALL_ICONS;
    private RangeListenerImpl rangeListsner;
    private Slider2 sldrApology1, sldrApology2;
    private JTextField[] lblApology_Freq, lblApology_Mode;
    private ControlButton tglIn1, tglIn2, tglIn3;
    private int testProgVal;
    private TakeTimer takeTimer;
    private JButton btnLoadApology;
    private JComboBox cmbApology;
    private JProgressBar progressApologyProgress;
    private int apologyMode; // 0-not started
                             // 1-in progress
    private JLabel txtEstimatedTime;
    private long startApologyWrite;
    private int mxAES;
    private void setupReversionConfigPanel() throws Exception {
        JPanel pnl = insertTab(6, "Test Signals", 8, 1);
        
        //Reversion mode:
        JPanel revModePanel = createGroupPane(pnl, "Reversion Mode",6, 6, 0, 0, 2, 1);        
        // first row
        for (int i = 0; i < 6; i++){
            JLabel lbl = new JLabel(REV_MODE_TITLES[i]);
            revModePanel.add(lbl, new MTGridLayoutConstraint(0, i, 2, 1));            
        };
        
        for (int i = 0; i < mxAES; i++){
            MTCheckBox ch = (MTCheckBox)(Object)insertItem(revModePanel,
                                REV_CONFIG_ENABLED[i],
                                REV_CONFIG_ENABLED_I[i], i + 2, 0, 1, 1, 2);
            ch.setFramed(false);
            ch.setTextVisible(false);
        };
        
        // These arrays hold 4 entries, but the loops run to mxAES, so mxAES must not exceed 4.
        // SMALL_ICONS, selListener and the REV_CONFIG/TEST arrays must be set up before this runs.
        cr_revMode = new CustomizedRadio[4];
        for (int i = 0; i < mxAES; i++){
            cr_revMode[i] = new CustomizedRadio(1, 3, new int[][]{{0,0}, {0,1}, {0,2}});
            cr_revMode[i].addSelectionListener(selListener);
            revModePanel.add(cr_revMode[i], new MTGridLayoutConstraint(i + 2, 1, 1, 3));
            
        };
        lblRC_Status = new JLabel[4];
        for (int i = 0; i < mxAES; i++){
            lblRC_Status[i] = new JLabel();
            lblRC_Status[i].setHorizontalAlignment(SwingConstants.LEADING);
            revModePanel.add(lblRC_Status[i], new MTGridLayoutConstraint(i + 2, 4, 1, 1));
            lblRC_Status[i].setIcon(SMALL_ICONS[0]);
        };

        for (int i = 0; i < mxAES; i++){
            JLabel lbl = new JLabel("AES" + (i + 1));
            lbl.setFont(MTBeanConstants.fnt10);
            lbl.setHorizontalAlignment(SwingConstants.LEADING);
            revModePanel.add(lbl, new MTGridLayoutConstraint(i + 2, 5, 1, 1));
        };
        
       //-------------------------------------------------------------- 
        //Test Channel selection
        JPanel pnlTest = this.createGroupPane(pnl, "Test Channels Selection", 4,
                                             15, 2, 0, 3, 1);
        //Program out
        JPanel pnlTestP = createGroupPane(pnlTest, "Program Outputs", 4, 6, 0, 1, 4, 6);
        //Monitor out
        JPanel pnlTestMntr = createGroupPane(pnlTest, "Monitor Outputs", 4, 6, 0, 8, 4, 6);
        for (int i = 0; i < mxAES; i++){
            JLabel lbl = new JLabel(" AES" + (i + 1));
            lbl.setFont(MTBeanConstants.fnt10);
            pnlTestP.add(lbl, new MTGridLayoutConstraint(i, 0, 1, 2));
            MTComboBox cmb = (MTComboBox)insertItem(pnlTestP, TEST_PGM[i],
                                TEST_PGM_I[i], i, 2, 1, 4, 7);
            cmb.setFramed(false); 
            cmb.setCellsForComponents(0, 1);

            lbl = new JLabel(" AES" + (i + 1));
            lbl.setFont(MTBeanConstants.fnt10);
            pnlTestMntr.add(lbl, new MTGridLayoutConstraint(i, 0, 1, 2));
            cmb = (MTComboBox)insertItem(pnlTestMntr, TEST_MONTR[i],
                                TEST_MONTR_I[i], i, 2, 1, 4, 7);
            cmb.setFramed(false); 
            cmb.setCellsForComponents(0, 1);
        };
        
        //-------------------------------------------------------------- 
        //Apology
        JPanel pnlApology = createGroupPane(pnl, "Apology Signals", 19, 20, 5, 0, 3, 1);
        //Two group Apology
        JLabel lbl = new JLabel(" #1");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlApology.add(lbl, new MTGridLayoutConstraint(4, 0, 3, 1));

        lbl = new JLabel(" #2");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlApology.add(lbl, new MTGridLayoutConstraint(10, 0, 3, 1));

        lbl = new JLabel("Samp. Freq.");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlApology.add(lbl, new MTGridLayoutConstraint(0, 1, 3, 4));

        lbl = new JLabel("Mode");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlApology.add(lbl, new MTGridLayoutConstraint(0, 6, 3, 2));
        
        lbl = new JLabel("Repeat Interval");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlApology.add(lbl, new MTGridLayoutConstraint(0, 10, 3, 10));

        //repeat interval
        sldrApology1 = new Slider2(false, null, false, false, 1, 1, 0, 0, 1, 1);
        pnlApology.add(sldrApology1, new MTGridLayoutConstraint(3, 9, 4, 11));
        sldrApology1.setSendModeOnly(true);
        sldrApology1.showMinMax(false);
        sldrApology1.getTextField().setEditable(false);
        // The listener and text provider are registered as they are at this point, so
        // rangeListsner must be assigned before this method runs. The text field is read-only, and
        // its text comes from this class.
        sldrApology1.addRangeControlledListener(rangeListsner);
        sldrApology1.setCustomizedTextProvider(this);
        
        sldrApology2 = new Slider2(false, null, false, false, 1, 1, 0, 0, 1, 1);
        pnlApology.add(sldrApology2, new MTGridLayoutConstraint(9, 9, 4, 11));
        sldrApology2.setSendModeOnly(true);
        sldrApology2.showMinMax(false);
        sldrApology2.getTextField().setEditable(false);
        sldrApology2.addRangeControlledListener(rangeListsner);
        sldrApology2.setCustomizedTextProvider(this);
        
        lblApology_Freq = new JTextField[2];
        lblApology_Freq[0] = new JTextField();
        lblApology_Freq[0].setEditable(false);
        lblApology_Freq[0].setFont(MTBeanConstants.fnt10);
        lblApology_Freq[0].setHorizontalAlignment(SwingConstants.CENTER);
        
        lblApology_Freq[1] = new JTextField();
        lblApology_Freq[1].setEditable(false);
        lblApology_Freq[1].setFont(MTBeanConstants.fnt10);
        lblApology_Freq[1].setHorizontalAlignment(SwingConstants.CENTER);
        
        lblApology_Mode = new JTextField[2];
        lblApology_Mode[0] = new JTextField();
        lblApology_Mode[0].setEditable(false);
        lblApology_Mode[0].setFont(MTBeanConstants.fnt10);
        lblApology_Mode[0].setHorizontalAlignment(SwingConstants.CENTER);

        lblApology_Mode[1] = new JTextField();
        lblApology_Mode[1].setEditable(false);
        lblApology_Mode[1].setFont(MTBeanConstants.fnt10);
        lblApology_Mode[1].setHorizontalAlignment(SwingConstants.CENTER);
         
        pnlApology.add(lblApology_Freq[0], new MTGridLayoutConstraint(4, 1, 3, 3));
        pnlApology.add(lblApology_Freq[1], new MTGridLayoutConstraint(10, 1, 3, 3));
        pnlApology.add(lblApology_Mode[0], new MTGridLayoutConstraint(4, 5, 3, 3));
        pnlApology.add(lblApology_Mode[1], new MTGridLayoutConstraint(10, 5, 3, 3));

        btnLoadApology = new JButton("Load..");
        btnLoadApology.addActionListener(this);
        pnlApology.add(btnLoadApology, new MTGridLayoutConstraint(14, 7, 3, 3));
        btnLoadApology.setFont(MTBeanConstants.fnt10);
        btnLoadApology.setMargin(new Insets(0, 0, 0, 0));
        
        
        cmbApology = new JComboBox(new String[]{"Apology 1", "Apology 2"});
        pnlApology.add(cmbApology, new MTGridLayoutConstraint(14, 1, 3, 5));
        cmbApology.setFont(MTBeanConstants.fnt10);
        
        progressApologyProgress = new JProgressBar(0, 10000);
        progressApologyProgress.setStringPainted(true);
        pnlApology.add(progressApologyProgress, new MTGridLayoutConstraint(14, 11, 3, 8));

                
        txtEstimatedTime = new JLabel();
        txtEstimatedTime.setFont(MTBeanConstants.fnt10);
        txtEstimatedTime.setHorizontalAlignment(SwingConstants.LEFT);
        pnlApology.add(txtEstimatedTime, new MTGridLayoutConstraint(17, 1, 2, 19));

        // Puts the Load/Abort button, progress bar and time label into the state that matches
        // apologyMode.
        this.processApologyButton();
    }

    JLabel createLabelStatus(){
        JLabel lbl = new JLabel();
        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setOpaque(true);
        return lbl;
    }
    
    protected String getCardName(){
        // This name is passed to ProfileTransferPanel as the card name for profile transfers.
        return "DCO1781";
    }    

    static final String[] REV_MODE_TITLES;
    private void showProfile(){
        try{
            // Only one profile window is open at a time. The method also returns without a window
            // when the firmware data is null.
            if (profiler != null) return;

            MTFirmwareData fw = (MTFirmwareData)super.proxy.getParameter(new MTFirmwareData(100));
            if (fw == null) return;

            profiler = new ProfileTransferPanel(super.proxy,
                            getCardName(), true, new ProfileOwner(), fw);
            
            profiler.setProfilesList(
                    new Integer[]{MTProfileData.ALL_PROFILE,
                                  MTProfileData.CURRENT_PROFILE,
                                  MTProfileData.USER1_PROFILE,
                                  MTProfileData.USER2_PROFILE,
                                  MTProfileData.USER3_PROFILE,
                                  MTProfileData.USER4_PROFILE,
                                  MTProfileData.USER5_PROFILE},
                    new String[]{"ALL", "Current", "User1", "User2", "User3", "User4", "User5"});
            profiler.setVisible(true);
            profiler.setResizable(false);
            profiler.setCompare(false);
            profiler.pack();

        }catch (Exception e){
            log.error("showProfile", e);
        }
    };
    
     //--------------------------------------------------------------
    
    private void arm(){
        // State 2 marks a toggle as armed. While any toggle is armed, the take countdown runs.
        // Otherwise the timer is stopped.
        if (tglIn1.state == 2 || tglIn2.state == 2 || tglIn3.state == 2){
            takeTimer.startCount();
            display();
        }else{
            disarm();
        }
    }
    
    private void disarm(){
        takeTimer.stopCount();
        display();
    }
    private void display(){
        // When the countdown reaches zero, cancel() redraws the toggles from the last device
        // values, which drops any armed state.
        if (takeTimer.counter > 0){
            lblTake.setText("<html>Take will cancel in " + takeTimer.counter +
                            " seconds</html>");
            btnTake.setBackground(Color.red);
        }else{
            lblTake.setText("");
            btnTake.setBackground(MetalLookAndFeel.getPrimaryControl());
            cancel();
        }
    }
    
    private void cancel() {
        processControlButtons();
    }

    public void process_TEST_PROG(Object val){
        int v = ((Integer)val).intValue();
        testProgVal = v;
        tglIn3.updateState(v == 0 ? 0 : 1);
        pnlSwitch.processOutputPCM();
    }

    public void process_VID_MANUAL_SWITCH_RCP(Object val){
        int v = ((Integer)val).intValue();
        // Values other than 0 and 1 leave both input toggles unchanged.
        if (v == 0){
            tglIn1.updateState(1); tglIn2.updateState(0);
        }else if (v == 1){
            tglIn1.updateState(0); tglIn2.updateState(1);
        }
    }

    private void processControlButtons(){
        // While allDataInProgress is set, the toggles keep their current states.
        if (allDataInProgress) return;

        // Inputs 1 and 2 reflect inToOut (0 or 1). The test toggle is on for any nonzero
        // testProgVal.
        tglIn1.setState(inToOut == 0 ? 1 : 0); 
        tglIn2.setState(inToOut == 1 ? 1 : 0);
        tglIn3.setState(testProgVal == 0 ? 0 : 1);

    }

    private void activeControlButton(){
        // The switching controls and Take are enabled only when payLoad is 0.
        boolean act = payLoad == 0;
        
        tglIn1.setEnabled(act); 
        tglIn2.setEnabled(act); 
        tglIn3.setEnabled(act); 
        btnTake.setEnabled(act);
    }
    
    private void ap_tglIn1(){
        if (tglIn1.state == 2){
            tglIn1.setState(0); disarm();
        }else{
            tglIn1.setState(2);   arm();
        }
    }
    private void ap_tglIn2(){
        if (tglIn2.state == 2){
            tglIn2.setState(0); disarm();
        }else{
            tglIn2.setState(2);   arm();
        }
    }
    private void ap_tglIn3(){
        // The test signal cannot be armed while input 1 or 2 is armed.
        if (tglIn3.state == 0 && (tglIn1.state == 2 || tglIn2.state == 2))return;
        
        if (tglIn3.state == 0){
            tglIn3.setState(2);   arm();
        }else if (tglIn3.state == 2){
            tglIn3.setState(0); disarm();
        }else{
            this.sendProxyMessage("dTestProg", new Integer(0)); 
        }
    }

    private void take(){
        try{
            boolean sent = false;
            
            // Each armed toggle sends its own command. If none is armed, the toggles are reverted
            // to the device values.
            if (tglIn1.state == 2){
                sendProxyMessage("vManualSwitchRCP", new Integer(0));
                sent = true;
            }
            if (tglIn2.state == 2){
                sendProxyMessage("vManualSwitchRCP", new Integer(1));
                sent = true;
            }
            if (tglIn3.state == 2){
                sendProxyMessage("dTestProg", new Integer(1));
                sent = true;
            }
            if (!sent)processControlButtons(); //Revert
        }catch (Exception ex){
            log.error("take", ex);
        };
        // Runs even when a send throws, so the countdown is stopped and the display refreshed.
        disarm();
    }
    //--------------------------------------------------------------
    private void openApologyFile(String key){
        JFileChooser fc = new JFileChooser();
        int returnVal = fc.showOpenDialog(this);

        // A cancelled or failed chooser does nothing.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            int totalLen = 0;
            // Holds the whole file. An accepted file must be strictly shorter than this, because a
            // read that would reach the array size sets error code 2.
            byte[] fileData = new byte[2162688]; // 2162688 - max acceptable size
            File file = null;
            int errorCode = 0;
            
            try{
                file = fc.getSelectedFile();
                BufferedInputStream fis = new BufferedInputStream(
                                              new FileInputStream(file));

                boolean finished = false;
                byte[] buffer = new byte[1024];

                do{
                    int ret = fis.read(buffer);
                    // A read returning fewer bytes than the buffer ends the loop. A return of -1
                    // adds nothing to totalLen.
                    if (ret < buffer.length){
                        if (ret > 0){
                            if ((totalLen + ret) < fileData.length){
                                System.arraycopy(buffer, 0, fileData, totalLen, ret); 
                            }else{
                                errorCode = 2; 
                            };
                            totalLen += ret;
                        };
                        finished = true;
                    }else{
                        if ((totalLen + ret) < fileData.length){
                            System.arraycopy(buffer, 0, fileData, totalLen, ret);
                            totalLen += buffer.length;
                        }else{
                            errorCode = 2; 
                            finished = true;
                        };
                    };
                }while(!finished);
                fis.close();
            }catch(FileNotFoundException e){
                errorCode = 1;
            }catch(IOException ioeX){
                errorCode = 1;
            };
            // An open or read failure is reported before the size error. Either one stops before
            // anything is sent.
            if (errorCode == 1){
                showDialogInfo("<HTML>Unable to open specified file</HTML>");
                return;
            }else if (errorCode == 2){
                showDialogInfo("<HTML>File size should be less than 2 162 688 bytes</HTML>");
                return;
            };

            // verify WAV
            //
            if (totalLen > 36){
                boolean isMatch = "RIFF".equals(new String(fileData, 0, 4));
                if (!isMatch){
                    //Not RIFF
                    this.showDialogInfo("The file " + file.getName() + " - is not a RIFF file.");
                    return;
                };                    

                isMatch = "WAVE".equals(new String(fileData, 8, 4));
                if (!isMatch){
                    //Not WAVE
                    this.showDialogInfo("The file " + file.getName() + " - is not a WAVE file.");
                    return;
                };                    

                int idxFmt = -1;
                // The scan keeps going after a match, so the last "fmt " sequence found is the one
                // used.
                for (int i = 12; i < fileData.length; i++){
                    if (fileData[i] == (byte)'f' &&
                        fileData[i + 1] == (byte)'m' &&
                        fileData[i + 2] == (byte)'t' &&
                        fileData[i + 3] == (byte)' '){
                        idxFmt = i;
                    };
                };
                if (idxFmt == -1){
                    //Not <fmt> chunk
                    this.showDialogInfo("The file " + file.getName() + " - does not have a <fmt> chunk.");
                    return;
                };
                
                // The format fields are checked only when more than 40 bytes follow the chunk id.
                // Otherwise the file passes with only the RIFF/WAVE checks.
                if ((totalLen - idxFmt) > 40){
                    //<FMT> chunk found
                    //Compression
                    int comprMode = ((fileData[idxFmt + 9 ] & 0xFF) << 8) | 
                                    ((fileData[idxFmt + 8 ] & 0xFF));
                    isMatch = comprMode == 1;
                    if (!isMatch){
                        //not PCM
                        this.showDialogInfo("The file " + file.getName() + " - should be PCM/uncompressed.");
                        return;
                    };
                    //Nbr.Channels
                    int nbrCh = ((fileData[idxFmt + 11 ] & 0xFF) << 8) | 
                                ((fileData[idxFmt + 10 ] & 0xFF));
                    // Only mono or stereo files pass, meaning at most 2 channels.
                    isMatch = nbrCh <= 2;
                    if (!isMatch){
                        //not mono or stereo
                        this.showDialogInfo("The file " + file.getName() + " - should be mono or stereo.");
                        return;
                    };

                    //Sample Rate
                    int format =
                        ((fileData[idxFmt + 15] & 0xFF) << 24) |
                        ((fileData[idxFmt + 14] & 0xFF) << 16) |
                        ((fileData[idxFmt + 13] & 0xFF) << 8) |
                        (fileData[idxFmt + 12] & 0xFF);
                    // Only 24000 and 48000 Hz sample rates are accepted.
                    isMatch = format == 24000 || format == 48000;
                    if (!isMatch){
                        //unsupported sample rate
                        this.showDialogInfo("The file " + file.getName() + " - sample rate should be 24K or 48K.");
                        return;
                    };
                };
            };
            
            //Round the length up to a multiple of 33 bytes
            int div33 = totalLen/33;
            // Rounds the length up to a multiple of 33 bytes, e.g. 100 bytes gives 3 full blocks
            // plus 1 byte, so 4 * 33 = 132. Since 2162688 is 33 * 65536 and an accepted file is
            // shorter than that, newLen never exceeds fileData.length.
            int newLen = 33*(totalLen % 33 == 0 ? div33 : div33 + 1);
            byte[] data = new byte[newLen];
            Arrays.fill(data, (byte)0xFF);
            System.arraycopy(fileData, 0, data, 0, newLen); 
            
            // Zero means the start time is not known yet, so showEstimatedTime fetches it again
            // for this transfer.
            startApologyWrite = 0;
            // key is the proxy message name. The payload is the padded data followed by the send
            // time in milliseconds.
            sendProxyMessage(key, new Object[]{data, new Long(System.currentTimeMillis())});
            // Switches the button to "Abort.." and shows the progress bar until abortApology
            // resets apologyMode to 0.
            apologyMode = 1;
            processApologyButton();
        };
    };

    private void abortApology(){
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to abort Apology File loading") == 
                                             JOptionPane.OK_OPTION){
            sendProxyMessage("dAPOLOGY_FILE_ABORT", new Integer(0));
            apologyMode = 0;
            startApologyWrite = 0;
            processApologyButton();
        }
    };
    

    private void processApologyButton(){
        btnLoadApology.setText( apologyMode == 0 ? "Load.." : "Abort..");
        progressApologyProgress.setVisible(apologyMode == 1);
        if (apologyMode == 0){
            progressApologyProgress.setValue(0);
            txtEstimatedTime.setText("");
            
        };
    };

    private void showDialogInfo(String msg){
        JOptionPane.showMessageDialog(this,
                    msg,"Audio File Write Error",
                    JOptionPane.ERROR_MESSAGE);
    };
    private void showEstimatedTime(int x){
        if (apologyMode == 1){
            if (x > 0){
                // The first positive progress value only fetches the device start time, so no
                // estimate is shown until the next update.
                if (startApologyWrite == 0){
                    initStartApologyWrite();
                }else{
                    StringBuffer  sb = new StringBuffer();
                    sb.append("Time estimation. ");
                    sb.append("Elapsed: ");
                    int timeSec = (int)(System.currentTimeMillis() - startApologyWrite)/1000;
                    getTimeString(timeSec, sb);
                    // x is progress on the 0..10000 scale of the progress bar. With 30 s elapsed
                    // at x = 2500 (25%), total = 120 s and left = 90 s.
                    int total = 10000*timeSec/x;
                    int left = total - timeSec;
                    sb.append(" Left: ");
                    getTimeString(left, sb);
                    sb.append(" Total: ");
                    getTimeString(total, sb);
                    txtEstimatedTime.setText(sb.toString());
                    
                };
            };
        }else{
            txtEstimatedTime.setText("");
        }
    }


    private void initStartApologyWrite(){
        try{
            Long val = (Long)this.proxy.getParameter(
                                    "dAPOLOGY_FILE_START_TIME");
            this.startApologyWrite = val.longValue();

            
        }catch (Exception ex){
            log.error("initStartApologyWrite", ex);
        };
    }
    
    private static void getTimeString(int sec, StringBuffer sb){
        if (sec == 0){
            sb.append("0 s");
        }else{
            // Splits seconds into h/m/s and omits zero parts. For example, 3725 gives "1 h, 2 m, 5
            // s".
            int h = sec/3600;
            if (h > 0){
                sb.append(h);
                sb.append(" h");
                sb.append(", ");
            };
            int mn = sec - h*3600;
            mn /= 60;
            if (mn > 0){
                sb.append(mn);
                sb.append(" m");
                sb.append(", ");
            };
            int sc = sec - h*3600 - mn*60;
            if (sc > 0){
                sb.append(sc);
                sb.append(" s");
            };
        };        
    };    

}
