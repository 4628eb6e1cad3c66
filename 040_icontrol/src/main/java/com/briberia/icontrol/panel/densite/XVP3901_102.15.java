package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicPanelUI;

public class XVP3901_102 extends MultiMenuCollapsablePanel implements XVP1801_0073Interface, ActionListener, OptionPanelListener, AudioScaleControlParent, DoubleRangeControlledListener, BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionPanelSMPTE.Listener, ItemListener, ChangeListener {

   /**
    * Maps a received AFD code (the array index) to an index in the AFD selection panel. Several
    * codes share one panel index, e.g. codes 0, 1, 2, 5, 6, 7 and 12 all give 0, and code 8 gives
    * 3. It has 32 entries, so only codes 0 to 31 are valid; a larger code throws inside newVal,
    * where it is only logged.
    */
   private static final int[] AFD_TO_SUPPORTED_VALUES = new int[]
   {
      0, 0, 0,
      1,
      2, 0, 0, 0,
      3,
      4,
      5,
      6,
      0, 7, 8,
      9,
      10, 10, 10,
      11,
      12, 10, 10, 10,
      13,
      14,
      15,
      16,
      10,
      17,
      18,
      19,
   };

   // x, y, width, height of the monitor images
   private static final int[] IMAGE_MONITOR_169_BOUNDS = {10, 5, 178, 136};
   private static final int[] IMAGE_MONITOR_43_BOUNDS = {10, 5, 138, 136};
   private static String SET_S = "SET";

   /**
    * While true, received values are still stored but the monitor, mask and position layout is not
    * redrawn after each one.
    */
   private boolean allDataInProgress;
   private MTComboBox cardSystemComboBox;
   private MTBChoice rgbChoice;
   private CheckBox2[] thChk;    // the checkbox associated with every monitor
   private int[] thChkVal;      // the interpretation of the value
   private int[] workingFormat;
   private CustomizedRadio[] mmAlmRadio;
   private int [] mmAlmDisplay;
   private SpinButton spin_maskRight_HD, spin_maskLeft_HD, spin_maskTop_HD, spin_maskBottom_HD;
   private int[] mask_HD={0,0,0,0};
   private SpinButton spin_maskRight_SD, spin_maskLeft_SD, spin_maskTop_SD, spin_maskBottom_SD;
   private int[] mask_SD ={0,0,0,0};
   private ImageIcon img43, img169;
   private ToggleGroup presetsToggle_HD , presetsToggle_SD;
   protected AFDSelectionPanelSMPTE afdSelPanel;
   protected int afdValue;
   protected int afdMode;
   private int outFormat;
   private int outAspectRatio;
   private int afdIn;
   private MTButtonChoice btnUserLoad, btnUserSave;
   private MTStatusInfo in1StausValue, in2StausValue, audStatusValue, hardFailStatusValue;
   private int cardSystem;
   private CustomizedRadio radioInput;
   private byte[] dolbyDelayBytes;
   private ComboBox2 toggleOutPos, toggleOutPos_SD;
   private int hPos_out, vPos_out, hPos_out_SD, vPos_out_SD;

   private int presetHD;

   /**
    * Routes device parameter updates by key. Each branch stores the value and returns, so a key is
    * handled by the first matching branch only.
    */
   class Status_Choice_Adapter implements ProxyProcessorListener {

