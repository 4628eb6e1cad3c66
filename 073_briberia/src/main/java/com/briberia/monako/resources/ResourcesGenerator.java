/*
 * Builds XML resource files by merging a base document with one or more patch documents read from
 * the classpath under /SAM/, then writes each result into an output directory. main sets up log4j
 * logging, takes the destination from the first argument or a default, creates that directory, and
 * calls merge once for each entry of the static table. merge opens every source as a classpath
 * stream, merges them with an attribute-configured XmlMerge, and copies the merged stream byte by
 * byte into the output file. OUT_DIR is static state set by main, so merge relies on main having
 * run first.
 */
package com.briberia.monako.resources;

import ch.elca.el4j.services.xmlmerge.AbstractXmlMergeException;
import ch.elca.el4j.services.xmlmerge.XmlMerge;
import ch.elca.el4j.services.xmlmerge.config.AttributeMergeConfigurer;
import ch.elca.el4j.services.xmlmerge.config.ConfigurableXmlMerge;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class ResourcesGenerator {
	
	private static Log log = LogFactory.getLog(ResourcesGenerator.class);
	
	/**
	 * Assigned once in main before any merge runs; merge resolves every output file name against
	 * it.
	 */
	private static File OUT_DIR;
	
	/**
	 * The leading slash makes getResourceAsStream look from the classpath root rather than from
	 * this class's package.
	 */
	private static final String IN_PATH = "/SAM/";
	
	// output file name -> base file followed by the patches merged onto it, in order
	private static Map<String,String[]> merges = new HashMap<String, String[]>();
	
	static {
		
		merges.put("card_1_0_0.xml", new String[] {"card_1_1_0.xml", "card_1_0_0_patch.xml"});
		merges.put("card_8_0_0.xml", new String[] {"card_1_1_0.xml", "card_8_0_0_patch.xml"});
		// card_10_0_0 uses the same two files as card_8_0_0 plus one more patch, so editing
		// card_8_0_0_patch.xml changes both outputs.
		merges.put("card_10_0_0.xml", new String[] {"card_1_1_0.xml", "card_8_0_0_patch.xml", "card_10_0_0_patch.xml"});
		merges.put("card_11_0_0.xml", new String[] {"card_1_1_0.xml", "card_8_0_0_patch.xml", "card_11_0_0_patch.xml"});

		merges.put("card_16_0_0.xml", new String[] {"card_16_1_0.xml", "card_16_0_0_patch.xml"});
		merges.put("card_20_0_0.xml", new String[] {"card_16_1_0.xml", "card_20_0_0_patch.xml"});

		merges.put("card_25_0_0.xml", new String[] {"card_24_0_0.xml", "card_25_0_0_patch.xml"});

		merges.put("card_27_0_0.xml", new String[] {"card_26_0_0.xml", "card_27_0_0_patch.xml"});
		merges.put("card_28_0_0.xml", new String[] {"card_26_0_0.xml", "card_27_0_0_patch.xml", "card_28_0_0_patch.xml"});

		merges.put("card_32_0_0.xml", new String[] {"card_32_1_0.xml", "card_32_0_0_patch.xml"});
		
		merges.put("card_47_0_0.xml", new String[] {"card_48_0_0.xml", "card_47_0_0_patch.xml"});
		
		merges.put("card_56_0_0.xml", new String[] {"card_55_0_0.xml", "card_56_0_0_patch.xml"});

		merges.put("card_76_0_0.xml", new String[] {"card_75_0_0.xml", "card_76_0_0_patch.xml"});
		
		merges.put("frame_17_0_0.xml", new String[] {"frame_14_0_0.xml", "frame_17_0_0_patch.xml"});
		merges.put("frame_18_0_0.xml", new String[] {"frame_14_0_0.xml", "frame_17_0_0_patch.xml", "frame_18_0_0_patch.xml"});
		
		merges.put("frame_26_0_0.xml", new String[] {"frame_14_0_0.xml", "frame_26_0_0_patch.xml"});
		merges.put("frame_27_0_0.xml", new String[] {"frame_14_0_0.xml", "frame_26_0_0_patch.xml", "frame_27_0_0_patch.xml"});
		// The longest chain here, with four inputs: base frame_14, then the 26, 27 and 28 patches,
		// so frame_28 contains everything that frame_27 contains.
		merges.put("frame_28_0_0.xml", new String[] {"frame_14_0_0.xml", "frame_26_0_0_patch.xml", "frame_27_0_0_patch.xml", "frame_28_0_0_patch.xml"});
		
		merges.put("frame_30_0_0.xml", new String[] {"frame_40_0_0.xml", "frame_30_0_0_patch.xml"});
		merges.put("frame_31_0_0.xml", new String[] {"frame_40_0_0.xml", "frame_30_0_0_patch.xml", "frame_31_0_0_patch.xml"});
		
		merges.put("frame_32_0_0.xml", new String[] {"frame_40_0_0.xml", "frame_32_0_0_patch.xml"});
		merges.put("frame_33_0_0.xml", new String[] {"frame_40_0_0.xml", "frame_32_0_0_patch.xml", "frame_33_0_0_patch.xml"});
		
		merges.put("frame_34_0_0.xml", new String[] {"frame_40_0_0.xml", "frame_34_0_0_patch.xml"});
		merges.put("frame_35_0_0.xml", new String[] {"frame_40_0_0.xml", "frame_34_0_0_patch.xml", "frame_35_0_0_patch.xml"});
		
		merges.put("frame_36_0_0.xml", new String[] {"frame_40_0_0.xml", "frame_36_0_0_patch.xml"});
		merges.put("frame_37_0_0.xml", new String[] {"frame_40_0_0.xml", "frame_36_0_0_patch.xml", "frame_37_0_0_patch.xml"});
		
		merges.put("frame_41_0_0.xml", new String[] {"frame_40_0_0.xml", "frame_41_0_0_patch.xml"});
		
		
		// frame_12 is the frame_15 chain with one extra patch on top.
		merges.put("frame_12_0_0.xml", new String[] {"frame_19_0_0.xml", "frame_15_0_0_patch.xml","frame_12_0_0_patch.xml"});
		merges.put("frame_15_0_0.xml", new String[] {"frame_19_0_0.xml", "frame_15_0_0_patch.xml"});
		
	}

	public static void main(String[] args) {
		try {
			// If the log file cannot be opened, console configuration is used instead, so logging
			// still works.
			BasicConfigurator.configure(new FileAppender(new SimpleLayout(), "resources-generator.log"));
		} catch (IOException e) {
			e.printStackTrace();
			BasicConfigurator.configure();
		}
		
		// Library loggers are limited to WARN while the application's own package stays at INFO,
		// which keeps the per-file progress messages visible.
		Logger apacheLogger = Logger.getLogger("org.apache");
		apacheLogger.setLevel(Level.WARN);
		Logger xmlMergeLogger = Logger.getLogger("ch.elca.el4j");
		xmlMergeLogger.setLevel(Level.WARN);
		Logger mirandLogger = Logger.getLogger("com.briberia");
		mirandLogger.setLevel(Level.INFO);
		
		String dest = "resources/SAM";

		// A missing, empty or whitespace-only argument keeps the default, and a given path is
		// trimmed, so " out/SAM " becomes "out/SAM".
		if (args.length > 0 && StringUtils.isNotBlank(args[0])) {
			dest = args[0].trim();
		}
		
		OUT_DIR = createOutputDir(dest);
		
		log.info("#### Generating XML files ####");
		// HashMap iteration gives no fixed order, so output files are produced in an unspecified
		// order. merge logs and returns on its own create, merge and write errors, so those do not
		// stop the loop.
		for (String key: merges.keySet()) {
			merge(merges.get(key), key);
		}
	}

	private static void merge(String[] sources, String outFileName) {
		log.info("Merging " + ArrayUtils.toString(sources) + " into " + outFileName);

		InputStream[] ins = new InputStream[sources.length];
		
		for (int i=0; i < sources.length; i++) {
			InputStream in = ResourcesGenerator.class.getResourceAsStream(IN_PATH + sources[i]);
			ins[i] = in;
		}
		
		InputStream in;
		OutputStream out;

		File file = new File(OUT_DIR, outFileName);
		// Removes any earlier output with the same name before the file is created again.
		file.delete();

		try {
			file.createNewFile();
			
			out = new FileOutputStream(file);
		} catch (Exception e) {
			log.error("Could not create output file: " + outFileName,e);
			e.printStackTrace();
			return;
		}

		try {

			// The merge behaviour comes from AttributeMergeConfigurer rather than from rules set
			// up in this class.
			XmlMerge xmlMerge = new ConfigurableXmlMerge(new AttributeMergeConfigurer());
			in = xmlMerge.merge(ins);

		} catch (AbstractXmlMergeException e) {
			log.error("An error occured while trying to create: " + outFileName, e);
			e.printStackTrace();
			// After a merge failure the output file, already created, is closed and left on disk
			// with no content.
			try {
				out.close();
			} catch (IOException e1) {
				e.printStackTrace();
			}
			return;
		}

		// Buffering on both sides keeps the single-byte read and write loop from hitting the file
		// for every byte.
		BufferedInputStream bIn = new BufferedInputStream(in);
		BufferedOutputStream bOut = new BufferedOutputStream(out);

		int nextChar;
		
		try {
			while ((nextChar = bIn.read()) != -1) {
				bOut.write(nextChar);
			}
			
			bOut.flush();
			// Closing the buffered wrapper also closes the underlying FileOutputStream.
			bOut.close();
			
		} catch (IOException e) {
			log.error("An error occured while trying to write " + outFileName + " on disk.",e);
			e.printStackTrace();
			return;
		}

		log.info(outFileName + " created");

	}

	private static File createOutputDir(String dest) {
		
		File file = new File(dest);
				
		if (!file.isDirectory()) {
			// The result of mkdirs is not checked. If it fails, the problem appears later when
			// merge cannot create its output file and logs that error.
			file.mkdirs();
		}
		return file;
		
	}


}
