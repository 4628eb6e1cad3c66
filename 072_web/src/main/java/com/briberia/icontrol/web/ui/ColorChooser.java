/*
 * Modal colour picker for an image link's text figure. Confirming writes the chosen colour to the
 * block colour or the text colour, depending on target, updates the caller's colour label and
 * closes. Cancel closes with no change.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.view.ImageLink;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * ColorChooser sets the block or text color of an image link
 */

public class ColorChooser extends JDialog
{
	public ColorChooser(JDialog jd, ImageLink link, int target, final ColorLabel colorLabel, final Component textPreview)
	{
		super(jd,"Select color", true);
		// The dialog is placed relative to the owner dialog that opened it.
		setLocationRelativeTo(jd);
		
		final JColorChooser jcc = new JColorChooser();
		JButton okBtn = new JButton("Select color");
		JButton cancelBtn = new JButton("Cancel");
		
		cancelBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae)
			{
				dispose();
			}
		});
		
		//ok button listener
		okBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae)
			{
				//block or text
				if(target==0)
				{
					link.getTextFigure().setBlockColor(jcc.getColor());
				}
				else
				{
					link.getTextFigure().setTextColor(jcc.getColor());
					textPreview.setForeground(jcc.getColor());
				}
				// The label is updated for both targets, so it always shows the colour just
				// chosen.
				colorLabel.setColor(jcc.getColor());
				dispose();
			}
		});
		
		//Options
		JPanel op = new JPanel();
		op.add(okBtn);
		JPanel cp = new JPanel();
		cp.add(cancelBtn);
		JPanel ocP= new JPanel();
		// One row, two cells, so the two buttons sit side by side with a 5-pixel gap.
		GridLayout grid = new GridLayout(1,2);
		grid.setHgap(5);
		ocP.setLayout(grid);
		ocP.add(op);
		ocP.add(cp);
		
		Container c = getContentPane();
		c.add(jcc, BorderLayout.NORTH);
		c.add(ocP, BorderLayout.CENTER);
	}
}
