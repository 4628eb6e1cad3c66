/*
 * Builds the control panel for the EAP-3901 card by overriding hooks of GenericPanel3981.
 * initComponents fills the card-specific option texts and the channel-name arrays before handing
 * off to the base class. setupAudio creates three audio subtabs (processing, downmix, status).
 * setupAudioStatus builds the signal-presence panel, the 16 audio-type labels and 8 alignment
 * rows. tabSelected moves that one signal-presence panel into whichever subtab is showing.
 * Incoming device values reach process_AUD_CHANNEL_TYPE and process_REAR_TYPE, which update those
 * labels and the pcmValues and rearType state.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.PcmChannelStatus;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AudioDownmixPanel;
import com.briberia.icontrol.service.IC_StringKeys;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class EAP3901_125 extends GenericPanel3981{

	private static final long serialVersionUID = 1L;

	/**
	 * The three option texts end with the same contact sentences and differ only in their first
	 * two sentences; initSpecificVars copies all three into the base-class fields.
	 */
	private static final String TXT_OPTION_LOUDNESS = 
"EAP-3901-LM (Loudness Measurement Option).\n"
+"EAP-3901-LM is a software option that enables Loudness Measurement function for the EAP-3901.\n"
+"For additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Northwind Broadcast Customer Service at +1-555-010-0199, and specify card serial number: ";
	
	private static final String TXT_OPTION_1 = 
"EAP-3901-OPT-DP (Dynamic Processing Option).\n"
+"EAP-3901-OPT-DP is a software option that enables the Audio Dynamic Processing function for the EAP-3901.\n"
+"For additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Northwind Broadcast Customer Service at +1-555-010-0199, and specify card serial number: ";

	private static final String TXT_OPTION_LIPSYNC = 
