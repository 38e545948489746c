package SelneVel;

/**
 * A SELECT of columns (or "*") from one table, over a start/count range of its pages
 * (count -1: to the end).
 */
public interface SelectTableNode extends StatementNode, QueryBlockNode {
	int getStart();

	int getCount();
}
