/*
 * Plain stand-in for the embedded native browser of the desktop integration library (no
 * registry serves it): it shows the page with Swing's HTML pane and reports the same events.
 */
package org.jdesktop.jdic.browser;

import java.util.EventListener;

/** Told what the browser is doing. */
public interface WebBrowserListener extends EventListener {
    void downloadStarted(WebBrowserEvent event);
    void downloadCompleted(WebBrowserEvent event);
    void downloadProgress(WebBrowserEvent event);
    void downloadError(WebBrowserEvent event);
    void documentCompleted(WebBrowserEvent event);
    void titleChange(WebBrowserEvent event);
    void statusTextChange(WebBrowserEvent event);
}
