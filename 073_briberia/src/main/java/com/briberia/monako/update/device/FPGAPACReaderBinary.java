package com.briberia.monako.update.device;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Main class to read in FPGA pac files into the firmware update 
 * system.
 *
 */
public class FPGAPACReaderBinary implements FPGAPACReader { 
	
	private static Log log = LogFactory.getLog(FPGAPACReaderBinary.class);

	/**
	 * Size of one data block; blockCount truncates, so 4224 data bytes give 2 blocks and 4300
	 * still give 2.
	 */
	public static final int FPGA_BUF_SIZE = 2112; 
	public static final int PACFILE_MAGIC_NUMBER = 0x0EFFACE0;
	public static final int PACFILE_HEADER_SIZE = 16;

	/**
	 * Offsets into the 16-byte file header.
	 */
	private static final int OFFSET_MAGICNUMBER = 0;
	private static final int OFFSET_DATALENGTH = 4;
	private static final int OFFSET_CRC16 = 8;
	
	/**
	 * Offsets into the first data block, not the file header.
	 */
	private static final int OFFSET_PACKAGENUMBER= 0;
	private static final int OFFSET_CARDNUMBER= 6;
	private static final int OFFSET_MINVERSION = 8;
	private static final int OFFSET_MAXVERSION = 10;
	private static final int OFFSET_CURRVERSION = 12;
	private static final int OFFSET_PACKAGEMODE = 56;

	/**
	 * The channel position is shared by checkFile and read, so read continues wherever checkFile
	 * left off.
	 */
	private FileInputStream inFile = null ;
	private FileChannel fileChl = null;
	private String fname = null;
	private int blockCount;

	/**
	 * Initializes the FPGAPACReaderBinary instance with filename.
	 * @param fileName is the name of the firmware file to be read in.
	 */
    public void init(String fileName) {
        // On failure the error is only logged and the channel stays null; later reads then return
        // -1.
        this.fname = fileName;
		try {
			inFile = new FileInputStream(fname);
			fileChl = inFile.getChannel();
		} catch (Exception ex) {
			log.error(ex);
		}
    }

	/** 
	 * Reads the next block of the file into the given buffer.
	 * @param buf is the input ByteBuffer to store the update in.
	 * @return <tt>int</tt> a positive value when the buffer was filled,
	 * 0 at end of file and a negative value on a short read or error.
	 */
	public int read(ByteBuffer buf) {
		return readBlock(buf, fileChl);
	}

	/**
	 * Method which closes down the file resources opened by init()
	 * method.
	 */
	public void finish() {
		try {
			// Closing the stream also closes the channel taken from it.
			if (inFile != null)	inFile.close();
		} catch (Exception ex) {
			log.error(ex);
		}
	}

