/*
 * Turns a raw HTTP response string into one of two callbacks. A null or empty string, or text that
 * does not parse as a JSON object, goes to requestError; a parsed object goes to requestSuccess.
 * Both hooks are empty here.
 */
package com.eldatia.issueSDK.net;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse implements IHttpResponse {

    @Override
    public final
    void response(String response) {
        if (TextUtils.isEmpty(response)) {
            requestError("net work error");
        } else {
            try {
                Log.e("JSON", response);
                JSONObject object = new JSONObject(response);
                requestSuccess(object);
            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse failure the unparsed body itself becomes the error message.
                requestError(response);
            }
        }
    }

    public void requestSuccess(JSONObject jObject) {
    }

    public void requestError(String message) {
    }
}
