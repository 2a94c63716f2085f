package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.ServerException;
import com.ralnoro.etl.models.data.BadLibraryDefinitionException;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IDataObject;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.data.ITable;
import com.ralnoro.etl.models.data.IWorkTable;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.ModelEvent;
import com.ralnoro.etl.models.impl.ModelList;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.IDataTransform;
import com.ralnoro.etl.models.job.IJob;
import com.ralnoro.etl.models.job.IMapping;
import com.ralnoro.etl.models.job.ITransformTableOptions;
import com.ralnoro.etl.models.job.transforms.common.ITransformPort;
import com.ralnoro.etl.models.job.transforms.common.ITransformTemplate;
import com.ralnoro.etl.models.job.transforms.common.impl.BaseTransformPort;
import com.ralnoro.etl.models.job.transforms.common.impl.BaseTransformTemplate;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.etl.models.prompts.IPromptModel;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.FeatureMap;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.storage.exception.ServerConnectionException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Base of the transforms whose sources and targets sit on the ports of a template: each port
 * holds at most one table. It keeps the mappings, the options, and says whether the transform
 * is complete, saves and loads it, and generates its code.
 */
public abstract class AbstractMultiplePortTransformModel extends AbstractPersistableObject implements IDataTransform, IModelListener
{
	private static final String OPTION = "Option.";
	private static final String STRING_OPTION = "StringOption.";
	private static final String TABLE_OPTIONS = "TableOptions.";
	private static final String REASON = "AbstractMultiplePortTransformModel.ReasonIncomplete.";

	private ITransformTemplate m_template;
	private List m_lMappings = new ModelList(this, new String[] {"MappingAdded", "MappingRemoved", "MappingChanged"}, 0);
	private List m_lDeletedObjects = new ArrayList();
	private Map m_options = new HashMap();
	private IPromptModel m_optionModel;
	private IJob m_job;
	private IServer m_executionServer;
	private String m_sClassifierMapId;
	private Map m_tableOptions = new HashMap();

	public AbstractMultiplePortTransformModel(String sID, IModel model)
	{
		super(sID, model);
	}

	/**
	 * @return the name given, else the default name
	 */
	public String getName()
	{
		String name = super.getName();
		return name != null ? name : getDefaultName();
	}

	protected abstract String getDefaultName();

	/**
	 * @return the name of the kind of transform, as shown to users
	 */
	public abstract String getDisplayType();

	/**
	 * @return the name of the kind of transform in the metadata
	 */
	public abstract String getAbsoluteName();

	protected abstract String getTransformRole();

	/**
	 * @return the class the metadata names, to create the transform again when it is loaded
	 */
	protected abstract String getTransformClass();

	public IJob getJob()
	{
		return m_job;
	}

	public void setJob(IJob job)
	{
		m_job = job;
	}

	/**
	 * Its template (with the ports and their tables and columns), tables and mappings tell the
	 * transform of their changes.
	 */
	public void modelChanged(ModelEvent ev)
	{
		setChanged(true);
	}

	/**
	 * @return whether there is something to save: a change, or objects to delete
	 */
	public boolean isChanged()
	{
		return super.isChanged() || !m_lDeletedObjects.isEmpty();
	}

	// Setup and template

	/**
	 * Gives a new transform its ports.
	 */
	public void addDefaultSettings() throws MdException, RemoteException
	{
		addDefaultTemplate();
	}

	protected abstract void addDefaultTemplate() throws MdException, RemoteException;

	protected ITransformTemplate createDefaultTemplate()
	{
		return createTemplate(createIDForNewObject(), getModel());
	}

	protected ITransformTemplate createTemplate(String id, IModel model)
	{
		return new BaseTransformTemplate(id, model);
	}

	public ITransformTemplate getTemplate()
	{
		return m_template;
	}

	/**
	 * Tells templateChangedRequested of the new template while the old one is still in place,
	 * then keeps the new one if canSetTemplate allows it.
	 */
	public void setTemplate(ITransformTemplate template)
	{
		templateChangedRequested(template);
		if (canSetTemplate(template))
		{
			ITransformTemplate old = m_template;
			m_template = template;
			template.addNotifyListener(this);
			fireModelChangedEvent("Template", template, old);
		}
	}

	protected boolean canSetTemplate(ITransformTemplate newTemplate)
	{
		return true;
	}

