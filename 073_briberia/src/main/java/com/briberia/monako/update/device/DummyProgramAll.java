package com.briberia.monako.update.device;

import com.briberia.monako.update.logging.UpdateLogger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in program algorithm which only reports the slots
 * as updating and always succeeds.
 *
 */
public class DummyProgramAll implements FPGAProgram {

	private static Log log = LogFactory.getLog(DummyProgramAll.class);

	/**
	 * Reader and writer are ignored, so nothing is read or written.
	 */
	public DummyProgramAll(FPGAPACReader read, FPGAProgramWriter write) {
	}

	/**
	 * Logs every slot as updating without writing anything.
	 */
    public void program(FPGAProgramData[] data, UpdateLogger updateLogger) {

    	for (int i=0; i< data.length; i++) {
    		log.warn("UPDATING slot"+data[i].slotNumber);
    		// updateLogger may be null here, unlike in FPGAProgramAll.
    		if (updateLogger != null) updateLogger.setSlotMessage(data[i].slotNumber, "UPDATING...");
    	}
    }

    /**
     * Returns an String report of the update.
     * @return String with the formated report of the status of the update.
     */
    public String getReport() {
    	return "SUCCESS";
    }

	/**
	 * Reports success for any slot, even one never passed to program.
	 */
	public boolean isSuccessfull(int slot) {
		return true;
	}
	
	public void finish() {
	}

}
