package com.ralnoro.etl.models.job.transforms.edmflow;

import com.ralnoro.etl.models.DISUsageVersion;
import com.ralnoro.etl.models.IFilter;
import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.ServerException;
import com.ralnoro.etl.models.data.BadLibraryDefinitionException;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IDataObject;
import com.ralnoro.etl.models.data.IGeneratedTable;
import com.ralnoro.etl.models.data.IGeneratedTableColumn;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.data.ITable;
import com.ralnoro.etl.models.data.edmflow.IEDMFlow;
import com.ralnoro.etl.models.data.edmflow.IEDMFlowColumn;
import com.ralnoro.etl.models.data.edmflow.IEDMFlowTable;
import com.ralnoro.etl.models.data.edmflow.IEDMFlowVersion;
import com.ralnoro.etl.models.data.edmflow.impl.BaseEDMFlow;
import com.ralnoro.etl.models.impl.AbstractPersistableObject;
import com.ralnoro.etl.models.impl.ModelEvent;
import com.ralnoro.etl.models.impl.ModelList;
import com.ralnoro.etl.models.impl.ModelLogger;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.job.IDataTransform;
import com.ralnoro.etl.models.job.IExpression;
import com.ralnoro.etl.models.job.IMapping;
import com.ralnoro.etl.models.job.IMappingRule;
import com.ralnoro.etl.models.job.ITransformTableOptions;
import com.ralnoro.etl.models.job.impl.AbstractMultiplePortTransformModel;
import com.ralnoro.etl.models.job.impl.AbstractMultiplePortTransformOptionModel;
import com.ralnoro.etl.models.job.impl.AbstractMultiplePortTransformOptionModelListener;
import com.ralnoro.etl.models.job.impl.AbstractMultiplePortTransformOptionValueChangeListener;
import com.ralnoro.etl.models.job.impl.BaseMapping;
import com.ralnoro.etl.models.job.impl.CodegenException;
import com.ralnoro.etl.models.job.impl.DefaultMappingRules;
import com.ralnoro.etl.models.job.transforms.common.ITransformPort;
import com.ralnoro.etl.models.job.transforms.common.ITransformTemplate;
import com.ralnoro.etl.models.job.transforms.common.impl.BaseTransformPort;
import com.ralnoro.etl.models.job.transforms.edmflow.mapping.IEDMFlowMapping;
import com.ralnoro.etl.models.job.transforms.edmflow.mapping.IEDMFlowMappingsContainer;
import com.ralnoro.etl.models.job.transforms.edmflow.mapping.impl.EDMFlowMapping;
import com.ralnoro.etl.models.other.BadServerDefinitionException;
import com.ralnoro.etl.models.other.IProperty;
import com.ralnoro.etl.models.other.IServer;
import com.ralnoro.etl.models.prompts.IPromptModel;
import com.ralnoro.etl.models.prompts.IPromptValueChangeListener;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.FeatureMap;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.prompts.PromptValueChangeEventInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.storage.exception.ServerConnectionException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class EDMFlowTransformModel extends AbstractMultiplePortTransformModel implements IEDMFlowMappingsContainer
{
	private final static String PROPERTY_NAME_TYPE = "OUTPUT_TYPE";
	
	/**
	 * Common Metadata object properties associated with EDMFlowTransformModel
	 */
	public static final String TRANSFORMATION_CLASS = "com.ralnoro.etl.models.job.transforms.edmflow.EDMFlowTransformModel";
	public static final String TRANSFORMATION_ROLE  = "com.ralnoro.etl.models.job.transforms.edmflow.EDMFlowTransformModel";
	private static final String ARM_DISPLAY_NAME = "EDMFlow";
	public static final String EDM_FLOW_CHANGED = "EDMFlowTransformModel:EDMFlowChanged";
	private static final String CM_NAME = ARM_DISPLAY_NAME;
	private final static String PROPERTY_NAME_EDM_VERSION = "EDMVersion";
	
	private IEDMFlowVersion m_version;
	private IEDMFlow m_edm;
	
	//Port Names
	public static final String PORT_NAME_STATS_TABLE  = "STATS_TABLE";
	public static final String PORT_NAME_RESULTS_TABLE = "RESULTS_TABLE";

	// Mapped Source Table
	private static final String INPUT_TABLE_MACRO_VAR = "ds_input_table";

	// Results Table
	private static final String RESULTS_TABLE_MACRO_VAR = "ds_output_table";

	// Stats Table
	private static final String STATS_TABLE_MACRO_VAR = "ds_stats_table";

	// Source Table
	private static final String SOURCE_TABLE_MACRO_VAR = "ds_source_table";
	
	//FedSql Source View name
	private static final String EDM_INPUT_VIEW_NAME = "EDM_Flow_Input";

	private static final String SOURCETABLEOPTIONS = "SOURCETABLEOPTIONS";

	private static final String RESULTSTABLEOPTIONS = "RESULTSTABLEOPTIONS";

	private static final String STATSTABLEOPTIONS = "STATSTABLEOPTIONS";


	// Batch Job Variable

	private static final String BATCH_JOB_ID = "ds_batch_job_id";	

	//Input/Output Table Name

	private String m_sSourceTableName;
	private String m_sResultsTableName;
	private String m_sStatsTableName;
	// Connection type of ODBC tables
	private static final String ODBC_CONNECT_TYPE = "ODBC";
	private EDMFlowMappingList m_edmFlowMappings = new EDMFlowMappingList(this);
	
	/**
	 * @param sID The ID of the model to create
	 * @param model the model
	 */
	public EDMFlowTransformModel(String sID, IModel model) {
		super(sID, model);
	}

	@Override
	public void addDefaultSettings() throws MdException, RemoteException {
		// Create a transform template and a source port
		ITransformTemplate t = createDefaultTemplate();
		// Only a source port is created; target ports come from the EDM version.
		ITransformPort<?> inputPort= createNewPort(getModel(),getID(), "SOURCE_TABLE");
		inputPort.setName("INPUTTABLE");
		t.addSourcePort(inputPort);
		setTemplate(t);	
	}

	@Override
	public ITransformPort<? extends IDataObject> createPort(IModel model, String id, String partnerName) {
		// An EDMFlowTargetTablePort is made only when the current version has an output table with
		// this partner name. Otherwise a plain port is made, and either way the partner name is
		// set.
		ITransformPort<? extends IDataObject> port = null;
		IEDMFlowVersion version = getEDMFlowVersion();
		if (version != null && partnerName != null)
		{
			IEDMFlowTable table =  version.findOutputTable(partnerName);
			if (table != null)
			{
				port = new EDMFlowTargetTablePort(id, model);
				updateGeneratedTable(partnerName, port);
				// The stats port is optional and every other EDM output port is required.
				if( PORT_NAME_STATS_TABLE.equals(partnerName))
				{
					port.setOptional(true);
				}
				else
				{
					port.setOptional(false);
				}
			}
		}
		if (port == null)
		{
			port = new BaseTransformPort<ITable>(id, getModel());
		}
		port.setPartnerName(partnerName);
		return port;
	}

	private void updateGeneratedTable(String partnerName, ITransformPort<?> port) 
	{
		// Only the results and stats ports get a generated table here; with no version it is set
		// to null.
		if ( PORT_NAME_RESULTS_TABLE.equals(partnerName) || PORT_NAME_STATS_TABLE.equals(partnerName))
		{
			IEDMFlowVersion version = getEDMFlowVersion();
			IEDMFlowTable table = (version != null ? version.findOutputTable(partnerName) : null);
			port.setGeneratedTable(table);
		}
	} 

	/**
	 * Ports are matched to EDM tables by table ID used as the partner name, so existing ports are
	 * reused and running this twice adds none. With a null version the template is returned
	 * unchanged.
	 */
	private ITransformTemplate updateTemplateForVersion(boolean createTemplate, IEDMFlowVersion version, IPhysicalTable sourceTable,String containerId, IModel model, ITransformTemplate template) {
		if (version == null)
		{
			return template;
		}
		// A template is created only when createTemplate is true; with a null template and false,
		// nothing changes.
		if (template == null && createTemplate)
		{
			template = createTemplate(model.createIDForNewObject(containerId), model);
			setTemplate(template);
		}
		else if (template == null)
		{
			return template;
		}
		IEDMFlowTable input = version.getInput();

		ITransformPort<?> inputPort = template.findSourcePort(input.getID());
		if (inputPort == null)
		{
			inputPort = createPort(getModel(), model.createIDForNewObject(containerId), input.getID());
			template.addSourcePort(inputPort);
		}
		inputPort.setName(input.getName());
		inputPort.setDescription(input.getDescription());

		inputPort.setGeneratedTable(input);
		
		for (IEDMFlowTable output : version.getOutputs())
		{
			ITransformPort outPort = template.findTargetPort(output.getID());
			if (outPort == null)
			{
				outPort = createPort(getModel(), model.createIDForNewObject(containerId), output.getID());
				template.addTargetPort(outPort);
				
				// The OUTPUT_TYPE property is added only to newly created target ports, with the
				// output's type as default value.
				IProperty type = model.getObjectFactory().createNewProperty(containerId);
				type.setPropertyName(PROPERTY_NAME_TYPE);
				type.setName(PROPERTY_NAME_TYPE);
				type.setDefaultValue(output.getType());
				type.setPropertyRole(PROPERTY_NAME_TYPE);
				outPort.addProperty(type);
			}
		outPort.setGeneratedTable(output);
		
			outPort.setName(output.getName());
			outPort.setDescription(output.getDescription());
			
			// A table is created only for a port that has none and is either new or required;
			// existing optional ports stay empty.
			if (outPort.getObject() == null && (outPort.isNew() || !outPort.isOptional()))
			{   
				outPort.setObject(output.createNewTable(sourceTable, model,containerId));
			}
		}
		return template;
	}

	/**
	 * @see com.ralnoro.etl.models.job.transforms.common.ITransform#getDisplayType()
	 */
	@Override
	public String getDisplayType() {
		return RB.getStringResource("EDMFlowTransformModel.Name.txt");
	}
	
	@Override
	protected boolean doesNoSourcesMeanIncomplete()
	{
		// Completeness comes from the flow, version and mappings, not from missing ports.
		return false;
	}
	
	@Override
	protected boolean doesNoTargetsMeanIncomplete()
	{
		return false;
	}
	
	@Override
	protected String getDefaultName()
	{
		return RB.getStringResource("EDMFlowTransformModel.Name.txt");
	}
	
	@Override
	public String getAbsoluteName() {
		return ARM_DISPLAY_NAME;
	}
	
	/**
	 * Returns the transform role variable
	 * @return role
	 */
	@Override
	protected String getTransformRole()
	{
		return TRANSFORMATION_ROLE;
	}
	
	/**
	 * Returns the transform class variable
	 * @return class
	 */
	@Override
	protected String getTransformClass()
	{
		return TRANSFORMATION_CLASS;
	}
	
	/**
	 * Gets the typeID for the transformation
	 * @return TRANSFORMATION_CLASS - typeID
	 */
	public static String getTransformTypeID()
	{
		return TRANSFORMATION_CLASS;
	}

	/**
	 * The template therefore comes only from addDefaultSettings or from setting a version.
	 */
	@Override
	protected void addDefaultTemplate() throws MdException, RemoteException {
		//EDMFlowTransformModel Does not have the default Template
	}

	@Override
	public void addDataSource(ITransformPort port, IDataObject source) {		
		startCompoundUndoable();
		try
		{
			super.addDataSource(port, source);
			if (source != null)
			{
				// Update the matching columns of all target tables from the source columns.
				for (IColumn sourceColumn : ((IPhysicalTable)source).getColumns()) 
				{
					for (IPhysicalTable target : getTargetTables())
					{
	      				// Type, length, description, format and informat are copied to every
	      				// target column of the same name.
	      				IColumn matchingTarget = target.getColumnWithMatchingName(sourceColumn.getName());
	      				if (matchingTarget != null)
	      				{
	      					matchingTarget.setType(sourceColumn.getType());
	      					matchingTarget.setLength(sourceColumn.getLength());
	      					matchingTarget.setDescription(sourceColumn.getDescription());
	      					matchingTarget.setFormat(sourceColumn.getFormat());
	      					matchingTarget.setInformat(sourceColumn.getInformat());
	      				}	
					}
				}
				IEDMFlowTable edmSource = getSourceEDMFlowTable();
				if (edmSource != null)
				{
					IPhysicalTable src = (IPhysicalTable)source;
					// Input columns of the EDM flow are mapped to same-named source columns;
					// mapColumns skips targets already mapped.
					for (IEDMFlowColumn c : edmSource.getColumns())
					{
						IColumn sourceColumn = src.getColumnWithMatchingName(c.getName());
						if (sourceColumn != null)
						{
							mapColumns(new IColumn[]{sourceColumn}, new IEDMFlowColumn[]{c});
						}		
					}
				}
			}
		}
		finally
		{	
			endCompoundUndoable();
		}
	}

	@Override
	public void removeDataSource( IDataObject source ) {		
		startCompoundUndoable();			
		try
		{
			// All EDM flow mappings are removed, whichever source is removed. The loop walks an
			// array snapshot, so removing inside it does not disturb iteration.
			for (IEDMFlowMapping m : getEDMFlowMappings())
			{
				removeMapping(m);
			}
			super.removeDataSource(source);			
		}		
		finally
		{	
			endCompoundUndoable();
		}
	}
	
	/**
	 * A template can be set only while none exists.
	 */
	@Override
	protected boolean canSetTemplate(ITransformTemplate newTemplate)
	{
		return getTemplate()==null;
	}

	/**
	 * Callback method for when the template is being changed.
	 * @param newTemplate the new template
	 */
	@Override
	protected void templateChangedRequested(ITransformTemplate newTemplate) 
	{				
		if (newTemplate == null)
		{
			return;
		}
		ITransformTemplate oldTemplate = getTemplate();
		// A first template is filled from the current version without creating another one.
		if (oldTemplate == null)
		{
			updateTemplateForVersion(false, getEDMFlowVersion(), getSourceTable(), getID(), getModel(), newTemplate);
		}
		else 
		{
			// Otherwise only target ports whose partner name is missing from the current template
			// are moved into it. Source ports and existing targets stay as they are.
			for (ITransformPort<?> p : newTemplate.getTargetPorts())
			{
				if ( oldTemplate.findTargetPort(p.getPartnerName()) == null)
				{
					oldTemplate.addTargetPort(p);	
				}
			}
		}
	}	
	
	@Override
	public boolean isAddWorkTableAvailable()
	{
		// Outputs are fixed by the EDM version, so users cannot add work tables or outputs.
		return false;
	}        
	
	@Override
	public boolean isAddOutputAvailable()
	{
		return false;
	}
	
	public void createPortGeneratedTable(ITransformPort<IPhysicalTable> port)
	{
		if (port != null)
		{
			IGeneratedTable<?extends IGeneratedTableColumn> table = port.getGeneratedTable();
			if (table != null)
			{
				startCompoundUndoable();
				try
				{	
					// The table is built from the port's generated table definition and the
					// current source table. The port keeps its old object if nothing is created.
					IPhysicalTable pt = table.createNewTable(getSourceTable(), getModel(), getID());
					if (pt != null )
					{
						port.setObject(pt);
					}
				}
				finally
				{
					endCompoundUndoable();
				}
			}
		}
	}            
	
	
	@Override
	public boolean hasWarnings()
	{
		if (super.hasWarnings())
		{
			return true;
		}
		for (IEDMFlowMapping edmMapping : getEDMFlowMappingList())
		{
			if (edmMapping.hasWarnings())
			{
				return true;
			}
		}
		return false;
	}

	public List getWarnings()
	{
		// Mapping warnings are appended to the list returned by the superclass.
		List warns = super.getWarnings();
		for (IEDMFlowMapping edmMapping : getEDMFlowMappingList())
		{
			warns.addAll(edmMapping.getWarnings());
	
		}
	
		return warns;
	}

	@Override
	public boolean isComplete() {
		// Completeness also needs a flow, a version and every input column mapped.
		return super.isComplete() && m_edm != null && m_version != null && isEDMFlowMappingsComplete();
	}

	/**
	 * This method answers whether every input column of the EDM flow is mapped.
	 * @return true if the mappings are complete, otherwise false
	 */	
	public boolean isEDMFlowMappingsComplete() {
		// With no source EDM table this returns true; isComplete then fails on the missing version
		// instead.
		IEDMFlowTable source = getSourceEDMFlowTable();

		if (source != null)
		{
			for (IEDMFlowColumn c : source.getColumns()) {
				if (findTargetMapping(c) == null)
				{
					return false;
				}
			}
		}
		return true;
	}

	public List getReasonsIncomplete()
	{
		List lReasons = super.getReasonsIncomplete();
		if(m_edm ==null)
		{
			lReasons.add(RB.getStringResource("EDMFlowTransformModel.ReasonIncomplete.NoEDMFlowSelected.txt"));
		}
		if (!isEDMFlowMappingsComplete()) {
			lReasons.add(RB.getStringResource("EDMFlowTransformModel.ReasonIncomplete.MappingIncomplete.txt"));
		}
			
		return lReasons;
	}
	
	public List getReasonsEDMResultsIncomplete() {
		// One message is added per unmapped input column, formatted with that column's name.
		ArrayList reasons = new ArrayList();

		IEDMFlowTable source = getSourceEDMFlowTable();
		if (source != null)
		{
			for (IEDMFlowColumn c : source.getColumns()) {
				if (findTargetMapping(c) == null)
				{
					reasons.add(MessageFormat.format(
							RB.getStringResource("EDMFlowTransformModel.TermMissingMaping.txt"),
							new Object[] { c.getName() }));
				}
			}
		}

		return reasons;
	}
	/**
	 * This method returns a EDM version being used by this transform.
	 * @return EDM Flow Version
	 */	
	public IEDMFlowVersion getEDMFlowVersion()
	{
		return m_version;
	}
	
	/**
	 * Public method to set the EDM Version
	 * @param version - IEDMFlowVersion
	 */
	public void setEDMFlowVersion(IEDMFlowVersion version)
	{
		setEDMFlowVersion(version, true);
	}

	private void setEDMFlowVersion(IEDMFlowVersion version, boolean setTemplate)
	{
		// The check uses reference equality; setting the same version again records no edit and
		// fires no event.
		if ( m_version == version){
			return;
		}
		startCompoundUndoable();
		IEDMFlowVersion old = m_version;
		try 
		{
			if (isUndoSupported())
			{
				// The edit is recorded before the field changes. Undo and redo go through the
				// public setter, which also rebuilds the template.
				undoableEditHappened(new SetEDMFlowVersionUndoable(m_version,version));
			}
			m_version = version;
			m_edmFlowMappings.setSourceEDMFlowTable(getSourceEDMFlowTable());
			updateTemplateForVersion(setTemplate, m_version, getSourceTable(), getID(), getModel(), getTemplate());
			fireModelChangedEvent("EDMFlowTransformModel:EDMFlowVersionChanged",m_version,old);
		}
		finally
		{
			endCompoundUndoable();
		}
	}
	
	/**
	 * This method returns a reference to the EDMFlow object
	 * @return EDMFlow Object - IEDMFlow
	 */
	public IEDMFlow getEDMFlow() {
		return m_edm;
	}
	
	/**
	 * This method sets the EDM Flow to be used by the transform
	 * @param edm EDM Object - IEDMFlow
	 */
	public void setEDMFlow(IEDMFlow edm) {
		setEDMFlow(edm, true);
	}
	/**
	 * This method sets the EDM Flow to be used by the transform
	 * @param edm EDM Object - IEDMFlow
	 * @param setDefaultVersion whether to also set the flow's default version
	 */
	private void setEDMFlow(IEDMFlow edm, boolean setDefaultVersion) {
		// The check uses reference equality; setting the same flow again does nothing.
		if ( m_edm == edm){
			return;
		}
		
		startCompoundUndoable();
		IEDMFlow old = m_edm;
		try 
		{	
			if (isUndoSupported())
			{
				undoableEditHappened(new SetEDMFlowUndoable(m_edm,edm));
			}
			m_edm = edm;
			// The flow event fires before the default version is applied. Both changes sit in one
			// compound undoable.
			fireModelChangedEvent(EDM_FLOW_CHANGED,m_edm,old);
			if (setDefaultVersion)
			{
				setEDMFlowVersion(m_edm != null ? m_edm.getDefaultVersion() : null);
			}
		}
		finally
		{
			endCompoundUndoable();
		}
	}
	/**
	 * Undoable edit for setting the EDM flow.
	 */	
	private class SetEDMFlowUndoable extends AbstractUndoableEdit {

		private IEDMFlow m_edmOld;
		private IEDMFlow m_edmNew;
		/**
		 * Constructor
		 */
		public SetEDMFlowUndoable(IEDMFlow edmOld,IEDMFlow edmNew) {
			super();
			m_edmOld = edmOld;
			m_edmNew = edmNew;
		}

		/**
		 * @see javax.swing.undo.AbstractUndoableEdit#undo()
		 */
		public void undo()
		{
			super.undo();
			// The default version is not applied: the compound edit's own version edit puts the
			// version back.
			EDMFlowTransformModel.this.setEDMFlow(m_edmOld, false);	
		}

		/**
		 * @see javax.swing.undo.AbstractUndoableEdit#redo()
		 */
		public void redo()
		{
			super.redo();
			EDMFlowTransformModel.this.setEDMFlow(m_edmNew, false);
		}
	}

	/**
	 * Undoable edit for setting the EDM flow version.
	 */	
	private class SetEDMFlowVersionUndoable extends AbstractUndoableEdit {

		private IEDMFlowVersion m_edmOld;
		private IEDMFlowVersion m_edmNew;
		public SetEDMFlowVersionUndoable(IEDMFlowVersion edmOld,IEDMFlowVersion edmNew) {
			super();
			m_edmOld = edmOld;
			m_edmNew = edmNew;
		}

		public void undo()
		{
			super.undo();
			EDMFlowTransformModel.this.setEDMFlowVersion(m_edmOld);
		}
		
		public void redo()
		{
			super.redo();
			EDMFlowTransformModel.this.setEDMFlowVersion(m_edmNew);
		}
	}
	
	/**
	 * Create SAS macro for Batch job.
	 * @param codeSegment the code segment
	 * @return ICodeSegment
	 */	
	protected ICodeSegment createBatchJobIDMacro(ICodeSegment codeSegment)
	{
		// Declare the batch job id macro variable from the current datetime
		codeSegment.addCommentLine(RB.getStringResource("EDMFlowTransformModel.BatchJobID.Created.comment.txt"));
		// The generated step puts the current datetime through datetime32. and removes every ':'.
		// A value shaped DDMONYYYY:HH:MM:SS becomes DDMONYYYYHHMMSS. left and trim strip the
		// blanks the 32-wide format adds before the value is stored in the macro variable.
		codeSegment.addSourceCode("%let ").addSourceCode(BATCH_JOB_ID).addSourceCode("=;\n")
		.addSourceCode("data _null_;\n") 
		.addSourceCode("batch_job_ID=compress(put(datetime(),datetime32.),':');\n")
		.addSourceCode("call symput('").addSourceCode(BATCH_JOB_ID)
		.addSourceCode("',trim(left(put(batch_job_ID,$32.))));\n").addSourceCode("run;\n"); 
		return codeSegment;
	}

	/**
	 * Converts the passed boolean value to the String values Yes or No.
	 * This method is used to persist the boolean values as a string in
	 * the MD objects.
	 * @param bool boolean value
	 * @return String
	 */
	protected String booleanToYesNo(boolean bool)
	{
		// Values are stored in upper case; yesNoToBoolean reads them back ignoring case.
		return bool ? "YES" : "NO";
	}
	
    /**
	 * Converts the string YES or NO to a boolean value
	 * @param YesNo the String to be converted
	 * @return boolean value
     */
	protected boolean yesNoToBoolean(String YesNo)
	{		
		// The argument must not be null. Only "YES", in any case, gives true.
		return YesNo.equalsIgnoreCase("YES");
	}
	
	@Override
	protected IPromptModel createOptionModel() throws IOException, ParserConfigurationException, SAXException,FileNotFoundException, ServerConnectionException, ServiceException,MdException
	{    
		return new cEDMFlowsOptionModel(getModel(),this);	
	}
				
	/**
	 * Options model interface for EDMFlowTransformModel.	 
	 */ 
	private class cEDMFlowsOptionModel extends AbstractMultiplePortTransformOptionModel
	{	
		public cEDMFlowsOptionModel(IModel model,
				EDMFlowTransformModel owner) throws IOException,
				ParserConfigurationException, SAXException,
				FileNotFoundException, ServerConnectionException,
				ServiceException, MdException 
				{
			super(model, owner);
		}

		protected PromptGroupInterface getPromptGroup() throws IOException,
		ParserConfigurationException, SAXException,
		FileNotFoundException 
		{
			return super.getPromptGroup();
		}

		protected void setValuesFromModel() throws RemoteException,
		MdException, ServerConnectionException, ServiceException {
			super.setValuesFromModel();
		}


		protected IModelListener createModelListener() {
			return new cEDMFlowsModelListener((EDMFlowTransformModel) getOwner());
		}

		protected IPromptValueChangeListener createChangeListener() {
			return new EDMFlowTransformValueChangedListener((EDMFlowTransformModel) getOwner(), this);
		}

		/**
		 * Options model listener for EDMFlowOptionModel.
		 */
		private class cEDMFlowsModelListener extends
		AbstractMultiplePortTransformOptionModelListener
		{

			public cEDMFlowsModelListener(EDMFlowTransformModel transform) {
				super(transform,cEDMFlowsOptionModel.this);
			}

			/**
			 * Events for other objects are ignored. Listening is switched off and back on after
			 * the inherited handling, so it ends up on either way.
			 */
			public void modelChanged(ModelEvent ev) 
			{
				if ((ev.getModelObject() != getModelObject() ))
				{
					return;
				}
				super.modelChanged(ev);
				getPromptModel().setListeningForChanges(false);
				getPromptModel().setListeningForChanges(true);			
			}			
		}		

		/**
		 * Options value changed listener default implementation.	 
		 */   
		private class EDMFlowTransformValueChangedListener extends
		AbstractMultiplePortTransformOptionValueChangeListener {

			public EDMFlowTransformValueChangedListener(
					EDMFlowTransformModel transformModel,
					IPromptModel promptModel) {
				super(transformModel, promptModel);
			}

			public void promptValueChanged(PromptValueChangeEventInterface event)
			{
				if (!isListeningForChanges())
				{
					return;
				}

				// The whole prompt change is grouped in one compound undoable on the model.
				getOwner().getModel().startCompoundUndoable();
				try
				{
					// In all cases call the superclass's listener
					super.promptValueChanged(event);	

				}

				finally
				{

					getOwner().getModel().endCompoundUndoable();
				}

			}
		}
	}
	
	@Override
	public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException {
		// Nothing is written unless the transform changed since the last load or save.
		if (!isChanged())
		{
			return;
		}
		
		super.saveToOMR(omr);	

		ClassifierMap mdoCM = getClassifierMapObject(omr);

		// Mappings are sorted by this same role when they are loaded.
		mdoCM.setTransformRole(CM_NAME);

		// Source specifications are cleared and rebuilt, so at most the one flow object is stored.
		List lSourceSpecifications = mdoCM.getSourceSpecifications();
		lSourceSpecifications.clear();

		IEDMFlow flow = getEDMFlow();
		
		if (flow != null) {
			Transformation mdoFlow = (Transformation)omr.acquireOMRObject(flow);		
			lSourceSpecifications.add(mdoFlow);
		}

		IEDMFlowVersion version = getEDMFlowVersion();
		// With no version an empty string is stored.
		String strVersion = version == null ? "" : version.getVersion().toString();
		saveStringOptionToOMR(omr, PROPERTY_NAME_EDM_VERSION, strVersion);

		m_edmFlowMappings.saveToOMR(omr, mdoCM.getFeatureMaps());
		// The changed flag is reset only after the flow, version and mappings have all been
		// written.
		setChanged(false);
	} 
	
	@Override
	protected void clearListsBeforeLoad() {
		//do nothing
	}
	
	public void clearMappingListAfterNewFlowSet(List mapList) {
		// The passed list is emptied in place.
		mapList.clear();
	}
	
	public EDMFlowMappingList getPriorMappings()
	{
		// Returns the live mapping list, not a copy.
		return m_edmFlowMappings;
	}
	
	public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException {
		// The override of clearListsBeforeLoad below does nothing, so the inherited clearing is
		// called here directly, once, before anything is restored.
		super.clearListsBeforeLoad();
		TransformationStep mdoStep = (TransformationStep)omr.acquireOMRObject(this);
		List lTransformations = mdoStep.getTransformations();
		if (!lTransformations.isEmpty()) 
		{
			// The first transformation of the step is taken as the classifier map, and its ID is
			// recorded before getClassifierMapObject is called.
			ClassifierMap mdoCM = (ClassifierMap)lTransformations.get(0);
			setClassifierMapId(mdoCM.getFQID());
		}
		ClassifierMap mdoCM = getClassifierMapObject(omr);
		AssociationList lSourceSpecs = mdoCM.getSourceSpecifications();	
		IEDMFlow flow = null;
		for (int iSource = 0; iSource < lSourceSpecs.size(); iSource++) 
		{
			Object mdObject = lSourceSpecs.get(iSource);
			if (mdObject instanceof Transformation) 
			{
				// Only source specifications with public type "DecisionLogic" are taken as the
				// flow. If several match, the last one wins.
				if ("DecisionLogic"
						.equals(((Transformation) mdObject).getPublicType())) 
				{
					try {
						flow = (IEDMFlow) omr.acquireObject((Root) mdObject);
						// false keeps the flow's default version from being applied, because the
						// stored version is restored below.
						setEDMFlow(flow, false);
					} catch (MdException e) {
						// If the flow cannot be acquired, the model's flow is cleared.
						setEDMFlow(null, false);
					}


				}
			}
		}
		
		// When the option is absent, the string form of DISUsageVersion(0,0) is used.
		String v = loadStringOptionFromOMR(omr, PROPERTY_NAME_EDM_VERSION, new DISUsageVersion(0,0).toString());
		if (v != null && flow != null )
		{
			// Lookup returns null when the flow has no such version; the model then ends up with
			// no version.
			IEDMFlowVersion version = flow.findVersion(BaseEDMFlow.convertToUsageVersion(v));
			try 
			{
				if( version != null)
				{
				version.loadFromOMR();
				}
			}
			catch (ServiceException e) 
			{
				// ServiceException is rethrown wrapped in MdException to fit this method's
				// signature.
				throw new MdException(e);
			}
			// false stops a template from being created while loading.
			setEDMFlowVersion(version,false);

		}
		else
		{
			// With a null version, updateTemplateForVersion returns at once, so no template is
			// touched.
			setEDMFlowVersion(null);
		}
		// Flow and version are restored first. createPort and updateGeneratedTable read the
		// version, so it must be in place for any port built during the inherited load.
		super.loadFromOMR(omr);
		// Mappings load last; preLoad gives each one the current source EDM flow table, which
		// depends on the version set above.
		m_edmFlowMappings.loadFromOMR(omr, mdoCM.getFeatureMaps());
		setChanged(false);
	}

	protected void loadMappingsFromOMR(OMRAdapter omr, ClassifierMap mdoCM)
			throws MdException, RemoteException {
		List lFMs = mdoCM.getFeatureMaps();

		for (int iFM = 0; iFM < lFMs.size(); iFM++) {
			FeatureMap mdoFM = (FeatureMap) lFMs.get(iFM);
			// Feature maps without the EDMFlow role become ordinary mappings. EDM flow mappings
			// are loaded separately through the LoadFilter.
			if ( !CM_NAME.equals(mdoFM.getTransformRole())) {
				IMapping mapping = createMapping(omr, mdoFM);
				// Dead mappings are kept as deleted objects rather than added.
				if (mapping.isDead())
				{
			        addToDeletedObjects(mapping);
				}
				else
				{
					addMapping(mapping);
				}
			}
		}
	}
	
	@Override
	public ICodeSegment getAdditionalTransformationComment(
			ICodeSegment codeSegment) throws CodegenException, BadLibraryDefinitionException
	{
		IEDMFlow flow = getEDMFlow();
		// A header comment lists the flow name, ID, folder path and version, using the None text
		// when absent. A set flow must have a folder.
		codeSegment.genCommentLine("","","");
		
		//Generate Group Comments
		codeSegment.addSourceCode(
				codeSegment.getCommentLine(RB
						.getStringResource("EDMFlowTransformModel.EDMFlowComment.label.txt"),
						"","")
		);
		String flowValue = RB.getStringResource("EDMFlowTransformModel.EDMFlowCommentValue.None.txt");
		if (flow != null)
		{
			flowValue = flow.getName();
		}
		codeSegment.addSourceCode(
				codeSegment.getCommentLine("   ", flowValue, 
						flow!= null ? flow.getID() : ""));
		
		if (flow != null)
		{
			codeSegment.addSourceCode(
					codeSegment.getCommentLine("   "+ "   "+ flow.getFolder().getURLtoFolder(), "","")
			);
		}
		
		IEDMFlowVersion version =  getEDMFlowVersion();
		String versionName = version != null ? version.getVersion().toString() :RB.getStringResource("EDMFlowTransformModel.EDMFlowCommentValue.None.txt");
		codeSegment.addSourceCode(codeSegment.getCommentLine("   " + RB.getStringResource("EDMFlowTransformModel.EDMFlowVersionComment.label.txt"), "   " + versionName,""));
		
		if (flow != null)
		{
			codeSegment.addSourceCode(codeSegment.getCommentLine("   " + RB.getStringResource("EDMFlowTransformModel.EDMFlowCommentProperties.label.txt"),"",""));
		}
		
		return codeSegment;
	}
	
	@Override
	protected ICodeSegment getCodeForTransform(ICodeSegment codeSegment, boolean validateCode) throws CodegenException,MdException, RemoteException, BadServerDefinitionException, BadLibraryDefinitionException, ServerException {

		// Target tables are deleted before the macro is defined.
		genTableDelete(codeSegment, Arrays.asList(getTargetTables()));
		IEDMFlowVersion flowVersion =  getEDMFlowVersion();
		// All generated code runs inside the macro etls_EDMFlow, which is defined here and invoked
		// at the end.
		codeSegment.addSourceCode("%macro etls_EDMFlow").addSourceCode(";\n\n").indent();
		//Create the declaration for the batch job id
		createBatchJobIDMacro(codeSegment);
		//Variable for Input Table  
		ITransformPort<? extends IDataObject> sourcePort = getSourcePorts().get(0);
		IPhysicalTable sourceTable = (IPhysicalTable) sourcePort.getObject();
		
		codeSegment.addSourceCode("\n").addCommentLine(RB.getStringResource("EDMFlowTransformModel.Source.Table.Macro.Name.comment.txt"));
		IServer cServer = sourceTable.getServer(getExecutionServer());
		if (sourceTable.getDBMSType().getDBMSTypeID() == 9)
		{
			if (sourceTable.isQuoted())
			{
				m_sSourceTableName = sourceTable.getLibref(cServer)+ "." + sourceTable.getFullNameQuotedAsNeeded(cServer, true, true, true, "");

			}
			else
			{
				m_sSourceTableName = sourceTable.getLibref(cServer) + "." + sourceTable.getTableName(false);
			}
		}
		// Only the listed DBMS types and ODBC tables are supported as source
		else if (sourceTable.getDBMSType().getDBMSTypeID() != 1 && 
				 sourceTable.getDBMSType().getDBMSTypeID() != 7 && 
				 sourceTable.getDBMSType().getDBMSTypeID() != 10 &&
				 sourceTable.getDBMSType().getDBMSTypeID() != 20 &&
				 sourceTable.getDBMSType().getDBMSTypeID() != 26 &&
				 !ODBC_CONNECT_TYPE.equals(sourceTable.getDBMSType().getConnectionType()) &&
				 sourceTable.getDBMSType().getDBMSTypeID() != 12 &&
				 sourceTable.getDBMSType().getDBMSTypeID() != 21 )
		{
				// For unsupported types only a comment is emitted and generation carries on, with no
				// table name.
				m_sSourceTableName = null;
				codeSegment.addCommentLine(RB.getStringResource("EDMFlowTransformModel.NonSupported.DatabaseTable.txt"));
		}
		
		else		
		{
			if (sourceTable.isQuoted())
			{
				m_sSourceTableName = sourceTable.getLibref(cServer)+ "." + sourceTable.getFullNameQuotedAsNeeded(cServer, true, true, true, "");

			}
			else
			{
				m_sSourceTableName = sourceTable.getLibref(cServer) + "." + sourceTable.getFullNameQuotedAsNeeded(cServer,false, true, false, "");
			}
		}
		// The macro value is written before the ID 21 override below, so the order of these two
		// steps decides which form each macro variable gets.
		codeSegment.addSourceCode("%let ").addSourceCode(SOURCE_TABLE_MACRO_VAR).addSourceCode("= %nrquote(").addSourceCode(m_sSourceTableName).addSourceCode(");\n");
		//direct set cas quoted part.
		if (sourceTable.getDBMSType().getDBMSTypeID() == 21)
		{
			m_sSourceTableName = sourceTable.getFullNameQuotedAsNeeded(codeSegment);
		}
		// create Source Options
		ITransformTableOptions sourceOpts = getTableOptionObject(sourceTable,true);

		String sourceTableOptions = "";
		if ( sourceOpts != null) {
			sourceTableOptions = sourceOpts.getTableOptions(false,null);
		}
		// Options are escaped and wrapped in %nrquote; with no options object the value is empty.
		codeSegment.addSourceCode("%let ").addSourceCode(SOURCETABLEOPTIONS)
		.addSourceCode(" = %nrquote(").addSourceCode(codeSegment.getEscapedMacroValue(sourceTableOptions))
		.addSourceCode(");\n\n");

		//Variable for Input Table
		codeSegment.addCommentLine(RB.getStringResource("EDMFlowTransformModel.Input.Table.Macro.Name.comment.txt"));
		// A view is needed when the mapped source column names differ from the mapping names
		boolean fedSQLViewNeeded = mappingsAreNecessary(sourceTable);
		if(!fedSQLViewNeeded)
		{
			codeSegment.addSourceCode("%let ").addSourceCode(INPUT_TABLE_MACRO_VAR)
			.addSourceCode("= %nrquote(").addSourceCode(m_sSourceTableName).addSourceCode(");\n\n");
		}
		else
		{
			//create a view now.
			codeSegment.addSourceCode("%let ").addSourceCode(INPUT_TABLE_MACRO_VAR)
			.addSourceCode("=%nrquote(").addSourceCode(EDM_INPUT_VIEW_NAME).addSourceCode(");\n\n");


			//generate the view here so that the EDM code can read from it
			codeSegment.addSourceCode("proc datasets library=work nolist nowarn memtype=VIEW;\n")
			.addSourceCode("  delete &").addSourceCode(INPUT_TABLE_MACRO_VAR).addSourceCode(";\n")
			.addSourceCode("quit;\n\n");

			codeSegment.addSourceCode("proc FedSQL;\n")
			.addSourceCode(" create view work.&")
			.addSourceCode(INPUT_TABLE_MACRO_VAR)
			.addSourceCode(" as\n")
			.indent()
			.addSourceCode("select ");
			int count = 0;
			// Only mappings with a source column are selected, so only they are counted.
			int sourced = 0;
			for (IEDMFlowMapping cMap : getEDMFlowMappings()) 
			{
				if (cMap.getSource() != null) sourced++;
			}
			for (IEDMFlowMapping cMap : getEDMFlowMappings()) 
			{
				IColumn sColumn = cMap.getSource();
				if (sColumn != null) 
				{
					// This check always ignores case, whatever the DBMS type. A name that differs
					// only in case is therefore selected under its own name, with no alias.
					if (!sColumn.getName().equalsIgnoreCase(cMap.getName())) {
						codeSegment
						.addSourceCode(
								sColumn.getColumnName(codeSegment
												.isQuoting(),
												true))
										.addSourceCode(" as ")
										.addSourceCode(
												cMap
												.getTargetOfEDMFlowColumn()
												.getName());
						count++;
					} else {
						codeSegment.addSourceCode(sColumn.getName());
						count++;
					}
					// A comma goes after each column until count reaches the number of mappings
					// with a source; then the select is closed with "from &ds_source_table". For
					// example, with mappings a, b and c where b is renamed to x, the result is
					// "a, b as x, c from ...".
					if (count < sourced) {
						codeSegment.addSourceCode(", \n");
					} else if (count == sourced) {
						codeSegment.unIndent()
						.addSourceCode("\n  from &")
						.addSourceCode(SOURCE_TABLE_MACRO_VAR)
						.addSourceCode("\n;")
						.addSourceCode("\n quit;\n\n");
					}
				}
			}
		}
		//Variable Name for Results table
		ITransformPort<? extends IDataObject> resultsPort = getTargetPorts().get(0);
		// When the first target port has no table, no results macro variables are emitted and no
		// results table is created.
		IPhysicalTable resultsTable = (IPhysicalTable) resultsPort.getObject();

		if (resultsTable != null)
		{

			if (resultsTable.getDBMSType().getDBMSTypeID() == 9)
			{
				if (resultsTable.isQuoted())
				{
					m_sResultsTableName = resultsTable.getLibref(cServer)+ "." + resultsTable.getFullNameQuotedAsNeeded(cServer, true, true, true, "");

				}
				else
				{
					m_sResultsTableName = resultsTable.getLibref(cServer) + "." + resultsTable.getTableName(false);
				}
			}
			else if (resultsTable.getDBMSType().getDBMSTypeID() != 1 && 
					resultsTable.getDBMSType().getDBMSTypeID() != 7 && 
					resultsTable.getDBMSType().getDBMSTypeID() != 10 &&
					resultsTable.getDBMSType().getDBMSTypeID() != 20 &&
					resultsTable.getDBMSType().getDBMSTypeID() != 26 &&
					!ODBC_CONNECT_TYPE.equals(resultsTable.getDBMSType().getConnectionType()) &&
					resultsTable.getDBMSType().getDBMSTypeID() != 12 )
			{
				// ID 21 is not in this exclusion list, so for results tables it reaches this
				// branch. It is named through the code segment here, not with a libref prefix.
				if (resultsTable.getDBMSType().getDBMSTypeID() == 21)
				{
					m_sResultsTableName = resultsTable.getFullNameQuotedAsNeeded(codeSegment);
				}
				else
				{
					m_sResultsTableName = null;
					codeSegment.addCommentLine(RB.getStringResource("EDMFlowTransformModel.NonSupported.DatabaseTable.txt"));
				}
			}

			else 
			{
				if (resultsTable.isQuoted())
				{
					m_sResultsTableName = resultsTable.getLibref(cServer)+ "." + resultsTable.getFullNameQuotedAsNeeded(cServer, true, true, true, "");

				}
				else
				{
					m_sResultsTableName = resultsTable.getLibref(cServer) + "." + resultsTable.getFullNameQuotedAsNeeded(cServer,false,true, false, "");
				}
			}		

			codeSegment.addCommentLine(RB.getStringResource("EDMFlowTransformModel.Results.Table.Macro.Name.comment.txt"));
			codeSegment.addSourceCode("%let ").addSourceCode(RESULTS_TABLE_MACRO_VAR)
			.addSourceCode("=%nrquote(").addSourceCode(m_sResultsTableName).addSourceCode(");\n");

			//create Results Options
			ITransformTableOptions resultsOpts = getTableOptionObject(resultsTable,false);

			String resultsOptions = "";
			if ( resultsOpts != null) {
				resultsOptions = resultsOpts.getTableOptions(false,null);
			}
			codeSegment.addSourceCode("%let ").addSourceCode(RESULTSTABLEOPTIONS)
			.addSourceCode(" = %nrquote(").addSourceCode(codeSegment.getEscapedMacroValue(resultsOptions)).addSourceCode(");\n\n");

			// The results table is created with its DBMS-specific code before the EDM code runs.
			resultsTable.getDBMSType().create(codeSegment, resultsTable, false, true,true,false,"",this);

		}

		// The stats table is taken from the second target port and the results table from the
		// first, so target port order matters.
		ITransformPort<? extends IDataObject> statsPort = getTargetPorts().get(1);
		IPhysicalTable statsTable = (IPhysicalTable) statsPort.getObject();
		//Variable Name for Statistics table
		if(statsTable != null)
		{
			if (statsTable.getDBMSType().getDBMSTypeID() == 9)
			{
				if (statsTable.isQuoted()) 
				{
					m_sStatsTableName = statsTable.getLibref(cServer) + "." + statsTable.getFullNameQuotedAsNeeded(cServer, true, true, true, "");
				}
				else
				{
					m_sStatsTableName = statsTable.getLibref(cServer) + "." + statsTable.getTableName(false);
				}
			}


			else if (statsTable.getDBMSType().getDBMSTypeID() != 1 && 
					statsTable.getDBMSType().getDBMSTypeID() != 7 && 
					statsTable.getDBMSType().getDBMSTypeID() != 10 &&
					statsTable.getDBMSType().getDBMSTypeID() != 20 &&
					statsTable.getDBMSType().getDBMSTypeID() != 26 &&
					!ODBC_CONNECT_TYPE.equals(statsTable.getDBMSType().getConnectionType()) &&
					statsTable.getDBMSType().getDBMSTypeID() != 12 )

			{
				// As for the results table, ID 21 lands in this branch and is named through the
				// code segment.
				if (statsTable.getDBMSType().getDBMSTypeID() == 21)
				{
					m_sStatsTableName = statsTable.getFullNameQuotedAsNeeded(codeSegment);
				}
				else
				{
					m_sStatsTableName = null;
					codeSegment.addCommentLine(RB.getStringResource("EDMFlowTransformModel.NonSupported.DatabaseTable.txt"));
				}
			}
			else 
			{
				if (statsTable.isQuoted())
				{
					m_sStatsTableName = statsTable.getLibref(cServer) + "." + statsTable.getFullNameQuotedAsNeeded(cServer, true, true, true, "");

				}
				else
				{
					m_sStatsTableName = statsTable.getLibref(cServer) + "." + statsTable.getFullNameQuotedAsNeeded(cServer,false,true, false, "");
				}
			}
			codeSegment.addCommentLine(RB.getStringResource("EDMFlowTransformModel.Stats.Table.Macro.Name.comment.txt"));
			codeSegment.addSourceCode("%let ").addSourceCode(STATS_TABLE_MACRO_VAR)
			.addSourceCode("=%nrquote(").addSourceCode(m_sStatsTableName).addSourceCode(");\n");

			//create Stats Options
			ITransformTableOptions statsOpts = getTableOptionObject(statsTable,true);

			String statsOptions = "";
			if ( statsOpts != null) {
				statsOptions = statsOpts.getTableOptions(false,null);
			}
			codeSegment.addSourceCode("%let ").addSourceCode(STATSTABLEOPTIONS)
			.addSourceCode(" = %nrquote(").addSourceCode(codeSegment.getEscapedMacroValue(statsOptions))
			.addSourceCode(");\n\n");

			statsTable.getDBMSType().create(codeSegment, statsTable, false, true,true,false,"",this);
		}
		else 
		{
			// An optional stats port with no table still defines ds_stats_table, as an empty
			// value.
			codeSegment.addSourceCode("%let ").addSourceCode(STATS_TABLE_MACRO_VAR)
			.addSourceCode("=;\n\n");	
		}

		// The version must be set here; isComplete requires it. Its EDM code is placed inside the
		// macro, after all the macro variables it reads have been defined.
		codeSegment.addSourceCode(flowVersion.getEDMCode());
		if (fedSQLViewNeeded)
		{
			// The view is dropped only when it was created above, and only after the EDM code has
			// run.
			codeSegment.addSourceCode("  proc Fedsql;\n")
			.addSourceCode("  drop view work.&")
			.addSourceCode(INPUT_TABLE_MACRO_VAR)
			.addSourceCode("\n")
			.addSourceCode("  ;\n")
			.addSourceCode("  quit;\n");
		}
		codeSegment.addSourceCode("%mend etls_EDMFlow").addSourceCode(";\n\n")
		.addSourceCode("%etls_EDMFlow").addSourceCode(";\n\n") 
		;
		return codeSegment;
	}

	public IEDMFlowMapping getOrdinaryMappingsForTargetColumn(IEDMFlowColumn target){
		List lMappings = getMappingsList();
		for (int iMapping = 0; iMapping < lMappings.size(); iMapping++) {
			IEDMFlowMapping mapping  = (IEDMFlowMapping)lMappings.get(iMapping);
			if(mapping.isOrdinary() && mapping.containsInTargets(target))
			{
				return mapping;
			}
		}
		return null;
	}

	
	public boolean isEDMFlowMappingAllowed(IColumn[] aSources, IEDMFlowColumn[] aTargets) {

		if (aTargets.length == 0) {
			return false;
		}
		// Only the first target is checked and sources are ignored. An empty target array is never
		// allowed.
		if (isTargetColumnMapped(aTargets[0]))
		{
			return false;
		}

		return true;
	}

	public String getReasonMappingIsNotAllowed(IColumn[] aSources,
			IEDMFlowColumn[] aTargets) {
		// aTargets must not be empty.
		if (isTargetColumnMapped(aTargets[0]))
		{
			return RB.getStringResource("EDMFlowTransformModel.TargetAlreadyMapped.txt");
		}

		return "";
	}

	private boolean isTargetColumnMapped(IEDMFlowColumn target) {
		for (IEDMFlowMapping mapping : m_edmFlowMappings.getMappings()) {
			// This compares with equals on each mapping's single target. findTargetMapping uses
			// identity and requires exactly one target.
			if (target.equals(mapping.getTargetOfEDMFlowColumn())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a one-to-one mapping between one or more source columns and one or more EDM flow columns on this transform.
	 *
	 * @param aSourceColumns and array of IColumns representing the sources of the mapping
	 * @param aTargetColumns and array of IEDMFlowColumns representing the targets of the mapping
	 * @return the newly created IEDMFlowMapping
	 */
	public IEDMFlowMapping addMapping(IColumn[] aSourceColumns, IEDMFlowColumn[] aTargetColumns)
	{
		return addMapping(aSourceColumns, aTargetColumns, "ONETOONE", null);
	}

	/**
	 * @see com.ralnoro.etl.models.job.transforms.edmflow.mapping.IEDMFlowMappingsContainer#getEDMFlowMappings()
	 */

	public IEDMFlowMapping[] getEDMFlowMappings() {
		// A new array is built on every call.
		List<IEDMFlowMapping> lMappings=getEDMFlowMappingList();
		return lMappings.toArray(new IEDMFlowMapping[lMappings.size()]);
	}

	/**
	 * Returns a List of IEDMFlowMappings.
	 * @return  List of IEDMFlowMappings
	 */
	public List<IEDMFlowMapping> getEDMFlowMappingList() 
	{
		// Arrays.asList over a fresh array gives a fixed-size list; adding or removing through it
		// fails and does not touch the mappings.
		return Arrays.asList(m_edmFlowMappings.getMappings());
	}

	/**
	 * @see com.ralnoro.etl.models.job.transforms.edmflow.mapping.IEDMFlowMappingsContainer#getSourceEDMFlowTableCount()
	 */

	public int getSourceEDMFlowTableCount() {
		return getSourceEDMFlowTables().length;
	}

	/**
	 * @see com.ralnoro.etl.models.job.transforms.edmflow.mapping.IEDMFlowMappingsContainer#getSourceEDMFlowTables()
	 */
	public IEDMFlowTable[] getSourceEDMFlowTables() {
		List<IEDMFlowTable> lst = new ArrayList<IEDMFlowTable>();
		IEDMFlowVersion version = getEDMFlowVersion();
		// There is at most one source table: the version's input, when both exist.
		if ( version != null && version.getInput() != null)
		{
			lst.add(version.getInput());
		}

		return lst.toArray(new IEDMFlowTable[lst.size()]);
	}

	/**
	 * Returns the first source EDM flow table, or null if there is none.
	 */
	public IEDMFlowTable getSourceEDMFlowTable()
	{
		// Returns null when there is no version or the version has no input.
		return getSourceEDMFlowTableCount() > 0 ? getSourceEDMFlowTables()[0] : null;
	}

	/**
	 * Create a default EDMFlowMapping object.
	 *
	 * @return the newly created IEDMFlowMapping
	 */
	protected IEDMFlowMapping createNewEDMFlowMapping()
	{
		return new EDMFlowMapping(createIDForNewObject(),getModel());
	}

	/**
	 * @see com.ralnoro.etl.models.job.ITransform#addMapping(int, com.ralnoro.etl.models.job.IMapping)
	 */
	@Override
	public void addMapping(int iMapping,IMapping mapping) {
		// While the model is undoing, adds are ignored entirely. New EDM flow mappings go to the
		// EDM list, whose postAdd also registers them with the superclass. All other mappings go
		// straight to the superclass.
		if (!getModel().isUndoing())
		{
			if (!m_edmFlowMappings.contains(mapping) && (mapping instanceof IEDMFlowMapping)){
				m_edmFlowMappings.add(mapping);
				mapping.addNotifyListener(this);
			}
			else {
				super.addMapping(iMapping, mapping);
			}
		}
	}

	@Override
	protected boolean areExpressionsAllowed()
	{
		return false;
	}

	/**
	 * Adds a mapping between one or more source columns and one or more EDM flow columns on this transform.
	 *
	 * @param aSourceColumns and array of IColumns representing the sources of the mapping
	 * @param aTargetColumns and array of IEDMFlowColumns representing the targets of the mapping
	 * @param sType the mapping type
	 * @param oExpression the optional expression object
	 * @return the newly created IEDMFlowMapping
	 */
	public IEDMFlowMapping addMapping(IColumn[] aSourceColumns,IEDMFlowColumn[] aTargetColumns, String sType, IExpression oExpression)
	{
		startCompoundUndoable();
		try
		{
			IEDMFlowMapping mapping = createNewEDMFlowMapping();
			// A single-target mapping is named after its target column; mappingsAreNecessary
			// compares source names against this name.
			mapping.setName(aTargetColumns.length == 1 ? aTargetColumns[0].getName() : "EDMFlowMapping");

			mapping.setType(sType);
			mapping.setExpression(oExpression);

			for (int iSourceColumn = 0; iSourceColumn < aSourceColumns.length; iSourceColumn ++) {
				mapping.addSource(aSourceColumns[iSourceColumn]);
			}

			for (int iTargetColumn = 0; iTargetColumn < aTargetColumns.length; iTargetColumn ++) {
				mapping.addTargetEDMFlowColumn(aTargetColumns[iTargetColumn]);
			}
			// Ordinary mappings get auto typing and cannot hold expressions, since
			// areExpressionsAllowed is false.
			if (mapping.isOrdinary() && mapping instanceof BaseMapping)
			{
				BaseMapping ordinary = (BaseMapping)mapping;
				ordinary.setAutoType(true);
				ordinary.setExpressionAllowed(areExpressionsAllowed());
			}
			addMapping(mapping);

			return mapping;
		}
		finally
		{
			endCompoundUndoable();
		}
	}

	/**
	 * Removes a mapping from this transform.
	 * @param mapping the mapping being removed.
	 */
	@Override
	public void removeMapping(IMapping mapping)
	{
		// While undoing, removes are ignored. EDM flow mappings leave the EDM list, whose
		// postRemove also removes them from the superclass.
		if (!getModel().isUndoing())
		{

			if (m_edmFlowMappings.contains(mapping) && (mapping instanceof IEDMFlowMapping)){
				m_edmFlowMappings.remove(mapping);
				mapping.removeNotifyListener(this);
			}
			else {
				super.removeMapping(mapping);
			}

		}
	}


	  /**
	   * Maps the source table columns to the EDM flow input table columns having the same name.
	   * @param sourceTable The source table object
	   * @param inputTable The EDM flow input table
	   */

	@Override
	public void mapAllEDMFlowColumnsByName(ITable sourceTable, IEDMFlowTable inputTable){

		// Case sensitivity follows the source table. One source column is offered to every input
		// column with the same name.
		boolean caseSensitive = (sourceTable.isCaseSensitive());
		//Get all columns in the sourceTable
		for (IColumn column : sourceTable.getColumns()) 
		{
			//For each column of the source table, find the columns in the input table with the same name and map them together
			for (IEDMFlowColumn edmfColumn : inputTable.getColumns()) 
			{
				boolean toMap = false;
				if (caseSensitive) {
					toMap = column.getName().equals(edmfColumn.getName());
				} else {
					toMap = column.getName().equalsIgnoreCase(edmfColumn.getName());
				}
				if (toMap) {
									mapColumns(new IColumn[] { column }, 
											new IEDMFlowColumn[] {edmfColumn });
					
					 }	
			}		
		}	
	}

	/**
	 * Map columns of the sources to the targets.
	 * @param aSources the source columns
	 * @param aTargets the EDM flow target columns
	 */

	public void mapColumns(IColumn[] aSources, IEDMFlowColumn[] aTargets) {
		mapColumns(aSources, aTargets, DefaultMappingRules.getRules());
	}

	public void mapColumns(IColumn[] aSources, IEDMFlowColumn[] aTargets, IMappingRule[] aRules)
	{
		startCompoundUndoable();
		try
		{
			// These one-element arrays are reused for every candidate pair.
			IColumn[] aOneSource = new IColumn[1];
			IEDMFlowColumn[] aOneTarget = new IEDMFlowColumn[1];

			List lExcludedTargetColumns = getListOfColumnsExcludedFromMapping();
			List lSources = new ArrayList(Arrays.asList(aSources));
			// Excluded source columns are never mapped, and excluded targets are skipped below.
			lSources.removeAll(getSourceColumnsExcludedFromMapping());

			for (int iTarget = 0; iTarget < aTargets.length; iTarget++)
			{
				IEDMFlowColumn tgt = aTargets[iTarget];
				if (!lExcludedTargetColumns.contains(tgt))
				{
					IEDMFlowMapping mapping = findTargetMapping(tgt);
					aOneTarget[0] = tgt;
					boolean bUnmapped = mapping == null;
					// Map each unmapped target to at most one source, one to one
					for (int iSource = 0; iSource < lSources.size() && bUnmapped; iSource++)
					{
						IColumn src = (IColumn)lSources.get(iSource);
						aOneSource[0] = src;

						if (isEDMFlowMappingAllowed(aOneSource, aOneTarget))
						{

							addMapping(aOneSource, aOneTarget, "EDMFlow", null );
							bUnmapped = false;
							// A used source is dropped, so within one call each source maps to at
							// most one target. For example, sources a and b with unmapped targets
							// x and y give x from a and y from b.
							lSources.remove(src);
						}
					}
				}
			}
		}
		finally
		{
			endCompoundUndoable();
		}
	}
	/**
	 * Adds a source table  to the transform model.
	 * This has been extended so that when a user connects an existing table as the input table to an EDM Transform the Mappings are automatically done.
	 * @param table the table being added
	 */
	@Override
	protected void addSourceTable(int portIndex, IDataObject table)
	{
		// Once a source table is attached, its columns are mapped by name to the EDM input table,
		// if a version provides one. The table must be an ITable.
		super.addSourceTable(portIndex, table);
		IEDMFlowTable edmTable = getSourceEDMFlowTable();
		if (edmTable != null)
		{
			mapAllEDMFlowColumnsByName((ITable)table, edmTable);
		}
	}
	
	private IEDMFlowMapping findTargetMapping(IEDMFlowColumn colTarget) {
		for (IEDMFlowMapping edmMapping : getEDMFlowMappingList()) {
			IEDMFlowColumn[] aTargets = edmMapping.getTargetsOfEDMFlowColumn();
			// A match requires identity and exactly one target; mappings with several targets
			// never match.
			if (aTargets.length == 1 && aTargets[0] == colTarget) {
				return edmMapping;
			}
		}
		return null;
	}

	protected boolean validateEDMFlowMapping()
	{
		return false;
	}

	/**
	 * The check that every mapping exists on all target tables is skipped.
	 * @return true
	 */
	@Override
	protected boolean doesMappingExistOnAllTargetTables() {
		return true;
	}

	/**
	 * grants the mapping list access to the parent class add mapping method
	 */
		void parentAddMapping(int iMapping, IMapping mapping)
	{
			super.addMapping(iMapping, mapping);
	}
	/**
	 * grants the mapping list access to the parent class remove mapping method
	 */
		void parentRemoveMapping(IMapping mapping) {
		super.removeMapping(mapping);
	}	

	/**
	 * This class is the list of EDMFlowMapping object associated with the EDMFlowObject.
	 */
	private class EDMFlowMappingList extends ModelList
	{
		private IFilter m_addFilter = new ListFilter();
		/**
		 * Constructor
		 */
		public EDMFlowMappingList(AbstractPersistableObject owner)
		{
			super(owner,new String[] {"MappingsContainer:EDMFlowMappingAdded", "MappingsContainer:EDMFlowMappingRemoved","MappingsContainer:EDMFlowMappingChanged"}, 2);

			setAssociationItemFilter(new LoadFilter());
		}

		private IDataTransform getTransform()
		{
			return (IDataTransform)getOwner();
		}

		@Override
		protected IPersistableObject createObjectFromOMRObject(OMRAdapter adapter,Root mdo)
		throws MdException, RemoteException 
		{
			return new EDMFlowMapping(mdo.getFQID(),EDMFlowTransformModel.this.getModel());
		}

		/**
		 * Since the list includes ITransformMappings we need to filter out only those that are to be included in the component
		 */
		public IEDMFlowMapping[] getMappings()
		{
			List<IEDMFlowMapping> lst = new ArrayList<IEDMFlowMapping>();
			// The list may hold other mapping types, so only IEDMFlowMapping entries are copied
			// out.
			for (Object obj : super.toArray(new IEDMFlowMapping[size()]))
			{
				if (obj instanceof IEDMFlowMapping)
				{
					lst.add((IEDMFlowMapping)obj);
				}
			}
			return lst.toArray(new IEDMFlowMapping[lst.size()]);
		}

		/**
		 * Each loaded mapping is tied to the current source EDM flow table, so the version must be
		 * set before mappings load.
		 */
		@Override
		protected void preLoad(Object obj){
			((IEDMFlowMapping)obj).setEDMFlowTable(EDMFlowTransformModel.this.getSourceEDMFlowTable());
		}

		@Override
		protected void postAdd(int i, Object obj) {
			EDMFlowTransformModel.this.parentAddMapping(i,(IEDMFlowMapping)obj);
		}		

		@Override
		protected void postRemove(Object obj) {
			EDMFlowTransformModel.this.parentRemoveMapping((IEDMFlowMapping)obj);
		}		
		/**
		 * Sets the EDMFlowTable on all the mappings.
		 * @param table the table to set
		 */
		public void setSourceEDMFlowTable(IEDMFlowTable table)
		{
			for (IEDMFlowMapping mapping : getMappings())
			{
				mapping.setEDMFlowTable(table);
			}
		}

		/**
		 * Adds an object at this I index.
		 * @see com.ralnoro.etl.models.AbstractListWithNotification#add(int, java.lang.Object)
		 */
		@Override
		public void add(int iObj, Object obj)
		{
			//Ignore adds that don't pass the filter
			if (!m_addFilter.pass(obj))
			{
				// Anything other than an EDMFlowMapping is silently dropped.
				return;
			}

			super.add(iObj, obj);
		}

		/**
		 * Add filter that passes only EDMFlowMappings
		 */
		private class ListFilter implements IFilter
		{
			/**
			 * Passes only EDMFlowMapping objects
			 */
			public boolean pass(Object obj) {
				return obj instanceof EDMFlowMapping;
			}
		}


		/**
		 * Load filter that passes only the feature maps of EDMFlow mappings
		 */
		private class LoadFilter implements IFilter
		{
			/**
			 * Passes only feature maps with the EDMFlow transform role
			 */
			public boolean pass(Object obj) {
				if (!(obj instanceof FeatureMap)) {
					return false;
				}
				
				FeatureMap mapping = (FeatureMap)obj;
				
				try {	
					if (!CM_NAME.equals(mapping.getTransformRole()))
					{
						return false;
					}
					else {
						return true;	
					}
				} catch (RemoteException e)
				{
					// A RemoteException is logged at debug level and that feature map is skipped.
					ModelLogger.getDefaultLogger().debug(e);
					return false;
				}	
				
			}
		}

	}

	private boolean mappingsAreNecessary(IPhysicalTable sTable) 
	{
		int equalCount = 0;
		for (IEDMFlowMapping cMap : getEDMFlowMappings()) 
		{
			IColumn sColumn = cMap.getSource();
			if(sColumn != null)
			{
				// Names on DBMS type ID 9 are compared ignoring case. All other types need an
				// exact match, so a case-only difference there still calls for the view.
				if (sTable.getDBMSType().getDBMSTypeID() == 9)
				{
					if (sColumn.getName().equalsIgnoreCase(cMap.getName()))
					{
						equalCount = equalCount + 1;
					}
				}
				else if(sColumn.getName().equals(cMap.getName()))
				{
					equalCount = equalCount + 1;
				}
			}
		}
	
		// A view is skipped only when every mapping's source column name equals the mapping name.
		// For example, 3 mappings of which 2 match gives 2 != 3, so the view is generated.
		// Mappings with no source are never counted, so any one of them forces the view.
		if (equalCount == m_edmFlowMappings.size())
			return false;
		
		return true;
	}
		
}
