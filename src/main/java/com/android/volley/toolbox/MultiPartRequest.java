package com.android.volley.toolbox;

import java.io.File;
import java.util.Map;

/**
 * A request whose body is sent as multipart/form-data by {@link MultiPartStack}.
 */
public interface MultiPartRequest {

    void addFileUpload(String param, File file);

    void addStringUpload(String param, String content);

    /**
     * Either map may be null; MultiPartStack then adds no parts from it.
     */
    Map<String, File> getFileUploads();

    Map<String, String> getStringUploads();
}
