/*
 * Keeps one list of SortModel entries per type-ahead level behind soft references, so the garbage
 * collector may drop lists under memory pressure. Cleared references are queued on q, and
 * cleanCache, which runs before each put and in clearCache, removes their map entries. Callers of
 * getCachedModelList must handle null, both for a level never cached and for one whose list was
 * collected.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.filter;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 创建TypeAhead中间数据缓存类。
 */
public class TypeAheadCache {

    private static TypeAheadCache cache;

    /**
     * 控制Type Ahead列表的开关。默认为false.
     */
    public static boolean isShowSuperGenerics = false;


    /**
     * 创建Type Ahead 缓存的键类型，
     */
    public static enum Type_Ahead_Level {
        FAVORITE,
        RECENT,
        SUPER_GENERICS,
        GENERICS;
    }

    /**
     * Keyed by the level's name, so a new put for a level replaces its previous list.
     */
    private HashMap<String, SortModelListRef> modelListRefMap = new HashMap<>();
    private ReferenceQueue<ArrayList<SortModel>> q = new ReferenceQueue<>();

    private TypeAheadCache() {
    }

    /**
     * Creates the single instance on the first call; FilterConstants also takes it when that class
     * initializes.
     */
    public static TypeAheadCache getInstance() {
        if (cache == null) {
            cache = new TypeAheadCache();
        }
        return cache;
    }

    public void cacheModelList(Type_Ahead_Level level, ArrayList<SortModel> em) {
        cleanCache();
        SortModelListRef ref = new SortModelListRef(level, em, q);
        modelListRefMap.put(level.name(), ref);
        LogUtils.e("@@@@ To cache put level (" + level.name() + ") size = " + em.size());
    }

    public ArrayList<SortModel> getCachedModelList(Type_Ahead_Level level) {
        ArrayList<SortModel> returnList;
        SortModelListRef ref = modelListRefMap.get(level.name());
        returnList = ref == null ? null : ref.get();
        if (returnList == null) {
            return null;
        }
        LogUtils.e("@@@@ From cache get level (" + level.name() + ") size = " + returnList.size());
        return returnList;
    }

    private void cleanCache() {
        SortModelListRef ref = null;
        // poll returns only references that are already cleared and enqueued, without blocking, so
        // the loop stops once the queue is drained.
        while ((ref = (SortModelListRef) q.poll()) != null) {
            LogUtils.e("##########清理掉缓存########### = " + ref._key.name());
            // only drop the entry if it still points at the cleared reference
            if (modelListRefMap.get(ref._key.name()) == ref) {
                modelListRefMap.remove(ref._key.name());
            }
        }
    }

    /**
     * 清除缓存。
     */
    public void clearCache() {
        cleanCache();
        modelListRefMap.clear();
        // System.gc only asks the runtime to collect; the map is already empty before it runs.
        System.gc();
        System.runFinalization();
    }

    /**
     * Entries whose lists were collected stay in the map until the next cleanCache, so false here
     * does not mean a list can still be read.
     */
    public boolean isEmpty() {
        return modelListRefMap.isEmpty();
    }

    private class SortModelListRef extends SoftReference<ArrayList<SortModel>> {

        private Type_Ahead_Level _key = null;

        public SortModelListRef(Type_Ahead_Level _key,
                ArrayList<SortModel> referent,
                ReferenceQueue<ArrayList<SortModel>> q) {
            super(referent, q);
            this._key = _key;
        }
    }

}
