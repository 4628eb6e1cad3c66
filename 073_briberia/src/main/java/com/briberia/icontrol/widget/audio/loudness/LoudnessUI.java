package com.briberia.icontrol.widget.audio.loudness;

import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.audio.AudioScaleURI;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.types.Transparency;
import com.briberia.miro.audio.AudioChannelEnum;
import com.briberia.miro.audio.StereoAudioMeter;
import com.briberia.miro.text.TextHandling;
import com.briberia.miro.text.TextWidget;
import com.briberia.miro.util.FontUtil;
import com.briberia.miro.util.GraphicsHelper;
import com.briberia.monako.data.AudioScale;
import com.briberia.monako.data.AudioUnit;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.LoudnessMeasurement;
import com.briberia.monako.dsi.plug.dao.UserDataManager;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Scriptable;

/**
 * This UI is a Kaleidoscope specific implementation of a loudness meter to represent loudness audio data from a MIRO processor.
 * A {@link LoudnessModel } can be bound to this UI, providing under certain property values the parameters for this meter
 * presentation in the Kaleidoscope environment. The audiometer user interface is {@link StereoAudioMeter} based, therefore
 * almost all the functionality it is inherited from it.
 *
 */
public class LoudnessUI extends KaleidoWidgetUI implements DataListener {

    private static final Logger log = Logger.getLogger(LoudnessUI.class);

    /** Vertical separation between a label value and the bar */
    private static final int VERTICAL_SCALE_LABEL_PADDING = 3;

    /** Horizontal separation between the short term and momentary labels */
    private static final int HORIZONTAL_SCALE_LABEL_PADDING = 11;

    /** The default label height in case the component is no visible */
    private static final int MIN_LABEL_HEIGHT = 8;

    /** Unit name for full scale */
    private static final String FULLSCALE_TAG = "FS";

    /** The level that establishes the lower limit of the LU scales */
    private static final float LU_SCALE_REFERENCE_LEVEL = -23.0f;

    // Initialize the i18n strings
    // ---------------------------------------------------------------------------------------------------------
    private static ResourceBundle i18n = ResourceBundle.getBundle("loudnessUI");

    /** the widget name */
    private static String widgetName = i18n.getString("com.briberia.icontrol.widget.audio.loudness.widgetName");

    /** The short term label text */
    private static String shortTermLabelString = i18n.getString("com.briberia.icontrol.widget.audio.loudness.short.label");

    /** The momentary label text */
    private static String momentaryLabelString = i18n.getString("com.briberia.icontrol.widget.audio.loudness.momentary.label");

    /** The default audio scale unit label */
    private static String defaultScaleLabel = i18n.getString("com.briberia.icontrol.widget.audio.loudness.scale.lufs.label");

    private final PropertyChangeListenerImpl modelEventListener;

    private final AudioScaleListener audioScaleListener;

    private final StereoAudioMeter loudnessMeter = new StereoAudioMeter();

    private final TextWidget shortTermLabel = new TextWidget();

    private final TextWidget momentaryLabel = new TextWidget();

    private final TextWidget scaleUnitLabel = new TextWidget();

    /**
     * the audio scale being used by this component.
     */
    private AudioScale audioScale;

    private DataServiceInterface dsi;

    private LoudnessModel loudnessModel;

    private final LoudnessDataValues oldData = new LoudnessDataValues();

    /**
     * Aux flag to keep track of the sm labels
     */
    private boolean isSmLabelsEnabled = true;

    /**
     * This is the transparency used until a model supplies its own.
     */
    private static final int DEFAULT_TRANSPARENCY = 30;

    public LoudnessUI() {
        super("KLoudness");
        this.modelEventListener = new PropertyChangeListenerImpl();
        this.audioScaleListener = new AudioScaleListener();
        initGUI();
    }

    private void initGUI() {
        setOpaque(true);

        this.loudnessMeter.setLabelsColor(Color.WHITE);
        this.loudnessMeter.setTicksEnabled(true);
        this.loudnessMeter.enableMonitoring(false);
        this.loudnessMeter.enableStatus(false);
        // These meter settings are the starting state; initialize overrides them from the model.
        this.loudnessMeter.setLabelsEnabled(true);
        this.shortTermLabel.setTextHandling(TextHandling.SHRINK_TEXT);
        this.shortTermLabel.setText(shortTermLabelString);
        this.shortTermLabel.setFont(new Font("Monospaced", Font.PLAIN, 20));
        this.momentaryLabel.setTextHandling(TextHandling.SHRINK_TEXT);
        this.momentaryLabel.setText(momentaryLabelString);
        this.momentaryLabel.setFont(new Font("Monospaced", Font.PLAIN, 20));
        this.scaleUnitLabel.setTextHandling(TextHandling.CLIP_TEXT);
        // No scale exists yet, so this shows the i18n default unit label.
        setScaleUnitLabel(null, null);
        this.scaleUnitLabel.setFont(new Font("Monospaced", Font.PLAIN, 7));

        // Initialize the colors and the transparency
        setComponentBackground(Color.BLACK);
        setComponentLabelColor(Color.WHITE);
        // The transparency is applied after the background color so the color gets reapplied with
        // it.
        setTransparency(DEFAULT_TRANSPARENCY);

        add(this.loudnessMeter);
    }

    private void setComponentBackground(Color color) {

        // The transparency is folded into the color here; this is the only path that reaches
        // super.setBackground.
        color = TransparencyHelper.computeTransparency(color, getTransparency());
        super.setBackground(color);
        this.loudnessMeter.setBackground(color);
        this.shortTermLabel.setBackground(color);
        this.momentaryLabel.setBackground(color);
        this.scaleUnitLabel.setBackground(color);
    }

