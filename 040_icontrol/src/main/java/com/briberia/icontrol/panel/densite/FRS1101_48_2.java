package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.service.MTFirmwareData;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class FRS1101_48_2 extends FRS1103_83 {
  private static final long serialVersionUID = -1L;

  /**
   * Explanatory text handed to the probing OptionPanel, ending with a prompt for the card serial
   * number.
   */
  final static private String TXT_OPTION_4="FRS-1101-OPT-PR(Probing Option).\nFRS-1101-OPT-PR is a software option that enables the probing functions on the FRS-1101 Frame Synchronizer.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Vendor Customer Service at +1-555-010-0000, and specify card serial number: ";


  protected String getCardName() {
    return "FRS1101_48_2";
  }
  /*------------------------------------------------ getProfileCardName */
  protected String getProfileCardName() {
    return "FRS1101";
  }
  protected void specificAllDataArrived(){
    try {
      // The returned parameter is cast to MTFirmwareData; a different type throws and is logged by
      // the catch at the end.
      MTFirmwareData fwCard = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
      // Packs the version as major*100+middle*10+minor, so firmware 2.1.5 gives 215.
      int x=fwCard.major*100+fwCard.middle*10+fwCard.minor;
      // x==0 takes this branch and the 2.00 and 2.01 branches below, but it matches neither the
      // motion-detection nor the probing range.
      if(x>=105||x==0){
        pnlPresets.remove(btnProfiles);
        // The listener is detached from the old button before it is replaced, so the discarded
        // button no longer calls this panel.
        btnProfiles.removeActionListener(this);
        btnProfiles=new JButton("Profiles");
        btnProfiles.setFont(MTBeanConstants.fnt10);
        btnProfiles.addActionListener(this);
        pnlPresets.add(btnProfiles,new MTGridLayoutConstraint(3,0,1,2));
        pnlPresets.validate();
        pnlPresets.invalidate();  	
      }
      // features for firmware 2.00 and up
      if(x>=200||x==0){  	
        // The op-mode panel is set up before processSyncModeChanged below runs.
        setupOpModePanel();
        insertItem_2(pnlBlanking,"dVBit","dVBit_INFO",8,0,2,2,4);
        pnlBlanking.validate();
        pnlBlanking.invalidate();

        //add manual freeze
        MTCheckBox ch=(MTCheckBox)insertItem_2(pnlTest,"vFrzManual","vFrzManual_INFO",10,2,1,2,2);
        ch.setFramed(false);

        pnlTest.validate();
        pnlTest.invalidate(); 	  		
  		
 	    processSyncModeChanged();
	    // line 21 blanking from firmware 2.01
	    if(x>=201||x==0){
	    	blankingControl.setIncludeLine21(true);
	    }
        // Motion detection for firmware 2.81 and 2.90 to 2.99
        if(x==281||(x>=290)&&(x<300)){
          ch=(MTCheckBox)insertItem_2(pnlVideoProc,"vMotDecConfig","vMotDecConfig_INFO",7,0,1,3,2);
          ch.setFramed(false);
          pnlVideoProc.validate();
          pnlVideoProc.invalidate();
        }
	  
      }

      readCardSystem();
      processAudioOption();
      // Probing Option for firmware 2.15 to 2.80 and 2.90 to 2.99
      if((x>=215&&x<281)||(x>=290&&x<300)) { 
        JPanel option3 = createTab(tabbedPane_options,"Probing Option",13,1);
        oppProbing = new OptionPanel (10,4,"Probing activation",TXT_OPTION_4,"Warning: If you disable the Probing option, you will need to enter the license key again to reactivate it.","Probing is Activated","Probing is not Activated");
        oppProbing.setOptionPanelListener (this);
        option3.add(oppProbing,new MTGridLayoutConstraint(0,0,8,1));

        processSerialNumber();
        refreshProbeOption();
        // The enable and freeze controls get the proxy and keys only when probing is active, so
        // with probing inactive they are left unbound.
        if (probingStatus) {
          enable_A1.setProxy(proxy);
          enable_A2.setProxy(proxy);
          enable_V.setProxy(proxy);
          freeze_V.setProxy(proxy);
          assignVideoKeys();
          assignAudioKeys();
          processCurrentStatus();
        }
      }
    }catch (Exception ex){
      // The error is logged and the remaining steps are skipped; the exception is not passed to
      // the caller.
      log.error("specificAllDataArrived", ex);
    }
  }
  //
  // The logger instance for this class:
  //
  private static final Logger log = Logger.getLogger(FRS1101_48_2.class);
}
