package com.briberia.icontrol.web.mvcFigures.model;

/**
 * The model for a LinkDestination, holding a link string which also serves as its description
 */
public class DeviceLinkModel implements LinkDestination {

	/**
	 * The link stays null until setLink is called, and the description does too.
	 */
	private String link;

	public String getDescription(){
		return link;
	}

	public void setLink(String value){
		link = value;
	}

	public String getLink(){
		return link;
	}

}
