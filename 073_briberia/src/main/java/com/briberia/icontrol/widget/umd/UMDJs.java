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

/**
 * Javascript interface for the widget KUMD.
 * 
 */
public class UMDJs extends MouseActionJs {

	private static final Log log = LogFactory.getLog(UMDJs.class);
	/**
	 * This is the class name that scripts see for this object.
	 */
	public static final String JS_NAME = "KUMD"; //$NON-NLS-1$
	
	/** {@inheritDoc} */
	@Override
	public String getClassName() {
		return JS_NAME;
	}

	/** {@inheritDoc} */
	@Override
	public void setPeer(Object peer) {
			super.setPeer(peer);
		
		// This relies on super.setPeer having set ui. The status alarm's onStatusChange script is
		// compiled into this scope when the peer is set.
		AlarmModel model = ((UMDModel)ui.getModel()).getStatusAlarm();
		try {
            // Every Context.enter must be matched by Context.exit on the same thread, hence the
            // finally block.
            Context cx = Context.enter();
			compileAndAdd(cx, "onStatusChange", model.getOnStatusChange().getScript()); //$NON-NLS-1$
		} finally {
			Context.exit();
		}
	}

	/**
	 * Returns the source model.
	 * 
	 * @return UMDModel
	 */
	private UMDModel getModel() {
		return (UMDModel)ui.getModel();
	}

	/**
	 * Returns the title source URI for jsGet_textSrc.
	 * 
	 * @return the title source URI.
	 */
	public String jsGet_textSrc() {
		return getModel().getSrc();
	}

	/**
	 * Sets the title source URI for jsSet_textSrc.
	 * 
	 * @param src
	 *            the title source URI.
	 */
	public void jsSet_textSrc(String src) {
		try {
			((UMDModel)ui.getModel()).setSrc(src);
		} catch (URISyntaxException ex) {
			// A bad URI is logged and not rethrown, so the script caller sees no error.
			log.error("jsSet_textSrc - The src to set is invalid.", ex); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the status source URI for jsGet_statusSrc.
	 * 
	 * @return the status source URI.
	 */
	public String jsGet_statusSrc() {
		return ((UMDModel)ui.getModel()).getStatusAlarm().getSrc();
	}

	/**
	 * Sets the status source URI for jsSet_statusSrc.
	 * 
	 * @param src
	 *            the status source URI.
	 */
	public void jsSet_statusSrc(String src) {
		try {
			((UMDModel)ui.getModel()).getStatusAlarm().setSrc(src);
		} catch (URISyntaxException ex) {
			log.error("jsSet_statusSrc - The src to set is invalid.", ex); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the js Window.
	 * 
	 * @return Window the root js Window.
	 */
	@Override
	public Window jsGet_window() {
		return getWindow();
	}
	
	/**
	 * Returns the js Document.
	 * 
	 * @return Document the js Document.
	 */
	@Override
	public Document jsGet_document() {
		return getDocument();
	}
	
    /** {@inheritDoc} */
    @Override
    public void jsSet_channelUri(String aUri) throws URISyntaxException {
        // This delegates unchanged to the parent implementation.
        super.jsSet_channelUri(aUri);
    }

    /**
	 * Sets the left tally src.
	 * 
	 * @param src
	 *            the src to set.
	 */
	public void jsSet_leftTallySrc(String src) {
	    UMDUI umd = ((UMDUI) getPeer());
	    TallyUI leftTallyUI = umd.getLeftTallyUI();
	    // A UMD may have no tally UI, or a tally UI may have no model. In either case the call
	    // does nothing.
	    if (leftTallyUI != null) {
	        TallyModel model = (TallyModel) leftTallyUI.getModel();
	        if (model != null) {
	            try {
	                model.setSrc(src);
	            } catch (URISyntaxException ex) {
	                log.error("jsSet_leftTallySrc - The src to set is invalid.", ex); //$NON-NLS-1$
	            }
	        }
	    }
	}

	/**
	 * Gets the left tally src. 
	 * 
	 * @return String the left tally URI.
	 */
	public String jsGet_leftTallySrc() {
	    UMDUI umd = ((UMDUI) getPeer());
	    TallyUI leftTallyUI = umd.getLeftTallyUI();
	    if (leftTallyUI != null) {
	        TallyModel model = (TallyModel) leftTallyUI.getModel();
	        if (model != null) {
	            return model.getSrc();
	        }
	    }
	    // Scripts get null when there is no tally or no tally model.
	    return null;
	}

	/**
	 * Sets the right tally src.
	 * 
	 * @param src
	 *            the src to set.
	 */
	public void jsSet_rightTallySrc(String src) {
	    UMDUI umd = ((UMDUI) getPeer());
	    TallyUI rightTallyUI = umd.getRightTallyUI();
	    if (rightTallyUI != null) {
	        TallyModel model = (TallyModel) rightTallyUI.getModel();
	        if (model != null) {
	            try {
	                model.setSrc(src);
	            } catch (URISyntaxException ex) {
	                log.error("jsSet_rightTallySrc - The src to set is invalid.", ex); //$NON-NLS-1$
	            }
	        }
	    }
	}

	/**
	 * Gets the right tally src. 
	 * 
	 * @return String the right tally URI.
	 */
	public String jsGet_rightTallySrc() {
	    UMDUI umd = ((UMDUI) getPeer());
	    TallyUI rightTallyUI = umd.getRightTallyUI();
	    if (rightTallyUI != null) {
	        TallyModel model = (TallyModel) rightTallyUI.getModel();
	        if (model != null) {
	            return model.getSrc();
	        }
	    }
	    return null;
	}
    
    /**
     * Gets the left tally js object.
     * 
     * @return TallyJs
     */
    public TallyJs jsGet_leftTally() {
        UMDUI umd = (UMDUI) getPeer();
        TallyUI leftTally = umd.getLeftTallyUI();
        if (leftTally != null) {
            // The tally's scope is cast to TallyJs. Null is returned when the UMD has no left
            // tally.
            return (TallyJs) leftTally.getJsScope();
        }
        return null;
    }
    
    /**
     * Gets the right tally js object.
     * 
     * @return TallyJs
     */
    public TallyJs jsGet_rightTally() {
        UMDUI umd = (UMDUI) getPeer();
        TallyUI rightTally = umd.getRightTallyUI();
        if (rightTally != null) {
            return (TallyJs) rightTally.getJsScope();
        }
        return null;
    }

    /**
	 * {@inheritDoc}.
	 */
	@Override
	public String jsGet_channelUri() {
		URI chURI = getModel().getChannelURI();
		// Null is returned instead of throwing when no channel URI is set.
		return chURI != null ? chURI.toString() : null;
	}
	
	/**
	 * Reset the latch on the alarm status.
	 */
	public void jsFunction_unlatch() {
		getModel().unlatch();
	}

}
