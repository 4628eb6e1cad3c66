package com.briberia.icontrol.tools.vbiprocessor;

import java.util.EventListener;

/**
 * The <code>VBIEventListener</code> interface is implemented by any object
 * which receives event notification from the <code>VBIProcessor</code>. It
 * is possible to register event listeners through <code>addVBIEventListener()
 * </code> and <code>removeVBIEventListener()</code> methods of the <code>
 * VBIProcessor</code> class.
 * 
 * @see VBIProcessor#addVBIEventListener
 * @see VBIProcessor#removeVBIEventListener
 */
public interface VBIEventListener extends EventListener {

	/**
	 * This method is called when the closed captioning parser has details
	 * about the video VChip rating of the program.
	 * 
	 * @param source the <code>VBIProcessor</code> issuing the notification.
	 * @param oldRating the old VChip Rating.
	 * @param newRating the new VChip Rating.
	 */
	void vchipNotify(Object source, int oldRating, int newRating);

	/**
	 * This method is called when the parser has available a new XDS data.
	 * 
	 * @param source the <code>VBIProcessor</code> issuing the notification.
	 * @param xdsType the kind of XDS data notified.
	 * @param oldVal the previous value (if any) of the XDS parameter.
	 * @param newVal the new value of the XDS parameter.
	 */
	void xdsNotify(Object source, int xdsType, Object oldVal, Object newVal);

	/**
	 * This method is called when the parser has available a new caption text
	 * to display. Such text would be displayed in open-captioning in the video.
	 * <p>
	 * <b>Note:</b> it is the responsibility of client objects implementing 
	 * this interface to retrieve the captioning screen using <code>
	 * createCCSnapshot()</code> or <code>updateCCSnapshot()</code> methods
	 * of <code>VBIProcessor</code> class.
	 * 
	 * @param source the <code>VBIProcessor</code> issuing the notification.
	 * 
	 * @see VBIProcessor#createCCSnapshot
	 */
	void ccNotify(Object source);

}