"EAP-3901-LP (Remote Lipsync Option).\n"
+"EAP-3901-LP is a software option that enables Remote Lipsync function for the EAP-3901.\n"
+"For additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Northwind Broadcast Customer Service at +1-555-010-0199, and specify card serial number: ";
	
	
	protected String getTXT_OPTION_1(){
      return TXT_OPTION_1;
	}	
	
    protected String getTXT_OPTION_LOUDNESS(){
      return TXT_OPTION_LOUDNESS;
	}	
    /**
     * initSpecificVars and both name arrays are set before super.initComponents, so they are
     * already in place when the base class builds its components; CH_PAIRS2 has 16 pair names and
     * CHANNEL_NUMBER has 32 single-channel names.
     */
    protected void initComponents()
    {
       initSpecificVars();
       CH_PAIRS2 = new String[] {"CH 1-2","CH 3-4","CH 5-6","CH 7-8","CH 9-10","CH 11-12","CH 13-14","CH 15-16",
    		   "CH 17-18","CH 19-20","CH 21-22","CH 23-24","CH 25-26","CH 27-28","CH 29-30","CH 31-32"};

       CHANNEL_NUMBER =  new String[] {"CH 1","CH 2","CH 3","CH 4","CH 5","CH 6","CH 7","CH 8","CH 9","CH 10",
		"CH 11","CH 12","CH 13","CH 14","CH 15", "CH 16", "CH 17","CH 18","CH 19","CH 20",
		"CH 21","CH 22","CH 23","CH 24","CH 25","CH 26","CH 27","CH 28","CH 29","CH 30",
		"CH 31", "CH 32"};
       super.initComponents();
    }	
    
	protected void initSpecificVars(){
	  txtAct_IAP= TXT_OPTION_1;
	  txtAct_Loudness= TXT_OPTION_LOUDNESS ;
	  txtAct_Lipsync=TXT_OPTION_LIPSYNC;
	  // Seven entries: six option names followed by "Not Activated" as the final entry.
	  TXT_OPT_ALC_NAMES = new String[] {"EAP-3901-OPT-ALC-2","EAP-3901-OPT-ALC-4","EAP-3901-OPT-ALC-6", 
	  "EAP-3901-OPT-ALC-8", "EAP-3901-OPT-ALC-16","EAP-3901-OPT-ALC-32", "Not Activated"};
	  
	  cardName = "EAP-3901";
	}
	
	protected void initSupportedFeatures(){
	   mDolbyModulesSupported =true;
	   mLoudnessSupported = true;
	   
	   mDeglitcherSupported=true;  
	   extRefSupported=true;
	}
	
	protected String getCardName(){
	   return("EAP3901_127");
	}
	
	protected String getShortName(){
	   return("EAP3901");
	}
    
	/**
	 * v is used directly as an index into PCM_LABEL and PCM_COLOR_BOX, so it must lie inside both
	 * arrays.
	 */
	protected void process_AUD_CHANNEL_TYPE(int ch,Object val)
	{
		// setupAudioStatus creates labels only for pcmLabels slots 0 to 15, so channels 16 and
		// above are ignored here.
		if(ch<16){
		 int v = ((Integer)(val)).intValue();
		 pcmLabels[ch].setText(PCM_LABEL[v]);
		 pcmLabels[ch].setBackground(PCM_COLOR_BOX[v]);
		 pcmValues[ch] = v;
		 // Converts the zero-based channel to its pair index; for example, ch 5 (the sixth
		 // channel) gives 5/2 = 2, which is "CH 5-6" in CH_PAIRS2.
		 processDolbyDelayValues(ch/2);
		}
	}

	public void process_REAR_TYPE(Object val)
	{
	  rearType = ((Integer)(val)).intValue();
	  lblRearType.setText(EAP3801_REARS[rearType]);
	    // Rear types 0 and 1 use the normal text colour; any value of 2 or more is shown in red.
	    if(rearType>=2){    
	     lblRearType.setForeground(Color.RED);
	    }else{
	     lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);;
	    }
	    // fib is always false, so on this card the fiber panel, the fiber output config and the
	    // fiber-related input subtabs are always hidden.
	    boolean fib = false;
	    pnlFib.setVisible(fib);
	    fiberOutConfig.setVisible(fib);  
		processInputTabSubtabs(fib);
	}
	
	protected void setupAudioOut() throws Exception{
	  abAudioMix = insertButton(9,"Audio Output",new String[] {"Embedded Output"});
	  JPanel pnlAdvanced = abAudioMix.panels[0];
	  setupAudioOutputPanel(null,pnlAdvanced);
	}

	
	/**
	 * For the audio button, the shared audSilencePanel is re-added to the selected subtab. In
	 * Swing, adding a component to a new container removes it from its old one, so the one panel
	 * follows the user between tabs. Every other button goes to the base handler.
	 */
	protected void tabSelected(MultiMenuCollapsablePanel2.AccessButton t)
	{
		String txt	= t.getSelectedText();
		if(txt!=null){
			tabName.setText(txt);
			if(t== abAudio)
			{
				if(t.pane.getSelectedIndex()==0)
				{
					pnlAudioProc.add(audSilencePanel	,new MTGridLayoutConstraint(0,0,8,4));
				}
				else if(t.pane.getSelectedIndex()==1)
				{
					pnlAudioDowmix.add(audSilencePanel	,new MTGridLayoutConstraint(0,0,8,4));
				}
				else if(t.pane.getSelectedIndex()==2)
				{
					pnlAudioStatus.add(audSilencePanel	, new MTGridLayoutConstraint(0,0,8,4));
				}

			}
			else
			{
				super.tabSelected(t);
			}
		}
	}	 
 
	 protected void setupAudio() throws Exception
	 {
		    // The subtab order here sets the indexes 0, 1 and 2 that tabSelected checks, so
		    // reordering these names requires matching changes there.
		    abAudio = insertButton(4,"Audio Processing",new String[] {"Audio Proc.","Downmix","Status"});
		    pnlAudioProc = abAudio	.panels[0];
		    pnlAudioProc.setLayout(new MTGridLayout(36,4));
		    setupAudioProcPanel_1_32();
		    
		    pnlAudioDowmix= abAudio.panels[1];
		    audioDownmixPanel=new AudioDownmixPanel(this);
		    audioDownmixPanel.seupDownMixPanel(pnlAudioDowmix);

		    pnlAudioStatus= abAudio.panels[2];
		   	setupAudioStatus();

	 }
	 
		protected void setupAudioStatus() throws Exception{
		int idxPcm;
		
		   // audSilencePanel is first placed in the status tab; tabSelected moves it later.
		   pnlAudioStatus.setLayout(new MTGridLayout(36,4));
		   
		   audSilencePanel =new JPanel();
		   audSilencePanel.setLayout(new MTGridLayout(8,4));
		 
		   MTAESDetected aesDet = (MTAESDetected) insertAESDetected(audSilencePanel,AUD_GRPS,AUD_GRPS_I,"Group Detected",0,0,3,2);
		   useAllColorInMTAESDetected(aesDet);
		
		  int maxLen=32;
		  String AUD_SILENCE[] = new String[maxLen];
		  String AUD_SILENCE_I[] = new String[maxLen];
		  // Copies the first 32 entries, so both IC_StringKeys arrays must have at least 32
		  // entries or arraycopy throws.
		  System.arraycopy(IC_StringKeys.AUD_SILENCE ,0,AUD_SILENCE ,0,maxLen);
		  System.arraycopy(IC_StringKeys.AUD_SILENCE_I  ,0,AUD_SILENCE_I  ,0,maxLen);
		  
		  aesDet = (MTAESDetected) insertAESDetected(audSilencePanel,AUD_SILENCE,AUD_SILENCE_I,"Signal Presence",3,0,5,4);
		  useAllColorInMTAESDetected(aesDet);
		  pnlAudioStatus.add(audSilencePanel	,new MTGridLayoutConstraint(0,0,8,4));	   
		  pcmValues		= new int[32];
		  pcmLabels		= new PcmChannelStatus[32];        
		  idxPcm=0;
		  int i;
		  
		  String title = "Audio Type Status";
		  // Fills pcmLabels slots 0 to 15 in two rows of eight. The first loop places them at
		  // first coordinate 1 and the second at 11. The second coordinate steps by 10, so i = 3
		  // lands at 31.
		  JPanel pcmPanel_InputExt=createGroupPane(pnlAudioStatus,title,40,81,8,0,10,4);
		  for(i=0;i<8;i++){
		      pcmLabels[idxPcm]	= createMJLabel(i);
		      pcmPanel_InputExt.add(pcmLabels[idxPcm]	,new MTGridLayoutConstraint(1,(i*10)+1,8,9));
		      idxPcm++;
		  }
		  for(i=0;i<8;i++){
		      pcmLabels[idxPcm]	= createMJLabel(i+8);
		      pcmPanel_InputExt.add(pcmLabels[idxPcm]	,new MTGridLayoutConstraint(11,(i*10)+1,8,9));
		      idxPcm++;
		  }
		  
		  JLabel lbl= new JLabel("Dolby-E Alignment");
		  lbl.setFont(MTBeanConstants.fnt10);
		  
		  pnlAudioStatus.add(lbl	,new MTGridLayoutConstraint(19,0,1,4));
		  
		  JTabbedPane pane = new JTabbedPane();
		  pane.setFont(MTBeanConstants.fnt10);
		  pnlAudioStatus.add(pane	,new MTGridLayoutConstraint(20,0,10,4));
		 
		  lblGBandLines=new JLabel[8];
		  btnAutoDelay = new JButton[8];
		  dolbyDelayLenByteLen=16;
		  JPanel tabAlign[] = new JPanel[2];
		 
		int l;
		int startIndex=0;
		  // Two tabs of four rows give 8 entries; startIndex runs from 0 to 7 across both tabs,
		  // matching the 8-slot label and button arrays. Each row is labelled from CH_PAIRS2[0] to
		  // [7], that is "CH 1-2" to "CH 15-16". Row offsets l are 1, 6, 11 and 16. ALIGN_CH needs
		  // at least two entries.
		  for(int tabIndex=0;tabIndex<tabAlign.length;tabIndex++){
		    tabAlign[tabIndex]=createTab(pane,ALIGN_CH[tabIndex],20,10);
		    for(int j=0;j<4;j++){
		    	l=(j*5)+1;
		        lbl= new JLabel(CH_PAIRS2[startIndex] + " Offset");
		        lbl.setFont(MTBeanConstants.fnt10);
		        tabAlign[tabIndex].add(lbl	,new MTGridLayoutConstraint(l,0,4,2));
		        lblGBandLines[startIndex]	= new JLabel();
		        lblGBandLines[startIndex]	.setFont(MTBeanConstants.fnt10);
		        tabAlign[tabIndex].add(lblGBandLines[startIndex],new MTGridLayoutConstraint(l,2,4,5));		    		
		        lblGBandLines[startIndex].setBorder(BorderFactory.createBevelBorder(1));		
		        btnAutoDelay[startIndex]	    = new JButton("Auto Align");
		        btnAutoDelay[startIndex].setFont(MTBeanConstants.fnt10);
		        tabAlign[tabIndex].add(btnAutoDelay[startIndex],new MTGridLayoutConstraint(l,7,4,3));
		        // The panel itself handles the button clicks, so the auto-align action is resolved
		        // in its actionPerformed through the button's index in btnAutoDelay.
		        btnAutoDelay[startIndex]	    .addActionListener(this);
		        startIndex++;
		    }
		 }
		}
	 
	 
      protected void setupMetadata(){
         MultiMenuCollapsablePanel2.AccessButton ab = insertButton(1,"Metadata",new String[] {"GPI","AFD"});
         JPanel pnl0 = ab.panels[0];       
         buildGPI(pnl0);
         JPanel pnl1 = ab.panels[1];       
         setupAFD(pnl1,false);
      }
      
      protected boolean isRearWithRelay(){
    	  // Only rear type 0 reports a relay; every other rearType value returns false.
    	  return (rearType==0);
      }
	  protected boolean isOutputChannelConfigurable(){
		   return(false);
      }
}
