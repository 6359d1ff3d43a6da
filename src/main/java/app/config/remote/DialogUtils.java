/*
 * Converts dp to pixels and shows two chained confirmation dialogs. In showFirstDialog, the
 * positive button opens showExitDialog and the negative one only dismisses. In showExitDialog, the
 * positive button clears the app's caches through CacheCleaner and runs a shell command built from
 * a stored string plus the package name. It then finishes the activity and ends the process; its
 * negative button also only dismisses.
 */
package app.config.remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;

import com.jh.nxrs.mi.R;

import java.io.IOException;

import app.common.system.android.storage.CacheCleaner;
import app.shared.text.codec.cipher.StringDecoder;
import app.charge.decode.XorCipher;

public class DialogUtils {
    /**
     * 根据手机分辨率从dp转成成px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. With
        // density 1.5 and 9 dp: 13.5 + 0.5 = 14.0, giving 14 px instead of truncating to 13.
        return (int) (dpValue * scale + 0.5f);
    }


    public static void showFirstDialog(final Activity activity) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity, 4);
        builder1.setTitle(activity.getResources().getString(R.string.ev3));
        builder1.setMessage(activity.getResources().getString(R.string.w7q));
        DialogInterface.OnClickListener onClickListener1 = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showExitDialog(activity);
            }
        };
        builder1.setPositiveButton(StringDecoder.decrypt2(new byte[]{}, 206), onClickListener1);
        DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder1.setNegativeButton(StringDecoder.decrypt2(new byte[]{}, 78), onClickListener2);
        builder1.create().show();
    }

    /**
     * 显示退出对话框
     */
    public static void showExitDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
        builder.setTitle(activity.getResources().getString(R.string.pz8));
        String original = activity.getResources().getString(R.string.z_1);
        String versionName = AppInfo.getInstance().getVersionName();
        // The message resource is used as a format string. Its placeholder receives the version
        // name wrapped between two stored strings, and the formatted result is parsed as HTML.
        builder.setMessage(Html.fromHtml(String.format(original, StringDecoder.decrypt2(new byte[]{}, 139) + versionName + XorCipher.decrypt(new byte[]{}, 212))));

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen height is captured here so the dialog window can be sized to a quarter of it
        // after show().
        int height = dm.heightPixels;

        DialogInterface.OnClickListener dialogBtnOnclickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Caches are cleared before the shell command runs and before the process ends, so
                // the cleanup is finished by the time the app exits.
                CacheCleaner.clearAll(activity.getApplicationContext());
                Runtime runtime = Runtime.getRuntime(); // 获取当前程序的运行进对象
                try {
                    runtime.exec(StringDecoder.decrypt2(new byte[]{}, 190) + activity.getPackageName());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                activity.finish();
                System.exit(0);
            }
        };


        builder.setPositiveButton(XorCipher.decrypt(new byte[]{}, 200), dialogBtnOnclickListener);
        DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton(XorCipher.decrypt(new byte[]{}, 20), onClickListener2);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Width -1 is MATCH_PARENT, and height is a quarter of the screen. On a 1920 px tall
        // display the dialog is 480 px high.
        dialog.getWindow().setLayout(-1, height / 4);
    }


}
