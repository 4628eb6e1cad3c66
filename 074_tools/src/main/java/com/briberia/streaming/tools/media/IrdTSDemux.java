/*
 * Demultiplexes MPEG-2 transport stream buffers: each buffer is split into 188-byte packets,
 * packets on two fixed PIDs are routed, AAC ADTS frames and H.264 PES payloads are rebuilt, and
 * each result is posted as a javax.media Buffer carrying a 90 kHz PTS to an audio or video
 * MTQueue. Parsing state lives in fields and persists across IrdTSParserDemux calls, so headers
 * and frames may span packets and buffers. Most parse errors call ResyncDemuxing, which clears
 * that state and holds all output until a video start packet with the expected six leading bytes
 * is seen. dumpTS and dumpVideo open optional capped dump files, and init closes them.
 */
package com.briberia.streaming.tools.media;

import com.briberia.icontrol.tools.MTQueue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Calendar;

import javax.media.Buffer;

import org.apache.log4j.Logger;

/**
 * Every cursor, counter and partial frame is an instance field, so one instance serves one stream,
 * and its buffers must be passed in stream order.
 */
public class IrdTSDemux
{	
	private static final Logger m_rsLog = Logger.getLogger(IrdTSDemux.class);
	
	// Miranda IRD defs
	private static final byte	m_ucVideoTsId					= 0x44;
	/**
	 * Compared with the 13-bit PID of each packet; packets on any other PID are skipped.
	 */
	private static final byte	m_ucAudioTsId					= 0x45;
	/**
	 * Checked against byte 3 of a PES start, after the 00 00 01 start code prefix.
	 */
	private static final byte 	m_ucAudioPesStreamId 			= (byte)0xC0;
	private static final byte	m_ucVideoPesStreamId			= (byte)0xE0;
	
	// Utils
	private boolean					m_ucStoreTs						= false;
	/**
	 * True only while the matching dump file is open. The dump methods set it; reaching a size cap
	 * or calling init clears it.
	 */
	private boolean					m_ucStoreVideo					= false;
	
	/**
	 * The TS dump is closed once its written bytes exceed this. MAX_DUMP_FILES is how many
	 * matching .ts files may exist before the oldest is deleted.
	 */
	private static final int 		MAX_FILE_SIZE 					= 1048576;
	private static final int 		MAX_DUMP_FILES 					= 20;
	
	
	/**
	 * Write position in ucH264FrameBuffer. It moves in step with m_ulH264FrameLength, and both
	 * return to 0 when a frame is sent or on resync.
	 */
	private short					m_usH264Offset;
	private int					    m_ulH264FrameLength;
	
	
	/**
	 * Byte count of the open TS dump. m_ulTotMpeg2OutVideoFileLength counts frames, not bytes, and
	 * the video dump closes at 3600.
	 */
	private int					  	m_ulTotMpeg2OutTSFileLength;
	private int					  	m_ulTotMpeg2OutVideoFileLength;
	/**
	 * Payload bytes still expected in the current audio PES. Every copied AAC byte is subtracted,
	 * and a frame needing more than is left forces a resync.
	 */
	private short					m_usAudioPESPacketLength;
	private short					m_usVideoPESPacketLength;
	/**
	 * Non-zero only while an ADTS header has been parsed and its frame is still being gathered;
	 * zero means the next payload byte must start a header.
	 */
	private short					m_usAudioFrameLength;
	
	
	/**
	 * The 0/1 search flags are set by ResyncDemuxing and cleared as the first video start and
	 * first audio PES start are found.
	 */
	private byte					m_ucSearchVideoIDR;
	private byte					m_ucSearchAudioFirstPES;
	private byte					m_ucInitAudioCounter;
	private byte					m_ucInitVideoCounter;
	private byte					m_ucAudioHeaderSplit;
	/**
	 * Holds the low 30 bits of the 33-bit PTS in 90 kHz ticks, or -1 after a resync.
	 */
	private int						m_ulAudioPTS;
	private int						m_ulVideoPTS;
	/**
	 * Audio adds its fixed 1920 ticks after each sent frame. The video delta is measured from
	 * consecutive PTS values and is not cleared by resync.
	 */
	private int						m_ulAudioDeltaTime;
	private int						m_ulVideoDeltaTime;
	/**
	 * m_ulBFrameCount records the m_ulFrameCount of the last start that carried a PTS, so a
	 * difference of 1 means two PTS-bearing starts in a row.
	 */
	private int						m_ulFrameCount;
	private int						m_ulBFrameCount;
	private int						m_ulOldVidPTS;
	private int						m_ulOldAudPTS;
	private int						ulBufReadSize;

