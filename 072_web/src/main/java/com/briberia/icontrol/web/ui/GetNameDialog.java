/*
 * Small dialog that asks for a name: a message label, a text field filled with fileName, a Save
 * button and a Cancel button. The get methods create the components lazily, and initialize lays
 * them out. Save does nothing by itself; after construction, the caller attaches its handler with
 * setButtonAction and reads getEnteredText. Cancel and the window close both clear the field and
 * dispose the dialog, so getEnteredText then returns an empty string.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.Properties;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class GetNameDialog extends JDialog implements Properties, SiteVariables
{
	private JPanel content = null;
	private JLabel message = null;
	private JTextField tf = null;
	private JButton button = null;
	private JButton cancelButton = null;

	public GetNameDialog(JFrame owner, String title, boolean isModal, 
							String message, String fileName)
	{
		super(owner, title, isModal);

		getMessage().setText(message);
		getTf().setText(fileName);
		// selectAll selects the whole name whatever start was just set, so typing replaces it;
		// fileName must not be null here.
		getTf().setSelectionStart(fileName.length());
		getTf().selectAll();
		
		initialize();
	}
	
	public GetNameDialog(JDialog owner, String title, boolean isModal, 
							String message, String fileName)
	{
		super(owner, title, isModal);

		getMessage().setText(message);
		// Unlike the JFrame constructor, this one does not select the text.
		getTf().setText(fileName);

		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize()
	{
		this.setSize(new Dimension(328, 140));
		this.setContentPane(getContent());
		// Save is the default button, so pressing Enter in the text field fires the action passed
		// to setButtonAction.
		getRootPane().setDefaultButton(getButton());
		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Handles both the close box and Cancel: the field is cleared, and then DISPOSE_ON_CLOSE
		// disposes the dialog.
		addWindowListener(new WindowAdapter() 
		{
			public void windowClosing(WindowEvent e) 
			{
				tf.setText("");
			}
		});
	}

	/**
	 * This method initializes content
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getContent()
	{
		if (content == null)
		{
			// Row 0 holds the message across all columns; row 1 holds the text field, which takes
			// the extra width, and Save; row 2 holds Cancel under Save.
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 2;
			gridBagConstraints11.insets = new Insets(5, 5, 0, 0);
			gridBagConstraints11.gridy = 2;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 2;
			gridBagConstraints9.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints9.anchor = GridBagConstraints.WEST;
			gridBagConstraints9.gridy = 1;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints1.gridx = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(0, 5, 3, 0);
			gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.gridy = 0;
			content = new JPanel();
			content.setLayout(new GridBagLayout());
			content.add(getMessage(), gridBagConstraints);
			content.add(getTf(), gridBagConstraints1);
			content.add(getButton(), gridBagConstraints9);
			content.add(getCancelButton(), gridBagConstraints11);
		}
		return content;
	}
	/**
	 * This method initializes message
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getMessage()
	{
		if (message == null)
		{
			message = new JLabel();
			message.setText("File name"); //$NON-NLS-1$
			message.setPreferredSize(new Dimension(44, 20));
		}
		return message;
	}
	/**
	 * This method initializes tf
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTf()
	{
		if (tf == null)
		{
			tf = new JTextField();
			tf.setPreferredSize(new Dimension(200, 20));
		}
		return tf;
	}

	public String getEnteredText()
	{
		return tf.getText();
	}
	/**
	 * This method initializes button
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButton()
	{
		if (button == null)
		{
			button = new JButton();
			button.setText("Save");
			button.setDefaultCapable(true);
		}
		return button;
	}

	/**
	 * Must be called after construction, because initialize creates the button; each call adds
	 * another listener.
	 */
	public void setButtonAction(ActionListener ac)
	{
		button.addActionListener(ac);
	}
	
	/**
	 * This method initializes cancelButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getCancelButton()
	{
		if (cancelButton == null)
		{
			cancelButton = new JButton();
			cancelButton.setText("Cancel");
			cancelButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Sends WINDOW_CLOSING rather than disposing directly, so Cancel takes the
					// same path as the close box and clears the text.
					dispatchEvent(
						new WindowEvent(GetNameDialog.this, WindowEvent.WINDOW_CLOSING));
				}
			});
		}
		return cancelButton;
	}
	
	
	/**
	 * Shows the dialog with the third installed look and feel; if fewer are installed, the
	 * exception is ignored and the default stays. pack replaces the size that initialize set.
	 */
	public static void main(String[] args)
	{	
		
		try
		{
			UIManager.setLookAndFeel(
					UIManager.getInstalledLookAndFeels()[2].getClassName());
		}
		catch (Exception e) {}

		GetNameDialog gn = new GetNameDialog((JFrame) null, "", true, "Message", "Page");
		gn.pack();
		gn.setVisible(true);
	}
}
