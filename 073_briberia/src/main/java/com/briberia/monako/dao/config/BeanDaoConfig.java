package com.briberia.monako.dao.config;

import com.briberia.monako.data.bean.BeanClassEnum;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Container for the xml-based configuration for the beans managed by Monako module.
 */
public class BeanDaoConfig
   {
   /**
    * Used only to log a parse failure before it is rethrown.
    */
   private static final Log log = LogFactory.getLog(BeanDaoConfig.class);

   /**
    * A system property holding the classpath resource name. DEFAULT_CFG_FILE is used when the
    * property is not set.
    */
   private static final String   DAO_PROP                      = "com.briberia.monako.beandao.config.filename";
   private static final String   DEFAULT_CFG_FILE              = "BeanDaoConfig.xml";
   private static final String   BEAN_CHILD                    = "bean";
   private static final String   CONSTRAINT_CHILD              = "constraint-template";

   /**
    * Built lazily by getInstance and kept for the rest of the run.
    */
   private static BeanDaoConfig  theInstance                   = null;

   private List                  beanConfigs                   = new ArrayList();
   private Map                   beanNameMap                   = new HashMap();
   private Map                   beanConverterMap              = new HashMap();
   private Map                   beanCollectionMap             = new HashMap();

   /**
    * Maps template id to ConstraintConfig. It fills up while the root children are walked, which
    * is what makes template order matter to BeanConfig.
    */
   private Map                   commonConstraints             = new HashMap();

   /**
    * BeanDaoConfig private constructor.
    */
   private BeanDaoConfig() {
      // Nothing needed as fields are already inited
   }

   /**
    * Loads all the information declared within the indicated root element.
    */
   private void loadRootConfig(Element aElement) throws InvalidConfigException
      {
      // Load the beans and the global constraint templates
      int length = aElement.getChildNodes().getLength();
      Node child = null;
      // Beans and templates are handled in document order, so a template is visible only to the
      // beans that follow it.
      for (int i = 0; i < length; i++)
         {
         child = aElement.getChildNodes().item(i);
         if (child.getNodeName().equals(BEAN_CHILD))
            {
            BeanConfig beanConfig = new BeanConfig(child, this.commonConstraints);
            this.addBeanConfig(beanConfig);
            }
         else
            if (child.getNodeName().equals(CONSTRAINT_CHILD))
               {
               // Load a new Constraint Template
               String templateID = ((Element)child).getAttribute("id");
               // If two templates share an id, the later one replaces the earlier for every bean
               // that follows.
               this.commonConstraints.put(templateID, new ConstraintConfig(child));
               }
         }
      }

   /**
    * Adds a {@link BeanConfig} to the managed collection.
    */
   public void addBeanConfig(BeanConfig beanConfig)
      {
      // The list keeps every bean. In each map, a bean with the same key as an earlier one
      // replaces it.
      this.beanConfigs.add(beanConfig);
      this.beanNameMap.put(beanConfig.getBeanName(), beanConfig);
      // The bean needs both a converter and a collection config, because both keys are read here.
      this.beanConverterMap.put(beanConfig.getConverterConfig().getClassName(), beanConfig);
      this.beanCollectionMap.put(beanConfig.getCollectionConfig().getCollectionName(), beanConfig);
      }
   
   /**
    * Loads the config-document and initializes/configures this BeanDao.
    *
    * @param aInputStream the InputStream for the configuration file
    * @throws InvalidConfigException if the configuration is invalid
    */
   private void load(InputStream aInputStream) throws InvalidConfigException
      {
      Document document = null;

      // Try to parse and load the document
      try
         {
         // Fetch the parser, with external entities disabled
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         // Turning off general and parameter entities keeps the parser from reading files or URLs
         // named by entities in the document.
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         DocumentBuilder documentBuilder = factory.newDocumentBuilder();
         // Parse the specified configuration file
         document = documentBuilder.parse(aInputStream);
         }
      catch (Exception e)
         {
         log.error("Invalid dao configuration", e);
         throw new InvalidConfigException("Invalid dao configuration", e);
         }

      // Load all the configuration details
      this.loadRootConfig(document.getDocumentElement());
      }

   /**
    * Returns the singleton instance of the DaoConfig.
    */
   public static synchronized BeanDaoConfig getInstance() throws InvalidConfigException
      {
      if (theInstance == null)
         {
         BeanDaoConfig config = new BeanDaoConfig();

         // Fetch configuration file
         InputStream istream = null;
         try
            {
            // If the resource cannot be found, istream is null, the parse then fails, and the
            // failure surfaces as InvalidConfigException.
            String configFile = System.getProperty(DAO_PROP, DEFAULT_CFG_FILE);
            istream = BeanDaoConfig.class.getClassLoader().getResourceAsStream(configFile);
            }
         catch (Exception e)
            {
            }
         config.load(istream);
         theInstance = config;
         }

      return theInstance;
      }

   /**
    * Returns the beanConfigs.
    * 
    * @return List
    */
   public List getBeanConfigs()
      {
      return this.beanConfigs;
      }

   /**
    * Returns the BeanConfig for the given  {@link BeanClassEnum} name.<br>
    * <b>Note:</b> The name is checked to be referring to one of the BeanClassEnum names; otherwise IllegalArgumentException is raised.
    * 
    * @param aBeanType The BeanClassEnum element identifying the Bean we want info for.
    * @return BeanConfig
    */
   public BeanConfig getBeanConfigForBeanType(BeanClassEnum aBeanType) throws IllegalArgumentException
      {
      // Checked only when assertions are on; otherwise a null type fails at getName.
      assert aBeanType != null : "The Bean type cannot be null!";

      BeanConfig conf = (BeanConfig)this.beanNameMap.get(aBeanType.getName());
      if (conf == null)
         throw new IllegalArgumentException("Configuration cannot be found for the Bean :" + aBeanType);
      return conf;
      }

   /**
    * Returns the BeanConfig for the given collection name.<br>
    * <b>Note:</b> The name is checked to be referring to one of the collection names; otherwise IllegalArgumentException is raised.
    *
    * @return BeanConfig
    */
   public BeanConfig getBeanConfigForCollection(String collectionName)
      {
      BeanConfig conf = (BeanConfig)this.beanCollectionMap.get(collectionName);
      if (conf == null)
         throw new IllegalArgumentException("Configuration cannot be found for the collection :" + collectionName);
      return conf;
      }

   /**
    * Returns the BeanConfig for the given converter class name.<br>
    * <b>Note:</b> The name is checked to be referring to one of the converter classes; otherwise IllegalArgumentException is raised.
    * 
    * @return BeanConfig
    */
   public BeanConfig getBeanConfigForConverter(String converterClass) throws IllegalArgumentException
      {
      BeanConfig conf = (BeanConfig)this.beanConverterMap.get(converterClass);
      if (conf == null)
         throw new IllegalArgumentException("Configuration cannot be found for the converter class :" + converterClass);
      return conf;
      }
   }
