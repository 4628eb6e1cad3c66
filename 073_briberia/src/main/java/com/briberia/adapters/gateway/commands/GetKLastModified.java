/*
 * Reports the newest last-modified time among all stored entries of one bean collection. The
 * collection name from the setter is mapped to a BeanClassEnum by appending "Bean", and an unknown
 * name or an empty collection gives "<nack/>". Otherwise it returns a kLastModified element with
 * the collection name and the largest last-modified time, each written as a key/value pair by
 * addKeyValue.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Represents the lastModified command
 */
public class GetKLastModified extends AbstractGatewayCommand {
	private String collectionName;
	private static final String COLLECTION_NAME_KEY = "collectionName";
	private static final String LAST_MODIFIED_KEY = "lastModified";
	
	@Override
	public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException {
		BeanClassEnum<? extends Bean> collection = getBeanClassEnum();
		if (collection == null) return "<nack/>";
		
		BeanDAO<? extends Bean> beanDAO = DAOManager.getFactory().getBeanDAO(collection);
		List<DAOEntityInfo> entityInfos = beanDAO.getAllXmlBeanMetaInfo();
		if (entityInfos.isEmpty()) return "<nack/>";
		// The long times are compared through Long.compareTo, so max picks the entry with the
		// greatest time; only that entry's time is used in the reply.
		DAOEntityInfo lastModified = Collections.max(entityInfos,new Comparator<DAOEntityInfo>(){
			@Override
			public int compare(DAOEntityInfo o1, DAOEntityInfo o2) {
				return Long.valueOf(o1.getLastModifiedTime()).compareTo(Long.valueOf(o2.getLastModifiedTime()));
			}
		});
		StringBuffer buf = new StringBuffer("<kLastModified>");
		addKeyValue(buf, COLLECTION_NAME_KEY, getCollectionName());
		// Separates the two key/value pairs inside the element.
		buf.append(' ');
		addKeyValue(buf, LAST_MODIFIED_KEY, String.valueOf(lastModified.getLastModifiedTime()));
		buf.append("</kLastModified>");
		return buf.toString();
	}
	public String getCollectionName() {
		return collectionName;
	}
	public BeanClassEnum<? extends Bean> getBeanClassEnum() {
		// Plain concatenation: "X" looks up "XBean", and an unset name looks up "nullBean".
		return BeanClassEnum.getEnum(collectionName + "Bean");
	}
	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}

}
