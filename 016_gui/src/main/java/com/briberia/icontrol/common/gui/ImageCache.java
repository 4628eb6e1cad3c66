/*
 * Loads images from URLs through ImageIO, keeps them in a shared map keyed by URL, and hands them
 * out as SmartImage icons that can notify listeners when they change. getImage checks the map
 * first. It reloads when an entry is absent, when a one-shot flag is set, or, under the forced
 * mode, when the connection's last-modified stamp differs from the cached one. readImage tries
 * each matching reader in turn. Multi-frame input is decoded into AnimatedGifData, whose
 * per-caller AnimatedGifImage wrappers run a pooled thread that steps through frames and notifies
 * listeners. Single images become SimpleSmartImage. Static helpers convert or redraw images into
 * screen-compatible BufferedImages.
 */
package com.briberia.icontrol.common.gui;

import com.briberia.common.util.EventListenerList;
import com.briberia.common.util.ThreadPool;
import com.sun.imageio.plugins.gif.GIFImageMetadata;
import com.sun.imageio.plugins.gif.GIFImageReader;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.ImageObserver;
import java.awt.image.IndexColorModel;
import java.awt.image.PixelGrabber;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.EventListener;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;

import org.apache.commons.collections.map.ReferenceMap;
import org.apache.log4j.Logger;

/**
 * Central location for tracking loaded images. Should be used to prevent the
 * duplication of memory-heavy image data.
 */
public class ImageCache {
    private static final Logger log = Logger.getLogger(ImageCache.class);
    /**
     * URL keys are held strongly and SmartImage values softly, so an entry can be reclaimed under
     * memory pressure; a later get then returns null and triggers a reload.
     */
    private static final Map map;
    /**
     * While true, every getImage call reopens the connection but rereads the data only when the
     * last-modified stamp differs; it stays set until cleared by the setter.
     */
    private static boolean forceCacheUpdate = false;
    /**
     * One-shot reload request: getImage clears it after its next load attempt, whether that
     * attempt succeeds or fails.
     */
    private static boolean recentlyUpdated = false;

    static {
        // disable cacheing system if enabled
        ImageIO.setUseCache(false);

        map = Collections.synchronizedMap(new ReferenceMap(
            ReferenceMap.HARD, ReferenceMap.SOFT));
    }

    /**
     * Convenience method to get an image without registering an image listener. 
     * See {@link #getImage(URL, ImageListener)}.
     */
    public static SmartImage getImage(URL url) {
        return getImage(url, null);
    }

