package com.briberia.monako.map.basic;

import com.briberia.monako.data.ContentAdvisoryDescriptor;
import com.briberia.monako.data.entity.ContentAdvisoryDescriptorData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.impl.ContentAdvisoryDescriptorFieldData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract Content Advisory Descriptor Mapper.
 */
public abstract class AbstractContentAdvisoryDescriptorMapper extends AbstractEntityMapper
{
    private static Log log = LogFactory.getLog(AbstractContentAdvisoryDescriptorMapper.class);

    /**
     * Canada English Rating.
     * E = Exempt. The program contains no material likely to frighten or upset very young children.
     * C  = Children. The program is designed for children under age 8.
     * C8 = The program is generally intended for children ages 8 and over.
     * G  = General. The program is suitable for audiences of all ages.
     * PG = Parental Guidance. Parental guidance suggested. The program may uncomfortable for some younger children.
     * 14 = The program is intended for viewers ages 14 and over.
     * 18 = The program is for adults.
     */
    public static final String RATING_SYMBOL_CANADA_ENGLISH_EXEMPT = "E";
    public static final String RATING_SYMBOL_CANADA_ENGLISH_CHILDREN = "C";
    public static final String RATING_SYMBOL_CANADA_ENGLISH_8 = "C8+";
    public static final String RATING_SYMBOL_CANADA_ENGLISH_GENERAL = "G";
    public static final String RATING_SYMBOL_CANADA_ENGLISH_PARENTAL_GUIDANCE = "PG";
    public static final String RATING_SYMBOL_CANADA_ENGLISH_14 = "14+";
    public static final String RATING_SYMBOL_CANADA_ENGLISH_18 = "18+";

    /**
     * Canada French Rating.
     * E = Exemp. Convient à tous les auditoires. Tout le monde peut regarder.
     * G = Général. Emission destinée à tout le monde.
     * 8 ans + = Destiné à un auditoire âgé de 8 ans et plus.
     * 13 ans + = Destiné a un auditoire âgé de 13 ans et plus.
     * 16 ans + = Fortement déconseillé aux moins de 16 ans.
     * 18 ans + = Interdit aux moins de 18 ans.
     */
    public static final String RATING_SYMBOL_CANADA_FRENCH_EXEMPT = "E";
    public static final String RATING_SYMBOL_CANADA_FRENCH_FOR_ALL = "G";
    public static final String RATING_SYMBOL_CANADA_FRENCH_8 = "8 ans +";
    public static final String RATING_SYMBOL_CANADA_FRENCH_13 = "13 ans +";
    public static final String RATING_SYMBOL_CANADA_FRENCH_16 = "16 ans +";
    public static final String RATING_SYMBOL_CANADA_FRENCH_18 = "18 ans +";

    /**
     * US Rating.
     * Entire audience rating + other dimentions.
     */
    public static final String RATING_SYMBOL_US_ENTIRE_AUDIENCE_NONE = "TV-None";
    public static final String RATING_SYMBOL_US_ENTIRE_AUDIENCE_G = "TV-G";
    public static final String RATING_SYMBOL_US_ENTIRE_AUDIENCE_PG = "TV-PG";
    public static final String RATING_SYMBOL_US_ENTIRE_AUDIENCE_14 = "TV-14";
    public static final String RATING_SYMBOL_US_ENTIRE_AUDIENCE_MA = "TV-MA";
    /**
     * Suffixes keep their leading hyphen because decodeUSRating appends them directly after the
     * base rating, e.g. "TV-14" then "-L" gives "TV-14-L".
     */
    public static final String RATING_SYMBOL_US_DIALOG = "-D";
    public static final String RATING_SYMBOL_US_LANGUAGE = "-L";
    public static final String RATING_SYMBOL_US_SEX = "-S";
    public static final String RATING_SYMBOL_US_VIOLENCE = "-V";
    public static final String RATING_SYMBOL_US_CHILDREN_Y = "TV-Y";
    public static final String RATING_SYMBOL_US_CHILDREN_Y7 = "TV-Y7";
    public static final String RATING_SYMBOL_US_FANTASY_VIOLENCE = "-FV";
    public static final String RATING_SYMBOL_US_MPAA_NA = "N/A";
    public static final String RATING_SYMBOL_US_MPAA_G = "G";
    public static final String RATING_SYMBOL_US_MPAA_PG = "PG";
    public static final String RATING_SYMBOL_US_MPAA_PG_13 = "PG-13";
    public static final String RATING_SYMBOL_US_MPAA_R = "R";
    public static final String RATING_SYMBOL_US_MPAA_NC_17 = "NC-17";
    public static final String RATING_SYMBOL_US_MPAA_X = "X";
    public static final String RATING_SYMBOL_US_MPAA_NR = "NR";

