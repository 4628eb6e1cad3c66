/*
 * Builds one row of AES status readouts: a text label followed by MTLabelStatus fields for length,
 * mode, emphasis, use and, with the longer constructor, encoding. Each field is bound to a
 * parameter ID and to the same ID with "_INFO" appended. The fields are public, so callers can
 * reach each readout directly.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class InfoAES extends JPanel
{

	public MTLabelStatus len;
	public MTLabelStatus mode;
	public MTLabelStatus emph;
	public MTLabelStatus use;
	/**
	 * Set only by the six-argument constructor; it stays null when the five-argument one is used.
	 */
	public MTLabelStatus encod;

	/*
	 * @param lbl, len, mode, emph, use 
	 */
	public InfoAES(String lbl, String _len, String _mode, String _emph, String _use) throws Exception
	{
		// One row of 30 columns. The label starts at column 1 spanning 4, and the four fields,
		// each spanning 5, start at 6, 12, 18 and 24, leaving one free column between neighbours.
		setLayout(new MTGridLayout(1, 30));

		JLabel lblAES = new JLabel(lbl);
		lblAES.setFont(MTBeanConstants.fnt10);
		add(lblAES, new MTGridLayoutConstraint(0, 1, 1, 4));

		len = new MTLabelStatus();
		add(len, new MTGridLayoutConstraint(0, 6, 1, 5));
		// The info ID is built by adding a suffix, so a parameter ID of P gives P_INFO.
		len.setParamIDInfo(_len + "_INFO");
		len.setParamID(_len);

		mode = new MTLabelStatus();
		add(mode, new MTGridLayoutConstraint(0, 12, 1, 5));
		mode.setParamIDInfo(_mode + "_INFO");
		mode.setParamID(_mode);

		emph = new MTLabelStatus();
		add(emph, new MTGridLayoutConstraint(0, 18, 1, 5));
		emph.setParamIDInfo(_emph + "_INFO");
		emph.setParamID(_emph);

		use = new MTLabelStatus();
		add(use, new MTGridLayoutConstraint(0, 24, 1, 5));
		use.setParamIDInfo(_use + "_INFO");
		use.setParamID(_use);
	}

	/*
	 * @param lbl, len, mode, emph, use, encod
	 */
	public InfoAES(String lbl, String _len, String _mode, String _emph, String _use, String _encod) throws Exception
	{
		// Here the label and the five fields each span 5 columns, starting at 0, 5, 10, 15, 20 and
		// 25, and together fill all 30 columns with no gaps.
		setLayout(new MTGridLayout(1, 30));

		JLabel lblAES = new JLabel(lbl);
		lblAES.setFont(MTBeanConstants.fnt10);
		add(lblAES, new MTGridLayoutConstraint(0, 0, 1, 5));

		len = new MTLabelStatus();
		add(len, new MTGridLayoutConstraint(0, 5, 1, 5));
		len.setParamIDInfo(_len + "_INFO");
		len.setParamID(_len);

		mode = new MTLabelStatus();
		add(mode, new MTGridLayoutConstraint(0, 10, 1, 5));
		mode.setParamIDInfo(_mode + "_INFO");
		mode.setParamID(_mode);

		emph = new MTLabelStatus();
		add(emph, new MTGridLayoutConstraint(0, 15, 1, 5));
		emph.setParamIDInfo(_emph + "_INFO");
		emph.setParamID(_emph);

		use = new MTLabelStatus();
		add(use, new MTGridLayoutConstraint(0, 20, 1, 5));
		use.setParamIDInfo(_use + "_INFO");
		use.setParamID(_use);

		encod = new MTLabelStatus();
		add(encod, new MTGridLayoutConstraint(0, 25, 1, 5));
		encod.setParamIDInfo(_encod + "_INFO");
		encod.setParamID(_encod);
	}

}
