package com.ralnoro.etl.models.prompts;

import com.ralnoro.prompts.PromptValueChangeEventInterface;

/**
 * Told when a prompt's value changes.
 */
public interface IPromptValueChangeListener
{
	void promptValueChanged(PromptValueChangeEventInterface event);
}
