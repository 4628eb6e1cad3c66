package com.briberia.streaming.tools.media.protocol.mediafile;

import com.briberia.streaming.tools.media.capture.File.Capture;
import com.briberia.streaming.tools.media.capture.File.FileDeviceQuery;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.media.Buffer;
import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.Format;
import javax.media.Time;
import javax.media.control.FormatControl;
import javax.media.format.VideoFormat;
import javax.media.format.YUVFormat;
import javax.media.protocol.BufferTransferHandler;
import javax.media.protocol.CaptureDevice;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PushBufferDataSource;
import javax.media.protocol.PushBufferStream;

import org.apache.log4j.Logger;

/**
 * JMF's data source for the "mediafile://FILE" locators that FileDeviceQuery registers: one video
 * stream of planar YUV 4:2:0 frames, read from its own media file capture device (File.Capture)
 * at the format and frame rate set through its format control.
 */
public class DataSource extends PushBufferDataSource implements CaptureDevice {

	private static final Logger log = Logger.getLogger(DataSource.class);

	private Capture capture;
	private YUVFormat format;
	private final Stream stream = new Stream();
	private final Control control = new Control();

	private String getFilename() {
		String name = getLocator().getRemainder();
		return name.startsWith("//") ? name.substring(2) : name;
	}

	public CaptureDeviceInfo getCaptureDeviceInfo() {
		return CaptureDeviceManager.getDevice(FileDeviceQuery.deviceName(getFilename()));
	}

	public FormatControl[] getFormatControls() {
		return new FormatControl[] { control };
	}

	public PushBufferStream[] getStreams() {
		return new PushBufferStream[] { stream };
	}

	public String getContentType() {
		return ContentDescriptor.RAW;
	}

	public synchronized void connect() throws IOException {
		if (capture != null) {
			return;
		}
		capture = Capture.getCaptureDevice(getFilename());
		if (capture == null) {
			throw new IOException("Cannot open media file " + getFilename());
		}
		if (format == null) {
			Format[] formats = control.getSupportedFormats();
			format = (YUVFormat) (formats.length > 0 ? formats[0]
					: capture.getFormat(new Dimension(capture.getInputWidth(), capture.getInputHeight()), 30));
		}
		if (control.setFormat(format) == null) {
			throw new IOException("Cannot read " + format + " from " + getFilename());
		}
	}

	public synchronized void disconnect() {
		stream.stop();
		if (capture != null) {
			capture.close();
			capture = null;
		}
	}

	public void start() throws IOException {
		if (capture == null) {
			throw new IOException("mediafile DataSource not connected");
		}
		stream.start();
	}

	public void stop() throws IOException {
		stream.stop();
	}

	public Object[] getControls() {
		return new Object[] { control };
	}

	public Object getControl(String controlType) {
		return FormatControl.class.getName().equals(controlType) ? control : null;
	}

	public Time getDuration() {
		return DURATION_UNKNOWN;
	}

	/** Sets the size and frame rate that the device reads; sizes are those the device offers. */
	private class Control implements FormatControl {

		public Format getFormat() {
			return format;
		}

		public Format[] getSupportedFormats() {
			CaptureDeviceInfo info = getCaptureDeviceInfo();
			return info == null ? new Format[0] : info.getFormats();
		}

		public Format setFormat(Format requested) {
			if (!(requested instanceof VideoFormat) || ((VideoFormat) requested).getSize() == null) {
				return null;
			}
			Dimension size = ((VideoFormat) requested).getSize();
			float frameRate = ((VideoFormat) requested).getFrameRate();
			if (frameRate <= 0) {
				frameRate = format != null ? format.getFrameRate() : 30;
			}
			synchronized (DataSource.this) {
				if (capture != null && capture.setFormat(size.width, size.height, frameRate) < 0) {
					return null;
				}
				format = (YUVFormat) (capture != null ? capture.getFormat(size, frameRate)
						: new YUVFormat(size, size.width * size.height * 3 / 2, Format.byteArray, frameRate,
								YUVFormat.YUV_420, size.width, size.width / 2, 0, size.width * size.height,
								size.width * size.height * 5 / 4));
			}
			return format;
		}

		public boolean isEnabled() {
			return true;
		}

		public void setEnabled(boolean enabled) {
		}

		public Component getControlComponent() {
			return null;
		}
	}

	/** Reads frames on its own thread and pushes each one to the handler. */
	private class Stream implements PushBufferStream, Runnable {

		private BufferTransferHandler handler;
		private Thread thread;
		private int[] frame = new int[0];
		private byte[] data;
		private int length;
		private boolean ended;
		private long sequenceNumber;

		public Format getFormat() {
			return format;
		}

		public synchronized void read(Buffer buffer) throws IOException {
			if (ended) {
				buffer.setEOM(true);
				buffer.setLength(0);
				return;
			}
			Object target = buffer.getData();
			byte[] out = (target instanceof byte[] && ((byte[]) target).length >= length) ? (byte[]) target
					: new byte[length];
			if (data != null) {
				System.arraycopy(data, 0, out, 0, length);
			}
			buffer.setData(out);
			buffer.setOffset(0);
			buffer.setLength(length);
			buffer.setFormat(format);
			buffer.setTimeStamp(System.nanoTime());
			buffer.setSequenceNumber(sequenceNumber++);
			buffer.setFlags(Buffer.FLAG_LIVE_DATA | Buffer.FLAG_SYSTEM_TIME | Buffer.FLAG_KEY_FRAME);
		}

		public void setTransferHandler(BufferTransferHandler handler) {
			this.handler = handler;
		}

		synchronized void start() {
			if (thread == null) {
				ended = false;
				thread = new Thread(this, "mediafile " + getFilename());
				thread.setDaemon(true);
				thread.start();
			}
		}

		void stop() {
			Thread running;
			synchronized (this) {
				running = thread;
				thread = null;
			}
			if (running != null && running != Thread.currentThread()) {
				try {
					running.join(2000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}

		public void run() {
			while (true) {
				Capture device;
				YUVFormat current;
				synchronized (this) {
					if (thread != Thread.currentThread()) {
						return;
					}
				}
				synchronized (DataSource.this) {
					device = capture;
					current = format;
				}
				if (device == null || current == null) {
					return;
				}
				int size = current.getMaxDataLength();
				if (frame.length * 4 < size) {
					frame = new int[(size + 3) / 4];
				}
				int read = device.readNextFrame(frame, 0, frame.length);
				synchronized (this) {
					if (read < 0) {
						log.error("run - cannot read a frame from " + getFilename());
						ended = true;
						thread = null;
					} else {
						if (data == null || data.length < frame.length * 4) {
							data = new byte[frame.length * 4];
						}
						ByteBuffer.wrap(data).order(ByteOrder.nativeOrder()).asIntBuffer().put(frame, 0,
								(read + 3) / 4);
						length = read;
					}
				}
				BufferTransferHandler h = handler;
				if (h != null) {
					h.transferData(this);
				}
				if (read < 0) {
					return;
				}
			}
		}

		public ContentDescriptor getContentDescriptor() {
			return new ContentDescriptor(ContentDescriptor.RAW);
		}

		public long getContentLength() {
			return LENGTH_UNKNOWN;
		}

		public boolean endOfStream() {
			return ended;
		}

		public Object[] getControls() {
			return new Object[0];
		}

		public Object getControl(String controlType) {
			return null;
		}
	}
}
