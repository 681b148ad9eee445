package com.obmemex.springframework.web.servlet.tags.form;

import com.obmemex.springframework.web.servlet.support.SecuritySupport;

import javax.servlet.jsp.JspException;

import org.springframework.web.servlet.tags.form.TagWriter;

/**
 * Spring checkbox tag whose output depends on the security level that SecuritySupport returns for
 * the bound path.
 */
public class CheckboxTag extends org.springframework.web.servlet.tags.form.CheckboxTag {

	private static final long serialVersionUID = 6707193736196219995L;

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

    	// "R": render disabled plus a hidden copy of the value; "H": render only the hidden value
    	if ("R".equals(security)) {
    		// Disabled controls are not submitted, so the hidden copy written next is what carries
    		// the value back on submit.
    		setDisabled("true");
    		SecuritySupport.writeHiddenTagContent(this, tagWriter, getDisplayString(getBoundValue(), getPropertyEditor()));
    	} else
    	if ("H".equals(security)) {
    		return SecuritySupport.writeHiddenTagContent(this, tagWriter, getDisplayString(getBoundValue(), getPropertyEditor()));
    	}
   		// Reached for "R" as well as for null or any other level, so the disabled box is still
   		// drawn.
   		try {
   			return super.writeTagContent(tagWriter);
   		} finally {
   			// The container may pool this tag for later requests: restore the page's own value.
   			setDisabled(disabled);
   		}
    }

}