	protected void templateChangedRequested(ITransformTemplate newTemplate)
	{
	}

	public ITransformPort<? extends IDataObject> createNewPort(IModel model, String containerId, String partnerName)
	{
		return createPort(model, model.createIDForNewObject(containerId), partnerName);
	}

	public ITransformPort<? extends IDataObject> createPort(IModel model, String id, String partnerName)
	{
		ITransformPort<? extends IDataObject> port = new BaseTransformPort<IDataObject>(id, model);
		port.setPartnerName(partnerName);
		return port;
	}

	public void addPort(boolean isInput, ITransformPort port)
	{
		if (isInput)
		{
			m_template.addSourcePort(port);
		}
		else
		{
			m_template.addTargetPort(port);
		}
		fireModelChangedEvent("PortAdded", port);
	}

	public List<ITransformPort<?>> getSourcePorts()
	{
		return m_template == null ? Collections.<ITransformPort<?>>emptyList() : m_template.getSourcePorts();
	}

	public List<ITransformPort<?>> getTargetPorts()
	{
		return m_template == null ? Collections.<ITransformPort<?>>emptyList() : m_template.getTargetPorts();
	}

	// Sources and targets

	public void addDataSource(ITransformPort port, IDataObject source)
	{
		addSourceTable(getSourcePorts().indexOf(port), source);
	}

	/**
	 * Puts the table on the source port of that index; null leaves the port empty.
	 */
	protected void addSourceTable(int portIndex, IDataObject table)
	{
		((ITransformPort)getSourcePorts().get(portIndex)).setObject(table);
		if (table != null)
		{
			table.addNotifyListener(this);
		}
		fireModelChangedEvent("SourceAdded", table);
	}

	/**
	 * Takes the source off each port that holds it.
	 */
	public void removeDataSource(IDataObject source)
	{
		for (ITransformPort port : getSourcePorts())
		{
			if (port.getObject() == source)
			{
				port.setObject(null);
			}
		}
		source.removeNotifyListener(this);
		fireModelChangedEvent("SourceRemoved", null, source);
	}

	/**
	 * Puts the target on the target port of that index; the transform produces it.
	 */
	public void addDataTarget(int iTarget, IDataObject target)
	{
		((ITransformPort)getTargetPorts().get(iTarget)).setObject(target);
		target.addProducerTransform(this);
		fireModelChangedEvent("TargetAdded", target);
	}

	/**
	 * Takes the target off each port that holds it, and out of the mappings.
	 */
	public void removeDataTarget(IDataObject target)
	{
		for (ITransformPort port : getTargetPorts())
		{
			if (port.getObject() == target)
			{
				port.setObject(null);
			}
		}
		target.removeProducerTransform(this);
		removeTargetTableFromMappings((ITable)target);
		fireModelChangedEvent("TargetRemoved", null, target);
	}

	/**
	 * @return the objects on the source ports, in port order; empty ports give none
	 */
	public IDataObject[] getDataSources()
	{
		return getObjects(getSourcePorts());
	}

	/**
	 * @return the objects on the target ports, in port order; empty ports give none
	 */
	public IDataObject[] getDataTargets()
	{
		return getObjects(getTargetPorts());
	}

	private static IDataObject[] getObjects(List<ITransformPort<?>> ports)
	{
		List objects = new ArrayList();
		for (ITransformPort<?> port : ports)
		{
			if (port.getObject() != null)
			{
				objects.add(port.getObject());
			}
		}
		return (IDataObject[])objects.toArray(new IDataObject[objects.size()]);
	}

	/**
	 * @return the first source table, or null
	 */
	public IPhysicalTable getSourceTable()
	{
		for (IDataObject source : getDataSources())
		{
			if (source instanceof IPhysicalTable)
			{
				return (IPhysicalTable)source;
			}
		}
		return null;
	}

	/**
	 * @return the first target table, or null
	 */
	public IPhysicalTable getTargetTable()
	{
		IPhysicalTable[] tables = getTargetTables();
		return tables.length > 0 ? tables[0] : null;
	}

	/**
	 * @return the tables on the target ports, in port order
	 */
	public IPhysicalTable[] getTargetTables()
	{
		List tables = new ArrayList();
		for (IDataObject target : getDataTargets())
		{
			if (target instanceof IPhysicalTable)
			{
				tables.add(target);
			}
		}
		return (IPhysicalTable[])tables.toArray(new IPhysicalTable[tables.size()]);
	}

