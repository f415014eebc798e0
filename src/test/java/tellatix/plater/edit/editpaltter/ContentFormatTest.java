package tellatix.plater.edit.editpaltter;

import static org.junit.Assert.assertEquals;

import edit.plater.util.ContentFormat;

import org.junit.Test;

/** The text helpers of edit.plater.util.ContentFormat, as their comments describe them. */
public class ContentFormatTest {

    @Test
    public void shortStringKeepsTheFirstHalfAndAddsDots() {
        assertEquals("abc.....", ContentFormat.shortString("abcdefg"));
        assertEquals("ab.....", ContentFormat.shortString("abcd"));
        assertEquals(".....", ContentFormat.shortString(""));
    }

    @Test
    public void tagAndSpaceRemovers() {
        assertEquals("Quote here and two",
                ContentFormat.removeSpecialHtmlTag(" <blockquote>Quote \n here</blockquote> and\t<blockquote>two</blockquote> "));
        assertEquals("<blockquote class=\"x\">kept",
                ContentFormat.removeSpecialHtmlTag("<blockquote class=\"x\">kept</blockquote>"));
        assertEquals("Title on one line", ContentFormat.removerTags("  Title \r\n on\tone   line "));
        assertEquals("Markets  rally &amp; more", ContentFormat.removerAllTags(" Markets &#8211; rally &amp; more&#8211; "));
    }
}