      public void newVal( String key, Object val) {
      	// Any failure, such as a value that is not an Integer or an out of range AFD code, is
      	// logged with its key and the rest of that update is skipped.
      	try{
            if(key==null) return;

            if( key.equals("ARC_UPDATE") ) {
               if(allDataInProgress) return;
               update_ARC();
               return;
            }
            //Audio
            if( key.equals("dDolbyDelay") ) {
               dolbyDelayBytes = (byte[])val;
               processDolbyDelayValues();
               return;
            }

            if( key.equals("dAFDStatusValue") ) {
               afdIn = ((Integer)val).intValue();
               processAFDDependents();
               if(allDataInProgress) return;
               setupMonitors();
               return;
            }

            if( key.equals("dAFDMode") ) {
               afdMode = ((Integer)val).intValue();
               processAFDDependents();
               if(allDataInProgress) return;
               setupMonitors();
               return;
            }

            if( key.equals("vOutFormat") ) {
               outFormat = ((Integer)val).intValue();
               // An output format of 0 stores 2; any other value stores 3.
               workingFormat[0] = (outFormat==0) ? 2 : 3;
               if(allDataInProgress) return;
               setupMonitors();
               refreshPlayerSize();
               return;
            }

            if( key.equals("vAspectRatioOut") ) {
               outAspectRatio = ((Integer) val).intValue();
               if(allDataInProgress) return;
               setupMonitors();
               return;
            }

            // Only the HD preset reapplies preset processing; the SD preset just updates its
            // toggle.
            if( key.equals("vPreset") ) {
               presetHD = ((Integer) val).intValue();
               presetsToggle_HD.updateValue(new int[] {presetHD});
               processPreset_HD();
               return;

            }
            if( key.equals("vPreset_SD") ) {
               presetsToggle_SD.updateValue(new int[] {((Integer) val).intValue()});
               return;
            }
            if( key.equals("vMaskT") ) {
               // The mask keeps twice the received value while the spin button shows the raw
               // value, e.g. a received 12 is stored as 24 and shown as 12.
               mask_HD[0] = ((Integer)val).intValue()*2;

               spin_maskTop_HD.updateValue(((Integer)val).intValue());
               if(allDataInProgress) return;
               updateMask_HD();
               return;
            }
            if( key.equals("vMaskL") ) {
               mask_HD[1] = ((Integer)val).intValue()*2;
               spin_maskLeft_HD.updateValue(((Integer)val).intValue());
               if(allDataInProgress) return;
               updateMask_HD();
               return;
            }
            if( key.equals("vMaskB") ) {
               mask_HD[2] = ((Integer)val).intValue()*2;
               spin_maskBottom_HD.updateValue(((Integer)val).intValue());
               if(allDataInProgress) return;
               updateMask_HD();
               return;
            }
            if( key.equals("vMaskR") ) {
               mask_HD[3] = ((Integer)val).intValue()*2;
               spin_maskRight_HD.updateValue(((Integer)val).intValue());
               if(allDataInProgress) return;
               updateMask_HD();
               return;
            }
            if( key.equals("vMaskT_SD") ) {
               mask_SD[0] = ((Integer)val).intValue()*2;
               spin_maskTop_SD.updateValue(((Integer)val).intValue());
               if(allDataInProgress) return;
               updateMask_SD();
               return;
            }
            if( key.equals("vMaskL_SD") ) {
               mask_SD[1] = ((Integer)val).intValue()*2;
               spin_maskLeft_SD.updateValue(((Integer)val).intValue());
               if(allDataInProgress) return;
               updateMask_SD();
               return;
            }
            if( key.equals("vMaskB_SD") ) {
               mask_SD[2] = ((Integer)val).intValue()*2;
               spin_maskBottom_SD.updateValue(((Integer)val).intValue());
               if(allDataInProgress) return;
               updateMask_SD();
               return;
            }
            if( key.equals("vMaskR_SD") ) {
               mask_SD[3] = ((Integer)val).intValue()*2;
               spin_maskRight_SD.updateValue(((Integer)val).intValue());
               if(allDataInProgress) return;
               updateMask_SD();
               return;
            }

            // The same key is also handled in newInfo, so a value or an info update both refresh
            // the AFD dependents.
            if( key.equals("dAFDKeepLast") ) {
               processAFDDependents();
               return;


            }

            if( key.equals("dCardSystemConfig") ) {
               cardSystem = ((Integer)val).intValue();
               updateAudioControl();
               return;
            }

            if( key.equals("dAFDValue") ) {
               // Stops the pending count on the panel's own lock before the new AFD value is
               // applied, so a running count cannot act on the old selection.
               synchronized(XVP3901_102.this) {
                  MillisCountTimer.stopCount(XVP3901_102.this, 0);
               }
               afdValue = ((Integer)val).intValue();
               int afdSelPanelIndex = AFD_TO_SUPPORTED_VALUES[afdValue];

               // The selection panel can still be null here, so only the value and dependents are
               // updated in that case.
               if(afdSelPanel != null) {
                  afdSelPanel.setRealSelectedIndex(afdSelPanelIndex);
               }
               processAFDDependents();
               return;
            }

            if( key.equals("vXVPModel") ) {
               processModel(((Integer)val).intValue());
               return;
            }

            if( key.equals("dDveH") ) {
            	hPos_out = ((Integer) val).intValue();
                // Swaps the first two codes: 0 becomes 1, 1 becomes 0, and any other value becomes
                // 2.
                hPos_out = (hPos_out==0) ? 1 :
                         (hPos_out==1) ? 0 : 2;
                if(allDataInProgress) return;
                processOutPosValue();
            	return;
            }
            if( key.equals("dDveV") ) {
            	vPos_out = ((Integer) val).intValue();
                vPos_out = (vPos_out==0) ? 1 :
                       	(vPos_out==1) ? 0 : 2;
                if(allDataInProgress) return;
                processOutPosValue();
                return;
            }
            if( key.equals("dDveH_SD") ) {
            	hPos_out_SD = ((Integer) val).intValue();
                hPos_out_SD = (hPos_out_SD==0) ? 1 :
                            (hPos_out_SD==1) ? 0 : 2;
                if(allDataInProgress) return;
                processOutPosValue_SD();
            	return;
            }
            if( key.equals("dDveV_SD") ) {
            	vPos_out_SD = ((Integer) val).intValue();
                vPos_out_SD = (vPos_out_SD==0) ? 1 :
                       	(vPos_out_SD==1) ? 0 : 2;
                if(allDataInProgress) return;
                processOutPosValue_SD();
                return;
            }
            if( key.equals("dOpticFiberModule") ) {
               processFiberModel(((Integer)val).intValue());
               return;
            }

      	}catch(Exception e) {
      		log.error("Status_Choice_Adapter.newVal" + key, e);
      	}
      }

