package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.interfce;

/**
 * Receives the answer of a {@link com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.json.Web_Json}
 * call on the main thread: the response body, or null when the call failed.
 */
public interface RequestCallbacks {
    void success(String jsonResponce);
}
