/*
 * A Jini entry carrying one Boolean. The no-argument constructor leaves it null, which acts as a
 * wildcard in templates.
 */
package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;

public class MTReferenceAtom extends AbstractEntry {

	public Boolean value;
	
	public MTReferenceAtom() {
	}	
	
	public MTReferenceAtom( boolean _value ) {
		value = _value;
	}
	
	
	
}
