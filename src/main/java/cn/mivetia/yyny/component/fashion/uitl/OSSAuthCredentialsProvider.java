/*
 * Fetches temporary OSS credentials from a configurable HTTP auth server. The response body is
 * read as UTF-8, optionally passed through a pluggable decoder, then parsed as a JSON array whose
 * second element carries the key, secret, token and expiration. Those four values become a
 * federation token, and any failure along the way surfaces as ClientException.
 */
package cn.mivetia.yyny.component.fashion.uitl;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class OSSAuthCredentialsProvider extends OSSFederationCredentialProvider {
    /**
     * Optional; while it is null the raw response is parsed as is.
     */
    private AuthDecoder mDecoder;
    /**
     * Read on every token fetch, so setAuthServerUrl takes effect on the next request.
     */
    private String mAuthServerUrl;
    public OSSAuthCredentialsProvider(String authServerUrl) {
        this.mAuthServerUrl = authServerUrl;
    }

    public void setAuthServerUrl(String authServerUrl) {
        this.mAuthServerUrl = authServerUrl;
    }

    /**
     * 设置鉴权数据解码器，传入的时候可以根据需求，选择对AuthInfo进行解码或者解密
     */
    public void setDecoder(AuthDecoder authDecoder) {
        this.mDecoder = authDecoder;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        try {
            URL stsUrl = new URL(mAuthServerUrl);
            HttpURLConnection conn = (HttpURLConnection)stsUrl.openConnection();
            conn.setConnectTimeout(10*1000);//设置超时间为10秒

            // Uses a default GET; getInputStream throws for HTTP error statuses, which ends up as
            // ClientException below.
            String responseString = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");
            if (mDecoder != null) {
                responseString = mDecoder.decode(responseString);
            }

            JSONArray jsonArray = new JSONArray(responseString);
            // Takes the second array element and re-parses its string form, which accepts either a
            // nested JSON object or a string containing one.
            JSONObject jsonObj = new JSONObject(jsonArray.get(1).toString());

            String ak = jsonObj.getString("accessKeyId");
            String sk = jsonObj.getString("accessKeySecret");
            String token = jsonObj.getString("securityToken");
            String expiration = jsonObj.getString("expiration");

            return new OSSFederationToken(ak, sk, token, expiration);

        } catch (Exception e) {
            // Wraps every exception, including malformed JSON and missing keys, so callers only
            // ever see ClientException.
            throw new ClientException(e);
        }
    }

    /**
     * Hook that transforms the raw response text before JSON parsing, for example to decrypt it.
     */
    public interface AuthDecoder {
        public String decode(String encryptData);
    }
}
