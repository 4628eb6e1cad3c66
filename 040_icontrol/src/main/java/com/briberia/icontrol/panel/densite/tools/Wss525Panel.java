/*
 * Shows decoded signalling values in three titled groups (aspect ratio, source and copy control
 * information), each holding caption labels and bordered value labels. setValue sends a parameter
 * number to one value label: 0 and 1 go to the aspect-ratio pair, 12 to 14 to the copy-control
 * values, 15 to the source type, and any other number is ignored. The constructor only builds the
 * layout; values appear as setValue is called.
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
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class Wss525Panel extends JPanel implements WssParameterKeys {
	/**
	 * Value labels filled by setValue; the caption labels are locals in the constructor.
	 */
	private JLabel lblAR_AR = new JLabel();
	private JLabel lblAR_Format = new JLabel();
	private JLabel lblCopyCtrlInfo = new JLabel();
	private JLabel lblCGMA = new JLabel();
	private JLabel lblPSF = new JLabel();
	private JLabel lblORIGIN = new JLabel();

	/**
	 * Matches on literal numbers rather than named keys, and there is no default branch, so an
	 * unknown parameter changes nothing.
	 */
	public void setValue(int parameter, String value) {
		switch (parameter) {
		case 0 :
			lblAR_AR.setText(value);
			break;
		case 1 :
			lblAR_Format.setText(value);			
			break;
		
		case 12 :
			lblCopyCtrlInfo.setText(value);
			break;
		case 13 :
			lblCGMA.setText(value);				
			break;
		case 14 :
			lblPSF.setText(value);				
			break;
		
		case 15 :
			lblORIGIN.setText(value);			
			break;
		}
	}
	public Wss525Panel() {
		// In MTGridLayoutConstraint the first argument indexes the first grid dimension, as the
		// inner panels step it 0 to 3 in a 4-by-1 grid. Here the aspect-ratio group takes cells 0
		// to 13 and the source group 14 to 22 at second index 0, and the copy group 0 to 19 at
		// second index 1.
		this.setLayout(new MTGridLayout(40, 2));
		JPanel pnlAR = new JPanel();		
		JPanel pnlSource = new JPanel();
		JPanel pnlCopy = new JPanel();

		add(pnlAR, new MTGridLayoutConstraint(0, 0, 14, 1));
		add(pnlSource, new MTGridLayoutConstraint(14, 0, 9, 1));
		add(pnlCopy, new MTGridLayoutConstraint(0, 1, 20, 1));
		
		pnlAR.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Aspect ratio",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, null));
		
		pnlSource.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Source",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, null));			
		
		pnlCopy.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Copy control information",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, null));
		
		pnlAR.setLayout(new BoxLayout(pnlAR, BoxLayout.X_AXIS));
		InsetPanel pnlAR_Inset = new InsetPanel(10, 0, 0, 0);
		pnlAR.add(pnlAR_Inset);
		// Four cells: the aspect-ratio caption and value, then the format caption and value.
		pnlAR_Inset.setLayout(new MTGridLayout(4, 1));
		JLabel lblAR = new JLabel("Aspect Ratio");
		JLabel lblARF = new JLabel("Format");
		lblAR.setFont(MTBeanConstants.fnt10);
		lblARF.setFont(MTBeanConstants.fnt10);
		
		// One border instance is shared by all value labels: an outer line in the look-and-feel
		// control text color and an inner line in RGB 102,0,102.
		CompoundBorder labelBorder = BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(MetalLookAndFeel
						.getControlTextColor()),
				BorderFactory.createLineBorder(new Color(102, 0, 102)));

		lblAR_AR.setBorder(labelBorder);
		lblAR_AR.setFont(MTBeanConstants.fnt10);	
		lblAR_Format.setFont(MTBeanConstants.fnt10);	
		lblAR_Format.setBorder(labelBorder);
		pnlAR_Inset.add(lblAR, new MTGridLayoutConstraint(0, 0, 1, 1));
		pnlAR_Inset.add(lblAR_AR, new MTGridLayoutConstraint(1, 0, 1, 1));
		pnlAR_Inset.add(lblARF, new MTGridLayoutConstraint(2, 0, 1, 1));
		pnlAR_Inset.add(lblAR_Format, new MTGridLayoutConstraint(3, 0, 1, 1));
		
		pnlSource.setLayout(new BoxLayout(pnlSource, BoxLayout.X_AXIS));
		InsetPanel pnlSource_Inset = new InsetPanel(2, 0, 0, 0);
		pnlSource.add(pnlSource_Inset);
		// Two cells: the source type caption and lblORIGIN.
		pnlSource_Inset.setLayout(new MTGridLayout(2, 1));
		JLabel lblSType = new JLabel("Source type");		
		lblSType.setFont(MTBeanConstants.fnt10);	
		lblORIGIN.setFont(MTBeanConstants.fnt10);			
		lblORIGIN.setBorder(labelBorder);
		pnlSource_Inset.add(lblSType, new MTGridLayoutConstraint(0, 0, 1, 1));			
		pnlSource_Inset.add(lblORIGIN, new MTGridLayoutConstraint(1, 0, 1, 1));
		
		pnlCopy.setLayout(new BoxLayout(pnlCopy, BoxLayout.X_AXIS));
		InsetPanel pnlCopy_Inset = new InsetPanel(10 , 0, 0, 0);
		pnlCopy.add(pnlCopy_Inset);
		// Six cells for three caption and value pairs, in the order copy control information,
		// CGMS-A, then copy protection.
		pnlCopy_Inset.setLayout(new MTGridLayout(6, 1));
		JLabel lblCI_Info = new JLabel("Copy Control Information");
		JLabel lblCGM = new JLabel("CGMS-A");
		JLabel lblPS = new JLabel("Macrovision copy protection");

		lblCI_Info.setFont(MTBeanConstants.fnt10);
		lblCGM.setFont(MTBeanConstants.fnt10);	
		lblPS.setFont(MTBeanConstants.fnt10);	
		lblCopyCtrlInfo.setFont(MTBeanConstants.fnt10);	
		lblCopyCtrlInfo.setBorder(labelBorder);
		lblCGMA.setFont(MTBeanConstants.fnt10);	
		lblCGMA.setBorder(labelBorder);
		lblPSF.setFont(MTBeanConstants.fnt10);	
		lblPSF.setBorder(labelBorder);
		
		pnlCopy_Inset.add(lblCI_Info, new MTGridLayoutConstraint(0, 0, 1, 1));
		pnlCopy_Inset.add(lblCopyCtrlInfo, new MTGridLayoutConstraint(1, 0, 1, 1));
		pnlCopy_Inset.add(lblCGM, new MTGridLayoutConstraint(2, 0, 1, 1));
		pnlCopy_Inset.add(lblCGMA, new MTGridLayoutConstraint(3, 0, 1, 1));
		pnlCopy_Inset.add(lblPS, new MTGridLayoutConstraint(4, 0, 1, 1));
		pnlCopy_Inset.add(lblPSF, new MTGridLayoutConstraint(5, 0, 1, 1));			
		
	}
}
