/*
 * Command-line tool that copies an input file to an output file as 188-byte packets, each starting
 * with 0x47. Bytes before a 0x47 are dropped, and the search starts again after each packet. Both
 * files are closed at end of input.
 */
package com.briberia.icontrol.asi.mpegts;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Read in a TS file and align on 0x47
 */
public class AlignTS
{
    static public void main(String[] args)
    {
        if ( args.length != 2)
        {
            System.err.println("Requires in file and out file");
            return;
        }
        
        try
        {
            InputStream is = new FileInputStream(args[0]);
            OutputStream os = new FileOutputStream(args[1]);
            
            int data;
    
            while (true) {  
                while ((data = is.read()) != 0x47) {  // align on 0x47
                    if (data < 0) {  // end of input
                        is.close();
                        os.close();
                        return;
                    }
                }
                
                // The 0x47 already read is the first byte, so 187 loop writes plus the final write
                // make 188.
                int size = 188 - 1;
                
                while (size-- > 0) {   // Write out one packet
                    os.write(data);
                    data = is.read();
                }
                os.write(data);          
            }
        }
        catch(Exception e)
        {
            System.err.println(e);
        }
    }
}
