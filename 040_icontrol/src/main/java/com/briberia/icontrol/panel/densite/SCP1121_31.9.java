package com.briberia.icontrol.panel.densite;


import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.statustree.StatusNode;
import com.briberia.icontrol.beans.statustree.TreeStatus;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.densite.interfaces.SCP1121_0031Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.MTToggleButton;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import com.briberia.icontrol.panel.densite.tools.WssPanel;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

/**
 * Device panel whose two listener adapters route keyed values from the proxy to the matching
 * widgets. Keys still null are skipped by every lookup.
 */
public class SCP1121_31  extends MTGenericPanel implements SCP1121_0031Interface, CustomizedTextProvider,CollapsablelayoutListener,ItemListener,GenericTreePopupMenuListener, GenericTreePopupMenuProvider,GenericTreeSelectionNodeListener,ToggleSelectionListener,ActionListener {
   
    Slider2 slider1;
    Slider2 slider2;
    Slider3 spin1Duration;
    Slider3 spin2Duration;
    Slider3 spin1Occ;
    Slider3 spin2Occ;
    Slider3 spin1Interval;
    Slider3 spin2Interval;
    CheckBox2 chkCh1;
    CheckBox2 chkCh2;
    CheckBox2 chkLock;
    //a
    String enableKey1;
    String valueKey1;
    String durationKey1;
    String occKey1;
    String intervalKey1;
    //b
    String enableKey2;
    String valueKey2;
    String durationKey2;
    String occKey2;
    String intervalKey2;
    Slider2 sliderV;
    Slider3 spinDuration;
    Slider3 spinOcc;
    Slider3 spinInterval;
    CheckBox2 chkMode;
    String enableKey;
    String valueKey;
    String durationKey;
    String occKey;
    String intervalKey;
    Slider3 spinDuration_E;
    Slider3 spinOcc_E;
    Slider3 spinInterval_E;
    CheckBox2[] chkMode_E;
    String enableKey_E;
    String durationKey_E;
    String occKey_E;
    String intervalKey_E;
    /**
     * Each holds the last interval shown, as the raw value plus one. The -1 means no interval has
     * arrived yet.
     */
    int spin1IntrvalValue=-1;
    int spin2IntrvalValue=-1;
    int spinIntrvalValue=-1;
    int spinIntrvalValue_E=-1;
    TreeStatus treeStatus;
    MTToggleButton toggleCC;
    StatusNode ccStatusParams;
    StatusNode ccStatusParams_V;
    int inputFormatValue=-1;
    int lastGoodFormat=-1;
    boolean tabStatusInError;
    CustomizedRadio radioMeter;
    CustomizedRadio radioStream;
    //handle not available format
    int playerInputFormat=-1;
    CheckBox2 chkTakeControl;
    int meterEnableVal;
    int streamEnableVal;
    
    //value of the thumbnail
    CustomizedRadio thumbStream_V;
    /**
     * Starts at -1, which is neither 1 nor 2, so the first vThumb_M value always reaches
     * processVideo.
     */
    int streamEnableVal_V=-1;
    CustomizedRadio thumbSize_V;
  
    Slider3  spinLineGrabber;
    int optionVal;
  
    boolean allDataInProgress;
    WssPanel wssPanel;
    MTToggleButton toggleCCValidity;
    ThumbnailPlayer thPlayer;
    /**
     * Starts at -1 so the first vThumb_F value always resizes the player.
     */
    int thumbSize_Val=-1;
 
