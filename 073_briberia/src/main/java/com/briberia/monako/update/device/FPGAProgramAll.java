/*
 * Writes one PAC file page by page to several card slots at once and records how each slot fared.
 * program consumes the header and holds back the first data block. It sends each later block as
 * pages 1, 2 and so on, and sends the held block last as page 0. handlePage repeats
 * write-then-poll rounds until every slot is OK or ended. Each slot's progress lives in a
 * slotProgram in spArray, which setupSP resets per page and getReport and isSuccessfull read
 * afterwards. finish drops spArray, after which the report is empty and every slot counts as
 * unsuccessful.
 */
package com.briberia.monako.update.device;

import com.briberia.monako.update.logging.UpdateLogger;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class with the algorithm to program all key cards
 * page by page.
 *
 */
public final class FPGAProgramAll implements FPGAProgram {

	private static Log log = LogFactory.getLog(FPGAProgramAll.class);
	/**
	 * Per-slot limits: the 50th consecutive not-ready poll, the 11th inactive poll, the 20th
	 * resend or the 3rd mismatch ends the slot with an error. FPGA_REPONSE_WAIT is the pause in
	 * milliseconds between writing and polling.
	 */
	private static final int FPGA_BUSY_RETRIES = 50;
	private static final int FPGA_INACTIVE_RETRIES = 10;
	private static final int FPGA_PAGE_RETRIES = 20;
	private static final int FPGA_PAGE_MISMATCH_RETRIES = 3;
	private static final int FPGA_REPONSE_WAIT		 = 165;
	private FPGAProgramWriter writer = null;
	private FPGAPACReader reader = null;
	/**
	 * Holds one entry per FPGAProgramData, in the same order, built by initSP; it is null before
	 * program and after finish.
	 */
	private slotProgram[] spArray;

	public FPGAProgramAll(FPGAPACReader read, FPGAProgramWriter write) {
		reader = read;
		writer = write;
	}

	/**
	 * This method executes the algorithm which will hopefully
	 * keep all the slots in sync while writing all the update
	 * packages to the cards.
	 * @param data is an array of slot program data. Basically,
	 *        this vector contains information about which slots
	 *        to write and what information goes where.
	 */
    public void program(FPGAProgramData[] data, UpdateLogger updateLogger) {

        // read in the header from the reader
		ByteBuffer header = ByteBuffer.allocate(FPGAPACReaderBinary.PACFILE_HEADER_SIZE);

		// Each page buffer holds exactly one block; the reader reports success only when it fills
		// the whole capacity.
		ByteBuffer bbuf = ByteBuffer.allocate(FPGAPACReaderBinary.FPGA_BUF_SIZE);
		
		ByteBuffer zerobuf = ByteBuffer.allocate(FPGAPACReaderBinary.FPGA_BUF_SIZE);
		int currentPage = 0;
		boolean endOfFile = false;
		String slots = "slots: ";
        if (log.isWarnEnabled()) {
        	for (int i=0; i< data.length; i++) {
        	    log.warn("UPDATING slot" + data[i].slotNumber);
        	    slots = slots + data[i].slotNumber + " ";
        	}
        }
        
		initSP(data);

		// Consumes the 16-byte header so that the next read returns the first data block; the
		// header's contents are not used here.
		reader.read(header);
		// the first block is held back and written last as page 0
		reader.read(zerobuf);
		while(!endOfFile) {
			// Stops at end of file (0) and also on a short or failed read (negative), so a
			// trailing partial block is not sent. Example: with 3 full blocks, pages 1 and 2 are
			// sent here, then block 0 after the loop.
			if (reader.read(bbuf) <= 0) {
				endOfFile = true;
				break;
			}
			for (int i=0; i< data.length; i++) {
				// currentPage is shown before it is incremented, so the first page written is
				// reported as page 0 of the block count.
				updateLogger.setSlotMessage(data[i].slotNumber, "upgrading page " + currentPage + " of " + reader.getBlockCount());
			}

			currentPage++;
			setupSP();
			handlePage(bbuf, currentPage);
		}
		// The held first block goes out last as page 0; during this page a card that turns
		// inactive counts as having ended its update.
		currentPage = 0;
		setupSP();
		handlePage(zerobuf, currentPage);
    }
	/**
	 * Returns an String report of the update.
	 * @return String with the formated report of the status of the update.
	 */
    public String getReport(){
    	// Builds one line per slot, in spArray order. Example: slot 3 with a busy error after page
    	// 7 gives "\nSLOT 3 UPDATE, busy_error, last_page_written=7". A slot with no error flag is
    	// marked SUCCESSFUL.
    	StringBuffer sbuf = new StringBuffer("");
    	if (spArray != null) {
    		boolean success = true;
			for (int i=0; i<spArray.length; i++){
				slotProgram sp = spArray[i];
				sbuf.append("\nSLOT " + sp.slot + " UPDATE");
				if (sp.busyError ) {sbuf.append(", busy_error"); success = false;}
				if (sp.retryError ) {sbuf.append(", retry_error"); success = false;}
				if (sp.mismatchError ) {sbuf.append(", mismatch_error"); success = false;}
				if (sp.flashError ) {sbuf.append(", flash_error"); success = false;}
				if (sp.inactiveError) {sbuf.append(", inactive_error"); success = false;}
					if (success) {
						sbuf.append(" SUCCESSFUL, last_page_written=" + sp.lastPageWritten);
					} else {
						sbuf.append(", last_page_written=" + sp.lastPageWritten);
					}
					// success is reset so that each slot is judged only on its own flags.
					success = true;
			}
    	}
		return sbuf.toString();
 	}

