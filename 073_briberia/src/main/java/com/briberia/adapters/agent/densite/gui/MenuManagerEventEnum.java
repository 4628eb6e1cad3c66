package com.briberia.adapters.agent.densite.gui;

/**
 * Events for processEvent. guiNavigateEvent has no case there and only refreshes the inactivity
 * timestamp.
 */
public enum MenuManagerEventEnum {
	cardSelectEvent,
	attentionEvent,
	closemenuEvent,
	guiNavigateEvent,
	guiTimeout
}
