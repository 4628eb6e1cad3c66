/*
 * Holds the display settings for one output head on one slot and turns them into hardware command
 * blocks sent through a Writer. Setters only change fields in six command objects and set a
 * per-block modified flag where one exists. The apply methods then serialize a block and execute
 * it, and skip the send while a reset holds output back. Listeners bound to the data service feed
 * in card options and head calibration values as they change. setResolutionSettings derives the
 * timing, porch and HDR values from beans, sends the blocks, and then asks the slot's hardware
 * layout to apply itself.
 */
package com.briberia.monako.config.local;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.URINode;
import com.briberia.monako.command.dictionary.SetDVIBackgoundAttributes;
import com.briberia.monako.command.dictionary.SetDVIHeadAlignment;
import com.briberia.monako.command.dictionary.SetHeadAttributes;
import com.briberia.monako.command.dictionary.SetHeadResolution;
import com.briberia.monako.command.dictionary.SetOutputHDR;
import com.briberia.monako.command.dictionary.SetVGAHeadAlignment;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.config.HeadConfig;
import com.briberia.monako.config.OptionListener;
import com.briberia.monako.config.spi.HardwareLayoutManager;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Option;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;
import com.briberia.monako.data.bean.head.SdiDisplayMode;
import com.briberia.monako.data.bean.head.SdiResolution;
import com.briberia.monako.data.entity.HeadCalibrationData;
import com.briberia.monako.data.entity.OptionData;
import com.briberia.monako.data.spi.URIEncoder;
import com.briberia.monako.data.spi.URIManager;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;
import com.briberia.monako.resources.FrameModel;
import com.briberia.monako.resources.FrameModelFactory;

import java.awt.Color;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * HeadConfig abstracts the modifications that can be made to each head individually.
 */
public class LocalHeadConfig implements HeadConfig {

    private static final Log log = LogFactory.getLog(LocalHeadConfig.class);

    /**
     * Key colours that setDvi_mode picks between: mode 0 gets the background key and any other
     * mode gets the foreground key. The two differ only in the red and blue components (0xFE
     * against 0xFF).
     */
    private static final Color BACKGROUND_DVI_KEY_COLOR = new Color(0xFE, 0x00, 0xFE);
	private static final Color FOREGROUND_DVI_KEY_COLOR = new Color(0xFF, 0x00, 0xFF);

	/**
	 * Defaults that reset() writes into the head attributes command. The (byte) casts keep the
	 * 8-bit pattern, so 0xFF is held as -1 in a Java byte.
	 */
	private static final byte BKG_R_COLOR = 0;
	private static final byte BKG_G_COLOR = 0;
	private static final byte BKG_B_COLOR = 0;
	private static final byte MOUSE_R1_KEY_COLOR = (byte) 0xFF;
	private static final byte MOUSE_G1_KEY_COLOR = (byte) 0xFF;
	private static final byte MOUSE_B1_KEY_COLOR = 0x00;
	private static final byte MOUSE_R1_COLOR = 0;
	private static final byte MOUSE_G1_COLOR = 0;
	private static final byte MOUSE_B1_COLOR = 0;
	private static final byte MOUSE_R2_KEY_COLOR = 0;
	private static final byte MOUSE_G2_KEY_COLOR = (byte) 0xFF;
	private static final byte MOUSE_B2_KEY_COLOR = (byte) 0xFF;
	private static final byte MOUSE_R2_COLOR = (byte) 0xFF;
	private static final byte MOUSE_G2_COLOR = (byte) 0xFF;
	private static final byte MOUSE_B2_COLOR = (byte) 0xFF;

    /**
     * HDR defaults applied by reset(). reset() never sends the HDR command itself, so these reach
     * the hardware only through the applyHdrOutput call at the end of setResolutionSettings.
     */
    private static final byte DEFAULT_HDR_COLOR_SPACE = 0;
    private static final byte DEFAULT_HDR_RANGE = 1;
    private static final short DEFAULT_MAX_CLL = 10000;
    private static final short DEFAULT_MAX_FALL = 400;

	private final SetDVIBackgoundAttributes dviBackgroundAttriburesPCode;
    private final SetDVIHeadAlignment dviHeadAlignmentPCode;
    private final SetVGAHeadAlignment vgaHeadAlignmentPCode;
    /**
     * The modified flags start true, so the first apply of each flagged block sends it even if no
     * setter has changed anything. The alignment and DVI background commands have no flag and are
     * sent on every apply.
     */
    private boolean headAttributesPCodeModified = true;
    private final SetHeadAttributes headAttributesPCode;
    private boolean headResolutionPCodeModified = true;
    private final SetHeadResolution headResolutionPCode;
    private boolean hdrOutputPCodeModified = true;
    private final SetOutputHDR hdrOutputPCode;

    private final Writer writer;
	private final int slotNumber;
	private final int headNumber;

	/**
	 * The last bean passed to setResolutionSettings, returned as is by getResolutionSettings; it
	 * is null until the first call.
	 */
	private ResolutionSettingsBean configBean;

    /**
     * Latest active state per option id, written only by OptionDataListener under the four ids it
     * handles. A missing key reads as disabled in isRotationOptionEnabled. The synchronized
     * wrapper lets listener threads write while registerOptionCallback iterates under the map's
     * lock.
     */
    private final Map<String, Boolean> optionState = Collections.synchronizedMap(new HashMap<String, Boolean>());
    /**
     * A single listener instance shared by every option binding, so all four options land in the
     * same handler.
     */
    private final OptionDataListener listener = new OptionDataListener();
	private String rotation;
	private OptionListener notify;

	/**
	 * Cached key colour. setDvi_bkg_key_color updates it, and getDVIBackgroundKey fills it from
	 * the command bytes only while it is null.
	 */
	private Color dviBackgroundKeyColor = null;

    /**
     * While true, applyHeadAlignment, applyHeadAttributes, applyDVIBackground and applyHdrOutput
     * return without sending. reset() uses it to batch many setter calls into one send per block.
     */
    private boolean holdPCode = false;

