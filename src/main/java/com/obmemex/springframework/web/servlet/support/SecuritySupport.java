package com.obmemex.springframework.web.servlet.support;

import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.springframework.util.ReflectionUtils;
import org.springframework.web.servlet.support.RequestContext;
import org.springframework.web.servlet.tags.form.AbstractHtmlInputElementTag;
import org.springframework.web.servlet.tags.form.TagWriter;

/**
 * Finds the security level of a bound field and writes the hidden input that the security tags
 * render in place of, or beside, the field.
 */
public abstract class SecuritySupport {

	/**
	 * Name of the model attribute that holds the levels of a request: a Map from the full bound
	 * path ("user.name") to its level.
	 */
	public static final String SECURITY = "security";

	/**
	 * Returns the level of the field bound to nestedPath + path, or null where the request has no
	 * levels or none for that field.
	 */
	public static String getSecurity(RequestContext requestContext, String nestedPath, String path) {
		// getModelObject is protected on RequestContext, hence the reflective call. An attribute
		// that is not a Map fails this cast with a ClassCastException.
		Map<?, ?> levels = (Map<?, ?>) invokeProtected(requestContext, "getModelObject", SECURITY);
		// The key is the full bound path: nestedPath "user." and path "name" give "user.name". A
		// value that is not a String fails the cast.
		return levels == null ? null : (String) levels.get(nestedPath != null ? nestedPath + path : path);
	}

	/**
	 * Writes a hidden input with the name that the tag would write and the given, already
	 * formatted value.
	 */
	public static int writeHiddenTagContent(AbstractHtmlInputElementTag tag, TagWriter tagWriter, String value) throws JspException {
		tagWriter.startTag("input");
		tagWriter.writeAttribute("type", "hidden");
		// Uses the tag's own protected getName, so the hidden input posts under the same name as
		// the field it stands for.
		tagWriter.writeAttribute("name", (String) invokeProtected(tag, "getName"));
		tagWriter.writeAttribute("value", value);
		tagWriter.endTag();
		return Tag.SKIP_BODY;
	}

	private static Object invokeProtected(Object target, String name, Object... args) {
		// Null parameter types match by name alone, so overloads are not told apart.
		Method method = ReflectionUtils.findMethod(target.getClass(), name, (Class<?>[]) null);
		// Needed because the methods are protected and this class lies in another package.
		ReflectionUtils.makeAccessible(method);
		return ReflectionUtils.invokeMethod(method, target, args);
	}
}
