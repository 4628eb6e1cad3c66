package com.briberia.icontrol.streaming.encoder;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Holds factory and user presets read from the "Factory" and "User" directories, which are
 * relative to the working directory. Each kind has a map from description to settings and a map
 * from description to the file number that names its file. Add and remove update both maps so they
 * keep the same keys.
 */
public class PresetManager {
    private static final Logger log = Logger.getLogger(PresetManager.class);

    /** Directory name for system presets. */
    private static final String FACTORY_SUB_DIRECTORY_NAME = "Factory";

    /** Directory name for user presets. */
    private static final String USER_SUB_DIRECTORY_NAME = "User";

    /** Default preset settings file name suffix. */
    public static final String SETTINGS_FILE_SUFFIX_DEFAULT = ".cfg";
    
    /** Pattern of preset file names (without extension). */
    private static final String FILE_NUMBER_NAME_PATTERN = "0000";

    /** Name of automatically-generated index file in folder containing preset settings files. */
    private static final String INDEX_FILE_NAME = "index.txt";

    /** Used for generating preset string file names. */
    private static DecimalFormat fileNumberNameFormat = (DecimalFormat)DecimalFormat.getNumberInstance();

    static {
        // Pads to at least four digits: 7 gives "0007", 123 gives "0123", 12345 gives "12345".
        fileNumberNameFormat.applyPattern(FILE_NUMBER_NAME_PATTERN);
    } // static

    /** All system presets, mapped from description to EncoderSettings object. */
    private HashMap factoryPresets;

    /** All user presets, mapped from description to EncoderSettings object. */
    private HashMap userPresets;

    /** Map from system preset description to corresponding file number. */
    private HashMap factoryPresetFileNumbers;

    /** Map from user preset description to corresponding file number. */
    private HashMap userPresetFileNumbers;

    /** File filter used to recognize preset files. */
    private FileFilter  presetFileFilter;
    
    /**
     * Accepts a name that is an integer of exactly four characters plus the extension. For example
     * "0012.cfg" passes, while "12.cfg", "12345.cfg" and "ab12.cfg" do not.
     */
    class PresetFileFilter implements FileFilter 
	{  
    	private String PresetFileExtention = SETTINGS_FILE_SUFFIX_DEFAULT;
    	
	   /** Construct a new instance. */
	   public PresetFileFilter(String in_PresetFileExtention) {PresetFileExtention = in_PresetFileExtention;}
	   
	   /** Tests whether the specified file should be included in a file list. */ 
	   public boolean accept(File f) 
	   {  
	      /* accept files which:
	           * have a name ending with preset file extension,
	           * and whose remaining file name is a number,
	           * and whose remaining file name length corresponds to the file number format (pattern).
         */
	      if (f==null) return false;
	      String name = f.getName();
	      if (!name.endsWith(PresetFileExtention)) return false;
	      String namePrefix = name.substring(0, name.length()-PresetFileExtention.length());
	      // The parse rejects non-numeric prefixes, and the length test then ties the name to the
	      // four-digit pattern. A number of 10000 or more is written with five digits and is not
	      // accepted here on the next load.
	      try {Integer.parseInt(namePrefix);} catch(NumberFormatException nfe) {return false;}
	      return namePrefix.length()==FILE_NUMBER_NAME_PATTERN.length();
	   } // accept  
	} // class PresetFileFilter implements FileFilter

    /**
     * Shared by the filter and by file naming, and replaced by init.
     */
    private String PresetFileExtention = SETTINGS_FILE_SUFFIX_DEFAULT;
    
    /** PresetManager constructor. */
    PresetManager() {
    	 factoryPresets=new HashMap();
    	 factoryPresetFileNumbers=new HashMap();
    	 userPresets=new HashMap();
    	 userPresetFileNumbers=new HashMap();
    }

	private String getFileExtention() {
		return PresetFileExtention;
	}
    
