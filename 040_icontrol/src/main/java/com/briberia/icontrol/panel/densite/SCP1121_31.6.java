package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.densite.interfaces.SCP1121_0031Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.MTToggleButton;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Settings panel whose controls each forward user changes to their own proxy processor with a
 * "SET" parameter.
 */
public class SCP1121_31 extends MTGenericPanel implements SCP1121_0031Interface,CustomizedTextProvider, CollapsablelayoutListener, ItemListener, GenericTreePopupMenuListener, GenericTreePopupMenuProvider, GenericTreeSelectionNodeListener, ToggleSelectionListener, ActionListener
{
	Slider2 slider1, slider2;
	Slider3 spin1Duration, spin2Duration, spin1Occ, spin2Occ, spin1Interval,spin2Interval;
	CheckBox2 chkCh1, chkCh2, chkLock;
	MTToggleButton[] togglesA;
	Slider2 sliderV;
	Slider3 spinDuration, spinOcc, spinInterval;
	CheckBox2 chkMode;
	MTToggleButton[] togglesV;
	Slider3 spinDuration_E, spinOcc_E, spinInterval_E;
	CheckBox2[] chkMode_E;
	MTToggleButton[] toggles_E;
	RangeProxyProcessor proxyProcessor_V1,proxyProcessor_V2,proxyProcessor_V,proxyProcessor_D1,proxyProcessor_D2,proxyProcessor_D,proxyProcessor_D_E,proxyProcessor_O1,proxyProcessor_O2,proxyProcessor_O,proxyProcessor_O_E,proxyProcessor_I1,proxyProcessor_I2,proxyProcessor_I,proxyProcessor_I_E;
	ChoiceProxyProcessor chProxyProcessorLock, ch1ModeProxyProcessor, ch2ModeProxyProcessor, modeProxyProcessor, modeProxyProcessor_E;
	Range_Adapter rangeAdapter;
	Status_Choice_Adapter adapter;
	String_Adapter strindAdapter;
	/**
	 * -1 means no interval value received yet; getLastReceivedValue also returns -1 for sources it
	 * does not track.
	 */
	int spin1IntrvalValue = -1;
	int spin2IntrvalValue = -1;
	int spinIntrvalValue = -1;
	int spinIntrvalValue_E = -1;
	JPanel videoPanelVal;
	MTComboBox cmbValue;
	MTGridLayoutConstraint cmbValueConstraint;
	/**
	 * Indices compared against selectedPanel; RangeListenerImpl forwards audio, video and EDH
	 * control values only while their panel is the selected one.
	 */
	static int PANEL_AUDIO = 0;
	static int PANEL_VIDEO = 1;
	static int PANEL_EDH = 2;
	static int PANEL_CC = 3;
	int selectedPanel;
	MTCheckBox detectCC, detectCCValidity;
	MTSliderH sliderDurationCC;
	MTToggleButton toggleCC;
	ChoiceProxyProcessor chProxyProcessorMeter, chProxyProcessorStream;
	CustomizedRadio radioMeter, radioStream;
	MTToggleButton lastToggleSelected;
	ChoiceProxyProcessor chProxyProcessorTake;
	CheckBox2 chkTakeControl;
	CustomizedRadio mmRadio;
	int mmDisplay;
	AlmPlayer vuMeter;
	CustomizedRadio mmRadio_V;
	CustomizedRadio thumbStream_V;
	int mmDisplay_V;
	ChoiceProxyProcessor chProxyProcessorStream_V,chProxyProcessorSize_V;
	CustomizedRadio thumbSize_V;
	Slider3 spinLineGrabber;
	RangeProxyProcessor proxyProcessor_LineGrabber;
	JButton btnProfiles;
	ProfileTransferPanel profiler;
	MTSliderH sldrDetectCCValidity;
	MTToggleButton toggleCCValidity;
	ThumbnailPlayer thPlayer;
	JCheckBox chkDIplayCC, chkDIplayXDS;
	

