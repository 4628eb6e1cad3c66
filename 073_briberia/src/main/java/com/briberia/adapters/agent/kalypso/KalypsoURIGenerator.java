/*
 * Builds the URI strings that identify each source label, tally and output label: the base URI, a
 * '#', then a fragment made of the address, an optional level and the type, joined by underscores.
 * A single shared instance is created on first request. main writes one descriptor line per such
 * fragment to a text file.
 */
package com.briberia.adapters.agent.kalypso;

import java.io.FileOutputStream;
import java.io.PrintWriter;

public class KalypsoURIGenerator {

	public static final String SOURCE_LABEL = "SOURCE_LABEL";
	public static final String OUTPUT_LABEL = "OUTPUT_LABEL";
	public static final String LEFT_TALLY = "TALLY_LEFT";
	public static final String RIGHT_TALLY = "TALLY_RIGHT";

	private static KalypsoURIGenerator instance;

	private KalypsoURIGenerator() {
	}

	public static KalypsoURIGenerator getInstance() {
		if (instance == null) {
			instance = new KalypsoURIGenerator();
		}
		return instance;
	}


	/**
	 * For example, base "k", address 5 and LEFT_TALLY give "k#5_TALLY_LEFT"; the level variant
	 * with level 2 and OUTPUT_LABEL gives "k#5_2_OUTPUT_LABEL".
	 */
	public String getURI(String kalypsoURI,int address,  String type) {
		StringBuffer buf = new StringBuffer();
		buf.append(kalypsoURI);
		buf.append("#");
		buf.append(getURIFragment(address, type));
		return buf.toString();
	}

	public String getURI(String kalypsoURI,int address, int level, String type) {
		StringBuffer buf = new StringBuffer();
		buf.append(kalypsoURI);
		buf.append("#");
		buf.append(getURIFragment(address, level, type));
		return buf.toString();
	}

	public String getURIFragment(int address, String type) {
		return new StringBuffer().append(address).append("_").append(type).toString();
	}

	public String getURIFragment(int address, int level, String type) {
		return new StringBuffer().append(address).append("_").append(level).append("_").append(type).toString();
	}

	public static void main(String[] args) throws Exception {
		KalypsoURIGenerator gen = KalypsoURIGenerator.getInstance();

		PrintWriter out = new PrintWriter(new FileOutputStream("generator output.txt"));

		// Inputs 1 to 128 each get one label entry and two tally entries, and the fragment uses
		// the input number unchanged.
		for (int input = 1; input < 129; input++) {
			out.println("<text id=\""+gen.getURIFragment(input, KalypsoURIGenerator.SOURCE_LABEL)+"\" path=\"Input "+input+"/Input label\""
				+" name=\"Input label\" type=\"integer\" version=\"1\" description=\"Input label\"/>");
			out.println("<status id=\""+gen.getURIFragment(input, KalypsoURIGenerator.LEFT_TALLY)+"\" path=\"Input "+input+"/Preview Tally (left)\""
				+" name=\"Preview Tally (left)\" type=\"integer\" version=\"1\" description=\"Left tally\"/>");
			out.println("<status id=\""+gen.getURIFragment(input, KalypsoURIGenerator.RIGHT_TALLY)+"\" path=\"Input "+input+"/Program Tally (right)\""
				+" name=\"Program Tally (right)\" type=\"integer\" version=\"1\" description=\"Right tally\"/>");
		}

		// Output fragments use the 0-based address that Output receives, while the path text
		// counts output and level from 1, so output 0 at level 0 appears as Output 1/Level 1.
		for (int output = 0; output < 48; output++) {
			for (int level = 0; level < KalypsoData.MAX_LABEL_LEVELS; level++) {
				out.println("<text id=\""+gen.getURIFragment(output,level, KalypsoURIGenerator.OUTPUT_LABEL)+"\" path=\"Output "+(output+1)+"/Level "+(level+1)+"\""
				+" name=\"Level "+(level+1)+"\" type=\"integer\" version=\"1\" description=\"Output label of level "+(level+1)+"\"/>");
			}
		}
		out.flush();
		out.close();

	}
}
