/*
 * Lookup entry that carries one public shortLabel string.
 */
package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;

/**
 * The ShortLabel of the iComponent
 */
public class ShortLabel extends AbstractEntry {

	private static final long serialVersionUID = -3291259664018295191L;
	/**
	 * Its only modifier is public, so getPersistentDataXML saves it when it is not null.
	 */
	public String shortLabel;

	public ShortLabel() {
	}

	public ShortLabel(String iShortLabel) {
		this.shortLabel = iShortLabel;
	}
}