    /**
     * Retrieves an image stored in a cache at the specified URL. This method caches
     * all retrieved images. The listener, if given, is registered on the returned
     * image and notified when the image changes.
     * 
     * @param url The URL of the image
     * @param listener A listener notified of image changes
     * @return The image object
     */
    public static synchronized SmartImage getImage(URL url, ImageListener listener) {
        // A null URL returns null without touching the map or either flag.
        if (url == null)
            return null;

        String urlString = url.toString();

        URLConnection urlConnect = null;
        SmartImage cachedImage = (SmartImage) map.get(url);
        // Any of three conditions takes the load path: nothing cached, forced mode, or a pending
        // one-shot reload.
        if ((cachedImage == null) || forceCacheUpdate || recentlyUpdated) {
            log.debug("getImage - loading " + url);
            try {
                urlConnect = url.openConnection();

                try {
                    // we _want_ remote changes
                    urlConnect.setUseCaches(false);
                } catch (Exception e) {
                    log.warn("getImage - could not disable caching", e);
                }

                // URLConnection reports 0 when the stamp is unknown, so two unknown stamps compare
                // as equal and count as unchanged.
                long dateMod = urlConnect.getLastModified();
                // Under forced mode with a cached image, the data is reread only on a stamp
                // change; for example cached 1000 and remote 1000 skips the read. With only
                // recentlyUpdated set, forceCacheUpdate is false and the image is always reread.
                if (!forceCacheUpdate || (cachedImage == null) || (cachedImage.getLastModified() != dateMod)) {
                    if (forceCacheUpdate) {
                        log.info("getImage - image changed therefore reloading " + url);
                    }

                    InputStream is = urlConnect.getInputStream();
                    cachedImage = readImage(ImageIO.createImageInputStream(is),
                        urlString);
                    is.close();

                    cachedImage.setLastModified(dateMod);
                }

                // When the read was skipped, this stores the same cached object again.
                map.put(url, cachedImage);
            } catch (FileNotFoundException e) {
                log.info("getImage - image not found: " + url);
            } catch (Exception e) {
                log.error("getImage - ImageIO loading failed " + url, e);
            } finally {
                // HTTP connections are disconnected on every outcome, including not-found and
                // decode errors.
                if ((urlConnect != null) && (urlConnect instanceof HttpURLConnection)) {
                    ((HttpURLConnection) urlConnect).disconnect();
                }
            }

            // Cleared after any load attempt, so a failed reload does not repeat on the next call;
            // the previously cached object, if any, is still returned.
            ImageCache.setRecentlyUpdated(false);
        } else if (cachedImage instanceof AnimatedGifImage)
            cachedImage = ((AnimatedGifImage) cachedImage).data.getImage();

        // On a cache hit an animated entry is replaced by a fresh wrapper over the same frame
        // data, so each caller gets its own frame index and animator thread.
        if (cachedImage != null) {
            // For an animated image a non-null listener starts the animation; a null listener
            // starts nothing.
            cachedImage.addImageListener(listener);
        }

        return cachedImage;
    }

    /**
     * Reads the image according to the specifications of
     * {@link javax.imageio.ImageIO}.
     */
    private static SmartImage readImage(ImageInputStream stream, String filename)
        throws IOException {
        // Evaluated once so the logging check isn't repeated inside the reader loop.
        boolean DEBUG = log.isDebugEnabled();
        if (DEBUG) {
            log.debug("readImage - stream: " + stream);
        }

        Iterator iter = ImageIO.getImageReaders(stream);
        if (!iter.hasNext()) {
            log.warn("readImage - no image reader, image format probably not supported: " + filename);
            return null;
        }

        while (iter.hasNext()) {
            ImageReader reader = (ImageReader) iter.next();
            ImageReadParam param = reader.getDefaultReadParam();

            if (DEBUG) {
                log.debug("readImage - reader: " + reader);
                log.debug("readImage - stream position: " + stream.getStreamPosition());
            }

            // Rewinds before each reader, because reader discovery or an earlier attempt may have
            // advanced the stream.
            stream.seek(0);

            // GIF readers get a seekable input so all frames can be counted
            reader.setInput(stream, false, false);

            // Passing true lets the GIF reader scan the whole stream to count frames; other
            // readers get false and may answer -1, which is then treated as a single image.
            int numImages = reader.getNumImages(reader instanceof GIFImageReader);
            if (DEBUG) {
                log.debug("readImage - " + numImages + " image(s)");
            }
            // Multi-frame input returns at once, with all frames decoded inside AnimatedGifData.
            if (numImages > 1) 
                return new AnimatedGifData(reader, param, numImages).getImage();

            // Non-GIF readers are reset with seek-forward-only and ignore-metadata enabled, since
            // only frame 0 is read and no metadata is needed.
            if (!(reader instanceof GIFImageReader)) {
                reader.setInput(stream, true, true);
            }

            BufferedImage bi = null;
            try {
                bi = reader.read(0, param);
            } catch (IllegalArgumentException xcpt) {
                // if the image doesn't have data in it the read may fail instead of
                // returning null; try again with the next image reader
                log.debug("readImage", xcpt);
                // Skipping the close keeps the stream usable so the next reader can rewind it.
                continue;
            }

            // Once a read returns, even with null, the stream is closed and the reader disposed.
            stream.close();
            reader.dispose();

            if (bi == null) {
                continue;
            }

            if (DEBUG) {
                log.debug("readImage - type=" + bi.getType());
            }

            // The SimpleSmartImage constructor applies optimizeImage to the decoded BufferedImage.
            return new SimpleSmartImage(bi);
        }

        // Reached when every reader failed or returned null; getImage then stores nothing new.
        return null;
    }

