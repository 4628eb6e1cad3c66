/*
 * Provides the head-thumbnail DAO for a frame other than the local one, reached through that
 * frame's IP address. The IP is read once from the first FederationBean and then cached. While
 * that lookup fails, getThumbnailDAO returns null and tries again on the next call.
 */
package com.briberia.kaleido.app.actions.ui;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.federation.FederationBean;
import com.briberia.monako.data.bean.federation.FrameBean;
import com.briberia.monako.data.bean.layout.HeadThumbnailBean;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RemoteFrameHeadPreviewFetcher extends FrameHeadPreviewFetcher {
	private static final Log log = LogFactory.getLog(RemoteFrameHeadPreviewFetcher.class);
	
	private final String frameName;
	private String frameIp = null;
	
	protected RemoteFrameHeadPreviewFetcher(String frameName, String layoutUUID, String layoutFriendlyName) {
		super(layoutUUID, layoutFriendlyName);
		
		// Checked only when assertions are enabled; the frame must differ from the local frame
		// name.
		assert(frameName != null && !frameName.equals(NativeInfo.getFrameName()));
		
		this.frameName = frameName;
	}

	@Override
	protected String getFrameName() {
		return this.frameName;
	}
	
	@Override
	protected synchronized BeanDAO<HeadThumbnailBean> getThumbnailDAO() {
		// Being synchronized, concurrent callers run the lookup one at a time, and later callers
		// reuse the cached IP.
		if (this.frameIp == null) {
			BeanDAO<FederationBean> federationDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.FEDERATION_BEAN);
			List<FederationBean> federationBeans = federationDao.getAllBeans();
			if (federationBeans == null || federationBeans.size() == 0) {
				log.warn("The FederationBean doesn't exists or is empty, while we try to get the ip of frame '" + this.frameName +"'");
				// frameIp stays null, so the next call repeats the lookup.
				return null;
			}
			/* otherwise get the frameip */
			FederationBean federation = federationBeans.get(0);
			FrameBean frameBean = federation.getFrame(this.frameName);
			if (frameBean == null){
				log.warn("No FrameBean could be found for the frame '" + this.frameName + "'");
				return null;
			}
			this.frameIp = frameBean.getIpAddress();
		}
		// Each call asks the factory for a thumbnail DAO bound to the cached frame address.
		return DAOManager.getFactory().getBeanDAO(BeanClassEnum.HEADTHUMBNAIL_BEAN, frameIp);
	}
}
