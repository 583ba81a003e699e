/*
 * Fluent base builder that collects key-value parameters validated by a ParamValidator built with
 * 20, 100 and the debug flag; addParam returns this as the subclass type T for chaining.
 */
package unnamed;

import java.util.Map;

public abstract class RequestBuilder<T extends RequestBuilder> {

    final ParamValidator  config;
    final JsonBuilder    params;

    public RequestBuilder() {
        this.config = new ParamValidator(20, 100, SdkEnvironment.isDebugMode());
        this.params = new JsonBuilder(this.config);
    }

    Map<String, Object> getParams() {
        return params.values;
    }

    /**
     * 链式配置参数
     */
    public T addParam(String key, String value) {
        params.addValidated(key, value);
        return (T) this;
    }

}
