/*
 * Lays a string into a TextModel: clears it, wraps the text to the column count, keeps at most
 * getRowCount lines with "..." ending the last kept line when any were dropped, then writes every
 * line at lowestLine, deleting the row at highestLine before each line after the first.
 */
package com.briberia.icontrol.widget.video;

import com.briberia.monako.data.types.TextModelPen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.WordUtils;

public class VideoTextModelFormatter {

	public static void setText(TextModel textModel, int highestLine, int lowestLine, TextModelPen pen, String text) {
		textModel.clear();

		if(text == null) {
			return;
		}

		String formatedText = WordUtils.wrap(text, textModel.getColumnCount());

		if( formatedText == null ) {
			return;
		}

		// Splitting on "\n" turns the wrapped text into one entry per display row; the copy into
		// an ArrayList is needed because Arrays.asList cannot shrink and the loop below removes
		// entries.
		List<String> lines = new ArrayList<String>(Arrays.asList(formatedText.split("\n"))); //WordUtils.wrap() takes \n in the String into account
		boolean deletedLines = false;

		// The text doesn't fit on the screen, trim lines and add ellipses
		while( lines.size() > 0 && lines.size() > textModel.getRowCount() ) {
			lines.remove(lines.size() - 1);
			deletedLines = true;
		}

		if( deletedLines ) {
			int lastLineIndex = lines.size() - 1;
			if( lastLineIndex >= 0 ) {
				StringBuffer lastLine = new StringBuffer(lines.get(lastLineIndex));

				// Subtract the number of characters in the ellipses
				if(lastLine.length() > (textModel.getColumnCount()-3)) {
					// The last line is cut so it and the ellipsis fit the width: with 32 columns,
					// a 32-character line becomes 29 characters plus "...", giving 32.
					lastLine.setLength(textModel.getColumnCount() - 3);
				}

				lastLine.append( "..." );
				lines.set( lastLineIndex, lastLine.toString() );
			}	
		}

		boolean isFirstLine = true;

		for(String line : lines) {
			// With three lines, the row at highestLine is deleted twice, and lowestLine is given
			// each line in turn, ending with the last one.
			if (!isFirstLine) {
				textModel.deleteRow(highestLine);
			}
			textModel.setPen(lowestLine, pen);
			textModel.setRow(lowestLine, line);
			isFirstLine = false;
		}
	}
}
