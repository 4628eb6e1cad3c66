/*
 * Converts a text table of video bit rates into a file of serialized VideoBitRates objects, one
 * per label. The input is scanned for lines starting with the label prefix, and each label must be
 * followed by FRAME_RATE_LINES data lines. Each data line fills one row of the object's bitRates
 * table, and the object is written only when the whole block parses. Any content error prints the
 * current line number and exits with status 2, while argument and file-open errors exit with
 * status 1. After the input ends, every label in VideoCapture.SUPPORTED_VIDEO_GROUPED_SETTINGS
 * that was not seen is reported.
 */
package com.briberia.icontrol.streaming.encoder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Converts a text file of video bit rate measures to a binary file.
 */

public class VBRText2Bin
{
	// Constants

	private static final String LABEL_PREFIX = "MVC";
	/**
	 * Number of data lines that must follow each label; each line fills one row of bitRates, from
	 * 0 to 29.
	 */
	private static final int FRAME_RATE_LINES = 30;
	/**
	 * Values stored per data line; a line carries one leading token that is parsed but not stored,
	 * then these values, and any tokens after them are ignored.
	 */
	private static final int VIDEO_QUALITY_VALUES = 11;
	
	private static final String TEXT_FILE_SUFFIX = ".txt";
	private static final String BINARY_FILE_SUFFIX = ".bin";

	private static final boolean VALID_LABEL_ONLY = false;

	// Methods

	private static void errorOnLine (LineNumberReader lnr, String msg)
	{
		// getLineNumber gives the number of the last line read, so the message points at the line
		// that failed.
		System.err.println ("\n\n" +
			"ERROR (line " + lnr.getLineNumber() + "), " + msg + ".\n" +
			"\n" +
			"exiting\n" +
			"\n");
		// Exit status 2 marks a content error, unlike the status 1 that Usage uses.
		System.exit (2);
	}

	/**
	 * Never returns because it ends with System.exit, so callers go on as if the failed step had
	 * succeeded.
	 */
	public static void Usage (String msg)
	{
		System.err.println ("ERROR, " + msg + ".");
		System.err.println ("");
		System.err.println (
"Converts a file containing video bit rate measures in text format to\n" +
"a file containing the same information in binary format.\n" +
"\n" +
"Usage:\n" +
"\n" +
"   java VBRText2Bin <input-filename> [<output-filename>]\n" +
"\n" +
"   where:\n" +
"\n" +
"   <input-filename>  is the name or the basename of the input file,\n" +
"                     if the argument does not end with the suffix \"" +
			"\n" + BINARY_FILE_SUFFIX + "\",\n" +
"                     this suffix will be added to the argument to obtain\n" +
"                     the input filename,\n" +
"\n" +
"\n" +
"   <output-filename> is the name or the basename of the output file,\n" +
"                     if the argument does not end with the suffix \"" +
			"\n" + BINARY_FILE_SUFFIX + "\",\n" +
"                     this suffix will be added to the argument to obtain\n" +
"                     the output filename,\n" +
"\n" +
"                     if this argument is absent, the output filename will\n" +
"                     be the same as the input filename, with the suffix \"" +
			"\n" + TEXT_FILE_SUFFIX + "\"\n" +
"                     replaced by the suffix \"" +
			BINARY_FILE_SUFFIX + "\".\n");

		System.exit(1);
	}

