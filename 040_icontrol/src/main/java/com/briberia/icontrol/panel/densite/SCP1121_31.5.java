package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.statustree.StatusNode;
import com.briberia.icontrol.beans.statustree.TreeStatus;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.densite.interfaces.SCP1121_0031Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.ChannelsPanel;
import com.briberia.icontrol.panel.densite.tools.MTToggleButton;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import java.awt.CardLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Each selection builds a base key from formats[nowSelected[0]] plus a name from configParam_A,
 * configParam_V or configParam_T, then adds suffixes: _M for enable, _V for value, _D for
 * duration, _O for occurrence, _I for interval. Each key and its key + "_INFO" are both mapped in
 * beans to the same processor.
 */
public class SCP1121_31 extends MTGenericPanel implements SCP1121_0031Interface, CustomizedTextProvider,
		CollapsablelayoutListener, ItemListener, GenericTreePopupMenuListener, GenericTreePopupMenuProvider,
		GenericTreeSelectionNodeListener, ToggleSelectionListener, ActionListener {

	Slider2 slider1;
	Slider2 slider2;
	CheckBox2 chkCh1;
	CheckBox2 chkCh2;
	CheckBox2 chkLock;
	String enableKey1;
	String valueKey1;
	String durationKey1;
	String occKey1;
	String intervalKey1;

	// OPTIONAL SECOND KEYS
	String enableKey2;
	String valueKey2;
	String durationKey2;
	String occKey2;
	String intervalKey2;

	MTToggleButton togglesA[];

	Slider2 sliderV;
	String enableKey;
	String valueKey;
	String durationKey;
	String occKey;
	String intervalKey;
	MTToggleButton togglesV[];

	String enableKey_E;
	String durationKey_E;
	String occKey_E;
	String intervalKey_E;
	MTToggleButton toggles_E[];

	// Range processors
	RangeProxyProcessor proxyProcessor_V1;
	RangeProxyProcessor proxyProcessor_V2;
	RangeProxyProcessor proxyProcessor_V;
	RangeProxyProcessor proxyProcessor_D1;
	RangeProxyProcessor proxyProcessor_D2;
	RangeProxyProcessor proxyProcessor_D;
	RangeProxyProcessor proxyProcessor_D_E; // EDH
	RangeProxyProcessor proxyProcessor_O1;
	RangeProxyProcessor proxyProcessor_O2;
	RangeProxyProcessor proxyProcessor_O;
	RangeProxyProcessor proxyProcessor_O_E; // EDH
	RangeProxyProcessor proxyProcessor_I1;
	RangeProxyProcessor proxyProcessor_I2;
	RangeProxyProcessor proxyProcessor_I;
	RangeProxyProcessor proxyProcessor_I_E; // EDH

	// Audio
	ChoiceProxyProcessor ch1ModeProxyProcessor;
	ChoiceProxyProcessor ch2ModeProxyProcessor;

	// Video
	ChoiceProxyProcessor modeProxyProcessor;
	ChoiceProxyProcessor modeProxyProcessor_E; // EDH

	// Audio/Video generic parameter names
	private static String[] formats;

	private static String[] configParam_A;

	private static String[] configParam_V;

	private static String[] configParam_T;

	// Right-hand card panel
	JPanel pnlParam;

	VideoPanel videoPanel;

	// Audio panel
	static String ch1Str = "CH 1", ch2Str = "CH 2", ch12Str = "CH 1&2", ch1Str_Condition = "CH 1 Conditions",
			ch12Str_Condition = "CH 1&2 Conditions";

	ChannelsPanel channelsPanel;
	TitledBorder ch1Border;
	JPanel ch2Panel;

	// Video panel
	InsetPanel pnlVideoTreshold;

	JPanel videoPanelVal;

	MTComboBox cmbValue;

	MTGridLayoutConstraint cmbValueConstraint;

	int nowSelected[]; // {format, category}
	int lastEDH;
	/**
	 * vid_selectPanel reads this before the caller updates it, so during that call it holds the
	 * previous video toggle index.
	 */
	int lastVideo;

	// CardLayout names
	static String VIDEO = "Video";
	static String AUDIO = "Audio";
	static String EDH = "EDH";
	static String CC = "CC";
	static String CC_VALIDITY_CL = "CC_VALIDITY";

	// CardLayout IDs
	static int PANEL_AUDIO = 0;
	static int PANEL_VIDEO = 1;
	static int PANEL_EDH = 2;
	static int PANEL_CC = 3;
	static int PANEL_CC_VALIDITY = 4;
	int selectedPanel;
	CardLayout cl_Right;

	TreeStatus treeStatus;

	StatusNode statusParams_T[];
	StatusNode statusParams[];
	StatusNode statusParamsPhase;
	StatusNode statusParamsStW;
	StatusNode statusParamsSilence;
	StatusNode statusParamsMinLevel;
	StatusNode statusParamsMaxLevel;
	StatusNode statusParamsOverload;
	StatusNode statusParamsMinDyn;
	StatusNode statusParamsSlicing;

	MTToggleButton toggleCC;
	StatusNode ccStatusParams;

	StatusNode ccStatusParams_V;
	MTToggleButton toggleCCValidity;

	/**
	 * Category 0 routes to EDH, 1 to Video and 2 to Audio; any other category value ignores the
	 * toggle.
	 */
	public void toggleSelected(MTToggleButton source) {
		if (nowSelected[1] == 0) {
			processToggleSelection_EDH(source);
		} else if (nowSelected[1] == 1) {
			processToggleSelection_Video(source);
		} else if (nowSelected[1] == 2) {
			processToggleSelection_Audio(source);
		}
	}

	void processToggleSelection_Audio(MTToggleButton source) {
		// The audio card is shown before the toggle lookup, so an unknown source still switches
		// the card but changes no bindings.
		cl_Right.show(pnlParam, AUDIO);
		selectedPanel = PANEL_AUDIO;

		int idx = -1;
		for (int i = 0; i < togglesA.length; i++) {
			if (togglesA[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx == -1) {
			return;
		}

		// Remove existing specific bindings
		super.beans.remove(enableKey1); // CH1
		super.beans.remove(enableKey1 + "_INFO");
		super.beans.remove(valueKey1); // CH1
		super.beans.remove(valueKey1 + "_INFO");
		super.beans.remove(durationKey1); // CH1
		super.beans.remove(durationKey1 + "_INFO");
		super.beans.remove(occKey1); // CH1
		super.beans.remove(occKey1 + "_INFO");
		super.beans.remove(intervalKey1); // CH1
		super.beans.remove(intervalKey1 + "_INFO");

		// remove CH2 params
		if (idx <= 5) {
			super.beans.remove(enableKey2); // CH2
			super.beans.remove(enableKey2 + "_INFO");
			super.beans.remove(valueKey2); // CH2
			super.beans.remove(valueKey2 + "_INFO");
			super.beans.remove(durationKey2); // CH2
			super.beans.remove(durationKey2 + "_INFO");
			super.beans.remove(occKey2); // CH2
			super.beans.remove(occKey2 + "_INFO");
			super.beans.remove(intervalKey2); // CH2
			super.beans.remove(intervalKey2 + "_INFO");
		}

		String k1 = "";
		String k2 = ""; // second key for CH2

		// Toggles 0 to 5 use paired names: CH1 at idx * 2 and CH2 at idx * 2 + 1. For example, idx
		// 2 uses entries 4 and 5. Toggles 6 and 7 use the single entries 12 and 13 for both
		// channels together.
		if (idx <= 5) {
			k1 = formats[nowSelected[0]] + configParam_A[idx * 2];
			k2 = formats[nowSelected[0]] + configParam_A[idx * 2 + 1]; // CH2
			slider1.setMinMaxInversed(false);
		} else if (idx == 6) {
			// Only toggle 6 inverts slider1. Every other branch resets it, so the inversion never
			// carries over.
			slider1.setMinMaxInversed(true);
			k1 = formats[nowSelected[0]] + configParam_A[12];
		} else if (idx == 7) {
			slider1.setMinMaxInversed(false);
			k1 = formats[nowSelected[0]] + configParam_A[13];
		}

		enableKey1 = k1 + "_M";
		valueKey1 = k1 + "_V";
		durationKey1 = k1 + "_D";
		occKey1 = k1 + "_O";
		intervalKey1 = k1 + "_I";

		// CH 1:
		proxyProcessor_V1.setParameterID(valueKey1);
		super.beans.put(valueKey1, proxyProcessor_V1);
		super.beans.put(valueKey1 + "_INFO", proxyProcessor_V1);
		proxyProcessor_V1.processAllData();

		proxyProcessor_D1.setParameterID(durationKey1);
		super.beans.put(durationKey1, proxyProcessor_D1);
		super.beans.put(durationKey1 + "_INFO", proxyProcessor_D1);
		proxyProcessor_D1.processAllData();

		proxyProcessor_O1.setParameterID(occKey1);
		super.beans.put(occKey1, proxyProcessor_O1);
		super.beans.put(occKey1 + "_INFO", proxyProcessor_O1);
		proxyProcessor_O1.processAllData();

		ch1ModeProxyProcessor.setParameterID(enableKey1);
		super.beans.put(enableKey1, ch1ModeProxyProcessor);
		super.beans.put(enableKey1 + "_INFO", ch1ModeProxyProcessor);
		ch1ModeProxyProcessor.processAllData();

		proxyProcessor_I1.setParameterID(intervalKey1);
		super.beans.put(intervalKey1, proxyProcessor_I1);
		super.beans.put(intervalKey1 + "_INFO", proxyProcessor_I1);
		proxyProcessor_I1.processAllData();

		// CH 2:
		if (idx <= 5) {
			enableKey2 = k2 + "_M";
			valueKey2 = k2 + "_V";
			durationKey2 = k2 + "_D";
			occKey2 = k2 + "_O";
			intervalKey2 = k2 + "_I";

			proxyProcessor_V2.setParameterID(valueKey2);
			super.beans.put(valueKey2, proxyProcessor_V2);
			super.beans.put(valueKey2 + "_INFO", proxyProcessor_V2);
			proxyProcessor_V2.processAllData();

			proxyProcessor_D2.setParameterID(durationKey2);
			super.beans.put(durationKey2, proxyProcessor_D2);
			super.beans.put(durationKey2 + "_INFO", proxyProcessor_D2);
			proxyProcessor_D2.processAllData();

			proxyProcessor_O2.setParameterID(occKey2);
			super.beans.put(occKey2, proxyProcessor_O2);
			super.beans.put(occKey2 + "_INFO", proxyProcessor_O2);
			proxyProcessor_O2.processAllData();

			ch2ModeProxyProcessor.setParameterID(enableKey2);
			super.beans.put(enableKey2, ch2ModeProxyProcessor);
			super.beans.put(enableKey2 + "_INFO", ch2ModeProxyProcessor);
			ch2ModeProxyProcessor.processAllData();

			proxyProcessor_I2.setParameterID(intervalKey2);
			super.beans.put(intervalKey2, proxyProcessor_I2);
			super.beans.put(intervalKey2 + "_INFO", proxyProcessor_I2);
			proxyProcessor_I2.processAllData();
		}

		// Single-key toggles (6, 7) hide the CH2 controls and the lock and relabel CH1 as the
		// combined channel.
		if (idx <= 5) {
			ch2Panel.setVisible(true);
			slider2.setVisible(true);
			chkCh2.setVisible(true);
			channelsPanel.setChannelsNames(ch1Str, ch2Str);
			chkCh1.setCheckBoxText(ch1Str);
			chkCh2.setCheckBoxText(ch2Str);
			chkLock.setVisible(true);

			ch1Border.setTitle(ch1Str_Condition);

		} else {
			ch2Panel.setVisible(false);
			slider2.setVisible(false);
			chkCh2.setVisible(false);
			chkCh1.setCheckBoxText("1&2");
			channelsPanel.setChannelsNames(ch12Str, null);
			chkLock.setVisible(false);

			ch1Border.setTitle(ch12Str_Condition);
		}

		switch (idx) {
		case 0:
			treeStatus.expandNode(statusParamsSilence); // Select status for Silence
			break;
		case 1:
			treeStatus.expandNode(statusParamsMinLevel); // Select status for Min Level
			break;
		case 2:
			treeStatus.expandNode(statusParamsMaxLevel); // Select status for Max Level
			break;
		case 3:
			treeStatus.expandNode(statusParamsOverload); // Select status for Overload
			break;
		case 4:
			treeStatus.expandNode(statusParamsMinDyn); // Select status for Min Dynamic
			break;
		case 5:
			treeStatus.expandNode(statusParamsSlicing); // Select status for Slicing
			break;
		case 6:
			treeStatus.expandNode(statusParamsPhase); // Select Phase status
			break;
		case 7:
			treeStatus.expandNode(statusParamsStW); // Select StW status
			break;
		}
	}

	void processToggleSelection_EDH(MTToggleButton source) {
		// Both EDH toggles reuse the video card with the threshold hidden and take their names
		// from configParam_T[0] and [1].
		if (source == toggles_E[0]) {
			vid_selectPanel(0, 0);
			vid_hideThreshold(true);
			lastEDH = 0;
			treeStatus.expandNode(statusParams_T[0]);
		} else if (source == toggles_E[1]) {

			vid_selectPanel(0, 1);
			vid_hideThreshold(true);
			lastEDH = 1;
			treeStatus.expandNode(statusParams_T[1]);
		}
	}

	void processToggleSelection_Video(MTToggleButton source) {
		// The CC toggles return early, so lastVideo and the video bindings keep their previous
		// values.
		if (source == toggleCC) {
			cc_selectPanel();
			treeStatus.expandNode(ccStatusParams);
			return;
		} else if (source == toggleCCValidity) {
			ccValidity_selectPanel();
			treeStatus.expandNode(ccStatusParams_V);
			return;
		}

		int idx = -1;
		for (int i = 0; i < togglesV.length; i++) {
			if (togglesV[i] == source) {
				idx = i;
				break;
			}
		}

		if (idx == -1) {
			return;
		}

		// Toggles 9 to 11 show the EDH card, but their names still come from configParam_V, and
		// lastVideo and statusParams still use this idx.
		if (idx == 9 || idx == 10 || idx == 11) { // EDH parameters
			edh_selectPanel(1, idx);
		} else { // Video parameters
			vid_hideThreshold(false);
			vid_selectPanel(1, idx);

			// Units by toggle: 0 to 3 and 8 are mV, 4 to 6 are %, and 7 and 12 or higher have no
			// unit.
			if (idx >= 4 && idx != 8) { // Video Threshold Panel Configuration
				if (idx == 4 || idx == 5 || idx == 6) {
					videoPanel.updateUnitOfVideoThresold("%");
				} else { // No units
					videoPanel.updateUnitOfVideoThresold(null);
				}
			} else {
				videoPanel.updateUnitOfVideoThresold("mV");
			}
		}
		lastVideo = idx;
		// statusParams must have an entry for every togglesV index that reaches this line.
		treeStatus.expandNode(statusParams[idx]);
	}

	void cc_selectPanel() {
		cl_Right.show(pnlParam, CC);
		selectedPanel = PANEL_CC;
	}

	void ccValidity_selectPanel() {
		cl_Right.show(pnlParam, CC_VALIDITY_CL);
		selectedPanel = PANEL_CC_VALIDITY;
	}

	void vid_selectPanel(int toggleSet, int idx) {
		String k = "";
		cl_Right.show(pnlParam, VIDEO);
		selectedPanel = PANEL_VIDEO;

		// The previous video keys are unbound first. A toggleSet other than 0 or 1 returns after
		// this, leaving nothing bound.
		super.beans.remove(enableKey);
		super.beans.remove(enableKey + "_INFO");
		super.beans.remove(valueKey);
		super.beans.remove(valueKey + "_INFO");
		super.beans.remove(durationKey);
		super.beans.remove(durationKey + "_INFO");
		super.beans.remove(occKey);
		super.beans.remove(occKey + "_INFO");
		super.beans.remove(intervalKey);
		super.beans.remove(intervalKey + "_INFO");

		if (toggleSet == 0) {
			k = formats[nowSelected[0]] + configParam_T[idx];
		} else if (toggleSet == 1) {
			k = formats[nowSelected[0]] + configParam_V[idx];
		} else {
			return;
		}

		enableKey = k + "_M";
		valueKey = k + "_V";
		durationKey = k + "_D";
		occKey = k + "_O";
		intervalKey = k + "_I";

		modeProxyProcessor.setParameterID(enableKey);
		super.beans.put(enableKey, modeProxyProcessor);
		super.beans.put(enableKey + "_INFO", modeProxyProcessor);
		modeProxyProcessor.processAllData();

		// processUpdate runs after processAllData, so the enable value is pushed once the mode
		// bean holds the new key's data.
		modeProxyProcessor.processUpdate(enableKey);

		// idx 7 shows a combo box for the value, all others a slider
		if (toggleSet == 1) {
			// The choice depends on the change from the previous toggle. Moving onto 7 swaps the
			// slider for the combo box, and leaving 7 swaps it back.
			if (lastVideo != 7 && idx == 7) { // show ComboBox
				swap(sliderV, cmbValue);
			} else if (lastVideo == 7 && idx != 7) { // show Slider
				swap(cmbValue, sliderV);
			} else { // no swap: rebuild the value component
				// Without a swap, both components are removed and the right one is added again. An
				// idx outside 0 to 8 and 12 leaves the value area empty.
				videoPanelVal.remove(cmbValue);
				cmbValue.setVisible(false);
				videoPanelVal.remove(sliderV);
				sliderV.setVisible(false);
				if ((idx >= 0 && idx <= 6) || idx == 8 || idx == 12) {// it's a Slider
					videoPanelVal.add(sliderV, cmbValueConstraint);
					sliderV.setVisible(true);
					videoPanelVal.validate();
				} else if (idx == 7) { // it's a ComboBox
					videoPanelVal.add(cmbValue, cmbValueConstraint);
					cmbValue.setVisible(true);
					videoPanelVal.validate();
				}

			}
		}

		// the slider processor is not bound for idx 7, whose value uses the combo box
		if (toggleSet == 1 && idx != 7 || toggleSet == 0) {
			proxyProcessor_V.setParameterID(valueKey);
			super.beans.put(valueKey, proxyProcessor_V);
			super.beans.put(valueKey + "_INFO", proxyProcessor_V);
			proxyProcessor_V.processAllData();
		} else if (toggleSet == 1 && idx == 7) {
			try {
				cmbValue.setParamID(valueKey);
				cmbValue.setParamIDInfo(valueKey + "_INFO");
				super.beans.put(valueKey, cmbValue);
				super.beans.put(valueKey + "_INFO", cmbValue);
				cmbValue.processAllData();
				cmbValue.processUpdate(valueKey);
			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		proxyProcessor_D.setParameterID(durationKey);
		super.beans.put(durationKey, proxyProcessor_D);
		super.beans.put(durationKey + "_INFO", proxyProcessor_D);
		proxyProcessor_D.processAllData();

		proxyProcessor_O.setParameterID(occKey);
		super.beans.put(occKey, proxyProcessor_O);
		super.beans.put(occKey + "_INFO", proxyProcessor_O);
		proxyProcessor_O.processAllData();

		proxyProcessor_I.setParameterID(intervalKey);
		super.beans.put(intervalKey, proxyProcessor_I);
		super.beans.put(intervalKey + "_INFO", proxyProcessor_I);
		proxyProcessor_I.processAllData();
	}

	/**
	 * EDH parameters have no value key, so only the enable, duration, occurrence and interval keys
	 * are unbound and rebound here.
	 */
	void edh_selectPanel(int toggleSet, int idx) {
		String k = "";
		cl_Right.show(pnlParam, EDH);
		selectedPanel = PANEL_EDH;

		super.beans.remove(enableKey_E);
		super.beans.remove(enableKey_E + "_INFO");
		super.beans.remove(durationKey_E);
		super.beans.remove(durationKey_E + "_INFO");
		super.beans.remove(occKey_E);
		super.beans.remove(occKey_E + "_INFO");
		super.beans.remove(intervalKey_E);
		super.beans.remove(intervalKey_E + "_INFO");

		if (toggleSet == 0) {
			k = formats[nowSelected[0]] + configParam_T[idx];
		} else if (toggleSet == 1) {
			k = formats[nowSelected[0]] + configParam_V[idx];
		} else {
			return;
		}

		enableKey_E = k + "_M";
		durationKey_E = k + "_D";
		occKey_E = k + "_O";
		intervalKey_E = k + "_I";

		modeProxyProcessor_E.setParameterID(enableKey_E);
		super.beans.put(enableKey_E, modeProxyProcessor_E);
		super.beans.put(enableKey_E + "_INFO", modeProxyProcessor_E);
		modeProxyProcessor_E.processAllData();

		proxyProcessor_D_E.setParameterID(durationKey_E);
		super.beans.put(durationKey_E, proxyProcessor_D_E);
		super.beans.put(durationKey_E + "_INFO", proxyProcessor_D_E);
		proxyProcessor_D_E.processAllData();

		proxyProcessor_O_E.setParameterID(occKey_E);
		super.beans.put(occKey_E, proxyProcessor_O_E);
		super.beans.put(occKey_E + "_INFO", proxyProcessor_O_E);
		proxyProcessor_O_E.processAllData();

		proxyProcessor_I_E.setParameterID(intervalKey_E);
		super.beans.put(intervalKey_E, proxyProcessor_I_E);
		super.beans.put(intervalKey_E + "_INFO", proxyProcessor_I_E);
		proxyProcessor_I_E.processAllData();
	}

	/**
	 * Passing true hides the threshold panel and false shows it.
	 */
	void vid_hideThreshold(boolean b) {
		pnlVideoTreshold.setVisible(!b);
	}

}
