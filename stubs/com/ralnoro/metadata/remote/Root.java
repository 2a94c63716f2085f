/*
 * Stand-in for the metadata client's Root: the base of every metadata object, with its FQID,
 * its attributes and its association lists. Creating one stores it in its repository.
 */
package com.ralnoro.metadata.remote;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Root
{
	private String m_sFQID;
	private Map m_attributes = new HashMap();
	private Map m_associations = new HashMap();

	public Root(MdRepository repository, String fqid) throws MdException
	{
		m_sFQID = fqid;
		repository.addObject(this);
	}

	public String getFQID()
	{
		return m_sFQID;
	}

	/**
	 * @return the attribute's value, or null when it was never set
	 */
	public String getAttribute(String name)
	{
		return (String)m_attributes.get(name);
	}

	/**
	 * @return the names of the attributes set
	 */
	public Set getAttributeNames()
	{
		return m_attributes.keySet();
	}

	public void setAttribute(String name, String value)
	{
		m_attributes.put(name, value);
	}

	/**
	 * @return the live list of objects held under this association name
	 */
	public AssociationList getAssociation(String name)
	{
		AssociationList list = (AssociationList)m_associations.get(name);
		if (list == null)
		{
			list = new AssociationList();
			m_associations.put(name, list);
		}
		return list;
	}
}