    /**
     * Must run before any lookup, since it fills the maps. The extension becomes "." plus the
     * argument, so "cfg" gives ".cfg". With an empty argument no filter is built, and
     * listFiles(null) returns every entry; getFileNumber then drops names that are not numeric.
     * Factory presets load before user presets. A second call adds into the existing maps, where
     * repeated descriptions are reported as duplicates.
     */
    public void init(String in_VideoCapture) 
	{
		PresetFileExtention = "."+in_VideoCapture;
		if(in_VideoCapture.length()>0) presetFileFilter = new PresetFileFilter(PresetFileExtention);
   	    loadPresets(FACTORY_SUB_DIRECTORY_NAME, factoryPresets, factoryPresetFileNumbers);
        loadPresets(USER_SUB_DIRECTORY_NAME,    userPresets,    userPresetFileNumbers);
    } // public void init(String in_VideoCapture) 

    /** DEBUG PURPOSES ONLY! */
    public void dump() {
        dumpPresets(factoryPresets, factoryPresetFileNumbers);
    }

    /** DEBUG PURPOSES ONLY! */
    public void dumpPresets(HashMap presets, HashMap fileNumbers) {
        // A description with no file number prints filename null.
        Iterator iter = presets.keySet().iterator();
        System.err.println("DUMPING PRESETS:");
        while(iter.hasNext()) {
            String description = (String)iter.next();
            EncoderSettings settings = (EncoderSettings)presets.get(description);
            String filename = getFileName((Integer)fileNumbers.get(description));
            System.err.println(
                "description: "+description+"\n"+"filename:    "+filename+"\n"
            );
            if (settings == null) {
                System.err.println("ERROR, no settings");
            } else {
                System.err.println(
                    "settings description: "+settings.description+"\n"+
                    "frame rate:           "+settings.frameRate+"\n"+
                    "--------\n"
                );
            } // if (settings == null) else
        } // while(iter.hasNext())
        System.err.println("\n----------------\n");
        // These numbers are only computed here and are not reserved.
        System.err.println("Next free user preset file: "+
            getFileName(findFreeFileNumber(userPresetFileNumbers)));
        System.err.println("Next free factory preset file: "+
            getFileName(findFreeFileNumber(factoryPresetFileNumbers)));
    } // dumpPresets(HashMap presets, HashMap fileNumbers)

