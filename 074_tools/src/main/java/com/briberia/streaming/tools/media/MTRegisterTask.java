/*
 * Registers the class names listed in three static arrays as JMF codec or renderer plugins in
 * PlugInManager's persistent registry. The arrays hold pairs of a class name and a type code ("C"
 * codec, "R" renderer), ended by a null pair. doRegister(String[]) first unregisters every listed
 * name. It then registers each one: it instantiates the class, checks its interface and reads its
 * formats, then replaces any old entry, moves the class to the head of its type's plugin list and
 * commits. A static initializer tries to load two native libraries on Windows before any of this
 * runs.
 */
package com.briberia.streaming.tools.media;

import java.util.Arrays;
import java.util.Vector;

import javax.media.Codec;
import javax.media.Format;
import javax.media.PackageManager;
import javax.media.PlugInManager;
import javax.media.Renderer;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Register all customized JMF plugins
 *
 */
public class MTRegisterTask
{
	/**
	 * Must stay above the static block, because static initializers run in textual order and the
	 * block below logs through this field.
	 */
	private final static Logger log = Logger.getLogger(MTRegisterTask.class);

	static
	{
		try
		{
			// The libraries are loaded only when os.name begins with "Windows"; on other systems
			// nothing is loaded here.
			if (System.getProperty("os.name").startsWith("Windows"))
			{
				System.loadLibrary("avutil-49");
				System.loadLibrary("avcodec-52");
			}
		}
		catch (UnsatisfiedLinkError e)
		{
			// A missing library is only logged, so the class still loads and registration still
			// runs.
			log.error("<clinit> - Error loading FFMPEG libraries", e);
		}
	}

    /**
     * Even indexes hold class names and odd indexes hold type codes. The registration loops stop
     * at the first null name, so the trailing null pair ends the list. These entries all use "C"
     * and are therefore registered as codecs.
     */
    public static String[] RTPClass = new String[]
		{
            "com.briberia.streaming.tools.media.codec.video.mtralm.Packetizer", "C",
            "com.briberia.streaming.tools.media.codec.video.mtralm.Depacketizer", "C",
            "com.briberia.streaming.tools.media.codec.video.mtanalogscope.Packetizer", "C",
            "com.briberia.streaming.tools.media.codec.video.mtanalogscope.Depacketizer", "C",
            "com.briberia.streaming.tools.media.codec.video.mtdigitalscope.Packetizer", "C",
            "com.briberia.streaming.tools.media.codec.video.mtdigitalscope.Depacketizer", "C",
            "com.briberia.streaming.tools.media.codec.line21.Line21Packetizer", "C",
            "com.briberia.streaming.tools.media.codec.line21.Line21Depacketizer", "C",
            "com.briberia.streaming.tools.media.codec.audio.adts.Packetizer", "C",
            "com.briberia.streaming.tools.media.codec.audio.adts.Depacketizer", "C",
            "com.briberia.streaming.tools.media.codec.video.mth264.Packetizer", "C",
            "com.briberia.streaming.tools.media.codec.video.mth264.Depacketizer", "C",

		    null, null
		};

    /**
     * Same pair layout. Only decoders and encoders that accept "C" belong here.
     */
    public static String[] CodecClass = new String[]
		{
            "com.briberia.icontrol.streaming.media.codec.video.mpeg4.Mpeg4Decoder", "C",
            "com.briberia.icontrol.streaming.media.codec.video.mpeg4.Mpeg4Encoder", "C",

            "com.briberia.icontrol.streaming.media.codec.video.mvc1.H263Decoder", "C",
            "com.briberia.icontrol.streaming.media.codec.video.mvc1.H263Encoder", "C",

            "com.briberia.icontrol.streaming.media.codec.video.h264.H264Decoder", "C",

            "com.briberia.icontrol.streaming.media.codec.audio.aac.AACDecoder", "C",
				
            null, null
        };

