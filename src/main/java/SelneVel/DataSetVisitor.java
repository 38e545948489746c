/*
 * Declares the callbacks a data set visitor receives. Each callback takes one kind of record as a
 * flat list of strings, numbers, flags and arrays. Implementations must also satisfy VisitorBase,
 * which this interface extends. Nothing here fixes the order of calls or which callbacks are used.
 */
package SelneVel;

public interface DataSetVisitor extends VisitorBase {

	public void visitDefinition(String text1, String text2, String text3, String text4, String text5,
			int number1, String text6, String[] values, String text7, int number2);

	public void visitCode(int code, String text);

	public void visitDetails(int number1, String text1, String text2, String text3, String text4,
			String text5, int number2, String text6, long count, String text7, boolean[] flags);

	public void visitList(int number, String[] values, String text1, String text2, String text3, String text4);

	public void visitCount(String text, int count);

	public void visitData(int number, String text1, String text2, String text3,
			String text4, String text5, long count, byte[] data);

	public void visitSchema(String text1, String text2, String text3, String text4, boolean[] flags1,
			String[] values1, boolean[] flags2, int[] numbers, String[] values2);

	/**
	 * The buffer and the length arrive as separate arguments.
	 */
	public void visitBytes(int number, byte[] data, int length, String text);

	public void visitPair(int number, String text1, String text2);

}
