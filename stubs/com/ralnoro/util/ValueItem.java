/*
 * Stand-in for the utility library's ValueItem: a value with the label shown for it.
 */
package com.ralnoro.util;

public class ValueItem
{
	private String m_sLabel;
	private Object m_value;

	public ValueItem(String label, Object value)
	{
		m_sLabel = label;
		m_value = value;
	}

	public String getLabel()
	{
		return m_sLabel;
	}

	public Object getValue()
	{
		return m_value;
	}
}
