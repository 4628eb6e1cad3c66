package com.briberia.icontrol.streaming.media;

import java.util.Vector;

import javax.media.Codec;
import javax.media.Format;
import javax.media.PlugInManager;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Helper class to register the MVC codecs with the JMF plug-in manager.
 */
public class RegisterMVC {
    private final static Logger log = Logger.getLogger(RegisterMVC.class);

    /**
     * Tries to register a codec.
     * 
     * @param codecClassName
     *            The fully qualified codec class name.
     * @return Returns {@code true} if the registration is a success, {@code false}
     *         otherwise.
     */
    public static boolean registerCodec(String codecClassName) {
        Object obj = null;

        // Catching Throwable turns a missing class, a failed static initializer or a missing
        // native library into a false result instead of an error.
        try {
            Class<?> clazz = Class.forName(codecClassName);
            obj = clazz.newInstance();
        } catch (Throwable e) {
            log.error("registerCodec - Cannot instantiate " + codecClassName, e);
            return false;
        }

        if (obj instanceof Codec) {
            Codec codec = (Codec) obj;

            Format[] in = codec.getSupportedInputFormats();
            // Passing null asks for every output format, not just those for one input.
            Format[] out = codec.getSupportedOutputFormats(null);

            // Removing first means a re-run replaces the entry with the formats just queried.
            PlugInManager.removePlugIn(codecClassName, PlugInManager.CODEC);
            PlugInManager.addPlugIn(codecClassName, in, out, PlugInManager.CODEC);

            // JMF tries codecs in list order, so moving the entry to the top gives it priority
            // over built-in codecs.
            if (!movePlugInToTop(codecClassName, PlugInManager.CODEC)) {
                log.error("registerCodec - Could not move to top: " + codecClassName);
                return false;
            }

            try {
                // Without commit the change lasts only for this JVM.
                PlugInManager.commit();
            } catch (Exception e) {
                log.error("registerCodec - Cannot register " + codecClassName, e);
                return false;
            }
            return true;
        } else {
            log.error("registerCodec - The class " + codecClassName + " is not a Codec");
            return false;
        }
    }

    /**
     * Helper function to move the plugin to the top of the list to be used.
     * 
     * @param plugInClassName
     *            The plugin name.
     * @return {@code false} if the plugin is not in the list.
     */
    public static boolean movePlugInToTop(String plugInClassName, int type) {
        // Returns false when the name is absent. Names are compared exactly. The new order is set
        // but not committed here, so the caller must commit.
        boolean reorder = true;

        // Find the plugin position
        int index = 0;
        Vector plugInList = PlugInManager.getPlugInList(null, null, type);

        for (index = 0; index < plugInList.size(); index++) {
            if (((String) plugInList.get(index)).equals(plugInClassName)) {
                break;
            }
        }

        // A search that finds nothing leaves index equal to the list size.
        if (index >= plugInList.size()) {
            reorder = false;
        }

        // Move to top
        if (reorder) {
            String plugIn = (String) plugInList.get(index);
            plugInList.remove(index);
            plugInList.insertElementAt(plugIn, 0);
            PlugInManager.setPlugInList(plugInList, type);
        }
        return reorder;
    }

    /**
     * Each codec is moved to the top in turn. The last one registered ends up first, so the final
     * list holds them in reverse order of this array.
     */
    public static final String[] MVC_CODECS = {
            "com.briberia.icontrol.streaming.media.codec.video.mvc1.H263Decoder",
            "com.briberia.icontrol.streaming.media.codec.video.mvc1.H263Encoder",
            "com.briberia.icontrol.streaming.media.codec.video.mpeg4.Mpeg4Decoder",
            "com.briberia.icontrol.streaming.media.codec.video.mpeg4.Mpeg4Encoder",
            "com.briberia.icontrol.streaming.media.codec.audio.vorbis.VorbisEncoder",
            "com.briberia.icontrol.streaming.media.codec.audio.vorbis.VorbisDecoder" };

    public static void doRegister() {

        // A failure is logged and the loop goes on, so one bad codec does not stop the rest.
        for (int i = 0; i < MVC_CODECS.length; i++) {
            String enc = MVC_CODECS[i];
            if (registerCodec(enc)) {
                log.info("doRegister - OK " + enc);
            } else {
                log.warn("doRegister - Not OK " + enc);
            }
        }
    }

    public static void main(String args[]) {
        // Sets up console logging for this standalone run.
        BasicConfigurator.configure();
        log.info("----------------------");
        log.info("MVC Codec Registration");
        log.info("----------------------");
        log.info("");
        doRegister();
    }

}