    /**
     * The mode most recently received from calibration. resetDvi_mode restores it after an
     * override, and it is 0 until calibration reports something else.
     */
    private byte configuredDviMode = 0;
    /**
     * Set by overrideDvi_mode. While true, calibration updates only configuredDviMode and leave
     * the command's mode alone.
     */
    private boolean dviModeOverridden = false;

    /**
     * True unless the system property named here is set to "true" (Boolean.getBoolean). shutdown()
     * switches graphics off only while this is true.
     */
    private final boolean DISABLE_GFX = !Boolean.getBoolean("com.briberia.monako.config.local.DO_NOT_DISABLE_GFX");

	/**
	 * Construction registers a shutdown hook that holds this instance, then builds and addresses
	 * the six command blocks. reset() runs before the option and calibration listeners are bound,
	 * so later callbacks start from the default state.
	 */
	public LocalHeadConfig(Writer writer, int slotNumber, int headNumber) {
        HeadShutdownHook headShutdownHook = new HeadShutdownHook(this);
        Runtime.getRuntime().addShutdownHook(headShutdownHook);

		this.writer = writer;
		this.slotNumber = slotNumber;
		this.headNumber = headNumber;

        // Each command class is created through the factory and cast back to its concrete type.
        // The fields are final, so every block must be assigned inside this try.
        PCodeFactory pcf = PCodeFactory.getInstance();
        try {
            dviBackgroundAttriburesPCode = (SetDVIBackgoundAttributes) pcf.newPCode(SetDVIBackgoundAttributes.class);
            dviHeadAlignmentPCode = (SetDVIHeadAlignment) pcf.newPCode(SetDVIHeadAlignment.class);
            vgaHeadAlignmentPCode = (SetVGAHeadAlignment) pcf.newPCode(SetVGAHeadAlignment.class);
            headAttributesPCode = (SetHeadAttributes) pcf.newPCode(SetHeadAttributes.class);
            headResolutionPCode = (SetHeadResolution) pcf.newPCode(SetHeadResolution.class);
            hdrOutputPCode = (SetOutputHDR) pcf.newPCode(SetOutputHDR.class);
        } catch (InvalidCommandClassInterface e) {
            throw new RuntimeException();
        }

		// Every block is addressed to this head and slot. The (byte) casts keep only the low 8
		// bits, so for example slot 200 is sent as -56.
		dviBackgroundAttriburesPCode.setHead_no((byte) headNumber);
        dviHeadAlignmentPCode.setHead_no((byte) headNumber);
        vgaHeadAlignmentPCode.setHead_no((byte) headNumber);
        headAttributesPCode.setHead_no((byte) headNumber);
        headResolutionPCode.setHead_no((byte) headNumber);
        hdrOutputPCode.setHeadNumber((byte) headNumber);

        dviBackgroundAttriburesPCode.setDestinationSlotId((byte) slotNumber);
        dviHeadAlignmentPCode.setDestinationSlotId((byte) slotNumber);
        vgaHeadAlignmentPCode.setDestinationSlotId((byte) slotNumber);
        headAttributesPCode.setDestinationSlotId((byte) slotNumber);
        headResolutionPCode.setDestinationSlotId((byte) slotNumber);
        hdrOutputPCode.setDestinationSlotId((byte) slotNumber);

        // reset() sends the background, alignment and attribute blocks with default values.
        // Resolution and HDR are left for setResolutionSettings and callers of
        // applyHeadResolution.
        reset();
        initOptionListener();
        initHeadCalibrationListener();
    }

    /**
     * Sets the rotation field to "normal" first, so it is non-null even if a lookup below fails.
     * Then it binds option listeners now if the card is already present, or waits for a
     * card-present event. Each DAQ or data-service failure is logged, and the head then runs
     * without option updates.
     */
    private void initOptionListener() {
        rotation = "normal";

        try {
            DataServiceInterface dsi = DSIManager.getDSIFactory().getDataService();
            DAQBridge daq = DAQManager.getDAQFactory().getDAQBridge();
            Slot slot = daq.getSlotData(slotNumber);
            if (slot != null) {
            	if (slot.isCardPresent()) {
            		log.debug("initOptionListener head " + headNumber + " card is present at init");
                    bindOptionListener(slot);
                } else {
            		log.debug("initOptionListener head " + headNumber + " card is absent at init");
                    URINode uri = slot.getURI();
                    // The slot URI is watched instead, and CardPresentListener does the option
                    // binding once a card appears.
                    DataListener listener = new CardPresentListener();
                	dsi.bindListener(uri, listener, DataClassEnum.SLOT);
                }
            } else {
            	log.error("initOptionListener head " + headNumber + " SLOT IS NULL !");
            }
        } catch (DAQFactoryException e1) {
            log.error("cannot get DAQ !", e1);
        } catch (DAQException e) {
            log.error("DAQ error !", e);
        } catch (DataServiceException e) {
            log.error("cannot use dsi !", e);
        }
    }

    /**
     * Runs on slot data events and calls bindOptionListener on every event that reports a card
     * present. Events reporting absence are only logged.
     */
    private class CardPresentListener implements DataListener {
        public void handle(Data theData, Object theArgument) {
            Slot slot = (Slot)theData;
            if (log.isInfoEnabled()) {
                log.info("Card present event on slot " + slot.getSlotId() + " value " + slot.isCardPresent() + " head " + headNumber);
            }
            if (slot.isCardPresent()) {
                bindOptionListener(slot);
            }
        }
        public void handleDataLoss(URINode uri) {}
    }

    /**
     * Walks the card's options and binds the shared OptionDataListener only to the four ids
     * handled by OptionDataListener. A binding failure for one option is logged, and the loop goes
     * on with the rest.
     */
    private void bindOptionListener(Slot slot) {
        DataServiceInterface dsi = DSIManager.getDSIFactory().getDataService();
        Option[] options = slot.getCard().getOptionsArray();
        for (Option option : options) {
            if (option.getId().equals("ninetyDegreeDisplayRotation") || option.getId().equals("dualOutputOption") || option.getId().equals("additionalHead") || option.getId().equals("VmActivation")) {
                try {
                    URINode optionFullyQualifiedID = option.getURI();
                    log.debug("binding DAQ for option, URI " + optionFullyQualifiedID);
                    dsi.bindListener(optionFullyQualifiedID, listener, DataClassEnum.OPTION_PROPERTY);
                } catch (DataServiceException e) {
                    log.error("cannot use dsi !", e);
                }
            }
        }
    }

