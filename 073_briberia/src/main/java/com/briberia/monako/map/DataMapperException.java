package com.briberia.monako.map;

/**
 * Checked exception raised when mappers are registered on a data mapper.
 */
public class DataMapperException extends Exception {
     
     /**
      * Create a new instance of <code>DataMapperException</code> without detail
      * message.
      */
     public DataMapperException() {
     }
     
     /**
      * Create a new instance of <code>DataMapperException</code> with the specified 
      * detail message.
      *
      * @param msg the detail message.
      */
     public DataMapperException(final String msg) {
          super(msg);
     }
     
     /**
      * With only a cause, the detail message is the cause's toString(), or null when the cause is
      * null.
      */
     public DataMapperException(final Throwable exception) {
          super(exception);
     }
     
     /**
      * Create a new instance of <code>DataMapperException</code> with the specified 
      * detail message.
      *
      * @param msg the detail message.
      * @param cause the original exception.
      */
     public DataMapperException(final String msg, final Throwable cause) {
          super(msg, cause);
     }
}
