package com.briberia.icontrol.asi.mpegts.util;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Utility function to decode a byte array into a String for a DVB Charset type.
 */
public class DvbTextDecoder {
	
	private static final Logger log = Logger.getLogger(DvbTextDecoder.class);

	/**
	 * Returns the decoded String value, from a byte array, subject to character coding definition by the broadcaster.
	 * 
	 * @param data - the array of bytes to be decoded.
	 * @return decoded String value.
	 */
	public static synchronized String getDecodedString(byte[] data) {
		
		// Null or empty input returns "".
		String encodedText = "";
		if (data != null && data.length > 0) {
			
			int textOffset = 0;
			int textLength = data.length;
			
			DvbCharacterCoding charset = DvbCharacterCoding.DEFAULT;
			
			// Determine the right DVB Character Table. A leading byte below 0x20
			// selects the character coding; otherwise the default table applies.
			if (data[0] >= 0 && data[0] < 0x20)
			{
			
				// Prefix 0x10 means the next two bytes complete the id and three bytes are
				// skipped. For example, 0x10 0x00 0x05 gives 0x100005, which is ISO_8859_5_2.
				if (data[0] == 0x10)		// two byte value
				{
					if (data.length >= 3)
					{
						int id = data[0] << 16;
						id += data[1] << 8;
						id += data[2];
						charset = DvbCharacterCoding.getDvbCoding(id);
						textOffset = 3;
						textLength = textLength - 3;
					}
					else
					{
						log.warn("Incomplete DVB Coding Charset ID in text of length " + data.length);
						// With fewer than 3 bytes nothing is decoded. The length is 0, so the
						// result is "".
						textOffset = data.length;
						textLength = 0;
					}
				}
				else						// single byte value
				{
					// The selector byte itself is the id and is skipped. Unknown ids such as 0x07
					// still consume the byte and decode with DEFAULT.
					int id = data[0];
					charset = DvbCharacterCoding.getDvbCoding(id);				
					textOffset = 1;
					textLength = textLength - 1;				
				}
			}
						
			// The guard avoids building the message when debug is off.
			if (log.isDebugEnabled()) {
				log.debug("Trying to encode the String with charset: " + charset.getTableName());
			}
			
			// ISO_8859_10/14 are decoded by their dedicated decoders.
			if ((charset == DvbCharacterCoding.ISO_8859_10) || (charset == DvbCharacterCoding.ISO_8859_10_2)) {
				encodedText = Iso8859_10Decoder.getDecodedString(data, textOffset, textLength);

			}  else if ((charset == DvbCharacterCoding.ISO_8859_14) || (charset == DvbCharacterCoding.ISO_8859_14_2)) {
				encodedText = Iso8859_14Decoder.getDecodedString(data, textOffset, textLength);
				
			} else {
				try {
					// Leading bytes of 0x20 or more, or negative, are not selectors. In that case
					// the whole array is decoded with DEFAULT.
					encodedText = new String(data, textOffset, textLength, charset.getTableName());
				} catch (UnsupportedEncodingException e) {
					// On an unsupported charset name the error is logged and "" is returned.
					log.error("Failed to encode the String for: " + Arrays.toString(data) + " with charset: " + charset.getTableName());
				}
			}
		}
		
		return encodedText;
	}
}
