package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import java.util.*;
import com.briberia.monako.data.entity.impl.*;

/**
 * The live data of ContentAdvisoryDescriptor.
 */
public class ContentAdvisoryDescriptorData extends ProbingData implements ContentAdvisoryDescriptor {
    private ContentAdvisoryDescriptorFieldData dataField0;
    private ContentAdvisoryDescriptorFieldData dataField1;
    private Map<ContentAdvisoryDescriptor.RatingRegion, String> ratings = new EnumMap<ContentAdvisoryDescriptor.RatingRegion, String>(ContentAdvisoryDescriptor.RatingRegion.class);

    public ContentAdvisoryDescriptorData(URINode uri, Data parent) {
        super(uri, DataClassEnum.CAD, parent);
    }

    public ContentAdvisoryDescriptorFieldData getDataField0() {
        return dataField0;
    }

    public ContentAdvisoryDescriptorFieldData getDataField1() {
        return dataField1;
    }

    /** The rating of each region; the map is never null. */
    public Map<ContentAdvisoryDescriptor.RatingRegion, String> getRatings() {
        return ratings;
    }

    public void setRegionRating(ContentAdvisoryDescriptor.RatingRegion region, String rating) {
        if (!rating.equals(ratings.put(region, rating))) {
            setChanged();
        }
    }

    public void clearRegionRating(ContentAdvisoryDescriptor.RatingRegion region) {
        if (ratings.remove(region) != null) {
            setChanged();
        }
    }
}
