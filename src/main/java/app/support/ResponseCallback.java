/*
 * Handles the HTTP reply to a SendCodeRequest. It reads the body as JSON and posts either the
 * masked-email runnable or the send-failed runnable to the request holder's handler, so results
 * are acted on there rather than in the callback.
 */
package app.support;

import app.lock.ui.SendCodeRequest;
import app.lock.ui.ShowMaskedEmailRunnable;
import app.lock.ui.ShowSendFailedRunnable;

import common.EmailResultListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class ResponseCallback implements Callback {

    public final EmailResultListener owner;

    public ResponseCallback(SendCodeRequest owner) {
        // The constructor accepts only a SendCodeRequest, so the casts back from owner below
        // always succeed.
        this.owner = owner;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            // The body is read with its declared charset, UTF-8 when it names none.
            String text;
            try (ResponseBody body = response.body()) {
                text = body.string();
            }

            JSONObject json = new JSONObject(text);
            // The result is unused, but a missing http_response_body object or message string
            // throws and takes the failure path.
            json.getJSONObject("http_response_body").getString("message");

            // The code is compared as the string "200"; any other value counts as a failure.
            if (json.getString("http_response_code").equals("200")) {
                SendCodeRequest request = (SendCodeRequest) owner;
                request.holder.handler.post(new ShowMaskedEmailRunnable(request));
            } else {
                SendCodeRequest request = (SendCodeRequest) owner;
                request.holder.handler.post(new ShowSendFailedRunnable(request));
            }
        } catch (Exception e) {
            e.printStackTrace();
            SendCodeRequest request = (SendCodeRequest) owner;
            request.holder.handler.post(new ShowSendFailedRunnable(request));
        }
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        exception.printStackTrace();
        SendCodeRequest request = (SendCodeRequest) owner;
        request.holder.handler.post(new ShowSendFailedRunnable(request));
    }
}
