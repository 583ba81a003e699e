/*
 * Abstract self-typed base that adds nothing to RequestBuilder; each subclass passes its own type
 * as T.
 */
package unnamed;

public abstract class BaseBuilder<T extends BaseBuilder>
        extends RequestBuilder<T> {

}
