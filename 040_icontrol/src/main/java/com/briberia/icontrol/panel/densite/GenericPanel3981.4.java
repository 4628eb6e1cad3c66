package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.DolbyMetadataPresetConfirmationPanel;
import com.briberia.icontrol.panel.densite.tools.GenericParamGuiOwner;
import com.briberia.icontrol.panel.tools.CompactTabbedPaneUI;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.afd.AFD_ReplacementPanel;
import com.briberia.icontrol.service.IC_StringKeys;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Device panel that builds the ABUS, Test and Video Input / Output pages and applies incoming
 * parameter values through the process_ callbacks. The many listener interfaces let the beans,
 * dialogs and AFD and Dolby sub-panels report back to this one object.
 */
public class GenericPanel3981 extends MultiMenuCollapsablePanel2 implements XVP1801_0073Interface, GenericParamGuiOwner, BeanValueChangeListener, OptionPanelListener, ActionListener,
                                                            ItemListener, PresetNameDialog.PresetNameDialogParent, AFD_ReplacementPanel.Listener,
                                                            AFDSelectionPanelSMPTE.Listener, DolbyMetadataPresetConfirmationPanel.DolbyMetadataPresetConfirmationPanelOwner
{


	/**
	 * When true, process_REF_PRESENCE records the reference flag but does not recompute the total
	 * delay.
	 */
	private boolean allDataInProgress;
	
    protected JTabbedPane paneInput;
    protected JPanel pnlFib;
    private JTextField lblFiberModuleType;
    private JTextField txtFiberWarning;
    private JLabel lblTimingValue;
    private MTCheckBox chkMinDelay;
    private MTSliderH sliderTimingH;
    private MTSliderH sliderTimingV;
    private MTSliderH sliderTimingF;
    private JLabel lblTimingNote;

    private JLabel lblTotalDelay_HD;
    private boolean refPresence;


    private MTComboBox cardSystemComboBox;

    protected int rearType;

    protected JTextField lblFiberModule;

    protected JPanel fiberOutConfig;

    private BeanConfirmationListenerImpl confirmatonListener;

    protected String[] CH_PAIRS2;

    protected String[] CHANNEL_NUMBER;

    protected boolean mDeglitcherSupported;

    protected AccessButton abInput;

    private int serviceVersion;


    /**
     * Each per-channel callback forwards its fixed channel number to the shared handler.
     */
    public void process_AUD_CHANNEL_TYPE_13(Object val)
    {
        process_AUD_CHANNEL_TYPE(13, val);
    }

    public void process_AUD_CHANNEL_TYPE_14(Object val)
    {
        process_AUD_CHANNEL_TYPE(14, val);
    }

    public void process_AUD_CHANNEL_TYPE_15(Object val)
    {
        process_AUD_CHANNEL_TYPE(15, val);
    }

    public void process_AUD_CHANNEL_TYPE_16(Object val)
    {
        process_AUD_CHANNEL_TYPE(16, val);
    }

    public void process_AUD_CHANNEL_TYPE_17(Object val)
    {
        process_AUD_CHANNEL_TYPE(17, val);
    }

    public void process_AUD_CHANNEL_TYPE_18(Object val)
    {
        process_AUD_CHANNEL_TYPE(18, val);
    }

    public void process_AUD_CHANNEL_TYPE_19(Object val)
    {
        process_AUD_CHANNEL_TYPE(19, val);
    }

    public void process_AUD_CHANNEL_TYPE_20(Object val)
    {
        process_AUD_CHANNEL_TYPE(20, val);
    }

    public void process_AUD_CHANNEL_TYPE_21(Object val)
    {
        process_AUD_CHANNEL_TYPE(21, val);
    }

    public void process_AUD_CHANNEL_TYPE_22(Object val)
    {
        process_AUD_CHANNEL_TYPE(22, val);
    }

    public void process_AUD_CHANNEL_TYPE_23(Object val)
    {
        process_AUD_CHANNEL_TYPE(23, val);
    }

    public void process_AUD_CHANNEL_TYPE_24(Object val)
    {
        process_AUD_CHANNEL_TYPE(24, val);
    }

    public void process_AUD_CHANNEL_TYPE_25(Object val)
    {
        process_AUD_CHANNEL_TYPE(25, val);
    }

    public void process_AUD_CHANNEL_TYPE_26(Object val)
    {
        process_AUD_CHANNEL_TYPE(26, val);
    }

    public void process_AUD_CHANNEL_TYPE_27(Object val)
    {
        process_AUD_CHANNEL_TYPE(27, val);
    }

    public void process_AUD_CHANNEL_TYPE_28(Object val)
    {
        process_AUD_CHANNEL_TYPE(28, val);
    }

    public void process_AUD_CHANNEL_TYPE_29(Object val)
    {
        process_AUD_CHANNEL_TYPE(29, val);
    }

    public void process_AUD_CHANNEL_TYPE_30(Object val)
    {
        process_AUD_CHANNEL_TYPE(30, val);
    }

    public void process_AUD_CHANNEL_TYPE_31(Object val)
    {
        process_AUD_CHANNEL_TYPE(31, val);
    }

    /**
     * Does nothing in this class. The wrappers for channels 13 to 31 all funnel here with their
     * channel number.
     */
    protected void process_AUD_CHANNEL_TYPE(int ch, Object val)
    {
    }

    public void process_SDID_WARNING(Object val)
    {
    }

    public void process_OPTIC_FIBER_MODULE(Object val)
    {
        // The value is unboxed, so null throws. It must also be a valid index into FIBER_MODELS.
        // Both fields show the same model text.
        int tmp = (Integer)val;
        lblFiberModuleType.setText(FIBER_MODELS[tmp]);
        lblFiberModule.setText(FIBER_MODELS[tmp]);
    }

    public void process_FIBER_SELECTION_WARNING(Object val)
    {
        int tmp = (Integer)val;
        // Only the value 1 shows the warning; any other value hides it.
        txtFiberWarning.setVisible(tmp == 1);
    }

    public void process_REAR_TYPE(Object val)
    {
    }

    // rear card types that provide fiber support
    protected boolean isRearSupportFiber()
    {
        // Only these four values return true; any other rear type, including 0, is treated as
        // having no fiber.
        return rearType == 1 || rearType == 3 || rearType == 5 || rearType == 7;
    }

    public void process_TIMING_VALUE(Object val)
    {
        if (val == null)
        {
            // A null value means no reference timing, shown in alarm red.
            lblTimingValue.setForeground(MTBeanConstants.ALARM_RED);
            lblTimingValue.setText("Missing Reference");
        }
        else
        {
            // The normal colour is restored here because an earlier null value may have left the
            // label red.
            lblTimingValue.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
            lblTimingValue.setText(val.toString());
        }
    }

    public void process_REF_PRESENCE(Object val)
    {
        // Only 1 counts as present; null throws on unboxing.
        refPresence = (Integer)val == 1;
        // The flag is stored before this early return, so a bulk refresh still keeps it. Only the
        // total-delay recompute is skipped while allDataInProgress is true.
        if (allDataInProgress)
            return;

        // here the ref presence has been update, so the delay information is to be updated as well.
        updateTimingDelayTotal_HD(false);
    }
    
    private void setupAbusPanel() throws Exception
    {
        AccessButton ab = insertButton(13, "ABUS",  null);
        JPanel pnlAbus = ab.panels[0];
        pnlAbus.setLayout(new MTGridLayout(18, 12));
        JPanel config = createGroupPane(pnlAbus, "Multiple Card Config",8 , 1, 2, 2, 4, 8);
        insertItem(config, "dAbusA1Pres", "dAbusA1Pres_INFO", 0, 0, 2, 1, 0);
        insertItem(config, "dAbusA2Pres", "dAbusA2Pres_INFO", 2, 0, 2, 1, 0);
	// Kept in a field so the combo can be reached after setup.
	cardSystemComboBox = (MTComboBox)insertItem(config, "dCardSystemConfig", "dCardSystemConfig_INFO", 5, 0, 3, 1, 7);
 	cardSystemComboBox.setFramed(false);
 	cardSystemComboBox.setUseInset(true, false);
        cardSystemComboBox.setCellsForComponents(5, 4);

    }

    private AccessButton abTest;
    private void setupTestPanel() throws Exception
    {   
        abTest = insertButton(15, "Test",  null);
    }
    /**
     * Must run after setupTestPanel, because abTest is null until then. Below service version 200
     * vTest is a check box; from 200 on the same key is a combo box. The cast must match the
     * branch.
     */
    private void buildTestPanel() throws Exception
    {
        JPanel pnl = abTest.panels[0];
        if (serviceVersion < 200)
        {
            pnl.setLayout(new MTGridLayout(10, 4));
            // The last insertItem argument matches the cast throughout this file: 2 for a check
            // box, 7 for a combo box and 5 for a slider.
            MTCheckBox chk = (MTCheckBox)(Object)insertItem_2(pnl, "vTest", "vTest_INFO", 1, 1, 1, 2, 2);
            chk.setFramed(false);
        }
        else
        {
            pnl.setLayout(new MTGridLayout(14, 6));
            MTComboBox cmb = (MTComboBox)insertItem_2(pnl, "vTest", "vTest_INFO", 1, 1, 1, 4, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(2, 3);
        }
    }
    
    protected void setupAudioOut() throws Exception
    {
    }
	protected void setupAudioOutputPanel(JPanel pnlBasic, JPanel pnlAdvanced)
			throws Exception {
		// pnlBasic may be null, and then the basic page is skipped. pnlAdvanced is always used and
		// must not be null.
		if(pnlBasic != null)
		{
			pnlBasic.setLayout(new MTGridLayout(4, 2));
			// Eight entries fill a 4 by 2 grid. Entry i sits at row i / 2 and column i % 2, so
			// entry 5 is at row 2, column 1.
			insertItem(pnlBasic,AUD_MIXER_SHUFFLER[0],AUD_MIXER_SHUFFLER_I[0] ,0,0,1,1,4);
			insertItem(pnlBasic,AUD_MIXER_SHUFFLER[1],AUD_MIXER_SHUFFLER_I[1],0,1,1,1,4);
			insertItem(pnlBasic,AUD_MIXER_SHUFFLER[2],AUD_MIXER_SHUFFLER_I[2],1,0,1,1,4);
			insertItem(pnlBasic,AUD_MIXER_SHUFFLER[3],AUD_MIXER_SHUFFLER_I[3],1,1,1,1,4);
			insertItem(pnlBasic,AUD_MIXER_SHUFFLER[4],AUD_MIXER_SHUFFLER_I[4],2,0,1,1,4);
			insertItem(pnlBasic,AUD_MIXER_SHUFFLER[5],AUD_MIXER_SHUFFLER_I[5],2,1,1,1,4);
			insertItem(pnlBasic,AUD_MIXER_SHUFFLER[6],AUD_MIXER_SHUFFLER_I[6],3,0,1,1,4);
			insertItem(pnlBasic,AUD_MIXER_SHUFFLER[7],AUD_MIXER_SHUFFLER_I[7],3,1,1,1,4);
		}	
		
        pnlAdvanced.setLayout(new MTGridLayout(21, 1));
        JPanel audioTabs[] = new JPanel[20];
        JTabbedPane audioPaneMixerTab = new JTabbedPane();
        audioPaneMixerTab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

        audioPaneMixerTab.setFont(MTBeanConstants.fnt10);

        audioPaneMixerTab.setUI(new CompactTabbedPaneUI(2,2));
        pnlAdvanced.add(audioPaneMixerTab,   new MTGridLayoutConstraint(0, 0, 20, 1));
        int i = 0;
        // CH_PAIRS2 must hold at least eight names. Only audioTabs 0 to 7 are filled.
        for (i = 0; i < 8; i++)
        {
            audioTabs[i] = createTab(audioPaneMixerTab, CH_PAIRS2 [i], 21, 1);
        }
        // Tab i carries channels 2i and 2i+1, so tab 3 holds channels 6 and 7.
        setupMixPanel(audioTabs[0], 0, 1);
        setupMixPanel(audioTabs[1], 2, 3);
        setupMixPanel(audioTabs[2], 4, 5);
        setupMixPanel(audioTabs[3], 6, 7);
        setupMixPanel(audioTabs[4], 8, 9);
        setupMixPanel(audioTabs[5], 10, 11);
        setupMixPanel(audioTabs[6], 12, 13);
        setupMixPanel(audioTabs[7], 14, 15);
        
        // Added after the eight pair tabs, so Config is always the last tab.
        JPanel pnlConfig =  createTab(audioPaneMixerTab,"Config", 18,8);
        MTComboBox cmbSD = (MTComboBox)insertItem(pnlConfig, "vAUDInsert", "vAUDInsert_INFO", 1, 2, 2, 4, 7);
        cmbSD.setTitle("Audio Insert");
    }

    protected void setupMixPanel(JPanel pnl, int ch1, int ch2) throws Exception
    {
        JPanel pnlCh1 = createGroupPane(pnl, CHANNEL_NUMBER[ch1], 16, 8, 0, 0, 10, 1);
        setupMixChannel_HD(pnlCh1, ch1);
        JPanel pnlCh2 = createGroupPane(pnl, CHANNEL_NUMBER[ch2], 16, 8, 11, 0, 10, 1);
        setupMixChannel_HD(pnlCh2, ch2);
        // Halving turns the first channel of the pair into the pair index, for example ch1 = 6
        // gives swap key 3. It stays correct only while ch1 is even, as in every call here. It
        // must run after both channel panels, which need the unhalved index.
        ch1 /= 2;
        MTCheckBox chk = (MTCheckBox)(Object)insertItem(pnl, IC_StringKeys.MIXER_SWAP_KEYS[ch1], IC_StringKeys.MIXER_SWAP_KEYS_INFO[ch1], 10, 0, 1, 1, 2);
        chk.setFramed(false);
    }
    

    private void setupMixChannel_HD(JPanel pnlCh1, int ch1) throws Exception
    {

        MTComboBox cmb = 
            (MTComboBox)insertItem(pnlCh1, AUD_OP_MODE_KEYS[ch1], AUD_OP_MODE_KEYS_I[ch1], 0, 0, 4, 3,
                               7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Operation Mode");
        
        cmb = (MTComboBox)insertItem(pnlCh1, AUD_LEVEL_SUM_KEYS[ch1], AUD_LEVEL_SUM_KEYS_I[ch1], 0, 3, 4, 2,
                               7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("SUM (A+B) Level");
        
        MTCheckBox ch = 
            (MTCheckBox)(Object)insertItem(pnlCh1, AUD_MUTE_MIX_KEYS[ch1], AUD_MUTE_MIX_KEYS_I[ch1], 0, 5, 4, 2, 2);
        ch.setFramed(false);
        
        JPanel pnlA = createGroupPane(pnlCh1, "Source A", 1, 9, 4, 0, 6, 8);
        cmb = (MTComboBox)insertItem(pnlA, AUD_ABUS_SEL_SRC_A_KEYS[ch1],AUD_ABUS_SEL_SRC_A_KEYS_I[ch1], 0, 0, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("ABUS Select");
        cmb = (MTComboBox)insertItem(pnlA, AUD_CH_SEL_SRC_A_KEYS[ch1],AUD_CH_SEL_SRC_A_KEYS_I[ch1], 0, 2, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Channel");
      addSlider(pnlA, AUD_LVL_SRC_A_KEYS[ch1],AUD_LVL_SRC_A_KEYS_I[ch1], 0, 4, 1, 5);


        JPanel pnlB = createGroupPane(pnlCh1, "Source B", 1, 9, 10, 0, 6, 8);
        cmb = (MTComboBox)insertItem(pnlB, AUD_ABUS_SEL_SRC_B_KEYS[ch1],AUD_ABUS_SEL_SRC_B_KEYS_I[ch1], 0, 0, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("ABUS Select");
        
        cmb = (MTComboBox)insertItem(pnlB, AUD_CH_SEL_SRC_B_KEYS[ch1],AUD_CH_SEL_SRC_B_KEYS_I[ch1], 0, 2, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Channel");
        

      addSlider(pnlB, AUD_LVL_SRC_B_KEYS[ch1], AUD_LVL_SRC_B_KEYS_I[ch1], 0, 4, 1, 5);
        
    }

    /**
     * Always inserts type 5, a slider. l and c are passed through as the two span arguments.
     */
    private void addSlider(JPanel parent, String key, String Key_INFO, int x, int y, int l, int c)
	{
		insertItem(parent, key, Key_INFO, x, y,  l, c, 5);
    }

    private void setupInput() throws Exception
    {
        abInput = insertButton(0, "Video Input / Output", null);
        final JPanel pnl = abInput.panels[0];

        pnl.setLayout(new MTGridLayout(70, 10));

        MTComboBox cmb =
           (MTComboBox)insertItem(pnl, "vInput1Source", "vInput1Source_INFO", 0, 0, 6, 5, 7);
        
        cmb.setTitle("Input Select");
        cmb.setCellsForComponents(1, 2);
        cmb.setEnableDisableMode();
        
        paneInput = new JTabbedPane();
        paneInput.setFont(MTBeanConstants.fnt10);
        pnl.add(paneInput,   new MTGridLayoutConstraint(15, 0, 55, 10));
        
        
        JPanel tabFiber = new JPanel();
        paneInput.addTab("Fiber Output", tabFiber);
        
        JPanel tabDeglitcher = null;
        // tabDeglitcher stays null unless mDeglitcherSupported is set. The later block that fills
        // it is guarded by the same flag, so the flag must not change in between. When it is off,
        // the Freeze and Timing tabs move one index lower.
        if (mDeglitcherSupported)
        {
            tabDeglitcher = new JPanel();
            paneInput.addTab("Deglitcher", tabDeglitcher);
        }

        tabFiber.setLayout(new MTGridLayout(15, 10));
        fiberOutConfig = createGroupPane(tabFiber,"Fiber Output Config", 20, 1, 0, 0, 3, 5);
        cmb = (MTComboBox)insertItem(fiberOutConfig, "vFiber1Source", "vFiber1Source_INFO", 0, 0, 10, 1, 7);
        cmb.setFramed(false);
        cmb.setEnableDisableMode();
        cmb = (MTComboBox)insertItem(fiberOutConfig, "vFiber2Source", "vFiber2Source_INFO", 10, 0, 10, 1, 7);
        cmb.setFramed(false);
        cmb.setEnableDisableMode();

        pnlFib = createGroupPane(tabFiber,"Optic Fiber Module", 5, 14, 3, 0, 2, 7);
        JLabel lbl = new JLabel("Detected");
        lbl.setHorizontalAlignment(JLabel.LEADING);
        lbl.setFont(MTBeanConstants.fnt10);
        pnlFib.add(lbl, new MTGridLayoutConstraint(1,  0, 4, 3));
        
        lblFiberModuleType = new JTextField();
        lblFiberModuleType.setFont(MTBeanConstants.fnt10);
        lblFiberModuleType.setEditable(false);
        pnlFib.add(lblFiberModuleType,     new MTGridLayoutConstraint(1,  3, 4, 11));

        
        
        // Shown or hidden by process_FIBER_SELECTION_WARNING.
        txtFiberWarning = new JTextField("Note: Selections in red are not valid according to the detected optic fiber module");
        txtFiberWarning.setFont(MTBeanConstants.fnt10);
        txtFiberWarning.setForeground(MTBeanConstants.ALARM_RED);
        txtFiberWarning.setEditable(false);
        tabFiber.add(txtFiberWarning, new MTGridLayoutConstraint(5, 0, 1, 10));
        
        if (mDeglitcherSupported)
        {
	        
	        
	        tabDeglitcher.setLayout(new MTGridLayout(25, 10));
	        cmb = (MTComboBox)insertItem(tabDeglitcher, "vDeglitcher", "vDeglitcher_INFO",1, 0, 2, 4, 7);
	        cmb.setFramed(false);

	        
	        JPanel pnlTimingValue = createGroupPane(tabDeglitcher, "Input timing to reference",1, 10, 3, 0, 3, 7);
	        lbl = new JLabel("Timing");
	        lbl.setFont(MTBeanConstants.fnt10);
			pnlTimingValue.add(lbl, new MTGridLayoutConstraint(0,   0, 1, 3));
			// lblTimingValue is created only on the deglitcher tab, so process_TIMING_VALUE
			// depends on that tab having been built.
			lblTimingValue = new JLabel();
			lblTimingValue.setBorder(BorderFactory.createLoweredBevelBorder());
			pnlTimingValue.add(lblTimingValue, new MTGridLayoutConstraint(0,   3, 1, 7));
	        lblTimingValue.setHorizontalAlignment(JLabel.CENTER);
	        JLabel txt = new JLabel(
	        		"<html>" +
		        		"<font size=3>Note:</font><br><font size=2>To be glitchless, input must be less than one line apart <br>" +
		        				"and synchronous to the reference. Refer to the manual for details." +
		        				"</font></HTML>");
	        tabDeglitcher.add(txt,    new MTGridLayoutConstraint(6,  0, 8,  10));
        }


		JPanel pnlFreeze = createTab(paneInput, "Freeze", 25, 4);
		cmb = (MTComboBox) insertItem(pnlFreeze, "vFrzType",
				"vFrzType_INFO", 3, 0, 2, 2,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(1, 1);

		cmb = (MTComboBox) insertItem(pnlFreeze, "vFrzMode",
				"vFrzMode_INFO", 6, 0, 2, 2,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(1, 1);

		MTCheckBox chk = (MTCheckBox) (Object) insertItem(pnlFreeze,
				"vFrzManual", "vFrzManual_INFO",
				9, 0, 2, 2, 2);
		chk.setFramed(false);
        
        
        
        
        
//define panel timing  
		JPanel pnlTiming = createTab(paneInput, "Timing", 25,4);
        
        lblTotalDelay_HD = new JLabel("Timing:");
        lblTotalDelay_HD.setFont(MTBeanConstants.fnt10);
        pnlTiming.add(lblTotalDelay_HD, new MTGridLayoutConstraint(0, 0, 2, 4));
        
        chkMinDelay = (MTCheckBox)(Object)insertItem(pnlTiming, "vMinDelayMode", "vMinDelayMode_INFO", 2, 0, 2, 2, 2);
        chkMinDelay.setFramed(false);
        chkMinDelay.setBeanValueChangeListener(this);
        // Only the minimum-delay box goes through the confirmation listener. confirmatonListener
        // must already be set when this runs, or whatever value it holds is registered instead.
        chkMinDelay.setBeanConfirmationListener(confirmatonListener);
        sliderTimingV = (MTSliderH)(Object)insertItem(pnlTiming, "vVTiming", "vVTiming_INFO", 4, 0, 4, 4, 5);
        // The V, H and field sliders report value changes to this panel.
        sliderTimingV.setBeanValueChangeListener(this);
        sliderTimingH = (MTSliderH)(Object)insertItem(pnlTiming, "vHTiming", "vHTiming_INFO", 8, 0, 4, 4, 5);
        sliderTimingH.setBeanValueChangeListener(this);
        
        lblTimingNote = new JLabel();
        pnlTiming.add(lblTimingNote, new MTGridLayoutConstraint(14, 0, 2, 4));
        lblTimingNote.setFont(MTBeanConstants.fnt10);
        
        sliderTimingF = (MTSliderH)(Object)insertItem(pnlTiming, "dFieldMode", "dFieldMode_INFO", 16, 0, 4, 4, 5);
        sliderTimingF.setBeanValueChangeListener(this);

        
        
    }
}
