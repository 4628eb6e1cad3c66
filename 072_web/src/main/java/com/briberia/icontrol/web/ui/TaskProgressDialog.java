/*
 * Shows a non-modal progress dialog for a run of named tasks. The frame and dialog constructors
 * store the task names before initialize builds the content panel. The panel is built once and
 * holds a read-only file-name field, one disabled checkbox per task, an indeterminate progress bar
 * and a Hide button that disposes the dialog. Callers tick checkboxes by position:
 * setTaskCompleted jumps to a one-based task number, and setNextTaskCompleted steps on from the
 * shared index currentTaskDone. reset clears the ticks and the index so the dialog can be reused.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.util.Properties;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class TaskProgressDialog extends JDialog implements Properties
{
	
	private JPanel contentPanel = null;
	private JProgressBar jProgressBar = null;
	private JButton hideButton = null;
  private JTextField fileName = null;

	private String[] tasks = null;

  /**
   * Holds the task checkboxes in the order of tasks, so element i is the box labelled tasks[i];
   * the index-based methods read it through elementAt.
   */
  private Vector cbTasks = new Vector();

	/**
	 * Zero-based index of the checkbox that setNextTaskCompleted ticks next; reset returns it to 0
	 * and setTaskCompleted moves it to taskNum - 1.
	 */
	int currentTaskDone = 0;

	public TaskProgressDialog() {
		super();
		initialize();
	}


	public TaskProgressDialog(JFrame frame,String title,String[] tasks) {
    super(frame,title,false);
		// tasks must be stored before initialize, because the content panel is built once and
		// reads the array then to create the checkboxes; changing the array later adds no boxes.
		this.tasks = tasks;
		initialize();
	}


	public TaskProgressDialog(JDialog dialog,String title,String[] tasks) {
		super(dialog,title,false);
		this.tasks = tasks;
		initialize();
	}

	/**
	 * Unticks and disables every checkbox, restores the pending file-name text and rewinds
	 * currentTaskDone, so the dialog can report a new run.
	 */
	public void reset()
	{
    Enumeration anEnum = cbTasks.elements();
    while (anEnum.hasMoreElements())
    {
  	  JCheckBox cb = (JCheckBox)anEnum.nextElement();
  	  cb.setSelected(false);
      cb.setEnabled(false);
    }
    fileName.setText("File name: pending...");
		currentTaskDone = 0;
	}


	/**
	 * taskNum is one-based: setTaskCompleted(2) ticks cbTasks element 1; a value below 1 or above
	 * the task count makes elementAt throw ArrayIndexOutOfBoundsException.
	 */
	public void setTaskCompleted(int taskNum)
	{
		currentTaskDone = taskNum - 1;
    JCheckBox cb = (JCheckBox)cbTasks.elementAt(currentTaskDone);
    cb.setSelected(true);
    cb.setEnabled(true);
	}


	/**
	 * Ticks the box at currentTaskDone and then advances, so after reset three calls tick boxes 0,
	 * 1 and 2; a call beyond the task count throws from elementAt.
	 */
	public void setNextTaskCompleted()
	{
    JCheckBox cb = (JCheckBox)cbTasks.elementAt(currentTaskDone);
    cb.setSelected(true);
    cb.setEnabled(true);
    currentTaskDone ++;
	}

  public void setFileNameText(String name)
  {
    fileName.setText("File name: " + name );
  }

	private void initialize()
	{
      this.setSize(new Dimension(365, 185));
      this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	    this.setContentPane(getContentPanel());
  }

	/**
	 * Puts the file name on row 0, the checkboxes from row 2 down with one row per task, and the
	 * progress bar and Hide button on row 8; one constraints object is reused because
	 * GridBagLayout copies it on each add.
	 */
	private JPanel getContentPanel()
	{
		if (contentPanel == null)
		{
		  GridBagConstraints ColConstraints = new GridBagConstraints();
		  ColConstraints.gridx = 1;
		  ColConstraints.fill = GridBagConstraints.HORIZONTAL;
		  ColConstraints.insets = new Insets(0,5,0,0);
		  ColConstraints.gridy = 3;

		  GridBagConstraints ColConstraints2 = new GridBagConstraints();
		  ColConstraints2.gridx = 1;
		  ColConstraints2.fill = GridBagConstraints.HORIZONTAL;
		  ColConstraints2.insets = new Insets(0,5,0,0);
		  ColConstraints2.ipadx = 0;
		  ColConstraints2.gridy = 6;

		  GridBagConstraints bottomConstraints = new GridBagConstraints();
		  bottomConstraints.gridx = 1;
		  bottomConstraints.fill = GridBagConstraints.HORIZONTAL;
		  bottomConstraints.insets = new Insets(0,5,5,0);
		  bottomConstraints.gridy = 7;

  		contentPanel = new JPanel();
  		contentPanel.setLayout(new GridBagLayout());
  		GridBagConstraints gridBagConstraints = new GridBagConstraints();
  		gridBagConstraints.gridx = 1;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
  		gridBagConstraints.insets.left = 5;
  		gridBagConstraints.insets.bottom = 5;
  		gridBagConstraints.gridy = 8;

  		contentPanel.add(getJProgressBar(), gridBagConstraints);

  		gridBagConstraints.gridx = 2;
      gridBagConstraints.fill = GridBagConstraints.NONE;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
  		gridBagConstraints.gridy = 8;

  		contentPanel.add(getHideButton(), gridBagConstraints);

      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
  		gridBagConstraints.gridy = 0;
      // weightx 1.0 is set only after the bar and button were added, so the file name and the
      // checkboxes share column 1's spare width.
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new Insets(10, 5, 0, 0);
      gridBagConstraints.insets.top = 10;
      gridBagConstraints.insets.left = 5;
      gridBagConstraints.insets.bottom = 0;
			gridBagConstraints.gridx = 1;

			contentPanel.add(getFileName(), gridBagConstraints);

			int y = 2;

			gridBagConstraints.gridx = 1;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      // Changes only the Insets object assigned above; the file name already holds its own copy
      // with a top inset of 10.
      gridBagConstraints.insets.top = 0;
  		gridBagConstraints.gridy = y;

			// The no-argument constructor leaves the task list unset
			if (tasks != null)
			{
			for (int i = 0; i < tasks.length; i++)
			{
			  JCheckBox cb = new JCheckBox();
				cb.setText(tasks[i]);
        cb.setEnabled(false);
        // With its mouse listeners removed and the box disabled, it can be ticked only through the
        // methods above, not by the user.
        cleanMouseListener(cb);
			  cbTasks.add(cb);
				contentPanel.add(cb, gridBagConstraints);
        y++;
			  gridBagConstraints.gridy = y;
			}
			}
  	}
  	return contentPanel;
  }


	private JProgressBar getJProgressBar()
	{
		if (jProgressBar == null)
		{
			jProgressBar = new JProgressBar();
			jProgressBar.setValue(0);
			jProgressBar.setStringPainted(true);
  		jProgressBar.setIndeterminate(true);
			// Overrides the call two lines up, so the indeterminate bar paints no percentage text.
			jProgressBar.setStringPainted(false);
		}
    return jProgressBar;
	}


	private JButton getHideButton()
	{
    if (hideButton == null)
    {
	    hideButton = new JButton();
	    hideButton.setText("Hide");
	    hideButton.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e){
                  TaskProgressDialog.this.dispose();
              }
          } );
    }

    return hideButton;
	}


	/**
	 * Removes every mouse listener the component has at call time, including any its look and feel
	 * installed.
	 */
	private void cleanMouseListener(JComponent c)
	{
		MouseListener[] il = c.getMouseListeners();
		for(int i = 0; i < il.length; i++)
		{
			c.removeMouseListener(il[i]);
		}
	}

  private JTextField getFileName()
  {
    if (fileName == null)
    {
      fileName = new JTextField();
      fileName.setPreferredSize(new Dimension(100, 20));
		  fileName.setText("File name: pending...");
      // Disabled so the text is shown but cannot be edited; setFileNameText and reset still change
      // it.
      fileName.setEnabled(false);
    }

		return fileName;
  }


	public static void main(String[] args)
	{
		// The cast to JFrame selects the frame constructor over the dialog one for a null owner;
		// SAVE_TASKS comes from the Properties interface.
		TaskProgressDialog sp = new TaskProgressDialog((JFrame)null,"Saving",SAVE_TASKS);
		sp.pack();
		sp.setVisible(true);
	}

}
