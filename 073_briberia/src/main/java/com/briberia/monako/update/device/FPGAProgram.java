package com.briberia.monako.update.device;

import com.briberia.monako.update.logging.UpdateLogger;

/**
 * Interface for all algorithm classes to program the fpga cards.
 *
 */
public interface FPGAProgram { 
	/**
	 * This method executes the algorithm which writes the
	 * update packages to the cards.
	 * @param data is an array of slot program data. Basically,
	 *        this vector contains information about which slots
	 *        to write and what information goes where.
	 */
	public void program(FPGAProgramData[] data, UpdateLogger updateLogger);
	
	/**
	 * Returns an String report of the update.
	 * @return String with the formated report of the status of the update.
	 */
	public String getReport();

	/**
	 * Whether the given slot's update finished; call after program.
	 */
	public boolean isSuccessfull(int slot);
	/**
	 * In FPGAProgramAll this clears the slot state that getReport and isSuccessfull read.
	 */
	public void finish();
}
