/*
 * Holds a router input's label, source number and level ids; only the label can change after
 * construction, and getLevels returns the stored array itself.
 */
package com.briberia.icontrol.widget.video;

public class RouterInputInfo {

    private int[] levels;

    private int source;

    private String label;

    public RouterInputInfo(String label, int source, int[] levels) {
        this.label = label;
        this. source = source;
        this.levels = levels;
    }

    public String getText() {
        return label;
    }

    public int getSource() {
        return source;
    }

    public int[] getLevels() {
        return levels;
    }

    public void setLabel(String newLabel) {
        this.label = newLabel;
    }
}
