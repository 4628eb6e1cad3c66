/*
 * Converts one AVI file into a video essence for the card and uploads it. run scans the AVI bytes
 * through a small read buffer for frames delimited by the markers FF4F FF51 and FFD9. It checks
 * the raster and the three subsampling values from the first frame, then appends each frame to a
 * local essence file behind a 16-byte header, padded to 32-byte blocks. Next it writes a
 * properties attribute file, sends both files to the card over FTP with a progress dialog, and
 * selects the new row in the owner's video table. The forceStop flag, set by the progress window's
 * close handler or by an error, makes the worker return early and makes the finally block delete
 * the essence from the card; the local files are deleted there on every exit.
 */
package com.briberia.icontrol.densite.apps.hmp;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPProgressMonitor;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.GetObjectFromListDialog;
import com.briberia.icontrol.densite.apps.hmp.data.VideoEssence;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * class to extract frames from *.avi files and import them in the card as a video essence
 */
public class AviImport implements Runnable
{	
	private static final long serialVersionUID = 320L;
	private static final Logger log = Logger.getLogger(AviImport.class);

	/**
	 * Size of the direct read buffer, 8 KiB. Frames larger than this are scanned across several
	 * refills done by isEmptyBuffer.
	 */
	private static int BUF_SIZE = (8*1024);

	//avi input file stuff
	private FileInputStream fin_avi = null;
	private FileChannel fChannel_avi = null;
	
	//video essence output file stuff
	private File outFile_mj2 = null;
	private FileOutputStream fout_mj2 = null;
	private FileChannel fChannel_mj2 = null;
	/**
	 * Holds the bytes last read from the AVI channel. The offset arithmetic in run assumes its
	 * contents end exactly at the channel's current position.
	 */
	private ByteBuffer buffer = null;
	private ByteBuffer outBuf = null;
	
	//essence attribute file stuff
	File outFile_vat = null;
	FileOutputStream dos_vat = null;
		
	//jpg output stuff
	private File outFile_jpeg = null;
	private FileOutputStream fout_jpeg = null;
	private FileChannel fChannel_jpeg = null;
		
	//media essence
	private VideoEssence essence = null;
		
	//image data
	private long img_Raster_V = 0;
	/**
	 * Raster width and height, read once from the first frame's SIZ data; later frames are not
	 * checked against them.
	 */
	private long img_Raster_H = 0;
	private long img_components = 0;
	/**
	 * Index into VideoEssence.FORMAT_STRINGS, 0 to 5, or -1 until the first frame fixes it. It
	 * chooses the per-frame size limit and the duration rule.
	 */
	private int img_format = -1;
	/**
	 * Number of frames written so far. It is stored in each frame header and later drives the
	 * essence duration.
	 */
	private int img_number = 0;
		
	//if true ftp transfer will be cancelled
	volatile boolean forceStop = false;
	
	//ftp connection
	private FTPClient ftp = null;
	/**
	 * Created inside run on the worker thread and hidden again in the finally block.
	 */
	HMPUtility.ProgressDialog progressDialog = null;
	
	/**
	 * Reusable 16-byte frame header. run overwrites bytes 3 to 15 for every frame before writing
	 * it, so bytes 0 to 2 keep their initial values.
	 */
	private byte[] header_buf = new byte[] { (byte) 0xff, (byte) 0xff, (byte) 0xff, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x02, 0x00, 0x02, 0x00, 0x00, 0x00, 0x00 };
	private File file;
	private HMPUtility owner;

	/**
	 * Constructor
	 * @param aviFile the file to import
	 */
	public AviImport(File aviFile, HMPUtility owner)
	{
		this.file = aviFile;
		this.owner = owner;
	}
		
	/**
	 * Returns true only when the buffer is drained and the channel is at end of file. If bytes
	 * remain it returns false without reading. Otherwise it refills the buffer from the channel's
	 * current position and flips it back to read mode, so callers must keep the buffer in read
	 * mode and call this before every get. Each refill starts where the last one ended, so the
	 * buffer keeps mirroring the bytes just before the channel position.
	 */
	private boolean isEmptyBuffer() throws IOException
	{
		if (buffer.remaining() <= 0)
		{
			buffer.clear(); // clear the current buffer
			if (fChannel_avi.read(buffer) == -1) // read in the next few bytes
			{
				log.info("REACHED END OF FILE !");
				return true;
			}
			buffer.flip(); // switch between read/write buffers
		}
		return false;
	}