	/**
	 * Creates a work table and puts it on the first empty target port.
	 * @return the new table
	 */
	public IWorkTable addNewWorkTable()
	{
		IWorkTable table = getModel().getObjectFactory().createNewWorkTable(getID());
		for (ITransformPort port : getTargetPorts())
		{
			if (port.getObject() == null)
			{
				port.setObject(table);
				table.addProducerTransform(this);
				updateTargetLibrary(table);
				fireModelChangedEvent("TargetAdded", table);
				break;
			}
		}
		return table;
	}

	/**
	 * Puts a work table the transform makes into the WORK library.
	 */
	protected void updateTargetLibrary(IWorkTable table)
	{
		table.setLibref("work");
	}

	/**
	 * Keeps an object that is to be deleted from the metadata repository when the transform is
	 * next saved.
	 */
	protected void addToDeletedObjects(Object obj)
	{
		if (!m_lDeletedObjects.contains(obj))
		{
			m_lDeletedObjects.add(obj);
		}
	}

	protected void removeFromDeletedObjects(Object obj)
	{
		m_lDeletedObjects.remove(obj);
	}

	// Mappings

	/**
	 * @return the live list of the transform's mappings
	 */
	public List getMappingsList()
	{
		return m_lMappings;
	}

	public void addMapping(IMapping mapping)
	{
		addMapping(m_lMappings.size(), mapping);
	}

	public void addMapping(int iMapping, IMapping mapping)
	{
		m_lMappings.add(iMapping, mapping);
	}

	public void removeMapping(IMapping mapping)
	{
		m_lMappings.remove(mapping);
	}

	/**
	 * Takes the table's columns out of the targets of the mappings.
	 */
	protected void removeTargetTableFromMappings(ITable table)
	{
		for (Object obj : m_lMappings)
		{
			if (obj instanceof BaseMapping)
			{
				for (IColumn column : table.getColumns())
				{
					((BaseMapping)obj).removeTarget(column);
				}
			}
		}
	}

	/**
	 * @return the target columns that are never mapped
	 */
	protected List getListOfColumnsExcludedFromMapping()
	{
		return new ArrayList();
	}

	/**
	 * @return the source columns that are never mapped
	 */
	protected List getSourceColumnsExcludedFromMapping()
	{
		return new ArrayList();
	}

	protected boolean areExpressionsAllowed()
	{
		return true;
	}

	// State

	public boolean isComplete()
	{
		return getBaseReasonsIncomplete().isEmpty();
	}

	/**
	 * @return the texts that say why the transform is incomplete, in a new list
	 */
	public List getReasonsIncomplete()
	{
		return getBaseReasonsIncomplete();
	}

	private List getBaseReasonsIncomplete()
	{
		List reasons = new ArrayList();
		addEmptyPortReasons(reasons, getSourcePorts(), "RequiredSourcePortEmpty.txt");
		addEmptyPortReasons(reasons, getTargetPorts(), "RequiredTargetPortEmpty.txt");
		if (doesNoSourcesMeanIncomplete() && getSourceTable() == null)
		{
			reasons.add(RB.getStringResource(REASON + "NoSources.txt"));
		}
		if (doesNoTargetsMeanIncomplete() && getTargetTable() == null)
		{
			reasons.add(RB.getStringResource(REASON + "NoTargets.txt"));
		}
		if (doesNoMappingsMeanIncomplete() && m_lMappings.isEmpty())
		{
			reasons.add(RB.getStringResource(REASON + "NoMappings.txt"));
		}
		if (!doesMappingExistOnAllTargetTables())
		{
			reasons.add(RB.getStringResource(REASON + "MappingMissingOnTargetTable.txt"));
		}
		return reasons;
	}

	/**
	 * Adds a reason for each required port without an object, naming the port, or numbering it
	 * among the ports where it has no name.
	 */
	private static void addEmptyPortReasons(List reasons, List<ITransformPort<?>> ports, String key)
	{
		for (int i = 0; i < ports.size(); i++)
		{
			ITransformPort<?> port = ports.get(i);
			if (!port.isOptional() && port.getObject() == null)
			{
				reasons.add(MessageFormat.format(RB.getStringResource(REASON + key), port.getName() != null ? port.getName() : String.valueOf(i + 1)));
			}
		}
	}