    /**
     * Same pair layout, with every entry registered as a renderer via "R".
     */
    public static String[] RendererClass = new String[]
        {
            "com.sun.media.renderer.video.LightWeightRenderer", "R",
            "com.briberia.streaming.tools.media.renderer.video.MTAudioMeterDataRenderer", "R",
            "com.briberia.streaming.tools.media.renderer.video.MTAnalogScopeRenderer", "R",
            "com.briberia.streaming.tools.media.renderer.video.MTDigitalScopeRenderer", "R",
            "com.briberia.streaming.tools.media.renderer.Line21Renderer", "R",
            null, null
        };

	/**
	 * Remove a registered custom component.
	 *
	 * @param	className	Name of custom component class.
	 * @param	componentType	"C" Codec Component,
	 *			"R" Renderer Component.
	 * @return	true if component was removed.
	 */
	public static boolean unregisterCustomComponent(String className,
	        String componentType)
	{
        // Check the component type.
        int jmfComponentType;

		// Comparing from the literal side means a null type code reaches the final else and
		// returns false instead of throwing.
		if ("C".equals(componentType))
		{
			jmfComponentType = PlugInManager.CODEC;
		}
		else if ("R".equals(componentType))
		{
			jmfComponentType = PlugInManager.RENDERER;
		}
		else
		{
			log.warn("unregisterCustomComponent - Unknown plugin type specified for " + className);

			return false;
		}

        try
        {
			// The boolean from removePlugIn is not checked, so true below means only that no
			// exception occurred, even if the class was never registered.
			PlugInManager.removePlugIn(className, jmfComponentType);
			PlugInManager.commit();
		}
		catch (Exception e)
		{
			log.warn("unregisterCustomComponent - Cannot unregister " + className, e);

		    return false;
		}

		return true;
	}

    /**
	 * Register a custom [de]codec.
	 *
	 * @param	className	Name of custom component class.
	 * @param	componentType	"C" Codec Component,
	 *			"R" Renderer Component.
	 * @return	true if codec added and inputs accepted.
	 */
	public static boolean registerCustomComponent(String className, String componentType)
	{
		// Get a class instance.
		Object obj;

		try
        {
			// This needs a public no-argument constructor. Any failure returns false before the
			// registry is touched, so an existing entry stays in place.
			Class cls = Class.forName(className);
			obj = cls.newInstance();
		}
		catch (Exception e)
		{
			log.warn("registerCustomComponent - Cannot instantiate " + className, e);

			return false;
		}

		// Check the component type.
        int jmfComponentType;
		Format[] inFmts = null;
		Format[] outFmts = null;

        if ("C".equals(componentType))
		{
			jmfComponentType = PlugInManager.CODEC;
			Codec codec = null;

			if (obj instanceof Codec)
			{
				codec = (Codec) obj;
			}
			else
			{
				log.warn("registerCustomComponent - The class " + className + " is not a Codec");

				return false;
			}

			inFmts = codec.getSupportedInputFormats();
			// Passing null asks for every output format the codec can produce, whatever the input.
			outFmts = codec.getSupportedOutputFormats(null);
		}
		else if ("R".equals(componentType))
		{
			jmfComponentType = PlugInManager.RENDERER;
			Renderer renderer = null;

			if (obj instanceof Renderer)
			{
				renderer = (Renderer) obj;
			}
			else
			{
				log.warn("registerCustomComponent - The class " + className + " is not a Renderer");

				return false;
			}

			// Renderers give no output formats, so outFmts stays null when they are added.
			inFmts = renderer.getSupportedInputFormats();
		}
		else
		{
			log.warn("registerCustomComponent - Unknown plugin type specified for " + className);

			return false;
		}

        try
        {
            // The old entry is removed first, so the add stores the formats the current class
            // reports instead of leaving a stale entry.
            PlugInManager.removePlugIn(className, jmfComponentType);

            // Add the Codec to the registry.
			PlugInManager.addPlugIn(className, inFmts, outFmts, jmfComponentType);

            // Move it to top.
			movePlugInToTop(className, jmfComponentType);

            // Save this registry.
			PlugInManager.commit();
		}
		catch (Exception e)
		{
			log.warn("registerCustomComponent - Cannot register " + className, e);

		    return false;
		}

		return true;
	}

