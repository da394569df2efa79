package com.rensafen.scheduler.infrastructure.builder;

import com.rensafen.scheduler.infrastructure.collections.CollectionUtil;
import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.text.Escape;
import com.rensafen.scheduler.infrastructure.text.Escaper;

import java.io.IOException;
import java.io.Writer;
import java.util.Stack;
import java.util.regex.Pattern;

/** Helper class for building XML.
 *
 * <p>The following example code shows how to use the builder to
 * create an XML string.
 * With the pushTag, popTag operations a pair of opening and closing tags
 * is created.
 * The <code>addText</code> methods are used to push the date value into the inner tag.
 * <pre>
 * StringWriter sw = new StringWriter();
 * XmlBuilder b = new XmlBuilder(sw, false, Escape.XML11);
 * b.pushTag("report");                      // create outer tag
 *
 * for (int i = 1; i &lt; 4; i++)
 * {
 *    b.pushTag("date");                     //create inner tag
 *    b.addAttribute("day",  Integer.toString(i));
 *    b.addAttribute("month",  "12");
 *    b.addAttribute("year",  "2006");
 *    b.addText("This is a date day");       //add content
 *    b.popTag("date");                      //close inner tag
 *  }
 *
 * b.popTag("report");
 * </pre>
 *
 * <p>The output XML text will be in sw.toString(). Much nicer than
 * doing a trillion string.append()'s.
 *
 */
public class XmlBuilder
{
    // ~ Static fields/initializers -------------------------------------------

    /** Copyright string. */
    private static final String COPYRIGHT_MESSAGE =
        "(C) Copyright 2005-2015 Example Corp., Sampleville";

    /** Version control id. */
    private static final String ID =
        "$Id: XmlBuilder.java 80333 2015-01-01 21:40:00Z jdoe $";

    /** Logger. */
    private static final Logger log;

    static
    {
        Class c;

        try
        {
            c = Class.forName("com.rensafen.scheduler.infrastructure.builder.XmlBuilder");
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }

        log = LoggerFactory.getRegisteredLogger(c, XmlBuilder.COPYRIGHT_MESSAGE, XmlBuilder.ID);
    }

    /** Non breaking space. &amp;nbsp;. */
    public static final String NBSP = "\u00A0";

    /** An empty string. */
    private static final String EMPTY = "";

    /** Flag for global default for pretty print. */
    private static boolean prettyPrintGlobalDefault = false;

    /** Spaces used for indenting.
     */
    private static final String INDENT = "                                                                                ";

    /** Modulo applied to the nesting depth when indenting.
     */
    private static final int MODULO = 0x20;

    /** Stack of the names of the currently open tags. */
    private final Stack parents = new Stack();

    /** The escaper to escape the values if the add methods are used.
     */
    private final Escaper escaper;

    /** Marks that the open tag needs to be closed.
     */
    private boolean tagOpen;

    /** Marks if the open tag has text in it.
     */
    private boolean hasText;

    /** Marks if the XmlBuilder has been used at all.
     * Prolog is not counted in this boolean.
     */
    private boolean hasContent;

    /** The writer to write to.
     */
    private final Writer writer;

    /** Flag to tell if the builder must make pretty output.
     */
    private final boolean prettyPrint;

    /** Cached value for efficiency.
     */
    private final boolean debug;

    /** Pattern used to split the content of a CDATA section.
     */
    private static final Pattern CDATA_SPLIT = Pattern.compile("(?<=]])(?=>)");

    // ~ Methods --------------------------------------------------------------

    /** XML builder. Pretty print follows the global default.
     * This constructor uses an HTML escaper.
     *
     * @param initWriter the writer to write the data to
     * @see prettyPrintGlobalDefault
     */
    public XmlBuilder(Writer initWriter)
    {
        this(initWriter, prettyPrintGlobalDefault);
    }

    /** XML builder.
     *
     * @param initWriter the writer to write the data to
     * @param initPrettyPrint make pretty output if true
     */
    public XmlBuilder(Writer initWriter, boolean initPrettyPrint)
    {
        this(initWriter, initPrettyPrint, Escape.HTML);
    }

