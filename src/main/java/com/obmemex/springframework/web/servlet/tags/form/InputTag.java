/*
 * Renders a bound text input according to a security code looked up for its nested path and path:
 * "R" makes it read-only for this render, "H" replaces it with a hidden field holding the bound
 * value's display string, and any other code, null included, renders it as the page set it.
 */
package com.obmemex.springframework.web.servlet.tags.form;

import com.obmemex.springframework.web.servlet.support.SecuritySupport;

import javax.servlet.jsp.JspException;

import org.springframework.web.servlet.tags.form.TagWriter;

public class InputTag extends org.springframework.web.servlet.tags.form.InputTag {

	private static final long serialVersionUID = 4640125922775726720L;

	@Override
	protected int writeTagContent(TagWriter tagWriter) throws JspException {
		String security = null;
		// Read-only inputs are still submitted, so "R" needs no hidden copy of the value.
		String readonly = getReadonly();
        try {
        	security = SecuritySupport.getSecurity(getRequestContext(), getNestedPath(), getPath());
     	} catch (Exception e) {
    		if (e instanceof JspException)
    			throw (JspException) e;
    		else
    			throw new JspException(e);
    	}
        
        // "R": render read-only; "H": render only the hidden value
        if ("R".equals(security))
        	setReadonly("true");
        else 
        if ("H".equals(security)) {
        	return SecuritySupport.writeHiddenTagContent(this, tagWriter, getDisplayString(getBoundValue(), getPropertyEditor()));
    	}
     	try {
     		return super.writeTagContent(tagWriter);
     	} finally {
     		// The container may pool this tag for later requests: restore the page's own value.
     		setReadonly(readonly);
     	}
	}
}
