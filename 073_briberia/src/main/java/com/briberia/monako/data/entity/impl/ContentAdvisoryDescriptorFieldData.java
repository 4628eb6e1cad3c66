package com.briberia.monako.data.entity.impl;

import com.briberia.monako.data.*;
import com.briberia.monako.data.entity.*;
import com.briberia.monako.data.entity.impl.*;

/**
 * The content advisory descriptor of one field of a frame: its rating region, its bytes, and
 * the rated dimensions with their values.
 */
public class ContentAdvisoryDescriptorFieldData {
    private int ratedDimensions;
    private int descriptorSize;
    private byte[] contentAdvisoryDescriptorData;
    private int[] ratingDimensions = new int[0];
    private int[] ratingValues = new int[0];
    private int ratingRegion;

    public int getRatedDimensions() {
        return ratedDimensions;
    }

    public int getDescriptorSize() {
        return descriptorSize;
    }

    public byte[] getContentAdvisoryDescriptorData() {
        return contentAdvisoryDescriptorData;
    }

    public int getRatingDimension(int index) {
        return ratingDimensions[index];
    }

    public int getRatingValue(int index) {
        return ratingValues[index];
    }

    /** Sorts the rated dimensions (and their values) by dimension. */
    public void sortContentAdvisoryDescriptorDataDimensions() {
        int n = Math.min(ratedDimensions, ratingDimensions.length);
        for (int i = 1; i < n; i++) {
            for (int j = i; j > 0 && ratingDimensions[j - 1] > ratingDimensions[j]; j--) {
                int d = ratingDimensions[j]; ratingDimensions[j] = ratingDimensions[j - 1]; ratingDimensions[j - 1] = d;
                int v = ratingValues[j]; ratingValues[j] = ratingValues[j - 1]; ratingValues[j - 1] = v;
            }
        }
    }

    public int getRatingRegion() {
        return ratingRegion;
    }
}