    /** XML builder.
     *
     * @param initWriter the writer to write the data to
     * @param initPrettyPrint make pretty output if true
     * @param initEscaper the escaper for the addText methods
     */
    public XmlBuilder(Writer initWriter, boolean initPrettyPrint, Escaper initEscaper)
    {
        writer = initWriter;
        prettyPrint = initPrettyPrint;
        escaper = initEscaper;
        debug = log.isDebugEnabled();
    }

    /** Set the global default for the pretty print flag.
     *
     * @param newPrettyPrintDefault the new default
     * @see prettyPrintGlobalDefault
     */
    public static void setPrettyPrintGlobalDefault(boolean newPrettyPrintDefault)
    {
        prettyPrintGlobalDefault = newPrettyPrintDefault;
    }

    /** Create a new opening tag. A pushTag must be completed with
     * a popTag. Attributes may be added using addAttribute().
     * Text value may be supplied using addText().
     *
     * @param   tagName  name of the XML opening tag
     * @throws IOException
     */
    public void pushTag(String tagName)
        throws IOException
    {
        // An open start tag is ended with '>' first, because the new child goes inside it and the
        // parent can no longer become a self-closing tag.
        if (tagOpen)
        {
            closeTag(true);
        }

        // Pretty print puts each tag on its own line, except after text, where a newline would
        // become part of the element's content.
        if (prettyPrint && (!hasText))
        {
            writer.write('\n');
            indent();
        }

        parents.push(tagName);
        writer.write('<');
        writer.write(tagName);

        if (debug)
        {
            log.debug("<" + tagName);
        }

        tagOpen = true;
        hasText = false;
        hasContent = true;
    }

    /** Close the opening tag with name tagName.
     *
     * @param   tagName The name of the tag to close.
     * @throws IOException
     */
    public void popTag(String tagName)
        throws IOException
    {
        // Tag names are checked against the stack only in pretty print mode. Otherwise a
        // mismatched or extra popTag is accepted, and an empty stack is left as it is.
        if (prettyPrint)
        {
            if (parents.isEmpty())
            {
                log.error("popTag '" + tagName +
                          "' without corresponding pushTag."); // NOI18N

                throw new IllegalStateException("popTag '" + tagName +
                                                "' without corresponding pushTag."); // NOI18N
            }

            // Popping before the indent means a closing tag lines up with its own opening tag. For
            // example, a tag pushed at depth 1 is indented 2 spaces at both ends.
            String starttag = (String) parents.pop();

            if (!starttag.equals(tagName))
            {
                log.error("popTag '" + tagName + "' does not match '" +
                          starttag + "'."); // NOI18N

                throw new IllegalStateException("popTag '" + tagName +
                                                "' does not match '" +
                                                starttag + "'."); // NOI18N
            }
        }
        else if (!parents.isEmpty())
        {
            parents.pop();
        }

        // If nothing was written since pushTag, the element is closed as an empty tag " />" and
        // tagName is not written again.
        if (tagOpen)
        {
            closeTag(false);
        }
        else
        {
            // A closing tag that follows text stays on the same line, so the text content gets no
            // extra whitespace.
            if (prettyPrint && (!hasText))
            {
                writer.write('\n');
                indent();
            }

            writer.write("</"); // NOI18N
            writer.write(tagName);
            writer.write('>');

            if (debug)
            {
                log.debug("</" + tagName + ">"); // NOI18N
            }
        }

        // The parent now ends with a child element rather than text, so its own closing tag may
        // again go on a new line.
        hasText = false;
    }

    /** Close the opening tag whether it was used with an addText
     * or not.
     *
     * @param   hasBody  true if the tag contains text
     * @throws IOException
     */
    public void closeTag(boolean hasBody)
        throws IOException
    {
        if (hasBody)
        {
            writer.write('>');

            if (debug)
            {
                log.debug(">"); // NOI18N
            }
        }
        else
        {
            // This also ends the current element, so closeTag(false) must only follow pushTag and
            // its attributes. A later popTag would add a second closing tag.
            writer.write(" />"); // NOI18N

            if (debug)
            {
                log.debug(" />"); // NOI18N
            }
        }

        tagOpen = false;
    }

