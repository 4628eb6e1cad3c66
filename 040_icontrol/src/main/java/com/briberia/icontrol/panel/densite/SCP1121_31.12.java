package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTBeanConstantsStruct;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.statustree.InfoParam;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.densite.interfaces.SCP1121_0031Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.MTToggleButton;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import com.briberia.icontrol.panel.densite.tools.VCPTreeInfoContentProvider;
import com.briberia.icontrol.service.MTStatusInfo;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.AttributedString;
import java.util.Map;

public class SCP1121_31 extends MTGenericPanel
		implements SCP1121_0031Interface, CustomizedTextProvider,
		CollapsablelayoutListener, ItemListener,
		GenericTreePopupMenuListener, 
		GenericTreePopupMenuProvider, 
		GenericTreeSelectionNodeListener,ToggleSelectionListener, ActionListener  {

	MTToggleButton[] togglesA;

	Slider3 spinDuration_E;
	Slider3 spinOcc_E;
	Slider3 spinInterval_E;
	CheckBox2[] chkMode_E;
	
	/**
	 * Static, so every panel shares one set of key prefixes.
	 */
	private static String[] configParam_A;

	private static String[] configParam_V;

	private static String[] configParam_T;

	int[] nowSelected;
	
	StatusParamImpl[] stParamImpl_T;
	StatusParamImpl[] stParamImpl;
	
	
	StatusParamImpl stParamImplPhase;
	StatusParamImpl stParamImplStW;

	StatusParamImpl2Ch stParamImplSilence;
	StatusParamImpl2Ch stParamImplMinLevel;
	StatusParamImpl2Ch stParamImplMaxLevel;
	StatusParamImpl2Ch stParamImplOverload;
	StatusParamImpl2Ch stParamImplMinDyn;
	StatusParamImpl2Ch stParamImplSlicing;

	StatusParamImpl ccStatusParamsImpl ;

	/**
	 * Stays -1 until an input format value is set.
	 */
	int inputFormatValue = -1;

	static Map mapAttrString = MTBeanConstantsStruct.map_SansSerif_9;

	/**
	 * Indexed by toggle number 0 to 7. The _L arrays hold the first channel and the _R arrays the
	 * second.
	 */
	int[] toggleErrVal_L;
	int[] toggleErrVal_R;

	boolean[] toggleEnabled_L;
	boolean[] toggleEnabled_R;
	
	StatusParamImpl ccStatusParamsImpl_V;

	/**
	 * Routes each incoming key to its status node, to a slot passed to processLeftStatus, and to
	 * the matching toggle.
	 */
	class TreeStatus_Adapter implements ProxyProcessorListener {
		
		public void newVal(String key, Object val) {

			// A null key is ignored.
			if (key != null) {
			
				int idxToggle_A = -1;
				int idxToggle_V = -1;
				int idxToggle_C = -1;
				
			// A null or non-Integer value throws here, before any state is changed.
			int value = ((Integer) val).intValue();
			
			
			
			// Keys match by prefix and the first matching branch wins. A key that starts with
			// several prefixes takes the earliest one, so reordering these branches changes where
			// it goes.
			if (key.startsWith(configParam_A[6])) {
				stParamImplOverload.leftStatus = value;
				// The right status is only ever raised here and never lowered, so it keeps a past
				// alarm after the left status returns to 0.
				if (value == 1)
					stParamImplOverload.rightStatus = 1;

				stParamImplOverload.updateNode();
				processLeftStatus(9, value);
				idxToggle_A = 3;
				toggleErrVal_L[3] = value;

			} else if (key.startsWith(configParam_A[7])) {
									
				stParamImplOverload.leftStatusCh2 = value;
				if (value == 1)
					stParamImplOverload.rightStatusCh2 = 1;

				stParamImplOverload.updateNode();

				processLeftStatus(10, value);
				idxToggle_A = 3;
				toggleErrVal_R[3] = value;
			
			} else if (key.startsWith(configParam_A[4])) {
				
				stParamImplMaxLevel.leftStatus = value;
				if (value == 1)
					stParamImplMaxLevel.rightStatus = 1;

				stParamImplMaxLevel.updateNode();
				processLeftStatus(11, value);
				idxToggle_A = 2;
				toggleErrVal_L[2] = value;

			} else if (key.startsWith(configParam_A[5])) {
									
				stParamImplMaxLevel.leftStatusCh2 = value;
				if (value == 1)
					stParamImplMaxLevel.rightStatusCh2 = 1;

				stParamImplMaxLevel.updateNode();

				processLeftStatus(12, value);
				
				idxToggle_A = 2;
				toggleErrVal_R[2] = value;

			} else if (key.startsWith(configParam_A[2])) {
				
				stParamImplMinLevel.leftStatus = value;
				if (value == 1)
					stParamImplMinLevel.rightStatus = 1;
			
				stParamImplMinLevel.updateNode();
				
				processLeftStatus(13, value);
				
				idxToggle_A = 1;
				toggleErrVal_L[1] = value;
				
				
			} else if (key.startsWith(configParam_A[3])) {

				stParamImplMinLevel.leftStatusCh2 = value;
				if (value == 1)
					stParamImplMinLevel.rightStatusCh2 = 1;

				stParamImplMinLevel.updateNode();

				processLeftStatus(14, value);

				idxToggle_A = 1;
				toggleErrVal_R[1] = value;
				
				
			} else if (key.startsWith(configParam_A[0])) {
				
				stParamImplSilence.leftStatus = value;

				if (value == 1)
					stParamImplSilence.rightStatus = 1;

				stParamImplSilence.updateNode();

				processLeftStatus(15, value);

				idxToggle_A = 0;
				toggleErrVal_L[0] = value;

			} else if (key.startsWith(configParam_A[1])) {
				
				stParamImplSilence.leftStatusCh2 = value;
				if (value == 1)
					stParamImplSilence.rightStatusCh2 = 1;

				stParamImplSilence.updateNode();

				processLeftStatus(16, value);
				idxToggle_A = 0;

				toggleErrVal_R[0] = value;

			} else if (key.startsWith(configParam_A[8])) {
				
				stParamImplMinDyn.leftStatus = value;
				if (value == 1)
					stParamImplMinDyn.rightStatus = 1;

				stParamImplMinDyn.updateNode();

				processLeftStatus(17, value);
				idxToggle_A = 4;
				toggleErrVal_L[4] = value;
			} else if (key.startsWith(configParam_A[9])) {

				stParamImplMinDyn.leftStatusCh2 = value;
				if (value == 1)
					stParamImplMinDyn.rightStatusCh2 = 1;

				stParamImplMinDyn.updateNode();

				processLeftStatus(18, value);
				idxToggle_A = 4;
				toggleErrVal_R[4] = value;

			} else if (key.startsWith(configParam_A[10])) {
				
				stParamImplSlicing.leftStatus = value;
				if (value == 1)
					stParamImplSlicing.rightStatus = 1;

				stParamImplSlicing.updateNode();

				processLeftStatus(19, value);
				idxToggle_A = 5;
				toggleErrVal_L[5] = value;
			} else if (key.startsWith(configParam_A[11])) {

				stParamImplSlicing.leftStatusCh2 = value;
				if (value == 1)
					stParamImplSlicing.rightStatusCh2 = 1;

				stParamImplSlicing.updateNode();

				processLeftStatus(20, value);
				idxToggle_A = 5;
				toggleErrVal_R[5] = value;

			} else if (key.startsWith(configParam_A[12])) {
				
				stParamImplPhase.leftStatus = value;
				if (value == 1)
					stParamImplPhase.rightStatus = 1;

				stParamImplPhase.updateNode();

				processLeftStatus(21, value);
				idxToggle_A = 6;
				// Phase and StW only have a first channel, so only the left error and enable slots
				// 6 and 7 are written for them.
				toggleErrVal_L[6] = value;
			}else if (key.startsWith(configParam_A[13])) {
				stParamImplStW.leftStatus = value;
				
				if (value == 1)
					stParamImplStW.rightStatus = 1;
				
				stParamImplStW.updateNode();
				processLeftStatus(22, value);
				
				
				idxToggle_A = 7;
				toggleErrVal_L[7] = value;
				
			}else {
				
					int idx = -1;
				for (int i = 0; i < configParam_V.length; i++) {
					if (key.startsWith(configParam_V[i])) {
						idx = i;
						idxToggle_V = i;
						break;
					}
				}

				if (idx != -1) {

					stParamImpl[idx].leftStatus = value;
					
					
					
					// Unlike the other groups, any nonzero value latches the right status, not
					// only 1. A later 0 clears just the left status.
					if (value != 0)
						stParamImpl[idx].rightStatus = value;

					stParamImpl[idx].updateNode();
									
					// Indices 9 to 11 report to slots 26, 25 and 27, out of order. Every other
					// index uses its own number as the slot.
					if (idx == 9)
						processLeftStatus(26, value);
					else if (idx == 10)
						processLeftStatus(25, value);
					else if (idx == 11)
						processLeftStatus(27, value);
					else
						processLeftStatus(idx, value);
					// Returning here skips the toggle refresh at the end. Only the audio branches
					// reach that refresh.
					return;
				}
				
				idx = -1;
			for (int i = 0; i < configParam_T.length; i++) {
				if (key.startsWith(configParam_T[i])) {
					idx = i;
					idxToggle_C = i;
					break;
				}
			}
			if (idx != -1) {
				
				stParamImpl_T[idx].leftStatus = value;
				
				
				
				if (value == 1)
					stParamImpl_T[idx].rightStatus = value;

				stParamImpl_T[idx].updateNode();
				
				
				// Only the first two entries report to processLeftStatus. Any further index
				// updates its node alone.
				if (idx == 0)
					processLeftStatus(23, value);
				else if (idx == 1)
					processLeftStatus(24, value);
				
				return;
			}
				
				
			}			
			
			// This is reached only when no audio, V or T prefix matched. The key is compared
			// exactly, not by prefix.
			if (key.equals("vCCPresAlarm")){
			
			ccStatusParamsImpl.leftStatus = value;			
			if (value == 1)
				ccStatusParamsImpl.rightStatus = value;
			
			processLeftStatus(28, value);
			
			ccStatusParamsImpl.updateNode();
			return;
			}
			
			


			if (key.equals("vCCValidity")){
			
			ccStatusParamsImpl_V.leftStatus = value;					
			if (value == 1)
				ccStatusParamsImpl_V.rightStatus = value;
						
			processLeftStatus(29, value);
			
			ccStatusParamsImpl_V.updateNode();
			return;
			}
			
			
			// The refresh uses both channels' stored values, so an alarm on one channel keeps the
			// toggle in error after the other channel clears.
			if (idxToggle_A != -1)
				setToogltStatus(idxToggle_A);

			
		}
		}

		/**
		 * Follows the same routing as newVal but applies only the active flag from an
		 * MTStatusInfo. Alarm values stored by newVal stay untouched.
		 */
		public void newInfo(String key, Object val) {
			MTStatusInfo sts = (MTStatusInfo) val;
			boolean enable = sts.isActive;
		
			int idxToggle_A = -1;
			int idxToggle_V = -1;
			int idxToggle_C = -1;

			
			if (key.startsWith(configParam_A[6])) {
				stParamImplOverload.enabled = enable;
				stParamImplOverload.updateNode();
				
				toggleEnabled_L[3] = enable;
				idxToggle_A = 3;

			} else if (key.startsWith(configParam_A[7])) {
				
				stParamImplOverload.enabledCh2 = enable;
				stParamImplOverload.updateNode();
				
				toggleEnabled_R[3] = enable;
				idxToggle_A = 3;
			} else if (key.startsWith(configParam_A[4])) {
				stParamImplMaxLevel.enabled = enable;
				stParamImplMaxLevel.updateNode();
				toggleEnabled_L[2] = enable;
				idxToggle_A = 2;
			} else if (key.startsWith(configParam_A[5])) {
				stParamImplMaxLevel.enabledCh2 = enable;
				stParamImplMaxLevel.updateNode();
				toggleEnabled_R[2] = enable;
				idxToggle_A = 2;
			} else if (key.startsWith(configParam_A[2])) {
				stParamImplMinLevel.enabled = enable;
				stParamImplMinLevel.updateNode();
				toggleEnabled_L[1] = enable;
				idxToggle_A = 1;
			} else if (key.startsWith(configParam_A[3])) {
				stParamImplMinLevel.enabledCh2 = enable;
				stParamImplMinLevel.updateNode();
				toggleEnabled_R[1] = enable;
				idxToggle_A = 1;
			} else if (key.startsWith(configParam_A[0])) {
				stParamImplSilence.enabled = enable;
				stParamImplSilence.updateNode();
				toggleEnabled_L[0] = enable;
				idxToggle_A = 0;
			} else if (key.startsWith(configParam_A[1])) {
				stParamImplSilence.enabledCh2 = enable;
				stParamImplSilence.updateNode();
				toggleEnabled_R[0] = enable;
				idxToggle_A = 0;
			} else if (key.startsWith(configParam_A[8])) {
				stParamImplMinDyn.enabled = enable;
				stParamImplMinDyn.updateNode();
				toggleEnabled_L[4] = enable;
				idxToggle_A = 4;
			} else if (key.startsWith(configParam_A[9])) {
				stParamImplMinDyn.enabledCh2 = enable;
				stParamImplMinDyn.updateNode();
				toggleEnabled_R[4] = enable;
				idxToggle_A = 4;
			} else if (key.startsWith(configParam_A[10])) {
				stParamImplSlicing.enabled = enable;
				stParamImplSlicing.updateNode();
				toggleEnabled_L[5] = enable;
				idxToggle_A = 5;
			} else if (key.startsWith(configParam_A[11])) {
				stParamImplSlicing.enabledCh2 = enable;
				stParamImplSlicing.updateNode();
				toggleEnabled_R[5] = enable;
				idxToggle_A = 5;
			} else if (key.startsWith(configParam_A[12])) {
				stParamImplPhase.enabled = enable;
				stParamImplPhase.updateNode();
				toggleEnabled_L[6] = enable;
				idxToggle_A = 6;
			} else if (key.startsWith(configParam_A[13])) {
				stParamImplStW.enabled = enable;
				stParamImplStW.updateNode();
				toggleEnabled_L[7] = enable;
				idxToggle_A = 7;
			} else {
				int idx = -1;
				for (int i = 0; i < configParam_V.length; i++) {
					if (key.startsWith(configParam_V[i])) {
						idx = i;
						break;
					}
				}
				if (idx != -1) {
					
					stParamImpl[idx].enabled = enable;
					stParamImpl[idx].updateNode();
					return;
				}
				
				idx = -1;
				for (int i = 0; i < configParam_T.length; i++) {
					if (key.startsWith(configParam_T[i])) {
						idx = i;
						break;
					}
				}
				if (idx != -1) {
					
					stParamImpl_T[idx].enabled = enable;
					stParamImpl_T[idx].updateNode();
					return;
				}
				
				

			}
			
			if (key.equals("vCCPresAlarm")){
			ccStatusParamsImpl.enabled  = enable;
			ccStatusParamsImpl.updateNode();
			return;
			}
			
			
			
			if (key.equals("vCCValidity")){
			ccStatusParamsImpl_V.enabled  = enable;
			ccStatusParamsImpl_V.updateNode();
			return;
			}
			
			// Same refresh as in newVal, using the alarm values newVal last stored.
			if (idxToggle_A != -1)
				setToogltStatus(idxToggle_A);
		}
	}

	// The toggle shows an error only for the selected input format and when an enabled channel reports one.
	private void setToogltStatus(int idxToggle) {
		// Integer division pairs the format values, so 2 and 3 both give 1. The starting value -1
		// also gives 0, since Java truncates toward zero, so before any format arrives the toggle
		// counts as active when selection 0 is chosen.
		boolean active = inputFormatValue/2 == nowSelected[0];
		togglesA[idxToggle].setStatus_Error(active && 
		((toggleEnabled_L[idxToggle]&& toggleErrVal_L[idxToggle] == 1)  ||
		(toggleEnabled_R[idxToggle] && toggleErrVal_R[idxToggle] == 1)));
	}

	/**
	 * Paints a two-column summary of the EDH settings from the current control values.
	 */
	class EdhTreeInfoContentProviderImpl implements VCPTreeInfoContentProvider {
		AttributedString as;

		public void draw(InfoParam source, Graphics g, int l, int t, int w,
				int h) {
			// This turns w from a right edge into a width. With l = 10 and w = 210, w becomes 200,
			// halfW 100, and the right column starts at 110.
			w -= l;
			g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
			int halfW = w / 2;
			int rightOff = halfW + l;
			g.draw3DRect(l, t, halfW, h, true);
			// Together with the half-width box, this splits the area into a left column of five
			// mode flags and a right column of three timing values.
			g.draw3DRect(l, t, w, h, true);
			as = new AttributedString(
					"EDH: "
							+ ((chkMode_E[0].getIntValue() == 0) ? "OFF" : "ON"),
					mapAttrString);
			// Rows sit 10 pixels apart starting at t + 10, so the fifth row's baseline lands at t
			// + 50.
			g.drawString(as.getIterator(), l + 2, t + 10);
			as = new AttributedString(
					"EDA: "
							+ ((chkMode_E[1].getIntValue() == 0) ? "OFF" : "ON"),
					mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + 20);
			as = new AttributedString(
					"IDH:  "
							+ ((chkMode_E[2].getIntValue() == 0) ? "OFF" : "ON"),
					mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + 30);
			as = new AttributedString(
					"IDA:  "
							+ ((chkMode_E[3].getIntValue() == 0) ? "OFF" : "ON"), 
					mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + 40);
			as = new AttributedString(
					"UES:  "
					+ ((chkMode_E[4].getIntValue() == 0) ? "OFF" : "ON"), 
			mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + 50);
			
			as = new AttributedString(
					"Dur: " + spinDuration_E.getStringValue() + " sec",
					mapAttrString);
			g.drawString(as.getIterator(), rightOff + 2, t + 10);
			as = new AttributedString("Occ: " + spinOcc_E.getStringValue(),
					mapAttrString);
			g.drawString(as.getIterator(), rightOff + 2, t + 20);
			as = new AttributedString("Wnd: " + spinInterval_E.getStringValue(),
					mapAttrString);
			g.drawString(as.getIterator(), rightOff + 2, t + 30);
		}
	} 
	
}
