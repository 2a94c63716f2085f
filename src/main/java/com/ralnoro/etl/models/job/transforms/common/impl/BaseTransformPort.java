package com.ralnoro.etl.models.job.transforms.common.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IDataObject;
import com.ralnoro.etl.models.data.IGeneratedTable;
import com.ralnoro.etl.models.data.IGeneratedTableColumn;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.transforms.common.ITransformPort;
import com.ralnoro.etl.models.other.IProperty;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * A port of a transform template.
 */
public class BaseTransformPort<T extends IDataObject> extends AbstractPersistableObject implements ITransformPort<T>
{
	private String m_sPartnerName;
	private T m_object;
	private IGeneratedTable<? extends IGeneratedTableColumn> m_generatedTable;
	private boolean m_bOptional;
	private int m_iMinimum;
	private int m_iMaximum;
	private List<IProperty> m_lProperties = new ArrayList<IProperty>();

	public BaseTransformPort(String sID, IModel model)
	{
		super(sID, model);
	}

	public String getPartnerName()
	{
		return m_sPartnerName;
	}

	public void setPartnerName(String partnerName)
	{
		m_sPartnerName = partnerName;
	}

	public T getObject()
	{
		return m_object;
	}

	public void setObject(T object)
	{
		T old = m_object;
		m_object = object;
		fireModelChangedEvent("Object", object, old);
	}

	public IGeneratedTable<? extends IGeneratedTableColumn> getGeneratedTable()
	{
		return m_generatedTable;
	}

	public void setGeneratedTable(IGeneratedTable<? extends IGeneratedTableColumn> table)
	{
		m_generatedTable = table;
	}

	public boolean isOptional()
	{
		return m_bOptional;
	}

	public void setOptional(boolean optional)
	{
		m_bOptional = optional;
	}

	public int getMinimum()
	{
		return m_iMinimum;
	}

	public void setMinimum(int minimum)
	{
		m_iMinimum = minimum;
	}

	public int getMaximum()
	{
		return m_iMaximum;
	}

	public void setMaximum(int maximum)
	{
		m_iMaximum = maximum;
	}

	public void addProperty(IProperty property)
	{
		m_lProperties.add(property);
	}

	public List<IProperty> getProperties()
	{
		return m_lProperties;
	}

	public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
	{
		throw new UnsupportedOperationException("saving ports comes with issue 7");
	}

	public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
	{
		throw new UnsupportedOperationException("loading ports comes with issue 7");
	}
}
