/*
 * Holds the name, id and per-port source and destination label arrays of one router level, plus
 * edit and delete permission flags, on top of ConfigData's new and modified flags. Subclasses
 * resize the label arrays through setNumberOfSources and setNumberOfDestinations, which keep
 * existing labels and number the added slots.
 */
package com.briberia.icontrol.routers.configurator;

import java.io.Serializable;

/**
 * Information about the levels of the router.
 *
 */
public class LevelData extends ConfigData implements Serializable {
    private static final long serialVersionUID = -9109902862948477670L;

	protected boolean generalInfoEditable;

    protected boolean deletable;

    protected String m_levelName;

    protected int m_levelId;

    protected String[] m_sourceLabels;

    protected String[] m_destLabels;

    public LevelData(String levelName, int levelId, String[] sourceLabels,
                     String[] destLabels, boolean generalInfoEditable,
                     boolean deletable) {

        m_levelName = levelName;
        m_levelId = levelId;
        m_sourceLabels = sourceLabels;
        m_destLabels = destLabels;
        this.generalInfoEditable = generalInfoEditable;
        this.deletable = deletable;

    }

    public boolean isGeneralInfoEditable() {
        return generalInfoEditable;
    }

    public void setGeneralInfoEditable(boolean generalInfoEditable) {
        this.generalInfoEditable = generalInfoEditable;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    /**
     * Builds a new array only when the size changes and otherwise returns the same instance. It
     * keeps the first min(old, new) labels and fills added slots with their 1-based position: ["In
     * A","In B"] resized to 4 gives ["In A","In B","3","4"], and resized to 1 gives ["In A"].
     */
    protected static String[] resizeArray(String[] source, int newSize) {
        if (newSize != source.length) {
            String[] newValue = new String[newSize];
            int len = (newSize > source.length) ? source.length : newSize;
            System.arraycopy(source, 0, newValue, 0, len);

            if (len < newSize) {
                for (int i = len; i < newSize; i++) {
                    newValue[i] = Integer.toString(i + 1);
                }
            }

            return newValue;
        }

        return source;
    }

    public String getLevelName() {
        return m_levelName;
    }

    public void setLevelName(String levelName) {
        m_levelName = levelName;
    }

    public int getLevelId() {
        return m_levelId;
    }

    public void setLevelId(int levelId) {
        m_levelId = levelId;
    }

    public String[] getSourceLabels() {
        return m_sourceLabels;
    }

    /**
     * An index outside the array yields the empty string instead of throwing, while setSourceLabel
     * below indexes the array directly.
     */
    public String getSourceLabel(int inputNo) {
        if (inputNo >= 0 && inputNo < m_sourceLabels.length) {
            return m_sourceLabels[inputNo];
        }

        return "";
    }

    public void setSourceLabels(String[] sourceLabels) {
        m_sourceLabels = sourceLabels;
    }

    public void setSourceLabel(int inputNo, String sourceLabel) {
        m_sourceLabels[inputNo] = sourceLabel;

    }

    public String[] getDestLabels() {
        return m_destLabels;
    }


    public String getDestLabel(int destNo) {
        if (destNo >= 0 && destNo < m_destLabels.length) {
            return m_destLabels[destNo];
        }

        return "";
    }

    public void setDestLabels(String[] destLabels) {
        m_destLabels = destLabels;
    }

    public void setDestLabel(int destNo, String destLabel) {
        m_destLabels[destNo] = destLabel;
    }


    /**
     * The label array reference changes whenever the size differs, so an array obtained earlier
     * from getSourceLabels keeps its old length.
     */
    protected void setNumberOfSources(int sources) {
        m_sourceLabels = resizeArray(m_sourceLabels, sources);
    }

    protected void setNumberOfDestinations(int dests) {
        m_destLabels = resizeArray(m_destLabels, dests);
    }

}
