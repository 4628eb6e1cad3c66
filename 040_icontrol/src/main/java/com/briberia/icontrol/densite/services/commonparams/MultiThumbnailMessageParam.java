package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.util.HashMap;

/**
 *  for byteParam messages that include multiple stream thumbnail processing
 */
public class MultiThumbnailMessageParam {
	/**
	 * recevices thumbnail data requests.
	 * 
	 *
	 */
	public static interface MultiThumbnailMessageParamListener {
		/**
		 * generate data from the specified stream index.
		 * 
		 * @param streamIndex
		 */
		public void getJPEGHeader(int streamIndex);
	}

	MultiThumbnailMessageParamListener listener; 
	ThumbnailMediaControl[] mediaControls;
	int sidCount;
	String enableKey, formatKey, qualityKey, rateKey;
	int enable = -1, format = -1, quality=-1, rate=-1;
	String[] enableSIDKey, rtspKeys;
	int[] sidEnable;
	double[] aspectRatioValue;
	boolean stopProcessingData = false;
	
	byte[] cmd;
	
	/**
	 * Every sid starts with enable -1 and aspect ratio -1. processMediaControls skips a sid until
	 * setAspectRatio has given it a real ratio, so no stream starts before that.
	 */
	public MultiThumbnailMessageParam(int sidCount){
		aspectRatioValue = new double[sidCount];
		mediaControls = new ThumbnailMediaControl[sidCount];
		sidEnable = new int[sidCount];
		for (int i=0;i<sidCount;i++){
			sidEnable[i]=-1;
			aspectRatioValue[i]=-1.0;
			mediaControls[i]=new ThumbnailMediaControl();
		}
		
		this.sidCount=sidCount;		
	}
	
	/**
	 * Only a changed ratio does anything, and that change restarts the sid's media control.
	 */
	public void setAspectRatio(int sid, double aspectRatioValue) throws Exception {
		if(this.aspectRatioValue[sid]!=aspectRatioValue){
			this.aspectRatioValue[sid]=aspectRatioValue;
			
			if (mediaControls[sid]!=null){
				mediaControls[sid].setAspectRatio(aspectRatioValue);
				mediaControls[sid].restart();	
			}
		}	
	}
	
	
	
	public void setThumbnailData(int sid, byte[] data) throws Exception {
		// Once a format change sets stopProcessingData, incoming thumbnail data is dropped until the streams are processed again.
		if (stopProcessingData) return;
		if (mediaControls[sid]!=null){
			mediaControls[sid].setData(data);
		}
	}
	
	
	
	public void setParameterKeys(String enableKey, String[] enableSIDKey,String formatKey, String qualityKey,String rateKey){
		this.enableKey=enableKey;
		this.enableSIDKey=enableSIDKey;
		this.formatKey=formatKey;
		this.qualityKey=qualityKey;
		this.rateKey=rateKey;	
	}
	
	public void setListener(MultiThumbnailMessageParamListener listener){
		this.listener=listener;
	}
	
	/**
	 * With the listener cleared, getThumbnailMessage returns false for messages longer than 4
	 * bytes. Stop failures are ignored so every sid is still released.
	 */
	public void close(){
		listener=null;
		for (int i=0;i<sidCount;i++){
			if (mediaControls[i]==null) continue;
			try{
				mediaControls[i].setStarted(false);
			}catch (Exception e){
				
				
			}
			mediaControls[i]=null;
		}
	}

	public void setRtspKeys(String[] rtspKeys) {
		this.rtspKeys = rtspKeys;
		for (int i=0;i<mediaControls.length;i++){
			mediaControls[i].setRtspKey(rtspKeys[i]);
		}
	}
	
	public byte[]getBytes(){
		return cmd;
	}
	
