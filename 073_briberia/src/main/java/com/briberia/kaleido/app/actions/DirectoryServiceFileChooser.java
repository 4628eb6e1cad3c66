package com.briberia.kaleido.app.actions;

import com.briberia.icontrol.common.gui.filechooser.DirectoryFile;
import com.briberia.icontrol.common.gui.filechooser.DirectoryService;
import com.briberia.icontrol.common.gui.filechooser.DirectoryServiceFileFilter;
import com.briberia.icontrol.common.gui.filechooser.DirectoryServiceFileSystemView;
import com.briberia.icontrol.common.gui.filechooser.DirectoryServiceFileView;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

import org.apache.log4j.Logger;

/**
* A specialized file chooser which allows client defined directory services to deal with files.
*/

public class DirectoryServiceFileChooser extends KXFileChooser  {
	
	static Logger logger = Logger.getLogger(DirectoryServiceFileChooser.class);

    //----------------------------------------------------------
    // DATA MEMBERS
    //----------------------------------------------------------
	
    /**
    * The directory service where this file uses.
    * 
    */
    private DirectoryService directoryService;
    
    /**
     * This field replaces JFileChooser's own current directory, because both the getter and the
     * setter are overridden.
     */
    private File currentDirectory;
    
	//----------------------------------------------------------
	// CONSTRUCTOR
	//---------------------------------------------------------- 
	
    /**
     * Constructs a new JFileChooser the root for a given directory service.
     *
     * @param aDirectoryService the directory service where this file chooser uses.
     */
    public DirectoryServiceFileChooser(DirectoryService aDirectoryService) {
        // An empty filter array adds no filters but still selects the accept-all filter.
        this(new DirectoryServiceFileSystemView(aDirectoryService),new DirectoryServiceFileView(aDirectoryService),aDirectoryService,new String[0]);
    }

    /**
     * Constructs a new JFileChooser the root with a given file system view
     * for a given directory service.
     *
     * @param aFileSystemView the file system view
     * @param aFileView the file view
     * @param aDirectoryService the directory service
     * @param fileFilters the file filter array
     */
    public DirectoryServiceFileChooser(FileSystemView aFileSystemView, FileView aFileView,
        DirectoryService aDirectoryService, String[] fileFilters) {
        // JFileChooser's constructor calls setCurrentDirectory while directoryService is still
        // null. The override ignores that call, and the start directory is set at the end of this
        // constructor.
        super(aFileSystemView);
        this.directoryService = aDirectoryService;
        assert (aFileSystemView != null);
        assert (aFileView != null);
        assert(aDirectoryService != null);
        setFileView(aFileView);
        setFileSelectionMode(FILES_AND_DIRECTORIES);
        // Each string becomes one service-backed filter. Accept-all is selected afterwards, so the
        // list starts unfiltered.
        if (fileFilters != null) {
            for (int i = 0; i < fileFilters.length; i++) {
                FileFilter newFilter = new DirectoryServiceFileFilter(aDirectoryService, fileFilters[i]);
                addChoosableFileFilter(newFilter);
            }
            setFileFilter(getAcceptAllFileFilter());
        } // if
        setCurrentDirectory(aDirectoryService.getRoot());

    }

	//----------------------------------------------------------
	// METHODS
	//---------------------------------------------------------- 
        
    /** 
     * Normalize the path to be compliant with the directory service.
     * 
     * @param pathname the path
     * @return the normalized path 
     */
    private String normalize(final String pathname) {
        // The path is returned unchanged when no service is set.
        String normalizedPath = pathname;
        if (directoryService != null)
            normalizedPath = this.directoryService.normalize(pathname);
        return normalizedPath; 
    }

    /** 
     * Get a File object based on a path.
     * 
     * @param pathname the path
     * @return a File object with the specified path 
     */    
    private File getFileFromDirectoryService(String pathname) {
        // This returns null when no service is set, and the caller then keeps its original File.
        File file = null;
        if (directoryService != null)
            file = directoryService.getFile(pathname);
        return file; 
    } 
    

    @Override
    public void setCurrentDirectory(File dir) {

        // When no service is set, this method does nothing and fires no event.
        File oldValue = currentDirectory;
        if (directoryService != null) {
            // A null directory means the view's default directory.
            if (dir == null) {
                FileSystemView fsv = getFileSystemView();
                if (fsv != null) {
                    dir = fsv.getDefaultDirectory();
                }
            }

            // Plain File paths are resolved through the service. If the service returns null, the
            // original object is kept.
            if (!(dir instanceof DirectoryFile)) {
                // resolve the path through the directory service
                String path = this.normalize(dir.getPath());
                File file = this.getFileFromDirectoryService(path);
                if (file != null) {
                    dir = file;
                }
            }

            // A directory the service reports as missing falls back to the previous current
            // directory.
            if (dir != null) {
                if (!directoryService.exists(dir)) {
                    dir = currentDirectory;
                }
            }
            // A path that is not a directory also falls back to the previous current directory.
            if (directoryService != null && !directoryService.isDirectory(dir)) {
                FileSystemView fsv = getFileSystemView();
                if (fsv != null) {
                    dir = currentDirectory;
                }
            }
            // This is a reference comparison. The change event fires only when a different File
            // object becomes current.
            if (oldValue != dir) {
                currentDirectory = dir;
                firePropertyChange(DIRECTORY_CHANGED_PROPERTY, oldValue, currentDirectory);
            }
        }
    }
    
    @Override
    public File getCurrentDirectory() {
        return currentDirectory;
    }

    @Override
    public Icon getIcon(final File aFile) {
        Icon icon = null;
        if (directoryService != null) {
            icon = this.directoryService.getIcon(aFile);
        }
        return icon;
    }
    
    /**
     * Retrieves the directory service.
     * 
     * @return the directory service
     */
    public DirectoryService getDirectoryService() {
        return directoryService;
    }    

}
