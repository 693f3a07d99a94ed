// Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the project's callers.
package com.lidroid.xutils.bitmap.callback;

/** Where a displayed bitmap came from. */
public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
