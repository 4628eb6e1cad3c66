package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLockToggleButton;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.PcmChannelStatus;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Panel whose aspect-ratio, audio downmix and presets/GPI controls depend on serviceVersion and on
 * the AFD fields. Layout changes driven by the version are added after construction by
 * checkVersion and checkVersion_120.
 */
public class XVP1801_73 extends MultiMenuCollapsablePanel
	implements 
	    XVP1801_0073Interface, 
        ActionListener, OptionPanelListener, AudioScaleControlParent
		,DoubleRangeControlledListener
		,BeanValueChangeListener
		,YCbCrPaletteListener
		,MillisCountTimerClient
		,AFDSelectionListener
		,ItemListener
{

	private int videoFormat;

    private InputMonitor_AR inMonitor_HD;
    private OutputMonitor_AR outMonitor_HD;
    
	private SpinButton3 hd_spin_vcrop,hd_spin_line,hd_spin_hcrop, hd_spin_col,hd_spin_side_lbox,hd_spin_ana;
	
	private MTLockToggleButton lockVcrop_HD,lockHcrop_HD, lockAna_HD, lockSideLbox_HD;
	
	private MTCheckBox centerVcrop_HD,centerHcrop_HD;
	
	private SpinButton spin_maskRight_HD,spin_maskLeft_HD, spin_maskTop_HD, spin_maskBottom_HD;		
 	private ToggleGroup presetsToggle_HD;
     	
 	protected int afdMode;
 	
	private int outFormat;
    
    private int outAspectRatio;
    private int afdIn;
    private int typeConv;
    
    
    private JLabel lblWarningMessage1, lblWarningMessage2;
    
    /**
     * Runs only for serviceVersion 910 to 919. Unlike processPreset_HD it always calls
     * update_HD_ARC, even when outFormat is 2.
     */
    private void processPreset_HD_(){
    	
    	if (serviceVersion < 910 || serviceVersion >= 920) return;

    	// The special case needs outFormat <= 1 together with either videoFormat > 1 or a 16:9
    	// input. Only presetHD == 1 turns it on.
    	if (((videoFormat > 1) && (outFormat <= 1)) || ((outFormat <= 1) && isInput169() )) {
    			hdSpecialCaseDisable = presetHD == 1;
    			activateBeans();
    			try {
    			update_HD_ARC();
    			} catch (Exception ex) {
    			    log.error("processPreset_HD",ex);
    			}
    	} else {
			hdSpecialCaseDisable = false;
			 
			activateBeans();

			try {
			update_HD_ARC();
			} catch (Exception ex) {
			    log.error("processPreset_HD",ex);
			}
    	}
    }
    
    /**
     * Sets hdSpecialCaseDisable before activateBeans and update_ARC, because both read it. Runs
     * only for serviceVersion 910 to 919.
     */
    private void processPreset_HD() {
    	
    	if (serviceVersion < 910 || serviceVersion >= 920) return;

    	// With outFormat <= 1, preset 1 disables the controls unless the input is neither
    	// videoFormat > 1 nor 16:9.
    	if (outFormat <= 1) {
    			if (videoFormat <= 1 && !isInput169()) {
    				hdSpecialCaseDisable = false;
    			} else {
    			  	hdSpecialCaseDisable = presetHD == 1;
    			}
    	} else {
  			// With any other outFormat, preset 1 disables the controls only when outAspectRatio is
  			// 1 and the input is videoFormat > 1 or 16:9.
  			if (videoFormat > 1 && outAspectRatio == 1)
  			   	  	hdSpecialCaseDisable = presetHD == 1;
    		else
    			if (isInput169() && (outAspectRatio == 1)) {  			
    		   	  	hdSpecialCaseDisable = presetHD == 1;
    			}
			else
				hdSpecialCaseDisable = false;
    	}

		 
		activateBeans();

		try {
		// Dispatches on outFormat: 2 goes to the SD update and everything else to the HD update.
		update_ARC();
		} catch (Exception ex) {
		    log.error("processPreset_HD",ex);
		}
   }

    
    /**
     * Written only by the processPreset_HD methods. It is read by activateBeans and by both update
     * methods.
     */
    private boolean hdSpecialCaseDisable = false;
    
    private void activateBeans() {
    	
    	// The early return leaves presetsToggle_HD and the four mask spinners in whatever state
    	// the last normal call set.
    	if (hdSpecialCaseDisable) {
			hd_spin_hcrop.setEnabled(false);
			lockHcrop_HD.setEnabled(false);

    		hd_spin_col.setEnabled(false);
    		centerHcrop_HD.setBeanEnabled(false);

			hd_spin_vcrop.setEnabled(false);
			centerVcrop_HD.setBeanEnabled(false);
			lockVcrop_HD.setEnabled(false);
			
    		hd_spin_line.setEnabled(false);
			
    		
    		hd_spin_side_lbox.setEnabled(false);
    		lockSideLbox_HD.setEnabled(false);
    		
    		
    		hd_spin_ana.setEnabled(false);
    		lockAna_HD.setEnabled(false);
    		
			return;
    	}

    	// With afdMode 2 or above, every crop, size, anamorphic and preset control is disabled.
    	boolean md = (afdMode < 2);
    	
       	// typeConv 1 locks out horizontal crop, column position and horizontal centering.
       	boolean x =  md && (typeConv != 1);
		hd_spin_hcrop.setEnabled(x);
		lockHcrop_HD.setEnabled(x);

		hd_spin_col.setEnabled(x);
		centerHcrop_HD.setBeanEnabled(x);
		
     	// typeConv 2 locks out vertical crop, line position and vertical centering.
     	x = md && (typeConv != 2);
		hd_spin_vcrop.setEnabled(x);
		centerVcrop_HD.setBeanEnabled(x);
		lockVcrop_HD.setEnabled(x);
		
		hd_spin_line.setEnabled(x);
		
    	// typeConv 0 locks out the side/letterbox size. Any other value keeps it enabled while
    	// afdMode is below 2.
    	x = md && (typeConv != 0);
		
		hd_spin_side_lbox.setEnabled(x);
		lockSideLbox_HD.setEnabled(x);
		
		hd_spin_ana.setEnabled(md);
		lockAna_HD.setEnabled(md);
		
		presetsToggle_HD.setEnabled(md);
		
		// masks stay available for some image providers even in AFD mode
		if (!md) {
		    // Here afdMode is 2 or above, so px is afdIn, with 14 reported as 8.
		    int px = getImageProviderIndex();
		    if (px==0||px==1||px==5||px==6||px==8||px==9||px==13||px==14)
		        md = true;
		}
		
		spin_maskRight_HD.setBeanEnabled(md);
		spin_maskLeft_HD.setBeanEnabled(md);
		spin_maskTop_HD.setBeanEnabled(md);
		spin_maskBottom_HD.setBeanEnabled(md);

    }
    
    /**
     * Exceptions from a bad parameter type or a null value are logged here. Spinners already
     * updated keep their new values.
     */
    private void update_ARC() {
    	try {
	    	if (outFormat == 2)
	    		update_SD_ARC();
	    	else
	    		update_HD_ARC();
    	} catch (Exception ex) {
		    log.error("update_ARC",ex);
		}
    }
    
    private void update_SD_ARC() throws Exception {
        
    	
    	MTParameter param;

        // -1 marks a value that was not read from the proxy. It is passed on to the monitors as
        // is.
        int _vcrop_lines = -1;
        int _vpos_lines  = -1;
        int _hcrop_pixels = -1;
        int _hpos_pixels = -1;
        int _side_pixels = -1;
        int _lbox_lines = -1;

        boolean updateIN = false;
        boolean updateOUT = false;
    	
        param = (MTParameter)proxy.getParameter("vHcropInt");
    	if (param!=null){
    		_hcrop_pixels = (Integer)param.getValue();
    		updateIN = true;
    	}

        param = (MTParameter)proxy.getParameter("vHcrop");
    	if (param!=null) {
    		Double d = (Double)param.getValue();
    		// Device fractions are shown as percentages, for example 0.25 becomes 25.0. Positions
    		// are shown unscaled.
    		hd_spin_hcrop.updateValue(d.doubleValue()*100.0);
    	}

        param = (MTParameter)proxy.getParameter("vHpos_IC");
        if (param!=null){
            _hpos_pixels = (Integer)param.getValue();
        	hd_spin_col.updateValue(_hpos_pixels);

            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vVcropInt");
    	if (param!=null){
    		_vcrop_lines = (Integer)param.getValue();
    		updateIN = true;
    	}

        param = (MTParameter)proxy.getParameter("vVcrop");
    	if (param!=null) {
    		Double d = (Double)param.getValue();
    		hd_spin_vcrop.updateValue(d.doubleValue()*100.0);
    	}

        param = (MTParameter)proxy.getParameter("vVpos_IC");
        if (param!=null){
            _vpos_lines = (Integer)param.getValue();
        	hd_spin_line.updateValue(_vpos_lines);
            updateIN = true;
        }
        
        
        // typeConv chooses which size drives the side/letterbox spinner: 0 uses none, 1 uses the
        // horizontal size and any other value uses the vertical size.
        if (typeConv == 0) {
            if (hdSpecialCaseDisable)
            	hd_spin_side_lbox.updateValue(25.0);
            else
            	hd_spin_side_lbox.updateValue(0.0);

        }        
        else
        	if  (typeConv == 1) {
        		 

        	        param = (MTParameter)proxy.getParameter("vHSizeInt");
        	        if (param!=null){
        	        	updateOUT = true;
        	            _side_pixels = (Integer)param.getValue();
        	            updateIN = true;
        	        }                  
                    
        	        param = (MTParameter)proxy.getParameter("vHSize");
        	    	if (param!=null) {
        	    		Double d = (Double)param.getValue();
        	    		hd_spin_side_lbox.updateValue(d.doubleValue()*100.0);
        	    	}

            } else {

        	        param = (MTParameter)proxy.getParameter("vVSizeInt");
        	        if (param!=null){
        	        	updateOUT = true;
        	            _lbox_lines = (Integer)param.getValue();
        	            updateIN = true;
        	        }         
        	        
        	        param = (MTParameter)proxy.getParameter("vVSize");
        	    	if (param!=null) {
        	    		Double d = (Double)param.getValue();
        	    		hd_spin_side_lbox.updateValue(d.doubleValue()*100.0);
        	    	}

            }                  
        
        param = (MTParameter)proxy.getParameter("vAna");
    	if (param!=null) {
    		Double d = (Double)param.getValue();
    		hd_spin_ana.updateValue(d.doubleValue()*100.0);
    	}

    	// Unlike the HD path, the SD output monitor is always refreshed. Missing side pixels
    	// become 0, but _lbox_lines stays -1 unless vVSizeInt was read.
    	if (hdSpecialCaseDisable)
    		updateMonitorSD_Out();
    	else
    		outMonitor_HD.setSides(_lbox_lines, (_side_pixels == -1) ? 0 : _side_pixels);

        // The input monitor crops are set only if at least one Int parameter was present. Values
        // that were not read go in as -1.
        if (updateIN)
        	inMonitor_HD.setCrops(_vcrop_lines,_vpos_lines,_hcrop_pixels,_hpos_pixels);

        inMonitor_HD.repaint();
    	
    }

    private void update_HD_ARC() throws Exception {
        
    	MTParameter param;

        int _vcrop_lines = -1;
        int _vpos_lines  = -1;
        int _hcrop_pixels = -1;
        int _hpos_pixels = -1;
        int _side_pixels = -1;

        boolean updateIN = false;
        boolean updateOUT = false;
    	
        param = (MTParameter)proxy.getParameter("vHcropInt");
    	if (param!=null){
    		_hcrop_pixels = (Integer)param.getValue();
    		updateIN = true;
    	}

        param = (MTParameter)proxy.getParameter("vHcrop");
    	if (param!=null) {
    		Double d = (Double)param.getValue();
    		hd_spin_hcrop.updateValue(d.doubleValue()*100.0);
    	}

        param = (MTParameter)proxy.getParameter("vHpos_IC");
        if (param!=null){
            _hpos_pixels = (Integer)param.getValue();
        	hd_spin_col.updateValue(_hpos_pixels);

            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vVcropInt");
    	if (param!=null){
    		_vcrop_lines = (Integer)param.getValue();
    		updateIN = true;
    	}

        param = (MTParameter)proxy.getParameter("vVcrop");
    	if (param!=null) {
    		Double d = (Double)param.getValue();
    		hd_spin_vcrop.updateValue(d.doubleValue()*100.0);
    	}

        param = (MTParameter)proxy.getParameter("vVpos_IC");
        if (param!=null){
            _vpos_lines = (Integer)param.getValue();
        	hd_spin_line.updateValue(_vpos_lines);
            updateIN = true;
        }
        
        
        param = (MTParameter)proxy.getParameter("vHSizeInt");
        if (param!=null){
        	updateOUT = true;
            _side_pixels = (Integer)param.getValue();
            updateIN = true;
        }                  
        
        // In the special case a fixed 25 percent is shown instead of vHSize. vHSizeInt is still
        // read for the monitor.
        if (hdSpecialCaseDisable)
        	hd_spin_side_lbox.updateValue(25.0);
        else {
    	    param = (MTParameter)proxy.getParameter("vHSize");
    	    if (param != null) {
    	        Double d = (Double) param.getValue();
    	        hd_spin_side_lbox.updateValue(d.doubleValue() * 100.0);
    	    }
        }
    	
        param = (MTParameter)proxy.getParameter("vAna");
    	if (param!=null) {
    		Double d = (Double)param.getValue();
    		hd_spin_ana.updateValue(d.doubleValue()*100.0);
    	}

    	// The output monitor changes only when vHSizeInt exists. Otherwise it keeps its previous
    	// sides.
    	if (updateOUT) {
    		if (hdSpecialCaseDisable)
       		    updateMonitorHD_Out();
        	else
        		outMonitor_HD.setSides(0, _side_pixels);

    	}


        if (updateIN)
        	inMonitor_HD.setCrops(_vcrop_lines,_vpos_lines,_hcrop_pixels,_hpos_pixels);

        inMonitor_HD.repaint();
    	
    }
    
    

    
    /**
     * afdMode 0 always means not 16:9 and afdMode 1 always means 16:9. Other modes treat afdIn
     * values above 7 as 16:9.
     */
    private boolean isInput169(){
    	
        if (afdMode == 0) return false;                

        if (afdMode == 1) return true;                

        if (afdIn > 7) return true;                

        return false;
    	
    }
    
    /**
     * afdMode 0 maps to 0 and afdMode 1 maps to 8. Other modes use afdIn, with 14 folded into 8.
     */
    private int getImageProviderIndex(){
    	
       	if (afdMode == 0)
       		return 0;
       	else 
       		if (afdMode == 1)
           		return 8;
       		else
       			return (afdIn == 14) ? 8 : afdIn ;
    	
    }

    private int presetHD;

    private int serviceVersion;
    
    /**
     * Type 0 clears both labels, 1 shows the conflict warning, and 2 or 3 show overwrite notices.
     * Any other type leaves the labels unchanged.
     */
    private void showLineWarningMessage(int type) {
       	    
    	if (type == 0) {
    		lblWarningMessage1.setText(null);
    		lblWarningMessage2.setText(null);
		} else {
			if (type == 1) {
		   	    // The look-and-feel may not define this key, so red is used when it is absent.
		   	    Color c = UIManager.getColor("browser.deviceMismatchColor");
		   	    if (c == null)
		   	    	c = Color.RED;
		   	    lblWarningMessage1.setForeground(c);
		   		lblWarningMessage2.setForeground(c);
		  		lblWarningMessage1.setText("<HTML>AFD/TC metadata line insertion conflict.  Refer to manual.</HTML>");
		  		lblWarningMessage2.setText("<HTML>AFD/TC metadata line insertion conflict.  Refer to manual.</HTML>");
			} else {
				if (type == 2 || type ==3) {
			   	    // Blue is the fallback when the look-and-feel has no such key.
			   	    Color c = UIManager.getColor("browser.deviceColor");
			   	    if (c == null)
			   	    	c = Color.BLUE;
			   	    lblWarningMessage1.setForeground(c);
			   		lblWarningMessage2.setForeground(c);
			   		if (type == 2) {
				   		lblWarningMessage1.setText("<HTML>AFD insertion will overwrite incoming TC or VLI on insertion line.  Refer to manual.</HTML>");
				  		lblWarningMessage2.setText("<HTML>AFD insertion will overwrite incoming TC or VLI on insertion line.  Refer to manual.</HTML>");
			   		} else {
				   		lblWarningMessage1.setText("<HTML>VLI insertion will overwrite incoming VANC packets on insertion line.  Refer to manual.</HTML>");
				  		lblWarningMessage2.setText("<HTML>VLI insertion will overwrite incoming VANC packets on insertion line.  Refer to manual.</HTML>");
			   		}
				}
			}
		}

    }

    // AUDIO
    private JPanel[] audioTabs;
	private JPanel pnDnMix;
    private JPanel pnlDownmixControls;
	private JPanel pnlDownmixShuffler;
    
	private JTabbedPane metaPane;
 
    /**
     * Channels are numbered from 1 on screen, so index 0 is labelled "1".
     */
    private static PcmChannelStatus createMJLabel(int i) {
		PcmChannelStatus lbl = new PcmChannelStatus("PCM", String.valueOf(i+1));
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setOpaque(true);
		return lbl;
	}    
    
    // PRESETS & GPI

	private JPanel presetsPanel;

	private JPanel frameFactory;
	private JPanel framePresets;
	private JPanel frameGPIConfig;

	
	
	//GPI INPUT
	private MTCheckBox chBoxGPIIn1, chBoxGPIIn2;
	//GPI USER
	private MTCheckBox chBoxGPIUser1, chBoxGPIUser2,chBoxGPIUser3,chBoxGPIUser4;

    
	//GPI INPUT	
	private MTOneImageStatus imStGPIIn1, imStGPIIn2;
	//GPI USER
	private MTOneImageStatus imStGPIUser1, imStGPIUser2,imStGPIUser3,imStGPIUser4;
    
    
    private JLabel lblSelectGPI, lblStatusGPI;

    private void checkVersion_120() {

        try {

            // The presets and GPI layout applies to serviceVersion 120 to 899 and to 910 and
            // above. Versions 900 to 909 return here.
            if (serviceVersion < 120 || serviceVersion >= 900) {
            	if (serviceVersion < 910)
                return;
            }


            // Skipped when the presets panel has not been built.
            if (presetsPanel != null) {

                log.info("checkVersion_120 - PANEL VER 120 executing");

            	// The factory and presets frames are re-added with new constraints before the GPI
            	// group is created in the same panel.
            	presetsPanel.remove(frameFactory);
            	presetsPanel.remove(framePresets);            	
            	presetsPanel.add(frameFactory,new MTGridLayoutConstraint(1,1,3,4));
            	presetsPanel.add(framePresets,new MTGridLayoutConstraint(4,1,3,4));

                frameGPIConfig = createGroupPane(presetsPanel, "GPI", 7, 12, 1, 5, 6,4);
                // cp2 equals cp1 + cl1 (1 + 8 = 9), so each status image starts right after its
                // check box's span.
                int cp1=1;
                int cl1 = 8;
                int cp2 = 9;
                int cl2 = 2;
                // Row 0 holds the headings, rows 1 and 2 hold the two GPI inputs, and rows 3 to 6
                // hold the four user GPIs.
                frameGPIConfig.add(lblSelectGPI   , new MTGridLayoutConstraint(0,0,1,6));  
                frameGPIConfig.add(lblStatusGPI   , new MTGridLayoutConstraint(0,8,1,3));  
                frameGPIConfig.add(chBoxGPIIn1         , new MTGridLayoutConstraint(1,cp1,1,cl1));  
                frameGPIConfig.add(imStGPIIn1         , new MTGridLayoutConstraint(1,cp2,1,cl2));  

                frameGPIConfig.add(chBoxGPIIn2         , new MTGridLayoutConstraint(2,cp1,1,cl1));  
                frameGPIConfig.add(imStGPIIn2         , new MTGridLayoutConstraint(2,cp2,1,cl2));  
		        
				frameGPIConfig.add(chBoxGPIUser1         , new MTGridLayoutConstraint(3,cp1,1,cl1));  
                frameGPIConfig.add(imStGPIUser1         , new MTGridLayoutConstraint(3,cp2,1,cl2));  

                frameGPIConfig.add(chBoxGPIUser2         , new MTGridLayoutConstraint(4,cp1,1,cl1));  
                frameGPIConfig.add(imStGPIUser2         , new MTGridLayoutConstraint(4,cp2,1,cl2));  

                frameGPIConfig.add(chBoxGPIUser3         , new MTGridLayoutConstraint(5,cp1,1,cl1));  
                frameGPIConfig.add(imStGPIUser3         , new MTGridLayoutConstraint(5,cp2,1,cl2));  

                frameGPIConfig.add(chBoxGPIUser4         , new MTGridLayoutConstraint(6,cp1,1,cl1));  
                frameGPIConfig.add(imStGPIUser4         , new MTGridLayoutConstraint(6,cp2,1,cl2));  

                frameGPIConfig.validate();
                frameGPIConfig.invalidate();

                presetsPanel.validate();
                presetsPanel.invalidate();

                presetsPanel.repaint();
            }

        } catch (Exception ex) {
            log.error("checkVersion_120",ex);
        }

    }


   private
    void checkVersion() {

        MTCheckBox mTCheckBox;
        MTComboBox mTComboBox;
        
        try {

                
            // Assumes audioTabs holds at least 12 panels. A failure partway through leaves the
            // earlier tabs already changed.
            if (serviceVersion >= 110) {

                // firmware >= 110
	               for (int i=0; i < 12; i++) {
	
	                    mTCheckBox = (MTCheckBox) (Object) insertItem_2(audioTabs[i],
	                            IC_StringKeys.MIXER_SWAP_KEYS[i],
	                            IC_StringKeys.MIXER_SWAP_KEYS_INFO[i], 10, 0, 1, 1, 2);
	                    
	                    mTCheckBox.setFramed(false);
	                    audioTabs[i].validate();
	                    audioTabs[i].invalidate();
	                }
	            
            }

            // && binds tighter than ||, so this covers 110 to 899 and 910 and above. Versions 900
            // to 909 take the else branch.
            if (serviceVersion >= 110 && serviceVersion < 900 || serviceVersion >= 910) {
                // firmware >= 110

                mTComboBox = (MTComboBox) insertItem_2(pnlDownmixControls,
                        "dDnMixLFE", "dDnMixLFE_INFO", 4, 0, 1, 1, 7);
                mTComboBox.setFramed(false);

                mTComboBox = (MTComboBox) insertItem_2(pnlDownmixShuffler,
                        "dDnMixInLFE", "dDnMixInLFE_INFO", 3, 0, 1, 1, 7);
                mTComboBox.setFramed(false);

                mTComboBox = (MTComboBox) insertItem_2(pnlDownmixShuffler,
                        "dDnMixInLs", "dDnMixInLs_INFO", 4, 0, 1, 1, 7);
                mTComboBox.setFramed(false);
                
                mTComboBox = (MTComboBox) insertItem_2(pnlDownmixShuffler,
                        "dDnMixInRs", "dDnMixInRs_INFO", 5, 0, 1, 1, 7);
                mTComboBox.setFramed(false);

                pnlDownmixControls.validate();
                pnlDownmixControls.invalidate();

                pnlDownmixShuffler.validate();
                pnlDownmixShuffler.invalidate();

                pnDnMix.validate();
                pnDnMix.invalidate(); 

                
                JPanel pnlND = new JPanel();

                metaPane.addTab("Name Dropper", pnlND);

                pnlND.setLayout(new MTGridLayout(10,5));

                JPanel ppane = createGroupPane(pnlND, "",1,1,0,0,2,2);

                insertItem_2(ppane, "vNameDropperPres", "vNameDropperPres_INFO", 0, 0, 1, 1, 0);
                
                createGBand();

                processDelbyDelayValues();

                createOutPosToggle();

                processOutPos();

            } else {

                // Without the LFE input row, Ls and Rs take positions 3 and 4 instead of 4 and 5.
                mTComboBox = (MTComboBox) insertItem_2(pnlDownmixShuffler,
                        "dDnMixInLs", "dDnMixInLs_INFO", 3, 0, 1, 1, 7);
                mTComboBox.setFramed(false);

                mTComboBox = (MTComboBox) insertItem_2(pnlDownmixShuffler,
                        "dDnMixInRs", "dDnMixInRs_INFO", 4, 0, 1, 1, 7);
                mTComboBox.setFramed(false);
                

                pnlDownmixShuffler.validate();
                pnlDownmixShuffler.invalidate();

                pnDnMix.validate();
                pnDnMix.invalidate(); 

            }

        } catch (Exception e) {
            // Items inserted before the failure stay in place. Only the log records that the rest
            // was skipped.
            log.error("checkVersion", e);
        }

    }

}
