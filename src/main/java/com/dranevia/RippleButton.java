/*
 * Draws a pill-shaped button with two ripples that keep growing behind it and three small dots
 * that move across it. initViews only creates and stacks the child views. The first onMeasure with
 * exact width and height sizes the button and passes it to startAnimations, which lays out every
 * child, builds all animators into one shared list and starts them. onDetachedFromWindow cancels
 * that list and clears sizeApplied, so the next measure rebuilds everything.
 */
package com.dranevia;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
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
  /**
   * Every running AnimatorSet, for both ripples and all dots; filled by startAnimations and
   * placeDot, emptied on detach.
   */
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
  
  /**
   * Builds one dot animation: the first decoded property moves through 40 keyframes from 0 to
   * paramInt while a second property runs through 40 matching values; both repeat forever (-1) on
   * a 2000 ms cycle after delay paramLong.
   */
  private AnimatorSet createDotAnimator(View paramView, long paramLong, int paramInt)
  {
    AnimatorSet localAnimatorSet = new AnimatorSet();
    float f = paramInt;
    // With a distance of 300: f1 = 10 and f2 ≈ 8.29, so frames 0..34 climb evenly from 0 to about
    // 281.7.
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
    // Same example: frames 35..39 are 292, 294, 296, 298 and 300, so the last frame lands exactly
    // on the full distance.
    float f3 = f1 / 5.0F;
    paramInt = 1;
    while (paramInt <= 5)
    {
      arrayOfFloat[(paramInt + 34)] = (f - f1 + paramInt * f3);
      paramInt += 1;
    }
    ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(paramView, sdk.util.text.common.crypto.StringDecoder.decrypt2(new byte[0], 117), arrayOfFloat);
    // These values reach 1 at frame 10, hold through frame 15, then fall by 1/24 per frame to 0 at
    // frame 39.
    ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(paramView, XorCipher.decrypt(new byte[0], 206), new float[] { 0.0F, 0.15F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.9583334F, 0.9166667F, 0.875F, 0.8333334F, 0.7916667F, 0.75F, 0.7083334F, 0.6666667F, 0.625F, 0.5833334F, 0.5416667F, 0.5F, 0.45833334F, 0.4166667F, 0.375F, 0.33333334F, 0.2916667F, 0.25F, 0.20833334F, 0.16666667F, 0.125F, 0.083333336F, 0.041666668F, 0.0F });
    localObjectAnimator1.setRepeatCount(-1);
    localObjectAnimator2.setRepeatCount(-1);
    localAnimatorSet.setDuration(2000L);
    localAnimatorSet.setStartDelay(paramLong);
    localAnimatorSet.play(localObjectAnimator1).with(localObjectAnimator2);
    return localAnimatorSet;
  }
  
  /**
   * Grows a ripple from the button size outward: X and Y scales are chosen so both sides gain the
   * same pixel amount, keeping an even border, while a third property goes 1, 0.7, 0 over the same
   * cycle.
   */
  private AnimatorSet createRippleAnimator(RoundedImageView paramRoundedImageView, long paramLong, int width, int height)
  {
    AnimatorSet localAnimatorSet = new AnimatorSet();
    // Example: measuredHeight 90 and a 240x60 button give growth (90-60)*2/3 = 20, so scaleX =
    // 260/240 ≈ 1.083 and scaleY = 80/60 ≈ 1.333, ending 10 px beyond each edge. A zero width or
    // height yields an infinite or NaN scale.
    int growth = (this.measuredHeight - height) * 2 / 3;
    float scaleX = (width + growth) * 1.0F / width;
    float scaleY = (height + growth) * 1.0F / height;
    ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(paramRoundedImageView, XorCipher.decrypt(new byte[0], 132), new float[] { 1.0F, (scaleX - 1.0F) * 2.0F / 3.0F + 1.0F, scaleX });
    ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(paramRoundedImageView, XorCipher.decrypt(new byte[0], 179), new float[] { 1.0F, (scaleY - 1.0F) * 2.0F / 3.0F + 1.0F, scaleY });
    ObjectAnimator localObjectAnimator3 = ObjectAnimator.ofFloat(paramRoundedImageView, sdk.util.text.common.crypto.StringDecoder.decrypt2(new byte[0], 153), new float[] { 1.0F, 0.7F, 0.0F });
    localObjectAnimator1.setRepeatCount(-1);
    localObjectAnimator2.setRepeatCount(-1);
    localObjectAnimator3.setRepeatCount(-1);
    localAnimatorSet.setDuration(2000L);
    localAnimatorSet.setStartDelay(paramLong);
    localAnimatorSet.play(localObjectAnimator1).with(localObjectAnimator2).with(localObjectAnimator3);
    return localAnimatorSet;
  }
  
  /**
   * Children are added back to front, so both ripples draw beneath the background, with text and
   * dots on top; addView gives each RelativeLayout.LayoutParams, which later casts rely on.
   */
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
    this.buttonText.setBackgroundColor(Color.TRANSPARENT);
    this.buttonText.setId(R.id.r8m);
    this.buttonText.setGravity(Gravity.CENTER);
    this.buttonText.setTypeface(Typeface.DEFAULT_BOLD);
    this.buttonText.setTextColor(Color.WHITE);
    this.buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(getContext(), 9.0F));
  }
  
  private void layoutRipple(RoundedImageView paramRoundedImageView, int width, int height)
  {
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)paramRoundedImageView.getLayoutParams();
    localLayoutParams.width = width;
    localLayoutParams.height = height;
    localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    paramRoundedImageView.setLayoutParams(localLayoutParams);
    // Half the height as radius rounds both ends fully into a pill.
    paramRoundedImageView.setRadius(height / 2);
  }
  
  /**
   * Sizes a dot at a fifth of the button height, pins it right and vertically centered, and
   * registers its animation with the given delay.
   */
  private void placeDot(ImageView paramImageView, long paramLong, int buttonWidth, int buttonHeight)
  {
    int inset = DensityUtils.dpToPx(getContext(), 10.0F);
    int dotSize = buttonHeight / 5;
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(dotSize, dotSize);
    // Example: measuredWidth 300 with a 240x60 button gives (300-120)/2 - 15 = 75 px.
    localLayoutParams.rightMargin = ((this.measuredWidth - buttonWidth / 2) / 2 - buttonHeight / 4);
    localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    localLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    paramImageView.setLayoutParams(localLayoutParams);
    // Travel distance is the right margin less the gap between this view's and the button's right
    // edges and less the inset; if the inset is 10 px, 75 - 30 - 10 = 35 px.
    this.animators.add(createDotAnimator(paramImageView, paramLong, localLayoutParams.rightMargin - (this.measuredWidth - buttonWidth) / 2 - inset));
  }
  
  private void startAnimations(int buttonWidth, int buttonHeight)
  {
    layoutRipple(this.buttonBackground, buttonWidth, buttonHeight);
    layoutRipple(this.rippleOuter, buttonWidth, buttonHeight);
    // The inner ripple starts 1000 ms later, half of the 2000 ms cycle, so one ripple is
    // mid-expansion while the other begins; the dots below are staggered by 400 ms.
    this.animators.add(createRippleAnimator(this.rippleOuter, 0L, buttonWidth, buttonHeight));
    layoutRipple(this.rippleInner, buttonWidth, buttonHeight);
    this.animators.add(createRippleAnimator(this.rippleInner, 1000L, buttonWidth, buttonHeight));
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.buttonText.getLayoutParams();
    localLayoutParams.height = buttonHeight;
    localLayoutParams.width = buttonWidth;
    localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    this.buttonText.setLayoutParams(localLayoutParams);
    this.dotFirst.setImageResource(R.drawable.lmw);
    this.dotSecond.setImageResource(R.drawable.lmw);
    this.dotThird.setImageResource(R.drawable.lmw);
    placeDot(this.dotFirst, 0L, buttonWidth, buttonHeight);
    placeDot(this.dotSecond, 400L, buttonWidth, buttonHeight);
    placeDot(this.dotThird, 800L, buttonWidth, buttonHeight);
    int count = this.animators.size();
    int index = 0;
    while (index < count)
    {
      this.animators.get(index).start();
      index += 1;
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
      // Resetting the flag lets the next onMeasure rebuild layout and animators, and the cleared
      // list keeps old sets from being started again.
      this.sizeApplied = false;
    }
    catch (Exception localException) {}
  }
  
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int height = View.MeasureSpec.getSize(heightMeasureSpec);
    // Only EXACTLY specs are recorded; otherwise the fields keep 0 or their last values and no
    // animation may start.
    if (widthMode == View.MeasureSpec.EXACTLY) {
      this.measuredWidth = width;
    }
    if (heightMode == View.MeasureSpec.EXACTLY) {
      this.measuredHeight = height;
    }
    // Runs once per attachment, since onMeasure is called repeatedly and each run would append
    // another full set of animators.
    if ((!this.sizeApplied) && (this.measuredWidth > 0) && (this.measuredHeight > 0))
    {
      this.sizeApplied = true;
      int buttonHeight = this.measuredHeight * 2 / 3;
      int buttonWidth = this.measuredWidth * 4 / 5;
      // Width is 4/5 of the view, capped at five times the height: 300x90 gives 240x60; 600x90
      // gives 480, cut to 300.
      int maxWidth = buttonHeight * 5;
      if (maxWidth < buttonWidth) {
        buttonWidth = maxWidth;
      }
      startAnimations(buttonWidth, buttonHeight);
    }
  }
  
  public void setButtonColor(int color)
  {
    this.buttonBackground.setImageDrawable(new ColorDrawable(color));
  }
  
  public void setRipplesColor(int color)
  {
    ColorDrawable localColorDrawable = new ColorDrawable(color);
    // Both ripples share one ColorDrawable, so they always show the same color.
    this.rippleOuter.setImageDrawable(localColorDrawable);
    this.rippleInner.setImageDrawable(localColorDrawable);
  }
}
