/*
 * Adapts a DirectoryService to the FileSystemView that JFileChooser uses, so the chooser navigates
 * the service's single tree instead of the local disk. The service root serves as the only root,
 * the home directory and the default directory, and root checks compare path strings against it.
 * Listing, hiding, type descriptions, parent lookup and folder creation are forwarded to the
 * service.
 */
package com.briberia.icontrol.common.gui.filechooser;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

import org.apache.log4j.Logger;

public class DirectoryServiceFileSystemView extends FileSystemView {
    static Logger logger = Logger.getLogger(DirectoryServiceFileSystemView.class);

    private DirectoryService directoryService;

    public DirectoryServiceFileSystemView(DirectoryService aDirectoryService) {
        assert (aDirectoryService != null);
        this.directoryService = aDirectoryService;
    }

    public File createNewFolder(File aContainingDir) throws IOException {
        File f = directoryService.createNewFolder(aContainingDir);
        return f;
    }

    public boolean isComputerNode(File dir) {
        return false;
    }
    public boolean isFileSystem(File f) {
        return true;
    }
    public boolean isFileSystemRoot(File dir) {
        // Same path-string test as isRoot, since the service exposes one root.
        return isRoot(dir);
    }

    public File[] getRoots() {
        File[] arrFiles = new File[1];
        arrFiles[0] = directoryService.getRoot();
        return arrFiles;
    }

    public boolean isHiddenFile(File f) {
        return directoryService.isHidden(f);
    }

    public String getSystemTypeDescription(File f) {
        return directoryService.getTypeDescription(f);
    }

    /**
     * True when aFile, looked up through the service, has a parent path equal to aFolder's path;
     * for example folder "/a" and file "/a/b" give parent "/a" and match. A null folder, or either
     * path unknown to the service, gives false.
     */
    public boolean isParent(File aFolder, File aFile) {
        boolean isParent = false;
        if (aFolder != null) {
            File folder = directoryService.getFile(aFolder.getPath());
            if (folder != null) {
                String folderPath = aFolder.getPath();
                File file = directoryService.getFile(aFile.getPath());
                if (file != null) {
                    String parentPath = file.getParent();
                    if (parentPath != null && parentPath.equals(folderPath)) {
                        isParent = true;
                    }
                }
            }
        }
        return isParent;
    }

    public boolean isRoot(File f) {
        boolean isRoot = false;
        File root = directoryService.getRoot();
        // Compared by path string, so a File of any class with the root's path counts as root.
        if (f.getPath().equals(root.getPath())) {
            isRoot = true;
        }
        return isRoot;
    }

    public File getHomeDirectory() {
        return directoryService.getRoot();
    }

    public String getSystemDisplayName(File f) {
        return f.getName();
    }

    public File getParentDirectory(File dir) {
        String parent = dir.getParent();
        return directoryService.getFile(parent);
    }

    public File[] getFiles(File dir, boolean useFileHiding) {
        File[] arrFiles=null;
        if (directoryService != null) {
            arrFiles = directoryService.getChildren(dir, useFileHiding);
        }
        // A null listing becomes an empty array so the chooser always receives an array.
        if (arrFiles == null) {
            arrFiles = new File[0];
        }
        return arrFiles;
    }
    public File getDefaultDirectory() {
        return directoryService.getRoot();
    }
}
