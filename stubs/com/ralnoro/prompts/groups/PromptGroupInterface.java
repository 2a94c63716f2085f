/*
 * Stand-in for the prompt library's prompt group: an ordered list of prompt definitions.
 */
package com.ralnoro.prompts.groups;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.List;

public interface PromptGroupInterface
{
	void addPromptDefinition(PromptDefinitionInterface definition, int index);

	/**
	 * @return the definitions, in order
	 */
	List getPromptDefinitions();
}
