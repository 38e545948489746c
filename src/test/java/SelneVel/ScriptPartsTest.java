/*
 * Tests script building blocks. It covers how an info element is compiled and visited, which info
 * names it accepts, and how it rejects unknown attributes. It checks that the continue tag raises
 * its signal while its handler is pushed. It also covers the index and absolute-value functions,
 * text-to-number and text-to-boolean parsing, and a formatter chain read from items in a format
 * context. Every element is built at one fixed source location.
 */
package SelneVel;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class ScriptPartsTest {
	private static final SourceLocation LOC = new SourceLocation("/scripts/api/list.rsb", 4);

	/**
	 * attrs is a flat list of name, value pairs; an odd count would fail on attrs[i + 1].
	 */
	private static ElementContext element(String name, String... attrs) {
		ElementContext e = new ElementContext(name, LOC, 9);
		for (int i = 0; i < attrs.length; i += 2)
			e.attributes.add(new Attribute(attrs[i], attrs[i + 1]));
		return e;
	}

	@Test
	void infoCompilesAndIsVisitedAsOneRule() throws Exception {
		// A prefixed attribute, other:owner, and validate are accepted next to the descriptive
		// attributes, with no compile error.
		ElementContext e = element("rsb:info", "title", "Orders", "description", "Lists orders", "url", "orders.rsb",
				"keywords", "sales", "other:owner", "ops", "validate", "TRUE");
		e.body = "<input name=\"id\"/>";
		InfoScriptBuilder info = new InfoScriptBuilder(e);
		List<String> visits = new ArrayList<>();
		// accept visits the info builder as one rule, start then end. The input element in its
		// body is not visited on its own.
		info.accept(new ScriptProcessor(new ScriptVisitor() {
			public void visitStart(ScriptProcessor s, Rule r) {
				visits.add("start " + ((InfoScriptBuilder) r).getName());
			}

			public void visitEnd(ScriptProcessor s, Rule r) {
				visits.add("end");
			}

			public void visitError(ScriptProcessor s, Rule r, CodeException ex) {
			}
		}));
		assertEquals(List.of("start rsb:info", "end"), visits);
	}

	@Test
	void infoNamesAndUnknownAttribute() throws Exception {
		// Bare, rsb, api and arc forms are all accepted, and getName returns the name as written.
		for (String name : new String[] { "info", "rsb:info", "api:info", "arc:info" })
			assertEquals(name, new InfoScriptBuilder(element(name)).getName());
		ScriptCompileException ex = assertThrows(ScriptCompileException.class,
				() -> new InfoScriptBuilder(element("info", "colour", "red")));
		assertTrue(ex.getMessage().startsWith("Attribute colour is not recognized by Info keyword."));
		// The compile error names the element as its source.
		assertEquals("info", ex.getSource());
	}

	@Test
	void continueRaisesTheSignalInsideItsElement() throws Exception {
		ElementContext e = element("rsb:continue");
		ContinueTag tag = new ContinueTag(e);
		List<String> seen = new ArrayList<>();
		// The overrides record the call order. The location is set first and the handler is
		// pushed, and it is still popped even though execute ends by throwing.
		ExecutionContext run = new ExecutionContext() {
			@Override
			void setLocation(SourceLocation location) {
				seen.add("at " + location);
			}

			@Override
			void push(ElementHandler h) {
				seen.add("push " + (h == tag));
			}

			@Override
			void pop(ElementHandler h) {
				seen.add("pop " + (h == tag));
			}
		};
		ContinueSignal signal = assertThrows(ContinueSignal.class, () -> tag.execute(run));
		assertEquals("rsb:continue at " + LOC, signal.getMessage());
		assertEquals(List.of("at " + LOC, "push true", "pop true"), seen);

		ElementException ex = assertThrows(ElementException.class,
				() -> new ContinueTag(element("continue", "x", "1")));
		assertTrue(ex.getMessage().startsWith("continue should not have any attributes."));
	}

	@Test
	void functionsAndParsers() throws Exception {
		IndexFunction index = new IndexFunction();
		String[] criteria = { "a", null, "b" };
		// findIndex returns a 1-based position as text and counts the null entry, so "b" is at 3.
		// No match gives "-1", and an empty search list throws.
		assertEquals("3", index.findIndex(criteria, new String[] { "b" }));
		assertEquals("-1", index.findIndex(criteria, new String[] { "z" }));
		assertThrows(CodeException.class, () -> index.findIndex(criteria, new String[0]));

		AbsoluteValueFunction abs = new AbsoluteValueFunction();
		assertEquals("12.5", abs.format(new String[] { "-12.5" }, null));
		Locale before = Locale.getDefault();
		try {
			// Under a German default locale "-1,5" is parsed as 1.5 but printed with a dot. The
			// finally block restores the locale for other tests.
			Locale.setDefault(Locale.GERMANY);
			assertEquals("1.5", abs.format(new String[] { "-1,5" }, null));
		} finally {
			Locale.setDefault(before);
		}
		assertEquals("This formatter accepts only single valued attributes.",
				assertThrows(ToolException.class, () -> abs.format(new String[] { "1", "2" }, null)).getMessage());
		assertTrue(assertThrows(ToolException.class, () -> abs.format(new String[] { null }, null)).getMessage()
				.startsWith("The attribute does not exist."));
		assertEquals("Error parsing BigDecimal value [x].",
				assertThrows(ToolException.class, () -> abs.format(new String[] { "x" }, null)).getMessage());

		// parseInt trims spaces and treats null as 0. parseLong accepts values past the int range
		// but not decimal text. parseBoolean trims, accepts Yes and reads 0 as false, and throws
		// on anything else.
		assertEquals(42, ValueParser.parseInt(" 42 "));
		assertEquals(0, ValueParser.parseInt(null));
		assertEquals(8000000000L, ValueParser.parseLong("8000000000"));
		assertTrue(ValueParser.parseBoolean(" Yes"));
		assertFalse(ValueParser.parseBoolean("0"));
		assertEquals("Error parsing integer value [4x]",
				assertThrows(CodeException.class, () -> ValueParser.parseInt("4x")).getMessage());
		assertThrows(CodeException.class, () -> ValueParser.parseLong("1.0"));
		assertThrows(CodeException.class, () -> ValueParser.parseBoolean("maybe"));
	}

	@Test
	void formatterChainOverItemsAndNamedValues() throws Exception {
		Item row = new Item("row");
		row.put("field", "amount");
		row.put("amount", "-3.25");
		FormatContext context = new FormatContext(row);
		context.getItem("totals").put("sum", "-7");
		context.getItem("_feeds").put("count", "-2");

		FormatterEvaluator f = new FormatterEvaluator();
		// Formatters run in the order they were added: absolute value first, then angle brackets.
		f.formatters.add(new AbsoluteValueFunction());
		f.formatters.add((StringFunction) (in, args) -> "<" + in[0] + ">");
		// "[field]" reads the row's field value, amount, which picks the value -3.25. "@count"
		// reads from the _feeds item.
		f.selectExpr = new ValueExpression("[field]");
		assertEquals("<3.25>", f.format(context, LOC));
		f.selectExpr = new ValueExpression("@count");
		assertEquals("<2>", f.format(context, LOC));

		// Mode 1 with a name expression picks the named item, so "sum" is read from totals.
		f.mode = 1;
		f.nameExpr = new ValueExpression("totals");
		f.selectExpr = new ValueExpression("sum");
		assertEquals("<7>", f.format(context, LOC));

		// In mode 0, a name expression that names a missing item fails.
		f.mode = 0;
		f.nameExpr = new ValueExpression("missing");
		FormatException ex = assertThrows(FormatException.class, () -> f.format(context, LOC));
		assertTrue(ex.getMessage().startsWith("Item missing specified in the formatter, does not exist."));
	}
}
