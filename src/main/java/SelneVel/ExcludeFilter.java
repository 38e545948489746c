package SelneVel;

/**
 * Removes field references whose names match any of the given wildcard patterns, but only from
 * criteria expressions. Binary and comparison trees are rebuilt around what survives. A null
 * return from either filter method means the node or tree has been dropped.
 */
public class ExcludeFilter extends TreeFilter {
    /**
     * 创建一个ExcludeFilter的实例
     * @param excludeValues 要过滤的字段名
     */
    public ExcludeFilter(String[] excludeValues) {
        _excludeValues = excludeValues;
    }

    /**
     * Expression转换
     * @param node Expression
     * @return Expression
     * @throws Exception 异常类
     */
    @Override
    protected Expression filterNode(Expression node) throws Exception {
        // Only criteria field references are tested; fields in other clauses and non-field nodes
        // pass on to the base filter.
        if (ClauseType.CRITERIA == clauseType && node instanceof FieldExpression) {
            String fn = ((FieldExpression)node).getFieldName();
            boolean isMatch = false;
            // The first matching pattern removes the field, and an empty pattern array removes
            // nothing.
            for (String exclude : _excludeValues) {
                isMatch = Utils.matchesWildcard(exclude, fn);
                if (isMatch) {
                    return null;
                }
            }
        }

        return super.filterNode(node);
    }

    /**
     * ExpressionTree的转换
     * @param tree ExpressionTree
     * @return ExpressionTree
     * @throws Exception 异常类
     */
    @Override
    protected ExpressionTree filterTree(ExpressionTree tree) throws Exception {
        if (tree instanceof BinaryTree) {
            BinaryTree binaryTree = (BinaryTree)tree;
            Expression left = filterNode(binaryTree.getLeft());
            Expression right = filterNode(binaryTree.getRight());

            // 如果左右都没有被删除，则直接返回此树
            // 否则构造新的树
            if (left == binaryTree.getLeft() && right == binaryTree.getRight()) {
                return binaryTree;
            } else {
                // If one side of a binary tree was removed, the surviving side replaces the whole
                // tree. If both sides were removed, the tree itself is dropped.
                if (null == left || null == right) {
                    if (null != left) {
                        return (ExpressionTree)left;
                    }

                    if (null != right) {
                        return (ExpressionTree)right;
                    }

                    return null;
                } else {
                    return new BinaryTree(left, binaryTree.getOperator(), right);
                }
            }
        } else if (tree instanceof ComparisonTree) {
            ComparisonTree comparisonTree = (ComparisonTree)tree;
            Expression left = filterNode(comparisonTree.getLeft());
            Expression right = filterNode(comparisonTree.getRight());

            if (left == comparisonTree.getLeft() && right == comparisonTree.getRight()) {
                return comparisonTree;
            } else {
                // A comparison that lost either operand is dropped whole and never rebuilt with a
                // single side.
                if (null == left || null == right) {
                    return null;
                }

                return new ComparisonTree(
                    left, comparisonTree.getOperator(), right);
            }
        }

        return super.filterTree(tree);
    }

    // 传入的字段名
    private String[] _excludeValues;
}
