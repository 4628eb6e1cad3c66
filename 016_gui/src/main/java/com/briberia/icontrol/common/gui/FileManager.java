package com.briberia.icontrol.common.gui;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * This class provides convenience methods used while opening and saving files.  It is basically composed of
 * a collection of utility methods.
 * 
 */
public final class FileManager {

   /**
    * Utility class, don't instanciate.
    */
   private FileManager() {
   }

   /**
    * Displays the file chooser along with a confirmation if the file already exists.  If the user
    * does not wish to override the existing file, the file choosing dialog is brought back up.
    * <p>
    * This static method knows how to deal with typical {@link DefaultFileFilter}s and appends the
    * file filter's extension as necessary. 
    * 
    * @param chooser the {@link JFileChooser} to use
    * @param parent the parent (used for locating the dialog)
    * @return the chosen {@link File} or <tt>null</tt>.
    */
   public static File showSaveDialog(JFileChooser chooser, Component parent) {
       // Returns null when the user cancels.
       File file = null;
       boolean finished;
       do {
           finished = true;
           file = null;
           if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
               // The existence check below uses the name with the extension added, because that is
               // the file that will be written.
               file = decorateWithDefaultExtension(chooser.getSelectedFile(), chooser.getFileFilter());

               if (file.exists()) { 
                   int confirmation = JOptionPane.showConfirmDialog(
                           parent, "A file with the same name already exists. Do you want to replace it?", "Confirmation", 
                           JOptionPane.YES_NO_OPTION);
                   // Only an explicit "No" reopens the chooser. Closing the confirmation dialog
                   // counts as replacing the file.
                   if (confirmation == JOptionPane.NO_OPTION) {
                       finished = false;
                   }
               }
           }
       } while (!finished);
       return file;
   }

   /**
    * Adds the default extension associated with this filter if the extension is not present.
    * 
    * @param file the file
    * @param filter the file filter to use.
    * @return the decorated file.
    * @see DefaultFileFilter
    */
   public static File decorateWithDefaultExtension(File file, FileFilter filter) {
       String newName =  decorateWithDefaultExtension(file.getName(), filter);
       // A bare name with no parent gives a null parent, and the result is then a relative file
       // with the new name.
       return new File(file.getParentFile(), newName);
   }
   
   /**
    * Adds the default extension associated with this filter to the file name if the extension is not present.
    * 
    * @param name the name of the file
    * @param filter the file filter to use.
    * @return the decorated file name
    * @see DefaultFileFilter
    */
   public static String decorateWithDefaultExtension(String name, FileFilter filter) {
       // A null name is returned unchanged.
       if (name == null) {
           return null;
       }
       String newName = name;
       if (filter instanceof DefaultFileFilter) {
           String extension = ((DefaultFileFilter)filter).getExtension();
           // The check is case-sensitive: "report.TXT" with ".txt" becomes "report.TXT.txt". A
           // null extension, or a filter that is not a DefaultFileFilter, leaves the name
           // unchanged.
           if (extension != null && !name.endsWith(extension)) {
               newName = name + extension;
           }
       }

       return newName;
   }

   

   
   /**
    * This class is an enhancement to {@link FileFilter}.  It provides a filter based on file extension.  The
    * description to be displayed can be parameterized or default to the default "*.ext" extension.
    * <p>
    * In addition to allowing files to be chosen with respect to their extension, this class also provides
    * support for reporting the default extension.  This is useful when those objects are used in conjunction
    * with {@link FileManager#showSaveDialog(JFileChooser, Component)}.
    */
   public static class DefaultFileFilter extends FileFilter {
       private String extension;
       private String description;
       
       /**
        * Instantiates a new file filter where the file extension is required to match the argument.  The description of the
        * filter is the given description followed by the extension pattern, or only the pattern if no description is given.
        * <p>
        * A <tt>null</tt> extension accepts every file.
        *  
        * @param extension the extension to filter (".xxx")
        * @param description the description to display, or <tt>null</tt>
        */
       public DefaultFileFilter(String extension, String description) {
           this.extension = extension;
           if (description != null) {
               // For example, ".xml" and "XML files" give "XML files (*.xml)"; with no description
               // the result is "*.xml".
               description = description + " (*" + extension + ")";
           } else {
               description = "*" + extension;
           }
           this.description = description;
       }

       /**
        * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
        */
       public boolean accept(File file) {
           // Directories are always accepted, so the user can still move between folders. The
           // extension match is case-sensitive.
           return  extension == null 
                 ? true 
                 : file.isDirectory() || file.getName().endsWith(extension);
       }

       /**
        * Returns this file filter's default extension.
        * @return the extension.
        */
       public String getExtension() {
           return extension;
       }

       /**
        * @see javax.swing.filechooser.FileFilter#getDescription()
        */
       public String getDescription() {
           return description;
       }
       
       
   }

}
