/*
 * Runs a chain of ItemFormatter objects: the first one produces text, and each later one reformats
 * the previous result. For the first formatter, mode 0 formats the current item or a named item,
 * and mode 1 formats by name through formatNamed. Any other mode leaves the first result empty.
 */
package SelneVel;

import java.util.Vector;

class FormatterEvaluator
{
	int mode;
	ValueExpression selectExpr;
	ValueExpression nameExpr;
	Vector formatters;

	public FormatterEvaluator()
	{
		super();
		mode = 0;
		formatters = new Vector();
	}

	public String format(FormatContext context, SourceLocation location) throws CoreException
	{
		String result = "";
		for (int i = 0; i < formatters.size(); ++i)
		{
			ItemFormatter formatter = (ItemFormatter)formatters
					.elementAt(i);
			if (i == 0)
			{
				String select = null;
				if (selectExpr != null)
					select = selectExpr.evaluate(context);

				if (mode == 0)
				{
					Item toFormat = null;
					int type = 2;
					boolean internal = false;
					if (nameExpr == null)
					{
						internal = true;
						toFormat = context.getCurrentItem();
						// A select that starts with '@' switches to the "_feeds" item with type 4,
						// and the '@' is stripped before formatting.
						if (select != null && select.length() > 0 && select.charAt(0) == '@')
						{
							type = 4;
							toFormat = context.getItem("_feeds");
						}
					}
					else
					{
						// A name starting with an underscore is passed on as internal, and a name
						// that matches no item throws FormatException.
						if (nameExpr.evaluate(context).startsWith("_"))
						{
							internal = true;
						}
						toFormat = context.findItem(nameExpr.evaluate(context));
						if (toFormat == null)
						{
							throw new FormatException("rsb:format", "Item " + nameExpr.evaluate(context) + " specified in the formatter, does not exist.", location);
						}
					}
					if (type == 4)
					{
						result = formatter.formatItem(context, toFormat, internal, select.substring(1), type);
					} else
					{
						result = formatter.formatItem(context, toFormat, internal, select, type);
					}
				} else
				{
					if (mode == 1)
					{
						String name = null;
						if (nameExpr != null)
							name = nameExpr.evaluate(context);
						result = formatter.formatNamed(context, name, select);
					}
				}
			} else
			{
				result = formatter.reformat(context, result);
			}
		}

		return result;
	}
}