	/**
	 * Layout is byte 0 enable, 1 format, 2 quality, 3 rate (high bit ignored), then one enable bit
	 * per sid from byte 4. cmd is kept by reference, and its byte 3 is changed in place.
	 */
	public boolean getThumbnailMessage(byte[]cmd, HashMap exMap) throws Exception {
		if (listener==null && cmd.length>4 ) return false; //not receiving this message....
		
		this.cmd=cmd;
		//clear high bit of rate
		this.cmd[3]=(byte)(this.cmd[3]&0x7f);
		
		if(enable!=cmd[0]){
			enable=cmd[0];
			exMap.put(enableKey, new MTParameter(new Integer(enable),1,true,1));
		}	
		
		
		// cmd must hold at least the 4 header bytes plus one mask byte per 8 sids, rounded up.
		byte[] maskBytes =new byte[cmd.length-4];
		System.arraycopy(cmd, 4, maskBytes, 0, maskBytes.length);
		processMaskBytes(maskBytes, exMap);
		
		if(format!=cmd[1]){
			// The first format seen only records the value. Later changes stop every stream and
			// block data.
			if (format!=-1){ //if this is the first time through....don't reset the stream...
				stopProcessingData=true; //stop processing data during a form change
				for (int i=0;i<sidCount;i++){
					try{
						mediaControls[i].setStarted(false);
					}catch (Exception e){
					}
				}
			}
			
			format=cmd[1];
			// Format, quality and rate index IntegerParams, so each value must fall within that
			// table.
			exMap.put(formatKey, ServiceConstants.IntegerParams[format]);
		}
		if(quality!=cmd[2]){
			quality=cmd[2];
			exMap.put(qualityKey, ServiceConstants.IntegerParams[quality]);
		}
		if(rate!=(cmd[3]&0x7f)){
			rate=cmd[3]&0x7f;
			exMap.put(rateKey, ServiceConstants.IntegerParams[rate]);
		}
		
		// This runs last so start decisions use this message's enable byte and mask bits.
		processMediaControls();
		
		return true;
	}
	
	
	/**
	 * Creates thumbnail commands from config keys
	 * 
	 * @param key
	 * @param val
	 * @return
	 */
	public byte[] setThmbnailCommand(String key, Object val){
		// Needs cmd from an earlier getThumbnailMessage. Returns a copy with one field changed, or
		// null if the value is unchanged or the key is unknown. A sid bit is always sent.
		int v=((Integer)val).intValue();
		boolean sendIt = false;;
		byte[]msg = new byte[cmd.length];
		System.arraycopy(cmd,0,msg,0,cmd.length);
		
		if(key.equals(enableKey)){
			if(enable!=v){
				msg[0]=(byte)v;
				sendIt=true;
			}
		}else if(key.equals(formatKey)){
			if(format!=v){
				msg[1]=(byte)v;
				sendIt=true;
			}
		}else if(key.equals(qualityKey)){		
			if(quality!=v){
				msg[2]=(byte)v;
				sendIt=true;
			}
		}else if(key.equals(rateKey)){
			if(rate!=v){
				msg[3]=(byte)v;
				sendIt=true;
			}
		}else{
			//its an sid enable
				
			int idxSID=-1;
			for (int i=0;i<sidCount;i++){
				if(key.equals(enableSIDKey[i])){
					//found it
					idxSID=i;
					break;
				}
			}
			if(idxSID!=-1){
				sendIt=true; 
				//we know that the sids start directly after the rate byte
				int idxByteSid = 4 + ((int)idxSID/8);
				//convert the bit in the sid map into its correct bit in the sended byte...
				msg[idxByteSid]=DensiteByteParser.insertBitInByte(msg[idxByteSid],v, idxSID%8);
			}
		}
		
		if(sendIt){
			return msg;
		}
		return null;
	}
	
	/**
	 * evalutes all of the mask bytes.
	 * @param m	the bytes
	 * @param exMap	the hashmap to post results into
	 */
	protected void processMaskBytes(byte []m, HashMap exMap){
		// Example: with sidCount 11, mask byte 0 covers sids 0-7 and byte 1 covers sids 8-10.
		int mutli8=(int)sidCount/8;
		if(mutli8==0){
			processMaskByte(m,0,0,sidCount, exMap);
		}else{
			for(int i=0;i<mutli8;i++){
				processMaskByte(m,i,(i*8),8,  exMap);
			}
			int reste = sidCount%8;
			if(reste >0 ){
				processMaskByte(m,mutli8,(mutli8*8),reste,  exMap);
			}
		}
	}

	/**
	 * evalutes a single mask byte. a mask byte can refer to up to 8 streamIDs. called from processMaskBytes
	 * @param cmd	the bytes
	 * @param idxByte	the current byte idx
	 * @param mn  the minimum streamID idx this byte refers to 
	 * @param count	the number of streamIDs this byte refers to
	 * @param exMap	the hashmap for updates
	 */
	protected void processMaskByte(byte []cmd, int idxByte, int mn,int count, HashMap exMap){
		int val;
		int i=0;
		for (int idx = mn;idx < mn+count; idx++){
			// Bit i of the byte maps to sid mn+i, lowest bit first, matching idxSID%8 in
			// setThmbnailCommand.
			val = ((cmd[idxByte]& 1<<i)==0)? 0:1;
			if(sidEnable[idx]!=val){
				sidEnable[idx]=val;
				exMap.put(enableSIDKey[idx], ServiceConstants.IntegerParams[val]);
			}
			i++;
		}
	}
	
	/**
	 * start or stop the media streams for the sids
	 */
	public void processMediaControls() throws Exception{
		for(int i=0;i<sidCount;i++){
			if (mediaControls[i]!=null && aspectRatioValue[i]!=(-1) ){
				//pings the paramowner to get the jpeg header from the density
				if(mediaControls[i].setStarted((enable==1 && (sidEnable[i]==1)))){ //is a change
					if(listener!=null){
						listener.getJPEGHeader(i);
					}
				}
			}
		}	
		stopProcessingData=false;
	}
	
	
	
}
