package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.prompts.IPromptDefinitionValue;
import com.ralnoro.etl.models.prompts.IPromptModel;
import com.ralnoro.etl.models.prompts.IPromptValueChangeListener;
import com.ralnoro.etl.models.prompts.impl.BasePromptDefinitionValue;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.prompts.PromptValueChangeEvent;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.storage.exception.ServerConnectionException;
import com.ralnoro.storage.valueprovider.StaticValueProvider;
import com.ralnoro.util.ValueItem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The prompt model of a transform's options. Its prompts come from getPromptGroup; their
 * values are taken from the transform, and a value the user sets is given back to it through
 * the change listener.
 */
public abstract class AbstractMultiplePortTransformOptionModel implements IPromptModel
{
	private AbstractMultiplePortTransformModel m_owner;
	private Map m_values = new LinkedHashMap();
	private IPromptValueChangeListener m_changeListener;
	private boolean m_bListening;
	private boolean m_bTellingChange;

	public AbstractMultiplePortTransformOptionModel(IModel model, AbstractMultiplePortTransformModel owner) throws IOException, ParserConfigurationException, SAXException, FileNotFoundException, ServerConnectionException, ServiceException, MdException
	{
		m_owner = owner;
		for (Object def : getPromptGroup().getPromptDefinitions())
		{
			PromptDefinitionInterface definition = (PromptDefinitionInterface)def;
			m_values.put(definition.getPromptName(), new BasePromptDefinitionValue(definition));
		}
		m_changeListener = createChangeListener();
		try
		{
			setValuesFromModel();
		}
		catch (RemoteException e)
		{
			throw new MdException(e);
		}
		owner.addNotifyListener(createModelListener());
		m_bListening = true;
	}

	public AbstractMultiplePortTransformModel getOwner()
	{
		return m_owner;
	}

	/**
	 * @return the common prompts, then the owner's own
	 */
	protected PromptGroupInterface getPromptGroup() throws IOException, ParserConfigurationException, SAXException, FileNotFoundException
	{
		PromptGroupInterface group = createPromptGroup(AbstractMultiplePortTransformOptionModel.class.getResource("res/Options_Common.xml"));
		m_owner.addCommonGeneratedOptions(group);
		return group;
	}

	/**
	 * Puts the owner's option values into the prompts, the default where an option is not set.
	 */
	protected void setValuesFromModel() throws RemoteException, MdException, ServerConnectionException, ServiceException
	{
		for (Object obj : m_values.values())
		{
			PromptDefinitionInterface def = ((IPromptDefinitionValue)obj).getPromptDefinition();
			Object value = m_owner.getOption(def.getPromptName());
			setOptionValue(def.getPromptName(), value != null ? value : def.getDefaultValue());
		}
	}

	protected abstract IModelListener createModelListener();

	protected abstract IPromptValueChangeListener createChangeListener();

	/**
	 * @return the prompts, in order
	 */
	public List getPromptDefinitionValues()
	{
		return new ArrayList(m_values.values());
	}

	public IPromptDefinitionValue getPromptDefinitionValue(String name)
	{
		return (IPromptDefinitionValue)m_values.get(name);
	}

	public Object getOptionValue(String name)
	{
		IPromptDefinitionValue value = getPromptDefinitionValue(name);
		return value == null ? null : value.getValue();
	}

	/**
	 * Sets a prompt's value and, while listening, tells the change listener.
	 * @throws IllegalArgumentException for an unknown prompt, or a value outside the prompt's
	 *         list where user values are not allowed
	 */
	public void setOptionValue(String name, Object value)
	{
		BasePromptDefinitionValue pdv = (BasePromptDefinitionValue)m_values.get(name);
		if (pdv == null)
		{
			throw new IllegalArgumentException("No prompt " + name);
		}
		PromptDefinitionInterface def = pdv.getPromptDefinition();
		if (!def.isAllowUserValues() && def.getValueProvider() != null && !def.getValueProvider().containsValue(value))
		{
			throw new IllegalArgumentException(value + " is not a value of prompt " + name);
		}
		pdv.setValue(value);
		if (m_bListening)
		{
			m_bTellingChange = true;
			try
			{
				m_changeListener.promptValueChanged(new PromptValueChangeEvent(def));
			}
			finally
			{
				m_bTellingChange = false;
			}
		}
	}

	/**
	 * @return whether the change listener is being told of a value the user set, which the
	 *         prompts show already
	 */
	boolean isTellingChange()
	{
		return m_bTellingChange;
	}

	public void setListeningForChanges(boolean listening)
	{
		m_bListening = listening;
	}

	public boolean isListeningForChanges()
	{
		return m_bListening;
	}

	/**
	 * Reads a prompt file: a PromptGroup element holding TextDefinition elements (attributes
	 * name, label, description, default, allowUserValues), each with the Value elements
	 * (attributes label, value) it offers.
	 */
	protected PromptGroupInterface createPromptGroup(URL url) throws IOException, ParserConfigurationException, SAXException, FileNotFoundException
	{
		if (url == null)
		{
			throw new FileNotFoundException("No prompt file");
		}
		InputStream in = url.openStream();
		try
		{
			PromptGroupInterface group = new PromptGroup();
			NodeList defs = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("TextDefinition");
			for (int i = 0; i < defs.getLength(); i++)
			{
				Element e = (Element)defs.item(i);
				TextDefinition def = new TextDefinition(e.getAttribute("name"));
				def.setPromptLabel(e.getAttribute("label"), Locale.getDefault());
				def.setPromptDescription(e.getAttribute("description"), Locale.getDefault());
				def.setAllowUserValues(!"false".equals(e.getAttribute("allowUserValues")));
				def.setDefaultValue(e.getAttribute("default"));
				NodeList values = e.getElementsByTagName("Value");
				if (values.getLength() > 0)
				{
					List items = new ArrayList();
					for (int j = 0; j < values.getLength(); j++)
					{
						Element v = (Element)values.item(j);
						items.add(new ValueItem(v.getAttribute("label"), v.getAttribute("value")));
					}
					def.setValueProvider(new StaticValueProvider(items, Locale.getDefault()));
				}
				group.addPromptDefinition(def, i);
			}
			return group;
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * @return a group of the prompts of a, then those of b
	 */
	protected PromptGroupInterface combinePromptGroups(PromptGroupInterface a, PromptGroupInterface b)
	{
		PromptGroupInterface group = new PromptGroup();
		for (Object def : a.getPromptDefinitions())
		{
			group.addPromptDefinition((PromptDefinitionInterface)def, group.getPromptDefinitions().size());
		}
		for (Object def : b.getPromptDefinitions())
		{
			group.addPromptDefinition((PromptDefinitionInterface)def, group.getPromptDefinitions().size());
		}
		return group;
	}
}
