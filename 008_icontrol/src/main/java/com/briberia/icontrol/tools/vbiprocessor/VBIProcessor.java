package com.briberia.icontrol.tools.vbiprocessor;

import com.briberia.common.util.EventListenerList;
import com.briberia.icontrol.tools.ccparser2.VBIClientInterface3;
import com.briberia.icontrol.tools.ccparser2.VBIParser2;
import com.briberia.icontrol.tools.ccparser2.VBIParser3;
import com.briberia.icontrol.tools.ccparser2.ccData;

import java.awt.Color;
import java.awt.Dimension;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * The <tt>VBIProcessor</tt> class allows to process VBI data stream.
 * This class is mainly a wrapper around VBIParser2 to make it more "modern"
 * by adding attribute and event driven mechanism(s) to the parser.
 * <p>
 * Modern notions of models are also supported through the <code>CCTextModel
 * </code> class.
 */
public class VBIProcessor {
	private static final Logger log = Logger.getLogger(VBIProcessor.class);
	
	/**
	 * -1 marks the rating, style and roll-up fields as not yet known.
	 */
	private final int UNKNOWN = -1;

	private int aRating = UNKNOWN;
	private int aStyle = UNKNOWN;
	private int aRollupNbrRows = UNKNOWN;
	private int aRollupLastRow = UNKNOWN;

	private VBIParser2 aParser;
	private final CCTextModel textModel;
	private final XDSDataModel xdsDataModel;

	private final EventListenerList listeners = new EventListenerList();

	private final Method mtdEvent_ccNotify;
	private final Method mtdEvent_vchipNotify;
	private final Method mtdEvent_xdsNotify;
	
	/**
	 * Creates a new instance of a VBI processor. Default
	 * parsing mode (1) is activated.
	 */
	public VBIProcessor() {
		this(1);
	}


	/**
	 * Creates a new instance of a VBI processor in specified parsing mode.
	 * 
	 * @param vbiParserMode the parser mode. Allowed values are in line with
	 * constants declared in VBIParser2.
	 */
	public VBIProcessor(int vbiParserMode) {
		// prepare methods which fire events to listeners
		try {
			// The listener methods are looked up once here. A failed lookup means the signature no
			// longer matches, and construction fails.
			mtdEvent_ccNotify = VBIEventListener.class.getMethod("ccNotify", new Class[] { Object.class });
			mtdEvent_vchipNotify = VBIEventListener.class.getMethod("vchipNotify", new Class[] { Object.class, Integer.TYPE, Integer.TYPE });
			mtdEvent_xdsNotify = VBIEventListener.class.getMethod("xdsNotify", new Class[] { Object.class, Integer.TYPE, Object.class, Object.class });
		} catch(NoSuchMethodException e) {
			log.fatal("[<init>] VBIEventListener interface changed?!", e);
			throw new RuntimeException("VBIProcessor.<init> failed"); 
		}
		
		// Create the text model class and the parser
		textModel = new CCTextModel();
		// The model gets this instance so that its updates reach fireEvent_xdsNotify.
		xdsDataModel = new XDSDataModel(this);
		aParser = new VBIParser3(new VBIClientAdaptor(), vbiParserMode);

		aParser.parseCC(true, false, false, false);
		// XDS parsing must be on for displayFormattedXDSData to reach xdsDataModel.
		aParser.parseXds(true);
	}

	/**
	 * Returns the underlying VBIParser2 instance used to process VBI data.
	 * 
	 * @return the underlying VBIParser2 instance used to process VBI data.
	 */
	public VBIParser2 getVBIParser2() {
		return aParser;
	}

	/**
	 * Disposes the VBI processor.
	 */
	public void dispose() {
		try {
			// Failures are logged at debug only, and the parser reference is dropped either way.
			aParser.resetParser();
		} catch (Exception ex) {
			log.debug("[dispose] Failed to dispose VBIParser2", ex);
		}
		aParser = null;
	}

	/**
	 * Resets the processor to a known starting state.
	 */
	public void reset() {
		// Only the rating, the screen and the XDS data are reset. The style, the roll-up fields
		// and the parser keep their values.
		aRating = UNKNOWN;
		textModel.clearScreen();
		// This fires xdsNotify with a null new value for each type that held a value.
		xdsDataModel.reset();
	}

	/**
	 * Sets operation mode of the VBI parser.
	 */
	public void setVBIParserMode(int mode) {
		aParser = new VBIParser3(new VBIClientAdaptor(), mode);
		aParser.parseCC(true, false, false, false);
		aParser.parseXds(true);
	}

