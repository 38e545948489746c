package SelneVel;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A class to handle the info control.
 */
public class InfoScriptBuilder implements Rule {

	// info keyword
	static final KeywordNames infoNames = new KeywordNames(
			"info", "rsb:info", "api:info", "arc:info" );

	private String name = null;
	private CompiledScript script = null;
	private ElementContext context;

	/**
	 * Compiles info keywords. Formats attribute information into the xml
	 * representation of the script's info section. <code>
	 * <pre>
	 * <info title="Genric Script Executer" description="() This data source executes any ">
	 * 	<url value="executescalar.sql"/>
	 * 	<url value="serachcat.sql"/>
	 * <param name="param1" description="Parameter 1" default="Test" sqltype="string" required="true"/>
	 * <param name="param2" description="Parameter 2" default="Test" sqltype="string" required="true"/>
	 *	<param name="param3" description="Parameter 3" default="Test" sqltype="string" required="true"/>
	 * </info>
	 * </pre>
	 * </code>
	 * 
	 * @param context
	 *            the context of the info element
	 * @throws ScriptCompileException 脚本错误
	 */

	public InfoScriptBuilder(ElementContext context) throws ScriptCompileException {

		this.context = context;
		// The matched keyword form becomes the element name, both in the opening tag and in the
		// closing tag.
		name = infoNames.match(this.context );

		// default values of attributes
		String xDescription="";
		String xKeywords="";
		String xTitle="";
		String xTreatAs="list";
		String xURL="";
		String properties = "";
		// The validate flag has three states: -1 means the attribute was absent and is not
		// emitted, 1 means "true", and 0 means any other value.
		int validate = -1;
		String compileoptions = "";
		String connection = "";
		String restrictuser = "";
		String restrictrole ="";

		// Hashtable enumeration order is not fixed, so the extra attributes may be written in any
		// order.
		Hashtable otherAttributes = new Hashtable();

		// 设置namespace
		Namespaces.resolve(this.context.getNamespace());

		Enumeration enu = this.context.attributes.elements();
		Attribute attr;
		while (enu.hasMoreElements() ) {
			attr = (Attribute)enu.nextElement();

			String attrName = attr.getName();
			String attrValue  =attr.getValue();

			// desc, title and url are case-sensitive prefix matches and are checked first. The
			// remaining names are compared case-insensitively, and prop also matches by prefix.
			if (attrName.startsWith("desc"))// desc or description
				xDescription = attrValue;
			else if (attrName.startsWith("title"))
				xTitle = attrValue;
			else if (attrName.startsWith("url")) {
				xURL = attrValue;
			} else if (attrName.toLowerCase().equals("treatas")) {
				xTreatAs = attrValue;
			} else if (attrName.toLowerCase().equals("keywords")) {
				xKeywords = attrValue;
			} else if (attrName.toLowerCase().startsWith("prop")) {
				properties = attrValue;
			} else if (attrName.toLowerCase().equals("validate")) {
				validate = attrValue.toLowerCase().equals("true") ? 1 : 0;
			} else if (attrName.toLowerCase().equals("compileoptions")) {
				compileoptions = attrValue;
			} else if (attrName.toLowerCase().equals("connection")) {
				connection = attrValue;
			} else if (attrName.toLowerCase().equals("restrictuser")) {
				restrictuser = attrValue;
			}	
			else if (attrName.toLowerCase().equals("restrictrole")) {
				restrictrole = attrValue;
			} else 
				if ( attr.getPrefix().equals("other") ) {
					otherAttributes.put("other:" + attrName, attrValue);
				}
				else {
					throw new ScriptCompileException(
						getName(),
							"Attribute "
								+ attrName
								+ " is not recognized by Info keyword.",
							this.context);
			}
		}

		StringBuilder xml = new StringBuilder();

		xml.append("<rsb:script xmlns=\"" + "http://www.vendor.example/ns?Ops/v2/")
				.append("\" ").append("xmlns:api=\"" + "http://www.vendor.example/ns?Ops/v2/")
				.append("\" ").append("xmlns:rsb=\"" + "http://www.vendor.example/ns?Ops/v2/")
				.append("\" ")
				.append("xmlns:other=\"http://script.example/ns?" + "v1\" ")
				.append("xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" ")
				.append(">");

		xml.append("<").append(getName()).append(" description=\"").append(
				xDescription);
		xml.append("\" keywords=\"").append(xKeywords);
		xml.append("\" title=\"").append(xTitle);
		xml.append("\" treatas=\"").append(xTreatAs);
		xml.append("\" url=\"").append(xURL)
		.append("\" properties=\"").append(properties)
		.append("\" compileoptions=\"").append(compileoptions)
		.append("\" connection=\"").append(connection)
		.append("\" restrictuser=\"").append(restrictuser)
		.append("\" restrictrole=\"").append(restrictrole);
	

		for (Enumeration e = otherAttributes.keys(); e.hasMoreElements();) {

			String key = (String) e.nextElement();
			xml.append("\" ").append(key).append("=\"").append(
					(String) otherAttributes.get(key));
		}

		// Each attribute is written as a closing quote followed by the next name, so this closes
		// the last value.
		xml.append("\" ");

		if (validate != -1) {
			xml.append("validate=\"").append(
					validate == 1 ? "true" : "false").append("\" ");
		}

		xml.append(">");

		script = new CompiledScript(getName() , PathUtils.getDirectory(this.context.location.path));

		// The body is passed only when it is non-empty, otherwise null. The closing part is "</" +
		// name + "></rsb:script>".
		script.setContent(
				xml.toString(),
				(this.context.body != null  && this.context.body.length() > 0) ? this.context.body
						.toString()
						: null,
				"</",
				getName(),
				"></rsb:script>");
	}

	/**
	 * the method that visits the visitor
	 * 
	 * @see Rule#accept(ScriptProcessor)
	 */
	@Override
	public void accept(ScriptProcessor processor)
			throws CodeException {
		// The position is set first so the processor sees this element's location during begin and
		// end. An info element has no children, so end follows begin directly.
		processor.setPosition(context.position);
		processor.begin(this);
		processor.end(this);
	}

	/**
	 * returns the info as parsed form
	 * 
	 * @return the compiled script
	 */
	public CompiledScript getScript() {
		return script;
	}

	/**
	 * returns the name of the info
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

}
