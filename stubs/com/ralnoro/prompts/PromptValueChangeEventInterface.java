/*
 * Stand-in for the prompt library's value change event: tells which prompt's value changed.
 */
package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

public interface PromptValueChangeEventInterface
{
	PromptDefinitionInterface getPromptDefinition();
}
