/*
 * Declares a mapping over wait-for-completion columns that adds one target membership check to
 * IMapping.
 */
package com.ralnoro.etl.models.job.transforms.waitforcompletion.mapping;

import com.ralnoro.etl.models.data.waitforcompletion.IWaitForCompletionColumn;
import com.ralnoro.etl.models.job.IMapping;

/**
 * A mapping of a wait-for-completion transform.
 */
public interface IWaitForCompletionMapping extends IMapping
{
	boolean containsInTargets(IWaitForCompletionColumn column);
}
