/*
 * Static helpers for the SDK: random numbers, elapsed time since a stored value, formatting cent
 * amounts, digest-based tokens and ids, and a signing-certificate fingerprint with version code
 * for a package. They also include checks that read a number, a flag and a per-uid answer from
 * classes found by name at runtime. Every method first calls PatchProxy.proxy with its own numeric
 * id and returns the patch's result when isSupported is set. Otherwise it runs its own body. The
 * version checks share cachedVersion through getVersionNumber, so the reflective lookup runs only
 * until one parse succeeds.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Random;
import java.util.UUID;

import app.charge.charge.decode.decode.ObfuscatedStringsHelper;
import app.charge.decode.XorCipher;
import cn.com.wali.basetool.ValueStore;

public class SocketTouch {

    /**
     * Thresholds for getVersionNumber: at least 4 passes isLowVersionSupported, at least 6 passes
     * isHighVersion.
     */
    private static final int MIN_VERSION_LOW = 4;
    private static final int MIN_VERSION_HIGH = 6;
    /**
     * A value of -1 means "not read yet". Any negative value makes getVersionNumber try the lookup
     * again.
     */
    private static int cachedVersion = -1;
    // Hot-patch hook: when set, each method's call is dispatched to the patch first
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a random number in [1, upBound].
     */
    public static int random(int upBound) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] {
                upBound
        }, null, changeQuickRedirect, true, 1791, new Class[] {
                int.class
        }, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        Random r = new Random();
        // nextInt gives 0..upBound-1, so adding 1 gives 1..upBound. For example, upBound 20 yields
        // 1..20. An upBound of zero or less makes nextInt throw.
        return 1 + r.nextInt(upBound);
    }

    public static String getElapsedTime() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1788,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        ValueStore store = ValueStore.getInstance();
        String key = ObfuscatedStringsHelper.decrypt(new byte[] {}, 190);
        // The stored value is expected to be epoch milliseconds. Long.valueOf below throws
        // NumberFormatException if it is not numeric.
        String loginTime = store.getValue(key);
        Calendar now = Calendar.getInstance();
        long currentTime = now.getTimeInMillis();

        String elapsedTime;

        if (!TextUtils.isEmpty(loginTime)) {
            long loginTimeLong = Long.valueOf(loginTime);
            // For example, stored 1000 and now 61000 give "60000".
            long timeDiff = currentTime - loginTimeLong;

            elapsedTime = String.valueOf(timeDiff);
        } else {
            // With nothing stored, the raw current epoch milliseconds are returned, not a
            // difference.
            elapsedTime = String.valueOf(currentTime);
        }
        return elapsedTime;
    }

    public static String formatCents(long cents) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] {
                cents
        }, null, changeQuickRedirect, true, 1792, new Class[] {
                long.class
        }, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Integer division truncates toward zero: 1250 gives "12", and -150 gives "-1".
        String result = String.valueOf(cents / 100);
        double money = cents;
        // Only show a fractional part when the amount is not whole
        if (money % 100 != 0) {
            result = String.format(XorCipher.decrypt(new byte[] {}, 245), money / 100.0);
        }
        return result;
    }

    /**
     * Returns the first 16 characters of the URL-safe Base64 form of the input's digest,
     * or an empty string on failure.
     */
    public static String shortHash(String input) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] {
                input
        }, null, changeQuickRedirect, true, 1801, new Class[] {
                String.class
        }, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        try {
            // A null input throws here and is caught below. So do an unknown algorithm name and an
            // encoded string shorter than 16 characters. Each of these ends in the empty-string
            // return.
            byte[] digest = MessageDigest.getInstance(ObfuscatedStringsHelper.decrypt(new byte[] {}, 249))
                    .digest(input.getBytes());
            // Taking only the first 16 characters also drops any padding or line break that the
            // default Base64 flags add at the end.
            return Base64.encodeToString(digest, Base64.URL_SAFE).substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a token from a random slice of the MD5 of both values, followed by the slice's
     * start offset and length.
     */
    public static String buildMixedToken(String id, String secret) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] {
                id, secret
        }, null, changeQuickRedirect, true, 1790, new Class[] {
                String.class, String.class
        }, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Null or empty inputs both become empty strings, so the digest input is never built from
        // null.
        String idStr = (TextUtils.isEmpty(id) ? "" : id);
        String suffix = (TextUtils.isEmpty(secret) ? "" : secret);
        String mixed = idStr + XorCipher.decrypt(new byte[] {}, 101) + suffix;
        String md5 = MD5.digestString(mixed.getBytes());
        // start is 1..20, so the slice never begins at index 0. The digest string must be longer
        // than 20 characters, or the next random call gets a bound of zero or less and throws.
        int start = random(20);
        // sliceLength is 1..(length - start), so start + sliceLength never passes the end. For
        // example, a 32-character digest with start 5 gives a length of 1..27, and substring(5,
        // 32) at most.
        int sliceLength = random(md5.length() - start);
        String tempSubString = md5.substring(start, start + sliceLength);
        // The offset and length are appended after the slice so that whoever reads the token can
        // locate the slice inside the full digest.
        tempSubString = tempSubString + XorCipher.decrypt(new byte[] {}, 54)
                + start
                + ObfuscatedStringsHelper.decrypt(new byte[] {}, 110) + sliceLength;
        md5 = ObfuscatedStringsHelper.decrypt(new byte[] {}, 123) + tempSubString;

        return md5;
    }

    /**
     * Two rounds of HmacSHA1Encryption.encode, with MD5.digest of the first round's text in
     * between. A null key returns null before any encoding, and so does an unsupported charset
     * name.
     */
    private static String encryptBytes(byte[] key) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] {
                key
        }, null, changeQuickRedirect, true, 1787, new Class[] {
                byte[].class
        }, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (key == null) {
            return null;
        }
        String tempKeyString = HmacSHA1Encryption.encode(key).toString();
        try {
            byte[] bufBytes = tempKeyString.getBytes(XorCipher.decrypt(new byte[] {}, 67));
            // toString is called on encode's result, so the output is that object's text form.
            return HmacSHA1Encryption.encode(MD5.digest(bufBytes)).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns {fingerprint of the first signing certificate, versionCode as text}. It returns null
     * when the package is not found or when PackageInfo is null.
     */
    public static String[] getPackageSignatureInfo(Context context, String pkg) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] {
                context, pkg
        }, null, changeQuickRedirect, true, 1786, new Class[] {
                Context.class, String.class
        }, String[].class);
        if (patchResult.isSupported) {
            return (String[]) patchResult.result;
        }
        try {
            PackageManager pm = context.getPackageManager();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = pm.getPackageInfo(pkg, flags);
            if (packageInfo != null) {
                Signature[] signatures = packageInfo.signatures;
                // Only the first signer is used. Only NameNotFoundException is caught, so any
                // other exception raised here propagates to the caller.
                byte[] cert = signatures[0].toByteArray();
                String keyVal = encryptBytes(cert);

                String appVer = "" + packageInfo.versionCode;

                return new String[] {
                        keyVal, appVer
                };
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String generateUniqueId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1789,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String unid = UUID.randomUUID().toString();
        // Each call hashes a fresh random UUID, so the result differs every time.
        return MD5.hexDigest(unid.getBytes());
    }

    /**
     * Invokes a static one-String method on a class looked up by name and returns its text. Any
     * reflective failure is logged and yields "".
     */
    private static String lookupByReflection(String key) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] {
                key
        }, null, changeQuickRedirect, true, 1799, new Class[] {
                String.class
        }, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String result;
        try {
            Class<?> targetClass = Class.forName(XorCipher.decrypt(new byte[] {}, 219));
            Method lookupMethod = targetClass.getMethod(XorCipher.decrypt(new byte[] {}, 247), new Class<?>[] {
                    String.class
            });
            result = (String) lookupMethod.invoke(null, new Object[] {
                    key
            });
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Reads a public static Boolean field by reflection. For a static field, the object passed to
     * get is ignored. Any failure, including a missing class or field, is swallowed, and the
     * method returns false.
     */
    public static boolean readStaticBooleanFlag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1800,
                new Class[0], boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        boolean result = false;
        try {
            Class<?> flagClass = Class.forName(XorCipher.decrypt(new byte[] {}, 230));
            Field flagField = flagClass.getField(XorCipher.decrypt(new byte[] {}, 244));
            result = (Boolean) flagField.get(flagClass);
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isPlatformCompatible(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] {
                context
        }, null, changeQuickRedirect, true, 1793, new Class[] {
                Context.class
        }, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // The && short-circuits, so the flag is read only when the version number is at least 4.
        return isLowVersionSupported(context) && readStaticBooleanFlag();
    }

    public static boolean isHighVersion(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] {
                context
        }, null, changeQuickRedirect, true, 1795, new Class[] {
                Context.class
        }, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // The context argument is not used. The answer depends only on the cached version number.
        return getVersionNumber() >= MIN_VERSION_HIGH;
    }

    private static boolean isLowVersionSupported(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] {
                context
        }, null, changeQuickRedirect, true, 1794, new Class[] {
                Context.class
        }, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        return getVersionNumber() >= MIN_VERSION_LOW;
    }

    public static boolean checkUidPermitted(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] {
                context
        }, null, changeQuickRedirect, true, 1796, new Class[] {
                Context.class
        }, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        boolean result = false;
        // Below version 6, the method returns false without any reflection.
        if (isHighVersion(context) == false) {
            return result;
        }
        try {
            Class<?> targetClass = Class.forName(ObfuscatedStringsHelper.decrypt(new byte[] {}, 191));
            Method checkMethod = targetClass.getMethod(
                    XorCipher.decrypt(new byte[] {}, 201),
                    new Class<?>[] {
                            int.class
                    });
            int uid = android.os.Process.myUid();

            // The method is invoked as static with this process's uid. A return value that is not
            // a Boolean, including null, leaves the result false.
            Object returnObject = checkMethod.invoke(targetClass,
                    uid);
            if (returnObject instanceof Boolean) {
                result = (Boolean) returnObject;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the number once via reflection and caches it; stays negative while the lookup fails.
     */
    private static int getVersionNumber() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1798,
                new Class[0], int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // A parse or lookup failure leaves cachedVersion at -1, so the next call retries. A
        // successful parse of 0 or more is kept for the life of the process.
        if (cachedVersion < 0) {
            try {
                Class<?> targetClass = Class.forName(XorCipher.decrypt(new byte[] {}, 96));
                Method getterMethod = targetClass.getMethod(ObfuscatedStringsHelper.decrypt(new byte[] {}, 175),
                        String.class, String.class);
                String valueString = (String) getterMethod.invoke(targetClass,
                        XorCipher.decrypt(new byte[] {}, 246),
                        XorCipher.decrypt(new byte[] {}, 241));
                // A null or non-numeric string throws NumberFormatException here and is caught
                // below.
                cachedVersion = Integer.parseInt(valueString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedVersion;
    }

    public static boolean hasVersion(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] {
                context
        }, null, changeQuickRedirect, true, 1797, new Class[] {
                Context.class
        }, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // A strict comparison, so a version number of 0 counts as absent, as does -1 after a
        // failed lookup.
        return getVersionNumber() > 0;
    }
}
