/*
 * Keeps the file list of ImagesView in step with a map keyed by each file's path string.
 * Duplicates are detected by that exact string rather than by File equality.
 */
package com.briberia.icontrol.web.util.filesystemviews;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

/**
 * 
 * 
 * A filesystem view that is used when JFileChooser runs on a Unix system
 * 
 *
 */
public class UnixImagesView extends ImagesView{
	/**
	 * Maps path string to File and mirrors the inherited Vector entry for entry.
	 */
	private HashMap backing = new HashMap();
	
	public UnixImagesView(Vector tab){
		super(tab);
		Vector allFiles = getFiles();
		for(int i = 0; i<allFiles.size(); i++) {
			File f = (File) allFiles.elementAt(i);
			backing.put(f.toString(),f);
		}
	}

	public void removeFile(File file){
		super.removeFile(file);
		backing.remove(file.toString());
	}

	/**
	 * Appends straight to the shared Vector and records the file in the map, so both collections
	 * stay in step.
	 */
	public void addFile(File file){
		if(!backing.containsKey(file.toString())){
			Vector allFiles = getFiles();
			allFiles.add(file);
			backing.put(file.toString(),file);
		}
	}
}
