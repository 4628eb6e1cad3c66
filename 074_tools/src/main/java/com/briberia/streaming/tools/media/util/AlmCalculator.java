package com.briberia.streaming.tools.media.util;

import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;

import java.util.ArrayList;
import java.util.List;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.format.AudioFormat;

/**
 * Measures the levels of linear audio buffers and hands them on as one audio level meter
 * ("mtralm") packet per buffer: a 4-byte header (version 2 and the entry count in byte 0, the
 * refresh period in ms in byte 1, the 0 dBFS reference in byte 2) and one 5-byte entry: peak left,
 * peak right, VU left, VU right (each in dB below full scale, 0..127) and the phase (0..14, 7 for
 * uncorrelated channels, 14 for equal channels, 0 for opposite ones).
 */
public class AlmCalculator implements MTRawDataProducer {

    private static final int VERSION = 2;
    private static final int MAX_ATTENUATION = 127;

    private final List consumers = new ArrayList();

    public boolean isConsumer(MTRawDataConsumer other) {
        synchronized (consumers) {
            return consumers.contains(other);
        }
    }

    public void addConsumer(MTRawDataConsumer other) {
        synchronized (consumers) {
            if (!consumers.contains(other))
                consumers.add(other);
        }
    }

    public void removeConsumer(MTRawDataConsumer other) {
        synchronized (consumers) {
            consumers.remove(other);
        }
    }

    /** Measures one buffer of linear audio and sends its meter packet to the consumers. */
    public void processData(Buffer buffer) {
        Format f = buffer.getFormat();
        if (!(f instanceof AudioFormat) || !(buffer.getData() instanceof byte[]))
            return;
        byte[] packet = calculate((AudioFormat) f, (byte[]) buffer.getData(), buffer.getOffset(),
                                  buffer.getLength());
        if (packet == null)
            return;
        Object[] cs;
        synchronized (consumers) {
            cs = consumers.toArray();
        }
        for (int i = 0; i < cs.length; i++)
            ((MTRawDataConsumer) cs[i]).updateData(packet, 0, packet.length);
    }

    /**
     * @return the meter packet of the samples, or null when the format is not 8 or 16 bit PCM
     */
    public static byte[] calculate(AudioFormat af, byte[] data, int offset, int length) {
        int bits = af.getSampleSizeInBits();
        int channels = af.getChannels() > 0 ? af.getChannels() : 1;
        if (bits != 8 && bits != 16)
            return null;
        boolean signed = af.getSigned() != AudioFormat.UNSIGNED;
        boolean bigEndian = af.getEndian() == AudioFormat.BIG_ENDIAN;
        int bytes = bits / 8;
        int frames = length / (bytes * channels);
        double full = bits == 8 ? 128.0 : 32768.0;

        double[] peak = new double[2];
        double[] sq = new double[2];
        double cross = 0.0;
        for (int n = 0; n < frames; n++) {
            double[] v = new double[2];
            for (int c = 0; c < 2; c++) {
                int ch = Math.min(c, channels - 1);
                int p = offset + (n * channels + ch) * bytes;
                int s;
                if (bits == 8) {
                    s = signed ? data[p] : (data[p] & 0xFF) - 128;
                } else {
                    int hi = bigEndian ? data[p] : data[p + 1];
                    int lo = bigEndian ? data[p + 1] : data[p];
                    s = (hi << 8) | (lo & 0xFF);
                    if (!signed)
                        s = (s & 0xFFFF) - 32768;
                }
                v[c] = s / full;
                peak[c] = Math.max(peak[c], Math.abs(v[c]));
                sq[c] += v[c] * v[c];
            }
            cross += v[0] * v[1];
        }

        byte[] out = new byte[9];
        out[0] = (byte) ((VERSION << 6) | 1);
        double rate = af.getSampleRate();
        int period = (rate > 0 && frames > 0) ? (int) Math.round(frames * 1000.0 / rate) : 0;
        out[1] = (byte) Math.min(255, Math.max(0, period));
        out[2] = 0; // 0 dBFS reference
        out[3] = 0;
        out[4] = (byte) attenuation(peak[0]);
        out[5] = (byte) attenuation(peak[1]);
        out[6] = (byte) attenuation(frames > 0 ? Math.sqrt(sq[0] / frames) : 0.0);
        out[7] = (byte) attenuation(frames > 0 ? Math.sqrt(sq[1] / frames) : 0.0);
        double norm = Math.sqrt(sq[0] * sq[1]);
        double r = norm > 0.0 ? cross / norm : 0.0;
        out[8] = (byte) Math.max(0, Math.min(14, Math.round(7 + 7 * r)));
        return out;
    }

    /** @return the level in dB below full scale, 0 to 127 */
    static int attenuation(double level) {
        if (level <= 0.0)
            return MAX_ATTENUATION;
        int db = (int) Math.round(-20.0 * Math.log10(level));
        return Math.max(0, Math.min(MAX_ATTENUATION, db));
    }
}
