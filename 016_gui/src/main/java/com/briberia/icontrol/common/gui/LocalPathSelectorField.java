package com.briberia.icontrol.common.gui;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A Panel allowing a user to browse and select a file from the local filesystem.
 */
public class LocalPathSelectorField extends PathSelectorField {
	/**
	 * Constructor for LocalPathSelectorField with no default
	 * path or filter.
	 */
	public LocalPathSelectorField() {
		this(null);
	}

	/**
	 * Constructor for LocalPathSelectorField with a default path.
	 */
	public LocalPathSelectorField(String currentPath) {
		super();
		// Sets the starting directory directly; null leaves the chooser at its default.
		super.setCurrentPathName(currentPath);
	}

    /**
     * Use the LocalPathSelector to browse to a folder.
     * @return true if a folder was selected, false otherwise
     */
    @Override
    public boolean doBrowse() {
    	File file = chooseLocalPath(getParentWindow());
    	if (file != null) {
    		String path = file.getAbsolutePath();
    		if (path != null) {
    			// The field shows the decorated form of the absolute path.
    			pathField.setText(decoratePath(path));
    		}
    	}
        // Reports a selection even if the path text was not updated.
        return (file != null);
    }
	
	/**
	 * Choose a local path, using the default filter.
	 * @param parent
	 * @return the selected folder, or null if none
	 */
	public File chooseLocalPath(Component parent) {
		File file = null;
		JFileChooser chooser = createFileChooser();
		String path = getCurrentPathName();
		if (path != null) {
			chooser.setCurrentDirectory(new File(path));
		}
		// A null approve text keeps the "Select" label set in createFileChooser.
		if (chooser.showDialog(parent, null) == JFileChooser.APPROVE_OPTION) {
			file = chooser.getSelectedFile();
			File dir = chooser.getCurrentDirectory();
			if (dir != null) {
				// Remembers the chooser's current directory, so the next browse opens in that same
				// place.
				setCurrentPathName(dir.getAbsolutePath());
			}
		}
		return file;
	}

	protected JFileChooser createFileChooser() {
		return createFileChooser(getFilter());
	}

	protected JFileChooser createFileChooser(FileFilter filter) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(filter);
		// Only directories can be chosen; the filter only limits what is listed.
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		chooser.setApproveButtonText("Select");
		chooser.setApproveButtonToolTipText("Approve selected file");
		chooser.setApproveButtonMnemonic('S');
		return chooser;
	}
}