	/**
	 * Runs under the panel's monitor. Bean listeners are detached before their controls are killed
	 * so no value change is forwarded during teardown.
	 */
	public void removeConfigPanel()
	{
		
		synchronized(this)
		{	
			detectCC.setBeanValueChangeListener(null);
			sliderDurationCC.setBeanValueChangeListener(null);
			detectCCValidity.setBeanValueChangeListener(null);
			sldrDetectCCValidity.setBeanValueChangeListener(null);
			if (profiler!=null)
			{
				profiler.exit();
			}
			if (btnProfiles!=null)
			{
				btnProfiles.removeActionListener(this);
				btnProfiles=null;
			}
			// Any exception stops the remaining steps, including super.removeConfigPanel(), and is
			// only printed.
			try
			{
				slider1.killIt();
				slider2.killIt();
				spin1Duration.killIt();
				spin2Duration.killIt();
				spin1Occ.killIt();
				spin2Occ.killIt();
				spin1Interval.killIt();
				spin2Interval.killIt();
				chkCh1.killIt();
				chkCh2.killIt();
				chkLock.killIt();
				spinDuration.killIt();
				spinOcc.killIt();
				spinInterval.killIt();
				sliderV.killIt();
				chkMode.killIt();
				spinDuration_E.killIt();
				spinOcc_E.killIt();
				spinInterval_E.killIt();
				for (int i=0;i<chkMode_E.length;i++)
				{
					chkMode_E[i].killIt();
				}
				radioMeter.killIt();
				vuMeter.cleanUp();
				vuMeter=null;
				radioStream.killIt();
				spinLineGrabber.killIt();
				if (cmbValue!=null)
				{
					cmbValue.killIt();
					cmbValue.setBeanValueChangeListener(null);
					cmbValue=null;
				}
				chkTakeControl.addSelectionListener(null);
				chkTakeControl.killIt();
				thPlayer.cleanUp();
				thPlayer=null;
				chkDIplayCC.removeItemListener(this);
				chkDIplayXDS.removeItemListener(this);
				mmRadio.killIt();
				mmRadio_V.killIt();
				thumbStream_V.killIt();
				thumbSize_V.killIt();
				destroyTreeStatus();
				destroyTree();
				// Entries are nulled after cleanUp, and null entries or arrays are skipped, so a
				// toggle is cleaned at most once here.
				if(togglesA!=null)
				{
					for (int i=0;i<togglesA.length;i++)
					{
						if (togglesA[i]!=null)
						{
							togglesA[i].cleanUp();
							togglesA[i]=null;
						}
					}
				}
				if(togglesV!=null)
				{
					for (int i=0;i<togglesV.length;i++)
					{
						if (togglesV[i]!=null)
						{
							togglesV[i].cleanUp();
							togglesV[i]=null;
						}
					}
				}
				if(toggles_E!=null)
				{
					for (int i=0;i<toggles_E.length;i++)
					{
						if (toggles_E[i]!=null)
						{
							toggles_E[i].cleanUp();
							toggles_E[i]=null;
						}
					}
				}
				if (lastToggleSelected!=null)
				{
					lastToggleSelected.cleanUp();
					lastToggleSelected=null;
				}
				if (toggleCC!=null)
				{
					toggleCC.cleanUp();
					toggleCC=null;
				}
				if (toggleCCValidity!=null)
				{
					toggleCCValidity.cleanUp();
					toggleCCValidity=null;
				}
				// Dropping the adapters last keeps them reachable while the controls above are
				// torn down.
				rangeAdapter=null;
				adapter=null;
				strindAdapter=null;
				super.removeConfigPanel();
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Replaces out with in inside videoPanelVal, reusing cmbValueConstraint for the position;
	 * validate() makes the new layout take effect.
	 */
	void swap(JPanel out, JPanel in)
	{
		videoPanelVal.remove(out);
		out.setVisible(false);
		videoPanelVal.add(in,cmbValueConstraint);
		in.setVisible(true);
		videoPanelVal.validate();
	}
	
	
	/**
	 * Maps each selectable control to its proxy processor by identity; only one branch fires per
	 * event.
	 */
	class SelectionListenerImpl implements SelectionListener
	{
		public void select(SelectableObject source, int selectedIndex) 
		{
			if (source==chkLock)
			{
				chProxyProcessorLock.setServiceParam("SET", new Integer(selectedIndex));
			}
			else if (source==chkCh1)
			{
				ch1ModeProxyProcessor.setServiceParam("SET", new Integer(selectedIndex));
			}
			else if (source==chkCh2)
			{
				ch2ModeProxyProcessor.setServiceParam("SET", new Integer(selectedIndex));
			}
			else if (source==chkMode)
			{
				modeProxyProcessor.setServiceParam("SET", new Integer(selectedIndex));
			}
			else if (source==mmRadio)
			{
				mmDisplay=selectedIndex;
				processMMClick();
			}
			else if (source==mmRadio_V)
			{
				mmDisplay_V=selectedIndex;
				processMMClick_V();
			}
			
			else
			{
				// Finds which EDH mode checkbox fired; with no break, the last matching index
				// wins.
				int idx = -1;
				for (int i=0;i<chkMode_E.length;i++)
				{
					if (source==chkMode_E[i])
					{
						idx = i;
					}
				}
				if (idx!=-1)
				{
					// Packs all EDH mode boxes into one bit mask, box i at bit i, using the new
					// selectedIndex for the box that fired. Example with three boxes: box 1 fires
					// with 1, box 0 reads 1, box 2 reads 0, giving 1 | 2 | 0 = 3. A value above 1
					// would spill into the next box's bit.
					int val = 0;
					for (int i=0;i<chkMode_E.length;i++)
					{
						if (i==idx)
						{
							val = val | (selectedIndex<<i);
						}
						else
						{
							val = val | (chkMode_E[i].getIntValue()<<i);
						}
					}
					modeProxyProcessor_E.setServiceParam("SET", new Integer(val));
				}
				else
				{
					// Checked only after the EDH boxes, so a control that is both never reaches
					// these branches.
					if (source==radioMeter)
					{
						chProxyProcessorMeter.setServiceParam("SET", new Integer(selectedIndex));
					}
					else if (source==thumbStream_V)
					{
						chProxyProcessorStream_V.setServiceParam("SET", new Integer(selectedIndex));
					}
					else if (source==thumbSize_V)
					{
						chProxyProcessorSize_V.setServiceParam("SET", new Integer(selectedIndex));
					}
					else if (source==radioStream)
					{
						chProxyProcessorStream.setServiceParam("SET", new Integer(selectedIndex));
					}
					else if (source==chkTakeControl)
					{
						chProxyProcessorTake.setServiceParam("SET", new Integer(selectedIndex));
					}
				}
			}
		}
	}
	
	/**
	 * Routes range values to the proxy processor for the selected panel; values from controls on
	 * other panels are dropped.
	 */
	class RangeListenerImpl implements RangeControlledListener
	{
		public void valueSelected(RangeControlledObject source, int value) 
		{
			if( selectedPanel == PANEL_AUDIO)
			{
				if (source==spin1Duration)
				{
					proxyProcessor_D1.setServiceParam("SET", new Integer(value));
				}
				else if (source==spin2Duration)
				{
					proxyProcessor_D2.setServiceParam("SET", new Integer(value));
				}
				else if (source==spin1Occ)
				{
					proxyProcessor_O1.setServiceParam("SET", new Integer(value));
				}
				else if (source==spin2Occ)
				{
					proxyProcessor_O2.setServiceParam("SET", new Integer(value));
				}
				else if (source==spin1Interval)
				{
					proxyProcessor_I1.setServiceParam("SET", new Integer(value));
				}
				else if (source==spin2Interval)
				{
					proxyProcessor_I2.setServiceParam("SET", new Integer(value));
				}
				else if (source==slider1)
				{
					proxyProcessor_V1.setServiceParam("SET", new Integer(value));
				}
				else if (source==slider2)
				{
					proxyProcessor_V2.setServiceParam("SET", new Integer(value));
				}
			}
			else if (selectedPanel==PANEL_VIDEO)
			{
				if (source==sliderV)
				{
					proxyProcessor_V.setServiceParam("SET", new Integer(value));
				}
				else if (source==spinDuration)
				{
					proxyProcessor_D.setServiceParam("SET", new Integer(value));
				}
				else if (source==spinOcc)
				{
					proxyProcessor_O.setServiceParam("SET", new Integer(value));
				}
				else if (source==spinInterval)
				{
					proxyProcessor_I.setServiceParam("SET", new Integer(value));
				}
			}
			else if (selectedPanel == PANEL_EDH)
			{
				if (source==spinDuration_E)
				{
					proxyProcessor_D_E.setServiceParam("SET", new Integer(value));
				}
				else if (source==spinOcc_E)
				{
					proxyProcessor_O_E.setServiceParam("SET", new Integer(value));
				}
				else if (source==spinInterval_E)
				{
					proxyProcessor_I_E.setServiceParam("SET", new Integer(value));
				}
			}
			else if (selectedPanel == PANEL_CC)  // CC
			{
				// nothing for now
			}
			// The line grabber is handled outside the panel checks, so its value is sent whichever
			// panel is selected.
			if (source==spinLineGrabber)
			{
				proxyProcessor_LineGrabber.setServiceParam("SET", new Integer(value));
			}
		}
		/**
		 * Reports the last value stored for the four interval spinners; every other source gets
		 * -1.
		 */
		public int getLastReceivedValue(RangeControlledObject source)
		{
			if (source ==spin1Interval)
			{
				return spin1IntrvalValue;
			}
			else if (source ==spin2Interval)
			{
				return spin2IntrvalValue;
			}
			else if (source== spinInterval)
			{
				return spinIntrvalValue;
			}
			else if (source== spinInterval_E)
			{
				return spinIntrvalValue_E;
			}
			return -1;
		}
	};
	
}
