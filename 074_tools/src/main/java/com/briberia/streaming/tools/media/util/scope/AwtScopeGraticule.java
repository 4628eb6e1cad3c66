package com.briberia.streaming.tools.media.util.scope;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.apache.log4j.Logger;

/** Class that defines a scope graticule.
  * It is common to the digital and analog scopes.
  */

public class AwtScopeGraticule{

	private static final Logger log = Logger.getLogger( AwtScopeGraticule.class);
	
	// Directories for files descriptions & templates :
	private static final String defaultAnalogGraticulePrefix  = "com/briberia/streaming/tools/media/renderer/video/mtanalogscope/resources/";
	private static final String defaultDigitalGraticulePrefix = "com/briberia/streaming/tools/media/renderer/video/mtdigitalscope/resources/";


	// Hash table to find filenames with names of graticules
	private static HashMap hm_Files;

	// Graticule filenames
	public static final String DEFAULT_NTSC_WAVEFORM_GRATICULE     = "BASIC NTSC WAVEFORM";
	/**
	 * Keys are the public display names passed to the constructor; values are class-path resource
	 * paths.
	 */
	private static final String NTSC_WAVEFORM_GRATICULE_FN         = defaultAnalogGraticulePrefix + "basic_ntsc_waveform_v103.grt";
	public static final String DEFAULT_NTSC_VECTORSCOPE_GRATICULE  = "BASIC NTSC VECTORSCOPE";
	private static final String NTSC_VECTORSCOPE_GRATICULE_FN      = defaultAnalogGraticulePrefix + "basic_ntsc_vector_v101.grt";
	public static final String DEFAULT_PAL_WAVEFORM_GRATICULE      = "BASIC PAL WAVEFORM";
	private static final String PAL_WAVEFORM_GRATICULE_FN          = defaultAnalogGraticulePrefix + "basic_pal_waveform_v100.grt";
	public static final String DEFAULT_PAL_VECTORSCOPE_GRATICULE   = "BASIC PAL VECTORSCOPE";
	private static final String PAL_VECTORSCOPE_GRATICULE_FN       = defaultAnalogGraticulePrefix + "basic_pal_vector_v100.grt";
	public static final String DEFAULT_DIGITAL_WAVEFORM_GRATICULE  = "BASIC DIGITAL WAVEFORM";
	private static final String DIGITAL_WAVEFORM_GRATICULE_FN      = defaultDigitalGraticulePrefix + "basic_digital_waveform_v103.grt";
	public static final String DEFAULT_DIGITAL_VECTORSCOPE_GRATICULE = "BASIC DIGITAL VECTORSCOPE";
	private static final String DIGITAL_VECTORSCOPE_GRATICULE_FN   = defaultDigitalGraticulePrefix + "basic_digital_vector_v101.grt";
	

	// Default graticule attributes :
	private static Color defaultSegColor = Color.yellow;
	/**
	 * With the default yellow (255,255,0), 0.8 paints the graticule as (204,204,0).
	 */
	private static float defaultColorIntensity = 0.8f;
	
	// Description String :
	private String name;

	// Transformation matrix :
	private float[] mat;
	
	// True if we need to recompute transform :
	private boolean needToDoTransform = true;
	
	// Definitions of segment :
	// Definitions array contains for each segment x1,y1,x2,y2 in this order.
	private int nbr_SEGS;
	/**
	 * Holds four floats per segment in file units; transformedSegs uses the same layout in pixels.
	 */
	private float[] decl_SEGS;
	private int[] transformedSegs;
	private Color segColor;
	private float colorIntensity;
	private Color baseColor;

	/** Constructor. Loads the graticule registered under the given
	  * type name.
	  */
	public AwtScopeGraticule(String type){
		// The static map is rebuilt on every construction. An unknown type yields a null filename,
		// and the load then fails inside the try and is only logged.
		initHashMapFiles();
		String filename = (String)hm_Files.get(type);
		try {
			log.debug("Loading "+type+" with resource "+filename);
			URL url = AwtScopeGraticule.class.getClassLoader().getResource(filename);
			// When the resource is missing, nothing is loaded and the object keeps no name, no
			// segments and no transform.
			if(null == url){
				log.error("Resources not available: "+filename);
			}else{
				name = type;
				// Parsing runs first, so a bad file skips the color and transform setup below. The
				// 3-argument transform negates Y, so the initial matrix is scale 1 with Y flipped.
				processInputStream(url.openStream());
				// color init :
				baseColor = getDefaultColor();
				colorIntensity = getDefaultColorIntensity();
				// Must come after both baseColor and colorIntensity are set.
				initActualColor();
				// set matrix to identity :
				setTransform(1.0, 0.0, 0.0);
			}
		} catch(Exception ex) {
			log.error("[loadGraticule] Error loading graticule: "+filename, ex);
		}
	}

