/*
 * Shows a row of star images for an integer rating from 0 up to a maximum, which the user can
 * change by tapping or dragging. A LinearLayout inside this frame holds one equal-width cell per
 * star, and each cell wraps an ImageView. Setters store their value and call updateStarViews to
 * repaint the fill or empty images and the spacing. Every touch is intercepted and turned into a
 * star count from its horizontal position. setCount is the one path that clamps the rating,
 * repaints and notifies the listener with the old and new values.
 */
package com.obvomex.app14319.Utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.obvomex.app14319.R;

public class RatingBar
  extends FrameLayout
  implements View.OnClickListener
{
  private static final int MAX_COUNT = 5;
  private static final String TAG = RatingBar.class.getSimpleName();

  private int mMaxCount = 5;
  /**
   * Current rating, kept within 0..mMaxCount because each write goes through the clamp in
   * setCount; the first mCount stars are drawn filled.
   */
  private int mCount = 0;
  private Drawable mFillDrawable = null;
  private Drawable mEmptyDrawable = null;
  private RatingBar.OnRatingChangeListener mOnRatingChangeListener = null;
  private int mSpace = 0;
  private boolean mTouchRating = true;
  private boolean mClickRating = true;
  private Context mContext;
  /**
   * Star images in left-to-right order, replaced whenever createStarViews rebuilds the row;
   * updateStarViews and the tag-based click index both rely on index i being star i.
   */
  private ImageView[] mImageViews = null;
  private LinearLayout mRootLayout;

  public RatingBar(Context paramContext)
  {
    super(paramContext);
    init(paramContext, null);
  }

  public RatingBar(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    init(paramContext, paramAttributeSet);
  }

  public RatingBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    init(paramContext, paramAttributeSet);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public RatingBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2)
  {
    super(paramContext, paramAttributeSet, paramInt1, paramInt2);
    init(paramContext, paramAttributeSet);
  }

  public boolean isTouchRating()
  {
    return this.mTouchRating;
  }

  public void setTouchRating(boolean paramBoolean)
  {
    this.mTouchRating = paramBoolean;
  }

  public boolean isClickRating()
  {
    return this.mClickRating;
  }

  public void setClickRating(boolean paramBoolean)
  {
    this.mClickRating = paramBoolean;
  }

  /**
   * 获取星体间隙
   * @return
   */
  public int getSpace()
  {
    return this.mSpace;
  }

  /**
   * 设置星体间隙
   * @param paramInt
   */
  public void setSpace(int paramInt)
  {
    // Negative gaps become 0, and an unchanged value returns before walking every star to reset
    // its margins.
    paramInt = Math.max(0, paramInt);
    if (this.mSpace == paramInt)
      return;
    this.mSpace = paramInt;
    updateStarViews();
  }

  /**
   * 获取填充图片
   * @return
   */
  public Drawable getFillDrawable()
  {
    return this.mFillDrawable;
  }

  /**
   * 设置填充图片
   * @param paramDrawable
   */
  public void setFillDrawable(Drawable paramDrawable)
  {
    if (this.mFillDrawable == paramDrawable)
      return;
    this.mFillDrawable = paramDrawable;
    updateStarViews();
  }

  /**
   * 设置填充图片
   * @param paramInt
   */
  public void setFillDrawableRes(int paramInt)
  {
    if (Build.VERSION.SDK_INT >= 21)
      setFillDrawable(this.mContext.getDrawable(paramInt));
    else
      setFillDrawable(this.mContext.getResources().getDrawable(paramInt));
  }

  public Drawable getEmptyDrawable()
  {
    return this.mEmptyDrawable;
  }

  /**
   * 设置空白图片
   * @param paramDrawable
   */
  public void setEmptyDrawable(Drawable paramDrawable)
  {
    // Unlike setFillDrawable there is no identity check, so passing the same drawable still
    // triggers a full repaint.
    this.mEmptyDrawable = paramDrawable;
    updateStarViews();
  }

  /**
   * 设置空白图片
   * @param paramInt
   */
  public void setEmptyDrawableRes(int paramInt)
  {
    if (Build.VERSION.SDK_INT >= 21)
      setEmptyDrawable(this.mContext.getDrawable(paramInt));
    else
      setEmptyDrawable(this.mContext.getResources().getDrawable(paramInt));
  }

  /**
   * 设置监听
   * @param onRatingChangeListener
   */
  public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener)
  {
    this.mOnRatingChangeListener = onRatingChangeListener;
  }

  /**
   * 获取最大星数
   * @return
   */
  public int getMaxCount()
  {
    return this.mMaxCount;
  }

  /**
   * 设置最大星数
   * @param maxCount
   */
  public void setMaxCount(int maxCount)
  {
    maxCount = Math.max(0, maxCount);
    if (maxCount == this.mMaxCount)
      return;
    this.mMaxCount = maxCount;
    // The row is rebuilt before the clamp: with count 4, setMaxCount(2) first draws 2 stars, then
    // setCount(2) lowers the rating and fires the listener with 4 and 2. A max of 0 leaves an
    // empty row.
    createStarViews(maxCount);
    if (maxCount < this.mCount)
      setCount(maxCount);
  }

  /**
   * 获取当前显示分数
   * @return 返回当前分数
   */
  public int getCount()
  {
    return this.mCount;
  }

  /**
   * 设置当前显示分数
   * @param count
   */
  public void setCount(int count)
  {
    // Clamps to 0..mMaxCount, so with max 5 a request of 8 becomes 5 and -1 becomes 0; the
    // listener is called only when the clamped value differs from the old one.
    count = Math.max(0, Math.min(this.mMaxCount, count));
    int oldCount = this.mCount;
    if (count == oldCount)
      return;
    this.mCount = count;
    updateStarViews();
    if (this.mOnRatingChangeListener == null)
      return;
    this.mOnRatingChangeListener.onChange(this, oldCount, this.mCount);
  }

  private void init(Context context, AttributeSet attributeSet)
  {
    this.mContext = context;
    // Default fill and empty images are loaded only for instances built in code; when inflated
    // with attributes, both stay null until a setter supplies them.
    if (attributeSet == null)
    {
      if (Build.VERSION.SDK_INT >= 21)
      {
        this.mFillDrawable = context.getDrawable(R.drawable.fill);
        this.mEmptyDrawable = context.getDrawable(R.drawable.empty);
      }
      else
      {
        this.mFillDrawable = context.getResources().getDrawable(R.drawable.fill);
        this.mEmptyDrawable = context.getResources().getDrawable(R.drawable.empty);
      }
    }
    this.mRootLayout = new LinearLayout(context);
    addView(this.mRootLayout, new ViewGroup.LayoutParams(-1, -1));
    // The star row must exist before any setter runs, since updateStarViews walks mImageViews and
    // each star's parent cell.
    createStarViews(this.mMaxCount);
  }

  private void createStarViews(int count)
  {
    if (this.mRootLayout.getChildCount() > 0)
      this.mRootLayout.removeAllViews();
    this.mImageViews = new ImageView[count];
    for (int i = 0; i < this.mImageViews.length; i++)
    {
      FrameLayout frameLayout = new FrameLayout(getContext());
      // Zero width with weight 1 gives every cell an equal share of the row's width; the image is
      // centered inside it with CENTER_INSIDE scaling.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1, 1.0F);
      this.mRootLayout.addView(frameLayout, layoutParams);
      this.mImageViews[i] = new ImageView(getContext());
      ImageView imageView = this.mImageViews[i];
      imageView.setOnClickListener(this);
      imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      // The zero-based index stored here is read back by onClick to turn the tapped star into a
      // 1-based count.
      imageView.setTag(Integer.valueOf(i));
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
      frameLayout.addView(imageView, lp);
    }
    updateStarViews();
  }

  private void updateStarViews()
  {
    for (int i = 0; i < this.mImageViews.length; i++)
    {
      ImageView imageView = this.mImageViews[i];
      imageView.setImageDrawable(i < this.mCount ? this.mFillDrawable : this.mEmptyDrawable);
      ViewGroup viewParent = (ViewGroup)imageView.getParent();
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)viewParent.getLayoutParams();
      // The gap goes on the left of a cell only when it and the previous star both have a
      // drawable, so the first star never gets one. Casting the cell's LinearLayout.LayoutParams
      // to MarginLayoutParams works because the former extends the latter.
      if ((imageView.getDrawable() != null) && (i - 1 >= 0) && (this.mImageViews[(i - 1)].getDrawable() != null))
        layoutParams.setMargins(this.mSpace, 0, 0, 0);
      else
        layoutParams.setMargins(0, 0, 0, 0);
      viewParent.setLayoutParams(layoutParams);
    }
  }

  public void onClick(View paramView)
  {
    // The star with tag 2 is the third star, so tapping it sets a rating of 3.
    setCount(1 + ((Integer)paramView.getTag()).intValue());
  }

  public void setClickable(boolean paramBoolean)
  {
  }

  /**
   * Touch state recorded at ACTION_DOWN: the star under the finger, and the reference point for
   * measuring drag distance.
   */
  private int mOldStarCount = 0;
  private float mOldX = 0.0F;
  private float mOldY = 0.0F;

  public boolean onInterceptTouchEvent(MotionEvent motionEvent)
  {
    // Taking every event means touches never reach the star ImageViews; the rating comes only from
    // onTouchEvent and the touch's position.
    return true;
  }

  public boolean onTouchEvent(MotionEvent motionEvent)
  {
    switch (motionEvent.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      this.mOldX = motionEvent.getX();
      this.mOldY = motionEvent.getY();
      this.mOldStarCount = getTouchStarCount(motionEvent);
      return true;
    case MotionEvent.ACTION_MOVE:
      // A drag rates only after moving at least the touch slop since the last rated point; the
      // reference point is updated only when a step rates, so slow moves add up.
      if (this.mTouchRating)
        if ((int)Math.round(Math.sqrt(Math.pow(motionEvent.getX() - this.mOldX, 2.0D) + Math.pow(motionEvent.getY() - this.mOldY, 2.0D))) >= ViewConfiguration.getTouchSlop())
        {
          setCount(getTouchStarCount(motionEvent));
          this.mOldX = motionEvent.getX();
          this.mOldY = motionEvent.getY();
        }
      break;
    case MotionEvent.ACTION_UP:
      // A release counts as a tap only if it lands on the same star as the press; for example,
      // down on star 2 and up on star 4 changes nothing here.
      if (this.mClickRating)
      {
        int i = getTouchStarCount(motionEvent);
        if (i == this.mOldStarCount)
          setCount(i);
      }
      break;
    }
    super.onTouchEvent(motionEvent);
    return false;
  }

  private View getStarView(int paramInt)
  {
    return this.mRootLayout.getChildAt(paramInt);
  }

  private int getTouchStarCount(MotionEvent paramMotionEvent)
  {
    // Starts at 1 and adds one for each star cell whose visible right edge lies left of the raw
    // touch X, so the result runs from 1 to max+1 and setCount clamps the top. With five 100-pixel
    // cells starting at x 0, a touch at 250 passes the cells ending at 100 and 200, giving 3. A
    // touch can never set 0.
    int i = 1;
    float f = paramMotionEvent.getRawX();
    for (int j = 0; j < getMaxCount(); j++)
    {
      Rect localRect = new Rect();
      View localView = getStarView(j);
      localView.getGlobalVisibleRect(localRect);
      ViewGroup.MarginLayoutParams localMarginLayoutParams = (ViewGroup.MarginLayoutParams)localView.getLayoutParams();
      if (f > localRect.right + localMarginLayoutParams.rightMargin)
        i++;
    }
    return i;
  }

  public static abstract interface OnRatingChangeListener
  {
    public abstract void onChange(RatingBar paramRatingBar, int paramInt1, int paramInt2);
  }
}
