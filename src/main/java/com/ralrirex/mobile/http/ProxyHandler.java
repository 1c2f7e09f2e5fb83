package com.ralrirex.mobile.http;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards every proxy call, unchanged, to one target object whose class need not implement the
 * interface, only have public methods with the same signatures.
 */
public final class ProxyHandler implements InvocationHandler {

    private Object target;

    public ProxyHandler(final Object target) {

        this.target = target;
    }


    @Override
    public final Object invoke(final Object proxy, final Method method,
                               final Object[] args) {
        try {
            /**
             * 将调用转发给被代理的对象
             */
            return this.target.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(
                    this.target,
                    args);

        } catch (Throwable e) {

            // Errors from the target come wrapped in InvocationTargetException; the original cause
            // is rethrown.
            throw sneakyThrow(e instanceof InvocationTargetException ? e.getCause() : e);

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
