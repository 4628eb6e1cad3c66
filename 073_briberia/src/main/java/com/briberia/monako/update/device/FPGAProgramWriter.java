package com.briberia.monako.update.device;

import com.briberia.monako.command.PCode;
import com.briberia.monako.update.logging.UpdateLogger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Set;

/**
 * Interface to write update data to the cards and read back their results.
 *
 */
public interface FPGAProgramWriter { 

	public Set<Integer>	getCardPresence();
	/**
	 * Writes a block of data to the FPGA cards.
	 * @param buf - the ByteBuffer whose data will be written to the FPGA cards
	 */
	public void write(ByteBuffer buf);
	public void write(PCode pcode); // writes pcode to key card
	/**
	 * FPGAProgramAll passes one result object per slot and ends that slot if null comes back.
	 */
	public FPGAProgramResult getResult(Integer slot, FPGAProgramResult result) throws NoUpdateMapperException;
	public void finish();
	public ArrayList<FPGAProgramData> getProgramData(FPGAHeaderData headData, boolean forceOverwrite, UpdateLogger logger);
	
	public void applyUpdate(int slot);
	public void invalidatePackage(int slot, int packageID);
	public void rollback(int slot);
	public void forceReboot(int slot);
	public void LedOn(int slot);
	public void LedOff(int slot);
}
