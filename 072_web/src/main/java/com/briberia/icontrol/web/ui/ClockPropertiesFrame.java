/*
 * Modal dialog for editing a clock view's model. It fills a text field with the current time
 * offset and a zone picker with the current time zone. OK and Apply both write the two values back
 * through doApply, and OK and Cancel close the dialog. The model is only touched in doApply, so
 * values typed and then cancelled never reach it.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.common.gui.TimeZonePicker;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.mvcFigures.model.ClockModel;
import com.briberia.icontrol.web.view.ClockView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class ClockPropertiesFrame extends JDialog
{
	private static final Logger log = Logger.getLogger(ClockPropertiesFrame.class);
	public JTextField clockInfo;
	public TimeZonePicker clockTimezone;
	private ClockView view;
	
	public ClockPropertiesFrame(ClockView view, MirandaPageMaker parent)
	{
		// The true flag makes the dialog modal, so showing it blocks input to the parent window
		// until the dialog is disposed.
		super(parent,"Clock Properties",true);
		this.view = view;
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(buildClockInfoPanel(), BorderLayout.NORTH);
		getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
	}
	
	private JPanel buildButtonPanel()
	{
		JButton jbApply, jbOk, jbCancel;

		jbOk = new JButton("OK");
		jbOk.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					doApply();
					// Dispose runs after doApply, so OK always attempts the write before it
					// closes, even when the offset text is invalid.
					dispose();
				}
			});

		jbOk.setDefaultCapable(true);
		// Registered as the root pane's default button, so pressing Enter in the dialog acts like
		// OK.
		getRootPane().setDefaultButton(jbOk);

		jbApply = new JButton("Apply");

		jbApply.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					doApply();
				}
			});

		jbCancel = new JButton("Cancel");

		jbCancel.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					dispose();
				}
			});

		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		panel.setLayout(new FlowLayout(FlowLayout.CENTER));

		panel.add(jbOk);
		panel.add(jbApply);
		panel.add(jbCancel);

		return (panel);
	}
	
	private JPanel buildClockInfoPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;

		// Pre-filled with the model's current offset, e.g. an offset of 30 shows "30".
		clockInfo = new JTextField(String.valueOf(view.getModel().getTimeOffset()));
		clockInfo.setColumns(4);		
		gbc.gridy = 0;
		gbc.gridx = 0;
		panel.add(new JLabel("Time offset:  "), gbc);	
		gbc.gridx++;
		panel.add(clockInfo, gbc);
		gbc.gridx++;
		panel.add(new JLabel(" minutes"), gbc);
		
		gbc.gridx = 0;
		gbc.gridy++;
		clockTimezone = new TimeZonePicker(view.getModel().getTimeZone());
		panel.add(new JLabel("Timezone:  "), gbc);	
		gbc.gridx++;
		// The picker spans the rest of the row and fills its cell, so it takes the full width
		// beside its label.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		panel.add(clockTimezone, gbc);
		
		panel.setBorder(BorderFactory.createTitledBorder("Clock parameters"));
		return (panel);
	}
	
	private void doApply()
	{
		ClockModel clockModel = view.getModel();
		try			
		{
			// The text is trimmed first, so " 15 " is stored as 15; text such as "abc" is only
			// logged, and the previous offset is kept.
			clockModel.setTimeOffset(Integer.parseInt(clockInfo.getText().trim()));			
		}
		catch (NumberFormatException ex)
		{			
			log.warn("mouseDown - Invalid time offset: "+clockInfo.getText());
		}
		// The time zone is written even when the offset could not be parsed.
		clockModel.setTimeZone(clockTimezone.getSelectedTimeZoneID());
	}
}
