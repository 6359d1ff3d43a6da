/*
 * Builds a custom dialog from a layout that it looks up by resource name at runtime, and wires its
 * icon, close, confirm and cancel views. initViews runs from the constructor: it finds each view
 * by a looked-up id and orders two button rows according to a stored preference. It then sizes the
 * content and icon in pixels for landscape or portrait, and makes the window a transparent
 * full-screen surface. The public setters swap the listeners, and the click handlers read those
 * listeners at click time.
 */
package app.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.display.check.api.util.DensityUtils;
import app.common.system.android.storage.LogUtils;
import app.common.system.android.storage.PrefsUtils;
import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;

public class ImageActionDialog extends Dialog {

    // 图标
    public ImageView iconView;
    // 关闭按钮
    public ImageView closeButton;
    // 确定按钮
    public View confirmButton;
    // 取消按钮
    public View cancelButton;

    /**
     * Read once in initViews from preferences, defaulting to 0; any value other than 0 or 1 leaves
     * both rows where the inflated layout puts them.
     */
    public int layoutMode; // 0：第二行在第一行下方；1：第一行在第二行下方

    public LinearLayout firstRowLayout;

    /**
     * Resource id found by name, used both to find the row view and as the anchor of a BELOW rule;
     * getIdentifier returns 0 when the name is not found.
     */
    public int firstRowId;

    public LinearLayout secondRowLayout;

    public int secondRowId;

    // 内容布局
    public LinearLayout contentLayout;
    /**
     * A null listener makes the matching click do nothing; the setters below also show or hide the
     * matching button.
     */
    public View.OnClickListener confirmListener = null;
    public View.OnClickListener cancelListener = null;
    public View.OnClickListener dismissListener = null;

    /**
     * All views are built here, so the setters can be called right after construction; if the
     * layout lookup fails, the view fields stay null.
     */
    public ImageActionDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The confirm click handler reads this field on each click, so a listener set after show()
     * still takes effect; null hides the button instead.
     */
    public void setConfirmListener(View.OnClickListener mConfirmListener) {
        if (mConfirmListener == null) {
            confirmListener = null;
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            confirmListener = mConfirmListener;
        }
    }

    /**
     * Same contract as setConfirmListener, for the cancel button.
     */
    public void setCancelListener(View.OnClickListener mCancelListener) {
        if (mCancelListener == null) {
            cancelButton.setVisibility(View.GONE);
            cancelListener = null;
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelListener = mCancelListener;
        }
    }

    /**
     * Only the close button uses this listener, and it runs before the dialog is dismissed; no
     * view visibility changes here.
     */
    public void setDismissListener(View.OnClickListener mDismissListener) {
        dismissListener = mDismissListener;
    }