      /**
       * Unlike newVal, this method catches nothing, so a wrong value type propagates to the
       * caller.
       */
      public void newInfo( String key, Object val) {
      	if(key!=null) {
         	if( key.equals("dIn1St") ) {
               in1StausValue = (MTStatusInfo) val;
               updateIn1DB();
               return;
            }
            if( key.equals("dIn2St") ) {
               in2StausValue = (MTStatusInfo) val;
               updateIn2DB();
               return;
            }
            if( key.equals("aAudioStatus") ) {
               audStatusValue = (MTStatusInfo) val;
               updateInAudDB();
               return;
            }

            if( key.equals("vPreset") ) {
               MTChoiceInfo chInfo = (MTChoiceInfo) val;

               String[] labels = new String[chInfo.choices.length];
               for(int i=0; i<labels.length; i++) labels[i] = chInfo.choices[i].label;

               // The toggle is disabled while afdMode is 2, using whatever afdMode was last
               // received.
               presetsToggle_HD.updateGui(labels,null,(afdMode!=2)/*enable or disable*/);
               return;
            }
            if( key.equals("vPreset_SD") ) {
               MTChoiceInfo chInfo = (MTChoiceInfo) val;

               String[] labels = new String[chInfo.choices.length];
               for(int i=0; i<labels.length; i++) labels[i] = chInfo.choices[i].label;

               presetsToggle_SD.updateGui(labels,null,(afdMode!=2)/*enable or disable*/);
               return;
            }
            if( key.equals("dAFDKeepLast") ) {
               processAFDDependents();
               return;
            }
            if( key.equals("dHardwareFailure") ) {
               hardFailStatusValue = (MTStatusInfo) val;
               updateHardFailure();
               return;
            }
         }
      }

   }

   /*
    * Range Controlled Implementation
    */
   class RangeControlledImpl implements RangeControlledListener {
      /**
       * Sends the new spin value unchanged; the doubled copy in the mask arrays is only set when
       * the device reports the value back.
       */
      public void valueSelected(RangeControlledObject source, int value) {
         try {
            if(source == spin_maskTop_HD) {
               setParameter("vMaskT", SET_S, new Integer(value));
            }
            else if(source == spin_maskLeft_HD) {
               setParameter("vMaskL", SET_S, new Integer(value));
            }
            else if(source == spin_maskBottom_HD) {
               setParameter("vMaskB", SET_S, new Integer(value));
            }
            else if(source == spin_maskRight_HD) {
               setParameter("vMaskR", SET_S, new Integer(value));
            }
            else if(source == spin_maskTop_SD) {
               setParameter("vMaskT_SD", SET_S, new Integer(value));
            }
            else if(source == spin_maskLeft_SD) {
               setParameter("vMaskL_SD", SET_S, new Integer(value));
            }
            else if(source == spin_maskBottom_SD) {
               setParameter("vMaskB_SD", SET_S, new Integer(value));
            }
            else if(source == spin_maskRight_SD) {
               setParameter("vMaskR_SD", SET_S, new Integer(value));
            }
         }
         catch (Exception ex) {
            log.error("RangeControlledImpl.valueSelected",ex);
         }
      }
      /**
       * Always returns -1 for every source.
       */
      public int getLastReceivedValue(RangeControlledObject source){return -1;}
   }

   /*
    * Panel UI drawing the 16:9 or 4:3 monitor image behind the panel content
    */
   public class XPanelUI extends BasicPanelUI {
      boolean is_169;

