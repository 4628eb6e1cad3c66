/*
 * Gathers everything that must go when a stream source is deleted. This covers ProgramBeans whose
 * path is the source's UUID, the ElementaryStreamBeans under each program, the sub-stream sources
 * and their network stream configs for an HLS master, and the join/leave configs aimed at the
 * source's network stream config. Each lookup takes a fresh DAO from the factory and selects
 * children with a path query fragment. onDelete returns the combined list and sets
 * mustClearDAOCaches, and postDelete then clears the program and elementary stream caches.
 */
package com.briberia.monako.dao.constraints.cascade;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.BeanMatcher;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;
import com.briberia.monako.data.bean.streaming.configbean.JoinLeaveConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.NetworkStreamConfigBean;
import com.briberia.monako.data.bean.streaming.hls.HlsMasterStreamSourceBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Cascade delete for a StreamSourceBean: its ProgramBeans and their
 * ElementaryStreamBeans are deleted as well as all the JoinLeaveConfigBeans that link 
 * to its NetworkStreamConfigBean. For HLS, the sub-stream StreamSourceBeans and their
 * NetworkStreamConfigBeans are deleted too.
 */
public class NetworkStreamConfigCascadeDelete implements CascadeDeleteInterface {

	private static final Logger log = Logger.getLogger(NetworkStreamConfigCascadeDelete.class);
	private boolean mustClearDAOCaches = false;
	
	 public NetworkStreamConfigCascadeDelete(String beanType) {
		
	}

	/**
	 * The bean must be a StreamSourceBean, or the casts throw ClassCastException. The list is
	 * ordered as programs, their elementary streams, HLS sub-streams with their configs, then
	 * join/leave configs, and the flag is set even when the list is empty.
	 */
	@SuppressWarnings("unchecked")
	public List<Bean> onDelete(Bean bean, BeanDAO dao) throws DataConstraintException {
		List<Bean> beansToDelete = new ArrayList();
		
		List<ProgramBean> programBeansToDelete = getProgramBeansToDelete((StreamSourceBean) bean);
		beansToDelete.addAll(programBeansToDelete);
		for (ProgramBean programBean : programBeansToDelete) {
			beansToDelete.addAll(getElementaryStreamBeansToDelete(programBean));
		}
		
		// For HLS, also delete sub-streams and associated NetworkStreamConfig
		if(bean instanceof HlsMasterStreamSourceBean) {
			beansToDelete.addAll(getStreamSourceBeanAndNetworkStreamConfigBeanToDelete((HlsMasterStreamSourceBean) bean));
		}

		
		beansToDelete.addAll(getJoinLeaveConfigBeansToDelete(((StreamSourceBean)bean).getNetworkStreamConfig()));
		
		
		mustClearDAOCaches = true;
		return beansToDelete;
	}

	private List<ProgramBean> getProgramBeansToDelete(StreamSourceBean parentStreamSourceBean) {
		BeanDAO<ProgramBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.PROGRAM_BEAN);
		// The string is appended to the DAO's query and matches beans whose path is exactly '/'
		// plus the parent UUID, for example '/abc' for a source with UUID abc.
		return dao.getAllBeans("and path = '/"+parentStreamSourceBean.getUUID()+"'");
	}

	private List<ElementaryStreamBean> getElementaryStreamBeansToDelete(ProgramBean parentProgramBean) {
		BeanDAO<ElementaryStreamBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ELEMENTARY_STREAM_BEAN);
		return dao.getAllBeans("and path = '/"+parentProgramBean.getUUID()+"'");
	}

	private List<JoinLeaveConfigBean> getJoinLeaveConfigBeansToDelete(final String networkConfigBeanUuid) {
		BeanDAO<JoinLeaveConfigBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.JOIN_LEAVE_CONFIG_BEAN);
		// Scans the join/leave beans with a matcher and keeps each one whose NMOS receiver UUID
		// equals the network stream config UUID passed in.
		List<JoinLeaveConfigBean> joinLeaveBeans = dao.getBeans(new BeanMatcher() {
			
			public boolean accept(Bean bean) {
				JoinLeaveConfigBean joinLeaveBean = (JoinLeaveConfigBean)bean;
				return joinLeaveBean.getNmosReceiverBeanUUID().equals(networkConfigBeanUuid);
			}
		});
		return joinLeaveBeans;
	}

	private List<Bean> getStreamSourceBeanAndNetworkStreamConfigBeanToDelete(HlsMasterStreamSourceBean parentStreamSourceBean) {
		BeanDAO<StreamSourceBean> streamSourceDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN);
		BeanDAO<NetworkStreamConfigBean> networkStreamConfigDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN);
		List<Bean> beansToDelete = new ArrayList<Bean>();
		
		// Find children beans
		List<Bean> streamSourceBeansToDelete = new ArrayList<Bean>();
		streamSourceBeansToDelete.addAll(  streamSourceDao.getAllBeans("and path = '/"+parentStreamSourceBean.getUUID()+"'")  );
		
		// Retrieve
		for (Bean bean : streamSourceBeansToDelete)
		{
			StreamSourceBean streamSourceBean = (StreamSourceBean)bean;
			try {
				// Each sub-stream is retrieved again by UUID, and then its network stream config
				// is retrieved. Any exception silently skips the rest of that child, so a source
				// whose config lookup fails stays in the list without its config.
				beansToDelete.add( streamSourceDao.retrieve(bean.getUUID()) );
				beansToDelete.add( networkStreamConfigDao.retrieve(streamSourceBean.getNetworkStreamConfig()) );
			} catch (Exception e) {}
		}	
		return beansToDelete;
	}

 	
	/**
	 * @see com.briberia.monako.dao.constraints.cascade.CascadeDeleteInterface#postDelete()
	 */
	public void postDelete() {
		if (mustClearDAOCaches) {
			try {
				// Only the program and elementary stream caches are cleared. A failure on the
				// first skips the second, and the flag is reset either way.
				DAOManager.getFactory().getBeanDAO(BeanClassEnum.PROGRAM_BEAN).clearDAOCache();
				DAOManager.getFactory().getBeanDAO(BeanClassEnum.ELEMENTARY_STREAM_BEAN).clearDAOCache();
			} catch (Exception e) {
				log.error("Error calling postDelete.", e);
			}
			mustClearDAOCaches = false;
		}
	}
}
