package unnamed;

/**
 * A request sent with the PUT method.
 */

public class PutRequest extends HttpRequest {

    /**
     * Same as the base request, with the method fixed to PUT.
     */
    public PutRequest(FileProviderConfig amap, String str, String str2, ProxyConfig proxy) {
        super(amap, str, str2, proxy, HttpMethod.PUT);
    }

}