    /**
     * Builds the head calibration URI by nesting ids under the slot URI: card id "", then head
     * number, then entity "headCalibration". It binds a HeadCalibrationListener there. When the
     * slot is missing, only an error is logged.
     */
    private void initHeadCalibrationListener() {
        try {
            URIEncoder encoder = URIManager.getURIEncoder();
            DataServiceInterface dsi = DSIManager.getDSIFactory().getDataService();
            DAQBridge daq = DAQManager.getDAQFactory().getDAQBridge();
            Slot slot = daq.getSlotData(slotNumber);
            if (slot != null) {
                URINode uri = encoder.encodeURIHeadId(encoder.encodeURICardId(slot.getURI(), ""), String.valueOf(headNumber));
                uri = encoder.encodeURIEntityId(uri, "headCalibration");
                dsi.bindListener(uri, new HeadCalibrationListener(), DataClassEnum.HEAD_CALIBRATION);
            }
            else {
                log.error("initHeadCalibrationListener  head " + headNumber + " SLOT IS NULL !");
            }
        } catch (DAQFactoryException e1) {
            log.error("cannot get DAQ !", e1);
        } catch (DAQException e) {
            log.error("DAQ error !", e);
        } catch (DataServiceException e) {
            log.error("cannot use dsi !", e);
        }
    }

    /**
     * Compares each calibration value with the value already in the attributes command and writes
     * only the ones that differ. It sends the attributes block once at the end if anything
     * changed, so a repeated identical event sends nothing.
     */
    private class HeadCalibrationListener implements DataListener {

        @Override
        public void handle(Data theData, Object theArgument) {
            if (theData instanceof HeadCalibrationData) {
                HeadCalibrationData headCalibration = (HeadCalibrationData) theData;
                boolean applyHeadAttributes = false;
                byte dviMode = headCalibration.getDviMode();
                byte sdiAntiflickering = headCalibration.getSdiAntiFlickering();
                byte sdiDetailEnhancer = headCalibration.getSdiDetailEnhancer();
                byte sdiColorBars = headCalibration.getSdiColorBars();

                if (log.isDebugEnabled()) {
                    log.debug("Received new Dvi Mode: " + dviMode + " SDI A-F: " + sdiAntiflickering + " SDI Detail Enhancer: " + sdiDetailEnhancer + " SDI Color Bars: " + sdiColorBars);
                }

                // The comparison is against the command's current mode, not configuredDviMode. If
                // an override is active and the incoming mode equals the overridden mode, this
                // branch is skipped and configuredDviMode keeps its earlier value.
                if (dviMode != getDvi_mode()) {
                    if (!dviModeOverridden) {
                        setDvi_mode(dviMode);
                        applyHeadAttributes = true;
                    }
                    // Remembered even while overridden, so resetDvi_mode can later restore the
                    // calibrated mode.
                    configuredDviMode = dviMode;
                }
                if (sdiAntiflickering != getSdi_anti_flickering()) {
                    setSdi_anti_flickering(sdiAntiflickering);
                    applyHeadAttributes = true;
                }
                if (sdiDetailEnhancer != getSdi_detail_enhancer()) {
                    setSdi_detail_enhancer(sdiDetailEnhancer);
                    applyHeadAttributes = true;
                }
                if (sdiColorBars != getSdi_color_bars()) {
                    setSdi_color_bars(sdiColorBars);
                    applyHeadAttributes = true;
                }
                // One send covers all four fields. The SDI setters only mark the block modified,
                // and applyHeadAttributes does the send.
                if (applyHeadAttributes) {
                    applyHeadAttributes();
                }
            }
        }

        @Override
        public void handleDataLoss(URINode uri) {
        }

    }

    /**
     * Records each option's active flag in optionState and forwards it to the registered
     * OptionListener. For the rotation option it calls setRotation with the current command
     * rotation instead of forwarding directly.
     */
    private class OptionDataListener implements DataListener {
        @Override
        public void handle(Data data, Object argument) {
            OptionData optionData = (OptionData) data;
            if (optionData.getId().equals("ninetyDegreeDisplayRotation")) {
                boolean rotationOptionEnabled = optionData.isActive();
                log.debug("OptionListener rotationOptionEnabled = " + rotationOptionEnabled + " head " + headNumber);
                optionState.put("ninetyDegreeDisplayRotation", rotationOptionEnabled);
                // Re-running setRotation with the unchanged rotation re-evaluates video enable
                // against the new option state and sends the notification. The rotation command
                // itself is left untouched because the value matches.
                setRotation(getRotation());
            } else if (optionData.getId().equals("dualOutputOption")) {
                boolean dualHeadOptionEnabled = optionData.isActive();
                log.debug("OptionListener dualHeadOptionEnabled = " + dualHeadOptionEnabled + " head " + headNumber);
                optionState.put("dualOutputOption", dualHeadOptionEnabled);
                updateOptionListener("dualOutputOption", dualHeadOptionEnabled);
            } else if (optionData.getId().equals("additionalHead")) {
                boolean additionalHeadOptionEnabled = optionData.isActive();
                log.debug("OptionListener additionalHeadOptionEnabled = " + additionalHeadOptionEnabled + " head " + headNumber);
                optionState.put("additionalHead", additionalHeadOptionEnabled);
                updateOptionListener("additionalHead", additionalHeadOptionEnabled);
            } else if (optionData.getId().equals("VmActivation")) {
                boolean additionalHeadOptionEnabled = optionData.isActive();
                log.debug("OptionListener KIP-VM activation = " + additionalHeadOptionEnabled + " head " + headNumber);
                optionState.put("VmActivation", additionalHeadOptionEnabled);
                updateOptionListener("VmActivation", additionalHeadOptionEnabled);
            }
        }

        @Override
        public void handleDataLoss(URINode uri) { }
    }

    /**
     * Returns false both when the option was reported inactive and when no event for it has
     * arrived yet.
     */
    public boolean isRotationOptionEnabled() {
        Boolean state = optionState.get("ninetyDegreeDisplayRotation");
        return state == null ? false : state.booleanValue();
    }

