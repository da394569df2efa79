package com.rensafen.r2w.ws.wso.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

/**
 * A search request survives marshalling to XML and back, as SearchExecutor and RTXOutputGenerator
 * marshal it.
 */
public class SearchRequestJaxbTest {

	@Test
	public void searchRequestRoundTripsThroughXml() throws Exception {
		Query query = new Query();
		query.setCatalogName("Finance");
		Operation operation = new Operation(Operation.LogicalOperator.or);
		operation.setConditions(Arrays.asList(new Condition(Condition.Name.title, "Sales"),
				new Condition(Condition.Name.pubprofilename, "a,b", Condition.Comparator.in)));
		query.setOperation(operation);
		ReturnField size = new ReturnField();
		size.setReturnFieldName(ReturnField.ReturnFieldName.size);
		Relation keyword = new Relation();
		keyword.setRelationName(Relation.RelationName.keyword);
		Result result = new Result(Result.Level.document, Result.Format.html_raw);
		result.setReturnFields(Collections.singletonList(size));
		result.setRelations(Collections.singletonList(keyword));
		SearchRequest request = new SearchRequest();
		request.setQuery(query);
		request.setResult(result);

		JAXBContext context = JAXBContext.newInstance(SearchRequest.class);
		StringWriter xml = new StringWriter();
		context.createMarshaller().marshal(request, xml);
		assertTrue(xml.toString().contains("<comparator>in</comparator>"), xml.toString());

		SearchRequest read = (SearchRequest) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
		assertEquals("Finance", read.getQuery().getCatalogName());
		assertNull(read.getQuery().getCondition());
		Operation readOperation = read.getQuery().getOperation();
		assertEquals(Operation.LogicalOperator.or, readOperation.getOperator());
		assertEquals(2, readOperation.getNumberOfConditions());
		Condition first = readOperation.getConditions().get(0);
		assertEquals(Condition.Name.title, first.getName());
		assertEquals("Sales", first.getValue());
		assertEquals(Condition.Comparator.eq, first.getComparator());
		assertEquals("in", readOperation.getConditions().get(1).getComparator().getSymbol());
		assertEquals(Result.Level.document, read.getResult().getLevel());
		assertEquals(Result.Format.html_raw, read.getResult().getFormat());
		assertEquals(ReturnField.ReturnFieldName.size, read.getResult().getReturnFields().get(0).getReturnFieldName());
		assertEquals(Relation.RelationName.keyword, read.getResult().getRelations().get(0).getRelationName());
		assertNull(read.getContent());
	}
}
