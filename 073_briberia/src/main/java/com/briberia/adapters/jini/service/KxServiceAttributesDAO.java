/*
 * Stores and loads one XML document per proxy token as a resource bean kept under the path "/" +
 * token. getInputSource reads the stored text back as UTF-8 bytes wrapped in a SAX InputSource.
 * writeData and writeServiceAttributes update the bean if lookup succeeds, or create it with that
 * path and the token as friendly name when lookup throws NotFoundException. The token, fixed at
 * construction, is the only state shared by the methods.
 */
package com.briberia.adapters.jini.service;

import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAttributesDAO;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.StringHolder;
import com.briberia.monako.data.bean.icontrol.IcontrolXmlResourceBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.InputSource;

public class KxServiceAttributesDAO implements ServiceAttributesDAO {
	private static final Log log = LogFactory.getLog(KxServiceAttributesDAO.class);
 
	private String proxyToken;
	
	public KxServiceAttributesDAO(String proxyToken) {
		this.proxyToken = proxyToken;
	}
	
	public InputSource getInputSource() {
		try {
			BeanDAO<IcontrolXmlResourceBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ICONTROL_XML_RESOURCE_BEAN);
			// The key is built as in the write methods, so token "abc" looks up "/abc", the path a
			// created bean gets.
			String uuid = dao.getUUID("/" + proxyToken);
			// A missing bean yields null here without reaching retrieve.
			if (dao.exists(uuid) == false) {
				return null;
			}
			IcontrolXmlResourceBean bean = dao.retrieve(uuid, false);
			String xml = bean.getXmlResourceContent().getString();
			log.debug("getInputSource - read DB xml " + xml);
			InputStream inputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			
			return new InputSource(inputStream);
		} catch (NotFoundException e) {
			// Reached when getUUID or retrieve throws NotFoundException; the caller gets null, as
			// for a missing bean.
			log.info("getInputSource - the bean dao is not found. Proberly it is not created yet." + proxyToken);
		} catch (Exception e) {
			log.error("getInputSource - problem reading from service attributes bean ", e);
		}
		// Both failure paths end here, so callers must treat null as no data.
		return null;
	}
	
	public String getProxyToken() {
		return proxyToken;
	}
	
	public boolean writeData(String xmlString) {
		try {
			StringHolder holder = new StringHolder();
			holder.setString(xmlString);
			BeanDAO<IcontrolXmlResourceBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ICONTROL_XML_RESOURCE_BEAN);
			// The inner try makes a failed lookup switch to creating a bean instead of reaching
			// the outer handler.
			try {
				String uuid = dao.getUUID("/" + proxyToken);
				IcontrolXmlResourceBean bean = dao.retrieve(uuid, false);
				bean.setXmlResourceContent(holder);
				bean.setFriendlyName(proxyToken);
				dao.update(bean);
			} catch (NotFoundException e) {
				IcontrolXmlResourceBean bean = new IcontrolXmlResourceBean();
				bean.setXmlResourceContent(holder);
				bean.setFriendlyName(proxyToken);
				// Setting the path lets later lookups under "/" + proxyToken find this bean.
				bean.setPath("/" + proxyToken);
				dao.create(bean);
			}
		} catch (Exception e) {
			log.error("writeData - problem creating KX service attributes bean ", e);
		}
		// Returns true even when the outer handler caught and logged an exception.
		return true;
	}

	@Override
	public PersistentData readServiceAttributes() {
		return null;
	}

	@Override
	public boolean writeServiceAttributes(PersistentData state) {
	 	try {
	 		ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
	 		out.writeObject(state);
	 		StringHolder holder = new StringHolder();
	 		holder.setString(out.toString());
			out.flush();
			out.close();
			BeanDAO<IcontrolXmlResourceBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ICONTROL_XML_RESOURCE_BEAN);
			try {
				String uuid = dao.getUUID("/" + proxyToken);
				IcontrolXmlResourceBean bean = dao.retrieve(uuid);
				bean.setXmlResourceContent(holder);
				bean.setFriendlyName(proxyToken);
				dao.update(bean);
			} catch (NotFoundException e) {
				log.debug("writeServiceAttributes - adding IcontrolXmlResourceBean");
				IcontrolXmlResourceBean bean = new IcontrolXmlResourceBean();
				bean.setXmlResourceContent(holder);
				bean.setFriendlyName(proxyToken);
				bean.setPath("/" + proxyToken);
				dao.create(bean);
			}
			// True only after update or create returned; any exception gives false.
			return true;
		} catch (Exception ex) {
			log.debug("writeServiceAttributes - problem adding IcontrolXmlResourceBean");
			return false;
		}		
	}
	
}
