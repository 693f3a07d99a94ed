/*
 * Implements FilterName by chaining BaseFilterName steps on the input: caseInsensitive, then
 * accentsInsensitive, then one of three endings. The ending is the database punctuation step, a
 * split into a list, or no further step.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.filter;

import java.util.List;

/**
 * 用来处理葡萄牙语的Name处理类。
 */
public class FilterNamePt extends BaseFilterName {

    @Override
    public String filterSearchName(String name) {
        String str = null;
        str = caseInsensitive(name);
        str = accentsInsensitive(str);
        str = punctuationInsensitiveDB(str);
        return str;
    }

    @Override
    public List<String> filterSearchNameToList(String name) {
        String str = null;
        str = caseInsensitive(name);
        str = accentsInsensitive(str);
        List<String> list = punctuationInsensitive(str);
        return list;
    }

    @Override
    public String filterName(String name) {
        String str = null;
        str = caseInsensitive(name);
        str = accentsInsensitive(str);
        return str;
    }

    /**
     * Unlike the other three methods, this one skips the case and accent steps and splits the name
     * as given.
     */
    @Override
    public List<String> filterNameToList(String name) {
        List<String> list = null;
        list = punctuationInsensitive(name);
        return list;
    }
}