    /**
     * Ignored; the background is set through setComponentBackground, which applies the transparency.
     */
    @Override
    public void setBackground(Color bg) {

    }

    private void setComponentLabelColor(Color color) {

        this.loudnessMeter.setLabelsColor(color);
        this.shortTermLabel.setForeground(color);
        this.momentaryLabel.setForeground(color);
        this.scaleUnitLabel.setForeground(color);
    }

    private int getTransparency() {

        return this.loudnessMeter.getTransparency();
    }

    private void setTransparency(int transparency) {

        // The meter's transparency is set first, because getTransparency reads it back and
        // setComponentBackground uses that value.
        this.loudnessMeter.setTransparency(transparency);
        this.shortTermLabel.setForegroundTransparency(transparency);
        this.momentaryLabel.setForegroundTransparency(transparency);
        this.scaleUnitLabel.setForegroundTransparency(transparency);
        this.shortTermLabel.setBackgroundTransparency(transparency);
        this.momentaryLabel.setBackgroundTransparency(transparency);
        this.scaleUnitLabel.setBackgroundTransparency(transparency);
        setComponentBackground(getBackground()); // reapply the background with the new transparency
    }

    /**
     * Handles changes produced in the model of this bar. Those changes represent events coming either form the user or
     * sources of data ( real data signals)
     */
    private class PropertyChangeListenerImpl implements PropertyChangeListener, Serializable {

        public void propertyChange(PropertyChangeEvent event) {

            String propertyName = event.getPropertyName();

            if (log.isDebugEnabled()) {

                log.warn("propertyChange - " + propertyName + '=' + event.getNewValue());

            }

            if (propertyName.equals("src")) {

                String oldSource = (String) event.getOldValue();

                // The old source is unbound before the new one is bound; empty sources are skipped
                // by both calls.
                unRegister(oldSource);
                register((String) event.getNewValue());

            } else if (propertyName.equals("loudnessScaleUri")) {

                // The old scale is unbound using the URI carried in the event's old value, and the
                // new one is read from the model.
                unBindAudioScale(((AudioScaleURI) event.getOldValue()).getUri());
                bindAudioScale(LoudnessUI.this.loudnessModel.getLoudnessScaleUri().getUri());

            } else if (propertyName.equals("labelsColor")) {

                Color newColor = (Color) event.getNewValue();
                // A null color is ignored and the current label color is kept.
                if (newColor != null) {

                    setComponentLabelColor(newColor);
                }

            } else if (propertyName.equals("labelsEnabled")) {

                setScaleLabels(LoudnessUI.this.loudnessModel.isLabelsEnabled());

            } else if (propertyName.equals("smLabelsEnabled")) {

                setSmLabels(LoudnessUI.this.loudnessModel.isSmLabelsEnabled());

            } else if (propertyName.equals("ticksEnabled")) {

                LoudnessUI.this.loudnessMeter.setTicksEnabled(LoudnessUI.this.loudnessModel.isTicksEnabled());

            } else if (propertyName.equals("transparency")) {

                setTransparency(LoudnessUI.this.loudnessModel.getTransparency().getTransparency());
            } else if (propertyName.equals("orientation")) {

                setOrientation(LoudnessUI.this.loudnessModel.getOrientation());
                
            } else if (propertyName.equals("momentaryEnabled")) {

                setMomentaryEnabled(LoudnessUI.this.loudnessModel.isMomentaryEnabled());
            }
        }
    }
    /**
     * Enables/disables the momentary measurement bar
     * @param momentaryEnabled <code>true</code> if we want to display both short term and momentary.
     */
    private void setMomentaryEnabled(boolean momentaryEnabled){
    	
        if (momentaryEnabled) {

            this.loudnessMeter.setAudioChannel(AudioChannelEnum.STEREO);
            add(this.momentaryLabel);

        } else {

            this.loudnessMeter.setAudioChannel(AudioChannelEnum.LEFT);
            remove(this.momentaryLabel);
        }
        // The bounds are re-applied so the layout adapts to one bar or two.
        setBounds(this.getBounds());
    }

    /**
     * Enables/disables the displaying of the scale unit labels
     * @param enableLabels <code>true</code> to enable scale labels.
     */
    private void setScaleLabels(boolean enableLabels) {

        this.loudnessMeter.setLabelsEnabled(enableLabels);

        if (enableLabels) {

            add(this.scaleUnitLabel);

        } else {

            remove(this.scaleUnitLabel);
        }
    }

    /**
     * Enables / disables the displaying of the short term and momentary lables
     * @param enable <code>true</code> to enable displaying of sm labels.
     */
    private void setSmLabels(boolean enable) {

        if (enable) {

            add(this.shortTermLabel);
            add(this.momentaryLabel);
            // The scale unit label is shown or hidden with these labels only while the meter's
            // scale labels are enabled.
            if (this.loudnessMeter.isLabelsEnabled()) {

                add(this.scaleUnitLabel);
            }

        } else {

            remove(this.shortTermLabel);
            remove(this.momentaryLabel);
            if (this.loudnessMeter.isLabelsEnabled()) {

                remove(this.scaleUnitLabel);
            }
        }
        // The bounds are re-applied so the layout takes this flag into account.
        this.isSmLabelsEnabled = enable;
        setBounds(getBounds());
    }

    /**
     * Sets the orientation angle of the associated audio meter
     * @param orientation the audio meter orientation angle
     */
    private void setOrientation(float orientation) {

        this.loudnessMeter.setOrientationAngle(orientation);
        // The bounds are re-applied because the label layout depends on the orientation.
        setBounds(getBounds());
    }

