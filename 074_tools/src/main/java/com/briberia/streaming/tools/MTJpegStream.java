package com.briberia.streaming.tools;

import java.awt.Dimension;
import java.io.IOException;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.format.VideoFormat;

/**
 * <b> JMF transmitter extension. </b><br>
 * Class for streaming jpeg through a static sdp.
 */
public class MTJpegStream extends MTPushBufferStream {

    /**
     * 352x240, at most 10000 bytes per frame, 3 fps. checkImageSize replaces it when a frame
     * reports another size.
     */
    private Format jpegFormat = new VideoFormat("jpeg", new Dimension(352,240),
                                                10000, Format.byteArray,
                                                (float) 3.0);
    private int seqNo = 0;
    private int last_w = 352;
    private int last_h = 240;

    public MTJpegStream(MTRawDataProducer mtrdp) {
        super(mtrdp);
        mediaType=MEDIA_TYPE_VIDEO;
    }

    public Format getFormat() {
        return jpegFormat;
    }

    public String getPayloadName() {
        return "JPEG";
    }

    public int getPayloadNumber() {
        return 26;   //this is for jpeg
    }

    public String[] getPayloadParams() {
        return null;
    }


    public void read(Buffer buffer) throws IOException {
        // Set the data to new memory area when needed, but usually
        // we copy it to the previous memory area to limit memory allocations.
        byte[] outdata = (byte[]) buffer.getData();
        if ( (outdata == null) || (outdata.length < _len)) {
            outdata = new byte[_len];
        }
        System.arraycopy(_data, 0, outdata, 0, _len);
        // Runs before setFormat below, so this very frame already carries the updated size.
        checkImageSize(outdata);
        buffer.setData(outdata);
        buffer.setOffset(0);
        buffer.setLength(_len);

        buffer.setFormat(jpegFormat);
        buffer.setTimeStamp(System.currentTimeMillis());
        buffer.setSequenceNumber(seqNo++);
        buffer.setFlags(0);
        buffer.setHeader(null);
    }

    /**
     * Reads the image size from the SOF0 marker and updates the format when it changed.
     */
    private void checkImageSize(byte[] imag)
    {
       int i;
       int h = last_h;
       int w = last_w;

       // Looks for the SOF0 marker 0xFF 0xC0. Height, then width, follow as big-endian 16-bit
       // values at offsets 5-6 and 7-8; bytes 0x00 0xF0 give 240. With no marker, the last size is
       // kept.
       for (i=0; i<imag.length; i++)
       {
          if ((imag[i]&0xff) == 0xFF && (imag[i+1]&0xff) == 0xc0)
          {
             h = (imag[i+5]&0xff);
             h <<= 8;
             h += (imag[i+6]&0xff);
             w = (imag[i+7]&0xff);
             w <<= 8;
             w += (imag[i+8]&0xff);
             break;
          }
       }
       // Compares the unrounded sizes, so the format is rebuilt only when the frame size really
       // changes.
       if (last_w != w || last_h != h)
       {
          last_w = w;
          last_h = h;

          updateFormat(last_w, last_h);

       }
    }

   /**
    * Update the output format, rounding the size up to a multiple of 8
    * @param w new image width
    * @param h new image height
    */
   private void updateFormat(int w, int h)
   {
      // '+' binds tighter than '&', so this is (w+7) & ~7, rounding up to a multiple of 8: 350
      // gives 352, 352 stays 352, 241 gives 248.
      w = w+7 & ~7;
      h = h+7 & ~7;

      jpegFormat = new VideoFormat("jpeg", new Dimension(w, h),
                        10000, Format.byteArray, 3.0f);
   }


}
