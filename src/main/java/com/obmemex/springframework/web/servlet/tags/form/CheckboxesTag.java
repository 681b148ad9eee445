package com.obmemex.springframework.web.servlet.tags.form;

import com.obmemex.springframework.web.servlet.support.SecuritySupport;

import javax.servlet.jsp.JspException;

import org.springframework.web.servlet.tags.form.TagWriter;

/**
 * Spring checkboxes tag whose output depends on the security level that SecuritySupport returns
 * for the bound path.
 */
public class CheckboxesTag extends org.springframework.web.servlet.tags.form.CheckboxesTag {

	private static final long serialVersionUID = -811932000886722901L;

	@Override
    protected int writeTagContent(TagWriter tagWriter) throws JspException {
		String security = null;
		String disabled = getDisabled();
        try {
        	security = SecuritySupport.getSecurity(getRequestContext(), getNestedPath(), getPath());
     	} catch (Exception e) {
    		// JspException is rethrown as is; any other failure is wrapped so the method keeps its
    		// declared exception type.
    		if (e instanceof JspException)
    			throw (JspException) e;
    		else
    			throw new JspException(e);
    	}
        
        // "R": render disabled plus a hidden copy of the value; "H": render only the hidden value
        if ("R".equals(security)) {
    		setDisabled("true");
    		// The return value is ignored here, because the disabled checkboxes must still be
    		// rendered after the hidden copy.
    		SecuritySupport.writeHiddenTagContent(this, tagWriter, getDisplayString(getBoundValue(), getPropertyEditor()));
    	} else
    	if ("H".equals(security)) {
    		return SecuritySupport.writeHiddenTagContent(this, tagWriter, getDisplayString(getBoundValue(), getPropertyEditor()));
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
