/*
 * Holds the subtitling entries read from a descriptor payload, one Subtitling per language, and
 * presents them as text, as first-entry page ids and as property maps. parse must run first: it
 * walks the payload in fixed 8-byte entries and fills the subtitlings list that toString,
 * getFirstPageId, getFirstAncillaryPageId and getProperties all read. The shared code field
 * carries each entry's decoded three-letter language code into the Subtitling built for that
 * entry. getLanguageName resolves that code through Language so the property maps can show a
 * readable name.
 */
package com.briberia.icontrol.asi.mpegts;

import com.briberia.common.util.Language;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SubtitlingDescriptor extends Descriptor
{
    private static final Logger log = Logger.getLogger(SubtitlingDescriptor.class);
    
    /**
     * One entry as parse reads it: language code, type byte, composition page id and ancillary
     * page id, all set once in the constructor.
     */
    public static class Subtitling
    {
        private String langIsoCode = null;
        private byte subtitlingType;
        private int compositionPageId;
        private int ancillaryPageId;
        
        public static final String RESERVED = "Reserved";
        public static final String UNKNOWN = "Unknown";
        
        public static Map<Integer, String> subtitlingTypes = new HashMap<Integer, String>();
        
        public Subtitling(String code, byte type, int compPgId, int ancilPgId)
        {
            this.langIsoCode = code;
            this.subtitlingType = type;
            this.compositionPageId = compPgId;
            this.ancillaryPageId = ancilPgId;
        }
        public String toString()
        {
            return "LanguageCode=" + langIsoCode + "\n" +
                   "SubtitlingType=" + getSubtitlingTypeDesc();
        }
        public String getSubtitlingTypeDesc2()
        {
            String desc = "DVB (" + subtitlingType + ")";
            return desc;
        }
        public String getSubtitlingTypeDesc()
        {
            // Gives the raw type byte in decimal; since the byte is signed, values above 0x7F
            // print negative, for example 0xF0 prints as -16.
            return String.valueOf(subtitlingType);
        }
        
        public String getLanguageCode()
        {
            return langIsoCode;
        }
        
        /**
         * Maps the stored three-letter code to a display name through Language; the assertion
         * states that every code read is expected to resolve to a known language.
         */
        public String getLanguageName()
        {
            Language language = Language.getLanguageFromIsoCode(langIsoCode);
            assert language != null : "Language should never be null";
            return language.getLangName();
        }
        
        public int getPageId()
        {
            return compositionPageId;
        }
        
        public int getAncillaryPageId()
        {
            return ancillaryPageId;
        }
    }
    
    private static final String LANGUAGE_CODE = "Language code";
    private static final String LANGUAGE_NAME = "Language name";
    private static final String PAGE_ID = "Page";
    private static final String ANCILLARY_PAGE_ID = "Ancillary page";
    
    //--------------------------------------
    // -- data --
    //--------------------------------------
    
    private String code;
    /**
     * Filled only by parse, in payload order, and handed out directly by getSubtitlings, so index
     * 0 is always the first entry in the payload.
     */
    private final List<Subtitling> subtitlings = new ArrayList<Subtitling>();

    //--------------------------------------
    // -- methods --
    //--------------------------------------

    public SubtitlingDescriptor(short tag, short length)
    {
        super(tag, length);
    }
    
    public List<Subtitling> getSubtitlings()
    {
        return subtitlings;
    }
    
    // page id of the first subtitling only
    public String getFirstPageId()
    {
        // Stays empty when parse found no complete entry, so callers get "" instead of an index
        // exception.
        String pageId = "";
        if (!subtitlings.isEmpty())
        {
            pageId = Integer.toString(subtitlings.get(0).getPageId());
        }
        return pageId;
    }
    
    /**
     * Works like getFirstPageId but reads the ancillary page id of entry 0, again giving "" when
     * the list is empty.
     */
    public String getFirstAncillaryPageId()
    {
        String ancPageId = "";
        if (!subtitlings.isEmpty())
        {
            ancPageId = Integer.toString(subtitlings.get(0).getAncillaryPageId());
        }
        return ancPageId;
    }

    //-- populate members of descriptor
    public void parse(BitStreamReader bsr)
    {
        setRawData(bsr, true);
        
        //-- read each subtitling
        int num = length;
        // num counts the payload bytes still unread; each full entry costs 8: three language
        // bytes, one type byte and two 2-byte page ids. With length 18, two entries are read and
        // the last 2 bytes fall to the skip branch.
        while (num > 0)
        {
            if (num >= 8)
            {
                // parse out the language code string
                byte[] langCode = bsr.getData(3);
                try
                {
                    // ISO-8859-1 maps each byte to exactly one char, so the three bytes always
                    // give a three-char code.
                    code = new String(langCode, "ISO-8859-1");
                }
                catch (UnsupportedEncodingException e)
                {
                    log.error("parse", e);
                }
                
                byte type = bsr.getByte();
                int compId = bsr.getUnsignedShort();
                int ancilId = bsr.getUnsignedShort();
                Subtitling sub = new Subtitling(code, type, compId, ancilId);
                subtitlings.add(sub);
                num -= 8;
            }
            else
            {
                // incomplete data
                bsr.inc(num);
                log.error("parse - incomplete data, skipping " + num + " bytes");
                num = 0;
            }
        }
    }

    /** Return a String describing this object. */
    public String toString()
    {
        StringBuilder s = new StringBuilder();
        s.append(super.toString() + "\n");
        for (Subtitling subtitle : subtitlings)
        {
            s.append(subtitle.toString());
        }
        return s.toString();
    }
    
    public List<Map<String, String>> getProperties()
    {
        // Parent property maps come first, followed by one map per subtitling in list order.
        List<Map<String, String>> properties = new ArrayList<Map<String, String>>();
        
        List<Map<String, String>> parentPropertyList = super.getProperties();
        for (Map<String, String> parentPropertyMap : parentPropertyList)
        {
            properties.add(parentPropertyMap);
        }
        
        for (Subtitling subtitle : subtitlings)
        {
            Map<String, String> propertyMap = new HashMap<String, String>();
            propertyMap.put(LANGUAGE_CODE, subtitle.getLanguageCode());
            propertyMap.put(LANGUAGE_NAME, subtitle.getLanguageName());
            // Page ids are stored as unsigned 16-bit values, so they appear here as decimal
            // strings from 0 to 65535.
            propertyMap.put(PAGE_ID, "" + subtitle.getPageId());
            propertyMap.put(ANCILLARY_PAGE_ID, "" + subtitle.getAncillaryPageId());
            properties.add(propertyMap);
        }
        return properties;
    }
}
