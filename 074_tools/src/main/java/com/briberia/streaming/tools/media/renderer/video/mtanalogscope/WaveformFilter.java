/*
 * Filters a block of integer waveform samples with one of several selectable symmetric FIR
 * kernels, or with none, and writes the result to an array the caller supplies. setFilterOption
 * builds an inner filter object for a FILTER_* code, and process checks the arrays and length
 * before handing them to that object. Each kernel copies the samples into one shared scratch
 * array, extends both ends with repeated edge values, and sums mirrored tap pairs before a right
 * shift by 10. The flat and luma paths first subtract a baseline averaged from input indices 80 to
 * 129, while the chroma paths keep the raw level. The scratch array and baseline live on the outer
 * instance, so calls to process on one instance must not overlap.
 */
package com.briberia.streaming.tools.media.renderer.video.mtanalogscope;

/**
 * Applies FIR luma and chroma filters to waveform sample data.
 *
 * <p>Any input waveform is provided as an int-array
 * (starting from index 0). The filter to apply is selected
 * with one of the FILTER_* constants. The flat and luma filters
 * subtract the estimated baseline from their output.
 */
public class WaveformFilter
{
  // static definitions
    public static final int FILTER_FLAT              = 0; // flat filter
    public static final int FILTER_CHROMA_NTSC       = 1; // BPF on NTSC chroma (wide)
    public static final int FILTER_LUMA_NTSC_PAL     = 2; // LPF on Luma    Luma filter (suitable for NTSC and PAL)
    public static final int FILTER_CHROMA_PAL        = 3; // BPF on PAL chroma (wide)
    public static final int FILTER_CHROMA_NTSC_NARROW= 4; // Narrow BPF on NTSC chroma
    public static final int FILTER_LUMA_NTSC_NARROW  = 5; // Narrowed LPF on Luma NTSC

    /**
     * Counts the centre tap plus one side of the 23-tap narrow kernels (23 = 2*12 - 1), so 11
     * padding samples cover the taps that reach past either end of the data.
     */
    private static final int coef_BPF_NARROW_length  = 12;
    private static final int padding_BPF_NARROW      = (coef_BPF_NARROW_length-1);

    /**
     * The 13-tap wide kernels work the same way (13 = 2*7 - 1), so they need 6 padding samples on
     * each side.
     */
    private static final int coef_BPF_WIDE_length    = 7;
    private static final int padding_BPF_WIDE        = (coef_BPF_WIDE_length-1);

    // private definitions/datafields
    private int maxdatalen = 900; // max data length
    /**
     * Holds front padding, then the samples, then back padding; every filter object writes into
     * this one array, and it is sized for the wider 11-sample padding, so any datalen up to
     * maxdatalen fits.
     */
    private int[] buf_INTERNAL_1; // internal buffers for storing filter output

    /**
     * Field initializers such as filter = null run before this body, so the flat filter chosen
     * here is not overwritten.
     */
    public WaveformFilter()
    {
        this.createBuffers();
        setFilterOption(FILTER_FLAT);
    }

    /**
     * Reports the active kernel's name, for example "Flat filter" right after construction.
     */
    public String toString(){
        if(filter==null) return "None";
        else return filter.toString();
    }

    /**
     * Filters the first datalen samples of buf_INPUT into buf_OUTPUT
     * using the selected filter.
     *
     * @param buf_INPUT int[] input samples
     * @param buf_OUTPUT int[] filtered samples
     * @param datalen int number of samples to process
     */
    public void process(int[] buf_INPUT, int[] buf_OUTPUT, int datalen)
    {
        // validate parameters
        if (buf_INPUT == null  ||  buf_OUTPUT == null) {
            throw new IllegalArgumentException("Input and output buffers cannot be NULL");
        }
        // These checks bound datalen only from above; flat and luma filters also need buf_INPUT to
        // hold at least 130 samples for the baseline window, and chroma filters need datalen of at
        // least 1 for their edge read of buf_INPUT[datalen - 1].
        if (buf_INPUT.length < datalen  ||  buf_OUTPUT.length < datalen) {
            throw new IllegalArgumentException("Input or output buffers have insufficient length");
        }

        // A datalen of exactly 900 is accepted; the limit keeps data plus padding within the
        // 922-element scratch array (900 + 2*11).
        if (datalen > this.maxdatalen) {
            throw new IllegalArgumentException("Input datalen ("+datalen+") must be smaller than "+this.maxdatalen);
        }

        // With no filter set, the output array is left as it was.
        if(filter==null) return;
        // Input and output may be the same array, because each filter reads what it needs
        // (baseline, edges, scratch copy) before writing any output element, and it never reads
        // that element again.
        filter.process(buf_INPUT, buf_OUTPUT, datalen);
    }

