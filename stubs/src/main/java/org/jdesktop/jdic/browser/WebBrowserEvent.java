/*
 * Plain stand-in for the embedded native browser of the desktop integration library (no
 * registry serves it): it shows the page with Swing's HTML pane and reports the same events.
 */
package org.jdesktop.jdic.browser;

import java.util.EventObject;

/** What happened in a browser, with its data (a title, a status text or an error). */
public class WebBrowserEvent extends EventObject {
    public static final int WEBBROWSER_DOWNLOAD_STARTED = 3001;
    public static final int WEBBROWSER_DOWNLOAD_COMPLETED = 3002;
    public static final int WEBBROWSER_DOWNLOAD_PROGRESS = 3003;
    public static final int WEBBROWSER_DOWNLOAD_ERROR = 3004;
    public static final int WEBBROWSER_DOCUMENT_COMPLETED = 3005;
    public static final int WEBBROWSER_TITLE_CHANGE = 3009;
    public static final int WEBBROWSER_STATUSTEXT_CHANGE = 3010;

    private int id;
    private Object data;

    public WebBrowserEvent(WebBrowser source, int id, Object data) {
        super(source);
        this.id = id;
        this.data = data;
    }

    public int getID() {
        return id;
    }

    public Object getData() {
        return data;
    }

    public WebBrowser getWebBrowser() {
        return (WebBrowser) getSource();
    }
}
