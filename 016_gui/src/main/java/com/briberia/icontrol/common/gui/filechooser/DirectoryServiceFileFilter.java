package com.briberia.icontrol.common.gui.filechooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Chooser filter that leaves acceptance to DirectoryService.acceptFilter. Its description doubles
 * as the filter kind, such as DIRECTORY_FILTER or FILE_FILTER.
 */
public class DirectoryServiceFileFilter extends FileFilter {
    private DirectoryService directoryService;
    private String description;
    
    /**
     * Constructor of <code>DirectoryServiceFileFilter</code> using a directory service and the kind of filter, 
     * specified by the strings DIRECTORY_FILTER, FILE_FILTER defined in <code>DirectoryService</code> : a filter 
     * for the directories or a filter for the files.
     * It is used in <code>DirectoryServiceFileChooser</code> to apply its mechanism to the 
     * <code>JFileChooser</code> of swing.
     * @param aDirectoryService <code>DirectoryService</code> to use to find informations about the file.
     * @param aDescription      A string containing the description of the filter.
     */
    public DirectoryServiceFileFilter(DirectoryService aDirectoryService, String aDescription) {
        assert(aDirectoryService != null);
        assert(aDescription != null);
        directoryService = aDirectoryService;
        description = aDescription;
    }
    
    /**
     * Returns whether to accept the file or not based on the Filter set in the Constructor.
     * @param  aFile  object of type File to perform the filtering on.
     * @return  boolean value, true if accepted, false otherwise.
     */
    public boolean accept(File aFile) {
        // A null file is rejected without asking the service.
        if (aFile != null) {
            return directoryService.acceptFilter(aFile,description);
        }
        return false;
    }
    
    /**
     *  Gets the description of the file filter.
     *  @return description of the filter as a string object.
     */
    public String getDescription() {
        return description;
    }
}
