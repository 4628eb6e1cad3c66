package com.briberia.icontrol.tools.vbiprocessor;

import java.awt.Dimension;

/**
 * The <tt>CCSnapshot</tt> encapsulates a closed captioning screen snapshot.
 * 
 * Use of snapshots can be justified for many reasons. Here are some of them:
 * - it is fairly expensive to process cc buffers as an ASCII stream.
 *   Snapshots are Object-oriented, and therefore easier to manipulate.
 * - any modifications performed by client code do not affect the original
 *   cc screen buffer, as it keeps its own separate buffers. 
 * - may clear/reposition/fill-in screen buffer without worrying about the
 *   impact (side-effect) on the original buffer.
 *   
 * See <code>CCTextModel</code> for more details.
 * 
 * @see CCTextModel
 */
public class CCSnapshot {
	private final Dimension screenSize;
	private final char[] textBuffer;
	private final byte[] attrBuffer;
	
	/**
	 * Creates a screen snapshot with the given size and data buffers.
	 * Data buffers are of the following format:
	 * 
	 *                  <xmp>
	 *                  +-----+-----+-----+-...
	 *                  | (0,0) (1,0) (2,0) ...
	 *                  +-----+-----+-----+-...
	 *                  | (0,1) (1,1) (2,1) ...
	 *                  +-----+-----+-----+-...
	 *                  | (0,2) (1,2) (2,2) ...
	 *                  +-----+-----+-----+-...
	 *                  | ...
	 *                  </xmp>
	 * 
	 * Data buffers must be of the same length. Furthermore, it is expected
	 * that the size of the buffers matches the dimension of the screen as
	 * per the <code>width</code> and <code>height</code> arguments.
	 * <p>
	 * <b>Note:</b> constructor is protected, only the package has access to it.
	 * 
	 * @param width the screen width.
	 * @param height the screen height.
	 * @param textBuffer the characters to snapshot.
	 * @param attrBuffer the attributes to snapshot.
	 */
	protected CCSnapshot(int width, int height, char[] textBuffer, byte[] attrBuffer) {
		// Null buffers are rejected before their lengths are read below.
		if(textBuffer == null || attrBuffer == null) {
			throw new IllegalArgumentException("Invalid null argument(s)");
		}
		if(width < 0 || height < 0) {
			throw new IllegalArgumentException("Invalid screen size");
		}
		// Both buffers must hold exactly width times height cells, for example 40 x 15 = 600. A
		// zero width or height is accepted with empty buffers.
		int len = width * height;
		if(textBuffer.length != len || attrBuffer.length != len) {
			throw new IllegalArgumentException("Inconsistent buffer size");
		}
		screenSize = new Dimension(width, height);
		// The arrays are kept by reference, not copied. CCTextModel.updateSnapshot later writes
		// new content straight into these same arrays.
		this.textBuffer = textBuffer;
		this.attrBuffer = attrBuffer;
	}

	/**
	 * Returns the screen size of this snapshot.
	 * 
	 * @return screen size of this snapshot. 
	 */
	public Dimension getScreenSize() {
		return screenSize;
	}

	/**
	 * Returns the text buffer of this snapshot. The returned buffer is a
	 * one dimension array whose structure is as per following format:
	 * 
	 *                       <xmp>
	 *                       +-----+-----+-----+-...
	 *                       | (0,0) (1,0) (2,0) ...
	 *                       +-----+-----+-----+-...
	 *                       | (0,1) (1,1) (2,1) ...
	 *                       +-----+-----+-----+-...
	 *                       | (0,2) (1,2) (2,2) ...
	 *                       +-----+-----+-----+-...
	 *                       | ...
	 *                       </xmp>
	 * 
	 * @return screen character buffer.
	 */
	public char[] getTextBuffer() {
		// This is the snapshot's own array, not a copy. Writes through it change the snapshot, and
		// updateSnapshot refills it in place.
		return textBuffer;
	}
	
	/**
	 * Returns the attribute buffer of this snapshot. The returned buffer is
	 * similar to what is returned by <code>getTextBuffer()</code>. For each
	 * text character in the screen buffer, there is one matching entry in the
	 * attribute buffer.
	 * 
	 * @return screen attribute buffer.
	 */
	public byte[] getAttrBuffer() {
		// Same array as held by the snapshot. The entry for a cell is at the same index as in the
		// text buffer.
		return attrBuffer;
	} 
}
