/*
 * Checks the HTML that Tomcat's JSP engine renders for the 003 and 002 tag sets, using one
 * embedded web app shared by every test in the class. Each test fetches a page with
 * TestWebapp.get, which prefixes the body with the status code. TestWebapp.lines then splits the
 * body into "key=html" entries, and the test compares each entry with the exact markup expected.
 * Since lines drops the segment that starts with the status, test pages must not put a checked key
 * in that first segment.
 */
package com.inet.base.web.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.inet.base.web.TestWebapp;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The 003 and 002 tag sets rendered by Tomcat's JSP engine from tags003.jsp and tags002.jsp: for each tag a visible,
 * an invisible, a read-only and a missing field; tags002nodom.jsp renders the 002 tags without an OutputDOM.
 */
public class TagsTest {

    /**
     * Set once in start and shared by all tests. Its get keeps the session cookie, so every
     * request in this class after the first runs in the same HTTP session.
     */
    private static TestWebapp web;

    /**
     * The web app starts once per class rather than per test, because starting Tomcat and
     * compiling the JSPs is slow and the tests only read pages.
     */
    @BeforeClass
    public static void start() throws Exception {
        // The setup callback is empty, so only what the test web.xml declares is active.
        web = TestWebapp.start(ctx -> { });
    }

    /**
     * Stops and destroys Tomcat after the last test, releasing the ephemeral port and the
     * temporary base directory's server.
     */
    @AfterClass
    public static void stop() throws Exception {
        web.close();
    }

    /**
     * Hidden groups and fields as hidden inputs, radios typed radio, apostrophes in values as &#39;, null values as
     * empty text, a checkbox whose value is true checked.
     */
    @Test
    public void baseTagsRenderEachFieldState() throws Exception {
        // Keys take the form tag.state, such as checkbox.vis. lines splits only at a newline
        // followed by such a key, so multi-line markup stays in one value.
        Map<String, String> html = TestWebapp.lines(web.get("/tags003.jsp"));
        // The 003 markers appear with no separator. The 002 star in the next test adds &nbsp;, so
        // the two sets cannot share these strings.
        String star = "<font color='#FF0000'>*</font>";
        String u = "<font color='#0000FF'><b>u</b></font>";
        // The apostrophe inside the single-quoted value attribute must come out as &#39;,
        // otherwise the attribute would end early.
        assertEquals("<input type='checkbox' name='vis' value='O&#39;Brien' />" + star, html.get("checkbox.vis"));
        assertEquals("<input type='hidden' name='hid' value='h1' />", html.get("checkbox.hid"));
        assertEquals("<input type='checkbox' name='ro' value='r1' disabled='1' class='c' />" + star, html.get("checkbox.ro"));
        assertEquals("<input type='checkbox' name='none' value='false' />", html.get("checkbox.none"));
        // A checkbox whose value is exactly true gets the bare checked attribute; the none case
        // above shows the value false without it.
        assertEquals("<input type='checkbox' name='on' value='true' checked />", html.get("checkbox.on"));

        // A visible combobox starts with an empty option, and only the option matching the group
        // value 'b' carries selected.
        assertEquals("<select name='grp' ><option value=''></option><option value='a' >A</option>"
                + "<option value='b' selected >B</option></select>", html.get("combobox.vis"));
        assertEquals("<input type='hidden' name='hgrp' value='a' />", html.get("combobox.hid"));
        // A disabled select is not submitted with an HTML form, so the read-only combobox also
        // emits a hidden input of the same name to carry 'a'.
        assertEquals("<select name='rgrp' class='c' disabled='1' ><option value='a' selected >A</option></select>" + star
                + "<input type='hidden' name='rgrp' value='a'/>", html.get("combobox.ro"));
        assertEquals("<select name='none' ><option value=''></option></select>" + star, html.get("combobox.none"));
        // With a null label, the option keeps its value and its selected state but has empty text.
        assertEquals("<select name='ngrp' ><option value='a' selected ></option></select>", html.get("combobox.nul"));

        assertEquals("<input type='text' name='vis' value='O&#39;Brien' readonly style='BORDER-WIDTH:0px;' />",
                html.get("label.vis"));
        // A hidden label renders nothing at all, unlike the hidden inputs that the other tags
        // emit.
        assertEquals("", html.get("label.hid"));
        // A read-only label prints its value as plain text and adds a hidden input so the value is
        // still submitted.
        assertEquals("r1<input type='hidden' name='ro' value='r1'/>", html.get("label.ro"));
        assertEquals("<input type='text' name='none' value='' readonly style='BORDER-WIDTH:0px;' />", html.get("label.none"));
        assertEquals("<input type='text' name='nul' value='' readonly style='BORDER-WIDTH:0px;' />", html.get("label.nul"));
        assertEquals("<input type='hidden' name='rnul' value=''/>", html.get("label.rnul"));

        assertEquals("<input type='password' name='vis' value='O&#39;Brien' />" + u, html.get("password.vis"));
        assertEquals("<input type='hidden' name='hid' value='h1'/>", html.get("password.hid"));
        assertEquals("<input type='password' name='ro' value='r1' class='c'  disabled='1' />" + star, html.get("password.ro"));
        assertEquals("<input type='password' name='none' value='' />" + star + u, html.get("password.none"));
        assertEquals("<input type='password' name='nul' value='' />", html.get("password.nul"));

        assertEquals("<input type='radio' name='vis' value='O&#39;Brien' />", html.get("radio.vis"));
        assertEquals("<input type='hidden' name='hid' value='h1' />", html.get("radio.hid"));
        assertEquals("<input type='radio' name='ro' value='r1' disabled='1' class='c' />", html.get("radio.ro"));
        assertEquals("<input type='radio' name='none' value='false' />", html.get("radio.none"));

        // tokenId from the field, lang from the request attribute, txId the time, dformat the default
        assertTrue(html.get("security"), html.get("security").matches("<input type='hidden' name='tokenId' value='t1'/>\\s*"
                + "<input type='hidden' name='lang' value='en'/>\\s*<input type='hidden' name='txId' value='\\d+'/>\\s*"
                + "<input type='hidden' name='dformat' value='dd/MM/yyyy'/>"));
    }