	/**
	 * Forwards one option state to the registered callback. Before registerOptionCallback is
	 * called the update is dropped here, and only the values kept in optionState are replayed
	 * later.
	 */
	public void updateOptionListener(String optionId, boolean optionState) {
		log.debug("updating listener. Option " + optionId + " is " + (optionState ? "activated." : "deactivated."));
		if (notify != null) {
			notify.updateOptionState(optionId, optionState);
		}
	}

    /**
     * Puts every attribute, alignment, background and HDR field back to its default under
     * holdPCode, so the setters that apply immediately do not send. It then sends the background,
     * alignment and attribute blocks once each, in that order.
     */
    public synchronized void reset() {
        holdPCode = true;

        setDvi_en(true);
        setGfx_en(false);
        setVid_en(true);
        // Also clears any DVI mode override and restores the last calibrated mode, which is 0
        // before any calibration event.
        resetDvi_mode();
        setDvi_bkg_en((byte) 1);
        setMouse_en(false);
        setDvi_bkg_r_color(BKG_R_COLOR);
        setDvi_bkg_g_color(BKG_G_COLOR);
        setDvi_bkg_b_color(BKG_B_COLOR);
        // The sync polarity setters invert the two low bits, so 3 here is stored as 0 in both
        // alignment commands.
        setDvi_sync_polarity((byte) 3);
        setVga_sync_polarity((byte) 3);
        setMouse_r1_key_color(MOUSE_R1_KEY_COLOR);
        setMouse_g1_key_color(MOUSE_G1_KEY_COLOR);
        setMouse_b1_key_color(MOUSE_B1_KEY_COLOR);
        setMouse_r1_color(MOUSE_R1_COLOR);
        setMouse_g1_color(MOUSE_G1_COLOR);
        setMouse_b1_color(MOUSE_B1_COLOR);
        setMouse_r2_key_color(MOUSE_R2_KEY_COLOR);
        setMouse_g2_key_color(MOUSE_G2_KEY_COLOR);
        setMouse_b2_key_color(MOUSE_B2_KEY_COLOR);
        setMouse_r2_color(MOUSE_R2_COLOR);
        setMouse_g2_color(MOUSE_G2_COLOR);
        setMouse_b2_color(MOUSE_B2_COLOR);
        setRotation("normal");

        // These only mark the HDR block modified; nothing in reset() sends it.
        setColorSpace(DEFAULT_HDR_COLOR_SPACE);
        setRange(DEFAULT_HDR_RANGE);
        setMaxCLL(DEFAULT_MAX_CLL);
        setMaxFALL(DEFAULT_MAX_FALL);

        // The hold must be released before the apply calls, or all three would return without
        // sending.
        holdPCode = false;

        applyDVIBackground();
        applyHeadAlignment();
        applyHeadAttributes();
    }

    /**
     * Only the graphics enable bit is changed, and setGfx_en sends the attributes block when the
     * bit actually flips.
     */
    public synchronized void shutdown() {
        if (DISABLE_GFX) {
            setGfx_en(false);
        }
    }

	public int getHeadId() {
		return headNumber;
	}

	/**
	 * Copies timing from the resolution bean and SDI, rotation and HDR choices from the head bean
	 * into the command blocks. It then sends background, alignment, attributes and HDR while
	 * holding this object's lock. The resolution block is only marked modified here; it goes out
	 * when applyHeadResolution is called.
	 */
	public void setResolutionSettings(ResolutionSettingsBean configBean, HeadBean headBean) {
		synchronized(this) {
	        log.debug("setting resolution. uuid: " + configBean.getUUID() + " rotation: " + rotation + " head " + headNumber);

			this.configBean = configBean;

            // Rotation comes from the head bean and may also switch video enable and notify the
            // option callback, as setRotation does.
            setRotation(headBean.getRotation());

			setH_active_pixels(configBean.getHorizontalActive());
			setV_active_pixels(configBean.getVerticalActive());
			setH_max(configBean.getHorizontalTotal());
			setV_max(configBean.getVerticalTotal());
			// The bean's SDI resolution and display mode values are mapped through their enums to
			// the byte ids the command carries.
			setSdi_res(SdiResolution.getSdiResolution(headBean.getSdiRes()).getId());
			setSdi_display_mode(SdiDisplayMode.getSdiDisplayMode(headBean.getSdiDisplayMode()).getId());
			setFrame_rate(configBean.getFrequency());

			int clock = configBean.getPixelClock();
			// A bean clock of 0 means "not given". Worked example: totals 2200 by 1125 at
			// frequency 60 give 148,500,000, plus 50 and divided by 100 gives 1,485,000. The long
			// widening keeps the triple product from overflowing int.
			if (clock == 0) {
				// Derive the pixel clock from the totals and the frame rate, rounded
				clock = (int) (((long) configBean.getHorizontalTotal() * configBean.getVerticalTotal()
						* configBean.getFrequency() + 50L) / 100L);
			}
			setPixel_clock(clock);

			// Porches and sync width come from differences of the bean's edge positions. Example:
			// blank start 1920, sync start 2008, sync end 2052, blank end 2200 give front porch
			// 88, sync width 44 and back porch 148. The short casts keep only the low 16 bits of
			// each difference.
			setDvi_h_back_porch((short) (configBean.getHorizontalBlankEnd() - configBean.getHorizontalSyncEnd()));
			setDvi_h_front_porch((short) (configBean.getHorizontalSyncStart() - configBean.getHorizontalBlankStart()));
			setDvi_h_sync_width((short) (configBean.getHorizontalSyncEnd() - configBean.getHorizontalSyncStart()));
			setDvi_v_back_porch((short) (configBean.getVerticalBlankEnd() - configBean.getVerticalSyncEnd()));
			setDvi_v_front_porch((short) (configBean.getVerticalSyncStart() - configBean.getVerticalBlankStart()));
			setDvi_v_sync_width((short) (configBean.getVerticalSyncEnd() - configBean.getVerticalSyncStart()));
			// The same bean polarity value feeds both DVI and VGA, and each setter inverts its two
			// low bits before storing.
			setDvi_sync_polarity(configBean.getSyncPolarity().getValue());

			setVga_h_back_porch((short) (configBean.getVgaHorizontalBlankEnd() - configBean.getVgaHorizontalSyncEnd()));
			setVga_h_front_porch((short) (configBean.getVgaHorizontalSyncStart() - configBean.getVgaHorizontalBlankStart()));
			setVga_h_sync_width((short) (configBean.getVgaHorizontalSyncEnd() - configBean.getVgaHorizontalSyncStart()));
			setVga_v_back_porch((short) (configBean.getVgaVerticalBlankEnd() - configBean.getVgaVerticalSyncEnd()));
			setVga_v_front_porch((short) (configBean.getVgaVerticalSyncStart() - configBean.getVgaVerticalBlankStart()));
			setVga_v_sync_width((short) (configBean.getVgaVerticalSyncEnd() - configBean.getVgaVerticalSyncStart()));
			setVga_sync_polarity(configBean.getSyncPolarity().getValue());

            // The head bean supplies the transfer function, gamut and diffuse white. Colour space,
            // range and the light levels keep whatever reset() or the public setters last put
            // there.
            setOutputTransferFunction(headBean.getHdrTransferFunction());
            setColorGamut(headBean.getHdrColorGamut());
            setDiffusedWhite(headBean.getHdrDiffuseWhite());

			// applyHdrOutput additionally sends only on frames whose model reports HDR output
			// support.
			applyDVIBackground();
			applyHeadAlignment();
			applyHeadAttributes();
            applyHdrOutput();
		}
		// Called after the lock is released, so the layout step does not run while holding this
		// head's monitor.
		HardwareLayoutManager.getInstance(slotNumber, headNumber).applyLayout();
	}

