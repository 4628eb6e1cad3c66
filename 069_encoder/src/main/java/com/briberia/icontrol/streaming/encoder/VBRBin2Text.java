/*
 * Converts a file of serialized VideoBitRates objects into text. main derives the input and output
 * names and opens both. It then reads objects until the stream ends, writing each object's label
 * followed by 30 lines, each holding a frame rate and 11 bit rates. Reaching end of file is the
 * normal finish; the program then checks that every grouped video setting of the capture card had
 * a label in the input. A wrong object type, a repeated label or a missing label ends the program
 * through Usage with status 1.
 */
package com.briberia.icontrol.streaming.encoder;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.HashSet;


public class VBRBin2Text
{
	private static final int FRAME_RATE_LINES   = 30;
	private static final int VIDEO_QUALITY_VALUES = 11;
	
	private static final String TEXT_FILE_SUFFIX = ".txt";
	
	private static final boolean VALID_LABEL_ONLY = false;
	
	private static final String BINARY_FILE_SUFFIX = ".bin";
	
	private static final String BIT_RATE_PATTERN = "0.000";
	
	private static final String FRAME_RATE_PATTERN = "#0";
	
	/**
	 * Always exits the JVM with status 1 after printing the message and the help text.
	 */
	public static void Usage(String msg) {
		System.err.println("ERROR, " + msg + ".");
		System.err.println("");
		System.err.println(
						"Converts a file containing video bit rate measures in binary format\n" +
						"to a file containing the same information in text format.\n" +
						"\n" +
						"Usage:\n" +
						"\n" +
						"   java VBRBin2Text <input-filename> [<output-filename>]\n" +
						"\n" +
						"   where:\n" +
						"\n" +
						"   <input-filename>  is the name or the basename of the input file,\n" +
						"                     if the argument does not end with the suffix \"" +
						TEXT_FILE_SUFFIX + "\",\n" +
						"                     this suffix will be added to the argument to obtain\n" +
						"                     the input filename,\n" +
						"\n" +
						"\n" +
						"   <output-filename> is the name or the basename of the output file,\n" +
						"                     if the argument does not end with the suffix \"" +
						TEXT_FILE_SUFFIX + "\",\n" +
						"                     this suffix will be added to the argument to obtain\n" +
						"                     the output filename,\n" +
						"\n" +
						"                     if this argument is absent, the output filename will\n" +
						"                     be the same as the input filename, with the suffix \"" +
						BINARY_FILE_SUFFIX + "\"\n" +
						"                     replaced by the suffix \"" + TEXT_FILE_SUFFIX + "\".\n" );
		System.exit(1);		
	}
	
