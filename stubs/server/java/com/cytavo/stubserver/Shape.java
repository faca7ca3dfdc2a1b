/*
 * Stand-in for the Cytavo backend (which can't be had): part of the loopback test server.
 * Shape turns what a handler built from the server's state (a JSON map) into the JSON shape of the
 * response bean class that the app's caller parses: it walks the bean's fields by reflection and takes
 * each value from the map (by the field's name or a synonym), converted to the field's type, so that
 * Gson fills the caller's bean. Fields the map has no value for are left out.
 */
package com.cytavo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Shape {

    /** Synonyms the app's beans use for one value: field -> other keys tried in order. */
    private static final Map<String, String[]> ALIAS = new HashMap<String, String[]>();
    /** Nested bean fields that hold the same map again (the response's data wrapper). */
    private static final List<String> CONTAINERS = Arrays.asList("data", "Data", "result", "Result", "info",
            "Info", "page", "body", "detail", "content", "Content", "obj", "bean", "response");

    static {
        String a = "jid=jobId,positionId,id;jobId=jid,positionId,id;positionId=jid,jobId,id;"
                + "corpId=companyId,cid;companyId=corpId,cid;cid=corpId;"
                + "corpName=companyName,corp,company;companyName=corpName;corp=corpName;company=corpName;"
                + "logoUrl=logo,corpLogo;corpLogo=logoUrl;corpLog=logoUrl;logo=logoUrl;corpAvater=logoUrl;"
                + "iconUrl=logoUrl,avatar;picUrl=imageUrl,logoUrl;img=picUrl,imageUrl;imageUrl=picUrl;"
                + "cityName=city;city=cityName;jobCity=cityName;corpCity=cityName;corpCityName=cityName;"
                + "jobCities=cityName;cityNames=cityName;"
                + "positionName=name,jobName,title;jobName=name,positionName;name=title,userName;"
                + "title=name;projectName=title,name;projectTitle=title,name;contentTitle=title;"
                + "userName=name,username;username=name,userName;nickName=name;authorName=userName,name;"
                + "avatar=avatarUrl,authorAvatar;avatarUrl=avatar;authorAvatar=avatar;headUrl=avatar;"
                + "uid=userId;userId=uid;authorId=uid;desUid=uid;hostId=uid;"
                + "schoolOrCorp=corpName,schoolName;majorOrPosition=position,majorName;"
                + "positionOrMajor=position,majorName;school=schoolName;schoolName=school;major=majorName;"
                + "content=text,descr,intro,comment;text=content;descr=intro,content;intro=descr,description;"
                + "description=intro,descr;jobIntro=intro;introduction=intro;comment=content;"
                + "createDate=createTime,time;createTime=createDate,time;time=createDate;"
                + "updateDate=updateTime,createDate;updateTime=updateDate,createDate;updateTimeInMain=updateDate;"
                + "createTimeInMain=createDate;publishTime=createDate;startDate=startTime;startTime=startDate;"
                + "endDate=endTime;endTime=endDate;beginTime=startTime;"
                + "address=place,poi;place=address;poi=address;"
                + "educationDegreeName=degreeName;degreeName=educationDegreeName;"
                + "isLastPage=isLast;isLast=isLastPage;hasMore=more;"
                + "totalCount=total,count;total=totalCount,count;count=total;cnt=count,total;"
                + "isFav=isCollect,isFavorite;isCollect=isFav;isApply=isApplied;isFollowed=isFollow;isFollow=isFollowed;"
                + "praiseCount=praise,appreciationCount;praise=praiseCount;appreciationCount=praiseCount;"
                + "commentCount=commentCnt;commentCnt=commentCount;"
                + "url=h5Url,link;h5Url=url;redirectUrl=url;directUrl=url;h5=url;shareUrl=url;"
                + "mobile=phone,phoneNumber;phoneNumber=phone,mobile;phone=phoneNumber,mobile;"
                + "gender=sex;sex=gender;t=ticket;ticket=t";
        for (String pair : a.split(";")) {
            String[] kv = pair.split("=");
            ALIAS.put(kv[0], kv[1].split(","));
        }
    }

    private Shape() {
    }

    static Class<?> load(String name) {
        String n = name.startsWith("com.") ? name : "com.cytavo.official." + name;
        try {
            return Class.forName(n, false, Shape.class.getClassLoader());
        } catch (Throwable e) {
            try {
                return Class.forName(n, false, Thread.currentThread().getContextClassLoader());
            } catch (Throwable e2) {
                return null;
            }
        }
    }

    /** Renders map m in the shape of each class in turn and merges the results; null if none loads. */
    static JsonObject render(JsonObject m, String[] classes) {
        JsonObject out = null;
        for (String cn : classes) {
            Class<?> c = load(cn);
            if (c != null) {
                out = (JsonObject) merge(out, bean(chain(m), c, 0));
            }
        }
        return out;
    }

    /** Renders each element of a list in the shape of the element class. */
    static JsonArray renderList(JsonArray list, String elementClass) {
        Class<?> c = load(elementClass);
        if (c == null) {
            return list;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonElement v = value(e, c, 0, "");
            if (v != null) {
                out.add(v);
            }
        }
        return out;
    }

    private static List<JsonObject> chain(JsonObject m) {
        List<JsonObject> c = new ArrayList<JsonObject>();
        c.add(m);
        for (String k : new String[]{"data", "item"}) {
            if (m.has(k) && m.get(k).isJsonObject()) {
                c.add(m.getAsJsonObject(k));
            }
        }
        return c;
    }

    private static JsonObject bean(List<JsonObject> chain, Class<?> c, int depth) {
        JsonObject o = new JsonObject();
        boolean listUsed = false;
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                String name = f.getName();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || o.has(name)
                        || name.equals("requestParams") || name.startsWith("this$")) {
                    continue;
                }
                Type t = f.getGenericType();
                JsonElement src = find(chain, name);
                JsonElement v = src == null ? null : value(src, t, depth + 1, name);
                if (v == null && depth < 5) {
                    Class<?> rc = raw(t);
                    if (!listUsed && isBeanList(t)) {
                        JsonElement list = find(chain, "list");
                        if (list == null || !list.isJsonArray()) {
                            list = firstArray(chain);
                        }
                        if (list != null) {
                            v = value(list, t, depth + 1, name);
                            listUsed = true;
                        }
                    } else if (isBean(rc) && CONTAINERS.contains(name)) {
                        v = bean(chain, rc, depth + 1);
                    }
                }
                if (v != null) {
                    o.add(name, v);
                }
            }
        }
        return o;
    }

    private static JsonElement firstArray(List<JsonObject> chain) {
        for (JsonObject m : chain) {
            if (m.has("data") && m.get("data").isJsonArray()) {
                return m.get("data");
            }
        }
        return null;
    }

    private static JsonElement find(List<JsonObject> chain, String name) {
        for (JsonObject m : chain) {
            JsonElement e = m.get(name);
            if (e != null && !e.isJsonNull()) {
                return e;
            }
        }
        String[] al = ALIAS.get(name);
        if (al != null) {
            for (String a : al) {
                for (JsonObject m : chain) {
                    JsonElement e = m.get(a);
                    if (e != null && !e.isJsonNull()) {
                        return e;
                    }
                }
            }
        }
        for (JsonObject m : chain) {
            for (Map.Entry<String, JsonElement> e : m.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isJsonNull()) {
                    return e.getValue();
                }
            }
        }
        return null;
    }

    /** The value of src converted to type t, or null where it doesn't fit. */
    static JsonElement value(JsonElement src, Type t, int depth, String name) {
        Class<?> rc = raw(t);
        if (src == null || src.isJsonNull() || rc == null) {
            return null;
        }
        if (JsonElement.class.isAssignableFrom(rc) || rc == Object.class) {
            return src;
        }
        if (rc == String.class || rc == CharSequence.class) {
            if (!src.isJsonPrimitive()) {
                return null;
            }
            JsonPrimitive p = src.getAsJsonPrimitive();
            if (p.isNumber() && p.getAsDouble() > 1e11 && name.matches("(?i).*(date|time).*")
                    && !name.matches("(?i).*stamp.*")) {
                return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(p.getAsLong())));
            }
            if (p.isNumber() && p.getAsDouble() == Math.rint(p.getAsDouble())) {
                return new JsonPrimitive(String.valueOf(p.getAsLong()));
            }
            return new JsonPrimitive(p.getAsString());
        }
        if (rc.isPrimitive() || Number.class.isAssignableFrom(rc) || rc == Boolean.class) {
            if (!src.isJsonPrimitive()) {
                return null;
            }
            JsonPrimitive p = src.getAsJsonPrimitive();
            if (rc == boolean.class || rc == Boolean.class) {
                if (p.isBoolean()) {
                    return p;
                }
                return new JsonPrimitive(p.isNumber() ? p.getAsDouble() != 0
                        : "true".equalsIgnoreCase(p.getAsString()) || "1".equals(p.getAsString()));
            }
            if (rc == char.class || rc == Character.class) {
                return null;
            }
            double d;
            if (p.isBoolean()) {
                d = p.getAsBoolean() ? 1 : 0;
            } else {
                try {
                    d = Double.parseDouble(p.getAsString().trim());
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if (rc == double.class || rc == Double.class || rc == float.class || rc == Float.class) {
                return new JsonPrimitive(d);
            }
            return new JsonPrimitive((long) d);
        }
        if (rc.isEnum()) {
            return src.isJsonPrimitive() ? src : null;
        }
        if (Date.class.isAssignableFrom(rc) || rc.getName().startsWith("android.")) {
            return null;
        }
        if (Map.class.isAssignableFrom(rc)) {
            return src.isJsonObject() ? src : null;
        }
        if (Collection.class.isAssignableFrom(rc) || rc.isArray()) {
            if (!src.isJsonArray()) {
                return null;
            }
            Type et = elementType(t);
            JsonArray out = new JsonArray();
            for (JsonElement e : src.getAsJsonArray()) {
                JsonElement v = value(e, et, depth, name);
                if (v != null) {
                    out.add(v);
                }
            }
            return out;
        }
        if (!src.isJsonObject() || depth > 8) {
            return null;
        }
        return bean(chain(src.getAsJsonObject()), rc, depth);
    }

    private static boolean isBean(Class<?> c) {
        return c != null && !c.isPrimitive() && !c.isArray() && !c.isEnum() && c != String.class
                && !Number.class.isAssignableFrom(c) && c != Boolean.class && c != Object.class
                && !c.getName().startsWith("java.") && !c.getName().startsWith("android.")
                && !JsonElement.class.isAssignableFrom(c);
    }

    private static boolean isBeanList(Type t) {
        Class<?> rc = raw(t);
        return rc != null && (Collection.class.isAssignableFrom(rc) || rc.isArray()) && isBean(raw(elementType(t)));
    }

    private static Type elementType(Type t) {
        if (t instanceof ParameterizedType) {
            Type[] a = ((ParameterizedType) t).getActualTypeArguments();
            return a.length == 1 ? a[0] : Object.class;
        }
        if (t instanceof GenericArrayType) {
            return ((GenericArrayType) t).getGenericComponentType();
        }
        if (t instanceof Class && ((Class<?>) t).isArray()) {
            return ((Class<?>) t).getComponentType();
        }
        return Object.class;
    }

    private static Class<?> raw(Type t) {
        if (t instanceof Class) {
            return (Class<?>) t;
        }
        if (t instanceof ParameterizedType) {
            return raw(((ParameterizedType) t).getRawType());
        }
        if (t instanceof GenericArrayType) {
            Class<?> c = raw(((GenericArrayType) t).getGenericComponentType());
            return c == null ? null : java.lang.reflect.Array.newInstance(c, 0).getClass();
        }
        if (t instanceof WildcardType) {
            return raw(((WildcardType) t).getUpperBounds()[0]);
        }
        return Object.class;
    }

    static JsonElement merge(JsonElement a, JsonElement b) {
        if (a == null || a instanceof JsonNull) {
            return b;
        }
        if (a.isJsonObject() && b.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : b.getAsJsonObject().entrySet()) {
                JsonObject ao = a.getAsJsonObject();
                ao.add(e.getKey(), ao.has(e.getKey()) ? merge(ao.get(e.getKey()), e.getValue()) : e.getValue());
            }
        } else if (a.isJsonArray() && b.isJsonArray() && a.getAsJsonArray().size() == b.getAsJsonArray().size()) {
            JsonArray aa = a.getAsJsonArray();
            for (int i = 0; i < aa.size(); i++) {
                aa.set(i, merge(aa.get(i), b.getAsJsonArray().get(i)));
            }
        }
        return a;
    }
}
