/*
 * Holds one possibly repeating field, keeping for each repeat a group of components and a matching
 * default string, while repeatIndex picks the repeat that most accessors work on. A schema,
 * attached by setSchema, setSchemaWithDefault or bindSchema, decides whether the field is
 * composite and supplies per-index component schemas and limits, and it drives formatting and
 * validation. setRepeatIndex must stay below repeatCount, so the methods that walk every repeat
 * (findRepeatCount, validate, validateAgainst, validateSpan, clone) move the index and then
 * restore it or set it back to zero. Components are created on demand by ensureComponent, or from
 * default text by fillDefaults and ensureGroup.
 */
package SelneVel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FieldValue extends ValuePredicate {

    /**
     * When this is null the field counts as optional, component indexes are capped only by a large
     * constant, and isComposite falls back to whether the current repeat has components.
     */
    private SchemaElement schema;
    /**
     * Filled from the schema's name when a schema is attached; getValue returns it unless strict
     * mode is on and defaultText is non-empty.
     */
    private String valueText = "";
    private String defaultText = "";

    /**
     * Indexed by repeat like groups; addRepeat and removeRepeat change both lists and repeatCount
     * together, so they stay the same length.
     */
    private List<String> defaults = new ArrayList<String>();
    // one entry per repeat.
    private Vector groups = new Vector();

    /**
     * Set back to 0 whenever the repeat index changes through setRepeatIndex.
     */
    private int cursor;
    /**
     * Starts at 1 and never drops below 1, because removeRepeat does nothing when only one repeat
     * is left.
     */
    private int repeatCount;
    private int repeatIndex;

    private int line;
    private int column;
    /**
     * setStrict pushes this flag to the components; it changes what getValue and getName return.
     */
    private boolean strict;

    /**
     * Starts with one empty repeat, one component group and one empty default, so repeat index 0
     * is valid right away.
     */
    public FieldValue() {
        schema = null;
        cursor = 0;
        repeatCount = 1;
        repeatIndex = 0;

        ComponentGroup group = new ComponentGroup();
        groups.add(group);
        defaults.add("");

        strict = false;
    }

    public FieldValue(int line, int column) {
        this();
        this.line = line;
        this.column = column;
    }

    public void setSchema(SchemaElement val) {
        setSchemaWithDefault(val, "");
    }

    /**
     * Throws away all repeats and components and starts again with a single repeat whose default
     * is defaultVal; unlike bindSchema, it binds no schema to components.
     */
    public void setSchemaWithDefault(SchemaElement val, String defaultVal) {
        cursor = 0;
        repeatCount = 1;
        repeatIndex = 0;
        schema = val;
        // Cache the value and default
        if (schema != null) {
            valueText = schema.getName();
            defaultText = schema.getDefault();
        } else {
            valueText = "";
            defaultText = "";
        }

        ComponentGroup group = new ComponentGroup();
        defaults.clear();
        groups.clear();
        groups.add(group);
        defaults.add(defaultVal);
    }

    public String getValue() {
        // For example, strict mode with defaultText "X" returns "X", while strict mode with empty
        // defaultText, or non-strict mode, returns valueText.
        return strict && defaultText.length() > 0 ? defaultText : valueText;
    }

    /**
     * Order of preference: the schema's name in strict mode, then valueText if it is non-empty,
     * then defaultText.
     */
    public String getName() {
        if (strict && getSchema() != null) {
            return getSchema().getName();
        }
        if (!TextUtil.isEmpty(valueText)) {
            return valueText;
        }
        return defaultText;
    }

    public void setValue(String value) {
        valueText = value;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public ComponentGroup currentGroup() {
        // The cast is needed because groups is a raw Vector.
        return (ComponentGroup) groups.get(getRepeatIndex());
    }

    public void setStrict(boolean value) {
        strict = value;
        ComponentGroup group;
        // Applies only to components that exist when the call is made.
        for (int i = 0; i < groups.size(); i++) {
            group = (ComponentGroup) groups.get(i);
            for (int j = 0; j < group.size(); j++) {
                group.get(j).setStrict(strict);
            }
        }
    }

    /*
     * Returns the default value of the current repeat.
     */
    public String currentDefault() {
        return defaults.get(getRepeatIndex());
    }

    public void setCurrentDefault(String value) {
        // Null is stored as an empty string, so later reads get an empty string rather than null.
        if (value == null) {
            value = "";
        }
        defaults.set(getRepeatIndex(), value);
    }

    public char currentChar() {
        String field = currentDefault();
        // Returns the NUL character for a missing or empty default; for example, a default of "AB"
        // gives 'A'.
        if (field == null || field.length() <= 0) {
            return '\0';
        }
        return field.charAt(0);
    }

    public int currentInt() {
        return FieldUtil.toInt(currentDefault());
    }

    public String currentString() {
        return currentDefault();
    }

    public String getValueAt(int index) throws FieldException {
        // Reads are bounded by the components the current repeat actually has, while setValueAt
        // and setComponentValue are bounded by maxComponents, so a read can fail at an index where
        // a write succeeds.
        if (index < 0 || index >= getComponentCount()) {
            throw FieldUtil.indexError(getValue(), index);
        }
        return getComponent(index).getValue();
    }

    public void setValueAt(int index, String value) throws FieldException {
        // Writing past the existing components creates them and fills any gap with schema-bound
        // empty components through ensureComponent.
        if (index < 0 || index >= maxComponents()) {
            throw FieldUtil.indexError(getValue(), index);
        }
        ensureComponent(index).setValue(value);	// so that we have a component at the given index
    }

    public void setComponentValue(int cIndex, int subIndex, String value) throws FieldException {
        if (cIndex < 0 || cIndex >= maxComponents()) {
            throw FieldUtil.indexError(getValue(), cIndex);
        }
        ensureComponent(cIndex).setValue(subIndex, value);
    }

    public SchemaElement getSchema() {
        return schema;
    }

    /**
     * Unlike setSchemaWithDefault, keeps the existing repeats and components: fillDefaults first
     * turns each non-empty default of an empty repeat into a component, then component j of every
     * repeat is bound to schema component j.
     */
    public void bindSchema(SchemaElement newSchema) {
        schema = newSchema;
        if (schema != null) {
            valueText = schema.getName();
            defaultText = schema.getDefault();
            if (schema.isComposite()) {
                fillDefaults();
                CompositeSchema comp = (CompositeSchema) schema;
                int size = defaults.size();
                ComponentGroup group;
                for (int i = 0; i < size; i++) {
                    group = (ComponentGroup) groups.get(i);
                    for (int j = 0; j < group.size(); j++) {
                        group.get(j).bindSchema(comp.getComponent(j));
                    }
                }
            }
        }
    }

    public int getExtraRepeats() {
        // Returns 0 for a single repeat and otherwise the full count, not the count minus one; for
        // example, 3 repeats give 3.
        return repeatCount > 1 ? repeatCount : 0;
    }

    // Returns the number of repeats up to the last non-empty one.
    public int findRepeatCount() {
        // Walks from the last repeat down and stops at the first that has content, where a
        // composite repeat counts when countNonEmpty is above zero and a simple one when its
        // default is non-empty. For example, defaults ["a", "", ""] give 1, and all-empty repeats
        // give 0.
        int r = repeatCount;
        int save = getRepeatIndex();

        for (r = repeatCount; r > 0; --r) {
            setRepeatIndex(r - 1);
            if (isComposite() && countNonEmpty() > 0 || !isComposite() && !isEmpty()) {
                break;
            }
        }
        // Restores the caller's repeat; as a side effect, the cursor is reset to 0.
        setRepeatIndex(save);
        return r;
    }

    public int getRepeatIndex() {
        return repeatIndex;
    }

    /**
     * Sets the current repeat index.
     */
    public void setRepeatIndex(int h) {
        // Rejects the value with FieldException instead of clamping it; with 2 repeats only 0 and
        // 1 are accepted.
        if (h < 0 || h >= repeatCount) {
            throw new FieldException(1022, "Invalid repeat index value.");
        }
        this.repeatIndex = h;
        cursor = 0;
    }

    public boolean isComposite() {
        // The schema decides when there is one; otherwise a repeat counts as composite once it
        // holds a component, so the answer can differ from repeat to repeat.
        if (schema != null) {
            return schema.isComposite();
        }
        return this.getComponentCount() > 0;
    }

    /**
     * Returns the component of the current repeat at the given index,
     * or null if there is none.
     */
    public FieldComponent getComponent(int index) {
        ComponentGroup group = currentGroup();
        // An index at or past the end of the current group gives null instead of throwing.
        if (group.size() <= index) {
            return null;
        }
        return group.get(index);
    }

    public int getComponentCount() {
        return currentGroup().size();
    }

    /**
     * Counts the components of the current repeat up to the last non-empty one.
     */
    public int countNonEmpty() {
        // Drops trailing empty components only while the field or that component is optional, and
        // a required empty component stops the count. For example, components [A, empty, empty] on
        // an optional field give 1.
        int r = getComponentCount();
        while (r > 0) {
            FieldComponent comp = getComponent(r - 1);
            if (comp.isEmpty() && (isOptional() || comp.isOptional())) {
                --r;
            } else {
                break;
            }
        }
        return r;
    }

    public boolean isOptional() {
        return schema == null || schema.isOptional();
    }

    public boolean isEmpty() {
        return FieldUtil.isEmpty(currentDefault());
    }

    // Returns whether the named component is present and non-empty.
    @Override
    public boolean supports(String value) {
        // Only the first component whose name matches is checked, and later matches are ignored.
        for (int i = 0; i < getComponentCount(); i++) {
            FieldComponent comp = getComponent(i);
            if (FieldUtil.matches(value, comp.getName())) {
                return !comp.isEmpty();
            }
        }
        return false;
    }

    public int getLine() {
        return line;
    }

    public int getColumn() {
        return column;
    }

    /**
     * The new empty repeat becomes the current one, so later addComponent or setCurrentDefault
     * calls fill it.
     */
    public void addRepeat() {
        ComponentGroup group = new ComponentGroup();
        groups.add(group);
        defaults.add("");

        ++repeatCount;
        repeatIndex = repeatCount - 1;
    }

    public void removeRepeat() {
        // Only the last repeat is removed, whatever the current index is, and a single remaining
        // repeat is kept.
        if (repeatCount > 1) {
            groups.removeElementAt(groups.size() - 1);
            defaults.remove(defaults.size() - 1);

            --repeatCount;
            --repeatIndex;
        }
    }

    public void addComponent(FieldComponent component) {
        // An unbound component gets the schema component at its position, which is the group size
        // before adding; for example, the third component added gets schema component 2. A simple
        // schema makes this throw FieldException 1099.
        ComponentGroup group = currentGroup();
        int i = group.size();
        if (component.getSchema() == null && schema != null) {
            if (!schema.isComposite()) {
                throw new FieldException(1099, "Schema says element " + getValue() + " is simple, but document contains composites.");
            }

            component.bindSchema(((CompositeSchema) schema).getComponent(i));
        }
        group.add(component);
    }

    /**
     * Appends the value of the current repeat.
     */
    public void appendValue(Delimiters delims, boolean includeEmpty, StringBuilder result) {
        // A simple field writes its current default through ValueFormatter and writes nothing when
        // it is optional and empty. A composite field writes its components with the component
        // delimiter between them but not after the last; for example, an optional field with
        // components A, B and an empty one, with includeEmpty false, writes A, delimiter, B.
        if (!isComposite()) {
            if (isOptional() && isEmpty()) {
                return;
            }
            ValueFormatter.append((SimpleSchema) schema, currentDefault(), delims, result);
        } else {
            int num;
            if (includeEmpty) {
                num = getComponentCount();
            } else {
                num = countNonEmpty();
            }
            // write each value.
            for (int i = 0; i < num; i++) {
                getComponent(i).appendValue(delims, includeEmpty, result);
                if (i < num - 1) {
                    result.append(delims.getComponentDelimiter());
                }
            }
        }
    }

    public void validate(Handle handle, int position, ErrorListener listener) {
        // A repeat count above the schema's maximum is reported and validation carries on; each
        // repeat is then checked as composite or simple, and the index ends at 0, not at the
        // caller's repeat.
        if (schema == null || listener == null) {
            return;
        }

        // see if the field has less than its maximum allowed repeats; if not, log an error, but don't stop.
        if (repeatCount > schema.getMaxRepeats()) {
            listener.report(32, "Field " + getValue() + " has " + repeatCount + " repetitions, but schema only allows " + schema.getMaxRepeats() + ".", handle.getName(), handle.getPath(), "000", "8", "12", position, handle.getLine(position), handle.getColumn(position));
        }

        for (int i = 0; i < repeatCount; ++i) {
            setRepeatIndex(i);
            if (isComposite()) {
                validateComponents(handle, position, listener);
            } else {
                Handle.validateSimple(handle, listener, (SimpleSchema) schema, currentDefault(), position, 0);
            }
        }
        setRepeatIndex(0);
    }

    public void validateAgainst(SchemaElement elem, int position, Handle handle, ErrorListener listener) {
        // Follows the same pattern as validate but uses the given element; for composites,
        // ensureGroup first turns a non-empty default into a component, so default text is
        // validated as the first component.
        if (elem == null || listener == null) {
            return;
        }
        // If the repeat count is more than the max repeat count, log an error and continue
        if (repeatCount > elem.getMaxRepeats()) {
            listener.report(32, "Field " + getValue() + " has " + repeatCount + " repetitions, but schema only allows " + elem.getMaxRepeats() + ".", handle.getName(), handle.getPath(), "000", "8", "12", position, handle.getLine(position), handle.getColumn(position));
        }
        for (int i = 0; i < repeatCount; ++i) {
            setRepeatIndex(i);
            if (elem.isComposite()) {
                Handle.validateComposite(handle, listener, (CompositeSchema) elem, position, ensureGroup());
            } else {
                Handle.validateSimple(handle, listener, (SimpleSchema) elem, currentDefault(), position, 0);
            }
        }
        setRepeatIndex(0);
    }

    /**
     * Validates every repeat of a composite field against its schema.
     * @param position	The element's position in its segment.
     * @param path	The segment's path.
     * @param controlNumber	The transaction's control number.
     * @param listener	The listener to report errors to, if any.
     */
    public void validateSpan(int position, String path, int controlNumber, ErrorListener listener) {
        if (schema == null || listener == null || !isComposite()) {
            return;
        }
        CompositeSchema comp = (CompositeSchema) schema;
        // Each repeat is passed to the composite schema with this field's line and column, and the
        // index ends at 0, as in validate.
        for (int i = 0; i < repeatCount; ++i) {
            setRepeatIndex(i);
            comp.validateSpan(this, position, path, controlNumber, line, column, listener);
        }
        setRepeatIndex(0);
    }

    @Override
    public Object clone() {
        // Builds a fresh field and replays each repeat: addRepeat for every repeat after the
        // first, then copies of the components for a composite repeat or the default for a simple
        // one.
        FieldValue field = new FieldValue();
        field.schema = schema;
        field.valueText = valueText;
        field.defaultText = defaultText;
        field.line = this.line;
        field.column = column;
        field.setStrict(this.strict);

        // every repeat, each with copies of its components
        int save = getRepeatIndex();
        for (int r = 0; r < repeatCount; r++) {
            setRepeatIndex(r);
            if (r > 0) {
                field.addRepeat();
            }
            // The test is made on this field's repeat, so a repeat without a schema is copied
            // according to its own components.
            if (isComposite()) {
                for (int i = 0; i < getComponentCount(); i++) {
                    field.addComponent(getComponent(i).copy());
                }
            } else {
                field.setCurrentDefault(currentDefault());
            }
        }
        setRepeatIndex(save);
        // Leaves the copy on the same repeat as the original.
        field.setRepeatIndex(save);
        return field;
    }

    /**
     * Ensures that a component exists at the given index.
     */
    private FieldComponent ensureComponent(int index) {
        // Returns an existing component unchanged. Otherwise it makes a new one, inserting it into
        // a null slot inside the group, or, past the end, first appending a placeholder for each
        // gap index so the new one lands at that index. For example, with 1 component, index 3
        // adds placeholders at 1 and 2 and then the new component at 3.
        FieldComponent comp = null;
        ComponentGroup group = currentGroup();
        CompositeSchema sc = (CompositeSchema) schema;
        int num = group.size();
        if (index < num) {
            comp = group.get(index);
        }
        if (comp == null) {
            comp = new FieldComponent();
            initComponent(comp, sc, index);
            if (index < num) {
                group.insert(comp, index);
            } else if (index >= num) {
                for (int i = num; i < index; ++i) {
                    FieldComponent copyCmp = new FieldComponent();
                    initComponent(copyCmp, sc, i);
                    group.add(copyCmp);
                }
                group.add(comp);
            }
            comp = group.get(index);
        }
        return comp;
    }

    private int maxComponents() {
        // Without a schema, indexes are bounded only by this constant; with one, by the composite
        // schema's component count.
        if (schema == null) {
            return 999999999;
        } else {
            return ((CompositeSchema) schema).getComponentCount();
        }
    }

    /**
     * Assigns the component the schema at the given index, if there is a schema.
     */
    private void initComponent(FieldComponent cmp, CompositeSchema sc, int index) {
        // Without a schema, the component stays unbound.
        if (sc != null) {
            cmp.setSchema(sc.getComponent(index));
        }
    }

    /**
     * Validates the components of the field.
     */
    private void validateComponents(Handle handle, int position, ErrorListener listener) {
        // Filling defaults first means a repeat that holds only default text is validated as one
        // component.
        fillDefaults();
        if (listener == null) {
            return;
        }
        // An optional field with no components, or whose first component is empty, is skipped
        // entirely, even if later components hold values.
        if (isOptional()) {
            if (getComponentCount() <= 0) {
                return;
            }
            if (getComponent(0).isEmpty()) {
                return;
            }
        }

        for (int i = 0; i < getComponentCount(); ++i) {
            FieldComponent cmp = getComponent(i);
            // A component without a schema is reported as present but not required, instead of
            // being validated.
            if (cmp.getSchema() != null) {
                cmp.validate(handle, i + 1, listener);
            } else {
                listener.report(0, "Component at " + i + " is not required, but is present.", handle.getName(), handle.getPath(), "000", "8", "13", position, handle.getLine(position), handle.getColumn(position));
            }
        }
        // Only the first schema component past those present is checked, so at most one missing
        // required component is reported per repeat; for example, with 2 components and a
        // 4-component schema, only schema component 2 is checked.
        if (schema != null) {
            CompositeSchema c = (CompositeSchema) schema;
            if (c.getComponentCount() > getComponentCount()) {
                SchemaElement sch = c.getComponent(getComponentCount());
                if (!sch.isOptional()) {
                    reportError(listener, 13, "Component " + sch.getName() + " is required, but it's missing.", handle, "1", position, line, column);
                }
            }
        }
    }

    private void reportError(ErrorListener listener, int msgID, String msg, Handle handle, String compCode, int position, int line, int column) {
        listener.report(msgID, msg, handle.getName(), handle.getPath(), "000", "8", compCode, position, line, column);
    }

    private ComponentGroup ensureGroup() {
        ComponentGroup gp = null;
        // An exception from currentGroup is swallowed, and null is returned.
        try {
            gp = currentGroup();
        } catch (Exception ex) {
        }

        // An empty group with a non-empty current default gets one unbound component holding that
        // default.
        if (gp != null && gp.size() <= 0 && !FieldUtil.isEmpty(currentDefault())) {
            FieldComponent comp = new FieldComponent();
            comp.setValue(currentDefault());
            gp.add(comp);
        }
        return gp;
    }

    /**
     * This method is used to fill only the Default values into components
     */
    private void fillDefaults() {
        if (!isComposite()) {
            return;
        }
        // Every component made here is bound to schema component 0, because a default fills only
        // the first position.
        SchemaElement elem = ((CompositeSchema) getSchema()).getComponent(0);
        ComponentGroup g;
        for (int i = 0, size = defaults.size(); i < size; ++i) {
            // Adds empty groups until there is one for every default index, so groups.get(i) stays
            // in range.
            while (groups.size() <= i) {
                groups.add(new ComponentGroup());
            }
            g = (ComponentGroup) groups.get(i);
            // Only a repeat with no components gets one; existing components are left as they are.
            if (g.size() <= 0 && !FieldUtil.isEmpty(defaults.get(i))) {
                FieldComponent comp = new FieldComponent();
                comp.setValue(defaults.get(i));
                comp.bindSchema(elem);
                g.add(comp);
            }
        }

    }
}
