/*
 * Measures encoder bit rate and process CPU load, first for each video grouped setting across
 * every pair of test frame rate and video quality, then once per audio grouped setting. The
 * constructor loads encoder settings, reads the test values, opens two append-mode result files
 * and starts the encoder; main then parses the switches, clamps the group ranges and runs the
 * video thread to its end before the audio thread. Each measurement is a handshake on measureLock:
 * a worker thread sets parameters, waits five seconds, spawns a sampling thread and blocks until
 * that thread sets measureDone and notifies. Results go to both files, and one of them is also
 * echoed to standard output.
 */
package com.briberia.icontrol.streaming.encoder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Mesure de débit et d'utilisation CPU sur l'encodeur.
 */
public class EncoderMeasurerApp {
  private static final Logger log = Logger.getLogger(EncoderMeasurerApp.class);
  /**
   * RCS version string
   */
  private static final String RCS_ID =
    "$Id: EncoderMeasurerApp.java,v 1.14 2007/06/14 21:04:38 jdoe Exp $";
  /**
   * Bounds for file-supplied frame rates come from the first and last entries, so this list must
   * stay ascending.
   */
  private static final float[] DEFAULT_FRAME_RATES = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 };
  /**
   * Also ascending: file-supplied qualities must lie between 0 and 1.
   */
  private static final float[] DEFAULT_VIDEO_QUALITIES = {
      0, (float) 0.1, (float) 0.2, (float) 0.3, (float) 0.4, (float)0.5, (float)0.6, (float)0.7,
      (float)0.8, (float)0.9, 1
    };
  private static final String TEST_FRAME_RATES_FILE_NAME = "TestFrameRates.txt";
  private static final String TEST_VIDEO_QUALITIES_FILE_NAME = "TestVideoQualities.txt";
  /**
   * Both result files are opened in append mode, so successive runs pile up in the same files.
   */
  private static final String BIT_RATE_FILE_NAME = "BitRateMeasures.txt";
  private static final String CPU_LOAD_FILE_NAME = "CPULoadMeasures.txt";

  /**
   * Selects which result stream is also copied to System.out; the files are written either way.
   */
  private static final int PIPE_OUT_BIT_RATE = 1;
  private static final int PIPE_OUT_CPU_LOAD = 2;

  /**
   * Tells getComponentBytesTransmitted which byte counter of the encoder to read.
   */
  private static final int MEASURING_VIDEO = 1;
  private static final int MEASURING_AUDIO = 2;

  /**
   * With the default-locale number format, a load of 7.46 becomes "07.5" and a bit rate of 100
   * becomes "100.000".
   */
  private static final String CPU_LOAD_PATTERN = "00.0";
  private static final String BIT_RATE_PATTERN = "0.000";

  private Encoder encoder;
  private EncoderPoller poller;

  /**
   * Held by the sampling thread for the whole period and waited on by the measuring worker thread.
   */
  private Object measureLock = new Object();
  /**
   * Set to false by the worker before each measurement and to true by the sampling thread when its
   * result is written.
   */
  private boolean measureDone = false;
  
  private EncoderSettings settings;

  private PrintStream bitRatePrintStream;
  private PrintStream cpuLoadPrintStream;
  private int pipeOut = PIPE_OUT_BIT_RATE;
  private DecimalFormat cpuLoadFormat;
  private DecimalFormat bitRateFormat;
  /**
   * Each element is a Float, the same as in vectTestVideoQualities.
   */
  private Vector vectTestFrameRates = new Vector(); // de Float
  private Vector vectTestVideoQualities = new Vector();
  private String[] videoGroupedSettingsLabels;
  private String[] audioGroupedSettingsLabels;
  /**
   * Stays 0 until makeVideoMeasures or makeAudioMeasures sets it, which both do before their
   * thread starts.
   */
  private int componentMeasured;

  private MediaFieldLabels mediaFieldLabels;
  /**
   * Constructor
   */
  public EncoderMeasurerApp(int pipeOutParam) {
    // If either result file fails to open, the encoder is never created and stays null, which main
    // checks before measuring.
    pipeOut = pipeOutParam;
    encoder = null;

	settings = new EncoderSettings();
	settings.fromFile("encoder_1.cfg");
    

    // Lit les valeurs de tests dans un fichier
    // S'il n'existe pas, les valeurs par défaut sont utilisées.
    readTestValues(TEST_FRAME_RATES_FILE_NAME, vectTestFrameRates, DEFAULT_FRAME_RATES);
    // Either call can end the JVM with status 1 when its file holds a bad value.
    readTestValues(TEST_VIDEO_QUALITIES_FILE_NAME, vectTestVideoQualities, DEFAULT_VIDEO_QUALITIES);

    // Instancie les formateurs numériques
    cpuLoadFormat = (DecimalFormat)DecimalFormat.getNumberInstance();;
    cpuLoadFormat.applyPattern( CPU_LOAD_PATTERN );
    bitRateFormat = (DecimalFormat)DecimalFormat.getNumberInstance();;
    bitRateFormat.applyPattern( BIT_RATE_PATTERN );

    // Ouvre les flux de sortie.
    bitRatePrintStream = openPrintStream( BIT_RATE_FILE_NAME );
    // The CPU load file is opened only if the bit rate file opened, and the encoder is created
    // only when both are open.
    if( bitRatePrintStream != null )
    {
      cpuLoadPrintStream = openPrintStream( CPU_LOAD_FILE_NAME );
      if( cpuLoadPrintStream != null )
      {
        encoder = new Encoder( settings );
        // The labels come from the encoder's capture device, which the encoder sets on settings.
        mediaFieldLabels = encoder.getMediaFieldLabels();
        videoGroupedSettingsLabels = mediaFieldLabels.getSettingsFieldLabelArray("videoGroupedSettingsIndex");
        audioGroupedSettingsLabels = mediaFieldLabels.getSettingsFieldLabelArray("audioGroupedSettingsIndex");
        
        encoder.start();

        poller = new EncoderPoller( encoder );
        
        // Writes a timestamp to both files so each appended run can be told apart.
        commonPrintln( "\n\n" + new Date() + "\n" );
        System.err.println(
          "(displaying on output measures for "
            + (pipeOut == PIPE_OUT_BIT_RATE ? "Bit Rates." : "CPU Loads."));

      }
    }
  }
  /**
   * Stops and then closes the encoder; nulling it makes a second call do nothing.
   */
  public void close()
  {
    if( encoder != null )
    {
      encoder.stop();
      encoder.close();
      encoder = null;
    }
  }
  /**
   * Fills vect with Float values from a whitespace-separated file, or with the defaults when the
   * file cannot be opened. A non-numeric token, a value out of range, an I/O error or a file with
   * no numbers ends the JVM with status 1, and the chosen values are echoed to System.err.
   */
  private void readTestValues( String fileName, Vector vect, float[] defaultValues )
  {
    // For the default frame rates this gives the accepted range 1 to 30, so a file value of 0.5 or
    // 60 stops the program.
    float minValue = defaultValues[0], maxValue = defaultValues[defaultValues.length-1];

    vect.clear();

    // Si le fichier n'existe pas, on utilise les valeurs par défaut.
    FileReader fr = null;
    try {
      fr = new FileReader( fileName );
    } catch( FileNotFoundException fnfe ) {
      fr = null;
    }

    if( fr == null )
    {
      for( int i = 0; i < defaultValues.length; i++ )
        vect.add( new Float(defaultValues[i]) );
    }
    else
    {
      StreamTokenizer st = new StreamTokenizer( fr );
      st.parseNumbers();
      try {
        while( st.nextToken() != StreamTokenizer.TT_EOF )
        {
          if( st.ttype != StreamTokenizer.TT_NUMBER )
          {
            System.err.println( "ERROR, non number (" + st.ttype + ") token in file \"" + fileName + "\", exiting." );
            System.exit(1);
          }
          // Both ends are inclusive, so for qualities 0 and 1 themselves are accepted.
          if( st.nval < minValue || st.nval > maxValue )
          {
            System.err.println( "ERROR, invalid test value (" + st.nval + ") in file \"" + fileName + "\", exiting." );
            System.exit(1);
          }
          vect.add( new Float( (float)st.nval ));
        }
      } catch( IOException ioe ) {
        System.err.println( "ERROR, i/o error while reading file \"" + fileName + "\", exiting." );
        System.exit(1);
      }
      if( vect.size() == 0 )
      {
        System.err.println( "ERROR, could not read a single test value from file \"" + fileName + "\", exiting." );
        System.exit(1);
      }
    }
    System.err.println( "Les " + vect.size() + " valeurs dans le vecteur (\"" + fileName + "\"):" );
    for( int i = 0; i < vect.size(); i++ )
      System.err.println( "Test Value # " + (i+1) + ": " + vect.elementAt(i) );
    System.err.println( "" );
  }
  private PrintStream openPrintStream( String fileName )
  {
    FileOutputStream file = null;
    try {
      System.err.println( "Opening file \"" + fileName + "\"" );
      file = new FileOutputStream( fileName, true ); // MODE APPEND
    } catch( FileNotFoundException fnfe ) {
      System.err.println( "Could not open file \"" + fileName + "\"." );
      file = null;
    }
    if( file != null )
      return new PrintStream( file );
    else
      return null;
  }

  /**
   * Writes to the bit rate file if it is open, and also to standard output when bit rate is the
   * piped measure.
   */
  private void bitRatePrint( String s ) {
    if( bitRatePrintStream != null ) bitRatePrintStream.print( s );
    if( pipeOut == PIPE_OUT_BIT_RATE ) System.out.print( s );
  }
  private void bitRatePrintln( String s ) { bitRatePrint( s + "\n" ); }
  private void cpuLoadPrint( String s ) {
    if( cpuLoadPrintStream != null ) cpuLoadPrintStream.print( s );
    if( pipeOut == PIPE_OUT_CPU_LOAD ) System.out.print( s );
  }
  private void cpuLoadPrintln( String s ) { cpuLoadPrint( s + "\n" ); }
  /**
   * Writes the same text into both result files, so headers and labels line up in each table.
   */
  private void commonPrint( String s ) {
    bitRatePrint( s );
    cpuLoadPrint( s );
  }
  private void commonPrintln( String s ) { commonPrint( s + "\n" ); }

  /**
   * Any exception from Thread.sleep, interruption included, is swallowed and the sleep just ends
   * early.
   */
  private static void sleep( int msec )
  {
    try {
      Thread.sleep( msec );
    } catch( Exception ex ) { }
  }
  /**
   * Enables video only, writes the table headers, then starts and returns a thread that fills one
   * table per grouped setting from first to last index inclusive. Rows are frame rates and columns
   * are qualities, so with the 30 default frame rates and 11 qualities a group takes 330 cells of
   * 5 plus secondsPerPeriod seconds, 8250 seconds at the 20-second default.
   */
  private Thread makeVideoMeasures( final int secondsPerPeriod, final int firstVideoGroupIndex, final int lastVideoGroupIndex )
  {
    encoder.enableVideo( true );
    encoder.enableAudio( false );
    componentMeasured = MEASURING_VIDEO;
    commonPrintln(
      "Mesures pour les encodages VIDEO \"" + videoGroupedSettingsLabels[firstVideoGroupIndex] +
      "\" (" + (firstVideoGroupIndex+1) + ") ? \"" + videoGroupedSettingsLabels[lastVideoGroupIndex]
      + "\" (" + (lastVideoGroupIndex+1) + ")," + "\n" +
      "sur des p?riodes de " + secondsPerPeriod + " secondes:\n\n" );

    bitRatePrintln( "\n[Frame Rate \\ Video Quality]: Bit Rates\n" );
    cpuLoadPrintln( "\n[Frame Rate \\ Video Quality]: CPU Usage (%)\n" );

    Thread thread = new Thread( new Runnable() {
      public void run() {
        sleep( 10 );
        for( int i = firstVideoGroupIndex; i <= lastVideoGroupIndex; i++ )
        {
          encoder.setVideoGroupedSettings( i );
          sleep( 2 );
          commonPrintln( videoGroupedSettingsLabels[i] + "\n" );
          // Header row: a leading comma leaves the first column for the frame-rate labels of the
          // rows below.
          for( int k = 0; k < vectTestVideoQualities.size(); k++ )
            commonPrint( ", " + ((Float)vectTestVideoQualities.elementAt(k)).floatValue() );
          commonPrintln( "" );
          for( int j = 0; j < vectTestFrameRates.size(); j++ )
          {
            commonPrint( vectTestFrameRates.elementAt(j) + "" );
            for( int k = 0; k < vectTestVideoQualities.size(); k++ )
            {
              encoder.setFrameRate( (Float)vectTestFrameRates.elementAt(j) );
              encoder.setInternalVideoQuality( (Float)vectTestVideoQualities.elementAt(k) );
              // Gives the encoder time to settle on the new frame rate and quality before the byte
              // counter is sampled.
              sleep( 5000 );
              // Must be reset before the sampling thread starts, otherwise the wait loop below
              // would see the true left by the previous cell and not wait.
              measureDone = false;
              makeOneMeasure( secondsPerPeriod );
              // Works whichever thread takes the lock first: if the worker gets it, wait releases
              // it to the sampler, and if the sampler gets it, the worker blocks until notifyAll
              // and then finds measureDone true.
              synchronized( measureLock )
              {
                try {
                  while( ! measureDone )
                    measureLock.wait();
                } catch( InterruptedException ie ) {
                  log.error("makeVideoMeasures.<Runnable>.run", ie);
                }
              }
            }
            commonPrintln( "" );
          }
          commonPrintln( "\n" );
        }
        commonPrintln( "\n\n ---------- mesures video termin?es\n\n" );
      }
    }, "EncoderMeasurerApp video" );
    thread.start();
    return thread;
  }
  /**
   * Enables audio only and starts a thread that takes one measurement per audio grouped setting,
   * with no frame rate or quality sweep; each result is a single bit rate and CPU load entry under
   * the group label.
   */
  private Thread makeAudioMeasures( final int secondsPerPeriod, final int firstAudioGroupIndex , final int lastAudioGroupIndex )
  {
    encoder.enableAudio( true );
    encoder.enableVideo( false );
    componentMeasured = MEASURING_AUDIO;
    System.err.println( "firstAudioGroupIndex: " + firstAudioGroupIndex );
    System.err.println( "lastAudioGroupIndex:  " + lastAudioGroupIndex );
    commonPrintln(
      "Mesures pour les encodages AUDIO \"" + audioGroupedSettingsLabels[firstAudioGroupIndex] +
      "\" (" + (firstAudioGroupIndex+1) + ") ? \"" + audioGroupedSettingsLabels[lastAudioGroupIndex]
      + "\" (" + (lastAudioGroupIndex+1) + ")," + "\n" +
      "sur des p?riodes de " + secondsPerPeriod + " secondes:\n\n" );

    bitRatePrintln( "\n[Audio]: Bit Rates\n" );
    cpuLoadPrintln( "\n[Audio]: CPU Usage (%)\n" );

    Thread thread = new Thread( new Runnable() {
      public void run() {
        sleep( 10 );
        for( int i = firstAudioGroupIndex; i <= lastAudioGroupIndex; i++ )
        {
          encoder.setAudioGroupedSettings( i );
          sleep( 2 );
          commonPrintln( audioGroupedSettingsLabels[i] + "\n" );
          sleep( 5000 );
          measureDone = false;
          makeOneMeasure( secondsPerPeriod );
          synchronized( measureLock )
          {
            try {
              while( ! measureDone )
                measureLock.wait();
            } catch( InterruptedException ie ) {
              log.error("makeAudioMeasures.<Runnable>.run", ie);
            }
          }
          commonPrintln( "\n" );
        }
        commonPrintln( "\n\n ---------- mesures audio termin?es\n\n" );
      }
    }, "EncoderMeasurerApp audio" );
    thread.start();
    return thread;
  }

  /**
   * Starts a thread that holds measureLock for the whole sampling and reads the counter of the
   * component in componentMeasured before and after each period. It writes one CPU load cell and
   * one bit rate cell, then sets measureDone and notifies the waiting worker.
   */
  private void makeOneMeasure( final int secondsPerPeriod )
  {
    final int millisPerPeriod = secondsPerPeriod * 1000;

    (new Thread( new Runnable() {
      public void run() {
        synchronized( measureLock )
        {
          int bytesTransmittedLast = getComponentBytesTransmitted();
          for( ; ; )
          {
            // The poller's performance data is collected at both ends of the period, before the
            // process CPU load is read.
            EncoderPoller.perfCollectPerformanceData();
            sleep( millisPerPeriod );
            int bytesTransmitted = getComponentBytesTransmitted();
            // If the counter went down during the period, that period is dropped: its end value
            // becomes the new start and another full period is sampled.
            if( bytesTransmitted >= bytesTransmittedLast )
            {
              EncoderPoller.perfCollectPerformanceData();
              double cpuLoad = EncoderPoller.perfGetProcessCpuLoad();
              cpuLoadPrint( ", " + cpuLoadFormat.format(cpuLoad) + "%" );
              // Bytes times 8 over milliseconds gives kilobits per second; for example 250000
              // bytes in 20000 ms gives 2000000 / 20000 = 100 kbps.
              float videoBitRateKbps = (((float)bytesTransmitted - bytesTransmittedLast) * 8)/(float)millisPerPeriod;
              bitRatePrint( ", " + bitRateFormat.format( videoBitRateKbps ));
              measureDone = true;
              measureLock.notifyAll();
              return;
            }
            bytesTransmittedLast = bytesTransmitted;
          }
        }
      }
    }, "EncoderMeasurerApp one measure" )).start();
  }
  /**
   * Reads the video or audio byte counter according to componentMeasured; any other value ends the
   * JVM with status 0.
   */
  private int getComponentBytesTransmitted()
  {
    switch( componentMeasured )
    {
      case MEASURING_VIDEO:
        return encoder.getVideoBytesTransmitted();
      case MEASURING_AUDIO:
        return encoder.getAudioBytesTransmitted();
      default:
        System.err.println( "ERROR, componentMeasured is neither Audio nor Video." );
        System.exit(0);
        return -1;
    }
  }
  private static void Usage() { Usage(null); }
  /**
   * Prints an optional error line and the switch summary, then ends the JVM with status 1, so none
   * of its callers in main go on parsing.
   */
  private static void Usage( String msg )
  {
    if( msg != null )
    {
      System.out.println( "" );  
      System.out.println( msg );
    }
    System.out.println( "" );
    System.out.println( "Usage:" );
    System.out.println( "" );
    String usage = "java EncoderMeasurerApp [-s <period_seconds>] \n" +
      "                        [-v <first_video_group>] [-w <last_video_group>] \n" +
      "                        [-a <first_audio_group>] [-b <last_audio_group>] \n" +
      "                        [-l | -r] \n\n" +
      "  where \n\n" +
      "  <period_seconds>    period duration, in seconds, for each measure (default, 20), \n" +
      "  <first_video_group> index of first video group, starting at 1 (default), \n" +
      "  <last_video_group>  index of last video group, defaults to last group supported (),\n" +
      "  <first_audio_group> index of first audio group, starting at 1 (default), \n" +
      "  <last_audio_group>  index of last audio group, defaults to last group supported, (),\n" +
      "  \n" +
      "  -l   display CPU load measures on output, \n" +
      "  -r   display bit Rate measures on output (default). \n" +
      "  -h   provides this help";
    System.out.println( usage );
    System.exit(1);
  }
  public static void main( String[] args )
  {
    int secondsPerPeriod = 20;
    int firstVideoGroupIndex = 0;
    int lastVideoGroupIndex = -1;
    int firstAudioGroupIndex = 0;
    int lastAudioGroupIndex = -1;
    int pipeOut = PIPE_OUT_BIT_RATE;

    // Group numbers on the command line start at 1 and are stored 0-based, so "-v 3" gives index
    // 2; a value of 0 or below, or one that is not a number, goes to Usage.
    for( int i = 0; i < args.length; i++ )
    {
      if( args[i].equals("-s") )
      {
        boolean ok = false;
        try {
                         secondsPerPeriod = Integer.parseInt( args[++i] );
                         ok = secondsPerPeriod > 0;
        } catch( NumberFormatException nfe ) { }
        if( ! ok ) Usage( "Error: bad <period seconds> '" + args[i] + "'." );
      } else if( args[i].equals("-v") ) {
        boolean ok = false;
        try {
                         firstVideoGroupIndex = Integer.parseInt( args[++i] ) - 1;
                         ok = firstVideoGroupIndex >= 0;
        } catch( NumberFormatException nfe ) { }
        if( ! ok ) Usage( "Error: bad <first video group> '" + args[i] + "'." );
      } else if( args[i].equals("-w") ) {
        boolean ok = false;
        try {
                         lastVideoGroupIndex = Integer.parseInt( args[++i] ) - 1;
                         ok = lastVideoGroupIndex >= 0;
        } catch( NumberFormatException nfe ) { }
        if( ! ok ) Usage( "Error: bad <last video group> '" + args[i] + "'." );
      } else if( args[i].equals("-a") ) {
        boolean ok = false;
        try {
                         firstAudioGroupIndex = Integer.parseInt( args[++i] ) - 1;
                         ok = firstAudioGroupIndex >= 0;
        } catch( NumberFormatException nfe ) { }
        if( ! ok ) Usage( "Error: bad <first audio group> '" + args[i] + "'." );
      } else if( args[i].equals("-b") ) {
        boolean ok = false;
        try {
                         lastAudioGroupIndex = Integer.parseInt( args[++i] ) - 1;
                         ok = lastAudioGroupIndex >= 0;
        } catch( NumberFormatException nfe ) { }
        if( ! ok ) Usage( "Error: bad <last audio group> '" + args[i] + "'." );
      } else if( args[i].equals("-l") ) {
        pipeOut = PIPE_OUT_CPU_LOAD;
      } else if( args[i].equals("-r") ) {
        pipeOut = PIPE_OUT_BIT_RATE;
      } else if( args[i].equals("-h") ) {
        Usage();
      } else Usage( "Error: Unknown parameter switch: '" + args[i] + "'." );
    }

    // Group bounds can only be checked against the label arrays, which exist once the encoder has
    // been created.
    EncoderMeasurerApp app = new EncoderMeasurerApp( pipeOut );
    if( app.encoder != null )
    {
      // An index past the end is pulled back to the last group; with 5 labels, "-v 7" gives index
      // 6, which becomes 4.
      if( firstVideoGroupIndex >= app.videoGroupedSettingsLabels.length )
        firstVideoGroupIndex = app.videoGroupedSettingsLabels.length - 1;
      // The default of -1, a last index below the first, or one past the end all select the last
      // group, so the range runs from first to the end.
      if( lastVideoGroupIndex < firstVideoGroupIndex || lastVideoGroupIndex >= app.videoGroupedSettingsLabels.length )
        lastVideoGroupIndex = app.videoGroupedSettingsLabels.length - 1;
      Thread videoMeasuringThread = app.makeVideoMeasures( secondsPerPeriod, firstVideoGroupIndex, lastVideoGroupIndex );
      // Audio measuring starts only after the video thread has ended, since the two share the
      // encoder, componentMeasured and the measure handshake.
      while( videoMeasuringThread.isAlive() )
        sleep( 5000 );

      if( firstAudioGroupIndex >= app.audioGroupedSettingsLabels.length )
        firstAudioGroupIndex = app.audioGroupedSettingsLabels.length - 1;
      if( lastAudioGroupIndex < firstAudioGroupIndex || lastAudioGroupIndex >= app.audioGroupedSettingsLabels.length )
        lastAudioGroupIndex = app.audioGroupedSettingsLabels.length - 1;
      Thread audioMeasuringThread = app.makeAudioMeasures( secondsPerPeriod, firstAudioGroupIndex, lastAudioGroupIndex );
      while( audioMeasuringThread.isAlive() )
        sleep( 5000 );

      app.close();
    } else
      System.err.println( "ERROR: Could not create the Encoder !  Exiting." );
    // Exits explicitly, with status 0 on both paths.
    System.exit(0);
  }
}
