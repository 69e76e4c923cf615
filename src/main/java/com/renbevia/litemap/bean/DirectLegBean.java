/*
 * Holds one route leg's steps. The list stays null until setSteps is given one.
 */
package com.renbevia.litemap.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class DirectLegBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<DirectStepBean> steps;

    public ArrayList<DirectStepBean> getSteps() {
        return steps;
    }

    public void setSteps(ArrayList<DirectStepBean> steps) {
        this.steps = steps;
    }
}
