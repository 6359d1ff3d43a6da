/*
 * Shows a consent page where the user accepts or declines the user agreement, privacy policy and,
 * when a promo title is set, a child policy. The page text is built with spans, and tapping a link
 * span opens that document. The close and decline buttons read a stored agreement flag, and the
 * flag decides whether to close the page at once or first show a second confirmation dialog.
 * Agreeing calls finishSession and onAgreed on the shared PromoSession, and closing calls close
 * and onClosed, then the activity finishes in both cases.
 */
package com.obvavel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.jh.nxrs.mi.R;

import app.common.system.android.storage.DeviceUtils;
import app.common.system.android.storage.LogUtils;
import app.config.remote.PromoDefaults;
import app.config.loader.PromoManager;
import app.bootstrap.Tracker;
import app.core.text.codec.decode.StringDecoder;
import app.charge.decode.XorCipher;
import app.ui.PromoSession;
import app.ui.dialog.AdEventListener;

/**
 * Handles its own button clicks as the OnClickListener; a view's Integer tag chooses the action,
 * and the age-tips image has no tag, so it is matched by id instead.
 */
public class AgeGateActivity extends FragmentActivity implements OnClickListener {
	private View rootView = null;
	/**
	 * Holds the age group from PromoManager.getAgeGroup(), set in onCreate; it picks the tips
	 * image and is passed to getPromoUrl when that image is tapped.
	 */
	public int flag = 0;
	private Button closeBtn;
	private Button nagativeBtn;
	private Button positiveBtn;
	/**
	 * Kept as a field so the dialog's own button listeners can cancel it; they only run after
	 * show(), by which time the field is assigned.
	 */
	private Dialog cancelDialog;
	/**
	 * Read from an intent extra with default 0 and passed to every open*Policy/Agreement call from
	 * the link spans.
	 */
	public int companyIndex = 0;
	private ImageView ageAppropriateTips;
	private final String TAG = XorCipher
			.decrypt(new byte[]{}, 2);
	

	/**
	 * close the page and listener
	 */
	private void closeDialog() {
		// Closing the session comes before onClosed is notified, and finish() runs even when no
		// listener is set.
		PromoSession.getInstance(this).close();
		if (PromoSession.getInstance(this).listener != null){
			PromoSession.getInstance(this).listener.onClosed();
		}
		finish();
	}

	/**
	 * Builds the confirmation dialog; a null listener leaves that button without a click handler.
	 */
	private Dialog createMyDialog(
			Context context, String title,
			String confirmText, String cancelText,
			OnClickListener confirmListener,
			OnClickListener cancelListener,
			OnClickListener closeListener) {
		// The 330F and -2F arguments, the layout and the style go to AdEventListener, whose
		// handling of them is not shown here.
		final Dialog dialog = new AdEventListener(context, 330F, -2F, R.layout.iv, R.style.eod);

		dialog.setContentView(R.layout.iv);
		TextView tv_title = dialog.findViewById(R.id.z6v);
		Button btn_positive = dialog.findViewById(R.id.btn_positive);
		Button btn_negative = dialog.findViewById(R.id.btn_negative);
		AppCompatImageView btn_close = dialog.findViewById(R.id.fx0);
		tv_title.setMovementMethod(LinkMovementMethod.getInstance());// MovementMethod（运动的方式：LinkMovementMethod链接点击运动方式）
        // The title always shows the style-1 span text, so the same links work inside the dialog.
        tv_title.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
		btn_positive.setText(confirmText);
		btn_negative.setText(cancelText);
		if (confirmListener != null) {
			btn_positive.setOnClickListener(confirmListener);
		}
		if (cancelListener != null) {
			btn_negative.setOnClickListener(cancelListener);
		}
		if (closeListener != null) {
			btn_close.setOnClickListener(closeListener);
		}
		return dialog;
	}


