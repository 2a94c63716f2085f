/*
 * Stand-in for the metadata server (OMR): an in-memory repository that holds metadata objects
 * by FQID. The real client reaches a server; this one keeps the objects in this process.
 */
package com.ralnoro.metadata.remote;

import java.util.HashMap;
import java.util.Map;

public class MdRepository
{
	private Map m_objects = new HashMap();

	/**
	 * @return the object with this FQID, or null when the repository holds none
	 */
	public Root getObject(String fqid)
	{
		return (Root)m_objects.get(fqid);
	}

	/**
	 * Deletes the object with this FQID from the repository.
	 */
	public void deleteObject(String fqid)
	{
		m_objects.remove(fqid);
	}

	void addObject(Root object) throws MdException
	{
		if (m_objects.containsKey(object.getFQID()))
		{
			throw new MdException("An object with FQID " + object.getFQID() + " exists already");
		}
		m_objects.put(object.getFQID(), object);
	}
}
