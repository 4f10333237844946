package app.support;

import d3.B_2;
import d3.D_2;
import d3.s_2;

import app.lock.ui.SendCodeRequest;
import app.lock.ui.ShowMaskedEmailRunnable;
import app.lock.ui.ShowSendFailedRunnable;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Handles the send-code reply by posting either a masked-email runnable or a send-failed runnable
 * to the request holder's handler.
 */
public final class ResponseCallback implements d3.e_2 {

    public final RequestOwner owner;

    public ResponseCallback(SendCodeRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void a(B_2 response) {
        try {
            D_2 body = response.l;
            n3.h_2 source = body.f();
            String text;
            try {
                s_2 contentType = body.e();
                // UTF-8 is used unless the response names a charset. An illegal or unsupported
                // name throws an IllegalArgumentException subtype and keeps UTF-8.
                Charset charset = StandardCharsets.UTF_8;
                if (contentType != null) {
                    try {
                        String charsetName = contentType.c;
                        if (charsetName != null) {
                            charset = Charset.forName(charsetName);
                        }
                    } catch (IllegalArgumentException e) {
                        // Keep default charset
                    }
                }
                text = source.B(e3.d_2.a(source, charset));
            } catch (Throwable th) {
                if (source != null) {
                    try {
                        source.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            source.close();

            JSONObject json = new JSONObject(text);
            // The result is discarded, but a body without "message" throws JSONException and so
            // ends on the failure path.
            json.getJSONObject("http_response_body").getString("message");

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
    public final void b(IOException exception) {
        exception.printStackTrace();
        SendCodeRequest request = (SendCodeRequest) owner;
        request.holder.handler.post(new ShowSendFailedRunnable(request));
    }
}
