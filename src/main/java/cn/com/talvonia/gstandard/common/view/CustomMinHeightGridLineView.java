/*
 * Draws grid divider lines over a CustomGridView after its children are drawn. Each horizontal
 * divider sits at the height of the shorter of the first two cells in its row, so rows with uneven
 * cell heights still get a line. All three constructors set up the same stroke paint in the grid
 * line color, and dispatchDraw reuses that paint for every line.
 */
package cn.com.talvonia.gstandard.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.talvonia.dynamiclayout.CustomGridView;
import cn.com.talvonia.gstandard.R;

/**
 * 自定义的分割线使用gridline，由于gridline中的item高度不相同，分割线效果不佳，重写之
 */
public class CustomMinHeightGridLineView extends CustomGridView
{
	private Paint mPaint = new Paint();

	public CustomMinHeightGridLineView(Context context)
	{
		super(context);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(getContext().getResources().getColor(
				R.color.grid_line));
	}

	public CustomMinHeightGridLineView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(getContext().getResources().getColor(
				R.color.grid_line));
	}

	public CustomMinHeightGridLineView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(getContext().getResources().getColor(
				R.color.grid_line));
	}

	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		View localView = getChildAt(0);
		if (localView != null)
		{
			// Integer division assumes every cell is as wide as the first one. A 720 px grid with
			// 240 px cells gives 3 columns, and a cell wider than the grid gives 0, which ends
			// drawing just below.
			int column = getWidth() / localView.getWidth();// 计算列数
			int childCount = getChildCount();
			if (column == 0 || childCount == 0)
			{
				return;
			}
			int row = childCount / column;
			if (childCount % column != 0)
			{
				row = row + 1;
			}
			int left = 0;
			int right = getWidth();
			int top = 0;
			float itemWidth = localView.getWidth();
			float itemHeight = localView.getHeight();
			float gridHeight = row * itemHeight;
			for (int i = 0; i < childCount; i++)
			{
				View cellView = getChildAt(i);
				int bottom = cellView.getHeight();
				// Only the first cell of each row draws that row's full-width horizontal line. If
				// the first cell is 100 px tall and the second is 80 px, the line sits 80 px below
				// the running top, and the top then moves down 80 px for the next row.
				if (i % column == 0)
				{
					// This bounds check stops a lone last cell from reading a child that does not
					// exist, so only its own height is used.
					if (i + 1 < childCount)
					{
						View rightView = getChildAt(i + 1);
						int rightViewHegiht = rightView.getHeight();
						bottom = Math.min(bottom, rightViewHegiht);
					}
					canvas.drawLine(left, top + bottom, right, top + bottom, mPaint);// 横线
					top += bottom;
				}
				// Every cell that is not the last in its row draws a line at its right edge from
				// its own top down to the view's full height.
				if ((i + 1) % column != 0)
				{
					canvas.drawLine(cellView.getRight(), cellView.getTop(),
							cellView.getRight(), getHeight(), mPaint);
				}

			}

		}
	}
}
