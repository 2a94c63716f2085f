/*
 * Holds a property's name, role and default value, and carries them to and from a metadata object
 * as text attributes.
 */
package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.other.IProperty;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;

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

	protected void saveAttributes(Root mdo, OMRAdapter omr) throws MdException, RemoteException
	{
		super.saveAttributes(mdo, omr);
		mdo.setAttribute("PropertyName", m_sPropertyName);
		mdo.setAttribute("PropertyRole", m_sPropertyRole);
		// The default value is written as its toString, and a null value is written as null.
		mdo.setAttribute("DefaultValue", m_defaultValue == null ? null : m_defaultValue.toString());
	}

	protected void loadAttributes(Root mdo, OMRAdapter omr) throws MdException, RemoteException
	{
		super.loadAttributes(mdo, omr);
		m_sPropertyName = mdo.getAttribute("PropertyName");
		m_sPropertyRole = mdo.getAttribute("PropertyRole");
		// The default value comes back as the attribute's String, not in its original type: an
		// Integer 5 saved as "5" loads as the string "5".
		m_defaultValue = mdo.getAttribute("DefaultValue");
	}
}
