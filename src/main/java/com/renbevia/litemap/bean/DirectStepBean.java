/*
 * Carries one step's instruction text as HTML markup. The field stays null until it is set.
 */
package com.renbevia.litemap.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class DirectStepBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String html_instructions;

    public String getHtml_instructions() {
        return html_instructions;
    }

    public void setHtml_instructions(String html_instructions) {
        this.html_instructions = html_instructions;
    }
}
