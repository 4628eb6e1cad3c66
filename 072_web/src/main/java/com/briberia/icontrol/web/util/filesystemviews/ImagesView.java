package com.briberia.icontrol.web.util.filesystemviews;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.filechooser.FileSystemView;

/**
 * 
 * 
 * A fileSystemView that does not represent a file system. It reflects to some extent the status of the website directory (or directories).
 * 
 *
 */
public class ImagesView extends FileSystemView{
	
	/**
	 * Files shown by the chooser. This is never null after construction.
	 */
	private Vector allFiles = null;
	
	public ImagesView(Vector tab){
		allFiles = tab;
		if(allFiles == null){
			allFiles = new Vector();
		}
	}
	
	/**
	 * No folder is created. Callers get null.
	 */
	public File createNewFolder(File containingDir) throws IOException{
		return null;
	}
	
	/**
	 * Ignores dir and useFileHiding, so every directory lists the same files in File's natural
	 * order.
	 */
	public File[] getFiles(File dir, boolean useFileHiding){
		
		File[] allFilesArray = new File[allFiles.size()];
		
		for (int i = 0; i < allFiles.size(); i++) {
			allFilesArray[i] = (File)allFiles.get(i);			 
		}
		Arrays.sort(allFilesArray);
		return allFilesArray;
	}
	
	/**
	 * Returns the live vector. Subclasses add to it directly.
	 */
	public Vector getFiles(){
		return allFiles;
	}
	
	public void removeFile(File file){
		allFiles.remove(file);
	}
	
	public void addFile(File file){
		if(!allFiles.contains(file)){
			allFiles.add(file);
		}
	}
	
	/**
	 * No file is treated as a root.
	 */
	public boolean isRoot(File f){
		return false;
	}
	
	
}
