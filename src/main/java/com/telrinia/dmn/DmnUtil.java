/*
 * Evaluates a DMN decision table against several variable sets given as JSON and returns the
 * results as JSON. The constructor builds a default engine and parses one decision by key from
 * UTF-8 XML. A parse failure is stored rather than thrown, so isValid reports it. process uses the
 * decision parsed in the constructor, which stays null when parsing failed.
 */
package com.telrinia.dmn;

import com.jsoniter.JsonIterator;
import com.jsoniter.output.JsonStream;
import com.jsoniter.spi.TypeLiteral;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.camunda.bpm.dmn.engine.DmnDecision;
import org.camunda.bpm.dmn.engine.DmnEngine;
import org.camunda.bpm.dmn.engine.DmnEngineConfiguration;
import org.camunda.bpm.dmn.engine.DmnEngineException;

public class DmnUtil {

	private final DmnEngine dmnEngine;

	/**
	 * The anonymous subclass keeps the generic element type, so jsoniter builds a list of
	 * HashMaps.
	 */
	private TypeLiteral<List<HashMap<String, Object>>> typeLiteral = new TypeLiteral<List<HashMap<String, Object>>>() {};
	private DmnDecision decision;
	private DmnEngineException error;

	//  initialize DmnEngine
	public DmnUtil(String xml, String decisionKey) {
		dmnEngine = DmnEngineConfiguration.
			 createDefaultDmnEngineConfiguration().
			 buildEngine();
		// parse decision from input stream
		InputStream dmnXmlStream = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
		try {
			decision = dmnEngine.parseDecision(decisionKey, dmnXmlStream);
		} catch (DmnEngineException e) {
			// The decision is left null here.
			error = e;
		}
	}

	public String isValid() {
		// An empty string means the decision parsed.
		return error == null ? "" : error.getMessage();
	}

	private List<List<Map<String,Object>>> getAllResults(List<HashMap<String, Object>> variablesList) {
		// evaluate decision table with variables
		List<List<Map<String, Object>>> allResults = new ArrayList<List<Map<String, Object>>>();
		for (Map<String, Object> variables : variablesList) {
			// Each variable map gets its own list, with one output-name-to-value map per matched
			// rule.
			List<Map<String, Object>> decisionEntries = dmnEngine.evaluateDecisionTable(decision, variables).getResultList();
			allResults.add(decisionEntries);
		}
		return allResults;
	}

	public String process(String variablesListJson){
		// For example, [{"a":1},{"a":2}] gives an outer list holding two result lists, in input
		// order.
		List<HashMap<String, Object>> variablesList = JsonIterator.deserialize(variablesListJson, typeLiteral);
		return JsonStream.serialize(getAllResults(variablesList));
	}
}
