/*
 * Decodes one clap GIF, picked at random from CLAP_ANIM when the view is built, with
 * android.graphics.Movie and plays it by redrawing itself frame after frame. onMeasure sizes the
 * view from the height it is offered times an orientation factor, and onLayout centres the movie.
 * Each onDraw moves the frame time on from the uptime clock and draws that frame, then asks for
 * the next frame while mVisible holds. Pausing keeps mCurrentAnimationTime, and resuming moves
 * mMovieStart back so playback goes on from the same frame.
 */
package com.android.idcl.preschool.picasso;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.android.idcl.preschool.utils.IDCLUtils;
import com.selrovel.preschool.R;

import java.io.IOException;
import java.io.InputStream;

public class GifMovieView extends View {
	/**
	 * When null, onMeasure falls back to the suggested minimum size and onDraw draws nothing.
	 */
	private Movie mMovie;
	/**
	 * Uptime in ms that counts as movie time zero; 0 means not started yet, and the first animated
	 * draw sets it.
	 */
	private long mMovieStart;
	/**
	 * Frame position in ms passed to Movie.setTime; it is kept while paused so playback can resume
	 * from it.
	 */
	private int mCurrentAnimationTime = 0;

	private float mLeft;
	private float mTop;
	/**
	 * Computed in onMeasure and used in drawMovieFrame; it is only assigned when a movie is
	 * present.
	 */
	private float mScale;
	private int mMeasuredMovieWidth;
	private int mMeasuredMovieHeight;

	private volatile boolean mPaused = false;
	/**
	 * Gates invalidateView, so a hidden view or an off screen stops the redraw loop.
	 */
	private boolean mVisible = true;

	final int[] CLAP_ANIM = { R.drawable.clap_anim_monkey,
			R.drawable.clap_anim_animal, R.drawable.clap_anim_dog,
			R.drawable.clap_anim_dolphin, R.drawable.clap_anim_maple,
			R.drawable.clap_anim_mario, R.drawable.clap_anim_mario1,
			R.drawable.clap_anim_masem };

	private int mMovieResourceId;

	public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		IDCLUtils.isTablet(context);

