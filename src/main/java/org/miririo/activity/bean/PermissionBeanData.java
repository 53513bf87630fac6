/*
 * Holds a recommend flag plus two permission maps, one keyed by strings and one by module ID
 * integers, each mapping to a Boolean.
 */
package org.miririo.activity.bean;

import java.util.HashMap;

/**
 * 权限Bean
 */
public class PermissionBeanData {

    private boolean isRecommend;

    /**
     * The getters return the stored maps themselves, so a caller's edits change this bean's state;
     * both maps stay null until set.
     */
    private HashMap<String, Boolean> functionPmi;

    private HashMap<Integer, Boolean> modulePmi;

    public HashMap<Integer, Boolean> getModulePmi() {
        return modulePmi;
    }

    public void setModulePmi(HashMap<Integer, Boolean> modulePmi) {
        this.modulePmi = modulePmi;
    }

    public  boolean getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public HashMap<String, Boolean> getFunctionPmi() {
        return functionPmi;
    }

    public void setFunctionPmi(HashMap<String, Boolean> functionPmi) {
        this.functionPmi = functionPmi;
    }

    /**
     * Writes the same flag as setIsRecommend, so either setter has the same effect.
     */
    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }
}
