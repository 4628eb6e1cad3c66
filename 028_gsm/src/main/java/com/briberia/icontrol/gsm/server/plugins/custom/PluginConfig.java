package com.briberia.icontrol.gsm.server.plugins.custom;

import com.briberia.icontrol.gsm.common.PluginDescriptor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Contains all the necessary information for a plugin task.
 * <p>
 * This class contains basically an Object typed parameter and an Object typed
 * result which could be casted by the Server scripts. Additionally this object
 * may also contain some files.
 * <p>
 * Temporary attributes can be stored in a Map or some file content may be
 * added (since this also includes binary data).
 */
public class PluginConfig implements Serializable
{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 0x190L;

	/**
	 * Serialized with the enclosing config through fileMap, so every attribute value stored here
	 * must itself be Serializable or writing fails.
	 */
	static public class FileEntry implements Serializable
	{
		/**
		 * Fixed at construction. The other fields stay null until set.
		 */
		private final String name;

		/** The content of the file **/
		private byte[] data;

		/** The reference name of the file. **/
		private String refName;

		/** Attribute map of the file. **/
		private Map<String, Object> attributeMap;

		public FileEntry(String aName)
		{
			name = aName;
		}

		/**
		 * Returns the file name.
		 * 
		 * @return the file name
		 */
		public String getName()
		{
			return name;
		}

		public String getRefName()
		{
			return refName;
		}

		public void setRefName(String aName)
		{
			refName = aName;
		}

		/**
		 * Returns the stored array itself, so changes made by the caller show up in this entry.
		 */
		public byte[] getData()
		{
			return data;
		}

		public void setData(byte[] array)
		{
			data = array;
		}

		public Map<String, Object> getAttributeMap()
		{
			return attributeMap;
		}

		public void setAttributeMap(Map<String, Object> aMap)
		{
			attributeMap = aMap;
		}

		/**
		 * Returns null when no map exists yet, when the key is absent, and when the key maps to
		 * null.
		 */
		public Object getAttribute(String aName)
		{
			Map<String, Object> map = getAttributeMap();

			if (map == null)
			{
				return null;
			}
			return map.get(aName);
		}

		/**
		 * The map is created on the first write. Later writes change the existing map in place, so
		 * a map handed to setAttributeMap sees them.
		 */
		public void setAttribute(String aName, Object value)
		{
			Map<String, Object> map = getAttributeMap();

			if (map == null)
			{
				map = new HashMap<String, Object>();
			}
			map.put(aName, value);
			setAttributeMap(map);
		}
	}

	/** The used plugin descriptor **/
	private PluginDescriptor descriptor;

	/** The current submitted group of commands **/
	private String command;

	/** The associated parameter for the <code>command</code> **/
	private Object parameter;

	/** Some data content **/
	private String dataContent;

	/** The files for the given command **/
	private Map<String, FileEntry> fileMap;

	/** An attribute map for storing temporary values. **/
	private Map<String, Object> attributeMap;

	/** The result which must be submitted to the caller/consumer **/
	private Object result;

	/** A custom defined data object. */
	private Object customData;

	public PluginConfig()
	{
	}

	public PluginDescriptor getDescriptor()
	{
		return descriptor;
	}

	public void setDescriptor(PluginDescriptor desc)
	{
		descriptor = desc;
	}

	public String getCommand()
	{
		return command;
	}

	public void setCommand(String command)
	{
		this.command = command;
	}

	public Object getParameter()
	{
		return parameter;
	}

	public void setParameter(Object parameter)
	{
		this.parameter = parameter;
	}

	public String getDataContent()
	{
		return dataContent;
	}

	public void setDataContent(String content)
	{
		dataContent = content;
	}

	public Map<String, FileEntry> getFileMap()
	{
		return fileMap;
	}

	public void setFileMap(Map<String, FileEntry> fileMap)
	{
		this.fileMap = fileMap;
	}

	public Map<String, Object> getAttributeMap()
	{
		return attributeMap;
	}

	public void setAttributeMap(Map<String, Object> attributeMap)
	{
		this.attributeMap = attributeMap;
	}

	public Object getResult()
	{
		return result;
	}

	public void setResult(Object result)
	{
		this.result = result;
	}

	public Object getCustomData()
	{
		return customData;
	}

	public void setCustomData(Object customData)
	{
		this.customData = customData;
	}

	/**
	 * Same lazy-map rule as FileEntry: the map stays null until the first setAttribute.
	 */
	public Object getAttribute(String aName)
	{
		Map<String, Object> map = getAttributeMap();

		if (map == null)
		{
			return null;
		}
		return map.get(aName);
	}

	public void setAttribute(String aName, Object value)
	{
		Map<String, Object> map = getAttributeMap();

		if (map == null)
		{
			map = new HashMap<String, Object>();
		}
		map.put(aName, value);
		setAttributeMap(map);
	}
}