	/**
	 * Passes the given VBI data to the parser for processing.
	 * A <code>null</code> data is ignored.
	 */
	public void process(byte[] data) {
		if(data == null) return;
		
		// Parser callbacks arrive on VBIClientAdaptor in this calling thread, during parseData.
		aParser.parseData(data);
	}

	/**
	 * Returns a snapshot of the <code>CCTextModel</code>  which is
	 * currently used to process received data. Returns a <code>
	 * CCSnapshot</code> object reference.
	 * <p>
	 * <b>Note:</b> the parser's output is not continuously updated in the
	 * snapshot data. It is the responsibility of the client object to update
	 * regularly the created snapshot using the <code>updateCCSnapshot()</code>
	 * method of this class. It is possible to have many snapshots in sync with
	 * the parser's output.  
	 * 
	 * @return a snapshot of the <code>CCTextModel</code>  used by this instance. 
	 * 
	 * @see #updateCCSnapshot
	 */
	public CCSnapshot createCCSnapshot() {
		return textModel.createSnapshot();
	}

	/**
	 * Updates a snapshot of the <code>CCTextModel</code> Object which is currently
	 * used to process received data by the parser.
	 * 
	 * @see #createCCSnapshot
	 */
	public void updateCCSnapshot(CCSnapshot snapshot) {
		textModel.updateSnapshot(snapshot);
	}

	/**
	 * Clears the closed captioning text model (screen).
	 */
	public void clearCCScreen() {
		textModel.clearScreen();
	}

	/**
	 * Returns the screen capabilities maintained by the closed captioning
	 * model. 
	 * 
	 * @see CCSnapshot#getScreenSize
	 * @return closed captioning screen size.
	 */
	public Dimension getScreenSize() {
		return textModel.getScreenSize();
	}

	/**
	 * Retrieves the last retreived parameter value for a given XDS type.
	 * 
	 * @param XdsType the XDS data type.
	 * @return the last retreived parameter value for the given XDS <code>
	 * type</code>.
	 * @see XDSDataModel
	 */
	public Object getXDSParameter(int XdsType) {
		return xdsDataModel.get(XdsType);
	}
	
	/**
	 * Returns the program rating detected in the video stream by the
	 * VBI parser. The real meaning of this rating is untold.
	 * 
	 * @return the current program rating.
	 */
	public int getRating() {
		return aRating;
	}

	/**
	 * Adds the specified <code>VBIEventListener</code> to listeners list.
	 * This is to activate the processor to provide further events related
	 * to closed captioning and XDS parsing.
	 * 
	 * @param evt the EventListener to add.
	 */
	public void addVBIEventListener(VBIEventListener evt) {
		listeners.add(VBIEventListener.class, evt);
	}
	
	/**
	 * Removes the specified <code>VBIEventListener</code> to listeners list.
	 * The listener is removed in the case it was previously added using the
	 * <code>addVBIEventListener</code> method.  
	 * 
	 * @param evt the EventListener to remove.
	 */
	public void removeVBIEventListener(VBIEventListener evt) {
		listeners.remove(VBIEventListener.class, evt);
	}
	
	/**
	 * Fires a <code>ccNotify</code> event to all registered listeners.
	 */
	protected void fireEvent_ccNotify() {
		fireEvent(mtdEvent_ccNotify, new Object[] { this });
	}

	/**
	 * Fires a <code>vchipNotify</code> event to all registered listeners.
	 * 
	 * @param oldRating the previously notified rating.
	 * @param newRating the new program rating now available.
	 */
	protected void fireEvent_vchipNotify(int oldRating, int newRating) {
		// Ints are boxed because Method.invoke takes an Object array.
		fireEvent(mtdEvent_vchipNotify, new Object[] { this, new Integer(oldRating), new Integer(newRating) });
	}

	/**
	 * Fires a <code>xdsNotify</code> event to all registered listeners.
	 * 
	 * @param xdsType the kind of XDS event notified.
	 * @param oldVal the old value of the XDS parameter.
	 * @param newVal the new value of the XDS parameter.
	 */
	protected void fireEvent_xdsNotify(int xdsType, Object oldVal, Object newVal) {
		fireEvent(mtdEvent_xdsNotify, new Object[] { this, new Integer(xdsType), oldVal, newVal });
	}

