package com.briberia.monako.data;

/**
 * The content advisory (rating) that a video carries, per rating region.
 */
public interface ContentAdvisoryDescriptor extends Data {

    /** The rating regions, by the number the descriptor gives them. */
    enum RatingRegion {
        US(1), CANADA(2);

        private final int code;

        private RatingRegion(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /** The region of the given number, or null when it is unknown. */
        public static RatingRegion getRegion(int code) {
            for (RatingRegion region : values()) {
                if (region.code == code) {
                    return region;
                }
            }
            return null;
        }
    }
}
