/*
 * Extends the monako text model so that it also meets the miro subtitling TextModel interface.
 * Cell colours are read from the pen at each row and column, and subtitling change listeners are
 * adapted into monako ones. A background transparency value is stored, and in teletext mode the
 * displayable size is cut down to a safe area that depends on the aspect ratio, which
 * setAspectRatio can change.
 */
package com.briberia.icontrol.widget.video;

import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.monako.data.types.AspectRatio;
import com.briberia.monako.data.types.TextModelPen;

import java.awt.Color;
import java.awt.Dimension;

public class TextModel extends com.briberia.monako.data.types.TextModel implements com.briberia.miro.video.subtitling.TextModel {

    /**
     * Safe-area fractions: 4:3 keeps 80% of each side, 16:9 keeps 67.5% of the width and 90% of
     * the height.
     */
    private final double SAFE_AREA_4_3 = 0.8;
    private final double SAFE_AREA_16_9_WIDTH = 0.675;
    private final double SAFE_AREA_16_9_Height = 0.9;

    /**
     * Stored and returned only; no code here applies it.
     */
    private int bgTransparency = 0;
    private int headNumber;
    private AspectRatio aspectRatio;


    public TextModel(int headNumber, AspectRatio ratio) {
        this.headNumber = headNumber;
        aspectRatio = ratio;
    }

    /**
     * Leaves aspectRatio unset; teletext sizing needs setAspectRatio to be called first.
     */
    public TextModel(TextMode mode, int headNumber) {
        super(mode);
        this.headNumber = headNumber;
    }

    /**
     * Returns null when the cell has no pen.
     */
    public Color getBgColor(int row, int column) {
        TextModelPen pen = getPen(row, column);

        if (pen == null) {
            return null;
        }
        return pen.getBgColor();
    }

    public Color getFgColor(int row, int column) {
        TextModelPen pen = getPen(row, column);

        if (pen == null) {
            return null;
        }
        return pen.getFgColor();
    }

    public void setChangeListener(final com.briberia.miro.video.subtitling.TextModelChangeListener listener) {
        // Wraps the subtitling listener in the adapter below before handing it to the superclass.
        setChangeListener(new TextModelChangeListener(listener));
    }

    /**
     * Forwards each callback unchanged to the wrapped subtitling listener.
     */
    private class TextModelChangeListener implements com.briberia.monako.data.types.TextModelChangeListener {

        //delegate listener
        private final com.briberia.miro.video.subtitling.TextModelChangeListener listener;

        public TextModelChangeListener(com.briberia.miro.video.subtitling.TextModelChangeListener listener) {
            this.listener = listener;
        }

        /**
         * {@inheritDoc}
         */
        public void onModelChanged() {
            listener.onModelChanged();
        }

        /**
         * {@inheritDoc}
         */
        public void onRowAppended(int row, int position, int count) {
            listener.onRowAppended(row, position, count);
        }

        /**
         * {@inheritDoc}
         */
        public void onRowChanged(int row) {
            listener.onRowChanged(row);
        }

        /**
         * {@inheritDoc}
         */
        public void onPenRowAppended(int row, int position, int count) {
            listener.onPenRowAppended(row, position, count);
        }

        /**
         * {@inheritDoc}
         */
        public void onPenRowChanged(int row) {
            listener.onPenRowChanged(row);
        }
    }

    /**
     * {@inheritDoc}
     */
    public int getTransparency() {
        return bgTransparency;
    }

    /**
     * {@inheritDoc}
     */
    public void setTransparency(int transparency) {
        bgTransparency = transparency;
    }

    /**
     * {@inheritDoc}
     */
    public Dimension getDisplayableDimensions(Dimension size) {
        // Only teletext mode is reduced; other modes use the full size.
        if (getMode() == TextMode.TELETEXT) {
            return teletextSize(size);
        } else {
            return size;
        }
    }

    /**
     * First fits the size to the aspect ratio for this head, then scales it; e.g. a 4:3 maximum of
     * 800x600 gives about 640x480, and Dimension.setSize rounds fractional results up.
     */
    private Dimension teletextSize(Dimension size) {
        Dimension newSize;
        if(aspectRatio.equals(AspectRatio._16_9)){
            newSize = UIUtils.getMaximumComponentSize(headNumber, size, AspectRatio._16_9, UIUtils.EvenPixelConstraint.NONE);
            newSize.setSize(newSize.getWidth() * SAFE_AREA_16_9_WIDTH, newSize.getHeight() * SAFE_AREA_16_9_Height);
        } else {
            newSize = UIUtils.getMaximumComponentSize(headNumber, size, AspectRatio._4_3, UIUtils.EvenPixelConstraint.NONE);
            newSize.setSize(newSize.getWidth() * SAFE_AREA_4_3, newSize.getHeight() * SAFE_AREA_4_3);
        }

        return newSize;
    }

    /**
     * Affects only later teletext size calculations.
     */
    public void setAspectRatio(AspectRatio newAspectRatio) {
        this.aspectRatio = newAspectRatio;
    }
}
