package com.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tentpn.DeviceInfo;
import com.login.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.task.util.AppCleaner;
import sdk.common.text.crypto.strings.StringDecoder;
import app.charge.decode.XorCipher;
import app.http.client.AdEventListener;
import app.http.client.HttpResult;
import app.display.check.api.model.Config;
import sdk.platform.base.core.dialog.approve.ApproveDialog;
import ad.splash.MessageDispatcher;
import app.common.system.android.storage.MainThread;
import app.common.system.android.storage.LogUtils;
import app.common.system.android.storage.MmkvStore;
import app.common.system.android.storage.StringCodec;
import app.bootstrap.AppContextHolder;
import app.config.loader.PromoManager;
import app.task.TaskExecutor;
import app.task.Task;
import sdk.platform.extra.update.AppCleanStatus;
import app.cache.bridge.ui.UpdateNotice;

public class RealNameChecker {
    private static final String TAG = StringDecoder.decrypt2(new byte[]{}, 57);
    public static boolean inited = false;

    private boolean alreadyDeviceRealName() {
        String realname = MmkvStore.getString(StringDecoder.decrypt2(new byte[]{}, 144), "");
        if (realname.isEmpty()) {
            return false;
        }
        if (realname.equals(StringDecoder.decrypt2(new byte[]{}, 233))) {
            return false;
        }
        return realname.equals(StringDecoder.decrypt2(new byte[]{}, 126));
    }

    private String getDeviceQueryParams() {
        JSONObject postData = new JSONObject();
        try {
            postData.put(XorCipher.decrypt(new byte[]{}, 223), DeviceInfo.getAppId());
            postData.put(XorCipher.decrypt(new byte[]{}, 231), DeviceInfo.getUniqueId());
            postData.put(StringDecoder.decrypt2(new byte[]{}, 59), DeviceInfo.getDeviceId2());
            postData.put(StringDecoder.decrypt2(new byte[]{}, 70), DeviceInfo.getStoredString());
            postData.put(XorCipher.decrypt(new byte[]{}, 50), DeviceInfo.getOrCreateUniqueId());
            postData.put(StringDecoder.decrypt2(new byte[]{}, 36), DeviceInfo.getCachedDeviceId2());
            postData.put(StringDecoder.decrypt2(new byte[]{}, 123), DeviceInfo.getCachedDeviceId());
            postData.put(XorCipher.decrypt(new byte[]{}, 46), "");

        } catch (JSONException e) {
        }

        LogUtils.debug(StringDecoder.decrypt2(new byte[]{}, 236), StringDecoder.decrypt2(new byte[]{}, 97) + postData.toString());

        return StringCodec.encode(postData.toString());
    }

    private void queryDeviceRealNameInfo() {
        String deviceName = MmkvStore.getString(XorCipher.decrypt(new byte[]{}, 216), "");
        LogUtils.debug(XorCipher.decrypt(new byte[]{}, 174), XorCipher.decrypt(new byte[]{}, 135) + deviceName);
        if (deviceName != null && !deviceName.isEmpty()) {
            return;
        }
        String apiUrl = DeviceInfo.encrypt(XorCipher.decrypt(new byte[]{}, 47), StringDecoder.decrypt2(new byte[]{}, 141)) + getDeviceQueryParams();
        LogUtils.debug(XorCipher.decrypt(new byte[]{}, 204), XorCipher.decrypt(new byte[]{}, 29) + apiUrl);
        TaskExecutor.getInstance().execute(new Task() {
            @Override
            public void work() {
                HttpResult result = new AdEventListener().getResult(apiUrl, "");
                if (result != null) {
                    if (result.getCode() == 200) {
                        String body = result.getContent();
                        /* 处理响应数据 */
                        processBody(body);
                        /* 尝试显示授权界面 */
                        tryShowAuthDialog();
                        return;
                    }
                }

                LogUtils.debug(XorCipher.decrypt(new byte[]{}, 186), StringDecoder.decrypt2(new byte[]{}, 241));
            }
        });
    }

