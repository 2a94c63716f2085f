package com.ralnoro.etl.models.impl;

/**
 * A change of a model object: its type, and the new and old values.
 */
public class ModelEvent
{
	private Object m_modelObject;
	private String m_sType;
	private Object m_newValue;
	private Object m_oldValue;

	public ModelEvent(Object modelObject, String type, Object newValue, Object oldValue)
	{
		m_modelObject = modelObject;
		m_sType = type;
		m_newValue = newValue;
		m_oldValue = oldValue;
	}

	/**
	 * @return the object that fired the event
	 */
	public Object getModelObject()
	{
		return m_modelObject;
	}

	public String getType()
	{
		return m_sType;
	}

	public Object getNewValue()
	{
		return m_newValue;
	}

	public Object getOldValue()
	{
		return m_oldValue;
	}
}