	private byte 					ucStartIndicator;
	private byte 					ucAdaptationField;
	private byte 					ucContCounter;
	private byte 					ucAudioCounter;
	private byte 					ucVideoCounter;
	private short					usAdaptFieldLength;
	private byte					ucPts_Dts_Flags;
	
	/**
	 * Holds the bytes of an ADTS header cut off at a packet end; fewer than 6 bytes are ever
	 * stored.
	 */
	private byte[]		 ucTempStorage			= new byte[8];
	private byte	 ucProfile;
	private byte	 ucSamplingFrequency;
	private short	 usPid; // Transport stream packet ID
	private short	 usTransportLength;
	private short	 usPESHeaderLength;
	/**
	 * Read cursor into the caller's buffer and bytes left in the current packet. Being shorts, the
	 * offsets only work for buffers up to 32767 bytes.
	 */
	private short	 usTsOffset;
	private short	 usPTSOffset;
	private short	 usAACOffset;
	private short	 usAACLengthToRead;
	private short	 usMergeLength;
	private int		 ulPacketCount;
	private int		 ulTotalSize;
	/**
	 * One AAC frame (the header check caps it at 1023 bytes) and one whole H.264 PES payload. A
	 * larger video frame fails safeCopy and triggers a resync.
	 */
	private byte[]   ucAACFrameBuffer		= new byte[2048];
	private byte[]	ucH264FrameBuffer		= new byte[32768]; 
	private MTQueue			audioOutputQueue;
	private MTQueue			videoOutputQueue;
  
	private FileOutputStream m_poMpeg2OutTSFile 		= null;
	private FileOutputStream m_poMpeg2OutVideoFile 	= null;

	/**
	 * Both queues are kept, then init resets counters and enters resync state, so output starts
	 * only after a video start packet.
	 */
	public IrdTSDemux( MTQueue in_VideoOutputQueue, MTQueue in_AudioOutputQueue )
	{
		videoOutputQueue		= in_VideoOutputQueue;
		audioOutputQueue		= in_AudioOutputQueue;
		init();
	}
	
	/**
	 * Resets counters, closes any open dump files and then resyncs. It can be called again to
	 * restart demuxing from a clean state.
	 */
	public void init()
	{
		ucAudioCounter 					= 0;
		ucVideoCounter 					= 0;
		ulPacketCount 					= 0;
		ulTotalSize 					= 0;
		ulBufReadSize 					= 0;
		usMergeLength 					= 0;
		usAACLengthToRead = 0;
		usAACOffset 					= 0;
		m_ulTotMpeg2OutTSFileLength 	= 0;
		// The only place the audio PTS step is set; each sent audio frame advances the PTS by this
		// many ticks.
		m_ulAudioDeltaTime 				= 1920;
		m_ulVideoDeltaTime 				= 0;
		try
		{
			if (m_poMpeg2OutTSFile != null)
				m_poMpeg2OutTSFile.close();
			m_ucStoreTs = false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			if (m_poMpeg2OutVideoFile != null)
				m_poMpeg2OutVideoFile.close();
			m_ucStoreVideo = false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		ResyncDemuxing();
	}

	/**
	 * Drops both queue references. Audio frames are then no longer sent, because that path checks
	 * for null.
	 */
	public void cleanUp()
	{
		videoOutputQueue = null;
		audioOutputQueue = null;
	}
	
	/**
	 * Starts a TS dump only when none is open. The old stream is closed and old dumps are pruned
	 * before a new timestamped file is created.
	 */
	public void dumpTS( String path, String fileID )
	{
		if (m_ucStoreTs == false)
		{
			try 
			{
				if (m_poMpeg2OutTSFile != null)
					m_poMpeg2OutTSFile.close();
				
				updateDumpFileDirectory(path, fileID);
				
				Calendar rightNow = Calendar.getInstance();
				int monthValue = rightNow.get(Calendar.MONTH) + 1;
				// path is joined to the name with no separator added, so it must end with one.
				// Calendar.MONTH is zero-based, hence the +1, and Calendar.HOUR is the 12-hour
				// clock.
				String dumpFileName = path + fileID + "_"+ rightNow.get(Calendar.YEAR) + "_" + monthValue +"_"+ rightNow.get(Calendar.DAY_OF_MONTH) +"_"+ rightNow.get(Calendar.HOUR) +"h"+ rightNow.get(Calendar.MINUTE) +"m"+ rightNow.get(Calendar.SECOND) +"s";
				m_rsLog.info("TS DUMP FILE: "+dumpFileName+".ts");
				m_poMpeg2OutTSFile = new FileOutputStream(dumpFileName + ".ts");
				m_ucStoreTs 		 = true;
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
					e.printStackTrace();
			}
		}	
	}

	/**
	 * Same scheme as dumpTS, but with no pruning, and fileName already includes any directory.
	 * Each sent video frame's bytes are appended to the ".264" file.
	 */
	public void dumpVideo( String fileName )
	{
		if (m_ucStoreVideo == false)
		{
			try
			{
				if (m_poMpeg2OutVideoFile != null)
					m_poMpeg2OutVideoFile.close();
				Calendar rightNow = Calendar.getInstance();
				int monthValue = rightNow.get(Calendar.MONTH) + 1;
				String dumpFileName = fileName + "_"+ rightNow.get(Calendar.YEAR) + "_" + monthValue +"_"+ rightNow.get(Calendar.DAY_OF_MONTH) +"_"+ rightNow.get(Calendar.HOUR) +"h"+ rightNow.get(Calendar.MINUTE) +"m"+ rightNow.get(Calendar.SECOND) +"s";
				m_poMpeg2OutVideoFile = new FileOutputStream(dumpFileName + ".264");
				m_ucStoreVideo = true;
			}
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}		
		}	
	}
	