	/** Changes the default color used by graticules to given color. */
	public static void setDefaultColor(Color color){
		// Null is ignored. Only graticules built afterwards pick up the new default.
		if(color!=null) defaultSegColor = color;
	}

	/** Returns the default color used by graticules. */
	public static Color getDefaultColor(){
		return defaultSegColor;
	}

	/** Returns the default color intensity to apply on graticules. */
	public static float getDefaultColorIntensity(){
		return defaultColorIntensity;
	}
	

	// Override toString() method :
	public String toString(){
		StringBuffer result = new StringBuffer();
		result.append("ScopeGraticule[");
			result.append("name=\""+name+"\"");
			result.append(", nbr_segs=");
			// Reports the length of the coordinate array, four entries per segment.
			result.append(decl_SEGS==null?0:decl_SEGS.length);
		return new String(result);
	}

	// Name of this object :
	public String getName(){
		return name;
	}
					

	/** Sets the transformation matrix. The input array must be a
	  * double[9] holding a 3x3 matrix row by row.
	  */
	public void setTransform(double[] mat_3x3){
		// Rejects null and any length but 9. Only the first two rows are used when transforming.
		if((mat_3x3==null)||(!(mat_3x3.length==9))) 
			throw new IllegalArgumentException("Input array must be a double[9]");
		// copy in the member var :
		mat = new float[9];
		// Narrowed to float; the flag makes the next paint recompute the pixel segments.
		for(int i=0; i<mat.length; i++) mat[i] = (float)mat_3x3[i];
		needToDoTransform = true;
	}


	/** Sets the transformation matrix. Parameters are just following
	  * the (facilitating) coding way.
	  */
	public void setTransform(double factor_x, double translation_x, double translation_y){
		// Y is negated so increasing graticule Y goes up the screen. With factor 2 and translation
		// (10, 300), the point (5, 20) maps to (20, 260).
		double[] mat_3x3 = new double[] {factor_x, 0.0,      translation_x,
							 0.0,      -factor_x, translation_y,
							 0.0,      0.0,      1.0             };
		setTransform(mat_3x3);
	}


	/** Sets the transformation matrix with various factor x & y.
	  * Parameters are just following
	  * the (facilitating) coding way.
	  */
	public void setTransform(double factor_x, double factor_y, double translation_x, double translation_y){
		// Same as the 3-argument form with separate X and Y factors; Y is still negated.
		double[] mat_3x3 = new double[] {factor_x, 0.0,      translation_x,
							 0.0,      -factor_y, translation_y,
							 0.0,      0.0,      1.0             };
		setTransform(mat_3x3);
	}


	/** Set the color to be uses to paint graticule.
	  * Null color is ignored.
	  */
	public void setColor(Color color){
		// A null color keeps the current one.
		if(color==null) return;
		baseColor = color;
		initActualColor();
	}

	/** Gets the current color used to paint graticule.
	  */
	public Color getColor(){
		return baseColor;
	}


	/** Paint the graticule */
	public void paint(Graphics Buffgrat){
		// Transform is applied lazily, once per matrix change, at the first paint after it.
		if(needToDoTransform){
			needToDoTransform = false;
			doTransform();
		}
		Buffgrat.setColor(segColor);
		for(int i=0; i<nbr_SEGS; i++){
			Buffgrat.drawLine( transformedSegs[4*i+0],
							   transformedSegs[4*i+1],
							   transformedSegs[4*i+2],
							   transformedSegs[4*i+3]  );
		}
	}
	
	/** Returns the current intensity (brightness) applied on graticules. This value 
	  * should be in [0.0, 1.0].
	  */
	public float getColorIntensity(){
		return colorIntensity;
	}

	
	/** Sets the intensity (brightness) value to apply on graticules. Changes color as a
	  * movement on a color line defined from black to current color.
	  * Any i value is first limited to [0.0, 1.0].
	  */
	public void setColorIntensity(float i){
		// Out-of-range values are clamped, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
		if(i<0.0f){ i=0.0f; }
		else if(i>1.0f){ i=1.0f; }
		colorIntensity = i;
		initActualColor();
	}



	///////////////////////////////

	// Process the graticule file, which is given in the inputstream :
	protected void processInputStream(InputStream inputStream) throws IOException {
		needToDoTransform = true;
		// The stream is closed here on success, and by the checks below when they reject the file.
		DataInputStream dis = new DataInputStream(inputStream);
		checkHeader(dis);
		readChunks(dis);
		dis.close();
	}

