/*
 * Represents one card in a slot and the imaging service object bound to it. startService loads a
 * service class by reflection, building its name from a fixed prefix plus the module-id digits of
 * the card token. It wraps the queue q in an MTStatusWriter and initialises the service with the
 * space writer, the queue, the writer and the frame data. Commands reach the service as
 * MTMessageWrapper objects with numeric command types, sent on q or on the writer's valid reader.
 * The started, recognized and mismatched flags and bogusIDCounter decide which stop or reinit
 * command goes out. setMismatched and the one-argument sendReinitMessage need a writer from an
 * earlier startService, as they use it without a null check.
 */
package com.briberia.icontrol.device;

import com.briberia.icontrol.log.MTSpaceWriter;
import com.briberia.icontrol.service.MTGenericService;
import com.briberia.icontrol.service.MTImagingService_I;
import com.briberia.icontrol.service.MTSpaceInterface;
import com.briberia.icontrol.tools.MTMessageWrapper;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.MTStatusWriter;
import com.briberia.icontrol.tools.MTWriter;

import org.apache.log4j.Logger;

public class MTCard {
	
	private static final Logger log = Logger.getLogger(MTCard.class);

    private int cardID        = -1    ;
    /**
     * Counts reinit requests whose id differed from cardID; it goes back to zero once a stop is
     * triggered or resetBogusCounter is called.
     */
    private short bogusIDCounter = 0;  
    private int slotNum         ;
    private ClassLoader cl      ;
    private MTSpaceWriter space ;
    private MTWriter incom_w    ;
    /**
     * Created per card and shared with the writer and the service; the reinit methods replace it
     * with the writer's valid reader.
     */
    private MTQueue    q        ;
    private MTQueue frameQueue;
    private String   token      = null   ;
    private MTStatusWriter writer       ;
    private boolean started = false;
    private boolean mismatched;
    private MTSlot slot;
    /**
     * Cleared when loading or initialising the service throws; while false,
     * sendStateChangedMessage drops its message.
     */
    private boolean recognized = true;
    
