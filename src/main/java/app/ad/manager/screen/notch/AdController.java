/*
 * Reports whether the device has a notch by calling a static boolean query method, found by
 * reflection on a class loaded by name, once for each of two feature flags. A missing class or
 * method is printed and counted as no notch, while access and invocation errors reach the caller.
 */
package app.ad.manager.screen.notch;

import android.annotation.SuppressLint;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;

import ConfigHolder.runtime.util.Checks;
import app.charge.decode.text.codec.StringDecoder;
import app.charge.decode.XorCipher;

public final class AdController extends AdEventListener {
    /**
     * The non-short-circuit | always runs both queries, so a reflection error on the second flag
     * still surfaces even when the first returned true.
     */
    @Override
    public boolean hasNotch(Context context) throws IllegalAccessException, InvocationTargetException {
        Checks.checkPresence(context, StringDecoder.decrypt2(new byte[]{}, 114));
        // 任一特性标志为真即返回 true
        return invokeFlag(32) | invokeFlag(8);
    }

    // 通过反射调用系统的特性查询方法
    @SuppressLint({"PrivateApi"})
    public final boolean invokeFlag(int flag) throws IllegalAccessException, InvocationTargetException {
        boolean result;
        try {
            Class featureClass = Class.forName(XorCipher.decrypt(new byte[]{}, 206));
            Checks.checkValue(featureClass, StringDecoder.decrypt2(new byte[]{}, 135));
            String methodName = XorCipher.decrypt(new byte[]{}, 43);
            // For a static method, Method.invoke ignores its receiver argument; the int flag is
            // boxed on the way in and unboxed to the int parameter.
            Object value = featureClass.getMethod(methodName, new Class[]{Integer.TYPE}).invoke(featureClass, flag);
            if (value == null) {
                throw new NullPointerException(StringDecoder.decrypt2(new byte[]{}, 133));
            }

            // A non-Boolean return value would throw ClassCastException here rather than being
            // treated as false.
            result = (Boolean)value;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

}