	/**
	 * cancel ftp transfer
	 */
	void cancelFTP()
	{
		// Called from the FTP progress callback once forceStop is set. It only acts when a client
		// exists and reports a connection.
		if (ftp!= null && ftp.connected())
		{
			ftp.cancelTransfer();
			log.info("========= CANCEL ftp transfer");
		}
	}
	
	/**
	 * Do import
	 * call this from another thread than AWT Event
	 */
	public void run()
	{
		log.info("importAviMorgan - started");
		// The volatile flag is written by the window handler on the event thread and read here on
		// the worker thread. Clearing it at the start keeps a stale value from stopping this run.
		forceStop = false;
			
		boolean isFirstImage = true;

		byte readByteValue = 0;
		long image_begin = 0;
		long image_end = 0;
		long image_size = 0;
		long t1 = 0, t2 = 0;
			
		int odd = 0;
		long bb, dest_count, src_count, dest_pos;
			
		boolean allowFtpTransfer = true;
		long all_frame_size = 0; //size of all frames
		long mj2_size = 0; //size of video mxf file
		try
		{
			progressDialog = new HMPUtility.ProgressDialog(owner);
			progressDialog.pack();
			progressDialog.setLocationRelativeTo(owner);
			// Closing the progress window only asks the user. YES sets forceStop, which the frame
			// loop checks at the top of each pass and the later stages check between steps. NO
			// leaves the import running.
			progressDialog.addWindowListener(new WindowAdapter()
				{
					public void windowClosing(WindowEvent we)
					{
						log.info("closing progressDialog window");
						int result = JOptionPane.showConfirmDialog(owner,
								"Do you want to abort import?",
								"Import audio essence", JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);
						switch (result)
						{
							case JOptionPane.YES_OPTION:
								forceStop = true;
								break;
							case JOptionPane.NO_OPTION:
								forceStop = false;
								return;
						}
					}
				});
			progressDialog.setVisible(true);
			
			progressDialog.setText("Creating temporary video esence file...");
	
			// read the input file
			buffer = ByteBuffer.allocateDirect(BUF_SIZE);
			fin_avi = new FileInputStream(file);
			fChannel_avi = fin_avi.getChannel(); // create a file channel for the input file

			// create the file to contain the essence data
			essence = owner.card.createVideoEssence();
			log.info("importAviMorgan - path:" + owner.lastPath + " filename:" + essence.getFilename());
			
			//the video essence file
			outFile_mj2 = new File(owner.lastPath, essence.getFilename());
			// The essence file is created in owner.lastPath under the name given by the essence
			// that the card created.
			fout_mj2 = new FileOutputStream(outFile_mj2);
			fChannel_mj2 = fout_mj2.getChannel(); // create a file channel for the output file

			byte[] array = null;
			
			t1 = System.currentTimeMillis();
			
			//validate file header
			buffer.clear();
			// This first read only feeds the 'RIFF' check below.
			int readBytes = fChannel_avi.read(buffer); // read in the next few bytes
			if (readBytes == -1) // check for end of file
			{
				log.info("COULD READ NO DATA FROM THIS FILE!");
				return;
			}
			buffer.flip(); // switch between read/write buffers

			if (isFirstImage)
			{
				boolean isMatch =
					//buffer contains 'RIFF'
					(buffer.get() == 0x52)
					&& (buffer.get() == 0x49)
					&& (buffer.get() == 0x46)
					&& (buffer.get() == 0x46);
				if (!isMatch)
				{
					log.error("validateSingleFile - file " + file.getName() + " BAD FILE");
					JOptionPane.showMessageDialog(owner,
							"File " + file.getName() + " is not a valid AVI file." +
							"\nThe import will be aborted.",
							"Import error", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			
			//read data until next image
			//an image starts with the markers FF4F FF51 and ends with FFD9

			//seek back to begining of file
			fChannel_avi.position(0);
			//read from begining of file
			buffer.clear();
			// The header check consumed four bytes of the buffer, so the channel is rewound and
			// the buffer refilled from offset 0. This realigns the buffer with the channel
			// position that the frame offset arithmetic relies on.
			if (fChannel_avi.read(buffer) == -1) // read in the next few bytes
			{
				log.info("COULD READ NO DATA FROM THIS FILE!");
				JOptionPane.showMessageDialog(owner,
						"Can not read data from file " + file.getName() +
						"\nThe import will be aborted.",
						"Import error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			buffer.flip(); // switch between read/write buffers
			
			// Each pass finds one frame: it looks for the byte sequence FF 4F FF 51, then reads on
			// to FF D9. A mismatched byte restarts the search from the byte after it. End of file
			// at any point clears search and ends the loop.
			boolean search = true;
			while (search)
			{
				if (forceStop) return;
				
				readByteValue = 0;
				// readByteValue is a signed byte, so -1 here is 0xFF, the first byte of the start
				// marker.
				while (!(readByteValue == -1))
				{
					if (isEmptyBuffer())
					{
						search = false;
						break;
					}
					readByteValue = buffer.get();
				} // end of while (readByteValue != -1)

				if (isEmptyBuffer())
				{
					search = false;
					continue;
				}
				if (buffer.get() != 0x4F) //'O'
					continue;

				if (isEmptyBuffer())
				{
					search = false;
					continue;
				}
				if (buffer.get() != (byte) 0xFF)
					continue;

				if (isEmptyBuffer())
				{
					search = false;
					continue;
				}
				if (buffer.get() != 0x51) //'Q'
					continue;

				//we found image header
				image_begin = fChannel_avi.position() - buffer.limit() + buffer.position() - 4;

				readByteValue = 0;
				long tag = 0;

				if (isEmptyBuffer())
				{
					search = false;
					continue;
				}
				tag = (buffer.get()&0xFF);
				// tag is a rolling 16-bit window over the last two bytes read, and the mask drops
				// older bytes, so the loop stops right after the bytes FF D9. A marker split
				// across a refill is still found because isEmptyBuffer runs before each read.
				while (tag != 0xFFD9) //end of image
				{
					tag = tag << 8;
					if (isEmptyBuffer())
					{
						search = false;
						break;
					}
					tag = tag | (buffer.get()&0xFF);
					tag = tag & 0xFFFF;
				}

				if (!search) // end of while (search)
					continue;

				// Offset just past the D9 byte, so image_size counts both markers and everything
				// between them.
				image_end = fChannel_avi.position() - buffer.limit() + buffer.position();
				image_size = image_end - image_begin;
				
				if (image_size < 0) //should never get here
				{
					log.error("ERROR: image_size<0, file position=" + fChannel_avi.position() + 
							" image_begin=" + image_begin +
							" image_end=" + image_end +
							" buffer.capacity=" + buffer.capacity() +
							" buffer.position=" + buffer.position());
				}
				
				progressDialog.setText("Extracting frame #" + (img_number + 1) + " from file...");
					
				//first frame processing
				//- read image dimension
				//- display a dialog box for output image format
				if (isFirstImage)
				{
					// Cleared first so the checks below run only for the first frame. Each failure
					// inside this block returns and ends the import.
					isFirstImage = false;

					//read important data from first image-
					//usually extract 50 bytes from header
					if (image_size < 50)
					{
						log.error("first image size <50 bytes, can not extract SIZ properties");
						ErrorDialog.showErrorDialog(owner, "Invalid AVI file.",
								"The first frame in file is invalid.",
								"Frame size < 50 bytes.");
						search = false;
						return;
					}

					ByteBuffer temp = ByteBuffer.allocate(50);
					//read from 2 bytes
					if (fChannel_avi.read(temp, image_begin + 2) < 49)
					{
						log.error("can not read SIZ properties from first image");
						ErrorDialog.showErrorDialog(owner, "Invalid AVI file.",
								"The first frame in file is invalid.",
								"Can not extract SIZ properties from frame header.");
						search = false;
						return;
					}
										
					img_Raster_H = (((long) temp.get(6)&0xff) << 24)
							| (((long) temp.get(7)&0xff) << 16)
							| (((long) temp.get(8)&0xff) << 8)
							| ((long) temp.get(9)&0xff);
					img_Raster_V = (((long) temp.get(10)&0xff) << 24)
							| (((long) temp.get(11)&0xff) << 16)
							| (((long) temp.get(12)&0xff) << 8)
							| ((long) temp.get(13)&0xff);
					log.info("img_Raster_H=" + img_Raster_H + " img_Raster_V=" + img_Raster_V);
					img_components = temp.get(38) << 8 
								| temp.get(39);
					log.info("img_components=" + img_components);

					if ((img_components != 3) ||
						((temp.get(41)&0xFF) != 1) ||
						((temp.get(44)&0xFF) != 2) ||
						((temp.get(47)&0xFF) != 2))
					{
						log.error("Error! Input file is not supported!  Images subsampling is not 4:2:2. \n");
						ErrorDialog.showErrorDialog(owner, "Format not supported",
								"The format of the selected image(s) is not supported.",
								"Images subsampling must be 4:2:2");
						return;
					}

					//Format 0 (525)
					if ((img_Raster_H == 720) &&
						(img_Raster_V == 243))
					{
						log.info("525 (Format 0): 720x486 \n");
					}
					//Format 1 (625)
					else if ((img_Raster_H == 720) &&
						(img_Raster_V == 288))
					{
						log.info("625 (Format 1): 720x576 \n");
					}
					//Format 2/3 (1080)
					else if ((img_Raster_H == 1920) &&
						(img_Raster_V == 540))
					{
						log.info("1080i (Format 2 or 3): 1920x1080    (59.94 OR 50) \n");
					}
					//Format 4/5 (720p)
					else if ((img_Raster_H == 1280) &&
						(img_Raster_V == 720))
					{
						log.info("720p (Format 4 or 5): 1280x720 (59.94 OR 50) \n");
					}
					else
					{
						log.error("Error! Input file is not supported!  Images raster not supported.");
						ErrorDialog.showErrorDialog(owner, "Format not supported",
								"The format of the selected image(s) is not supported.",
								"Image format must be 1920x1080, 1280x720, 720x486 or 720x576");
						return;
					}

					//ok, so far so good. Display the format selection dialog
					if (img_format == -1)
					{
						boolean supportedFormat = false;
						switch ((int) img_Raster_V)
						{
							case 243: //525
								img_format = 0;
								break;
							case 288: //625
								img_format = 1;
								break;
							case 540: //1080i
							case 720: //720p
								//?? Can not determine format
								//so je launch a select format dialog box
								Vector values = new Vector();
								if (img_Raster_V == 720) //720p
								{
									values.add(VideoEssence.FORMAT_STRINGS[5]);
									values.add(VideoEssence.FORMAT_STRINGS[4]);
								}
								else //1080i
								{
									values.add(VideoEssence.FORMAT_STRINGS[3]);
									values.add(VideoEssence.FORMAT_STRINGS[2]);
								}
								GetObjectFromListDialog gofld = new GetObjectFromListDialog(values,
										ListSelectionModel.SINGLE_SELECTION, "Select format",
										"The selected sequence or image matches multiple output formats.\nPlease pick the correct format from the list below.",
										"OK", "Cancel", owner);
								gofld.setVisible(true);
								Vector selectedValue = gofld.getValidatedObject();
								if (selectedValue != null)
								{
									String formatString = (String) selectedValue.get(0);
									for (int i = 0; i <= 5; i++)
									{
										if (formatString == VideoEssence.FORMAT_STRINGS[i])
										{
											img_format = i;
											break;
										}
									}
								}
								else //Cancel was pressed
								{
									supportedFormat = true;
									return;
								}
								break;
							default:
								if (!supportedFormat)
								{
									ErrorDialog.showErrorDialog(owner, "Format not supported",
										"The format of the selected image(s) is not supported",
										"Image format must be 1920x1080, 1280x720, 720x486 or 720x576");
								}
								return;
						}
					}
				} // end of if(isFirstImage)

				// Any frame, not only the first, ends the import here if it is empty.
				if (image_size < 1)
				{
					log.error("Error! Frame size is zero.");
					ErrorDialog.showErrorDialog(owner, "Invalid frame size.",
							"A frame size too small was detected.",
							"Bitrate must be <=100 Mbits for HD formats and <=25 Mbits for SD formats.");
					return;
				}

				//compute padding and header
				int remainder = ((int) image_size + 16) % 32;
				byte[] padding = new byte[ (remainder > 0 ? 32 - remainder : 0) ];
				int dwordCount = ((int) image_size + padding.length) / 4;
				
				//validate frame size
				boolean isValidSize = false;
				long size = 0;

				size = image_size + 16 + padding.length;
				// Format 0 tests the bare frame size, while the others test the full record
				// including header and padding. An img_format outside 0 to 5, including -1,
				// matches no case and leaves isValidSize false, so the frame is rejected.
				switch (img_format)
				{
					case 0:
						isValidSize = (image_size <= 54610); //525
						break;
					case 1:
						isValidSize = (size <= 65535); //625
						break;
					case 2: //1080i 59.94
						isValidSize = (size <= 218450);
						break;
					case 3:
						isValidSize = (size <= 262140);
						break;
					case 4: //720P 59.94
						isValidSize = (size <= 218450);
						break;
					case 5:
						isValidSize = (size <= 262140);
						break;
				}
				if (!isValidSize)
				{
					log.error("Error! Input file is not supported! Frame size too big.");
					ErrorDialog.showErrorDialog(owner, "Format not supported",
							"A frame size too big was detected.",
							"Bitrate must be <=100 Mbits for HD formats and <=25 Mbits for SD formats.");
					return;
				}
				
				//write current image to mxf
				//update header
				byte imageFormat = 2;
				// The type byte is taken from the raster height alone, so the format picked in the
				// dialog does not reach this byte.
				switch ((int) img_Raster_V)
				{
					case 243: imageFormat = 0; break;
					case 288: imageFormat = 1; break;
					case 540: imageFormat = 2; break;
					case 720: imageFormat = 5; break;
					default: imageFormat = 2;
				}

				// Byte 3 alternates between F0 and F1 from frame to frame, starting with F0. Bytes
				// 4 to 7 carry the frame number and bytes 12 to 15 the dword count, both
				// big-endian.
				header_buf[3] = odd == 0 ? (byte) 0xF0 : (byte) 0xF1;
				header_buf[4] = (byte) ((img_number >>> 24) & 0xFF);
				header_buf[5] = (byte) ((img_number >>> 16) & 0xFF);
				header_buf[6] = (byte) ((img_number >>> 8) & 0xFF);
				header_buf[7] = (byte) ((img_number >>> 0) & 0xFF);
				header_buf[8] = 0x01; // default to image
				header_buf[9] = imageFormat; //image type
				header_buf[10] = 0x00;
				header_buf[11] = 0x02; //default CPD - always the same value
				header_buf[12] = (byte) ((dwordCount >>> 24) & 0xFF);
				header_buf[13] = (byte) ((dwordCount >>> 16) & 0xFF);
				header_buf[14] = (byte) ((dwordCount >>> 8) & 0xFF);
				header_buf[15] = (byte) ((dwordCount >>> 0) & 0xFF);

				outBuf = ByteBuffer.wrap(header_buf);
				fChannel_mj2.write(outBuf);
				// mj2_size counts every byte written to the essence file, headers and padding
				// included, and is compared with the card's free space below.
				mj2_size += outBuf.limit();
				
				//copy data from avi file to mxf file
				long src_pos = fChannel_avi.position();
				fChannel_avi.position(image_begin);
				dest_pos = fChannel_mj2.position();
				dest_count = 0;
				bb = 0;
				src_count = image_size;
				
				//transfer data from avi file to mxf file, NIO way
				while (dest_count < src_count) //transfer entire frame
				{
					// transferFrom reads from the AVI channel's current position, set to
					// image_begin, and writes at dest_pos without moving the output channel's
					// position. The loop repeats until the whole frame has arrived, since one call
					// may move fewer bytes than asked.
					bb = fChannel_mj2.transferFrom(fChannel_avi, dest_pos, src_count);
					dest_count += bb;
					dest_pos += bb; 
					src_count -= bb;
				}
				//restore the positions as needed
				fChannel_avi.position(src_pos);
				// Moves the output position past the copied frame so the padding lands after it
				// instead of over the start of the frame.
				fChannel_mj2.position(dest_pos);

				mj2_size += image_size;
				all_frame_size += image_size;
					
				outBuf = ByteBuffer.wrap(padding);
				fChannel_mj2.write(outBuf);
				// Flushes the file content to disk after every frame; false means file metadata is
				// not forced.
				fChannel_mj2.force(false); //writes to disk
				mj2_size += (long) outBuf.limit();

				img_number++;
				odd = odd == 1 ? 0 : 1;
				
				if (allowFtpTransfer)
				{
					//if there is not enough memory on the card we will finish the transfer
					if (owner.card.getFreeDiskSpace() < mj2_size)
					{
						int sel = JOptionPane.showConfirmDialog(owner,
								"There is not enough free disk space on the card." +
								"\nThe essence will not be transferred to card." +
								"\n\nDo you want to finish essence creation" +
								"\nand keep a local copy of it?",
								"Import video essence",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE);
						switch (sel)
						{
							case JOptionPane.YES_OPTION:
								allowFtpTransfer = false;
								break;
							case JOptionPane.NO_OPTION:
								//stop the import and delete created files
								return;
						}
					}
				}
			}
			
			log.info("FINISHED PARSING AVI file");
			log.info("nr_frames=" + img_number +
					" all_frame_size[bytes]=" + all_frame_size +
					" mj2_size[bytes]=" + mj2_size +
					" file_reported size[bytes]=" + fChannel_mj2.size());
			t2 = System.currentTimeMillis();
			log.info("COPY NIO BUFFER time[ms]=" + (t2-t1));
			
			if (img_number == 0)
			{
				//no frame extracted, stop the import
				log.info("No frame found");
				JOptionPane.showMessageDialog(owner,
						"No frame could be extracted from file " + file.getName() +
						"\nThe import will be aborted.",
						"Import error", JOptionPane.ERROR_MESSAGE);
				return;
			}

			// The essence file is closed here so its length on disk is final before setFileSize
			// reads it.
			if (fChannel_mj2 != null)
				fChannel_mj2.close();
			if (fout_mj2 != null)
				fout_mj2.close();

			if (fChannel_jpeg != null)
				fChannel_jpeg.close();
			if (fout_jpeg != null)
				fout_jpeg.close();

			if (forceStop) return;
			
			progressDialog.setText("Generating essence attribute file...");
			essence.setFileSize(outFile_mj2.length());
			// Formats 4 and 5 count one unit per frame; the others count frame pairs with integer
			// division, so 101 frames give 50.
			essence.setDuration((img_format == 4) || (img_format == 5) ?
					(img_number) : (img_number / 2));
			essence.setDescription(file.getName());
			essence.setFormat(img_format);

			//create essence attribute file
			int uid = essence.getUID();
			// The attribute file goes next to the source AVI, not into owner.lastPath where the
			// essence file was written.
			outFile_vat = new File(file.getParentFile(), uid+".vat");
			dos_vat = new FileOutputStream(outFile_vat);
			Properties props = essence.getNewVideoPropertyList();
			props.store(dos_vat, " Last updated " + new Date());

			// Close the FileOutputStream
			try
			{
				if (dos_vat != null)
				{
					dos_vat.flush();
					dos_vat.close();
				}
			}
			catch (IOException xcpt2)
			{
				log.error("importTargaSequence.<Runnable>.run", xcpt2);
			}

			if (forceStop) return;
			
			//transfer video essence
			if (allowFtpTransfer)
			{
				// Repeats the space check with the real sizes of both files, now that the
				// attribute file exists.
				if (owner.card.getFreeDiskSpace() < outFile_mj2.length() + outFile_vat.length())
				{
					JOptionPane.showMessageDialog(owner,
							"There is no more free disk space on the card." +
							"\nThe import of the essence will be aborted.",
							"Low disk space on the card",
							JOptionPane.WARNING_MESSAGE);
					log.warn("No more free disk space on the card, the import of the essence will be aborted");
					return;
				}
				if (forceStop) return;

				progressDialog.setText("Connecting to card...");
				
				long begin_time = System.currentTimeMillis();

				ftp = owner.card.getFTPClient(1);
				progressDialog.setValue(0);
				// The maximum is the sum of both file sizes, each cast to int on its own.
				progressDialog.setMaximum((int)outFile_mj2.length() + (int)outFile_vat.length());
				//update the progress dialog and cancel the transfer on request
				ftp.setProgressMonitor(new FTPProgressMonitor()
					{
						// Runs on the thread doing the transfer. Once forceStop is set it cancels
						// through cancelFTP, and it posts each progress value to the event thread
						// through invokeLater.
						public void bytesTransferred(long l)
						{
							if (forceStop)
							{
								log.info("============== CATCHED forceStop during ftp transfer");
								cancelFTP();
							}
							SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										progressDialog.setValue((int) l);
									}
								});
						}
					});

				FileInputStream fs = new FileInputStream(outFile_mj2);
				progressDialog.setText("Transferring video essence...");
				// Both files go to the card's video directory under the essence UID, as UID.mj2
				// and UID.vat, over the same client.
				owner.card.putFile("video", essence.getUID() + ".mj2", fs, ftp);

				//transfer the essence attribute file
				log.info("importTargaSequence - transferring essence attribute file");
				progressDialog.setText("Transferring essence attribute file...");
				fs = new FileInputStream(outFile_vat);
				owner.card.putFile("video", outFile_vat.getName(), fs, ftp);
				//put new essence to text buffer
				essence.putNewEssence();
				progressDialog.setText("Done!");

				long end_time = System.currentTimeMillis();
				long delta_time = end_time - begin_time;
				log.info("=============== transfer video essence duration[sec]=" + (delta_time / 1000));

				progressDialog.setVisible(false);

				//select the new essence in the list
				final int finalUID = essence.getUID();
				// Runs later on the event thread. It searches the video table from the last row up
				// for the row whose column 0 holds the new UID, then selects that row and scrolls
				// it into view; if no row matches, it only logs.
				SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							int rowCount = owner.mediaBrowserPanel.tableVideo.getRowCount();
							for (int i = rowCount - 1; i >= 0; i--)
							{
								Integer uid = (Integer) owner.mediaBrowserPanel.tableVideo.getValueAt(i, 0);
								if (uid.intValue() == finalUID)
								{
									owner.mediaBrowserPanel.tableVideo.setRowSelectionInterval(i, i);
									owner.mediaBrowserPanel.tableVideo.scrollRectToVisible(owner.mediaBrowserPanel.tableVideo.getCellRect(i, 0, true));
									return;
								}
							}
							log.error("importTargaSequence.<Runnable>.run.<Runnable>.run - Essence " + finalUID + " not found to select");
						}
					}
				);

				log.info("importAviSequence.<Runnable>.run - Done!");
				
				if (forceStop) return;
				
				//ask user to save a copy of the essence
				File[] lst = new File[]{ outFile_mj2, outFile_vat };
				// Either answer leaves through the finally block, which deletes the local files;
				// on YES, saveEssence receives both files before that happens.
				int result = JOptionPane.showConfirmDialog(owner,
				        "The new essence was downloaded on the HMP-1801 card." +
				        "\nDo you want to keep a local copy of this essence?",
				        "Import video essence", JOptionPane.YES_NO_OPTION,
				        JOptionPane.QUESTION_MESSAGE);
				switch (result)
				{
					case JOptionPane.YES_OPTION:
						owner.saveEssence(lst, essence);
						break;
					case JOptionPane.NO_OPTION:
			            	return;
				}
			}
			else
			{
				//save for later transfer
				File[] lst = new File[]{ outFile_mj2, outFile_vat };
				owner.saveEssence(lst, essence);
			}
		} // end of try
		catch (IOException ex)
		{
			ex.printStackTrace();
			log.error("importAvi.<Runnable>.run", ex);
			// Marks the import as aborted so finally removes the essence from the card.
			forceStop = true;
			ErrorDialog.showErrorDialog(owner, "Import error",
					"An error has occurred while importing file " + file.getName() + ".", ex);
		}
		catch (FTPException ex)
		{
			ex.printStackTrace();
			log.error("importAvi.<Runnable>.run", ex);
			// Marks the import as aborted so finally removes the essence from the card.
			forceStop = true;
			ErrorDialog.showErrorDialog(owner, "Import error",
					"An error has occurred while transferring file " + file.getName() + " to the card. " +
					"FTP reply code: " + ex.getReplyCode(), ex);
		}
		finally
		{
			// Only an aborted import removes the essence from the card. The delete runs whenever
			// an essence was created, even if nothing was uploaded, and a failure is reported but
			// not rethrown.
			if (forceStop)
			{
				//delete created files
				try
				{
					if (essence != null)
						owner.card.delete(essence, null);
				}
				catch (Exception xcpt)
				{
					log.error("deleteEssenceAction.actionPerformed", xcpt);
					ErrorDialog.showErrorDialog(owner, "Error deleting media",
						"An error has occurred while deleting the media. " +
						(xcpt instanceof FTPException ? "FTP reply code: " + ((FTPException) xcpt).getReplyCode() : ""),
						xcpt);
				}
			}

			// Cleanup from here runs for every outcome. Each close has its own try so that one
			// failure does not skip the rest.
			buffer = null;
			outBuf = null;
					
			try
			{
				if (fin_avi != null)
					fin_avi.close();
			}
			catch (IOException xcpt2)
			{
				log.error("importAvi.<Runnable>.run", xcpt2);
			}

			try
			{
				if (fChannel_avi != null)
					fChannel_avi.close();
			}
			catch (IOException xcpt)
			{
				log.error("importAvi.<Runnable>.run", xcpt);
			}
			
			try
			{
				if (fout_mj2 != null)
					fout_mj2.close();
			}
			catch (IOException xcpt2)
			{
				log.error("importAvi.<Runnable>.run", xcpt2);
			}

			try
			{
				if (fChannel_mj2 != null)
					fChannel_mj2.close();
			}
			catch (IOException xcpt)
			{
				log.error("importAvi.<Runnable>.run", xcpt);
			}

			try
			{
				if (dos_vat != null)
				{
					dos_vat.close();
					dos_vat = null;
				}
			}
			catch (IOException xcpt2)
			{
				log.error("importTargaSequence.<Runnable>.run", xcpt2);
			}

			//delete the created temp files
			if (outFile_mj2 != null)
			{
				outFile_mj2.delete();
				outFile_mj2 = null;
			}

			if (outFile_vat != null)
			{
				outFile_vat.delete();
				outFile_vat = null;
			}

			// Reached on every exit, so ftp is still null here if the method left before a client
			// was obtained.
			owner.card.releaseFTPClient(ftp);
			ftp = null;

			progressDialog.setVisible(false);
			
			// Cleared so the flag does not carry into a later run on this object.
			forceStop = false;
			
			System.gc();
		} // end of finally
	}
		
	/**
	 * Logs each byte with its index as hexadecimal, as a signed value and as 8 binary digits. Only
	 * the binary form is masked, so byte 0xF0 logs as hex fffffff0, intValue -16 and bits
	 * 11110000.
	 */
	protected static void showMessage(String op, byte[] b)
	{
		for (int i = 0; i < b.length; i++)
		{
			log.info("\t " + op + "[ " + i + " ] " + Integer.toHexString(b[i]) +
					" \t intValue " + b[i] +
					" bits " + Integer.toBinaryString((int) b[i]&0xff));
		}
	}
}
