/*
 * Each create method asks the model for an id under the given container and builds the matching
 * base class with that id and the same model, so each new object belongs to the model that made
 * the factory.
 */
package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IObjectFactory;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.data.IWorkTable;
import com.ralnoro.etl.models.data.impl.BaseColumn;
import com.ralnoro.etl.models.data.impl.BasePhysicalTable;
import com.ralnoro.etl.models.data.impl.BaseWorkTable;
import com.ralnoro.etl.models.other.IProperty;
import com.ralnoro.etl.models.other.impl.BaseProperty;

/**
 * Creates a model's objects with new ids.
 */
public class BaseObjectFactory implements IObjectFactory
{
	private IModel m_model;

	/**
	 * BaseModel builds its factory in a field initializer, passing itself before it is fully
	 * constructed, so only the reference is kept here.
	 */
	public BaseObjectFactory(IModel model)
	{
		m_model = model;
	}

	public IColumn createNewColumn(String containerId)
	{
		return new BaseColumn(m_model.createIDForNewObject(containerId), m_model);
	}

	public IProperty createNewProperty(String containerId)
	{
		return new BaseProperty(m_model.createIDForNewObject(containerId), m_model);
	}

	public IWorkTable createNewWorkTable(String containerId)
	{
		return new BaseWorkTable(m_model.createIDForNewObject(containerId), m_model);
	}

	public IPhysicalTable createNewPhysicalTable(String containerId)
	{
		return new BasePhysicalTable(m_model.createIDForNewObject(containerId), m_model);
	}
}