    /**
     * Field and group values in single-quoted attributes, with &amp; and &#39; escaped; null values as empty text, a
     * checkbox whose value is true checked.
     */
    @Test
    public void inetTagsRenderEachFieldState() throws Exception {
        // In the 002 markup the attributes have no spaces before the closing bracket and options
        // sit on separate lines, so these expected strings differ from those of the 003 test.
        Map<String, String> html = TestWebapp.lines(web.get("/tags002.jsp"));
        String star = "<font color='#FF0000'>*</font>&nbsp;";
        String u = "<font color='#0000FF'><b>u</b></font>";
        assertEquals("<input type='checkbox' name='vis' value='O&#39;Neil&amp;b'>", html.get("checkbox.vis"));
        assertEquals("<input type='hidden' name='hid' value='h1'>", html.get("checkbox.hid"));
        assertEquals("<input type='checkbox' name='ro' value='r1' disabled='1' class='c'>", html.get("checkbox.ro"));
        assertEquals("<input type='checkbox' name='none' value='false'>", html.get("checkbox.none"));
        assertEquals("<input type='checkbox' name='on' value='true' checked>", html.get("checkbox.on"));

        assertEquals("<select name='grp'>\n<option value=''></option>\n<option value='a'>A</option>\n"
                + "<option value='b' selected>B</option>\n</select>", html.get("combobox.vis"));
        assertEquals("<input type='hidden' name='hgrp' value='a'>", html.get("combobox.hid"));

        // The rendered card value shows only its last four digits, and the field gets a
        // validCreditCard onblur handler.
        assertEquals("<input type='text' name='card' value='############4444' onblur='javascript:validCreditCard(this);'>" + u,
                html.get("creditCard.vis"));
        assertEquals("<input type='text' name='none' value='' onblur='javascript:validCreditCard(this);'>" + star + u,
                html.get("creditCard.none"));

        assertEquals("<input type='text' name='vis' value='O&#39;Neil&amp;b' readonly style='BORDER-WIDTH:0px'>", html.get("label.vis"));
        assertEquals("r1\n<input type='hidden' name='ro' value='r1'>", html.get("label.ro"));
        assertEquals("<input type='text' name='nul' value='' readonly style='BORDER-WIDTH:0px'>", html.get("label.nul"));

        assertEquals("<input type='password' name='vis' value='O&#39;Neil&amp;b'>", html.get("password.vis"));
        assertEquals("<input type='hidden' name='hid' value='h1'>", html.get("password.hid"));
        assertEquals("<input type='password' name='ro' value='r1' class='c' disabled='1'>" + star + u, html.get("password.ro"));
        assertEquals("<input type='text' name='none' value=''>" + star, html.get("password.none"));

        assertEquals("<input type='radio' name='vis' value='O&#39;Neil&amp;b'>", html.get("radio.vis"));
        assertEquals("<input type='radio' name='none' value='false'>", html.get("radio.none"));

        // Every value here is fixed, so this is an exact match. The 003 security tag needs a regex
        // because its txId is a time.
        assertEquals("<input type='hidden' name='tokenId' value='t1'>\n<input type='hidden' name='languageCd' value='en'>\n"
                + "<input type='hidden' name='dateFormat' value='dd/MM/yyyy'>\n<input type='hidden' name='transactionId' value='tx1'>\n"
                + "<input type='hidden' name='msgtype' value='PRIVATE'>", html.get("security"));

        // Textarea content is element text, not a quoted attribute, so & is escaped while the
        // apostrophe stays literal.
        assertEquals("<textarea name='vis'>O'Neil&amp;b</textarea>", html.get("textArea.vis"));
        assertEquals("<textarea name='ro' disabled='1'>r1</textarea><font color='#FF0000'>*</font>", html.get("textArea.ro"));
        assertEquals("<textarea name='nul'></textarea>", html.get("textArea.nul"));
        assertEquals("<input type='text' name='vis' value='O&#39;Neil&amp;b'>", html.get("textbox.vis"));
        // Textboxes for numeric fields gain onblur validators: validInteger for qty and
        // validDouble for amt.
        assertEquals("<input type='text' name='qty' value='12' onblur='javascript:validInteger(this);'>", html.get("textbox.qty"));
        assertEquals("<input type='text' name='amt' value='1.5' onblur='javascript:validDouble(this);'>", html.get("textbox.amt"));
        assertEquals("<input type='text' name='none' value=''>" + star + u, html.get("textbox.none"));
        assertEquals("<input type='text' name='nul' value=''>", html.get("textbox.nul"));
    }

