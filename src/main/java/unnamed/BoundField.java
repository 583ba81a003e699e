/*
 * Binds one reflected field to a named JSON entry, with flags for whether it is written and read.
 * writeField reads the field through reflection and passes the writer and value to typeAdapter.
 * Unless serializeAsValue is set, it first wraps typeAdapter in a TypeAdapterWrapper with the
 * field's declared type. readField takes a value from typeAdapter and stores it into the field.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;

import com.google.gson.reflect.TypeToken;

class BoundField extends ReflectiveBinder.BoundFieldBase {

    final ReflectiveBinder owner;
    final Field field;
    final boolean serializeAsValue;
    final com.google.gson.z typeAdapter;
    final com.google.gson.m context;
    final TypeToken typeToken;
    final boolean optional;

    BoundField(ReflectiveBinder reflectiveBinder, String name, boolean serialized, boolean deserialized, Field field, boolean serializeAsValue, com.google.gson.z typeAdapter, com.google.gson.m context, TypeToken typeToken, boolean optional) {
        super(name, serialized, deserialized);
        owner = reflectiveBinder;
        this.field = field;
        this.serializeAsValue = serializeAsValue;
        this.typeAdapter = typeAdapter;
        this.context = context;
        this.typeToken = typeToken;
        this.optional = optional;
    }

    @Override
    void writeField(JsonWriter writer, Object object) throws IOException, IllegalAccessException {
        Object fieldValue = field.get(object);
        (serializeAsValue ? typeAdapter : new TypeAdapterWrapper<>(context, typeAdapter, typeToken.getType()))
        .a(writer, fieldValue);
    }

    @Override
    void readField(JsonReader reader, Object object) throws IOException, IllegalAccessException {
        Object fieldValue = typeAdapter.a(reader);
        // A null result is stored only for non-optional fields, so an optional field keeps its
        // current value when null is read.
        if (fieldValue != null || !optional) {
            field.set(object, fieldValue);
        }
    }

    @Override
    public boolean isFieldChanged(Object data) throws IOException, IllegalAccessException {
        // Fields not marked for serialization never count as changed.
        if (!serialized) {
            return false;
        }
        // a field that refers back to the object itself is not written
        return field.get(data) != data ? true : false;
    }
}
