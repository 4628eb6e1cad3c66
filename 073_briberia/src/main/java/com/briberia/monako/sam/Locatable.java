/*
 * Contract for objects carrying a URI string that can be read and replaced.
 */
package com.briberia.monako.sam;

public interface Locatable {

	public String getURI();
	public void setURI(String uri);
}
