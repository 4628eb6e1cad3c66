package com.briberia.monako.data;

/**
 * Whether an audio scale is graduated for digital (dBFS) or analog (dBu) levels.
 */
public enum AudioType {
    DIGITAL, ANALOG
}
