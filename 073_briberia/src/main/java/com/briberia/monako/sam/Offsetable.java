/*
 * Interface for elements with an integer offset that can be read and changed.
 */
package com.briberia.monako.sam;

public interface Offsetable {

	public int getOffset();

	public void setOffset(int offset);
}
