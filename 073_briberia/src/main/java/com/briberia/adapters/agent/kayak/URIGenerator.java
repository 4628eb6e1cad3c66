/*
 * Turns numeric addresses into identifiers of the form address_type or address_level_type, and can
 * prefix them with a base URI and '#'. Its main method uses these identifiers to write a fixed
 * catalogue of XML-style lines to a file, in three passes over hard-coded address ranges: text
 * entries for input labels, then status entries for tally sources, then text entries for output
 * labels. Each line's id comes from getURIFragment. Small switch helpers turn tally, color, level
 * and destination numbers into the words used in the path, name and description attributes. The
 * shared instance holds no state, so every fragment depends only on its arguments.
 */
package com.briberia.adapters.agent.kayak;

import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Builds URIs and URI fragments from an address, an optional level and a type.
 * Running main writes the matching text and status entries to a file.
 */

public class URIGenerator {

	/**
	 * Prefix for the type part of status fragments. Main and both status helpers append the color
	 * index to it, so color 0 yields "TALLY0". A full status id then reads like "40_2_TALLY0" for
	 * source 40 and tally system 2.
	 */
	public static final String TALLY = "TALLY";
	
	/**
	 * Type part of the two-part fragment for an input's short label. Input 5 gets the id
	 * "5_INPUT_SHORT_LABEL". It is paired with the long-label id for the same address, and the two
	 * ids differ only in this suffix.
	 */
	public static final String INPUT_SHORT_LABEL = "INPUT_SHORT_LABEL";
	/**
	 * Type part for an input's long label. Main writes the long-label line just before the
	 * short-label line for the same address, so the input section of the file alternates LONG and
	 * SHORT for each address.
	 */
	public static final String INPUT_LONG_LABEL = "INPUT_LONG_LABEL";
	
	/**
	 * Type part for output labels, used with the three-part fragment. The level is passed in the
	 * address slot and the destination in the level slot, so level 2 with destination 0 gives
	 * "2_0_OUTPUT_SHORT_LABEL".
	 */
	public static final String OUTPUT_SHORT_LABEL = "OUTPUT_SHORT_LABEL";
	/**
	 * Long-label counterpart of the output short label. For the same level and destination, its
	 * line is written just before the short-label line, so the two ids differ only in their type
	 * suffix.
	 */
	public static final String OUTPUT_LONG_LABEL = "OUTPUT_LONG_LABEL";
	
	/**
	 * Filled lazily by getInstance. It stays null until the first call and then keeps one object
	 * for the life of the class. That object has no instance fields, so sharing it carries no
	 * state between callers.
	 */
	private static URIGenerator instance;

