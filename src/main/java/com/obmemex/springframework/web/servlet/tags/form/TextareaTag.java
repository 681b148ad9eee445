/*
 * Renders a bound textarea according to a security code looked up for its nested path and path;
 * "R" makes it read-only for this render, "H" swaps it for a hidden field with the bound value's
 * display string, and any other code keeps the page's settings.
 */
package com.obmemex.springframework.web.servlet.tags.form;

import com.obmemex.springframework.web.servlet.support.SecuritySupport;

import javax.servlet.jsp.JspException;

import org.springframework.web.servlet.tags.form.TagWriter;

public class TextareaTag extends org.springframework.web.servlet.tags.form.TextareaTag {
	
	private static final long serialVersionUID = 496544407371925785L;

	@Override
	public int writeTagContent(TagWriter tagWriter) throws JspException {	
		String security = null;
		String readonly = getReadonly();
	    try {
	    	security = SecuritySupport.getSecurity(getRequestContext(), getNestedPath(), this.getPath());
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
        	// The parent is not called here, so no textarea markup is written and readonly needs
        	// no restoring.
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
