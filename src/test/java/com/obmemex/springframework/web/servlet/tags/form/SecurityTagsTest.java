/*
 * Checks the form tags of this package against a User bound in a mock request. Level "R" makes
 * text fields readonly, and it disables choice fields while writing a hidden copy of the bound
 * value before them. Level "H" writes only a hidden input. Any other level, or no level at all,
 * must give the same output as Spring's own tag. setUp builds a fresh request for each test, and
 * render puts the level on that request, runs doStartTag and returns what the tag wrote.
 */
package com.obmemex.springframework.web.servlet.tags.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import javax.servlet.jsp.JspException;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.web.context.support.StaticWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.tags.form.AbstractDataBoundFormElementTag;

import com.obmemex.example.User;
import com.obmemex.springframework.web.servlet.support.SecuritySupport;

public class SecurityTagsTest {

	/**
	 * Attribute fragments that the "R" cases look for anywhere in the output.
	 */
	private static final String READONLY = " readonly=\"readonly\"";
	private static final String DISABLED = " disabled=\"disabled\"";

	private MockHttpServletRequest request;

	@Before
	public void setUp() {
		StaticWebApplicationContext context = new StaticWebApplicationContext();
		context.refresh();
		request = new MockHttpServletRequest();
		// RequestContext, which the tags create, finds the web application context under this
		// request attribute.
		request.setAttribute(DispatcherServlet.WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		// Paths such as "user.name" resolve their first segment to this request attribute.
		request.setAttribute("user", new User());
	}

	/** Renders the tag bound to path, giving that path the level unless it is null. */
	private String render(AbstractDataBoundFormElementTag tag, String path, String level) throws Exception {
		// A null level leaves any levels map already on the request in place, which
		// levelIsLookedUpByNestedPathAndPath relies on.
		if (level != null) {
			request.setAttribute(SecuritySupport.SECURITY, Collections.singletonMap(path, level));
		}
		// A new response for each call keeps earlier renders out of the returned string.
		MockHttpServletResponse response = new MockHttpServletResponse();
		tag.setPageContext(new MockPageContext(null, request, response));
		tag.setPath(path);
		tag.doStartTag();
		return response.getContentAsString();
	}

	private static String hidden(String name, String value) {
		return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + value + "\"/>";
	}

	private static void assertStartsAndHas(String html, String start, String part) {
		assertTrue(html, html.startsWith(start) && html.contains(part));
	}

	@Test
	public void inputIsReadonlyOrHidden() throws Exception {
		assertStartsAndHas(render(new InputTag(), "user.name", "R"), "<input id=\"name\"", READONLY);
		assertEquals(hidden("name", "Ann"), render(new InputTag(), "user.name", "H"));
	}

	@Test
	public void passwordIsReadonlyOrHidden() throws Exception {
		assertStartsAndHas(render(new PasswordInputTag(), "user.password", "R"), "<input id=\"password\"", READONLY);
		// The hidden copy has an empty value rather than the bean's password.
		assertEquals(hidden("password", ""), render(new PasswordInputTag(), "user.password", "H"));
	}

	@Test
	public void textareaIsReadonlyOrHidden() throws Exception {
		assertStartsAndHas(render(new TextareaTag(), "user.notes", "R"), "<textarea id=\"notes\"", READONLY);
		assertEquals(hidden("notes", "Some notes"), render(new TextareaTag(), "user.notes", "H"));
	}

	@Test
	public void checkboxIsDisabledWithHiddenCopyOrHidden() throws Exception {
		// The hidden copy comes first because a disabled checkbox is not submitted, so the hidden
		// input keeps the value in the form.
		assertStartsAndHas(render(new CheckboxTag(), "user.admin", "R"), hidden("admin", "true") + "<input id=\"admin1\"", DISABLED);
		assertEquals(hidden("admin", "true"), render(new CheckboxTag(), "user.admin", "H"));
	}

	@Test
	public void checkboxesAreDisabledWithHiddenCopyOrHidden() throws Exception {
		CheckboxesTag tag = new CheckboxesTag();
		tag.setItems(Arrays.asList("editor", "viewer"));
		assertStartsAndHas(render(tag, "user.roles", "R"), hidden("roles", "editor") + "<span><input id=\"roles1\"", DISABLED);
		// This tag has no items, yet the output still holds "editor", so the hidden value comes
		// from the bound field and not from the items.
		assertEquals(hidden("roles", "editor"), render(new CheckboxesTag(), "user.roles", "H"));
	}

	@Test
	public void radioButtonIsDisabledWithHiddenCopyOrHidden() throws Exception {
		RadioButtonTag tag = new RadioButtonTag();
		tag.setValue("F");
		assertStartsAndHas(render(tag, "user.gender", "R"), hidden("gender", "F") + "<input id=\"gender1\"", DISABLED);
		assertEquals(hidden("gender", "F"), render(tag, "user.gender", "H"));
		// "M" does not match the bound "F". With "R" the button is disabled but has no hidden
		// copy, and with "H" nothing is written.
		tag.setValue("M");
		assertStartsAndHas(render(tag, "user.gender", "R"), "<input id=\"gender", DISABLED);
		assertEquals("", render(tag, "user.gender", "H"));
	}

	@Test
	public void noMapOrOtherLevelWritesSpringsTag() throws Exception {
		InputTag input = new InputTag();
		// Spring's own tag, with no levels map present, gives the reference output.
		String plain = render(new org.springframework.web.servlet.tags.form.InputTag(), "user.name", null);
		assertEquals(plain, render(input, "user.name", null));
		// The container reuses tags: an earlier "R" must not stay.
		render(input, "user.name", "R");
		assertEquals(plain, render(input, "user.name", "W"));
		CheckboxTag checkbox = new CheckboxTag();
		render(checkbox, "user.admin", "R");
		plain = render(new org.springframework.web.servlet.tags.form.CheckboxTag(), "user.admin", "W");
		assertEquals(plain, render(checkbox, "user.admin", "W"));
	}

	@Test
	public void levelIsLookedUpByNestedPathAndPath() throws Exception {
		// The lookup key is nestedPath + path, here "user." + "name" = "user.name", which matches
		// the map entry.
		request.setAttribute("nestedPath", "user.");
		request.setAttribute(SecuritySupport.SECURITY, Collections.singletonMap("user.name", "H"));
		assertEquals(hidden("name", "Ann"), render(new InputTag(), "name", null));
	}

	@Test(expected = JspException.class)
	public void failedLookupIsJspException() throws Exception {
		// A String instead of a Map makes the cast in getSecurity fail, and the test requires that
		// failure to reach the caller as a JspException.
		request.setAttribute(SecuritySupport.SECURITY, "H");
		render(new InputTag(), "user.name", null);
	}
}
