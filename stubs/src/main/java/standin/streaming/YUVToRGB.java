package standin.streaming;

import java.awt.Dimension;

import javax.media.Buffer;
import javax.media.Codec;
import javax.media.Format;
import javax.media.PlugInManager;
import javax.media.format.RGBFormat;
import javax.media.format.VideoFormat;
import javax.media.format.YUVFormat;

/*
 * Stand-in for the YUV to RGB colour converter of JMF's native performance packs, which the
 * cross-platform JMF (javax.media:jmf) lacks: without it a player cannot show what the video
 * decoders (Mpeg4Decoder, H263Decoder) put out, planar YUV 4:2:0. It converts such frames to
 * 32-bit RGB for JMF's video renderers. main registers it in JMF's registry (jmf.properties on the
 * class path), as a performance pack's install does; register() adds it for this JVM only.
 */
public class YUVToRGB implements Codec {

	private static final Format[] IN = { new YUVFormat(YUVFormat.YUV_420) };

	private YUVFormat inputFormat;
	private RGBFormat outputFormat;

	/** Adds the converter to JMF's plug-ins of this JVM. */
	public static void register() {
		String name = YUVToRGB.class.getName();
		YUVToRGB c = new YUVToRGB();
		PlugInManager.removePlugIn(name, PlugInManager.CODEC);
		PlugInManager.addPlugIn(name, c.getSupportedInputFormats(), c.getSupportedOutputFormats(null),
				PlugInManager.CODEC);
	}

	public static void main(String[] args) throws Exception {
		register();
		PlugInManager.commit();
	}

	public String getName() {
		return "YUV 4:2:0 to RGB";
	}

	public Format[] getSupportedInputFormats() {
		return IN;
	}

	public Format[] getSupportedOutputFormats(Format in) {
		if (in == null)
			return new Format[] { new RGBFormat() };
		if (!(in instanceof YUVFormat) || ((YUVFormat) in).getYuvType() != YUVFormat.YUV_420)
			return new Format[0];
		return new Format[] { rgb((VideoFormat) in) };
	}

	private static RGBFormat rgb(VideoFormat in) {
		Dimension size = in.getSize();
		int w = size != null ? size.width : Format.NOT_SPECIFIED;
		int h = size != null ? size.height : Format.NOT_SPECIFIED;
		return new RGBFormat(size, size != null ? w * h : Format.NOT_SPECIFIED, Format.intArray,
				in.getFrameRate(), 32, 0xFF0000, 0xFF00, 0xFF, 1, w, RGBFormat.FALSE, RGBFormat.NOT_SPECIFIED);
	}

	public Format setInputFormat(Format f) {
		if (!(f instanceof YUVFormat) || ((YUVFormat) f).getYuvType() != YUVFormat.YUV_420)
			return null;
		inputFormat = (YUVFormat) f;
		return f;
	}

	public Format setOutputFormat(Format f) {
		if (!(f instanceof RGBFormat))
			return null;
		outputFormat = (RGBFormat) f;
		return f;
	}

	public int process(Buffer in, Buffer out) {
		if (in.isEOM()) {
			out.setEOM(true);
			out.setLength(0);
			return BUFFER_PROCESSED_OK;
		}
		if (in.isDiscard() || !(in.getFormat() instanceof YUVFormat)) {
			out.setDiscard(true);
			return BUFFER_PROCESSED_OK;
		}
		YUVFormat f = (YUVFormat) in.getFormat();
		Dimension size = f.getSize();
		byte[] yuv = (byte[]) in.getData();
		int w = size.width, h = size.height;
		int[] rgb = out.getData() instanceof int[] && ((int[]) out.getData()).length >= w * h
				? (int[]) out.getData() : new int[w * h];
		int base = in.getOffset();
		int sy = f.getStrideY(), suv = f.getStrideUV();
		for (int y = 0; y < h; y++) {
			int yRow = base + f.getOffsetY() + y * sy;
			int uRow = base + f.getOffsetU() + (y >> 1) * suv;
			int vRow = base + f.getOffsetV() + (y >> 1) * suv;
			for (int x = 0; x < w; x++) {
				int c = (yuv[yRow + x] & 0xFF) - 16;
				int d = (yuv[uRow + (x >> 1)] & 0xFF) - 128;
				int e = (yuv[vRow + (x >> 1)] & 0xFF) - 128;
				int r = clip((298 * c + 409 * e + 128) >> 8);
				int g = clip((298 * c - 100 * d - 208 * e + 128) >> 8);
				int b = clip((298 * c + 516 * d + 128) >> 8);
				rgb[y * w + x] = (r << 16) | (g << 8) | b;
			}
		}
		if (outputFormat == null || !size.equals(outputFormat.getSize()))
			outputFormat = rgb(f);
		out.setData(rgb);
		out.setFormat(outputFormat);
		out.setOffset(0);
		out.setLength(w * h);
		out.setTimeStamp(in.getTimeStamp());
		out.setFlags(in.getFlags());
		return BUFFER_PROCESSED_OK;
	}

	private static int clip(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	public void open() {
	}

	public void close() {
	}

	public void reset() {
	}

	public Object[] getControls() {
		return new Object[0];
	}

	public Object getControl(String type) {
		return null;
	}
}