    public MTCard(int _id, MTSlot _slot, MTSpaceWriter _space, MTWriter _incom_w, boolean _mismatch, MTQueue _frameQueue)
    {
        this.cardID = _id;
        this.slot = _slot;
        this.slotNum = slot.getAddress();
        this.mismatched = _mismatch;
        frameQueue = _frameQueue;               
        this.space = _space;
        this.incom_w = _incom_w;
        q = new MTQueue();
        cl = getClass().getClassLoader();
       
     }
	
	
    public void startService(MTFrame _tf, String _token, int _id) {


		token = _token;
		String s;

		try {
			
			String startString = "com.briberia.icontrol.imaging.services.ImagingService_";

			// Takes everything after the last "MODULEID" (8 characters). For example
			// "..._MODULEID0042" gives "0042", the class ImagingService_0042 and the parsed value
			// 42; 1025 would give 1025 & 0x3FF = 1.
			s = token.substring(token.lastIndexOf("MODULEID") + 8);
			String t = startString + s;
			int i = Integer.parseInt(s);
			// the card id is the low 10 bits of the module id
			cardID = i & 0x3FF;

			Class cl_serv = cl.loadClass(t);
			Object obj = cl_serv.newInstance();
			started = false;
 
			// A writer that exists but is disabled is kept: it is sent command 1003 with status
			// false, and the new service instance is not initialised.
			if (writer != null) {
				if (!writer.isEnabled()) {
					MTMessageWrapper mW= new MTMessageWrapper();
					mW.setCommandType(1003);
					writer.setStatus(false);
					writer.setReferenced(true);
					writer.send(mW);
					return;
				}
			}
 
			// This variant creates the writer with false and leaves started false even after a
			// successful init.
			writer = new MTStatusWriter(false, incom_w, q, frameQueue);
			writer.setStatus(started);
			writer.setReferenced(true);

			if (obj instanceof MTImagingService_I) {

				try {

					((MTSpaceInterface) obj).init(space);
					((MTImagingService_I) obj).init(q, writer, token,
							_tf.getFrameType(), _tf.getFrameAddress(), _id);


					recognized = true;
					started = false;
				} catch (Exception exc) {
					recognized = false;
					log.error("startService - inner", exc);
				}
			}

		} catch (Exception exc) {
			recognized = false;
			log.error("startService", exc);
		}
	}

 
    public void startService(MTMessageWrapper _mw) {
        String startString = "com.briberia.icontrol.imaging.services.ImagingService_";
        String t = null;
        String s = null;

        if (token == null || token.length() == 0) {
            token = _mw.getToken();
            
            // Tokens ending in SLOT get the one-based slot number as two digits, so slotNum 4
            // appends "05" and slotNum 11 appends "12".
            if (token.endsWith("SLOT")) {
                
                if ((slotNum + 1) < 10) {
                    token = token + "0" + String.valueOf(slotNum + 1);
                } else {
                    token = token + String.valueOf(slotNum + 1);
                }
            }           

           // cardID is padded to four digits, e.g. 7 gives "_MODULEID0007" and 123 gives
           // "_MODULEID0123"; values of four or more digits are appended as they are.
           token += "_MODULEID";
           int intlength = String.valueOf(cardID).length();

           if (intlength < 2) {
                
               token += "000" + cardID;
           } else if (intlength < 3) {
                
               token += "00" + cardID;
           } else if (intlength < 4) {
                
               token += "0" + cardID;
           } else {
               token += cardID;
           }


           // Uses the same padding as the token, so the class suffix matches the token's module
           // id.
           s = String.valueOf(cardID);                      

           if (s.length() < 2) {
                
               t = startString + "000" + s;                
           } else if (s.length() < 3) {
                
               t = startString + "00" + s;                
           } else if (s.length() < 4) {
                
               t = startString + "0" + s;               
           } else {
               t = startString + s;
           }
           
        } else {
            // A token from an earlier start is reused, and its module-id digits pick the class.
            s = token.substring(token.lastIndexOf("MODULEID") + 8);  
            t = startString + s;
        }        

        try {            
            Class cl_serv = cl.loadClass(t);            
            Object obj = cl_serv.newInstance();

            // A disabled writer is re-enabled with command 1004, and then sendReinitMessage points
            // q at the writer's reader and sends 1002.
            if (writer != null) {
                if (!writer.isEnabled()) {
                    MTMessageWrapper mW= new MTMessageWrapper();
                    mW.setCommandType(1004);
                    writer.setStatus(true);
                    writer.send(mW);
                    sendReinitMessage(token);
                    return;
                }
            }                                     

            writer = new MTStatusWriter(true, incom_w, q, frameQueue);
            writer.setStatus(true);

            if (obj instanceof MTImagingService_I) {
                try {
                    writer.setStatus(true);  
                    // The mismatch token and referenced name type are passed to the writer only
                    // for a mismatched card.
                    if(mismatched){
                    	writer.setMismatched(mismatched);
                    	writer.setMismatchedToken(token);
                    	writer.setNameType(slot.getReferencedNameType());
                    }
                    // Only MTGenericService gets frameServiceQueue, which setFrameServiceQueue
                    // must set beforehand or the field's default null is passed.
                    if(obj instanceof MTGenericService)
                    	((MTGenericService)obj).setFrameServiceQueue(frameServiceQueue);
                     
                    ((MTSpaceInterface) obj).init(space);
                    ((MTImagingService_I) obj).init(q, writer, token, _mw.getFrameType(),
                            _mw.getFrameAddress(), slotNum);

                    recognized = true;
                    started = true; 
                } catch (Exception exc) {
                    recognized = false;
                    log.error("startService", exc);
                }
            }
                            
        } catch (Exception exc) {
            recognized = false;
            log.error("startService - unknown class "+t, exc);
        }
    }                    

    
    /**
     * A mismatched card, an unreferenced slot or a card not started gets command 1000 on q and
     * loses its id. A referenced, started card instead gets 1003 through the writer's reader with
     * status false and keeps cardID.
     */
    public void sendStopMessage(String message) {
    	if(!mismatched){
    		if(!slot.isReferenced() || !started){
		        MTMessageWrapper mw = new MTMessageWrapper();
		        mw.setCommandType(1000);
		        started = false;
		        cardID = -1;
		        q.send(mw);
    		}else if(slot.isReferenced() && started){
                MTMessageWrapper mW= new MTMessageWrapper();
                mW.setCommandType(1003);
                writer.setStatus(false);
                started = false;
                writer.getValidReader().send(mW);
    		}
    	} else {
	        MTMessageWrapper mw = new MTMessageWrapper();
	        mw.setCommandType(1000);
	        started = false;
	        cardID = -1;
	        q.send(mw);
    	}
		
	}
	
	
    /**
     * Returns true only when the card was stopped. The check runs before the increment, so after
     * three calls with a wrong id the fourth call stops the card and resets the counter. Command
     * 1002 is sent only when a writer exists.
     */
    public boolean sendReinitMessage(String message, int _id) {
    	
    	// after three mismatching ids the card is stopped instead of reinitialised
    	if(bogusIDCounter >= 3){
    		sendStopMessage(token);	
    		bogusIDCounter = 0;
    		return true;
    	}
		MTMessageWrapper mw = new MTMessageWrapper();
        mw.setCommandType(1002);
        if(writer!=null){
	        started = true;
	        q = (MTQueue)writer.getValidReader();
	        q.send(mw);
        }
        if(cardID != _id)
        	bogusIDCounter++;
        return false;
	}


