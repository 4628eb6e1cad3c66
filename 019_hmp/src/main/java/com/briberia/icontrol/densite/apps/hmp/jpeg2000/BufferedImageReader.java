/*
 * Supplies a BufferedImage to the JJ2000 encoder as three 10-bit components: full-width luma plus
 * horizontally halved Cb and Cr. On the first integer block request, the whole image (or one field
 * of it when interlaced) is converted into cached Y, Cb and Cr line arrays. The coefficients are
 * chosen by width, SD for 720 and HD otherwise, with a separate set for studio-range RGB. Each
 * request then returns one cached luma line, or a chroma line that subsample filters and decimates
 * into a single shared buffer.
 */
package com.briberia.icontrol.densite.apps.hmp.jpeg2000;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.IOException;

import jj2000.j2k.image.DataBlk;
import jj2000.j2k.image.DataBlkInt;
import jj2000.j2k.image.input.ImgReader;

import org.apache.log4j.Logger;

public class BufferedImageReader extends ImgReader {
    private static final Logger log = Logger.getLogger(BufferedImageReader.class);
    private BufferedImage image;
    private Raster raster;
    private boolean interlaced;
    private boolean odd;
    private boolean isStudioRGB;

	// Internal YCbCr image as three separate planes, one full-width array per line
	private transient int[][] Y;
	private transient int[][] Cb;
	private transient int[][] Cr;
	/**
	 * Half-width output buffer that subsample refills on every chroma request, so a returned
	 * chroma line stays valid only until the next Cb or Cr request.
	 */
	private transient int[] subsampledChroma;

    public BufferedImageReader(BufferedImage image, boolean interlaced, boolean odd, boolean studioRGB) {
        this.image = image;
        this.raster = image.getData();
        this.w = image.getWidth();
        // For interlaced input each instance covers one field, so a 1080-line image gives h = 540.
        this.h = image.getHeight() / (interlaced ? 2 : 1);
        this.nc = 3;
        this.interlaced = interlaced;
        this.odd = odd;
        this.isStudioRGB = studioRGB;
    }

    public void close() throws IOException {
        // The planes already converted stay cached; conversion reads the image and raster, so it
        // must run on the first request before close.
        image = null;
        raster = null;
    }

    public boolean isOrigSigned(int c) {
        return false;
    }

    public int getCompSubsX(int c) {
        // Components 1 and 2 are halved horizontally, matching the half-width lines subsample
        // produces; luma keeps full width.
        return (c > 0) ? 2 : 1;
    }

    public DataBlk getCompData(DataBlk blk, int c) {
        log.warn("getCompData(" + blk + ", " + c + ") - NOT IMPLEMENTED!");
        blk.getDataType();
        return blk;
    }

    /**
     * Samples are plain integers with no fractional bits.
     */
    public int getFixedPoint(int c) {
        return 0;
    }

