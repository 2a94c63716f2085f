/*
 * Stand-in for the prompt library's text prompt definition.
 */
package com.ralnoro.prompts.definitions;

import com.ralnoro.storage.valueprovider.StaticValueProvider;

import java.util.Locale;

/**
 * Keeps a text prompt's settings in plain fields; the locale passed to the label and description
 * setters is ignored.
 */
public class TextDefinition implements PromptDefinitionInterface
{
	private String m_sName;
	private String m_sLabel;
	private String m_sDescription;
	private int m_iMinimumValueCount;
	private boolean m_bAllowUserValues = true;
	private StaticValueProvider m_valueProvider;
	private Object m_defaultValue;

	public TextDefinition(String name)
	{
		m_sName = name;
	}

	public String getPromptName()
	{
		return m_sName;
	}

	public void setPromptLabel(String label, Locale locale)
	{
		m_sLabel = label;
	}

	public String getPromptLabel()
	{
		return m_sLabel;
	}

	public void setPromptDescription(String description, Locale locale)
	{
		m_sDescription = description;
	}

	public void setMinimumValueCount(int count)
	{
		m_iMinimumValueCount = count;
	}

	public void setAllowUserValues(boolean allow)
	{
		m_bAllowUserValues = allow;
	}

	public boolean isAllowUserValues()
	{
		return m_bAllowUserValues;
	}

	public void setValueProvider(StaticValueProvider provider)
	{
		m_valueProvider = provider;
	}

	public StaticValueProvider getValueProvider()
	{
		return m_valueProvider;
	}

	public void setDefaultValue(Object value)
	{
		m_defaultValue = value;
	}

	public Object getDefaultValue()
	{
		return m_defaultValue;
	}
}
