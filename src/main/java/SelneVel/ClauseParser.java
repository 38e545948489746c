package SelneVel;

/**
 * Reads the clause of a statement: its text up to the end of the statement.
 * The updategram elements of a SYNC clause are taken whole, so that their text may hold apostrophes and entities.
 */
class ClauseParser {
	static void parse(Statement statement, QueryParser parser) throws CodeException {
		int start = parser.getPosition();
		if ("SYNC".equalsIgnoreCase(statement.getKeyword())) {
			parser.setPosition(skipElements(parser.getInput(), start));
		}
		int end = parser.getPosition();
		for (Token tok = parser.nextToken(); !tok.isEnd(); tok = parser.nextToken()) {
			end = parser.getPosition();
		}
		statement.setClause(new StatementClause(parser.getInput().substring(start, end).trim()));
	}

	/** The position after the last whole top-level element from pos on; quotes count only inside tags. */
	private static int skipElements(String s, int pos) {
		int depth = 0;
		for (int i = pos; i < s.length();) {
			char c = s.charAt(i);
			if (c == '<') {
				char quote = 0;
				int close = i + 1;
				for (; close < s.length() && (quote != 0 || s.charAt(close) != '>'); close++) {
					char d = s.charAt(close);
					if (quote == 0 && (d == '\'' || d == '"')) {
						quote = d;
					} else if (d == quote) {
						quote = 0;
					}
				}
				if (close == s.length()) {
					break;
				}
				char first = s.charAt(i + 1);
				depth += first == '/' ? -1 : first == '?' || first == '!' || s.charAt(close - 1) == '/' ? 0 : 1;
				i = close + 1;
				if (depth == 0) {
					pos = i;
				}
			} else if (depth == 0 && !Character.isWhitespace(c)) {
				break;
			} else {
				i++;
			}
		}
		return pos;
	}
}