	public ResolutionSettingsBean getResolutionSettings() {
		return configBean;
	}

	private synchronized void setRotation(String rotation) {

        // No rotations on AXO
        if (NativeInfo.isAXO()) {
            this.rotation = "normal";
        } else {
            this.rotation = rotation;
        }

        // Maps the text form to the command code: "90 degree counterclockwise" is 2, "90 degree
        // clockwise" is 1, and any other text, including "normal", is 0.
        byte rot;
        if (this.rotation.equals("90 degree counterclockwise")) {
			rot = 2;
        } else if (this.rotation.equals("90 degree clockwise")) {
			rot = 1;
        } else {
			rot = 0;
        }

        // With the rotation option active, video stays enabled whatever the rotation. Without it,
        // any rotation other than "normal" turns video off. Each call sends the attributes block
        // only if the bit flips.
        if (isRotationOptionEnabled()) {
			setVid_en(true);
        } else if (!this.rotation.equals("normal")) {
			setVid_en(false);
		} else {
            setVid_en(true);
		}
		// The option state is pushed to the callback on every call, even before any option event,
		// in which case it reports false.
		updateOptionListener("ninetyDegreeDisplayRotation", isRotationOptionEnabled());

		// An unchanged rotation code returns here without marking the resolution block modified.
		// Video enable and the notification above have already been handled.
		if (headResolutionPCode.getRotation() == rot) {
			if (log.isDebugEnabled()) {
				log.debug("headResolutionPCode rotation equals rotation. " + rot + " head " + headNumber);
			}
			return;
		}

		headResolutionPCodeModified = true;

		if (log.isDebugEnabled()) {
			log.debug("headResolutionPCode rotation set to " + rot + " head " + headNumber);
		}
		headResolutionPCode.setRotation(rot);
	}

	/**
	 * Reads back from the command code rather than the rotation field, so an unknown code reads as
	 * "normal".
	 */
	public String getRotation() {
		byte rot = headResolutionPCode.getRotation();
		if (rot == 2) {
			return "90 degree counterclockwise";
		} else if (rot == 1) {
			return "90 degree clockwise";
		} else {
			return "normal";
		}
	}

	/**
	 * Each of the four enable setters returns when the bit already matches. Otherwise it writes 1
	 * or 0 and sends the attributes block at once, unless holdPCode is set.
	 */
	public synchronized void setDvi_en(boolean enabled) {
        if (isDvi_en() == enabled) {
            return;
        }

		headAttributesPCode.setDvi_en((byte) (enabled ? 1 : 0));
        headAttributesPCodeModified = true;

        applyHeadAttributes();
	}

	public boolean isDvi_en() {
		return headAttributesPCode.getDvi_en() != 0;
	}

	public synchronized void setGfx_en(boolean enabled) {
        if (isGfx_en() == enabled) {
            return;
        }

		headAttributesPCode.setGfx_en((byte) (enabled ? 1 : 0));
        headAttributesPCodeModified = true;

        applyHeadAttributes();
	}

	public boolean isGfx_en() {
		return headAttributesPCode.getGfx_en() != 0;
	}

	public synchronized void setMouse_en(boolean enabled) {
        if (isMouse_en() == enabled) {
            return;
        }

		headAttributesPCode.setMouse_en((byte) (enabled ? 1 : 0));
        headAttributesPCodeModified = true;

        applyHeadAttributes();
	}

	public boolean isMouse_en() {
		return headAttributesPCode.getMouse_en() != 0;
	}

	public synchronized void setVid_en(boolean enabled) {
        if (isVid_en() == enabled) {
            return;
        }

		headAttributesPCode.setVid_en((byte) (enabled ? 1 : 0));
        headAttributesPCodeModified = true;

        applyHeadAttributes();
	}

	public boolean isVid_en() {
		return headAttributesPCode.getVid_en() != 0;
	}

	/**
	 * The layer and delay setters only mark the block modified, so the change reaches hardware
	 * with the next applyHeadAttributes triggered elsewhere.
	 */
	public synchronized void setLayerId(byte layerId) {
        if (getLayerId() == layerId) {
            return;
        }

		headAttributesPCode.setLayer_id(layerId);
        headAttributesPCodeModified = true;
	}

	public byte getLayerId() {
		return headAttributesPCode.getLayer_id();
	}

	public synchronized void setLayerCount(byte layerCount) {
        if (getLayerCount() == layerCount) {
            return;
        }

		headAttributesPCode.setLayer_count(layerCount);
        headAttributesPCodeModified = true;
	}