    /**
     * FIR filters fill the initial and final values by padded data to avoid edge effects
     * @param buf int[] array to fill
     * @param datalen int length of data
     * @param padding int padding at both sides
     * @param fillFront int value to fill front part
     * @param fillBack int value to fill back part
     */
    private void fillPaddedBuffer(int[] buf, int datalen, int padding,
                                  int fillFront, int fillBack) {
        // Front padding fills indices 0 to padding-1, just before the first sample at index
        // padding.
        for (int i = 0 ; i < padding ; i++) {
            buf[i] = fillFront;
        }

        // Back padding starts right after the last sample at datalen+padding-1; with datalen 900
        // and padding 11 it fills 911 to 921, the last scratch index.
        for (int i = 0 ; i < padding ; i++) {
            buf[i + datalen + padding] = fillBack;
        }
    }

    /**
     * Create buffers for local processing algorithms
     */
    private void createBuffers()
    {
        // max length data buffer needed max+front_pader+rear_pader
        this.buf_INTERNAL_1 = new int[this.maxdatalen + 2 * padding_BPF_NARROW];
    }

    /**
     * Replaced by a new object on each setFilterOption call; process, getFilterOption and toString
     * read it.
     */
    private AbstractFilter filter = null;

    public int getFilterOption(){
        if(filter!=null) return filter.getFilterOption();
        else return FILTER_FLAT;
    }

    public void setFilterOption(int filter_option)
    {
        // FILTER_FLAT has no case of its own; it and any unknown code reach the default branch and
        // select the flat filter, so getFilterOption then returns FILTER_FLAT rather than the
        // value that was passed.
        switch (filter_option) {
        case FILTER_CHROMA_NTSC:
                filter = new ChromaFilter_NTSC();
                break;
        case FILTER_LUMA_NTSC_NARROW:
                filter = new LumaFilter_NTSC_NARROW();
                break;
        case FILTER_CHROMA_PAL:
                filter = new ChromaFilter_PAL();
                break;
        case FILTER_LUMA_NTSC_PAL:
                filter = new LumaFilter_NTSC_PAL();
                break;
        case FILTER_CHROMA_NTSC_NARROW:
                filter = new ChromaFilter_NTSC_NARROW();
                break;
        default:
            filter = new FlatFilter();
        }
    }

    /**
     * The flat and luma filters write this at the start of each process call and read it back
     * during the same call; the chroma filters leave it unchanged.
     */
    private int lastKnownZeroMilliVolt = 0; // last estimated baseline

    // averages a fixed range of samples and uses it as the zero baseline
    private static int estimateZeroMilliVolt(int[] buffer) {
        // Indices 80 to 129 are read whatever datalen is, so the array must have at least 130
        // elements.
        int startPoint = 80;
        int endPoint = 130;
        int sum= 0;

        for (int i = startPoint; i < endPoint; i++) {
            sum += buffer[i];
        }
        // Integer division over the 50 samples truncates toward zero, for example a window sum of
        // 1275 gives 25 and -1275 gives -25.
        return sum/(endPoint-startPoint);
    }

