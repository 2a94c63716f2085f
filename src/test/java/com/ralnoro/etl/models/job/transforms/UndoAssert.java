package com.ralnoro.etl.models.job.transforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.ITable;
import com.ralnoro.etl.models.job.impl.AbstractMultiplePortTransformModel;
import com.ralnoro.etl.models.job.transforms.common.ITransformPort;
import com.ralnoro.etl.models.job.transforms.edmflow.mapping.IEDMFlowMappingsContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks that a step of a transform is undone and redone as one edit.
 */
public class UndoAssert
{
	/**
	 * Runs the step: one undo must give back the state before it, and redo the state after.
	 */
	public static void assertUndoable(IModel model, AbstractMultiplePortTransformModel transform, Runnable step)
	{
		String before = state(transform);
		step.run();
		String after = state(transform);
		assertNotEquals(before, after);
		model.undo();
		assertEquals(before, state(transform));
		model.redo();
		assertEquals(after, state(transform));
	}

	/**
	 * @return the mappings, and the object on each port with its columns' attributes
	 */
	private static String state(AbstractMultiplePortTransformModel transform)
	{
		StringBuilder state = new StringBuilder(transform.getMappingsList().toString());
		if (transform instanceof IEDMFlowMappingsContainer)
		{
			state.append(Arrays.toString(((IEDMFlowMappingsContainer)transform).getEDMFlowMappings()));
		}
		List<ITransformPort<?>> ports = new ArrayList<ITransformPort<?>>(transform.getSourcePorts());
		ports.addAll(transform.getTargetPorts());
		for (ITransformPort<?> port : ports)
		{
			state.append('\n').append(port.getObject());
			if (port.getObject() instanceof ITable)
			{
				for (IColumn c : ((ITable)port.getObject()).getColumns())
				{
					state.append(' ').append(Arrays.asList(c.getName(), c.getType(), c.getLength(), c.getDescription(), c.getFormat(), c.getInformat()));
				}
			}
		}
		return state.toString();
	}
}
