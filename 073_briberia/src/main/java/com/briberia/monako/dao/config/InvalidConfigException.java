package com.briberia.monako.dao.config;

/**
 * Exception to indicate that something is wrong with the configuration.
 */
public class InvalidConfigException extends RuntimeException
   {
   /**
    * Keep this value fixed so that serialized exceptions stay compatible.
    */
   private static final long  serialVersionUID = -6867463949496842817L;

   /**
    * InvalidConfigException constructor.
    */
   public InvalidConfigException()
      {
      // Unchecked, so the config constructors can throw it without callers having to declare it.
      super();
      }

   /**
    * InvalidConfigException constructor.
    */
   public InvalidConfigException(String aMessage)
      {
      super(aMessage);
      }

   /**
    * InvalidConfigException constructor.
    */
   public InvalidConfigException(Throwable aCause)
      {
      super(aCause);
      }

   /**
    * InvalidConfigException constructor.
    */
   public InvalidConfigException(String aMessage, Throwable aCause)
      {
      super(aMessage, aCause);
      }
   }
