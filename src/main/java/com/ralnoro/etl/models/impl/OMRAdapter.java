package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.data.edmflow.impl.BaseEDMFlow;
import com.ralnoro.etl.models.job.IDataTransform;
import com.ralnoro.etl.models.job.IMapping;
import com.ralnoro.metadata.remote.FeatureMap;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdRepository;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.TransformationStep;

import java.rmi.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins a model to the metadata repository: it finds or creates the metadata object of a
 * model object, and the one model object of a metadata object. Model ids are the FQIDs.
 */
public class OMRAdapter
{
	/** the attribute that names the class of a saved model object */
	public static final String CLASS = "Class";
	/** the classifier map attribute that names a saved transform's class */
	public static final String TRANSFORM_CLASS = "TransformClass";
	private static final String DECISION_LOGIC = "DecisionLogic";

	private IModel m_model;
	private MdRepository m_repository;
	private Map m_objects = new HashMap();

	public OMRAdapter(IModel model, MdRepository repository)
	{
		m_model = model;
		m_repository = repository;
	}

	public MdRepository getRepository()
	{
		return m_repository;
	}

	/**
	 * @return the metadata object whose FQID is the object's id, created the first time: a
	 *         TransformationStep for a transform, a FeatureMap for a mapping, else a Root
	 *         that names the object's class
	 */
	public Root acquireOMRObject(IPersistableObject obj) throws MdException
	{
		m_objects.put(obj.getID(), obj);
		Root mdo = m_repository.getObject(obj.getID());
		if (mdo == null)
		{
			if (obj instanceof IDataTransform)
			{
				mdo = new TransformationStep(m_repository, obj.getID());
			}
			else if (obj instanceof IMapping)
			{
				mdo = new FeatureMap(m_repository, obj.getID());
			}
			else
			{
				mdo = new Root(m_repository, obj.getID());
			}
			mdo.setAttribute(CLASS, obj.getClass().getName());
		}
		return mdo;
	}

	/**
	 * @return the one model object of the metadata object, created and loaded the first time
	 *         (the model records no edit of the load):
	 *         a BaseEDMFlow for a DecisionLogic Transformation, a transform of the class its
	 *         classifier map names, else an object of the class the metadata object names
	 */
	public Object acquireObject(Root mdo) throws MdException
	{
		IPersistableObject obj = (IPersistableObject)m_objects.get(mdo.getFQID());
		if (obj != null)
		{
			return obj;
		}
		if (mdo instanceof Transformation && DECISION_LOGIC.equals(((Transformation)mdo).getPublicType()))
		{
			obj = new BaseEDMFlow(mdo.getFQID(), m_model);
		}
		else
		{
			String className = mdo.getAttribute(CLASS);
			if (mdo instanceof TransformationStep)
			{
				className = ((Root)((TransformationStep)mdo).getTransformations().get(0)).getAttribute(TRANSFORM_CLASS);
			}
			try
			{
				obj = (IPersistableObject)Class.forName(className).getConstructor(String.class, IModel.class).newInstance(mdo.getFQID(), m_model);
			}
			catch (Exception e)
			{
				throw new MdException(e);
			}
		}
		m_objects.put(mdo.getFQID(), obj);
		m_model.startLoading();
		try
		{
			obj.loadFromOMR(this);
		}
		catch (RemoteException e)
		{
			throw new MdException(e);
		}
		finally
		{
			m_model.endLoading();
		}
		return obj;
	}
}
