package com.briberia.icontrol.web.util;

/**
 * Class MyClipboard implements a clipboard. The clipboard is used
 * as a temporary store for pasting a drawing or figure. Any object can be
 * stored in the clip board.
 */
public class MyClipboard {


	/**
	 * Holds the reference as given, not a copy. Each setContents replaces the previous item, and
	 * null empties it.
	 */
	private Object fContents;

	/**
	 * Sets the contents of the clip board.
	 */
	public void setContents(Object newContents) {
		fContents = newContents;
	}
	
	/**
	 * Gets the contents of the clip board.
	 */
	public Object getContents() {
		return fContents;
	}

}
