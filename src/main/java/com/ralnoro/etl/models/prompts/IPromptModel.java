package com.ralnoro.etl.models.prompts;

import java.util.List;

/**
 * The prompts of a transform's options and their values.
 */
public interface IPromptModel
{
	/**
	 * @return the prompts (IPromptDefinitionValue), in order
	 */
	List getPromptDefinitionValues();

	/**
	 * @return the prompt with this name, or null when there is no such prompt
	 */
	IPromptDefinitionValue getPromptDefinitionValue(String name);

	Object getOptionValue(String name);

	/**
	 * Turns the telling of value changes on or off.
	 */
	void setListeningForChanges(boolean listening);

	boolean isListeningForChanges();
}
