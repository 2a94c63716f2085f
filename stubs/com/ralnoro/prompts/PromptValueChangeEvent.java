/*
 * Stand-in for the prompt library's value change event class.
 */
package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

public class PromptValueChangeEvent implements PromptValueChangeEventInterface
{
	private PromptDefinitionInterface m_definition;

	public PromptValueChangeEvent(PromptDefinitionInterface definition)
	{
		m_definition = definition;
	}

	public PromptDefinitionInterface getPromptDefinition()
	{
		return m_definition;
	}
}
