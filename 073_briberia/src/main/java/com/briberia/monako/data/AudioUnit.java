package com.briberia.monako.data;

/**
 * The unit of the levels of an audio scale: LU (relative to the loudness target), LUFS (loudness
 * to full scale), dBFS (digital) or dBu (analog).
 */
public enum AudioUnit {
    LU("LU"), LUFS("LUFS"), DBFS("dBFS"), DBU("dBu");

    private final String name;

    private AudioUnit(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
