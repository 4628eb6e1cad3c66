package com.briberia.icontrol.streaming.media.codec.audio.vorbis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import javax.media.Buffer;
import javax.media.PlugIn;
import javax.media.format.AudioFormat;

import org.junit.Assume;
import org.junit.Test;

/**
 * The audio of a stream: the Vorbis encoder, as the encoder's audio processor sets it up for RTP,
 * turns a 440 Hz tone into payloads, and the Vorbis decoder that the audio viewer plays through
 * turns them back into the tone. The codecs run in a JVM of their own (main below), as they need
 * the native library that bin/streaming-native builds; the test is skipped where it can't be built.
 */
public class VorbisCodecTest {

	static final int RATE = 22050;
	static final int TONE = 440;

	@Test(timeout = 120000)
	public void decodesTheToneThatTheEncoderSends() throws Exception {
		File root = new File(".").getCanonicalFile();
		Process build = new ProcessBuilder("bash", new File(root, "bin/streaming-native").getPath())
				.redirectErrorStream(true).start();
		Assume.assumeTrue("native libraries not built (gcc, libav*-dev)", build.waitFor() == 0);

		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		for (String option : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
			if (option.startsWith("--add-") || option.startsWith("-Xbootclasspath")) {
				command.add(option);
			}
		}
		command.add("-Djava.library.path=" + new File(root, "target/native").getPath() + File.pathSeparator
				+ System.getProperty("java.library.path") + File.pathSeparator + "/usr/lib/x86_64-linux-gnu");
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(VorbisCodecTest.class.getName());
		Process codecs = new ProcessBuilder(command).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(codecs.getInputStream()));
		String result = null;
		StringBuilder all = new StringBuilder();
		for (String line; (line = out.readLine()) != null;) {
			all.append(line).append('\n');
			if (line.startsWith("DECODED ")) {
				result = line;
			}
		}
		codecs.waitFor();
		assertTrue("nothing decoded:\n" + all, result != null);
		String[] f = result.split(" ");
		// a second of the tone, less what the codecs hold back at the start and the end
		assertTrue(result, Integer.parseInt(f[1]) > RATE / 2);
		assertEquals(result, TONE, Integer.parseInt(f[2]), 10);
		assertTrue(result, Integer.parseInt(f[3]) > 5000);
	}

	/**
	 * The codec JVM: encodes a second of the tone as mono 16-bit PCM at 22050 Hz in pieces of a
	 * tenth of a second, decodes the payloads and prints "DECODED samples frequency peak".
	 */
	public static void main(String[] args) throws Exception {
		AudioFormat pcm = new AudioFormat(AudioFormat.LINEAR, RATE, 16, 1, AudioFormat.LITTLE_ENDIAN,
				AudioFormat.SIGNED);
		VorbisEncoder encoder = new VorbisEncoder();
		encoder.setInputFormat(pcm);
		encoder.setOutputFormat(new AudioFormat(VorbisSettings.AUDIO_FORMAT_RTP, RATE, 16, 1));
		encoder.open();
		List<byte[]> payloads = new ArrayList<byte[]>();
		int n = 0;
		for (int piece = 0; piece < 10; piece++) {
			byte[] data = new byte[RATE / 10 * 2];
			for (int i = 0; i < data.length / 2; i++, n++) {
				int s = (int) (16000 * Math.sin(2 * Math.PI * TONE * n / RATE));
				data[2 * i] = (byte) s;
				data[2 * i + 1] = (byte) (s >> 8);
			}
			Buffer in = new Buffer();
			in.setData(data);
			in.setLength(data.length);
			in.setFormat(pcm);
			int ret;
			do {
				Buffer packet = new Buffer();
				ret = encoder.process(in, packet);
				if ((ret & PlugIn.OUTPUT_BUFFER_NOT_FILLED) == 0) {
					byte[] p = new byte[packet.getLength()];
					System.arraycopy((byte[]) packet.getData(), packet.getOffset(), p, 0, p.length);
					payloads.add(p);
				}
			} while ((ret & PlugIn.INPUT_BUFFER_NOT_CONSUMED) != 0);
		}
		encoder.close();

		VorbisDecoder decoder = new VorbisDecoder();
		AudioFormat rtp = new AudioFormat(VorbisSettings.AUDIO_FORMAT_RTP);
		decoder.setInputFormat(rtp);
		decoder.setOutputFormat(decoder.getSupportedOutputFormats(rtp)[0]);
		decoder.open();
		int samples = 0, crossings = 0, peak = 0, last = 0;
		Buffer decoded = new Buffer();
		for (byte[] p : payloads) {
			Buffer in = new Buffer();
			in.setData(p);
			in.setLength(p.length);
			in.setFormat(rtp);
			if (decoder.process(in, decoded) != PlugIn.BUFFER_PROCESSED_OK) {
				continue;
			}
			AudioFormat f = (AudioFormat) decoded.getFormat();
			if (f.getSampleRate() != RATE || f.getChannels() != 1) {
				System.out.println("FORMAT " + f);
			}
			byte[] d = (byte[]) decoded.getData();
			for (int i = 0; i < decoded.getLength() / 2; i++, samples++) {
				int s = (short) ((d[decoded.getOffset() + 2 * i] & 0xff) | (d[decoded.getOffset() + 2 * i + 1] << 8));
				peak = Math.max(peak, Math.abs(s));
				if (last < 0 && s >= 0) {
					crossings++;
				}
				last = s;
			}
		}
		decoder.close();
		System.out.println("DECODED " + samples + " " + (int) ((long) crossings * RATE / Math.max(samples, 1)) + " "
				+ peak + " from " + payloads.size() + " payloads");
	}
}