    public static void setForceCacheUpdate(boolean b) {
        forceCacheUpdate = b;
    }

    /**
     * Callers set this to true to force exactly one reload on the next getImage.
     */
    public static void setRecentlyUpdated(boolean b) {
        recentlyUpdated = b;
    }

    /**
     * Removes the entry with the specified key.
     * @param key
     * @return The image previously with the specified key, or null if there
     *   was no entry for key. Note that a null return can also indicate
     *   that the map previously associated with null, if the implementation
     *   supports nulls.
     */
    public static SmartImage remove(URL key) {
        // After removal the next getImage for this URL loads from the source again.
        return (SmartImage) map.remove(key);
    }

    /**
     * Check if a URL currently exists in the image cache.
     */
    public static boolean containsImage(URL key) {
        return map.containsKey(key);
    }

    /**
     * Removes all mappings from this map.
     */
    public static void clearCache() {
        // Animations already running keep going, because their threads hold their own references
        // to the wrappers.
        map.clear();
        log.info("clearCache - cache cleared");
    }

    /**
     * An Icon with a last-modified stamp, change listeners, scaled painting and raw frame access;
     * release lets animated implementations stop their animator.
     */
    public static interface SmartImage extends Icon {
        public long getLastModified();
        public void setLastModified(long time);

        public void addImageListener(ImageListener listener);
        public void removeImageListener(ImageListener listener);

        public void paintIcon(Component c, Graphics g, int x, int y,
            int width, int height);

        /**
         * The colour fills transparent pixels during drawing, following Graphics.drawImage with a
         * background colour.
         */
        public void paintIcon(Component c, Graphics g, int x,
            int y, int width, int height, Color color);

        /**
         * For animated images this is the frame currently shown.
         */
        public BufferedImage getImage();
        public void release();
    }

    public static interface ImageListener extends EventListener {
        public void imageChanged(SmartImage image);
    }

    /**
     * Holds the stamp and listener list shared by both implementations; painting and flush are
     * left to subclasses.
     */
    public abstract static class AbstractSmartImage implements SmartImage {
        private long lastModified;
        private EventListenerList listeners = new EventListenerList();

        public long getLastModified() {
            return lastModified;
        }

        public void setLastModified(long time) {
            lastModified = time;
        }

        public void addImageListener(ImageListener listener) {
            listeners.add(ImageListener.class, listener);
        }

        public void removeImageListener(ImageListener listener) {
            listeners.remove(ImageListener.class, listener);
        }

        /**
         * Listeners run on the calling thread, which for animations is the animator thread.
         */
        public void notifyListeners() {
            listeners.fireEvent(ImageListener.class,
                new EventListenerList.Callback() {
                    public void invoke(EventListener listener) {
                        ((ImageListener) listener).imageChanged(AbstractSmartImage.this);
                    }
                });
        }

        protected abstract void flush();
    }

    public static class SimpleSmartImage extends AbstractSmartImage {
        private Image image;

        public SimpleSmartImage(Image image) {
            // Only BufferedImages are optimized; other Image types are kept as given.
            this.image = (image instanceof BufferedImage) ?
                optimizeImage((BufferedImage) image) :
                image;
        }

        /**
         * With allowOptimization false the exact object passed in is kept.
         */
        public SimpleSmartImage(BufferedImage image, boolean allowOptimization) {
            if (allowOptimization)
                this.image = optimizeImage(image);
            else
                this.image = image;
        }