    /**
     * Only removes the baseline; with a window average of 25, inputs 30 and 20 become 5 and -5.
     */
    class FlatFilter implements AbstractFilter {
        public int getFilterOption(){return FILTER_FLAT;}
        public String toString(){return "Flat filter";}
        public void process(int[] buf_INPUT, int[] buf_OUTPUT, int datalen){
            // Always preset baseline alignment
            lastKnownZeroMilliVolt = estimateZeroMilliVolt(buf_INPUT);
            for (int i = 0; i < datalen; i++) {
                buf_OUTPUT[i] = buf_INPUT[i] - lastKnownZeroMilliVolt;
            }
        }
    }

    /**
     * A 23-tap lowpass on baseline-removed samples; its taps sum to 1026, so a steady level of 100
     * stays 100 (102600 >> 10).
     */
    class LumaFilter_NTSC_NARROW implements AbstractFilter {
        // Narrow lowpass filter for NTSC luma
        private static final int FILTER_FRACCTION = 10;
        /**
         * Symmetric around index 11, which lets process add each mirrored pair of samples before a
         * single multiply.
         */
        private final int[] coef_LPF_NARROW =
        {3,-5,-2,-3,-9,45,26,-125,-32,210,15,780,15,210,-32,-125,26,45,-9,-3,-2,-5,3};

        public int getFilterOption() {
            return FILTER_LUMA_NTSC_NARROW;
        }

        public String toString() {
            return "NTSC Luma filter (narrow)";
        }

        public void process(int[] buf_INPUT, int[] buf_OUTPUT, int datalen) {
            // The baseline comes from the raw input before anything is copied into the scratch
            // array.
            lastKnownZeroMilliVolt = estimateZeroMilliVolt(buf_INPUT);

            // Sample i goes to scratch index i+11, so the window for output i, scratch i to i+22,
            // is centred on that sample.
            for (int i = 0; i < datalen; i++) {
                buf_INTERNAL_1[i + padding_BPF_NARROW] = buf_INPUT[i] - lastKnownZeroMilliVolt;
            }
            // This must run after the copy loop, because the fill values are the copied first and
            // last baseline-removed samples.
            fillPaddedBuffer(buf_INTERNAL_1, datalen, padding_BPF_NARROW,
                    buf_INTERNAL_1[padding_BPF_NARROW],
                    buf_INTERNAL_1[datalen + padding_BPF_NARROW - 1]);

            for (int i = 0; i < datalen; i++) {
                // Addition binds tighter than >>, so the whole sum is shifted; the arithmetic
                // shift rounds toward negative infinity, so a sum of -1 gives -1, not 0.
                buf_OUTPUT[i] = coef_LPF_NARROW[0] * (buf_INTERNAL_1[i] + buf_INTERNAL_1[i + (coef_LPF_NARROW.
                        length - 1)])
                                + coef_LPF_NARROW[1] * (buf_INTERNAL_1[i + 1] + buf_INTERNAL_1[i + (coef_LPF_NARROW.
                        length - 2)])
                                +
                                coef_LPF_NARROW[2] * (buf_INTERNAL_1[i + 2] + buf_INTERNAL_1[i + (coef_LPF_NARROW.
                                        length - 3)])
                                + coef_LPF_NARROW[3] * (buf_INTERNAL_1[i + 3] + buf_INTERNAL_1[i + (coef_LPF_NARROW.
                        length - 4)])
                                +
                                coef_LPF_NARROW[4] * (buf_INTERNAL_1[i + 4] + buf_INTERNAL_1[i + (coef_LPF_NARROW.
                                        length - 5)])
                                + coef_LPF_NARROW[5] * (buf_INTERNAL_1[i + 5] + buf_INTERNAL_1[i + (coef_LPF_NARROW.
                        length - 6)])
                                +
                                coef_LPF_NARROW[6] * (buf_INTERNAL_1[i + 6] + buf_INTERNAL_1[i + (coef_LPF_NARROW.
                                        length - 7)])
                                + coef_LPF_NARROW[7] * (buf_INTERNAL_1[i + 7] + buf_INTERNAL_1[i + (coef_LPF_NARROW.
                        length - 8)])
                                +
                                coef_LPF_NARROW[8] * (buf_INTERNAL_1[i + 8] + buf_INTERNAL_1[i + (coef_LPF_NARROW.
                                        length - 9)])
                                + coef_LPF_NARROW[9] * (buf_INTERNAL_1[i + 9] + buf_INTERNAL_1[i + (coef_LPF_NARROW.
                        length - 10)])
                                +
                                coef_LPF_NARROW[10] * (buf_INTERNAL_1[i + 10] + buf_INTERNAL_1[i + (coef_LPF_NARROW.
                                        length - 11)])
                                + coef_LPF_NARROW[11] * buf_INTERNAL_1[i + 11]
                        >> FILTER_FRACCTION;
            }
        }
    }

