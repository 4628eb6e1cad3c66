package com.briberia.streaming.tools.media.util.scope;

/**
 * Contains information about the format of analog or digital video, such as
 * which field it is and what line out of the frame or field.
 */
public class SourceInfo {
	
	/**
	 * Value for lineNumber if the actual line number hasn't been
	 * encoded within the packet
	*/
	public static final int UNKNOWN 			= -1;

	public static final int VIDEO_FORMAT_NTSC   = 0;
	public static final int VIDEO_FORMAT_PAL    = 1;
	public static final int VIDEO_FORMAT_PALM   = 2;
	public static final int VIDEO_FORMAT_PALN   = 3;
	public static final int VIDEO_FORMAT_SECAM  = 4;
	public static final int VIDEO_FORMAT_SDI_525 = 5;
	public static final int VIDEO_FORMAT_SDI_625 = 6;

	public static final int DIGITAL_VIDEO		= 0;
	public static final int ANALOG_VIDEO		= 1;

	/**
	 * The FORMAT_* tables are parallel arrays indexed by the VIDEO_FORMAT_* constants, so all of
	 * them must keep the same length and order. The range checks test only against
	 * FORMAT_SPL.length.
	 */
	protected static final String[] FORMAT_NAME = {
		"NTSC", "PAL", "PAL-M", "PAL-N", "SECAM", "SDI 525", "SDI 625"};

	protected static final int[]    FORMAT_LINES = {
		525,	625,	525,	625,	625,	525, 	625};

	/**
	 * This is the modulus used by setColorFrame. The SDI entries are 1, so every digital color
	 * frame is stored as 0.
	 */
	protected static final int[]    FORMAT_FRAMES = {
		4,		8,		8,		8,		8,	1,	1};

	protected static final int[]    FORMAT_SPL = {
		858,	864,	858,	864,	864, 1716, 1728};

	protected static final int[] FORMAT_TYPE = { ANALOG_VIDEO, ANALOG_VIDEO, ANALOG_VIDEO,
										ANALOG_VIDEO, ANALOG_VIDEO, DIGITAL_VIDEO, DIGITAL_VIDEO};

	/**
	 * Returned by getTransmittedLines and getLinesPerMeasurement as the number of lines per
	 * measurement.
	 */
	protected static final int[] FORMAT_TRANSMITTED_LINES = { 1, 2, 2, 2, 2, 1, 1};

	/**
	 * -1 marks a field as unset. The no-argument constructor leaves every field at -1, so the
	 * getters return -1 and the is* checks return false.
	 */
	private int	videoFormat 	= -1;
	private int	colorFrame  	= -1;
	private int	lineNumber  	= -1;

	private int	videoType		= -1;
	private int 	tlpm			= -1;
	private int 	spl			= -1;

	public SourceInfo(){}

	/**
	 * Create sourceinfo with the define fields.
	 * @param videoFormat	format of the video
	 * @param colorFrame	color frame number, reduced modulo the frames of the format
	 * @param lineNumber	lineNumber in the colorframe, 1 based
	 */
	public SourceInfo(int videoFormat, int colorFrame, int lineNumber){
		// The order matters: setColorFrame and setLineNumber throw unless the video format has
		// already been set.
		setVideoFormat(videoFormat);
		setColorFrame(colorFrame);
		setLineNumber(lineNumber);
	}

	/**
	 * Set the video format.
	 * @param format one of the values defined in parameter description:
	 * VIDEO_FORMAT_NTSC, VIDEO_FORMAT_PAL ...
	 */
	public void setVideoFormat(int format){
		if (format < 0 || format >= FORMAT_SPL.length)
			throw new IllegalArgumentException(
					"Illegal value for videoFormat (" + format + ")");
		videoFormat = format;
		// The derived values are cached here. They change only through this setter and clone.
		videoType = FORMAT_TYPE[format];
		tlpm = FORMAT_TRANSMITTED_LINES[format];
		spl = FORMAT_SPL[format];
	}

	/**
	 * Get the video format.
	 * @return one of the values defined in parameter description:
	 * VIDEO_FORMAT_NTSC, VIDEO_FORMAT_PAL ...
	 */
	public int getVideoFormat(){
		return videoFormat;
	}

	/**
	 * Set the numerical field or framesequence.
	 * @param number the number within the frame sequence, stored modulo FRAMES.
	 */
	public void setColorFrame(int number){
		if (number < 0)
			throw new IllegalArgumentException("Color frame must be > 0");
		if (videoFormat == -1)
			throw new IllegalArgumentException("Video format must be set first");
		// Zero is accepted. For example, PAL (8 frames) with number 10 stores 2, and SDI 525 with
		// number 10 stores 0.
		colorFrame = number % FORMAT_FRAMES[videoFormat];
	}

	/**
	 * Get the numerical field or framesequence.
	 * @return the frame sequence number (for analog) or frame number (digital)
	 */
	public int getColorFrame(){
		return colorFrame;
	}