	public static void main (String[] args)
	{
		String baseName = null;
		String inFilename;
		String outFilename = null;

		if (args.length < 1 || args.length > 2)
		{
			Usage ("Wrong number of arguments");
		}

		// Example: "rates.txt" and "rates" both give base "rates", input "rates.txt" and default
		// output "rates.bin".
		baseName = args[0];

		if (baseName.endsWith (TEXT_FILE_SUFFIX))
		{
			baseName = baseName.substring (0,
				baseName.length() - TEXT_FILE_SUFFIX.length());
		}

		if (args.length == 2)
		{
			outFilename = args[1];

			// Example: "out" becomes "out.bin", while "out.bin" is kept as is.
			if (!(outFilename.endsWith (BINARY_FILE_SUFFIX)))
			{
				outFilename += BINARY_FILE_SUFFIX;
			}
		}

		inFilename = baseName + TEXT_FILE_SUFFIX;


		if (outFilename == null)
		{
			outFilename = baseName + BINARY_FILE_SUFFIX;
		}

		System.err.println (
			"Converting input file \"" + inFilename +
			"\" to file \"" + outFilename + "\".\n");

		FileReader fr = null;
		LineNumberReader lnr = null;
		
		try
		{
			fr = new FileReader (inFilename);
		}
		catch (FileNotFoundException fnfe)
		{
			Usage ("Could not find input file \"" + inFilename +
				"\", Exception: " + fnfe);
		}

		// fr is non-null here because a missing file already ended the program in Usage.
		lnr = new LineNumberReader (fr);

		FileOutputStream fileOS = null;
		ObjectOutputStream objectOS = null;

		try
		{
			fileOS = new FileOutputStream (outFilename);
			objectOS = new ObjectOutputStream (new FileOutputStream (outFilename));
		}
		catch (Exception e)
		{
			Usage ("Could not create output file \"" + outFilename +
				"\", Exception: " + e);
		}

		// The labels of the grouped video settings that the capture card offers.
		String[] requiredLabels =
			new String [VideoCapture.SUPPORTED_VIDEO_GROUPED_SETTINGS.length];
		// A label in the input must equal one of these toString values after trimming, or it
		// counts as an unknown group.
		for (int i = 0; i < requiredLabels.length; i++)
		{
			requiredLabels[i] = VideoCapture.SUPPORTED_VIDEO_GROUPED_SETTINGS[i].toString();
		}
		// Holds each label whose block was written, for the duplicate check and the final
		// missing-group report.
		HashSet processedLabels = new HashSet();

		try
		{
			String line;

			while (true)
			{
				// Skip lines until the next label line
				if (((line = lnr.readLine()) != null) &&
					!(line.startsWith (LABEL_PREFIX)))
				{
					continue;
				}

				if (line == null)
				{
					break;
				}

				// The prefix test runs on the untrimmed line, so a line with leading spaces is not
				// a label, while trailing spaces do not affect the match.
				String label = line.trim();

				if (processedLabels.contains (label))
				{
					errorOnLine (lnr, "\nLabel '" + label +
						"' encountered more than once.");
				}

				VideoBitRates videoBitRates = new VideoBitRates(label);

				int frameRateIndex = 0;

				// Data lines are not tested for the label prefix, so a label inside the 30 lines
				// fails as "not a float".
				while (frameRateIndex < FRAME_RATE_LINES &&
					(line = lnr.readLine()) != null)
				{
					if (frameRateIndex >= FRAME_RATE_LINES)
					{
						break;
					}

					StringTokenizer tokenizer = new StringTokenizer (line, " ");
					int qualityIndex = -1;

					try
					{
						while (tokenizer.hasMoreTokens() &&
							qualityIndex < VIDEO_QUALITY_VALUES)
						{
							String token = tokenizer.nextToken().trim();

							try
							{
								float bitRate = Float.parseFloat (token);
								if (qualityIndex >= 0)
								{
									videoBitRates.bitRates
										[frameRateIndex][qualityIndex] = bitRate;
								}
							}
							catch (NumberFormatException nfe)
							{
								// qualityIndex+1 counts the leading token as token 0, so the first
								// stored value is reported as token 1.
								errorOnLine (lnr, "token " + (qualityIndex + 1) +
									" not a float");
							}

							qualityIndex++;
						}

						// A line with no tokens leaves qualityIndex at -1, and the error reports
						// the frame rate lines still missing.
						if (qualityIndex < 0)
						{
							int numberMissing = FRAME_RATE_LINES - frameRateIndex;
							boolean many = (numberMissing > 1);
							errorOnLine (lnr, numberMissing + " frame rate line" +
								(many ? "s" : "") + " missing");
						}

						// Example: a leading token plus 8 values leaves qualityIndex at 8, which
						// reports 3 missing values.
						if (qualityIndex < VIDEO_QUALITY_VALUES)
						{
							int numberMissing = VIDEO_QUALITY_VALUES - qualityIndex;
							boolean many = (numberMissing > 1);
							errorOnLine (lnr, numberMissing +
								" bit rate value" + (many ? "s" : "") + " missing");
						}
					}
					catch (NoSuchElementException nsee)
					{
						System.err.println (
							"INTERNAL ERROR, tokenizer.nextToken() " +
							"threw Exception: " + nsee);
					}

					frameRateIndex++;
				}

				// Reached with fewer than 30 rows only when the input ended inside a block.
				if (frameRateIndex < FRAME_RATE_LINES)
				{
					int numberMissing = FRAME_RATE_LINES - frameRateIndex;
					boolean many = (numberMissing > 1);
					errorOnLine (lnr, numberMissing + " frame rate line" +
						(many ? "s" : "") + " missing");
				}
				else
				{
					// Objects go into one stream in input order; each label is recorded only after
					// its write succeeds.
					objectOS.writeObject (videoBitRates);
					processedLabels.add (label);

					System.err.print (".");
				}
			
				if (line == null)
				{
					break;
				}
			}

			System.err.println ("\n");

			// Missing groups are reported but do not change the exit status or remove what was
			// written.
			for (int i = 0; i < requiredLabels.length; i++)
			{
				if (!(processedLabels.contains (requiredLabels[i])))
				{
					System.err.println ("ERROR, bit rates for video group '" +
						requiredLabels[i] +
						"' missing from input file \"" + inFilename + "\".");
				}
			}

			objectOS.close();
			fileOS.close();
		}
		catch (IOException ioe)
		{
			// Read or write failures go to standard output, and the streams are left open.
			System.out.println ("IO Error occured while reading settings file \"" +
				inFilename + "\".");
		}
	}
}