    /**
     * A 23-tap bandpass with no baseline step; its taps sum to 2, so a steady level of 500 gives
     * 1000 >> 10 = 0 and constant offsets are largely removed.
     */
    class ChromaFilter_NTSC_NARROW implements AbstractFilter {
        // Narrow bandpass filter for NTSC chroma
        private static final int FILTER_FRACCTION = 10;
        private final int[] coef_BPF_NARROW =
        {-3,5,2,3,9,-45,-27,126,33,-211,-15,248,-15,-211,33,126,-27,-45,9,3,2,5,-3};

        public int getFilterOption() {
            return FILTER_CHROMA_NTSC_NARROW;
        }

        public String toString() {
            return "NTSC Chroma filter (narrow)";
        }

        public void process(int[] buf_INPUT, int[] buf_OUTPUT, int datalen) {
            // Raw samples are copied from scratch index 11 onward, so output i again centres on
            // scratch i+11.
            System.arraycopy(buf_INPUT, 0, buf_INTERNAL_1, padding_BPF_NARROW, datalen);
            // The edges repeat the raw first and last input samples rather than baseline-removed
            // ones.
            fillPaddedBuffer(buf_INTERNAL_1, datalen, padding_BPF_NARROW,
                             buf_INPUT[0], buf_INPUT[datalen - 1]);

            for (int i = 0; i < datalen; i++) {
                // Samples k and 22-k share coefficient k, and the centre tap of 248 weights sample
                // i alone.
                buf_OUTPUT[i] = coef_BPF_NARROW[0] * (buf_INTERNAL_1[i] + buf_INTERNAL_1[i + (coef_BPF_NARROW.length - 1)])
                                + coef_BPF_NARROW[1] * (buf_INTERNAL_1[i + 1] + buf_INTERNAL_1[i + (coef_BPF_NARROW.length - 2)])
                                + coef_BPF_NARROW[2] * (buf_INTERNAL_1[i + 2] + buf_INTERNAL_1[i + (coef_BPF_NARROW.length - 3)])
                                + coef_BPF_NARROW[3] * (buf_INTERNAL_1[i + 3] + buf_INTERNAL_1[i + (coef_BPF_NARROW.length - 4)])
                                + coef_BPF_NARROW[4] * (buf_INTERNAL_1[i + 4] + buf_INTERNAL_1[i + (coef_BPF_NARROW.length - 5)])
                                + coef_BPF_NARROW[5] * (buf_INTERNAL_1[i + 5] + buf_INTERNAL_1[i + (coef_BPF_NARROW.length - 6)])
                                + coef_BPF_NARROW[6] * (buf_INTERNAL_1[i + 6] + buf_INTERNAL_1[i + (coef_BPF_NARROW.length - 7)])
                                + coef_BPF_NARROW[7] * (buf_INTERNAL_1[i + 7] + buf_INTERNAL_1[i + (coef_BPF_NARROW.length - 8)])
                                + coef_BPF_NARROW[8] * (buf_INTERNAL_1[i + 8] + buf_INTERNAL_1[i + (coef_BPF_NARROW.length - 9)])
                                + coef_BPF_NARROW[9] * (buf_INTERNAL_1[i + 9] + buf_INTERNAL_1[i + (coef_BPF_NARROW.length - 10)])
                                + coef_BPF_NARROW[10]* (buf_INTERNAL_1[i + 10]+ buf_INTERNAL_1[i + (coef_BPF_NARROW.length - 11)])
                                + coef_BPF_NARROW[11]* buf_INTERNAL_1[i+11]
                        >> FILTER_FRACCTION;
            }
        }
    }

