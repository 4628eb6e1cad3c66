/*
 * Exposes encoder tuning as a JMF quality control and passes each accepted value straight to the
 * owning FFMpegEncoder, which getOwner returns. Quality goes through the QualityAdapter superclass
 * first. Bit rate, tolerance and motion-estimation mode are range-checked here. GOP and B-frame
 * counts are left to the encoder, whose result is returned as is. A rejected value leaves the
 * encoder untouched and comes back as 0, -1 or false, depending on the method.
 */
package com.briberia.icontrol.streaming.media.codec.video;

import com.sun.media.controls.QualityAdapter;

import javax.media.Owned;

public class FFMpegQualityAdapter
    extends QualityAdapter
    implements Owned {
    FFMpegEncoder owner;

    public FFMpegQualityAdapter(FFMpegEncoder encoder, float quality, float min,
                                float max, boolean checkChanged) {
        super(quality, min, max, checkChanged);
        owner = encoder;
    }

    public float setQuality(float quality) {
        // The encoder receives the value the superclass returns, not the raw argument; -1 from the
        // superclass means the value was rejected and is passed back without touching the encoder.
        if ( (quality = super.setQuality(quality)) != -1) {
            owner.setQuality(quality);
        }
        return quality;
    }

    public float setBitRate(float bitRate) {
        // The argument is scaled by 1000 before the 50000 to 5000000 check: 128 becomes 128000 and
        // is accepted, while 40 becomes 40000 and returns 0; the cast drops any fraction first.
        long rate = (long) (bitRate * 1000);
        if (rate >= 50000 && rate <= 5000000) {
            owner.setBitRate(rate);
            return bitRate;
        }
        return 0;
    }

    public float setBitRateTolerance(float tolerance) {
        if (tolerance >= 0) {
            owner.setBitRateTolerance(tolerance);
            return tolerance;
        }
        return -1;
    }

    public int setGOP(int gop) {
        return owner.setGOP(gop);
    }

    public int setBFrames(int maxbf) {
        return owner.setBFrames(maxbf);
    }

    public boolean setDeInterlaced(boolean deInterlaced) {
        owner.setDeInterlaced(deInterlaced);
        // Always reports success; nothing from the encoder is checked.
        return true;
    }

    /**
     * Modes run from 1 to 9, so ME_LABELS is indexed by mode minus one; for example ME_HEX (7) is
     * at index 6, "HEX".
     */
    public final static int ME_ZERO = 0x01;
    public final static int ME_FULL = 0x02;
    public final static int ME_LOG = 0x03;
    public final static int ME_PHODS = 0x04;
    public final static int ME_EPZS = 0x05;
    public final static int ME_X1 = 0x06;
    public final static int ME_HEX = 0x07;
    public final static int ME_UMH = 0x08;
    public final static int ME_ITER = 0x09;

    public final static String[] ME_LABELS = {
        "Zero", //  0x01
        "Full", //  0x02
        "Log", //  0x03
        "Phods", //  0x04
        "EPZS", //  0x05
        "X1", //  0x06
        "HEX", //  0x07
        "UMH", //  0x08
        "Iter" //  0x09
    };

    public boolean setMotionEst(int me) {
        // 0 and anything above 9 are refused.
        if (me >= ME_ZERO && me <= ME_ITER) {
            owner.setMotionEst(me);
            return true;
        }
        return false;
    }

    public String getName() {
        return "FFMpegVideoCodec Quality";
    }

    public Object getOwner() {
        return owner;
    }
}