	protected static boolean movePlugInToTop(String className, int componentType)
	{
		// Null input and output formats match every plugin of this type, so this is the full
		// ordered list JMF searches.
		Vector plugInList = PlugInManager.getPlugInList(null, null,
		        componentType);
		// Returns false and changes nothing when the class is absent from the list. The new order
		// is not committed here; registerCustomComponent commits it afterwards.
		if (className != null && plugInList.contains(className))
        {
			plugInList.remove(className);
			// Index 0 makes JMF try this class before other plugins that handle the same formats.
			plugInList.add(0, className);
			PlugInManager.setPlugInList(plugInList, componentType);

			return true;
		}

		return false;
	}

	/**
	 * register all application's custom plugins
	 */
	public static void doRegister()
	{
        // Each array is processed independently, and a failing entry does not stop the rest.
        doRegister(RTPClass);
		doRegister(CodecClass);
		doRegister(RendererClass);
	}

    private static void doRegisterContentPrefix(String[] contentPrefix)
    {
        // Each given prefix is removed and then appended, so it appears once, at the end of the
        // list, in array order.
        Vector list = PackageManager.getContentPrefixList();

        list.removeAll(Arrays.asList(contentPrefix));
        for (int i = 0; i < contentPrefix.length; i++)
        {
            list.add(contentPrefix[i]);
        }

        PackageManager.setContentPrefixList(list);
        PackageManager.commitContentPrefixList();

        log.debug("doRegisterContentPrefix - Registered contents " + PackageManager.getContentPrefixList());
    }

    private static void doRegisterProtocolPrefix(String[] protocolPrefix)
    {
        // Same remove-then-append scheme as for content prefixes, applied to the protocol prefix
        // list.
        Vector list = PackageManager.getProtocolPrefixList();

        list.removeAll(Arrays.asList(protocolPrefix));
        for (int i = 0; i < protocolPrefix.length; i++)
        {
            list.add(protocolPrefix[i]);
        }

        PackageManager.setProtocolPrefixList(list);
        PackageManager.commitProtocolPrefixList();

        log.debug("doRegisterProtocolPrefix - Registered protocols " + PackageManager.getProtocolPrefixList());
    }

	/**
	 * register a list of java class to give them some moreabilities within JMF API.
	 * This list is an array of string that aggregates a java class, followed by a plugin
     * type.<br>
     * <br>
     * Plugin type can be:<br>
     * <ul>
     * <li><code>R</code> : Renderer</li>
     * <li><code>C</code> : Codec</li>
     * </ul>
	 * @param cls the above described array
	 */
	public static void doRegister(String[] cls)
	{
		// First, we remove all old plugins specified in the array
		doUnregisterOldPlugins(cls);

        // The step of 2 walks the pairs. cls[i + 1] is read as the type code for the name at
        // cls[i].
        for( int i=0; i < cls.length && cls[i] != null; i+=2 )
        {
            String msg = "doRegister - Registering " + cls[i] + "... ";

			try
			{
				if (registerCustomComponent(cls[i], cls[i + 1]))
				{
					log.debug(msg + "OK");
				}
				else
				{
					log.debug(msg + "NOT OK");
				}
			}
			catch (Throwable t)
			{
				// Throwable is caught so that an error from loading or instantiating one plugin
				// class does not end the loop.
				log.warn("doRegister - Exception thrown", t);
			}
		}
	}

	private static void doUnregisterOldPlugins(String[] cls)
	{
		// This pass does not instantiate anything. An older entry is therefore removed even when
		// its class can no longer be created, which would make registerCustomComponent return
		// before its own remove.
		for (int i = 0; i < cls.length && cls[i] != null; i += 2)
		{
			String msg = "doUnregisterOldPlugins - Unregistering " + cls[i] + "... ";

			if (unregisterCustomComponent(cls[i], cls[i + 1]))
			{
				log.debug(msg + "OK");
			}
			else
			{
				log.debug(msg + "NOT OK");
			}
		}
	}

    public static void main(String[] args)
    {
        // Sets up console logging so the per-plugin OK/NOT OK debug lines are visible.
        BasicConfigurator.configure();
        System.out.println("---------------------------------------");
        System.out.println("Custom Streaming Data Type Registration");
        System.out.println("---------------------------------------");
        System.out.println("");

        doRegister();
    }
}
