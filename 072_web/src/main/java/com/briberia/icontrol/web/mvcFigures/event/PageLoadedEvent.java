/*
 * Event object announcing a loaded page, with the PageRuntimeUI as its source.
 */
package com.briberia.icontrol.web.mvcFigures.event;

import com.briberia.icontrol.web.mvcFigures.view.PageRuntimeUI;

import java.util.EventObject;

public class PageLoadedEvent extends EventObject {

    public PageLoadedEvent(PageRuntimeUI source) {
        super(source);
    }
}
