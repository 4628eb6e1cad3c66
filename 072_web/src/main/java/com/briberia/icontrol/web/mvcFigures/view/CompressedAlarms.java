/*
 * Draws a row of LED columns for a compressed alarm group and maps a mouse position back to the
 * sub model under it. The view reads the sub models of its CompressedAlarmsModel: initialize
 * attaches one property change listener to each of them and runs scripting setup when a scope is
 * given, and clean detaches them again. paint and getSubModel walk the same right-to-left layout
 * of client latch, acknowledge, latched and current columns, with one LED per sub model in each
 * column. Both write the inherited width, height, yLocation and offSetX fields, so their geometry
 * must stay in step. During painting, currentSubModel holds the sub model being drawn, which is
 * what shouldBlink reads.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.beans.view.BlinkerThread;
import com.briberia.icontrol.gsm.client.AlarmColor;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.web.mvcFigures.event.MacroButtonUIListenerLight;
import com.briberia.icontrol.web.mvcFigures.model.CompressedAlarmsModel;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModelLight;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Scriptable;

/**
 * The UI part of the compressed alarms.
 * If the model instantiates this class the user gets an iControl alarm status
 * which consists of a few columns with predefined icons.
 */
public class CompressedAlarms extends StatusAlarm {

    private static final long serialVersionUID = 800907994826543458L;

    private static final Logger log = Logger.getLogger(CompressedAlarms.class);

    /**
     * Non-null only while paint is drawing one LED, and reset to null right after it, so
     * shouldBlink answers false outside painting.
     */
    private StatusIconModelLight currentSubModel = null;

    /**
     * Created by installListeners; clean removes it only if it was ever installed.
     */
    private MouseMotionListener mms;

