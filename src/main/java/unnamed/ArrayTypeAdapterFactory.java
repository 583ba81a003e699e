/*
 * Gson factory for array types, covering both generic array types and array classes. It pairs an
 * ArrayTypeAdapter with the adapter Gson supplies for the element type.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

final class ArrayTypeAdapterFactory implements TypeAdapterFactory {
   @Override
   public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      Type type = typeToken.getType();
      // Returning null tells Gson this factory does not handle the type, so Gson tries its other
      // factories.
      if (!(type instanceof GenericArrayType) && (!(type instanceof Class) || !((Class)type).isArray())) {
         return null;
      } else {
         Type componentType = com.google.gson.internal.b.d(type);
         TypeAdapter componentAdapter = gson.getAdapter(TypeToken.get(componentType));
         return new ArrayTypeAdapter<>(gson, componentAdapter, com.google.gson.internal.b.e(componentType));
      }
   }
}
