/*
 * Draws the scanning overlay over a camera preview: a darkened mask around a square scan frame,
 * then either a decoded result bitmap or the live animation. onDraw gets the frame from
 * getFramingRect on every pass and centres it horizontally. Type 1 draws a pulsing laser line;
 * type 2 draws corner brackets and prompt text and reports the frame position once to the
 * listener. While no result bitmap is set, each pass schedules the next one after ANIMATION_DELAY,
 * so drawResultBitmap stops the loop and drawViewfinder restarts it.
 */
package com.gizwits.scanlibrary.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.gizwits.scanlibrary.R;
import com.gizwits.scanlibrary.zxing.util.ChangeDrawableColor;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {
	public static final int TYPE_1D_CODE = 1;
	public static final int TYPE_2D_CODE= 2;
	/**
	 * One entry is used per 1D redraw, so at 100 ms per frame the laser fades in and out over
	 * eight frames, 0.8 s.
	 */
	private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
	private static final long ANIMATION_DELAY = 100L;
	private static final int OPAQUE = 0xFF;
	
	/**
	 * Chooses what onDraw draws inside the frame: TYPE_1D_CODE or TYPE_2D_CODE; any other value,
	 * including the default 0, leaves the frame empty but keeps the redraw loop running.
	 */
	private int type;
	
	private final Paint paint;
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final int laserColor;
	private int cornerColor;//打开二维码时线的颜色  
	/**
	 * Index into SCANNER_ALPHA, advanced and wrapped on each 1D draw.
	 */
	private int scannerAlpha;
	private Collection<ResultPoint> possibleResultPoints;
	
	private FinderViewInitListener finderViewInitListener;  
	/**
	 * Set on the first 2D draw so the listener hears about the frame only once, even if scale
	 * changes later.
	 */
	private boolean isInit; 
	
    
	private String[] promptText;//启动二维码时的文字
	private final int titleColor;//title text颜色
	private int describleLineSpacing = 16;//提示文字行间距离
	private int describeFontSize = 16;//扫描测试文字大小
	private int describeColor;//扫描测试文字颜色
	private Rect textRect;
	
	/**扫描区域相对屏幕的比例*/
	private float scale = 0.5f ;

	
	/**
	 * Fraction of the shorter display side used as the frame's side; the frame is rebuilt on each
	 * draw, so a new value applies from the next frame.
	 */
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public void setFinderViewInitListener(FinderViewInitListener finderViewInitListener) {
		this.finderViewInitListener = finderViewInitListener;
	}
	
	/**
	 * 修改四角线颜色
	 * @param cornerColor
	 */
	public void setCornerColor(String cornerColor) {
		this.cornerColor = ChangeDrawableColor.parseStrColor(cornerColor);
	}
	
	/**
	 * 修改四角线颜色
	 * @param cornerColor
	 */
	public void setCornerColor(int cornerColor) {
		this.cornerColor = cornerColor;
	}
	
	/**
	 * 修改提示文字  
	 * @param promptText
	 */
	public void setPromptText(String[] promptText) {
		this.promptText = promptText;
	}
	/**
	 * 修改提示文字行间距离
	 * @param describleLineSpacing
	 */
	public void setDescribleLineSpacing(int describleLineSpacing) {
		this.describleLineSpacing = describleLineSpacing;
	}
	/**
	 * 修改提示文字行大小 
	 * @param describeFontSize
	 */
	public void setDescribeFontSize(int describeFontSize) {
		// Passed to Paint.setTextSize, so it is in pixels; it also adds to the gap between prompt
		// lines.
		this.describeFontSize = describeFontSize;
	}
	
	/**
	 * 修改提示文字颜色 
	 * @param describeColor
	 */
	public void setDescribeColor(int describeColor) {
		this.describeColor = describeColor;
	}

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize these once for performance rather than calling them every time in onDraw().
		paint = new Paint();
		Resources resources = getResources();
		titleColor = resources.getColor(R.color.title_text);
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		cornerColor = resources.getColor(R.color.text_cyan);
		describeColor = resources.getColor(R.color.text_cyan);
		textRect = new Rect();
		
		scannerAlpha = 0;
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.e("devuser", "onMeasure");
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Log.e("devuser", "onLayout");
	}

	/**
	 * Builds a square frame from the display rather than from this view: side = shorter display
	 * side times scale, top = (display height - side) / 2 * 0.8. For a 1080x1920 display and scale
	 * 0.5: side 540, top (1920-540)/2*0.8 = 552, giving Rect(0, 552, 540, 1092). Left is always 0;
	 * onDraw shifts it sideways.
	 */
	private Rect getFramingRect() {
		WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
		
		@SuppressWarnings("deprecation")
		int srcHeight = display.getHeight();
		
		@SuppressWarnings("deprecation")
		int height = display.getHeight();
		
		if(width > height){
			width = height;
		}else{
			height = width;
		}
		
		width = (int) (width*scale);
		height = (int) (height*scale);
		// 扫描区域垂直方向略偏上
		srcHeight -= height;
		srcHeight = srcHeight/2;
		srcHeight = (int) (srcHeight * 0.8);
		return new Rect(0, srcHeight, width, srcHeight+height);
	}

	// 绘制遮罩、扫描线、四角线及提示文字
	@Override
	public void onDraw(Canvas canvas) {
		if(isInEditMode()){
			return;
		}
		Rect frame = getFramingRect();
		if (frame == null) {
			return;
		}
		
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		int offsetX = 0;
		// offsetX centres the frame on the canvas: with a 1080-wide canvas and a 540 frame it is
		// (1080-540)/2 = 270.
		if(frame.width() == width){
			offsetX = 0;
		}else{
			offsetX = (width- (frame.right - frame.left))/2;
		}

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		// The side strips add offsetX because the frame itself starts at x = 0.
		canvas.drawRect(0, frame.top, frame.left + offsetX, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1 + offsetX, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(OPAQUE);
			canvas.drawBitmap(resultBitmap, frame.left + offsetX, frame.top, paint);
		} else {
			
			if (type == TYPE_1D_CODE) {
				// 画扫描线
				paint.setColor(laserColor);
				paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
				scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
				int middle = frame.height() / 2 + frame.top;
				canvas.drawRect(frame.left + offsetX + 2, middle - 1, frame.right + offsetX - 1, middle + 2, paint);
			} else if (type == TYPE_2D_CODE) {
				// 画四个线  
				paint.setColor(cornerColor);
				paint.setStrokeWidth(width * 0.007f);
				// Each corner gets two arms of len/2; for a 540 frame len is 90, so each arm is 45
				// px. pts holds eight segments of four coordinates each.
				int len = frame.width() / 6;
				float pts[] = {frame.left + offsetX, frame.top + len /2, frame.left + offsetX, frame.top,
							   frame.left + offsetX, frame.top, frame.left + offsetX + len /2, frame.top,
							   frame.right + offsetX - len /2, frame.top, frame.right + offsetX, frame.top,
							   frame.right + offsetX, frame.top, frame.right + offsetX, frame.top + len /2,
							   frame.right + offsetX, frame.bottom - len /2, frame.right + offsetX, frame.bottom,
							   frame.right + offsetX, frame.bottom, frame.right + offsetX - len /2, frame.bottom,
							   frame.left + offsetX + len /2, frame.bottom, frame.left + offsetX, frame.bottom,
							   frame.left + offsetX, frame.bottom, frame.left + offsetX, frame.bottom - len /2
							  };
				canvas.drawLines(pts, paint);
				if(promptText != null && promptText.length > 0){
					paint.setColor(describeColor);
					paint.setTextSize(describeFontSize);
					float textWidth = 0;
					// Each line first adds spacing plus font size, so the first baseline is
					// frame.bottom + 2*spacing + fontSize and each further line drops by spacing +
					// fontSize.
					float textHeight = frame.bottom + describleLineSpacing;
					for (String text : promptText) {
						paint.getTextBounds(text, 0, text.length(), textRect);
						textWidth = (width - textRect.width()) / 2;
						textHeight += (describleLineSpacing + describeFontSize);
						canvas.drawText(text, textWidth, textHeight, paint);
					}
				}
				if(!isInit){
					isInit = true;
					if(finderViewInitListener != null){
						// Passes the frame's horizontal edges with the centring offset applied,
						// its top, and its bottom raised by a tenth of len.
						finderViewInitListener.initComplete(frame.left + offsetX, frame.right + offsetX, frame.top, frame.bottom - len / 10);
					}
				}
			}
			
			// The points are not drawn: start each frame with a new set so they don't pile up
			possibleResultPoints = new HashSet<ResultPoint>(5);
			// Request another update at the animation interval, but only repaint the framing rect,
			// not the entire viewfinder mask.
			postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
		}
	}
	

	/**
	 * Clearing the bitmap returns onDraw to the mask-and-animation branch, which restarts the
	 * delayed redraw loop.
	 */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Draw a bitmap instead of the live scanning display.
	 *
	 * @param barcode An image of the decoded barcode.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		// While a bitmap is set, onDraw paints the mask in resultColor, draws the bitmap at the
		// frame's corner, and schedules no further redraw.
		resultBitmap = barcode;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		// Points collected here are replaced by a new empty set on the next live draw.
		possibleResultPoints.add(point);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
