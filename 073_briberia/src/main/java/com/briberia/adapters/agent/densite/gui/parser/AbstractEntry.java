/*
 * Holds the attributes of one menu entry as read from the menu configuration, together with the
 * handler object that gives the entry its behaviour. Most members are plain accessors. setHandler
 * creates the handler through MenuManager right away, passing this entry, so the fields the
 * handler's constructor reads must already be set. An entry whose handler reports it is not
 * available keeps its handler name but has a null handler instance, which MenuEntry uses to drop
 * the entry from its parent.
 */
package com.briberia.adapters.agent.densite.gui.parser;

import com.briberia.adapters.agent.densite.gui.MenuManager;
import com.briberia.adapters.agent.densite.gui.handler.MenuHandler;

/**
 * A skeleton class of a MenuEntry.
 *
 */
public abstract class AbstractEntry {
    private   String label;
    private   String selectLabel;
    /**
     * The value the parser reads when the attribute is missing is -1; handlers use this as their
     * head or signal number.
     */
    private   int signalNumber;
    private   String handlerName;
    private   int backtrackCount;
    private   String uri;
    private   String arg1;
    private   String tag;
    private   String action;
    private   String virtual;
    private   int defaultChoiceIndex;

    /**
     * Null when the created handler is not available; it can also be replaced directly through
     * setHandlerInstance.
     */
    private MenuHandler handlerInstance;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHandler() {
        return handlerName;
    }

    public void setHandler(String theHandler) {
        // The handler is built before handlerName is stored, and its constructor receives this
        // entry, so it may read the URI and signal number but not getHandler().
        MenuHandler menuHandler = MenuManager.createMenuHandler(this, theHandler);
        handlerInstance = ((menuHandler.isAvailable()) ? menuHandler : null);
        handlerName = theHandler;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String theUri) {
        uri = theUri;
    }

    /**
     * Turns both null and "" into null, so text fields left empty by the reader reach the XML
     * writer as null instead of an empty value.
     */
    protected static String nullifyEmptyString(String src) {
        return (src == null) ? null : ((src.equals("")) ? null : src);
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public MenuHandler getHandlerInstance() {
        return handlerInstance;
    }

    public void setHandlerInstance(MenuHandler h) {
        this.handlerInstance = h;
    }
    
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

	public int getDefaultChoiceIndex() {
		return defaultChoiceIndex;
	}

	public void setDefaultChoiceIndex(int defaultChoiceIndex) {
		this.defaultChoiceIndex = defaultChoiceIndex;
	}

	public String getSelectLabel() {
		return selectLabel;
	}

	public void setSelectLabel(String selectLabel) {
		this.selectLabel = selectLabel;
	}

	public int getBacktrackCount() {
		return backtrackCount;
	}

	public void setBacktrackCount(int backtrackCount) {
		this.backtrackCount = backtrackCount;
	}
	
	public int getSignalNumber() {
		return signalNumber;
	}

	public void setSignalNumber(int signalNumber) {
		this.signalNumber = signalNumber;
	}
	
    public String getVirtual() {
		return virtual;
	}

	public void setVirtual(String virtual) {
		this.virtual = virtual;
	}
}