	/**
	 * Lists files in path that start with fileID and end in ".ts". When more than MAX_DUMP_FILES
	 * match, it deletes the single file with the oldest modification time. With 21 matches, one is
	 * deleted and the new dump then makes 21 again.
	 */
	private void updateDumpFileDirectory(String path, String fileID)
	{
		File newFile = new File(path);
		FileFilterTS fileFilter = new FileFilterTS(fileID);
		File filesPresent[] = newFile.listFiles(fileFilter);

		if (filesPresent != null && filesPresent.length > MAX_DUMP_FILES)
		{
			//Find Oldest file ...
			long oldestTime = filesPresent[0].lastModified();
			int oldestIndex = 0;
			for (int idx = 1; idx < filesPresent.length; idx++)
			{
				if (filesPresent[idx].lastModified() < oldestTime)
				{
					oldestTime = filesPresent[idx].lastModified();
					oldestIndex = idx;
				}
			}
			String fileToDelete = filesPresent[oldestIndex].toString(); 
			if (filesPresent[oldestIndex].delete() == true)
			{
				m_rsLog.warn("DELETING OLD TS FILE: "+fileToDelete);
			}
			else
			{
				m_rsLog.error("ERROR! FAILED TO DELETE OLD TS FILE: "+fileToDelete);
			}
		}
	}

