/*
 * Abstract modal dialog with two file choosers side by side. On the left is a local
 * multi-selection chooser without buttons; on the right is a custom chooser whose approve and
 * cancel record answerType and close the dialog. The ">>" button passes the local selection to
 * importFiles, which subclasses implement. Callers read getAnswerType and getSelectedFile once the
 * modal dialog returns. fileSystemViewFactory picks an images view from the platform path
 * separator and whether the site is local.
 */
package com.briberia.icontrol.web.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.ImageFilter;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.filesystemviews.ImagesView;
import com.briberia.icontrol.web.util.filesystemviews.UnixImagesView;
import com.briberia.icontrol.web.util.filesystemviews.WindowsImagesView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;

/**
 * GenericFileChooser
 */

public abstract class GenericFileChooser extends JDialog implements Properties {

	/**
	 * Stays -1 until approve or cancel is pressed, so -1 means the dialog was closed some other
	 * way.
	 */
	protected int answerType = -1;
	public JFileChooser fc = null;
	/**
	 * Has no approve or cancel buttons of its own; its files leave only through the import button.
	 */
	public JFileChooser localFC = null;
	protected MirandaPageMaker mpm = null;

	//CONSTRUCTOR
	public GenericFileChooser(MirandaPageMaker mpm) {
		super(mpm);
		this.mpm = mpm;
		init();
	}

	private void init() {
		setModal(true);
		setResizable(false);

		//build the file chooser
		fc = new MyFileChooser();
		fc.addChoosableFileFilter(new ImageFilter());
		fc.setPreferredSize(new Dimension(480, 400));

		localFC = new JFileChooser();
		localFC.setControlButtonsAreShown(false);
		localFC.addChoosableFileFilter(new ImageFilter());
		localFC.setPreferredSize(new Dimension(480, 400));
		// Only the local chooser allows several files, so one import can pass many at once.
		localFC.setMultiSelectionEnabled(true);

		//import button with its listener
		JButton importButton = new JButton(">>");
		importButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The selected files are wrapped as a list; with nothing selected, importFiles
				// receives an empty collection.
				importFiles(Arrays.asList(localFC.getSelectedFiles()));
			}
		});

		//central panel
		JPanel centralPanel = new JPanel();
		centralPanel.setLayout(new VerticalFlowLayout(1));
		centralPanel.add(importButton, BorderLayout.CENTER);

		//finally add everything together
		JPanel selectorPane = new JPanel();
		selectorPane.setLayout(new BorderLayout());
		// The result chooser sits on the east, the local chooser on the west, and the import
		// button between them.
		selectorPane.add(fc, BorderLayout.EAST);
		selectorPane.add(localFC, BorderLayout.WEST);
		selectorPane.add(centralPanel, BorderLayout.CENTER);
		selectorPane.setBorder(new EtchedBorder());

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(selectorPane, BorderLayout.NORTH);
	}

	//get the selected file
	public File getSelectedFile() {
		return fc.getSelectedFile();
	}

	public int getAnswerType() {
		return answerType;
	}
	
	/**
	 * This is called when the import button is pressed to import the selected local files
	 */
	public abstract void importFiles(Collection files);

	//My own file chooser class
	private class MyFileChooser extends JFileChooser {
		public MyFileChooser() {
			super();

			//use my UI!!!!
			setUI(new MyFileChooserUI(this));
			//remove the first (default) filter
			FileFilter fileFilters[] = getChoosableFileFilters();
			// Removes only the first filter present at construction; the image filter is added
			// afterwards in init and is not affected.
			for (int i = 0; i < 1; i++) {
				removeChoosableFileFilter(fileFilters[i]);
			}
		}

		public void updateUI() {
			super.updateUI();
			setUI(new MyFileChooserUI(this));
		}

		public void approveSelection() {
			// JFileChooser has no dispose of its own, so this closes the enclosing dialog after
			// the answer is recorded.
			answerType = APPROVE_OPTION;
			dispose();
		}

		public void cancelSelection() {
			// Cancel records CANCEL_OPTION, which lets callers tell it apart from a dialog closed
			// without any answer.
			answerType = CANCEL_OPTION;
			dispose();
		}
	}

	public static ImagesView fileSystemViewFactory(Vector files) {
		// With a backslash separator, a local site gets the Windows view and a remote one the
		// Unix-style view; a forward slash always gives the Unix view, and any other separator
		// falls back to the base ImagesView.
		if (File.separatorChar == '\\') {
			//if local we will use a Windows FSV otherwise a Linux styled FSV
			if (MirandaPageMaker.getSite().isLocal()) {
				return new WindowsImagesView(files);
			} else {
				return new UnixImagesView(files);
			}
		} else if (File.separatorChar == '/') {
			return new UnixImagesView(files);
		} else {
			return new ImagesView(files);
		}
	}
}