	/**
	 * Finds the slot by number; an unknown slot, or a call before program or after finish, gives
	 * false. lastPageWritten is 0 only once the final page-0 frame was written, since all other
	 * pages count from 1.
	 */
	public boolean isSuccessfull(int slot){
		slotProgram sp = null;
    	if (spArray != null) {
			for (int i=0; i<spArray.length;i++){
				if (spArray[i].slot.intValue() == slot) {
					sp = spArray[i];
					break;
				}
			}
    	}
		if (sp == null) return false;
		return (!sp.busyError && !sp.retryError &&  !sp.mismatchError &&  !sp.flashError && sp.lastPageWritten == 0);
	}

	public void finish() {
		this.doneSP();
	}
	
	/**
	 * Each round first sends a fresh frame to every READY slot and the previous frame to every
	 * RETRY slot. After one shared pause it polls every slot not yet ended and moves it to its
	 * next state. BUSY and OK slots get no write, but they are still polled, so an OK slot can
	 * leave OK later. With an empty spArray, pageDone is true at once and nothing is written.
	 */
	private void handlePage(ByteBuffer buf, int page) {
		
		while(!pageDone()) {
			ByteBuffer fullbuf = null;
			
			// Write to every card, then process all results
			
			dumpSP();
			for(int i=0; i<spArray.length; i++){
				slotProgram sp = spArray[i];
				if (sp.state == sp.STATE_END || sp.state == sp.STATE_OK){
					continue;
					
				} else if (sp.state == sp.STATE_READY) {
					// Frame layout: two p-code bytes, then a 16-bit size at offset 2, the slot at
					// 4, the page word at 5 and the package word at 7. The 2112 data bytes start
					// at offset 9, and since the buffer is 12 bytes larger than a block, the last
					// 3 bytes stay zero.
					fullbuf = ByteBuffer.allocate(FPGAPACReaderBinary.FPGA_BUF_SIZE + 12);
					
					fullbuf.put(0, (byte) 30); // p-code 1
					fullbuf.put(1, (byte) 24); // P-Code 2
					fullbuf.putShort(2, (short) 2120); // package size
					fullbuf.put(4, (byte) sp.slot.intValue()); // slot 
					// Sets the top bit on the page number, so page 5 gives 0x8005 and page 0 gives
					// 0x8000.
					fullbuf.putShort(5, (short) (0x8000 | page)); 
					// Puts the package ID in the top two bits: ID 1 gives 0x4000, ID 2 gives
					// 0x8000 and ID 3 gives 0xC000.
					fullbuf.putShort(7, (short)  ((sp.packageID << 14) & 0xC000));
					fullbuf.position(9); // page data follows the 9 byte header
					buf.position(0);
					// Copies buf from position 0 up to its limit, which is the full 2112 bytes for
					// a buffer the reader filled.
					fullbuf.put(buf); // copy everything from the buffer
								
					if (log.isInfoEnabled()) log.info("WRITING package " + sp.packageID + " with page " + page + " to slot " + sp.slot);
					writer.write(fullbuf);
					// The frame is kept so that RETRY resends the same bytes. The counters restart
					// on each fresh write, but pageMismatchCount does not.
					sp.lastBuffer = fullbuf;
					sp.lastPageWritten = page;
					sp.inactiveCount = 0;
					sp.retryCount = 0;
					sp.busyCount = 0;
					
				} else if (sp.state == sp.STATE_RETRY) {
					if (log.isInfoEnabled()) log.info("RE-WRITING package " + sp.packageID + " with page " + page + " to slot " + sp.slot);
					// Resends the identical frame and clears busyCount; the 20th resend of the
					// page ends the slot with retryError.
					writer.write(sp.lastBuffer);
					sp.busyCount = 0;
					sp.retryCount++;
					if (sp.retryCount >= FPGA_PAGE_RETRIES) {
						sp.state = sp.STATE_END;
						sp.retryError = true;
						log.error("RETRY FAILURE for page " + page + " to slot " + sp.slot);
					}
				}
			}
			
			// One pause serves every slot written in this round before any of them is polled.
			try {Thread.sleep(FPGA_REPONSE_WAIT);} catch(InterruptedException ex) { }
			
			for(int i=0; i<spArray.length; i++){
				slotProgram sp = spArray[i];
				if (sp.state == sp.STATE_END) {
					continue; 
				}
					try {
					// Each slot reuses its own result object. A null result or
					// NoUpdateMapperException ends only that slot, with retryError.
					FPGAProgramResult res = writer.getResult(sp.slot, sp.res);
					if (res == null) {
						log.error("writer getResult() is null!");
						// Ends the slot and flags it as failed.
						sp.state = sp.STATE_END;
						sp.retryError = true;
						continue;
					} 
					if (log.isInfoEnabled()) log.info("Slot:" +  sp.slot + " " + res.toString());

					if (!res.isActive()) {
						// On page 0 an inactive card is treated as done, and handlePage returns as
						// soon as every slot has ended.
						if (page == 0 ) {
							// page 0 is written last; an inactive card has ended its update
							sp.state = sp.STATE_END;
							if (!areWeFinished()) continue;
							if (log.isInfoEnabled()) log.info("Live Update Terminated");
							return;							
						} else if (++sp.inactiveCount > FPGA_INACTIVE_RETRIES) {
							sp.inactiveError = true;
							sp.state = sp.STATE_END;
							continue;
						} else {
							sp.state = sp.STATE_BUSY;
							if (log.isInfoEnabled()) log.info("INACTIVE BUSY for page " + page + " to slot " + sp.slot);
							continue;
						}
					}
					
				    if (!res.isReady()) {
				    	// The 50th consecutive not-ready poll since the last write or resend ends
				    	// the slot with busyError; until then the slot waits as BUSY.
				    	if (++sp.busyCount >= FPGA_BUSY_RETRIES) {
				    		sp.state = sp.STATE_END;
				    		sp.busyError = true;
				    		log.error("BUSY FAILURE for page " + page + " to slot " + sp.slot);
				    		continue;
				    	}
						sp.state = sp.STATE_BUSY;
						if (log.isInfoEnabled()) log.info("BUSY writing" + page + " to slot " + sp.slot);
						continue;
					}

					// Staying READY after a mismatch means the next round builds a fresh frame for
					// the same page. The third mismatch without a clean result in between ends the
					// slot.
					sp.state = sp.STATE_READY;
					if (res.isPageMismatched()) {
						log.warn("PAGE MISMATCH ERROR at page " + page + " to slot " + sp.slot);
						sp.pageMismatchCount++;
						if (sp.pageMismatchCount >= FPGA_PAGE_MISMATCH_RETRIES) {
							sp.state = sp.STATE_END;
							sp.mismatchError = true;
						}
						continue;
					} 
					sp.pageMismatchCount = 0;
					if (res.isFlashInError()) {
						sp.state = sp.STATE_END;
						sp.flashError = true;
						log.error("CRITICAL FLASH ERROR at page " + page + " to slot " + sp.slot);
						continue;
					} 
					if ( sp.state == sp.STATE_END || sp.state == sp.STATE_BUSY) {
						continue;
					}
					// After a good write the card reports the next page it expects, such as 6
					// after page 5 or 1 after page 0. Any other value sends the last frame again.
					if (res.getPage() != page+1){
						sp.state = sp.STATE_RETRY;
					} else {
						sp.state = sp.STATE_OK;
					}
				} catch (NoUpdateMapperException uex) {
					// Ends this slot as failed; the other slots carry on with the page.
					log.error(uex);
					sp.state = sp.STATE_END;
					sp.retryError = true;
				}
			}	
		}
	}

