package com.briberia.monako.data.decoder;

import com.briberia.monako.data.types.AFD;
import com.briberia.monako.data.types.AspectRatio;

/**
 * Turns an active format description into the place of the picture on a display: the picture
 * keeps its own ratio and fills the display as far as it can, and the bars of the coded frame
 * around it are cropped away.
 */
public final class AfdWssDecoder {

    private AfdWssDecoder() {
    }

    /**
     * The info of that AFD shown on a display of that ratio; the whole display, uncropped, when
     * the AFD tells of no picture or the display ratio is unknown.
     */
    public static VideoRatioInfo decodeAFD(AFD afd, AspectRatio display) {
        VideoRatioInfo info = new VideoRatioInfo();
        if (afd == null || !afd.isPicture() || display == null || display.getNumerator() <= 0
                || display.getDenominator() <= 0) {
            return info;
        }
        float displayRatio = display.getNumerator() / (float) display.getDenominator();
        float picture = afd.getPictureRatio();
        float frame = afd.getCodedFrameRatio();

        // Where the picture stands on the display, in percent of it.
        if (picture > displayRatio) {
            info.setHeight(100 * displayRatio / picture);
            info.setTop((100 - info.getHeight()) / 2);
        } else if (picture < displayRatio) {
            info.setWidth(100 * picture / displayRatio);
            info.setLeft((100 - info.getWidth()) / 2);
        }

        // The bars of the coded frame, in percent of the frame.
        if (picture > frame) {
            float bars = 100 - 100 * frame / picture;
            float topBar = afd.isTop() ? 0 : bars / 2;
            info.getCropping().setCropping(0, topBar, 0, bars - topBar);
        } else if (picture < frame) {
            float bars = 100 - 100 * picture / frame;
            info.getCropping().setCropping(bars / 2, 0, bars / 2, 0);
        }
        return info;
    }
}
