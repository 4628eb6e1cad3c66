package com.briberia.icontrol.common.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.jdesktop.jdic.browser.WebBrowser;
import org.jdesktop.jdic.browser.WebBrowserEvent;
import org.jdesktop.jdic.browser.WebBrowserListener;

/**
 * Web page viewer with an optional navigation tool bar. It fires a "url" property change when
 * another page is shown, and a "statusText" change when the page tells its status.
 */
public class Browser extends JPanel {
    private static final long serialVersionUID = 1L;

    /** The tool bar types, as the web page zones name them. */
    public static final String FULL_NAVIGATION_TOOLBAR = "FullNavigationToolbar";
    public static final String LIMITED_NAVIGATION_TOOLBAR = "LimitedNavigationToolbar";
    public static final String NO_NAVIGATION_TOOLBAR = "NoNavigationToolbar";

    private WebBrowser webBrowser;
    private String toolbarType = NO_NAVIGATION_TOOLBAR;
    private URL url;
    private String statusText;
    private JButton back;
    private JButton forward;

    private final WebBrowserListener listener = new WebBrowserListener() {
        public void downloadStarted(WebBrowserEvent e) {
        }

        public void downloadCompleted(WebBrowserEvent e) {
            updateButtons();
        }

        public void downloadProgress(WebBrowserEvent e) {
        }

        public void downloadError(WebBrowserEvent e) {
            setStatusText(String.valueOf(e.getData()));
        }

        public void documentCompleted(WebBrowserEvent e) {
            URL old = url;
            url = webBrowser.getURL();
            firePropertyChange("url", old, url);
        }

        public void titleChange(WebBrowserEvent e) {
        }

        public void statusTextChange(WebBrowserEvent e) {
            setStatusText(String.valueOf(e.getData()));
        }
    };

    public Browser() {
        super(new BorderLayout());
        webBrowser = new WebBrowser();
        webBrowser.addWebBrowserListener(listener);
    }

    public WebBrowser getWebBrowser() {
        return webBrowser;
    }

    /**
     * @param type one of the _NAVIGATION_TOOLBAR names; taken by {@link #initUI()}
     */
    public void setToolbarType(String type) {
        this.toolbarType = type;
    }

    public String getToolbarType() {
        return toolbarType;
    }

    public URL getURL() {
        return url;
    }

    public void setURL(URL url) {
        if (url != null) {
            webBrowser.setURL(url);
        }
    }

    public String getStatusText() {
        return statusText;
    }

    private void setStatusText(String text) {
        String old = statusText;
        statusText = text;
        firePropertyChange("statusText", old, text);
    }

    /**
     * Lays out the tool bar of the chosen type above the page.
     */
    public void initUI() {
        removeAll();
        if (FULL_NAVIGATION_TOOLBAR.equals(toolbarType) || LIMITED_NAVIGATION_TOOLBAR.equals(toolbarType)) {
            JToolBar bar = new JToolBar();
            bar.setFloatable(false);
            back = button(bar, "Back", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    webBrowser.back();
                }
            });
            forward = button(bar, "Forward", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    webBrowser.forward();
                }
            });
            if (FULL_NAVIGATION_TOOLBAR.equals(toolbarType)) {
                button(bar, "Refresh", new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        webBrowser.refresh();
                    }
                });
                button(bar, "Stop", new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        webBrowser.stop();
                    }
                });
            }
            add(bar, BorderLayout.NORTH);
            updateButtons();
        }
        add(webBrowser, BorderLayout.CENTER);
        revalidate();
    }

    private static JButton button(JToolBar bar, String text, ActionListener l) {
        JButton b = new JButton(text);
        b.addActionListener(l);
        bar.add(b);
        return b;
    }

    private void updateButtons() {
        if (back != null) {
            back.setEnabled(webBrowser.isBackEnabled());
            forward.setEnabled(webBrowser.isForwardEnabled());
        }
    }

    /**
     * Forgets the page shown, so that no property change is fired for it.
     */
    public void cleanProperties() {
        url = null;
        statusText = null;
    }

    /**
     * Lets the page go; the browser is not used after this.
     */
    public void clean() {
        webBrowser.removeWebBrowserListener(listener);
        webBrowser.dispose();
        removeAll();
    }
}