	/**
	 * Pre-convert the image to YCbCr for speed
	 */
	private void convertRGBToYCbCr() {
         Y = new int[h][];
         Cb = new int[h][];
         Cr = new int[h][];
		subsampledChroma = new int[image.getWidth() >> 1];

		final int WIDTH = image.getWidth();
		int rY, gY, bY, rCb, gCb, bCb, rCr, gCr, bCr;

		// A width of exactly 720 selects SD coefficients; any other width takes the HD set.
		if (WIDTH == 720) // SD
		{
			rY  = 1028000;	gY  = 2016000; bY  = 392000;
			rCb = -592000;	gCb = -1164000; bCb = 1756000;
			rCr = 1756000;	gCr = -1472000; bCr = -284000;
		} else // HD
		{
			rY  = 732000;	gY  = 2456000; bY  = 248000;
			rCb = -404000;	gCb = -1352000; bCb = 1756000;
			rCr = 1756000;	gCr = -1596000; bCr = -160000;
		}

		for (int y=h-1; y>=0; y--) {
			// With odd set, field row y reads raster row 2y, otherwise row 2y+1; for example y=3
			// reads row 6 or row 7.
			int line = interlaced ? (odd ? y<<1 : (y<<1) + 1) : y;
			int[] R = raster.getSamples(0, line, WIDTH, 1, 0, (int[])null);
			int[] G = raster.getSamples(0, line, WIDTH, 1, 1, (int[])null);
			int[] B = raster.getSamples(0, line, WIDTH, 1, 2, (int[])null);
			Y [y] = new int[WIDTH];
			Cb[y] = new int[WIDTH];
			Cr[y] = new int[WIDTH];
			for (int x=WIDTH-1; x>=0; x--) {
				int r = R[x];
				int g = G[x];
				int b = B[x];
				// Coefficients are scaled by one million (0xf4240) and the division truncates
				// toward zero. SD white r=g=b=255 gives 3436000*255/1000000 = 876, then -512+64
				// gives 428; the Cb coefficients sum to zero, so any grey gives Cb=0.
				Y	[y][x] = (( rY * r + gY * g + bY * b)	/ 0xf4240) -0x200 + 64;
				Cb	[y][x] = (( rCb * r + gCb * g + bCb * b)	/ 0xf4240);
				Cr	[y][x] = (( rCr * r + gCr * g + bCr * b)	/ 0xf4240);
			}
		}
    }
	/**
	 * Pre-convert the image to YCbCr for speed
	 */
	private void convertStudioRGBToYCbCr() {
         Y = new int[h][];
         Cb = new int[h][];
         Cr = new int[h][];
		subsampledChroma = new int[image.getWidth() >> 1];

		final int WIDTH = image.getWidth();
		int rY, gY, bY, rCb, gCb, bCb, rCr, gCr, bCr;

		if (WIDTH == 720) // SD
		{
			rY  = 1196000;	gY  = 2348000; bY  = 456000;
			rCb = -688000;	gCb = -1356000; bCb = 2044000;
			rCr = 2044000;	gCr = -1712000; bCr = -332000;
		} else // HD
		{
			rY  = 852000;	gY  = 2860000; bY  = 288000;
			rCb = -468000;	gCb = -1576000; bCb = 2044000;
			rCr = 2044000;	gCr = -1856000; bCr = -188000;
		}

		for (int y=h-1; y>=0; y--) {
			int line = interlaced ? (odd ? y<<1 : (y<<1) + 1) : y;
			int[] R = raster.getSamples(0, line, WIDTH, 1, 0, (int[])null);
			int[] G = raster.getSamples(0, line, WIDTH, 1, 1, (int[])null);
			int[] B = raster.getSamples(0, line, WIDTH, 1, 2, (int[])null);
			Y [y] = new int[WIDTH];
			Cb[y] = new int[WIDTH];
			Cr[y] = new int[WIDTH];
			for (int x=WIDTH-1; x>=0; x--) {
				int r = R[x];
				int g = G[x];
				int b = B[x];
				// There is no +64 here; HD studio white gives 4000000*255/1000000 = 1020, minus
				// 512 gives 508.
				Y	[y][x] = (( rY * r + gY * g + bY * b)	/ 0xf4240) -0x200;
				Cb	[y][x] = (( rCb * r + gCb * g + bCb * b)	/ 0xf4240);
				Cr	[y][x] = (( rCr * r + gCr * g + bCr * b)	/ 0xf4240);
			}
		}
    }

    public DataBlk getInternCompData(DataBlk blk, int c) {
        if (blk instanceof DataBlkInt) {
			// Conversion runs lazily on the first integer request, and every later request reuses
			// the cached planes.
			if (Y == null)
			{
				if (isStudioRGB)
					convertStudioRGBToYCbCr();
				else
					convertRGBToYCbCr();
			}
           DataBlkInt data = (DataBlkInt)blk;
			// Only blk.uly is read, so each request yields a whole field line whatever the block's
			// ulx, w or h. Component indexes outside 0..2 leave data.data untouched.
			switch (c)
			{
				case 0:
					// The cached luma array itself is handed out, so writes by the caller change
					// the cache.
					data.data = Y[data.uly];
					break;
				case 1:
					data.data = subsample(Cb[data.uly]);
					break;
				case 2:
					data.data = subsample(Cr[data.uly]);
					break;
			}
        } else {
            log.warn("getInternCompData - unsupported type!");
        }

        return blk;
    }

