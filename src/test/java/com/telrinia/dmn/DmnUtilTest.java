/*
 * Tests DmnUtil against the example discount model: isValid gives an empty string for a known
 * decision key and an error message otherwise, and process turns a JSON list of variable maps into
 * a JSON list of result lists in input order.
 */
package com.telrinia.dmn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class DmnUtilTest {

	private static String readModel() throws Exception {
		return Files.readString(Path.of("example/discount.dmn"));
	}

	@Test
	public void isValidKeepsTheEngineMessage() throws Exception {
		assertEquals("", new DmnUtil(readModel(), "discount").isValid());
		assertTrue(new DmnUtil(readModel(), "missing").isValid().contains("'missing'"));
		assertTrue(new DmnUtil("<definitions", "discount").isValid().startsWith("DMN-"));
	}

	@Test
	public void processGivesOneResultListPerInputInOrder() throws Exception {
		DmnUtil dmnUtil = new DmnUtil(readModel(), "discount");
		String json = "[{\"customerType\":\"business\",\"orderSize\":20},"
			+ "{\"customerType\":\"private\",\"orderSize\":3},"
			+ "{\"customerType\":\"private\",\"orderSize\":200}]";
		// The private order of size 3 matches no rule, so its slot holds an empty list rather than
		// being dropped.
		assertEquals("[[{\"discount\":5},{\"discount\":10}],[],[{\"discount\":10},{\"discount\":15}]]", dmnUtil.process(json));
		assertEquals("[]", dmnUtil.process("[]"));
	}
}