    /**
     * Handles the initialization and update of the short term/momentary label in the meter
     * @param scaleUnit the unit that represented by the current audio scale, may be <code>null</code> if we want to set a
     *            default. In case the scale unit and the showUnitMode are not null we will append the 'FS' tag at the end
     *            of the showUnitMode text in case that the scaleUnit name contains such text, this is usual for the LUFS
     *            scale.
     * @param showUnitMode the unit determined by the showUnit mode, may be <code>null</code> if we want to use a default
     *            one.
     */
    private void setScaleUnitLabel(AudioUnit scaleUnit, AudioUnit showUnitMode) {

        // this scheme selects the label text depending on whether we are in LU or LUFS
        // and whether we are forcing a measurement to be displayed in LU or LUFS which 
        // is the case when we fix the unit mode
        if (showUnitMode != null && scaleUnit != null) {
            boolean isScaleLufs = scaleUnit.getName().endsWith(FULLSCALE_TAG);
            // When both units are given, the mode's unit name is shown, with "FS" added if the
            // scale unit name ends with it. For example, a scale unit named "LUFS" and a mode unit
            // named "LU" give "LUFS".
            this.scaleUnitLabel.setText(showUnitMode.getName() + (isScaleLufs ? FULLSCALE_TAG : ""));

        } else {

            // Without both units, the current scale unit is shown, or the i18n default when no
            // scale has been set yet, as during initGUI.
            if (this.audioScale != null) {

                this.scaleUnitLabel.setText(this.audioScale.getUnit().getName());

            } else {

                this.scaleUnitLabel.setText(defaultScaleLabel);
            }
        }
    }

    /**
     * Sets the color zones limits
     * @param upperZoneLimit
     * @param lowerZoneLimit
     */
    private void setScaleLimits(float upperZoneLimit, float lowerZoneLimit) {

        // The upper limit of the target band becomes the middle zone limit, and the lower limit
        // becomes the lower zone limit.
        this.loudnessMeter.setMiddleZoneLimit(upperZoneLimit);
        this.loudnessMeter.setLowerZoneLimit(lowerZoneLimit);
    }


    @Override
    public void initialize(GenericModel aModel, Dimension size, Scriptable jsScope) {

        super.initialize(aModel, size, jsScope);
        // The model must be a LoudnessModel; any other GenericModel fails this cast.
        this.loudnessModel = (LoudnessModel) aModel;
        this.loudnessModel.addPropertyChangeListener(this.modelEventListener);
        // The scale is bound before register, so audioScale is set before handle can use it.
        bindAudioScale(this.loudnessModel.getLoudnessScaleUri().getUri());
        this.loudnessMeter.setTicksEnabled(this.loudnessModel.isTicksEnabled());
        this.loudnessMeter.setLabelsEnabled(this.loudnessModel.isLabelsEnabled());
        this.loudnessMeter.setLabelsColor(this.loudnessModel.getLabelsColor());
        setTransparency(this.loudnessModel.getTransparency().getTransparency());
        setOrientation(this.loudnessModel.getOrientation());
        setScaleLabels(this.loudnessModel.isLabelsEnabled());
        setSmLabels(this.loudnessModel.isSmLabelsEnabled());
        // setSmLabels must run before this call, because setMomentaryEnabled re-applies the bounds
        // and the layout reads isSmLabelsEnabled.
        setMomentaryEnabled(this.loudnessModel.isMomentaryEnabled());
        register(this.loudnessModel.getSrc());
    }
    
    /**
     * Sets properties of the meter based on an audio scale. The more important values found in an audio scale are its
     * labels and its color zones
     * @param aAudioScale the audio scale model containing a set of properties to be set into this meter.
     */
    public void setAudioScale(AudioScale aAudioScale) {

        // The scale must not be null; it is dereferenced right away. The zone limits set here last
        // until the next measurement replaces them.
        this.audioScale = aAudioScale;
        this.loudnessMeter.setLabels(this.audioScale.getLabelsPosition(), this.audioScale.getLabels());
        this.loudnessMeter.setTicksPosition(this.audioScale.getTicksPosition());
        this.loudnessMeter.setLowerZoneColor(this.audioScale.getBottomZoneColor());
        this.loudnessMeter.setMiddleZoneColor(this.audioScale.getMiddleZoneColor());
        this.loudnessMeter.setUpperZoneColor(this.audioScale.getTopZoneColor());
        setScaleLimits(this.audioScale.getUpperZoneLimit(), this.audioScale.getLowerZoneLimit());
        // The label falls back to the scale's own unit. The stored measurement values are cleared,
        // so the next measurement sets its limits and mode-based label again.
        setScaleUnitLabel(this.audioScale.getUnit(), null);
        this.oldData.reset();
    }

    @Override
    public String getWidgetName() {

        return widgetName;
    }

    /**
     * Provides access to the Kaleidoscope Data Service Interface API
     * @return an instance of the the Kaleidoscope {@link DataServiceInterface }
     */
    private synchronized DataServiceInterface getDataServiceInterface() {

        if (this.dsi == null) {

            this.dsi = DSIManager.getDSIFactory().getDataService();
        }

        return this.dsi;
    }

    /**
     * Listens for the changes in the data source containing the properties of the audio scale bound to this loudness UI.
     */
    private class AudioScaleListener implements DataListener {

