package com.briberia.monako.command.dictionary;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.PCodeScript;
import com.briberia.monako.command.spi.CommandLineInterfaceParser;
import com.briberia.monako.command.spi.ParsingErrorException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Ordered list of PCodes that can be turned into a single binary.
 */
public class Script implements PCodeScript {

	/**
	 * One parser instance is shared by every Script.
	 */
	private final static CommandLineInterfaceParser parser = CommandLineInterfaceParser.getInstance();

	/**
	 * Single calls are synchronized, but iterating requires holding the list's own lock.
	 */
	private List<PCode> pcodeList = Collections.synchronizedList(new ArrayList<PCode>());

	public void clear() {
		pcodeList.clear();
	}

	/**
	 * Adds a new PCode to the script
	 * 
	 * @param aCommand
	 */
	public void add(PCode aCommand) {
		// A null command is silently ignored.
		if (aCommand != null) {
			pcodeList.add(aCommand);
		}
	}

	/**
	 * Adds a new command to the script in creating the PCode by parsing the string
	 * 
	 * @param aCommandLine
	 * @throws ParsingErrorException
	 */
	public void add(String aCommandLine) throws ParsingErrorException {
		// A null line is skipped, while a parse error propagates to the caller.
		if (aCommandLine != null) {
			PCode command = parser.parse(aCommandLine);
			this.add(command);
		}
	}

	/**
	 * Add the String array to the script. Each String is parsed as a separate PCode
	 * 
	 * @param lines
	 * @throws ParsingErrorException
	 */
	public void addAll(String[] lines) throws ParsingErrorException {
		// A null array throws. If one line fails, the lines before it stay in the script.
		for (int i = 0; i < lines.length; i++) {
			this.add(lines[i]);
		}
	}

	/**
	 * Returns the live list, so changes made through it affect this script.
	 */
	public List<PCode> getPcodeList() {
		return pcodeList;
	}

	public PCode[] getPCodeArray() {
		return pcodeList.toArray(new PCode[pcodeList.size()]);
	}

	/**
	 * put copies only each binary's remaining bytes and advances that binary's position. The
	 * capacity sum assumes remaining equals capacity. The result is flipped before it is returned.
	 */
	public ByteBuffer getBinary() {
		ByteBuffer result = null;

		PCode[] c = getPCodeArray();
		if (c != null) {
			int capacity = 0;
			for (int i = 0; i < c.length; i++) {
				capacity += c[i].getBinary().capacity();
			}
			result = ByteBuffer.allocate(capacity);
			for (int i = 0; i < c.length; i++) {
				result.put(c[i].getBinary());
			}
			result.flip();

		}

		return result;
	}

	public static PCode[] reverseBinary(ByteBuffer source) throws UnknownOpcodeException, ParsingErrorException {
		return PCodeHelper.reverseBinary(source);
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("Script {");
		// Iterates without holding the list's lock, so a concurrent add can break the loop.
		Iterator<PCode> iter = pcodeList.iterator();

		while (iter.hasNext()) {
			PCode pcode = iter.next();
			buff.append("[PCode:");
			buff.append(pcode.toCommandLineString());
			buff.append("]");
			if (iter.hasNext()) {
				buff.append(", ");
			}
		}
		buff.append("}");
		return buff.toString();
	}

}
