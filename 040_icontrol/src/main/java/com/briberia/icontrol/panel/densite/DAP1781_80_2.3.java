package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionListener;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;

/**
 * Configuration panel for the DAP1781_80_2 service type. The panel itself is the listener for its
 * buttons, text fields, tabs and option panels, and removeConfigPanel must undo each of those
 * registrations.
 */
public class DAP1781_80_2 extends MultiMenuCollapsablePanel implements DAP1781_0080Interface, AudioScaleControlParent, ActionListener,
	TextField2.Listener, ChangeListener, OptionPanelListener, CustomizedTextProvider{

    AudioScaleControl asc;
	AlmPlayer[] vuMeters;
	CustomizedRadio[]  mmAlmRadio;

	JButton[] btnReset;
	JButton btnProfiles; 
	ProfileTransferPanel profiler;
	ProfileTransferPanel profiler_meta;
	TextField2[] chSrc;
	TextField2[] chDst; 
	
	JTabbedPane dynaPane18; 
	JTabbedPane dynaPane916; 
	private JButton btnStartAlm18;
	private JButton btnStartAlm916;

	private OptionPanel oppIAP;
    private OptionPanel oppMIX;
    private OptionPanel oppDec;
    private OptionPanel oppDup;
	private CustomizedRadio chkRefAuto;
	private CustomizedRadio refTypeRadio;
	private MTDashBoard3 dBoard;
	private JPanel pnlDB;

	private Image imgOff, imgUpmix, imgPass, imgAuto;
	private OptionPanel oppEncE;
	private OptionPanel oppEncD;
	private OptionPanel oppLM100;
	private CustomizedRadio modeRadio;
	
	private ToggleGroup tglSwitch;
	
	private Slider3 spin1Interval;
	
	JButton btnProfilesMeta; 
	private JPanel pnlUpmaxConfig;
	JTabbedPane paneOptions;
    private JCheckBox chkFactoryParameters;
	
	private JCheckBox chkFactoryAlarms;
	private JButton btnFactory;

	
	private JButton btnLoadMDPreset;
	private JButton btnSaveMDPreset;
	private JButton btnSaveInMDPreset;
	JTabbedPane md_LoudnessTabbedPane;
	
    private JToggleButton[] btnMD_Gen_Programs;
    private JButton[] btnAutoDelay;
	private JToggleButton[] btnMD_Input_Programs;
	private JToggleButton[] btnMD_Loudness_Programs;
	private JToggleButton loudnessPauseToggle;
    private ProgrameSelectedItemListener btnItemListImpl;
    
    
    
    private JToggleButton[] loudnessToggleSelect;
    private JButton loudnessAccept;
    private JToggleButton lm100PauseToggle;
    
    
    
    
    /**
     * Loads the four upmax state images from the classpath. All of them are registered in the
     * tracker under the same id 0, so they form a single group there.
     */
    private void setupUpMax() throws Exception{
		pnlUpmaxConfig = insertTab(8,"UPMAX",60,12);
			
		MediaTracker tracker= new MediaTracker(this);
		Class cls =getClass();
		String imagePathName ="/com/briberia/icontrol/images/upmax_upmix_2.png";
		imgUpmix = (new ImageIcon(cls.getResource(imagePathName))).getImage();
		tracker.addImage(imgUpmix,0);
		imagePathName ="/com/briberia/icontrol/images/upmax_pass_2.png";
		imgPass = (new ImageIcon(cls.getResource(imagePathName))).getImage();
		tracker.addImage(imgPass,0);
		imagePathName ="/com/briberia/icontrol/images/upmax_auto_2.png";
		imgAuto = (new ImageIcon(cls.getResource(imagePathName))).getImage();
		tracker.addImage(imgAuto,0);
		imagePathName ="/com/briberia/icontrol/images/upmax_off_2.png";
		imgOff = (new ImageIcon(cls.getResource(imagePathName))).getImage();
		tracker.addImage(imgOff,0);
       
	}
    
    /**
     * Tear-down for the panel. It ends any open profile transfer, releases the meters and
     * controls, and detaches this panel from every component it listens to. Fields used without a
     * null check (asc, vuMeters, mmAlmRadio, btnReset, loudnessAccept, chSrc, chDst, the
     * start-alarm and preset buttons, modeRadio, tglSwitch, btnFactory and both factory
     * checkboxes) must already exist, or this throws NullPointerException.
     */
    public void removeConfigPanel()  {
    	if (profiler!=null) profiler.exit();
    	if (profiler_meta!=null) profiler_meta.exit();
        asc.cleanUp();
        for (int i=0; i<vuMeters.length ; i++)  {
        	vuMeters[i].cleanUp() ;
        	// Each meter is nulled after cleanUp, so running this method a second time throws
        	// NullPointerException on the first element.
        	vuMeters[i] = null;
        }

        for(int i=0; i<mmAlmRadio.length ; i++)  {
            mmAlmRadio[i].addSelectionListener(null);
            mmAlmRadio[i].killIt();
        }
            
        for(int i=0; i<btnReset.length ; i++) btnReset[i].removeActionListener(this);
        loudnessAccept.removeActionListener(this);
        if (btnProfiles != null) btnProfiles.removeActionListener(this);
        if (btnProfilesMeta != null) btnProfilesMeta.removeActionListener(this);
        btnStartAlm18.removeActionListener(this);
        btnStartAlm916.removeActionListener(this);

        // chSrc and chDst must each hold at least eight fields, and only the first eight are
        // released here.
        for(int i=0; i<8 ; i++) {
            chSrc[i].killIt();
            chDst[i].killIt();
        }
        
        if (btnAutoDelay != null) {
        	// When btnAutoDelay is present it must have at least eight entries, because the loop
        	// bound is fixed rather than taken from the array length.
        	for(int i=0; i<8; i++ ) btnAutoDelay[i].removeActionListener(this);
        }
        
        super.removeConfigPanel();

       
        btnLoadMDPreset.removeActionListener(this);
        btnSaveMDPreset.removeActionListener(this);
        btnSaveInMDPreset.removeActionListener(this);
        
        if (btnMD_Gen_Programs != null) {
        	for(int i=0; i<btnMD_Gen_Programs.length; i++) btnMD_Gen_Programs[i].removeItemListener(btnItemListImpl);
        }
        
        if (btnMD_Input_Programs != null) {
        	for(int i=0; i<btnMD_Input_Programs.length; i++) btnMD_Input_Programs[i].removeItemListener(btnItemListImpl);
        }
        
        if(btnMD_Loudness_Programs != null) {
        	for(int i=0; i<btnMD_Loudness_Programs.length; i++)  btnMD_Loudness_Programs[i].removeItemListener(btnItemListImpl);
        }
        if (loudnessPauseToggle != null) loudnessPauseToggle.removeItemListener(btnItemListImpl);
        if (lm100PauseToggle != null) lm100PauseToggle.removeItemListener(btnItemListImpl);
        if (loudnessToggleSelect != null) {
        	for(int i=0;i<loudnessToggleSelect.length;i++) loudnessToggleSelect[i].removeItemListener(btnItemListImpl);
        }
        
       

        modeRadio.addSelectionListener(null);
        modeRadio.killIt();
        tglSwitch.addSelectionListener(null);
        tglSwitch.killIt();
        if (spin1Interval != null){
            spin1Interval.killIt();
            spin1Interval = null;
        }
        
       // Only oppIAP is tested, but setupOptionPanel creates all seven option panels together, so
       // a non-null oppIAP means the other six exist as well.
       if (oppIAP != null) {
    	   oppIAP.setOptionPanelListener(null);
    	   oppMIX.setOptionPanelListener(null);
    	   oppDec.setOptionPanelListener(null);
    	   oppDup.setOptionPanelListener(null);
    	   oppEncE.setOptionPanelListener(null);
    	   oppEncD.setOptionPanelListener(null);
    	   oppLM100.setOptionPanelListener(null);
       }
       
       if (chkRefAuto != null) {
    	    chkRefAuto.killIt();
    	    chkRefAuto = null;
        }
        
        if (refTypeRadio != null) {
        	refTypeRadio.killIt();
        	refTypeRadio = null;
        }
        
        cleanUpMD();
        btnFactory.removeActionListener(this);
        
        chkFactoryAlarms.removeItemListener(this) ;
        chkFactoryParameters.removeItemListener(this);
       if (md_LoudnessTabbedPane!=null) md_LoudnessTabbedPane.removeChangeListener(this);
        if (dynaPane18 != null)  dynaPane18.removeChangeListener(this);
        if (dynaPane916 != null) dynaPane916.removeChangeListener(this);
    }
    
    protected boolean isAAPPanel() {
        return false;
    }

    protected String getBasicServiceType() {
        return "DAP1781_80_2";
    }
    
    
    protected void showProgressBar(boolean show)  {
       // Locking on pnlDB keeps a show call and a hide call from interleaving their removeAll and
       // add steps. pnlDB must be non-null before the first call.
       synchronized (pnlDB) {
		   if (show) {
			   // When showing, pnlDB holds only the progress bar, and pb must be non-null on this
			   // path.
			   pnlDB.removeAll();
			   pnlDB.add(pb, new MTGridLayoutConstraint(0, 0, 1, 1));
			    pnlDB.validate();
			   pnlDB.invalidate();
			   pb.invalidate();

		   } else {
			   // When hiding, dBoard replaces the progress bar and is refreshed with
			   // processAllData before the layout pass.
			   pnlDB.removeAll();
			   if(pb != null) {
				   pb.setVisible(false);
			   }
			   pnlDB.add(dBoard, new MTGridLayoutConstraint(0, 0, 1, 1));
			   dBoard.setVisible(true);
			   dBoard.processAllData();
			   pnlDB.validate();
			   pnlDB.invalidate();
			   dBoard.validate();
			   dBoard.invalidate();

		   }
		}
    }
 
	private void setupOptionPanel() {
		// The Options tab holds a nested tabbed pane with one tab per licensable option. Each
		// OptionPanel reports back to this panel through sendOptionKeyMessage and cancelOption.
		JPanel pnlOptions = insertTab(17,"Options",1,1);
		paneOptions = new JTabbedPane();
		pnlOptions.add(paneOptions, new MTGridLayoutConstraint(0, 0, 1, 1));
		paneOptions.setFont(MTBeanConstants.fnt10);
		JPanel option = createTab(paneOptions, "Dynamic Processing", 13, 1);
		oppIAP = new OptionPanel( 10, 4, "DYNAMIC PROCESSING activation", 
				  "DAP-1781-OPT-DP ( DYNAMIC PROCESSING Option ).\n" +
				  "DAP-1781-OPT-DP is optional software that adds compressor, expander and limiter functions to the DAP-1781 Card.\n" +
				  "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
				  "To activate the option on this card, please contact Northwind Audio Customer Service at +1-555-010-0000, and specify card serial number: "
		 , "Warning: If you disable the DYNAMIC PROCESSING option, you will need to enter the license key again to reactivate it.", "DYNAMIC PROCESSING Option is Activated", "DYNAMIC PROCESSING Option is not Activated");
	
		// removeConfigPanel clears this listener again, so every new option panel needs a matching
		// line there.
		oppIAP.setOptionPanelListener(this);
		option.add(oppIAP, new MTGridLayoutConstraint(0, 0, 8, 1));
	    
 
		
		option = createTab(paneOptions, "UP/DOWN MIX", 13, 1); 
		oppMIX = new OptionPanel( 10, 4, "UP/DOWN MIX activation", 
				 "DAP-1781-OPT-UDM(UP/DOWN MIX Option).\n" +
				 "DAP-1781-OPT-UDM is optional software that adds up-mixing and down-mixing functions to the DAP-1781 Card.\n" +
				 "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
				 "To activate the option on this card, please contact Northwind Audio Customer Service at +1-555-010-0000, and specify card serial number: "
        ,
		"Warning: If you disable the UP/DOWN MIX option, you will need to enter the license key again to reactivate it.", "UP/DOWN MIX Option is Activated", "UP/DOWN MIX Option is not Activated");
		
		oppMIX.setOptionPanelListener(this);
		option.add(oppMIX, new MTGridLayoutConstraint(0, 0, 8, 1));
		
		
    	    
		
		option = createTab(paneOptions, "AC-3 & DOLBY-E Decoder", 13, 1); 
		oppDec = new OptionPanel( 10, 4, "Dolby Decoder activation", 
				"DAP-1781-OPT-DEC is an optional software that adds AC-3 and DOLBY-E decoder module activation to the DAP-1781 card.\n" +
				"For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
				"To activate the option on this card, please contact Northwind Audio Customer Service at +1-555-010-0000, and specify card serial number: "
       ,
		"Warning: If you disable the Dolby Decoder option, you will need to enter the license key again to reactivate it.", "Dolby Decoder Option is Activated", 
		"Dolby Decoder Option is not Activated");
		
		oppDec.setOptionPanelListener(this);
		option.add(oppDec, new MTGridLayoutConstraint(0, 0, 8, 1));
		
		
		option = createTab(paneOptions, "UMX", 13, 1); 
		oppDup = new OptionPanel( 10, 4, "UMX activation", 
				"DAP-1781-OPT-UMX.\n" +
				"DAP-1781-OPT-UMX is optional software that adds upMAX (under license from Linear Acoustic inc.) up-mixing module activation to the DAP-1781 Card.\n" +
				"For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
				"To activate the option on this card, please contact Northwind Audio Customer Service at +1-555-010-0000, and specify card serial number: "
			,
		"Warning: If you disable the UMX option, you will need to enter the license key again to reactivate it.", "UMX Option is Activated", "UMX Option is not Activated");
		
		oppDup.setOptionPanelListener(this);
		option.add(oppDup, new MTGridLayoutConstraint(0, 0, 8, 1));
		
		
		
		
		option = createTab(paneOptions, "Dolby-E Encoder", 13, 1); 
		oppEncE = new OptionPanel( 10, 4, "Dolby-E Encoder activation", 
				"DAP-1781-OPT-ENC-E.\n" +
				 "DAP-1781-OPT-ENC-E is optional software that adds DOLBY-E Encoder module activation to the DAP-1781 Card.\n" +
				 "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
				 "To activate the option on this card, please contact Northwind Audio Customer Service at +1-555-010-0000, and specify card serial number: "
		,
		"Warning: If you disable the DOLBY-E Encoder option, you will need to enter the license key again to reactivate it.", "Dolby-E Encoder Option is Activated", 
		"Dolby-E Encoder Option is not Activated");
		
		oppEncE.setOptionPanelListener(this);
		option.add(oppEncE, new MTGridLayoutConstraint(0, 0, 8, 1));
		
		
		option = createTab(paneOptions, "Dolby Digital Encoder", 13, 1); 
		oppEncD = new OptionPanel( 10, 4, "Dolby Digital Encoder activation", 
				"DAP-1781-OPT-ENC-D.\n" +
				"DAP-1781-OPT-ENC-D is optional software that adds DOLBY Digital Encoder module activation to the DAP-1781 Card.\n" +
       	     	"For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
       	        "To activate the option on this card, please contact Northwind Audio Customer Service at +1-555-010-0000, and specify card serial number: "
		,
		"Warning: If you disable the DOLBY Digital Encoder option, you will need to enter the license key again to reactivate it.", "Dolby Digital Encoder Option is Activated", 
		"Dolby Digital Encoder Option is not Activated");
		
		oppEncD.setOptionPanelListener(this);
		option.add(oppEncD, new MTGridLayoutConstraint(0, 0, 8, 1));
		
		
		option = createTab(paneOptions, "Loudness Measurement", 13, 1); 
		oppLM100 = new OptionPanel( 10, 4, "Loudness Measurements activation", 
				"DAP-1781-OPT-LM.\n" +
				"DAP-1781-OPT-LM is optional software that adds Loudness Measurements activation to the DAP-1781 Card.\n" +
	       	     	"For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
	       	        "To activate the option on this card, please contact Northwind Audio Customer Service at +1-555-010-0000, and specify card serial number: "
			,
		"Warning: If you disable the Loudness Measurements option, you will need to enter the license key again to reactivate it.", "Loudness Measurements Option is Activated", 
		"Loudness Measurements Option is not Activated");
		
		oppLM100.setOptionPanelListener(this);
		option.add(oppLM100, new MTGridLayoutConstraint(0, 0, 8, 1));

		
	
	}
	
	/**
	 * Routes a license key to the service parameter that belongs to the option panel it came from.
	 * A source that matches none of the seven panels sends nothing, so a new option panel also
	 * needs its own branch here.
	 */
	public void sendOptionKeyMessage(OptionPanel source, String key) {
		if (source == oppIAP) sendMessageToService("dIAPKeys", "SET", key);
		else if (source == oppMIX) sendMessageToService("dUpDownMixKeys", "SET", key);
		else if (source == oppDec) sendMessageToService("dDOLBY_DECKeys", "SET", key);
		else if (source == oppDup) sendMessageToService("dDUP701Keys", "SET", key);
		else if (source == oppEncE) sendMessageToService("dDOLBY_ENCEKeys", "SET", key);
		else if (source == oppEncD) sendMessageToService("dDOLBY_ENCDKeys", "SET", key);
		else if (source == oppLM100) sendMessageToService("dLM100Keys", "SET", key);
	}
	
	
	/**
	 * A failure from setParameter is logged and swallowed, so callers never learn that a send did
	 * not go through.
	 */
	void sendMessageToService(String key, String type, Object val) {
		try {
			setParameter(key, type, val);
		} catch(Exception e) {
			log.error("sendMessageToService", e);
		}
	}

	// Only the dynamic processing and up/down mix options can be cancelled.
	public void cancelOption(OptionPanel source) {
		// The cancel message carries a null value, and any other source is ignored without a
		// message.
		if (source == oppIAP)      sendMessageToService("dIAPCancel", "SET", null);
		else if (source == oppMIX) sendMessageToService("dUpDownMixCancel", "SET", null);
	}

}
