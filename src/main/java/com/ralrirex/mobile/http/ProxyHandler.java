package com.ralrirex.mobile.http;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards every proxy call, unchanged, to one target object, which must implement the proxied
 * interface: the interface's Method is invoked on it.
 */
public final class ProxyHandler implements InvocationHandler {

    private Object object;

    public ProxyHandler(final Object object) {

        this.object = object;
    }


    @Override
    public final Object invoke(final Object proxy, final Method method,
                               final Object[] args) {
        try {
            /**
             * 将调用转发给被代理的对象
             */
            return method.invoke(
                    this.object,
                    args);

        } catch (Throwable e) {

            // Errors from the target come wrapped in InvocationTargetException and are rethrown as
            // that wrapper, not as the original cause.
            throw sneakyThrow(e);

        }

    }

    /**
     * 原样抛出异常，不做包装
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
