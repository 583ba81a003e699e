/*
 * Supplies ObjectAdapter only when the requested raw type is exactly Object. Returning null for
 * any other type lets Gson fall through to its remaining factories.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

final class ObjectAdapterFactory
implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() == Object.class) {
            return (TypeAdapter<T>) new ObjectAdapter(gson);
        }
        return null;
    }
}
