package com.ralnoro.etl.models.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

/**
 * A prompt of a prompt model, with its value.
 */
public interface IPromptDefinitionValue
{
	PromptDefinitionInterface getPromptDefinition();

	Object getValue();

	boolean isHidden();

	void setHidden(boolean hidden);
}
