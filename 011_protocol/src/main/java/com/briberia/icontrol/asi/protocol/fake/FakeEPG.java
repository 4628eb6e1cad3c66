package com.briberia.icontrol.asi.protocol.fake;

import com.briberia.icontrol.asi.protocol.EPG;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * FakeEPG reads a file with a simple comma separated list 
 * of data and creates an EPG.  Each line holds three fields,
 * which are passed to an EPG event; other lines are skipped.
 */
public class FakeEPG extends EPG {
    /**
     * Only lines with exactly three comma-separated fields become events. Blank lines, or lines
     * with extra commas, are dropped without notice.
     */
    private static final Logger log = Logger.getLogger(FakeEPG.class);

    public FakeEPG(String filename) {
        try {
            BufferedReader aReader = new BufferedReader(new FileReader(filename));
            Vector eventList = new Vector();
            String eventProgram = aReader.readLine();
            while (eventProgram != null) {
                String[] strs = eventProgram.split(",");
                if (strs.length == 3) {
                    eventList.add(new Event(strs[0], strs[1],strs[2]));
                }
                eventProgram = aReader.readLine();
            }
            int num = eventList.size();
            // When no line is valid, events keeps the value set by the superclass instead of
            // getting an empty array.
            if (num > 0 ) {
                events = new Event[num];
                Enumeration enumeration = eventList.elements();
                for (int i=0; enumeration.hasMoreElements(); i++) {
                    events[i] = (Event)enumeration.nextElement();
                }
            }
        } catch (Exception e) {
            // A missing or unreadable file is only logged, so a program can still be built without
            // its EPG file.
            log.error("<init>",e);
        }
    }
}