    /**
     * Every id comes from getIdentifier by name in the app package; a layout id of 0 skips the
     * whole block, so no content view or window settings are applied.
     */
    public void initViews(Context context) {
        int layoutId = context.getResources().getIdentifier(XorCipher.decrypt(new byte[]{}, 12), StringDecoder.decrypt2(new byte[]{}, 134), context.getPackageName());
        layoutMode = PrefsUtils.getInt(XorCipher.decrypt(new byte[]{}, 189), XorCipher.decrypt(new byte[]{}, 1), 0);
        if (layoutId != 0) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);
            int contentId = context.getResources().getIdentifier(XorCipher.decrypt(new byte[]{}, 82), XorCipher.decrypt(new byte[]{}, 115), context.getPackageName());
            int iconId = context.getResources().getIdentifier(XorCipher.decrypt(new byte[]{}, 207), XorCipher.decrypt(new byte[]{}, 4), context.getPackageName());
            contentLayout = view.findViewById(contentId);
            iconView = view.findViewById(iconId);
            confirmButton = view.findViewById(context.getResources().getIdentifier(StringDecoder.decrypt2(new byte[]{}, 203), XorCipher.decrypt(new byte[]{}, 16), context.getPackageName()));
            cancelButton = view.findViewById(context.getResources().getIdentifier(StringDecoder.decrypt2(new byte[]{}, 165), StringDecoder.decrypt2(new byte[]{}, 24), context.getPackageName()));
            closeButton = view.findViewById(context.getResources().getIdentifier(StringDecoder.decrypt2(new byte[]{}, 38), StringDecoder.decrypt2(new byte[]{}, 2), context.getPackageName()));
            firstRowId = getContext().getResources().getIdentifier(XorCipher.decrypt(new byte[]{}, 14), XorCipher.decrypt(new byte[]{}, 73), getContext().getPackageName());
            secondRowId = getContext().getResources().getIdentifier(XorCipher.decrypt(new byte[]{}, 224), XorCipher.decrypt(new byte[]{}, 119), getContext().getPackageName());
            firstRowLayout = view.findViewById(firstRowId);
            secondRowLayout = view.findViewById(secondRowId);
            RelativeLayout.LayoutParams params;
            // Only the row that moves gets new params, placed 20dp below the other row's id; the
            // other row keeps its inflated params, so the two never reference each other in a
            // loop.
            if (layoutMode == 0) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, firstRowId);
                params.topMargin = DensityUtils.dpToPx(context, 20.0F);
                secondRowLayout.setLayoutParams(params);
            } else if (layoutMode == 1) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, secondRowId);
                params.topMargin = DensityUtils.dpToPx(context, 20.0F);
                firstRowLayout.setLayoutParams(params);
            }
            // Close replays a 300 ms alpha fade from 0 to 1 on the tapped view, calls
            // dismissListener, then dismisses the dialog.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0F, 1F).setDuration(300).start();
                    if (dismissListener != null) {
                        dismissListener.onClick(v);
                    }
                    ImageActionDialog.this.dismiss();
                }
            });
            // Confirm and cancel do not dismiss the dialog; their listeners must call dismiss() if
            // they want that.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
            });
            // Raw screen pixels decide orientation: width greater than height counts as landscape,
            // and a square screen takes the portrait branch.
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            int buttonHeight = DensityUtils.dpToPx(context, 60.0F);
            // Base size of the prompt in pixels; in landscape it is also capped to the screen
            // height.
            int abnormalPromptHeight = DensityUtils.dpToPx(context, 340.0F);
            String info = StringDecoder.decrypt2(new byte[]{}, 100) + abnormalPromptHeight + XorCipher.decrypt(new byte[]{}, 136) + screenWidth + XorCipher.decrypt(new byte[]{}, 191) + screenHeight;
            LogUtils.info(XorCipher.decrypt(new byte[]{}, 159), info);
            RelativeLayout.LayoutParams clp;
            // With dpToPx giving 1020 for 340, 180 for 60 and 30 for 10, on a 1920x1080 screen the
            // size stays 1020, so the content is 840 wide and 810 tall.
            if (screenWidth > screenHeight) {
                // 横屏：尺寸不超过屏幕高度
                if (abnormalPromptHeight > screenHeight) {
                    abnormalPromptHeight = screenHeight;
                }
                clp = new RelativeLayout.LayoutParams(abnormalPromptHeight - buttonHeight, abnormalPromptHeight - buttonHeight - DensityUtils.dpToPx(context, 10.0F));
                // The negative bottom margin of one button height pulls the centred content's
                // lower edge down past its centred position.
                clp.bottomMargin = -buttonHeight;
                clp.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(clp);

                String contentInfo = XorCipher.decrypt(new byte[]{}, 11) + abnormalPromptHeight;
                LogUtils.info(XorCipher.decrypt(new byte[]{}, 183), contentInfo);

                String buttonInfo = StringDecoder.decrypt2(new byte[]{}, 223) + buttonHeight;
                LogUtils.info(XorCipher.decrypt(new byte[]{}, 200), buttonInfo);

                int dip70 = DensityUtils.dpToPx(context, 70.0F);
                // The icon width is the size minus twice 70dp: in the example, 1020 - 2*210 = 600
                // px. It sits above the content, and the -34dp bottom margin makes it overlap the
                // content's top edge.
                RelativeLayout.LayoutParams ibp = new RelativeLayout.LayoutParams(abnormalPromptHeight - dip70 * 2, buttonHeight);
                ibp.bottomMargin = DensityUtils.dpToPx(context, -34.0F);
                ibp.topMargin = DensityUtils.dpToPx(context, 10.0F);
                ibp.addRule(RelativeLayout.ABOVE, contentId);
                ibp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(ibp);
                // The close button is a 40dp square placed right of the icon and 18dp from the
                // top; only the landscape branch repositions it.
                int ibpX = DensityUtils.dpToPx(context, 40.0F);
                RelativeLayout.LayoutParams cblp = new RelativeLayout.LayoutParams(ibpX, ibpX);
                cblp.addRule(RelativeLayout.RIGHT_OF, iconId);
                cblp.leftMargin = DensityUtils.dpToPx(context, 10.0F);
                cblp.topMargin = DensityUtils.dpToPx(context, 18.0F);
                closeButton.setLayoutParams(cblp);
            } else {
                // 竖屏
                int dip30 = DensityUtils.dpToPx(context, 30.0F);
                clp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, abnormalPromptHeight);
                clp.rightMargin = dip30;
                clp.leftMargin = dip30;
                clp.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(clp);
                int ipb70 = DensityUtils.dpToPx(context, 70.0F);
                // In portrait the icon spans the width minus 70dp per side, and overlaps the
                // content by 22dp through its negative bottom margin.
                RelativeLayout.LayoutParams ibp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonHeight);
                ibp.rightMargin = ipb70;
                ibp.leftMargin = ipb70;
                ibp.bottomMargin = DensityUtils.dpToPx(context, -22.0F);
                ibp.addRule(RelativeLayout.ABOVE, contentId);
                ibp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(ibp);
            }
            // requestWindowFeature must run before setContentView, or Android throws; this removes
            // the title bar so the layout starts at the top.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            if (window != null) {
                // Clearing the dim flag, zero dim amount, zero decor padding and a transparent
                // background leave only the inflated layout visible, stretched over the whole
                // window.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
                window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0F);
            }
        }

    }

}
