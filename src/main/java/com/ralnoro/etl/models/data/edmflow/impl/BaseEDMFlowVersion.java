package com.ralnoro.etl.models.data.edmflow.impl;

import com.ralnoro.etl.models.DISUsageVersion;
import com.ralnoro.etl.models.data.edmflow.IEDMFlowTable;
import com.ralnoro.etl.models.data.edmflow.IEDMFlowVersion;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;

import java.util.ArrayList;
import java.util.List;

/**
 * A version of a decision flow, read from its metadata object: the attributes Version (such as
 * "1.0") and EDMCode, and its tables under Tables (see BaseEDMFlowTable), the one with id
 * SOURCE_TABLE being the input and the others the outputs, in order.
 */
public class BaseEDMFlowVersion implements IEDMFlowVersion
{
	private static final String INPUT_ID = "SOURCE_TABLE";

	private Root m_mdo;
	private DISUsageVersion m_version;
	private String m_sEDMCode;
	private IEDMFlowTable m_input;
	private List m_lOutputs = new ArrayList();

	public BaseEDMFlowVersion(Root mdo)
	{
		m_mdo = mdo;
	}

	public DISUsageVersion getVersion()
	{
		return m_version;
	}

	public String getEDMCode()
	{
		return m_sEDMCode;
	}

	public IEDMFlowTable getInput()
	{
		return m_input;
	}

	public IEDMFlowTable[] getOutputs()
	{
		return (IEDMFlowTable[])m_lOutputs.toArray(new IEDMFlowTable[m_lOutputs.size()]);
	}

	public IEDMFlowTable findOutputTable(String id)
	{
		for (Object output : m_lOutputs)
		{
			if (((IEDMFlowTable)output).getID().equals(id))
			{
				return (IEDMFlowTable)output;
			}
		}
		return null;
	}

	/**
	 * Reads the version, once: ports and mappings hold its tables and columns.
	 */
	public void loadFromOMR() throws ServiceException
	{
		if (m_version != null)
		{
			return;
		}
		m_version = BaseEDMFlow.convertToUsageVersion(m_mdo.getAttribute("Version"));
		m_sEDMCode = m_mdo.getAttribute("EDMCode");
		for (Object mdoTable : m_mdo.getAssociation("Tables"))
		{
			IEDMFlowTable table = new BaseEDMFlowTable((Root)mdoTable);
			if (INPUT_ID.equals(table.getID()))
			{
				m_input = table;
			}
			else
			{
				m_lOutputs.add(table);
			}
		}
	}
}
