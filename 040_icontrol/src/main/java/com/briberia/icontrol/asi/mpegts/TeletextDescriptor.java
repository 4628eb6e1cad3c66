/*
 * Reads teletext entries from a descriptor payload into the public teletextDesc list, each as a
 * Teletext holding its language code, type, magazine number and page number. parse walks the
 * payload in 5-byte entries, and a tail shorter than that is logged and skipped. The Teletext
 * constructor turns the type number into text through TELETEXT_TYPE.
 */
package com.briberia.icontrol.asi.mpegts;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TeletextDescriptor extends Descriptor {
    
    private static final Logger log = Logger.getLogger(TeletextDescriptor.class);
    
    public static class Teletext {
        public long ISO_639_language_code; /**< 3 8bit characters, ISO_639_2_alpha_3_language_code */
        public String langCode = null;
        public int teletext_type; /**< describes the teletext page */
        public String str_teletext_type;
        public int teletext_magazine_number; /**< nominal value of the teletext magazine in which this page is located. */
        public int teletext_page_number; /**< nominal value of the teletext page number */
        
        public Teletext(String code, int type, int magazineNumber, int pageNumber) {
            langCode = code;
            teletext_type = type;
            teletext_magazine_number = magazineNumber;
            teletext_page_number = pageNumber;
            // type comes from 5 bits, so it ranges from 0 to 31; only 0 to 5 have names, and every
            // other value falls back to index 0, so type 9 gives "Reserved".
            if ((type >= 0) && (type <= 5)) {
                str_teletext_type = TELETEXT_TYPE[type];
            } else {
                str_teletext_type = TELETEXT_TYPE[0];
            }
        }
    }
    
    private String code;
    
    private static final String[] TELETEXT_TYPE = {
        "Reserved",
        "Initial Teletext",  
        "Teletext subtitle",  
        "Additional information",  
        "Programme schedule",  
        "Teletext subtitle for hearing impaires people", 
    };

    public TeletextDescriptor(short tag, short length) {
        super(tag,length);
    }

    public List<Teletext> teletextDesc = new ArrayList<Teletext>();

    public void parse(BitStreamReader bsr) {
        setRawData(bsr, true);
        int num = length;
        while (num > 0) {
            if (num >= 5) {
				byte[] langCode = bsr.getData(3);
				int val = bsr.getUnsignedByte();
				// The fourth byte packs the type into its top 5 bits and the magazine number into
				// its low 3; for example 0x11 gives type 2 ("Teletext subtitle") and magazine 1.
				int type = ((val >> 3) & 0x001f);
				int magazineNumber = val & 0x07;
				int pageNumber = bsr.getUnsignedByte();
				// num drops before the entry is built, so an exception inside the try loses only
				// that entry, and the loop still moves past its 5 bytes.
				num -= 5;
                try {
                    code = new String(langCode, "ISO-8859-1");
                    Teletext tltxt = new Teletext(code, type, magazineNumber, pageNumber);
                    teletextDesc.add(tltxt);
                }
                catch (UnsupportedEncodingException e) {
                    log.error("parse", e);
                }
                catch (Exception e) {
                    log.error("parse", e);
                }
			}
			else {
                log.error("parse - incomplete data, skipping " + num + " bytes");
				bsr.inc(num);
				num = 0;
			}
        }
    }
}