    /**
     * Constructor.
     */
    public AbstractContentAdvisoryDescriptorMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
        throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
    }

    /**
     * Parse a ContentAdvisoryDescriptorData.
     */
    protected final void parse(ContentAdvisoryDescriptorData newData) throws DataException
    {
        // Parse field 0
        parseFieldData(newData, newData.getDataField0());

        // Parse field 1
        parseFieldData(newData, newData.getDataField1());
    }

    /**
     * Parse a ContentAdvisoryDescriptorField Data.
     * Canada and US rating are supported.
     */
    private final void parseFieldData(ContentAdvisoryDescriptorData newData, ContentAdvisoryDescriptorFieldData fieldData)
    {
        // This is called for field 0 and then field 1, so when both carry the same region, the
        // second field's result is the one kept.
        ContentAdvisoryDescriptor.RatingRegion region = ContentAdvisoryDescriptor.RatingRegion.getRegion(fieldData.getRatingRegion());
        if (region == null) {
            if (log.isDebugEnabled()) {
                log.debug("Unknown rating region: " + fieldData.getRatingRegion());
            }
            // With assertions disabled, an unknown region is only logged and any rating already
            // stored is left as it is.
            assert false: "New rating region must be implemented: " + fieldData.getRatingRegion();
            return;
        }

        // Clear the region rating if there is no descriptor present
        if (fieldData.getDescriptorSize() == 0) {
            // An empty descriptor clears the stored rating for this region rather than keeping the
            // previous one.
            newData.clearRegionRating(region);
            if (log.isDebugEnabled()) {
                log.debug("Descriptor size is 0, clearing rating for region: " + region);
            }
            return;
        }

        int descriptorSize = fieldData.getDescriptorSize();
        // The size must be even and must fit the byte array; either failure clears the region
        // instead of decoding. The asserts only fire with assertions enabled.
        if ((descriptorSize % 2) != 0) {
            log.error("The descriptor size is odd.");
            assert false : "The descriptor size is odd.";
            newData.clearRegionRating(region);
            return;
        }
        if (descriptorSize > fieldData.getContentAdvisoryDescriptorData().length) {
            log.error("The descriptor size bigger than the data array.");
            assert false : "The descriptor size bigger than the data array.";
            newData.clearRegionRating(region);
            return;
        }

        // Sort the data according to ratedDimension
        fieldData.sortContentAdvisoryDescriptorDataDimensions();

        // Decode descriptor data according to country region.
        switch(region)
        {
            // The decoders rely on the sort done just above. It makes duplicate dimensions
            // adjacent and puts dimension 0 (entire audience) before the dimensions whose handling
            // depends on it.
            case US:
            {
                decodeUSRating(newData, fieldData);
                break;
            }
            case CANADA:
            {
                decodeCanadaRating(newData, fieldData);
                break;
            }
            default:
            {
                // This is reached only if RatingRegion gains a value not handled here, and nothing
                // is stored in that case.
                log.error("Impossible, condition already validated below. Region out of range.");
                assert false : "Impossible, condition already validated below. Region out of range.";
            }
        }
    }

    /**
     * Decode the Canadian rating.
     */
    private final void decodeCanadaRating(ContentAdvisoryDescriptorData newData, ContentAdvisoryDescriptorFieldData fieldData)
    {
        assert fieldData.getRatedDimensions() >= 1;

        // Predicates.
        // English contains only one dimension. French should be coded likewise.
        // If this is not true, it is logged and the rating is left untouched.
        if (fieldData.getRatedDimensions() != 1) {
            // Returning here leaves the data untouched, so the previous Canadian rating stays.
            log.info("More than 1 dimension found in Canadian rating: " + fieldData.getRatedDimensions());
            return;
        }

        // Get the required data.
        int ratedDimension = fieldData.getRatingDimension(0);
        // Only index 0 is read: dimension 0 selects the English scale, and dimension 1 the French
        // one.
        int ratingValue = fieldData.getRatingValue(0);
        if (log.isDebugEnabled()) {
            log.debug("Decoding canadian rating: ratedDimension=" + ratedDimension + " ratingValue=" + ratingValue);
        }

        // Update the rating symbol according to the information found in the data.
        String ratingSymbol = null;
        switch(ratedDimension)
        {
            case 0:
            {
                // English Canadian Rating.
                switch(ratingValue)
                {
                    case 0:
                    {
                        ratingSymbol = RATING_SYMBOL_CANADA_ENGLISH_EXEMPT;
                        break;
                    }
                    case 1:
                    {
                        ratingSymbol = RATING_SYMBOL_CANADA_ENGLISH_CHILDREN;
                        break;
                    }
                    case 2:
                    {
                        ratingSymbol = RATING_SYMBOL_CANADA_ENGLISH_8;
                        break;
                    }
                    case 3:
                    {
                        ratingSymbol = RATING_SYMBOL_CANADA_ENGLISH_GENERAL;
                        break;
                    }
                    case 4:
                    {
                        ratingSymbol = RATING_SYMBOL_CANADA_ENGLISH_PARENTAL_GUIDANCE;
                        break;
                    }
                    case 5:
                    {
                        ratingSymbol = RATING_SYMBOL_CANADA_ENGLISH_14;
                        break;
                    }
                    case 6:
                    {
                        ratingSymbol = RATING_SYMBOL_CANADA_ENGLISH_18;
                        break;
                    }
                    default:
                    {
                        log.error("Invalid Canada english rating: " + ratingValue);
                        break;
                    }
                }
                break;
            }
            case 1:
            {
                // French Canadian Rating.
                switch(ratingValue)
                {
                    case 0:
                    {
                        ratingSymbol = RATING_SYMBOL_CANADA_FRENCH_EXEMPT;
                        break;
                    }
                    case 1:
                    {
                        ratingSymbol = RATING_SYMBOL_CANADA_FRENCH_FOR_ALL;
                        break;
                    }
                    case 2:
                    {
                        ratingSymbol = RATING_SYMBOL_CANADA_FRENCH_8;
                        break;
                    }
                    case 3:
                    {
                        ratingSymbol = RATING_SYMBOL_CANADA_FRENCH_13;
                        break;
                    }
                    case 4:
                    {
                        ratingSymbol = RATING_SYMBOL_CANADA_FRENCH_16;
                        break;
                    }
                    case 5:
                    {
                        ratingSymbol = RATING_SYMBOL_CANADA_FRENCH_18;
                        break;
                    }
                    default:
                    {
                        log.error("Invalid Canada french rating: " + ratingValue);
                        break;
                    }
                }
                break;
            }
            default:
            {
                // This is never supposed to happen - Canada rating only uses one dimension.
                log.error("Invalid rating dimension for region Canada: " + ratedDimension);
            }
        }

        // Modify the entity itself, rating was updated.
        if (ratingSymbol == null) {
            // A null symbol means an unknown dimension or value was seen, so bad data clears the
            // rating instead of keeping the old one.
            newData.clearRegionRating(ContentAdvisoryDescriptor.RatingRegion.CANADA);
            log.debug("Canadian rating cleared.");
        }
        else {
            newData.setRegionRating(ContentAdvisoryDescriptor.RatingRegion.CANADA, ratingSymbol);
            if (log.isDebugEnabled()) {
                log.debug("Canadian rating: " + ratingSymbol);
            }
        }
    }

    /**
     * Decode the US rating.
     */
    private final void decodeUSRating(ContentAdvisoryDescriptorData newData, ContentAdvisoryDescriptorFieldData fieldData)
    {
        assert fieldData.getRatedDimensions() >= 1;

        // Predicates.
        StringBuffer ratingSymbol = new StringBuffer();
        // lastRatedDimension only catches a repeat of the previous entry. That is enough because
        // parseFieldData sorts the dimensions first, and the first entry of a dimension wins.
        int lastRatedDimension = -1;
        // isTv is set by TV-PG, TV-14 and TV-MA; it enables dimensions 1 to 4 and blocks the
        // children and MPAA dimensions. isChildren (TV-Y7) enables fantasy violence and blocks
        // MPAA. isTvMa suppresses only the dialogue flag.
        boolean isTv = false;
        boolean isChildren = false;
        boolean isTvMa = false;

        // If a field is present, the entire audience rating MUST be presente.
        // The other dimensions need to be validated against that to assert consistency.
        dimensions:
        for (int iDimension = 0; iDimension < fieldData.getRatedDimensions(); iDimension++) {

            // Get the required data.
            int ratedDimension = fieldData.getRatingDimension(iDimension);
            // Examples of sorted (dimension, value) pairs: (0,4), (1,1), (4,1) gives "TV-14-D-V";
            // (0,0), (7,5) gives "R"; (0,0), (5,2), (6,1) gives "TV-Y7-FV".
            int ratingValue = fieldData.getRatingValue(iDimension);
            if (log.isDebugEnabled()) {
                log.debug("Decoding us rating: ratedDimension=" + ratedDimension + " ratingValue=" + ratingValue);
            }

            // Preventively check that there is no two dimensions for one rating.
            if (ratedDimension == lastRatedDimension) {
                continue;
            }
            lastRatedDimension = ratedDimension;

            // Update the rating symbol according to the information found in the data.
            switch(ratedDimension)
            {
                case 0:
                {
                    // Entire audience rating.
                    switch(ratingValue)
                    {
                        // Value 0 appends nothing and sets no flag, so a later children or MPAA
                        // dimension can still supply the rating.
                        case 0:
                        {
                            // None, nothing found.
                            break;
                        }
                        case 1:
                        {
                            // None, found in US RRT5
                            ratingSymbol.append(RATING_SYMBOL_US_ENTIRE_AUDIENCE_NONE);
                            break;
                        }
                        case 2:
                        {
                            // TV-G, General audience.
                            ratingSymbol.append(RATING_SYMBOL_US_ENTIRE_AUDIENCE_G);
                            break;
                        }
                        case 3:
                        {
                            // TV-PG, Entire audience, Parental Guidance suggested.
                            ratingSymbol.append(RATING_SYMBOL_US_ENTIRE_AUDIENCE_PG);
                            isTv = true;
                            break;
                        }
                        case 4:
                        {
                            // TV-14, Entire audience, Children under 14 not appropriate.
                            ratingSymbol.append(RATING_SYMBOL_US_ENTIRE_AUDIENCE_14);
                            isTv = true;
                            break;
                        }
                        case 5:
                        {
                            // TV-MA, Entire audience, Mature audiences only (for adults).
                            ratingSymbol.append(RATING_SYMBOL_US_ENTIRE_AUDIENCE_MA);
                            isTv = true;
                            isTvMa = true;
                            break;
                        }
                        default:
                        {
                            // An unknown value appends nothing and sets no flag, but the later
                            // dimensions are still decoded.
                            log.error("Invalid US Entire Audience rating: " + ratingValue);
                        }
                    }

                    // Stop any further decoding, no other dimension applies to "None" or TV-G.
                    if (ratingValue == 1 || ratingValue == 2) {
                        // This ends the whole loop, not just the switch, so any later dimensions
                        // are ignored.
                        break dimensions;
                    }
                    break;
                }
                case 1:
                {
                    // Dialogue rating.
                    if (!isTv || isTvMa) {
                        // Dialogue applies only under TV-PG and TV-14. Under TV-MA it is dropped,
                        // while language, sex and violence still apply.
                        break;
                    }
                    switch(ratingValue)
                    {
                        case 0:
                        {
                            // None, nothing specified.
                            break;
                        }
                        case 1:
                        {
                            // D = Dialogue. Suggestive dialogue (FOR TV-14 and TV-PG)
                            ratingSymbol.append(RATING_SYMBOL_US_DIALOG);
                            break;
                        }
                        default:
                        {
                            log.error("Invalid US Dialogue rating: " + ratingValue);
                        }
                    }
                    break;
                }
                case 2:
                {
                    // Language rating.
                    if (!isTv) {
                        break;
                    }
                    switch(ratingValue)
                    {
                        case 0:
                        {
                            // None, nothing specified.
                            break;
                        }
                        case 1:
                        {
                            // L = Language. Strong coarse language (FOR TO-14 and TV-MA).
                            ratingSymbol.append(RATING_SYMBOL_US_LANGUAGE);
                            break;
                        }
                        default:
                        {
                            log.error("Invalid US Language rating: " + ratingValue);
                        }
                    }
                    break;
                }
                case 3:
                {
                    // Sex rating.
                    if (!isTv) {
                        break;
                    }
                    switch(ratingValue)
                    {
                        case 0:
                        {
                            // None, nothing specified.
                            break;
                        }
                        case 1:
                        {
                            // S = Sexual situations (FOR TV-14 and TV-MA).
                            ratingSymbol.append(RATING_SYMBOL_US_SEX);
                            break;
                        }
                        default:
                        {
                            log.error("Invalid US Sex rating: " + ratingValue);
                        }
                    }
                    break;
                }
                case 4:
                {
                    // Violence rating.
                    if (!isTv) {
                        break;
                    }
                    switch(ratingValue)
                    {
                        case 0:
                        {
                            // None, nothing specified.
                            break;
                        }
                        case 1:
                        {
                            // V = Violence. Moderate violence (FOR TV-14 and TV-PG).
                            ratingSymbol.append(RATING_SYMBOL_US_VIOLENCE);
                            break;
                        }
                        default:
                        {
                            log.error("Invalid US Violence rating: " + ratingValue);
                        }
                    }
                    break;
                }
                case 5:
                {
                    // US Children Rating.
                    if (isTv) {
                        // Children ratings are ignored once a TV-PG, TV-14 or TV-MA base rating
                        // has been decoded.
                        break;
                    }
                    switch(ratingValue)
                    {
                        case 0:
                        {
                            // The program contains no material likely to frighten or upset young children.
                            break;
                        }
                        case 1:
                        {
                            // All children.
                            ratingSymbol.append(RATING_SYMBOL_US_CHILDREN_Y);
                            // TV-Y takes no further descriptors, so decoding stops here just as it
                            // does for TV-G.
                            break dimensions;
                        }
                        case 2:
                        {
                            // Children ages 7 or older.
                            ratingSymbol.append(RATING_SYMBOL_US_CHILDREN_Y7);
                            // Only TV-Y7 allows the fantasy violence suffix.
                            isChildren = true;
                            break;
                        }
                        default:
                        {
                            log.error("Invalid US Children rating: " + ratingValue);
                        }
                    }
                    break;
                }
                case 6:
                {
                    // Fantasy Violence rating.
                    if (!isChildren) {
                        break;
                    }
                    switch(ratingValue)
                    {
                        case 0:
                        {
                            // None, nothing specified.
                            break;
                        }
                        case 1:
                        {
                            // FV = Fantasy Violence. Violence that is intended to be pure comedy or pure fantasy.
                            ratingSymbol.append(RATING_SYMBOL_US_FANTASY_VIOLENCE);
                            break;
                        }
                        default:
                        {
                            log.error("Invalid US Fantasy Violence rating: " + ratingValue);
                        }
                    }
                    break;
                }
                case 7:
                {
                    // MPAA Rating.
                    if (isTv || isChildren) {
                        // MPAA is used only when no TV or children flag was set; after TV-None,
                        // TV-G or TV-Y the loop has already ended.
                        break;
                    }
                    switch(ratingValue)
                    {
                        case 0:
                        {
                            // None, nothing specified.
                            break;
                        }
                        case 1:
                        {
                            // Not Applicable
                            ratingSymbol.append(RATING_SYMBOL_US_MPAA_NA);
                            break;
                        }
                        case 2:
                        {
                            // General audience.
                            ratingSymbol.append(RATING_SYMBOL_US_MPAA_G);
                            break;
                        }
                        case 3:
                        {
                            // Parental guidance suggested
                            ratingSymbol.append(RATING_SYMBOL_US_MPAA_PG);
                            break;
                        }
                        case 4:
                        {
                            // Parents strongly cautioned. PG-13 restricted
                            ratingSymbol.append(RATING_SYMBOL_US_MPAA_PG_13);
                            break;
                        }
                        case 5:
                        {
                            // R - Restricted, under 17 requires accompanying parent or adult guardian
                            ratingSymbol.append(RATING_SYMBOL_US_MPAA_R);
                            break;
                        }
                        case 6:
                        {
                            // NC-17, absolutely not for children under 17.
                            ratingSymbol.append(RATING_SYMBOL_US_MPAA_NC_17);
                            break;
                        }
                        case 7:
                        {
                            // X (adult only viewing).
                            ratingSymbol.append(RATING_SYMBOL_US_MPAA_X);
                            break;
                        }
                        case 8:
                        {
                            // No rating for this program.
                            ratingSymbol.append(RATING_SYMBOL_US_MPAA_NR);
                            break;
                        }
                        default:
                        {
                            log.error("Invalid US MPAA rating: " + ratingValue);
                        }
                    }
                    break;
                }
                default:
                {
                    // This is never supposed to happen.
                    log.error("Invalid rating dimension for region US: " + ratedDimension);
                }
            }
        }

        // Modify the entity itself, rating was updated.
        if (ratingSymbol.length() == 0) {
            // An empty result, meaning no usable dimension was found, clears the US rating instead
            // of keeping the previous one.
            newData.clearRegionRating(ContentAdvisoryDescriptor.RatingRegion.US);
            log.debug("US rating cleared.");
        }
        else {
            newData.setRegionRating(ContentAdvisoryDescriptor.RatingRegion.US, ratingSymbol.toString());
            if (log.isDebugEnabled()) {
                log.debug("US rating: " + ratingSymbol);
            }
        }
    }

    /**
     * On reset, clear data.
     */
    @Override public void reset(long timestamp) throws DataException
    {
        // The base reset runs first; then the ratings of every region are removed and the data is
        // marked changed.
        super.reset(timestamp);
        ContentAdvisoryDescriptorData myData = (ContentAdvisoryDescriptorData)data;

        myData.getRatings().clear();
        myData.setChanged();
    }

}
