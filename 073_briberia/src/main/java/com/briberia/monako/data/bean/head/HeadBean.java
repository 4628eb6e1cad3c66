package com.briberia.monako.data.bean.head;

import com.briberia.commons.generic.RealCoordinates;
import com.briberia.commons.lang.NativeInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * A display of a room: where it stands on the wall (position, dimension, rotation), the output
 * head that shows it (frame, slot and head numbers; -1 when unassigned), its resolution and output
 * settings. A cascaded display is shown by several heads stacked in layers, the first layer first.
 */
public class HeadBean implements java.io.Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String friendlyName;
    private int logicalID;
    private String frameName;
    private int slotNumber = -1;
    private int headNumber = -1;
    private String rotation = "normal";
    private RealCoordinates position;
    private RealCoordinates dimension;
    private String resolutionSettingsUuid;
    private boolean automaticResolutionDetection;
    private boolean allowDashboard = true;
    private String sdiRes;
    private String sdiDisplayMode;
    private byte hdrTransferFunction;
    private byte hdrColorGamut;
    private short hdrDiffuseWhite;
    private byte processingDelay;
    private boolean cascade;

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public int getLogicalID() {
        return logicalID;
    }

    public void setLogicalID(int logicalID) {
        this.logicalID = logicalID;
    }

    public String getFrameName() {
        return frameName;
    }

    public void setFrameName(String frameName) {
        this.frameName = frameName;
    }

    public int getSlotNumber() {
        return slotNumber;
    }

    public void setSlotNumber(int slotNumber) {
        this.slotNumber = slotNumber;
    }

    public int getHeadNumber() {
        return headNumber;
    }

    public void setHeadNumber(int headNumber) {
        this.headNumber = headNumber;
    }

    public String getRotation() {
        return rotation;
    }

    public void setRotation(String rotation) {
        this.rotation = rotation;
    }

    public RealCoordinates getPosition() {
        return position;
    }

    public void setPosition(RealCoordinates position) {
        this.position = position;
    }

    public RealCoordinates getDimension() {
        return dimension;
    }

    public void setDimension(RealCoordinates dimension) {
        this.dimension = dimension;
    }

    public String getResolutionSettingsUuid() {
        return resolutionSettingsUuid;
    }

    public void setResolutionSettingsUuid(String resolutionSettingsUuid) {
        this.resolutionSettingsUuid = resolutionSettingsUuid;
    }

    public boolean isAutomaticResolutionDetection() {
        return automaticResolutionDetection;
    }

    public void setAutomaticResolutionDetection(boolean automaticResolutionDetection) {
        this.automaticResolutionDetection = automaticResolutionDetection;
    }

    public boolean isAllowDashboard() {
        return allowDashboard;
    }

    public void setAllowDashboard(boolean allowDashboard) {
        this.allowDashboard = allowDashboard;
    }

    public String getSdiRes() {
        return sdiRes;
    }

    public void setSdiRes(String sdiRes) {
        this.sdiRes = sdiRes;
    }

    public String getSdiDisplayMode() {
        return sdiDisplayMode;
    }

    public void setSdiDisplayMode(String sdiDisplayMode) {
        this.sdiDisplayMode = sdiDisplayMode;
    }

    public byte getHdrTransferFunction() {
        return hdrTransferFunction;
    }

    public void setHdrTransferFunction(byte hdrTransferFunction) {
        this.hdrTransferFunction = hdrTransferFunction;
    }

    public byte getHdrColorGamut() {
        return hdrColorGamut;
    }

    public void setHdrColorGamut(byte hdrColorGamut) {
        this.hdrColorGamut = hdrColorGamut;
    }

    public short getHdrDiffuseWhite() {
        return hdrDiffuseWhite;
    }

    public void setHdrDiffuseWhite(short hdrDiffuseWhite) {
        this.hdrDiffuseWhite = hdrDiffuseWhite;
    }

    public byte getProcessingDelay() {
        return processingDelay;
    }

    public void setProcessingDelay(byte processingDelay) {
        this.processingDelay = processingDelay;
    }

    public boolean isCascade() {
        return cascade;
    }

    public void setCascade(boolean cascade) {
        this.cascade = cascade;
    }

    /** A head of one layer of a cascaded display: the frame, slot and head that show it. */
    public static class LayerHead implements java.io.Serializable {

        private static final long serialVersionUID = 1L;

        private String frameName;
        private int slotNumber = -1;
        private int headNumber = -1;

        /** The display the layer belongs to; set when the display lists its layers. */
        private transient HeadBean headBean;

        public LayerHead() {
        }

        public LayerHead(String frameName, int slotNumber, int headNumber) {
            this.frameName = frameName;
            this.slotNumber = slotNumber;
            this.headNumber = headNumber;
        }

        public String getFrameName() {
            return frameName;
        }

        public void setFrameName(String frameName) {
            this.frameName = frameName;
        }

        public int getSlotNumber() {
            return slotNumber;
        }

        public void setSlotNumber(int slotNumber) {
            this.slotNumber = slotNumber;
        }

        public int getHeadNumber() {
            return headNumber;
        }

        public void setHeadNumber(int headNumber) {
            this.headNumber = headNumber;
        }

        /** Whether a head is given to the layer (slot and head numbers are not negative). */
        public boolean isAssigned() {
            return slotNumber >= 0 && headNumber >= 0;
        }

        public int getHeadId() {
            return getHeadID(slotNumber, headNumber);
        }

        public HeadBean getHeadBean() {
            return headBean;
        }

        /** Whether the head of the layer is on the frame this program runs on. */
        public boolean isLocalFrame() {
            return frameName != null && frameName.equals(NativeInfo.getFrameName());
        }

        boolean is(int headId, String frame) {
            return isAssigned() && getHeadId() == headId && (frame == null ? frameName == null : frame.equals(frameName));
        }
    }

    private List<LayerHead> layerHeads = new ArrayList<LayerHead>();

    /** The id of the head of the given slot and head numbers: slot 3, head 2 gives 302. */
    public static int getHeadID(int slotNumber, int headNumber) {
        return slotNumber * 100 + headNumber;
    }

    /** The id of the head that shows this display. */
    public int getHeadID() {
        return getHeadID(slotNumber, headNumber);
    }

    public List<LayerHead> getLayerHeads() {
        return layerHeads;
    }

    public void setLayerHeads(List<LayerHead> layerHeads) {
        this.layerHeads = layerHeads;
    }

    /** The heads of the layers; a display that is not cascaded has one layer, its own head. */
    public List<LayerHead> listLayerHeads() {
        List<LayerHead> layers = layerHeads;
        if (!cascade) {
            layers = new ArrayList<LayerHead>();
            layers.add(new LayerHead(frameName, slotNumber, headNumber));
        }
        for (LayerHead layer : layers) {
            layer.headBean = this;
        }
        return layers;
    }

    /** The number of layers. */
    public int computeLayerCount() {
        return listLayerHeads().size();
    }

    /** The index of the layer shown by the head of the frame, or -1 when no layer is. */
    public int getLayerId(int headId, String frame) {
        List<LayerHead> layers = listLayerHeads();
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).is(headId, frame)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the head of the frame shows a layer of this display. */
    public boolean isShownBy(int headId, String frame) {
        return getLayerId(headId, frame) >= 0;
    }

    public boolean checkIfFirstLayer(int headId, String frame) {
        return getLayerId(headId, frame) == 0;
    }

    public boolean checkIfLastLayer(int headId, String frame) {
        int layer = getLayerId(headId, frame);
        return layer >= 0 && layer == computeLayerCount() - 1;
    }

    /** Whether the display is turned a quarter (its rotation reads "90 degree ..."). */
    public boolean isRotated() {
        return rotation != null && rotation.startsWith("90 degree");
    }

    /** The dimension as the head outputs it: width and height swapped when the display is rotated. */
    public RealCoordinates getRotDimension() {
        if (dimension == null || !isRotated()) {
            return dimension;
        }
        return new RealCoordinates(dimension.getY(), dimension.getX());
    }

    /** A copy of this display that shares no list of layers with it. */
    @Override
    public HeadBean clone() {
        try {
            HeadBean copy = (HeadBean) super.clone();
            copy.layerHeads = new ArrayList<LayerHead>(layerHeads);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
