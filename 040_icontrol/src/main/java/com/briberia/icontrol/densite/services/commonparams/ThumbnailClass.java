/*
 * Tracks the five-byte thumbnail configuration a card reports (mode, format, quality, rate,
 * source), publishes changed values into a parameter map, persists them through the owner and
 * drives a ThumbnailMediaControl that streams the frames. processMessage caches the latest
 * configuration in temp. The setters registered in the constructor copy temp, change one byte and
 * hand the new command to the owner, so they need processMessage to have run first. setVideoFormat
 * picks an aspect ratio and restarts the stream on a pool thread. setData filters and patches
 * frame headers before forwarding them.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ThumbnailClass extends GenericParamClass {

	private static final Logger log = Logger.getLogger(ThumbnailClass.class);
	
	/**
	 * Number of frames counted down after a header reset: header_W goes -1, -2, -3, so the first
	 * two frames are dropped and the third is latched.
	 */
	private static int MAX_COUNTER_SCRAP_THUMBNAIL = 3;
	
	public interface ThumbnailClassOwner extends GenericParamClassOwner {
		public void getJPEGHeader(ThumbnailClass thumb, int delay);
		public void setThumbnailCommand(ThumbnailClass thumb, byte [] thumbnailCommand, String paramName);
		public void saveThumbnailData(ThumbnailClass thumb, Map params);
	}

	private ThumbnailMediaControl mediaControl = new ThumbnailMediaControl();
	private byte [] temp;
	
	private int 	thumbnailEnabled = -1;
	private int		format = -1;
	private int		quality = -1;
	private int		rate = -1;
	private int		source = -1;
	
	/**
	 * Doubles as a countdown: negative values count discarded frames, and a non-negative value is
	 * the latched frame width.
	 */
	private int header_W = -1;
	private int header_H;
	
	/**
	 * True while the aspect-ratio restart runs on another thread; setData drops frames meanwhile.
	 */
	private boolean playerStarting;
	
	private boolean allDataReady;
	
	/**
	 * The same map instance is refilled and passed to the owner on every save.
	 */
	private HashMap dataToSave = new HashMap();
	
	private int vidFormat = -1;
	private int vidAspectRatio = -1;
	private double thAspectRatio;
	private String token;
	//services with another thumb scheme (that before SAB)
	private boolean thSpecialCase;
	/**
	 * When set, entering or leaving mode 2 toggles thSpecialCase, and setData then skips its
	 * header patching.
	 */
	private boolean specialCaseEnabled;


	/**
	 * Maps each parameter key to the setter for its byte, by method name with a (String, Object)
	 * signature; a failure is logged and construction continues.
	 */
	public ThumbnailClass(ThumbnailClassOwner owner){
		super(owner);

		try {
			Class[] params = new Class[] { Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
			
			registerHandler2(serviceCommands, "vThumb_M", "setTh_Enable", params);
			registerHandler2(serviceCommands, "vThumb_F", "setTh_Format", params);
			registerHandler2(serviceCommands, "vThumb_Q", "setTh_Quality", params);
			registerHandler2(serviceCommands, "vThumb_R", "setTh_Rate", params);
			registerHandler2(serviceCommands, "vThumb_S", "setTh_Source", params);

		} catch (Exception ex){
			log.error("cinit", ex);
		}
	}
	
	
	public void setSpecialCaseEnabled(boolean specialCaseEnabled) {
		this.specialCaseEnabled = specialCaseEnabled;
	}
	
	/**
	 * Rejects anything other than exactly five bytes. temp keeps the caller's array rather than a
	 * copy, so clearing the rate byte's high bit below also changes the caller's data.
	 */
	public boolean processMessage(int msgType, byte[] m, Map exMap){
		if (m.length != 5) { return false; }
		
		boolean changed = false;
		
		temp = m;
		temp[3] &= 0x7F;
		
		try{
			// Every cached field starts at -1, so the first message reports all five values. Each
			// byte indexes ServiceConstants.IntegerParams, so a negative byte throws there and is
			// logged by the outer handler.
			if (thumbnailEnabled != temp[0]){
				thumbnailEnabled = temp[0];
	
				// Switching into or out of the mode-2 scheme stops the stream, so the start check
				// further down restarts it under the new scheme.
				if (specialCaseEnabled){
					boolean spC = (thumbnailEnabled == 0x02);
					if (thSpecialCase != spC){
						thSpecialCase = spC;
						
						try {
							mediaControl.setStarted(false);
						} catch (Exception ex){
							log.error("processMessage", ex);
						}
					}
				}
				
				if (thumbnailEnabled == 0){
					try {
						mediaControl.setStarted(false);
					} catch (Exception ex){
						log.error("processMessage", ex);
					}						
				}

				exMap.put("vThumb_M", ServiceConstants.IntegerParams[thumbnailEnabled]);
				changed = true;

				// Mode 2 deactivates the first and third format choices; the info parameter is
				// only republished when that flag actually flips.
				boolean enableSmallLarge = (thumbnailEnabled != 0x02);
				MTParameter p = (MTParameter)owner.getParameters().get("vThumb_F_INFO");
				if (p != null && p.getValue() != null){
					MTChoiceInfo info = (MTChoiceInfo)p.getValue();
					if (info.choices[0].active !=  enableSmallLarge){

						info.choices[0].active =  enableSmallLarge;
						info.choices[2].active =  enableSmallLarge;
						exMap.put("vThumb_F_INFO", p);
					}
				}
			}
			
			if (format != temp[1]){
				// Skipped on the first message (format still -1); later format changes stop the
				// stream so it restarts below with a fresh header countdown.
				if (format != -1){
					try {
						mediaControl.setStarted(false);
					} catch (Exception ex){
						log.error("processMessage", ex);
					}
				}
				format = temp[1];
				exMap.put("vThumb_F", ServiceConstants.IntegerParams[format]);
				changed = true;
			}
			
			if (quality != temp[2]){
				quality = temp[2];				
				exMap.put("vThumb_Q", ServiceConstants.IntegerParams[quality]);				
				changed = true;
			}
		
			if (rate != temp[3]){
				rate = temp[3];				
				exMap.put("vThumb_R", ServiceConstants.IntegerParams[rate]);				
				changed = true;				
			}
			
			if (source != temp[4]){
				source = temp[4];								
				exMap.put("vThumb_S", ServiceConstants.IntegerParams[source]);				
				changed = true;				
			}
			
			// setStarted(true) returns true only when the stream was stopped, so the header
			// countdown resets and a new header is requested only on a start.
			if (thumbnailEnabled != 0 && mediaControl.setStarted(true)){
				header_W = -1;
				((ThumbnailClassOwner)owner).getJPEGHeader(this, 0);		
			}
			

			
			if (changed){
				saveThumbnailData();
			}
		
		} catch(Exception eX){
			log.error("_1001",eX);
		}
		
		return changed;
	}
	
	/**
	 * Returns the array last passed to processMessage, or null before any message has arrived.
	 */
	public byte [] getThumbnailConfigBytes(){
		return temp;
	}

	/**
	 * Only acts when the saved mode is non-zero; any missing key falls back to 0 and the rebuilt
	 * command is sent under the mode key.
	 */
	public void processPostInit(Map savedData){
		Integer val = (Integer)savedData.get("vThumb_M");
		if (val != null){
			int thumbEn = val.intValue();
			if (thumbEn != 0){
				int thumb_F = getSavedDataParameter(savedData, "vThumb_F");				
				int thumb_Q = getSavedDataParameter(savedData, "vThumb_Q");				
				int thumb_R = getSavedDataParameter(savedData, "vThumb_R");				
				int thumb_S = getSavedDataParameter(savedData, "vThumb_S");				
						
				byte [] msg = new byte[5];
				msg[0] = (byte)thumbEn;
				msg[1] = (byte)thumb_F;
				msg[2] = (byte)thumb_Q;
				msg[3] = (byte)thumb_R;
				msg[4] = (byte)thumb_S;
				
				((ThumbnailClassOwner)owner).setThumbnailCommand(this, msg, "vThumb_M");

			}
		}
	}
	
	private int getSavedDataParameter(Map savedData, String key){
		Integer val = (Integer)savedData.get(key);
		if (val != null){
			return val.intValue();
		} else {
			log.warn("getSavedDataParameter - Unable to retrieve parameter " + key + " from persistence file for card " + token + " returning default value 0");
			return 0;
		}
	}
	
	/**
	 * All three format choices start active; processMessage later toggles the first and third.
	 */
	public void initInfo(Map map){
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];
		chInf.choices = new MTChoice[3];
		
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92] ,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], LEX.GenericKeys_RCP[93] ,true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[94], LEX.GenericKeys_RCP[94] ,true);
		
		map.put("vThumb_F_INFO", new MTParameter(chInf, 22, true,2));
	}

		
	public void setToken(String token){ 
		this.token = token; 
		mediaControl.setRtspKey(token);
	}
	
	/**
	 * Format 0 gives 0.9090909090909091, 1 gives 1.0909090909090908, 4 or 5 give
	 * 1.0457516339869282, and anything else gives 1.25. thAspectRatio starts at 0.0, so the first
	 * call always triggers a restart.
	 */
	public void setVideoFormat(int format, int aspectRatio){
		vidFormat = format;
		vidAspectRatio = aspectRatio;
		
		double tmp;
		if (vidFormat == 0){
			tmp = 0.9090909090909091; 
		}else if (vidFormat == 1){
			tmp = 1.0909090909090908;
		}else if (vidFormat == 5 || vidFormat == 4){
			tmp = 1.0457516339869282; 
		}else{
			tmp = 1.25;
		}
	
		
		if (thAspectRatio != tmp){
			thAspectRatio = tmp;			
			header_W = -1;
			playerStarting = true;
			// Applies the ratio, which restarts the stream, then clears playerStarting and asks
			// the owner for a new header.
			ThreadPool.start(new Runnable(){
				public void run() {
					
					try{
						mediaControl.setAspectRatio(thAspectRatio);
					} catch (Exception ex){
						log.error("updateAspectRatio", ex);
					}

					playerStarting = false;
										
					((ThumbnailClassOwner)owner).getJPEGHeader(ThumbnailClass.this, 0);		
				}
			},"processAspectRatio");			
		}
		
	}
	
	/**
	 * Bytes are widened with their sign, so a value above 127 is saved as negative.
	 */
	private void saveThumbnailData(){
		dataToSave.put("vThumb_M", new Integer(temp[0]));
		dataToSave.put("vThumb_F", new Integer(temp[1]));
		dataToSave.put("vThumb_Q", new Integer(temp[2]));
		dataToSave.put("vThumb_R", new Integer(temp[3]));
		dataToSave.put("vThumb_S", new Integer(temp[4]));

		((ThumbnailClassOwner)owner).saveThumbnailData(this, dataToSave);
	}
	
	/**
	 * A result of Integer.MAX_VALUE means there is nothing to send.
	 */
	public void setTh_Enable(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), thumbnailEnabled, 0, 2);		
		if (v == Integer.MAX_VALUE) { return; }
		
		sendThMsg(0, "vThumb_Type", v);
	}
	
	public void setTh_Format(String type, Object val){
		
		// Format changes are ignored in mode 2 because sendThMsg forces format and quality to 1
		// there.
		if (thumbnailEnabled == 0x02) { return; }
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), format, 0, 2);
		if (v == Integer.MAX_VALUE) { return; }
		
		sendThMsg(1, "vThumb_F", v);
	}
	
	public void setTh_Quality(String type, Object val){		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), quality, 0, 2);		
		if (v == Integer.MAX_VALUE) { return; }
			
		sendThMsg(2, "vThumb_Q", v);
	}
	
	public void setTh_Rate(String type, Object val){		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), rate, 0, 11);//max is 11
		if (v == Integer.MAX_VALUE) { return; }
		
		sendThMsg(3, "vThumb_R", v);
	}
	
	public void setTh_Source(String type, Object val){		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), source, 0, 2);		
		if (v == Integer.MAX_VALUE) { return; }
		
		sendThMsg(4, "vThumb_S", v);
	}
	
	
	/**
	 * Works on a copy, so temp keeps the last reported configuration until the card's reply comes
	 * back through processMessage. Example: temp {1,0,2,3,1}, switching the mode to 2 sends
	 * {2,1,1,3,1}.
	 */
	private void sendThMsg(int param, String key, int val){
		byte [] msg = new byte[temp.length];
		System.arraycopy(temp, 0, msg, 0, temp.length);
		msg[param] = (byte)val;
		//mode 2 forces format and quality to 1
		if (msg[0] == 2){
			msg[1] = 1;
			msg[2] = 1;
		}
		((ThumbnailClassOwner)owner).setThumbnailCommand(this, msg, key);
	}
	
	/**
	 * Writes to imageDump/<token><millis>_<tag>.jpg, creating the directory if needed.
	 */
	private void dumpToFile(byte [] m, String tag){
		String strDir = "imageDump";
		File dir = new File(strDir);
		if (!dir.exists()){
			dir.mkdir();
		}
		
		String name = token + System.currentTimeMillis() + "_";
		name += tag;
		name += ".jpg";
		File f = new File(strDir + "/" + name);
		
		try {
			FileOutputStream fos = new FileOutputStream(f);
			
			fos.write(m);
			
			fos.close();
			
		}catch (IOException ioe){
			log.error("dumpToFile - Error writing to file " + name, ioe);
		}
	}

	/**
	 * Frames are ignored until setVideoFormat has run. Height is read big-endian from bytes
	 * 163-164 and width from bytes 165-166.
	 */
	public void setData(byte[] m) {

		if (vidFormat == -1) { return; }
		
		int H = (((int)m[163] & 0xff) << 8) | ((int)m[164] & 0xff);
		int W =  (((int)m[165] & 0xff) << 8) | ((int)m[166] & 0xff);
		
		if (header_W == -MAX_COUNTER_SCRAP_THUMBNAIL){
			header_W = W;
			header_H = H;			
		}else{
			if (header_W < 0){
				header_W--;
				return;
			}
			
			// Once a size is latched, frames of any other size are dropped.
			if (header_W != W || header_H != H){
				return;
			}			
		}
				
		// The special-case scheme forwards frames with their headers unpatched.
		if (specialCaseEnabled && thSpecialCase){
		}else{
			//overwrite for HDOUT
			boolean isHDOut = (vidFormat > 1);
			if (isHDOut){
				// Example: 102x60 becomes 104x56; any width other than 408 or 102 becomes 200. The
				// height changes only when the width is patched.
				if (vidFormat == 5 || vidFormat == 4){
					//patch the header width (and height) unless the width is 408
					if (W != 408){
						if (W == 102){
							W = 104;
						}else{
							W = 200;
						}
						m[165] = (byte)((W >> 8) & 0xFF);
						m[166] = (byte)(W & 0xFF);
						
						
						if (H == 60){
							H = 56;
							m[163] = (byte)((H >> 8) & 0xFF);
							m[164] = (byte)(H & 0xFF);
						}
					}
				}else{
					//patch the header height
					if (H == 0x43){
						// The other HD formats turn a height of 67 into 64.
						H = 0x40;
						m[163] = (byte)((H >> 8) & 0xFF);
						m[164] = (byte)(H & 0xFF);
					}
				}
			}
		}
		
		try {
			// mediaControl is null after cleanUp, and frames arriving during an aspect-ratio
			// restart are dropped.
			if (mediaControl != null && !playerStarting){
				mediaControl.setData(m);
			}
			
		}catch (Exception eX){
			log.error(eX);
		}		
	}

	/**
	 * Resetting the cached fields to -1 makes the next message report every value again.
	 */
	public void cleanUp() {
		try {
			mediaControl.setStarted(false);
		}catch (Exception e){
			log.error("cleanUp - Error stoping mediaControl", e);
		}
		
		
		mediaControl = null;
		
		thumbnailEnabled = -1;
		format = -1;
		quality = -1;
		rate = -1;
		source = -1;
		
		header_W = -1;
	}
	
	
}
