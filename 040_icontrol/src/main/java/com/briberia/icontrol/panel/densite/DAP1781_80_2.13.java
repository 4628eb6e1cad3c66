package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import java.awt.event.ActionListener;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;

public class DAP1781_80_2 extends MultiMenuCollapsablePanel implements
		DAP1781_0080Interface, AudioScaleControlParent, ActionListener,
		TextField2.Listener, ChangeListener, OptionPanelListener, CustomizedTextProvider {

	private JToggleButton[] btnMD_Gen_Programs;
	private int md_Gen_ProgConfig;
	private int md_Gen_SelectedProgram;
	private ComboBox2 cmbMD_Gen_CodingMode;
	private ComboBox2 cmbMD_Gen_DialogLevel;
	private ComboBox2 cmbMD_Gen_XBSI1E;
	private ComboBox2 cmbMD_Gen_XBSI2E;
	private ComboBox2 cmbMD_Gen_HPFON;
	private ComboBox2 cmbMD_Gen_BWLPFON;
	private ComboBox2 cmbMD_Gen_LFELPFON;
	private ComboBox2 cmbMD_Gen_SUR90ON;
	private ComboBox2 cmbMD_Gen_SURATTON;
	private ComboBox2 cmbMD_Gen_DYNRNG1;
	private ComboBox2 cmbMD_Gen_COMPR1;
	private ComboBox2 cmbMD_Gen_RFPREMHON;
	private ComboBox2 cmbMD_Gen_BSMOD;
	private ComboBox2 cmbMD_Gen_CMIXLEV;
	private ComboBox2 cmbMD_Gen_SURMIXLEV;
	private ComboBox2 cmbMD_Gen_DSURMOD;
	private ComboBox2 cmbMD_Gen_COPYRIGHTB;
	private ComboBox2 cmbMD_Gen_ORIGBS;
	private ComboBox2 cmbMD_Gen_AUDPRODIE;
	private ComboBox2 cmbMD_Gen_MIXLEVEL;
	private ComboBox2 cmbMD_Gen_ROOMTYP;
	private ComboBox2 cmbMD_Gen_DMIXMOD;
	private ComboBox2 cmbMD_Gen_LTRTCMIXLV;
	private ComboBox2 cmbMD_Gen_LTRTSURMIXLEV;
	private ComboBox2 cmbMD_Gen_LOROCMIXLEV;
	private ComboBox2 cmbMD_Gen_LOROSURMIXLEV;
	private ComboBox2 cmbMD_Gen_DSUREXMOD;
	private ComboBox2 cmbMD_Gen_ADCONVTYPE;
	/**
	 * This is the list shown by the generator bitstream-mode combo. Its slot 7 is rewritten on
	 * every display.
	 */
	private String[] BIT_STREAM_MODE_VALS_TMP;
	/**
	 * Holds one metadata segment per program, indexed by md_Gen_SelectedProgram. Edits change
	 * these arrays in place before sending.
	 */
	private byte[][] metadataGenSeg3;
	private JLabel lblMD_Input_DataRate;
	private JLabel lblMD_Input_CodingMode;
	private JLabel lblMD_Input_DialogLevel;
	private JLabel lblMD_Input_HPFON;
	private JLabel lblMD_Input_BWLPFON;
	private JLabel lblMD_Input_LFELPFON;
	private JLabel lblMD_Input_SUR90ON;
	private JLabel lblMD_Input_SURATTON;
	private JLabel lblMD_Input_DYNRNG1;
	private JLabel lblMD_Input_COMPR1;
	private JLabel lblMD_Input_RFPREMHON;
	private JLabel lblMD_Input_BSMOD;
	private JLabel lblMD_Input_CMIXLEV;
	private JLabel lblMD_Input_SURMIXLEV;
	private JLabel lblMD_Input_DSURMOD;
	private JLabel lblMD_Input_COPYRIGHTB;
	private JLabel lblMD_Input_ORIGBS;
	private JLabel lblMD_Input_AUDPRODIE;
	private JLabel lblMD_Input_MIXLEVEL;
	private JLabel lblMD_Input_ROOMTYP;
	private JLabel lblMD_Input_DMIXMOD;
	private JLabel lblMD_Input_LTRTCMIXLV;
	private JLabel lblMD_Input_LTRTSURMIXLEV;
	private JLabel lblMD_Input_LOROCMIXLEV;
	private JLabel lblMD_Input_LOROSURMIXLEV;
	private JLabel lblMD_Input_DSUREXMOD;
	private JLabel lblMD_Input_ADCONVTYPE;
	private JLabel lblMD_Loudness_Input;
	private ComboBox2 cmbMD_Loudness_OutGen;
	static final int DE_ACTIVE_PROGRAMS[];

	private void displaySeg3(byte[] b) {
		// Rates above 18 are clamped to 19. Negative bytes fall through to "N/A".
		setCompText(lblMD_Input_DataRate, FRAME_RATE_VALUES, b[1] > 18 ? 19
				: b[1]);

		// coding mode list holds each mode from 2/0 upward twice: without and with LFE
		int cMode = b[3] - 1;
		if (cMode >= 2) {
			// Each mode from index 2 up takes two slots, the even one without LFE and the odd one
			// with it. For example, b[3]=4 gives cMode 3, which becomes 2+(3-2)*2=4, or 5 when
			// b[7] is 1.
			cMode = 2 + (cMode - 2) * 2;
			if (b[7] == 1)
				cMode++;
		}

		setCompText(lblMD_Input_CodingMode, CODING_MODE_LFE, cMode);
		// DIALNORM is stored one above the list index, so byte 8 = 1 shows the first entry and 0
		// shows "N/A". The generator writes selectedIndex+1 to match.
		setCompText(lblMD_Input_DialogLevel, DIALNORM, b[8] - 1);
		setCompText(lblMD_Loudness_Input, DIALNORM, b[8] - 1);
		setCompText(lblMD_Input_HPFON, OFF_ON, b[28] & 1);
		setCompText(lblMD_Input_BWLPFON, OFF_ON, b[29] & 1);
		setCompText(lblMD_Input_LFELPFON, OFF_ON, b[30] & 1);
		setCompText(lblMD_Input_SUR90ON, OFF_ON, b[31] & 1);
		setCompText(lblMD_Input_SURATTON, OFF_ON, b[32] & 1);

		// When byte 36 is 1, the value in byte 37 is not shown and the label reads "Custom". Byte
		// 34 gates byte 35 the same way.
		if (b[36] == 1)
			lblMD_Input_DYNRNG1.setText("Custom");
		else
			setCompText(lblMD_Input_DYNRNG1, RF_MODE_COMPR_VALS, b[37]);

		if (b[34] == 1)
			lblMD_Input_COMPR1.setText("Custom");
		else
			setCompText(lblMD_Input_COMPR1, RF_MODE_COMPR_VALS, b[35]);

		setCompText(lblMD_Input_RFPREMHON, OFF_ON, b[33] & 1);

		int tmp = b[2] & 7;
		// Bitstream mode 7 has three labels chosen by b[3]: 0 maps to 7, 1 maps to 8, and any
		// other value maps to 9. Modes 0..6 are used as they stand.
		if (tmp == 7) {
			if (b[3] == 0)
				tmp = 7;
			else if (b[3] == 1)
				tmp = 8;
			else
				tmp = 9;
		} 

		lblMD_Input_BSMOD.setText(BIT_STREAM_MODE_VALS[tmp]);
		setCompText(lblMD_Input_CMIXLEV, CMIXLEV, b[4]);
		setCompText(lblMD_Input_SURMIXLEV, SURMIXLEV, b[5]);
		setCompText(lblMD_Input_DSURMOD, DSURMOD, b[6]);
		setCompText(lblMD_Input_COPYRIGHTB, COPYRIGHTB, b[14] & 1);
		setCompText(lblMD_Input_ORIGBS, ORIGBS, b[15] & 1);
		setCompText(lblMD_Input_AUDPRODIE, AUDPRODIE, b[11] & 1);
		setCompText(lblMD_Input_MIXLEVEL, MIXLEVEL, b[12]);
		setCompText(lblMD_Input_ROOMTYP, ROOMTYP, b[13]);		
		setCompText(lblMD_Input_DMIXMOD, DMIXMOD, b[17]);
		setCompText(lblMD_Input_LTRTCMIXLV, RANGE_DB1, b[18]);
		setCompText(lblMD_Input_LTRTSURMIXLEV, RANGE_DB1, b[19]);
		setCompText(lblMD_Input_LOROCMIXLEV, RANGE_DB1, b[20]);
		setCompText(lblMD_Input_LOROSURMIXLEV, RANGE_DB1, b[21]);
		setCompText(lblMD_Input_DSUREXMOD, DSUREXMOD, b[23]);
		setCompText(lblMD_Input_ADCONVTYPE, ADCONVTYP, b[25] & 1);
		
		// Byte 16 enables the downmix labels, and byte 22 enables the two that follow. The
		// generator writes these same bytes from the XBSI combos.
		boolean en = b[16] != 0;
		lblMD_Input_DMIXMOD.setEnabled(en);
		lblMD_Input_LTRTCMIXLV.setEnabled(en);
		lblMD_Input_LTRTSURMIXLEV.setEnabled(en);
		lblMD_Input_LOROCMIXLEV.setEnabled(en);
		lblMD_Input_LOROSURMIXLEV.setEnabled(en);

		en = b[22] != 0;
		lblMD_Input_DSUREXMOD.setEnabled(en);
		lblMD_Input_ADCONVTYPE.setEnabled(en);
		
	}

	/**
	 * An index outside the list shows "N/A" instead of throwing.
	 */
	private void setCompText(JLabel c, String[] ar, int val) {
		if (val >= 0 && val < ar.length)
			c.setText(ar[val]);
		else
			c.setText("N/A");
	}

	/**
	 * An index outside the list leaves the combo's current selection unchanged.
	 */
	private void setComboText(ComboBox2 c, String[] ar, int val) {
		if (val >= 0 && val < ar.length)
		c.updateIndex(val);
	}

	private void refreshMetadataGenStatus() {
		// The entry for the current program configuration gives how many program buttons are
		// enabled. The rest, up to 8, are disabled.
		int btns = DE_ACTIVE_PROGRAMS[md_Gen_ProgConfig];
		for (int i = 0; i < btns; i++) {
			btnMD_Gen_Programs[i].setEnabled(true);
		}
		for (int i = btns; i < 8; i++) {
			btnMD_Gen_Programs[i].setEnabled(false);
		}
		// If the selected program is no longer active, button 0 is selected and nothing is
		// displayed. md_Gen_SelectedProgram is not changed here.
		if (md_Gen_SelectedProgram > btns - 1) {
			btnMD_Gen_Programs[0].setSelected(true);
			return;
		}

		if (!btnMD_Gen_Programs[md_Gen_SelectedProgram].isSelected()) {
			btnMD_Gen_Programs[md_Gen_SelectedProgram].setSelected(true);
			return;
		}

		byte b[] = metadataGenSeg3[md_Gen_SelectedProgram];

		// When there is no data, or too little, the combos keep their previous values.
		if (b == null || b.length <= 20)
			return;

		displayGenSeg3(b);
	}

	private void displayGenSeg3(byte[] b) {
		
		int x = b[3] - 1;
		// Only slot 7 of this list changes with the coding mode: b[3]-1 of 0 picks label 7, 1
		// picks label 8, and anything else picks label 9. The combo index itself stays within 0..7
		// (b[2]&7 below).
		BIT_STREAM_MODE_VALS_TMP[7] = x == 0 ? BIT_STREAM_MODE_VALS[7] : x == 1 ? BIT_STREAM_MODE_VALS[8]
				: BIT_STREAM_MODE_VALS[9];
		cmbMD_Gen_BSMOD.updateGui(BIT_STREAM_MODE_VALS_TMP, null, true);


		int cMode = b[3] - 1;
		if (cMode >= 2) {
			cMode = 2 + (cMode - 2) * 2;
			if (b[7] == 1)
				cMode++;
		}

		setComboText(cmbMD_Gen_CodingMode, CODING_MODE_LFE, cMode);
		setComboText(cmbMD_Gen_DialogLevel, DIALNORM, b[8] - 1);
		setComboText(cmbMD_Gen_XBSI1E, XBSI, b[16] & 1);
		setComboText(cmbMD_Gen_XBSI2E, XBSI, b[22] & 1);
		setComboText(cmbMD_Gen_HPFON, OFF_ON, b[28] & 1);
		setComboText(cmbMD_Gen_BWLPFON, OFF_ON, b[29] & 1);
		setComboText(cmbMD_Gen_LFELPFON, OFF_ON, b[30] & 1);
		setComboText(cmbMD_Gen_SUR90ON, OFF_ON, b[31] & 1);
		setComboText(cmbMD_Gen_SURATTON, OFF_ON, b[32] & 1);

		// The generator combos take value bytes 37 and 35 directly and do not look at the custom
		// flags in bytes 36 and 34.
		setComboText(cmbMD_Gen_DYNRNG1, RF_MODE_COMPR_VALS, b[37]);	
		setComboText(cmbMD_Gen_COMPR1, RF_MODE_COMPR_VALS, b[35]);		
		
		setComboText(cmbMD_Gen_RFPREMHON, OFF_ON, b[33] & 1);
		setComboText(cmbMD_Gen_BSMOD, BIT_STREAM_MODE_VALS_TMP, b[2] & 7);

		setComboText(cmbMD_Gen_CMIXLEV, CMIXLEV, b[4]);
		setComboText(cmbMD_Gen_SURMIXLEV, SURMIXLEV, b[5]);
		setComboText(cmbMD_Gen_DSURMOD, DSURMOD, b[6]);
		
		setComboText(cmbMD_Gen_COPYRIGHTB, COPYRIGHTB, b[14] & 1);
		setComboText(cmbMD_Gen_ORIGBS, ORIGBS, b[15] & 1);

		setComboText(cmbMD_Gen_AUDPRODIE, AUDPRODIE, b[11] & 1);
		setComboText(cmbMD_Gen_MIXLEVEL, MIXLEVEL, b[12]);
		setComboText(cmbMD_Gen_ROOMTYP, ROOMTYP, b[13]);
		setComboText(cmbMD_Gen_DMIXMOD, DMIXMOD, b[17]);
		
		setComboText(cmbMD_Gen_LTRTCMIXLV, RANGE_DB1, b[18]);
		setComboText(cmbMD_Gen_LTRTSURMIXLEV, RANGE_DB1, b[19]);
		setComboText(cmbMD_Gen_LOROCMIXLEV, RANGE_DB1, b[20]);
		setComboText(cmbMD_Gen_LOROSURMIXLEV, RANGE_DB1, b[21]);	
		
		setComboText(cmbMD_Gen_DSUREXMOD, DSUREXMOD, b[23]);
		setComboText(cmbMD_Gen_ADCONVTYPE, ADCONVTYP, b[25] & 1);
		
	}

	private boolean checkMDGen(SelectableObject source, int selectedIndex) {
		if (source == cmbMD_Gen_CodingMode) {
			byte b[] = metadataGenSeg3[md_Gen_SelectedProgram];

			// odd indices from 2 upward are the LFE variants
			if (selectedIndex >= 2) {
				if (selectedIndex % 2 == 1)
					b[7] = 1;
				else
					b[7] = 0;
				// This reverses the expansion done when displaying. For example, index 5 sets
				// b[7]=1 and gives 2+3/2=3, so b[3] is stored as 4. Indices 0 and 1 have no LFE
				// variant.
				selectedIndex = 2 + (selectedIndex - 2) / 2;
			} else {
				b[7] = 0;
			}
			// This writes into the cached program array itself, so the array sent next and any
			// later display both hold the new mode.
			b[3] = (byte) (selectedIndex + 1);

			try {
				// The whole segment array is sent, not just the changed byte.
				setParameter(METADATA_CURR_SEG1_STATUS[0], "SET", b);
			} catch (Exception ex) {
				log.error("setMDGenVal", ex);
			}
			return true;
		}

		// Both combos edit the same dialog-level byte.
		if (source == cmbMD_Gen_DialogLevel || source == cmbMD_Loudness_OutGen) {
			setMDGenVal(8, selectedIndex + 1);
			return true;
		} else if (source == cmbMD_Gen_XBSI1E) {
			setMDGenVal(16, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_XBSI2E) {
			setMDGenVal(22, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_HPFON) {
			setMDGenVal(28, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_BWLPFON) {
			setMDGenVal(29, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_LFELPFON ) {
			setMDGenVal(30, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_SUR90ON ) {
			setMDGenVal(31, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_SURATTON ) {
			setMDGenVal(32, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_DYNRNG1 ) {
			setMDGenVal(37, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_COMPR1 ) {
			setMDGenVal(35, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_RFPREMHON ) {
			setMDGenVal(33, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_BSMOD ) {
			setMDGenVal(2, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_CMIXLEV ) {
			setMDGenVal(4, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_SURMIXLEV ) {
			setMDGenVal(5, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_DSURMOD ) {
			setMDGenVal(6, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_COPYRIGHTB ) {
			setMDGenVal(14, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_ORIGBS ) {
			setMDGenVal(15, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_AUDPRODIE ) {
			setMDGenVal(11, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_MIXLEVEL ) {
			setMDGenVal(12, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_ROOMTYP ) {
			setMDGenVal(13, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_DMIXMOD ) {
			setMDGenVal(17, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_LTRTCMIXLV ) {
			setMDGenVal(18, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_LTRTSURMIXLEV ) {
			setMDGenVal(19, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_LOROCMIXLEV ) {
			setMDGenVal(20, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_LOROSURMIXLEV ) {
			setMDGenVal(21, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_DSUREXMOD ) {
			setMDGenVal(23, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_ADCONVTYPE ) {
			setMDGenVal(25, selectedIndex);
			return true;
		}

		return false;
	}

	private void setMDGenVal(int idxByte, int val) {
		byte b[] = metadataGenSeg3[md_Gen_SelectedProgram];

		// The write is skipped when the program has no cached array or the byte lies beyond its
		// end.
		if (b == null || b.length <= idxByte)
			return;

		b[idxByte] = (byte) val;

		try {
			setParameter(METADATA_CURR_SEG1_STATUS[0], "SET", b);
		} catch (Exception ex) {
			log.error("setMDGenVal", ex);
		}
	}

}