	public boolean hasWarnings()
	{
		return !getWarnings().isEmpty();
	}

	/**
	 * @return the transform's warnings, in a new list
	 */
	public List getWarnings()
	{
		return new ArrayList();
	}

	protected boolean doesNoSourcesMeanIncomplete()
	{
		return true;
	}

	protected boolean doesNoTargetsMeanIncomplete()
	{
		return true;
	}

	protected boolean doesNoMappingsMeanIncomplete()
	{
		return true;
	}

	/**
	 * @return true when there are no mappings, or each target table has a mapped column
	 */
	protected boolean doesMappingExistOnAllTargetTables()
	{
		List lTargets = new ArrayList();
		for (Object mapping : m_lMappings)
		{
			if (mapping instanceof BaseMapping)
			{
				lTargets.addAll(Arrays.asList(((BaseMapping)mapping).getTargets()));
			}
		}
		for (IPhysicalTable table : getTargetTables())
		{
			if (!m_lMappings.isEmpty() && Collections.disjoint(lTargets, Arrays.asList(table.getColumns())))
			{
				return false;
			}
		}
		return true;
	}

	// What the host's menus offer

	public boolean isAddWorkTableAvailable()
	{
		return true;
	}

	public boolean isAddOutputAvailable()
	{
		return true;
	}

	public boolean isAddInputAvailable()
	{
		return true;
	}

	public boolean isDeleteInputAvailable()
	{
		return true;
	}

	public boolean isDeleteOutputAvailable()
	{
		return true;
	}

	// Options

	/**
	 * @return the transform's prompt model, made the first time
	 */
	public IPromptModel getOptionModel() throws MdException, ServerConnectionException, ServiceException, ParserConfigurationException, SAXException, IOException
	{
		if (m_optionModel == null)
		{
			m_optionModel = createOptionModel();
		}
		return m_optionModel;
	}

	protected abstract IPromptModel createOptionModel() throws IOException, ParserConfigurationException, SAXException, FileNotFoundException, ServerConnectionException, ServiceException, MdException;

	/**
	 * Adds the transform's own prompts to the common ones.
	 */
	protected void addCommonGeneratedOptions(PromptGroupInterface promptGroup)
	{
	}

	/**
	 * @return the option's value, or null when it was never set
	 */
	public Object getOption(String name)
	{
		return m_options.get(name);
	}

	/**
	 * Sets an option, saved with the transform; undoable.
	 */
	public void setOption(final String name, final Object value)
	{
		final Object old = m_options.put(name, value);
		if (isUndoSupported())
		{
			undoableEditHappened(new AbstractUndoableEdit()
			{
				public void undo()
				{
					super.undo();
					setOption(name, old);
				}

				public void redo()
				{
					super.redo();
					setOption(name, value);
				}
			});
		}
		fireModelChangedEvent("Option", value, old);
	}

	// Metadata

	/**
	 * Writes the transform into its TransformationStep, whose first transformation is its
	 * ClassifierMap: the class, role, template with its ports and tables, options, table
	 * options and mappings. The objects to delete are deleted.
	 */
	public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException
	{
		TransformationStep mdoStep = (TransformationStep)omr.acquireOMRObject(this);
		saveAttributes(mdoStep, omr);
		ClassifierMap mdoCM = getClassifierMapObject(omr);
		if (!mdoStep.getTransformations().contains(mdoCM))
		{
			mdoStep.getTransformations().add(0, mdoCM);
		}
		mdoCM.setAttribute(OMRAdapter.TRANSFORM_CLASS, getTransformClass());
		mdoCM.setTransformRole(getTransformRole());
		AssociationList lTemplate = mdoCM.getAssociation("Template");
		lTemplate.clear();
		if (m_template != null)
		{
			m_template.saveToOMR(omr);
			lTemplate.add(omr.acquireOMRObject(m_template));
		}
		for (Object name : m_options.keySet())
		{
			Object value = m_options.get(name);
			mdoCM.setAttribute(OPTION + name, value == null ? null : value.toString());
		}
		for (Object id : m_tableOptions.keySet())
		{
			mdoCM.setAttribute(TABLE_OPTIONS + id, ((ITransformTableOptions)m_tableOptions.get(id)).getTableOptions(null));
		}
		List lSaved = new ArrayList();
		for (Object mapping : m_lMappings)
		{
			((IMapping)mapping).saveToOMR(omr);
			lSaved.add(omr.acquireOMRObject((IMapping)mapping));
		}
		AssociationList lFMs = mdoCM.getFeatureMaps();
		lFMs.retainAll(lSaved);
		lSaved.removeAll(lFMs);
		lFMs.addAll(lSaved);
		for (Object obj : m_lDeletedObjects)
		{
			omr.getRepository().deleteObject(((IPersistableObject)obj).getID());
		}
		m_lDeletedObjects.clear();
		setNew(false);
		setChanged(false);
	}

