package com.ralnoro.etl.models.data.waitforcompletion;

/**
 * A version of a wait-for-completion flow.
 */
public interface IWaitForCompletionVersion
{
}