	/**
	 * Internal helper method to fire <code>VBIEventListener</code> events to listeners.
	 */
	private void fireEvent(final Method method, final Object[] args) {
		// Each listener is invoked on its own. An exception from one is logged and the others are
		// still notified.
		listeners.fireEvent(VBIEventListener.class, new EventListenerList.Callback() {
			public void invoke(EventListener listener) {
				try {
					method.invoke(listener, args);					
				} catch(Exception ex) {
					log.warn("fireEvent - Failed to fire event "+method.getName(), ex);
				}
			}
		});
	}
	
	/**
	 * The client interface used internally between the parser and the VBIProcessor.
	 * This class handles callbacks for caption parsing and XDS data parsing.
	 */
	private class VBIClientAdaptor implements VBIClientInterface3 {
		public void displayFormattedXDSData(String iXDS, int xdsType)
		{
			xdsDataModel.update(iXDS, xdsType);
		}
		
		public void backspace() {
			textModel.backspace();			
			fireEvent_ccNotify();
		}

		public void displayCharacter(char character) {
			// Characters are dropped until setCaptionStyle has set a style.
			if (aStyle == UNKNOWN)
				return;

			textModel.append(character);
			fireEvent_ccNotify();
		}

		public void displayText(ArrayList text) {
			// Clear the client
			textModel.clearScreen();

			// Fill the client
			Iterator it = text.iterator();
			while (it.hasNext()) {
				ccData d = (ccData) it.next();
				
				textModel.setItalics(d.getItalics());
				textModel.setUnderline(d.getUnderline());
				
				// Note: the parser uses 1-based coords
				int x = (d.col - 1) < 0 ? 0 : (d.col - 1);
				int y = (d.row - 1) < 0 ? 0 : (d.row - 1);
				
				// trim drops leading blanks, so text is drawn from x itself and not after its
				// leading spaces.
				textModel.drawString(x, y, d.text.trim());				
			}

			fireEvent_ccNotify();
		}

		public void displayVChipRating(int rating) {
			// The event fires only on change. The first rating reports -1 as the old value.
			if (aRating != rating) {
				int oldRating = aRating;

				aRating = rating;
				
				// fire event notification...
				fireEvent_vchipNotify(oldRating, aRating);
			}
		}

		public void displayXdsData(Object data, int xdsType) {
			// not used
		}

		public void displayXdsProgramDesc(String desc, int xdsType) {
			// not used
		}

		public void emptyPacket(int xdsType) {
			// not used
		}

		public void eraseDisplayText() {
			textModel.clearScreen();		
			fireEvent_ccNotify();
		}

		public void eraseVChipRating() {
			if (aRating != UNKNOWN) {
				int oldRating = aRating;
				aRating = UNKNOWN;
				
				// fire event notification...
				fireEvent_vchipNotify(oldRating, aRating);
			}
		}

		public void eraseXdsData(int xdsType) {
			xdsDataModel.erase(xdsType);
		}

		public void newLine() {
			if (aRollupLastRow == UNKNOWN || aRollupNbrRows == UNKNOWN)
				return;
			
			// Example: last row 14 with 3 rows gives 12. rollup(12) moves rows 13 and 14 up to 12
			// and 13, then clears row 14.
			int aRollupSeparationLine = aRollupLastRow - aRollupNbrRows + 1;
			if (aRollupSeparationLine < 0 || aRollupSeparationLine > 15)
				return;

			textModel.rollup(aRollupSeparationLine);
			fireEvent_ccNotify();
		}

		public void setBColor(Color bgColor) {
			// not used
		}

		public void setCaptionStyle(int newStyle, int rollupNbrLines) {
			// The screen is cleared only when the style changes. The roll-up row count is updated
			// on every call.
			if (aStyle != newStyle)
				textModel.clearScreen();
			
			aStyle = newStyle;
			aRollupNbrRows = rollupNbrLines;
		}

		public void setCategory(int category) {
			// not used
		}

		public void setCursorIndent(int column, boolean underline) {
			// The column is passed as is, without the 1-based adjustment applied to rows. An
			// out-of-range column throws.
			textModel.setCursorX(column);
			textModel.setUnderline(underline);
		}

		public void setCursorRow(int row) {
			// Note: the parser uses 1-based coords
			row = (row - 1) < 0 ? 0 : (row - 1);

			// This records the row newLine uses as the bottom of the roll-up area, for example
			// parser row 15 gives 14.
			aRollupLastRow = row;
			// A row change always moves the cursor back to column 0.
			textModel.setCursor(0, row);		
		}

		public void setCursorTab(int column) {
			textModel.setCursorX(column);
		}

		public void setForeground(Color color, boolean underline, boolean italics) {
			textModel.setUnderline(underline);
			textModel.setItalics(italics);		
		}
	}
}
