/*
 * Callbacks a ScriptProcessor uses to report that a rule started, ended or failed.
 */
package SelneVel;

public interface ScriptVisitor {
	public void visitStart(ScriptProcessor script, Rule rule) throws CodeException;
	public void visitEnd(ScriptProcessor script, Rule rule) throws CodeException;
	public void visitError(ScriptProcessor script, Rule rule, CodeException ex) throws CodeException;

}