    /**
        Fills the maps of preset settings from the files found at the given
        subDirectoryName directory.
        
        If the preset directory does not exist, one is created.

        @param subDirectoryName - Name of system directory containing the preset
                                  setting files to load into the given maps.
                                  (presented as a subdirectory of the current
                                  working directory)
        @param presets - Map of preset descriptions mapped to EncoderSettings objects.
        @param fileNumbers - Map from presets descriptions to file numbers.
    */
    private void loadPresets(
        String subDirectoryName,
        HashMap presets,
        HashMap fileNumbers
    ) {
        // Resolved against the current working directory.
        File dir = new File(subDirectoryName);
        
        // if directory exists, but is not a directory...
        if (dir.exists() && !dir.isDirectory()) {
            // try to remove it so it can be replaced by an actual directory
            boolean stillExists = true;
            // A plain file with the directory's name is removed so a directory can be made. If
            // delete fails or throws SecurityException, stillExists stays true and loading is
            // abandoned.
            try {stillExists=!dir.delete();} catch(SecurityException se) {/*IGNORED*/}
            // if file refuses to be deleted...
            if (stillExists) {
                log.error(
                    "A file with the name of the preset directory '"+
                    dir.getAbsolutePath()+"' exists and cannot be deleted."
                );
                return;
            } else {
                log.info(
                    "NOTE: A file with the name of the preset directory '"+
                    dir.getAbsolutePath()+"' existed and was deleted."
                );
            } // if (stillExists) else
        } // if (directory exists, but is a file)

        // if directory does not exist, try to create it
        if (!dir.exists()) {
            boolean dirCreated = false;
            try {dirCreated = dir.mkdir();} catch(SecurityException se) {/*IGNORED*/}
            if (!dirCreated) {
                log.error(
                    "Could not create preset directory '"+
                    dir.getAbsolutePath()+"'"
                );
            } // if (!dirCreated)
            // Returns even after a successful mkdir, since a new directory has nothing to load.
            return;
        }

        // get list of preset files
        File[] files = null;
        // listFiles returns null on an I/O error; a SecurityException leaves files null and takes
        // the same path.
        try {files=dir.listFiles(presetFileFilter);} catch(SecurityException se) {/*IGNORED*/}
        if (files==null) {
            log.error(
                "Could not get list of preset files from directory '"+
                dir.getAbsolutePath()+"'"
            );
            return;
        }
        // load preset files
        for(int i=0; i < files.length; i++) {
            EncoderSettings settings = new EncoderSettings();
            Integer fileNumber = getFileNumber(files[i]);
            if (fileNumber==null) {
                log.error(
                    "INTERNAL ERROR, could not get number from settings file name '"+
                    subDirectoryName+File.separator+files[i].getName()
                );
            } else {
                // Files that fromFile rejects are skipped. For a repeated description the file
                // listed first is kept. listFiles gives no guaranteed order, so which of two such
                // files wins can vary between runs.
                if (settings.fromFile(files[i].getPath())) {
                    if (presets.containsKey(settings.description)) {
                        if (!fileNumbers.containsKey(settings.description)) {
                            log.error(
                                "INTERNAL ERROR, duplicate preset description found in"+
                                " preset map but not found in filename map,\n"+
                                "Description: "+settings.description+"\n"+
                                "In file:     "+files[i].getPath()
                            );
                        } else {
                            log.error(
                                "Duplicate preset description found,\n"+
                                "Description: "+settings.description+"\n"+
                                "File 1:      "+subDirectoryName+File.separator+getFileName((Integer)fileNumbers.get(settings.description))+"\n"+
                                "File 2:      "+subDirectoryName+File.separator+files[i].getName()
                            );
                        } // if (!fileNumbers.containsKey(settings.description)) else
                    } else {
                        presets.put(settings.description, settings);
                        fileNumbers.put(settings.description, fileNumber);
                    } // if (presets.containsKey(settings.description))
                } // if (settings.fromFile(files[i]))
            } // if (fileNumber==null) else
        } // for(int i=0 ...)
    } // loadPresets()

    /** Returns an array of all factory (system) presets description, sorted
        alphabetically. */
    public String[] getFactoryPresetDescriptionsArray() {
        // With no factory presets, callers get a one-element array holding null rather than an
        // empty array.
        if (factoryPresets.size()==0) return new String[1];
        // Sorted in String natural order, which is case-sensitive: "Zed" comes before "abc".
        TreeSet orderedKeys = new TreeSet(factoryPresets.keySet());
        Iterator iter = orderedKeys.iterator();
        String[] theDescriptions = new String[factoryPresets.size()];
        int i=0;
        while(iter.hasNext()) theDescriptions[i++] = (String)iter.next();
        return theDescriptions;
    } // getFactoryPresetDescriptionsArray()

    /*
        Returns a '/'-separated list of all factory (system) preset descriptions,
        URL-encoded and sorted alphabetically.
     */
    public String getFactoryPresetDescriptions() {
        return getPresetDescriptions(factoryPresets);
    }

    /*
      Returns a '/'-separated list of all user preset descriptions,
      URL-encoded and sorted alphabetically.
     */
    public String getUserPresetDescriptions() {
        return getPresetDescriptions(userPresets);
    }

