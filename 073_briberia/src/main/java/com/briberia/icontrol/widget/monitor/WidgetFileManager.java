package com.briberia.icontrol.widget.monitor;

import com.briberia.common.util.FileUtilities;
import com.briberia.common.util.ZipUtilities;
import com.briberia.monako.dao.DaoUrlEncoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Manages the creation and cleaning of temporary resources.
 *
 */
public class WidgetFileManager {

    private static final Logger log = Logger.getLogger(WidgetFileManager.class);

    /**
     * Extension that marks a widget's main page inside the expanded archive.
     */
    public final String EXT = ".mpf";

    private static WidgetFileManager wm;
    /**
     * Static, so every caller shares one directory. If it is null, output paths are relative to
     * the working directory.
     */
    private static File tempDir = null;

    public static final int DEFAULT_MAX_WIDGET_CACHE_SIZE = 100;
    public static final int DEFAULT_WIDGET_CLEANER_INTERVAL = 0;
    public static long maxWidgetCacheSize;
    public static long widgetCleanerInterval;

    private long currentWidgetSize = 0;

    private SortedSet<WidgetResources> orderedResources = new TreeSet<WidgetResources>();
    private Map<File, WidgetResources> updateResources = new Hashtable<File, WidgetResources>();

    static {
        /* set static variables, cache size is given in megabytes */
        Integer val = Integer.getInteger("com.briberia.icontrol.widget.MAX_WIDGET_CACHE_SIZE", DEFAULT_MAX_WIDGET_CACHE_SIZE);
        // The property is in megabytes; for example, the default 100 gives 104,857,600 bytes. The
        // long factors stop the int overflow above 2047 MB.
        maxWidgetCacheSize = val.intValue() * 1024L * 1024L;
    }

    // private to enforce singleton.
    private WidgetFileManager() {
        super();
    }

    /**
     * Singleton method of retrieval for this class.
     *
     * @return A singleton instance of this class.
     */
    public static synchronized WidgetFileManager getInstance() {
        // Lazily created under the class lock, so only one instance is ever made.
        if (wm == null) {
            wm = new WidgetFileManager();
        }
        return wm;
    }

    /**
     * Get the temp directory to stick the files in.
     *
     * @return File pointing to the parent directory to store extracted files.
     */
    public File getTempDir() {
        return tempDir;
    }

    /**
     * Set the temp directory to preference.
     *
     * @param aDir
     *            Path to the temp directory.
     */
    public void setTempDir(File aDir) {
        tempDir = aDir;
    }

    /**
     * Clean out all the resources in the manager. Use with care! WARNING: this can mess you up!
     */
    public void cleanResources() {
        // Only forgets the bookkeeping. Expanded directories stay on disk and no longer count
        // toward the cache size.
        this.currentWidgetSize = 0;
        this.orderedResources.clear();
        this.updateResources.clear();
    }

    private File getOutputLocation(URL widgetURL) {
        String uuid = DaoUrlEncoder.getInstance().decodeUuid(widgetURL);
        // Each widget expands into <tempDir>/<uuid decoded from the URL>/.
        return new File(WidgetFileManager.getInstance().getTempDir(), uuid + File.separator);
    }

    public void ensureWidgetExpanded(URL widgetURL) {
        try {
            // get the output location and check to see if it exists
            final File outputLocation = this.getOutputLocation(widgetURL);
            // The presence of the copied archive is taken to mean the widget is expanded. Unlike
            // expandWidget, this does not compare modification times.
            final File copyZip = new File(outputLocation, StringUtils.substringAfterLast(widgetURL.toString(), "/"));
            if (!copyZip.exists()) {
                this.expandWidget(widgetURL, outputLocation);
            }
        } catch (Exception e) {
            // Failures are logged and not propagated to getters.
            log.error("ensureWidgetExpanded - failed check", e);
        }
    }

    // unpacks the widget in its uuid.
    public URL expandWidget(URL widgetURL) throws Exception {
        // get the output location
        final File outputLocation = this.getOutputLocation(widgetURL);
        return WidgetFileManager.getInstance().expandWidget(widgetURL, outputLocation);
    }