    /**
     * A 13-tap lowpass applied after baseline removal; its taps sum to 1025, so a level of 100
     * gives 102500 >> 10 = 100.
     */
    class LumaFilter_NTSC_PAL implements AbstractFilter {
        // LPF for Luma
        private static final int FILTER_FRACCTION = 10;
        private final int[] coef_LPF =
        {-1,-3,19,64,131,193,219,193,131,64,19,-3,-1};

        public int getFilterOption() { return FILTER_LUMA_NTSC_PAL;}
        public String toString() { return "NTSC/PAL Luma filter (wide)"; }

        public void process(int[] buf_INPUT, int[] buf_OUTPUT, int datalen) {
            lastKnownZeroMilliVolt = estimateZeroMilliVolt(buf_INPUT);

            // Offset by padding_BPF_WIDE (6), so output i uses scratch i to i+12, centred at i+6.
            for (int i = 0; i < datalen; i++) {
                buf_INTERNAL_1[i + padding_BPF_WIDE] = buf_INPUT[i] - lastKnownZeroMilliVolt;
            }
            // The back fill reaches index datalen+11, which is exactly the farthest index the last
            // window reads.
            fillPaddedBuffer(buf_INTERNAL_1, datalen, padding_BPF_WIDE,
                             buf_INTERNAL_1[padding_BPF_WIDE],
                             buf_INTERNAL_1[datalen + padding_BPF_WIDE - 1]);

            for (int i = 0; i < datalen; i++) {
                // The centre term indexes with padding_BPF_WIDE because 6 is also the middle of
                // the 13 coefficients.
                buf_OUTPUT[i] = coef_LPF[0] * (buf_INTERNAL_1[i] + buf_INTERNAL_1[i + (coef_LPF.
                        length - 1)])
                                + coef_LPF[1] * (buf_INTERNAL_1[i + 1] + buf_INTERNAL_1[i + (coef_LPF.
                        length - 2)])
                                + coef_LPF[2] * (buf_INTERNAL_1[i + 2] + buf_INTERNAL_1[i + (coef_LPF.
                        length - 3)])
                                + coef_LPF[3] * (buf_INTERNAL_1[i + 3] + buf_INTERNAL_1[i + (coef_LPF.
                        length - 4)])
                                + coef_LPF[4] * (buf_INTERNAL_1[i + 4] + buf_INTERNAL_1[i + (coef_LPF.
                        length - 5)])
                                + coef_LPF[5] * (buf_INTERNAL_1[i + 5] + buf_INTERNAL_1[i + (coef_LPF.
                        length - 6)])
                                + coef_LPF[6] * buf_INTERNAL_1[i + padding_BPF_WIDE]
                        >> FILTER_FRACCTION;
            }
        }
    }

    /**
     * A 13-tap bandpass on raw samples; its taps sum to 4, so a steady level of 500 gives 2000 >>
     * 10 = 1.
     */
    class ChromaFilter_PAL implements AbstractFilter {
        // BPF for PAL chroma
        private static final int FILTER_FRACCTION = 10;
        private final int[] coef_BPF =
        {0,-5,10,90,-202,-122,462,-122,-202,90,10,-5,0};

        public int getFilterOption() {
            return FILTER_CHROMA_PAL;
        }
        public String toString(){ return "PAL Chroma filter (wide)"; }

