package standin.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.spi.MixerProvider;

/*
 * Stand-in for a sound card, for machines that have none (Java Sound then offers no line at all):
 * a Java Sound mixer whose capture line (TargetDataLine) records a 440 Hz tone and whose playback
 * line (SourceDataLine) plays to nowhere, both at the pace of the sample rate. The streaming
 * encoder captures its audio through JMF's Java Sound capture device, and the audio viewers play
 * through JMF's Java Sound renderer; with this card both run as on a machine with a sound card.
 * Java Sound finds it through META-INF/services/javax.sound.sampled.spi.MixerProvider.
 * 16-bit and 8-bit linear PCM, signed or unsigned, either byte order, mono or stereo, any rate.
 */
public class ToneSoundCard extends MixerProvider {

    public static final float TONE_HZ = 440;

    static final Mixer.Info INFO = new Mixer.Info("Tone sound card", "standin",
            "a 440 Hz tone to capture, playback to nowhere", "1.0") {
    };

    static final AudioFormat[] FORMATS = formats();

    static final Mixer MIXER = new ToneMixer();

    private static AudioFormat[] formats() {
        AudioFormat[] f = new AudioFormat[16];
        int i = 0;
        for (int channels = 1; channels <= 2; channels++) {
            for (int bits = 8; bits <= 16; bits += 8) {
                for (int e = 0; e < 2; e++) {
                    f[i++] = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, bits,
                            channels, channels * bits / 8, AudioSystem.NOT_SPECIFIED, e == 1);
                    f[i++] = new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, AudioSystem.NOT_SPECIFIED, bits,
                            channels, channels * bits / 8, AudioSystem.NOT_SPECIFIED, e == 1);
                }
            }
        }
        return f;
    }

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] { INFO };
    }

    public Mixer getMixer(Mixer.Info info) {
        if (info == null || info == INFO) {
            return MIXER;
        }
        throw new IllegalArgumentException("not this card's mixer: " + info);
    }

    static class ToneMixer implements Mixer {
        private final Line.Info sourceInfo = new DataLine.Info(SourceDataLine.class, FORMATS,
                AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);
        private final Line.Info targetInfo = new DataLine.Info(TargetDataLine.class, FORMATS,
                AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);

        public Mixer.Info getMixerInfo() {
            return INFO;
        }

        public Line.Info[] getSourceLineInfo() {
            return new Line.Info[] { sourceInfo };
        }

        public Line.Info[] getTargetLineInfo() {
            return new Line.Info[] { targetInfo };
        }

        public Line.Info[] getSourceLineInfo(Line.Info info) {
            return info.matches(sourceInfo) ? getSourceLineInfo() : new Line.Info[0];
        }

        public Line.Info[] getTargetLineInfo(Line.Info info) {
            return info.matches(targetInfo) ? getTargetLineInfo() : new Line.Info[0];
        }

        public boolean isLineSupported(Line.Info info) {
            return info.matches(sourceInfo) || info.matches(targetInfo);
        }

        public Line getLine(Line.Info info) throws LineUnavailableException {
            if (info.matches(targetInfo)) {
                return new ToneLine(targetInfo);
            }
            if (info.matches(sourceInfo)) {
                return new SilentLine(sourceInfo);
            }
            throw new IllegalArgumentException("no such line: " + info);
        }

        public int getMaxLines(Line.Info info) {
            return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
        }

        public Line[] getSourceLines() {
            return new Line[0];
        }

        public Line[] getTargetLines() {
            return new Line[0];
        }

        public void synchronize(Line[] lines, boolean maintainSync) {
            throw new IllegalArgumentException("no synchronization");
        }

        public void unsynchronize(Line[] lines) {
        }

        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
            return false;
        }

        public Line.Info getLineInfo() {
            return new Line.Info(Mixer.class);
        }

        public void open() {
        }

        public void close() {
        }

        public boolean isOpen() {
            return true;
        }

        public Control[] getControls() {
            return new Control[0];
        }

        public boolean isControlSupported(Control.Type control) {
            return false;
        }

        public Control getControl(Control.Type control) {
            throw new IllegalArgumentException("no controls");
        }

        public void addLineListener(LineListener listener) {
        }

        public void removeLineListener(LineListener listener) {
        }
    }

    /** A line that runs at the pace of its sample rate: frames go through as time passes. */
    abstract static class PacedLine implements DataLine {
        private final Line.Info info;
        protected AudioFormat format = new AudioFormat(44100, 16, 2, true, false);
        protected int bufferSize;
        private boolean open, running;
        /** frames that went through before the last start, and when that start was */
        private long framesBefore, startNanos;
        /** frames read or written */
        protected long frames;

        PacedLine(Line.Info info) {
            this.info = info;
        }

        /** Frames that time has let through so far. */
        protected synchronized long dueFrames() {
            if (!running) {
                return framesBefore;
            }
            return framesBefore + (long) ((System.nanoTime() - startNanos) / 1e9 * format.getFrameRate());
        }

        protected int frameSize() {
            return Math.max(1, format.getFrameSize());
        }

        public synchronized void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
            boolean known = false;
            for (int i = 0; i < FORMATS.length; i++) {
                known |= format.matches(FORMATS[i]);
            }
            if (!known || format.getFrameRate() <= 0) {
                throw new IllegalArgumentException("unsupported format: " + format);
            }
            this.format = format;
            this.bufferSize = bufferSize > 0 ? bufferSize / frameSize() * frameSize()
                    : (int) format.getFrameRate() / 2 * frameSize();
            open = true;
            frames = framesBefore = 0;
        }

        public void open(AudioFormat format) throws LineUnavailableException {
            open(format, AudioSystem.NOT_SPECIFIED);
        }

        public void open() throws LineUnavailableException {
            open(format);
        }

        public synchronized void close() {
            stop();
            open = false;
        }

        public synchronized boolean isOpen() {
            return open;
        }

        public synchronized void start() {
            if (!running) {
                startNanos = System.nanoTime();
                running = true;
                notifyAll();
            }
        }

        public synchronized void stop() {
            if (running) {
                framesBefore = dueFrames();
                running = false;
            }
        }

        public synchronized boolean isRunning() {
            return running;
        }

        public boolean isActive() {
            return isRunning();
        }

        public AudioFormat getFormat() {
            return format;
        }

        public int getBufferSize() {
            return bufferSize;
        }

        public int getFramePosition() {
            return (int) getLongFramePosition();
        }

        public long getLongFramePosition() {
            return Math.min(frames, dueFrames());
        }

        public long getMicrosecondPosition() {
            return (long) (getLongFramePosition() * 1e6 / format.getFrameRate());
        }

        public float getLevel() {
            return AudioSystem.NOT_SPECIFIED;
        }

        public Line.Info getLineInfo() {
            return info;
        }

        public Control[] getControls() {
            return new Control[0];
        }

        public boolean isControlSupported(Control.Type control) {
            return false;
        }

        public Control getControl(Control.Type control) {
            throw new IllegalArgumentException("no controls");
        }

        public void addLineListener(LineListener listener) {
        }

        public void removeLineListener(LineListener listener) {
        }

        /** Waits until time lets the given frame through, or the line stops. */
        protected void awaitFrame(long frame) {
            while (isRunning() && dueFrames() < frame) {
                long wait = (long) ((frame - dueFrames()) * 1000 / format.getFrameRate()) + 1;
                try {
                    Thread.sleep(Math.min(wait, 50));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** The capture line: records the tone. */
    static class ToneLine extends PacedLine implements TargetDataLine {
        ToneLine(Line.Info info) {
            super(info);
        }

        public int available() {
            long ready = Math.min(dueFrames() - frames, bufferSize / frameSize());
            return (int) Math.max(0, ready) * frameSize();
        }

        public void drain() {
        }

        public synchronized void flush() {
            frames = Math.max(frames, dueFrames());
        }

        public int read(byte[] b, int off, int len) {
            int n = len / frameSize();
            if (!isRunning()) {
                n = Math.min(n, available() / frameSize());
            }
            // a reader that falls more than a buffer behind loses what the buffer could not hold
            synchronized (this) {
                frames = Math.max(frames, dueFrames() - bufferSize / frameSize());
            }
            int i = 0;
            while (i < n) {
                awaitFrame(frames + 1);
                long ready = Math.min(n - i, dueFrames() - frames);
                if (ready <= 0) {
                    break;
                }
                for (long end = i + ready; i < end; i++, frames++) {
                    write(b, off + i * frameSize(), frames);
                }
            }
            return i * frameSize();
        }

        /** Puts frame number frame of the tone at b[at]: a sine at a quarter of full scale. */
        private void write(byte[] b, int at, long frame) {
            double v = 0.25 * Math.sin(2 * Math.PI * TONE_HZ * frame / format.getFrameRate());
            int bits = format.getSampleSizeInBits();
            boolean signed = format.getEncoding() == AudioFormat.Encoding.PCM_SIGNED;
            for (int ch = 0; ch < format.getChannels(); ch++) {
                if (bits == 8) {
                    b[at++] = (byte) ((int) Math.round(v * 127) + (signed ? 0 : 128));
                } else {
                    int s = (int) Math.round(v * 32767) + (signed ? 0 : 32768);
                    byte hi = (byte) (s >> 8), lo = (byte) s;
                    b[at++] = format.isBigEndian() ? hi : lo;
                    b[at++] = format.isBigEndian() ? lo : hi;
                }
            }
        }
    }

    /** The playback line: plays to nowhere, at the pace of the sample rate. */
    static class SilentLine extends PacedLine implements SourceDataLine {
        SilentLine(Line.Info info) {
            super(info);
        }

        public int available() {
            long queued = Math.max(0, frames - dueFrames());
            return (int) Math.max(0, bufferSize / frameSize() - queued) * frameSize();
        }

        public void drain() {
            awaitFrame(frames);
        }

        public synchronized void flush() {
            frames = Math.min(frames, dueFrames());
        }

        public int write(byte[] b, int off, int len) {
            int n = len / frameSize();
            // what no longer fits into the buffer waits until the frames before it are played
            awaitFrame(frames + n - bufferSize / frameSize());
            synchronized (this) {
                frames = Math.max(frames, dueFrames()) + n;
            }
            return n * frameSize();
        }
    }
}