	// Decimates one chroma line by two with a symmetric 7-tap filter; the edges use
	// shortened filters. Needs at least ten input samples and writes into the shared
	// subsampledChroma buffer.
	public int[] subsample(int[] data) {
		// For a 720-sample line N is 719 and N/2 is 359, the last index of the 360-entry buffer.
		final int N = data.length - 1;
		int left5=0, left3=0, left1=0, center=0, right1=0, right3=0, right5=0;

		// Output i is centred on input 2i; the first three and last three outputs use edge
		// formulas because their taps would fall outside the line.
		subsampledChroma[0] = ((data[5]<<1) - (data[3]*9) + (39*data[1]) +(data[0]<<6))>>7; // Initial Condition 0
		subsampledChroma[1] = ((data[7]<<1) - (data[5]*9) + (39*(data[1]+data[3]))+(data[2]<<6))>>7; // Initial Condition 1
		subsampledChroma[2] = ((data[9]<<1) - (9*(data[1]+data[7])) + (39*(data[3]+data[5]))+(data[4]<<6))>>7; // Initial Condition 2
		subsampledChroma[N/2-2] = ((data[N-9]<<1) - (9*(data[N-7]+data[N-1])) + (39*(data[N-5]+data[N-3]))+(data[N-4]<<6))>>7; // Final Condition
		subsampledChroma[N/2-1] = ((data[N-7]<<1) - (data[N-5]*9) + (39*(data[N-3]+data[N-1]))+(data[N-2]<<6))>>7; // Final Condition
		subsampledChroma[N/2  ] = ((data[N-5]<<1) - (data[N-3]*9) + (39*data[N-1])+(data[N]<<6))>>7; // Final Condition
		// Interior outputs run from 3 to length-4, which is 3..356 for a 720 input. The taps 2,
		// -9, 39, 64, 39, -9, 2 sum to 128, so >>7 normalises and a flat line of 40 stays 40; the
		// shift floors negative sums.
		for (int i = subsampledChroma.length - 4; i >= 3; i--)
		{
			int j = i<<1;
			// For these i every index j±5 stays inside the line; for example i=356 gives j=712,
			// with right5 at 717.
			left5 = data[j-5]; left3 = data[j-3]; left1 = data[j-1]; center = data[j]; right1 = data[j+1]; right3 = data[j+3]; right5 = data[j+5];
			subsampledChroma[i] = (((left5 + right5)<<1) - (9*(left3+right3)) + (39*(left1+right1))+(center<<6))>>7;
		}
		return subsampledChroma;
	}

	public DataBlk OLD_getInternCompData(DataBlk blk, int c) {
        if (blk instanceof DataBlkInt) {
            DataBlkInt data = (DataBlkInt)blk;

            int line = interlaced ? (odd ? blk.uly*2+1 : blk.uly*2) : blk.uly;
			int WIDTH = image.getWidth();
			int HALF_WIDTH = WIDTH/2;

            int[] R = raster.getSamples(blk.ulx, line, WIDTH, blk.h, 0, (int[])null);
            int[] G = raster.getSamples(blk.ulx, line, WIDTH, blk.h, 1, (int[])null);
            int[] B = raster.getSamples(blk.ulx, line, WIDTH, blk.h, 2, (int[])null);

			int[] Y = (c == 0) ? new int[WIDTH] : null;
            int[] Cb = (c == 1) ? new int[HALF_WIDTH] : null;
            int[] Cr = (c == 2) ? new int[HALF_WIDTH] : null;

            for (int i = HALF_WIDTH-1; i >= 0; i--) {

                int j = 2*i;
				if (c == 0)	{
					Y[j] = (int)(4.0*( 0.299*R[j] +  0.587*G[j] +  0.114*B[j])) - 512;
					Y[j+1] = (int)(4.0*( 0.299*R[j+1] +  0.587*G[j+1] +  0.114*B[j+1])) - 512;
                }

                if (c == 1)	{
                    Cb[i] = (int)(2.0 * (-0.168736*(R[j]+R[j+1]) - 0.331264*(G[j]+G[j+1]) + 0.500000*(B[j]+B[j+1])));
                }

                if (c == 2) {
                    Cr[i] = (int)(2.0 * ( 0.500000*(R[j]+R[j+1]) - 0.418688*(G[j]+G[j+1]) - 0.081312*(B[j]+B[j+1])));
                }
            }

            data.data = (c == 0) ? Y : (c == 1) ? Cb : Cr;

        } else {
            log.warn("getInternCompData - unsupported type!");
        }
        return blk;
    }

    public int getNomRangeBits(int c) {
		// Nominal range is 10 bits; with the -512 shift, studio black gives -512 and white gives
		// 508, both within signed 10 bits.
		return 10;
    }
}