        public void process(int[] buf_INPUT, int[] buf_OUTPUT, int datalen) {
            System.arraycopy(buf_INPUT, 0, buf_INTERNAL_1, padding_BPF_WIDE, datalen);
            // The edges repeat raw input values, and the scratch layout matches the wide luma
            // filter.
            fillPaddedBuffer(buf_INTERNAL_1, datalen, padding_BPF_WIDE,
                             buf_INPUT[0], buf_INPUT[datalen - 1]);

            for (int i = 0; i < datalen; i++) {
                // The outer pair is multiplied by a literal 0, equal to coef_BPF[0], so only 11
                // taps contribute; scratch i and i+12 are still read, so full padding is still
                // required.
                buf_OUTPUT[i] = 0 * (buf_INTERNAL_1[i] + buf_INTERNAL_1[i + (coef_BPF.length - 1)])
                                + coef_BPF[1] * (buf_INTERNAL_1[i + 1] + buf_INTERNAL_1[i + (coef_BPF.length - 2)])
                                + coef_BPF[2] * (buf_INTERNAL_1[i + 2] + buf_INTERNAL_1[i + (coef_BPF.length - 3)])
                                + coef_BPF[3] * (buf_INTERNAL_1[i + 3] + buf_INTERNAL_1[i + (coef_BPF.length - 4)])
                                + coef_BPF[4] * (buf_INTERNAL_1[i + 4] + buf_INTERNAL_1[i + (coef_BPF.length - 5)])
                                + coef_BPF[5] * (buf_INTERNAL_1[i + 5] + buf_INTERNAL_1[i + (coef_BPF.length - 6)])
                                + coef_BPF[6] * buf_INTERNAL_1[i + padding_BPF_WIDE]
                        >> FILTER_FRACCTION;
            }
        }
    }

    /**
     * A 13-tap bandpass on raw samples; its taps sum to 1, so a steady level of 500 gives 500 >>
     * 10 = 0.
     */
    class ChromaFilter_NTSC implements AbstractFilter {
        // BPF for NTSC chroma
        private static final int FILTER_FRACCTION = 10;
        private final int[] coef_BPF =
        {0,-4,44,36,-251,-34,419,-34,-251,36,44,-4,0};

        public int getFilterOption(){
            return FILTER_CHROMA_NTSC;
        }
        public String toString(){
            return "NTSC Chroma filter (wide)";
        }    

        public void process(int[] buf_INPUT, int[] buf_OUTPUT, int datalen) {
            // Raw samples start at scratch index 6, with six repeated edge values on each side.
            System.arraycopy(buf_INPUT, 0, buf_INTERNAL_1, padding_BPF_WIDE, datalen);
            fillPaddedBuffer(buf_INTERNAL_1, datalen, padding_BPF_WIDE,
                             buf_INPUT[0], buf_INPUT[datalen - 1]);

            for (int i = 0; i < datalen; i++) {
                // Samples k and 12-k share coefficient k, and the centre tap of 419 applies to
                // sample i alone.
                buf_OUTPUT[i] = coef_BPF[0] * (buf_INTERNAL_1[i] + buf_INTERNAL_1[i + (coef_BPF.length - 1)])
                                + coef_BPF[1] * (buf_INTERNAL_1[i + 1] + buf_INTERNAL_1[i + (coef_BPF.length - 2)])
                                + coef_BPF[2] * (buf_INTERNAL_1[i + 2] + buf_INTERNAL_1[i + (coef_BPF.length - 3)])
                                + coef_BPF[3] * (buf_INTERNAL_1[i + 3] + buf_INTERNAL_1[i + (coef_BPF.length - 4)])
                                + coef_BPF[4] * (buf_INTERNAL_1[i + 4] + buf_INTERNAL_1[i + (coef_BPF.length - 5)])
                                + coef_BPF[5] * (buf_INTERNAL_1[i + 5] + buf_INTERNAL_1[i + (coef_BPF.length - 6)])
                                + coef_BPF[6] * buf_INTERNAL_1[i + padding_BPF_WIDE]
                        >>FILTER_FRACCTION;
            }
        }
    }

    /**
     * Every kernel writes exactly the first datalen output elements and reports the FILTER_* code
     * whose setFilterOption branch builds it.
     */
    interface AbstractFilter {
        void process(int[] buf_INPUT, int[] buf_OUTPUT, int datalen);

        int getFilterOption();
    }
}
