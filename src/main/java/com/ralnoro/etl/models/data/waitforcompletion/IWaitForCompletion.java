package com.ralnoro.etl.models.data.waitforcompletion;

import com.ralnoro.etl.models.IPersistableObject;

/**
 * The flow a wait-for-completion transform is set to.
 */
public interface IWaitForCompletion extends IPersistableObject
{
}