    // player dimensions indexed by the thumbnail size choice
    static final int[] WIDTH_PLAYER;
    static final int[] HEIGHT_PLAYER;
  
   
   /**
    * Applies integer values and slider ranges to the spinners and sliders. Only the first key that
    * matches is handled.
    */
   class Range_Adapter implements ProxyProcessorListener{
        public void newVal(String key, Object val) {
            if (key!=null) {
                int x;
                if(durationKey1!=null && key.equals(durationKey1)){ 
                    spin1Duration.updateValue(((Integer)val).intValue());
                }else
                if(durationKey2!=null && key.equals(durationKey2)){
                    spin2Duration.updateValue(((Integer)val).intValue());
                }else   
                if(occKey1!=null && key.equals(occKey1)){
                    spin1Occ.updateValue(((Integer)val).intValue());
                }else
                if(occKey2!=null && key.equals(occKey2)){
                    spin2Occ.updateValue(((Integer)val).intValue());
                }else
                if(intervalKey1!=null && key.equals(intervalKey1)){
                    // The displayed interval is the value plus one, in minutes below 60 and in
                    // hours above. For example, 0 shows "1mn", 58 shows "59mn", 59 shows "1H" and
                    // 62 shows "4H".
                    spin1Interval.updateValue(((Integer)val).intValue());
                    x=((Integer)val).intValue();
                    x=x+1;
                    if(x<60)
                        spin1Interval.setStringValue(""+x+"mn");
                    else
                            spin1Interval.setStringValue(""+(x-59)+"H");
                    spin1IntrvalValue=x;
                }else
                if(intervalKey2!=null && key.equals(intervalKey2)){
                    spin2Interval.updateValue(((Integer)val).intValue());
                    x=((Integer)val).intValue();
                    x=x+1;
                    if(x<60)
                        spin2Interval.setStringValue(""+x+"mn");
                    else
                            spin2Interval.setStringValue(""+(x-59)+"H");
                     spin2IntrvalValue=x;
                }else
                if(valueKey1!=null && key.equals(valueKey1)){
                    slider1.updateValue(((Integer)val).intValue());
                }else
                if(valueKey2!=null && key.equals(valueKey2)){
                    slider2.updateValue(((Integer)val).intValue());
                }else
                if(durationKey!=null && key.equals(durationKey)){
                    spinDuration.updateValue(((Integer)val).intValue());
                }else
                if(occKey!=null && key.equals(occKey)){
                    spinOcc.updateValue(((Integer)val).intValue());
                }else
                if(intervalKey!=null && key.equals(intervalKey)){
                    spinInterval.updateValue(((Integer)val).intValue());
                    x=((Integer)val).intValue();
                    x=x+1;
                    if(x<60)
                        spinInterval.setStringValue(""+x+"mn");
                    else
                        spinInterval.setStringValue(""+(x-59)+"H");
                     spinIntrvalValue=x;
                }else
                if(valueKey!=null && key.equals(valueKey)){
                    sliderV.updateValue(((Integer)val).intValue());
                }else
                if(durationKey_E!=null && key.equals(durationKey_E)){ 
                    spinDuration_E.updateValue(((Integer)val).intValue());
                }else
                if(occKey_E!=null && key.equals(occKey_E)){
                    spinOcc_E.updateValue(((Integer)val).intValue());
                }else
                if(intervalKey_E!=null && key.equals(intervalKey_E)){
                    spinInterval_E.updateValue(((Integer)val).intValue());
                    x=((Integer)val).intValue();
                    x=x+1;
                    if(x<60)
                        spinInterval_E.setStringValue(""+x+"mn");
                    else
                        spinInterval_E.setStringValue(""+(x-59)+"H");
                    spinIntrvalValue_E=x;
                }else
                if(key.equals("vLineGrabberLine")){
                	spinLineGrabber.updateValue(((Integer)val).intValue());
                }
         
                // Runs even when no key matched, and is held back during a full data load to avoid
                // one repaint per value.
                if (!allDataInProgress)
            		treeStatus.needRepaint();
            }
            
        }
        /**
         * Anything other than MTSliderInfo is ignored. Unlike newVal, key is not checked for null
         * here.
         */
        public void newInfo(String key, Object val) {
            if(val instanceof MTSliderInfo) {
                MTSliderInfo sl = (MTSliderInfo) val;
                double min = sl.min; double max=sl.max;
                double step = sl.step;   int fstep = sl.fstep;
                double nominal = sl.nominal;
                String unit = sl.unit ;  boolean enabled = sl.isActive;
                if(durationKey1!=null && key.equals(durationKey1)){
                    spin1Duration.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(durationKey2!=null && key.equals(durationKey2)){
                    spin2Duration.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(occKey1!=null && key.equals(occKey1)){
                    spin1Occ.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(occKey2!=null && key.equals(occKey2)){
                    spin2Occ.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(intervalKey1!=null && key.equals(intervalKey1)){
                    spin1Interval.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(intervalKey2!=null && key.equals(intervalKey2)){
                    spin2Interval.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(valueKey1!=null && key.equals(valueKey1)){
                    slider1.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(valueKey2!=null && key.equals(valueKey2)){
                    slider2.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(durationKey!=null && key.equals(durationKey)){
                    spinDuration.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(occKey!=null && key.equals(occKey)){
                    spinOcc.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(intervalKey!=null && key.equals(intervalKey)){
                    spinInterval.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(valueKey!=null && key.equals(valueKey)){
                    sliderV.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(durationKey_E!=null && key.equals(durationKey_E)){
                    spinDuration_E.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(occKey_E!=null && key.equals(occKey_E)){
                    spinOcc_E.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(intervalKey_E!=null && key.equals(intervalKey_E)){
                    spinInterval_E.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }else
                if(key.equals("vLineGrabberLine")){
                	spinLineGrabber.updateGui(min,max,step,fstep,nominal,unit,enabled);
                }

            }
        }
    }
   
   /**
    * Handles choice-style values such as checkboxes, radios, thumbnail settings and status flags.
    */
   class Status_Choice_Adapter implements ProxyProcessorListener{
        public void newVal(String key, Object val) {
            if (key!=null) {
                // The cast happens before any key is tested, so every value sent here must be a
                // non-null Integer, even for keys it ignores.
                int value=((Integer)val).intValue();
                if(key.equals("aChanLock")){
                    chkLock.updateValue(new int[] {value});

                    // Only the channel 1 and 2 widgets follow the lock, and a value of 1 enables
                    // it.
                    spin1Duration.setLockEnabled(value==1);
                    spin2Duration.setLockEnabled(value==1);
                    spin1Occ.setLockEnabled(value==1);
                    spin2Occ.setLockEnabled(value==1);
                    spin1Interval.setLockEnabled(value==1);
                    spin2Interval.setLockEnabled(value==1);
                    slider1.setLockEnabled(value==1);
                    slider2.setLockEnabled(value==1);
                    if (!allDataInProgress)
                		treeStatus.needRepaint();
                }else
                if(enableKey!=null && key.equals(enableKey)){
                    chkMode.updateValue(new int[] {value});
                    if (!allDataInProgress)
                		treeStatus.needRepaint();
                }else
                if(enableKey1!=null && key.equals(enableKey1)){
                    chkCh1.updateValue(new int[] {value});
                    if (!allDataInProgress)
                 		treeStatus.needRepaint();
                }else
                if(enableKey2!=null && key.equals(enableKey2)){
                    chkCh2.updateValue(new int[] {value});
                    if (!allDataInProgress)
                		treeStatus.needRepaint();
                }else	
                if(enableKey_E!=null && key.equals(enableKey_E)){

                    // Bits 0 to 4 map in order to chkMode_E[0] to [4], so the array needs at least
                    // five entries. For example, 0x13 gives 1, 1, 0, 0, 1.
                    int edh=((value&0x01)==0) ? 0 : 1;//enableDisableHold
                    int eda=((value&0x02)==0) ? 0 : 1;//enableDisableAction
                    int idh=((value&0x04)==0) ? 0 : 1;//inhibitDisableHold
                    int ida=((value&0x08)==0) ? 0 : 1;//inhibitDisableAction
                    int ues=((value&0x10)==0) ? 0 : 1;//updateErrorStatus
                    chkMode_E[0].updateValue(new int[] {edh});
                    chkMode_E[1].updateValue(new int[] {eda});
                    chkMode_E[2].updateValue(new int[] {idh});
                    chkMode_E[3].updateValue(new int[] {ida});
                    chkMode_E[4].updateValue(new int[] {ues});
                    if (!allDataInProgress)
                		treeStatus.needRepaint();
	    		}else
	    			if(key.equals("vThumb_M")){
	    				value=((Integer)val).intValue();
	    				boolean callProcessVideo=false;
	    	            // The radio updates on any change. A direct switch between 1 and 2 skips
	    	            // processVideo, while any other change calls it.
	    	            if(streamEnableVal_V!=value){
	    	            	thumbStream_V.updateValue(new int[]{value});
	    	            	if (!((streamEnableVal_V==1 && value==2) || (streamEnableVal_V==2 && value==1)))
	    	            		callProcessVideo=true;
	    	            	streamEnableVal_V=value;
	    	            }
	    	            if (callProcessVideo)
	    	            	processVideo();
	        		}else
	    			if(key.equals("vThumb_F")){
	    				int v=((Integer)val).intValue();
		    			
	    				// The radio always updates, but the player is resized only when the size
	    				// index changes.
	    				thumbSize_V.updateValue(new int[]{v});
		    				
		    			if (thumbSize_Val!=v){
			    			thumbSize_Val=v;
		    				thPlayer.setPlayerSize(WIDTH_PLAYER[thumbSize_Val],HEIGHT_PLAYER[thumbSize_Val]);
		    			}
	        		}else
			    	if(key.equals("avStatusIn")){
			    		inputFormatValue=value;
			    		updateTreeItem();
			    	}else
	            		if(key.equals("lastGoodFormat")){
	            			lastGoodFormat=((Integer)val).intValue();
	            			int x=0;
	            			// Both -1 and 0 map to format 0 and every other value maps to 1. Only
	            			// format 0 shows the CC toggles and makes the CC status nodes
	            			// clickable.
	            			if (lastGoodFormat!=-1 && lastGoodFormat!=0)
	            				x=1;
	            			else
	            				x=0;
	            			if (playerInputFormat!=x){
		            			playerInputFormat=x;
		            			// Only the tree selection is deferred during a full data load. The
		            			// WSS format and the CC visibility are still applied.
		            			if (!allDataInProgress)
		            				selectowTree();
		            			wssPanel.setFormat(playerInputFormat);
		            			toggleCC.setVisible(playerInputFormat==0);
		            			toggleCCValidity.setVisible(playerInputFormat==0);
		            			ccStatusParams.setClickable(playerInputFormat==0);
					            ccStatusParams_V.setClickable(playerInputFormat==0);
	            			}
	            			// Runs on every message, even when the format did not change.
	            			updateTreeItem();
	            		}else
			    	if(key.equals("dAlarmErrStatus")){
			    		tabStatusInError=value==1; 
			    		updateTreeItem();
			    	}else	
			    	if (key.equals("aMeter_E")){
						value=((Integer)val).intValue();
			        	// meterEnableVal and streamEnableVal start at 0. A first value of 0
			        	// therefore leaves the radio unchanged and does not call processAudio.
			        	if(meterEnableVal!=value){
							radioMeter.updateValue(new int[]{value});
							meterEnableVal=value;
							processAudio();
						}
					}else
					if (key.equals("aStream_E")){
						if(streamEnableVal!=value){
							radioStream.updateValue(new int[]{value});
							streamEnableVal=value;
							processAudio();
						}
					}else
                        if (key.equals("dTakeStreamCtrl")){
                            chkTakeControl.updateValue(new int[]{((Integer)val).intValue()});
                        }else
                        if (key.equals("dTakeStreamCtrlSlot")){
                            int x=((Integer)val).intValue();
                            // Slot 0 is shown as NONE and any other slot as its number.
                            chkTakeControl.setCheckBoxText("Take Control From Slot [ "+((x==0)?"NONE":String.valueOf(x))+" ]");
                        }else  
		    	if(key.equals("dScopeStatus")){
		    		optionVal=((Integer)val).intValue();
		    		processOptionVal();
		    	}
            }
        }
        /**
         * Anything other than MTChoiceInfo is ignored. Every choice is enabled and keeps its label
         * in order.
         */
        public void newInfo(String key, Object val) {
            String[] labels=null;
            boolean[] states=null;

    		if(val instanceof MTChoiceInfo) {
    			MTChoiceInfo ch = (MTChoiceInfo) val;
                labels=new String[ch.choices.length];
    			states=new boolean[ch.choices.length];
    			for(int i=0;i<labels.length;i++){
    	            labels[i]=ch.choices[i].label;
    	            states[i]=true;
    	        }
    			if(key.equals("aChanLock")){
                    chkLock.updateGui(labels,states,true);
                }else
                if(enableKey!=null && key.equals(enableKey)){
                    chkMode.updateGui(labels,states,true);
                }else
                if(enableKey1!=null && key.equals(enableKey1)){
                    chkCh1.updateGui(labels,states,true);
                }else
                if(enableKey2!=null && key.equals(enableKey2)){
                    chkCh2.updateGui(labels,states,true); 
                }else		
                if (key.equals("aMeter_E")){
					radioMeter.updateGui(labels,states,true);
                }else
                if (key.equals("aStream_E")){
					radioStream.updateGui(labels,states,true);
				}else 
				if(key.equals("vThumb_M")){
					thumbStream_V.updateGui(labels,states,true);
				}else
				if(key.equals("vThumb_F")){
					thumbSize_V.updateGui(labels,states,true);
				}
    		}
        }
    }
}
