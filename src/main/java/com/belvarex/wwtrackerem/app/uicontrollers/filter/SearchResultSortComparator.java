/*
 * Orders SortModel search results by how closely each name matches one search word. The
 * constructor picks the language filter through FilterManager and precomputes the raw, normalized
 * and split forms of the word. compare normalizes both names with filterName and walks a fixed
 * ladder of tests, and the first test that tells the two names apart decides the result. The raw
 * names of the current pair are kept in fields, so every compare call overwrites the state that
 * compareChild reads.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.filter;

import android.content.Context;

import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

import java.util.Comparator;
import java.util.List;

/**
 * 专门处理搜索列表的排序器。
 */
public class SearchResultSortComparator implements Comparator<SortModel> {
    /**
     * Raw names of the pair in the current compare call, read again by compareChild for its raw
     * prefix tests.
     */
    private String o1NameO;
    private String o2NameO;
    private String searchWord;
    private String searchWordO;
    private List<String> searchWordList;
    private List<String> searchWordOList;
    /**
     * Returning n_num puts o1 first and p_num puts o2 first, as the Comparator contract defines
     * for negative and positive results.
     */
    private final int p_num = 1;
    private final int n_num = -1;

    //国际语言的搜索接口
    private FilterName filterNameHandler;

    /**
     * Needs a Context only to look up the language for the filter. searchWordList comes from
     * filterSearchNameToList, and searchWordOList from filterNameToList, which skips case and
     * accent handling.
     */
    public SearchResultSortComparator(String searchWord, Context context) {
        this.searchWordO = searchWord;
        filterNameHandler = FilterManager.getInstance().getFilter(context);
        searchWordList = filterNameHandler.filterSearchNameToList(searchWordO);
        this.searchWord = filterNameHandler.filterName(searchWordO);
        searchWordOList = filterNameHandler.filterNameToList(searchWordO);
    }

    @Override
    public int compare(SortModel o1, SortModel o2) {
        int returnCode = 0;
        o1NameO = o1.getName();
        o2NameO = o2.getName();
        String o1Name = filterNameHandler.filterName(o1NameO);
        String o2Name = filterNameHandler.filterName(o2NameO);

        // Same object, same raw name or same normalized name counts as a tie, so names that differ
        // only in what filterName removes compare as equal.
        if (o1 == o2 || o1NameO.equals(o2NameO) || o1Name.equals(o2Name)) {
            returnCode = 0;
        }
        else if (o1NameO.equals(searchWordO) && !o2NameO.equals(searchWordO)) {
            returnCode = n_num;
        }
        else if (o2NameO.equals(searchWordO) && !o1NameO.equals(searchWordO)) {
            returnCode = p_num;
        }
        else if (o1Name.equals(searchWord) && !o2Name.equals(searchWord)) {
            returnCode = n_num;
        }
        else if (o2Name.equals(searchWord) && !o1Name.equals(searchWord)) {
            returnCode = p_num;
        }
        else if (o1NameO.startsWith(searchWordO) && !o2NameO.startsWith(searchWordO)) {
            returnCode = n_num;
        }
        else if (o2NameO.startsWith(searchWordO) && !o1NameO.startsWith(searchWordO)) {
            returnCode = p_num;
        }
        else if (o1Name.startsWith(searchWord) && !o2Name.startsWith(searchWord)) {
            returnCode = n_num;
        }
        else if (o2Name.startsWith(searchWord) && !o1Name.startsWith(searchWord)) {
            returnCode = p_num;
        }

        else if (o1NameO.startsWith(searchWordO) && o2NameO.startsWith(searchWordO)) {
            returnCode = o1Name.compareTo(o2Name);
        }
        else if (o1Name.startsWith(searchWord) && o2Name.startsWith(searchWord)) {
            returnCode = o1Name.compareTo(o2Name);
        }
        else {
            returnCode = o1Name.compareTo(o2Name);
        }
        return returnCode;
    }

    /**
     * Applies the same ladder to the i-th term of the split search lists and adds contains tests
     * after the prefix tests. It returns 100 when both names pass a test equally. Only for the
     * last term, where i + 1 == size, do names that contain neither term fall back to alphabetical
     * order.
     */
    private int compareChild(String o1Name, String o2Name, int i, int size) {
        int returnCode = 0;
        //第一次先做严格匹配
        if (o1Name.equals(searchWordOList.get(i)) && !o2Name.equals(searchWordOList.get(i))) {
            returnCode = n_num;
        }
        else if (o2Name.equals(searchWordOList.get(i)) && !o1Name.equals(searchWordOList.get(0))) {
            returnCode = p_num;
        }
        else if (o1Name.equalsIgnoreCase(searchWordList.get(i)) && !o2Name.equalsIgnoreCase(searchWordList.get(i))) {
            returnCode = n_num;
        }
        else if (o2Name.equalsIgnoreCase(searchWordList.get(i)) && !o1Name.equalsIgnoreCase(searchWordList.get(0))) {
            returnCode = p_num;
        }
        //特例，特殊命名开头的
        else if (o1NameO.startsWith(searchWordOList.get(i)) && !o2NameO.startsWith(searchWordOList.get(i))) {
            returnCode = n_num;
        }
        else if (o2NameO.startsWith(searchWordOList.get(i)) && !o1NameO.startsWith(searchWordOList.get(i))) {
            returnCode = p_num;
        }
        //不区分大小写和特殊符号。
        else if (o1Name.startsWith(searchWordList.get(i)) && !o2Name.startsWith(searchWordList.get(i))) {
            returnCode = n_num;
        }
        else if (o2Name.startsWith(searchWordList.get(i)) && !o1Name.startsWith(searchWordList.get(i))) {
            returnCode = p_num;
        }
        else if (o1NameO.startsWith(searchWordOList.get(i)) && o2NameO.startsWith(searchWordOList.get(i))) {
            returnCode = 100;
        }
        else if (o1Name.startsWith(searchWordList.get(i)) && o2Name.startsWith(searchWordList.get(i))) {
            returnCode = 100;
        }
        else if (o1Name.contains(searchWordList.get(i)) && !o2Name.contains(searchWordList.get(i))) {
            returnCode = n_num;
        }
        else if (o2Name.contains(searchWordList.get(i)) && !o1Name.contains(searchWordList.get(i))) {
            returnCode = p_num;
        }
        else if (o1Name.contains(searchWordList.get(i)) && o2Name.contains(searchWordList.get(i))) {
            returnCode = 100;
        }
        else {
            if (!o1Name.contains(searchWordList.get(i)) && !o2Name.contains(searchWordList.get(i))) {
                if ((i + 1) == size) {
                    returnCode = o1Name.compareTo(o2Name);
                }
                else {
                    returnCode = 100;
                }
            }
            else
                returnCode = 0;
        }
        return returnCode;
    }
}