	// Checks that the file starts with the "GRAT" header :
	private void checkHeader(DataInputStream dis) throws IOException {
		byte[] tmp = new byte[4];
		// A short read leaves zero bytes in tmp, so a file under four bytes fails the header
		// check.
		dis.read(tmp,0,4);
		if(!(tmp[0]=='G' && tmp[1]=='R' && tmp[2]=='A' && tmp[3]=='T')){
			dis.close();
			throw new IOException("File not a graticule file (wrong header)");
		}
	}


	// Read the chunk in file, each by calling the function dedicated to its
	// type :
	private void readChunks(DataInputStream dis) throws IOException {
		byte[] tmp = new byte[4];
		int ch;
		// The loop only ends at end of stream on a chunk boundary. Every chunk needs a four-byte
		// tag, only SEGS is known, and a later SEGS chunk replaces an earlier one.
		while((ch=dis.read())!=-1){
			tmp[0] = (byte)ch;
			dis.read(tmp,1,3);
			if(tmp[0]=='S' && tmp[1]=='E' && tmp[2]=='G' && tmp[3]=='S'){
				readChunkSegments(dis);
			}else{
				dis.close();
				throw new IOException("File contains unknown chunks");
			}
		}
	}


	// Read the SEGS chunk :
	private void readChunkSegments(DataInputStream dis) throws IOException {
		// DataInputStream reads big-endian: an int count, then four floats per segment. Zero gives
		// an empty graticule.
		nbr_SEGS = dis.readInt();
		if(nbr_SEGS<0){
			dis.close();
			throw new IOException("Segment counter < 0");
		}
		decl_SEGS = new float[nbr_SEGS*4];
		for(int i=0; i<nbr_SEGS; i++){
			decl_SEGS[i*4+0] = dis.readFloat();
			decl_SEGS[i*4+1] = dis.readFloat();
			decl_SEGS[i*4+2] = dis.readFloat();
			decl_SEGS[i*4+3] = dis.readFloat();
		}
	}


	// Applies transform to segments definitions :
	private void doTransform(){
		float x,y;
		// Reallocated only when the segment count changed.
		if( (transformedSegs==null)
				|| (transformedSegs.length!=decl_SEGS.length) ){
			transformedSegs = new int[decl_SEGS.length];
		}
		for(int i=0; i<nbr_SEGS; i++){
			x = decl_SEGS[4*i+0];
			y = decl_SEGS[4*i+1];
			// The int cast truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
			transformedSegs[4*i+0] = (int)(mat[0]*x + mat[1]*y + mat[2]);
			transformedSegs[4*i+1] = (int)(mat[3]*x + mat[4]*y + mat[5]);
			x = decl_SEGS[4*i+2];
			y = decl_SEGS[4*i+3];
			transformedSegs[4*i+2] = (int)(mat[0]*x + mat[1]*y + mat[2]);
			transformedSegs[4*i+3] = (int)(mat[3]*x + mat[4]*y + mat[5]);
		}
	}

	private void initActualColor(){
		// Scales each channel toward black. (255,255,0) at 0.8 gives (204,204,0); fractions are
		// truncated.
		segColor = new Color( (int)(baseColor.getRed()   * colorIntensity),
						  (int)(baseColor.getGreen() * colorIntensity),
						  (int)(baseColor.getBlue()  * colorIntensity)    );
	}

	// Initialize file hash map
	private void initHashMapFiles(){
		hm_Files = new HashMap();
		hm_Files.put(DEFAULT_NTSC_WAVEFORM_GRATICULE     , NTSC_WAVEFORM_GRATICULE_FN);
		hm_Files.put(DEFAULT_NTSC_VECTORSCOPE_GRATICULE  , NTSC_VECTORSCOPE_GRATICULE_FN);
		hm_Files.put(DEFAULT_PAL_WAVEFORM_GRATICULE      , PAL_WAVEFORM_GRATICULE_FN);
		hm_Files.put(DEFAULT_PAL_VECTORSCOPE_GRATICULE   , PAL_VECTORSCOPE_GRATICULE_FN);
		hm_Files.put(DEFAULT_DIGITAL_WAVEFORM_GRATICULE  , DIGITAL_WAVEFORM_GRATICULE_FN);
		hm_Files.put(DEFAULT_DIGITAL_VECTORSCOPE_GRATICULE, DIGITAL_VECTORSCOPE_GRATICULE_FN);
	}
	



}
