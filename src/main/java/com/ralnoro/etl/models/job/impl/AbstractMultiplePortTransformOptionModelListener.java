package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.impl.ModelEvent;
import com.ralnoro.etl.models.impl.ModelLogger;
import com.ralnoro.etl.models.prompts.IPromptModel;

/**
 * Listens to a transform and puts its values back into its prompt model.
 */
public abstract class AbstractMultiplePortTransformOptionModelListener implements IModelListener
{
	private AbstractMultiplePortTransformModel m_transform;
	private IPromptModel m_promptModel;

	public AbstractMultiplePortTransformOptionModelListener(AbstractMultiplePortTransformModel transform, IPromptModel promptModel)
	{
		m_transform = transform;
		m_promptModel = promptModel;
	}

	public Object getModelObject()
	{
		return m_transform;
	}

	public IPromptModel getPromptModel()
	{
		return m_promptModel;
	}

	/**
	 * Sets the prompts from the transform without telling the change listener; a change the
	 * prompts made themselves is in them already.
	 */
	public void modelChanged(ModelEvent ev)
	{
		if (((AbstractMultiplePortTransformOptionModel)m_promptModel).isTellingChange())
		{
			return;
		}
		boolean listening = m_promptModel.isListeningForChanges();
		m_promptModel.setListeningForChanges(false);
		try
		{
			((AbstractMultiplePortTransformOptionModel)m_promptModel).setValuesFromModel();
		}
		catch (Exception e)
		{
			ModelLogger.getDefaultLogger().error("Prompt values not set", e);
		}
		finally
		{
			m_promptModel.setListeningForChanges(listening);
		}
	}
}