    /**
     * Unlike the two-argument form, this needs a non-null writer and never counts mismatched ids.
     */
    public void sendReinitMessage(String message) {
		MTMessageWrapper mw = new MTMessageWrapper();
        mw.setCommandType(1002);
        started = true;
        q = (MTQueue)writer.getValidReader();
        q.send(mw);
	}
	
    /**
     * Builds command 1001 carrying the token and the raw data.
     */
    public void sendStateChangedMessage(MTMessageWrapper _mw, byte data[],
            int mtcIndex, String token) {
        MTMessageWrapper mw = new MTMessageWrapper();
        mw.setCommandType(1001);
        mw.setToken(token);
        mw.setMessage(data);
        
        if(recognized)
        	q.send(mw);
    }

    
    public void setID(int _id) {
        this.cardID = _id;
    }

    
    public int getID() {
        return cardID;
    }
    
    public String getToken() {  
        return token;
    }
    
   
    
    /**
     * Returns q, which after a reinit is the writer's valid reader rather than the queue made in
     * the constructor.
     */
    public MTWriter getWriter() {
        return q;
    }

    
    public boolean isEnabled() {
        return started;
    }

    
    public boolean isRecognized() {
        return recognized;
    }

    public boolean isMismatched() {
		return mismatched;
	}

	public void setMismatched(boolean mismatch) {
		this.mismatched = mismatch;
        writer.setMismatched(mismatched);
        writer.setNameType(slot.getReferencedNameType());
	}

	/**
	 * Updates the writer's mismatch flag first, then sends command 1007 on q; without a writer
	 * nothing happens.
	 */
	public void updateJiniMismatch(boolean _mismatch) {
		if(writer!=null){
	        MTMessageWrapper mW= new MTMessageWrapper();
            mW.setCommandType(1007);
            writer.setMismatched(_mismatch);
            q.send(mW);
		}
	}
	
	public void updateJiniReferenceStatus(boolean referenced) {
		if(writer!=null){
            writer.setReferenced(referenced);
		}
	}
	/**
	 * Only compares ids; bogusIDCounter changes only in sendReinitMessage.
	 */
	public boolean checkForBogusID(int _id) {
		if (cardID != _id)
			return true;
		else 
			return false;
	}


	public void resetBogusCounter() {
		log.debug("resetBogusCounter");
		bogusIDCounter = 0;
	}
	/**
	 * Handed to MTGenericService services during startService.
	 */
	private MTQueue frameServiceQueue;


	public void setFrameServiceQueue(MTQueue frameServiceQueue) {
		this.frameServiceQueue = frameServiceQueue;
	}

}