	/**
	 * Class which stores state of each slot that is being written
	 * to. This class is used by the program method.
	 *
	 */
	private final class slotProgram {

		/**
		 * EMPTY lasts only until the first setupSP. READY sends a new frame, RETRY resends, BUSY
		 * only polls, OK means the page was accepted and END means no more work on any page.
		 */
		private static final int STATE_EMPTY = -1;
		private static final int STATE_READY = 0;
		private static final int STATE_BUSY  = 1;
		private static final int STATE_RETRY = 2;
		private static final int STATE_OK    = 3;
		private static final int STATE_END	 = 4;

		private int 	state 				= STATE_EMPTY;
		private int 	retryCount 			= 0;
		private int 	busyCount 			= 0;
		private int 	pageMismatchCount 	= 0;
        private	int 	inactiveCount 		= 0;
        private int	    packageID			= 1;
        private Integer slot 				= null;
        private ByteBuffer lastBuffer 		= null;
        private FPGAProgramResult res 		= null;
        private boolean inactiveError 	= false;
        private boolean flashError 		= false;
        private boolean retryError 		= false;
        private boolean mismatchError 	= false;
        private boolean busyError 		= false;
        /**
         * Stays -1 until the first frame is written; after that it holds the page of the last
         * fresh frame, not of a resend.
         */
        private int		lastPageWritten = -1;

