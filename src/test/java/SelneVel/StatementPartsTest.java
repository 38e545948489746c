/*
 * Tests parsed statement nodes: rollback with an optional bracketed name, and keyword statements
 * that keep a type, a name and a raw clause. It also tests query and trailing-text nodes read from
 * a command parser, an exclude filter that prunes criteria trees, and the naming of bound
 * descriptors. Each clone is checked to keep the parsed values.
 */
package SelneVel;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class StatementPartsTest {
	private static List<Statement> parse(String sql) throws Exception {
		return new QueryParser(sql).parse().getStatements();
	}

	@Test
	void rollbackWithAndWithoutName() throws Exception {
		// A bracketed name may contain spaces, and a semicolon ends each statement.
		List<Statement> s = parse("ROLLBACK; rollback [my tx];");
		assertNull(((RollbackStatement) s.get(0)).getName());
		RollbackStatement named = (RollbackStatement) s.get(1);
		assertEquals("my tx", named.getName());
		assertEquals("my tx", ((RollbackStatement) named.clone()).getName());
		// A second word after a rollback name fails at that token.
		Exception e = assertThrows(CodeException.class, () -> parse("ROLLBACK a b"));
		assertEquals("Unexpected token encountered: [b].", e.getMessage());
	}

	@Test
	void namedStatementGivesKeywordTypeNameAndClause() throws Exception {
		// The semicolon inside the quoted attribute does not end the statement. The clause body is
		// kept word for word, and the sync keyword reports type UPDATE.
		NamedStatement s = (NamedStatement) parse("sync orders <sync a='x;y'/>; ROLLBACK").get(0);
		NamedStatement c = (NamedStatement) s.clone();
		for (NamedStatement n : new NamedStatement[] {s, c}) {
			assertEquals("sync", n.getKeyword());
			assertEquals("UPDATE", n.getStatementType());
			assertEquals("orders", n.getName());
			assertEquals("<sync a='x;y'/>", n.getClause().getBody());
		}
		assertEquals("Unknown statement keyword: [DROP].",
				assertThrows(CodeException.class, () -> parse("DROP t")).getMessage());
		// An unterminated quote makes parsing fail.
		assertThrows(CodeException.class, () -> parse("ROLLBACK 'open"));
	}

	@Test
	void queryAndTrailingTextNodes() throws Exception {
		// "QUERY name" yields the bare name, while a quoted query keeps its quotes.
		assertEquals("customers", new QueryNode(new CommandParser("CACHE QUERY customers"), null).getQuery());
		QueryNode q = new QueryNode(new CommandParser("CACHE 'select 1'"), null);
		assertEquals("'select 1'", ((QueryNode) q.clone()).getQuery());

		CommandParser p = new CommandParser("NOTE  some text; more ");
		// The first token, NOTE, is read first. The trailing-text node then takes the rest,
		// semicolons included and trimmed, and leaves the parser at the end of input.
		p.nextToken();
		TrailingTextNode t = new TrailingTextNode(p, new ParseContext());
		assertEquals("some text; more", ((TrailingTextNode) t.clone()).getText());
		assertEquals(p.getInput().length(), p.getPosition());
		assertTrue(p.nextToken().isEnd());
	}

	private static ComparisonTree eq(String field, String value) {
		return new ComparisonTree(new FieldExpression(field), "=",
				new LiteralExpression(new Token(Token.NUMBER, value, value)));
	}

	@Test
	void excludeFilterDropsCriteriaOnExcludedFields() throws Exception {
		// "secret*" matches by prefix and ignores case, so Secret_x is excluded. "pin" must match
		// whole, so PIN is excluded but pinx is not.
		ExcludeFilter f = new ExcludeFilter(new String[] {"secret*", "pin"});
		ComparisonTree a = eq("a", "1"), b = eq("b", "3");
		BinaryTree and = new BinaryTree(a, "AND", eq("Secret_x", "2"));
		BinaryTree tree = new BinaryTree(and, "OR", b);

		// Dropping the excluded side of the AND lifts the other side into its place, and the OR
		// keeps its operator.
		BinaryTree out = (BinaryTree) f.filter(tree, ClauseType.CRITERIA);
		assertSame(a, out.getLeft());
		assertSame(b, out.getRight());
		assertEquals("OR", out.getOperator());
		// Only CRITERIA clauses are filtered; other clause types get back the same tree.
		assertSame(tree, f.filter(tree, ClauseType.COLUMNS));
		assertSame(b, f.filter(b, ClauseType.CRITERIA));
		// If both sides are excluded, the whole tree is removed and null is returned.
		assertNull(f.filter(new BinaryTree(eq("pin", "1"), "OR", eq("secret", "2")), ClauseType.CRITERIA));
		assertSame(a, f.filter(new BinaryTree(eq("PIN", "1"), "AND", a), ClauseType.CRITERIA));
		BinaryTree kept = new BinaryTree(eq("pinx", "1"), "AND", a);
		assertSame(kept, f.filter(kept, ClauseType.CRITERIA));
	}

	@Test
	void boundDescriptorName() {
		// A field gives its name and a literal its unquoted value; a comparison has no name.
		assertEquals("col", new BoundDescriptor(new FieldExpression("col"), null, false, false).getName());
		Token t = new Token(Token.STRING, "'v'", "v");
		assertEquals("v", new BoundDescriptor(new LiteralExpression(t), null, true, true).getName());
		assertNull(new BoundDescriptor(eq("a", "1"), null, false, false).getName());
	}
}