        public void paintIcon(Component c, Graphics g, int x, int y,
            int width, int height) {
            g.drawImage(image, x, y, width, height, c);
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.drawImage(image, x, y, c);
        }

        public int getIconWidth() {
            // Passing a null observer means an image that is still loading can report -1.
            return image.getWidth(null);
        }

        public int getIconHeight() {
            return image.getHeight(null);
        }

        public void paintIcon(Component c, Graphics g, int x,
            int y, int width, int height, Color color) {
            g.drawImage(image, x, y, width, height, color, c);
        }

        public BufferedImage getImage() {
            // A BufferedImage is returned directly; any other Image is redrawn on every call.
            return toBufferedImage(image);
        }
        
        @Override
        public void flush() {
            image.flush();
        }

        /**
         * Static images have no animator, so there is nothing to stop.
         */
        public void release() {
            // do nothing
        }
    }

    /**
     * Decodes every GIF frame up front into full-canvas composited images, with per-frame delays
     * in milliseconds and a loop flag.
     */
    static class AnimatedGifData {
        /**
         * Disposal method codes as defined by the GIF graphic control extension.
         */
        final public static int DISPOSAL_UNSPECIFIED = 0;
        final public static int DISPOSAL_DO_NOT_DISPOSE = 1;
        final public static int DISPOSAL_RESTORE_BACKGROUND_COLOR = 2;
        final public static int DISPOSAL_RESTORE_PREVIOUS = 3;

        /**
         * Entry i is frame i already composited onto the full width by height canvas.
         */
        private BufferedImage[] images;
        private int[] delays;
        private int width, height;
        private boolean loop = false;