    /** Add indenting spaces to the current line.
     * This routine indents for an empty tag, when the <code>prettyPrint</code>
     * flag is set to true.
     *
     * @throws IOException
     */
    private void indent()
        throws IOException
    {
        // The depth is taken modulo 32 and doubled, so at most 62 of the 80 spaces are used and
        // substring stays in range. A depth of 33 indents like depth 1.
        writer.write(INDENT.substring(0, ((parents.size() % MODULO) * 2)));
    }

    /** Add an attribute to the tag of which the value will
     * be escaped.
     * If pushTag(), addAttribute() and popTag() are called the new XML
     * tag will look like: &lt;tagName aName="aValue"&gt;
     *
     * @param aName name of the attribute
     * @param aValue value of the attribute
     * @throws IOException
     */
    public void addAttribute(String aName, String aValue)
        throws IOException
    {
        addAttributeUnEscaped(aName, escaper.escape(aValue));
    }

    /** Add an attribute to the tag without escaping.
     * If pushTag(), addAttribute() and popTag() are called the new XML
     * tag will look like: &lt;tagName aName="aValue"&gt;
     *
     * @param aName name of the attribute
     * @param aValue value of the attribute
     * @throws IllegalStateException when this function is called when
     *     <code>tagOpen</code> is false (so when <code>tagOpen</code> is
     *     closed).
     * @throws IOException
     */
    public void addAttributeUnEscaped(String aName, String aValue)
        throws IOException
    {
        // Attributes can only be written before the start tag's '>', which is written by pushTag
        // of a child, by addValue or by closeTag.
        if (!tagOpen)
        {
            throw new IllegalStateException("addAttribute() must be called directly after pushTag()");
        }

        writer.write(' ');
        writer.write(aName);
        writer.write("=\"");
        writer.write(aValue);
        writer.write('"');

        if (debug)
        {
            log.debug(" " + aName + "=\"" + aValue + "\"");
        }
    }

    /** Add a literal text to the current position in the XML text. No escaping
     * will be done.
     *
     * @param aText the text to be added
     * @throws IOException
     */
    public void addLiteral(String aText)
        throws IOException
    {
        addValue(aText, false);
    }

    /** Add text to the current position in the XML text.
     * The value used will be escaped.
     * TODO: reverse the escaping in the literal parameter and disallow
     * already escaped text for security reasons?
     *
     * @param aText the text to be added
     * @throws IOException
     */
    public void addText(String aText)
        throws IOException
    {
        addValue(aText, true);
    }

    /** Add a text value to the current position in the XML text.
     * The value will be escaped when needed. The <code>tagOpen</code>
     * flag is set to false after this operation.
     *
     * @param aText the text to insert
     * @param aMustEscape indicates if the text needs to be escaped.
     * @throws IOException
     */
    public void addValue(String aText, boolean aMustEscape)
        throws IOException
    {
        // The text is escaped before the empty check. An empty or null text still closes an open
        // start tag, so the element gets a body and an explicit closing tag instead of " />".
        String text = aMustEscape ? escaper.escape(aText) : aText;

        if (tagOpen)
        {
            closeTag(true);
        }

        if ((text != null) && (text.length() > 0))
        {
            writer.write(text);

            if (debug)
            {
                log.debug(text);
            }

            // hasText stops the next pushTag or popTag from adding a newline and indent after this
            // text.
            hasText = true;
            hasContent = true;
        }
    }

    /** Add text as one or more CDATA sections. The text is split between
     * "]]" and "&gt;" so that no section contains the CDATA end marker.
     *
     * @param text the text to add
     * @throws IOException
     */
    public void addTextBulk(String text)
        throws IOException
    {
        if (text == null || text.length() == 0)
        {
            return;
        }
        // The lookbehind and lookahead split between "]]" and ">" without removing characters. For
        // example, "a]]>b" becomes "a]]" and ">b", and each part gets its own CDATA section, so no
        // section contains "]]>".
        String[] textPieces = CDATA_SPLIT.split(text);

        for (int i = 0; i < textPieces.length; i++)
        {
            String textPiece = textPieces[i];
            this.addLiteral("<![CDATA["); // NOI18N

            this.addLiteral(textPiece);
            this.addLiteral("]]>"); // NOI18N
        }
    }

