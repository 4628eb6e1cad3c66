/*
 * Builds four push-buffer streams over a producer that never delivers data, hands them to an RTP
 * transmitter under one stream name, initializes it, prints the SDP file expected in the movies
 * path, then disposes the transmitter. An init failure is only printed, so the SDP check and
 * dispose still run. Because no data is ever pushed, this exercises setup and SDP output rather
 * than packet flow.
 */
package com.briberia.streaming.tools;

import com.briberia.streaming.tools.media.MTRegisterTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.apache.log4j.BasicConfigurator;

/**
 * <b> Tester class </b><br>
 * Use this class for testing MTRtpTransmitter.
 */
public class AAA_Tester_RtpTransmitter {

    public static void main(String args[]) {
        // Console logging for log4j, which the stream classes use for their warnings and debug
        // output.
        BasicConfigurator.configure();
        MTRegisterTask.doRegister();
        
        // Also names the SDP file read below, giving AAA_Tester_RtpTransmitter.sdp.
        final String streamName = "AAA_Tester_RtpTransmitter";        
        DummyRawDataProducer dummyProduer = new DummyRawDataProducer();

        // create some streams
        MTPushBufferStream[] srcStreams = new MTPushBufferStream[4];
        // Each stream constructor rejects a null producer, so one shared dummy instance serves all
        // four.
        srcStreams[0] = new MTJpegStream(dummyProduer);
        srcStreams[1] = new MTMpegAudioStream(dummyProduer);
        srcStreams[2] = new MTAudioMeterDataStream(dummyProduer);
        srcStreams[3] = new MTAnalogScopeStream(dummyProduer);

        // create a new transmitter
        MTRtpTransmitter transmitter = MTRtpTransmitter.newInstance(streamName, srcStreams);
        try {
        	transmitter.init();
        } catch (Exception e) {
        	System.err.println("Exception during transmitter init: " + e);
        }
        // The SDP file is where MTRtpHelper wrote it (the temporary folder when the movies folder
        // is absent).
        String moviesPath = MTRtpHelper.getMoviesPath();
        File sdp = new File(moviesPath, streamName + ".sdp");
        // canRead is false both when the file is missing and when it is unreadable, and both cases
        // print the same message.
        if (sdp.canRead()) {
        	System.out.println("Dumping " + sdp + " ...");
        	try {
        		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(sdp)));
        		String line;
        		while ((line = reader.readLine()) != null) System.out.println("> " + line);
        		reader.close();
        	} catch (Exception e) {
        		System.out.println("Exception reading from SDP file: " + e);
        	}
        } else {
        	System.out.println("Cannot find SDP file "+sdp+"!!");
        }
        try {
        	transmitter.dispose();
        } catch (Exception e) {
        	System.err.println("Exception during transmitter dipose: " + e);
        }
    }

    /**
     * Accepts registration calls without storing anything and never calls updateData, so started
     * streams receive no frames.
     */
    private static class DummyRawDataProducer implements MTRawDataProducer {

        public void addConsumer(MTRawDataConsumer mtrdc) {

        }

        public boolean isConsumer(MTRawDataConsumer mtrdc) {
            // Reports every consumer as registered, whether or not it was added.
            return true;
        }

        public void removeConsumer(MTRawDataConsumer mtrdc) {

        }
    }
}
