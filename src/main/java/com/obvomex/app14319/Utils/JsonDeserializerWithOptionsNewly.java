/*
 * Parses a JSON element with a new default Gson, then requires every field marked with the nested
 * FieldRequiredNewly annotation to be non-null. The check covers the result's own class, its
 * superclasses, each element of a List result, and the values of required fields, found
 * recursively. checkRequiredFields and checkSuperClasses call each other to reach every level.
 * Parse failures become JsonParseException, and a null result skips the checks.
 */
package com.obvomex.app14319.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;

public class JsonDeserializerWithOptionsNewly<T> implements JsonDeserializer<T> {

    public T deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        T pojo=null;
        try {
             // Errors from Gson, such as malformed input, are wrapped in JsonParseException so
             // callers see a single exception type.
             pojo = new Gson().fromJson(json, typeOfT);
        }catch (Exception ex){throw new JsonParseException(ex);}
        // Gson returns null for a JSON null, and that null is handed back as is because getClass
        // below needs an object.
        if (pojo == null) {
            return null;
        }
        checkRequiredFields(pojo.getClass().getDeclaredFields(), pojo);
        checkSuperClasses(pojo);
        return pojo;
    }


    /**
     * Annotated fields are read via setAccessible. A null value throws JsonParseException as class
     * simple name, arrow, field name, for example Item -> price, and a non-null value is checked
     * recursively.
     */
    private void checkRequiredFields(final Field[] fields, final Object pojo) throws JsonParseException {
        if(pojo instanceof List){
            List<Object> list=(List<Object>)pojo;
            for(Object each:list){
                checkRequiredFields(each.getClass().getDeclaredFields(),each);
                checkSuperClasses(each);
            }
        }
        for (final Field field : fields) {
            if (field.getAnnotation(FieldRequiredNewly.class) != null) {
                try {
                    field.setAccessible(true);
                    final Object value = field.get(pojo);
                    if (value == null) {
                        throw new JsonParseException(String.format("%1$s -> %2$s", pojo.getClass().getSimpleName(), field.getName()));
                    }
                    checkRequiredFields(value.getClass().getDeclaredFields(),value);
                    checkSuperClasses(value);

                } catch (final IllegalArgumentException | IllegalAccessException e) {
                    throw new JsonParseException(e);
                }
            }
        }
    }

    /**
     * Each ancestor from the direct superclass up to Object has its declared fields checked on
     * this same object.
     */
    private void checkSuperClasses(final Object pojo) throws JsonParseException {
        Class<?> obj = pojo.getClass();
        while ((obj = obj.getSuperclass()) != null) {
            checkRequiredFields(obj.getDeclaredFields(), pojo);
        }
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface FieldRequiredNewly {
    }

    /**
     * This nested type is distinct from the Dashboard deserializer's annotation of the same name,
     * and checkRequiredFields only looks for FieldRequiredNewly.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface FieldRequiredDashBoard {
    }

    public @interface FieldRequireda {
    }

}