	/**
	 * Fixed character ranges colour and link parts of a resource string: for styleType 0 they are
	 * 7..13, 14..20 and 21..29; for styleType 1 they are 2..6, 7..11 and 12..18. The resource text
	 * must be at least as long as the last range, or setSpan throws IndexOutOfBoundsException.
	 */
	private SpannableStringBuilder createSpannableString(int styleType) {
		int color = 0;
		int color2 = 0;
		final String promoTitle = PromoManager.getInstance().getPromoTitle();
		// An empty or null promo title picks the shorter string set and leaves out the third,
		// child-policy range.
		String sp = TextUtils.isEmpty(promoTitle) ? getResources().getString(R.string.hno) : getResources().getString(R.string.ldt);
		int startGp = 21;
		int endGp = 14;
		int endLength = 6;
		int startCt = 7;
		int childLength = 8;
		// Note that the second range reuses endLength for its width, not its own length value.
		if (styleType == 1) {
			sp = TextUtils.isEmpty(promoTitle) ? getResources().getString(R.string.ci5) : getResources().getString(R.string.eru);
			startCt = 2;
			endGp = 7;
			startGp = 12;
			childLength = 6;
			endLength = 4;
		}
		final SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(sp);
		// Color.parseColor throws IllegalArgumentException if a decoded colour string is not a
		// valid colour, which would stop the text from being built.
		if (TextUtils.isEmpty(promoTitle)) {
			// 设置多个颜色
			color2 = Color.parseColor(
					XorCipher.decrypt(
							new byte[]{},
							204));
			builder.setSpan(new ForegroundColorSpan(color2), startCt,
					startCt + endLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			color = Color.parseColor(
					XorCipher.decrypt(
							new byte[]{},
							86));
			builder.setSpan(new ForegroundColorSpan(color), endGp,
					endGp + endLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		} else {
			// 设置多个颜色
			color2 = Color.parseColor(
					XorCipher.decrypt(
							new byte[]{},
							204));
			builder.setSpan(new ForegroundColorSpan(color2), startCt,
					startCt + endLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			color = Color.parseColor(
					StringDecoder.decrypt(
							new byte[]{},
							169));
			builder.setSpan(new ForegroundColorSpan(color), endGp,
					endGp + endLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			// 设置多个颜色
			int childColor2 = Color.parseColor(
					XorCipher.decrypt(
							new byte[]{},
							169));
			builder.setSpan(new ForegroundColorSpan(childColor2), startGp,
					startGp + childLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		// 设置点击事件
		builder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// The first range opens the user agreement; updateDrawState recolours it and
				// removes the underline that ClickableSpan draws by default.
				Tracker.track(
						StringDecoder.decrypt(
								new byte[]{},
								9));
				PromoDefaults.getDefaults().openUserAgreement(AgeGateActivity.this, companyIndex);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// 去除连接下划线
				ds.setColor(Color.parseColor(
						StringDecoder.decrypt(
						new byte[]{},
						239)));
				ds.setUnderlineText(false);

			}
		}, startCt, startCt + endLength, 0);

		// The second range opens the privacy policy, with the same recolouring and no underline.
		builder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				PromoDefaults.getDefaults().openPrivacyPolicy(AgeGateActivity.this, companyIndex);

				Tracker.track(
						XorCipher.decrypt(
								new byte[]{},
								243));

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// 去除连接下划线
				ds.setColor(Color.parseColor(
						StringDecoder.decrypt(
						new byte[]{},
						130)));
				ds.setUnderlineText(false);

			}

		}, endGp, endGp + endLength, 0);
		// The child-policy link exists only when a promo title is set, matching the third colour
		// span added above.
		if (!TextUtils.isEmpty(promoTitle)) {
			builder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					PromoDefaults.getDefaults().openChildPolicy(AgeGateActivity.this, companyIndex);
					Tracker.track(
							StringDecoder.decrypt(
									new byte[]{},
									212));
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					// 去除连接下划线
					ds.setColor(Color.parseColor(
							XorCipher.decrypt(
							new byte[]{},
							79)));
					ds.setUnderlineText(false);
				}
			}, startGp, startGp + childLength, 0);
		}
		return builder;
	}

	/**
	 * The argument is the agreement flag read by the caller, and it decides what the dialog's
	 * cancel button does.
	 */
	private void showCancelDialog(final int agreementFlag) {
		Tracker.track(
				StringDecoder.decrypt(
						new byte[]{},
						184));
		cancelDialog = createMyDialog(this,
				"",
				getString(R.string.nw0),
				getString(R.string.zhj),
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Tracker.track(
								XorCipher.decrypt(
										new byte[]{},
										68));
						// Confirming in this dialog counts as agreeing and follows the same steps
						// as the positive button in onClick.
						cancelDialog.cancel();
						PromoSession.getInstance(AgeGateActivity.this).finishSession();
						if (PromoSession.getInstance(AgeGateActivity.this).listener != null) {
							PromoSession.getInstance(AgeGateActivity.this).listener
									.onAgreed();
						}
						finish();
					}

				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						Tracker.track(
								StringDecoder.decrypt(
										new byte[]{},
										253));
						// For flags 3 and 6 declining again closes the whole page; for other flags
						// the dialog goes away and the hidden page is shown again.
						if (agreementFlag == 3
								|| agreementFlag == 6) {
							cancelDialog.cancel();
							closeDialog();
						} else {
							cancelDialog.cancel();
							rootView.setVisibility(View.VISIBLE);
						}

					}

				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						Tracker.track(
								XorCipher.decrypt(
										new byte[]{},
										6));

						cancelDialog.cancel();
						rootView.setVisibility(View.VISIBLE);
					}

				});
		// Back presses and outside taps cannot dismiss the dialog, so one of its three buttons
		// must be used.
		cancelDialog.setCancelable(false);
		cancelDialog.setCanceledOnTouchOutside(false);
		cancelDialog.show();
		// The page is hidden rather than removed, so the cancel and close paths can show it again
		// with VISIBLE.
		rootView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			// Tags come from onCreate: 1 is close, 2 is positive, 3 is negative.
			switch ((Integer) v.getTag()) {
				case 1:
					Tracker.track(
							StringDecoder.decrypt(
									new byte[]{},
									96));
					// A flag of 2, 3, 5 or 6 asks for confirmation before closing; any other flag
					// closes at once.
					int agreeFlag = getAgreementFlag();
					if (agreeFlag == 2
							|| agreeFlag == 3
							|| agreeFlag == 5
							|| agreeFlag == 6) {
						showCancelDialog(agreeFlag);
					} else {
						closeDialog();
					}
					break;
				case 2:
					Tracker.track(
							StringDecoder.decrypt(
									new byte[]{},
									31));
					PromoSession.getInstance(this).finishSession();
					if (PromoSession.getInstance(this).listener != null) {
						PromoSession.getInstance(this).listener
								.onAgreed();
					}
					finish();
					break;
				// Negative asks for confirmation only for flags 5 and 6; for example, flag 4 shows
				// this button but closes at once.
				case 3:
					Tracker.track(
							XorCipher.decrypt(
									new byte[]{},
									205));
					int agreementFlag = getAgreementFlag();
					if (agreementFlag == 5
							|| agreementFlag == 6) {
						showCancelDialog(agreementFlag);
					} else {
						closeDialog();
					}
					break;
			}
		} else {
			// An empty URL from getPromoUrl means the tap does nothing.
			if (v.getId() == R.id.xeb) {
				String url = PromoManager.getInstance().getPromoUrl(AgeGateActivity.this, flag);
				if (!TextUtils.isEmpty(url)) {
					PromoManager.getInstance().openPromo(AgeGateActivity.this, url);
				}

			}

		}

	}

	private int getAgreementFlag(){
		int agreeFlag = PromoDefaults.getDefaults().readAgreementFlag();
		// A stored value of -1 is treated as 6, the strictest case: the negative button is shown
		// and both close and negative ask for confirmation.
		if (agreeFlag == -1){
			agreeFlag = 6;
		}
		return agreeFlag;
	}

	/**
	 * The fixed-orientation request is skipped only when targetSdkVersion is 28 or more and the
	 * device runs API 26 or 27; in that case only a log line is written.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 根据targetSdkVersion设置横竖屏
        if (getApplicationInfo().targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
			LogUtils.info(
					StringDecoder.decrypt(
							new byte[]{},
							146),
					XorCipher.decrypt(
							new byte[]{},
							233));
        } else {
			//设置横竖屏
			setRequestedOrientation(PromoManager.getInstance().getOrientation());
		}
		// PromoManager is initialised before super.onCreate and before any of its getters used
		// below.
		PromoManager.getInstance().init(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ml_);
		// rootView is the container that showCancelDialog hides and its listeners show again.
		rootView = (View) findViewById(R.id.jg1);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		TextView tv_ruleInfo_1 = findViewById(R.id.hhf);
		TextView tv_ruleInfo_2 = findViewById(R.id.ufg);
		TextView tv_ruleInfo_3 = findViewById(R.id.zm8);
		tv_ruleInfo_1.setVisibility(View.GONE);
		tv_ruleInfo_2.setVisibility(View.GONE);
		tv_ruleInfo_3.setVisibility(View.GONE);
		// Each company whose name contains a decoded marker reveals one of three rule lines, so a
		// name matching several markers reveals several; a null or empty list shows only the
		// second line.
		final String[] companyList = PromoManager.getInstance().getCompanyList();
		if (companyList != null && companyList.length > 0) {
			for (int i = 0; i < PromoManager.getInstance().getCompanyList().length; i++) {
				String company = PromoManager.getInstance().getCompanyList()[i];
				if (company.contains(
						XorCipher.decrypt(
								new byte[]{},
								125))) {
					tv_ruleInfo_2.setVisibility(View.VISIBLE);
					tv_ruleInfo_2.setText(getResources().getString(R.string.idt) + getResources().getString(R.string.x1i));
				}
				if (company.contains(
						StringDecoder.decrypt(
								new byte[]{},
								61))) {
					tv_ruleInfo_1.setVisibility(View.VISIBLE);
					tv_ruleInfo_1.setText(getResources().getString(R.string.l10) + getResources().getString(R.string.vm0));
				}
				if (company.contains(
						XorCipher.decrypt(
								new byte[]{},
								92))) {
					tv_ruleInfo_3.setVisibility(View.VISIBLE);
					tv_ruleInfo_3.setText(getResources().getString(R.string.v9_) + getResources().getString(R.string.esd));
				}
			}
		} else {
			tv_ruleInfo_2.setVisibility(View.VISIBLE);
			tv_ruleInfo_2.setText(getResources().getString(R.string.idt) + getResources().getString(R.string.x1i));
		}
		companyIndex = getIntent().getIntExtra(
				StringDecoder.decrypt(
						new byte[]{},
						207),
				0);

		TextView tv_title = findViewById(R.id.inm);
		tv_title.setMovementMethod(LinkMovementMethod.getInstance());// MovementMethod（运动的方式：LinkMovementMethod链接点击运动方式）
        tv_title.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
		closeBtn = findViewById(R.id.wvf);
		// These tags are the keys that onClick switches on.
		closeBtn.setTag(1);
		nagativeBtn = findViewById(R.id.rt4);
		nagativeBtn.setTag(3);
		positiveBtn = findViewById(R.id.d5n);
		positiveBtn.setTag(2);
		ageAppropriateTips = findViewById(R.id.xeb);
		LogUtils.info(
				XorCipher.decrypt(
						new byte[]{},
						125),
				XorCipher.decrypt(
						new byte[]{},
						242)
						+ PromoManager
						.getInstance().getAgeGroup());
		flag = PromoManager.getInstance().getAgeGroup();
		// Age groups 1 to 3 each show their own tips image; any other value hides it, so it cannot
		// be tapped.
		switch (flag) {
			case 1:
				ageAppropriateTips.setVisibility(View.VISIBLE);
				ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.a5c));
				break;
			case 2:
				ageAppropriateTips.setVisibility(View.VISIBLE);
				ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.nxw));
				break;
			case 3:
				ageAppropriateTips.setVisibility(View.VISIBLE);
				ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.f5v));
				break;
			default:
				ageAppropriateTips.setVisibility(View.GONE);
				break;
		}
		closeBtn.setOnClickListener(this);
		nagativeBtn.setOnClickListener(this);
		positiveBtn.setOnClickListener(this);
		ageAppropriateTips.setOnClickListener(this);
		// The negative button appears only for flags 4, 5 and 6, with -1 counted as 6.
		int agreementFlag = getAgreementFlag();
		if (agreementFlag == 4
				|| agreementFlag == 5
				|| agreementFlag == 6) {
			nagativeBtn.setVisibility(View.VISIBLE);
		} else {
			nagativeBtn.setVisibility(View.GONE);
		}
		DeviceUtils.setImmersiveMode(AgeGateActivity.this);
		Tracker.track(
				StringDecoder.decrypt(
						new byte[]{},
						171));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and never passed on, so the page can only be left through its buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returning false leaves touches that no child view handled unconsumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

}
