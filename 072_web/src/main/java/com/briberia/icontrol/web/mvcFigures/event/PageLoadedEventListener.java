/*
 * Callback interface receiving PageLoadedEvent notifications through pageLoaded.
 */
package com.briberia.icontrol.web.mvcFigures.event;

public interface PageLoadedEventListener {

    public void pageLoaded(PageLoadedEvent event);

}
