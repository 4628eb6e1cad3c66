package com.briberia.icontrol.web.mvcFigures.model;

import org.w3c.dom.Node;

public final class GSMIncidentViewerModel 
		extends GSMAbstractLogViewerModel {

	public GSMIncidentViewerModel(String string, int type) {
		super(string, type);
	}
	
	/**
	 * Constructor from a tree node.
	 * @param node the tree's node to init
	 */
	public GSMIncidentViewerModel(Node node) {
		super(node);
		
		// The href value, with plugin ID and "dd" removed, becomes the GSM IP. When it is missing,
		// the IP stays null.
		String value=readInitData(node);
		if(value!=null) {
		    setGsmIP(value);
		}
		
	}
}