	public static void main(String[] args) {
		String baseName = null;
		String outFilename = null;
		
		if (args.length < 1 || args.length > 2) {
			Usage("Wrong number of arguments");
		}

		baseName = args[0];
		
		// Example: an argument of rates.bin or of rates gives the input rates.bin and, without a
		// second argument, the output rates.txt.
		if (baseName.endsWith(BINARY_FILE_SUFFIX)) {
			baseName = 
				baseName.substring(
								0, baseName.length() - 
								BINARY_FILE_SUFFIX.length());
		}
		
		if (args.length == 2) {
			outFilename = args[1];
			// A given output name gets .txt appended only when it lacks it: out becomes out.txt,
			// while out.txt stays as it is.
			if (!outFilename.endsWith(TEXT_FILE_SUFFIX)) {
				outFilename =
					outFilename + TEXT_FILE_SUFFIX;
			}
		}
		
		final String inFilename = baseName + BINARY_FILE_SUFFIX;
		
		if (outFilename == null) {
			outFilename = baseName + TEXT_FILE_SUFFIX;
		}
		
		System.err.println("Converting input file " +
						"\"" + inFilename + "\" " +
						"to file " + 
						"\"" + outFilename + "\".\n");
		
		// The number instances follow the default locale, so it sets the decimal separator; with a
		// point, 1.5 prints as 1.500 and frame rate index 0 prints as 1.
		final DecimalFormat bitRateFormat = 
			(DecimalFormat) DecimalFormat.getNumberInstance();
		bitRateFormat.applyPattern(BIT_RATE_PATTERN);
		
		final DecimalFormat frameRateFormat = 
			(DecimalFormat) DecimalFormat.getNumberInstance();
		frameRateFormat.applyPattern(FRAME_RATE_PATTERN);
		
		ObjectInputStream objectIS = null;
		try {
			objectIS = 
				new ObjectInputStream(
								new FileInputStream(inFilename));
		} 
		catch (Exception e) {
			Usage("Could not open input file " +
							"\"" + inFilename + "\".");				
		}
		
		FileOutputStream fileOS = null;
		PrintStream out = null;
		try {
			fileOS = 
				new FileOutputStream(outFilename);
			out = 
				new PrintStream(fileOS);
		}
		catch (Exception e) {
			Usage("ERROR, could not open output file " +
							"\"" + outFilename + "\".");				
		}
		
		// Labels that must all appear in the input, those of the capture card's grouped video
		// settings. They are checked once the end of the stream is reached.
		final String[] requiredLabels =
						new String[VideoCapture.SUPPORTED_VIDEO_GROUPED_SETTINGS.length];
		for (int i = 0; i < requiredLabels.length; i++) {
			requiredLabels[i] = VideoCapture.SUPPORTED_VIDEO_GROUPED_SETTINGS[i].toString();
		}
		final HashSet processedLabels =
						new HashSet();

		try {
			VideoBitRates videoBitRates = null;
			Object obj = null;
			
			// readObject marks the end of the stream by throwing EOFException, which the handler
			// below treats as the normal finish.
			while ((obj = objectIS.readObject()) != null) {
				if (! (obj instanceof VideoBitRates)) {
					Usage("Read an object that is not of type 'VideoBitRates'.");
				}

				videoBitRates = (VideoBitRates) obj;
				
				// A repeated label stops the conversion, so each label is written at most once.
				if (processedLabels.contains(videoBitRates.label)) {
					Usage("\nLabel '" + videoBitRates.label + 
									"' encountered more than once.");
				}

				out.println(videoBitRates.label);
				
				// Each row reads index frameRateIndex of bitRates and 11 columns from it; an array
				// smaller than 30 by 11 throws, and the generic handler below reports it.
				for (int frameRateIndex = 0; frameRateIndex < FRAME_RATE_LINES; frameRateIndex++) {
					out.print(frameRateFormat.format((frameRateIndex + 1)));
					
					for (int qualityIndex = 0; qualityIndex < VIDEO_QUALITY_VALUES; qualityIndex++) {
						out.print(" " + bitRateFormat.format(
										videoBitRates.bitRates[frameRateIndex][qualityIndex]));
					}
					out.println();
				}
				
				out.println();
				// One dot per converted label shows progress on standard error.
				System.err.print(".");
				
				processedLabels.add(
								videoBitRates.label);
			}
		}
		catch (EOFException eofe) {
			System.err.println();
			
			int missingCount = 0;
			// Lists every required label that is absent from the input, comma separated, before
			// failing.
			for (int i = 0; i < requiredLabels.length; i++) {
				if (! processedLabels.contains(requiredLabels[i])) {
					System.err.print((missingCount == 0 ? "" : ", ") +
									"\n'" + requiredLabels[i] + "'");
					missingCount += 1;
				}
			}
			
			if (missingCount > 0) {
				System.err.println();
				Usage("Bit rates for video group label" + 
								(missingCount > 1 ? "s" : "") +
								" above missing from input file " +
								"\"" + inFilename + "\".");								
			}
			else {
				try {
					// The output is closed only on this success path; the other paths end through
					// Usage or the generic handler without closing it.
					fileOS.close();
				}
				catch (IOException ioe) {
					System.err.println("ERROR, while trying to close output file " + 
									"\"" + outFilename + "\", " +
									"got Exception: " + ioe);
				}
			}
		}
		catch (Exception e) {
			// Any other failure, such as an object that cannot be deserialized, is printed and
			// main then returns without calling Usage.
			System.err.println("While trying to read object, got Exception: " + e);
		}
	}
}
