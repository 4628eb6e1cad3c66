package com.briberia.monako.update.device;

import java.nio.ByteBuffer;

/**
 * Main interface to read in FPGA pac files into the firmware update 
 * system.
 *
 */
public interface FPGAPACReader { 
	
	/**
	* Initializes the PACReader instance with filename.
	* @param fileName is the name of the firmware file to be read in.
	*/
	public void init(String fileName);

	/**
	* Reads the next block of the file into the given buffer.
	* @param buf is the input ByteBuffer to store the update in.
	* @return <tt>int</tt> a positive value when the buffer was filled,
	* 0 at end of file and a negative value on a short read or error.
	*/
	public int read(ByteBuffer buf);

	/**
	* Method which closes down the file resources opened by init()
	* method.
    */
	public void finish();

	/**
	 * Checks the update file as is being opened for any errors. 
	 * This method determines if the file is the right size and 
	 * compares and verifies CRC values.
	 * @return a <tt>FPGAHeaderData</tt> object containing the main
	 * information about the PAC file.
	 * @throws <tt>BadCRCException</tt> if the CRC has been corrupted
	 * @throws <tt>BadFileLengthException</tt> if the file length is corrupted
	 * @throws <tt>BadFileTypeException</tt> if the file is the wrong type
	 */
	public FPGAHeaderData checkFile() throws BadCRCException, BadFileLengthException, BadFileTypeException;

	/**
	 * Method to determine the number of pages in the PAC file.
	 * @return <tt>int</tt> the number of blocks.
	 */
	public int getBlockCount();
}
