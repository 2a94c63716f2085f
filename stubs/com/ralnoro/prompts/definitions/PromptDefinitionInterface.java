/*
 * Stand-in for the prompt library's prompt definition: a named prompt with its default value
 * and, optionally, the list of values it accepts.
 */
package com.ralnoro.prompts.definitions;

import com.ralnoro.storage.valueprovider.StaticValueProvider;

public interface PromptDefinitionInterface
{
	String getPromptName();

	Object getDefaultValue();

	/**
	 * @return the values offered, or null for a free value
	 */
	StaticValueProvider getValueProvider();

	/**
	 * @return whether a value outside the provider's list is taken
	 */
	boolean isAllowUserValues();
}
