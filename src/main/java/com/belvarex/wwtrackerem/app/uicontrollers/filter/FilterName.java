package com.belvarex.wwtrackerem.app.uicontrollers.filter;

import java.util.List;

/**
 * 专门处理特定语言的搜索列表。
 */
public interface FilterName {

    /**
     * 用来将输入的搜索的字进行数据库搜索的过滤。
     * 所有统一成小写。
     *
     * @param name 输入的字符串
     * @return 返回搜索用的关键字
     */
    String filterSearchName(String name);

    /**
     * 用来将输入的搜索的字进行数据库搜索的过滤。
     * 所有统一成小写。
     * 并且将关键字以List的方式保存。
     *
     * @param name 输入的字符串
     * @return 返回搜索用的关键字集合，每个符号都分割成一个关键字。先做了数据的过滤。
     */
    List<String> filterSearchNameToList(String name);

    /**
     * 用来将输入的搜索的字进行数据库搜索的过滤。
     * 所有统一成小写。
     *
     * @param name 输入的字符串
     * @return 返回搜索用的字符串
     */
    String filterName(String name);

    /**
     * 用来过滤文字中出现的空格、`、’、-等奇怪的符号。过滤成一个List。
     *
     * @param name 搜索的字符串.
     * @return 返回过滤后的含有所有关键字的集合
     */
    List<String> filterNameToList(String name);

}
