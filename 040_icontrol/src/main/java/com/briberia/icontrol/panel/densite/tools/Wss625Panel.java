/*
 * Shows decoded 625-line WSS fields as read-only text in four titled groups: aspect ratio,
 * enhanced services, subtitles, and surround sound and protection. The constructor builds each
 * group as a bordered panel holding an inset grid, in which every caption label sits directly
 * above the value label it describes. The twelve value labels are fields that start empty and are
 * filled later through setValue, which maps a parameter index from 0 to 11 to exactly one label.
 * The panel keeps no other state.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.tools.wssparser.WssParameterKeys;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class Wss625Panel extends JPanel implements WssParameterKeys {
	private static final long serialVersionUID = 310L;
	
	/**
	 * Value labels of the Aspect Ratio group, in the same order as setValue indexes 0 to 3; they
	 * are created empty and get their font and border in the constructor.
	 */
	private JLabel lblAR_AR 			= new JLabel();
	private JLabel lblAR_Format 		= new JLabel();
	private JLabel lblAR_Position34 	= new JLabel();
	private JLabel lblAR_ActiveLines 	= new JLabel();
	
	/**
	 * Enhanced services values, setValue indexes 4 to 6.
	 */
	private JLabel lblES_Mode 			= new JLabel();
	private JLabel lblES_ColorEncoding 	= new JLabel();
	private JLabel lblES_HelperSignal 	= new JLabel();

	/**
	 * Subtitle values, setValue indexes 7 and 8.
	 */
	private JLabel lblST_TT 			= new JLabel();
	private JLabel lblST_OpenST 		= new JLabel();
	
	/**
	 * Surround sound and protection values, setValue indexes 9 to 11.
	 */
	private JLabel lblSSP_SS 			= new JLabel();
	private JLabel lblSSP_CR 			= new JLabel();
	private JLabel lblSSP_CP 			= new JLabel();

	/**
	 * Replaces the text of one value label, with indexes running through the groups in declaration
	 * order; for example, index 5 updates the colour encoding field of Enhanced services. An index
	 * outside 0 to 11 matches no case, so the call changes nothing. The text is shown exactly as
	 * given, with no formatting or checks.
	 */
	public void setValue(int parameter, String value) {
		switch (parameter) {
		
			case 0 : {
				lblAR_AR.setText(value);
				break;
			}
			case 1 : {
				lblAR_Format.setText(value);
				break;
			}
			case 2 : {
				lblAR_Position34.setText(value);
				break;
			}
			case 3 : {
				lblAR_ActiveLines.setText(value);
				break;
			}
		
			case 4 : {
				lblES_Mode.setText(value);
				break;
			}
			case 5 : {
				lblES_ColorEncoding.setText(value);
				break;
			}
			case 6 : {
				lblES_HelperSignal.setText(value);
				break;
			}
	
			case 7 : {
				lblST_TT.setText(value);
				break;
			}
			case 8 : {
				lblST_OpenST.setText(value);
				break;
			}
	
			case 9 : {
				lblSSP_SS.setText(value);
				break;
			}
			case 10 : {
				lblSSP_CR.setText(value);
				break;
			}
			case 11 : {
				lblSSP_CP.setText(value);
				break;
			}
		}
	}

	public Wss625Panel() {

		setLayout(new MTGridLayout(7, 2));		
		JPanel pnlAR  = new JPanel();
		JPanel pnlES  = new JPanel();
		JPanel pnlST  = new JPanel();
		JPanel pnlSSP = new JPanel();
		
		// In each constraint the first value plus the span adds to 7, the first size given to the
		// outer grid: 0 plus 4 and 4 plus 3. Aspect Ratio and Subtitles use the same start and
		// span and differ only in the second value, as do Enhanced services and Surround sound &
		// protection.
		add(pnlAR,  new MTGridLayoutConstraint(0, 0, 4, 1));
	    add(pnlES,  new MTGridLayoutConstraint(4, 0, 3, 1));
		add(pnlST,  new MTGridLayoutConstraint(0, 1, 4, 1));		
		add(pnlSSP, new MTGridLayoutConstraint(4, 1, 3, 1));
				
		// All four titles use the same etched border, the small font and the Metal control text
		// colour, so a new group should copy this call to match them.
		pnlAR.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Aspect Ratio", TitledBorder.DEFAULT_JUSTIFICATION, 
				TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));
		pnlES.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Enhanced services", TitledBorder.DEFAULT_JUSTIFICATION, 
				TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));
		pnlST.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Subtitles", TitledBorder.DEFAULT_JUSTIFICATION, 
				TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));
		pnlSSP.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Surround sound & protection", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));

		pnlAR.setLayout(new BoxLayout(pnlAR, BoxLayout.X_AXIS));
		InsetPanel pnlAR_Inset = new InsetPanel(10, 0, 0, 0);
		pnlAR.add(pnlAR_Inset);
		// Eight cells hold four caption and value pairs, filled below at positions 0 to 7, each
		// caption directly above its value.
		pnlAR_Inset.setLayout(new MTGridLayout(8, 1));
		
		JLabel lblAR 	= new JLabel("Aspect ratio");
		JLabel lblARF 	= new JLabel("Format");
		JLabel lblARP 	= new JLabel("Position on 4:3 display");
		JLabel lblARA 	= new JLabel("Active lines");
		
		lblAR.setFont(MTBeanConstants.fnt10);
		lblARF.setFont(MTBeanConstants.fnt10);
		lblARP.setFont(MTBeanConstants.fnt10);
		lblARA.setFont(MTBeanConstants.fnt10);

		// One compound border, a black outer line around an inner line in a fixed RGB colour, is
		// built once and set on all twelve value labels so they look alike; the captions get no
		// border.
		Border paramBorder =
			BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.BLACK),
				BorderFactory.createLineBorder(new Color (102,0,102)));

		lblAR_AR.setBorder(paramBorder);
		lblAR_AR.setFont(MTBeanConstants.fnt10);
		lblAR_Format.setFont(MTBeanConstants.fnt10);
		lblAR_Format.setBorder(paramBorder);
		lblAR_Position34.setFont(MTBeanConstants.fnt10);
		lblAR_Position34.setBorder(paramBorder);
		lblAR_ActiveLines.setFont(MTBeanConstants.fnt10);
		lblAR_ActiveLines.setBorder(paramBorder);
		
		pnlAR_Inset.add(lblAR, new MTGridLayoutConstraint(0, 0, 1, 1));
		pnlAR_Inset.add(lblAR_AR, new MTGridLayoutConstraint(1, 0, 1, 1));
		pnlAR_Inset.add(lblARF, new MTGridLayoutConstraint(2, 0, 1, 1));
		pnlAR_Inset.add(lblAR_Format, new MTGridLayoutConstraint(3, 0, 1, 1));
		pnlAR_Inset.add(lblARP, new MTGridLayoutConstraint(4, 0, 1, 1));
		pnlAR_Inset.add(lblAR_Position34, new MTGridLayoutConstraint(5, 0, 1, 1));
		pnlAR_Inset.add(lblARA, new MTGridLayoutConstraint(6, 0, 1, 1));
		pnlAR_Inset.add(lblAR_ActiveLines, new MTGridLayoutConstraint(7, 0, 1, 1));

		pnlES.setLayout(new BoxLayout(pnlES, BoxLayout.X_AXIS));
		InsetPanel pnlES_Inset = new InsetPanel(10, 0, 0, 0);
		pnlES.add(pnlES_Inset);
		// Six cells for three caption and value pairs, filled at positions 0 to 5.
		pnlES_Inset.setLayout(new MTGridLayout(6, 1));

		JLabel lblESM 	= new JLabel("Mode");
		JLabel lblESCE 	= new JLabel("Color Encoding");
		JLabel lblESHS 	= new JLabel("Helper Signal");

		lblESM.setFont(MTBeanConstants.fnt10);
		lblESCE.setFont(MTBeanConstants.fnt10);
		lblESHS.setFont(MTBeanConstants.fnt10);

		lblES_Mode.setFont(MTBeanConstants.fnt10);
		lblES_Mode.setBorder(paramBorder);
		lblES_ColorEncoding.setFont(MTBeanConstants.fnt10);
		lblES_ColorEncoding.setBorder(paramBorder);
		lblES_HelperSignal.setFont(MTBeanConstants.fnt10);
		lblES_HelperSignal.setBorder(paramBorder);

		pnlES_Inset.add(lblESM, new MTGridLayoutConstraint(0, 0, 1, 1));
		pnlES_Inset.add(lblES_Mode, new MTGridLayoutConstraint(1, 0, 1, 1));
		pnlES_Inset.add(lblESCE, new MTGridLayoutConstraint(2, 0, 1, 1));
		pnlES_Inset.add(lblES_ColorEncoding, new MTGridLayoutConstraint(3, 0, 1, 1));
		pnlES_Inset.add(lblESHS, new MTGridLayoutConstraint(4, 0, 1, 1));
		pnlES_Inset.add(lblES_HelperSignal, new MTGridLayoutConstraint(5, 0, 1, 1));

		pnlST.setLayout(new BoxLayout(pnlST, BoxLayout.X_AXIS));
		InsetPanel pnlST_Inset = new InsetPanel(10, 0, 0, 0);
		pnlST.add(pnlST_Inset);
		// Declared with eight cells like the Aspect Ratio inset, though the two pairs below fill
		// only positions 0 to 3.
		pnlST_Inset.setLayout(new MTGridLayout(8, 1));

		JLabel lblSTTT 	= new JLabel("Teletext");
		JLabel lblSTOP 	= new JLabel("Open Subtitles");
		
		lblSTTT.setFont(MTBeanConstants.fnt10);
		lblSTOP.setFont(MTBeanConstants.fnt10);

		lblST_TT.setFont(MTBeanConstants.fnt10);
		lblST_TT.setBorder(paramBorder);
		lblST_OpenST.setFont(MTBeanConstants.fnt10);
		lblST_OpenST.setBorder(paramBorder);

		pnlST_Inset.add(lblSTTT, new MTGridLayoutConstraint(0, 0, 1, 1));
		pnlST_Inset.add(lblST_TT, new MTGridLayoutConstraint(1, 0, 1, 1));
		pnlST_Inset.add(lblSTOP, new MTGridLayoutConstraint(2, 0, 1, 1));
		pnlST_Inset.add(lblST_OpenST, new MTGridLayoutConstraint(3, 0, 1, 1));

		pnlSSP.setLayout(new BoxLayout(pnlSSP, BoxLayout.X_AXIS));
		InsetPanel pnlSSP_Inset = new InsetPanel(10, 0, 0, 0);
		pnlSSP.add(pnlSSP_Inset);
		// Six cells for three caption and value pairs, filled at positions 0 to 5.
		pnlSSP_Inset.setLayout(new MTGridLayout(6, 1));

		JLabel lblSSPSS 	= new JLabel("Surround Sound");
		JLabel lblSSPCR 	= new JLabel("Copyright");
		JLabel lblSSPCP 	= new JLabel("Copy Protection");
		
		lblSSPSS.setFont(MTBeanConstants.fnt10);
		lblSSPCR.setFont(MTBeanConstants.fnt10);
		lblSSPCP.setFont(MTBeanConstants.fnt10);

		lblSSP_SS.setFont(MTBeanConstants.fnt10);
		lblSSP_SS.setBorder(paramBorder);
		lblSSP_CR.setFont(MTBeanConstants.fnt10);
		lblSSP_CR.setBorder(paramBorder);
		lblSSP_CP.setFont(MTBeanConstants.fnt10);
		lblSSP_CP.setBorder(paramBorder);

		pnlSSP_Inset.add(lblSSPSS, new MTGridLayoutConstraint(0, 0, 1, 1));
		pnlSSP_Inset.add(lblSSP_SS, new MTGridLayoutConstraint(1, 0, 1, 1));
		pnlSSP_Inset.add(lblSSPCR, new MTGridLayoutConstraint(2, 0, 1, 1));
		pnlSSP_Inset.add(lblSSP_CR, new MTGridLayoutConstraint(3, 0, 1, 1));
		pnlSSP_Inset.add(lblSSPCP, new MTGridLayoutConstraint(4, 0, 1, 1));
		pnlSSP_Inset.add(lblSSP_CP, new MTGridLayoutConstraint(5, 0, 1, 1));
	}
}