    // unpacks the widget in its uuid.
    private URL expandWidget(URL sourceZip, File outputLocation) throws Exception {

        if (!outputLocation.exists()) {
            outputLocation.mkdirs();
        }

        // check the date of the file vs the date of the archived copy
        final File copyZip = new File(outputLocation, StringUtils.substringAfterLast(sourceZip.toString(), "/"));
        // getLastModified returns 0 when no date is known. The condition below treats 0 as
        // "changed", so such a widget is re-expanded on every call.
        long srcLastModified = sourceZip.openConnection().getLastModified();

        synchronized (this.updateResources) {
            // wr is null for a location not expanded since startup or since cleanResources, which
            // forces re-expansion.
            WidgetResources wr = this.updateResources.get(outputLocation);
            // has the file been modified, or has it not been copied yet
            // or does the file no longer exist
            if (!copyZip.exists() || (wr == null) || (srcLastModified != wr.modFileTime) || (srcLastModified == 0)) {

                // Clears leftovers from an earlier expansion so that stale files are not unzipped
                // over.
                if (outputLocation.exists()) {
                    // we need to make sure that we clean out any other bad bits
                    try {
                        FileUtilities.deleteDir(outputLocation);
                    } catch (Exception e) {
                        log.error("expandWidget - could not clean out directory", e);
                    }
                    outputLocation.mkdirs();
                }

                // copy it locally
                InputStream is = sourceZip.openStream();
                WidgetFileManager.flush(is, copyZip);
                is.close();

                // Extracts beside the copied archive. That copy is what ensureWidgetExpanded
                // checks for.
                ZipUtilities.unzip(copyZip, outputLocation.getPath());

                // only if it is the old file
                if (wr != null) {
                    // The old entry is removed before its fields change, because the TreeSet
                    // orders entries by accessedTime and dirSize.
                    this.currentWidgetSize -= wr.dirSize;
                    this.updateResources.remove(wr.location);
                    this.orderedResources.remove(wr);
                } else {
                    wr = new WidgetResources();
                }

                wr.modFileTime = srcLastModified;
                wr.accessedTime = System.currentTimeMillis();
                // The size covers the copied archive plus the extracted files.
                wr.dirSize = WidgetFileManager.getDirSize(outputLocation);
                wr.location = outputLocation;

                this.orderedResources.add(wr);
                this.updateResources.put(wr.location, wr);

                // Checked before the size is added, so a single oversized widget never starts the
                // eviction loop.
                if (wr.dirSize > WidgetFileManager.maxWidgetCacheSize) {
                    // not much we can do about it, so spit it out.
                    throw new RuntimeException("The widget being added is larger than the maximum size of the disk cache allocated, increase cash size to " + wr.dirSize
                            + " bytes to allow the widget to be used.");
                }

                // Example: with a 100 MB limit, 90 MB cached and a new 30 MB widget, the total
                // reaches 120 and eviction runs.
                this.currentWidgetSize += wr.dirSize;

                // evict the least recently accessed widgets until the cache fits
                if (this.currentWidgetSize > WidgetFileManager.maxWidgetCacheSize) {
                    Iterator<WidgetResources> it = this.orderedResources.iterator();
                    // Iterates least recently accessed first and deletes until the total fits. The
                    // widget just expanded is never evicted.
                    while (it.hasNext() && (this.currentWidgetSize > WidgetFileManager.maxWidgetCacheSize)) {
                        wr = it.next();

                        // don't delete the location of something you just
                        // updated
                        if (!wr.location.equals(outputLocation)) {
                            it.remove();
                            this.updateResources.remove(wr.location);
                            this.currentWidgetSize -= wr.dirSize;
                            FileUtilities.deleteDir(wr.location);
                        }
                    }
                }

                // Reached only if eviction ran out of other entries before the total fitted.
                if (this.currentWidgetSize > WidgetFileManager.maxWidgetCacheSize) {
                    throw new RuntimeException(
                            "The widget cache has expanded beyond the allocated cache size and we were unable to reduce it to a size below the desired allocation.");
                }
            }

            // update the accessed, in case we did something; the entry leaves the sorted set while its key changes
            wr = this.updateResources.get(outputLocation);
            this.orderedResources.remove(wr);
            wr.accessedTime = System.currentTimeMillis();
            this.orderedResources.add(wr);
        }

        // return the main page of the expanded widget
        File[] files = outputLocation.listFiles();
        // Returns the first .mpf file that listFiles yields; the order is unspecified when there
        // are several.
        for (File file: files) {
            if (file.getName().endsWith(EXT)) {
                return file.toURI().toURL();
            }
        }

        // null when the archive holds no .mpf file.
        return null;
    }