		public slotProgram(Integer slt, int pck) {
			this.slot = slt;
			this.packageID = pck;
			this.res = new FPGAProgramResult();
		}
	}
	
	private void initSP(FPGAProgramData[] data){ 
		this.spArray = new slotProgram[data.length];
		for (int i=0; i<spArray.length; i++){
			spArray[i] = new slotProgram(new Integer(data[i].slotNumber), data[i].packageID);
		}
	}

	private void setupSP(){
		if (spArray != null) {
			for (int i=0; i<spArray.length; i++){
				// Ended slots stay ended for every later page, including page 0, so a failed card
				// is not written again in this run.
				if (spArray[i].state != spArray[i].STATE_END) 	spArray[i].state = spArray[i].STATE_READY;
			}
		}
	}

	/**
	 * True when every slot is OK or END; an empty array counts as done.
	 */
	private boolean pageDone(){
		boolean result = true;
	
		for (int i=0; i<spArray.length; i++){
			if (spArray[i].state != spArray[i].STATE_OK  && spArray[i].state != spArray[i].STATE_END) {
				result = false;
				break;
			}
		}
		log.debug("PAGE DONE returning " + result);
		return result;
	}

	private void doneSP(){
		if (spArray != null){
			for (int i=0; i<spArray.length; i++){
				spArray[i] = null;
			}
			spArray = null;
		}
	}

	/**
	 * True only when every slot is END; checked on page 0 to leave handlePage early.
	 */
	private boolean areWeFinished(){
		boolean result = true;
	
		for (int i=0; i<spArray.length; i++){
			if (spArray[i].state != spArray[i].STATE_END) {
				result = false;
				break;
			}
		}
		log.debug("FINISHED returning " + result);
		return result;
	}

	private void dumpAllSP(){
		if (log.isDebugEnabled()){
			for(int i=0; i<spArray.length; i++) {
				log.debug("State = " + spArray[i].state);
			}
		}
	}

	private void dumpSP(){
		if (log.isDebugEnabled()){
			for(int i=0; i<spArray.length; i++) {
				dumpState(spArray[i]);
			}
		}
	}

	private void dumpState(slotProgram sp){
		if (log.isDebugEnabled()){
			switch (sp.state){
				case slotProgram.STATE_EMPTY: log.debug("Slot=" + sp.slot + " state=EMPTY"); break;
				case slotProgram.STATE_READY: log.debug("Slot=" + sp.slot + " state=READY"); break;
				case slotProgram.STATE_BUSY:  log.debug("Slot=" + sp.slot + " state=BUSY"); break;
				case slotProgram.STATE_RETRY: log.debug("Slot=" + sp.slot + " state=RETRY"); break;
				case slotProgram.STATE_OK:    log.debug("Slot=" + sp.slot + " state=OK"); break;
				case slotProgram.STATE_END:	  log.debug("Slot=" + sp.slot + " state=END"); break;
			}
		}
	}
}
