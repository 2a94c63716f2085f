package com.ralnoro.etl.models.job.transforms.edmflow.mapping.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.data.edmflow.IEDMFlowColumn;
import com.ralnoro.etl.models.data.edmflow.IEDMFlowTable;
import com.ralnoro.etl.models.job.impl.BaseMapping;
import com.ralnoro.etl.models.job.transforms.edmflow.RB;
import com.ralnoro.etl.models.job.transforms.edmflow.mapping.IEDMFlowMapping;

import com.ralnoro.metadata.remote.FeatureMap;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A mapping of source columns to columns of an EDM flow table. It warns when a target column
 * is not a column of the EDM flow table it was given.
 */
public class EDMFlowMapping extends BaseMapping implements IEDMFlowMapping
{
	/** the type of the mappings made by matching names */
	public static final String TYPE_EDMFLOW = "EDMFlow";

	private List m_lEDMTargets = new ArrayList();
	private IEDMFlowTable m_edmFlowTable;

	public EDMFlowMapping(String sID, IModel model)
	{
		super(sID, model);
	}

	public IColumn getSource()
	{
		IColumn[] sources = getSources();
		return sources.length > 0 ? sources[0] : null;
	}

	public void addTargetEDMFlowColumn(IEDMFlowColumn column)
	{
		m_lEDMTargets.add(column);
		fireModelChangedEvent("TargetAdded", column);
	}

	public IEDMFlowColumn getTargetOfEDMFlowColumn()
	{
		return m_lEDMTargets.isEmpty() ? null : (IEDMFlowColumn)m_lEDMTargets.get(0);
	}

	public IEDMFlowColumn[] getTargetsOfEDMFlowColumn()
	{
		return (IEDMFlowColumn[])m_lEDMTargets.toArray(new IEDMFlowColumn[m_lEDMTargets.size()]);
	}

	public boolean containsInTargets(IEDMFlowColumn column)
	{
		return m_lEDMTargets.contains(column);
	}

	public void setEDMFlowTable(IEDMFlowTable table)
	{
		m_edmFlowTable = table;
	}

	/**
	 * @return whether the mapping was made by hand rather than by matching names
	 */
	public boolean isOrdinary()
	{
		return !TYPE_EDMFLOW.equals(getType());
	}

	public boolean isDead()
	{
		return m_lEDMTargets.isEmpty();
	}

	public boolean hasWarnings()
	{
		return !getWarnings().isEmpty();
	}

	/**
	 * @return one text a target column that the EDM flow table given has no column of that
	 *         name for
	 */
	public List getWarnings()
	{
		List warnings = new ArrayList();
		if (m_edmFlowTable != null)
		{
			for (Object target : m_lEDMTargets)
			{
				String name = ((IEDMFlowColumn)target).getName();
				boolean found = false;
				for (IEDMFlowColumn column : m_edmFlowTable.getColumns())
				{
					found |= column.getName().equals(name);
				}
				if (!found)
				{
					warnings.add(MessageFormat.format(RB.getStringResource("EDMFlowMapping.TargetNotInTable.txt"), getName(), name, m_edmFlowTable.getName()));
				}
			}
		}
		return warnings;
	}

	/**
	 * Writes the FeatureMap with the EDMFlow role, and the names of the EDM target columns.
	 */
	protected void saveAttributes(Root mdo, OMRAdapter omr) throws MdException, RemoteException
	{
		super.saveAttributes(mdo, omr);
		((FeatureMap)mdo).setTransformRole(TYPE_EDMFLOW);
		StringBuilder names = new StringBuilder();
		for (IEDMFlowColumn target : getTargetsOfEDMFlowColumn())
		{
			names.append(names.length() > 0 ? "," : "").append(target.getName());
		}
		mdo.setAttribute("EDMTargets", names.toString());
	}

	/**
	 * Reads the mapping; its targets are the same-named columns of the EDM flow table given
	 * before.
	 */
	protected void loadAttributes(Root mdo, OMRAdapter omr) throws MdException, RemoteException
	{
		super.loadAttributes(mdo, omr);
		m_lEDMTargets.clear();
		for (String name : mdo.getAttribute("EDMTargets").split(","))
		{
			for (IEDMFlowColumn column : m_edmFlowTable == null ? new IEDMFlowColumn[0] : m_edmFlowTable.getColumns())
			{
				if (column.getName().equals(name))
				{
					m_lEDMTargets.add(column);
				}
			}
		}
	}
}