	/**
	 * Destination indices, as getDestString names them: DEST_KEY1 = 3 is written as "KEY1 CUT"
	 * and DEST_KEY4_FILL = 8 as "KEY4 FILL".
	 */
	public static final int DEST_PGM = 0;
	public static final int DEST_PST = 1;
	public static final int DEST_KEY1_FILL = 2;
	public static final int DEST_KEY1 = 3;
	public static final int DEST_KEY2_FILL = 4;
	public static final int DEST_KEY2 = 5;
	public static final int DEST_KEY3_FILL = 6;
	public static final int DEST_KEY3 = 7;
	public static final int DEST_KEY4_FILL = 8;
	public static final int DEST_KEY4 = 9;

/**
 * Private, so that code outside this class cannot create instances; getInstance is the only place
 * that calls it. The explicit super() call just runs Object's constructor and adds no behavior.
 */
private URIGenerator() {
	super();
}
/**
 * Returns the shared generator, creating it on the first call. Later calls return the same
 * reference, so callers may cache it. The fragment methods read only their arguments, so any
 * caller gets identical results from it.
 */
public static URIGenerator getInstance() {

	// The null test makes creation happen on the first call only. Without it, every call would
	// build a new object and overwrite the static field.
	if (instance == null) {
		instance = new URIGenerator();
	}
	return instance;

}
/**
 * Joins a base URI, a '#' and the two-part fragment. For example, base "base", address 7 and type
 * INPUT_LONG_LABEL give "base#7_INPUT_LONG_LABEL". The base is not inspected, so a base that
 * already contains '#' keeps it, and another '#' is appended after it.
 */
public String getURI(String baseURI, int address, String type) {

	// StringBuffer.append writes the four letters "null" for a null String. A null baseURI
	// therefore yields "null#..." rather than an exception, and a null type inside the fragment is
	// written the same way.
	StringBuffer buf = new StringBuffer();
	buf.append(baseURI);
	// The '#' is added here and not by getURIFragment. Callers of the fragment methods therefore
	// get the bare identifier, which is exactly what main writes into id attributes.
	buf.append("#");
	// The part after '#' comes from the matching getURIFragment overload, so it equals the id that
	// main writes for the same arguments. A change to the fragment format changes both the URI and
	// the ids in the file.
	buf.append(getURIFragment(address, type));
		
	return buf.toString();

}
/**
 * Same as the two-part form, but delegates to the three-part fragment. Base "base", address 40,
 * level 2 and type "TALLY0" give "base#40_2_TALLY0". This code adds one '#' and two underscores to
 * whatever the arguments already contain.
 */
public String getURI(String baseURI, int address, int level, String type) {

	StringBuffer buf = new StringBuffer();
	buf.append(baseURI);
	buf.append("#");
	buf.append(getURIFragment(address, level, type));
		
	return buf.toString();

}
/**
 * Joins the decimal address, an underscore and the type. Address 128 with INPUT_SHORT_LABEL gives
 * "128_INPUT_SHORT_LABEL". A negative address keeps its minus sign, as in "-1_...", and zero gives
 * "0_...". The address is not range-checked.
 */
public String getURIFragment(int address, String type) {

	return new StringBuffer().append(address).append("_").append(type).toString();

}
/**
 * Three-part variant with an underscore after each number: address 3, level 1 and
 * OUTPUT_LONG_LABEL give "3_1_OUTPUT_LONG_LABEL". The type names contain underscores too, so the
 * two numbers can be picked out only as the first two underscore-separated tokens.
 */
public String getURIFragment(int address, int level, String type) {

	return new StringBuffer().append(address).append("_").append(level).append("_").append(type).toString();

}
/**
 * Writes the whole catalogue in a fixed order: input label text entries, tally status entries,
 * output label text entries, then flush and close. Every address and name is hard-coded, so adding
 * a source means adding a block or a helper call in the right place. The declared exception can
 * come from opening the file. After that, PrintWriter's println records write errors internally
 * instead of throwing them.
 */
public static void main(String args[]) throws Exception {

	// The single instance is fetched once here and passed to the helpers, so every id in the file
	// comes from the same fragment methods.
	URIGenerator gen = getInstance();
	
	// The relative file name is resolved against the process working directory. FileOutputStream
	// without the append flag truncates an existing file, so each run replaces the previous
	// output. The PrintWriter encodes text with the platform default character set.
	PrintWriter out = new PrintWriter(new FileOutputStream("generator output.txt"));

	// Address 0 is written on its own before the numbered inputs, because its path uses a fixed
	// name instead of "Input n".
	int input = 0;
	String inputName = "Other/Black";
	// Each text line has the shape <text id="0_INPUT_LONG_LABEL" path="Other/Black/Long name"
	// name="Long name" type="integer" version="1" description="Other/Black/Long name"/>. Names are
	// placed into attributes without XML escaping, so any name added here must not contain a
	// double quote, an ampersand or an angle bracket.
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	// Inputs 1 to 96 inclusive produce 192 lines, two per address. These paths put a space between
	// the word and the number, as in "Input 12/Long name". The status section further down writes
	// the same inputs as "Input12", with no space.
	for (input = 1; input <= 96; input++) {

		// The loop index goes straight into the path, so the visible number equals the address:
		// address 12 is "Input 12". The later numbered groups differ, because they number from
		// their own counter.
		out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"Input " + input + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"Input " + input + "/Long name\"/>");
		out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"Input " + input + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"Input " + input + "/Short name\"/>");
		
	}

	// After 96 the addresses jump to 128, so 97 to 127 get no label entries at all. Each single
	// address from here on repeats the two-line pattern with new inputName and input values. Both
	// variables must be set before the println pair, since each line reads both.
	inputName = "Other/VideoStore";
	input = 128;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/Montage processor 1";
	input = 129;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	inputName = "Other/Montage processor 2";
	input = 130;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	// Numbered groups like this keep the address and the name counter apart. The address runs from
	// 133 to 136 while startId runs from 1 to 4, giving paths "Other/DVX1/Long name" through
	// "Other/DVX4/Long name", with no space before the number.
	inputName = "Other/DVX";
	int startId = 1;
	for (input = 133; input <= 136; input++) {
		
		// The counter goes into the path and the address into the id. Address 133 gives the id
		// "133_INPUT_LONG_LABEL" and the path "Other/DVX1/Long name".
		out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + startId + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/Long name\"/>");
		out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + startId + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/Short name\"/>");

		// Incremented only after both lines of an address, so the long and short label of one
		// input share the same number.
		startId++;
	
	}
	
	inputName = "Other/RamRec";
	// The counter must be reset before each new group. Without this line RamRec would start at 5,
	// the value the DVX loop leaves behind. With it, addresses 137 to 142 map to RamRec1 to
	// RamRec6.
	startId = 1;
	for (input = 137; input <= 142; input++) {
		
		out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + startId + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/Long name\"/>");
		out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + startId + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/Short name\"/>");

		startId++;
	
	}

	inputName = "Other/ColorBGD";
	startId = 1;
	// Addresses 144 to 146 become ColorBGD1 to ColorBGD3. Address 143 is skipped, and 147 to 151
	// get no entries before the single ColorBGD ME entry at 152.
	for (input = 144; input <= 146; input++) {
		
		out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + startId + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/Long name\"/>");
		out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + startId + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/Short name\"/>");

		startId++;
	
	}

	inputName = "Other/ColorBGD ME";
	input = 152;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/ColorBGDTest";
	input = 153;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	// Addresses 160 to 164 are single-named Main entries in the order PP, ME1, ME2, ME3, MEh.
	// Addresses 154 to 159 and 165 to 167 get no label lines.
	inputName = "Other/PP Main";
	input = 160;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/ME1 Main";
	input = 161;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/ME2 Main";
	input = 162;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	inputName = "Other/ME3 Main";
	input = 163;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	inputName = "Other/MEh Main";
	input = 164;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	// Addresses 168 to 175 come in D/E pairs, the D name at the even address and the E name at the
	// next odd one. PP uses 168 and 169, ME1 170 and 171, ME2 172 and 173, and ME3 174 and 175.
	inputName = "Other/PP UTIL D";
	input = 168;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	inputName = "Other/PP UTIL E";
	input = 169;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	inputName = "Other/ME1 UTIL D";
	input = 170;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	inputName = "Other/ME1 UTIL E";
	input = 171;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	inputName = "Other/ME2 UTIL D";
	input = 172;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	inputName = "Other/ME2 UTIL E";
	input = 173;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	inputName = "Other/ME3 UTIL D";
	input = 174;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	inputName = "Other/ME3 UTIL E";
	input = 175;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	// The PVW group occupies 176 to 180, one address per name, in the same PP, ME1, ME2, ME3, MEh
	// order as the Main group at 160 to 164.
	inputName = "Other/PP PVW";
	input = 176;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	inputName = "Other/ME1 PVW";
	input = 177;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	inputName = "Other/ME2 PVW";
	input = 178;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	inputName = "Other/ME3 PVW";
	input = 179;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	inputName = "Other/MEh PVW";
	input = 180;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	// The name used for address 128 is reused, but here a number is appended. Addresses 184 to 189
	// become VideoStore1 to VideoStore6, so their paths differ from the unnumbered
	// "Other/VideoStore/Long name" written for 128.
	inputName = "Other/VideoStore";
	startId = 1;
	for (input = 184; input <= 189; input++) {
		
		out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + startId + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/Long name\"/>");
		out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + startId + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/Short name\"/>");

		startId++;
	
	}
	
	// Addresses 192 to 199 alternate C and D names for PP, M1, M2 and M3, and 200 to 203 hold the
	// Key entries. The Clean group starts at 208, so 204 to 207 get no label lines.
	inputName = "Other/PP C";
	input = 192;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/PP D";
	input = 193;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/M1 C";
	input = 194;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/M1 D";
	input = 195;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/M2 C";
	input = 196;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/M2 D";
	input = 197;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/M3 C";
	input = 198;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/M3 D";
	input = 199;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/PP Key";
	input = 200;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/ME1 Key";
	input = 201;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/ME2 Key";
	input = 202;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/ME3 Key";
	input = 203;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	inputName = "Other/PP Clean";
	input = 208;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/ME1 Clean";
	input = 209;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/ME2 Clean";
	input = 210;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/ME3 Clean";
	input = 211;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");

	// Addresses 212 to 223 hold the Util A, B and C entries in groups of three: PP first, then
	// ME1, ME2 and ME3. These label names write UtilA without a space, while the status names for
	// the same groups write Util A.
	inputName = "Other/PP UtilA";
	input = 212;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/PP UtilB";
	input = 213;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/PP UtilC";
	input = 214;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/ME1 UtilA";
	input = 215;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/ME1 UtilB";
	input = 216;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/ME1 UtilC";
	input = 217;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/ME2 UtilA";
	input = 218;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/ME2 UtilB";
	input = 219;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/ME2 UtilC";
	input = 220;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/ME3 UtilA";
	input = 221;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/ME3 UtilB";
	input = 222;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/ME3 UtilC";
	input = 223;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	inputName = "Other/VirtualInput";
	// This group starts its counter at 0 instead of 1, so address 224 becomes VirtualInput0 and
	// 239 becomes VirtualInput15. That is sixteen addresses and thirty-two lines.
	startId = 0;
	for (input = 224; input <= 239; input++) {
		
		out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + startId + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/Long name\"/>");
		out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + startId + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/Short name\"/>");
		startId++;
	
	}

	inputName = "Other/WHITE";
	// Address 240 is the last input that gets label entries. The text section ends here, and the
	// status section follows.
	input = 240;
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_LONG_LABEL) + "\" path=\"" + inputName + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Long name\"/>");
	out.println("<text id=\"" + gen.getURIFragment(input, INPUT_SHORT_LABEL) + "\" path=\"" + inputName + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/Short name\"/>");
		
	// Status
	
	inputName = "Input";
	// Status entries start here. The counter starts at 1 while the source loop starts at 0, so
	// source s in this block is named Input(s+1): source 0 is Input1 and source 31 is Input32.
	startId = 1;
	// Each source writes five lines, one for each tally system 0 to 4. This block therefore writes
	// 32 × 5 = 160 status lines.
	for (int source = 0; source <= 31; source++) {

		for (int tally = 0; tally <= 4; tally++) {

			// The color loop runs exactly once, for color 0, in every status block and helper. So
			// every status id ends in TALLY0 and every status path ends in "/Red". Raising the
			// upper bound to 2 would add Yellow and Green lines through getColorString.
			for (int color = 0; color <= 0; color++) {

				String tallyColor = getColorString(color);
				
				// Tally 0 maps to "Overall", and 1 to 4 map to "System 1" to "System 4". The same
				// word becomes both the path segment before the color and the name attribute.
				String tallySystem = getTallySystemString(tally);
								
				// For source 0 and tally 2 this writes the id "0_2_TALLY0", the path
				// "Input1/System 2/Red", the name "System 2" and the description "Input1/System
				// 2". The description leaves out the color. Status paths join the name and its
				// number with no space.
				out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + startId + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/" + tallySystem + "\"/>");

			}

		}

		// Advanced once per source, after all five tally lines, so the five lines for one source
		// share the same InputN name.
		startId++;
	
	}

	inputName = "Other/Mon PP Main Pgm";
	// Declared here, outside any loop, because the later numbered blocks reuse it as their loop
	// variable with "for (source = ...)". Declaring a second local named source in the same scope
	// would not compile.
	int source = 32;

	// Single-source blocks like this write five lines under a fixed name with no number appended.
	// They do the same work as a call to outStatus with that source and name, which is what the
	// end of main uses instead.
	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			// With no counter, the path is the fixed name plus the tally system and color. Source
			// 32 with tally 0 gives the path "Other/Mon PP Main Pgm/Overall/Red" and the id
			// "32_0_TALLY0".
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/Mon ME1 Main Pgm";
	source = 33;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/Mon ME2 Main Pgm";
	source = 34;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/Mon ME3 Main Pgm";
	source = 35;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/Mon PP Clean Feed";
	source = 36;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	// Sources 37 to 39 become DSK1 to DSK3. Resetting the counter to 1 keeps this numbering
	// separate from the Input block before it, which left the counter at 33.
	inputName = "Other/DSK";
	startId = 1;
	for (source = 37; source <= 39; source++) {

		for (int tally = 0; tally <= 4; tally++) {

			for (int color = 0; color <= 0; color++) {

				String tallyColor = getColorString(color);
				
				String tallySystem = getTallySystemString(tally);
								
				out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + startId + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/" + tallySystem + "\"/>");

			}

		}

		startId++;
	
	}

	inputName = "Input";
	// Starting at 33 continues the Input numbering from the first block, which ended at Input32.
	// Source 40 is Input33 and source 55 is Input48.
	startId = 33;
	for (source = 40; source <= 55; source++) {

		for (int tally = 0; tally <= 4; tally++) {

			for (int color = 0; color <= 0; color++) {

				String tallyColor = getColorString(color);
				
				String tallySystem = getTallySystemString(tally);
								
				out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + startId + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/" + tallySystem + "\"/>");

			}

		}

		startId++;
	
	}

	inputName = "Other/AUX";
	// Sources 56 to 70 become AUX1 to AUX15. AUX numbering continues later at 16, for sources 115
	// to 119.
	startId = 1;
	for (source = 56; source <= 70; source++) {

		for (int tally = 0; tally <= 4; tally++) {

			for (int color = 0; color <= 0; color++) {

				String tallyColor = getColorString(color);
				
				String tallySystem = getTallySystemString(tally);
								
				out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + startId + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/" + tallySystem + "\"/>");

			}

		}

		startId++;
	
	}

	// Sources 71 to 79 come in threes: a Mon clean feed, then the EXT DSK FILL and KEY with the
	// matching index. ME1 goes with DSK1 at 71 to 73, ME2 with DSK2 at 74 to 76, and ME3 with DSK3
	// at 77 to 79.
	inputName = "Other/Mon ME1 Clean Feed";
	source = 71;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/EXT DSK1 FILL";
	source = 72;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/EXT DSK1 KEY";
	source = 73;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/Mon ME2 Clean Feed";
	source = 74;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/EXT DSK2 FILL";
	source = 75;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/EXT DSK2 KEY";
	source = 76;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/Mon ME3 Clean Feed";
	source = 77;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/EXT DSK3 FILL";
	source = 78;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/EXT DSK3 KEY";
	source = 79;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Input";
	// Continues the Input numbering at 49, after the block that ended at Input48. Source 80 is
	// Input49 and source 114 is Input83, thirty-five sources in all.
	startId = 49;
	for (source = 80; source <= 114; source++) {

		for (int tally = 0; tally <= 4; tally++) {

			for (int color = 0; color <= 0; color++) {

				String tallyColor = getColorString(color);
				
				String tallySystem = getTallySystemString(tally);
								
				out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + startId + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/" + tallySystem + "\"/>");

			}

		}

		startId++;
	
	}

	inputName = "Other/AUX";
	// AUX numbering picks up at 16, after AUX15. Source 115 is AUX16 and source 119 is AUX20.
	startId = 16;
	for (source = 115; source <= 119; source++) {

		for (int tally = 0; tally <= 4; tally++) {

			for (int color = 0; color <= 0; color++) {

				String tallyColor = getColorString(color);
				
				String tallySystem = getTallySystemString(tally);
								
				out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + startId + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/" + tallySystem + "\"/>");

			}

		}

		startId++;
	
	}

	inputName = "Input";
	// Input numbering continues at 84, after Input83. Source 120 is Input84 and source 126 is
	// Input90. The last Input block, at sources 232 to 237, completes the count.
	startId = 84;
	for (source = 120; source <= 126; source++) {

		for (int tally = 0; tally <= 4; tally++) {

			for (int color = 0; color <= 0; color++) {

				String tallyColor = getColorString(color);
				
				String tallySystem = getTallySystemString(tally);
								
				out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + startId + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/" + tallySystem + "\"/>");

			}

		}

		startId++;
	
	}

	inputName = "Other/AUX48";
	// Source 127 has a fixed name with its number already written into it, so it uses the
	// single-source pattern instead of a counted loop.
	source = 127;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/AUX";
	startId = 1;
	// Source 128 is skipped and the AUX counter restarts at 1. Source 129 is AUX1 and source 175
	// is AUX47, forty-seven sources in all.
	for (source = 129; source <= 175; source++) {

		for (int tally = 0; tally <= 4; tally++) {

			for (int color = 0; color <= 0; color++) {

				String tallyColor = getColorString(color);
				
				String tallySystem = getTallySystemString(tally);
								
				out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + startId + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/" + tallySystem + "\"/>");

			}

		}

		startId++;
	
	}

	inputName = "Other/DVX CH";
	startId = 1;
	// Sources 176 to 179 become DVX CH1 to DVX CH4. Sources 180 to 183 get no status lines.
	for (source = 176; source <= 179; source++) {

		for (int tally = 0; tally <= 4; tally++) {

			for (int color = 0; color <= 0; color++) {

				String tallyColor = getColorString(color);
				
				String tallySystem = getTallySystemString(tally);
								
				out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + startId + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/" + tallySystem + "\"/>");

			}

		}

		startId++;
	
	}

	inputName = "Other/RAM REC CH";
	startId = 1;
	// Sources 184 to 189 become RAM REC CH1 to RAM REC CH6. Sources 190 and 191 are skipped before
	// the PP block at 192.
	for (source = 184; source <= 189; source++) {

		for (int tally = 0; tally <= 4; tally++) {

			for (int color = 0; color <= 0; color++) {

				String tallyColor = getColorString(color);
				
				String tallySystem = getTallySystemString(tally);
								
				out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + startId + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/" + tallySystem + "\"/>");

			}

		}

		startId++;
	
	}

	// Sources 192 to 197 are the PP main outputs and the PGM and PST buses. Each is a single named
	// source with five tally lines.
	inputName = "Other/PP Main PGM";
	source = 192;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP Main Clean Feed";
	source = 193;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP Main PVW";
	source = 194;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP Main CLNPVW";
	source = 195;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP PGM bus";
	source = 196;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP PST bus";
	source = 197;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP KEYER";
	startId = 1;
	// Sources 198 to 201 become PP KEYER1 to PP KEYER4. The FILL and KEY buses that follow at 202
	// to 209 put FILL n at the even address and KEY n at the next odd one.
	for (source = 198; source <= 201; source++) {

		for (int tally = 0; tally <= 4; tally++) {

			for (int color = 0; color <= 0; color++) {

				String tallyColor = getColorString(color);
				
				String tallySystem = getTallySystemString(tally);
								
				out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + startId + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/" + tallySystem + "\"/>");

			}

		}

		startId++;
	
	}

	inputName = "Other/PP FILL1 Bus";
	source = 202;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP KEY1 Bus";
	source = 203;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP FILL2 Bus";
	source = 204;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP KEY2 Bus";
	source = 205;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP FILL3 Bus";
	source = 206;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP KEY3 Bus";
	source = 207;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP FILL4 Bus";
	source = 208;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP KEY4 Bus";
	source = 209;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	// Sources 210 to 218 complete the PP set with the mask, utility, clean and spec sources. The
	// next status source after 218 is 224.
	inputName = "Other/PP MASK Bus";
	source = 210;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP MASK Store";
	source = 211;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP Util A";
	source = 212;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP Util B";
	source = 213;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP Util C";
	source = 214;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP Clean 2";
	source = 215;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP Clean 3";
	source = 216;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP Util Key";
	source = 217;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/PP Spec";
	source = 218;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/VideoStoreOut";
	// Sources 224 to 229 become VideoStoreOut1 to VideoStoreOut6. Sources 230 and 231 are skipped.
	startId = 1;
	for (source = 224; source <= 229; source++) {

		for (int tally = 0; tally <= 4; tally++) {

			for (int color = 0; color <= 0; color++) {

				String tallyColor = getColorString(color);
				
				String tallySystem = getTallySystemString(tally);
								
				out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + startId + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/" + tallySystem + "\"/>");

			}

		}

		startId++;
	
	}
	inputName = "Input";
	
	// Starting at 91 completes the Input numbering: source 232 is Input91 and source 237 is
	// Input96. The five Input blocks hold 32 + 16 + 35 + 7 + 6 = 96 sources, named Input1 to
	// Input96 with no gap or repeat.
	startId = 91;
	for (source = 232; source <= 237; source++) {

		for (int tally = 0; tally <= 4; tally++) {

			for (int color = 0; color <= 0; color++) {

				String tallyColor = getColorString(color);
				
				String tallySystem = getTallySystemString(tally);
								
				out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + startId + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/" + tallySystem + "\"/>");

			}

		}

		startId++;
	
	}
	inputName = "Other/Video Store";
	
	// Sources 240 to 245 pair each source with its bus: Video Store at 240 and 241, MPR1 CH1 at
	// 242 and 243, and MPR1 CH2 at 244 and 245.
	source = 240;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}
	inputName = "Other/Video Store Bus";
	
	source = 241;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/MPR1 CH1";
	
	source = 242;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}
	inputName = "Other/MPR1 CH1 Bus";
	
	source = 243;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/MPR1 CH2";
	
	source = 244;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}
	inputName = "Other/MPR1 CH2 Bus";
	
	source = 245;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/COL BGD";
	// Sources 246 to 248 become COL BGD1 to COL BGD3. EXT DSK1 to EXT DSK3 follow at 249 to 251.
	startId = 1;
	for (source = 246; source <= 248; source++) {

		for (int tally = 0; tally <= 4; tally++) {

			for (int color = 0; color <= 0; color++) {

				String tallyColor = getColorString(color);
				
				String tallySystem = getTallySystemString(tally);
								
				out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + startId + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/" + tallySystem + "\"/>");

			}

		}

		startId++;
	
	}

	inputName = "Other/EXT DSK";
	startId = 1;
	for (source = 249; source <= 251; source++) {

		for (int tally = 0; tally <= 4; tally++) {

			for (int color = 0; color <= 0; color++) {

				String tallyColor = getColorString(color);
				
				String tallySystem = getTallySystemString(tally);
								
				out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + startId + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/" + tallySystem + "\"/>");

			}

		}

		startId++;

	}
	inputName = "Other/Color pattern";
	// Source 254 is a single entry. Sources 252, 253 and 255 get no status lines.
	source = 254;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}


	inputName = "Other/ME1 Main PGM";
	// Each ME1 source is the matching PP source plus 64. PP Main PGM at 192 becomes ME1 Main PGM
	// at 256, and PP Spec at 218 becomes ME1 Spec at 282. PP Clean 3 at 216 has no ME1
	// counterpart, so source 280 gets nothing.
	source = 256;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/ME1 Main Clean Feed";
	source = 257;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/ME1 Main PVW";
	source = 258;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/ME1 Main Clean PVW";
	source = 259;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/ME1 PGM Bus";
	source = 260;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/ME1 PST Bus";
	source = 261;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/ME1 Keyer";
	startId = 1;
	// ME1 Keyer1 to Keyer4 sit at 262 to 265, which is the PP keyer range 198 to 201 shifted by
	// 64.
	for (source = 262; source <= 265; source++) {

		for (int tally = 0; tally <= 4; tally++) {

			for (int color = 0; color <= 0; color++) {

				String tallyColor = getColorString(color);
				
				String tallySystem = getTallySystemString(tally);
								
				out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + startId + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + startId + "/" + tallySystem + "\"/>");

			}

		}

		startId++;
	
	}

	inputName = "Other/ME1 Fill1 Bus";
	// The FILL/KEY pairs at 266 to 273 mirror the PP pairs at 202 to 209: Fill n at the even
	// address and Key n at the next odd one.
	source = 266;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/ME1 Key1 Bus";
	source = 267;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/ME1 Fill2 Bus";
	source = 268;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/ME1 Key2 Bus";
	source = 269;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/ME1 Fill3 Bus";
	source = 270;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/ME1 Key3 Bus";
	source = 271;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/ME1 Fill4 Bus";
	source = 272;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/ME1 Key4 Bus";
	source = 273;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/ME1 Mask Bus";
	// Mask Bus and Mask Store take 274 and 275, then Util A and Util B take 276 and 277. Util C
	// continues through the outStatus calls below.
	source = 274;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/ME1 Mask Store";
	source = 275;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/ME1 Util A";
	source = 276;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	inputName = "Other/ME1 Util B";
	source = 277;

	for (int tally = 0; tally <= 4; tally++) {

		for (int color = 0; color <= 0; color++) {

			String tallyColor = getColorString(color);
			
			String tallySystem = getTallySystemString(tally);
							
			out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + inputName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + inputName + "/" + tallySystem + "\"/>");

		}

	}

	// From here main calls the helpers. The first argument of outStatus is used as the source
	// address, so these four calls write sources 278, 279, 281 and 282, passing over 280.
	outStatus(278, "Other/ME1 Util C", gen, out);
	outStatus(279, "Other/ME1 Clean 2", gen, out);
	outStatus(281, "Other/ME1 Util Key", gen, out);
	outStatus(282, "Other/ME1 Spec", gen, out);


	// The ME2 set repeats the ME1 layout shifted by 64. ME1 Main PGM at 256 becomes 320 and ME1
	// Spec at 282 becomes 346, and 344 is left out just as 280 is.
	outStatus(320, "Other/ME2 Main PGM", gen, out);
	outStatus(321, "Other/ME2 Main Clean Feed", gen, out);
	outStatus(322, "Other/ME2 Main PVW", gen, out);
	outStatus(323, "Other/ME2 Main Clean PVW", gen, out);
	outStatus(324, "Other/ME2 PGM Bus", gen, out);
	outStatus(325, "Other/ME2 PST Bus", gen, out);
	// outStatusLoop numbers the name starting from its first argument and walks the source range
	// inclusively. Sources 326 to 329 become ME2 Keyer1 to ME2 Keyer4.
	outStatusLoop(1, "Other/ME2 Keyer", 326, 329, gen, out);
	outStatus(330, "Other/ME2 Fill1 Bus", gen, out);
	outStatus(331, "Other/ME2 Key1 Bus", gen, out);
	outStatus(332, "Other/ME2 Fill2 Bus", gen, out);
	outStatus(333, "Other/ME2 Key2 Bus", gen, out);
	outStatus(334, "Other/ME2 Fill3 Bus", gen, out);
	outStatus(335, "Other/ME2 Key3 Bus", gen, out);
	outStatus(336, "Other/ME2 Fill4 Bus", gen, out);
	outStatus(337, "Other/ME2 Key4 Bus", gen, out);
	outStatus(338, "Other/ME2 Mask Bus", gen, out);
	outStatus(339, "Other/ME2 Mask Store", gen, out);
	outStatus(340, "Other/ME2 Util A", gen, out);
	outStatus(341, "Other/ME2 Util B", gen, out);
	outStatus(342, "Other/ME2 Util C", gen, out);
	outStatus(343, "Other/ME2 Clean 2", gen, out);
	outStatus(345, "Other/ME2 Util Key", gen, out);
	outStatus(346, "Other/ME2 Spec", gen, out);


	// ME3 shifts the ME2 addresses by another 64, so it runs from 384 to 410, with 408 left out.
	outStatus(384, "Other/ME3 Main PGM", gen, out);
	outStatus(385, "Other/ME3 Main Clean Feed", gen, out);
	outStatus(386, "Other/ME3 Main PVW", gen, out);
	outStatus(387, "Other/ME3 Main Clean PVW", gen, out);
	outStatus(388, "Other/ME3 PGM Bus", gen, out);
	outStatus(389, "Other/ME3 PST Bus", gen, out);
	// ME3 Keyer1 to Keyer4 sit at 390 to 393, which is the ME2 keyer range 326 to 329 plus 64.
	outStatusLoop(1,"Other/ME3 Keyer", 390, 393, gen, out);
	outStatus(394, "Other/ME3 Fill1 Bus", gen, out);
	outStatus(395, "Other/ME3 Key1 Bus", gen, out);
	outStatus(396, "Other/ME3 Fill2 Bus", gen, out);
	outStatus(397, "Other/ME3 Key2 Bus", gen, out);
	outStatus(398, "Other/ME3 Fill3 Bus", gen, out);
	outStatus(399, "Other/ME3 Key3 Bus", gen, out);
	outStatus(400, "Other/ME3 Fill4 Bus", gen, out);
	outStatus(401, "Other/ME3 Key4 Bus", gen, out);
	outStatus(402, "Other/ME3 Mask Bus", gen, out);
	outStatus(403, "Other/ME3 Mask Store", gen, out);
	outStatus(404, "Other/ME3 Util A", gen, out);
	outStatus(405, "Other/ME3 Util B", gen, out);
	outStatus(406, "Other/ME3 Util C", gen, out);
	outStatus(407, "Other/ME3 Clean 2", gen, out);
	outStatus(409, "Other/ME3 Util Key", gen, out);
	outStatus(410, "Other/ME3 Spec", gen, out);


	// Two FK groups of four sources each occupy 416 to 423, each group with a main, a PGM bus, a
	// FILL bus and a Key bus.
	outStatus(416, "Other/FK1 Main", gen, out);
	outStatus(417, "Other/FK1 PGM bus", gen, out);
	outStatus(418, "Other/FK1 FILL bus", gen, out);
	outStatus(419, "Other/FK1 Key bus", gen, out);
	outStatus(420, "Other/FK2 Main", gen, out);
	outStatus(421, "Other/FK2 PGM bus", gen, out);
	outStatus(422, "Other/FK2 FILL bus", gen, out);
	outStatus(423, "Other/FK2 Key bus", gen, out);

	// Sources 432 to 459 become Mon AUX21 to Mon AUX48. With startId 21 and twenty-eight sources,
	// the last name is 21 + 27 = 48.
	outStatusLoop(21, "Other/Mon AUX", 432, 459, gen, out);

	// The MEH set follows the ME1 layout from Main PGM through Key4 Bus, 224 above the ME1
	// addresses. ME1 Main PGM is at 256 and MEH Main PGM at 480; ME1 Key4 Bus is at 273 and MEH
	// Key4 Bus at 497.
	outStatus(480, "Other/MEH Main PGM", gen, out);
	outStatus(481, "Other/MEH Main Clean Feed", gen, out);
	outStatus(482, "Other/MEH Main PVW", gen, out);
	outStatus(483, "Other/MEH Main Clean PVW", gen, out);
	outStatus(484, "Other/MEH PGM Bus", gen, out);
	outStatus(485, "Other/MEH PST Bus", gen, out);
	outStatusLoop(1, "Other/MEH Keyer", 486, 489, gen, out);
	outStatus(490, "Other/MEH Fill1 Bus", gen, out);
	outStatus(491, "Other/MEH Key1 Bus", gen, out);
	outStatus(492, "Other/MEH Fill2 Bus", gen, out);
	outStatus(493, "Other/MEH Key2 Bus", gen, out);
	outStatus(494, "Other/MEH Fill3 Bus", gen, out);
	outStatus(495, "Other/MEH Key3 Bus", gen, out);
	outStatus(496, "Other/MEH Fill4 Bus", gen, out);
	outStatus(497, "Other/MEH Key4 Bus", gen, out);


	// Output labels cover five levels by two destinations, PGM and PST, giving ten pairs and
	// twenty text lines. The level runs in the outer loop, so both destinations of one level are
	// written together.
	for (int level = 0; level <= 4; level++) {
		for (int destination = 0; destination <= 1; destination++) {

			// Level 3 gives "Output ME3", and destination 1 gives "PST" through getDestString.
			String aLevel = "Output " + getLevelString(level);
			String aDest = getDestString(destination);

			// The level is passed as the address and the destination as the level of the
			// three-part fragment. Level 3 with destination 1 gives the id "3_1_OUTPUT_LONG_LABEL"
			// and the path "Output ME3/PST/Long name". The description puts the destination first,
			// "PST/Output ME3/Long name", the reverse of the path order.
			out.println("<text id=\"" + gen.getURIFragment(level, destination, OUTPUT_LONG_LABEL) + "\" path=\"" + aLevel + "/" + aDest + "/Long name\" name=\"Long name" + "\" type=\"integer\" version=\"1\" description=\"" + aDest + "/" + aLevel + "/Long name\"/>");
			out.println("<text id=\"" + gen.getURIFragment(level, destination, OUTPUT_SHORT_LABEL) + "\" path=\"" + aLevel + "/" + aDest + "/Short name\" name=\"Short name" + "\" type=\"integer\" version=\"1\" description=\"" + aDest + "/" + aLevel + "/Short name\"/>");
		}
	}

	// Flushing sends any text still buffered in the writer to the file before close releases the
	// underlying stream.
	out.flush();

	out.close();

}
	/**
	 * Maps a color index to its word: 0 is Red, 1 is Yellow and 2 is Green. Any other value leaves
	 * the result null, and string concatenation in main would then print "null" in the path. Main
	 * and the helpers pass only 0.
	 */
	private static String getColorString(int color) {

		String tallyColor = null;
		// Each case breaks after its assignment. The braces only scope the case body and do not
		// change the flow.
		switch (color) {

			case 0 : {
				tallyColor = "Red";
				break;
			}
			case 1 : {
				tallyColor = "Yellow";
				break;
			}
			case 2 : {
				tallyColor = "Green";
				break;
			}
		}
		return tallyColor;
	}
	/**
	 * Maps a tally index to a system word: 0 is Overall, 1 to 4 are System 1 to System 4, and
	 * anything else gives null. The status loops pass 0 to 4, which match the five cases one to
	 * one.
	 */
	private static String getTallySystemString(int tally) {

		String tallySystem = null;
		switch (tally) {

			case 0 : {
				tallySystem = "Overall";
				break;
			}
			case 1 : {
				tallySystem = "System 1";
				break;
			}
			case 2 : {
				tallySystem = "System 2";
				break;
			}
			case 3 : {
				tallySystem = "System 3";
				break;
			}
			case 4 : {
				tallySystem = "System 4";
				break;
			}
		}
		return tallySystem;
	}
		/**
		 * Maps an output level to the name placed after "Output ": 0 is PP, 1 is ME1, 2 is ME2, 3
		 * is ME3 and 4 is MEH. Other values give null. The cases follow the level loop's 0 to 4
		 * order.
		 */
		private static String getLevelString(int level) {

			String aLevel = null;
			switch (level) {

				case 0 : {
					aLevel = "PP";
					break;
				}
				case 1 : {
					aLevel = "ME1";
					break;
				}
				case 2 : {
					aLevel = "ME2";
					break;
				}
				case 3 : {
					aLevel = "ME3";
					break;
				}
				case 4 : {
					aLevel = "MEH";
					break;
				}
			}
			
			// Returned unchanged. A null for an unknown level would appear as "Output null" in
			// main's strings.
			return aLevel;

		}
	/**
	 * The destination index has the same values as the DEST_ constants. Even
	 * indices from 2 are FILL and odd indices from 3 are CUT, so key n has FILL at 2n and CUT at
	 * 2n+1. Outside 0 to 9 the method returns null.
	 */
	private static String getDestString(int destination) {

		String aDest = null;
		// The DEST_ constants can serve as case labels because they are static final ints set from
		// constant values, which Java treats as compile-time constants. Changing a constant's
		// value changes which index its case matches.
		switch (destination) {

			case DEST_PGM : {
				aDest = "PGM";
				break;
			}
			case DEST_PST : {
				aDest = "PST";
				break;
			}
			case DEST_KEY1_FILL : {
				aDest = "KEY1 FILL";
				break;
			}
			case DEST_KEY1 : {
				aDest = "KEY1 CUT";
				break;
			}
			case DEST_KEY2_FILL : {
				aDest = "KEY2 FILL";
				break;
			}
			case DEST_KEY2 : {
				aDest = "KEY2 CUT";
				break;
			}
			case DEST_KEY3_FILL : {
				aDest = "KEY3 FILL";
				break;
			}
			case DEST_KEY3 : {
				aDest = "KEY3 CUT";
				break;
			}
			case DEST_KEY4_FILL : {
				aDest = "KEY4 FILL";
				break;
			}
			case DEST_KEY4 : {
				aDest = "KEY4 CUT";
				break;
			}
		}
		
		return aDest;

	}
	/**
	 * Writes the five status lines for one source under a fixed name, with no number appended.
	 * Whatever its name says, the first parameter becomes the source address in each id.
	 * outStatus(278, "Other/ME1 Util C", ...) writes the ids 278_0_TALLY0 to 278_4_TALLY0.
	 */
	private static void outStatus(int startId, String sourceName, URIGenerator gen, PrintWriter out) {
	
	 	// The value is copied into source to match the variable used by main's inline blocks. It
	 	// stays the same for all five lines.
	 	int source = startId;
		for (int tally = 0; tally <= 4; tally++) {

			for (int color = 0; color <= 0; color++) {

				String tallyColor = getColorString(color);
				
				String tallySystem = getTallySystemString(tally);
								
				// The gen argument supplies the id, so a null gen makes the fragment call throw.
				// The path and description are the name followed by the tally system, and the path
				// also ends in the color.
				out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + sourceName + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + sourceName + "/" + tallySystem + "\"/>");

			}

		}
	
	}
	/**
	 * Writes five status lines for each source from startSource to endSource inclusive. Each
	 * source is named sourceName followed by a counter that starts at startId. With startId 1 and
	 * sources 326 to 329, the names run from Keyer1 to Keyer4. If endSource is below startSource,
	 * nothing is written.
	 */
	private static void outStatusLoop(int startId, String sourceName, int startSource, int endSource, URIGenerator gen, PrintWriter out) {
	
		// The bound uses <=, so endSource itself is included. A one-source range, with startSource
		// equal to endSource, writes five lines.
		for (int source = startSource; source <= endSource; source++) {

			for (int tally = 0; tally <= 4; tally++) {

				for (int color = 0; color <= 0; color++) {

					String tallyColor = getColorString(color);
					
					String tallySystem = getTallySystemString(tally);
									
					// Unlike outStatus, this appends the counter directly to the name, as in
					// "Other/Mon AUX21/Overall/Red". A name that should be followed by a space
					// must include that space itself.
					out.println("<status id=\"" + gen.getURIFragment(source, tally, TALLY + color) + "\" path=\"" + sourceName + startId + "/" + tallySystem +"/" + tallyColor + "\" name=\"" + tallySystem + "\" type=\"integer\" version=\"1\" description=\"" + sourceName + startId + "/" + tallySystem + "\"/>");

				}

			}

			// Increments the method's own copy of the parameter, since Java passes ints by value,
			// so the caller's argument is unchanged. The name number advances by one per source,
			// after that source's five lines.
			startId++;
		
		}
		
	}
}
