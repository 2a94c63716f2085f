package com.ralnoro.etl.models.data.edmflow.impl;

import com.ralnoro.etl.models.data.edmflow.IEDMFlowColumn;
import com.ralnoro.metadata.remote.Root;

/**
 * A column of a decision flow table, read from its metadata object.
 */
public class BaseEDMFlowColumn implements IEDMFlowColumn
{
	private Root m_mdo;

	public BaseEDMFlowColumn(Root mdo)
	{
		m_mdo = mdo;
	}

	/**
	 * @return the metadata object the column is read from
	 */
	public Root getMetadataObject()
	{
		return m_mdo;
	}

	public String getName()
	{
		return m_mdo.getAttribute("Name");
	}

	public int getType()
	{
		return Integer.parseInt(m_mdo.getAttribute("Type"));
	}

	public int getLength()
	{
		return Integer.parseInt(m_mdo.getAttribute("Length"));
	}
}
