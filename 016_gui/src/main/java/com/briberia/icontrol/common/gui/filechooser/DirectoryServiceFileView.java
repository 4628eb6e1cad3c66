package com.briberia.icontrol.common.gui.filechooser;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

import org.apache.log4j.Logger;

/**
 * FileView that takes traversability, descriptions and icons from the service. Only the name comes
 * from the path itself.
 */
public class DirectoryServiceFileView extends FileView {
    static Logger logger = Logger.getLogger(DirectoryServiceFileView.class);

    private DirectoryService directoryService;

    public DirectoryServiceFileView(DirectoryService aDirectoryService) {
        assert (aDirectoryService != null);
        this.directoryService = aDirectoryService;
    }

    /**
     * Forwards the call to DirectoryService. It determines if aFile is Traversable. 
     * @param aFile : a File object to check.
     * @return boolean value determining if the file is traversable. 
     */
    public Boolean isTraversable(File aFile) {
        // The boolean is boxed, so this never returns null and the chooser always uses the
        // service's answer.
        boolean flag = directoryService.isTraversable(aFile);
        return flag;
    }

    /**
     * Return the Type Description of the file aFile, computed from the DirectoryService.
     * @param aFile : the File to get the type description from.
     * @return type Description of the file.
     */
    public String getTypeDescription(File aFile) {
        return directoryService.getTypeDescription(aFile);
    }

    /**
     * Return the file Description of the file aFile, computed from the DirectoryService.
     * @param aFile : the File to get the Description from.
     * @return Description of the file.
     */
    public String getDescription(File aFile) {
        return getFileDescription(aFile);
    }

    private String getFileDescription(File aFile) {
        return directoryService.getFileDescription(aFile);
    }

    /**
     * Return the name of the file aFile.
     * @param aFile : the File to get the name from.
     * @return name of the file.
     */
    public String getName(File aFile) {
        // The name is the last path element. The service is not asked.
        return aFile.getName();
    }

    /**
     * Return the icon of the file aFile, computed from the DirectoryService.
     * @param aFile : the File to get the icon from.
     * @return icon of the file.
     */
    public Icon getIcon(File aFile) {
        return directoryService.getIcon(aFile);
    }
}