      public void paint(Graphics g, JComponent c) {
         Graphics2D g2D = (Graphics2D) g;
         g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         // The image is scaled to the fixed bounds, 178 by 136 for 16:9 and 138 by 136 for 4:3,
         // whatever its own size.
         if(is_169) {
            g2D.drawImage(img169.getImage(), IMAGE_MONITOR_169_BOUNDS[0], IMAGE_MONITOR_169_BOUNDS[1],
                  IMAGE_MONITOR_169_BOUNDS[2], IMAGE_MONITOR_169_BOUNDS[3], null);
         }
         else {
            g2D.drawImage(img43.getImage(), IMAGE_MONITOR_43_BOUNDS[0], IMAGE_MONITOR_43_BOUNDS[1],
                  IMAGE_MONITOR_43_BOUNDS[2], IMAGE_MONITOR_43_BOUNDS[3], null);
         }
         super.paint(g, c);
      }
   }


   /*
    * Selection Listener Implementation
    */
   class SelectionListenerImpl implements SelectionListener {
      /**
       * Sources are tested in a fixed order and each match returns, so a source is handled only by
       * its first matching branch.
       */
      public void select(SelectableObject source, int selectedIndex) {
      	if(source == presetsToggle_HD) {
             try {
               	setParameter("vPreset", SET_S, new Integer(selectedIndex));
            }
            catch (Exception ex) {
               log.error("SelectionListenerImpl.select PRESETS",ex);
            }
            return;
      	}
        if(source == presetsToggle_SD) {
             try {
                setParameter("vPreset_SD", SET_S, new Integer(selectedIndex));
            }
            catch (Exception ex) {
               log.error("SelectionListenerImpl.select PRESETS_SD",ex);
            }
            return;
      	}
      	int idx=-1;
      	// Only the first two thumbnail checkboxes are checked; a later one falls through to the
      	// remaining tests.
      	for(int i=0; i<2; i++) {
      		if(source==thChk[i]) {
      			idx=i;
      			break;
      		}
      	}
      	if(idx!=-1) {
      		thChkVal[idx]=selectedIndex;
      		// Thumbnails are laid out with the new value before the checkbox is refreshed.
      		layoutThumbnailWindows();
            refreshThChk(idx);
         	return;
        }
        if(source == radioInput) {
             try {
                setParameter("dSrcSelIn", "SET", new Integer(selectedIndex));
            }
            catch (Exception ex) {
               log.error("SelectionListenerImpl.select SOURCE_SEL_IN",ex);
            }
         	return;
      	}

         if(source == toggleOutPos) {
            processSetToggleOutPos(selectedIndex);
            return;
         }

         if(source == toggleOutPos_SD) {
            processSetToggleOutPos_SD(selectedIndex);
            return;
         }

      	idx=-1;
      	// There is no break, so if one object appeared twice in the array the last index would
      	// win.
      	for(int i=0; i<4; i++) {
      		if(source==mmAlmRadio[i]) {
			idx=i;
		}
      	}
      	// An unknown source is ignored.
      	if(idx==-1) return;
      	mmAlmDisplay[idx]=selectedIndex;
      	processAlmMMClick(idx);
      }
   }

   /**
    * Supplies a title and message to confirm before a value is sent, or null when no confirmation
    * applies.
    */
   class BeanConfirmationListenerImpl implements BeanConfirmationListener {
      public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {

         // The value is cast to Integer for every source, so a non-Integer value throws even for
         // sources that never use it.
         int value = ((Integer)valueToSend).intValue();
         if(source == cardSystemComboBox) {
            int oldValue = getValue("dCardSystemConfig");

            // A warning is asked for only when the new card system value is lower than the current
            // one; equal or higher values need none.
            if(oldValue > value) {
               return new String[] { "Card System Configuration Warning", LEX.CARD_SYSTEM_WARNING_MSG };
            }
         }
         else if(source == btnUserLoad) {
            int x = getValue("dUserMode");
            // The current user mode indexes the message array, so it must stay within that array's
            // bounds.
            return new String[]{ "Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x] };
         }
         else if(source == btnUserSave) {
            int x = getValue("dUserMode");
            return new String[]{ "Save User Settings Confirmation", LEX.SAVE_USERS_WARNING_MSG[x] };
         }
         else if(source == rgbChoice) {
            // The proc-amp mode change is confirmed only when some proc slider is non-zero;
            // otherwise it goes through without asking.
            if(isProcSlidersNotZero())
               return new String[]{ "Please confirm your change",
                "<HTML>You are about to change the proc-amp mode." +
                "<BR>The current gain/offset values will be used. This may adversely affect the output picture. "+
                "<BR><BR>Are you sure you want to proceed?"+
                "<BR><BR> Click OK to change the proc-amp mode. " +
                "<BR>Click Cancel to keep the current proc-amp mode.</HTML>"
               };
         }

         return null;
      }
   }


}
