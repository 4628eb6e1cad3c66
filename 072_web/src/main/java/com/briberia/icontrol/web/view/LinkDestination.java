package com.briberia.icontrol.web.view;

import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import java.io.IOException;
import java.io.Serializable;

/**
 * A link target that Link writes after a type tag. read must consume exactly what write produced.
 */
public interface LinkDestination extends Serializable {

	/**
	 * Creates a clone of this destination.
	 */
	public abstract Object clone();

	public abstract void initialize();

	public abstract String getLinkString();

	/**
	 * Link passes null for status links and a URL-decoded string otherwise.
	 */
	public abstract void setLinkString(String linkString);

	/**
	 * Reads the object header and fields to the StorableInput.
	 */
	public void read(StorableInput dr) throws IOException;

	/**
	 * writes the object content to the StorableOutput.
	 */
	public void write(StorableOutput dw);

}
