/*
 * Renders a bound checkbox group according to a security code looked up for its nested path and
 * path. With "R" every box is forced disabled and each bound value is first written as a hidden
 * field, since browsers do not submit disabled controls; with "H" only the hidden fields are
 * written; any other code, null included, keeps the parent's rendering.
 */
package com.obmemex.springframework.web.servlet.tags.form;

import com.obmemex.springframework.web.servlet.support.SecuritySupport;

import javax.servlet.jsp.JspException;

import org.springframework.beans.SimpleTypeConverter;
import org.springframework.util.ObjectUtils;
import org.springframework.web.servlet.tags.form.TagWriter;

public class CheckboxesTag extends org.springframework.web.servlet.tags.form.CheckboxesTag {

	private static final long serialVersionUID = -811932000886722901L;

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
        
        // "R": render disabled plus a hidden copy of each checked value; "H": render only the copies
        Object[] values = ObjectUtils.toObjectArray(new SimpleTypeConverter().convertIfNecessary(getBoundValue(), Object[].class));
        // The bound value is turned into an array before the branch, so a list holding "a" and "b"
        // gives two hidden fields under either code.
        if ("R".equals(security)) {
    		setDisabled("true");
    		for (Object value : values)
    			SecuritySupport.writeHiddenTagContent(this, tagWriter, convertToDisplayString(value));
    	} else
    	if ("H".equals(security)) {
    		for (Object value : values)
    			SecuritySupport.writeHiddenTagContent(this, tagWriter, convertToDisplayString(value));
    		return SKIP_BODY;
    	}
        try {
        	return super.writeTagContent(tagWriter);
        } finally {
        	// The container may pool this tag for later requests: restore the page's own value.
        	setDisabled(disabled);
        }
    }

}
