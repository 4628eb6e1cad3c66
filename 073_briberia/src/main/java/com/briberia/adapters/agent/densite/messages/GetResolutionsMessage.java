/*
 * Replies with the friendly names of all known resolutions, sorted with BeanComparator and sent
 * back to back as NUL-terminated strings in the base class charset. The ACK is sent first, before
 * the names are read.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;
import com.briberia.monako.data.util.BeanComparator;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public class GetResolutionsMessage extends AbstractResolutionMessage {

	private BeanDAO<ResolutionSettingsBean> resDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.RESOLUTION);

	public GetResolutionsMessage(DensiteOpcode opcode) {
		super(opcode);
	}

	@Override
	public void process(DensiteSession session) throws IOException {
		session.sendACK();

		// A fixed 4096-byte buffer; offset counts the bytes written and is passed to sendMsg as
		// the length.
		final byte[] params = new byte[4096];
		int offset = 0;
		
		final List<ResolutionSettingsBean> beans = getAllResolutions();
		for (ResolutionSettingsBean res : beans) {
			// The trailing NUL separates names in the packed list; offset then moves forward by
			// the encoded buffer's capacity.
			ByteBuffer b = charset.encode(res.getFriendlyName() + '\0');
			System.arraycopy(b.array(), 0, params, offset, b.capacity());
			offset += b.capacity();
		}

		session.sendMsg(255, DensiteOpcode.RESOLUTIONS.getValue(), params, offset);
	}
	
	/**
	 * Retrieves all known resolutions, sorted
	 * 
	 * @return A List of {@link ResolutionSettingsBean}
	 */
	public static List<ResolutionSettingsBean> getAllResolutions() {
		// Fetches its own DAO on each call, because a static method cannot reach the instance
		// field.
		BeanDAO<ResolutionSettingsBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.RESOLUTION);
		List<ResolutionSettingsBean> resolutions = dao.getAllBeans();
		// Sorts the list returned by the DAO in place, then returns that same list.
		Collections.sort(resolutions, new BeanComparator());
		return resolutions;
	}

}
