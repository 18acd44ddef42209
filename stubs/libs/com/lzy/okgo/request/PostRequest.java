// Stand-in for OkGo 3's PostRequest (not served here): a form body, or multipart when files are added.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder builder() {
        RequestBody body;
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder f = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) f.add(e.getKey(), e.getValue());
            body = f.build();
        } else {
            MultipartBody.Builder m = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) m.addFormDataPart(e.getKey(), e.getValue());
            for (Map.Entry<String, File> e : params.fileParamsMap.entrySet()) {
                File file = e.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mt = MediaType.parse(type == null ? "application/octet-stream" : type);
                m.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(mt, file));
            }
            body = m.build();
        }
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