    private void processBody(String body) {
        if (body != null) {
            if (!body.isEmpty()) {
                try {
                    JSONObject responseData = new JSONObject(body);
                    String code = responseData.getString(XorCipher.decrypt(new byte[]{}, 228));
                    LogUtils.debug(StringDecoder.decrypt2(new byte[]{}, 71), XorCipher.decrypt(new byte[]{}, 140) + responseData);

                    if (code == null) {
                        LogUtils.debug(XorCipher.decrypt(new byte[]{}, 229),
                                        new StringBuilder().append(StringDecoder.decrypt2(new byte[]{88, 121, 49, 102, 77, 69, 74, 105, 65, 87, 52, 75, 98, 48, 57, 121, 85, 103, 61, 61, 10}, 26)).append(code).toString()
                        );
                        return;
                    }
                    if (code.isEmpty()) {
                        LogUtils.debug(XorCipher.decrypt(new byte[]{}, 229),
                                new StringBuilder().append(StringDecoder.decrypt2(new byte[]{88, 121, 49, 102, 77, 69, 74, 105, 65, 87, 52, 75, 98, 48, 57, 121, 85, 103, 61, 61, 10}, 26)).append(code).toString()
                        );
                        return;
                    }
                    if (!code.equals(XorCipher.decrypt(new byte[]{}, 41))) {
                        LogUtils.debug(XorCipher.decrypt(new byte[]{}, 229),
                                new StringBuilder().append(StringDecoder.decrypt2(new byte[]{88, 121, 49, 102, 77, 69, 74, 105, 65, 87, 52, 75, 98, 48, 57, 121, 85, 103, 61, 61, 10}, 26)).append(code).toString()
                        );
                        return;
                    }

                    String realname = responseData.getString(StringDecoder.decrypt2(new byte[]{}, 120));
                    if (realname != null) {
                        if (!realname.isEmpty()) {
                            MmkvStore.putString(StringDecoder.decrypt2(new byte[]{}, 56), realname);
                        }
                    }
                    int age = responseData.getInt(StringDecoder.decrypt2(new byte[]{}, 232));
                    MmkvStore.putInt(XorCipher.decrypt(new byte[]{}, 57), age);
                    MmkvStore.putBoolean(XorCipher.decrypt(new byte[]{-44, -79, -57, -82, -51, -88, -37, -124, -19, -125, -27, -118, -43, -89, -62, -77, -58, -93, -48, -92, -5, -99, -12, -102, -13, -128, -24, -115, -23}, 176), true);
                } catch (JSONException e) {
                    LogUtils.debug(StringDecoder.decrypt2(new byte[]{}, 58), StringDecoder.decrypt2(new byte[]{}, 133) + e.toString());
                }

            } else {
                LogUtils.debug(XorCipher.decrypt(new byte[]{}, 9), XorCipher.decrypt(new byte[]{}, 223));
            }

        } else {
            LogUtils.debug(XorCipher.decrypt(new byte[]{}, 9), XorCipher.decrypt(new byte[]{}, 223));
        }
    }

    private void tryShowAuthDialog() {
        MessageDispatcher.getExecutor().post(new Runnable() {
            @Override
            public void run() {
                boolean cleanupRequested = AppCleaner.isCleanupRequested();
                LogUtils.debug(StringDecoder.decrypt2(new byte[]{}, 163), XorCipher.decrypt(new byte[]{}, 14) + alreadyDeviceRealName() + StringDecoder.decrypt2(new byte[]{}, 151) + cleanupRequested);
                if (cleanupRequested) {
                    if (alreadyDeviceRealName()) {
                        int age = MmkvStore.getInt(XorCipher.decrypt(new byte[]{}, 43), 0);
                        // the dialog is only shown to verified users aged 18 or over
                        if (age >= 18) {
                            ApproveDialog approveDialog = Config.approveDialog;
                            if (approveDialog != null) {
                                approveDialog.show();
                            }
                        }

                    }
                }

            }
        });
    }

    public void init(final Context context) {
        LogUtils.info(StringDecoder.decrypt2(new byte[]{}, 46), StringDecoder.decrypt2(new byte[]{}, 240) + inited);
        if (inited) {
            return;
        }
        AppContextHolder.getInstance().addListener(new AppContextHolder.ReadyListener() {
            @Override
            public void onReady(int pid) {
                LogUtils.debug(StringDecoder.decrypt2(new byte[]{}, 43), XorCipher.decrypt(new byte[]{}, 191));
                queryDeviceRealNameInfo();
            }
        });
        inited = true;

        boolean loginRequired = PromoManager.getInstance().isLoginRequired();
        boolean allow = PromoManager.getInstance().isDialogAllowed();
        LogUtils.info(XorCipher.decrypt(new byte[]{}, 93), StringDecoder.decrypt2(new byte[]{}, 171) + allow + XorCipher.decrypt(new byte[]{}, 18) + loginRequired);
        if (loginRequired) {
            try {
                Intent intent = new Intent();
                intent.setClassName(context, LoginActivity.class.getName());
                if (context instanceof Activity) {
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            final boolean continueInit = (AppCleanStatus.isCleaned() || !allow);
            if (!continueInit) {
                MainThread.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UpdateNotice.getInstance().startUpdateCheck(context);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000L);
            }
        }
    }
}