        /**
         * The listener is only bound for AUDIO_SCALE data, and this cast relies on that.
         */
        public void handle(Data aTheData, Object aTheArgument) {

            assert aTheData instanceof AudioScale : "The received data is not an audio scale!";
            AudioScale aAudioScale = (AudioScale) aTheData;
            setAudioScale(aAudioScale);
        }

        public void handleDataLoss(URINode theLostData) {

        }
    }

    /**
     * Binds the audio scale listener of this loudness UI to the data provider for the audio scale being managed. Falls
     * back to the default audio scale when no name is given or the binding fails.
     * @param aName the data provider id from which we will get the source properties and events for this audio scale
     */
    private void bindAudioScale(String aName) {

        try {
            DataListener listener = this.audioScaleListener;

            // A blank name, including whitespace only, takes the default scale instead of
            // attempting a binding.
            if (StringUtils.isNotBlank(aName)) {
                URINode uri = URITreeNode.create(aName);

                try {
                    this.getDataServiceInterface().bindListener(uri, listener,
                            com.briberia.monako.data.DataClassEnum.AUDIO_SCALE);

                } catch (DataServiceException e) {
                    log
                            .warn(
                                    "bindAudioScale - Unable to bind this loudnessmeter to the audio scale" + uri
                                            + ". We will use a Default one", e);

                    // A failed binding is not left empty: the default scale is pushed through the
                    // same listener, so setAudioScale still runs.
                    Data data = UserDataManager.getFactory().getDefaultUserData(
                            com.briberia.monako.data.DataClassEnum.AUDIO_SCALE);
                    this.audioScaleListener.handle(data, null);
                }

            } else {

                log
                        .warn("bindAudioScale - No audioscale has been bound to this loudnessmeter, we will use a default audioscale.");
                Data data = UserDataManager.getFactory().getDefaultUserData(
                        com.briberia.monako.data.DataClassEnum.AUDIO_SCALE);
                this.audioScaleListener.handle(data, null);
            }
        } catch (Exception e) {

            log.error("bindaudioScale - An error occured while binding our loudnessmeter to its audioscale.", e);
        }
    }

    /**
     * Unbinds the audio scale listener of this loudness UI from the data provider for the audio scale being managed.
     * @param source the data provider id from which we will get the source properties and events for this loudnessmeter
     */
    private void unBindAudioScale(String source) {

        // An empty source is skipped, so nothing is unbound for it.
        if (StringUtils.isNotEmpty(source)) {

            try {

                this.getDataServiceInterface().unBindListener(URITreeNode.create(source), this.audioScaleListener);

            } catch (DataServiceException e) {

                log.error("Unable to unRegister this loudnessmeter from its audio scale", e);
            }
        }
    }

    @Override
    public void clean() {

        log.debug("Cleaning loudnessUI...");
        // The model listener is removed first, so model events during cleanup no longer re-bind
        // the source or the scale.
        this.loudnessModel.removePropertyChangeListener(this.modelEventListener);
        unRegister(this.loudnessModel.getSrc());
        unBindAudioScale(this.loudnessModel.getLoudnessScaleUri().getUri());
    }

    /**
     * Binds this loudnessUI to its data source
     * @param source the data provider id from which we will get source events
     */
    private void register(String source) {

        log.debug("Trying to register to: " + source);

        // An empty source leaves the UI unbound; the failure is logged and not thrown.
        if (StringUtils.isNotEmpty(source)) {

            URINode uri = URITreeNode.create(source);

            try {

                // A null data class means every data kind is delivered; handle ignores everything
                // that is not a LoudnessMeasurement.
                getDataServiceInterface().bindListener(uri, this, null);

            } catch (DataServiceException e) {

                log.error("Unable to bind this loudness UI to " + uri, e);
            }
        }
    }

    /**
     * Unbinds this loudness UI from its data source
     * @param source the data provider id from which we want to stop getting source events
     */
    private void unRegister(String source) {

        // An empty source is skipped: nothing is unbound and the bars are not reset.
        if (StringUtils.isNotEmpty(source)) {

            URINode uri = URITreeNode.create(source);

            try {

                this.getDataServiceInterface().unBindListener(uri, this);
                // The bars are zeroed only when the unbinding succeeds; on failure the last peaks
                // stay on screen.
                this.loudnessMeter.setPeak(0, 0);
                this.loudnessMeter.repaintAudioBar();

            } catch (DataServiceException e) {

                log.error("Unable to unBind this loudnes UI from its data source", e);
            }
        }
    }