    /*
      Returns a '/'-separated list of the descriptions of the given presets,
      URL-encoded and sorted alphabetically.
     */
    private String getPresetDescriptions(HashMap presets) {
        if (presets.size()==0) return "";
        TreeSet orderedKeys = new TreeSet(presets.keySet());
        Iterator iter = orderedKeys.iterator();
        StringBuffer theDescriptions = new StringBuffer();
        while(iter.hasNext()) theDescriptions.append(URLEncoder.encode((String)iter.next())).append('/');
        // Removes the '/' appended after the last description.
        if (theDescriptions.length() > 0) theDescriptions.deleteCharAt(theDescriptions.length()-1);
        return theDescriptions.toString();
    }

    /** Returns the EncoderSettings corresponding to the given
        factory preset description or null if the given 
        description is null or not found in the saved presets. 

        @param description The exact factory preset
        description to use to find the desired factory preset.
        @return null if not found, a cloned EncoderSettings object
        of the desired factory preset otherwise. */
    public EncoderSettings getFactoryPreset(String description) {
        EncoderSettings settings = (EncoderSettings)factoryPresets.get(description);
        if (settings == null) return null;
        // Callers receive a clone, so the object held in the map is not handed out.
        return (EncoderSettings)settings.clone();
    } // getFactoryPreset(String description)

    /** Returns the EncoderSettings corresponding to the given
        user preset description or null if the given description is
        null or not found in the saved user presets. 

        @param description The exact user preset
        description to use to find the desired user preset.
        @return null if not found, a cloned EncoderSettings object
        of the desired user preset otherwise. */
    public EncoderSettings getUserPreset(String description) {
        EncoderSettings settings = (EncoderSettings)userPresets.get(description);
        if (settings == null) return null;
        return (EncoderSettings)settings.clone();
    } // getUserPreset(String description)

    /** Saves the given settings over the existing user preset with the
        given description (under the same file number). Returns false if
        no user preset has that description. */
    public boolean saveUserPreset(EncoderSettings settings, String description) {
        if (!userPresets.containsKey(description)) {
            log.error(
                "saveUserPreset - Trying to save user preset that does not exist"+
                " (description: '"+description+"')."
            );
            return false;
        } // if (!userPresets.containsKey(description))
        Integer fileNumber = (Integer)userPresetFileNumbers.get(description);
        if (fileNumber==null) {
            log.error(
                "saveUserPreset - INTERNAL ERROR, could not get file number (name)"+
                " of existing user preset, description: '"+description+"'."
            );
            return false;
        } // if (fileNumber==null)
        String filePath = USER_SUB_DIRECTORY_NAME+File.separator+getFileName(fileNumber);
        // The caller's object is neither stored nor modified; the clone receives the description.
        // The file number is unchanged, so the existing file is overwritten.
        settings = (EncoderSettings)settings.clone();
        settings.description = description;
        settings.toFile(filePath);
        userPresets.put(description, settings);
        return true;
    } // saveUserPreset(EncoderSettings settings, String description)

    /**
      Finds the lowest positive number, starting at 1, that is not used
      in the given map of file numbers.
     */
    private Integer findFreeFileNumber(HashMap fileNumbers) {
        // get the existing file numbers in an ordered list
        Collection fileNumberValues = fileNumbers.values();
        TreeSet orderedNumbers = new TreeSet(fileNumberValues);

        // search for unused lowest ordered number
        Iterator iter = orderedNumbers.iterator();
        // Walks the sorted distinct numbers until one is missing. {1,2,4} gives 3, {2,3} gives 1,
        // {1,2,3} gives 4 and an empty map gives 1.
        int candidate = 1;
        while(iter.hasNext()) {
            int current = ((Integer)iter.next()).intValue();
            if (candidate != current) break;
            candidate++;
        } // while(iter.hasNext())
        return new Integer(candidate);
    } // findFreeFileNumber(HashMap fileNumbers)

