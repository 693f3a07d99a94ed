/*
 * Holds a fixed off switch for cached type-ahead filtering and the shared TypeAheadCache instance,
 * which is taken when this class initializes.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.filter;

/**
 * 用来控制Filter Name的开关
 */
public class FilterConstants {
    /**
     * 控制筛选方法的开关。是否启动缓存模式。
     */
    public static final boolean isUseCacheTypeAhead = false;

    public static TypeAheadCache typeAheadCache = TypeAheadCache.getInstance();
}