	/**
	 * Checks the update file as is being opened for any errors. 
	 * This method determines if the file is the right size and 
	 * compares and verifies CRC values.
	 * @return a <tt>FPGAHeaderData</tt> object containing the main
	 * information about the PAC file.
	 * @throws <tt>BadCRCException</tt> if the CRC has been corrupted.
	 * @throws <tt>BadFileLengthException</tt> if the file length is corrupted.
	 * @throws <tt>BadFileTypeException</tt> if the file is the wrong type.
	 */
    public FPGAHeaderData checkFile() throws BadCRCException, BadFileLengthException, BadFileTypeException {
    	boolean firstBlock = true;
	    FPGAHeaderData result = null;

    	ByteBuffer header = ByteBuffer.allocate(PACFILE_HEADER_SIZE);
        // sc is positive only when all 16 header bytes were read.
        int sc = readBlock(header, fileChl);
    	if (sc > 0) {
    		int magicNumber = header.getInt(OFFSET_MAGICNUMBER);
	    	int dataLength = header.getInt(OFFSET_DATALENGTH);
	    	// Masked to an unsigned 16-bit value before it is compared with the computed CRC.
	    	int dataCRC = header.getShort(OFFSET_CRC16) & 0xFFFF;

	    	if (magicNumber != PACFILE_MAGIC_NUMBER) {
	    	    throw new BadFileTypeException("Reading file " + fname + " got" +
                    Integer.toHexString(magicNumber));
	    	}
	    	
	    	try {
	            if (dataLength != fileChl.size() - PACFILE_HEADER_SIZE) {
                    throw new BadFileLengthException("Reading file " + fname + " size is " +
                        Long.toHexString(fileChl.size()-PACFILE_HEADER_SIZE));
	            }
	    	} catch (IOException ex){ log.error(ex); }

	    	blockCount = dataLength / FPGA_BUF_SIZE; 

	    	ByteBuffer buf = ByteBuffer.allocate(FPGA_BUF_SIZE);
	        // The CRC is seeded with 0xFFFF before the first block.
	        int crc = 0xFFFF; 
			CRC16_CCITT doCRC = new CRC16_CCITT();
			if (doCRC != null) {
		        // Stops at end of file or at a short final block, whose bytes are left out of the
		        // CRC.
		        while (readBlock(buf, fileChl) > 0) {
		        	crc = doCRC.crcCompute(crc, buf);
		        	// Header fields come from the first full data block only.
		        	if (firstBlock){
		        		result = new FPGAHeaderData(buf.getShort(OFFSET_CARDNUMBER) & 0xFFFF,
		        			                        buf.getShort(OFFSET_MINVERSION) & 0xFFFF,
	        			                            buf.getShort(OFFSET_MAXVERSION) & 0xFFFF, 
		        			                        buf.getShort(OFFSET_PACKAGENUMBER) & 0xFFFF, 
		        			                        buf.getShort(OFFSET_PACKAGEMODE) & 0xFFFF, 
		        			                        this.fname);
		        		firstBlock = false;
		        	}
				}
		        if (dataCRC != crc) {
		                throw new BadCRCException("Reading file " + fname + "; was expecting CRC " +
		                	Integer.toHexString(crc) + " but got " + Integer.toHexString(dataCRC)); 
		        }
				// Rewind to the start of the data after the header
		        try {
					// Leaves the channel just past the header for the reads that follow.
					fileChl.position(PACFILE_HEADER_SIZE);
		        } catch (Exception ex) { log.error(ex); }
			} else {
		   		log.error("CRC class creation error");
			}
    	} else {
    	    throw new BadFileLengthException("Reading header of file " + fname);
    	}
    	// Null when no full data block could be read.
    	return result;
    }

	/**
	 * Reads a block from a <tt>FileChannel</tt>.
	 * @param buf is the <tt>ByteBuffer</tt> to store the information in being read in.
	 * @param chl is the <tt>FileChannel</tt> to read in from.
 	 * @return <tt>int</tt> 1 if the buffer got filled, 0 at end of file,
 	 * -1 on a short read or error.
	 */
	private int readBlock(ByteBuffer buf, FileChannel chl) {
		int result = 1;
		try {
			// Reads from the channel's current position and advances it, even on a short read.
			buf.position(0);
	        int count = chl.read(buf);
	        if (count == -1) {
				if (log.isDebugEnabled()) log.debug("Reached end of file " + fname);
	        	result = 0;
	        } else if (count < buf.capacity()) {
	        	if (log.isWarnEnabled()) log.warn("File block size (" + count + 
				    ") is smaller than requested (" + buf.capacity() + ")");
	        	result = -1;
	        }
		} catch (Exception ex) {
			log.error(ex); 
			result = -1;
		}
		return result;
	}

	/**
	 * Method to determine the number of pages in the PAC file.
	 * @return <tt>int</tt> the number of pages.
	 */
	public int getBlockCount() {
		// Falls back to the file size when checkFile has not set a count; an IOException leaves it
		// at 0.
		if (blockCount <= 0) {
			try {
				long dataLength = fileChl.size() - PACFILE_HEADER_SIZE;
				blockCount = (int) (dataLength / FPGA_BUF_SIZE); 
			} catch(IOException ex){}
		}
		return blockCount; 
	}
}