    /** Without an OutputDOM request attribute the 002 tags render the page with the controls of a missing field. */
    @Test
    public void inetTagsRenderWithoutOutputDom() throws Exception {
        // The raw body is kept so it can serve as the failure message below.
        String body = web.get("/tags002nodom.jsp");
        // The status is checked first because lines discards the status segment. An error page
        // would otherwise appear only as null entries.
        assertTrue(body, body.startsWith("200 "));
        // Without an OutputDOM, keys have no state suffix, and every tag uses the name 'a'.
        Map<String, String> html = TestWebapp.lines(body);
        assertEquals("<input type='checkbox' name='a' value='false'>", html.get("checkbox"));
        assertEquals("<select name='a'>\n<option value=''></option>\n</select>", html.get("combobox"));
        assertEquals("<input type='text' name='a' value='' onblur='javascript:validCreditCard(this);'>"
                + "<font color='#0000FF'><b>u</b></font>", html.get("creditCard"));
        assertEquals("<input type='text' name='a' value='' readonly style='BORDER-WIDTH:0px'>", html.get("label"));
        assertEquals("<input type='text' name='a' value=''>", html.get("password"));
        assertEquals("<input type='radio' name='a' value='false'>", html.get("radio"));
        assertEquals("<textarea name='a'></textarea>", html.get("textArea"));
        assertEquals("<input type='text' name='a' value=''>", html.get("textbox"));
    }

    /** Each combobox on a page selects its own group value, and a pooled handler follows the value of every request. */
    @Test
    public void comboboxesSelectTheirOwnGroupValue() throws Exception {
        // Each page is requested twice, once without a parameter and once with grp=a. This shows
        // that a reused tag handler picks up each request's value instead of keeping the earlier
        // selection.
        for (String page : new String[] { "/tags003.jsp", "/tags002.jsp" }) {
            Map<String, String> html = TestWebapp.lines(web.get(page));
            assertTrue(html.get("combobox.vis"), html.get("combobox.vis").contains("'b' selected"));
            // A second combobox on the same page keeps its own selection, 'blue', independent of
            // the grp combobox.
            assertTrue(html.get("combobox.color"), html.get("combobox.color").contains("'blue' selected"));
            // The grp=a parameter moves the selection from 'b' to 'a' for this request only.
            html = TestWebapp.lines(web.get(page + "?grp=a"));
            assertTrue(html.get("combobox.vis"), html.get("combobox.vis").contains("'a' selected"));
        }
    }
}
