package com.briberia.icontrol.service;

/**
 * This is a factory helper for creating data access object that is
 * responsible for writing/reading object out of persistent memory.
 */
public class ServiceAttributesDAOFactory {

  private static ServiceAttributesDAOFactory instance = null ;
  /**
   * Creates default factory.
   */
  private ServiceAttributesDAOFactory() {
  }

  /**
   * Single instance of the factory to be returned.
   * 
   * @return the single instance of this factory.
   */
  public static ServiceAttributesDAOFactory  getInstance() {
    if(instance == null) {
      instance = new ServiceAttributesDAOFactory() ;
    }
    return instance;
  }

  /**
   * Creates create data access object to store object in permanent memory using
   * token passed that may vary from archived objects.
   * 
   * @param token the token used to archive the object in permanent memory.
   * 
   * @return data access object to store/read object content.
   */

  public ServiceAttributesDAO  createServiceAttributesDAO(String token)
																	throws Exception {
    // Note that the DAO instance that is created gets passed in
    // a token that the service proxy can use to uniquify storage 
    // between different proxy instances.
    //

    String implName = System.getProperty("com.briberia.jini.serviceAttributesDAOImpl",
        "com.briberia.icontrol.service.FileServiceAttributesDAO") ;

    // Loads the class named by the system property, or the file-based default when the property is
    // unset. An unknown name throws ClassNotFoundException.
    Class implClass = Class.forName(implName);
    Class[] constructorParamType = {String.class};
    Object[] constructorParam = {token};

    // The class needs a public constructor taking one String, which receives the token; otherwise
    // NoSuchMethodException is thrown. The instance is built before the type check below.
    Object impl = implClass.getConstructor(constructorParamType).newInstance(constructorParam);
    // Need check that thing exists and is the actual service attributes DAO.
    if(impl instanceof ServiceAttributesDAO) {
      return (ServiceAttributesDAO) impl;
    }
    throw new Exception(implName + " does not implement " + ServiceAttributesDAO.class) ;
  }
}

//--- End Of File -------------------------------------------------------------
