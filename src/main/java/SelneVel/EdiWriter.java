/*
 * Writes EDI output as nested levels held in state: 0 when idle, 1 for an interchange, 2 for a
 * functional group, 3 for a transaction. Each start method first closes any deeper open levels,
 * opens the output if the writer is idle, has the current EdiStandard build a header Handle, and
 * makes that Handle the current segment. The element and component methods then fill the current
 * segment, and flushCurrentSegment serializes it, encodes it, writes it to the stream and passes
 * the bytes to the listener. The end methods write trailers from the counters and close the output
 * when the interchange, or a transaction-only document, ends. Output goes to a file, to a caller's
 * stream, or to a memory buffer that is copied into byteBuffer on close.
 */
package SelneVel;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/*******************************************************************************
 * EDI 文档写入器：按 interchange、group、transaction、segment 的层次生成输出，
 * 并把错误、元素和输出字节转发给监听器。
 *******************************************************************************/
public class EdiWriter extends EdiComponent {

	/**
	 * Read by writeNewline after each segment and raw write, and turned into suffix text for the
	 * tagged standard; startInterchange rejects 0 when there is no segment delimiter and no fixed
	 * segment length.
	 */
	private int segmentSuffix;
	private String fileName = "";
	/**
	 * Receives the in-memory output in closeOutput and keeps it until resetState clears it.
	 */
	private ByteStore byteBuffer = new ByteStore();
	/**
	 * Makes sure the UNA string is written at most once per output; setFileName and resetState
	 * clear it.
	 */
	private boolean unaWritten;
	private int state;
	/**
	 * The level (1 or 2) that was open when the transaction started; endTransaction returns to it,
	 * so a transaction may sit directly under an interchange or inside a group.
	 */
	private int savedState;
	/**
	 * Incremented for every segment given to setCurrentSegment and stamped on it as its control
	 * number.
	 */
	private int controlCounter;
	/**
	 * Counts the segments of the current transaction, header included, for the transaction
	 * trailer.
	 */
	private int segmentCount;
	/**
	 * Groups in the current interchange; the interchange trailer uses it, or transactionCount when
	 * it is zero.
	 */
	private int groupCount;
	private int transactionCount;
	/**
	 * Write cursor: elementPos is the element being filled; componentPos and subComponentPos start
	 * at -1 and are incremented before use, so the first write lands at index 0.
	 */
	private int elementPos;
	private int componentPos;
	private int subComponentPos;
	/**
	 * True between startComposite and endComposite; endComposite moves elementPos forward only
	 * while it is true.
	 */
	private boolean inElement;
	/**
	 * Names of open loops, innermost last; a new stack is created for each transaction.
	 */
	private Vector loopStack;
	private String rootName = "";

	private Handle currentSegment;
	private Handle interchangeSegment;
	private Handle groupSegment;
	private Handle transactionSegment;
	/**
	 * 0 refuses to write over an existing file, 1 overwrites it, 2 appends to it.
	 */
	private int fileWriteMode;

	private OutputStream outputStream = null;
	/**
	 * Tells closeOutput whether to close and drop outputStream: true for streams opened here, and
	 * for a caller's stream only when closeStreamAfterInterchange is set.
	 */
	private boolean streamOpened = false;
	private WriterListener listener = null;
	/**
	 * Receives loop start and end nodes for standard type 6; resetState rebuilds it with the
	 * current listener.
	 */
	private StructureWriter loopWriter = null;

	private boolean includeUNA;

	// 写特定变更选项
	private boolean transactionOnly;
	private boolean includeEmptyElements;
	private boolean expandQualifierValues;
	private String controllingAgency;
	private String encoding;

	private TransactionSchema activeSchema;
	private boolean crossFieldValidation;
	private boolean fieldDatatypeValidation;
	private boolean closeStreamAfterInterchange = false;
	private boolean keepInMemory;

	public int getFileWriteMode() {
		return fileWriteMode;
	}

	public void setFileWriteMode(int fileWriteMode) {
		this.fileWriteMode = fileWriteMode;
		// Values outside 0 to 2 fall back to 0, e.g. 5 becomes 0.
		if (this.fileWriteMode < 0 || this.fileWriteMode > 2) {
			this.fileWriteMode = 0;
		}
	}

	public EdiWriter(final Object handlerInstance, final Object obj) {
		super(obj);

		// A handler that is not a WriterListener is ignored, and every event is then dropped.
		if (handlerInstance != null && handlerInstance instanceof WriterListener) {
			listener = (WriterListener) handlerInstance;
		}
		// resetState runs after the listener is assigned because it builds loopWriter with that
		// listener.
		resetState();
		
		encoding = "ascii";
		includeUNA = true;
		transactionOnly = false;
		includeEmptyElements = true;
		expandQualifierValues = false;
		controllingAgency = "UN";	
		crossFieldValidation = false;
		fieldDatatypeValidation = false;
		closeStreamAfterInterchange = false;
		keepInMemory = false;
	}

	@Override
	public void finishOnClose(final boolean b) {
		if (b) {
			closeOutput();
		}
	}

	public boolean isCrossFieldValidationEnabled() {
		return crossFieldValidation;
	}

	public void setCrossFieldValidationEnabled(final boolean b) {
		crossFieldValidation = b;
	}

