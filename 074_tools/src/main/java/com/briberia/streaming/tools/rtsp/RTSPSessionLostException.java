package com.briberia.streaming.tools.rtsp;

/**
 * A derivation of RTSPErrorException that denotes that the session
 * was lost.
 */
public class RTSPSessionLostException extends RTSPErrorException
{
	/**
	 * This is a fixed value, so serialized instances stay compatible across builds of this class.
	 */
	private final static long serialVersionUID = 6859295882201402372L;

   /**
    * Generates an exception
    */
   public RTSPSessionLostException()
   {
      super();
   }

   /**
    * Generates an exception with an error message describing
    * the error that occurred.
    *
    * @param s  A <i>String</i> describing the error that occured.
    */
   public RTSPSessionLostException(String s)
   {
      // Session callers catch this before RTSPErrorException to move to the SESSION_LOST state.
      super(s);
   }
}
