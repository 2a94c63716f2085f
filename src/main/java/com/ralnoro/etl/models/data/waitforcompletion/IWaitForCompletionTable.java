package com.ralnoro.etl.models.data.waitforcompletion;

/**
 * A table of a wait-for-completion flow.
 */
public interface IWaitForCompletionTable
{
}