    /** Saves the given settings as a user preset that will
        be saved under the given description. */
    public boolean addUserPreset(EncoderSettings settings, String description) {
        if (userPresets.containsKey(description)) {
            log.error(
                "addUserPreset - Trying to add a user preset that already exists"+
                ", description: '"+description+
                "', in file: "+userPresetFileNumbers.get(description)+"."
            );
            return false;
        } // if (userPresets.containsKey(description))
        // Only user numbers matter, since factory files live in another directory.
        Integer freeFileNumber = findFreeFileNumber(userPresetFileNumbers);
        String filePath = USER_SUB_DIRECTORY_NAME+File.separator+getFileName(freeFileNumber);
        settings = (EncoderSettings)settings.clone();
        settings.description = description;
        settings.toFile(filePath);
        userPresets.put(description, settings);
        // Both maps take the description together, keeping their key sets equal.
        userPresetFileNumbers.put(description, freeFileNumber);
        return true;
    } // addUserPreset(EncoderSettings settings, String description)

    /** Removes the user preset with the given description. */
    public boolean removeUserPreset(String description) {
        if (!userPresets.containsKey(description)) {
            log.error(
                "removeUserPreset - Trying to remove non-existing user preset"+
                ", description: '"+description+"'."
            );
            return false;
        } // if (!userPresets.containsKey(description))
        Integer fileNumber = (Integer)userPresetFileNumbers.get(description);
        if (fileNumber==null) {
            log.error(
                "INTERNAL ERROR, could not get file number (name) of user"+
                " preset to remove, description: '"+description+"'."
            );
            return false;
        } // if (fileNumber==null)
        String filePath = USER_SUB_DIRECTORY_NAME+File.separator+getFileName(fileNumber);
        File file = new File(filePath);
        // When the file is missing, the maps are left unchanged and the preset stays listed.
        if (!file.exists()) {
            log.error(
                "removeUserPreset - Trying to remove user preset with description: '"+
                description+"', could not find file \""+filePath+"\"."
            );
            return false;
        } // if (!file.exists())
        boolean fileDeleted = false;
        try {
            fileDeleted = file.delete();
        } catch(SecurityException se) {
            log.error("removeUserPreset - Trying to delete file \""+file.getName()+'"',se);
        } // try
        if (!fileDeleted) {
            log.error(
                "removeUserPreset - Trying to remove user preset with description: '"+
                description+"', could not remove file \""+filePath+"\"."
            );
            return false;
        } // if (!fileDeleted)
        // The maps change only after the file is gone, so a failed delete leaves memory matching
        // disk.
        userPresets.remove(description);
        userPresetFileNumbers.remove(description);
        return true;
    } // removeUserPreset(String description)

    /** Returns the file number (int) from the given preset file name.
        Returns null if the given file name does not correspond to
        the preset file name format. */
    private Integer getFileNumber(File file) {
        // if file name does not have the correct extension, return null
        String filename = file.getName();
        // Has no length check, unlike the filter, so it only sees names the filter has already
        // passed when used from loadPresets. "0012.cfg" gives 12.
        if (!filename.endsWith(getFileExtention())) return null;

        // strip the extension from the file name
        String filenamePrefix = filename.substring(0, filename.length()-getFileExtention().length());
        // try converting prefix to integer
        try {
            int number = Integer.parseInt(filenamePrefix);
            return new Integer(number);
        } catch(NumberFormatException nfe) {
            return null;
        } // try
    } // getFileNumber(File file)

    /** Returns a valid preset file name prefix (no extension)
        according to the given number. */
    private String getFileNamePrefix(Integer number) {
        if (number == null) return null;
        // 3 gives "0003".
        return fileNumberNameFormat.format(number.intValue());
    }

    /** Returns a valid preset file name (with extension)
        according to the given number. */
    private String getFileName(Integer number) {
        String prefix = getFileNamePrefix(number);
        if (prefix == null) return null;
        return prefix+getFileExtention();
    }

