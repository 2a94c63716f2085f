package com.ralnoro.etl.models.data.waitforcompletion;

/**
 * A column of a wait-for-completion flow.
 */
public interface IWaitForCompletionColumn
{
}
