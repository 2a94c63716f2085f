/*
 * Stand-in for the storage library's StaticValueProvider: a fixed list of ValueItems that a
 * prompt offers.
 */
package com.ralnoro.storage.valueprovider;

import com.ralnoro.util.ValueItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StaticValueProvider
{
	private List m_lValues;

	public StaticValueProvider(List values, Locale locale)
	{
		m_lValues = new ArrayList(values);
	}

	/**
	 * @return the ValueItems offered, in order
	 */
	public List getValues()
	{
		return m_lValues;
	}

	/**
	 * @return whether one of the items holds this value
	 */
	public boolean containsValue(Object value)
	{
		for (Object item : m_lValues)
		{
			Object v = ((ValueItem)item).getValue();
			if (v == null ? value == null : v.equals(value))
			{
				return true;
			}
		}
		return false;
	}
}
