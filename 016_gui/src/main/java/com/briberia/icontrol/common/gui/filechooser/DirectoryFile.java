/*
 * Presents entries of a DirectoryService as java.io.File objects so Swing file choosers can browse
 * them. Queries for existence, type, size, timestamps, listing, renaming, writability and deletion
 * go to the service given at construction, while creation and attribute-changing calls return
 * false without acting. Paths are taken as given: every instance reports itself absolute, and its
 * absolute and canonical paths equal its plain path. Children listed through filters are rebuilt
 * as DirectoryFile objects sharing the same service, so the browsed tree stays bound to one
 * service.
 */
package com.briberia.icontrol.common.gui.filechooser;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * DirectoryFile represents a file handled by the DirectoryService.
 * It contains methods which try to mimic the class File
 *  by calling the actual method in DirectoryService.
 */
public class DirectoryFile extends File {
    /**
     * Service that answers every query about this path, and is handed on to each DirectoryFile
     * built from this one; it must be non-null, which the constructor asserts check only when
     * assertions are enabled.
     */
    private DirectoryService directoryService;

    public DirectoryFile(File parent, String child, DirectoryService aService) {
        super(parent, child);
        assert (aService != null);
        this.directoryService = aService;
    }
    public DirectoryFile(String absolutePath, DirectoryService aService) {
        super(absolutePath);
        assert (aService != null);
        this.directoryService = aService;
    }
    public DirectoryFile(String parent, String child, DirectoryService aService) {
        super(parent, child);
        assert (aService != null);
        this.directoryService = aService;
    }
    public boolean isDirectory() {
        return directoryService.isDirectory(this);
    }
    
    /* (non-Javadoc)
     * @see java.io.File#isFile()
     */
    public boolean isFile() {
        // Any path the service does not report as a directory counts as a file, including one that
        // does not exist.
        return !(isDirectory());
    }
    
    /* (non-Javadoc)
     * @see java.io.File#isHidden()
     */
    public boolean isHidden() {
        return directoryService.isHidden(this);
    }
    
    /* (non-Javadoc)
     * @see java.io.File#lastModified()
     */
    public long lastModified() {
        return directoryService.lastModified(this);
    }
    
    /* (non-Javadoc)
     * @see java.io.File#length()
     */
    public long length() {
        return directoryService.getLength(this);
    }
    
    /* (non-Javadoc)
     * @see java.io.File#list()
     */
    public String[] list() {
        String[] childrenNames = null;
        // File hiding is off, so hidden entries are included; a null result from the service is
        // passed on as a null array.
        File[] childrenFiles = directoryService.getChildren(this, false);
        if (childrenFiles != null) {
            childrenNames = new String[childrenFiles.length];
            for (int i=0;i<childrenFiles.length;i++) {
                childrenNames[i] = childrenFiles[i].getName();
            }
        }
        return childrenNames;
    }
    
    /* (non-Javadoc)
     * @see java.io.File#listFiles()
     */
    public File[] listFiles() {
        return this.directoryService.getChildren(this,false);
    }
    
    /* (non-Javadoc)
     * @see java.io.File#listFiles(java.io.FileFilter)
     */
    public File[] listFiles(FileFilter filter) {
        String[] ss = list();
        if (ss == null) return null;
        ArrayList v = new ArrayList();
        for (int i = 0 ; i < ss.length ; i++) {
            // Each child is rebuilt from this path and the child name, so the filter sees a
            // DirectoryFile bound to the same service; a null filter accepts every child, and a
            // null listing returns null.
            File f = new DirectoryFile(getPath(), ss[i], directoryService);
            if ((filter == null) || filter.accept(f)) {
                v.add(f);
            }
        }
        return (File[])(v.toArray(new File[v.size()]));
    }

    /* (non-Javadoc)
     * @see java.io.File#listFiles(java.io.FilenameFilter)
     */
    public File[] listFiles(FilenameFilter filter) {
        String[] ss = list();
        if (ss == null) return null;
        ArrayList v = new ArrayList();
        for (int i = 0 ; i < ss.length ; i++) {
            File f = new DirectoryFile(getPath(), ss[i], directoryService);
            // The filter gets this directory and the bare name, as FilenameFilter expects, while
            // the result keeps the rebuilt DirectoryFile.
            if ((filter == null) || filter.accept(this, ss[i])) {
                v.add(f);
            }
        }
        return (File[])(v.toArray(new File[v.size()]));
    }
    
    /* (non-Javadoc)
     * @see java.io.File#mkdir()
     */
    public boolean mkdir() {
        // This and the other creation and attribute setters below report failure without touching
        // the service.
        return false;
    }
    /* (non-Javadoc)
     * @see java.io.File#mkdirs()
     */
    public boolean mkdirs() {
        return false;
    }

    /* (non-Javadoc)
     * @see java.io.File#renameTo(java.io.File)
     */
    public boolean renameTo(File dest) {
        return directoryService.renameTo(this, dest);
    }

    /* (non-Javadoc)
     * @see java.io.File#setLastModified(long)
     */
    public boolean setLastModified(long time) {
        return false;
    }

    /* (non-Javadoc)
     * @see java.io.File#setReadOnly()
     */
    public boolean setReadOnly() {
        return false;
    }
    
    public boolean canRead() {
        // Every entry is reported readable; only writability is asked of the service.
        return true;
    }
    
    public boolean canWrite() {
        return directoryService.canWrite(this);
    }
    public int compareTo(File pathname) {
        // Plain case-sensitive comparison of path strings, since a File's toString gives its path;
        // for example "/a/b" sorts before "/a/c".
        int compareValue = getPath().compareTo(pathname.toString());
        return compareValue;
    }
    public boolean createNewFile() throws IOException {
        return false;
    }
    public boolean delete() {
        return directoryService.delete(this);
    }
    
    /* (non-Javadoc)
     * @see java.io.File#deleteOnExit()
     */
    public void deleteOnExit() {
        // empty implementation, cannot delete on exit files and directories of the DirectoryService.
    }
    
    /* (non-Javadoc)
     * @see java.io.File#exists()
     */
    public boolean exists() {
        return directoryService.exists(this);
    }
    
    /* (non-Javadoc)
     * @see java.io.File#getAbsolutePath()
     */
    public String getAbsolutePath() {
        // The stored path is returned as it is, with no resolution against the working directory;
        // with isAbsolute answering true, every path is treated as a full service path.
        return getPath();
    }
    public File getAbsoluteFile() {
        return new DirectoryFile(getAbsolutePath(),directoryService);
    }
    public String getCanonicalPath() {
        return getPath();
    }
    public File getCanonicalFile() throws IOException {
        return new DirectoryFile(getCanonicalPath(),directoryService);
    }
    /* (non-Javadoc)
     * @see java.io.File#isAbsolute()
     */
    public boolean isAbsolute() {
        return true;
    }

}
