/*
 * Scripting wrapper that exposes a tally's model to Rhino scripts as the class KTally. When a peer
 * is attached, it compiles the model's onStatusChange script. After that, the script properties
 * and the unlatch function read from or write to the model reached through ui.
 */
package com.briberia.icontrol.widget.umd;

import com.briberia.icontrol.widget.alarm.AlarmModel;
import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.js.MouseActionJs;
import com.briberia.icontrol.widget.js.Window;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Context;

public class TallyJs extends MouseActionJs {

    private final static Log log = LogFactory.getLog(TallyJs.class);

    public static final String JS_NAME = "KTally";

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.icontrol.widget.js.GenericJs#setPeer(java.lang.Object)
     */
    @Override
    public void setPeer(final Object aPeer) {

        super.setPeer(aPeer);

        // Reads ui only after super.setPeer has run. Because of the cast, any model other than a
        // TallyModel throws ClassCastException.
        final AlarmModel model = (TallyModel) ui.getModel();

        try {

            // Rhino needs a Context entered on this thread to compile. The finally block pairs it
            // with Context.exit even when compiling fails.
            final Context cx = Context.enter();

            compileAndAdd(cx, "onStatusChange", model.getOnStatusChange()
                    .getScript());

        } finally {

            Context.exit();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getClassName() {

        return JS_NAME;
    }

    private TallyModel getModel() {

        return (TallyModel) ui.getModel();
    }

    public String jsGet_src() {

        return getModel().getSrc();
    }

    public void jsSet_src(final String src) {

        try {

            getModel().setSrc(src);

        } catch (URISyntaxException ex) {

            // An unparseable src is logged and swallowed, so the calling script gets no exception.
            log.error("jsSet_src - The src to set is invalid.", ex);
        }
    }
    
    /**
     * @return Window
     */
    @Override
    public Window jsGet_window() {
        
        return getWindow();
    }
        
    /**
     * @return Document
     */
    @Override
    public Document jsGet_document() {
            
        return getDocument();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.icontrol.widget.js.MouseActionJs#jsSet_channelUri(java.lang.String)
     */
    @Override
    public void jsSet_channelUri(final String aUri) throws URISyntaxException {

        // Unlike jsSet_src, a URISyntaxException here propagates to the calling script.
        super.jsSet_channelUri(aUri);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.icontrol.widget.js.MouseActionJs#jsGet_channelUri()
     */
    @Override
    public String jsGet_channelUri() {

        final URI chURI = getModel().getChannelURI();

        // Scripts get null when no channel URI is set.
        return chURI != null ? chURI.toString() : null;
    }

    public void jsFunction_unlatch() {

        getModel().unlatch();
    }
}