	/**
	 * Set the line number of the video line.
	 * @param number the new line number, lines are 1 based.
	 */
	public void setLineNumber(int number){
		if (number < 1)
			throw new IllegalArgumentException("Line number must be > 0");
		if (videoFormat == -1)
			throw new IllegalArgumentException("Video format must be set first");
		lineNumber = number;
	}

	/**
	 * Get the linenumber of the video format.
	 * @return the current linenumber, lines are 1 based.
	 */
	public int getLineNumber(){
		return lineNumber;
	}

	/**
	 * does this sourceinfo refer to an EVEN (digit 0,2,4,6) field
	 * for image display purposes.
	 * @return true if the even bit should be set for image display purposes.
	 */
	public boolean isEvenField(){
		if (videoFormat == -1 || colorFrame == -1)
			return false;
		// For SDI formats colorFrame is always 0, so this returns true.
		return ((colorFrame % 2) == 0);
	}

	/**
	 * Is the source for this measurement digital video.
	 */
	public boolean isDigitalVideo(){
		if (videoType == -1)
			return false;
		return videoType == DIGITAL_VIDEO;
	}

	/**
	 * Is the source for this measurement analog video.
	 */
	public boolean isAnalogVideo(){
		if (videoType == -1)
			return false;
		return videoType == ANALOG_VIDEO;
	}

	/**
	 * Get the transmitted lines for this format.
	 * This is how many lines of samples are
	 * encoded into the byte stream per measurement.
	 */
	public int getTransmittedLines(){
		return tlpm;
	}

	/**
	 * Get the samples per line for this format.
	 */
	public int getSamplesPerLine(){
		return spl;
	}

	/**
	 * Get the video format described in proper format.
	 */
	public String getFormatDescription(){
		if (videoFormat == -1 || videoFormat < 0 || videoFormat >= FORMAT_NAME.length)
			return "UNKNOWN FORMAT";
		if (videoType == DIGITAL_VIDEO)
			return FORMAT_NAME[videoFormat];
		// For example, PAL gives "PAL/625", while SDI 525 gives just "SDI 525".
		return FORMAT_NAME[videoFormat] + "/" + FORMAT_LINES[videoFormat];
	}

	/**
	 * Return the current line number description, and
	 * also the field ('EVEN' or 'ODD') if the video is analog.
  	 */
	public String getLineDescription(){

		if (videoFormat == -1 || lineNumber == -1)
			return "UNKNOWN";

		if(videoType != ANALOG_VIDEO)
			return String.valueOf(lineNumber);

		// Must be analog video if we got this far...
		String evenodd;
		// An analog format with no color frame set, such as after setVideoFormat and setLineNumber
		// alone, reports "UNKNOWN" for the field.
		if (colorFrame == -1)
			evenodd = "UNKNOWN";
		else{
			if((colorFrame % 2) == 0)	evenodd = "EVEN";
			else 					evenodd = "ODD";
		}

		// For example, line 20 with colorFrame 2 gives "20/EVEN".
		return String.valueOf(lineNumber)+ "/" + evenodd;
	}

	/**
	 * Creates a copy of this source info.
	 */
	public Object clone(){
		// Fields are copied directly rather than through the setters, so an unset instance (all
		// -1) clones without the setters throwing.
		SourceInfo newObj = new SourceInfo();
		newObj.videoFormat = videoFormat;
		newObj.colorFrame = colorFrame;
		newObj.lineNumber = lineNumber;
		newObj.videoType = videoType;
		newObj.tlpm = tlpm;
		newObj.spl = spl;
		return newObj;
	}

	/**
	 * Utility method to get the samples per line for a given format.
	 * @param videoFormat one of the values defined in parameter description:
	 * VIDEO_FORMAT_NTSC, VIDEO_FORMAT_PAL ...
	 * @return samplesPerLine
	 */
	public static int getSamplesPerLine(int videoFormat){
		// This is the static counterpart of the instance getter and uses the same bounds check.
		if (videoFormat < 0 || videoFormat >= FORMAT_SPL.length)
			throw new IllegalArgumentException(
					"Illegal value for videoFormat (" + videoFormat + ")");
		return FORMAT_SPL[videoFormat];
	}

	/**
	 * Utility method to get the lines per measurements for a given format.
	 * @param videoFormat one of the values defined in parameter description:
	 * VIDEO_FORMAT_NTSC, VIDEO_FORMAT_PAL ...
	 * @return linesPerMeasurements
	 */
	public static int getLinesPerMeasurement( int videoFormat){
		if (videoFormat < 0 || videoFormat >= FORMAT_SPL.length)
			throw new IllegalArgumentException(
					"Illegal value for videoFormat (" + videoFormat + ")");
		return FORMAT_TRANSMITTED_LINES[videoFormat];
	}
}
