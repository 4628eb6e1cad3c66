/*
 * Builds a video-processing parameter panel with a mode choice and a gamut item at the top, and
 * Basic and Advanced tabs below them whose sliders depend on the selected mode. init must run
 * first. It sets rgbMode to -1, so updateVideoProc does nothing until the mode choice reports a
 * value through valueChanged. After that, a mode change, a tab switch or the end of the owner's
 * all-data load clears the selected tab, re-adds the shared slider instances for the current mode
 * and refreshes them. A confirmation listener on the mode choice returns a warning when any gain
 * or offset slider reads nonzero.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class VideoProcGui extends GenericParamGui implements BeanValueChangeListener  {

	static private final org.apache.log4j.Logger log = 
			org.apache.log4j.Logger.getLogger(VideoProcGui.class);

	/**
	 * HTML body of the confirmation returned by BeanConfirmationListenerImpl when the mode is
	 * about to change while gains or offsets are nonzero.
	 */
	static final String PROCAMP_WARNING_MSG =
			"<HTML>You are about to change the proc-amp mode.<BR>" +
			"The current gain/offset values will be used. This may adversely affect the output picture. " +
			"<BR><BR>Are you sure you want to proceed?" +
			"<BR><BR> Click OK to change the proc-amp mode. " +
	"<BR>Click Cancel to keep the current proc-amp mode.</HTML>";

	private JTabbedPane videoProcPane;
	private JPanel vProcBasicPanel;
	private JPanel vProcAdvPanel;

	/**
	 * -1 means no mode reported yet, which blocks updateVideoProc; 0 picks one slider layout, and
	 * any other value picks the alternative layout.
	 */
	private int rgbMode;

	private JPanel pnlVideoProc; 	

	private MTSliderH sliderAllGain;
	private MTSliderH sliderChroma;
	private MTSliderH sliderLuma_G;
	private MTSliderH sliderB;
	private MTSliderH sliderR; 

	private MTBChoice rgbChoice;

	private MTSliderH sliderBlack_Offset_G;
	private MTSliderH slider_Offset_B;
	private MTSliderH slider_Offset_R;
	private MTSliderH sliderHue;

	/**
	 * Created in init and attached to rgbChoice, so each attempt to send a new mode value asks it
	 * for a confirmation message first.
	 */
	private BeanConfirmationListenerImpl confirmatonListener;


	/**
	 * Only stores the owner and the target panel; no components exist until init is called, and
	 * updateVideoProc would fail before then.
	 */
	public VideoProcGui(GenericParamGuiOwner ownerPanel, JPanel panel) {
		super();			
		try {        	
        	owner = ownerPanel;
			pnlVideoProc = panel;
        } catch(Exception ex) {        	
        	log.error( "cinit", ex );
        }		

	}

	public void init(boolean initCompCall) {

		// Reset on every init so a stale mode cannot trigger a layout rebuild before the choice
		// reports again.
		rgbMode = -1;

		pnlVideoProc.setLayout(new MTGridLayout(18, 6));

		confirmatonListener = new BeanConfirmationListenerImpl();
		rgbChoice = (MTBChoice) initItem(pnlVideoProc, "vVideoMode", "vVideoMode_INFO", 0, 1, 2, 2, 4, initCompCall);
		rgbChoice.setBeanValueChangeListener(this);
		rgbChoice.setBeanConfirmationListener(confirmatonListener); 

		initItem(pnlVideoProc, "vRgbGammut", "vRgbGammut_INFO", 0, 3, 2, 2, 4, initCompCall);

		videoProcPane = new JTabbedPane();
		videoProcPane.setFont(MTBeanConstants.fnt10);
		pnlVideoProc.add(videoProcPane, new MTGridLayoutConstraint(2, 
			0, 16, 6));

		vProcBasicPanel = MTGenericPanel.createTab(
			videoProcPane, "Basic", 16, 4);
		vProcAdvPanel = MTGenericPanel.createTab(
				videoProcPane, "Advanced", 16, 4);


		// Each slider is created once and moved between the two tabs; in Swing, adding a component
		// to a new container removes it from its old one, which is why the selected tab is rebuilt
		// on every switch.
		sliderAllGain = new MTSliderH();
		sliderChroma = new MTSliderH();
		sliderLuma_G = new MTSliderH();
		sliderB = new MTSliderH();
		sliderR = new MTSliderH();

		sliderBlack_Offset_G = new MTSliderH();
		slider_Offset_B = new MTSliderH();
		slider_Offset_R = new MTSliderH();
		sliderHue = new MTSliderH();

		// Each slider gets its parameter IDs and is registered in the owner's component list; an
		// exception is logged and leaves the remaining sliders unregistered.
		try { 

			sliderAllGain.setParamID("vAllGain");
			sliderAllGain.setParamIDInfo("vAllGain_INFO");
			owner.getComponentsList().add(sliderAllGain);

			sliderChroma.setParamID("vChroma");
			sliderChroma.setParamIDInfo("vChroma_INFO");
			owner.getComponentsList().add(sliderChroma);

			sliderLuma_G.setParamID("vLuma");
			sliderLuma_G.setParamIDInfo("vLuma_INFO");
			owner.getComponentsList().add(sliderLuma_G);

			sliderB.setParamID("vBGain");
			sliderB.setParamIDInfo("vBGain_INFO");
			owner.getComponentsList().add(sliderB);

			sliderR.setParamID("vRGain");
			sliderR.setParamIDInfo("vRGain_INFO");
			owner.getComponentsList().add(sliderR);

			sliderBlack_Offset_G.setParamID("vOffsetG");
			sliderBlack_Offset_G.setParamIDInfo("vOffsetG_INFO");
			owner.getComponentsList().add(sliderBlack_Offset_G);

			slider_Offset_B.setParamID("vOffsetB");
			slider_Offset_B.setParamIDInfo("vOffsetB_INFO");
			owner.getComponentsList().add(slider_Offset_B);

			slider_Offset_R.setParamID("vOffsetR");
			slider_Offset_R.setParamIDInfo("vOffsetR_INFO");
			owner.getComponentsList().add(slider_Offset_R);

			sliderHue.setParamID("vHue");
			sliderHue.setParamIDInfo("vHue_INFO");
			owner.getComponentsList().add(sliderHue);

		} catch (Exception ex) { 
			log.error("init", ex);
		}

		// A tab switch rebuilds the newly selected tab so the shared sliders are moved into the
		// visible panel.
		videoProcPane.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				updateVideoProc();
			}
		});
	}

	/**
	 * Skips while the owner loads all data (allDataInProgressFinished runs it again afterwards),
	 * and before a mode is known.
	 */
	private void updateVideoProc() {		
		if ( owner.isAllDataInProgress()) return;
		if (videoProcPane == null) return;		
		if (rgbMode == -1) return;

		int idx = videoProcPane.getSelectedIndex();

		// Index 0 is Basic and 1 is Advanced; any other index, such as -1 with no selection, only
		// repaints the pane.
		if (idx == 0){

			vProcBasicPanel.removeAll();

			// Mode 0 shows overall gain, luma, chroma, black offset and hue; any other mode shows
			// overall gain and the G, B and R gains.
			if (rgbMode == 0){				

				vProcBasicPanel.add(sliderAllGain, new MTGridLayoutConstraint(0, 0, 2, 4));
				vProcBasicPanel.add(sliderLuma_G, new MTGridLayoutConstraint(3, 0, 2, 4));
				vProcBasicPanel.add(sliderChroma, new MTGridLayoutConstraint(5, 0, 2, 4));
				vProcBasicPanel.add(sliderBlack_Offset_G, new MTGridLayoutConstraint(8, 0, 2, 4));
				vProcBasicPanel.add(sliderHue, new MTGridLayoutConstraint(11, 0, 2, 4));				

				refresh(sliderAllGain);				
				refresh(sliderLuma_G);
				refresh(sliderChroma);
				refresh(sliderBlack_Offset_G);				
				refresh(sliderHue);	
			}
			else {				

				vProcBasicPanel.add(sliderAllGain, new MTGridLayoutConstraint(0, 0, 2, 4));
				vProcBasicPanel.add(sliderLuma_G, new MTGridLayoutConstraint(3, 0, 2, 4));
				vProcBasicPanel.add(sliderB, new MTGridLayoutConstraint(5, 0, 2, 4));
				vProcBasicPanel.add(sliderR, new MTGridLayoutConstraint(7, 0, 2, 4));				

				refresh(sliderAllGain);				
				refresh(sliderLuma_G);
				refresh(sliderB);
				refresh(sliderR);
			}			

			// Relays out the rebuilt tab and repaints it so the newly added sliders appear.
			vProcBasicPanel.validate();
			vProcBasicPanel.invalidate();
			vProcBasicPanel.repaint();   			
		}
		else if (idx == 1){

			vProcAdvPanel.removeAll();

			// Both branches add the same six sliders at the same positions, so the Advanced tab
			// does not change with the mode.
			if (rgbMode == 0){

				vProcAdvPanel.add(sliderLuma_G, new MTGridLayoutConstraint(0, 0, 2, 4));
				vProcAdvPanel.add(sliderB, new MTGridLayoutConstraint(2, 0, 2, 4));
				vProcAdvPanel.add(sliderR, new MTGridLayoutConstraint(4, 0, 2, 4));

				vProcAdvPanel.add(sliderBlack_Offset_G, new MTGridLayoutConstraint(7, 0, 2, 4));
				vProcAdvPanel.add(slider_Offset_B, new MTGridLayoutConstraint(9, 0, 2, 4));
				vProcAdvPanel.add(slider_Offset_R, new MTGridLayoutConstraint(11, 0, 2, 4));

				refresh(sliderLuma_G);
				refresh(sliderB);
				refresh(sliderR);

				refresh(sliderBlack_Offset_G);		
				refresh(slider_Offset_B);
				refresh(slider_Offset_R);		
			}
			else {

				vProcAdvPanel.add(sliderLuma_G, new MTGridLayoutConstraint(0, 0, 2, 4));
				vProcAdvPanel.add(sliderB, new MTGridLayoutConstraint(2, 0, 2, 4));
				vProcAdvPanel.add(sliderR, new MTGridLayoutConstraint(4, 0, 2, 4));				

				vProcAdvPanel.add(sliderBlack_Offset_G, new MTGridLayoutConstraint(7, 0, 2, 4));
				vProcAdvPanel.add(slider_Offset_B, new MTGridLayoutConstraint(9, 0, 2, 4));
				vProcAdvPanel.add(slider_Offset_R, new MTGridLayoutConstraint(11, 0, 2, 4));

				refresh(sliderLuma_G);
				refresh(sliderB);
				refresh(sliderR);

				refresh(sliderBlack_Offset_G);
				refresh(slider_Offset_B);
				refresh(slider_Offset_R);
			}

			vProcAdvPanel.validate();
			vProcAdvPanel.invalidate();
			vProcAdvPanel.repaint(); 
		}

		videoProcPane.repaint();
	}

	/**
	 * Reloads the slider's data through processAllData, then relays it out so it shows current
	 * values after being moved.
	 */
	private void refresh(MTSliderH bean){		
		bean.processAllData();
		bean.validate();  
		bean.invalidate();
	}

	/**
	 * Checks the three offsets, then the three gains, returning true at the first nonzero value;
	 * for example, offsets 0, 0, 0 and luma 12 return true at luma. A value that fails to parse
	 * returns false without checking the sliders after it.
	 */
	private boolean isProcSlidersNotZero(){		
		int tmp;		
		try {  			
			// 0 - G			
			tmp = Integer.parseInt(sliderBlack_Offset_G.getStringValue());
			if (tmp != 0)
				return true;

			// 1 - B			
			tmp = Integer.parseInt(slider_Offset_B.getStringValue());
			if (tmp != 0)
				return true;

			// 2 - R			
			tmp = Integer.parseInt(slider_Offset_R.getStringValue());
			if (tmp != 0)
				return true;

			// 3 - G			
			tmp = Integer.parseInt(sliderLuma_G.getStringValue());
			if (tmp != 0)
				return true;

			// 4 - B			
			tmp = Integer.parseInt(sliderB.getStringValue());
			if (tmp != 0)
				return true;

			// 5 - R			
			tmp = Integer.parseInt(sliderR.getStringValue());
			if (tmp != 0)
				return true;

		} 
		catch (Exception ex) { 
			return false;
		}
		return false;
	}

	/**
	 * Only the mode choice is handled; its int value becomes rgbMode and the visible tab is
	 * rebuilt for that mode.
	 */
	public void valueChanged(ValueGetSupported source, int type) {
		if (source == rgbChoice) {
			rgbMode = source.getIntValue();
			updateVideoProc(); 
		}

	}

	/**
	 * Rebuilds the layout that updateVideoProc skipped while the all-data load was running.
	 */
	public void allDataInProgressFinished() {
		updateVideoProc();   
	}

	/**
	 * Returning null means the change proceeds without a prompt; a non-null array holds a short
	 * prompt followed by the HTML warning.
	 */
	class BeanConfirmationListenerImpl implements BeanConfirmationListener{

		public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {

			// Asks for confirmation only for mode changes, and only when at least one gain or
			// offset would carry over a nonzero value.
			if (source == rgbChoice && isProcSlidersNotZero()) {

				String [] msg = {
						"Please confirm your change", 
						PROCAMP_WARNING_MSG};
				return msg;
			}

			return null;	
		}		
	}
}
