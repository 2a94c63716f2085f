package com.ralnoro.etl.models.job.transforms.common;

import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.IPersistableObject;

import java.util.List;

/**
 * The source and target ports of a transform.
 */
public interface ITransformTemplate extends IPersistableObject
{
	void addSourcePort(ITransformPort<?> port);

	void addTargetPort(ITransformPort<?> port);

	/**
	 * @return the source port with this partner name, or null
	 */
	ITransformPort<?> findSourcePort(String partnerName);

	/**
	 * @return the target port with this partner name, or null
	 */
	ITransformPort<?> findTargetPort(String partnerName);

	List<ITransformPort<?>> getSourcePorts();

	List<ITransformPort<?>> getTargetPorts();

	/**
	 * Adds a listener told of the changes of the ports and of their objects.
	 */
	void addNotifyListener(IModelListener listener);
}
