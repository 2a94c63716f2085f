package com.ralnoro.etl.models.job.transforms.edmflow;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.job.transforms.common.impl.BaseTransformPort;

/**
 * A target port that holds the table of one output of an EDM flow version.
 */
public class EDMFlowTargetTablePort extends BaseTransformPort<IPhysicalTable>
{
	public EDMFlowTargetTablePort(String sID, IModel model)
	{
		super(sID, model);
	}
}