        public AnimatedGifData(ImageReader reader, ImageReadParam param, int numImages)
            throws IOException {
            // read first image
            BufferedImage image = reader.read(0, param);

            // The first frame sets the canvas size; later frames are placed inside it at their
            // offsets.
            width = image.getWidth();
            height = image.getHeight();

            images = new BufferedImage[numImages];
            delays = new int[numImages];

            // Kept unoptimized as the template for type and palette and as the base for
            // restore-background.
            BufferedImage image0 = image;
            images[0] = optimizeImage(image);

            GIFImageMetadata gimd = (GIFImageMetadata) reader.getImageMetadata(0);
            // GIF delays are in hundredths of a second; for example 5 becomes 50 ms.
            delays[0] = gimd.delayTime * 10;

            // The previous frame's disposal method decides what the next frame is drawn on.
            int lastDisposalMethod = gimd.disposalMethod;
            // The most recent frame marked do-not-dispose, used as the base for the frames after
            // it.
            BufferedImage lastUndisposedImage = 
                (lastDisposalMethod == DISPOSAL_DO_NOT_DISPOSE) ? 
                    image : null;

            // the NETSCAPE application extension tells whether the animation loops
            if (gimd.applicationIDs != null) {
                // Searches from the last entry backwards and stops at the first NETSCAPE match;
                // only its first data byte is examined.
                for (int i = gimd.applicationIDs.size() - 1; i >= 0; i--) {
                    if ("NETSCAPE".equals(new String(gimd.applicationIDs.get(i)))) {
                        byte data[] = gimd.applicationData.get(i);
                        if (data[0] == 1)
                            loop = true;

                        break;
                    }
                }
            }

            for (int i = 1; i < numImages; i++) {
                image = reader.read(i, param);
                // Each frame starts as a blank canvas sharing the first frame's image type and
                // indexed palette, so the raw pixel copies below stay compatible.
                images[i] = new BufferedImage(width, height, image0.getType(),
                    (IndexColorModel) image0.getColorModel());

                gimd = (GIFImageMetadata) reader.getImageMetadata(i);
                // A zero or negative delay reuses the first frame's; for example hundredths [10,
                // 0] give [100, 100] ms.
                delays[i] = (gimd.delayTime <= 0) ? delays[0] : gimd.delayTime * 10;

                // Do-not-dispose and restore-previous both start from the last undisposed frame,
                // so restore-previous also falls back to the last do-not-dispose frame.
                switch (lastDisposalMethod) {
                case DISPOSAL_DO_NOT_DISPOSE:
                case DISPOSAL_RESTORE_PREVIOUS:
                    if (lastUndisposedImage != null) {
                        images[i].getRaster().setRect(lastUndisposedImage.getData());
                    }
                    break;
                default:
                    break;
                }

                // Restore-background resets the canvas to the first frame, then copies the new
                // frame's raw pixels at its offset with no transparency test.
                if (lastDisposalMethod == DISPOSAL_RESTORE_BACKGROUND_COLOR) {
                    images[i].getRaster().setRect(image0.getData());
                    images[i].getRaster().setRect(gimd.imageLeftPosition,
                        gimd.imageTopPosition, image.getData());
                } else {
                    // Otherwise the frame is drawn over the base through a composite that keeps
                    // hidden pixels.
                    Graphics2D g2d = images[i].createGraphics();

                    // only fully opaque source pixels are drawn over the frame
                    g2d.setComposite(new Composite() {
                        public CompositeContext createContext(
                            ColorModel srcColorModel, ColorModel dstColorModel,
                            RenderingHints hints) {
                            return new CompositeContext() {
                                public void compose(Raster src, Raster dstIn,
                                    WritableRaster dstOut) {
                                    // Copies the destination first so pixels not overwritten below
                                    // keep the underlying frame.
                                    if (dstIn != dstOut)
                                        dstOut.setDataElements(0, 0, dstIn);

                                    // Each source pixel's first sample is looked up in the source
                                    // colour model; for example a transparent palette index has
                                    // alpha 0, is skipped, and leaves the pixel below visible.
                                    int[] samples = new int[src.getNumBands()];
                                    int minX = src.getMinX();
                                    int maxX = minX + src.getWidth();
                                    int minY = src.getMinY();
                                    int maxY = minY + src.getHeight();

                                    for (int x = minX; x < maxX; x++) {
                                        for (int y = minY; y < maxY; y++) {
                                            src.getPixel(x, y, samples);

                                            if (srcColorModel.getAlpha(
                                                samples[0]) >= 255) {
                                                // Opaque pixels are copied as raw samples, which
                                                // relies on the shared palette layout.
                                                dstOut.setPixel(x, y, samples);
                                            }
                                        }
                                    }
                                }

                                public void dispose() {
                                    // Nothing
                                }
                            };
                        }
                    });
                    // The frame is drawn at its own offset within the canvas.
                    g2d.drawImage(image, null, gimd.imageLeftPosition,
                        gimd.imageTopPosition);
                    g2d.dispose();
                }

                // Stored for the next iteration, because disposal applies to what follows this
                // frame.
                lastDisposalMethod = gimd.disposalMethod;
                if (lastDisposalMethod == DISPOSAL_DO_NOT_DISPOSE) {
                    // The unoptimized canvas is kept as the base so later raster copies match its
                    // layout.
                    lastUndisposedImage = images[i];
                }
                images[i] = optimizeImage(images[i]);
            }
        }

        public SmartImage getImage() {
            // Every call makes a new wrapper; all wrappers share these decoded frames.
            return new AnimatedGifImage(this);
        }

        protected void flush() {
            for (int i = 0; i < images.length; i++)
                images[i].flush();
        }
    }

    /**
     * A view over shared frame data with its own frame index and its own animator thread.
     */
    static class AnimatedGifImage extends AbstractSmartImage {
        AnimatedGifData data;
        /**
         * Written by the animator thread and read during painting; starting at 0 shows the first
         * frame before any animation runs.
         */
        int currentImageIndex;
        /**
         * Copied from the data; release clears it so the animation ends after the current pass.
         */
        boolean loopForever;
        /**
         * Guarded by this object's monitor so that only one animator runs per instance.
         */
        private boolean animating;

