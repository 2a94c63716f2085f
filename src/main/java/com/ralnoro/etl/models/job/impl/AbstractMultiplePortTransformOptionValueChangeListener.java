package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.prompts.IPromptModel;
import com.ralnoro.etl.models.prompts.IPromptValueChangeListener;
import com.ralnoro.prompts.PromptValueChangeEventInterface;

/**
 * Gives the values set in a prompt model to its transform, as options.
 */
public abstract class AbstractMultiplePortTransformOptionValueChangeListener implements IPromptValueChangeListener
{
	private AbstractMultiplePortTransformModel m_transform;
	/** the prompt model */
	protected IPromptModel m_model;

	public AbstractMultiplePortTransformOptionValueChangeListener(AbstractMultiplePortTransformModel transform, IPromptModel promptModel)
	{
		m_transform = transform;
		m_model = promptModel;
	}

	public AbstractMultiplePortTransformModel getOwner()
	{
		return m_transform;
	}

	public boolean isListeningForChanges()
	{
		return m_model.isListeningForChanges();
	}

	/**
	 * Stores the prompt's value as the transform's option of the same name.
	 */
	public void promptValueChanged(PromptValueChangeEventInterface event)
	{
		String name = event.getPromptDefinition().getPromptName();
		m_transform.setOption(name, m_model.getOptionValue(name));
	}
}