    /**
     * Over-ridden to track the resizing of this component and lay out the meter and its labels according to the
     * orientation of the meter.
     */
    @Override
    public void setBounds(int x, int y, int w, int h) {

        super.setBounds(x, y, w, h);

        // TODO relocate labels according to smlabelsenabled & labelsenabled
        if (h == 0 || w == 0) {

            return;
        }

        float orientation = this.loudnessMeter.getOrientationAngle();

        Rectangle meterBounds;
        Rectangle audioBarBounds;
        Rectangle audioLabelBounds;

        int singleAudioBarGap;

        int meterLabelHeight;
        int meterLabelWidth;

        int potentialLabelHeight;
        int potentialLabelWidth;

        // Only the exact angles 0, 90, 180 and 270 are laid out. For any other angle only this
        // component's own bounds change, and the meter and labels keep their previous bounds.
        if (orientation == 0.0f) {

            if (this.isSmLabelsEnabled) {
                potentialLabelWidth = h / 5;
                meterLabelWidth = Math.max(potentialLabelWidth, MIN_LABEL_HEIGHT);

                // For this approximate to the optimal width of the label scale unit
                Rectangle scaleLabelBounds = GraphicsHelper.getTextBounds(this.scaleUnitLabel.getFont(),
                        this.scaleUnitLabel.getText());
                // The label column width is taken from the rendered width of the scale unit text
                // plus padding, which replaces the value computed just above.
                meterLabelWidth = scaleLabelBounds.width + HORIZONTAL_SCALE_LABEL_PADDING;

                // The meter is shifted right by the label column, and the labels fill that column
                // at x 0.
                this.loudnessMeter.setBounds(meterLabelWidth, 0, w - meterLabelWidth, h);
                audioBarBounds = this.loudnessMeter.getAudioBarBounds();
                // The gap is half the bar area minus one bar, so a label spans one bar plus a gap
                // on each side. That equals the bar area height minus one bar width. For example,
                // a height of 20 and a bar width of 8 give a gap of 2 and a label height of 12.
                singleAudioBarGap = (audioBarBounds.height / 2 - this.loudnessMeter.getSingleAudioBarWidth());
                audioLabelBounds = this.loudnessMeter.getAudioLabels().getBounds();
                meterLabelHeight = this.loudnessMeter.getSingleAudioBarWidth() + (2 * singleAudioBarGap);
                FontUtil.setMaxFont(this.momentaryLabel, this.momentaryLabel.getText(), this.momentaryLabel.getFont()
                        .getName(), this.momentaryLabel.getFont().getStyle(), meterLabelWidth, meterLabelHeight);
                FontUtil.setMaxFont(this.shortTermLabel, this.shortTermLabel.getText(), this.shortTermLabel.getFont()
                        .getName(), this.shortTermLabel.getFont().getStyle(), meterLabelWidth, meterLabelHeight);

                // Both labels are first sized to the largest font that fits, then both take the
                // smaller font so short term and momentary always match.
                if (this.momentaryLabel.getFont().getSize() < this.shortTermLabel.getFont().getSize()) {

                    this.shortTermLabel.setFont(this.momentaryLabel.getFont());

                } else {

                    this.momentaryLabel.setFont(this.shortTermLabel.getFont());
                }
                this.shortTermLabel
                        .setBounds(0, audioBarBounds.y - singleAudioBarGap, meterLabelWidth, meterLabelHeight);
                // The momentary label is placed one bar width above the bottom of the bar area,
                // minus the gap, to line up with the second bar.
                this.momentaryLabel.setBounds(0, (audioBarBounds.y + audioBarBounds.height - singleAudioBarGap)
                        - this.loudnessMeter.getSingleAudioBarWidth(), meterLabelWidth, meterLabelHeight);
                // The scale unit label takes the vertical extent of the meter's scale labels.
                this.scaleUnitLabel.setBounds(0, audioLabelBounds.y, meterLabelWidth, audioLabelBounds.height);

            } else {
                // setbounds simple
                this.loudnessMeter.setBounds(0, 0, w, h);
            }

        } else if (orientation == 90.0f) {

            if (this.isSmLabelsEnabled) {

                // When vertical, the label row height is a fifth of the width but never below
                // MIN_LABEL_HEIGHT; for example, a width of 66 gives 13. The meter gives up that
                // height at the bottom.
                potentialLabelHeight = w / 5;
                meterLabelHeight = Math.max(potentialLabelHeight, MIN_LABEL_HEIGHT);
                // The meter is narrowed by VERTICAL_SCALE_LABEL_PADDING.
                this.loudnessMeter.setBounds(0, 0, w - VERTICAL_SCALE_LABEL_PADDING, h - meterLabelHeight);
                audioBarBounds = this.loudnessMeter.getAudioBarBounds();
                singleAudioBarGap = (audioBarBounds.width / 2 - this.loudnessMeter.getSingleAudioBarWidth());
                meterLabelWidth = this.loudnessMeter.getSingleAudioBarWidth() + (2 * singleAudioBarGap);
                FontUtil.setMaxFont(this.momentaryLabel, this.momentaryLabel.getText(), this.momentaryLabel.getFont()
                        .getName(), this.momentaryLabel.getFont().getStyle(), meterLabelWidth, meterLabelHeight);
                FontUtil.setMaxFont(this.shortTermLabel, this.shortTermLabel.getText(), this.shortTermLabel.getFont()
                        .getName(), this.shortTermLabel.getFont().getStyle(), meterLabelWidth, meterLabelHeight);

                if (this.momentaryLabel.getFont().getSize() < this.shortTermLabel.getFont().getSize()) {

                    this.shortTermLabel.setFont(this.momentaryLabel.getFont());

                } else {

                    this.momentaryLabel.setFont(this.shortTermLabel.getFont());
                }
                meterBounds = this.loudnessMeter.getBounds();
                this.shortTermLabel.setBounds(audioBarBounds.x - singleAudioBarGap, meterBounds.y + meterBounds.height,
                        meterLabelWidth, meterLabelHeight);
                this.momentaryLabel.setBounds(
                        (audioBarBounds.x + audioBarBounds.width - meterLabelWidth) + singleAudioBarGap, meterBounds.y
                                + meterBounds.height, meterLabelWidth, meterLabelHeight);
                // The scale unit label sits to the right of the bars, in the same row as the other
                // labels.
                this.scaleUnitLabel.setBounds(audioBarBounds.x + audioBarBounds.width + singleAudioBarGap, meterBounds.y
                        + meterBounds.height, this.loudnessMeter.getAudioLabels().getWidth() + singleAudioBarGap
                        + VERTICAL_SCALE_LABEL_PADDING, meterLabelHeight);

            } else {
                // setBounds simple
                this.loudnessMeter.setBounds(0, 0, w, h);
            }
        } else if (orientation == 180.0f) {

            if (this.isSmLabelsEnabled) {
                potentialLabelWidth = h / 5;
                meterLabelWidth = Math.max(potentialLabelWidth, MIN_LABEL_HEIGHT);

                // For this approximate to the optimal width of the label scale unit
                Rectangle scaleLabelBounds = GraphicsHelper.getTextBounds(this.scaleUnitLabel.getFont(),
                        this.scaleUnitLabel.getText());
                meterLabelWidth = scaleLabelBounds.width + HORIZONTAL_SCALE_LABEL_PADDING;

                this.loudnessMeter.setBounds(0, 0, w - meterLabelWidth, h);
                audioBarBounds = this.loudnessMeter.getAudioBarBounds();
                singleAudioBarGap = (audioBarBounds.height / 2 - this.loudnessMeter.getSingleAudioBarWidth());

                audioLabelBounds = this.loudnessMeter.getAudioLabels().getBounds();
                meterLabelHeight = this.loudnessMeter.getSingleAudioBarWidth() + (2 * singleAudioBarGap);
                FontUtil.setMaxFont(this.momentaryLabel, this.momentaryLabel.getText(), this.momentaryLabel.getFont()
                        .getName(), this.momentaryLabel.getFont().getStyle(), meterLabelWidth, meterLabelHeight);
                FontUtil.setMaxFont(this.shortTermLabel, this.shortTermLabel.getText(), this.shortTermLabel.getFont()
                        .getName(), this.shortTermLabel.getFont().getStyle(), meterLabelWidth, meterLabelHeight);

                if (this.momentaryLabel.getFont().getSize() < this.shortTermLabel.getFont().getSize()) {

                    this.shortTermLabel.setFont(this.momentaryLabel.getFont());

                } else {

                    this.momentaryLabel.setFont(this.shortTermLabel.getFont());
                }
                meterBounds = this.loudnessMeter.getBounds();
                // At 180 degrees the label column sits to the right of the meter and the bar order
                // is mirrored, so short term takes the lower bar slot and momentary the upper one.
                this.shortTermLabel.setBounds(meterBounds.x + meterBounds.width, (audioBarBounds.y + audioBarBounds.height - singleAudioBarGap)
                        - this.loudnessMeter.getSingleAudioBarWidth(), meterLabelWidth, meterLabelHeight);
                this.momentaryLabel.setBounds(meterBounds.x + meterBounds.width, audioBarBounds.y - singleAudioBarGap,
                        meterLabelWidth, meterLabelHeight);
                this.scaleUnitLabel.setBounds(audioLabelBounds.x + audioLabelBounds.width, audioLabelBounds.y,
                        meterLabelWidth, audioLabelBounds.height);

            } else {
                // setBounds simple
                this.loudnessMeter.setBounds(0, 0, w, h);
            }
        } else if (orientation == 270.0f) {

            if (this.isSmLabelsEnabled) {

                potentialLabelHeight = w / 5;
                meterLabelHeight = Math.max(potentialLabelHeight, MIN_LABEL_HEIGHT);
                // At 270 degrees the meter is pushed down by the label row, and the labels sit
                // above it in reversed order.
                this.loudnessMeter.setBounds(0, meterLabelHeight, w - VERTICAL_SCALE_LABEL_PADDING, h - meterLabelHeight);
                audioBarBounds = this.loudnessMeter.getAudioBarBounds();
                singleAudioBarGap = (audioBarBounds.width / 2 - this.loudnessMeter.getSingleAudioBarWidth());
                meterLabelWidth = this.loudnessMeter.getSingleAudioBarWidth() + (2 * singleAudioBarGap);
                FontUtil.setMaxFont(this.momentaryLabel, this.momentaryLabel.getText(), this.momentaryLabel.getFont()
                        .getName(), this.momentaryLabel.getFont().getStyle(), meterLabelWidth, meterLabelHeight);
                FontUtil.setMaxFont(this.shortTermLabel, this.shortTermLabel.getText(), this.shortTermLabel.getFont()
                        .getName(), this.shortTermLabel.getFont().getStyle(), meterLabelWidth, meterLabelHeight);

                if (this.momentaryLabel.getFont().getSize() < this.shortTermLabel.getFont().getSize()) {

                    this.shortTermLabel.setFont(this.momentaryLabel.getFont());

                } else {

                    this.momentaryLabel.setFont(this.shortTermLabel.getFont());
                }

                this.shortTermLabel.setBounds((audioBarBounds.x + audioBarBounds.width - meterLabelWidth)
                        + singleAudioBarGap, singleAudioBarGap, meterLabelWidth, meterLabelHeight);
                this.momentaryLabel.setBounds(audioBarBounds.x - singleAudioBarGap, singleAudioBarGap, meterLabelWidth,
                        meterLabelHeight);
                this.scaleUnitLabel.setBounds(0, singleAudioBarGap, this.loudnessMeter.getAudioLabels().getWidth()
                        + singleAudioBarGap, meterLabelHeight);

            } else {
                // setBounds simple
                this.loudnessMeter.setBounds(0, 0, w, h);
            }
        }
    }