    /**
     * Bookkeeping for one expanded widget directory, kept in both orderedResources and
     * updateResources.
     */
    class WidgetResources implements Comparable<WidgetResources> {

        long accessedTime = 0;
        File location;
        long dirSize = 0;
        long modFileTime = 0;

        public boolean equals(Object obj) {
            // same class
            if (!(obj instanceof WidgetResources)) {
                return false;
            }

            // same instance
            if (this == obj)
                return true;

            WidgetResources wr = (WidgetResources) obj;
            // Equal entries share a location, so hashing by location alone stays consistent with
            // equals.
            return (this.accessedTime == wr.accessedTime) && (this.dirSize == wr.dirSize) && this.location.equals(wr.location);
        }

        public int hashCode() {
            return this.location.hashCode();
        }

        /**
         * Oldest access first; on equal access time, the larger directory first. Equal time and
         * size compare as 0, which the TreeSet treats as one element.
         */
        public int compareTo(WidgetResources comp) {
            if (comp == null) {
                throw new NullPointerException("WidgetResources - comparing a null");
            }

            // we are less than
            if (this.accessedTime < comp.accessedTime)
                return -1;
            // we are greater, must be newer
            else if (this.accessedTime > comp.accessedTime)
                return 1;

            // same time, the larger one comes first
            else if ((this.accessedTime == comp.accessedTime) && (this.dirSize > comp.dirSize))
                return -1;
            else if ((this.accessedTime == comp.accessedTime) && (this.dirSize < comp.dirSize))
                return 1;
            // same time and size
            else if ((this.accessedTime == comp.accessedTime) && (this.dirSize == comp.dirSize))
                return 0;

            return 0;

        }

        public String toString() {
            return "File: " + this.location.toString() + "; last accessed: " + this.accessedTime + "; size: " + this.dirSize;
        }
    }

     /**
      * 3 × 1024 = 3072 bytes per read.
      */
     private final static int BUFFER_SIZE = 3 * 1024;

     /**
     * Flush the input stream to disk.
     *
     * @param input Stream to read from.
     * @param output File to flush input content to.
     * @throws IOException Indicates an error occurred during flushing.
     */
    public static void flush(InputStream input, File output) throws IOException {
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        try {
            bis = new BufferedInputStream(input);
            fos = new FileOutputStream(output);
            byte[] buff = new byte[BUFFER_SIZE];
            int read = 0;
            // Only the byte count actually read is written, until end of stream.
            while ( (read = bis.read(buff, 0, BUFFER_SIZE)) != -1) {
                fos.write(buff, 0, read);
            }
        } finally {
            // Both streams are closed even if one close fails. Close failures are logged, not
            // thrown.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                    log.error("flush - Could not close output stream");
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ioe) {
                    log.error("flush - Could not close input stream" + output);
                }
            }
        }
    }

    /**
     * Recursive sum of file lengths; directories themselves add nothing.
     */
    private static long getDirSize(File dir) {
        long totalSize = 0;

        File[] files = dir.listFiles();
        for (File file: files) {
            if (file.isFile()) {
                totalSize += file.length();
            } else if (file.isDirectory()) {
                totalSize += WidgetFileManager.getDirSize(file);
            }
        }

        return totalSize;
    }
}
