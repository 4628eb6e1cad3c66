/*
 * Drives a single thumbnail video player with an enable choice, a size choice, quality and
 * refresh-rate combos, an OFF/Thumbnail radio and a take-control checkbox. The player is resized
 * from the WIDTH_PLAYER/HEIGHT_PLAYER tables once both the video format and the thumbnail size are
 * known. A radio click starts or stops the player, and mediaPlayerStarted prevents a second start.
 * When the enable choice reads 0, the player is forced off and the Thumbnail option is marked off.
 * The checkbox writes "dTakeStreamCtrl", and setAllDataReady shows the take panel only when
 * "dTakeAccess" equals 1.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.panel.MTGenericPanelInterface;
import com.briberia.icontrol.service.MTParameter;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class SingleThumbnailPanel extends JPanel implements	BeanValueChangeListener {

	private MTGenericPanelInterface owner;
	private final static Logger log = Logger.getLogger(SingleThumbnailPanel.class);
		
	// Static constants
	final static String[] mmRadioLabels = new String[] {"OFF", "Thumbnail"};
	final static int MAX_WIDTH = 397;
	/**
	 * Rows are chosen by the format group in resizePlayer (0, 2 or 3) and columns by thumbSize (0
	 * to 2). For example, format 4 with size 1 gives 213-3=210 by 120.
	 */
	final static int[][] WIDTH_PLAYER = new int[][] {  	{80,160,320},
														{106,213,397},
														{120,240,397},
														{106,213,397}
													};
	final static int[][] HEIGHT_PLAYER = new int[][] {	{60,120,240},
														{60,120,225},
														{67,135,225},
														{60,120,225}
													};
	
	
	
	// Variables
	boolean startupTh = true;
	private ThumbnailPlayer thPlayer;
	private SelectionListenerImpl selListener;
	private CheckBox2 chkTakeControl;
	private CustomizedRadio mmRadio;
	private boolean[] mmRadioStates;
	/**
	 * Guards against calling thPlayer.start() again while the player is already running.
	 */
	private boolean mediaPlayerStarted;
	/**
	 * thumbSize and streamEnableVal stay -1 until their choices report a value. mmDisplay defaults
	 * to 0 (OFF).
	 */
	private int thumbSize, mmDisplay, streamEnableVal;
	
	private JPanel pnlTake;

	private int videoFormat;
	private MTBChoice thEn;
	private MTBChoice thSize;
	
	/**
	 * Handle value changes of the thumbnail enable and size choices.
	 */
	public void valueChanged(ValueGetSupported source, int type) {
	
		if (source == thEn) {
			streamEnableVal = thEn.getIntValue();
			processVideo();
		} else if (source == thSize) {
			thumbSize = thSize.getIntValue();
			resizePlayer();
		}
	}
	
	public void setAllDataReady() {
		// Resizes the player before reading the take-access parameter, so that a failure there
		// does not prevent the resize.
		thumbSize = thSize.getIntValue();
		resizePlayer();
		try {
			MTParameter p = (MTParameter) owner.getProxy().getParameter("dTakeAccess");		
			if (p != null) {
				// A null parameter leaves the take panel's visibility unchanged. A non-Integer
				// value throws and is logged.
				pnlTake.setVisible(((Integer)p.getValue()).intValue() == 1);
			}
		} catch (Exception ex){
			log.error("setAllDataReady", ex);
		}		
	}
	

	
	public void setURL(String url) {
		thPlayer.setURL(url);
	}
	
	
	/**
	 * The -1 values make resizePlayer wait until both the size and the format are known.
	 */
	public SingleThumbnailPanel(MTGenericPanelInterface ownerPanel) {
		owner = ownerPanel;
		videoFormat = -1;
		thumbSize = -1;
	}
	
	public void init(JPanel pnlThumbnailPlayer) {
		
		try {
			
			selListener = new SelectionListenerImpl();
						
			pnlThumbnailPlayer.setLayout(new MTGridLayout(36, 3));

			thumbSize = -1;
			streamEnableVal = -1;
			
			thPlayer = new ThumbnailPlayer("XVP1801");
			pnlThumbnailPlayer.add(thPlayer, new MTGridLayoutConstraint(0, 0,25, 3));			

			// Only the enable and size choices get this panel as their listener. The quality and
			// refresh combos below do not.
			thEn = (MTBChoice) owner.insertItem(pnlThumbnailPlayer, "vThumb_M", "vThumb_M_INFO", 25, 0,  5,1, 4);
			thEn.setBeanValueChangeListener(this);
			thSize = (MTBChoice) owner.insertItem(pnlThumbnailPlayer, "vThumb_F", "vThumb_F_INFO", 25, 1, 5, 1,4);
			thSize.setBeanValueChangeListener(this);
			
			MTComboBox cmb;
			
			cmb = (MTComboBox) owner.insertItem(pnlThumbnailPlayer, "vThumb_Q", "vThumb_Q_INFO", 30,0, 2,1, 7);
			// A styling failure is logged without aborting the rest of init.
			try {
				cmb.setFramed(false);
				cmb.setCellsForComponents(3, 5);
				cmb.setTitle("Quality");
			} catch (Exception e) {
				log.error("setupThumbnailPanel", e);
			}
			
			cmb = (MTComboBox) owner.insertItem(pnlThumbnailPlayer, "vThumb_R", "vThumb_R_INFO", 30,1, 2,1, 7);
			try {
				cmb.setFramed(false);
				cmb.setCellsForComponents(3, 5);
				cmb.setTitle("Refresh Rate");	
			} catch (Exception e) {
				log.error("setupThumbnailPanel", e);
			}
			
			
			mmRadio = new CustomizedRadio("Player", 2, 1, new int[][] { { 0, 0 }, { 1, 0 } });
			mmRadioStates = new boolean[]{true, true};
			mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
			mmRadio.updateValue(new int[]{0});
			mmRadio.addSelectionListener(selListener);
			
			pnlThumbnailPlayer.add(mmRadio, new MTGridLayoutConstraint(25, 2,5,1));
			
			pnlTake = new JPanel();			
			pnlTake.setLayout(new BoxLayout(pnlTake, BoxLayout.X_AXIS));
			TitledBorder takeBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Streaming priority control", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, null);
			pnlTake.setBorder(takeBorder);			
			pnlThumbnailPlayer.add(pnlTake, new MTGridLayoutConstraint(32, 0, 4, 3));
				
			// The checkbox's selectedIndex is written to "dTakeStreamCtrl" by
			// SelectionListenerImpl.
			chkTakeControl = new CheckBox2("Take control from slot [N/A]", 1, 1, 0, 0, false, null);
			chkTakeControl.addSelectionListener(selListener);
			pnlTake.add(chkTakeControl);		
		
		} catch (Exception ex) {		
			log.error("SingleThumbnailPanel.cinit", ex);
		}
		
	}

	
	class SelectionListenerImpl implements SelectionListener {		
		
		public void select(SelectableObject source, int selectedIndex) {
			if (source == mmRadio) {
				mmDisplay = selectedIndex;
				processMMClick();
			
			} else if (source == chkTakeControl) {
				try {
					// A failure is logged, and the checkbox is not reverted.
					owner.getProxy().setParameter("dTakeStreamCtrl", "SET", new Integer(selectedIndex));
				} catch (Exception ex) {
					log.error("SelectionListenerImpl.select TAKE_STREAMING_CONTROL", ex);
				}
			}
			
		}
	};


	/**
	 * Drops the owner reference and releases the checkbox and the radio.
	 */
	public void cleanUp() {
		owner = null;
		if (chkTakeControl != null) chkTakeControl.killIt();
		chkTakeControl.killIt();
		mmRadio.addSelectionListener(null);
		mmRadio.killIt();
	}




	/**
	 * The aspectRatio argument is not used.
	 */
	public void setVideoFormat(int format, int aspectRatio) {
		videoFormat = format;
		resizePlayer();
	}
	
	private void resizePlayer() {
		
		// thumbSize must be 0 to 2 here, or the table lookup throws
		// ArrayIndexOutOfBoundsException.
		if (thumbSize == -1 || videoFormat == -1) return;
		
		int tmp = -1;
		// picks the player size row according to the video format
		if (videoFormat == 0 || videoFormat == 1) {
			tmp = 0;
		} else if (videoFormat == 5 || videoFormat == 4) {
			tmp = 3;
		} else {
			tmp = 2;
		}
		
		thPlayer.setPlayerSize(WIDTH_PLAYER[tmp][thumbSize] - 3, HEIGHT_PLAYER[tmp][thumbSize]);
		
	}

	/**
	 * Process mouse click.
	 */
	private void processMMClick() {
		
		// Writing mmDisplay back keeps the radio in step with the stored index.
		mmRadio.updateValue(new int[]{mmDisplay});
		
		if (mmDisplay == 0) {
			thPlayer.stop();
			mediaPlayerStarted = false;
		} else if (mmDisplay == 1	|| mmDisplay == 2) {
			if (!mediaPlayerStarted) {
				mediaPlayerStarted = true;
				thPlayer.start();
			}
		}
	}
	/**
	 * Refresh the player radio states.
	 */
	private void refreshMMRadio() {
		// The Thumbnail flag is false only when streamEnableVal is exactly 0. The radio is then
		// set back to mmDisplay.
		mmRadioStates = new boolean[]{true, (streamEnableVal != 0)}; 
		mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
		mmRadio.updateValue(new int[]{mmDisplay});
	}

	/**
	 * Process video enable / disable
	 */
	private void processVideo() {

		// -1 means the enable value is still unknown. When it is 0, the player is stopped only if
		// the radio is not already OFF. refreshMMRadio then moves the radio to OFF without calling
		// processMMClick.
		if (streamEnableVal != -1) {			
			if (streamEnableVal == 0) {
				if (mmDisplay != 0){
					mmDisplay = 0;
					thPlayer.stop();
					mediaPlayerStarted = false;
				}					
				refreshMMRadio();
			} else if (streamEnableVal != 0) {
				refreshMMRadio();
			}
		}
	}

};
