/*
 * Pairs one prompt definition with its current value and a hidden flag, which starts false. The
 * value starts as the definition's default, and setValue replaces it as a whole without checking
 * it against the definition.
 */
package com.ralnoro.etl.models.prompts.impl;

import com.ralnoro.etl.models.prompts.IPromptDefinitionValue;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

/**
 * A prompt and its value, at first the prompt's default value.
 */
public class BasePromptDefinitionValue implements IPromptDefinitionValue
{
	private PromptDefinitionInterface m_definition;
	private Object m_value;
	private boolean m_bHidden;

	public BasePromptDefinitionValue(PromptDefinitionInterface definition)
	{
		m_definition = definition;
		// The definition is read here, so a null definition throws NullPointerException at
		// construction.
		m_value = definition.getDefaultValue();
	}

	public PromptDefinitionInterface getPromptDefinition()
	{
		return m_definition;
	}

	public Object getValue()
	{
		return m_value;
	}

	public void setValue(Object value)
	{
		m_value = value;
	}

	public boolean isHidden()
	{
		return m_bHidden;
	}

	public void setHidden(boolean hidden)
	{
		m_bHidden = hidden;
	}
}
