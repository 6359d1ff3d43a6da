package com.dranevia;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.nxrs.mi.R;
import com.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.display.check.api.util.DensityUtils;
import app.charge.decode.XorCipher;

public class RippleButton
  extends RelativeLayout
{
  private RoundedImageView buttonBackground;
  private TextView buttonText;
  private ImageView dotFirst;
  private ImageView dotSecond;
  private ImageView dotThird;
  private int measuredHeight;
  private int measuredWidth;
  private RoundedImageView rippleInner;
  private RoundedImageView rippleOuter;
  private boolean sizeApplied;
  private List<AnimatorSet> animators = new ArrayList<>();
  
  public RippleButton(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public RippleButton(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public RippleButton(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initViews();
  }
  
  private AnimatorSet createDotAnimator(View paramView, long paramLong, int paramInt)
  {
    AnimatorSet localAnimatorSet = new AnimatorSet();
    float f = paramInt;
    float f1 = paramInt / 30.0F;
    float f2 = f1 * 29.0F / 35.0F;
    float[] arrayOfFloat = new float[40];
    // 35 evenly spaced keyframes, then 5 finer ones that reach the full distance
    paramInt = 0;
    while (paramInt < 35)
    {
      arrayOfFloat[paramInt] = (paramInt * f2);
      paramInt += 1;
    }
    float f3 = f1 / 5.0F;
    paramInt = 1;
    while (paramInt <= 5)
    {
      arrayOfFloat[(paramInt + 34)] = (f - f1 + paramInt * f3);
      paramInt += 1;
    }
    ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(paramView, sdk.util.text.common.crypto.StringDecoder.decrypt2(new byte[0], 117), arrayOfFloat);
    ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(paramView, XorCipher.decrypt(new byte[0], 206), new float[] { 0.0F, 0.15F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.9583334F, 0.9166667F, 0.875F, 0.8333334F, 0.7916667F, 0.75F, 0.7083334F, 0.6666667F, 0.625F, 0.5833334F, 0.5416667F, 0.5F, 0.45833334F, 0.4166667F, 0.375F, 0.33333334F, 0.2916667F, 0.25F, 0.20833334F, 0.16666667F, 0.125F, 0.083333336F, 0.041666668F, 0.0F });
    localObjectAnimator1.setRepeatCount(-1);
    localObjectAnimator2.setRepeatCount(-1);
    localAnimatorSet.setDuration(2000L);
    localAnimatorSet.setStartDelay(paramLong);
    localAnimatorSet.play(localObjectAnimator1).with(localObjectAnimator2);
    return localAnimatorSet;
  }
  
  private AnimatorSet createRippleAnimator(RoundedImageView paramRoundedImageView, long paramLong, int paramInt1, int paramInt2)
  {
    AnimatorSet localAnimatorSet = new AnimatorSet();
    int i = (this.measuredHeight - paramInt2) * 2 / 3;
    float f1 = (paramInt1 + i) * 1.0F / paramInt1;
    float f2 = (paramInt2 + i) * 1.0F / paramInt2;
    ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(paramRoundedImageView, XorCipher.decrypt(new byte[0], 132), new float[] { 1.0F, (f1 - 1.0F) * 2.0F / 3.0F + 1.0F, f1 });
    ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(paramRoundedImageView, XorCipher.decrypt(new byte[0], 179), new float[] { 1.0F, (f2 - 1.0F) * 2.0F / 3.0F + 1.0F, f2 });
    ObjectAnimator localObjectAnimator3 = ObjectAnimator.ofFloat(paramRoundedImageView, sdk.util.text.common.crypto.StringDecoder.decrypt2(new byte[0], 153), new float[] { 1.0F, 0.7F, 0.0F });
    localObjectAnimator1.setRepeatCount(-1);
    localObjectAnimator2.setRepeatCount(-1);
    localObjectAnimator3.setRepeatCount(-1);
    localAnimatorSet.setDuration(2000L);
    localAnimatorSet.setStartDelay(paramLong);
    localAnimatorSet.play(localObjectAnimator1).with(localObjectAnimator2).with(localObjectAnimator3);
    return localAnimatorSet;
  }
  
  private void initViews()
  {
    this.rippleOuter = new RoundedImageView(getContext());
    this.rippleInner = new RoundedImageView(getContext());
    this.buttonBackground = new RoundedImageView(getContext());
    this.buttonText = new TextView(getContext());
    this.dotFirst = new ImageView(getContext());
    this.dotSecond = new ImageView(getContext());
    this.dotThird = new ImageView(getContext());
    addView(this.rippleOuter);
    addView(this.rippleInner);
    addView(this.buttonBackground);
    addView(this.buttonText);
    addView(this.dotFirst);
    addView(this.dotSecond);
    addView(this.dotThird);
    this.buttonText.setBackgroundColor(0);
    this.buttonText.setId(R.id.r8m);
    this.buttonText.setGravity(17);
    this.buttonText.setTypeface(Typeface.DEFAULT_BOLD);
    this.buttonText.setTextColor(-1);
    this.buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(getContext(), 9.0F));
  }
  
  private void layoutRipple(RoundedImageView paramRoundedImageView, int paramInt1, int paramInt2)
  {
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)paramRoundedImageView.getLayoutParams();
    localLayoutParams.width = paramInt1;
    localLayoutParams.height = paramInt2;
    localLayoutParams.addRule(13);
    paramRoundedImageView.setLayoutParams(localLayoutParams);
    paramRoundedImageView.setRadius(paramInt2 / 2);
  }
  
  private void placeDot(ImageView paramImageView, long paramLong, int paramInt1, int paramInt2)
  {
    int j = DensityUtils.dpToPx(getContext(), 10.0F);
    int i = paramInt2 / 5;
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(i, i);
    localLayoutParams.rightMargin = ((this.measuredWidth - paramInt1 / 2) / 2 - paramInt2 / 4);
    localLayoutParams.addRule(11);
    localLayoutParams.addRule(15);
    paramImageView.setLayoutParams(localLayoutParams);
    this.animators.add(createDotAnimator(paramImageView, paramLong, localLayoutParams.rightMargin - (this.measuredWidth - paramInt1) / 2 - j));
  }
  
  private void startAnimations(int paramInt1, int paramInt2)
  {
    layoutRipple(this.buttonBackground, paramInt1, paramInt2);
    layoutRipple(this.rippleOuter, paramInt1, paramInt2);
    this.animators.add(createRippleAnimator(this.rippleOuter, 0L, paramInt1, paramInt2));
    layoutRipple(this.rippleInner, paramInt1, paramInt2);
    this.animators.add(createRippleAnimator(this.rippleInner, 1000L, paramInt1, paramInt2));
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.buttonText.getLayoutParams();
    localLayoutParams.height = paramInt2;
    localLayoutParams.width = paramInt1;
    localLayoutParams.addRule(13);
    this.buttonText.setLayoutParams(localLayoutParams);
    this.dotFirst.setImageResource(R.drawable.lmw);
    this.dotSecond.setImageResource(R.drawable.lmw);
    this.dotThird.setImageResource(R.drawable.lmw);
    placeDot(this.dotFirst, 0L, paramInt1, paramInt2);
    placeDot(this.dotSecond, 400L, paramInt1, paramInt2);
    placeDot(this.dotThird, 800L, paramInt1, paramInt2);
    paramInt2 = this.animators.size();
    paramInt1 = 0;
    while (paramInt1 < paramInt2)
    {
      ((AnimatorSet)this.animators.get(paramInt1)).start();
      paramInt1 += 1;
    }
  }
  
  public TextView getButtonView()
  {
    return this.buttonText;
  }
  
  @Override
  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    try
    {
      Iterator localIterator = this.animators.iterator();
      while (localIterator.hasNext()) {
        ((AnimatorSet)localIterator.next()).cancel();
      }
      this.animators.clear();
      this.sizeApplied = false;
    }
    catch (Exception localException) {}
  }
  
  @Override
  public void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    int j = View.MeasureSpec.getMode(paramInt1);
    int i = View.MeasureSpec.getSize(paramInt1);
    paramInt1 = View.MeasureSpec.getMode(paramInt2);
    int k = View.MeasureSpec.getSize(paramInt2);
    if (j == 1073741824) {
      this.measuredWidth = i;
    }
    if (paramInt1 == 1073741824) {
      this.measuredHeight = k;
    }
    if ((!this.sizeApplied) && (this.measuredWidth > 0) && (this.measuredHeight > 0))
    {
      this.sizeApplied = true;
      i = this.measuredHeight * 2 / 3;
      paramInt1 = this.measuredWidth * 4 / 5;
      k = i * 5;
      if (k < paramInt1) {
        paramInt1 = k;
      }
      startAnimations(paramInt1, i);
    }
  }
  
  public void setButtonColor(int paramInt)
  {
    this.buttonBackground.setImageDrawable(new ColorDrawable(paramInt));
  }
  
  public void setRipplesColor(int paramInt)
  {
    ColorDrawable localColorDrawable = new ColorDrawable(paramInt);
    this.rippleOuter.setImageDrawable(localColorDrawable);
    this.rippleInner.setImageDrawable(localColorDrawable);
  }
}