    /** Tells if the XmlBuilder has been used at all.
     *
     * @return true if something is added to the XML document
     * @see hasContent
     */
    public boolean hasContent()
    {
        return hasContent;
    }

    /** Sets the hasContent flag to false.
     * Can be used when replacing the old XML with stuff.
     *
     * @see hasContent
     */
    public void resetHasContent()
    {
        hasContent = false;
    }

    /** Wrap the given string in inverted double quotes.
     *
     * @param   aValue string to quote.
     *
     * @return the quoted thing.
     */
    public static String quote(final String aValue)
    {
        return '"' + aValue + '"';
    }

    /** Get the writer that is used to produce the XML.
     *
     * @return the writer
     */
    public Writer getWriter()
    {
        return writer;
    }

    /** Create the prolog of the XML page using this builder.
     *
     * @param version the version of the XML used
     * @param encoding the encoding used, null to leave it out.
     * @param standalone tells if the document is standalone, null for don't
     *           care
     * @throws IOException
     */
    public void prolog(String version, String encoding, Boolean standalone)
        throws IOException
    {
        writer.write("<?xml version='"); // NOI18N
        writer.write(version);
        writer.write('\'');

        if (encoding != null)
        {
            writer.write(" encoding='"); // NOI18N
            // The encoding is escaped because it is written inside a single-quoted attribute. The
            // version is written as given.
            writer.write(Escape.XML11.escape(encoding));
            writer.write('\'');
        }

        if (standalone != null)
        {
            if (standalone.booleanValue())
            {
                writer.write(" standalone='yes'"); // NOI18N
            }
            else
            {
                writer.write(" standalone='no'"); // NOI18N
            }
        }

        writer.write("?>"); // NOI18N

        // Only a newline is written here. hasContent is not set, so hasContent() ignores the
        // prolog.
        if (prettyPrint)
        {
            writer.write('\n');
        }
    }

    /** Create the prolog of the XML page using this builder.
    Same as <code>prolog("1.0", null, null)</code>.
     * @throws IOException
     */
    public void prolog()
        throws IOException
    {
        prolog("1.0", null, null); // NOI18N
    }

    /** Get the current save point for the builder.
     * This is the number of tags on the stack. This means that popTag can be
     * called as often as this number after this method is called, without
     * generating an exception.
     * @return the save point
     */
    public int getSavePoint()
    {
        return parents.size();
    }

    /** Return to the save point given as argument from the called of this method.
     * The savePoint must have been created on this builder. This is the number
     * of tags on the stack.
     * @param savePoint the savePoint
     * @throws IOException
     */
    public void returnToSavePoint(int savePoint)
        throws IOException
    {
        // popTag is given the name on top of the stack, so the name check in pretty print mode
        // always passes and each open element is closed in order.
        while (parents.size() > savePoint)
        {
            // If a popTag throws while unwinding, this loop ends early and some tags are left
            // open.
            popTag((String) parents.peek());
        }
    }

    /** Check if the XML created was properly finished.
     * That is, if all tags were closed.
     * @throws IllegalArgumentException when not all tags were closed at this point.
     */
    public void assertFinished()
    {
        // This only checks the stack, so in non-pretty mode extra popTag calls are not detected
        // here.
        if (parents.size() != 0)
        {
            throw new IllegalArgumentException("XML incomplete, remaining parents: " + CollectionUtil.collectionToString(parents));
        }
    }

    /** return the XML tag in which we currently are, can be overwritten by builder
     * that add extra XML tags without using the stack of this class.
     * @return the XML tag in which we currently are
     */
    protected String getCurrentTag()
    {
        if (parents.size() != 0)
        {
            return (String) parents.peek();
        }
        else
        {
            return EMPTY;
        }
    }
}