    /** Creates the preset index files, in the factory subdirectory
        as well as in the user subdirectory. */
    public void writeIndexFiles() {
        writeIndexFile(FACTORY_SUB_DIRECTORY_NAME, factoryPresetFileNumbers);
        writeIndexFile(USER_SUB_DIRECTORY_NAME, userPresetFileNumbers);
    }
    
    /** Creates an index file in the given subdirectory.
        Every preset file names are matched to their preset description
        and saved in the index file, in order of file numbers. */
    private void writeIndexFile(String subDirectoryName, HashMap fileNumbers) {
        if (fileNumbers==null) return;
        // get HashMap of file numbers->descriptions from given map descriptions->file numbers
        HashMap inverseMap = new HashMap();
        // Builds a number-to-description map so the output can be ordered by file number. Null
        // numbers are logged and skipped.
        Iterator iter = fileNumbers.keySet().iterator();
        while(iter.hasNext()) {
            Object key = iter.next();
            Object value = fileNumbers.get(key);
            if (value==null) {
                log.error("INTERNAL ERROR, got a null value while reversing file number hash map.");
            } else {
                if (inverseMap.containsKey(value) && (value==null)) {
                    log.error("INTERNAL ERROR, duplicate value found while reversing file number hash map.");
                } else {
                    inverseMap.put(value, key);
                } // if (inverseHashMap.contains(value))
            } // if (value == null)
        } // while(iter.hasNext())

        // ordered list of numbers corresponding to given settings descriptions:
        Collection numbers = inverseMap.keySet();
        TreeSet orderedNumbers = new TreeSet(numbers);
        
        // write ordered file names and descriptions
        iter = orderedNumbers.iterator();
        String indexFilename = subDirectoryName + File.separator + INDEX_FILE_NAME;
        try {
            // Overwrites any existing index.txt. Each line reads "0003 : description", in
            // ascending number order.
            FileOutputStream fout = new FileOutputStream(indexFilename);
            PrintStream out = new PrintStream(fout);
            while (iter.hasNext()) {
                Integer fileNumber = (Integer)iter.next();
                String fileNamePrefix = getFileNamePrefix(fileNumber);
                String description = (String)inverseMap.get(fileNumber);
                out.println(fileNamePrefix+" : "+description);
            } // while(iter.hasNext())
        } catch(FileNotFoundException fnfe) {
            System.out.println("Could not create file \""+indexFilename+"\" for writing preset index.");
        } // try
    } // writeIndexFile(String subDirectoryName, HashMap fileNumbers)

    /**
     * Manual run. Changes happen only if the looked-up user preset exists; otherwise it prints a
     * message and goes straight to the dump and listings.
     */
    public static void main(String[] args) {
  
    	PresetManager manager = new PresetManager();
    	manager.init("cfg");

        EncoderSettings settings = manager.getUserPreset("Yves Prevert");
        if (settings != null) {
            settings.frameRate = 2.0f;
            manager.saveUserPreset(settings, "Elvis Presley");
            settings.frameRate = 3.0f;
            manager.saveUserPreset(settings, "Janis Jopplin");
            settings.frameRate = 4.0f;
            manager.addUserPreset(settings, "John Lennon");
            settings.frameRate = 5.0f;
            manager.addUserPreset(settings, "Frank Sinatra");
            settings.frameRate = 6.0f;
            manager.addUserPreset(settings, "Edith Piaf");
            try {Thread.sleep(1500);} catch(Exception e) {}
            manager.removeUserPreset("Frank Sinatra");
            manager.removeUserPreset("Edith Piaf");
            manager.removeUserPreset("Jean-Yves Montand");
            manager.writeIndexFiles();
        }
        else {
            System.err.println("Pas trouve user preset 'Yves Prevert'.");
        }
        
        manager.dump();  	

        System.err.println("getFactoryPresetDescriptions(): "+manager.getFactoryPresetDescriptions());
        System.err.println("getUserPresetDescriptions(): "+manager.getUserPresetDescriptions());
    }

} // class PresetManager