    @Override
    public void handle(Data data, Object arg) {

        if (log.isDebugEnabled()) {

            log.debug("Received data: " + data);
        }

        if (data instanceof LoudnessMeasurement) {
            LoudnessMeasurement loudnessData = (LoudnessMeasurement) data;
            // check if target or mode has changed and update internals
            // Note: the target data member
            // is common to both modes and just depending on what is in the loudness audio scale
            // will change between working in LU or LUFS, as LU is shifted from target and LUFS not, it is
            // irrelevant whether the level is LU or LUFS.
            float target = loudnessData.getTarget();

            // The zone limits are recomputed only when the target or a threshold differs from the
            // last stored measurement. After an audio scale is set the stored target is cleared,
            // so the next measurement always recomputes them.
            if (this.oldData.getTarget() != target
                    || this.oldData.getTargetUpThreshold() != loudnessData.getTargetUpThreshold()
                    || this.oldData.getTargetLowThreshold() != loudnessData.getTargetLowThreshold()) {

                // The upper limit is the target plus the upper threshold, normalized and then
                // mapped to a percent of the scale. For example, target -23 with threshold 2.4
                // gives -20.6; on an LU scale that normalizes to 20 before getPercentLevel.
                float upperLimit = this.audioScale.getPercentLevel(this.normalizeLevel(this.audioScale, target, 
                        target + loudnessData.getTargetUpThreshold()));
                float lowerLimit = this.audioScale.getPercentLevel(
                        this.normalizeLevel(this.audioScale, target, target + loudnessData.getTargetLowThreshold()));
                log.debug("setting meter limits to: " + upperLimit + " " + lowerLimit);
                setScaleLimits(upperLimit, lowerLimit);
            }

            if (this.oldData.getMode() != loudnessData.getMode()) {

                setScaleUnitLabel(this.audioScale.getUnit(), loudnessData.getModeEnum().getUnit());
            }
            // The audioScale field is dereferenced here without a check. initialize binds the
            // scale before it registers for data, so a scale, or the default one, is normally in
            // place before measurements arrive.
            float shortTerm = this.audioScale.getPercentLevel(this.normalizeLevel(this.audioScale, target, loudnessData
                    .getShortTerm()));
            float momentary = this.audioScale.getPercentLevel(this.normalizeLevel(this.audioScale, target, loudnessData
                    .getMomentary()));
            // Short term goes to the first bar and momentary to the second. With momentary
            // disabled the meter shows only the LEFT channel, so only short term is drawn.
            this.loudnessMeter.setPeak(shortTerm, momentary);
            // The values are stored after the comparisons above, so each measurement is compared
            // with the previous one.
            this.oldData.setValues(loudnessData);
            this.loudnessMeter.repaintAudioBar();
        }
    }

