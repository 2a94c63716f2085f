/*
 * Stand-in for the prompt library's prompt group class.
 */
package com.ralnoro.prompts.groups;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Inserts each definition at the given index in a plain list, and getPromptDefinitions returns
 * that same list.
 */
public class PromptGroup implements PromptGroupInterface
{
	private List m_lDefinitions = new ArrayList();

	public void addPromptDefinition(PromptDefinitionInterface definition, int index)
	{
		m_lDefinitions.add(index, definition);
	}

	public List getPromptDefinitions()
	{
		return m_lDefinitions;
	}
}