		setViewAttributes(context, attrs, defStyle);
	}

	public GifMovieView(Context context) {
		this(context, null);
	}

	public GifMovieView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	private void setViewAttributes(Context context, AttributeSet attrs,
			int defStyle) {

		if (android.os.Build.VERSION.SDK_INT >= 11) {
			// Forces software rendering for this view on API 11 and later, where layer types
			// exist.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.GifMoviewView, defStyle,
				R.style.Widget_GifMoviewView);

		// A random clap animation is shown instead of a configured one
		int index = IDCLUtils.getRandom(CLAP_ANIM.length);
		mMovieResourceId = CLAP_ANIM[index];

		// The paused attribute sets whether the view starts paused. It defaults to playing.
		mPaused = array.getBoolean(R.styleable.GifMoviewView_paused, false);

		array.recycle();

		if (mMovieResourceId != -1) {
			// try-with-resources closes the raw stream once decoding returns.
			try (InputStream in = getResources().openRawResource(mMovieResourceId)) {
				mMovie = Movie.decodeStream(in);
			} catch (IOException e) {
				// Only closing the stream can throw, once the movie is decoded.
			}
		}
	}

	/**
	 * Layout is requested because the measured size follows the new movie's dimensions;
	 * mMovieStart is left as it was.
	 */
	public void setMovieResource(int movieResourceId) {
		this.mMovieResourceId = movieResourceId;
		try (InputStream in = getResources().openRawResource(this.mMovieResourceId)) {
			mMovie = Movie.decodeStream(in);
		} catch (IOException e) {
		}
		requestLayout();
	}

	public void setMovie(Movie movie) {
		this.mMovie = movie;
		requestLayout();
	}

	public Movie getMovie() {
		return mMovie;
	}

	/**
	 * Only holds while paused, because every unpaused onDraw overwrites this value from the clock.
	 */
	public void setMovieTime(int time) {
		mCurrentAnimationTime = time;
		invalidate();
	}

	public void setPaused(boolean paused) {
		this.mPaused = paused;

		if (!paused) {
			// Example: paused at 1200 ms and resumed at uptime 50000 gives a start of 48800, so
			// the next frame time is 1200 onward.
			mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
		}

		invalidate();
	}

	public boolean isPaused() {
		return this.mPaused;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie != null) {
			int movieWidth = mMovie.width();
			int movieHeight = mMovie.height();
			float scaleH = 1f;

			// Scale if necessary to fit in the available space
			int measureModeHeight = GifMovieView.MeasureSpec
					.getMode(heightMeasureSpec);
			if (measureModeHeight != MeasureSpec.UNSPECIFIED) {
				int maximumHeight = GifMovieView.MeasureSpec
						.getSize(heightMeasureSpec);
				// Example: 600 px available for a 300 px tall movie gives scaleH 2.
				scaleH = (float) maximumHeight / (float) movieHeight;
			}

			// Example with scaleH 2 and a 200x300 movie: landscape gives 1.4 and 280x420, portrait
			// gives 0.8 and 160x240.
			if (IDCLUtils.isAppInLandscapeMode()) {
				mScale = 0.7f * scaleH;
			} else {
				mScale = 0.4f * scaleH;
			}

			mMeasuredMovieWidth = (int) (movieWidth * mScale);
			mMeasuredMovieHeight = (int) (movieHeight * mScale);

			// The width spec is not consulted; width follows the height-based scale.
			setMeasuredDimension(mMeasuredMovieWidth, mMeasuredMovieHeight);
		} else {
			/*
			 * No movie set, just set minimum available size.
			 */
			setMeasuredDimension(getSuggestedMinimumWidth(),
					getSuggestedMinimumHeight());
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		/*
		 * Calculate left / top for drawing in center
		 */
		mLeft = (getWidth() - mMeasuredMovieWidth) / 2f;
		mTop = (getHeight() - mMeasuredMovieHeight) / 2f;

		mVisible = getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie != null) {
			// The paused branch draws without invalidating, so the frame loop stops until
			// setPaused or another invalidate.
			if (!mPaused) {
				updateAnimationTime();
				drawMovieFrame(canvas);
				invalidateView();
			} else {
				drawMovieFrame(canvas);
			}
		}
	}

	@SuppressLint("NewApi")
	private void invalidateView() {
		if (mVisible) {
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				postInvalidateOnAnimation();
			} else {
				invalidate();
			}
		}
	}

	private void updateAnimationTime() {
		long now = android.os.SystemClock.uptimeMillis();

		// The first animated draw anchors the start to the current uptime.
		if (mMovieStart == 0) {
			mMovieStart = now;
		}

		int dur = mMovie.duration();

		// Movie reports 0 for a movie with no duration; 1000 keeps the modulo below from dividing
		// by zero, so the time stays at 0 for that movie.
		if (dur == 0) {
			dur = 1000;
		}

		// Example: start 10000, now 13500, duration 1000 gives frame time 500.
		mCurrentAnimationTime = (int) ((now - mMovieStart) % dur);
	}

	private void drawMovieFrame(Canvas canvas) {
		mMovie.setTime(mCurrentAnimationTime);
		canvas.save();
		// The offsets are divided by the scale so that they land at mLeft/mTop in view pixels
		// after scaling: 110 / 1.4 ≈ 78.6, and 78.6 × 1.4 = 110.
		canvas.scale(mScale, mScale);
		mMovie.draw(canvas, mLeft / mScale, mTop / mScale);
		canvas.restore();

	}

	@Override
	@SuppressLint("NewApi")
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);

		// Screen off stops the loop; screen on restarts it through invalidateView.
		mVisible = screenState == SCREEN_STATE_ON;
		invalidateView();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		mVisible = visibility == VISIBLE;
		invalidateView();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Window visibility also gates the loop, so a backgrounded window stops requesting frames.
		mVisible = visibility == VISIBLE;
		invalidateView();
	}

}
