package com.ralnoro.etl.models.job.transforms.edmflow.mapping.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.data.edmflow.IEDMFlowColumn;
import com.ralnoro.etl.models.data.edmflow.IEDMFlowTable;
import com.ralnoro.etl.models.data.edmflow.impl.BaseEDMFlowColumn;
import com.ralnoro.etl.models.job.impl.BaseMapping;
import com.ralnoro.etl.models.job.transforms.edmflow.RB;
import com.ralnoro.etl.models.job.transforms.edmflow.mapping.IEDMFlowMapping;

import com.ralnoro.metadata.remote.AssociationList;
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
		retarget();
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
	 * @return one text for each target column that the EDM flow table given has no column of
	 *         that name for
	 */
	public List getWarnings()
	{
		List warnings = new ArrayList();
		if (m_edmFlowTable != null)
		{
			for (Object target : m_lEDMTargets)
			{
				String name = ((IEDMFlowColumn)target).getName();
				if (findColumn(name) == null)
				{
					warnings.add(MessageFormat.format(RB.getStringResource("EDMFlowMapping.TargetNotInTable.txt"), getName(), name, m_edmFlowTable.getName()));
				}
			}
		}
		return warnings;
	}

	/**
	 * @return the EDM flow table's column of that name, or null
	 */
	private IEDMFlowColumn findColumn(String name)
	{
		for (IEDMFlowColumn column : m_edmFlowTable.getColumns())
		{
			if (column.getName().equals(name))
			{
				return column;
			}
		}
		return null;
	}

	/**
	 * Points each target at the EDM flow table's column of the same name; a target the table
	 * has no such column for keeps its column.
	 */
	private void retarget()
	{
		for (int i = 0; m_edmFlowTable != null && i < m_lEDMTargets.size(); i++)
		{
			IEDMFlowColumn column = findColumn(((IEDMFlowColumn)m_lEDMTargets.get(i)).getName());
			if (column != null)
			{
				m_lEDMTargets.set(i, column);
			}
		}
	}

	/**
	 * Writes the FeatureMap with the EDMFlow role, and the metadata objects of the EDM target
	 * columns.
	 */
	protected void saveAttributes(Root mdo, OMRAdapter omr) throws MdException, RemoteException
	{
		super.saveAttributes(mdo, omr);
		((FeatureMap)mdo).setTransformRole(TYPE_EDMFLOW);
		AssociationList lTargets = mdo.getAssociation("EDMTargets");
		lTargets.clear();
		for (Object target : m_lEDMTargets)
		{
			lTargets.add(((BaseEDMFlowColumn)target).getMetadataObject());
		}
	}

	/**
	 * Reads the mapping; each target is the same-named column of the EDM flow table given before,
	 * else the column saved.
	 */
	protected void loadAttributes(Root mdo, OMRAdapter omr) throws MdException, RemoteException
	{
		super.loadAttributes(mdo, omr);
		m_lEDMTargets.clear();
		for (Object column : mdo.getAssociation("EDMTargets"))
		{
			m_lEDMTargets.add(new BaseEDMFlowColumn((Root)column));
		}
		retarget();
	}
}
