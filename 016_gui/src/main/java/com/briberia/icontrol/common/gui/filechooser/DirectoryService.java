package com.briberia.icontrol.common.gui.filechooser;

import java.io.File;

import javax.swing.Icon;

/**
 * File hierarchy browsed by DirectoryServiceFileChooser. DirectoryFile and the Swing view classes
 * forward their File queries to it. getChildren may return null: DirectoryFile.list then returns
 * null, and DirectoryServiceFileSystemView.getFiles substitutes an array. getFile may return null:
 * isParent then answers false, and setCurrentDirectory keeps the path it was given.
 */
public interface DirectoryService {
    /**
     * The two values getType returns.
     */
    public final static int DIRECTORY_TYPE=1;
    public final static int FILE_TYPE=2;
    
    /**
     * Filter names understood by acceptFilter. DirectoryServiceFileFilter passes its description
     * string through unchanged, so that description must be one of these names. The interface also
     * allows null as a filter.
     */
    public final static String DIRECTORY_FILTER="directory";
    public final static String FILE_FILTER="file";
    
	/**
	 * Returns the list of all files found in the specified directory.
	 * @param dir  The directory to be searched in.
	 * @param useFileHiding
	 * @return     The files found in the directory.
	 */
    public File [] getChildren(File dir, boolean useFileHiding);
    
    /**
     * Gets the root of the DirectoryService
     * @return     The directory at the top level of the hierarchy.
     */
    public File getRoot();
    
    /**
     * Gets the file located at the specified location.
     * @param path The path of the file to get.
     * @return     The file which satisfies the requirement as path for this DirectoryService.
     * It is a DirectoryFile, but cast in File as to be used in JFileChooser
     */
    public File getFile(String path);
    
    /**
     * Gets the file type for the file given as param.
     * @param file     File
     * @return         the file type : directory or file, according to the constants above.
     */
    public int getType(File file);

    /**
     * Determines whether or not the directory has children.
     * @param file The file to examine.
     * @return     boolean  True if the file is a traversable directory or false otherwise.
     */
    public boolean isTraversable(File file);
    
    /**
     * Creates a new folder with a default folder name.
     * @param containingDir  The directory to contain the new folder.
     * @return new folder.
     */
    public File createNewFolder(File containingDir);
    
    /**
     * Tells if the given file is acceptable for the specified filter.
     * Filters may be either "directory", "file" or null.
     * @param file     The file to check.
     * @param filter   Type of file acceptable by the filter.
     * @return         True if the file is acceptable according to the filter, false 
     * otherwise.
     */
    public boolean acceptFilter(File file, String filter);
    
    /**
     * Returns the description of the given file.
     * @param aFile     The given file.
     * @return          The description of the given file.
     */
    public String getFileDescription(File aFile);
    
    /**
     * Returns the type description of the given file.
     * @param aFile     The given file.
     * @return          The type description of the given file.
     */
    public String getTypeDescription(File aFile);
    
    /**
     * Determines if a File is a directory
     * @param file   Path to the file.
     * @return       True if the file is a directory, false otherwise.
     */
    public boolean isDirectory(File file);
    
    /**
     * Determines if a File is hidden.
     * @param file   Path to the file.
     * @return       True if the file is hidden, false otherwise.
     */
    public boolean isHidden(File file);
    
    /**
     * Tells if a file exists in the current Directory.
     * @param file   Path to the file.
     * @return       True if the file exists, false otherwise.
     */
    public boolean exists(File file);
    
    /**
     * Determines if a given file can be written to. It means that the file should
     * exist and be writable for the current user.
     * @param file   The file to check
     * @return       True if the given file exists and can be written.
     */
    public boolean canWrite(File file);
    
    /**
     *  Deletes a given file.
     * @param file    The path to the file to be deleted,
     * @return        True if the file is successfully deleted, false otherwise.
     */
    public boolean delete(File file);

    /**
     * Rename the file src, with the name dest.
     * @param src, the file to be renamed
     * @param dest, the destination file
     * @return rename succeeded. True if the file is correctly renamed, false otherwise.
     */
    public boolean renameTo(File src, File dest);
    
    /**
     * Resolve the name of a given path string.
     * @param path A given path.
     * @return   The resolved path.
     */
    public String normalize(String path);
    
    /**
     * Returns an icon appropriate for a file in a preference panel.
     * @param file   The given file.
     * @return       The icon corresponding to the file type.
     */
    public Icon getIcon(File file);
    
    /**
     * Returns the last modification of a file.
     * @param file   The given file.
     * @return       The last modification of the file.
     */
    public long lastModified(File file);
    
    /**
     * Returns the length of a file.
     * @param file   The given file.
     * @return       The length of the file.
     */
    public long getLength(File file);
    
    /**
     * Returns the location of the file on the directory service.
     * @param file   The given file.
     * @return       The location of the file on the directory service.
     */
    public String getLocation(File file);
}
