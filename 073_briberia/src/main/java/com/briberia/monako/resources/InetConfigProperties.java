/*
 * Names the network settings frame models list, plus extra attributes qualifying an IP field.
 */
package com.briberia.monako.resources;

public enum InetConfigProperties {
	TOGGLE_ON_OFF,
	IP_ADDRESS,
	NETWORK_MASK,
	DEFAULT_GATEWAY,
	LINK_MODE,
	CONTROLLER_IP_ADDRESS,
    DENSITE_SLOT_NUMBER,
	CARD_NAME; //the card name

    public enum ExtraAttribute {
	    NEXT_IP_ADDRESS,
        ACCEPT_BLANK_IP_ADDRESS,
	}
}
