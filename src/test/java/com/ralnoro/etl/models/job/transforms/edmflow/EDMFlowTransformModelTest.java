package com.ralnoro.etl.models.job.transforms.edmflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.data.edmflow.IEDMFlowVersion;
import com.ralnoro.etl.models.data.edmflow.impl.BaseEDMFlow;
import com.ralnoro.etl.models.impl.BaseModel;
import com.ralnoro.etl.models.impl.ModelEvent;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.transforms.common.ITransformPort;
import com.ralnoro.metadata.remote.MdRepository;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EDMFlowTransformModelTest
{
	private IModel m_model = new BaseModel();
	private MdRepository m_repository = new MdRepository();
	private OMRAdapter m_omr = new OMRAdapter(m_model, m_repository);

	private BaseEDMFlow loadFlow() throws Exception
	{
		return (BaseEDMFlow)m_omr.acquireObject(EDMFlowFixture.registerFlow(m_repository));
	}

	private IEDMFlowVersion version(BaseEDMFlow flow, String number)
	{
		return flow.findVersion(BaseEDMFlow.convertToUsageVersion(number));
	}

	private EDMFlowTransformModel newTransform() throws Exception
	{
		EDMFlowTransformModel edm = new EDMFlowTransformModel(m_model.createIDForNewObject(null), m_model);
		edm.addDefaultSettings();
		return edm;
	}

	@Test
	public void defaultSettingsGiveOneSourcePortAndNoTarget() throws Exception
	{
		EDMFlowTransformModel edm = newTransform();
		assertEquals(1, edm.getSourcePorts().size());
		ITransformPort<?> port = edm.getSourcePorts().get(0);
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
		assertEquals("STATS_TABLE", v1.getOutputs()[1].getID());
		assertNull(version(flow, "3.0"));
	}

	@Test
	public void choosingAFlowAddsItsOutputPorts() throws Exception
	{
		EDMFlowTransformModel edm = newTransform();
		BaseEDMFlow flow = loadFlow();
		final List<String> events = new ArrayList<String>();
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
		assertEquals("INPUT_1.0", input.getName());
		assertSame(v1.getInput(), input.getGeneratedTable());
		assertEquals(2, edm.getTargetPorts().size());
		String[] partners = {"RESULTS_TABLE", "STATS_TABLE"};
		for (int i = 0; i < 2; i++)
		{
			ITransformPort<?> port = edm.getTargetPorts().get(i);
			assertTrue(port instanceof EDMFlowTargetTablePort);
			assertEquals(partners[i], port.getPartnerName());
			assertEquals(i == 1, port.isOptional());
			assertSame(v1.getOutputs()[i], port.getGeneratedTable());
			assertEquals("OUTPUT_TYPE", port.getProperties().get(0).getPropertyName());
			assertEquals(v1.getOutputs()[i].getType(), port.getProperties().get(0).getDefaultValue());
			IColumn[] columns = ((IPhysicalTable)port.getObject()).getColumns();
			assertEquals(2, columns.length);
			assertEquals(v1.getOutputs()[i].getColumns()[1].getName(), columns[1].getName());
		}

		events.clear();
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
		m_model.undo();
		assertNull(edm.getEDMFlow());
		assertNull(edm.getEDMFlowVersion());
		m_model.redo();
		assertSame(flow, edm.getEDMFlow());
		assertSame(flow.getDefaultVersion(), edm.getEDMFlowVersion());
	}

	@Test
	public void aTargetPortGetsANewTableFromItsGeneratedTable() throws Exception
	{
		EDMFlowTransformModel edm = newTransform();
		edm.setEDMFlow(loadFlow());
		ITransformPort<IPhysicalTable> port = (ITransformPort<IPhysicalTable>)edm.getTargetPorts().get(1);
		IPhysicalTable old = port.getObject();
		port.setObject(null);
		edm.createPortGeneratedTable(port);
		assertNotNull(port.getObject());
		assertNotSame(old, port.getObject());
		assertEquals("STATS", port.getObject().getName());
	}
}
