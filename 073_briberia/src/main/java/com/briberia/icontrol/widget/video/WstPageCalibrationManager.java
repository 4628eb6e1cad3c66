/*
 * Reads and writes the WST page selection value of a video source, for pages 1 through
 * VideoModel.WST_PAGE_MAX, through one shared instance. calibrate builds a property URI from the
 * source and page, takes the SetDeviceRegister template of the PrimitiveControl found there, sets
 * the new value and sends its binary form with the owning card's ID to a CalibrationMBean over
 * JMX, connecting before and dropping the proxy after each send. getValue takes one of two paths:
 * on Rainbow platforms it reads a WST entity, returning DISABLED_VALUE for a disabled page.
 * Otherwise it reads a stored CalibrationBean for the control and card, falling back to the
 * template's value. Failures are logged and give false or DEFAULT_VALUE.
 */
package com.briberia.icontrol.widget.video;

import com.briberia.adapters.agent.calibration.CalibrationMBean;
import com.briberia.adapters.agent.calibration.CalibrationUtil;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.JmxConnectionManager;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.ParsingErrorException;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.WST;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.calibration.CalibrationBean;
import com.briberia.monako.data.entity.PrimitiveControl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.URIManager;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.nio.ByteBuffer;

import javax.management.remote.JMXServiceURL;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WstPageCalibrationManager {
	private static final Log log = LogFactory.getLog(WstPageCalibrationManager.class);
	
	/**
	 * getValue returns this when the page is out of range, no data is found, or a lookup fails.
	 */
	private static final int DEFAULT_VALUE=100;
	public static final int DISABLED_VALUE=-1;
	
	/**
	 * The ordinal plus one is the page number: WST_PAGE_A is page 1 and WST_PAGE_H is page 8.
	 */
	public enum WstEntityTags {
		WST_PAGE_A("WST-PageA"), WST_PAGE_B("WST-PageB"), WST_PAGE_C("WST-PageC"), WST_PAGE_D(
				"WST-PageD"), WST_PAGE_E("WST-PageE"), WST_PAGE_F("WST-PageF"), WST_PAGE_G("WST-PageG"), WST_PAGE_H(
				"WST-PageH");

		public final String tag;

		WstEntityTags(String tag) {
			this.tag = tag;
		}

		/**
		 * Get the WST entity tag for a WST page number
		 * @param page the WST page number, starting at 1
		 * @return the entity tag, or null if there is none for the page
		 */
		public static WstEntityTags getTag(int page) {
			// Page 1 gives values()[0], WST_PAGE_A; page 0 gives index -1 and page 9 gives index
			// 8, both throwing ArrayIndexOutOfBoundsException, which is caught here as
			// IndexOutOfBoundsException.
			try{
				return WstEntityTags.values()[page-1];
			}catch (IndexOutOfBoundsException e) {
				log.warn("No WST Tag for wst page: " + page);
				return null;
			}
		}
	}

	/**
	 * Built eagerly when the class loads; the private constructor makes getInstance the only way
	 * to reach it.
	 */
	private static final WstPageCalibrationManager instance = new WstPageCalibrationManager();

	private static final int CALIBRATION_CLIENT_READ_TIMEOUT = 5000;

	/**
	 * Serves as the connection flag: non-null means connected. connect sets it and disconnect
	 * clears it.
	 */
	private CalibrationMBean calibrationMBean;
	private JMXServiceURL jmxURL;
	private JmxConnectionManager connectionManager = JmxConnectionManager.getInstance();
	/**
	 * Indexed by page minus one, so page 2 uses "teletextPageSelectionB"; calibrate and the
	 * non-Rainbow branch of getValue use it.
	 */
	private String wstPagesTags[] = new String[]{
			"teletextPageSelectionA",
			"teletextPageSelectionB",
			"teletextPageSelectionC",
			"teletextPageSelectionD"
	};
	/**
	 * Created on first use by getDataServiceInterface.
	 */
	private DataServiceInterface dsi;
	
	private WstPageCalibrationManager(){
	}

	public static final WstPageCalibrationManager getInstance() {
		return instance;
	}

	/**
	 * Returns false on an out-of-range page, a missing control, a data-service or template error,
	 * or a failed connection; returns true only after the dispatch is made.
	 */
	public boolean calibrate(String src, int i, int value) {
		if(i>VideoModel.WST_PAGE_MAX || i<1){
			log.error("WST Page must be between 1 and "+VideoModel.WST_PAGE_MAX+", received : "+i);
			return false;
		}
		URINode uri=URIManager.getURIEncoder().encodeURIPropertyId(URITreeNode.create(src), wstPagesTags[i-1]);
		try {
			PrimitiveControl control=(PrimitiveControl) this.getDataServiceInterface().getCurrentData(uri);
			if(control==null){
				log.error("Cant find data for uri: "+uri);
				return false;
			}
			SetDeviceRegister pcode = control.getPseudoCodeTemplate();
			// The card ID, found by walking up from the control, is sent along with the pcode so
			// the calibration is tied to that card.
			String cardID = getCardID(control);
			pcode.setValue(value);
			if(!calibrate(pcode, cardID)){
				return false;
			}
		} catch (DataServiceException e) {
			log.error("Cant find data for uri: "+uri,e);
			return false;
		} catch (DataException e) {
			log.error("Cant create pcode template for uri: "+uri,e);
			return false;
		}
		return true;
	}

	/**
	 * Synchronized because the connection state lives in a field of the shared instance; connect,
	 * dispatch and disconnect run as one unit per call, so each call opens a fresh proxy.
	 */
	private synchronized boolean calibrate(PCode pcode, String cardID) {
		if (!isConnected()) {
			connect();
		}
		if (isConnected()) {
			calibrationMBean.dispatchCalibration(pcode.getBinary().array(), cardID);
			disconnect();
			return true;
		}
		return false;
	}

	public int getValue(String src,int i){
		if(i>VideoModel.WST_PAGE_MAX || i<1){
			log.error("WST Page must be between 1 and "+VideoModel.WST_PAGE_MAX+", received : "+i);
			return DEFAULT_VALUE;
		}
		// The Rainbow branch reads the WST entity's page select value, while the other branch
		// reads the control's calibration value.
		if(NativeInfo.isRainbow()){
			WstEntityTags wstEntityTag = WstEntityTags.getTag(i);
			if(wstEntityTag==null){
				log.error("No WST tag found for page: " + i);
				return DEFAULT_VALUE;
			}
	        URINode uri = URIManager.getURIEncoder().encodeURIEntityId(URITreeNode.create(src), wstEntityTag.tag);
			try {
				WST data = (WST)this.getDataServiceInterface().getData(uri);
				if(data==null){
					log.error("Cant find data for uri: "+uri);
					return DEFAULT_VALUE;
				}
				// Enablement is checked first, so a disabled page yields DISABLED_VALUE whatever
				// page it selects.
				if(!data.isPageEnabled()){
					return DISABLED_VALUE;
				}
				return data.getTtxPageSelect();
			} catch (DataServiceException e) {
				log.error("Cant find data for uri: "+uri,e);
			} catch(ClassCastException e){
				log.error("Cant find data for uri: "+uri,e);
			}
			return DEFAULT_VALUE;
		}else{
			URINode uri=URIManager.getURIEncoder().encodeURIPropertyId(URITreeNode.create(src), wstPagesTags[i-1]);
			try {
				PrimitiveControl control=(PrimitiveControl) this.getDataServiceInterface().getCurrentData(uri);
				if(control==null){
					log.error("Cant find control for uri: "+uri);
					return DEFAULT_VALUE;
				}
				return getValue(control);
			} catch (DataServiceException e) {
				log.error("Cant find control for uri: "+uri,e);
			} catch(ClassCastException e){
				log.error("Cant find control for uri: "+uri,e);
			}
			return DEFAULT_VALUE;
		}
	}
	
	/**
	 * The lookup key combines the template's key with the card ID. A missing bean means the
	 * control is uncalibrated and is silently skipped. The other listed failures are logged, and
	 * these cases, like an empty decoded pcode array, all fall through to the template's own
	 * value.
	 */
	private int getValue(PrimitiveControl control){
		SetDeviceRegister pcode;
		try {
			pcode = control.getPseudoCodeTemplate();
		} catch (DataException e) {
			log.error("Cant create pcode template for PrimitiveControl",e);
			return DEFAULT_VALUE;
		}
		//If calibrated, get calibration value
		String cardID = getCardID(control);
		try {
			BeanDAO<CalibrationBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CALIBRATION);
			String key = CalibrationBean.getBeanUUID(pcode.getKey(), cardID);
			CalibrationBean bean = dao.retrieve(key);
			ByteBuffer rawPCode = ByteBuffer.wrap(bean.getPcode().getBinaryData());
			if(log.isDebugEnabled()) log.debug("Loaded raw pcode: "+ArrayUtils.toString(rawPCode.array(), ","));
			PCode[] pcodes = CalibrationUtil.getPcodesFromBinary(rawPCode);
			if(pcodes.length >= 1) {
				// Only the first decoded pcode is read, cast as a SetDeviceRegister to get its
				// register value.
				SetDeviceRegister setDeviceRegisterPCode = (SetDeviceRegister) pcodes[0];
				return setDeviceRegisterPCode.getValue();
			}
		} catch (NotFoundException e) {
			//Not calibrated
		} catch (DAOException e) {
			log.error("Cannot get CalibrationBean", e);
		} catch (DAOManagerException e) {
			log.error("Cannot get calibration DAO", e);
		} catch (UnknownOpcodeException e) {
			log.error("Cannot get calibration Opcode unknown", e);
		} catch (ParsingErrorException e) {
			log.error("Cannot get calibration pcode parsing error", e);
		}
		//No calibration value, use the template value
		return pcode.getValue();
	}
	
	private String getCardID(Data data) {
		// Climbs parents until data of class CARD is reached.
		while (data != null && data.getDataClassEnum() != DataClassEnum.CARD) {
			data = data.getParent();
		}
		return data.getId();
	}
	
	/**
	 * Synchronized so concurrent first calls create the data service only once.
	 */
	private synchronized DataServiceInterface getDataServiceInterface(){
		if(dsi==null){
			dsi=DSIManager.getDSIFactory().getDataService();
		}
		return dsi;
	}
	
	/**
	 * The JMX URL is built from the machine address system property and port "8084". On
	 * ServiceException calibrationMBean stays unset, so calibrate's second isConnected check fails
	 * and it returns false.
	 */
	private void connect() {
		String frameIP = System.getProperty("com.briberia.executive.machine.inetaddress");
		jmxURL = MBeanUtils.getURL(frameIP, "8084");

		try {
			calibrationMBean = (CalibrationMBean) connectionManager.getMBeanProxy(jmxURL, CalibrationMBean.MBEAN_NAME,
					CalibrationMBean.class, CALIBRATION_CLIENT_READ_TIMEOUT, null);
		} catch (ServiceException e) {
			log.error("Could not connect to CalibrationMBean on " + frameIP, e);
		}
	}

	private void disconnect() {
		// Only drops the proxy reference; the next calibrate call reconnects.
		calibrationMBean = null;
	}

	private boolean isConnected() {
		return calibrationMBean != null;
	}
	
}
