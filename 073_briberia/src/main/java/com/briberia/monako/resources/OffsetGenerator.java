/*
 * Command-line tool that writes XML entity lines for 128 video, 1024 audio and 128 DVB channels to
 * a file in the working directory. One running offset is shared across all three sections, so each
 * section starts where the previous one stopped.
 */
package com.briberia.monako.resources;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class OffsetGenerator {
	 /**
	  * Channel counts per section, and the amount each entity of that section advances the running
	  * offset.
	  */
	 static final int VIDEO_CHANNEL=128;
	 static final int AUDIO_CHANNEL=1024;
	 static final int DVB_CHANNEL=128;
	 static final int VIDEO_OFFSET=512;
	 static final int AUDIO_OFFSET=32;
	 static final int DVB_OFFSET=1;


	public OffsetGenerator() {
    }

    public static void main(String[] args) {
        BufferedWriter outputStream = null;
        int channelNumber=0;
        int channelOffset=0;
        
        //**************************************************************
        //* Try to open output stream to el file
        //**************************************************************
        try {
            // FileWriter with a relative name writes in the current directory and replaces any
            // existing file.
            outputStream = new BufferedWriter(new FileWriter("card_75_0_0_partial.xml"));


        String line="        <entity id=\"av%1$s\" group=\"Videos\" name=\"Video %2$s\" type=\"VideoData\" prototype=\"video-prototype\" description=\"Video input signal %3$s\" signal=\"%4$s\" offset=\"%5$s\" port=\"v%6$s\" visible=\"true\" dynamic=\"true\" />";
        String line2="        <entity id=\"au%1$s\" group=\"Audios\" name=\"Audio %2$s\" path=\"Audio %3$s/\" type=\"AudioData\" prototype=\"audio-prototype\" offset=\"%4$s\" description=\"audio input signal %5$s\" signal=\"%6$s\" port=\"am\" visible=\"true\" dynamic=\"true\"  audioEntityIgnoreDetectedStatus=\"false\" />";
        String line3="        <entity id=\"dv%1$s\" group=\"DVBs\" name=\"DVB %2$s\" path=\"DVB %3$s/\" type=\"DVBData\" prototype=\"dvb-prototype\" offset=\"%4$s\" description=\"dvb input signal %5$s\" signal=\"%6$s\" visible=\"true\" dynamic=\"true\" />";

        // Video 1 gets offset 128 and each video adds 512, so video 2 is at 640 and audio 1 starts
        // at 128 + 128*512 = 65664.
        channelOffset = 128;
        //video
        for (int i = 1; i <= VIDEO_CHANNEL; i++) {
        	channelNumber =i;
        	// The video signal is the channel number minus 1, so video 1 has signal 0; id, name,
        	// description and port use the channel number.
        	String entity = String.format(line,channelNumber,channelNumber,channelNumber,channelNumber-1,channelOffset,channelNumber);
        	channelOffset = channelOffset + VIDEO_OFFSET;
            outputStream.write(entity+"\n");
        }
        outputStream.write("\n\n");
        
        //audio 1
        for (int i = 1; i <= AUDIO_CHANNEL; i++) {
        	channelNumber =i;
        	// The audio signal equals the channel number. Audio adds 1024*32 more, so DVB 1 starts
        	// at offset 98432.
        	String entity = String.format(line2, channelNumber, channelNumber, channelNumber, channelOffset, channelNumber,channelNumber);
        	channelOffset = channelOffset + AUDIO_OFFSET;
            outputStream.write(entity+"\n");
        }
        outputStream.write("\n\n");

        
        //dvb
        for (int i = 1; i <= DVB_CHANNEL; i++) {
        	channelNumber =i;
        	// DVB offsets step by 1, ending at 98559 for DVB 128, and the signal is again the
        	// channel number minus 1.
        	String entity = String.format(line3, channelNumber, channelNumber, channelNumber, channelOffset, channelNumber,channelNumber-1);
        	channelOffset = channelOffset + DVB_OFFSET;
            outputStream.write(entity+"\n");
        }
        outputStream.flush();
        outputStream.close();
            
	} catch (IOException e) {
		e.printStackTrace();
	}
    }
    

}
