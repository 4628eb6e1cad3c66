/*
 * Watches a closed-caption stream for silence and keeps the latest XDS values. parseData queues
 * raw bytes, and the run thread feeds them to VBIParser2, whose callbacks count as activity under
 * the text, control and empty-packet rules. Counted activity restarts the silence clock, clears
 * both alarms and asks run to rearm the timer. The timer's timeout callback turns on the short
 * precision alarm and then the full timeout alarm. Alarm changes go through queueToListener to
 * ListenerNotifierThread, which alone calls the listener. XDS callbacks update a value map and
 * push it only when a value changes.
 */
package com.briberia.icontrol.tools.vbi;

import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.ccparser2.VBIClientInterface2;
import com.briberia.icontrol.tools.ccparser2.VBIParser2;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class LightCCParserAlarm extends Thread implements VBIClientInterface2, MillisCountTimerClient {
	private static final Logger log = Logger.getLogger(LightCCParserAlarm.class);
	
	/**
	 * Millisecond values for the waitPrecision argument; any other int is accepted as given.
	 */
	public static final int PRECISION_100MS = 100;
	public static final int PRECISION_250MS = 250;
	public static final int PRECISION_500MS = 500;
	public static final int PRECISION_750MS = 750;
	public static final int PRECISION_1SEC = 1000;
	
	/**
	 * Event codes posted on queueToListener and turned into listener calls in
	 * ListenerNotifierThread.run.
	 */
	private static final int KEY_PRECISION_ERR_ON  = 0;
	private static final int KEY_PRECISION_ERR_OFF = 1;
	private static final int KEY_TIMEOUT_ERR_OFF   = 2;
	private static final int KEY_TIMEOUT_ERR_ON    = 3;
	
	/**
	 * Starts false, so until setEnabled(true) parseData drops data and timeout returns at once.
	 */
	private boolean enable;
	private LightCCParserAlarmListener listener;
	/**
	 * Carries byte arrays from parseData to run, so parsing happens on this thread rather than on
	 * the caller's.
	 */
	private MTQueue queue = new MTQueue();
	private MTQueue queueToListener = new MTQueue();
	private VBIParser2 parser;
	private volatile boolean running;
	private int numberOfSec;
	/**
	 * Kept equal to numberOfSec * 1000 by setSecondesTimeout; for example, 5 seconds gives 5000.
	 */
	private int numberOfMillisec;
	private int waitPrecision;
	/**
	 * Time of the last counted activity or reset; both alarms measure silence from here.
	 */
	private long lastUpdateCC;
	
	/**
	 * NA holds only until the first reset or counted activity. After that, timeout and
	 * processValidData post an event only when a state changes, while reset posts both OFF events
	 * every time.
	 */
	private static final int ERROR_STATE_NA = 0;
	private static final int ERROR_STATE_OFF = 1;
	private static final int ERROR_STATE_ON = 2;
	
	private int waitPrecisionStateError = ERROR_STATE_NA;
	private int timeoutError = ERROR_STATE_NA;
	
	private boolean considerText = true;
	/**
	 * Off by default, so empty packets do not keep the alarms quiet unless
	 * setParseNullCharacter(true) is called.
	 */
	private boolean considerEmpty;
	private boolean considerControl = true;
	
	/**
	 * Keyed by the XDS_*_INTEGER constants; this same map object is handed to xdsListener.
	 */
	private Map xdsMap = new HashMap();
	
	private XDSListener xdsListener;
	
	/**
	 * The int values match the type codes in displayXdsData's switch; for example, 10 is the
	 * program name.
	 */
	private static final Integer XDS_VCHIP_RATING_INTEGER      = new Integer(1);
	private static final Integer XDS_PROGRAM_NAME_INTEGER      = new Integer(10);
	private static final Integer XDS_PROGRAM_TYPE_INTEGER      = new Integer(9);
	private static final Integer XDS_PROGRAM_ID_INTEGER        = new Integer(5);
	private static final Integer XDS_TIME_DATE_INTEGER         = new Integer(2);
	private static final Integer XDS_NETWORK_NAME_INTEGER      = new Integer(3);
	private static final Integer XDS_STATION_ID_INTEGER        = new Integer(4);
	private static final Integer XDS_CHANNEL_ID_INTEGER        = new Integer(11);
	private static final Integer XDS_TIMEZONE_INTEGER          = new Integer(6);
	private static final Integer XDS_PROGRAM_LENGTH_INTEGER    = new Integer(8);
	private static final Integer XDS_PROGRAM_DESC_INTEGER      = new Integer(7);
	
	private static final DateFormat dateFormat = DateFormat.getDateTimeInstance();
	private static final DateFormat hourFormat = DateFormat.getTimeInstance();
	
	private String linesDesc[] = new String[15];
	
	public LightCCParserAlarm(LightCCParserAlarmListener listener, int waitPrecision, int numberOfSec){
		super("LightCCParserAlarm");
		this.listener = listener;
		this.waitPrecision = waitPrecision;
		// enable is still false here, so this only stores the values; a value of 0 returns early
		// and leaves numberOfMillisec at 0.
		setSecondesTimeout(numberOfSec);
		
		parser = new VBIParser2(this, 1);
		parser.parseCC(true, false, false,false);
		
		MillisCountTimer.register(this, 1);
		
		this.running = true;
		// Both threads start at once, but no alarm fires before setEnabled(true).
		this.start();
		(new ListenerNotifierThread()).start();
	}
	
	public void setXDSListener(XDSListener xdsListener){
		this.xdsListener = xdsListener;
		parser.parseXds(xdsListener != null);
	}
	
	/**
	 * Each rule change calls reset, even while disabled, so the listener also gets both present
	 * events.
	 */
	public synchronized void setParseText(boolean b){
		this.considerText = b;
		reset();
	}
	
	public synchronized void setParseControlCodes(boolean b){
		this.considerControl = b;
		reset();
	}
	
	public synchronized void setParseNullCharacter(boolean b){
		this.considerEmpty = b;
		this.reset();
	}
	
	/**
	 * Passing the current value does nothing. Enabling restarts the clock through reset; disabling
	 * only clears XDS data, and any pending timeout then returns early.
	 */
	public synchronized void setEnabled(boolean b){
		if(enable == b) return;
		enable = b;
		if(enable) {
			reset();
		}
		else {
			resetXDS();
		}
	}
	
	public void setSecondesTimeout(int sec){
		if(numberOfSec == sec) return;
		numberOfSec = sec;
		numberOfMillisec = numberOfSec * 1000;
		if(enable) {
			reset();
		}
	}
	
	/**
	 * Restarts the silence clock, posts both OFF events whatever the current states are, rearms
	 * the timer for waitPrecision ms and clears the XDS data.
	 */
	public void reset(){
		this.lastUpdateCC = System.currentTimeMillis();
		timeoutError = ERROR_STATE_OFF;
		queueToListener.send(new Integer(KEY_TIMEOUT_ERR_OFF));
		waitPrecisionStateError = ERROR_STATE_OFF;
		queueToListener.send(new Integer(KEY_PRECISION_ERR_OFF));
		setTimer();
		resetXDS();
	}
	
	/**
	 * Data is dropped when disabled or when no alarm listener is set; otherwise it is only queued.
	 */
	public void parseData(byte[] data){
		if(!enable) return;
		if(listener != null){
			try {
				queue.send(data);
			}
			catch(Exception e){
				log.error("parseData", e);
			}
		}
	}
	
	/**
	 * Each step has its own try, so a failure in one still lets the later steps run.
	 */
	public void killIt(){
		synchronized(this){
			running = false;
			xdsListener = null;
			try {
				MillisCountTimer.unregister(this);
			}
			catch(Exception e){
				log.error("killIt - unregistering", e);
			}
			try {
				queue.close();
			}
			catch(Exception e){
				log.error("killIt - closing queue", e);
			}
			try {
				queueToListener.close();
			}
			catch(Exception e){
				log.error("killIt - closing queueToListener", e);
			}
		}
	}
	
	/**
	 * The timer is rearmed for waitPrecision ms only after a parser pass in which a callback
	 * reached processValidData.
	 */
	public void run(){
		try {
			while(running){
				byte[] d = (byte[])queue.get();
				
				// Cleared before each pass, so only this pass's callbacks decide; the initial true
				// value is never read.
				needRestartTimer = false;
				
				parser.parseData(d);
				
				if(needRestartTimer){
					setTimer();
				}
			}
		}
		catch(Exception e){
			log.error("run", e);
		}
		log.info("run - Main CCLightParser thread finished");
	}
	
	private boolean needRestartTimer = true;
	
	private synchronized void setTimer(){
		MillisCountTimer.startCount(this, 0, waitPrecision);
	}
	
	/**
	 * Waits for the rest of the full timeout; for example, 5000 minus 500 gives 4500 ms more.
	 */
	private void setTimer_Remaining(){
		MillisCountTimer.startCount(this, 0, numberOfMillisec - waitPrecision);
	}
	
	/**
	 * Example with 500 ms precision and 5000 ms timeout: the first call, at about 500 ms, turns
	 * precision on and arms 4500 ms. The second call, at about 5000 ms, turns the timeout alarm
	 * on. Both checks measure from lastUpdateCC, so a single call can turn on both alarms.
	 */
	public void timeout(int idx) {
		log.debug("timeout");
		synchronized(this){	
			if(!enable) return;
			long time = System.currentTimeMillis();
			if(time - lastUpdateCC >= waitPrecision){
				if(waitPrecisionStateError != ERROR_STATE_ON){
					waitPrecisionStateError = ERROR_STATE_ON;
					if(listener != null) queueToListener.send(new Integer(KEY_PRECISION_ERR_ON)); // precision error on
					// Skipped when the full timeout is not longer than the precision, for example
					// 0 seconds; the check below then already passes on this call.
					if(numberOfMillisec - waitPrecision > 0){
						setTimer_Remaining();
					}
				}
			}
			if(time - lastUpdateCC >= numberOfMillisec){
				if(timeoutError != ERROR_STATE_ON){
					timeoutError = ERROR_STATE_ON;
					if(listener != null) queueToListener.send(new Integer(KEY_TIMEOUT_ERR_ON)); // timeout error on
				}
			}		
		}	
	}
	
	/**
	 * ON codes become parserTextTimeout and OFF codes parserTextPresent. Precision codes are
	 * passed with type_WAIT_PRECISION and timeout codes with type_WAIT_SECONDES.
	 */
	class ListenerNotifierThread extends Thread {
		public ListenerNotifierThread(){
			super("ListenerNotifierThread");
		}
		
		public void run(){
			try {
			while(running){
				Integer x = (Integer)queueToListener.get();
				switch(x.intValue()){
					case LightCCParserAlarm.KEY_PRECISION_ERR_ON:
						listener.parserTextTimeout(LightCCParserAlarm.this, LightCCParserAlarmListener.type_WAIT_PRECISION);
						break;
					case LightCCParserAlarm.KEY_PRECISION_ERR_OFF:
						listener.parserTextPresent(LightCCParserAlarm.this, LightCCParserAlarmListener.type_WAIT_PRECISION);
						break;
					case LightCCParserAlarm.KEY_TIMEOUT_ERR_OFF:
						listener.parserTextPresent(LightCCParserAlarm.this, LightCCParserAlarmListener.type_WAIT_SECONDES);
						break;
					case LightCCParserAlarm.KEY_TIMEOUT_ERR_ON:
						listener.parserTextTimeout(LightCCParserAlarm.this, LightCCParserAlarmListener.type_WAIT_SECONDES);
						break;
				}
			}
			}
			catch(Exception e){
				log.error("ListenerNotifierThread.run", e);
			}
			log.info("ListenerNotifierThread.run - Thread finished");
		}
	}
	
	/**
	 * OFF events are posted only for alarms not already OFF, so a steady stream of data posts
	 * nothing new.
	 */
	private void processValidData(){
		synchronized(this){	
			this.lastUpdateCC = System.currentTimeMillis();
			needRestartTimer = true;
			if(waitPrecisionStateError != ERROR_STATE_OFF){
					waitPrecisionStateError = ERROR_STATE_OFF;
					try {
						queueToListener.send(new Integer(KEY_PRECISION_ERR_OFF)); // precision error off
					}
					catch(Exception e){
						log.error("processValidData", e);
					}
			}
			if(timeoutError != ERROR_STATE_OFF){
					timeoutError = ERROR_STATE_OFF;
					try {
						queueToListener.send(new Integer(KEY_TIMEOUT_ERR_OFF)); // timeout error off
					}
					catch(Exception e){
						log.error("processValidData", e);
					}
			}
		}
	}
	
	/**
	 * Text, control and empty-packet callbacks each count as activity only when their rule flag is
	 * set.
	 */
	private void newText(){
		if(this.considerText){
			processValidData();
		}
	}
	
	private void control(){
		if(this.considerControl){
			processValidData();
		}
	}
	
	private void empty(){
		if(this.considerEmpty){
			processValidData();
		}
	}
	
	/**
	 * Does nothing without an XDS listener; otherwise it sends null in place of the map.
	 */
	public void resetXDS(){
		if(xdsListener != null){
			xdsMap.clear();
			xdsListener.updateXDSData(this, null);
		}
	}
	
	/*
	 * XDS Methods
	 */

	public void displayVChipRating(int rating){
		log.debug("displayVChipRating");
		if(xdsListener == null) return;
		// Sends only when the rating differs from the stored one.
		if(checkInteger(XDS_VCHIP_RATING_INTEGER, new Integer(rating))) updateXDSClient();
	}

	public void eraseVChipRating(){
		if(xdsListener == null) return;
		// Stores -1 as the erased rating, so a repeated erase sends nothing.
		if(checkInteger(XDS_VCHIP_RATING_INTEGER, new Integer(-1))) updateXDSClient();
	}

	/**
	 * Any type not listed, including 1 and 7, stores nothing and sends nothing.
	 */
	public void displayXdsData(Object data, int type){
		if(xdsListener == null) return;
		
		boolean sendIt = false;
		
		switch(type){
				case 10:
					sendIt = checkString(XDS_PROGRAM_NAME_INTEGER, (String)data);
					break;
				case 9:
					sendIt = checkProgType((List)data);
					break;
				case 3:
					sendIt = checkString(XDS_NETWORK_NAME_INTEGER, (String)data);
					break;
				case 4:
					sendIt = checkString(XDS_STATION_ID_INTEGER, (String)data);
					break;
				case 11:
					sendIt = checkString(XDS_CHANNEL_ID_INTEGER, (String)data);
					break;
				case 2:
					sendIt = checkCalendar(XDS_TIME_DATE_INTEGER, (Calendar)data);
					break;
				case 8:
					sendIt = checkProgLen((List)data);
					break;
				case 6:
					sendIt = checkInteger(XDS_TIMEZONE_INTEGER, (Integer)data);
					break;
				case 5:
					sendIt = checkCalendar(XDS_PROGRAM_ID_INTEGER, (Calendar)data);
					break;
		}
		
		if(sendIt) updateXDSClient();
	}
	
	/**
	 * Passes the map object itself, so the listener sees later changes made to it.
	 */
	private void updateXDSClient(){
		xdsListener.updateXDSData(this, xdsMap);
	}
	
	/**
	 * Replaced by a new list on each checkProgLen call with non-null data, so a list already
	 * stored in the map is left unchanged.
	 */
	List programLengthList = new ArrayList();
	
	/**
	 * Formats up to the first two Calendar entries as times into a new list, which is then
	 * stored in the map. Null data changes nothing.
	 */
	private boolean checkProgLen(List data){
		if(data == null) return false;
		String value1 = null;
		String value2 = null;
		boolean ret = true;
		programLengthList = new ArrayList();
		// An empty input stores an empty list, which counts as a change from any non-empty stored
		// list.
		if(data.size()>0) {
			value1= hourFormat.format(((Calendar)data.get(0)).getTime());
			programLengthList.add(value1);
			if(data.size()>1) {
				value2= hourFormat.format(((Calendar)data.get(1)).getTime());
				programLengthList.add(value2);
			}
		}
		List old = (List)xdsMap.get(XDS_PROGRAM_LENGTH_INTEGER);
		// programLengthList was just assigned, so only a missing old entry forces a store; an
		// equal pair such as two identical time strings returns false.
		if(old != null && programLengthList != null){
			ret = !old.equals(programLengthList);
		}
		if(ret){
			xdsMap.put(XDS_PROGRAM_LENGTH_INTEGER, programLengthList);
		}
		return ret;
	}
	
	/**
	 * The caller's list is stored as given. Null data over an existing entry stores null and
	 * reports a change.
	 */
	private boolean checkProgType(List data){
		boolean ret = true;
		List old = (List)xdsMap.get(XDS_PROGRAM_TYPE_INTEGER);
		if(old != null && data != null){
			ret = !old.equals(data);
		}
		if(ret){
			xdsMap.put(XDS_PROGRAM_TYPE_INTEGER, data);
		}
		return ret;
	}
			
	/**
	 * Reports no change only when the stored value equals val. A first value, even null, always
	 * stores and returns true.
	 */
	private boolean checkString(Integer key, String val){	
		String old = (String)xdsMap.get(key);
		if(old != null && (old == null || old.equals(val))){
			return false;
		}
			
		xdsMap.put(key, val);
			
		return true;
	}
	
	/**
	 * Values are compared by their formatted string, so calendars that format the same count as
	 * equal. A null Calendar throws at getTime.
	 */
	private boolean checkCalendar(Integer key, Calendar val){	
		String calString = dateFormat.format(val.getTime());
		String old = (String)xdsMap.get(key);
		if(old != null && (old == null || old.equals(calString))){
			return false;
		}
			
		xdsMap.put(key, calString);
			
		return true;
	}
		
	/**
	 * Same rule as checkString: a first value is always stored, and afterwards only a different
	 * value is stored.
	 */
	private boolean checkInteger(Integer key, Integer val){	
		Integer old = (Integer)xdsMap.get(key);
		if(old != null && (old == null || old.equals(val))){
			return false;
		}
			
		xdsMap.put(key, val);
			
		return true;
	}
	
	/**
	 * Lines outside 0 to 14, and lines that are unchanged, are ignored. Otherwise the line is
	 * stored and the whole array is sent.
	 */
	public void displayXdsProgramDesc(String data, int line){
		if(xdsListener == null) return;
		if(line < 0 || line >= linesDesc.length) return;
		if(linesDesc[line] != null && linesDesc[line].equals(data)) return;
		linesDesc[line] = data;
		xdsMap.put(XDS_PROGRAM_DESC_INTEGER, linesDesc);
		updateXDSClient();
	}
	
	/**
	 * The type argument is not used: any erase clears the whole map, and an empty map sends
	 * nothing.
	 */
	public void eraseXdsData(int type){
		if(xdsListener == null || xdsMap.size() == 0) return;
		xdsMap.clear();
		updateXDSClient();
	}
	
	/*
	 * Text methods
	 */
	
	public void displayCharacter(char character) {
		// The character and text themselves are not used; each call only counts as activity.
		newText();
	}
	
	public void displayText(ArrayList text) {
		newText();
		log.debug("displayText");
	}
	
	public void eraseDisplayText(){
		// Every control callback from here to the end of the class counts through control().
		control();
		log.debug("eraseDisplayText");
	}
	
	public void newLine() {
		control();
		log.debug("newLine");
	}
	
	public void backspace(){
		control();
		log.debug("backspace");
	}
	
	public void setBColor(Color color) {
		control();
	}
	
	public void setBackground(int color) {
		control();
		log.debug("setBackground");
	}
	
	public void setCategory(int category) {
		control();
		log.debug("setCategory");			
	}
	
	public void setForeground(int color, boolean underline, boolean italics) {
		control();
		log.debug("setForeground");
	}
	
	public void setCursorRow(int row) {
		control();
		log.debug("setCursorRow");
	}
	
	public void setCursorIndent(int spaces, boolean underline) {
		control();
		log.debug("setCursorIndent");
	}
	
	public void setCursorTab(int spaces){
		control();
		log.debug("setCursorTab");
	}
	
	public void setCaptionStyle(int style, int rows) {
		control();
		log.debug("setCaptionStyle");
	}
	
	public void emptyPacket(int field){
		// field is used only in the log message.
		empty();
		log.debug("emptyPacket "+field);
	}

	public void setForeground(Color color, boolean underline, boolean italics){
		control();
	}
	
}