	public byte getLayerCount() {
		return headAttributesPCode.getLayer_count();
	}

	public synchronized void setProcessingDelay(byte processingDelay) {
        if (getProcessingDelay() == processingDelay) {
            return;
        }

		headAttributesPCode.setProcessing_delay(processingDelay);
        headAttributesPCodeModified = true;
	}

	public byte getProcessingDelay() {
		return headAttributesPCode.getProcessing_delay();
	}

	/**
	 * Sends the resolution block only when marked modified and is not held back by holdPCode. It
	 * returns false when nothing was pending and true when a send was attempted, whether or not it
	 * succeeded.
	 */
	public synchronized boolean applyHeadResolution() {
		if (!headResolutionPCodeModified) {
			return false;
		}
        try {
            writer.execute(headResolutionPCode.getClonedBinary());
            // The flag is cleared only after a successful execute, so a failed send is logged and
            // retried on the next call.
            headResolutionPCodeModified = false;
        } catch (CommandExecutorException e) {
        	log.error("Cannot apply head resolution head " + headNumber, e);
        }
        return true;
	}

	/**
	 * The resolution setters mark the block modified only on an actual change. Re-applying
	 * identical settings therefore leaves headResolutionPCodeModified as it was.
	 */
	private synchronized void setH_active_pixels(short h_active_pixels) {
        if (headResolutionPCode.getH_active_pixels() == h_active_pixels) {
            return;
        }

        headResolutionPCodeModified = true;
		headResolutionPCode.setH_active_pixels(h_active_pixels);
	}

	private synchronized void setV_active_pixels(short v_active_pixels) {
        if (headResolutionPCode.getV_active_pixels() == v_active_pixels) {
            return;
        }

        headResolutionPCodeModified = true;
		headResolutionPCode.setV_active_pixels(v_active_pixels);
	}

	private synchronized void setV_max(short v_max) {
        if (headResolutionPCode.getV_max() == v_max) {
            return;
        }

        headResolutionPCodeModified = true;
		headResolutionPCode.setV_max(v_max);
	}

	private synchronized void setH_max(short h_max) {
        if (headResolutionPCode.getH_max() == h_max) {
            return;
        }

        headResolutionPCodeModified = true;
		headResolutionPCode.setH_max(h_max);
	}

	private synchronized void setFrame_rate(short frame_rate) {
        if (headResolutionPCode.getFrame_rate()== frame_rate) {
            return;
        }

        headResolutionPCodeModified = true;
		headResolutionPCode.setFrame_rate(frame_rate);
	}

	private synchronized void setPixel_clock(int pixel_clock) {
        if (headResolutionPCode.getPixel_clock() == pixel_clock) {
            return;
        }

        headResolutionPCodeModified = true;
		headResolutionPCode.setPixel_clock(pixel_clock);
	}

	private synchronized void setSdi_res(byte sdi_res) {
        if (headResolutionPCode.getSdi_res() == sdi_res) {
            return;
        }

        headResolutionPCodeModified = true;
		headResolutionPCode.setSdi_res(sdi_res);
	}

	private synchronized void setSdi_display_mode(byte sdi_display_mode) {
        if (headResolutionPCode.getSdi_display_mode() == sdi_display_mode) {
            return;
        }

        headResolutionPCodeModified = true;
		headResolutionPCode.setSdi_display_mode(sdi_display_mode);
	}

	/**
	 * The public graphics offset setters also only mark the block modified; a later
	 * applyHeadResolution sends them.
	 */
	public synchronized void setGfx_h_offset(short h_offset) {
        if (headResolutionPCode.getGfx_h_offset() == h_offset) {
            return;
        }

        headResolutionPCodeModified = true;
		headResolutionPCode.setGfx_h_offset(h_offset);
	}

	public synchronized void setGfx_v_offset(short v_offset) {
        if (headResolutionPCode.getGfx_v_offset() == v_offset) {
            return;
        }

        headResolutionPCodeModified = true;
        headResolutionPCode.setGfx_v_offset(v_offset);
	}

    /**
     * The alignment setters write straight into their command with no change tracking.
     * applyHeadAlignment sends both alignment blocks whole every time.
     */
    private void setDvi_h_back_porch(short value) {
        dviHeadAlignmentPCode.setDvi_h_back_porch(value);
    }

    private void setDvi_h_front_porch(short value) {
        dviHeadAlignmentPCode.setDvi_h_front_porch(value);
    }

    private void setDvi_h_sync_width(short value) {
        dviHeadAlignmentPCode.setDvi_h_sync_width(value);
    }

	/**
	 * Stores the two low bits inverted: 3 becomes 0, 1 becomes 2, 0 becomes 3.
	 */
	private void setDvi_sync_polarity(byte value) {
		dviHeadAlignmentPCode.setDvi_sync_polarity((byte)(~value & 0x03));
	}

    private void setDvi_v_back_porch(short value) {
        dviHeadAlignmentPCode.setDvi_v_back_porch(value);
    }

    private void setDvi_v_front_porch(short value) {
        dviHeadAlignmentPCode.setDvi_v_front_porch(value);
    }

    private void setDvi_v_sync_width(short value) {
        dviHeadAlignmentPCode.setDvi_v_sync_width(value);
    }

    private void setVga_h_back_porch(short value) {
        vgaHeadAlignmentPCode.setVga_h_back_porch(value);
    }

    private void setVga_h_front_porch(short value) {
        vgaHeadAlignmentPCode.setVga_h_front_porch(value);
    }

    private void setVga_h_sync_width(short value) {
        vgaHeadAlignmentPCode.setVga_h_sync_width(value);
    }

    private void setVga_sync_polarity(byte value) {
        vgaHeadAlignmentPCode.setVga_sync_polarity((byte)(~value & 0x03));
    }

    private void setVga_tri_sync(short value) {
        vgaHeadAlignmentPCode.setVga_tri_sync(value);
    }

    private void setVga_v_back_porch(short value) {
        vgaHeadAlignmentPCode.setVga_v_back_porch(value);
    }

