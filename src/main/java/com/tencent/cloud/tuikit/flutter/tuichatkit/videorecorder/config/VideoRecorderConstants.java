/*
 * Integer record types and the string keys that recorder and editor parameter and result maps use,
 * all collected as constants.
 */
package com.tencent.cloud.tuikit.flutter.tuichatkit.videorecorder.config;

public class VideoRecorderConstants {
    /**
     * Video and photo are told apart only by these two int values, 0 and 1, passed under the
     * recordType key.
     */
    public static final int RECORD_TYPE_VIDEO = 0;
    public static final int RECORD_TYPE_PHOTO = 1;
    /**
     * recorder parameter name
     */
    public static final String PARAM_NAME_RECORD_TYPE = "recordType";                // int, should be RECORD_TYPE_VIDEO/RECORD_TYPE_PHOTO
    public static final String PARAM_NAME_EDIT_FILE_RATIO = "recordFileRatio";
    /**
     * recorder result name
     */
    public static final String RESULT_NAME_RECORD_TYPE = "recordType";
    /**
     * The result type key reuses the same "recordType" string as the parameter key.
     */
    public static final String RESULT_NAME_RECORD_DURATION = "recordDuration";
    /**
     * record video editer parameter key
     */
    public static final String PARAM_NAME_IS_RECODE_FILE = "isRecordFile";            // boolean
    public static final String PARAM_NAME_EDIT_FILE_PATH = "editFilePath";            // String
    /**
     * Kept distinct from editFilePath so the input path and the edited output path can sit in one
     * map.
     */
    public static final String PARAM_NAME_EDITED_FILE_PATH = "editedFilePath";        // String
}