	/**
	 * Reads the transform; its ports are made by createPort. Its template is set through
	 * setTemplate, whose event puts the loaded options into the prompts.
	 */
	public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException
	{
		TransformationStep mdoStep = (TransformationStep)omr.acquireOMRObject(this);
		loadAttributes(mdoStep, omr);
		if (m_sClassifierMapId == null && !mdoStep.getTransformations().isEmpty())
		{
			m_sClassifierMapId = ((Root)mdoStep.getTransformations().get(0)).getFQID();
		}
		ClassifierMap mdoCM = getClassifierMapObject(omr);
		for (Object name : mdoCM.getAttributeNames())
		{
			if (((String)name).startsWith(OPTION))
			{
				m_options.put(((String)name).substring(OPTION.length()), mdoCM.getAttribute((String)name));
			}
			else if (((String)name).startsWith(TABLE_OPTIONS))
			{
				BaseTransformTableOptions options = new BaseTransformTableOptions();
				options.setTableOptions(mdoCM.getAttribute((String)name));
				m_tableOptions.put(((String)name).substring(TABLE_OPTIONS.length()), options);
			}
		}
		AssociationList lTemplate = mdoCM.getAssociation("Template");
		if (!lTemplate.isEmpty())
		{
			Root mdoTemplate = (Root)lTemplate.get(0);
			ITransformTemplate template = createTemplate(mdoTemplate.getFQID(), getModel());
			template.loadFromOMR(omr);
			for (Object mdoPort : mdoTemplate.getAssociation("SourcePorts"))
			{
				template.addSourcePort(loadPort(omr, (Root)mdoPort));
			}
			for (Object mdoPort : mdoTemplate.getAssociation("TargetPorts"))
			{
				template.addTargetPort(loadPort(omr, (Root)mdoPort));
			}
			setTemplate(template);
		}
		loadMappingsFromOMR(omr, mdoCM);
		setNew(false);
		setChanged(false);
	}

	private ITransformPort<?> loadPort(OMRAdapter omr, Root mdoPort) throws MdException, RemoteException
	{
		ITransformPort<?> port = createPort(getModel(), mdoPort.getFQID(), mdoPort.getAttribute("PartnerName"));
		port.loadFromOMR(omr);
		return port;
	}

	/**
	 * Empties the template, mappings and options before a load.
	 */
	protected void clearListsBeforeLoad()
	{
		m_template = null;
		m_lMappings.clear();
		m_lDeletedObjects.clear();
		m_options.clear();
		m_tableOptions.clear();
	}

	/**
	 * Loads each feature map of the classifier map as a mapping.
	 */
	protected void loadMappingsFromOMR(OMRAdapter omr, ClassifierMap mdoCM) throws MdException, RemoteException
	{
		for (Object mdoFM : mdoCM.getFeatureMaps())
		{
			addMapping(createMapping(omr, (FeatureMap)mdoFM));
		}
	}

	protected IMapping createMapping(OMRAdapter omr, FeatureMap mdoFM) throws MdException, RemoteException
	{
		return (IMapping)omr.acquireObject(mdoFM);
	}

	/**
	 * @return the transform's ClassifierMap, created the first time
	 */
	protected ClassifierMap getClassifierMapObject(OMRAdapter omr) throws MdException, RemoteException
	{
		if (m_sClassifierMapId == null)
		{
			m_sClassifierMapId = createIDForNewObject();
		}
		Root mdo = omr.getRepository().getObject(m_sClassifierMapId);
		return mdo != null ? (ClassifierMap)mdo : new ClassifierMap(omr.getRepository(), m_sClassifierMapId);
	}

	protected void setClassifierMapId(String id)
	{
		m_sClassifierMapId = id;
	}

	protected void saveStringOptionToOMR(OMRAdapter omr, String name, String value) throws MdException, RemoteException
	{
		getClassifierMapObject(omr).setAttribute(STRING_OPTION + name, value);
	}