    private void setVga_v_front_porch(short value) {
        vgaHeadAlignmentPCode.setVga_v_front_porch(value);
    }

    private void setVga_v_sync_width(short value) {
        vgaHeadAlignmentPCode.setVga_v_sync_width(value);
    }

    /**
     * Sends DVI then VGA alignment. If the DVI send throws, the VGA send is skipped and the single
     * error is logged.
     */
    private void applyHeadAlignment() {

        if (holdPCode) {
            return;
        }

        try {
            writer.execute(dviHeadAlignmentPCode.getClonedBinary());
            writer.execute(vgaHeadAlignmentPCode.getClonedBinary());
        } catch (CommandExecutorException e) {
            log.error("Cannot apply head alignment head " + headNumber, e);
        }
    }

	/**
	 * The background and mouse colour setters always mark the attributes block modified, even when
	 * the value is unchanged.
	 */
	private void setDvi_bkg_r_color(byte value) {
		headAttributesPCode.setDvi_bkg_r_color(value);
        headAttributesPCodeModified = true;
	}

	private void setDvi_bkg_g_color(byte value) {
		headAttributesPCode.setDvi_bkg_g_color(value);
        headAttributesPCodeModified = true;
	}

	private void setDvi_bkg_b_color(byte value) {
		headAttributesPCode.setDvi_bkg_b_color(value);
        headAttributesPCodeModified = true;
	}

	/**
	 * Writes the key colour into the command as three bytes and caches the Color, so
	 * getDVIBackgroundKey returns the same object without rebuilding it.
	 */
	private void setDvi_bkg_key_color(Color keyColor) {
		headAttributesPCode.setDvi_bkg_r_key_color((byte) keyColor.getRed());
		headAttributesPCode.setDvi_bkg_g_key_color((byte) keyColor.getGreen());
		headAttributesPCode.setDvi_bkg_b_key_color((byte) keyColor.getBlue());
		this.dviBackgroundKeyColor = keyColor;
        headAttributesPCodeModified = true;
	}

	/**
	 * Builds the colour from the command bytes only on first use while no key has been set through
	 * setDvi_bkg_key_color.
	 */
	public Color getDVIBackgroundKey() {
		if (dviBackgroundKeyColor == null) {
			dviBackgroundKeyColor = new Color(
					headAttributesPCode.getDvi_bkg_r_key_color(),
					headAttributesPCode.getDvi_bkg_g_key_color(),
					headAttributesPCode.getDvi_bkg_b_key_color());
		}
		return dviBackgroundKeyColor;
	}

	/**
	 * Changing the mode always brings the matching key colour with it. Example: value 0 selects
	 * the background key FE,00,FE, and value 1 selects FF,00,FF.
	 */
	private void setDvi_mode(byte value) {

		Color newDviBackgroundKeyColor;
		if (value == 0) {
			newDviBackgroundKeyColor = BACKGROUND_DVI_KEY_COLOR;
		} else {
			newDviBackgroundKeyColor = FOREGROUND_DVI_KEY_COLOR;
		}

        // It returns only when both the mode and its key colour already match. A matching mode
        // with a stale key still rewrites both.
        if (getDvi_mode() == value && getDVIBackgroundKey().equals(newDviBackgroundKeyColor)) {
            return;
        }

        headAttributesPCode.setDvi_mode(value);
        setDvi_bkg_key_color(newDviBackgroundKeyColor);
        headAttributesPCodeModified = true;
	}

	private byte getDvi_mode() {
		return headAttributesPCode.getDvi_mode();
	}

	/**
	 * The override pins the mode against calibration events until resetDvi_mode, and it is sent
	 * immediately.
	 */
	public void overrideDvi_mode(byte mode) {
		dviModeOverridden = true;
		setDvi_mode(mode);
		applyHeadAttributes();
	}

	/**
	 * Clearing the flag first lets calibration events change the mode again after this call.
	 */
	public void resetDvi_mode() {
		dviModeOverridden = false;
		setDvi_mode(configuredDviMode);
		applyHeadAttributes();
	}

	private void setDvi_bkg_en(byte value) {
		headAttributesPCode.setDvi_bkg_en(value);
        headAttributesPCodeModified = true;
	}

    private byte getSdi_anti_flickering() {
        return headAttributesPCode.getSdi_anti_flickering();
    }

    private byte getSdi_color_bars() {
        return headAttributesPCode.getSdi_color_bars();
    }

    private byte getSdi_detail_enhancer() {
        return headAttributesPCode.getSdi_detail_enhancer();
    }

    /**
     * The SDI setters only mark the block modified on a real change. HeadCalibrationListener uses
     * their results to decide whether to send.
     */
    private void setSdi_anti_flickering(byte value) {
        if (getSdi_anti_flickering() == value) {
            return;
        }

        headAttributesPCode.setSdi_anti_flickering(value);
        headAttributesPCodeModified = true;
    }

    private void setSdi_color_bars(byte value) {
        if (getSdi_color_bars() == value) {
            return;
        }

        headAttributesPCode.setSdi_color_bars(value);
        headAttributesPCodeModified = true;
    }

    private void setSdi_detail_enhancer(byte value) {
        if (getSdi_detail_enhancer() == value) {
            return;
        }

        headAttributesPCode.setSdi_detail_enhancer(value);
        headAttributesPCodeModified = true;
    }

	private void setMouse_b1_color(byte value) {
		headAttributesPCode.setMouse_b1_color(value);
        headAttributesPCodeModified = true;
	}

	private void setMouse_b1_key_color(byte value) {
		headAttributesPCode.setMouse_b1_key_color(value);
        headAttributesPCodeModified = true;
	}

	private void setMouse_b2_color(byte value) {
		headAttributesPCode.setMouse_b2_color(value);
        headAttributesPCodeModified = true;
	}

	private void setMouse_b2_key_color(byte value) {
		headAttributesPCode.setMouse_b2_key_color(value);
        headAttributesPCodeModified = true;
	}

	private void setMouse_g1_color(byte value) {
		headAttributesPCode.setMouse_g1_color(value);
        headAttributesPCodeModified = true;
	}

	private void setMouse_g1_key_color(byte value) {
		headAttributesPCode.setMouse_g1_key_color(value);
        headAttributesPCodeModified = true;
	}

