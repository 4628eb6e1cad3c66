package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTBeanConstantsStruct;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.WriteOnlyProxyProcessor;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.statustree.InfoParam;
import com.briberia.icontrol.beans.statustree.ParamStatusListener;
import com.briberia.icontrol.beans.statustree.StatusNode;
import com.briberia.icontrol.beans.statustree.TreeStatus;
import com.briberia.icontrol.beans.tree.GenericTree;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.densite.interfaces.SCP1121_0031Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.MTToggleButton;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import com.briberia.icontrol.panel.densite.tools.VCPTreeInfoContentProvider;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.AttributedString;
import java.util.Map;

// Status-tree click and button handling, and info text drawing for the channel,
// video and detection rows.
public class SCP1121_31 extends MTGenericPanel implements SCP1121_0031Interface, CustomizedTextProvider,
		CollapsablelayoutListener, ItemListener,
		GenericTreePopupMenuListener, GenericTreePopupMenuProvider,
		GenericTreeSelectionNodeListener, ToggleSelectionListener, ActionListener {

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
	MTToggleButton[] togglesA;

	Slider2 sliderV;
	Slider3 spinDuration;
	Slider3 spinOcc;
	Slider3 spinInterval;
	CheckBox2 chkMode;
	MTToggleButton[] togglesV;

	MTToggleButton[] toggles_E;

	static private String configParam_A[];

	static private String configParam_V[];

	static private String configParam_T[];

	GenericTree tree;
	MTComboBox cmbValue;

	int[] nowSelected;
	TreeStatus treeStatus;
	StatusNode tGSP;
	StatusNode vGSP;
	StatusNode aGSP;
	StatusParamImpl[] stParamImpl_T;
	StatusNode[] statusParams_T;

	StatusParamImpl[] stParamImpl;
	StatusNode[] statusParams;
	StatusParamImpl stParamImplPhase;
	StatusParamImpl stParamImplStW;
	StatusNode statusParamsPhase;
	StatusNode statusParamsStW;

	class ParamStatusListenerImpl implements ParamStatusListener {

		public void textAreaClicked(StatusNode source) {

			// The flag is raised only while the selection and toggle calls below run, and is
			// cleared at the end. Code reached from those calls can read it to tell that the
			// change came from a tree click.
			treeStatusMouseClickFired = true;
			if (source == tGSP) {
				// The path and row both follow nowSelected[0]. For example, with nowSelected[0] =
				// 0 the path is {0, 1, 2}; tGSP selects row 3, vGSP row 4 and aGSP row 5.
				tree.selectRow(new int[] { 0, 1, nowSelected[0] + 2 }, nowSelected[0] + 3);
			} else if (source == vGSP) {
				tree.selectRow(new int[] { 0, 1, nowSelected[0] + 2 }, nowSelected[0] + 4);
			} else if (source == aGSP) {
				tree.selectRow(new int[] { 0, 1, nowSelected[0] + 2 }, nowSelected[0] + 5);
			} else {
				// findNode_V sets idx as a side effect of the test. That index then picks the
				// matching video toggle.
				int idx = -1;
				if (source == statusParams_T[0]) {
					toggles_E[0].setSelected(true);
				} else if (source == statusParams_T[1]) {
					toggles_E[1].setSelected(true);

				} else if (source == statusParamsPhase) {
					togglesA[6].setSelected(true);
				} else if (source == statusParamsStW) {
					togglesA[7].setSelected(true);
				} else if ((idx = findNode_V(source)) != -1) {
					togglesV[idx].setSelected(true);
				} else if (source == ccStatusParams) {
					toggleCC.setSelected(true);
				} else if (source == ccStatusParams_V) {
					toggleCCValidity.setSelected(true);
				}
			}
			
			treeStatusMouseClickFired = false;
			

		}

		public void leftButtonAreaClicked(StatusNode source) {

			int idx = -1;

			// Phase and StW take their reset names from configParam_A slots 12 and 13. Every reset
			// name is the parameter name plus "_RST", sent with SET and ONE.
			if (source == statusParamsPhase) {
				idx = 12;
			} else if (source == statusParamsStW) {
				idx = 13;
			}
			if (idx != -1) {
				resetWriter.setServiceParam(configParam_A[idx] + "_RST", "SET", ONE);
				return;
			} else if (source == ccStatusParams) {
				resetWriter.setServiceParam("vCCTextAlarm" + "_RST", "SET", ONE);
				return;
			} else if (source == ccStatusParams_V) {
				resetWriter.setServiceParam("vCCValidity" + "_RST", "SET", ONE);
				return;

			}
			// idx is still -1 here because every matched case above returns. The check inside the
			// loop returns on the first matching node.
			for (int i = 0, lgt = statusParams.length; i < lgt; i++) {
				if (source == statusParams[i]) {
					idx = i;
				}
				if (idx != -1) {
					resetWriter.setServiceParam(configParam_V[idx] + "_RST", "SET", ONE);
					return;
				}
			}
			for (int i = 0, lgt = statusParams_T.length; i < lgt; i++) {
				if (source == statusParams_T[i]) {
					idx = i;
				}
				if (idx != -1) {
					resetWriter.setServiceParam(configParam_T[i] + "_RST", "SET", ONE);
					return;
				}
			}

			// group nodes reset every parameter of their group
			if (source == tGSP) {
				for (int i = 0, lgt = statusParams_T.length; i < lgt; i++) {
					resetWriter.setServiceParam(configParam_T[i] + "_RST", "SET", ONE);
				}
			} else if (source == vGSP) {
				for (int i = 0, lgt = configParam_V.length; i < lgt; i++) {
					resetWriter.setServiceParam(configParam_V[i] + "_RST", "SET", ONE);
				}
				resetWriter.setServiceParam("vCCTextAlarm" + "_RST", "SET", ONE);
			} else if (source == aGSP) {
				for (int i = 0, lgt = configParam_A.length; i < lgt; i++) {
					resetWriter.setServiceParam(configParam_A[i] + "_RST", "SET", ONE);
				}
			}
		}

		public void rightButtonAreaClicked(StatusNode source) {

			int idx = -1;
			StatusParamImpl stImpl = null;
			if (source == statusParams_T[0]) {
				idx = 23;
				stImpl = stParamImpl_T[0];

			} else if (source == statusParams_T[1]) {
				idx = 24;
				stImpl = stParamImpl_T[1];
			} else if (source == statusParamsPhase) {
				idx = 21;
				stImpl = stParamImplPhase;
			} else if (source == statusParamsStW) {
				idx = 22;
				stImpl = stParamImplStW;
			} else if (source == ccStatusParams) {
				idx = 28;
				stImpl = ccStatusParamsImpl;
			} else if (source == ccStatusParams_V) {
				idx = 29;
				stImpl = ccStatusParamsImpl_V;
			} else {
				// Nodes 0 to 8 use their own index as the latch slot, while nodes 9 to 11 jump to
				// slots 25 to 27. statusParams must therefore hold at least 12 nodes.
				for (int i = 0; i < 9; i++) {
					if (source == statusParams[i]) {
						idx = i;
						stImpl = stParamImpl[i];
						break;
					}
				}
				if (idx == -1) {
					if (source == statusParams[9]) {
						idx = 25;
						stImpl = stParamImpl[9];
					} else if (source == statusParams[10]) {
						idx = 26;
						stImpl = stParamImpl[10];
					} else if (source == statusParams[11]) {
						idx = 27;
						stImpl = stParamImpl[11];

					}

				}
			}
			if (idx != -1) {

				// idx is the slot of this node in latchVal
				latchVal[idx] = checkLatch(stImpl.leftStatus, stImpl.rightStatus);
				stImpl.rightStatus = latchVal[idx];
				treeStatus.needRepaint();
				saveLatch();
			} else {
				// Group nodes have no latch slot of their own; their reset methods handle the
				// whole group before the repaint and save.
				if (source == tGSP) {

					resetTransport();
						treeStatus.needRepaint();
					saveLatch();

				} else if (source == vGSP) {

					resetVideo();
						treeStatus.needRepaint();

					saveLatch();

				} else if (source == aGSP) {

					resetAudio();
						treeStatus.needRepaint();

					saveLatch();
				}

			}

		}

		public void nodeClicked(StatusNode source) {
		}

	}

	WriteOnlyProxyProcessor resetWriter;
	Integer ONE = new Integer(1);
	InfoParam[] infoParams;
	private boolean treeStatusMouseClickFired;
	MTCheckBox detectCC;
	MTCheckBox detectCCValidity;
	MTSliderH sliderDurationCC;
	MTToggleButton toggleCC;
	StatusNode ccStatusParams;
	StatusParamImpl ccStatusParamsImpl;
	StatusNode ccStatusParams_V;
	StatusParamImpl ccStatusParamsImpl_V;

	class VCPTreeInfoContentProviderImpl implements VCPTreeInfoContentProvider {
		AttributedString as;

		public void draw(InfoParam source, Graphics g, int l, int t, int w, int h) {

			g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
			// After this, w is the width measured from l, and lOfRight is its midpoint. For
			// example, l = 10 and w = 210 give w = 200 and lOfRight = 110, so the left box is 100
			// wide inside a 200-wide frame.
			w = w - l;
			int lOfRight = w / 2 + l;
			g.draw3DRect(l, t, lOfRight - l, h, true);
			g.draw3DRect(l, t, w, h, true);

			int idx = -1;
			int type = -1;

			// Type 1 shows the channel 1 controls, type 2 the CC detection, type 3 CC validity,
			// and type 0 the shared video detection settings. Only infoParams 8 to 16 set idx, so
			// infoParams 21 and 22 get no threshold line.
			if (source == infoParams[6] || source == infoParams[7]) {
				type = 1;
			} else if (source == infoParams[20]) {
				type = 2;
			} else if (source == infoParams[23]) {
				type = 3;
			} else if (source == infoParams[21] || source == infoParams[22]) {
				type = 0;
			} else {
				for (int i = 0; i < 9; i++) {
					if (source == infoParams[8 + i]) {
						type = 0;
						idx = i;

						break;
					}
				}
			}
			// A source that is not listed keeps just the frame and no text.
			if (type == -1) {
				return;
			}
			if (type == 0) {
				as = new AttributedString("Enable: "
						+ (chkMode.getIntValue() == 0 ? "OFF" : "ON"), mapAttrString);
				g.drawString(as.getIterator(), l + 2, t + 10);
				as = new AttributedString("Dur: " + spinDuration.getStringValue() + " sec",
						mapAttrString);
				g.drawString(as.getIterator(), lOfRight + 2, t + 10);
				as = new AttributedString("Occ: " + spinOcc.getStringValue(), mapAttrString);
				g.drawString(as.getIterator(), lOfRight + 2, t + 20);
				as = new AttributedString("Wnd: " + spinInterval.getStringValue(), mapAttrString);
				g.drawString(as.getIterator(), lOfRight + 2, t + 30);
				if (idx != -1) {
					// Slot 7 takes its threshold from the combo box instead of the slider, and
					// getUnit gives it no unit.
					if (idx == 7) {
						as = new AttributedString("Tresh: " + cmbValue.getStringValue(),
								mapAttrString);
						g.drawString(as.getIterator(), l + 2, t + 20);
					} else {
						as = new AttributedString("Tresh: " + sliderV.getStringValue() + " "
								+ getUnit(0, idx), mapAttrString);
						g.drawString(as.getIterator(), l + 2, t + 20);
					}

				}
			} else if (type == 2) {
				as = new AttributedString("Enable: "
						+ (detectCC.getIntValue() == 0 ? "OFF" : "ON"), mapAttrString);
				g.drawString(as.getIterator(), l + 2, t + 10);
				as = new AttributedString("Dur: " + sliderDurationCC.getStringValue() + " sec",
						mapAttrString);
				g.drawString(as.getIterator(), lOfRight + 2, t + 10);
			} else if (type == 3) {
				as = new AttributedString("Enable: "
						+ (detectCCValidity.getIntValue() == 0 ? "OFF" : "ON"), mapAttrString);
				g.drawString(as.getIterator(), l + 2, t + 10);
				as = new AttributedString("Dur: " + sldrDetectCCValidity.getStringValue() + " sec",
						mapAttrString);
				g.drawString(as.getIterator(), lOfRight + 2, t + 10);
			} else if (type == 1) {
				as = new AttributedString("Enable: "
						+ (chkCh1.getIntValue() == 0 ? "OFF" : "ON"), mapAttrString);
				g.drawString(as.getIterator(), l + 2, t + 10);
				as = new AttributedString("Dur: " + spin1Duration.getStringValue() + " sec",
						mapAttrString);
				g.drawString(as.getIterator(), lOfRight + 2, t + 10);
				as = new AttributedString("Occ: " + spin1Occ.getStringValue(), mapAttrString);
				g.drawString(as.getIterator(), lOfRight + 2, t + 20);
				as = new AttributedString("Wnd: " + spin1Interval.getStringValue(), mapAttrString);
				g.drawString(as.getIterator(), lOfRight + 2, t + 30);
				as = new AttributedString("Tresh: " + slider1.getStringValue() + " %",
						mapAttrString);
				g.drawString(as.getIterator(), l + 2, t + 20);
			}
			

		}
	}

	static Map mapAttrString = MTBeanConstantsStruct.map_SansSerif_9;

	/**
	 * For type 0, idx 4 to 6 are percent, 7 has no unit and any other idx is mV. Every other type
	 * returns an empty unit.
	 */
	String getUnit(int type, int idx) {
		if (type == 0) {
			if (idx == 4 || idx == 5 || idx == 6) {
				return "%";
			} else if (idx == 7) {
				return "";
			} else
				return "mV";
		}
		return "";

	}

	class VCPTreeInfoContentProviderImpl2Ch implements VCPTreeInfoContentProvider {

		AttributedString as;

		public void draw(InfoParam source, Graphics g, int l, int t, int w, int h) {
			w -= l;
			g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
			int lOfRight = w / 2 + l;
			// The box is split into a CH1 half and a CH2 half, with 7 pixels held back on each
			// half for the bottom line. For example, h = 80 gives middleH = 33, so CH2 text starts
			// at t + 33 and the lock line sits at t + 78.
			int middleH = h / 2 - 7;

			g.draw3DRect(l, t, lOfRight - l, middleH, true);
			g.draw3DRect(l, t, w, middleH, true);

			g.draw3DRect(l, t + middleH, lOfRight - l, middleH, true);
			g.draw3DRect(l, t + middleH, w, middleH, true);

			g.draw3DRect(l, t, w, h, true);

			// infoParams[4] uses dB and infoParams[5] has no unit; every other source uses dBu for
			// both channels.
			String unit = "dBu";
			if (source == infoParams[4]) {
				unit = "dB";
			} else if (source == infoParams[5]) {
				unit = "";
			}

			as = new AttributedString("CH1", mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + 10);
			as = new AttributedString("Enabled: " + (chkCh1.getIntValue() == 0 ? "OFF" : "ON"),
					mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + 20);
			as = new AttributedString("Tresh: " + slider1.getStringValue() + " " + unit,
					mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + 30);
			as = new AttributedString("Dur: " + spin1Duration.getStringValue() + " sec",
					mapAttrString);
			g.drawString(as.getIterator(), lOfRight + 2, t + 10);
			as = new AttributedString("Occ: " + spin1Occ.getStringValue(), mapAttrString);
			g.drawString(as.getIterator(), lOfRight + 2, t + 20);
			as = new AttributedString("Wnd: " + spin1Interval.getStringValue(), mapAttrString);
			g.drawString(as.getIterator(), lOfRight + 2, t + 30);

			as = new AttributedString("CH2", mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + middleH + 10);
			as = new AttributedString("Enabled: " + (chkCh2.getIntValue() == 0 ? "OFF" : "ON"),
					mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + middleH + 20);
			as = new AttributedString("Tresh: " + slider2.getStringValue() + " " + unit,
					mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + middleH + 30);
			as = new AttributedString("Dur: " + spin2Duration.getStringValue() + " sec",
					mapAttrString);
			g.drawString(as.getIterator(), lOfRight + 2, t + middleH + 10);
			as = new AttributedString("Occ: " + spin2Occ.getStringValue(), mapAttrString);
			g.drawString(as.getIterator(), lOfRight + 2, t + middleH + 20);
			as = new AttributedString("Wnd: " + spin2Interval.getStringValue(), mapAttrString);
			g.drawString(as.getIterator(), lOfRight + 2, t + middleH + 30);

			as = new AttributedString("Channels: "
					+ (chkLock.getIntValue() == 1 ? "Locked" : "Not Locked"), mapAttrString);
			g.drawString(as.getIterator(), l + 2, t + h - 2);

		}

	}

	int[] latchVal;
	MTSliderH sldrDetectCCValidity;
	MTToggleButton toggleCCValidity;
}
