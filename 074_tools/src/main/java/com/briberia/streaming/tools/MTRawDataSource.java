package com.briberia.streaming.tools;

import java.io.IOException;

import javax.media.Time;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PushBufferDataSource;
import javax.media.protocol.PushBufferStream;

/**
 * <b> JMF transmitter extension. </b><br>
 * Push data source over the raw data streams (MTPushBufferStream) that a transmitter sends, so
 * that a JMF processor can be created on them.
 */
public class MTRawDataSource extends PushBufferDataSource {

    private final MTPushBufferStream[] streams;
    private boolean connected;
    private boolean started;

    public MTRawDataSource(MTPushBufferStream[] streams) {
        this.streams = streams;
    }

    public PushBufferStream[] getStreams() {
        return streams;
    }

    public String getContentType() {
        return ContentDescriptor.RAW;
    }

    public void connect() throws IOException {
        connected = true;
    }

    public void disconnect() {
        if (started) {
            try {
                stop();
            } catch (IOException e) {
                // nothing was started
            }
        }
        connected = false;
    }

    public void start() throws IOException {
        if (!connected)
            throw new IOException("MTRawDataSource not connected");
        started = true;
        for (int i = 0; i < streams.length; i++)
            streams[i].start(true);
    }

    public void stop() throws IOException {
        started = false;
        for (int i = 0; i < streams.length; i++)
            streams[i].start(false);
    }

    public Object getControl(String controlType) {
        return null;
    }

    public Object[] getControls() {
        return new Object[0];
    }

    public Time getDuration() {
        return DURATION_UNKNOWN;
    }
}
