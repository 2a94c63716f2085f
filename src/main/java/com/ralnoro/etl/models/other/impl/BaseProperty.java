package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.other.IProperty;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;

/**
 * A named property with a role and a default value.
 */
public class BaseProperty extends AbstractPersistableObject implements IProperty
{
	private String m_sPropertyName;
	private String m_sPropertyRole;
	private Object m_defaultValue;

	public BaseProperty(String sID, IModel model)
	{
		super(sID, model);
	}

	public String getPropertyName()
	{
		return m_sPropertyName;
	}

	public void setPropertyName(String name)
	{
		m_sPropertyName = name;
	}

	public void setPropertyRole(String role)
	{
		m_sPropertyRole = role;
	}

	public Object getDefaultValue()
	{
		return m_defaultValue;
	}

	public void setDefaultValue(Object value)
	{
		m_defaultValue = value;
	}

	public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
	{
		throw new UnsupportedOperationException("saving properties comes with issue 7");
	}

	public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
	{
		throw new UnsupportedOperationException("loading properties comes with issue 7");
	}
}