	public boolean isFieldDatatypeValidationEnabled() {
		return fieldDatatypeValidation;
	}

	public void setFieldDatatypeValidationEnabled(final boolean b) {
		fieldDatatypeValidation = b;
	}

	public boolean isTransactionOnly() {
		return transactionOnly;
	}

	public void setTransactionOnly(final boolean b) {
		transactionOnly = b;
	}

	public boolean isIncludeEmptyElements() {
		return includeEmptyElements;
	}

	public void setIncludeEmptyElements(final boolean b) {
		includeEmptyElements = b;
	}

	public boolean isExpandQualifierValues() {
		return expandQualifierValues;
	}

	public void setExpandQualifierValues(final boolean b) {
		expandQualifierValues = b;
	}

	public String getControllingAgency() {
		return controllingAgency;
	}

	public void setControllingAgency(final String s) {
		controllingAgency = s;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(final String s) {
		encoding = s;
	}

	/**
	 * 把错误代码和描述转发给监听器。
	 * 
	 * @param code
	 *            错误代码。
	 * @param text
	 *            描述错误的文本。
	 */
	@Override
	public void onError(final int code, final String text) {
		if (listener != null) {
			listener.onError(code, text);
		}
	}

	/**
	 * 转发元素事件；componentId 和最后两个整数参数不被转发。
	 */
	@Override
	public void onElementInfo(int groupLevel, String segment,
			int elementPosition, String elementId, String componentId,
			final String data, String description, int valueLength,
			int requirement, int validationFlag) {
		onElement(groupLevel, segment, elementPosition, elementId, data,
				description, valueLength);
	}

	/**
	 * 把写入过程中产生的数据元素事件转发给监听器。
	 */
	public void onElement(int groupLevel, String segment,
			int elementPosition, String elementId, final String value,
			String description, int valueLength) {
		if (listener != null) {
			listener.onElement(groupLevel, segment, elementPosition,
					elementId, value, description, valueLength);
		}
	}

	/**
	 * 重置writer的状态。
	 */
	public void reset() throws EdiException {
		resetState();
	}

	public void startInterchange(final String id) throws EdiException {
		final EdiStandard edi = getCurrent();
		EdiException error = null;

		// Closing to level 0 ends any previous interchange, which writes its trailers and closes
		// its output.
		closeUntilLevel(0);
		// Standard type 6 supplies the root name that loop nodes are written under.
		if (getStandardType() == 6) {
			rootName = ((StructuredEdiStandard) edi).rootName;
		}
		try {
			openOutput();

			// Except for the tagged standard, segments must be separable by a delimiter, a suffix
			// or a fixed length; otherwise the call fails with 1010.
			if (getStandardType() != 2
					&& getDelimiters().getSegmentDelimiter() == '\0' && segmentSuffix == 0
					&& edi.getSegmentLength() <= 0)
				throw new EdiException(
						1010,
						"Suffix is required when segment delimiter is empty.");

			edi.beginInterchange(id);

			if (includeUNA && !unaWritten) {
				unaWritten = true;
				writeRaw(edi.getUnaSegment());
			}

			state = 1;

			if (edi.hasInterchangeSegment()) {
				interchangeSegment = new Handle();
				edi.initInterchangeSegment(interchangeSegment);
				setCurrentSegment(interchangeSegment);
			}
			groupCount = 0;
		} catch (EdiException e) {
			error = e;
		} finally {
			if (error != null) {
				onError(error.getCode(), error.getMessage());
			}
		}

		if (error != null) {
			throw error;
		}
	}

	public void startFunctionalGroup() throws EdiException {
		EdiException error = null;
		final EdiStandard edi = getCurrent();

		closeUntilLevel(1);
		try {
			openOutput();
			// The pending interchange header is written before the group header, but for standard
			// type 5 an interchange header with no fields is replaced without being written.
			if (currentSegment != null) {
				if (state != 1
						|| getStandardType() != 5
						|| currentSegment.getFieldCount() > 0) {
					flushCurrentSegment();
				}
			}
			state = 2;
			groupSegment = new Handle();
			edi.initGroupSegment(groupSegment);
			setCurrentSegment(groupSegment);
			transactionCount = 0;
			groupCount++;
		} catch (EdiException e) {
			error = e;
		} finally {
			if (error != null) {
				onError(error.getCode(), error.getMessage());
			}
		}
		if (error != null) {
			throw error;
		}
	}
	
	public void startTransaction(final String id) throws EdiException {
		EdiException error = null;
		final EdiStandard edi = getCurrent();
		closeUntilLevel(2);
		try {
			openOutput();
			if (currentSegment != null) {
				if (state != 1
						|| getStandardType() != 5
						|| currentSegment.getFieldCount() > 0) {
					flushCurrentSegment();
				}
			}
			// A missing schema is only reported as 1005; the transaction continues without a
			// schema, and writeSegment then builds segments without definitions.
			activeSchema = findSchema(id);
			if (activeSchema == null) {
				onError(1005,
						"Could not find schema for transaction set " + id);
			}

			// Remembers whether to return to the interchange (1) or the group (2) when the
			// transaction ends.
			savedState = state;
			state = 3;
			if (edi.hasTransactionSegment()) {
				transactionSegment = new Handle();
				// Standard types 1 and 2 need the controlling agency before their transaction
				// header is built.
				if (edi.getType() == 1) {
					((EdifactStandard) edi).setControllingAgency(getControllingAgency());
				} else if (edi.getType() == 2)
					((TaggedEdiStandard) edi).setControllingAgency(getControllingAgency());
				edi.initTransactionSegment(activeSchema, id, transactionSegment);
				setCurrentSegment(transactionSegment);
				// The count starts at 1 so the header itself is counted.
				segmentCount = 1;
			} else {
				segmentCount = 0;
			}

			transactionCount++;
			loopStack = new Vector();
		} catch (EdiException e) {
			error = e;
		} finally {
			if (error != null) {
				onError(error.getCode(), error.getMessage());
			}
		}

		if (error != null) {
			throw error;
		}
	}

	public void writeSegment(final String segmentId, final String parentId,
			final String parentExtension, final boolean ignore) throws EdiException {

		// TA1 is allowed only directly inside an interchange; any other segment needs an open
		// transaction unless ignore is set.
		if (segmentId.equals("TA1")) {
			if (state != 1) {
				throw EdiUtil.invalidState("Cannot create a new TA1 segment before creating a interchange first.");
			}
		} else {
			if (state != 3 && !ignore) {
				throw EdiUtil.invalidState("Cannot create a new segment before creating a transaction first.");
			}
		}

		if (currentSegment != null) {
			flushCurrentSegment();
		}

		// With a schema, the segment is looked up in the transaction schema and then in the
		// standard, and an unknown id fails; a non-empty parentId replaces the tag.
		if (activeSchema != null) {
			SegmentDefinition seg = activeSchema.findSegment(segmentId);
			if (seg == null)
				seg = getCurrent().findSegment(segmentId);
			if (seg == null)
				throw EdiUtil.notFound(segmentId);
			Handle tmp = new Handle();
			tmp.setDefinition(seg);
			if (!EdiUtil.isEmpty(parentId)) {
				tmp.setTag(parentId);
			}

			if (!EdiUtil.isEmpty(parentExtension)) {
				tmp.setExtension(parentExtension);		 
			}

			setCurrentSegment(tmp);
		} else {
			Handle s = new Handle();
			// Without a schema the tag is parentId when it is given, otherwise segmentId.
			s.setTag(EdiUtil.isEmpty(parentId) ? segmentId : parentId);
			if (!EdiUtil.isEmpty(parentExtension)) {
				s.setExtension(parentExtension);
			}

			setCurrentSegment(s);
		}
		segmentCount++;
	}

	public void flushSegment() throws EdiException {
		flushCurrentSegment();
	}

	public void endTransaction() throws EdiException {
		flushCurrentSegment();

		final EdiStandard edi = getCurrent();
		// The count is raised before the trailer is built so that it includes the trailer, e.g.
		// header, 3 segments and trailer give 5.
		if (state == 3 && edi.hasTransactionTrailer()) {
			segmentCount++;
			currentSegment = new Handle();
			edi.initTransactionTrailer(activeSchema, transactionSegment, currentSegment,
					segmentCount);
			flushCurrentSegment();
		}

		activeSchema = null;
		transactionSegment = null;
		// In transaction-only mode the document ends here and the output is closed; otherwise the
		// writer returns to the level saved at startTransaction.
		if (isTransactionOnly()) {
			state = 0;
			closeOutput();
		} else {
			state = savedState;
		}
	}

	public void endFunctionalGroup() throws EdiException {
		flushCurrentSegment();
		// An open transaction is closed before its group.
		if (state == 3) {
			endTransaction();
		}

		if (state != 2) {
			throw EdiUtil.invalidState("There is no open functional group");
		}

		final EdiStandard edi = getCurrent();
		// Standard type 5 writes no group trailer.
		if (edi.getType() != 5) {
			currentSegment = new Handle();
			edi.initGroupTrailer(groupSegment, currentSegment, transactionCount);
			flushCurrentSegment();
		}

		state = 1;
		groupSegment = null;
	}

	public void endInterchange() throws EdiException {
		flushCurrentSegment();
		if (state == 2) {
			endFunctionalGroup();
		} else if (state == 3) {
			// A transaction opened inside a group is closed through endFunctionalGroup, which ends
			// both.
			if (savedState == 2) {
				endFunctionalGroup();
			} else {
				endTransaction();
			}
		}

		final EdiStandard edi = getCurrent();
		if (state == 1 && edi.hasInterchangeTrailer()) {
			currentSegment = new Handle();
			// Without groups, the trailer counts transactions instead, e.g. 0 groups and 3
			// transactions give 3.
			edi.initInterchangeTrailer(interchangeSegment, currentSegment,
					(groupCount == 0 ? transactionCount : groupCount));
			flushCurrentSegment();
		}

		state = 0;
		interchangeSegment = null;
		// state is already 0 here, so the closeUntilLevel inside closeOutput does nothing.
		closeOutput();
	}

	public void setCurrentComponent(final String value,
			final boolean afterCurrentElement) {
		// When the element has just been ended, endComposite has already moved elementPos past it,
		// so the element before it is the target.
		int ePos = afterCurrentElement ? elementPos - 1 : elementPos;
		FieldValue f = null;
		// 在元素已经存在的基础上设置，否则先添加元素
		if (ePos < currentSegment.getFieldCount()) {
			f = currentSegment.getField(ePos);
		}

		// Creates the element when it does not exist yet, so the default always has a field to
		// land on.
		if (f == null) {
			currentSegment.addField(ePos);
			f = currentSegment.getField(ePos);
		}

		f.setCurrentDefault(value);
	}

	public void startLoop(final String loopName) throws EdiException {
		if (state != 3) {
			throw EdiUtil.invalidState("Cannot start a loop before creating a transaction first.");
		}

		if (currentSegment != null) {
			flushCurrentSegment();
		}

		// Every loop is pushed, but loops named "*" only produce output in standards other than 2
		// and 6.
		loopStack.add(loopName);
		
		if (getStandardType() == 2 
				&& compareNames(loopName, "*") != 0) {
			// The tagged standard opens a loop as a start tag carrying a type attribute of Loop.
			this.writeRaw(new StringBuilder()
			  .append("<")
			  .append(loopName)
			  .append(" ")
			  .append("type")
			  .append("=\"")
			  .append("Loop").append("\">")
			  .toString());
		}
		
		// The structured standard gets this writer's loopWriter and opens a Loop node under
		// rootName.
		if (getStandardType() == 6
				&& compareNames(loopName, "*") != 0) {
			((StructuredEdiStandard) this.getCurrent()).setLoopWriter(loopWriter);
			loopWriter.beginNode();
			loopWriter.setNode(rootName, "Loop", 2);
			loopWriter.setName(loopName);
			loopWriter.writeStart();
		}
	}

	public void endLoop() throws EdiException {
		if (loopStack.size() == 0) {
			throw EdiUtil.invalidState("No loop need to end.");
		}

		if (currentSegment != null) {
			flushCurrentSegment();
		}

		// Loops close in reverse order of opening; the name popped decides whether an end tag or
		// node is written.
		final String loopName = (String) loopStack.lastElement();
		loopStack.removeElementAt(loopStack.size() - 1);
		if (getStandardType() == 2 
				&& compareNames(loopName, "*") != 0) {
			this.writeRaw(new StringBuilder()
			  .append("</")
			  .append(loopName)
			  .append(">").toString());
		}
		
		if (getStandardType() == 6
				&& compareNames(loopName, "*") != 0) {
			loopWriter.writeEnd();
			loopWriter.endNode();
		}
	}

	public void writeElement(final String elementValue) {
		requireSegment();

		// A simple value is written as a one-element composite so elementPos moves on by exactly
		// one.
		startComposite();
		currentSegment.setElement(elementPos, elementValue);
		endComposite();
	}

	public void startComposite() {
		requireSegment();
		// Starting an element ends any element still open.
		if (inElement) {
			endComposite();
		}
		// Segments with a definition reject positions that the schema does not define; segments
		// without one accept any position.
		if (currentSegment.getElementDefinition(elementPos) == null && currentSegment.getDefinition() != null) {
			throw new EdiException(1010,
					"Transaction schema does not include a data element at position "
							+ elementPos);
		}

		componentPos = -1;
		subComponentPos = -1;
		inElement = true;
	}

	public void endComposite() {
		requireSegment();
		if (inElement) {
			elementPos += 1;
			inElement = false;
		}
	}

	public void nextRepetition() {
		requireSegment();
		if (!getCurrent().supportsRepetition()) {
			throw new EdiException(1010,
					"The current EDI standard/version does not support repeatable elements.");
		}

		if (getDelimiters().getRepetitionChar() == '\0') {
			throw new EdiException(
					1010,
					"A RepeatDelimiter must be set before starting a new document if repeated elements are used.");
		}

		// After endComposite has moved elementPos past the element, step back so the repeat joins
		// the same element; e.g. two repeats at position 2 both write to 2.
		if (!inElement) {
			elementPos -= 1;
		}

		// The component cursors are reset so that the new repeat starts at component 0.
		currentSegment.getField(elementPos).addRepeat();
		componentPos = -1;
		subComponentPos = -1;
	}

	public void writeComponent(final String value) {
		requireSegment();
		if (!inElement) {
			throw new EdiException(1010,
					"StartElement must be called before calling WriteComponentString.");
		}

		// Moves to the next component and restarts its subcomponents at index 0.
		componentPos += 1;
		currentSegment.setComponent(elementPos, componentPos, value);
		subComponentPos = -1;
	}

	public void writeSubComponent(final String value) {
		requireSegment();
		if (!inElement) {
			throw new EdiException(1010,
					"StartElement must be called before calling WriteComponentString.");
		}

		// Subcomponents attach to the component most recently written by writeComponent.
		subComponentPos += 1;
		currentSegment.setSubComponent(elementPos, componentPos, subComponentPos, value);
	}

	public void writeFunctionalGroupTag(final boolean start) {
		if (getStandardType() == 2) {
			// Only a pending segment that has fields is written before the tag.
			if (currentSegment != null && currentSegment.getFieldCount() > 0) {
				flushCurrentSegment();
			}
			writeRaw( new StringBuilder().append("<")
					.append(start ? "FunctionalGroup" : "/FunctionalGroup")
					.append(">").toString());
		}
	}

	/**
	 * 处理属性的读取和设置；读取时返回属性值，设置时返回空字符串。
	 */
	@Override
	protected String handleProperty(PropertyRequest p)
			throws EdiException {
		// The delimiter and suffix setters called below ignore changes while any level is open;
		// names not handled here go to the superclass.
		String ret = "";

		if (p.hasName("ElementDelimiter")) {
			if (p.isQuery()) {
				ret = getElementDelimiter() + "";
			} else {
				setElementDelimiter(getCharValue(p));
			}
		} else if (p.hasName("SegmentDelimiter")) {
			if (p.isQuery()) {
				ret = getSegmentDelimiter() + "";
			} else {
				setSegmentDelimiter(getDelimiterValue(p, true));
			}
		} else if (p.hasName("ComponentDelimiter")) {
			if (p.isQuery()) {
				ret = getComponentDelimiter() + "";
			} else {
				setComponentDelimiter(getCharValue(p));
			}
		} else if (p.hasName("ReleaseChar")) {
			if (p.isQuery()) {
				ret = getReleaseChar() + "";
			} else {
				setReleaseChar(getCharValue(p));
			}
		} else if (p.hasName("RepetitionChar")) {
			if (p.isQuery()) {
				ret = getRepetitionChar() + "";
			} else {
				setRepetitionChar(getCharValue(p));
			}
		} else if (p.hasName("IncludeUNA")) {
			if (p.isQuery()) {
				ret = isIncludeUNA() + "";
			} else {
				setIncludeUNA(p.getBooleanValue());
			}
		} else if (p.hasName("EdifactSyntaxVersion")) {
			if (p.isQuery()) {
				ret = getEdifactSyntaxVersion();
			} else {
				setEdifactSyntaxVersion(p.getStringValue());
			}
		} else if (p.hasName("SegmentSuffix")) {
			if (p.isQuery()) {
				ret = getSegmentSuffix() + "";
			} else {
				setSegmentSuffix(p.getIntValue());
			}
		} else if (p.hasName("encoding")) {
			if (p.isQuery()) {
				ret = getEncoding();
			} else {
				setEncoding(p.getStringValue());
			}
		} else if (p.hasName("CloseStreamAfterInterchange")) {
			if (p.isQuery()) {
				ret = isCloseStreamAfterInterchange() + "";
			} else {
				setCloseStreamAfterInterchange(p.getBooleanValue());
			}
		} else if (p.hasName("CrossFieldValidationEnabled")) {
			if (p.isQuery())
				ret = isCrossFieldValidationEnabled() + "";
			else
				setCrossFieldValidationEnabled(p.getBooleanValue());
		} else if (p.hasName("FieldDatatypeValidationEnabled")) {
			if (p.isQuery())
				ret = isFieldDatatypeValidationEnabled() + "";
			else
				setFieldDatatypeValidationEnabled(p.getBooleanValue());
		} else if (p.hasName("TransactionOnly")) {
			if (p.isQuery())
				ret = isTransactionOnly() + "";
			else
				setTransactionOnly(p.getBooleanValue());
		} else if (p.hasName("IncludeEmptyElements")) {
			if (p.isQuery())
				ret = isIncludeEmptyElements() + "";
			else
				setIncludeEmptyElements(p.getBooleanValue());
		} else if (p.hasName("ExpandQualifierValues")) {
			if (p.isQuery())
				ret = isExpandQualifierValues() + "";
			else
				setExpandQualifierValues(p.getBooleanValue());
		} else if (p.hasName("UNH2ControllingAgency")) {
			if (p.isQuery())
				ret = getControllingAgency();
			else
				setControllingAgency(p.getStringValue());
		} else {
			ret = super.handleProperty(p);
		}
		return ret;
	}

	public void writeElementValue(final FieldValue field, String currentValue) {
		final SegmentDefinition sd = currentSegment.getDefinition();
		final ElementDefinition esD = field.getSchema();
		ElementDefinition fsD;
		// When both the field and the segment have definitions, elementPos moves forward to the
		// first element that matches the field, e.g. from 1 to 3; running past the last element
		// fails with notFound.
		if (esD != null && sd != null) {
			fsD = currentSegment.getElementDefinition(elementPos);
			while (!fsD.matches(esD)) {
				elementPos++;
				if (elementPos < sd.getElementCount()) {
					fsD = currentSegment.getElementDefinition(elementPos);
				} else {
					throw EdiUtil.notFound(field.getName());
				}
			}
		}

		int nNbrReps, nCompCntr;
		// Each repetition writes the components of the composite. A component with subcomponents
		// is written empty and followed by its subcomponents, or by its own value as a single
		// subcomponent when it has none.
		if (field.isComposite()) {
			nNbrReps = field.getExtraRepeats();

			if (nNbrReps > 0) {
				startComposite();
				for (int nRepCntr = 0; nRepCntr < nNbrReps; nRepCntr++) {
					field.setRepeatIndex(nRepCntr);
					if (nRepCntr > 0) {
						nextRepetition();
					}

					CompositeValue composite = field.currentGroup();
					if (composite != null && composite.getComponentCount() > 0) {
						for (nCompCntr = 0; nCompCntr < composite.getComponentCount(); nCompCntr++) {
							ComponentValue comp = composite.getComponent(nCompCntr);
							boolean bHasSubFields = comp.hasSubComponents();
							writeComponent(bHasSubFields ? "" : comp.getValue());
							if (bHasSubFields) {
								if (comp.getSubValueCount() <= 0) {
									writeSubComponent(comp.getValue());
								} else {
									for (int nSubCompCntr = 0; nSubCompCntr < comp
											.getSubComponentCount(); nSubCompCntr++) {
										ComponentValue subComp = comp.getSubComponent(nSubCompCntr);
										writeSubComponent(subComp.getValue());
									}
								}
							}
						}
					} else {
						// An empty composite is written as one component holding the field's
						// string value.
						this.writeComponent(field.currentString());
					}
				}
				endComposite();
			} else {
				startComposite();
				CompositeValue composite = field.currentGroup();
				if (composite != null && composite.getComponentCount() > 0) {
					for (nCompCntr = 0; nCompCntr < composite.getComponentCount(); nCompCntr++) {
						ComponentValue comp = composite.getComponent(nCompCntr);
						boolean bHasSubFields = comp.hasSubComponents();
						writeComponent(bHasSubFields ? "" : comp.getValue());
						if (bHasSubFields) {
							if (comp.getSubValueCount() <= 0) {
								writeSubComponent(comp.getValue());
							} else {
								for (int nSubCompCntr = 0; nSubCompCntr < comp
										.getSubComponentCount(); nSubCompCntr++) {
									ComponentValue subComp = comp.getSubComponent(nSubCompCntr);
									writeSubComponent(subComp.getValue());
								}
							}
						}
					}
				} else {
					this.writeComponent(field.currentString());
				}
				endComposite();
			}
		} else {
			// For simple elements every repetition after the first calls nextRepetition, which
			// moves back onto the element that writeElement has just passed.
			nNbrReps = field.getExtraRepeats();
			if (nNbrReps > 0) {
				for (int nRepCntr = 0; nRepCntr < nNbrReps; nRepCntr++) {
					field.setRepeatIndex(nRepCntr);

					if (nRepCntr > 0)
						nextRepetition();

					writeElement(field.currentString());
				}
			} else {
				writeElement(field.currentString());
			}
		}

		// The current value becomes the default of the element just written.
		setCurrentComponent(currentValue, true);
	}

	/**
	 * 重置内部状态，对象的数据相关情况
	 */
	private void resetState() {
		segmentSuffix = 0;
		fileWriteMode = 0;
		unaWritten = false;
		savedState = 0;
		activeSchema = null;
		loopStack = null;
		fileName = "";
		byteBuffer.clear();
		setStatus(0);
		resetCounters();
		// Any open stream is closed here, including one that the caller supplied; a close failure
		// is ignored.
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
			}
			outputStream = null;
		}
		loopWriter = new StructureWriter(listener, this.context);
	}

	private void resetCounters() {
		state = 0;
		controlCounter = 0;
		segmentCount = 0;
		groupCount = 0;
		transactionCount = 0;
		currentSegment = null;
		groupSegment = null;
		interchangeSegment = null;
		transactionSegment = null;
		elementPos = 0;
		componentPos = 0;
		subComponentPos = 0;
		inElement = false;
	}

	protected char getComponentDelimiter() {
		return getDelimiters().getComponentDelimiter();
	}

	protected void setComponentDelimiter(final char value) {
		// Delimiter changes are ignored while any level is open.
		if (state == 0) {
			getDelimiters().setComponentDelimiter(value);
		}
	}

	protected char getElementDelimiter() {
		return getDelimiters().getElementDelimiter();
	}

	protected void setElementDelimiter(final char value) {
		if (state == 0) {
			getDelimiters().setElementDelimiter(value);
		}
	}

	protected char getSegmentDelimiter() {
		return getDelimiters().getSegmentDelimiter();
	}

	protected void setSegmentDelimiter(final char value) {
		if (state == 0) {
			getDelimiters().setSegmentDelimiter(value);
		}
	}

	protected char getRepetitionChar() {
		return getDelimiters().getRepetitionChar();
	}

	protected void setRepetitionChar(final char value) {
		if (state == 0) {
			getDelimiters().setRepetitionChar(value);
		}
	}

	protected char getReleaseChar() {
		return getDelimiters().getReleaseChar();
	}

	protected void setReleaseChar(final char value) {
		if (state == 0) {
			getDelimiters().setReleaseChar(value);
		}
	}

	private String getEdifactSyntaxVersion() {
		if (getStandardType() == 1) {
			return ((EdifactStandard) getCurrent()).getSyntaxVersion();
		} else {
			// Standards other than type 1 report "1".
			return "1";
		}
	}

	private void setEdifactSyntaxVersion(final String value) {
		if (getStandardType() == 1) {
			((EdifactStandard) getCurrent()).setSyntaxVersion(value);
		}
	}

	/**
	 * 打开文件、流或者内存缓存。
	 * 
	 * @throws EdiException
	 */
	private void openOutput() throws EdiException {
		// Only acts when the writer is idle, so nested start calls keep using the stream that is
		// already open.
		if (state != 0) {
			return;
		}

		// In mode 0 an existing file is an error 306 and is not opened.
		if (fileName.length() > 0 && getFileWriteMode() == 0
				&& EdiUtil.fileExists(fileName)) {
			throw new EdiException(
					306,
					"File \""
							+ fileName
							+ "\" exists and FileWriteMode is not set to overwrite or append.");
		}

		// Counters and segment handles are cleared for the new output.
		resetCounters();
		streamOpened = false;
		// With no stream yet, a file is opened (appending in mode 2) or, without a file name, a
		// memory stream unless keepInMemory is set; in that case outputStream stays null and bytes
		// reach only the listener.
		if (outputStream == null) {
			if (fileName.length() > 0) {
				try {
					outputStream = new FileOutputStream(fileName, getFileWriteMode() == 2);
				} catch (FileNotFoundException e) {
					throw new EdiException(306, "An I/O exception has occurred: "
							+ EdiException.describe(e));
				}
			} else {
				if (!keepInMemory) {
					outputStream = new ByteArrayOutputStream();
				}
			}

			streamOpened = true;
		} else {
			// A caller's stream counts as opened here only when it is to be closed after each
			// interchange.
			streamOpened = closeStreamAfterInterchange;
		}
	}

	/**
	 * 关闭文件、流或者内存缓存。
	 * 
	 * @throws EdiException
	 */
	private void closeOutput() throws EdiException {
		// Open levels are closed first so that their trailers are written before the flush.
		closeUntilLevel(0);
		try {
			if (outputStream != null) {
				outputStream.flush();
				if (streamOpened) {
					// Memory output is copied into byteBuffer for getOutputData before the stream
					// is closed and dropped; a caller's stream that is not closed is only flushed.
					if (outputStream instanceof ByteArrayOutputStream) {
						final byte[] bytes = ((ByteArrayOutputStream) outputStream)
								.toByteArray();
						byteBuffer.setData(bytes);
					}

					outputStream.close();
					outputStream = null;
				}
			}
		} catch (IOException e) {
			throw new EdiException(306, "Error writing data.");
		}
	}

	private void closeUntilLevel(final int level) throws EdiException {
		// Each end method lowers state, so the loop stops once level is reached.
		while (state > level) {
			closeCurrentLevel();
		}
	}

	private void requireSegment() throws EdiException {
		if (currentSegment == null) {
			throw new EdiException(1010,
					"A new segment must be started before writing elements or components to it.");
		}
	}

	private void closeCurrentLevel() throws EdiException {
		flushCurrentSegment();
		switch (state) {
		case 3:
			endTransaction();
			break;
		case 2:
			endFunctionalGroup();
			break;
		case 1:
			endInterchange();
			break;
		}
	}

	private void flushCurrentSegment() throws EdiException {
		StringBuilder tmp = new StringBuilder();
		int header;
		String suffixText = "";
		byte[] buffer = null;

		try {
			if (currentSegment != null) {
				header = 0;
				// Interchange, group and transaction headers are prepared by the standard before
				// they are serialized.
				this.registerSegment();

				// Validation runs only when a validation mode is set, and cross-field checks only
				// when that option is on.
				if (getValidationMode() != 0) {
					currentSegment.setDatatypeValidation(isFieldDatatypeValidationEnabled());
					currentSegment.validate(this, true);
					if (isCrossFieldValidationEnabled())
						currentSegment.validateCrossFields(this);
				}

				if (getStandardType() == 2) {
					// Same suffix mapping as writeNewline: 0 none, 1 "\r", 2 "\n", anything else
					// "\r\n".
					if (segmentSuffix == 1) {
						suffixText = "\r";
					} else if (segmentSuffix == 2) {
						suffixText = "\n";
					} else if (segmentSuffix == 0) {
						suffixText = "";
					} else {
						suffixText = "\r\n";
					}
					TaggedEdiStandard taggedEdi = (TaggedEdiStandard) getCurrent();
					taggedEdi.setOutputOptions(getOutputOptions());
					taggedEdi.writeSegment(currentSegment, suffixText,
							isIncludeEmptyElements(),
							isExpandQualifierValues(), tmp);

				} else if (getStandardType() == 6) {
					((StructuredEdiStandard) getCurrent()).writeSegment(currentSegment,
							isIncludeEmptyElements(), isExpandQualifierValues(),
							tmp, this.loopWriter);
				} else {
					// 决定是否需要MEssage或GroupS指定标题
					if (getStandardType() == 5) {
						// Standard type 5 marks FHS at interchange level, BHS at group level and
						// MSH at transaction level as headers.
						if (state == 1
								&& EdiUtil.sameText(currentSegment.getTag(),
										"FHS")) {
							header = Handle.HEADER;
						} else if (state == 2
								&& EdiUtil.sameText(currentSegment.getTag(),
										"BHS")) {
							header = Handle.HEADER;
						} else if (state == 3
								&& EdiUtil.sameText(currentSegment.getTag(),
										"MSH")) {
							header = Handle.HEADER;
						}
					}
					currentSegment.write(getDelimiters(), header,
							isIncludeEmptyElements(), tmp);
				}

				// Send the segment
				buffer = TextCodec.encode(tmp.toString(),
						getEncoding());
				// send to file
				if (outputStream != null) {
					// The encoded segment goes to the stream when one exists and always to the
					// listener; standard type 6 gets no newline after it.
					outputStream.write(buffer);
				}
				
				emitBytes(buffer);

				currentSegment = null;
				if (getStandardType() != 6) {
					this.writeNewline();
				}
			}
		} catch (IOException err) {
			throw EdiUtil.toException(err);
		} finally {
			// The cursor is reset even when writing fails, so a failed segment is not written
			// again by a later flush.
			currentSegment = null;
			elementPos = 0;
			componentPos = -1;
			subComponentPos = -1;
		}
	}

	private void registerSegment() throws EdiException {
		// Compared by identity: only the exact header Handles built by the start methods are
		// prepared.
		if (currentSegment == interchangeSegment
				|| currentSegment == groupSegment
				|| currentSegment == transactionSegment) {
			this.getCurrent().prepareSegment(currentSegment);
		}
	}

	private void setCurrentSegment(Handle segment) {
		currentSegment = segment;
		subComponentPos = -1;
		componentPos = -1;
		elementPos = 0;
		inElement = false;
		// Each new segment takes the next control number.
		segment.setControlNumber(controlCounter++);
	}

	private void writeRaw(final String s) {
		byte[] buffer = TextCodec.encode(s, getEncoding());
		writeBytes(buffer, 0, buffer.length);
	}

	private void writeBytes(final byte[] buffer, int offset, int count)
			throws EdiException {
		// A null or empty buffer writes nothing, not even a newline.
		if (buffer == null || count <= 0) {
			return;
		}

		try {
			if (outputStream != null) {
				outputStream.write(buffer, offset, count);
			}

			emitBytes(buffer);
			this.writeNewline();
		} catch (IOException e) {
			throw EdiUtil.toException(e);
		}
	}

	private void writeNewline() throws IOException {
		byte[] buffer = null;

		// Suffix 0 writes nothing; the other values are encoded with the current encoding.
		if (this.segmentSuffix == 1) {
			buffer = TextCodec.encode("\r", getEncoding());
		} else if (segmentSuffix == 2) {
			buffer = TextCodec.encode("\n", getEncoding());
		} else if (segmentSuffix == 0) {
			return;
		} else {
			buffer = TextCodec.encode("\r\n", getEncoding());
		}
		
		if (outputStream != null) {
			outputStream.write(buffer);
		}
		
		emitBytes(buffer);
	}

	/**
	 * 把输出的字节转发给监听器.
	 */
	public void emitBytes(byte[] buffer) {
		if (listener != null)
			listener.onData(buffer);
	}

	/**
	 * 为true时，未指定文件名也不创建内存缓存.
	 * 
	 * <p>
	 * <b>Note:</b> 该属性必须在文件被打开前被设置。
	 * </p>
	 */
	public void setKeepInMemory(boolean flag) {
    	keepInMemory = flag;
    }

	/**
	 * 指定每一个Interchange之后关闭外部提供的输出流。
	 * <br>
	 * 默认该属性值为false。
	 */
	public boolean isCloseStreamAfterInterchange() {
		return closeStreamAfterInterchange;
	}
	
	public void setCloseStreamAfterInterchange(boolean flag) {
		closeStreamAfterInterchange = flag;
	}
	
	public boolean isIncludeUNA() {
		return includeUNA;
	}

	public void setIncludeUNA(boolean includeUna) {
		this.includeUNA = includeUna;
	}

	public void setUnaWritten(boolean unaWritten) {
		this.unaWritten = unaWritten;
	}

	public void setInterchangeFlag(boolean flag) {
		if (getStandardType() == 2 
				&& getCurrent() != null) {
			((TaggedEdiStandard)getCurrent()).setInterchangeFlag(flag);
		}
		if (getStandardType() == 6 
				&& getCurrent() != null) {
			((StructuredEdiStandard)getCurrent()).setInterchangeFlag(flag);
		}
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
		// A new file gets its own UNA string.
		this.unaWritten = false;
	}
	
	/**
	 *  segment后缀, 默认为：0
	 *  <ul>
	 *  <li>0 - 无后缀.</li>
	 *  <li>1 - Carriage Return(\r).</li>
	 *  <li>2 - Line Feed(\n).</li>
	 *  <li>其他值 - \r\n.</li>
	 *  </ul>
	 * @return the segmentSuffix
	 */
	public int getSegmentSuffix() {
		return segmentSuffix;
	}

	/**
	 * 只在尚未开始写入时生效。
	 * 
	 * @param segmentSuffix the segmentSuffix to set
	 */
	public void setSegmentSuffix(int segmentSuffix) {
		if (state == 0) {
			this.segmentSuffix = segmentSuffix;
		}
	}

	/** Writes to the caller's stream (kept open unless CloseStreamAfterInterchange) instead of a file or memory. */
	public void setOutputStream(OutputStream stream) {
		// openOutput creates its own stream only when this is null, so a caller's stream must be
		// set before startInterchange.
		outputStream = stream;
	}

	/** The bytes of the last output written to memory. */
	public byte[] getOutputData() {
		// Filled only when closeOutput closes a memory stream that this writer opened.
		return byteBuffer.getData();
	}
}
