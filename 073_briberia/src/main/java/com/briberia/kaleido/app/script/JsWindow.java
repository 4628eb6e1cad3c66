/*
 * Script-facing window object backed by a HeadFrame: it loads or reloads layouts in that frame and
 * shows alert, confirm and prompt dialogs parented to it. setPeer must receive a HeadFrame before
 * any function runs.
 */
package com.briberia.kaleido.app.script;

import com.briberia.commons.ui.KXOptionPane;
import com.briberia.icontrol.widget.js.Window;
import com.briberia.kaleido.app.HeadFrame;

import javax.swing.SwingUtilities;

public class JsWindow extends Window {

    private HeadFrame frame;

    @Override
    public String getClassName() {
        return "KXWindow";
    }

    /**
     * The cast throws ClassCastException for any other object.
     */
    public void setPeer(Object frame) {
        this.frame = (HeadFrame) frame;
    }

    public Object getPeer() {
        return frame;
    }

    public void jsFunction_loadDocument(final String url) throws Exception {
        // invokeAndWait blocks the calling thread until the load finishes on the Swing event
        // thread, and it cannot be called from that thread, hence the direct call there.
        if (SwingUtilities.isEventDispatchThread()) {
            frame.loadNewPage(url);
        } else {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    frame.loadNewPage(url);
                }
            });
        }
    }
    
    public void jsFunction_refreshDocument() {
        String url = frame.getCurrentLayout().toString();
        // Every ".mpf" in the current layout URL is removed before reloading, e.g.
        // "layouts/main.mpf" becomes "layouts/main".
        url = url.replaceAll("\\.mpf", "");
        frame.loadNewPage(url);
    }

    public void jsFunction_alert(Object o) {
        KXOptionPane.showMessageDialog(frame, o, "Script message", 2);
    }

    public boolean jsFunction_confirm(Object message) {
        // True only when the dialog result is 0.
        return 0 == KXOptionPane.showConfirmDialog(frame, message, "Script confirmation", 2, 3);
    }

    public String jsFunction_prompt(Object message, Object initialValue) {
        return (String) KXOptionPane.showInputDialog(frame, message, "Script input", 3, null, null, initialValue);
    }

}