	private void setMouse_g2_color(byte value) {
		headAttributesPCode.setMouse_g2_color(value);
        headAttributesPCodeModified = true;
	}

	private void setMouse_g2_key_color(byte value) {
		headAttributesPCode.setMouse_g2_key_color(value);
        headAttributesPCodeModified = true;
	}

	private void setMouse_r1_color(byte value) {
		headAttributesPCode.setMouse_r1_color(value);
        headAttributesPCodeModified = true;
	}

	private void setMouse_r1_key_color(byte value) {
		headAttributesPCode.setMouse_r1_key_color(value);
        headAttributesPCodeModified = true;
	}

	private void setMouse_r2_color(byte value) {
		headAttributesPCode.setMouse_r2_color(value);
        headAttributesPCodeModified = true;
	}

	private void setMouse_r2_key_color(byte value) {
		headAttributesPCode.setMouse_r2_key_color(value);
        headAttributesPCodeModified = true;
	}


	/**
	 * The flag is cleared before the execute, so a failed send is logged and not retried until
	 * some setter marks the block modified again.
	 */
	private void applyHeadAttributes() {

        if (holdPCode) {
            return;
        }

        if (headAttributesPCodeModified) {
            try {
                headAttributesPCodeModified = false;
                writer.execute(headAttributesPCode.getClonedBinary());
            } catch (CommandExecutorException e) {
                log.error("Cannot apply head attributes head " + headNumber, e);
            }
        }
    }

	/**
	 * The crop and position setters write into the background command, which has no modified flag.
	 * They take effect at the next applyDVIBackground.
	 */
	private void setDvi_bkg_crop_bottom(short value) {
		dviBackgroundAttriburesPCode.setDvi_bkg_crop_bottom(value);
	}

	private void setDvi_bkg_crop_left(short value) {
		dviBackgroundAttriburesPCode.setDvi_bkg_crop_left(value);
	}

	private void setDvi_bkg_crop_right(short value) {
		dviBackgroundAttriburesPCode.setDvi_bkg_crop_right(value);
	}

	private void setDvi_bkg_crop_top(short value) {
		dviBackgroundAttriburesPCode.setDvi_bkg_crop_top(value);
	}

	private void setDvi_bkg_h_pos_out(short value) {
		dviBackgroundAttriburesPCode.setDvi_bkg_h_pos_out(value);
	}

	private void setDvi_bkg_v_pos_out(short value) {
		dviBackgroundAttriburesPCode.setDvi_bkg_v_pos_out(value);
	}

	/**
	 * Sends the background block whole whenever not held back, with no change check.
	 */
	private void applyDVIBackground() {

        if (holdPCode) {
            return;
        }

        try {
            writer.execute(dviBackgroundAttriburesPCode.getClonedBinary());
        } catch (CommandExecutorException e) {
            log.error("Cannot apply DVI background head " + headNumber, e);
        }
    }

	/**
	 * Stores the callback, then replays every option state seen so far. Holding the map's lock
	 * keeps listener threads from adding entries during the iteration.
	 */
	public void registerOptionCallback(OptionListener notify) {
		log.debug("option callback registered head " + headNumber);
		this.notify = notify;
		synchronized (optionState) {
			for (String optionId : optionState.keySet()) {
				updateOptionListener(optionId, optionState.get(optionId));
			}
		}
	}

    /**
     * The public HDR setters mark the block modified only when the value differs. None of them
     * sends; applyHdrOutput does.
     */
    public void setOutputTransferFunction(byte outputTransferFunction) {
        if (hdrOutputPCode.getOutputTransferFunction() != outputTransferFunction) {
            hdrOutputPCode.setOutputTransferFunction(outputTransferFunction);
            hdrOutputPCodeModified = true;
        }
    }

    public void setColorGamut(byte colorGamut) {
        if (hdrOutputPCode.getColorGamut() != colorGamut) {
            hdrOutputPCode.setColorGamut(colorGamut);
            hdrOutputPCodeModified = true;
        }
    }

    public void setColorSpace(byte colorSpace) {
        if (hdrOutputPCode.getColorSpace() != colorSpace) {
            hdrOutputPCode.setColorSpace(colorSpace);
            hdrOutputPCodeModified = true;
        }
    }

    public void setRange(byte range) {
        if (hdrOutputPCode.getRange() != range) {
            hdrOutputPCode.setRange(range);
            hdrOutputPCodeModified = true;
        }
    }

    public void setMaxCLL(short maxCLL) {
        if (hdrOutputPCode.getMaxCLL() != maxCLL) {
            hdrOutputPCode.setMaxCLL(maxCLL);
            hdrOutputPCodeModified = true;
        }
    }

    public void setMaxFALL(short maxFALL) {
        if (hdrOutputPCode.getMaxFALL() != maxFALL) {
            hdrOutputPCode.setMaxFALL(maxFALL);
            hdrOutputPCodeModified = true;
        }
    }

    public void setDiffusedWhite(short diffusedWhite) {
        if (hdrOutputPCode.getDiffusedWhite() != diffusedWhite) {
            hdrOutputPCode.setDiffusedWhite(diffusedWhite);
            hdrOutputPCodeModified = true;
        }
    }

    /**
     * All three conditions must hold. On a frame without HDR support the block is never sent and
     * its flag stays set.
     */
    private void applyHdrOutput() {
        if (isHdrOutputSupported() && !holdPCode && hdrOutputPCodeModified) {
            try {
                writer.execute(hdrOutputPCode.getClonedBinary());
                // Cleared only on success, so a failed send is retried on the next applyHdrOutput.
                hdrOutputPCodeModified = false;
            } catch (CommandExecutorException e) {
                log.error("Cannot apply HDR output to head: " + headNumber, e);
            }
        }
    }

    /**
     * Looks up the frame model from the native frame id on every call instead of caching the
     * answer.
     */
    private boolean isHdrOutputSupported() {
        String frameModelId = NativeInfo.getFrameModelId();
        FrameModel frameModel = FrameModelFactory.getModel(frameModelId);
        return frameModel.isHdrOutputSupported();
    }
}