    @Override
    public void handleDataLoss(URINode data) {

    }


    /**
     * Normalizes the input level according to current unit mode
     * @param scale an audio scale model having information on the unit applicable to the level
     * @param target the target reading in RMS dB
     * @param level the level in the scale unit
     * @return the normalized level considering the unit mode
     */
    public int normalizeLevel(AudioScale scale, float target, float level) {

        // Levels on an LU scale are shifted so that the target lands on the -23 reference; other
        // units, or a null scale, pass through unchanged. The result is truncated toward zero and
        // then made positive. For example, with target -24 and level -20 on an LU scale, delta is
        // -1, the normalized level is -19 and the method returns 19. With a LUFS scale, a level of
        // -19.7 returns 19.
        float normalizedLevel = level;
        if (scale != null && scale.getUnit() == AudioUnit.LU) {
            
            // this code takes the target to a fixed reference level, useful when changing between LU and LUFS
            // it is just so we can work with either LU & LUFS since LU is just a +-23 dB shift over LUFS
            float delta = target - LU_SCALE_REFERENCE_LEVEL;
            normalizedLevel = level - delta;
        }
        return Math.abs((int) normalizedLevel); // Todo modify range [0,100]
    }

    /**
     * Main method for testing the component functionality while developing it.
     * @param args Command line arguments - none required
     */
    public static void main(String[] args) {

        LoudnessUI bar0 = new LoudnessUI();
        bar0.setName("bar_0");
        bar0.loudnessModel = new LoudnessModel();
        bar0.setBackground(Color.BLACK);
        bar0.loudnessMeter.setLabelsColor(Color.WHITE);
        bar0.loudnessMeter.setTicksEnabled(true);
        bar0.loudnessMeter.enableMonitoring(false);
        bar0.loudnessMeter.enableStatus(false);
        bar0.loudnessMeter.setLabelsEnabled(true);
        bar0.loudnessModel.setTransparency(new Transparency(50));
        
        // Set the labels in order to test the rotations.
        bar0.loudnessMeter.setLabels(new float[] { 0.0f, 5.78627f, 14.35770f, 22.92913f, 31.50056f, 40.07199f,
                48.57142f, 57.21485f, 65.71428f, 74.28571f, 82.85714f, 91.42857f, 100.0f }, new String[] { "-70", "-66",
                "-60", "-54", "-48", "-42", "-36", "-30", "-24", "-18", "-12", "-6", "0" });
        
        // The horizontal bars are 578 by 30 and the vertical ones 66 by 578, so each orientation
        // branch of setBounds is exercised.
        bar0.setBounds(100, 620, 578, 30);
        bar0.setOrientation(0.0f);

        LoudnessUI bar90 = new LoudnessUI();
        bar90.setName("bar_90");
        bar90.loudnessModel = new LoudnessModel();
        bar90.setBackground(Color.BLACK);
        bar90.loudnessMeter.setLabelsColor(Color.WHITE);
        bar90.loudnessMeter.setTicksEnabled(true);
        bar90.loudnessMeter.enableMonitoring(false);
        bar90.loudnessMeter.enableStatus(false);
        bar90.loudnessMeter.setLabelsEnabled(true);
        bar90.loudnessMeter.setLabels(new float[] { 0.0f, 5.78627f, 14.35770f, 22.92913f, 31.50056f, 40.07199f,
                48.57142f, 57.21485f, 65.71428f, 74.28571f, 82.85714f, 91.42857f, 100.0f }, new String[] { "-70", "-66",
                "-60", "-54", "-48", "-42", "-36", "-30", "-24", "-18", "-12", "-6", "Ref" });
        bar90.setBounds(620, 20, 66, 578);
        bar90.setOrientation(90.0f);

        LoudnessUI bar180 = new LoudnessUI();
        bar180.setName("bar_180");
        bar180.loudnessModel = new LoudnessModel();
        bar180.setBackground(Color.BLACK);
        bar180.loudnessMeter.setLabelsColor(Color.WHITE);
        bar180.loudnessMeter.setTicksEnabled(true);
        bar180.loudnessMeter.enableMonitoring(false);
        bar180.loudnessMeter.enableStatus(false);
        bar180.loudnessMeter.setLabelsEnabled(true);
        bar180.loudnessMeter.setLabels(new float[] { 0.0f, 5.78627f, 14.35770f, 22.92913f, 31.50056f, 40.07199f,
                48.57142f, 57.21485f, 65.71428f, 74.28571f, 82.85714f, 91.42857f, 100.0f }, new String[] { "-70", "-66",
                "-60", "-54", "-48", "-42", "-36", "-30", "-24", "-18", "-12", "-6", "Ref" });
        bar180.setBounds(20, 20, 578, 30);
        bar180.setOrientation(180.0f);

        LoudnessUI bar270 = new LoudnessUI();
        bar270.setName("bar_270");
        bar270.loudnessModel = new LoudnessModel();
        bar270.setBackground(Color.BLACK);
        bar270.loudnessMeter.setLabelsColor(Color.WHITE);
        bar270.loudnessMeter.setTicksEnabled(true);
        bar270.loudnessMeter.enableMonitoring(false);
        bar270.loudnessMeter.enableStatus(false);
        bar270.loudnessMeter.setLabelsEnabled(true);
        bar270.loudnessMeter.setLabels(new float[] { 0.0f, 5.78627f, 14.35770f, 22.92913f, 31.50056f, 40.07199f,
                48.57142f, 57.21485f, 65.71428f, 74.28571f, 82.85714f, 91.42857f, 100.0f }, new String[] { "-70", "-66",
                "-60", "-54", "-48", "-42", "-36", "-30", "-24", "-18", "-12", "-6", "Ref" });
        bar270.setBounds(20, 100, 66, 578);
        bar270.setOrientation(270.0f);

        JPanel panel = new JPanel(null);
        panel.setOpaque(false);
        panel.add(bar0, 0);
        panel.add(bar90, 1);
        panel.add(bar180, 2);
        panel.add(bar270, 3);

        panel.setBounds(0, 0, 800, 768);
        panel.setBackground(Color.lightGray);

        JFrame frame = new JFrame("LoudnessUI Test application");
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        Container pane = frame.getContentPane();
        pane.setLayout(null);
        pane.setBackground(Color.DARK_GRAY);

        pane.add(panel);
        frame.setSize(new Dimension(800, 768));
        frame.setVisible(true);

        int i = 0;
        float vuR, vuL;
        float peakR, peakL;
        while (true) {

            try {

                Thread.sleep(30);

            } catch (InterruptedException e) {
                // nothing to do.
            }

            // The left channel ramps from 0 to 100 and wraps, the right channel is random, and
            // each peak is 10% above its level, capped at 100.
            vuL = i;
            peakL = (float) Math.min(100, vuL * 1.1);
            vuR = (float) (Math.random() * 100);
            peakR = (float) Math.min(100, vuR * 1.1);
            
            bar0.loudnessMeter.setPeak(peakL, peakR);
            bar0.loudnessMeter.repaintAudioBar();

            bar90.loudnessMeter.setPeak(peakL, peakR);
            bar90.loudnessMeter.repaintAudioBar();

            bar180.loudnessMeter.setPeak(peakL, peakR);
            bar180.loudnessMeter.repaintAudioBar();

            bar270.loudnessMeter.setPeak(peakL, peakR);
            bar270.loudnessMeter.repaintAudioBar();

            // The counter wraps from 100 back to 0, so the ramp stays within the 0 to 100 range.
            i = (i + 1) % 101;
        }
    }

    /**
     * Helper class to track the state of some relevant source data properties.
     */
    private class LoudnessDataValues {

        /**
         * These starting values act as the "previous measurement" for the first comparison in
         * handle.
         */
        private float target = -27;

        private float lowerThreshold = (float) -5.4;

        private float upperThreshold = (float) 2.4;

        /**
         * The last received loudness mode.
         */
        private byte mode = (byte) -4;

        /**
         * Forgets the stored target and mode, so the next measurement is treated as changed.
         */
        void reset() {

            this.target = Float.NaN;
            this.mode = (byte) -4;
        }

        /**
         * A null measurement leaves the stored values untouched.
         */
        void setValues(LoudnessMeasurement loudnessData) {

            if (loudnessData != null) {

                this.target = loudnessData.getTarget();
                this.lowerThreshold = loudnessData.getTargetLowThreshold();
                this.upperThreshold = loudnessData.getTargetUpThreshold();
                this.mode = loudnessData.getMode();
            }
        }

        public float getTarget() {

            return this.target;
        }

        public float getTargetLowThreshold() {

            return this.lowerThreshold;
        }

        public float getTargetUpThreshold() {

            return this.upperThreshold;
        }

        public byte getMode() {

            return this.mode;
        }
    }
}