        public AnimatedGifImage(AnimatedGifData data) {
            this.data = data;
            loopForever = data.loop;
        }

        @Override
        public synchronized void addImageListener(ImageListener listener) {
            super.addImageListener(listener);
            // The first non-null listener starts the single animator thread for this instance.
            if (listener != null && !animating) {
                animating = true;
                startAnimation();    
            }
        }

        public void startAnimation() {
            // The runnable goes to ThreadPool.start under the name "GIF Animator".
            ThreadPool.start(new Runnable() {
                public void run() {
                    try {
                        do {
                            // Starts at -1 so the increment below shows frame 0 first on every
                            // pass.
                            currentImageIndex = -1;

                            do {
                                currentImageIndex++;
                                // Listeners are notified, then the thread sleeps for that frame's
                                // delay. For example, three frames of 100 ms each show indices 0,
                                // 1 and 2, and the pass ends when the index reaches length minus
                                // one.
                                notifyListeners();

                                // A missing delay entry falls back to 250 ms instead of indexing
                                // past the array.
                                if (data.delays.length > currentImageIndex)
                                    Thread.sleep(data.delays[currentImageIndex]);
                                else {
                                    log.warn("AnimatedGifImage.startAnimation.<Runnable>.run - " +
                                        "unexpected index " + currentImageIndex + " in array of " +
                                        "size " + data.delays.length + " for an animation with " + 
                                        data.images.length + " frames");
                                    Thread.sleep(250);
                                }
                            } while (currentImageIndex < data.images.length - 1);
                        } while (loopForever);
                    } catch (InterruptedException xcpt) {
                        // better stop it
                        log.warn("AnimatedGifImage.startAnimation.<Runnable>.run", xcpt);
                    } finally {
                        // Resets the flag under the same lock as addImageListener so a later
                        // listener can restart the animation; the index stays on the last frame.
                        synchronized (AnimatedGifImage.this) {
                            animating = false;
                        }
                    }
                }
            }, "GIF Animator");
        }

        /**
         * The observer is ignored because the size is known from the decoded data.
         */
        public int getWidth(ImageObserver observer) {
            return data.width;
        }

        public int getHeight(ImageObserver observer) {
            return data.height;
        }

        public void paintIcon(Component c, Graphics g, int x, int y, int width,
            int height) {
            g.drawImage(getImage(), x, y, width, height, c);
        }

        public void paintIcon(Component c, Graphics g, int x, int y, int width,
            int height, Color color) {
            g.drawImage(getImage(), x, y, width, height, color, c);
        }

        public BufferedImage getImage() {
            // Returns the shared frame object itself, not a copy.
            return data.images[currentImageIndex];
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.drawImage(getImage(), x, y, c);
        }

        public int getIconWidth() {
            return data.width;
        }

        public int getIconHeight() {
            return data.height;
        }

        @Override
        protected void flush() {
            // Stops looping and flushes frames that other wrappers over the same data also use.
            release();
            data.flush();
        }

        public void release() {
            // Takes effect only at the end of the current pass; a sleeping thread is not
            // interrupted.
            loopForever = false;
        }
    }

    /**
     * This method returns a buffered image with the contents of an image.
     */
    public static BufferedImage toBufferedImage(Image image) {
        // An existing BufferedImage is returned as is, without a copy.
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }

        // This code ensures that all the pixels in the image are loaded
        image = new ImageIcon(image).getImage();

        // determine if the image has transparent pixels
        boolean hasAlpha = hasAlpha(image);

