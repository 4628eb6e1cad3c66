package com.briberia.icontrol.web.site;

import com.briberia.common.util.FileUtilities;
import com.briberia.common.util.ZipUtilities;
import com.briberia.icontrol.web.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.Deflater;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class WidgetFileManager implements SiteVariables {

	private static final Logger log = Logger.getLogger(WidgetFileManager.class);
	
	// The location of the directory whhere all the expanded files will be kept
	private static File tempDir = null;

	// The location where deflated files will be dropped
	private static File dropDir = null;
	
	// The location when the temporary files for editing widgets will be kept
	private static File editDir = null;

	// The single intance of this class that is trully a unique item
	private static WidgetFileManager wm = null;
	
	// CACHING -----------------------------------------------------------------
	
	// Cache size in megabytes, default is 100M
	public static final int DEFAULT_MAX_WIDGET_CACHE_SIZE = 100;
	
	/**
	 * Interval in seconds. With 0, startWidgetCleaner never starts the cleaner thread.
	 */
	public static final int DEFAULT_WIDGET_CLEANER_INTERVAL = 0;
	
	// The size of the widget cache in bytes (not megabytes)
	public static  long maxWidgetCacheSize;
	
	// The interval in milliseconds at which the widget cleaner runs; expanded
	// widgets not accessed within this interval are removed
	public static long widgetCleanerInterval;
	
	// The total size in bytes of the expanded widgets currently cached
	private long currentWidgetSize = 0;
	
	private SortedSet orderedResources = new TreeSet();
	
	private Map updateResources = new Hashtable();
	
	// The temporary location where all the resources that a are repeatedly
	// modified by authoring tool are kept
	private Hashtable editPaths = new Hashtable();
	
	private Hashtable dropPaths = new Hashtable();

	// The widget cleaner freeing expanded widgets
	private Thread widgetCleaner = new Thread("Widget cleaner")	{
		
		public void run() {
			
			while(true) {
			
				// Holds the same lock as expandWidget, so a sweep never overlaps an expansion or
				// eviction.
				synchronized(updateResources) {
					
					long curr = System.currentTimeMillis();
					
					Iterator it = orderedResources.iterator();
					while(it.hasNext()) {
						
						WidgetResources wr = (WidgetResources) it.next();
						long delta = curr - wr.accessedTime;
						
						// The set is ordered by access time, so the first entry accessed within
						// the interval ends the sweep.
						if(delta < widgetCleanerInterval) {
							
							// we are done deleting, the set is sorted by access time
							break;
						}
						else {
							
							// delete this one, it has not been accessed
							// within the cleaner interval
							it.remove();
							updateResources.remove(wr.location);
							currentWidgetSize -= wr.dirSize;
							try {
								
								FileUtilities.deleteDir(wr.location);
							}
							catch(Exception e) {
								log.error("Widget cleaner thread - failed to delete folder", e);
							};
						}
					}
					
				};
				
				try {
					
					Thread.sleep(widgetCleanerInterval);
				}
				catch(Exception e) {}
				
			}
		}
	};
	
	// Run static blocks when the class is first loaded
	static {
		

		Integer val = Integer.getInteger(
				"com.briberia.icontrol.web.MAX_WIDGET_CACHE_SIZE", 
				DEFAULT_MAX_WIDGET_CACHE_SIZE);
		
		// 1024L makes the product a long. The default of 100 gives 104,857,600 bytes.
		maxWidgetCacheSize = val.intValue() * 1024L * 1024;
		
		val = Integer.getInteger(
				"com.briberia.icontrol.web.WIDGET_CLEANER_INTERVAL", 
				DEFAULT_WIDGET_CLEANER_INTERVAL);
		
		// The interval is given in seconds and kept in milliseconds
		widgetCleanerInterval = val.intValue() * 1000;
		
		// Start up the cleaner only if necessary;
		WidgetFileManager.getInstance().startWidgetCleaner();
	}

	private WidgetFileManager() {}
	
	/**
	 * Synchronized so concurrent first calls create a single instance. The static block already
	 * calls this at class load.
	 */
	public static synchronized WidgetFileManager getInstance() {
		
		if(wm == null)
			wm = new WidgetFileManager();
		
		return wm;
	}
	
	public File getTempDir() {return tempDir;}
	
	public void setTempDir(File aDir) {
		
		tempDir = aDir;	
		// Only the paths are derived here; the directories are not created.
		dropDir = new File(tempDir + File.separator + "drop");
		editDir = new File(tempDir + File.separator + "edit");
	}
	
	public File getDropDir() {return dropDir;}
	
	public File getEditDir() {return editDir;}
	
	/**
	 * Forgets all the cached widget bookkeeping without deleting any files.
	 */
	public void cleanResources() {
		
		currentWidgetSize = 0;
		orderedResources.clear();
		updateResources.clear();
	}
	
	public void cleanAllPaths() {
		
		cleanEditPaths();
		cleanDropPaths();
	}

	/**
	 * It removes the temporary files used by the 
	 * "edit" functionality of the authoring tool.
	 */
	public void cleanEditPaths() {
		
		Enumeration anEnum = editPaths.elements();
		
		while (anEnum.hasMoreElements()) {
			
			File aPath = (File)anEnum.nextElement();
			try {FileUtilities.deleteDir(aPath);}
			catch (Exception e) {};
		}
		
		editPaths.clear();
	}

	/**
	 * This method removes the working directories of the widgets deflated 
	 * for dropping.
	 */
	public void cleanDropPaths() {
		
		Enumeration anEnum = dropPaths.elements();
		
		while (anEnum.hasMoreElements()) {
			
			File aPath = (File)anEnum.nextElement();
			try {FileUtilities.deleteDir(aPath);}
			catch (Exception e) {};
		}
		
		dropPaths.clear();
	}
	
	/**
	 * Remove the unpacked wiget from the edit directory for this particular Widget
	 * @param widgetFile
	 */
	public void removeEditPath(File widgetFile) {
		
		// Keyed by the widget File as passed to getEditWidgetPath.
		File aPath = (File) editPaths.remove(widgetFile);
		
		if(aPath != null) {
			try {FileUtilities.deleteDir(aPath);}
			catch (Exception e) {};
		}		
	}
	
	/**
	 * Remove the unpacked wiget from the drop directory for this particular Widget
	 * @param widgetFile
	 */
	public void removeDropPath(File widgetFile) {
		
		File aPath = (File) dropPaths.remove(widgetFile);
		
		if(aPath != null) {
			try {FileUtilities.deleteDir(aPath);}
			catch (Exception e) {};
		}		
	}

	/**
	 * This method returns the working directory used to edit the widget file,
	 * creating it when needed.
	 */
	public File getEditWidgetPath(File widgetFile, Site currSite) {
		
		// A widget file cannot be null. In case the string sent was null an exception
		// will be raised (NuPointerException)

		File aFile = (File) editPaths.get(widgetFile);
		if(aFile == null) {
			
			// A missing file gets a new empty widget structure, an existing one is deflated
			File workPath = null;
			if(!widgetFile.exists()){
				
				// A widget file that does not exist yet gets an empty widget skeleton. If that
				// fails, widgetFile is cleared so nothing is cached and null is returned.
				try {workPath = editTempWidgetStructure(widgetFile.getParentFile().getName() + "/" + extractWidgetName(widgetFile.getName()), currSite);}
				catch(Exception e){widgetFile = null;};
			}else 
				workPath = createDeflatedWidget(widgetFile, "edit/" + currSite.getName() + "/" + widgetFile.getParentFile().getName());
	
			// Only remember the path when the structure could be created
			if(widgetFile != null) {
				editPaths.put(widgetFile, workPath);
				aFile = workPath;
			}
		}
		
		return aFile;
	}
	
	/**
	 * This method returns the working directory where the widget file is
	 * deflated for dropping, creating it when needed.
	 */
	public File getDropWidgetPath(File widgetFile, Site currSite) {

		// A widget file canot be null. In case the string send was null exception
		// will be raise (NullPointerException)
		File aFile = (File) dropPaths.get(widgetFile);
		if(aFile == null) {
			
			File rootFile = null;
			String output = "";
			File workPath = null;
			if(!widgetFile.exists()){
				
				try {workPath = dropTempWidgetStructure(widgetFile.getParentFile().getName() + "/" + extractWidgetName(widgetFile.getName()), currSite);}
				catch(Exception e){widgetFile = null;};
			}else {
				
				// The widget already lies in a drop tree (matched with Windows separators). Its
				// parent path relative to tempDir is reused, so it deflates next to itself.
				if(widgetFile.getPath().indexOf("\\drop\\") > -1) {

					String path = widgetFile.getParentFile().getPath();
					int index = path.indexOf(tempDir.getPath());
					output = path.substring(index + tempDir.getPath().length());
				}else {
					
					// For widget "Clock.mwf" in folder "Lib" of site "S", this gives
					// "drop/S/Widgets/Lib" and the root file "drop/S/Widgets/Lib/Clock/Clock.mpf".
					output = "drop/" + currSite.getName() + "/Widgets/" + widgetFile.getParentFile().getName();
					String fileName = extractWidgetName(widgetFile.getName());
					rootFile = new File(tempDir, output + "/" + fileName + "/" + fileName + ".mpf");
				}
					
				workPath = createDeflatedWidget(widgetFile, output);
			}
			
			if(widgetFile != null) {
				
				// The .mpf root is registered as a second key, so a lookup by either file finds
				// the same working directory.
				if(rootFile != null)
					dropPaths.put(rootFile, workPath);
				
				dropPaths.put(widgetFile, workPath);
				aFile = workPath;
			}
		}
		
		return aFile;
	}
	
	public void ensureWidgetExpanded(URL sourceZip, File outputLocation) {
		
		try {
			
			File copyZip = new File(outputLocation,
					StringUtils.substringAfterLast(sourceZip.toString(), "/"));
			
			// The copied zip in the output location marks an expanded widget. Its date is not
			// checked here.
			if (!copyZip.exists()) 
				expandWidget(sourceZip, outputLocation);
		}
		catch(Exception e) {
			
			log.error("ensureWidgetExpanded - failed check", e);
		}
	}
	
	/**
	 * This method takes a zipped Widget archive and expands it into the output
	 * location, reusing the cached copy when the archive has not changed.
	 * 
	 * @param sourceZip This is the widget zip location
	 * @param outputLocation This is the directory where the zip will be extracted to.
	 * @return the URL of the .mpf file in the output location, or null if there is none
	 */
	public URL expandWidget(URL sourceZip, File outputLocation) throws Exception {
		
		if (!outputLocation.exists()) 
			outputLocation.mkdirs();
		
		File copyZip = new File(outputLocation,
				StringUtils.substringAfterLast(sourceZip.toString(), "/"));
		
		long srcLastModified = sourceZip.openConnection().getLastModified();
		
		synchronized(updateResources) {
			
			WidgetResources wr = (WidgetResources) updateResources.get(outputLocation);
			// Re-expands when the copied zip is gone, the location is not cached, or the source
			// date changed. A source modification time of 0 means the date is unknown, so such a
			// widget is expanded again on every call.
			if (!copyZip.exists() || 
					wr == null ||
					srcLastModified != wr.modFileTime || 
					srcLastModified == 0) {
				
				// We need to recreate the cached location when the
				// date of the modified files do not match
				if (outputLocation.exists()) { 
					
					try {FileUtilities.deleteDir(outputLocation);}
					catch (Exception e) {
						
						log.error("expandWidget - could not clean out directory", e);
					}
					
					outputLocation.mkdirs();
				}
	
				// The zip is copied first and then unzipped from the copy. The copy's presence is
				// later what ensureWidgetExpanded checks.
				InputStream is = sourceZip.openStream();
				Utils.flush(is, copyZip);
				is.close();
				ZipUtilities.unzip(copyZip, outputLocation.getPath());
				
				// The old entry must leave the TreeSet before its fields change, because its
				// position in the set depends on accessedTime and dirSize. Changing them while it
				// is still inside would leave it where remove() cannot find it.
				if(wr != null){
					
					currentWidgetSize -= wr.dirSize;
					updateResources.remove(wr.location);
					orderedResources.remove(wr);
				}
				else
					wr = new WidgetResources();
					
				wr.modFileTime = srcLastModified;
				wr.accessedTime = System.currentTimeMillis();
				wr.dirSize = Utils.getDirSize(outputLocation);
				wr.location = outputLocation;

				orderedResources.add(wr);
				updateResources.put(wr.location, wr);
				
				// This widget alone is larger than the whole cache; it stays
				// registered but the exception is thrown
				if(wr.dirSize > maxWidgetCacheSize)
					throw new RuntimeException("The widget being added is larger than the maximum size of the disk cache allocated, increase cash size to "
								+ wr.dirSize + " bytes to allow the widget to be used.");
				else{
						
					// Make room for this new widget by deleting enough widget from 
					// the set. Note that the cleaner thread may have something it 
					// wants to delete too, so it's done synchronized on the same object;
					currentWidgetSize += wr.dirSize;
					
					// Eviction walks the set from the least recently accessed entry and skips the
					// widget just added. Each evicted widget is deleted from disk and its size
					// subtracted until the total fits within maxWidgetCacheSize.
					if(currentWidgetSize > maxWidgetCacheSize){
						
						// Remove the elements with the smallest access time from 
						// the sorted set
						Iterator it = orderedResources.iterator();
						while (it.hasNext() && currentWidgetSize > maxWidgetCacheSize) {
								
							wr = (WidgetResources) it.next();
							
							// Don't delete the current widget
							if(!wr.location.equals(outputLocation)){
									
								it.remove();
								updateResources.remove(wr.location);
								currentWidgetSize -= wr.dirSize;
								FileUtilities.deleteDir(wr.location);
							}
						}
					}
					
					if(currentWidgetSize > maxWidgetCacheSize)
						throw new RuntimeException("The widget cache has expanded beyond the allocated " +
								"cache size and we were unable to reduce it to a size below the desired allocation.");
				}
			}

			// Record the time of this access; the entry leaves the sorted set while its key changes
			wr = (WidgetResources) updateResources.get(outputLocation);
			orderedResources.remove(wr);
			wr.accessedTime = System.currentTimeMillis();
			orderedResources.add(wr);

		}
		
		
		// Only the top level is searched, and the first .mpf found is returned.
		File[] files = outputLocation.listFiles();
		for (int i = 0; i < files.length; i++) {
			
			if (files[i].getName().endsWith(".mpf")) 
				return files[i].toURL();
		}
		
		return null;
	}
	
	public void startWidgetCleaner() {
		
		if((!widgetCleaner.isAlive()) && widgetCleanerInterval > 0)
			widgetCleaner.start();
	}
	
	/**
	 * This method deflates all the widet inside of this website. It returns a list of the
	 * widget files.
	 * @param workingPath
	 * @param allWidgets The vector of widgets to be returned to the called. I should be
	 * empty when the function is called.
	 */
	public Vector deflateAll(File workingPath, Vector allWidgets) {
		
		// Create the list of all widgets
		Vector widgets = getWidgetFiles(new File(workingPath, "/Widgets"), new Vector());
		for (int i = 0; i < widgets.size(); i++) {
			
			File currWid = (File) widgets.elementAt(i);
			// Matches ".mwf" anywhere in the name, not only as the extension.
			if(currWid.getName().indexOf(".mwf") > -1 ) {

				// Path of the widget's folder relative to tempDir, without the file name. For
				// "<temp>/drop/S/Widgets/Clock.mwf" this is "/drop/S/Widgets/".
				String workingDir = currWid.getPath().substring(tempDir.toString().length());
				workingDir = workingDir.substring(0, workingDir.length() - currWid.getName().length());
				File workPath = createDeflatedWidget(currWid, workingDir);
				dropPaths.put(currWid, workPath);
				allWidgets.add(currWid);
				// Recurses into the deflated widget so widgets nested inside it are deflated too.
				// All of them accumulate in allWidgets.
				deflateAll(workPath, allWidgets);
			}
		}
		
		return allWidgets;
	}
	
	/**
	 * This method recursively collects all the Widget File Format files found
	 * under the given directory.
	 * 
	 * @param workingPath
	 * @param files
	 */
	private Vector getWidgetFiles(File workingPath, Vector files) {
		
		File[] widgets = workingPath.listFiles();
		
		// listFiles returns null for a non-directory or on an I/O error; the list is returned
		// unchanged.
		if(widgets == null)
			return files;
		
		for (int i = 0; i < widgets.length; i++) {
			
			if(widgets[i].isDirectory())
				getWidgetFiles(widgets[i], files);
			else if(widgets[i].getName().indexOf(".mwf") > -1 )	
				files.add(widgets[i]);
		}
		
		return files;
	}
	
	/**
	 * This method removes the path, this will allow you to use only the widget 
	 * name as a possible directory name.
	 * @param aName
	 */
	public String extractWidgetName(String aName) {
		
		
		// First we need to strip the path in front of the widget name
		int index = aName.lastIndexOf('/');
		// Takes the part after the last '/' or, failing that, the last '\'. "a/b/Clock.mwf" gives
		// "Clock".
		if(index < 0){
			
			index = aName.lastIndexOf('\\');
			if(index < 0)
				index = 0;
			else
				index += 1;
		}
		else
			index += 1;
		
		aName = aName.substring(index);
		
		index = aName.indexOf(".mwf");
		// index > 0, so a name that starts with ".mwf" is kept whole.
		if(index > 0) {
			aName = aName.substring(0, index);
			return aName;	
		}
			
		index = aName.indexOf(".mpf");
		if(index > 0) {
			
			aName = aName.substring(0, index);
			return aName;
		}
		
		index = aName.indexOf(".mpf");
		if(index > 0) {
			
			aName = aName.substring(0, index);
			return aName;
		}
		
		return aName;
	}
	
	public String extractFileName(String aFullFileName) {
		
		// First we need to strip the path in front of the file name
		int index = aFullFileName.lastIndexOf('/');
		if(index < 0){
			
			index = aFullFileName.lastIndexOf('\\');
			if(index < 0)
				index = 0;
			else
				index += 1;
		}
		else
			index += 1;
		
		aFullFileName = aFullFileName.substring(index);
		
		return aFullFileName;
	}
	
	/**
	 * THis method removes the extension of the widget fiel in order to extract
	 * the name of potential diectory inside the site.
	 * @param aName
	 */
	public String removeExtension(String aName) {
		
		// Only the last extension is removed: "a.b.mwf" gives "a.b". A name without a dot is
		// returned unchanged.
		int index = aName.lastIndexOf('.');
		if(index >= 0)
			aName = aName.substring(0, index);
						
		return aName;
	}
	
	private File editTempWidgetStructure(String fileName, Site currSite) throws Exception {
		
		return createTempWidgetStructure(fileName, "edit/" + currSite.getName());
	}
	
	private File dropTempWidgetStructure(String fileName, Site currSite) throws Exception {
		
		return createTempWidgetStructure(fileName, "drop/" + currSite.getName());
	}
	
	/**
	 * This method creates a directory set that is required in order to create a widget.
	 * The directory is in the authoring tool temp directory space.
	 * 
	 * @param fileName The widget path relative to the working directory
	 * @param workingDir The working directory relative to the temp directory
	 * @throws Exception
	 */
	private File createTempWidgetStructure(String fileName, String workingDir) throws Exception{
		
		// Creates the skeleton of folders a new widget needs. mkdirs leaves existing folders as
		// they are.
		File outputDir = new File(tempDir + File.separator + workingDir + File.separator + fileName + File.separator);
		outputDir.mkdirs();
	
		new File(outputDir, "Scripts/").mkdirs();
		new File(outputDir, "Widgets/").mkdirs();
		new File(outputDir, "Web_pages/").mkdirs();
		new File(outputDir, "Images/Backgrounds/").mkdirs();
		new File(outputDir, "Images/CrossPointSet/").mkdirs();
		new File(outputDir, "Images/Links/").mkdirs();
		
		return outputDir;
	}
	
	private File createDeflatedWidget(File aFile, String workingDir) {
		
		// The file name must contain ".mwf". Otherwise indexOf gives -1 and substring throws
		// before the try block. "Clock.mwf" gives the directory "Clock".
		String jarName = aFile.getName().substring(0, aFile.getName().indexOf(".mwf"));
		
		File outputDir = new File(tempDir + File.separator + workingDir + File.separator + jarName + File.separator);
		
		try {
			
			JarFile zip = new JarFile(aFile);
			int size = zip.size();
			
			if(size > 0) {

				File file = null;
				String outputPath = outputDir.getCanonicalPath();
				Enumeration entries = zip.entries();
				while (entries.hasMoreElements()) {
					
					JarEntry entry = (JarEntry) entries.nextElement();
					file = new File(outputDir, entry.getName());
					
					// Entries that would resolve outside the widget directory are logged and
					// skipped, not written.
					if(!isWithinDir(outputPath, file)) {
						
						log.error("createDefaltedWidget - Entry outside of the widget directory " + entry.getName());
						continue;
					}
					
					file.getParentFile().mkdirs();
					
					if(!entry.isDirectory()) {
						
						InputStream in = null;
						OutputStream out = null;
						
						try {
						
							int n;
							byte[] aBuffer = new byte[1024];
							
							in = zip.getInputStream(entry);
							out = new FileOutputStream(file);
		
							while ((n = in.read(aBuffer)) > 0) {
								
								out.write(aBuffer, 0, n);
							}
								
							out.flush();
							out.close();						
							in.close();
						}
						catch(IOException ioex) {
							
							log.error("createDefaltedWidget - Could not write file widget", ioex);
						}
					}else {
						
						file.mkdir();
					}
				}
			}

			zip.close();
		}
		catch (Exception e) {
			
			log.error("createDefaltedWidget - Could not unjar widget " + aFile.getPath(), e);
		}
		
		// Returned even when unjarring failed, so the directory may be empty or missing.
		return outputDir;
	}
	
	/**
	 * Both paths are canonical, so ".." segments and links are resolved before comparing. The
	 * added separator keeps "/t/Clock" from accepting "/t/ClockX/a".
	 */
	private static boolean isWithinDir(String canonicalDir, File file) throws IOException {
		
		String filePath = file.getCanonicalPath();
		String prefix = canonicalDir.endsWith(File.separator) ? canonicalDir : canonicalDir + File.separator;
		return filePath.equals(canonicalDir) || filePath.startsWith(prefix);
	}
	
	/**
	 * This functions packages the working directory into a widget archive (.mwf)
	 * 
	 * @param widgetFile URL path to the widget file
	 * @param currSite
	 */
	public File makeWidgetFile(URL widgetFile, Site currSite) throws Exception {
		
		File aFile, pathToWorkingDir;
		String widgetName = extractWidgetName(widgetFile.getFile());
		// The archive is built from the edit working directory, which is created or deflated first
		// if needed.
		pathToWorkingDir = getEditWidgetPath(new File(widgetFile.getFile()), currSite);
		// The archive is written directly under tempDir as <widget name>.mwf.
		aFile = new File(tempDir + File.separator + widgetName + ".mwf");
		JarMaker newJar = new WidgetFileManager.JarMaker(aFile);
		newJar.addDirectory(pathToWorkingDir, pathToWorkingDir);
		newJar.close();
		newJar = null;
		
		return aFile;
	}
	
	/**
	 * @param tempXMLPage
	 * @param pathToWorkingDir
	 * @throws Exception
	 */
	public void addWidgetXML(File tempXMLPage, URL pathToWorkingDir) throws Exception{
		
		addToWorkingWidgetDir(pathToWorkingDir, tempXMLPage.toURL());
	}
	
	/**
	 * Copies the source file into the working directory, keeping only the part
	 * of its path starting at a known widget sub-directory or below the temp directory.
	 */
	public void addToWorkingWidgetDir(URL workingDir, URL sourceFile) {
		
		int index;
		String path = sourceFile.getFile();
		
		// Separators become backslashes so the markers below match. The first marker that matches
		// wins, so "Widgets\X\Scripts\a.js" becomes "Scripts\a.js".
		path = path.replace('/', '\\');
		
		if((index = path.indexOf("Images\\Backgrounds\\")) >= 0)
			path = path.substring(index);
		else if((index = path.indexOf("Images\\CrossPointSet\\")) >= 0)
			path = path.substring(index);
		else if((index = path.indexOf("Images\\Links\\")) >= 0)
			path = path.substring(index);
		else if((index = path.indexOf("Scripts\\")) >= 0)
			path = path.substring(index);
		else if((index = path.indexOf("Widgets\\")) >= 0)
			path = path.substring(index);
		else if((index = path.indexOf(tempDir.getPath())) >= 0)
			path = path.substring(tempDir.getPath().length() + 1);
		else{
			// A source outside the known sub-directories and the temp directory is silently
			// ignored.
			return;
		}
		
		try{
			
			File outputFile = new File(workingDir.getFile(), path);
			outputFile.getParentFile().mkdirs();
			
			// File URLs are copied as files, and any other URL is streamed.
			int idx = sourceFile.toString().indexOf("file:/");
			if(idx < 0)
				Utils.flush(sourceFile.openStream(), outputFile);
			else
				FileUtilities.copy(new File(sourceFile.getFile()), outputFile);
		}
		catch(Exception e){}
	}

	private class JarMaker {
		
		private File outputFile;
		private JarOutputStream outStream;
		
		public JarMaker(File output) {
			
			try {
				
				outputFile = output;
				outStream = new JarOutputStream(new FileOutputStream(outputFile));
				// Entries are stored without compression.
				outStream.setLevel(Deflater.NO_COMPRESSION);
			} 
			catch (Exception e) {

				log.error("JarMaker - Could not create JAR", e);
			}
		}

		public File addDirectory(File currentPath, File directoryPath) {

			try {
				
				FileInputStream in;			
				
				// The thrown exception is caught below and only logged.
				if(currentPath.equals(outputFile))
					throw new Exception("Zip file cannnot be added to itself.");
				
				File[] list = currentPath.listFiles();
					
				if(list == null) return null;

				for (int i = 0; i < list.length; i++) {

					if (list[i].isDirectory()) {
						
						// A directory entry keeps its leading slash: "<dir>\Scripts" becomes
						// "/Scripts/".
						String name = list[i].getPath().substring(directoryPath.getPath().length());
						name = name.replace('\\', '/');
						outStream.putNextEntry(new JarEntry(name + "/"));
						addDirectory(list[i], directoryPath);
					}
					else {

						in = new FileInputStream(list[i]);

						// For working directory "C:\t\Clock" and file "C:\t\Clock\Scripts\a.js",
						// the entry becomes "Scripts/a.js" once the first character is dropped.
						String name = list[i].getPath().substring(directoryPath.getPath().length());
						name = name.replace('\\', '/');
						
						// remove initial forward slash if necessary
						// (building a relative path name wher the 
						// first char after the parent directory removed 
						// is a "/")
						name = name.substring(1);
						outStream.putNextEntry(new JarEntry(name));

						byte[] buf = new byte[1024];
						
						int len;
						while ((len = in.read(buf)) > 0) {

							outStream.write(buf, 0, len);
						}
						
						outStream.closeEntry();
						in.close();
					}
				}
			} 
			catch (Exception e) {

				log.error("addDirectory - Could not add file", e);
			}

			return null;
		}
		
		public void close(){
			
			try{
				
				outStream.flush();
				outStream.finish();
				outStream.close();
			}
			catch(Exception e){};
		}
	}
	
	/**
	 * The class that contains all the resource information of the 
	 * widget currently cached on server.
	 */
	class WidgetResources implements Comparable {
		
		long accessedTime = 0;
		long dirSize = 0;
		File location;
		long modFileTime = 0;
		
		
		public boolean equals(Object obj){

			if(!(obj instanceof WidgetResources))
				return false;
			
			if (this == obj)
				return true;
			
			WidgetResources wr  = (WidgetResources) obj;
			
			return (accessedTime == wr.accessedTime) &&
				(dirSize == wr.dirSize) && 
				location.equals(wr.location);
		}
		
		public int hashCode(){ return location.hashCode();}
		
		/* (non-Javadoc)
		 * @see java.lang.Comparable#compareTo(java.lang.Object)
		 */
		public int compareTo(Object o){
			
			if(o == null)
				throw new NullPointerException("WidgetResources - comparing a null");
			
			WidgetResources comp = (WidgetResources) o;
			if(accessedTime < comp.accessedTime)
				return -1;
			else if(accessedTime > comp.accessedTime)
				return 1;
			else if((accessedTime == comp.accessedTime) && 
					dirSize > comp.dirSize)
				return -1;
			else if((accessedTime == comp.accessedTime) && 
					dirSize < comp.dirSize)
				return 1;
			else if((accessedTime == comp.accessedTime) && 
					dirSize == comp.dirSize)
				return 0;
				
			return 0;
		}
		
		public String toString(){
			
			return "File: " + location.toString() + "; last accessed: " +
			accessedTime + "; size: " + dirSize;
		}
	}
}
