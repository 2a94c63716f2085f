package com.ralnoro.etl.models.data.edmflow.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IObjectFactory;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.data.IWorkTable;
import com.ralnoro.etl.models.data.edmflow.IEDMFlowColumn;
import com.ralnoro.etl.models.data.edmflow.IEDMFlowTable;
import com.ralnoro.metadata.remote.Root;

/**
 * A table of a decision flow version, read from its metadata object: the attributes ID, Name,
 * Description and Type, and its columns under Columns, each with the attributes Name, Type
 * (0 character, 1 numeric) and Length.
 */
public class BaseEDMFlowTable implements IEDMFlowTable
{
	private Root m_mdo;
	private IEDMFlowColumn[] m_aColumns;

	public BaseEDMFlowTable(Root mdo)
	{
		m_mdo = mdo;
		m_aColumns = new IEDMFlowColumn[mdo.getAssociation("Columns").size()];
		for (int i = 0; i < m_aColumns.length; i++)
		{
			m_aColumns[i] = new BaseEDMFlowColumn((Root)mdo.getAssociation("Columns").get(i));
		}
	}

	public String getID()
	{
		return m_mdo.getAttribute("ID");
	}

	public String getName()
	{
		return m_mdo.getAttribute("Name");
	}

	public String getDescription()
	{
		return m_mdo.getAttribute("Description");
	}

	public String getType()
	{
		return m_mdo.getAttribute("Type");
	}

	public IEDMFlowColumn[] getColumns()
	{
		return m_aColumns;
	}

	/**
	 * @return a new work table named after this table, holding its columns
	 */
	public IPhysicalTable createNewTable(IPhysicalTable source, IModel model, String containerId)
	{
		IObjectFactory factory = model.getObjectFactory();
		IWorkTable table = factory.createNewWorkTable(containerId);
		table.setName(getName());
		table.setLibref("work");
		for (IEDMFlowColumn edmColumn : m_aColumns)
		{
			BaseEDMFlowColumn c = (BaseEDMFlowColumn)edmColumn;
			IColumn column = factory.createNewColumn(table.getID());
			column.setName(c.getName());
			column.setType(c.getType());
			column.setLength(c.getLength());
			table.addColumn(column);
		}
		return table;
	}
}