        BufferedImage bimage = null;
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        try {
            // Determine the type of transparency of the new buffered image
            int transparency = Transparency.OPAQUE;
            // BITMASK allows only fully opaque or fully transparent pixels, so partial alpha is
            // not kept on this path.
            if (hasAlpha) {
                transparency = Transparency.BITMASK;
            }

            GraphicsDevice gs = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc = gs.getDefaultConfiguration();
            int width = image.getWidth(null);
            int height = image.getHeight(null);
            
            if (log.isDebugEnabled()) {
                log.debug("toBufferedImage - " + width + "x" + height + " (" +
                    transparency + ")");
            }

            // Create the buffered image
            bimage = gc.createCompatibleImage(width, height, transparency);
        } catch (HeadlessException e) {} // No screen

        // Without a screen, a default-model image is built instead, ARGB when alpha is present.
        if (bimage == null) {
            // Create a buffered image using the default color model
            int type = BufferedImage.TYPE_INT_RGB;
            if (hasAlpha) {
                type = BufferedImage.TYPE_INT_ARGB;
            }

            bimage = new BufferedImage(image.getWidth(null),
                    image.getHeight(null), type);
        }

        // Copy image to buffered image
        Graphics g = bimage.createGraphics();

        // Paint the image onto the buffered image
        g.drawImage(image, 0, 0, null);
        // Disposing releases the drawing context; the pixels remain in bimage.
        g.dispose();

        return bimage;
    }

    

    /**
     * Only images with an alpha model whose transfer type isn't int are redrawn into a
     * screen-compatible image. For example, an indexed GIF with a transparent index is converted,
     * while opaque or int-packed ARGB images come back unchanged.
     */
    public static BufferedImage optimizeImage(BufferedImage image) {
        BufferedImage buff = image;
    
        if (buff.getColorModel().hasAlpha()) {
            if (buff.getColorModel().getTransferType() != DataBuffer.TYPE_INT) {
                // This needs a screen; with no display GraphicsEnvironment throws
                // HeadlessException.
                GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
                BufferedImage img = gc.createCompatibleImage(buff.getWidth(), buff.getHeight(), buff.getColorModel().getTransparency());
                Graphics2D g = (Graphics2D)img.getGraphics();
                // Src copies source pixels, alpha included, instead of blending them over the
                // blank target.
                g.setComposite(AlphaComposite.Src);
                g.drawImage(image, 0, 0, null);
                g.dispose();
                return img;
            }
        }
        
        return image;
    }

    /**
     * This method returns true if the specified image has transparent pixels
     * 
     * @param image the image to test
     * 
     * @return true if the image has transparent pixels, false otherwise
     */
    public static boolean hasAlpha(Image image) {
        // Reports whether the colour model can hold alpha, not whether any pixel is transparent.
        if (image instanceof BufferedImage) {
            BufferedImage bimage = (BufferedImage) image;
            return bimage.getColorModel().hasAlpha();
        }

        // Grabs the single pixel at 0,0 with forceRGB false, so the image's own colour model is
        // reported.
        PixelGrabber pg = new PixelGrabber(image, 0, 0, 1, 1, false);

        try {
            pg.grabPixels();
        } catch (InterruptedException e) {}

        ColorModel cm = pg.getColorModel();

        return cm.hasAlpha();
    }
    
    /**
     * Demo: shows a button whose icon is a cached image and repaints it on each change
     * notification.
     */
    public static void main(String[] args) throws MalformedURLException {
        JFrame frame = new JFrame("ImageCache tests");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        final JButton button = new JButton();
        
        ImageListener listener = new ImageListener() {
            public void imageChanged(SmartImage image) {
                if (button != null)
                    button.repaint();       
            }
        };
        
        // Passing a non-null listener starts the animation when the file decodes to several
        // frames.
        SmartImage image = ImageCache.getImage(new File("C:\\Documents and Settings\\user\\Mes documents\\MOC_CONTROL\\Images\\Links\\progress.gif").toURI().toURL(), listener);
        
        frame.setLayout(new BorderLayout());
        // The SmartImage serves directly as the button icon because it extends Icon.
        button.setIcon(image);
        frame.add(button, BorderLayout.CENTER);
        
        frame.pack();
        
        frame.setVisible(true);
    }   
}
