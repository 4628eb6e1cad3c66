/*
 * Plain stand-in for the embedded native browser of the desktop integration library (no
 * registry serves it): it shows the page with Swing's HTML pane and reports the same events.
 */
package org.jdesktop.jdic.browser;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** A panel that shows a page, follows its links, keeps a history and tells its listeners. */
public class WebBrowser extends JPanel {
    private final JEditorPane pane = new JEditorPane();
    private final Vector listeners = new Vector();
    private final Vector history = new Vector();
    private int current = -1;

    public WebBrowser() {
        super(new BorderLayout());
        pane.setEditable(false);
        pane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
                    setURL(e.getURL());
                }
            }
        });
        add(new JScrollPane(pane), BorderLayout.CENTER);
    }

    public WebBrowser(URL url) {
        this();
        setURL(url);
    }

    public void addWebBrowserListener(WebBrowserListener listener) {
        listeners.addElement(listener);
    }

    public void removeWebBrowserListener(WebBrowserListener listener) {
        listeners.removeElement(listener);
    }

    public URL getURL() {
        return current < 0 ? null : (URL) history.elementAt(current);
    }

    public void setURL(URL url) {
        if (url == null) {
            return;
        }
        while (history.size() > current + 1) {
            history.removeElementAt(history.size() - 1);
        }
        history.addElement(url);
        current = history.size() - 1;
        load(url);
    }

    /** Loads the current page again. */
    public void setURL() {
        refresh();
    }

    public void back() {
        if (current > 0) {
            load((URL) history.elementAt(--current));
        }
    }

    public void forward() {
        if (current < history.size() - 1) {
            load((URL) history.elementAt(++current));
        }
    }

    public void refresh() {
        if (current >= 0) {
            load((URL) history.elementAt(current));
        }
    }

    public void stop() {
    }

    public boolean isBackEnabled() {
        return current > 0;
    }

    public boolean isForwardEnabled() {
        return current < history.size() - 1;
    }

    public void dispose() {
        listeners.removeAllElements();
    }

    /** Loads on a thread of its own and reports to the listeners on the event thread. */
    private void load(final URL url) {
        fire(WebBrowserEvent.WEBBROWSER_DOWNLOAD_STARTED, null);
        new Thread("WebBrowser " + url) {
            public void run() {
                IOException error = null;
                try {
                    pane.setPage(url);
                }
                catch (IOException e) {
                    error = e;
                }
                final IOException failure = error;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (failure != null) {
                            fire(WebBrowserEvent.WEBBROWSER_DOWNLOAD_ERROR, failure.toString());
                        }
                        else {
                            Object title = pane.getDocument().getProperty("title");
                            fire(WebBrowserEvent.WEBBROWSER_TITLE_CHANGE, title == null ? url.toString() : title);
                            fire(WebBrowserEvent.WEBBROWSER_DOCUMENT_COMPLETED, null);
                        }
                        fire(WebBrowserEvent.WEBBROWSER_DOWNLOAD_COMPLETED, null);
                    }
                });
            }
        }.start();
    }

    private void fire(int id, Object data) {
        WebBrowserEvent event = new WebBrowserEvent(this, id, data);
        Vector l = (Vector) listeners.clone();
        for (int i = 0; i < l.size(); i++) {
            WebBrowserListener listener = (WebBrowserListener) l.elementAt(i);
            switch (id) {
                case WebBrowserEvent.WEBBROWSER_DOWNLOAD_STARTED: listener.downloadStarted(event); break;
                case WebBrowserEvent.WEBBROWSER_DOWNLOAD_COMPLETED: listener.downloadCompleted(event); break;
                case WebBrowserEvent.WEBBROWSER_DOWNLOAD_ERROR: listener.downloadError(event); break;
                case WebBrowserEvent.WEBBROWSER_DOCUMENT_COMPLETED: listener.documentCompleted(event); break;
                case WebBrowserEvent.WEBBROWSER_TITLE_CHANGE: listener.titleChange(event); break;
                default: listener.statusTextChange(event);
            }
        }
    }
}
