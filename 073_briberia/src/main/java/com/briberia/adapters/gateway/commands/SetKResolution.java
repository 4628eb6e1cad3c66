/*
 * Changes the resolution of one head on a node by calling
 * WallControlServiceMBean.setResolutionFromFriendlyName over JMX. The slot id selects the node's
 * JMX URL. Without a slot id the command is only accepted on a single-node system, where slot 10
 * is used. Any failure is logged as a warning and answered with "<nack/>". That includes a
 * non-numeric slot or head number, an unreachable service or a rejected resolution name.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.proxy.mbeans.WallControlService;
import com.briberia.adapter.vroom.proxy.mbeans.WallControlServiceMBean;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.management.JmxConnectionManager;

import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This Gateway command sets the resolution for a given head
 */
public final class SetKResolution extends AbstractGatewayCommand {
	private static final Log log = LogFactory.getLog(SetKResolution.class);

	private String cdata;

	/**
	 * the slotId of the node containing the head the resolution of which has to be changed
	 * */
	private String slotId;

	/**
	 * The number of the head the resolution of which has to be changed
	 * */
	private String headNumber;
	/**
	 * The friendly resolution name, passed unchanged to the wall control service.
	 */
	private String resolutionName;



	@Override
	public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException {
		try{
			int slotIdInt;
			if(getSlotId() == null){
				// A missing slot id is answered with nack unless NativeInfo reports a single node.
				if(! NativeInfo.isSingleNode()){
					log.warn("slotId shall be provided");
					return "<nack/>";
				}

				slotIdInt = 10;
			}
			else{
				// A non-numeric slot id throws NumberFormatException, which the catch-all turns
				// into nack.
				slotIdInt = Integer.parseInt(getSlotId());
			}

			String urlString = WallControlService.buildWallControlJmxUrl(slotIdInt);
			// The head number must be decimal; a null value also throws NumberFormatException
			// here.
			int headNumberInt = Integer.parseInt(getHeadNumber());

			JMXServiceURL url = new JMXServiceURL(urlString);
			// The proxy is looked up on every execute, with 2000 as the last argument to
			// getMBeanProxy.
			WallControlServiceMBean wallControler = JmxConnectionManager.getInstance().getMBeanProxy(url, WallControlServiceMBean.MBEAN_NAME, WallControlServiceMBean.class, 2000);
			wallControler.setResolutionFromFriendlyName(headNumberInt, getResolutionName());

			return "<ack/>";
		}catch(Exception e){
			// Only the exception message is logged, without the stack trace.
			log.warn("Cannot set resolution. Cause: " + e.getMessage());
			return "<nack/>";
		}
	}


	public String getCdata() {
		return cdata;

	}

	public void setCdata(String cdata) {
		this.cdata = cdata;
	}
	public void setSlotId(String slotId) {
		this.slotId = slotId;
	}

	public String getSlotId() {
		return slotId;
	}

	public void setHeadNumber(String headNumber) {
		this.headNumber = headNumber;
	}

	public String getHeadNumber() {
		return headNumber;
	}

	public void setResolutionName(String resolutionName) {
		this.resolutionName = resolutionName;
	}

	public String getResolutionName() {
		return resolutionName;
	}
}
