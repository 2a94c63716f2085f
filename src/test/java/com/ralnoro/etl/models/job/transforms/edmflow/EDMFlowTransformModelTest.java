/*
 * Drives the decision-flow transform through its whole life against an in-memory repository.
 * Choosing a flow and a version sets up the ports, and attaching a source maps input columns by
 * name. The tests then check hand mappings and their rules, completeness and warnings, the
 * generated code, undo and redo, and save and load. JUnit makes a fresh instance for each test, so
 * each test starts with an empty model, repository and adapter. reload reads a saved transform
 * through a second model and adapter, so the comparisons are made against what was stored rather
 * than against live objects.
 */
package com.ralnoro.etl.models.job.transforms.edmflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.ralnoro.etl.models.job.transforms.UndoAssert.assertUndoable;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.data.edmflow.IEDMFlowColumn;
import com.ralnoro.etl.models.data.edmflow.IEDMFlowVersion;
import com.ralnoro.etl.models.data.edmflow.impl.BaseEDMFlow;
import com.ralnoro.etl.models.data.impl.BaseDBMSType;
import com.ralnoro.etl.models.data.impl.BasePhysicalTable;
import com.ralnoro.etl.models.impl.BaseModel;
import com.ralnoro.etl.models.impl.ModelEvent;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.impl.AbstractMultiplePortTransformOptionModel;
import com.ralnoro.etl.models.job.impl.BaseCodeSegment;
import com.ralnoro.etl.models.job.impl.BaseJob;
import com.ralnoro.etl.models.job.impl.BaseTransformTableOptions;
import com.ralnoro.etl.models.other.impl.BaseServer;
import com.ralnoro.etl.models.job.transforms.TestTables;
import com.ralnoro.etl.models.job.transforms.common.ITransformPort;
import com.ralnoro.etl.models.job.transforms.edmflow.mapping.IEDMFlowMapping;
import com.ralnoro.metadata.remote.MdRepository;
import com.ralnoro.metadata.remote.Root;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EDMFlowTransformModelTest
{
	private IModel m_model = new BaseModel();
	private MdRepository m_repository = new MdRepository();
	/**
	 * The adapter links the model to the repository; flow loading and every save go through it,
	 * while reload builds its own adapter over the same repository.
	 */
	private OMRAdapter m_omr = new OMRAdapter(m_model, m_repository);

	private BaseEDMFlow loadFlow() throws Exception
	{
		// getObject gives null until registerFlow has run, so the first call in a test registers
		// FLOW1 and later calls acquire the stored object.
		Root mdo = m_repository.getObject("FLOW1");
		return (BaseEDMFlow)m_omr.acquireObject(mdo != null ? mdo : EDMFlowFixture.registerFlow(m_repository, "FLOW1"));
	}

	private EDMFlowTransformModel withFlow() throws Exception
	{
		EDMFlowTransformModel edm = newTransform();
		edm.setEDMFlow(loadFlow());
		return edm;
	}

	private IEDMFlowVersion version(BaseEDMFlow flow, String number)
	{
		// The number is turned into the flow's usage form before the lookup; an unknown number
		// such as 3.0 gives null.
		return flow.findVersion(BaseEDMFlow.convertToUsageVersion(number));
	}

	private EDMFlowTransformModel newTransform() throws Exception
	{
		EDMFlowTransformModel edm = new EDMFlowTransformModel(m_model.createIDForNewObject(null), m_model);
		// The default settings give the single required INPUTTABLE source port and no target
		// ports, which is the state the tests build on.
		edm.addDefaultSettings();
		return edm;
	}

	@Test
	public void defaultSettingsGiveOneSourcePortAndNoTarget() throws Exception
	{
		EDMFlowTransformModel edm = newTransform();
		assertEquals(1, edm.getSourcePorts().size());
		ITransformPort<?> port = edm.getSourcePorts().get(0);
		// The partner name is the ID the fixture gives to each version's input table.
		assertEquals("SOURCE_TABLE", port.getPartnerName());
		assertEquals("INPUTTABLE", port.getName());
		assertFalse(port.isOptional());
		assertEquals(0, edm.getTargetPorts().size());
		assertEquals(RB.getStringResource("EDMFlowTransformModel.Name.txt"), edm.getName());
	}

	@Test
	public void aFlowLoadsWithItsVersions() throws Exception
	{
		BaseEDMFlow flow = loadFlow();
		assertEquals("Credit", flow.getName());
		assertEquals("FLOW1", flow.getID());
		assertEquals("/Shared Data/Decisions", flow.getFolder().getURLtoFolder());
		assertEquals(2, flow.getVersions().size());
		IEDMFlowVersion v1 = version(flow, "1.0");
		assertSame(v1, flow.getDefaultVersion());
		assertEquals("1.0", v1.getVersion().toString());
		assertEquals(3, v1.getInput().getColumns().length);
		// The outputs keep the fixture's order, RESULTS_TABLE at 0 and STATS_TABLE at 1; the input
		// table is not among them.
		assertEquals("STATS_TABLE", v1.getOutputs()[1].getID());
		assertNull(version(flow, "3.0"));
	}

	@Test
	public void choosingAFlowAddsItsOutputPorts() throws Exception
	{
		EDMFlowTransformModel edm = newTransform();
		BaseEDMFlow flow = loadFlow();
		final List<String> events = new ArrayList<String>();
		// Records every event type, so the test can check which notifications a flow choice fires.
		edm.addNotifyListener(new IModelListener()
		{
			public void modelChanged(ModelEvent ev)
			{
				events.add(ev.getType());
			}
		});
		edm.setEDMFlow(flow);
		IEDMFlowVersion v1 = flow.getDefaultVersion();
		assertSame(v1, edm.getEDMFlowVersion());
		assertTrue(events.contains(EDMFlowTransformModel.EDM_FLOW_CHANGED));
		assertTrue(events.contains("EDMFlowTransformModel:EDMFlowVersionChanged"));

		ITransformPort<?> input = edm.getSourcePorts().get(0);
		// Choosing a flow renames the input port from INPUTTABLE to the version's input table
		// name, INPUT_1.0.
		assertEquals("INPUT_1.0", input.getName());
		assertSame(v1.getInput(), input.getGeneratedTable());
		assertEquals(2, edm.getTargetPorts().size());
		String[] partners = {"RESULTS_TABLE", "STATS_TABLE"};
		for (int i = 0; i < 2; i++)
		{
			ITransformPort<?> port = edm.getTargetPorts().get(i);
			assertTrue(port instanceof EDMFlowTargetTablePort);
			assertEquals(partners[i], port.getPartnerName());
			// Only the statistics port is optional: i == 1 is true for STATS_TABLE and false for
			// RESULTS_TABLE.
			assertEquals(i == 1, port.isOptional());
			assertSame(v1.getOutputs()[i], port.getGeneratedTable());
			// The OUTPUT_TYPE property defaults to the output table's Type, which is Output or
			// Statistics in the fixture.
			assertEquals("OUTPUT_TYPE", port.getProperties().get(0).getPropertyName());
			assertEquals(v1.getOutputs()[i].getType(), port.getProperties().get(0).getDefaultValue());
			// Each target port holds its own physical table with the output's two columns,
			// compared by name at index 1 (decision, then count).
			IColumn[] columns = ((IPhysicalTable)port.getObject()).getColumns();
			assertEquals(2, columns.length);
			assertEquals(v1.getOutputs()[i].getColumns()[1].getName(), columns[1].getName());
		}

		events.clear();
		// Setting the same flow a second time must fire no events at all.
		edm.setEDMFlow(flow);
		assertTrue(events.isEmpty());
	}

	@Test
	public void choosingAVersionRepointsThePorts() throws Exception
	{
		EDMFlowTransformModel edm = newTransform();
		BaseEDMFlow flow = loadFlow();
		edm.setEDMFlow(flow);
		IEDMFlowVersion v2 = version(flow, "2.0");
		// After switching to 2.0 the port counts stay at one source and two targets, but the ports
		// now point at version 2.0's tables.
		edm.setEDMFlowVersion(v2);
		assertEquals(1, edm.getSourcePorts().size());
		assertSame(v2.getInput(), edm.getSourcePorts().get(0).getGeneratedTable());
		assertEquals(2, edm.getTargetPorts().size());
		assertSame(v2.getOutputs()[0], edm.getTargetPorts().get(0).getGeneratedTable());
	}

	@Test
	public void undoAndRedoAFlowChoice() throws Exception
	{
		EDMFlowTransformModel edm = newTransform();
		BaseEDMFlow flow = loadFlow();
		edm.setEDMFlow(flow);
		// One undo takes back both the flow and the default version chosen with it.
		m_model.undo();
		assertNull(edm.getEDMFlow());
		assertNull(edm.getEDMFlowVersion());
		m_model.redo();
		assertSame(flow, edm.getEDMFlow());
		assertSame(flow.getDefaultVersion(), edm.getEDMFlowVersion());

		// Undone, a later flow choice gives back the version chosen before, not the default.
		IEDMFlowVersion v2 = version(flow, "2.0");
		edm.setEDMFlowVersion(v2);
		// FLOW2 is a second registration of the same fixture, so it has the same versions under
		// different ids.
		BaseEDMFlow other = (BaseEDMFlow)m_omr.acquireObject(EDMFlowFixture.registerFlow(m_repository, "FLOW2"));
		edm.setEDMFlow(other);
		m_model.undo();
		assertSame(flow, edm.getEDMFlow());
		assertSame(v2, edm.getEDMFlowVersion());
		// Redo gives FLOW2's own default version, not version 2.0 carried over from FLOW1.
		m_model.redo();
		assertSame(other, edm.getEDMFlow());
		assertSame(other.getDefaultVersion(), edm.getEDMFlowVersion());
	}

	@Test
	public void eachCompoundStepIsUndoneAsOne() throws Exception
	{
		final EDMFlowTransformModel edm = withFlow();
		// ID:1:12 makes a numeric column of length 12; income and years take the TestTables
		// default of numeric, length 8.
		final IPhysicalTable source = TestTables.table(m_model, "S", "ID:1:12", "income", "years");
		final IColumn[] cols = source.getColumns();
		final IEDMFlowColumn[] inputs = edm.getSourceEDMFlowTable().getColumns();
		// Each assertUndoable ends on redo, so every step runs on the state the earlier ones left,
		// and removeDataSource detaches the source attached in the first step.
		assertUndoable(m_model, edm, () -> edm.addDataSource(edm.getSourcePorts().get(0), source));
		assertUndoable(m_model, edm, () -> edm.addMapping(new IColumn[] {cols[2]}, new IEDMFlowColumn[] {inputs[2]}));
		assertUndoable(m_model, edm, () -> edm.removeMapping(edm.getEDMFlowMappings()[0]));
		assertUndoable(m_model, edm, () -> edm.mapColumns(new IColumn[] {cols[0]}, inputs));
		// Port 1 is the statistics port.
		assertUndoable(m_model, edm, () -> edm.createPortGeneratedTable((ITransformPort<IPhysicalTable>)edm.getTargetPorts().get(1)));
		assertUndoable(m_model, edm, () -> edm.removeDataSource(source));
	}

	@Test
	public void aTargetPortGetsANewTableFromItsGeneratedTable() throws Exception
	{
		EDMFlowTransformModel edm = newTransform();
		edm.setEDMFlow(loadFlow());
		ITransformPort<IPhysicalTable> port = (ITransformPort<IPhysicalTable>)edm.getTargetPorts().get(1);
		IPhysicalTable old = port.getObject();
		// The port is emptied first, so the name STATS can only come from the port's generated
		// table.
		port.setObject(null);
		edm.createPortGeneratedTable(port);
		assertNotNull(port.getObject());
		assertNotSame(old, port.getObject());
		assertEquals("STATS", port.getObject().getName());
	}

	@Test
	public void attachingASourceMapsTheInputColumnsByName() throws Exception
	{
		EDMFlowTransformModel edm = withFlow();
		// ID matches id despite the case, income and age match exactly, and other matches no
		// input, which gives three mappings.
		IPhysicalTable source = TestTables.table(m_model, "CUSTOMERS", "ID:1:12", "income", "age", "other");
		source.getColumns()[0].setDescription("Customer id");
		edm.addDataSource(edm.getSourcePorts().get(0), source);
		IEDMFlowMapping[] mappings = edm.getEDMFlowMappings();
		assertEquals(3, mappings.length);
		assertEquals(3, edm.getMappingsList().size());
		IEDMFlowColumn[] inputs = edm.getSourceEDMFlowTable().getColumns();
		for (int i = 0; i < 3; i++)
		{
			// Mappings made by name are not ordinary; mappings made by hand are, as mappingByHand
			// checks.
			assertFalse(mappings[i].isOrdinary());
			assertSame(inputs[i], mappings[i].getTargetOfEDMFlowColumn());
			assertSame(source.getColumns()[i], mappings[i].getSource());
		}
		// The results table's id column takes the source column's length 12 and its description,
		// so attaching a source also updates the output metadata.
		IColumn resultsId = edm.getTargetTables()[0].getColumnWithMatchingName("id");
		assertEquals(12, resultsId.getLength());
		assertEquals("Customer id", resultsId.getDescription());

		// A case-sensitive table maps only names of the same case.
		EDMFlowTransformModel edm2 = withFlow();
		IPhysicalTable dbms = TestTables.table(m_model, "CUSTOMERS", "ID", "income", "age");
		((BasePhysicalTable)dbms).setDBMSType(new BaseDBMSType(1, null));
		// With the DBMS type set above, ID no longer matches id, so only income and age are
		// mapped: two mappings.
		edm2.addDataSource(edm2.getSourcePorts().get(0), dbms);
		assertEquals(2, edm2.getEDMFlowMappings().length);
	}

	@Test
	public void mappingByHand() throws Exception
	{
		EDMFlowTransformModel edm = withFlow();
		IPhysicalTable source = TestTables.table(m_model, "S", "a", "b", "c");
		IColumn[] cols = source.getColumns();
		IEDMFlowColumn[] inputs = edm.getSourceEDMFlowTable().getColumns();
		// Maps source column c to the first input, id; the mapping's name comes from the target
		// input column, not from the source.
		IEDMFlowMapping mapping = edm.addMapping(new IColumn[] {cols[2]}, new IEDMFlowColumn[] {inputs[0]});
		assertTrue(mapping.isOrdinary());
		assertEquals("id", mapping.getName());
		assertSame(mapping, edm.getOrdinaryMappingsForTargetColumn(inputs[0]));
		// A second mapping onto an input that already has one is refused, and the reason given is
		// the already-mapped text.
		assertFalse(edm.isEDMFlowMappingAllowed(new IColumn[] {cols[0]}, new IEDMFlowColumn[] {inputs[0]}));
		assertEquals(RB.getStringResource("EDMFlowTransformModel.TargetAlreadyMapped.txt"), edm.getReasonMappingIsNotAllowed(new IColumn[] {cols[0]}, new IEDMFlowColumn[] {inputs[0]}));

		// Here id already has a mapping, so a goes to income and b to age, and both come after the
		// hand mapping at index 0.
		edm.mapColumns(new IColumn[] {cols[0], cols[1]}, inputs);
		IEDMFlowMapping[] mappings = edm.getEDMFlowMappings();
		assertEquals(3, mappings.length);
		assertSame(cols[0], mappings[1].getSource());
		assertSame(inputs[1], mappings[1].getTargetOfEDMFlowColumn());
		assertSame(cols[1], mappings[2].getSource());
		assertSame(inputs[2], mappings[2].getTargetOfEDMFlowColumn());

		// Removing a mapping drops it from both the flow-mapping array and the general mappings
		// list.
		edm.removeMapping(mapping);
		assertEquals(2, edm.getEDMFlowMappings().length);
		assertFalse(edm.getMappingsList().contains(mapping));
	}

	@Test
	public void detachingTheSourceRemovesTheMappings() throws Exception
	{
		EDMFlowTransformModel edm = withFlow();
		IPhysicalTable source = TestTables.table(m_model, "S", "id", "income", "age");
		edm.addDataSource(edm.getSourcePorts().get(0), source);
		edm.removeDataSource(source);
		assertEquals(0, edm.getEDMFlowMappings().length);
		assertTrue(edm.getMappingsList().isEmpty());
		// Detaching the source also empties the source port.
		assertNull(edm.getSourcePorts().get(0).getObject());
	}

	@Test
	public void completenessNeedsAFlowAndEveryInputColumnMapped() throws Exception
	{
		EDMFlowTransformModel edm = newTransform();
		// A new transform is incomplete, and its reasons include at least these three: no flow,
		// the required INPUTTABLE port is empty, and there are no mappings.
		assertFalse(edm.isComplete());
		List reasons = edm.getReasonsIncomplete();
		assertTrue(reasons.contains(RB.getStringResource("EDMFlowTransformModel.ReasonIncomplete.NoEDMFlowSelected.txt")));
		// This message resource lives in the base class's package and is formatted with the port
		// name.
		assertTrue(reasons.contains(MessageFormat.format(com.ralnoro.etl.models.job.impl.RB.getStringResource("AbstractMultiplePortTransformModel.ReasonIncomplete.RequiredSourcePortEmpty.txt"), "INPUTTABLE")));
		assertTrue(reasons.contains(com.ralnoro.etl.models.job.impl.RB.getStringResource("AbstractMultiplePortTransformModel.ReasonIncomplete.NoMappings.txt")));

		edm.setEDMFlow(loadFlow());
		IPhysicalTable source = TestTables.table(m_model, "S", "id", "income", "years");
		// years matches no input, so age stays unmapped and the transform is still incomplete.
		edm.addDataSource(edm.getSourcePorts().get(0), source);
		assertFalse(edm.isComplete());
		assertTrue(edm.getReasonsIncomplete().contains(RB.getStringResource("EDMFlowTransformModel.ReasonIncomplete.MappingIncomplete.txt")));
		// The detail list names each unmapped input column, here only age.
		assertEquals(Arrays.asList(MessageFormat.format(RB.getStringResource("EDMFlowTransformModel.TermMissingMaping.txt"), "age")), edm.getReasonsEDMResultsIncomplete());

		// Mapping years to age covers all three inputs, so the reasons list becomes empty.
		edm.addMapping(new IColumn[] {source.getColumns()[2]}, new IEDMFlowColumn[] {edm.getSourceEDMFlowTable().getColumns()[2]});
		assertTrue(edm.isComplete());
		assertTrue(edm.getReasonsIncomplete().isEmpty());
	}

	@Test
	public void aMappingToAColumnTheNewVersionLacksWarns() throws Exception
	{
		EDMFlowTransformModel edm = withFlow();
		IPhysicalTable source = TestTables.table(m_model, "S", "id", "income", "years");
		edm.addDataSource(edm.getSourcePorts().get(0), source);
		edm.addMapping(new IColumn[] {source.getColumns()[2]}, new IEDMFlowColumn[] {edm.getSourceEDMFlowTable().getColumns()[2]});
		assertFalse(edm.hasWarnings());
		// Version 2.0 has no age column, so the years-to-age mapping loses its target and raises
		// one warning that names age.
		edm.setEDMFlowVersion(version((BaseEDMFlow)edm.getEDMFlow(), "2.0"));
		assertTrue(edm.hasWarnings());
		List warnings = edm.getWarnings();
		assertEquals(1, warnings.size());
		assertTrue(((String)warnings.get(0)).contains("age"));
		// The other mappings now map the new version's columns of their names.
		assertTrue(edm.isComplete());
		// The income mapping at index 1 now targets the version 2.0 input column of the same name.
		assertSame(edm.getSourceEDMFlowTable().getColumns()[1], edm.getEDMFlowMappings()[1].getTargetOfEDMFlowColumn());

		// Loaded, the mapping keeps the column the version lacks.
		edm.saveToOMR(m_omr);
		// The reloaded transform must give the same warnings and the same code, so the missing
		// column survives a save and a load.
		EDMFlowTransformModel loaded = reload(edm);
		assertTrue(loaded.isComplete());
		assertEquals(warnings, loaded.getWarnings());
		assertEquals(code(edm), code(loaded));
	}

	private String code(EDMFlowTransformModel edm) throws Exception
	{
		// Each call sets a fresh BaseJob and a new code segment, so text from an earlier call
		// never carries into the next.
		edm.setJob(new BaseJob());
		BaseCodeSegment cs = new BaseCodeSegment(new BaseServer("SASApp"));
		edm.getCode(cs, false);
		return cs.toString();
	}

	private static void assertInOrder(String text, String... parts)
	{
		int at = 0;
		for (String part : parts)
		{
			int found = text.indexOf(part, at);
			assertTrue("missing in order: " + part + "\n" + text, found >= 0);
			// Searching starts again after the whole previous match; for text abcabc with parts c
			// and a, c is found at 2, the search goes on from 3, and a is found at 3.
			at = found + part.length();
		}
	}

	@Test
	public void codeDefinesAndCallsTheEDMFlowMacro() throws Exception
	{
		EDMFlowTransformModel edm = withFlow();
		edm.addDataSource(edm.getSourcePorts().get(0), TestTables.table(m_model, "CUSTOMERS", "id", "income", "age"));
		assertTrue(edm.isComplete());
		String text = code(edm);
		// The fragments follow the code's order. First comes a header with the flow name, id,
		// folder and version, then the deletion of the work outputs. Then the macro sets its
		// variables, defines each work output table and runs the version's code, and the call
		// comes last.
		assertInOrder(text, "Credit FLOW1", "/Shared Data/Decisions", "1.0", "proc datasets lib=work", "delete RESULTS;", "delete STATS;",
				"%macro etls_EDMFlow;", "%let ds_batch_job_id=;", "%let ds_source_table= %nrquote(SRCLIB.CUSTOMERS);", "%let SOURCETABLEOPTIONS = %nrquote();",
				"%let ds_input_table= %nrquote(SRCLIB.CUSTOMERS);", "%let ds_output_table=%nrquote(work.RESULTS);", "%let RESULTSTABLEOPTIONS",
				"data work.RESULTS;", "length id 8 decision $16;", "%let ds_stats_table=%nrquote(work.STATS);", "data work.STATS;",
				"%put EDM flow version 1.0;", "%mend etls_EDMFlow;", "%etls_EDMFlow;");
		// Every source name matches its input, so no view is needed.
		assertFalse(text.contains("FedSQL"));

		// Formats and informats are stated where the option says so.
		IColumn decision = edm.getTargetTables()[0].getColumns()[1];
		decision.setFormat("$16.");
		decision.setInformat("$16.");
		// The column has a format, but with the option unset no format statement appears.
		assertFalse(code(edm).contains("format"));
		edm.setOption("GENERATEFORMATSINFORMATS", "YES");
		// Once the option is YES, the format and informat lines sit inside the RESULTS data step,
		// before its run.
		assertInOrder(code(edm), "data work.RESULTS;", "format decision $16.;", "informat decision $16.;", "run;");
	}

	@Test
	public void codeBranches() throws Exception
	{
		// A renamed source column goes through a FedSQL view, dropped after the EDM code.
		EDMFlowTransformModel edm = withFlow();
		IPhysicalTable source = TestTables.table(m_model, "CUSTOMERS", "id", "income", "years");
		edm.addDataSource(edm.getSourcePorts().get(0), source);
		edm.addMapping(new IColumn[] {source.getColumns()[2]}, new IEDMFlowColumn[] {edm.getSourceEDMFlowTable().getColumns()[2]});
		// An empty stats port still defines its macro variable.
		((ITransformPort<IPhysicalTable>)edm.getTargetPorts().get(1)).setObject(null);
		// The view renames years to age, the input variable points at the view, and the emptied
		// stats port gives a blank ds_stats_table.
		String text = code(edm);
		assertInOrder(text, "%let ds_input_table=%nrquote(EDM_Flow_Input);", "create view work.&ds_input_table as", "select id, ", "income, ", "years as age",
				"from &ds_source_table", "%let ds_stats_table=;", "%put EDM flow version 1.0;", "drop view work.&ds_input_table", "%mend etls_EDMFlow;");
		// A mapping with no source column is left out of the view, which is still closed.
		edm.removeMapping(edm.getEDMFlowMappings()[2]);
		// An empty source array maps age to no column; the view then lists only id and income.
		edm.addMapping(new IColumn[0], new IEDMFlowColumn[] {edm.getSourceEDMFlowTable().getColumns()[2]});
		// The fragment income followed by a newline checks that no comma is left after the last
		// listed column.
		assertInOrder(code(edm), "select id, ", "income\n", "from &ds_source_table", "quit;", "%let ds_output_table");

		// A source and results table of an unsupported DBMS type get a comment, and the code goes on.
		EDMFlowTransformModel unsupported = withFlow();
		IPhysicalTable other = TestTables.table(m_model, "OTHER", "id", "income", "age");
		((BasePhysicalTable)other).setDBMSType(new BaseDBMSType(4, null));
		((BasePhysicalTable)unsupported.getTargetTables()[0]).setDBMSType(new BaseDBMSType(4, null));
		// The source table and the first results table both get the DBMS type set just above.
		unsupported.addDataSource(unsupported.getSourcePorts().get(0), other);
		String comment = RB.getStringResource("EDMFlowTransformModel.NonSupported.DatabaseTable.txt");
		// The comment appears twice, once before the blank source variable and once before the
		// blank output variable, and the macro call still comes last.
		assertInOrder(code(unsupported), comment, "%let ds_source_table= %nrquote();", comment, "%let ds_output_table=%nrquote();", "%etls_EDMFlow;");
	}

	private EDMFlowTransformModel reload(EDMFlowTransformModel edm) throws Exception
	{
		IModel model = new BaseModel();
		// The fresh model shares nothing with the live transform; the transform is read back from
		// the repository by its id.
		return (EDMFlowTransformModel)new OMRAdapter(model, m_repository).acquireObject(m_repository.getObject(edm.getID()));
	}

	@Test
	public void saveAndLoadGiveTheSameTransform() throws Exception
	{
		EDMFlowTransformModel edm = withFlow();
		edm.setName("Score customers");
		IPhysicalTable source = TestTables.table(m_model, "CUSTOMERS", "id", "income", "years");
		edm.addDataSource(edm.getSourcePorts().get(0), source);
		edm.addMapping(new IColumn[] {source.getColumns()[2]}, new IEDMFlowColumn[] {edm.getSourceEDMFlowTable().getColumns()[2]});
		((BaseTransformTableOptions)edm.getTableOptionObject(source, true)).setTableOptions("obs=500");
		((BaseTransformTableOptions)edm.getTableOptionObject(edm.getTargetTables()[0], false)).setTableOptions("compress=yes");
		EDMFlowTransformModel second = withFlow();
		second.addDataSource(second.getSourcePorts().get(0), TestTables.table(m_model, "OTHER", "id", "income", "age"));
		// second is saved before edm and is later loaded into the same model as edm.
		second.saveToOMR(m_omr);
		edm.saveToOMR(m_omr);
		// A save leaves the transform unchanged.
		assertFalse(edm.isChanged());
		// The name is changed in the repository directly; saving a transform with no changes does
		// not overwrite it.
		m_repository.getObject(edm.getID()).setAttribute("Name", "changed outside");
		edm.saveToOMR(m_omr);
		assertEquals("changed outside", m_repository.getObject(edm.getID()).getAttribute("Name"));
		// An edit of a table on a port after the save is saved.
		edm.getTargetTables()[0].getColumns()[1].setLength(40);
		edm.saveToOMR(m_omr);

		// Both transforms on the flow load into one model.
		OMRAdapter omr = new OMRAdapter(new BaseModel(), m_repository);
		EDMFlowTransformModel loadedSecond = (EDMFlowTransformModel)omr.acquireObject(m_repository.getObject(second.getID()));
		EDMFlowTransformModel loaded = (EDMFlowTransformModel)omr.acquireObject(m_repository.getObject(edm.getID()));
		assertTrue(loadedSecond.isComplete());
		assertEquals(code(second), code(loadedSecond));
		// Loading leaves the transform unchanged.
		assertFalse(loaded.isChanged());
		// The loaded source port's generated table is the loaded flow's input table itself.
		assertSame(loaded.getSourceEDMFlowTable(), loaded.getSourcePorts().get(0).getGeneratedTable());
		// The length 40 set after the first save was written by the last save.
		assertEquals(40, loaded.getTargetTables()[0].getColumns()[1].getLength());
		// The transform's own name comes back, because the save after the length edit wrote it
		// over the outside change.
		assertEquals("Score customers", loaded.getName());
		assertEquals("FLOW1", loaded.getEDMFlow().getID());
		assertEquals("1.0", loaded.getEDMFlowVersion().getVersion().toString());
		for (int i = 0; i < 2; i++)
		{
			ITransformPort<?> port = edm.getTargetPorts().get(i);
			ITransformPort<?> other = loaded.getTargetPorts().get(i);
			assertEquals(port.getName(), other.getName());
			assertEquals(port.getPartnerName(), other.getPartnerName());
			assertEquals(port.isOptional(), other.isOptional());
			assertEquals(((IPhysicalTable)port.getObject()).getColumns().length, ((IPhysicalTable)other.getObject()).getColumns().length);
		}
		IPhysicalTable loadedSource = (IPhysicalTable)loaded.getSourcePorts().get(0).getObject();
		assertEquals("CUSTOMERS", loadedSource.getName());
		IEDMFlowMapping[] mappings = loaded.getEDMFlowMappings();
		assertEquals(3, mappings.length);
		for (int i = 0; i < 3; i++)
		{
			assertSame(loadedSource.getColumns()[i], mappings[i].getSource());
			assertSame(loaded.getSourceEDMFlowTable().getColumns()[i], mappings[i].getTargetOfEDMFlowColumn());
		}
		// Only the hand mapping of years to age, at index 2, is ordinary; id and income were
		// mapped by name.
		assertTrue(mappings[2].isOrdinary());
		assertEquals(code(edm), code(loaded));
	}

	@Test
	public void aStoredVersionTheFlowLacksLoadsNoVersion() throws Exception
	{
		EDMFlowTransformModel edm = withFlow();
		edm.saveToOMR(m_omr);
		// "" is stored for a flow that names no default version.
		for (String stored : new String[] {"", "9.0"})
		{
			// Every transformation under the stored step has its stored version string replaced
			// before each reload.
			for (Object cm : ((com.ralnoro.metadata.remote.TransformationStep)m_repository.getObject(edm.getID())).getTransformations())
			{
				((Root)cm).setAttribute("StringOption.EDMVersion", stored);
			}
			EDMFlowTransformModel loaded = reload(edm);
			assertEquals("FLOW1", loaded.getEDMFlow().getID());
			// Neither stored value names a version of the flow, so the flow loads but the version
			// is null.
			assertNull(loaded.getEDMFlowVersion());
		}
	}

	@Test
	public void optionsGoBetweenThePromptsAndTheTransform() throws Exception
	{
		EDMFlowTransformModel edm = withFlow();
		// The option model is the prompt side of the transform's options; a change on either side
		// shows on the other.
		AbstractMultiplePortTransformOptionModel prompts = (AbstractMultiplePortTransformOptionModel)edm.getOptionModel();
		assertEquals("NO", prompts.getOptionValue("GENERATEFORMATSINFORMATS"));
		prompts.setOptionValue("GENERATEFORMATSINFORMATS", "YES");
		assertEquals("YES", edm.getOption("GENERATEFORMATSINFORMATS"));
		// Undo removes the option from the transform altogether, giving null, while the prompt
		// falls back to its default NO.
		m_model.undo();
		assertNull(edm.getOption("GENERATEFORMATSINFORMATS"));
		assertEquals("NO", prompts.getOptionValue("GENERATEFORMATSINFORMATS"));

		edm.setOption("GENERATEFORMATSINFORMATS", "YES");
		assertEquals("YES", prompts.getOptionValue("GENERATEFORMATSINFORMATS"));
		edm.saveToOMR(m_omr);
		// The saved option comes back through the reloaded transform's prompts.
		assertEquals("YES", reload(edm).getOptionModel().getOptionValue("GENERATEFORMATSINFORMATS"));
	}
}
