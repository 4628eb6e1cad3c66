package com.briberia.icontrol.streaming.encoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The video bit rate converters, through their main as a user runs them: text to binary and back.
 */
public class VBRConvertersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void textGoesToBinaryAndBackWithTheSameValues() throws Exception {
		Locale.setDefault(Locale.US);
		File text = folder.newFile("measures.txt");
		List<String> labels = new ArrayList<String>();
		try (PrintWriter out = new PrintWriter(text)) {
			for (int g = 0; g < VideoCapture.SUPPORTED_VIDEO_GROUPED_SETTINGS.length; g++) {
				String label = VideoCapture.SUPPORTED_VIDEO_GROUPED_SETTINGS[g].toString();
				labels.add(label);
				out.println(label);
				for (int r = 1; r <= 30; r++) {
					StringBuilder line = new StringBuilder(String.valueOf(r));
					for (int q = 0; q < 11; q++) {
						line.append(' ').append(g * 1000 + r * 11 + q + 0.25f);
					}
					out.println(line);
				}
				out.println();
			}
		}
		String base = new File(folder.getRoot(), "measures").getPath();

		VBRText2Bin.main(new String[] {text.getPath()});
		VBRBin2Text.main(new String[] {base + ".bin", base + "-back"});

		List<String> back = Files.readAllLines(new File(base + "-back.txt").toPath());
		int line = 0;
		for (int g = 0; g < labels.size(); g++) {
			assertEquals(labels.get(g), back.get(line++));
			for (int r = 1; r <= 30; r++) {
				String[] tokens = back.get(line++).trim().split(" +");
				assertEquals(r, Float.parseFloat(tokens[0]), 0f);
				float[] expected = new float[11];
				float[] actual = new float[11];
				for (int q = 0; q < 11; q++) {
					expected[q] = g * 1000 + r * 11 + q + 0.25f;
					actual[q] = Float.parseFloat(tokens[q + 1]);
				}
				assertArrayEquals(expected, actual, 0.0005f);
			}
			assertEquals("", back.get(line++));
		}
	}
}
