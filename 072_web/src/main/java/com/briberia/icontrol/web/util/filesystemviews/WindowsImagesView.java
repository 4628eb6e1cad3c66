package com.briberia.icontrol.web.util.filesystemviews;

import java.io.File;
import java.util.Vector;

/**
 * 
 * 
 * A filesystem view that is used when JFileChooser runs on a Windows system
 * 
 *
 */
public class WindowsImagesView extends ImagesView{

	public WindowsImagesView(Vector v){
		super(v);
	}

	public void addFile(File file){
		Vector allFiles = getFiles();
		/* windows is case insensitive: replace any existing entry with the new file */
		if (allFiles.contains(file)) allFiles.remove(file);
		// The file is appended at the end. getFiles(File, boolean) sorts on every call anyway.
		super.addFile(file);
	}
}