	// reads the buffer received as argument ucBuffer, demuxes it
	// and places the video content in videoOutputQueue
	// and the audio content in audioOutputQueue
	public void IrdTSParserDemux(byte[] ucBuffer)
	{
		// Each call handles one buffer from byte 32 on. The payload left by the previous call is
		// continued through the field state.
		usTsOffset						= 32; // skip the 32-byte buffer header
		ulBufReadSize 					= ucBuffer.length - usTsOffset;
		ulTotalSize  				   += ulBufReadSize;
		
		// The raw TS bytes are written before parsing, so a buffer is dumped even if it fails to
		// demux.
		if( m_ucStoreTs == true && ulBufReadSize > 0 ) // Writes the buffer into a file( set in dumpTS )
		{	 
			try
			{
				m_poMpeg2OutTSFile.write(ucBuffer, usTsOffset, ulBufReadSize);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			m_ulTotMpeg2OutTSFileLength = m_ulTotMpeg2OutTSFileLength + ulBufReadSize;
			// Example: with the limit at 1048576, writes that bring the total to 1048700 close the
			// file. Dumping then stops until dumpTS is called again.
			if (m_ulTotMpeg2OutTSFileLength > MAX_FILE_SIZE)
			{
				// Close Ts dump file
				try
				{
					m_poMpeg2OutTSFile.close();
					m_ucStoreTs = false;
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				m_ulTotMpeg2OutTSFileLength = 0;
			}
		}
		// Each pass consumes one 188-byte packet. A tail shorter than 188 bytes resyncs and
		// abandons the buffer.
		while (ulBufReadSize != 0)
		{
			
			//##############################
			// Start Of Transport Demux
			//##############################
			if (ulBufReadSize < 188)
			{
				m_rsLog.error("ulBufReadSize < 188\n");
				ResyncDemuxing();
				break;
			}
			ulBufReadSize -= 188;
			usTransportLength = 188;
			
			// 0x47 is the transport stream sync byte. A packet without it makes the whole rest of
			// the buffer be dropped.
			if (ucBuffer[usTsOffset] != 0x47)
			{
				m_rsLog.error("ucBuffer[usTsOffset] != 0x47\n");
				ResyncDemuxing();
				usTsOffset += usTransportLength;
				usTransportLength = 0;
				break;
			}  

			ulPacketCount++;
			// Reads, in order, the payload_unit_start_indicator, the 13-bit PID, the
			// adaptation_field_control bits and the 4-bit continuity counter.
			ucStartIndicator = (byte) ((ucBuffer[usTsOffset + 1] >> 6) & 0x01);
			usPid 			 = (short)(((ucBuffer[usTsOffset + 1] & 0x1F) << 8) | (ucBuffer[usTsOffset + 2] & 0xFF));
			ucAdaptationField = (byte) ((ucBuffer[usTsOffset + 3] >> 4) & 0x03);
			ucContCounter 	  = (byte) (ucBuffer[usTsOffset + 3] & 0x0F);

			usTransportLength -= 4;
			usTsOffset += 4;
			// Values 2 and 3 mean an adaptation field is present. Its length byte excludes itself,
			// hence the +1, and the whole field is skipped.
			if (ucAdaptationField > 1)
			{	
				usAdaptFieldLength = (short) ((ucBuffer[usTsOffset] & 0xFF)+1);
				if (usAdaptFieldLength > usTransportLength)
				{
					m_rsLog.error("usAdaptFieldLength > usTransportLength\n");
					ResyncDemuxing();
					usTsOffset += usTransportLength;
					usTransportLength = 0;
					break;
				}
				usTsOffset += usAdaptFieldLength;
				usTransportLength -= usAdaptFieldLength;
			}
				
			// The breaks inside the inner while below leave only that loop and then move on to the
			// next packet. The breaks before it abandon the rest of the buffer.
			if (usPid == m_ucAudioTsId)
			{
				// =======================
				// Start of Audio processing
				// =======================
				if (m_ucSearchVideoIDR == 1)  // If Video IDR not found continue search
				{
					usTsOffset += usTransportLength;
					continue;
				}
				else if ((m_ucSearchAudioFirstPES == 1) && (ucStartIndicator != 1))
				{
					usTsOffset += usTransportLength;
					continue;
				}
					// Ensure continuity counter is in sequence and
					// check continuity counter
				else if ( (m_ucInitAudioCounter == 1) && (((ucAudioCounter+1) & 0x0F) != ucContCounter))
				{
					// The counter must equal the previous one plus 1 modulo 16. For example, 15
					// must be followed by 0.
					m_rsLog.error("Audio - ( m_ucInitAudioCounter == 1 ) && (((ucAudioCounter+1) & 0xf) != ucContCounter)\n");
					ResyncDemuxing();  // prepare to resync
					usTsOffset += usTransportLength;
					usTransportLength = 0;
					break;
				}
				else
				{
					ucAudioCounter = ucContCounter;
					// look for a header if its present
					if (ucStartIndicator == 1)
					{
						// A new PES starting while a frame or PES is still unfinished resyncs and
						// zeroes the length. The check below then also fails, so the buffer is
						// abandoned.
						if ((m_usAudioPESPacketLength != 0) || (m_usAudioFrameLength != 0))
						{
							m_rsLog.error("Audio - m_usAudioPESPacketLength != 0 || m_usAudioFrameLength != 0\n");
							ResyncDemuxing();
							usTsOffset += usTransportLength;
							usTransportLength = 0;
						}

						if (usTransportLength < 9)
						{
							m_rsLog.error("Audio - usTransportLength < 9\n");
							ResyncDemuxing();
							usTsOffset += usTransportLength;
							usTransportLength = 0;
							break;
						}

						// check the correct header
						if ((ucBuffer[usTsOffset] != 0x00) || (ucBuffer[usTsOffset+1] != 0x00) || (ucBuffer[usTsOffset+2] != 0x01) || (ucBuffer[usTsOffset+3] != m_ucAudioPesStreamId))
						{
							m_rsLog.error("Audio - No PES Header\n");
							ResyncDemuxing();
							usTsOffset += usTransportLength;
							usTransportLength = 0;
							break;
						}
						// From here on, audio continuity is checked on every packet.
						m_ucSearchAudioFirstPES = 0;
						m_ucInitAudioCounter    = 1;
						
						// get the audio packet length ( include data after header )
						m_usAudioPESPacketLength = (short) (( ((ucBuffer[usTsOffset+4] & 0xFF) <<8) | ((ucBuffer[usTsOffset+5]) & 0xFF) ));
						
						// A zero audio PES length is rejected, because every frame is checked
						// against the remaining length.
						if (m_usAudioPESPacketLength == 0)
						{
							m_rsLog.error("Audio - m_usAudioPESPacketLength == 0\n");
							ResyncDemuxing();
							usTsOffset += usTransportLength;
							usTransportLength = 0;
							break;
						}
						// get the pts_dts flags
						ucPts_Dts_Flags = (byte) ((ucBuffer[usTsOffset+7] >> 6) & 0x03);
						
						// get the header length
						usPESHeaderLength = (short) (( ( (int)ucBuffer[usTsOffset+8] & 0xFF) + 9));
						
						// 9 fixed bytes plus header_data_length. At least 14 means room for the
						// 5-byte PTS.
						if ((usPESHeaderLength < 14) || (usPESHeaderLength > usTransportLength))
						{
							m_rsLog.error("Audio - usPESHeaderLength out of range\n");
							ResyncDemuxing();
							usTsOffset += usTransportLength;
							usTransportLength = 0;
							break;
						}

						// decrement length left
						m_usAudioPESPacketLength = (short) (m_usAudioPESPacketLength - (usPESHeaderLength - 6));
						// check transport packet boundaries against length of PES header
						usTransportLength -= usPESHeaderLength;
  
						// move the pointer along
						usPTSOffset = (short) (usTsOffset + 10);
						// usPTSOffset points at byte 10, the second PTS byte, so the top three of
						// the 33 PTS bits are never read.
						usTsOffset += usPESHeaderLength;
						// check for pts_dts

						if (ucPts_Dts_Flags != 0x02)
						{
							m_rsLog.error("Audio - Pts_Dts_Flags != 0x02\n");
							ResyncDemuxing();
							usTsOffset += usTransportLength;
							usTransportLength = 0;
							break;
						}

						// Get Audio PTS
						m_ulAudioPTS  = (ucBuffer[usPTSOffset+0] << 22) & 0x3FC00000;
						m_ulAudioPTS += (ucBuffer[usPTSOffset+1] << 14) & 0x003F8000;
						m_ulAudioPTS += (ucBuffer[usPTSOffset+2] << 7)  & 0x00007F80;
						m_ulAudioPTS += (ucBuffer[usPTSOffset+3] >> 1)  & 0x0000007F;
					}

					// remove header
					while (usTransportLength != 0)
					{
						// check to see if we have the header
						if (m_usAudioFrameLength == 0)
						{
							// the header is split across the boundaries
							if (m_ucAudioHeaderSplit == 1)
							{
								// Copies the stored header start back into ucBuffer just before
								// the current payload. This overwrites the already-parsed TS
								// header bytes, and the cursor is then moved back so the header is
								// contiguous. Example: with 4 stored bytes, the payload at X
								// becomes X-4.
								m_ucAudioHeaderSplit = 0;// turn off the flag
								usTransportLength += usMergeLength;
								usTsOffset    -= usMergeLength;
								if (!safeCopy(ucTempStorage, (short)0, ucBuffer, usTsOffset, usMergeLength))
									break;
							}
							else if (usTransportLength < 6)
							{
								
								// Six bytes are needed to read the ADTS frame length, so a shorter
								// tail is stored and finished in the next audio packet.
								usMergeLength = usTransportLength;// this is the split
								m_ucAudioHeaderSplit = 1;         // turn on the flag
									
								// store the bit of the header left
								if (!safeCopy(ucBuffer, usTsOffset, ucTempStorage, (short)0, usMergeLength))
									break;
	
								usTsOffset += usTransportLength;
								usTransportLength = 0;
								break;
							}
	
							// check for the correct header for AAC !!!!!!!!
							if ((ucBuffer[usTsOffset] != (byte)0xFF) ||
								((ucBuffer[usTsOffset+1] & (byte)0xF0) != (byte)0xF0))
							{
								// A bad sync word drops only the audio state and waits for the
								// next audio PES start. Video continues untouched.
								m_rsLog.error("Audio - AAC Header != 0xFFF0\n");
								m_usAudioFrameLength    = 0;
								m_ucAudioHeaderSplit   = 0;
								m_usAudioPESPacketLength    = 0;
								m_ucSearchAudioFirstPES = 1;
								usTsOffset += usTransportLength;
								usTransportLength = 0;
								break;
							}
							// Decode the ADTS header
							// Currently only AAC-LC with 48000Hz sampling is supported

							ucProfile 				 = (byte)((ucBuffer[usTsOffset+2] >> 6) & 0x03);
							ucSamplingFrequency		 = (byte)((ucBuffer[usTsOffset+2] >> 2) & 0x0F);
							// The 13-bit ADTS frame length includes the header itself. The frame
							// is copied from its header onward, so each queued frame starts with
							// its ADTS header.
							m_usAudioFrameLength = (short)(((ucBuffer[usTsOffset+3] & 0x03) << 11) | ((ucBuffer[usTsOffset+4] & 0xFF) << 3) | ((ucBuffer[usTsOffset+5] >> 5) & 0x07));
							usAACOffset 			 = 0;
							usAACLengthToRead 		 = m_usAudioFrameLength;
							if(	(ucSamplingFrequency != 3) || (ucProfile != 1) || (m_usAudioFrameLength > 1023) || (m_usAudioFrameLength == 0) )
							{
								m_rsLog.error(" Audio AAC Header Wrong\n");
								ResyncDemuxing();
								usTsOffset += usTransportLength;
								usTransportLength = 0;
								break;
							}
						}

						// The frame ends within this packet. Otherwise the else branch stores the
						// partial frame, and usAACLengthToRead carries the rest into the next
						// packet.
						if( usAACLengthToRead <= usTransportLength )
						{
							// check boundary
							if (m_usAudioPESPacketLength < usAACLengthToRead)
							{
								m_rsLog.error("Audio - m_usAudioPESPacketLength < usAACLengthToRead\n");
								ResyncDemuxing();
								usTsOffset += usTransportLength;
								usTransportLength = 0;
								break;
							}
							if (!safeCopy(ucBuffer, usTsOffset, ucAACFrameBuffer, usAACOffset, usAACLengthToRead))
								break;
							
							// update pointers
							// this is a full frame
							usTsOffset += usAACLengthToRead;
							usTransportLength -= usAACLengthToRead;
							m_usAudioPESPacketLength -= usAACLengthToRead;
							// Timestamps and frame state are reset even when no queue is set.
							// Several frames in one PES get PTS, PTS+1920, PTS+3840 and so on.
							if (audioOutputQueue != null)
							{
								Buffer		oBuffer = new Buffer();
								byte[]        audFrame			= new byte[m_usAudioFrameLength];
								if (!safeCopy(ucAACFrameBuffer, (short)0, audFrame, (short)0, m_usAudioFrameLength))
									break;
								oBuffer.setData( audFrame ); 
								oBuffer.setTimeStamp( m_ulAudioPTS );
								audioOutputQueue.send(oBuffer);
								if (m_rsLog.isDebugEnabled())
									m_rsLog.debug(" Sent audio PTS = "+ (m_ulAudioPTS/90)+ "ms, deltaPTS = " + ((m_ulAudioPTS-m_ulOldAudPTS)/90) + " ms");
								
								m_ulOldAudPTS = m_ulAudioPTS;
								m_ulAudioPTS += m_ulAudioDeltaTime;
							}
							usAACOffset         = 0;
							m_usAudioFrameLength     = 0;
							usAACLengthToRead = 0;
						}
						else
						{
							// check boundary
							if (m_usAudioPESPacketLength < usTransportLength)
							{
								m_rsLog.error("Audio - m_usAudioPESPacketLength < usTransportLength\n");
								ResyncDemuxing();
								usTsOffset += usTransportLength;
								usTransportLength = 0;
								break;
							}// continue searching the rest of the PES packet
							if (!safeCopy(ucBuffer, usTsOffset, ucAACFrameBuffer, usAACOffset, usTransportLength))
								break;
							// update pointers
							usAACOffset         += usTransportLength;
							usTsOffset              += usTransportLength;
							usAACLengthToRead -= usTransportLength;
							m_usAudioPESPacketLength -= usTransportLength;
							usTransportLength = 0;
						}
					}
				}
			}
			else if (usPid == m_ucVideoTsId)
			{	
				// =======================
				// Start of Video processing
				// =======================
				if (m_ucSearchVideoIDR == 1)
				{
					// While searching, only start packets are inspected, and no continuity check
					// is made until a start is accepted.
					if (ucStartIndicator != 1) // if vid IDR not found continue search
					{
						usTsOffset += usTransportLength;
						continue;
					}
				}
				else
				{
					// Ensure continuity counter is in sequence
					if ((m_ucInitVideoCounter == 1) && (((ucVideoCounter+1) & 0x0F) != ucContCounter))
					{
						m_rsLog.error("Video - ( m_ucInitVideoCounter == 1 ) && (((ucVideoCounter+1) & 0xf) != ucContCounter)\n");
						ResyncDemuxing();
						usTsOffset += usTransportLength;
						usTransportLength = 0;
						break;
					}
				}

				ucVideoCounter = ucContCounter;
				if (ucStartIndicator == 1)  // we are  starting a new frame
				{
					// Send the completed frame
					if (m_ulH264FrameLength != 0)
					{
						Buffer oBuffer = new Buffer();
						byte[] vidFrame = new byte[m_ulH264FrameLength];
						if (!safeCopy(ucH264FrameBuffer, (short)0, vidFrame, (short)0, (short)m_ulH264FrameLength))
							break;
						oBuffer.setData( vidFrame );
						oBuffer.setTimeStamp( m_ulVideoPTS );
						videoOutputQueue.send(oBuffer);
						if (m_rsLog.isDebugEnabled())
							m_rsLog.debug("Sent video PTS = "+ (m_ulVideoPTS/90) + "ms, deltaPTS = " + ((m_ulVideoPTS-m_ulOldVidPTS)/90) + " ms\n");
						if (m_ucStoreVideo == true )
						{
							try
							{
								m_poMpeg2OutVideoFile.write(ucH264FrameBuffer, 0, m_ulH264FrameLength);
							}
							catch (IOException e)
							{
								m_rsLog.error("IrdTSParserDemux",e);
							}
							// Counts frames, so the video dump closes after 3600 frames whatever
							// their size.
							m_ulTotMpeg2OutVideoFileLength++;
							if( m_ulTotMpeg2OutVideoFileLength >= 3600 )
							{
								try
								{
									m_poMpeg2OutVideoFile.close();
									m_ucStoreVideo = false;
								}
								catch (FileNotFoundException e)
								{
									e.printStackTrace();
								}
								catch (IOException e)
								{
									m_rsLog.error("IrdTSParserDemux",e);
								}
								m_ulTotMpeg2OutVideoFileLength = 0;
							}
						}
						// Reset H264 Stream Length
						m_usH264Offset			= 0;
						m_ulH264FrameLength		= 0;
					}

					if (usTransportLength < 9)
					{
						m_rsLog.error("Video - usTransportLength < 9\n");
						ResyncDemuxing();
						usTsOffset += usTransportLength;
						usTransportLength = 0;
						break;
					}

					// check the correct header
					if ((ucBuffer[usTsOffset] != 0x00) || (ucBuffer[usTsOffset + 1] != 0x00) || (ucBuffer[usTsOffset + 2] != 0x01) || (ucBuffer[usTsOffset + 3] != m_ucVideoPesStreamId))
					{
						m_rsLog.error("No Video PES Header\n");                
						ResyncDemuxing();
						usTsOffset += usTransportLength;
						usTransportLength = 0;

						break;
					}
					// get the video packet length ( include data after header )
					m_usVideoPESPacketLength = (short) (((ucBuffer[usTsOffset+4] & 0xFF) << 8) | ((ucBuffer[usTsOffset+5]) & 0xFF));
					
					// Video PES must use length 0, the unbounded form, because frame ends are
					// found only by the next start packet.
					if( m_usVideoPESPacketLength != 0 )
					{
						m_rsLog.error("IrdTSParserDemux - Video - m_usVideoPESPacketLength != 0 ****************");
						ResyncDemuxing();
						usTsOffset += usTransportLength;
						usTransportLength = 0;
						break;
					}

					// get the pts_dts flags
					ucPts_Dts_Flags = (byte) ((ucBuffer[usTsOffset+7] >> 6) & 0x03);
					
					// get the header length
					usPESHeaderLength = (short) (( ( (int)ucBuffer[usTsOffset+8] & 0xFF) + 9));
					
					// The extra 6 bytes make sure the six payload bytes checked and skipped below
					// lie inside this packet.
					if ((usPESHeaderLength < 14) || (usPESHeaderLength + 6 > usTransportLength))
					{
						m_rsLog.error("Video - usPESHeaderLength out of range\n");
						ResyncDemuxing();
						usTsOffset += usTransportLength;
						usTransportLength = 0;
						break;
					}

					// move the pointer along
					usPTSOffset = (short) (usTsOffset + 10);
					// check transport packet boundaries against length of PES header
					usTransportLength -= usPESHeaderLength;
					usTsOffset        += usPESHeaderLength;

					// checking for pts_dts to estimate frame rate
					if (ucPts_Dts_Flags < 0x02)
					{
						m_rsLog.error("Video - Pts_Dts_Flags < 0x2\n");
						ResyncDemuxing();
						usTsOffset += usTransportLength;
						usTransportLength = 0;
						break;
					}
					// The PTS is first extrapolated by the measured delta. It is replaced only
					// when the header holds PTS alone, so headers with both PTS and DTS (flags 3)
					// keep the extrapolated value.
					m_ulOldVidPTS = m_ulVideoPTS;  
					m_ulVideoPTS += m_ulVideoDeltaTime;
					if( ucPts_Dts_Flags == 0x2 )
					{
						// Get Video PTS
						m_ulVideoPTS = (( (int)ucBuffer[usPTSOffset+0] << 22) & 0x3FC00000);
						m_ulVideoPTS += ((int)ucBuffer[usPTSOffset+1] << 14) & 0x003F8000;
						m_ulVideoPTS += ((int)ucBuffer[usPTSOffset+2] << 7) & 0x00007F80;
						m_ulVideoPTS += ((int)ucBuffer[usPTSOffset+3] >> 1 ) & 0x0000007F;
						//Do frame rate estimation only if consecutive frames are not B frames
						if     (m_ulFrameCount-m_ulBFrameCount == 1)  m_ulVideoDeltaTime = m_ulVideoPTS- m_ulOldVidPTS;
						m_ulBFrameCount=m_ulFrameCount;
						if( m_rsLog.isDebugEnabled() )
							m_rsLog.debug("Decoded PTS = " + (m_ulVideoPTS/90) + " ms" + " Rate is "+ (m_ulVideoDeltaTime/90) + " ms\n");
					}
					m_ulFrameCount++ ;

					// Leaving the search requires the payload to begin with the four-byte start
					// code 00 00 00 01 followed by 0x09 0x10. Only then do video continuity checks
					// begin, and audio is released.
					if( m_ucSearchVideoIDR == 1 )    // if frame is not an IDR frame continue search
					{
						//Did I find an IDR start byte
						if ((((ucBuffer[usTsOffset] != 0x00) || (ucBuffer[usTsOffset + 1] != 0x00) || (ucBuffer[usTsOffset + 2] != 0x00) || (ucBuffer[usTsOffset + 3] != 0x01) || (ucBuffer[usTsOffset + 4] != 0x09) || (ucBuffer[usTsOffset + 5] != 0x10))))
						{

							usTsOffset += usTransportLength;
							continue;
						}
						else
						{
							m_ucSearchVideoIDR = 0;
							m_ucInitVideoCounter = 1;
						}
					}
				}

				// Get H264 stream
				if (ucStartIndicator == 1)
				{
					// The same six leading bytes are stripped from every video PES payload before
					// it is buffered.
					usTsOffset += 6;
					usTransportLength -= 6;
				}
				// append data
				if (!safeCopy(ucBuffer, usTsOffset, ucH264FrameBuffer, m_usH264Offset, usTransportLength))
					break;
				// update pointers
				m_usH264Offset      += usTransportLength;
				m_ulH264FrameLength += usTransportLength;
				
				usTsOffset         += usTransportLength;
				usTransportLength = 0;
			}   
			else if (usPid != 0xFFFF)
			{
				// just ignore this packet, but first update offset
				usTsOffset += usTransportLength;
			}
		} // End of While read buffer  // finishes demux
	}
	
	/**
	 * Checks only the destination bounds up front, and out-of-range source indexes are caught
	 * instead. On failure it resyncs and moves the cursor past the packet, so callers only need to
	 * break.
	 */
	private boolean safeCopy( byte[] src, short srcPos, byte[] dest, short destPos, int length )
	{
		boolean isOk = false;
		
		try
		{
			if( (destPos + length) <= dest.length )
			{
				System.arraycopy( src, srcPos, dest, destPos, length );
				isOk = true;
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			m_rsLog.error("safeCopy", e);
		}
		
		if( isOk == false )
		{
			m_rsLog.error("safeCopy - error Out of Bound - src.length:"+src.length+", srcPos:"+srcPos+", dest.length"+dest.length+", destPos"+destPos+", length"+length);
			ResyncDemuxing();
			usTsOffset += usTransportLength;
			usTransportLength = 0;
		}
		
		return isOk;
	}
	
	/**
	 * Clears all frame and header state and sets both search flags, so output resumes only after a
	 * new video start, as in the overview. Timestamps become -1 until the next PTS is parsed.
	 */
	private void ResyncDemuxing()
	{
		m_rsLog.error("++++++++++++++++ Resync Demuxing ++++++++++++++++/n");
		m_ucSearchVideoIDR			= 1;	
		m_ucSearchAudioFirstPES 	= 1;	
		m_ucInitAudioCounter    	= 0;	
		m_ucInitVideoCounter    	= 0;	
		m_ulH264FrameLength  	   	= 0;	
		m_usH264Offset 				= 0;
		m_ulH264FrameLength 		= 0;
		m_usAudioFrameLength 	   	= 0;	
		m_ucAudioHeaderSplit  	  	= 0;	
		m_usAudioPESPacketLength 	= 0;	
		m_ulFrameCount				= 0;
		m_ulBFrameCount				= 0;
		m_ulAudioPTS				= -1;
		m_ulVideoPTS				= -1;
		m_ulOldVidPTS				= -1;
		m_ulOldAudPTS				= -1;
	}

	/**
	 * Matches names that start with the given fileID and end in ".ts". These are the files
	 * updateDumpFileDirectory counts and prunes.
	 */
	class FileFilterTS implements FilenameFilter
	{
		String fileID;
		
		FileFilterTS( String in_fileID )
		{
			fileID = in_fileID;
		}
		
		public boolean accept (File dir, String s)
		{
			if( s.endsWith(".ts") && s.startsWith(fileID) )
				return true;
			else
				return false;
		}
	}	
}
