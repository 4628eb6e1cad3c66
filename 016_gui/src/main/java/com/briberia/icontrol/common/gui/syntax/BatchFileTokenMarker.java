package com.briberia.icontrol.common.gui.syntax;

import javax.swing.text.Segment;

/**
 * Token marker for batch files. Marks <code>rem</code> comment lines,
 * labels, quoted strings and <code>%</code> variables.
 */
public class BatchFileTokenMarker
		extends TokenMarker {

	@Override
	public byte markTokensImpl(byte token, Segment line, int lineIndex) {
		char[] array = line.array;
		int offset = line.offset;
		int lastOffset = offset;
		int length = line.count + offset;

		// A line whose start matches "rem" becomes a single type-1 token covering the whole line,
		// and the rest of it is not scanned.
		if (SyntaxUtilities.regionMatches(true, line, offset, "rem")) {
			addToken(line.count, (byte) 1);
			return 0;
		}
		i1:
		for (int i = offset; i < length; i++) {
			int i1 = (i + 1);

			switch (token) {
				case 0:
					switch (array[i]) {
						case '"':
							addToken(i - lastOffset, token);
							lastOffset = i;
							token = 3;
							break;
						case ':':
							// Only a colon in the first column marks a label line: the whole line
							// becomes one type-5 token and the scan ends.
							if (i == offset) {
								addToken(line.count, (byte) 5);
								lastOffset = length;
								break i1;
							}
							break;
						case ' ':
							// The first space, while nothing has been emitted yet, closes the
							// leading word as a type-6 token.
							if (lastOffset == offset) {
								addToken(i - lastOffset, (byte) 6);
								lastOffset = i;
							}
							break;
						case '%':
							addToken(i - lastOffset, token);
							lastOffset = i;
							// A '%' with at least three characters after it, and no space two
							// places on, opens a state-7 run that ends at the next '%'. Otherwise
							// at most two characters, stopping at the line end, are emitted as type 7.
							if (length - i > 3 && array[i + 2] != ' ') {
								token = 7;
							} else {
								int n = Math.min(2, length - i);
								addToken(n, (byte) 7);
								i += n;
								lastOffset = i;
							}
							break;
					}
					break;
				case 3:
					if (array[i] == '"') {
						addToken(i1 - lastOffset, token);
						token = 0;
						lastOffset = i1;
					}
					break;
				case 7:
					if (array[i] == '%') {
						addToken(i1 - lastOffset, token);
						token = 0;
						lastOffset = i1;
					}
					break;
				default:
					throw new InternalError("Invalid state: "
							+ token);
			}
		}

		if (lastOffset != length) {
			// A string or '%' run still open at the end of the line is emitted as type 10. A line
			// with no break at all becomes one type-6 token.
			if (token != 0) {
				token = 10;
			} else if (lastOffset == offset) {
				token = 6;
			}
			addToken(length - lastOffset, token);
		}

		// Always 0, so no state carries over to the next line.
		return 0;
	}

	@Override
	public boolean supportsMultilineTokens() {
		return false;
	}
}