    /**
     * Constructs this class from the given parameters
     * 
     * @param LEDSize
     *            the dimension of the LED
     */
    public CompressedAlarms(final Dimension LEDSize) {
        super(LEDSize);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.icontrol.web.mvcFigures.view.GenericUI#clean()
     */
    public void clean() {
        // Detaches the shared pcl from every sub model so they stop notifying this view, then
        // clears currentSubModel before the superclass cleanup; the model must still be set here.
        final CompressedAlarmsModel aMod = (CompressedAlarmsModel) getModel();
        final StatusIconModelLight[] mods = aMod.getSubModels();
        for (int i = 0; i < mods.length; i++) {
            mods[i].removePropertyChangeListener(pcl);
        }
        if (mms != null) {
            removeMouseMotionListener(mms);
        }
        currentSubModel = null;
        super.clean();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.icontrol.web.mvcFigures.view.StatusAlarm#initialize(com.briberia.icontrol.web.mvcFigures.model.StatusIconModelLight,
     *           org.mozilla.javascript.Scriptable)
     */
    public void initialize(final StatusIconModelLight model, final Scriptable parentScope) {
        final CompressedAlarmsModel aMod = (CompressedAlarmsModel) model;
        setModel(aMod);

        // A scripting failure is only logged, so listener registration and the first status and
        // text update below still happen.
        try {
            if (parentScope != null) {
                // Worker.post runs the task on a worker thread and returns once it has finished,
                // so scripting is set up before the listeners are attached.
                Worker.post(new Task() {
                    public Object run() throws Exception {
                        CompressedAlarms.this.initializeScripting(parentScope);
                        return null;
                    }
                });
            }
        } catch (final Exception e) {
            log.error("initialize - Could not initialize scripting", e);
        }

        // One listener instance serves all sub models, so clean can remove it from each of them
        // with the same reference.
        pcl = new StatusIconUILight.PCListenerImpl();
        final StatusIconModelLight[] mods = aMod.getSubModels();
        for (int i = 0; i < mods.length; i++) {
            mods[i].addPropertyChangeListener(pcl);
        }

        // Blink state and text are computed once here so the view is correct before any property
        // change arrives.
        statusChanged();
        updateText();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.icontrol.web.mvcFigures.view.StatusIconUI#statusChanged()
     */
    protected synchronized void statusChanged() {
        // Scans sub models in order and stops at the first one that needs acknowledgement.
        // Example: while blinking, if A does not need acknowledgement and B does, A removes the
        // blinker and triggers iconChanged, then B adds it back. Sub models with a nonzero latched
        // value, or a false blink flag, are skipped.
        final StatusIconModelLight[] mods = ((CompressedAlarmsModel) getModel()).getSubModels();
        for (int i = 0; i < mods.length; i++) {
            if (MacroButtonUI.blinkWhenUnacknowledged && (mods[i].getLatched() == 0)) {
                final boolean blink = mods[i].requiresAcknowledgement();
                if (blink) {
                    // start blinking
                    BlinkerThread.getInstance().addBlinker(this);
                    return;
                } else if (BlinkerThread.getInstance().removeBlinker(this)) {
                    // stopped blinking
                    iconChanged();
                }
            }
        }
    }

    /**
     * Applies the same test as statusChanged, but only to the sub model whose LED is being
     * painted.
     */
    public boolean shouldBlink() {
        if (currentSubModel == null) {
            return false;
        }

        return MacroButtonUI.blinkWhenUnacknowledged && (currentSubModel.getLatched() == 0)
                && currentSubModel.requiresAcknowledgement();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JComponent#paint(java.awt.Graphics)
     */
    public void paint(final Graphics graphics) {
        final Graphics2D g = (Graphics2D) graphics;

        setHint(g);

        width = getWidth();
        height = getHeight();
        // LEDs sit 2 px above the bottom edge; abs keeps the value non-negative, so a height of 20
        // with LED height 10 gives 8, and a height of 5 gives 7.
        yLocation = Math.abs(height - LEDSize.height - 2);
        offSetX = 1;
        final CompressedAlarmsModel parentMod = (CompressedAlarmsModel) getModel();

        // With LED width 8 and component width 100, the first LED starts at x = 100 - 9 - 1 = 90
        // and the next at 80, leaving a 2 px gap.
        final int lw = LEDSize.width + 1;
        final int lwPad = LEDSize.width + 2;

        final StatusIconModelLight[] mods = parentMod.getSubModels();
        final int modelCount = parentMod.getSubModelsCount();
        int i = 0;

        // Columns are drawn from the right edge leftwards, and within each column the last sub
        // model is rightmost; the offSetX++ after each column adds one extra pixel between
        // columns.
        if (parentMod.isClientLatchColumn()) {
            for (i = modelCount - 1; i >= 0; i--) {
                currentSubModel = mods[i];
                // The client latch column is coloured from the latch status through AlarmColor,
                // while the other columns use getColor with the plain status.
                paintLED(g, AlarmColor.getColorForStatus(currentSubModel.getAlarmDescriptor(), currentSubModel
                        .getLatchStatus(), 0), width - lw - offSetX, yLocation,
                        LEDSize.width, LEDSize.height, false);
                offSetX += lwPad;
                currentSubModel = null;
            }
            offSetX++;
        }

        if (parentMod.isAcknowledgeColumn()) {
            for (i = modelCount - 1; i >= 0; i--) {
                currentSubModel = mods[i];
                paintLED(g, getColor(currentSubModel.getAlarmDescriptor(), currentSubModel.getStatus(),
                        3), width - lw - offSetX, yLocation, LEDSize.width,
                        LEDSize.height, false);
                offSetX += lwPad;
                // acknowledge
                currentSubModel.setLatched(0);
                currentSubModel = null;
            }
            offSetX++;
        }

        if (parentMod.isLatchedColumn()) {
            for (i = modelCount - 1; i >= 0; i--) {
                currentSubModel = mods[i];
                paintLED(g, getColor(currentSubModel.getAlarmDescriptor(), currentSubModel.getStatus(),
                        2), width - lw - offSetX, yLocation, LEDSize.width,
                        LEDSize.height, false);
                offSetX += lwPad;
                // unlatch
                currentSubModel.setLatched(0);
                currentSubModel = null;
            }
            offSetX++;
        }

        if (parentMod.isCurrentColumn()) {
            for (i = modelCount - 1; i >= 0; i--) {
                currentSubModel = mods[i];
                paintLED(g, getColor(currentSubModel.getAlarmDescriptor(), currentSubModel.getStatus(),
                        0), width - lw - offSetX, yLocation, LEDSize.width,
                        LEDSize.height, true);
                offSetX += lwPad;
                currentSubModel = null;
            }
            offSetX++;
        }

        drawText(g);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.icontrol.web.mvcFigures.view.StatusAlarm#prepareTextColor(java.awt.Graphics2D)
     */
    protected void prepareTextColor(final Graphics2D g) {
        // Text is white as soon as any sub model's mode part is 0; if none is, including when
        // there are no sub models, it is orange.
        final CompressedAlarmsModel oldMod = (CompressedAlarmsModel) getModel();
        final StatusIconModelLight[] mods = oldMod.getSubModels();
        for (int i = mods.length - 1; i >= 0; i--) {
            final byte mode = OpMode.modePart(mods[i].getStatus());
            if (mode == 0) {
                g.setColor(Color.WHITE);
                return;
            }
        }
        // no sub model has mode 0, so use orange
        g.setColor(AlarmRenderer.OpModeOrange);
    }

    /**
     * This method retrieves the subModel which "belongs" to this mouse event
     * 
     * @param event
     *            to check with
     * @return the correct sub model on this mouse position
     */
    public synchronized StatusIconModelLight getSubModel(final MouseEvent event) {
        // First rejects points outside the whole LED block, then retraces paint's layout LED by
        // LED and returns the first LED rectangle that contains the point; points in the gaps give
        // null.
        StatusIconModelLight curr = null;
        final Point p = event.getPoint();
        width = getWidth();
        height = getHeight();
        yLocation = Math.abs(height - LEDSize.height - 2);
        offSetX = 1;
        final CompressedAlarmsModel oldMod = (CompressedAlarmsModel) getModel();
        final int lw = LEDSize.width + 1;
        final int lwPad = LEDSize.width + 2;

        final Rectangle r = new Rectangle();
        final int modelCount = oldMod.getSubModelsCount();
        final int colCount = oldMod.getColumnCount();
        // Example: width 100, LED width 8, 3 sub models, 2 columns gives r.x = 100 - (10 * 3 * 2 +
        // 1) = 39, so the block spans x 39 to 99.
        r.x = width - ((lwPad * modelCount * colCount) + offSetX);

        r.y = yLocation;
        r.width = width - r.x;
        r.height = height;

        if (!r.contains(p)) {
            return null;
        }

        final int widthLw = width - lw;
        final StatusIconModelLight[] mods = oldMod.getSubModels();

        // From here r is resized to a single LED, and only its x changes as the walk moves left.
        r.y = yLocation;
        r.width = LEDSize.width;
        r.height = LEDSize.height;

        int i = 0;

        if (oldMod.isClientLatchColumn()) {
            for (i = modelCount - 1; i >= 0; i--) {
                curr = mods[i];
                r.x = widthLw - offSetX;
                if (r.contains(p)) {
                    return curr;
                }
                offSetX += lwPad;
                curr = null;
            }
            offSetX++;
        }

        if (oldMod.isAcknowledgeColumn()) {
            for (i = modelCount - 1; i >= 0; i--) {
                curr = mods[i];
                r.x = widthLw - offSetX;
                if (r.contains(p)) {
                    return curr;
                }
                offSetX += lwPad;
                curr = null;
            }
            offSetX++;
        }

        if (oldMod.isLatchedColumn()) {
            for (i = modelCount - 1; i >= 0; i--) {
                curr = mods[i];
                r.x = widthLw - offSetX;
                if (r.contains(p)) {
                    return curr;
                }
                offSetX += lwPad;
                curr = null;
            }
            offSetX++;
        }

        // No offSetX++ follows this column because nothing is laid out to its left.
        if (oldMod.isCurrentColumn()) {
            for (i = modelCount - 1; i >= 0; i--) {
                curr = mods[i];
                r.x = widthLw - offSetX;
                if (r.contains(p)) {
                    return curr;
                }
                offSetX += lwPad;
                curr = null;
            }
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.icontrol.web.mvcFigures.view.StatusIconUI#installListeners()
     */
    public void installListeners() {
        super.installListeners();
        // Motion events are only needed for hover tracking, so the adapter is added after the
        // superclass listeners and kept in mms for removal in clean.
        mms = new MyMouseMotionAdapter();
        addMouseMotionListener(mms);
    }

    /**
     * Get the preferred size of this compressed alarms table
     * 
     * @return the user desired size
     */
    public Dimension getPreferredSize() {
        // Width is the text width plus 6 px, plus lwPad per LED, plus one pixel per column; with
        // text width 40, LED width 8, 3 sub models and 2 columns it is 46 + 60 + 2 = 108. Height
        // is the font's line height.
        final FontMetrics fm = getFontMetrics(getFont());
        int textWidth = 0;
        if (text != null) {
            textWidth = fm.stringWidth(text);
        }

        textWidth += 6;
        final CompressedAlarmsModel model = (CompressedAlarmsModel) getModel();
        offSetX = 1;
        final int lwPad = LEDSize.width + 2;

        final int modelCount = model.getSubModelsCount();
        final int colCount = model.getColumnCount();

        // The inherited reuse field is updated in place and returned, so no new Dimension is
        // created per call.
        reuse.width = textWidth + ((lwPad * modelCount * colCount) + (offSetX * colCount));
        reuse.height = getFontMetrics(getFont()).getHeight();
        return reuse;
    }

    /**
     * Inner class to receive mouse motion events.
     * The events are delegated to the supermethods.
     */
    class MyMouseMotionAdapter extends MacroButtonUIListenerLight implements MouseMotionListener {

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
         */
        public void mouseMoved(final MouseEvent e) {
            // Each move is forwarded to the inherited mouseEntered, so moving inside the component
            // is handled like entering it again.
            mouseEntered(e);
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
         */
        public void mouseDragged(final MouseEvent e) {
            // nothing to do here
        }
    };
}
