/*
 * Sends one licence status check. A CheckRequest gathers the product name, SDK version and licence
 * details, and checkStatus sends them as a JSON object with a fixed ANDROID platform. The returned
 * status code and body are wrapped in a ServerResponse. A failure while building the URL or
 * request is rethrown as HttpRequest.RequestException, the same checked type the method declares.
 */
package licensing;

import com.microblink.blinkcard.secured.HttpRequest;

import java.net.URL;
import java.util.TreeMap;

import org.json.JSONObject;

final class ServerStatusChecker {
    static ServerResponse checkStatus(CheckRequest checkRequest) throws HttpRequest.RequestException {
        HttpRequest request;
        try {
            request = new HttpRequest(new URL("https://status.example/api/v1/status/check"));
        } catch (Exception e) {
            // Wrapping gives callers a single checked exception type to handle.
            throw new HttpRequest.RequestException(e);
        }
        request.prepare();
        // The TreeMap holds the keys in sorted order before they are copied into the JSON object.
        TreeMap treeMap = new TreeMap();
        treeMap.put("sdkName", checkRequest.sdkName);
        treeMap.put("sdkVersion", checkRequest.sdkVersion);
        treeMap.put("licensee", checkRequest.licensee);
        treeMap.put("licenseId", checkRequest.licenceId);
        treeMap.put("packageName", checkRequest.packageName);
        treeMap.put("platform", "ANDROID");
        request.sendJson(new JSONObject(treeMap));
        // The code and body are read after sending and passed on without interpretation; callers
        // decide success through isSuccessful.
        int statusCode = request.getResponseCode();
        String body = request.getResponseBody();
        return new ServerResponse(body, statusCode);
    }

    static final class ServerResponse {
        public final String body;
        private final int statusCode;

        ServerResponse(String body, int statusCode) {
            this.statusCode = statusCode;
            this.body = body;
        }

        /**
         * Success needs both HTTP 200 and a non-null body, so a 200 with no body counts as a
         * failure.
         */
        final boolean isSuccessful() {
            return this.statusCode == 200 && this.body != null;
        }
    }

    static final class CheckRequest {
        final String licenceId;
        final String licensee;
        final String packageName;
        final String sdkName;
        final String sdkVersion;

        CheckRequest(SdkInfo sdkInfo, String licenceId, String licensee, String packageName) {
            // The name is resolved once here, and an unknown product id makes this constructor
            // throw through ProductNames.
            this.sdkName = ProductNames.productName(sdkInfo.productId());
            this.sdkVersion = sdkInfo.version();
            this.licenceId = licenceId;
            this.licensee = licensee;
            this.packageName = packageName;
        }

        @Override
        public final String toString() {
            // Lists the same fields that checkStatus sends, including the fixed ANDROID platform
            // value.
            return TextBuilder.start("Request{sdkVersion='").append(this.sdkVersion).append('\'').append(", sdkName='").append(this.sdkName).append('\'').append(", licenceId='").append(this.licenceId).append('\'').append(", licensee='").append(this.licensee).append('\'').append(", packageName='").append(this.packageName).append('\'').append(", platform='").append("ANDROID").append('\'').append('}').toString();
        }
    }
}
