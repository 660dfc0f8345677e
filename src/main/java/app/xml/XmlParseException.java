package app.xml;

public class XmlParseException extends RuntimeException {
	private int line;

	/**
	 * A null elementName gives "parsing of the XML definition"; otherwise "parsing of a <name>
	 * element".
	 */
	public XmlParseException(String elementName, int lineNumber, String message) {
		super(new StringBuffer()
				.append("XML Parse Exception during parsing of ")
				.append(
						elementName == null
								? "the XML definition"
								: new StringBuffer().append("a ").append(
										elementName).append(" element")
												.toString())
				.append(" at line ").append(lineNumber).append(": ").append(
						message)
				.toString());
		this.line = lineNumber;
	}
}
