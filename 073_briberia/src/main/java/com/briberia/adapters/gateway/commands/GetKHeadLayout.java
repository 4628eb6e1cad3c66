/*
 * Returns the SMIL layout of one head from a stored multi-head layout, or "<nack/>" when the head
 * id is missing, is not a number or is not in the layout, or when the layout is not found. execute
 * strips a ".kg2" and then a ".xml" suffix from the layout name. It then lets LayoutPathHelper
 * resolve the room UUID and final layout name from the session and connector, and looks the layout
 * up through the layout DAO by path "/roomUUID" and that name. DAO and DAO manager failures are
 * rethrown wrapped in GatewayException. Both fields must be set through the setters before execute
 * runs.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.adapters.gateway.util.LayoutPathHelper;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.layout.SingleHeadLayout;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents the head layout command.
 */

public final class GetKHeadLayout extends AbstractGatewayCommand
{
	private static final Log log = LogFactory.getLog(GetKLayout.class);
	
	private String layoutName;
	private String headLogicalId;
	
	@Override
	public String execute( Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException
	{			
		String layoutName = getLayoutName();
		String headLogicalId = getHeadLogicalId();
		
		// Only the head id is checked for null; the layout name must already be set, since
		// endsWith is called on it next.
		if (headLogicalId == null) return "<nack/>";
		// The suffixes are removed in this order: "a.xml.kg2" becomes "a.xml" and then "a", while
		// "a.kg2.xml" only loses ".xml" and stays "a.kg2".
		if (layoutName.endsWith(".kg2"))
		{
			layoutName = layoutName.substring(0, layoutName.length() - ".kg2".length());
		}
		if (layoutName.endsWith(".xml"))
		{
			layoutName = layoutName.substring(0, layoutName.length() - ".xml".length());
		}
		
		try{
			LayoutPathHelper.LayoutPath layoutPath = LayoutPathHelper.getLayoutPath(session, vroomConnector, layoutName); 
			String roomUUID = layoutPath.getRoomUUID();			
			// Lookup uses the name returned by the helper, not the stripped request value, so the
			// not-found warning below also shows this resolved name.
			layoutName = layoutPath.getLayoutName();
			String path = "/" + roomUUID;
			BeanDAO<MultiHeadLayoutBean> daoLayout = DAOManager.getFactory().getBeanDAO(BeanClassEnum.LAYOUT);
			String uuid = daoLayout.getUUID(path, layoutName); 
			MultiHeadLayoutBean layoutBean = daoLayout.retrieve(uuid);
			
			// A non-numeric head id such as "x" makes parseInt throw NumberFormatException, which
			// is caught below as "<nack/>"; a parsed id with no matching head gives a null result
			// and also "<nack/>".
			SingleHeadLayout singleHeadLayout = layoutBean.getSingleHeadLayoutByLogicalId(Integer.parseInt(headLogicalId));
			if (singleHeadLayout == null) return "<nack/>";
			return singleHeadLayout.getSmilLayout();
			
		} catch (NumberFormatException e){
			return "<nack/>";
		}
		catch (NotFoundException e)
		{
			log.warn("Requested layout '" + layoutName + "' could not be found.");
			return "<nack/>";
		} 
		catch (DAOException e)
		{
			throw new GatewayException(e);
		} 
		catch (DAOManagerException e)
		{
			throw new GatewayException(e);
		}

	}
	
	
	public String getHeadLogicalId()
	{
		return headLogicalId;
	}

	public void setHeadLogicalId(String headLogicalId)
	{
		this.headLogicalId = headLogicalId;
	}


	public String getLayoutName()
	{
		return layoutName;
	}

	public void setLayoutName(String layoutName)
	{
		this.layoutName = layoutName;
	}
	
}
