// Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the project's callers.
package com.lidroid.xutils.http.client.entity;

import org.apache.http.entity.InputStreamEntity;

import java.io.InputStream;

/** A request body streamed from an InputStream of the given length (the stream is not closed here). */
public class InputStreamUploadEntity extends InputStreamEntity {

    public InputStreamUploadEntity(InputStream inputStream, long length) {
        super(inputStream, length);
    }
}
