/*
 * Builds and parses bean URLs in the miranda.data.access protocol, whose path is "<bean type
 * name>/<uuid>". encodeBeanUrl produces that form; decodeBeanType reads the part before the first
 * slash, and decodeUuid reuses decodeBeanType, then takes the remainder and strips a trailing
 * extension. A single shared instance is created lazily by getInstance.
 */
package com.briberia.monako.dao;

import com.briberia.monako.data.bean.BeanClassEnum;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.lang.StringUtils;

/**
 * Utility class encoding (encodeBeanUrl) the URL in the miranda.data.access protocol
 * from various informations. This class also decodes miranda.data.access URL. 
 */
public class DaoUrlEncoder {
	
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static DaoUrlEncoder instance;
	public static final String DAO_PROTOCOL = "miranda.data.access";
	
	private DaoUrlEncoder() {
		super();
	}
	
	public static final DaoUrlEncoder getInstance() {
		if (instance == null) {
			instance = new DaoUrlEncoder();
		}
		return instance;
	}
	
	// ************************************************************************
	// *  Encode
	// ************************************************************************
	
	public URL encodeBeanUrl(BeanClassEnum beantype, String uuid) throws MalformedURLException {
		// With no host and port -1, the URL has no authority part, so its path is "<type>/<uuid>";
		// the URL constructor throws MalformedURLException unless a stream handler for this
		// protocol is available.
		return new URL(DAO_PROTOCOL, null, -1, beantype.getName() + "/" + uuid, null);
	}
	
	// ************************************************************************
	// *  Decode
	// ************************************************************************
	
	public BeanClassEnum decodeBeanType(URL url) {
		if (!DAO_PROTOCOL.equals(url.getProtocol())) {
			throw new IllegalArgumentException("The passed url does not have a valid protocol. It should be '" + DAO_PROTOCOL + "'.");
		}
		String file = url.getPath();
		// For the path "X/abc.xml", this yields "X", which is resolved through
		// BeanClassEnum.getEnum.
		String type = StringUtils.substringBefore(file, "/");
		return BeanClassEnum.getEnum(type);
	}
	
	public String decodeUuid(URL url) {
		if (!DAO_PROTOCOL.equals(url.getProtocol())) {
			throw new IllegalArgumentException("The passed url does not have a valid protocol. It should be '" + DAO_PROTOCOL + "'.");
		}
		BeanClassEnum beanType = decodeBeanType(url);
		if (beanType == null) {
			throw new IllegalArgumentException("The passed url is not a valid Bean url");
		}
		String uuid;
		String file = url.getPath();
		// For a path such as "X//abc", everything after "X/" in the full URL string is kept,
		// giving "/abc"; otherwise only the text after the last slash is used.
		if (file.contains(beanType.getName() + "//")) {
			uuid = StringUtils.substringAfter(url.toString(), beanType.getName() + '/');
		} else {
			uuid = StringUtils.substringAfterLast(file, "/");
		}
		if (beanType != BeanClassEnum.CALIBRATION) {
			// Removes everything from the last dot onward, so "abc.xml" becomes "abc"; CALIBRATION
			// identifiers keep their dots.
			uuid = StringUtils.substringBeforeLast(uuid, ".");
		}
		if (uuid == null) {
			throw new IllegalArgumentException("The passed url is not a Bean url.");
		}
		return uuid;
	}
	
}
