package com.obmemex.springframework.web.servlet.tags.form;

import com.obmemex.springframework.web.servlet.support.SecuritySupport;

import javax.servlet.jsp.JspException;

import org.springframework.web.servlet.tags.form.TagWriter;

/**
 * Spring radio button tag whose output depends on the security level that SecuritySupport returns
 * for the bound path.
 */
public class RadioButtonTag extends org.springframework.web.servlet.tags.form.RadioButtonTag {

	private static final long serialVersionUID = -6209653081370916077L;

	@Override
    protected int writeTagContent(TagWriter tagWriter) throws JspException {
    	String security = null;
    	String disabled = getDisabled();
    	try {
    		security = SecuritySupport.getSecurity(getRequestContext(), getNestedPath(), getPath());
	    } catch (Exception e) {
	    	if (e instanceof JspException)
	    		throw (JspException) e;
	    	else
	    		throw new JspException(e);
	    }
    	// "R": render disabled plus a hidden copy of the value; "H": render only the hidden value.
    	// Only the radio that holds the value writes it, so that a group submits it once.
    	String value = getDisplayString(getBoundValue(), getPropertyEditor());
    	boolean checked = value.equals(convertToDisplayString(getValue()));
    	if ("R".equals(security)) {
    		setDisabled("true");
    		// The hidden copy keeps the value submitted, since disabled radios are left out of the
    		// request; the return value is ignored.
    		if (checked)
    			SecuritySupport.writeHiddenTagContent(this, tagWriter, value);
    	} else
    	if ("H".equals(security)) {
    		return checked ? SecuritySupport.writeHiddenTagContent(this, tagWriter, value) : SKIP_BODY;
    	}
    	// Handles "R" after the hidden copy, and every level other than "H", including null.
    	try {
    		return super.writeTagContent(tagWriter);
    	} finally {
    		// The container may pool this tag for later requests: restore the page's own value.
    		setDisabled(disabled);
    	}
    }
}
