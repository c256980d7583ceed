/*
 * Keeps one instance per service class in a static map shared by the whole process. load returns
 * the stored instance, or else creates one with the class's no-argument constructor, stores it and
 * returns it. register stores a given instance and replaces any earlier one; unregister drops the
 * entry, so the next load creates a fresh instance of the class itself.
 */
package com.melsarel.calendar.common.spi;

import com.melsarel.calendar.common.util.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务实现的注册与加载
 */
public class JZServiceLoaderEx {
    private static final Map<Class<?>, Object> sImpls = new LinkedHashMap<Class<?>, Object>();

    public static <S> S load(Class<S> clazz) {
        LogUtils.debug("load: " + clazz.getCanonicalName());
        // cast passes null through, so a key with no entry gives null here.
        S impl = clazz.cast(sImpls.get(clazz));
        if (impl == null) {
            try {
                LogUtils.debug("clazz.newInstance");
                // Needs an accessible no-argument constructor; if creation throws, the message is
                // logged, nothing is stored and load returns null.
                impl = clazz.newInstance();
                sImpls.put(clazz, impl);
                return impl;
            } catch (Exception e) {
                LogUtils.error(e.getMessage());
            }
        }
        LogUtils.debug("exist instance");
        return impl;
    }

    /**
     * Registering before the first load makes load return this instance instead of creating the
     * base class.
     */
    public static <S> void register(Class<S> clazz, S impl) {
        LogUtils.debug("register: " + clazz.getCanonicalName() + "\n impl: " + impl.getClass().getCanonicalName());
        sImpls.put(clazz, impl);
    }

    public static <S> void unregister(Class<S> clazz) {
        LogUtils.debug("unregister: " + clazz.getCanonicalName());
        S post = clazz.cast(sImpls.get(clazz));
        if(post == null){
            return;
        }
        sImpls.remove(clazz);
    }

}
