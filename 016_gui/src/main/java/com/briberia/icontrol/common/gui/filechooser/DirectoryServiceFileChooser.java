package com.briberia.icontrol.common.gui.filechooser;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

import org.apache.log4j.Logger;

/**
 * <code>DirectoryServiceFileChooser</code> is based on <code>JFileChooser</code>
 * and browses the files of a <code>DirectoryService</code>.
 * 
 */
public class DirectoryServiceFileChooser extends JFileChooser {
    static Logger logger = Logger.getLogger(DirectoryServiceFileChooser.class);

    private DirectoryService directoryService;

    private File currentDirectory;

    /**
     * Instantiate a new DirectoryServiceFileChooser, without additional filters.
     * @param aDirectoryService
     */
    public DirectoryServiceFileChooser(DirectoryService aDirectoryService) {
        // Passes an empty filter list, so only the accept-all filter is offered.
        this(
                new DirectoryServiceFileSystemView(aDirectoryService),
                new DirectoryServiceFileView(aDirectoryService), 
                aDirectoryService,
                new String[] {}
                );
    }

    /**
     * Full constructor.
     * @param aFileSystemView, specifying how to act on the Directory service.
     * @param aFileView, specifying how to present the file system.
     * @param aDirectoryService, the directory service which manages the files itself.
     * @param fileFilters, a list specifying the accepted filters.
     * 
     */
    public DirectoryServiceFileChooser(
            FileSystemView aFileSystemView,
            FileView aFileView, 
            DirectoryService aDirectoryService,
            String [] fileFilters) {
        super(aFileSystemView);
        // The JFileChooser constructor already calls the overridden setCurrentDirectory, while
        // this field is still null. That is why setCurrentDirectory and the helpers below check
        // for null.
        this.directoryService = aDirectoryService;
        assert (aFileSystemView != null);
        assert (aFileView != null);
        assert (aDirectoryService != null);
        setFileView(aFileView);
        setFileSelectionMode(FILES_AND_DIRECTORIES);
        if (fileFilters != null) {
            int i;
            for (i=0;i<fileFilters.length;i++) {
                FileFilter newFilter = 
                    new DirectoryServiceFileFilter(aDirectoryService,fileFilters[i]);
                addChoosableFileFilter(newFilter);
            }
            // After the custom filters are added, the accept-all filter is selected again so the
            // chooser opens unfiltered.
            setFileFilter(getAcceptAllFileFilter());
        }
        // set current directory as root expected value by JFileChooser.
        this.setCurrentDirectory(aDirectoryService.getRoot());
    }

    private String normalize(String pathname) {
        String normalizedPath = pathname;
        if (directoryService != null) {
            normalizedPath = directoryService.normalize(pathname);
        }
        return normalizedPath;
    }

    private File getFileFromDirectoryService(String pathname) {
        File file = null;
        if (directoryService != null) {
            file = directoryService.getFile(pathname);
        }
        return file;
    }

    /**
     * Resolution order: null becomes the view's default directory. A non-DirectoryFile is replaced
     * by the service's file for its normalized path. A path that does not exist or is not a
     * directory keeps the previous directory.
     */
    public void setCurrentDirectory(File dir) {
        File oldValue = currentDirectory;
        if (directoryService != null) {
            if (dir == null) {
				FileSystemView view = getFileSystemView();
				if (view != null) {
					dir = view.getDefaultDirectory();
				}
			}
			if (! (dir instanceof DirectoryFile)) {
                String path = normalize(dir.getPath());
                File file = getFileFromDirectoryService(path);
	            if (file != null) {
	                dir = file;
	            }
            }
            if (dir != null && ! directoryService.exists(dir)) {
            	dir = currentDirectory;
            }
            if (directoryService != null && ! directoryService.isDirectory(dir)) {
            	FileSystemView view = getFileSystemView();
				if (view != null) {
					dir = currentDirectory;
				}
            }
			// This is an identity comparison. A new File object with the same path still counts as
			// a change and fires the event.
			if (oldValue != dir) {
				currentDirectory = dir;
				firePropertyChange(DIRECTORY_CHANGED_PROPERTY, oldValue, currentDirectory);
			}
        }
    }

    public File getCurrentDirectory() {
        return currentDirectory;
    }
    
    /** 
     * Returns the icon corresponding to the given file.
     * @param aFile an object of type File
     * @return the Icon of the file.
     */
    public Icon getIcon(File aFile) {
        Icon icon = null;
        if (directoryService != null) {
            icon = directoryService.getIcon(aFile);
        }
        return icon;
    }

    public DirectoryService getDirectoryService() {
        return directoryService;
    }

}
