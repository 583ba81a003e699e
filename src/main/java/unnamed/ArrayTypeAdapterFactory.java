package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

final class ArrayTypeAdapterFactory implements TypeAdapterFactory {
   @Override
   public <T> TypeAdapter<T> create(Gson gson, TypeInfo<T> typeInfo) {
      Type type = typeInfo.getType();
      if (!(type instanceof GenericArrayType) && (!(type instanceof Class) || !((Class)type).isArray())) {
         return null;
      } else {
         Type componentType = com.google.gson.internal.b.d(type);
         TypeAdapter componentAdapter = gson.getAdapter(TypeInfo.get(componentType));
         return new ArrayTypeAdapter<>(gson, componentAdapter, com.google.gson.internal.b.e(componentType));
      }
   }
}
