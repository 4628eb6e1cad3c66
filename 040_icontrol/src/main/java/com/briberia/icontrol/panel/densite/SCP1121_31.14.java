package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.StringProxyProcessor;
import com.briberia.icontrol.beans.ValidatableProxyProcessorListener;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.densite.interfaces.SCP1121_0031Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import com.briberia.icontrol.panel.densite.tools.WssPanel;
import com.briberia.icontrol.tools.vliparser.VLIParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

/**
 * Panel for the audio meter's scale type, zone limits, zone colours and overload cursors. It also
 * maps the meter and stream enable values onto the OFF/RALM/Audio radio.
 */
public class SCP1121_31 extends MTGenericPanel
   implements SCP1121_0031Interface, CustomizedTextProvider,CollapsablelayoutListener,ItemListener,GenericTreePopupMenuListener,GenericTreePopupMenuProvider,GenericTreeSelectionNodeListener,ToggleSelectionListener,ActionListener {

   SelectionListenerImpl selListener;
   Status_Choice_Adapter adapter;
   String_Adapter strindAdapter;
   ChoiceProxyProcessor chProxyProcessorMeter;
   ChoiceProxyProcessor chProxyProcessorStream;
   CustomizedRadio radioMeter;
   CustomizedRadio radioStream;
   JComboBox cmbAudioScales;
   JComboBox cmbAS_Zone1;
   JComboBox cmbAS_Zone2;
   JComboBox cmbOvld1;
   JComboBox cmbOvld2;
   int scaleIdx;
   int idxcmb1 = 0;
   int idxcmb2 = 0;
   int idxOvld1 = 0;
   int idxOvld2 = 0;
   boolean localChange;
   boolean localOvldChange;
   JButton btnUp;
   JButton btnMiddle;
   JButton btnBottom;
   JButton btnReset;
   ChoiceProxyProcessor chProxyProcessorTake;
   ChoiceProxyProcessor chProxyProcessorTake_SLOT;
   CheckBox2 chkTakeControl;
   JTabbedPane avTab;
   StringProxyProcessor rtspStringPP;
   CustomizedRadio mmRadio;
   String[] mmRadioLabels;
   boolean[] mmRadioStates;
   int mmDisplay;
   AlmPlayer vuMeter;
   int meterEnableVal;
   int streamEnableVal;
   JPanel audioVideoPanel;
   JPanel pnlConnections;
   JTabbedPane upperTab;
   WssPanel wssPanel;
   VLIParser vliParser;
   ThumbnailPlayer thPlayer;
	
   	class String_Adapter implements ValidatableProxyProcessorListener {

      /**
       * Only keys listed here are acted on. A null key is ignored, and each value is cast to the
       * type its key carries.
       */
      public void newVal(String key, Object val) {
         if(key!=null) {
             if(key.equals("rtspURL_Audio")) {
             	vuMeter.setURL((String)val);
             } else if(key.equals("rtspURL_Thumb")) {
             	thPlayer.setURL((String)val);
             } else if(key.equals("rtspURL_Line21")) {
                thPlayer.setCCURL((String)val);
             } else if(key.equals("vWssData")) {
 				wssPanel.parseWssData((byte[])val);
             } else if(key.equals("serialNumber")) {
              	processSerialNumber((String)val);
             } else if(key.equals("vVliData")) {
 				vliParser.parseData((byte[])val);
            }
         }
      }
      
      public void newInfo(String key, Object info) { }
      
      /**
       * No validation is done. Every value is accepted as given.
       */
      public Object validate(Object val) {
        return null;
      }
   }
   	
   	/**
   	 * Builds the meter configuration, the audio streaming controls and the streaming take-control
   	 * box. It registers a proxy processor for each device key it watches.
   	 */
   	private void setupAudioTab() {

    	// MM RADIO
    	JPanel pnlMeterConfig = createTab(upperTab, "Meter Balistics Config", 10, 10);
    	mmRadio = new CustomizedRadio("Audio", 3, 3,new int[][]{{0,0},{1,0},{2,0}});
    	mmRadioLabels = new String[]{"OFF","RALM","Audio"};	
    	mmRadioStates = new boolean[]{true,true,true};	
        mmRadio.updateGui(mmRadioLabels,mmRadioStates,true);
        // The radio starts on OFF. processAudio later disables any option whose enable value is 0.
        mmRadio.updateValue(new int[] {0});
    	mmRadio.addSelectionListener(selListener);

        // RESET OVERLOAD COUNTER
    	pnlConnections.add(mmRadio, new MTGridLayoutConstraint(0,1,6,2));
    	InsetPanel pnlResetOverload = new InsetPanel(10,0,0,0);
    	pnlResetOverload.setLayout(new BorderLayout());
    	btnReset = new JButton("Reset Overload Counter");
    	btnReset.setMargin(new Insets(0,0,0,0));
        btnReset.setFont(MTBeanConstants.fnt10);
        btnReset.addActionListener(this);
    	pnlResetOverload.add(btnReset);
    	mmRadio.getInsidePanel().add(pnlResetOverload, new MTGridLayoutConstraint(1,1,2,2));
    	
    	// METER BALISTICS
    	cmbAudioScales=new JComboBox();
    	cmbAudioScales.setFont(MTBeanConstants.fnt10);
    	JLabel typeTitle = new JLabel("Type");
    	typeTitle.setFont(MTBeanConstants.fnt9);
    	pnlMeterConfig.add(typeTitle, new MTGridLayoutConstraint(0,0,3,1));
       	pnlMeterConfig.add(cmbAudioScales, new MTGridLayoutConstraint(0,1,3,9));
        String[] allScales = vuMeter.getAudioScale().getAudioScaleTitles();
        for(int i=0;i<allScales.length;i++) {
           	cmbAudioScales.addItem(allScales[i]);
        }
        cmbAudioScales.addItemListener(this);
        // scaleIdx must be set before the zone, colour and overload fills below, because each of
        // them reads it.
        scaleIdx = 0;
        JPanel pnlColorSelection = new JPanel();
        pnlColorSelection.setLayout(new MTGridLayout(12,40));
        pnlMeterConfig.add(pnlColorSelection, new MTGridLayoutConstraint(3, 0, 7, 7));
        cmbAS_Zone1=new JComboBox();
    	cmbAS_Zone1.setFont(MTBeanConstants.fnt10);
    	cmbAS_Zone2=new JComboBox();
    	cmbAS_Zone2.setFont(MTBeanConstants.fnt10);
    	// Both zone combos must exist before this call, since it fills them together.
    	fillZonesCombos();
        JLabel zone2Limit = new JLabel("Upper Zone Limits");
        zone2Limit.setFont(MTBeanConstants.fnt9);
        JLabel zone1Limit = new JLabel("Lower Zone Limits");
        zone1Limit.setFont(MTBeanConstants.fnt9);
    	pnlColorSelection.add(zone2Limit, new MTGridLayoutConstraint(1,0,5,20));
    	pnlColorSelection.add(cmbAS_Zone2, new MTGridLayoutConstraint(1,20,5,10));
    	pnlColorSelection.add(zone1Limit, new MTGridLayoutConstraint(6,0,5,20));
    	pnlColorSelection.add(cmbAS_Zone1, new MTGridLayoutConstraint(6,20,5,10));
        btnUp = new JButton("...");
        btnUp.setFont(MTBeanConstants.fnt9);
        btnMiddle = new JButton("...");
        btnMiddle.setFont(MTBeanConstants.fnt9);
        btnBottom = new JButton("...");
        btnBottom.setFont(MTBeanConstants.fnt9);
        // The zone listeners are attached only after fillZonesCombos, so the initial fill cannot
        // reach updateZone.
        cmbAS_Zone1.addItemListener(this);
        cmbAS_Zone2.addItemListener(this);
        btnUp.addActionListener(this);
        btnMiddle.addActionListener(this);
        btnBottom.addActionListener(this);
        JPanel pnlColors = new JPanel();
        pnlColors.setLayout(new MTGridLayout(3,1));
        pnlColors.add(btnUp, new MTGridLayoutConstraint(0,0,1,1));
        pnlColors.add(btnMiddle, new MTGridLayoutConstraint(1,0,1,1));
        pnlColors.add(btnBottom, new MTGridLayoutConstraint(2,0,1,1));
    	pnlColorSelection.add(pnlColors, new MTGridLayoutConstraint(0,34,12,2));
        fillColorButtons();
    	    	
    	JPanel pnlOvld = new JPanel();
    	TitledBorder pnlOvldBorder= BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Overload cursor",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,MTBeanConstants.fnt10,null);
   	 	pnlOvld.setBorder(pnlOvldBorder);
    	pnlMeterConfig.add(pnlOvld, new MTGridLayoutConstraint(3, 7, 7, 3));
    	pnlOvld.setLayout(new MTGridLayout(3,2));
    	cmbOvld1=new JComboBox();
	    cmbOvld1.setFont(MTBeanConstants.fnt10);
    	cmbOvld2=new JComboBox();
    	cmbOvld2.setFont(MTBeanConstants.fnt10);
    	// These listeners are attached before fillOverloadCombos runs, so the refill depends on
    	// localOvldChange to mark its own selection changes.
    	cmbOvld1.addItemListener(this);
    	cmbOvld2.addItemListener(this);
    	pnlOvld.add(cmbOvld1, new MTGridLayoutConstraint(0,0,3,1));
    	pnlOvld.add(cmbOvld2, new MTGridLayoutConstraint(0,1,3,1));
    	fillOverloadCombos();
        /* --START AV TAB */
        JPanel pnlAudio = createTab(avTab, "Audio Probe Remote Control", 1, 2);
        radioStream = new CustomizedRadio("Audio Streaming",7, 1,new int[][]{{0,0},{1,0},{2,0}});
        radioStream.addSelectionListener(selListener);
        MTComboBox cmb;
        cmb = (MTComboBox)insertItem(radioStream.getInsidePanel(),"aMeter_mode","aMeter_mode_INFO",3,0,2,1,7);
        cmb.setFramed(false); cmb.setUseInset(false); cmb.setCellsForComponents(1,2);
        cmb = (MTComboBox)insertItem(radioStream.getInsidePanel(),"aStream_freq","aStream_freq_INFO",5,0,2,1,7);
        cmb.setFramed(false); cmb.setUseInset(false); cmb.setCellsForComponents(1,2);
        radioMeter = new CustomizedRadio("Audio Level Meter",6, 1,new int[][]{{0,0},{1,0}});
        radioMeter.addSelectionListener(selListener);
        pnlAudio.add(radioMeter, new MTGridLayoutConstraint(0,0,1,1));
        cmb = (MTComboBox)insertItem(radioMeter.getInsidePanel(),"aMeter_freq","aMeter_freq_INFO",3,0,2,1,7);
        cmb.setFramed(false); cmb.setUseInset(false); cmb.setCellsForComponents(1,2);
        chProxyProcessorStream = new ChoiceProxyProcessor("aStream_E",adapter);
        super.components.add(chProxyProcessorStream);
        chProxyProcessorMeter = new ChoiceProxyProcessor("aMeter_E",adapter);
        super.components.add(chProxyProcessorMeter);
	    rtspStringPP=new StringProxyProcessor("rtspURL_Audio",strindAdapter);
	    super.components.add(rtspStringPP);
        // Take control
    	JPanel pnlTake = new JPanel();
    	pnlTake.setLayout(new BoxLayout(pnlTake,BoxLayout.X_AXIS));
    	TitledBorder takeBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Streaming priority control",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,MTBeanConstants.fnt10,null);
    	pnlTake.setBorder(takeBorder);
    	// In solo mode the take-control panel is never shown. Its checkbox and proxy processors
    	// are still created and registered.
    	if(!isSolo)
    		audioVideoPanel.add(pnlTake, new MTGridLayoutConstraint(20,0,4,1));
        chkTakeControl=new CheckBox2("Take control from slot [N/A]",1,1,0,0,false,null);
        chkTakeControl.addSelectionListener(selListener);
        pnlTake.add(chkTakeControl);
        chProxyProcessorTake = new ChoiceProxyProcessor("dTakeStreamCtrl",adapter);
        super.components.add(chProxyProcessorTake);
        chProxyProcessorTake_SLOT = new ChoiceProxyProcessor("dTakeStreamCtrlSlot",adapter);
        super.components.add(chProxyProcessorTake_SLOT);
         /* --END AUDIO/VIDEO TAB-- */

    }
   	
   	private void updateAudioScale() {
   		vuMeter.setAudioScaleIndex(scaleIdx);
   	}
   	
   	/**
   	 * Refills both zone combos from the value list of the current scale and selects the entries
   	 * that equal its two zone limits.
   	 */
   	private void fillZonesCombos() {
   		localChange = true;
   		cmbAS_Zone1.removeAllItems();
   		cmbAS_Zone2.removeAllItems();
        int[] zone = vuMeter.getAudioScale().getZoneValue(scaleIdx);
        int[] dValues = null;
        // scaleIdx must be 0 to 4. Scales 0 and 1 share the digital values, 2 and 3 share the
        // analog values, and 4 uses the VU values.
        switch(scaleIdx) {
        case 0:
        case 1:
        	dValues = vuMeter.getAudioScale().getDigitalValues();
        	break;
        case 2:
        case 3:
         	dValues = vuMeter.getAudioScale().getAnalogValues();
        	break;
        case 4:
         	dValues = vuMeter.getAudioScale().getVuValues();
        	break;
        }
        for (int i = 0; i < dValues.length; i++) {
            String stringValue = String.valueOf(dValues[i]);
        	cmbAS_Zone1.addItem(stringValue);
        	// If no value equals the stored limit, the index from the previous fill is kept.
        	if(dValues[i]==zone[0])
        		idxcmb1 = i;
        	cmbAS_Zone2.addItem(stringValue);
        	if(dValues[i]==zone[1])
        		idxcmb2 = i;
        }
        cmbAS_Zone1.setSelectedIndex(idxcmb1);
        cmbAS_Zone2.setSelectedIndex(idxcmb2);
        // The flag stays set until both selections are restored, so every item event raised by the
        // refill happens while it is true.
        localChange = false;
   	}
   	
   	/**
   	 * z is 0 for the lower zone (cmbAS_Zone1) and anything else for the upper zone. Parse failures
   	 * are printed and leave the scale unchanged.
   	 */
   	private void updateZone(int z) {
   		int v = 0;
   		int idx1 = cmbAS_Zone1.getSelectedIndex();
   		int idx2 = cmbAS_Zone2.getSelectedIndex();
   		try {
   			if(z==0) {
   				// A lower index in cmbAS_Zone2 than in cmbAS_Zone1 is required; any choice that
   				// breaks it is reverted to the last accepted index. For example, with idx1=5,
   				// picking 7 in the upper combo restores idxcmb2.
   				if(idx2>idx1) {
   					localChange = true;
   					cmbAS_Zone1.setSelectedIndex(idxcmb1);
   					localChange = false;
   	   				return;
   				}
   				v = Integer.parseInt((String)cmbAS_Zone1.getSelectedItem());
   			} else {
   				if(idx2>idx1) {
   					localChange = true;
   					cmbAS_Zone2.setSelectedIndex(idxcmb2);
   					localChange = false;
   	   				return;
   				}
   				v = Integer.parseInt((String)cmbAS_Zone2.getSelectedItem());
   			}
   			// The last accepted indices are committed only once the ordering check has passed, so
   			// a reverted choice never overwrites them.
   			idxcmb1 = idx1;
   			idxcmb2 = idx2;
   			vuMeter.getAudioScale().setColorLimit(scaleIdx,z,v);
  			vuMeter.refreshScale();
   		} catch (Exception e) {
			e.printStackTrace();
   		}
   	}
   	
   	/**
   	 * The colour array runs from bottom (0) to top (2). showColor uses the same order for its b
   	 * argument.
   	 */
   	private void fillColorButtons() {
   		Color[] cs = vuMeter.getAudioScale().getColors(scaleIdx);
   		btnUp.setBackground(cs[2]);
   		btnMiddle.setBackground(cs[1]);
   		btnBottom.setBackground(cs[0]);
   	}
   	
   	private void showColor(int b) {
   		String s = "";
   		Color cr;
   		Color c = null;
   		if(b==0) {
   			s = "Bottom Zone";
   			c = btnBottom.getBackground();
   		} else if(b==1) {
   			s = "Middle Zone";
   			c = btnMiddle.getBackground();
   		} else if(b==2) {
   			s = "Upper Zone";
   			c = btnUp.getBackground();
   		}
   		cr = JColorChooser.showDialog(this, "Select " + s + " Color",c);
   		// A null result means the dialog was cancelled. The buttons and the scale are then left
   		// unchanged.
   		if (cr != null){
   			if(b==0) {
   				btnBottom.setBackground(cr);
   			} else if(b==1) {
   				btnMiddle.setBackground(cr);
   			} else if(b==2) {
   				btnUp.setBackground(cr);
   			}
   			vuMeter.getAudioScale().setColor(scaleIdx,b,cr);
   			vuMeter.refreshScale();
   		}
   	}	
   	
   	/**
   	 * Refills both overload combos with the value list of the current scale and reselects the
   	 * stored cursor indices.
   	 */
   	private void fillOverloadCombos() {
   		localOvldChange = true;
   		cmbOvld1.removeAllItems();
   		cmbOvld2.removeAllItems();
        int[] ovld = vuMeter.getAudioScale().getOverloadValues(scaleIdx);
        // Overload settings are stored as list indices, not as scale values. This differs from the
        // zones, which are matched by value in fillZonesCombos.
        idxOvld1 = ovld[0];
        idxOvld2 = ovld[1];
        int[] dValues = null;
        switch(scaleIdx) {
        case 0:
        case 1:
        	dValues = vuMeter.getAudioScale().getDigitalValues();
        	break;
        case 2:
        case 3:
         	dValues = vuMeter.getAudioScale().getAnalogValues();
        	break;
        case 4:
         	dValues = vuMeter.getAudioScale().getVuValues();
        	break;
        }
        for (int i = 0; i < dValues.length; i++) {
           	cmbOvld1.addItem(String.valueOf(dValues[i]));
           	cmbOvld2.addItem(String.valueOf(dValues[i]));
        }
        // The stored indices must be within the refilled value list.
        cmbOvld1.setSelectedIndex(idxOvld1);
        cmbOvld2.setSelectedIndex(idxOvld2);
        localOvldChange = false;
   	}
   	
   	/**
   	 * z is 0 for the first overload cursor and anything else for the second. The index is sent to
   	 * the scale unchanged.
   	 */
   	private void updateOverload(int z) {
   		try {
    		if(z==0) {
    			idxOvld1 = cmbOvld1.getSelectedIndex();
    			vuMeter.getAudioScale().setOverloadValues(scaleIdx,z,idxOvld1);
    		} else {
    			idxOvld2 = cmbOvld2.getSelectedIndex();
    			vuMeter.getAudioScale().setOverloadValues(scaleIdx,z,idxOvld2);
    		}
  			vuMeter.refreshScale();
   		} catch (Exception e) {
			e.printStackTrace();
   		}	
   	}
   	
   	/**
   	 * mmDisplay follows the label order OFF=0, RALM=1, Audio=2. Audio (2) neither starts nor stops
   	 * the meter.
   	 */
   	private void processMMClick() {
    	mmRadio.updateValue(new int[] {mmDisplay});
        if(mmDisplay==0) {
        	vuMeter.stop();
        } else if(mmDisplay==1) {
            vuMeter.start();
        }
    }
   	
   	/**
   	 * OFF is always selectable. RALM and Audio are enabled only while their enable value is
   	 * non-zero.
   	 */
   	private void refreshMMRadio() {
   		mmRadioStates = new boolean[]{true,(meterEnableVal!=0),(streamEnableVal!=0)};
        mmRadio.updateGui(mmRadioLabels,mmRadioStates,true);
	}
   	
	private void processAudio() {
		// -1 means a value has not been received yet. Nothing changes until both enable values are
		// known.
		if(streamEnableVal==-1 || meterEnableVal==-1)
			return;
		if(streamEnableVal==0 && meterEnableVal==0) {
			mmDisplay = 0;
			processMMClick();
			refreshMMRadio();
		} else if(streamEnableVal==0 && meterEnableVal==1) {
			// Stream is disabled, so a selected Audio (2) falls back to OFF. RALM stays as it is.
			if(mmDisplay==2) {
				mmDisplay = 0;
				processMMClick();
			}
			refreshMMRadio();
		} else if(streamEnableVal!=0 && meterEnableVal==0) {
			// Meter is disabled, so a selected RALM (1) falls back to OFF.
			if(mmDisplay==1) {
				mmDisplay = 0;
				processMMClick();
			}
			refreshMMRadio();
		} else if(streamEnableVal!=0 && meterEnableVal==1) {
			refreshMMRadio();
		}
	}
}
