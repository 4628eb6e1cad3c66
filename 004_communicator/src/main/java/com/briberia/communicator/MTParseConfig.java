/*
 * Loads a properties file named after the device path and collects comma-separated integer IDs
 * listed under the SYMPHONIE, QUARTET and QUARTET2 keys into three vectors, which the getters
 * return. The constructor parses at once. A failed read leaves the vectors empty, and calling
 * parseFile again appends to them, so IDs can repeat.
 */
package com.briberia.communicator;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* parse TTY.conf files
*/

public class MTParseConfig {
    private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(MTParseConfig.class);

    protected Vector vectQuartetID = new Vector();
    protected Vector vectSymphonieID = new Vector();
    protected Vector vectQuartet2ID = new Vector();
    protected Properties props = null;

    public MTParseConfig(String _tty) {
        props = new Properties();

        parseFile(_tty);
    }

    public void parseFile(String _tty) {
        String strTempFrameType = null;

        try {
            // The name is cut from "tty" onward, so "/dev/ttyS0" opens "ttyS0.conf" relative to
            // the working directory. With no "tty", indexOf gives -1 and substring throws, which
            // is caught below; that log entry is suppressed when the icontrol.solo system property
            // is true.
            String file = _tty.substring(_tty.indexOf("tty"));
            FileInputStream strm = new FileInputStream(file + ".conf");
            props.load(strm);


            strTempFrameType = props.getProperty("SYMPHONIE");
            if (strTempFrameType != null) {
                this.parseID("SYMPHONIE");
            }

            strTempFrameType = null;
            strTempFrameType = props.getProperty("QUARTET");
            if (strTempFrameType != null) {
                this.parseID("QUARTET");
            }

            strTempFrameType = null;
            strTempFrameType = props.getProperty("QUARTET2");
            if (strTempFrameType != null) {
               this.parseID("QUARTET2");
            }
        }

        catch (IOException ex) { log.error("parseFile",ex);}
         catch (StringIndexOutOfBoundsException ex) { if (!Boolean.getBoolean("icontrol.solo")) log.error("parseFile cannot find \"tty\" substring in " + _tty, ex);}
    }

    public void parseID(String _frameType) {
        // Each token is passed straight to new Integer, so spaces or non-numbers such as "1, 2"
        // throw a NumberFormatException. parseFile does not catch it, so it escapes the
        // constructor.
        StringTokenizer st = new StringTokenizer(props.getProperty(_frameType), ",");

        while (st.hasMoreElements()) {

            if (_frameType.equals("SYMPHONIE")) {
                vectSymphonieID.add(new Integer((String) st.nextElement()));
            } else if(_frameType.equals("QUARTET2")) {
                vectQuartet2ID.add(new Integer((String) st.nextElement()));
            } else { // QUARTET for instance
                // Any frame type other than SYMPHONIE and QUARTET2 lands in the QUARTET vector.
                vectQuartetID.add(new Integer((String) st.nextElement()));
            }
        }
    }

    public Vector getSymphonieID() {
        return vectSymphonieID;
    }

    public Vector getQuartetID() {
        return vectQuartetID;
    }

     public Vector getQuartet2ID() {
        return vectQuartet2ID;
    }
}