	/**
	 * @return the string option saved, or the default where none was
	 */
	protected String loadStringOptionFromOMR(OMRAdapter omr, String name, String defaultValue) throws MdException, RemoteException
	{
		String value = getClassifierMapObject(omr).getAttribute(STRING_OPTION + name);
		return value != null ? value : defaultValue;
	}

	/**
	 * Saves a property of a property set (such as OPTIONS); the role, SQL type and length
	 * describe it to other readers of the metadata.
	 */
	protected void savePropertyToOMR(OMRAdapter omr, String propertySet, String propertyName, String name, String role, String value, int sqlType, int length) throws MdException, RemoteException
	{
		getClassifierMapObject(omr).setAttribute(propertySet + "." + propertyName, value);
	}

	protected String loadPropertyFromOMR(OMRAdapter omr, String propertySet, String propertyName, String defaultValue, int length) throws MdException, RemoteException
	{
		String value = getClassifierMapObject(omr).getAttribute(propertySet + "." + propertyName);
		return value != null ? value : defaultValue;
	}

	// Code

	public ICodeSegment getAdditionalTransformationComment(ICodeSegment codeSegment) throws CodegenException, BadLibraryDefinitionException
	{
		return codeSegment;
	}

	protected abstract ICodeSegment getCodeForTransform(ICodeSegment codeSegment, boolean validateCode) throws CodegenException, MdException, RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException;

	/**
	 * Writes the transform's code into the code segment: the step's comments, then its code.
	 * The code runs on the code segment's default server.
	 */
	public ICodeSegment getCode(ICodeSegment codeSegment, boolean validateCode) throws CodegenException, MdException, RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException
	{
		m_executionServer = codeSegment.getDefaultServer();
		codeSegment.genCommentLine("", "", "");
		codeSegment.addCommentLine(MessageFormat.format(RB.getStringResource("AbstractMultiplePortTransformModel.StepComment.txt"), getDisplayType(), getName(), getID()));
		getAdditionalTransformationComment(codeSegment);
		codeSegment.genCommentLine("", "", "");
		return getCodeForTransform(codeSegment, validateCode);
	}

	/**
	 * Adds code that deletes each table that exists.
	 */
	protected void genTableDelete(ICodeSegment codeSegment, List tables)
	{
		for (Object obj : tables)
		{
			IPhysicalTable table = (IPhysicalTable)obj;
			codeSegment.addSourceCode("proc datasets lib=" + table.getLibref(codeSegment.getCurrentServer()) + " nolist nowarn memtype=(data view);\n").indent()
					.addSourceCode("delete " + table.getTableName(codeSegment.isQuoting()) + ";\n").unIndent().addSourceCode("quit;\n\n");
		}
	}

	/**
	 * @return the options the transform uses on the table, made the first time and saved with
	 *         the transform
	 */
	public ITransformTableOptions getTableOptionObject(IPhysicalTable table, boolean isSource)
	{
		ITransformTableOptions options = (ITransformTableOptions)m_tableOptions.get(table.getID());
		if (options == null)
		{
			options = new BaseTransformTableOptions();
			m_tableOptions.put(table.getID(), options);
		}
		return options;
	}

	/**
	 * @return the server the code is generated for
	 */
	protected IServer getExecutionServer()
	{
		return m_executionServer;
	}

	/**
	 * Adds a data step that reads the source, with its options, into the output, keeping the
	 * target's columns.
	 */
	protected ICodeSegment getOrdinaryMappingCode(ICodeSegment codeSegment, IPhysicalTable sourceTable, IPhysicalTable targetTable, String outputName, String sourceName, String sourceOptions, List mappings, boolean keepTargetColumns, boolean quoting, boolean literal, String where, String targetOptions, boolean asView, String preCode, String postCode, List excludedColumns)
	{
		codeSegment.addSourceCode("data " + outputName + ";\n").indent()
				.addSourceCode("set " + sourceName + (sourceOptions.length() > 0 ? "(" + sourceOptions + ")" : "") + ";\n");
		if (keepTargetColumns)
		{
			codeSegment.addSourceCode("keep " + codeSegment.makeColumnList(Arrays.asList(targetTable.getColumns()), " ", quoting) + ";\n");
		}
		return codeSegment.unIndent().addSourceCode("run;\n\n");
	}
}
